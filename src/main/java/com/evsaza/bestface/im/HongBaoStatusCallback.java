/*
 * Handles the server's status answer for a red packet and picks one of three outcomes. It first
 * copies the packet's counts, amounts and type into the shared hongBao fields of ChatActivity, and
 * marks redPacket opened when openState is 2. A timed-out packet goes to showHongBaoDialog with
 * the refund time. An opened packet is recorded as a RedPacketTip chat message, sent to the sender
 * unless that is the current user, shown on the new-year page and written back into the stored red
 * packet message. Any other state opens HongBaoDetailActivity with the receiver list, and errors
 * end in a toast.
 */
package com.evsaza.bestface.im;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.HongBaoDetailActivity;
import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.R;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.constants.OrderConstants;
import com.evsaza.bestface.db.chatrecord.ChatRecordQuery;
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

class HongBaoStatusCallback extends ApiCallback {
    final ChatActivity chatActivity;
    final String sender;
    final RedPacket hongBao;
    
    HongBaoStatusCallback(ChatActivity activity, Context context, String sender, RedPacket hongBao) {
        super(context);
        this.chatActivity = activity;
        this.sender = sender;
        this.hongBao = hongBao;
    }
    
    @Override
    public void onSuccess(JSONObject jsonObject) {
        super.onSuccess(jsonObject);
        try {
            // As in HongBaoOpenCallback, fields come from the response after nullsToEmpty and
            // reparsing. A missing data or redenvelopeInfo object makes a following read throw
            // into the catch.
            JSONObject data = new JSONObject(ApiCallback.nullsToEmpty(jsonObject)).optJSONObject("data");
            boolean isTimeout = data.optBoolean("isTimeout");
            boolean isOpened = data.optBoolean("isOpened");
            chatActivity.hongBaoIsMine = data.optBoolean("ismine");
            JSONObject redEnvelopeInfo = data.optJSONObject("redenvelopeInfo");
            // Keys are read as spelled, including reciveAmount and totalRecieveAmount. An absent
            // key gives 0 from optLong or optInt.
            chatActivity.hongBaoTimeInterval = redEnvelopeInfo.optLong("timeInterval");
            chatActivity.hongBaoOpenCount = redEnvelopeInfo.optInt("openCount");
            int openState = redEnvelopeInfo.optInt("openState");
            chatActivity.hongBaoReceiveAmount = redEnvelopeInfo.optLong("reciveAmount");
            chatActivity.hongBaoTotalAmount = redEnvelopeInfo.optLong("totalAmount");
            chatActivity.hongBaoTotalCount = redEnvelopeInfo.optInt("totalCount");
            chatActivity.hongBaoType = redEnvelopeInfo.optInt("type");
            // refundTime is used only by the timeout branch, where it passes through formatTime.
            long refundTime = redEnvelopeInfo.optLong("refundTime");
            chatActivity.hongBaoTotalReceiveAmount = redEnvelopeInfo.optLong("totalRecieveAmount");
            // This runs before every branch, so a timed-out packet still marks redPacket in
            // memory. The amount is totalReceiveAmount / 100, e.g. 250 becomes 2.5.
            if (openState == 2) {
                chatActivity.redPacket.setOpened(true);
                chatActivity.redPacket.setMoney(((double)chatActivity.hongBaoTotalReceiveAmount) / 100.0);
            }
            // A profile URL cached by FriendInfoFetcher takes priority. The server's headImgUrl is
            // used only when that URL is empty.
            String profileUrl = FriendInfoFetcher.getProfileUrl(this.sender);
            if (TextUtils.isEmpty(profileUrl)) {
                profileUrl = ServerConfig.toResourceUrl(redEnvelopeInfo.optString("headImgUrl"));
            }
            ArrayList<PaymentRecord> paymentRecords = new ArrayList<PaymentRecord>();
            String nickname = AppUtils.getDisplayName(chatActivity.context, this.sender, true);
            // Timeout is checked before isOpened, so a response with both set to true only shows
            // the dialog and records no tip.
            if (isTimeout) {
                chatActivity.showHongBaoDialog(hongBao, this.sender, profileUrl, false, false, isTimeout, chatActivity.formatTime(refundTime), false, false);
                return;
            }
            if (isOpened) {
                int allReceived;
                RedPacketTip redPacketTip = new RedPacketTip();
                // Same rule as in HongBaoOpenCallback. For example, 3 of 3 opened with type
                // listTypeCodes[1] gives 1, and 2 of 3 gives 0.
                if (chatActivity.hongBaoOpenCount == chatActivity.hongBaoTotalCount && chatActivity.hongBaoType == OrderConstants.listTypeCodes[1]) {
                    allReceived = 1;
                } else {
                    allReceived = 0;
                }

                redPacketTip.setAllReceived(allReceived);
                redPacketTip.setReceiverName(LPApplicationLike.getUserName());
                redPacketTip.setReceiverNickname(AppUtils.getDisplayName(chatActivity.context, LPApplicationLike.getUserName(), true));
                redPacketTip.setSenderName(this.sender);
                redPacketTip.setSenderNickname(nickname);
                redPacketTip.setHongBaoId(hongBao.getId());
                String tipMessage = redPacketTip.toString();
                // In a group chat, the group's user name follows an <ofGroup> marker at the end of
                // the tip text.
                if (chatActivity.isGroup) {
                    tipMessage += "<ofGroup>" + chatActivity.userName;
                }
                // One owner id marks both the stored record and the sent message.
                String ownerId = AppUtils.generateUniqueId();
                ChatMessage message = new ChatMessage(LPApplicationLike.getUserName(), tipMessage, System.currentTimeMillis(), "IN", 1);
                message.setOwnerId(ownerId);
                // The record is inserted into the chat database before the message joins the list.
                message.setServerTime(new ChatRecordValues(message, chatActivity.myUserName, chatActivity.userName).insertRecord(chatActivity.getContentResolver()));
                // Unlike HongBaoOpenCallback, the adapter is not notified here. One
                // notifyDataSetChanged at the end of this branch covers both the new tip and the
                // updated red packet message.
                chatActivity.messageList.list.add(message);
                LPApplicationLike.getInstance().putChatUser(chatActivity.userName, null, false, false, false, null);
                // Opening one's own packet sends nothing. The last argument is true unless imState
                // is 2.
                if (!LPApplicationLike.getUserName().equals(this.sender)) {
                    ChatMessageSender.sendMessage(chatActivity, XmppChatHelper.toJid(this.sender), tipMessage, ownerId, null, null, null, false, chatActivity.imState != 2);
                }
                // The new-year page gets receiveAmount as the raw long from the response, not
                // divided by 100.
                chatActivity.openNewYearHongBaoPage(nickname, profileUrl, chatActivity.hongBaoReceiveAmount, hongBao.getComment(), hongBao.getPicUrl());
                // The opened flag and amount are written into redPacketMessage and updated in the
                // database, so the stored chat record carries them too.
                chatActivity.redPacket.setOpened(true);
                chatActivity.redPacket.setMoney(((double)chatActivity.hongBaoTotalReceiveAmount) / 100.0);
                chatActivity.redPacketMessage.setContent(chatActivity.redPacket.toString());
                new ChatRecordQuery(chatActivity.myUserName, chatActivity.userName).updateRecord(chatActivity.redPacketMessage, chatActivity.userName, chatActivity.myUserName, chatActivity.getContentResolver());
                chatActivity.adapter.notifyDataSetChanged();
                return;
            } else {
                // This branch runs when the packet has neither timed out nor been opened. A
                // missing list still opens the detail screen, with an empty receiver list.
                JSONArray jsonArray = data.optJSONArray("list");
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); ++i) {
                        JSONObject item = jsonArray.optJSONObject(i);
                        PaymentRecord paymentRecord = new PaymentRecord();
                        // Amounts arrive as longs and are divided by 100, so 1999 becomes 19.99.
                        paymentRecord.setAmount((double)item.optLong("amount") / 100.0);
                        paymentRecord.setReceiveTime(item.optLong("receiveTime"));
                        paymentRecord.setNickname(item.optString("nickname"));
                        paymentRecord.setHeadUrl(ServerConfig.toResourceUrl(item.optString("headUrl")));
                        paymentRecord.setBestLuck(item.optBoolean("bestLuck"));
                        paymentRecord.setLoginAccount(item.optString("loginAccount"));
                        paymentRecords.add(paymentRecord);
                    }
                }
                // The bundle uses the same keys as in HongBaoOpenCallback, so
                // HongBaoDetailActivity gets the same shape from either path.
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
                ActivityLauncher.start(chatActivity.context, HongBaoDetailActivity.class, bundle);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            // Changes made before the exception stay in place, such as the hongBao fields and the
            // redPacket opened flag.
            chatActivity.showToastResId(R.string.getHongBaoInfoFailed);
        }
    }

    @Override
    public void onFailure(RequestError requestError) {
        super.onFailure(requestError);
        // Only a network error with no message gets the fixed toast. Any other error, even one
        // without a message, goes to showToastText. HongBaoOpenCallback instead checks hasMessage
        // alone.
        if (requestError.isNetworkError() && !requestError.hasMessage()) {
            chatActivity.showToastResId(R.string.getHongBaoInfoFailed);
        } else {
            chatActivity.showToastText(requestError.getMessage());
        }
    }
}
