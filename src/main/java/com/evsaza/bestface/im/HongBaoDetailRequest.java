/*
 * Handles the reply to opening a red packet. The packet fields are copied onto the activity's
 * hongBao* fields, which later replies overwrite. Some cases start HongBaoDetailActivity with a
 * Bundle that holds the packet figures and the parsed receiver list. The rest work out three flags
 * and call showHongBaoDialog on the activity. The avatar comes from the friend cache first and
 * falls back to the server's headImgUrl.
 */
package com.evsaza.bestface.im;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.HongBaoDetailActivity;
import com.evsaza.bestface.R;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.constants.OrderConstants;
import com.evsaza.bestface.fetcher.FriendInfoFetcher;
import com.evsaza.bestface.model.PaymentRecord;
import com.evsaza.bestface.model.RedPacket;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.businessadapter.response.ApiCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 打开红包Callback
 *
 */
class HongBaoDetailRequest extends ApiCallback {
	final ChatActivity activity;
    /**
     * The packet that was tapped; its comment and id go into the detail Bundle or the dialog.
     */
    final RedPacket hongBao;
    final String groupId;

    HongBaoDetailRequest(ChatActivity chatActivity, Context context, String sender, RedPacket redPacket) {
        super(context);
        this.activity = chatActivity;
        // The sender argument is kept as groupId. It is used for the cached avatar lookup, the
        // display name and the dialog.
        this.groupId = sender;
        this.hongBao = redPacket;
    }

    @Override
    public void onSuccess(JSONObject result) {
        super.onSuccess(result);
        String responseText = ApiCallback.nullsToEmpty(result);

        try {
            JSONObject response = new JSONObject(responseText);
            JSONObject data = response.optJSONObject("data");
            activity.hongBaoTimeout = data.optBoolean("isTimeout");
            // 抢红包结果
            int grabResult = data.optInt("grapResult");
            // 是否为自己发出的红包
            activity.hongBaoIsMine = data.optBoolean("ismine");
            // 红包详细信息
            JSONObject redEnvelopeInfo = data.optJSONObject("redenvelopeInfo");
            // A missing timeInterval reads as 0.
            activity.hongBaoTimeInterval = redEnvelopeInfo.optLong("timeInterval", 0L);
            // 红包已经领取的个数
            activity.hongBaoOpenCount = redEnvelopeInfo.optInt("openCount");
            // 红包状态
            int openState = redEnvelopeInfo.optInt("openState");
            // 领取金额
            activity.hongBaoReceiveAmount = redEnvelopeInfo.optLong("reciveAmount");
            // 总的红包金额
            activity.hongBaoTotalAmount = redEnvelopeInfo.optLong("totalAmount");
            // 总的红包个数
            activity.hongBaoTotalCount = redEnvelopeInfo.optInt("totalCount");
            // 红包类型
            activity.hongBaoType = redEnvelopeInfo.optInt("type");
            // 退款时间
            long refundTime = redEnvelopeInfo.optLong("refundTime", 0L);
            // 总领取金额
            activity.hongBaoTotalReceiveAmount = redEnvelopeInfo.optLong("totalRecieveAmount");
            // 优先使用缓存的头像地址
            String headImgUrl = FriendInfoFetcher.getProfileUrl(groupId);
            // A cached avatar always wins. The server URL is converted with toResourceUrl only
            // when the cache has none.
            if (TextUtils.isEmpty(headImgUrl))
                headImgUrl = ServerConfig.toResourceUrl(redEnvelopeInfo.optString("headImgUrl"));
            
            // 判断是否需要查看详细列表
            ArrayList<PaymentRecord> getUsersList = new ArrayList<PaymentRecord>();
            // Because && binds tighter than ||, this reads: (mine and (type is listTypeCodes[0],
            // [2] or [5], or timed out)) or (grapResult == -2 and not timed out). For example, a
            // packet that isn't mine with grapResult -2 that hasn't timed out opens the detail
            // list.
            boolean needSee = activity.hongBaoIsMine && (activity.hongBaoType == OrderConstants.listTypeCodes[0] || activity.hongBaoType == OrderConstants.listTypeCodes[2] || activity.hongBaoType == OrderConstants.listTypeCodes[5] || activity.hongBaoTimeout) || grabResult == -2 && !activity.hongBaoTimeout;
            if (needSee) {
                JSONArray userList = data.optJSONArray("list");
                // An absent "list" leaves getUsersList empty, but the detail screen still opens.
                if (userList != null) {
                    for (int k = 0; k < userList.length(); k++) {
                        JSONObject userJson = userList.optJSONObject(k);
                        PaymentRecord record = new PaymentRecord();
                        // The amount is read as a long and divided by 100, so 1234 becomes 12.34.
                        record.setAmount((double)userJson.optLong("amount") / 100D);
                        record.setCreateTime(userJson.optLong("receiveTime"));
                        record.setTitle(userJson.optString("nickname"));
                        // 领取人头像
                        record.setRemark(ServerConfig.toResourceUrl(userJson.optString("headUrl")));
                        // 是否为手气最佳
                        record.setPaid(userJson.optBoolean("bestLuck"));
                        // 领取人账号
                        record.setOrderId(userJson.optString("loginAccount"));
                        getUsersList.add(record);
                    }

                }
                // The display name is resolved from groupId through AppUtils.getDisplayName, not
                // from the reply.
                String senderName = AppUtils.getDisplayName(activity.context, groupId, true);
                // 数据传递给详情Activity
                Bundle bundle = new Bundle();
                bundle.putString("nickname", senderName);
                bundle.putString("comment", hongBao.getComment());
                bundle.putString("profileUrl", headImgUrl);
                bundle.putLong("hongBaoId", hongBao.getId());
                bundle.putSerializable("getUsersList", getUsersList);
                bundle.putLong("receiveAmount", activity.hongBaoReceiveAmount);
                bundle.putLong("hongBaoAmount", activity.hongBaoTotalAmount);
                bundle.putLong("timeInterval", activity.hongBaoTimeInterval);
                bundle.putInt("openCount", activity.hongBaoOpenCount);
                bundle.putInt("totalCount", activity.hongBaoTotalCount);
                bundle.putInt("openState", openState);
                bundle.putInt("hongBaoType", activity.hongBaoType);
                bundle.putBoolean("isMineSend", activity.hongBaoIsMine);
                bundle.putLong("timeInterval", activity.hongBaoTimeInterval);
                bundle.putLong("totalReceiveAmount", activity.hongBaoTotalReceiveAmount);
                bundle.putBoolean("isTimeOut", activity.hongBaoTimeout);
                // 打开红包详情
                ActivityLauncher.start(activity.context, HongBaoDetailActivity.class, bundle);
            } else {
                // isRandom is true only for type listTypeCodes[1].
                boolean isRandom = activity.hongBaoType == OrderConstants.listTypeCodes[1];
                boolean shouldSHowResultIcon = false;
                // The result icon is true only when the type is listTypeCodes[1] and either the
                // packet is mine, or it isn't mine, grapResult is -1 and it hasn't timed out.
                if ((!activity.hongBaoIsMine || activity.hongBaoType != OrderConstants.listTypeCodes[1]))
                	if(activity.hongBaoIsMine || grabResult != -1 || activity.hongBaoTimeout || activity.hongBaoType != OrderConstants.listTypeCodes[1])
                	{
                		shouldSHowResultIcon = false;
                	}else {
                		shouldSHowResultIcon = true;
                	}
                else
                	shouldSHowResultIcon = true;
                boolean shouldGetAmount = false;
                // An amount can be got only when the packet hasn't timed out and grapResult is
                // exactly -1.
                if(activity.hongBaoTimeout || grabResult != -1)
                {
                	shouldGetAmount = false;
                }else {
                	shouldGetAmount = true;
                }
                boolean shouldShowOpenButton;
                // The open button shows only for a packet that isn't mine, with grapResult -1, not
                // timed out, and of a type other than listTypeCodes[1].
                if(activity.hongBaoIsMine || grabResult != -1 || activity.hongBaoTimeout || activity.hongBaoType == OrderConstants.listTypeCodes[1])
                {
                	shouldShowOpenButton = false;
                }else{
                	shouldShowOpenButton = true;
                }
                // A missing refundTime is read as 0 and formatted by the activity. The dialog takes
                // the opposite flags: finished when nothing may be got, taken by another when a
                // one-to-one packet that hasn't expired can't be opened.
                activity.showHongBaoDialog(hongBao, groupId, headImgUrl, shouldSHowResultIcon, isRandom, activity.hongBaoTimeout, activity.formatTime(refundTime),
                		!shouldGetAmount, !shouldShowOpenButton && !activity.hongBaoTimeout && !activity.isGroup);
            }
        } catch (Exception exception) {
            // Every Exception is caught here, including the NullPointerException raised when data
            // or redenvelopeInfo is absent. Nothing is shown then.
            exception.printStackTrace();
        }
    }

    @Override
    public void onFailure(RequestError requestError) {
        super.onFailure(requestError);
        // An error without a server message shows the fixed string; every other case shows
        // the server's message.
        if(!requestError.hasMessage()){
			activity.showToastResId(R.string.getHongBaoInfoFailed);
		}
        // 其他错误提示用后台返回的错误描述
		else{
			activity.showToastText(requestError.getMessage());
		}
    }
}
