/*
 * Handles the two buttons of the delete confirmation dialog built by
 * GoodsListFragment.confirmDelete. The left button dismisses it. The right button sends a removal
 * request for the captured goods through GoodsDeleteRequestCallback, which dismisses the dialog
 * only on success.
 */
package com.evsaza.bestface.fragment;

import android.app.Dialog;

import com.evsaza.bestface.cleantask.DialogUtils.ButtonClickListener;
import com.evsaza.bestface.model.MemberProfile;
import com.evsaza.bestface.service.GoodApi;

class GoodsDeleteDialogListener implements ButtonClickListener {
    final GoodsListFragment fragment;
    final MemberProfile goods;

    GoodsDeleteDialogListener(GoodsListFragment fragment, MemberProfile goods) {
        this.fragment = fragment;
        this.goods = goods;
    }

    @Override
    public void onButtonClick(Dialog dialog, int position) {
        if (position == 0) { // 取消删除
            dialog.dismiss();
        } else if (position == 1) { // 确认删除
            GoodsDeleteRequestCallback callback = new GoodsDeleteRequestCallback(this, fragment.getActivity(), dialog);
            GoodApi.removeGood(goods.getId() + "", callback);
        }
    }
}
