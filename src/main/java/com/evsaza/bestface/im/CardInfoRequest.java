package com.evsaza.bestface.im;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.R;
import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.fetcher.FriendInfo;
import com.evsaza.bestface.fetcher.FriendInfoFetcher;
import com.evsaza.bestface.model.UserCard;
import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkRoundedImageView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户卡片信息请求回调
 *
 */
class CardInfoRequest extends ApiCallback {
	final ChatActivity activity;

    CardInfoRequest(ChatActivity chatactivity, Context context) {
        super(context);		
        this.activity = chatactivity ;
    }

    /*
     * 网络请求成功 
     */
    @Override
    public void onSuccess(JSONObject obj) {
        super.onSuccess(obj);
        // Turns every JSON null into an empty string before parsing, so optString returns ""
        // instead of the text "null". Example: {"a":null} becomes {"a":""}.
        String str = ApiCallback.nullsToEmpty(obj);
        // 针对所需信息解析返回的Json消息
        try {
			JSONObject obj1 = new JSONObject(str);
			// getJSONObject throws when data is missing, which lands in the catch and shows no
			// dialog. A missing user or card falls back to an empty object below.
			JSONObject obj2 = obj1.getJSONObject("data");
			JSONObject obj3;
			obj3 = obj2.optJSONObject("user");
			JSONObject obj4 = obj2.optJSONObject("card");
			if(null == obj3)
				obj3 = new JSONObject();
			if(null == obj4)
				obj4 = new JSONObject(); 
			UserCard user = new UserCard();
			// 店铺地址
			String cardUrl = obj2.optString("shopUrl");
			// An empty shopUrl gives an empty job value. Otherwise the wap root is prefixed, e.g.
			// "/s/1" becomes getWapRoot() + "/s/1".
			user.setJob(TextUtils.isEmpty(cardUrl)?"":ServerConfig.getWapRoot()+cardUrl);
			// 公司名称
			user.setCompanyName(obj4.optString("companyName"));
			// 行业名称
            user.setSchool(obj4.optString("industryName"));
            // 行业供给
            user.setAddress(obj4.optString("industryProvide"));
            // 行业需求
            user.setEmail(obj4.optString("industryRequirement"));
            // 电话
            user.setPhone(obj4.optString("phone"));
            // 职位
            user.setPosition(obj4.optString("position"));
            // 手机号可见性
            user.setPhoneVisibility(obj4.optInt("phoneVisibility", 1));
            // Several keys go into setters with other names: circlePictureUrl to ownerName,
            // myInvitationCode to qq, sex to userType, auditTime to cardId, latitude to balance
            // and longitude to rating.
            user.setOwnerName(ServerConfig.toResourceUrl(obj3.optString("circlePictureUrl")));
            // 头像
            user.setHeadImgUrl(ServerConfig.toResourceUrl(obj3.optString("headimgurl")));
            // optLong returns 0 when id is missing.
            user.setUserId(obj3.optLong("id"));
            user.setQq(obj3.optString("myInvitationCode", ""));
            user.setNickname(obj3.optString("nickname"));
            user.setUserType(obj3.optInt("sex"));
            // 登录账号
            user.setLoginAccount(obj3.optString("loginAccount"));
            // 是否认证
            user.setCertified((obj3.optInt("certify") == 1));
            // 审核时间
            user.setCardId(obj2.optLong("auditTime", 0L));
            // cardUrl is not checked for empty, so a missing value still gives the bare wap root.
            // A missing or emptied latitude or longitude becomes NaN through optDouble.
            user.setCardUrl(ServerConfig.getWapRoot() + obj2.optString("cardUrl"));
            // 纬度
            user.setBalance(obj4.optDouble("latitude"));
            // 经度
            user.setRating(obj4.optDouble("longitude")); 
            // 更新好友资料缓存
            FriendInfoFetcher.updateProfile(user.getLoginAccount(), user.getNickname(), user.getHeadImgUrl());
            
            // 构造名片预览,并弹出发送确认框
            View view = View.inflate(activity.context,R.layout.dialog_new_card_info, null);
            LPNetworkRoundedImageView iv_headImage = (LPNetworkRoundedImageView) view.findViewById(R.id.iv_headImage);
    		TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
    		TextView tv_cardInfo = (TextView) view.findViewById(R.id.tv_cardInfo);
			// 获取当前聊天对象的信息
    		FriendInfo friendInfo = FriendInfoFetcher.getFriendInfo(activity.userName, null, true);
    		iv_headImage.setDefaultDrawableRes(R.drawable.default_profile);
    		String profileUrl=null==friendInfo?"":friendInfo.getProfileUrl();
    		// Names starting with "group_", and unknown targets, get a group placeholder; a known
    		// single user uses its profile URL directly.
    		if (null == friendInfo || friendInfo.getUserName().startsWith("group_")) {
				if(null != friendInfo){
					iv_headImage.setDefaultDrawableRes(friendInfo.isUpgradeGroup() ? R.drawable.default_upgrade_group_profile : R.drawable.default_group_profile);
					if (!TextUtils.isEmpty(friendInfo.getProfileUrl())) {
					    // 升级群不使用本地文件头像地址
						if( profileUrl.startsWith("file://")  && friendInfo.isUpgradeGroup()){
							profileUrl = "";
						}
						if(!TextUtils.isEmpty(profileUrl))
							iv_headImage.setImageUrl(ServerConfig
									.toResourceUrl(profileUrl));
					} else {
						iv_headImage.setImageUrl("");
					}
				}else{
					iv_headImage.setDefaultDrawableRes(R.drawable.default_group_profile);
					iv_headImage.setImageUrl("");
				}
			}else{
				iv_headImage.setImageUrl(ServerConfig.toResourceUrl(profileUrl));
			}
			tv_name.setText(activity.titleBuffer);
    		// Example: nickname N and company C give "[个人名片]N-C"; with no company, only the
    		// nickname follows the prefix.
    		tv_cardInfo.setText("[个人名片]"
    				+ (TextUtils.isEmpty(user.getCompanyName()) ? user
    						.getNickname() : user.getNickname() + "-" + user
    						.getCompanyName()));
            // This string is the payload CardSendDialogListener sends when the send button is
            // pressed.
            final String cardInfo = user.toString();
            new DialogUtils.DialogBuilder(activity.context).setTitle("发送给").setContentView(view)
			        .setLeftText("取消").setRightText("发送")
			        .setListener(new CardSendDialogListener(this, cardInfo)).build().show();
		} catch (JSONException e) {
			// A parse error is only printed; no dialog or toast appears.
			e.printStackTrace();
		}
    }

    @Override
    public void onFailure(RequestError requesterror) {
        super.onFailure(requesterror);
        activity.showToast2(requesterror.getMessage());
    }
}
