/*
 * Handles the reply to a user card request. It parses data.user and data.card into a UserCard and
 * refreshes the cached profile for that login account. It then builds a card preview from the
 * dialog_new_card_info layout and shows a confirm dialog whose listener receives the card's
 * toString text. The activity's context, userName and titleBuffer supply the recipient shown in
 * the preview. On failure, the error message is shown as a toast.
 */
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
	/**
	 * Chat screen that supplies the context, recipient name and title for the preview, and
	 * receives failure toasts.
	 */
	final ChatActivity activity;

    CardInfoRequest(ChatActivity chatActivity, Context context) {
        super(context);		
        this.activity = chatActivity ;
    }

    /*
     * 网络请求成功 
     */
    @Override
    public void onSuccess(JSONObject response) {
        // The base handling runs before any parsing. The reply is then turned into text by
        // nullsToEmpty and parsed again below.
        super.onSuccess(response);
        String json = ApiCallback.nullsToEmpty(response);
        // 针对所需信息解析返回的Json消息
        try {
			JSONObject root = new JSONObject(json);
			// getJSONObject throws JSONException when "data" is missing or is not an object. The
			// catch at the end then only prints the trace, and no dialog is shown.
			JSONObject data = root.getJSONObject("data");
			JSONObject userJson;
			userJson = data.optJSONObject("user");
			JSONObject cardJson = data.optJSONObject("card");
			// A missing user or card object is replaced by an empty one, so every optXxx call
			// below returns its default instead of failing: "" for strings, 0 for ints and longs,
			// NaN for doubles.
			if(null == userJson)
				userJson = new JSONObject();
			if(null == cardJson)
				cardJson = new JSONObject(); 
			UserCard user = new UserCard();
			// 店铺地址
			String cardUrl = data.optString("shopUrl");
			// The WAP root is prefixed only when shopUrl is non-empty, so a missing shop URL
			// stores "" rather than the bare root.
			user.setJob(TextUtils.isEmpty(cardUrl)?"":ServerConfig.getWapRoot()+cardUrl);
			// 公司名称
			user.setCompanyName(cardJson.optString("companyName"));
			// 行业名称
            user.setSchool(cardJson.optString("industryName"));
            // 行业供给
            user.setAddress(cardJson.optString("industryProvide"));
            // 行业需求
            user.setEmail(cardJson.optString("industryRequirement"));
            // 电话
            user.setPhone(cardJson.optString("phone"));
            // 职位
            user.setPosition(cardJson.optString("position"));
            // 手机号可见性
            user.setPhoneVisibility(cardJson.optInt("phoneVisibility", 1));
            // The circle picture URL is run through toResourceUrl and stored with setOwnerName.
            user.setOwnerName(ServerConfig.toResourceUrl(userJson.optString("circlePictureUrl")));
            // 头像
            user.setHeadImgUrl(ServerConfig.toResourceUrl(userJson.optString("headimgurl")));
            user.setUserId(userJson.optLong("id"));
            // The invitation code is stored with setQq and defaults to "" when absent.
            user.setQq(userJson.optString("myInvitationCode", ""));
            user.setNickname(userJson.optString("nickname"));
            // The "sex" value is stored with setUserType.
            user.setUserType(userJson.optInt("sex"));
            // 登录账号
            user.setLoginAccount(userJson.optString("loginAccount"));
            // 是否认证
            user.setCertified((userJson.optInt("certify") == 1));
            // 审核时间
            user.setCardId(data.optLong("auditTime", 0L));
            // Unlike the shop URL, this prefix is added unconditionally, so a missing cardUrl
            // leaves only the WAP root.
            user.setCardUrl(ServerConfig.getWapRoot() + data.optString("cardUrl"));
            // 纬度
            user.setBalance(cardJson.optDouble("latitude"));
            // 经度
            user.setRating(cardJson.optDouble("longitude")); 
            // 更新好友资料缓存
            FriendInfoFetcher.updateProfile(user.getLoginAccount(), user.getNickname(), user.getHeadImgUrl());
            
            // 构造名片预览,并弹出发送确认框
            View view = View.inflate(activity.context,R.layout.dialog_new_card_info, null);
            LPNetworkRoundedImageView iv_headImage = (LPNetworkRoundedImageView) view.findViewById(R.id.iv_headImage);
    		TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
    		TextView tv_cardInfo = (TextView) view.findViewById(R.id.tv_cardInfo);
			// 获取当前聊天对象的信息
    		FriendInfo friendInfo = FriendInfoFetcher.getFriendInfo(activity.userName, null, true);
    		// The default drawable is set first, so it stays visible whenever no URL is applied
    		// below.
    		iv_headImage.setDefaultDrawableRes(R.drawable.default_profile);
    		// profileUrl is "" when the recipient is unknown, so the startsWith checks below never
    		// see null.
    		String profileUrl=null==friendInfo?"":friendInfo.getProfileUrl();
    		// Either an unknown recipient or a name beginning with "group_" takes the group avatar
    		// rules. Otherwise the person's profile URL is loaded directly.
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
			// The header shows the current chat title, meaning the person or group the card will
			// be sent to.
			tv_name.setText(activity.titleBuffer);
    		// For example, nickname "Li" with company "Acme" gives "[个人名片]Li-Acme", and an empty
    		// company gives just "[个人名片]Li".
    		tv_cardInfo.setText("[个人名片]"
    				+ (TextUtils.isEmpty(user.getCompanyName()) ? user
    						.getNickname() : user.getNickname() + "-" + user
    						.getCompanyName()));
            // The card's toString text is the content that the send button passes on as the
            // message.
            final String cardInfo = user.toString();
            // The listener receives the dialog and the clicked button index, and decides from
            // those whether to send.
            new DialogUtils.DialogBuilder(activity.context).setTitle("发送给").setContentView(view)
			        .setLeftText("取消").setRightText("发送")
			        .setListener(new CardSendDialogListener(this, cardInfo)).build().show();
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }

    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        // The toast shows the error's own message, with no fallback text.
        activity.showToastText(error.getMessage());
    }
}
