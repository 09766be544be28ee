/*
 * Handles the server's answer to opening a red packet. It stops the opening animation, hides the
 * open button and copies the packet's counts, amounts and type into the hongBao fields on
 * ChatActivity, where HongBaoDetailClickListener later reads them. If the packet was opened, it
 * stores a RedPacketTip notice as an incoming chat message and lists it. It sends the notice to
 * the sender unless the sender is the current user, then closes the dialog and opens
 * HongBaoDetailActivity with the receiver list. Otherwise the dialog switches to the
 * hongbao_is_too_late text. A parse error or a failed request ends in a toast.
 */
package com.evsaza.bestface.im;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.HongBaoDetailActivity;
import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.R;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.constants.OrderConstants;
import com.evsaza.bestface.db.chatrecord.ChatRecordValues;
import com.evsaza.bestface.fetcher.FriendInfoFetcher;
import com.evsaza.bestface.model.PaymentRecord;
import com.evsaza.bestface.model.RedPacket;
import com.evsaza.bestface.model.RedPacketTip;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.businessadapter.response.ApiCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class HongBaoOpenCallback extends ApiCallback {
    final ChatActivity chatActivity;
    final String sender;
    final RedPacket hongBao;
    
    HongBaoOpenCallback(ChatActivity activity, Context context, String sender, RedPacket hongBao) {
        super(context);
        this.chatActivity = activity;
        this.sender = sender;
        this.hongBao = hongBao;
    }
    
    @Override
    public void onSuccess(JSONObject jsonObject) {
        super.onSuccess(jsonObject);
        // frameAnimation is only started by the click listener, so it can still be null here.
        if (chatActivity.frameAnimation != null) {
            chatActivity.frameAnimation.stop();
        }
        ((ImageView) chatActivity.hongBaoDialog.findViewById(R.id.btnOpen)).setVisibility(View.GONE);
        try {
            // The response goes through ApiCallback.nullsToEmpty and is parsed again, and every
            // field below is read from that result rather than from jsonObject.
            JSONObject data = new JSONObject(ApiCallback.nullsToEmpty(jsonObject)).optJSONObject("data");
            data.optBoolean("isTimeout");
            boolean isOpened = data.optBoolean("isOpened");
            // These fields live on ChatActivity, not on this callback. They outlast it, and each
            // later open or status response overwrites them.
            chatActivity.hongBaoIsMine = data.optBoolean("ismine");
            // If data or redenvelopeInfo is missing, the reads below throw and end in the catch.
            // The open button stays hidden and the failure message is shown.
            JSONObject redEnvelopeInfo = data.optJSONObject("redenvelopeInfo");
            chatActivity.hongBaoTimeInterval = redEnvelopeInfo.optLong("timeInterval");
            chatActivity.hongBaoOpenCount = redEnvelopeInfo.optInt("openCount");
            int openState = redEnvelopeInfo.optInt("openState");
            // Keys are read exactly as spelled, including reciveAmount and totalRecieveAmount.
            // optLong and optInt return 0 when a key is absent, so a respelled key gives 0 without
            // any error. Amounts stay raw longs here, unlike the list amounts below.
            chatActivity.hongBaoReceiveAmount = redEnvelopeInfo.optLong("reciveAmount");
            chatActivity.hongBaoTotalAmount = redEnvelopeInfo.optLong("totalAmount");
            chatActivity.hongBaoTotalCount = redEnvelopeInfo.optInt("totalCount");
            chatActivity.hongBaoType = redEnvelopeInfo.optInt("type");
            redEnvelopeInfo.optLong("refundTime");
            chatActivity.hongBaoTotalReceiveAmount = redEnvelopeInfo.optLong("totalRecieveAmount");
            String cachedUrl = FriendInfoFetcher.getProfileUrl(sender);
            // A profile URL already known to FriendInfoFetcher takes priority. Only when it is
            // empty is the server's headImgUrl turned into a resource URL.
            String profileUrl = TextUtils.isEmpty(cachedUrl) ? ServerConfig.toResourceUrl(redEnvelopeInfo.optString("headImgUrl")) : cachedUrl;
            ArrayList<PaymentRecord> paymentRecords = new ArrayList<PaymentRecord>();
            String nickname = AppUtils.getDisplayName(chatActivity.context, sender, true);
            if (isOpened) {
                RedPacketTip redPacketTip = new RedPacketTip();
                // allReceived is 1 only when every share is taken and the type equals
                // listTypeCodes[1]. For example, openCount 5 of totalCount 5 gives 1, 4 of 5 gives
                // 0, and 5 of 5 with another type also gives 0.
                int allReceived = chatActivity.hongBaoOpenCount == chatActivity.hongBaoTotalCount && chatActivity.hongBaoType == OrderConstants.listTypeCodes[1] ? 1 : 0;
                redPacketTip.setAllReceived(allReceived);
                redPacketTip.setReceiverName(LPApplicationLike.getUserName());
                redPacketTip.setReceiverNickname(AppUtils.getDisplayName(chatActivity.context, LPApplicationLike.getUserName(), true));
                redPacketTip.setSenderName(sender);
                redPacketTip.setSenderNickname(nickname);
                redPacketTip.setHongBaoId(hongBao.getId());
                String tipMessage = redPacketTip.toString();
                // For example, a group user name g1 makes the tip text end with <ofGroup>g1.
                if (chatActivity.isGroup) {
                    tipMessage = tipMessage + "<ofGroup>" + chatActivity.userName;
                }

                // The stored record and the sent message get the same owner id, which ties the
                // local copy to the outgoing one.
                String ownerId = AppUtils.generateUniqueId();
                ChatMessage chatMessage = new ChatMessage(LPApplicationLike.getUserName(), tipMessage, System.currentTimeMillis(), "IN", 1);
                chatMessage.setOwnerId(ownerId);
                // The record is inserted into the chat database first, and only then is the message
                // listed.
                chatMessage.setServerTime(new ChatRecordValues(chatMessage, chatActivity.myUserName, chatActivity.userName).insertRecord(chatActivity.getContentResolver()));
                chatActivity.messageList.list.add(chatMessage);
                // The adapter is notified right after the add, so the new tip row shows in the
                // open chat.
                chatActivity.adapter.notifyDataSetChanged();
                LPApplicationLike.getInstance().putChatUser(chatActivity.userName, null, false, false, false, null);
                // Opening one's own packet sends nothing. The last argument is true unless imState
                // is 2.
                if (!LPApplicationLike.getUserName().equals(sender)) {
                    ChatMessageSender.sendMessage(chatActivity, XmppChatHelper.toJid(sender), tipMessage, ownerId, null, null, null, false, chatActivity.imState != 2);
                }
                // A missing list leaves paymentRecords empty, and the detail screen still opens.
                JSONArray jsonArray = data.optJSONArray("list");
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject item = jsonArray.optJSONObject(i);
                        PaymentRecord paymentRecord = new PaymentRecord();
                        // Each list amount is divided by 100 into a double, so 250 becomes 2.5.
                        // receiveAmount and hongBaoAmount in the bundle stay raw.
                        paymentRecord.setAmount(item.optLong("amount") / 100.0);
                        paymentRecord.setReceiveTime(item.optLong("receiveTime"));
                        paymentRecord.setNickname(item.optString("nickname"));
                        paymentRecord.setHeadUrl(ServerConfig.toResourceUrl(item.optString("headUrl")));
                        paymentRecord.setBestLuck(item.optBoolean("bestLuck"));
                        paymentRecord.setLoginAccount(item.optString("loginAccount"));
                        paymentRecords.add(paymentRecord);
                    }
                }
                Bundle bundle = new Bundle();
                bundle.putString("nickname", nickname);
                bundle.putString("comment", hongBao.getComment());
                bundle.putString("profileUrl", profileUrl);
                bundle.putLong("hongBaoId", hongBao.getId());
                bundle.putSerializable("getUsersList", paymentRecords);
                bundle.putLong("receiveAmount", chatActivity.hongBaoReceiveAmount);
                bundle.putLong("hongBaoAmount", chatActivity.hongBaoTotalAmount);
                bundle.putLong("timeInterval", chatActivity.hongBaoTimeInterval);
                bundle.putInt("openCount", chatActivity.hongBaoOpenCount);
                bundle.putInt("totalCount", chatActivity.hongBaoTotalCount);
                bundle.putInt("openState", openState);
                bundle.putInt("hongBaoType", chatActivity.hongBaoType);
                bundle.putBoolean("isMineSend", chatActivity.hongBaoIsMine);
                bundle.putLong("timeInterval", chatActivity.hongBaoTimeInterval);
                bundle.putLong("totalReceiveAmount", chatActivity.hongBaoTotalReceiveAmount);
                chatActivity.hongBaoDialog.dismiss();
                chatActivity.hongBaoDialog.findViewById(R.id.dialogLayout).setBackgroundDrawable(null);
                ActivityLauncher.start(chatActivity.context, HongBaoDetailActivity.class, bundle);
            } else {
                ((TextView) chatActivity.hongBaoDialog.findViewById(R.id.textSeeLuck)).setText("\u67e5\u770b\u7ea2\u5305\u9886\u53d6\u8be6\u60c5");
                ((TextView) chatActivity.hongBaoDialog.findViewById(R.id.textTipSmall)).setVisibility(View.GONE);
                ((TextView) chatActivity.hongBaoDialog.findViewById(R.id.textComment)).setVisibility(View.GONE);
                ((TextView) chatActivity.hongBaoDialog.findViewById(R.id.textTipBig)).setText(chatActivity.getString(R.string.hongbao_is_too_late));
                ((TextView) chatActivity.hongBaoDialog.findViewById(R.id.textSeeLuck)).setVisibility(View.VISIBLE);
                ((TextView) chatActivity.hongBaoDialog.findViewById(R.id.textTipBig)).setVisibility(View.VISIBLE);
                // When the type equals listTypeCodes[1], the hongbao_is_too_late text and the
                // see-luck line stay. Any other type swaps in hongbao_has_get_by_other and hides
                // the see-luck line.
                if (chatActivity.hongBaoType != OrderConstants.listTypeCodes[1]) {
                    ((TextView) chatActivity.hongBaoDialog.findViewById(R.id.textTipBig)).setText(chatActivity.getResources().getString(R.string.hongbao_has_get_by_other));
                    ((TextView) chatActivity.hongBaoDialog.findViewById(R.id.textSeeLuck)).setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception from the steps above, including the record insert and the send, ends
            // here with the getHongBaoInfoFailed toast. Work already done before it is not undone.
            chatActivity.showToastResId(R.string.getHongBaoInfoFailed);
        }

    }
    
    @Override
    public void onFailure(RequestError requestError) {
        super.onFailure(requestError);
        // An error without a message falls back to a fixed string resource. Every other
        // failure shows the error's own message.
        if (!requestError.hasMessage()) {
            chatActivity.showToastResId(R.string.getHongBaoInfoFailed);
        } else {
            chatActivity.showToastText(requestError.getMessage());
        }
    }
}
