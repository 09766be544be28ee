/*
 * Fills InviteCodeActivity with the invitation statistics the server returns. On failure the
 * loading dialog is dismissed and the server message is shown as a toast. On success the two
 * counts are shown, an optional per-invite value is formatted into the note and saved in
 * preferences, and the count layout fades in over 300 ms.
 */
package com.evsaza.bestface;

import android.content.Context;
import android.text.TextUtils;

import com.evsaza.net.LoadingDialog;
import com.evsaza.net.RequestError;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.order.PrefsStore;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

class InviteInfoCallback extends ApiCallback {
    final InviteCodeActivity activity;

    InviteInfoCallback(final InviteCodeActivity inviteActivity, final Context context) {
        super(context);
        activity = inviteActivity;
    }

    @Override
    public void onFailure(final RequestError requestError) {
        super.onFailure(requestError);
        LoadingDialog.dismiss();
        activity.showToastText(requestError.getMessage());
    }

    @Override
    public void onSuccess(final JSONObject jsonObject) {
        super.onSuccess(jsonObject);
        try {
            // JSON nulls become empty strings before parsing
            final JSONObject optJSONObject = new JSONObject(ApiCallback.nullsToEmpty(jsonObject)).getJSONObject("data");
            activity.level1Text.setText(optJSONObject.optString("countMyInvitationAmount"));
            activity.level2Text.setText(optJSONObject.optString("countBisInvitationAmount"));
            final String optString = optJSONObject.optString("successInvitationFaceScoreValue");
            // An empty value leaves the note text and the stored preference unchanged. optString
            // returns an empty string for a missing key, and JSON nulls were already turned into
            // empty strings.
            if (!TextUtils.isEmpty(optString)) {
                activity.noteText.setText(String.format(activity.inviteNoteFormat, optString));
                PrefsStore.saveValuePerInvite(activity.context, optString);
            }
            AppUtils.fadeIn(activity.findViewById(R.id.invitedNumLayout), 300L);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }
}
