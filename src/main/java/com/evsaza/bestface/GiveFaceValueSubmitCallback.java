/*
 * Handles the reply to a face value gift. On success it caches the returned amount as the new
 * balance and sends the gift to the friend as a chat message. It then opens the success screen,
 * raises a shared refresh flag and closes the giving screen. On failure it only shows the error
 * text.
 */
package com.evsaza.bestface;

import android.content.Context;
import android.os.Bundle;

import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.im.ChatMessageSender;
import com.evsaza.bestface.im.XmppChatHelper;
import com.evsaza.bestface.model.FaceValueInfo;
import com.evsaza.bestface.model.InterfaceCacheData;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.RequestError;

import org.json.JSONException;
import org.json.JSONObject;

class GiveFaceValueSubmitCallback extends ApiCallback {

    final GiveFaceValueActivity activity;

    GiveFaceValueSubmitCallback(GiveFaceValueActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject jObject) {
        super.onSuccess(jObject);
        try {
            // JSON nulls are rewritten to empty strings in the serialized text before parsing
            // again, so null fields below read as empty rather than as null values.
            JSONObject jsonObject = new JSONObject(jObject.toString().replace(
                    ":null", ":\"\""));
            JSONObject myRedPacket = jsonObject.optJSONObject("data");
            Bundle bundle = new Bundle();
            String friendJid = XmppChatHelper.toJid(activity.friendInfo
                    .getUserName());
            String giveTime = myRedPacket.optString("giveTime");

            // The returned "amount" goes to the success screen as enableFaceValue and also
            // replaces the cached available value for the sender.
            bundle.putInt("enableFaceValue", myRedPacket.optInt("amount"));
            InterfaceCacheData.saveCurrentAvilableFacevaluces(
                    activity.userInfo.getUserName(), myRedPacket.optInt(
                            "amount"));
            // The given amount is read back from the input field at reply time, not from the
            // response, so the field must still hold the submitted digits.
            bundle.putString("givedFaceValue",
                    activity.faceValueInput.getText().toString().trim());
            bundle.putString("userJID", friendJid);
            // Each gift message gets a fresh unique id, so two gifts of the same amount are still
            // sent as separate messages.
            String msgid = AppUtils.generateUniqueId();
            FaceValueInfo facevalue = new FaceValueInfo();
            facevalue.setFaceValueAmount(Integer.parseInt(activity.faceValueInput.getText()
                    .toString().trim()));
            facevalue.setSenderNickName(LPApplicationLike.getInstance()
                    .getUserInfo().getHeadImage());
            facevalue.setReceiverAccount(activity.friendInfo.getUserName());
            facevalue.setSendTime(giveTime);
            // The gift is sent to the friend's JID as the string form of the FaceValueInfo built
            // above.
            ChatMessageSender.sendMessage(activity.context, friendJid,
                    facevalue.toString(), msgid, null, null, null,
                    true, false, 100L);
            ActivityLauncher.start(activity,
                    GiveFaceValueSucceedActivity.class, bundle);
            // Raises the shared refreshFaceValue flag in AppState.
            AppState.getInstance().refreshFaceValue = true;
            LPApplicationLike.getInstance()
                    .getUserInfo()
                    .setFollowCount(myRedPacket.optInt("amount"));
            // The giving screen finishes only after the success screen is started, so the back
            // button does not return to it.
            activity.finish();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        activity.showToastText(error.getMessage());
    }
}
