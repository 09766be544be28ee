/*
 * Handles the reply to an action on one friend row of DisableSendMsgMemberFragment. On success it
 * shows a ViewZoomDialog from the row's view toward the fragment's tab view; its
 * AnimatedDismissListener later removes the member. It also hides the row through ResetAlphaTask.
 * On failure it passes an error text to removeGagEntry. The loading dialog is dismissed on every
 * path.
 */
package com.evsaza.bestface.fragment;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.view.View;

import com.evsaza.bestface.fetcher.FriendInfo;
import com.evsaza.bestface.view.ViewZoomDialog;
import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.LoadingDialog;
import com.evsaza.net.RequestError;

import org.json.JSONObject;

class FriendActionCallback extends ApiCallback {

    final DisableSendMsgMemberFragment fragment;
    final View itemView;
    final int position;
    final boolean checked;
    final FriendInfo friendInfo;

    FriendActionCallback(DisableSendMsgMemberFragment fragment, Context context, View itemView, int position, boolean checked, FriendInfo friendInfo) {
        super(context);
        this.fragment = fragment;
        this.itemView = itemView;
        this.position = position;
        this.checked = checked;
        this.friendInfo = friendInfo;
    }

    @Override
    public void onSuccess(JSONObject response) {
        super.onSuccess(response);
        // The fragment is detached, so there is no activity to host the dialog. The LoadingDialog
        // is still dismissed before the early return.
        if (fragment.getActivity() == null) {
            LoadingDialog.dismiss();
            return;
        }
        new ViewZoomDialog(fragment.getActivity(), itemView, fragment.findTabView(),
                new AnimatedDismissListener(this)).show();
        // This is scheduled on the row's animation timeline 200 ms after the zoom dialog is shown.
        ViewCompat.postOnAnimationDelayed(itemView, new ResetAlphaTask(this), 200L);
        LoadingDialog.dismiss();
    }

    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        LoadingDialog.dismiss();
        // An empty error message falls back to the fixed failure text.
        fragment.removeGagEntry(error.isMessageEmpty() ? "操作失败，请稍后再试" : error.getMessage());
    }
}
