/*
 * Serves as a settings menu that sends each row's click to another screen or an action. The
 * actions are safety, notification, general, feedback and about pages, a help web page, an upgrade
 * check, an invite share sheet and logout. Logout asks for confirmation in a dialog, then posts to
 * the logout endpoint. Only a successful reply clears the application's login and closes the page.
 * The invite sheet either opens an SMS with the card's invite code or shares a download link
 * through WXShareHelper.
 */
package com.evsaza.bestface;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.evsaza.bestface.adapter.ShareGridAdapter;
import com.evsaza.bestface.adapter.ShareGridAdapter.ShareItem;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.model.UserCard;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.order.PrefsStore;
import com.evsaza.bestface.safetysetting.SafetySettingActivity;
import com.evsaza.bestface.service.UpgradeManager;
import com.evsaza.bestface.view.dialog.ActionSheet;
import com.evsaza.bestface.view.dialog.ActionSheet.ActionSheetBuilder;
import com.evsaza.utils.pay.WXShareHelper;
import com.evsaza.net.HttpClient;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_setting);
		setTitleTextById(R.string.setting);

		// Every row uses this activity as its listener, and onClick dispatches on the view id.
		findViewById(R.id.safetySettingLayout).setOnClickListener(this);
		findViewById(R.id.notification_manager).setOnClickListener(this);
		findViewById(R.id.commmon).setOnClickListener(this);
		findViewById(R.id.check_new_version).setOnClickListener(this);
		findViewById(R.id.helpCenter).setOnClickListener(this);
		findViewById(R.id.feedback).setOnClickListener(this);
		findViewById(R.id.about).setOnClickListener(this);
		findViewById(R.id.inviteUse).setOnClickListener(this);
		findViewById(R.id.logout).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The base class handles the click first. After that, only the listed row ids do anything
		// here.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.safetySettingLayout:
			ActivityLauncher.start(context, SafetySettingActivity.class);
			break;
		case R.id.notification_manager:
			ActivityLauncher.start(this, NotificationSettingActivity.class);
			break;
		case R.id.commmon:
			ActivityLauncher.start(this, SetCommonActivity.class);
			break;
		case R.id.check_new_version:
			checkNewVersion();
			break;
		case R.id.helpCenter:
			// The help URL is the root from ServerConfig.getPhpRootForMode plus a fixed path.
			WebViewActivity.open(context, "帮助中心", ServerConfig
					.getPhpRootForMode() + "/home/AppHtml/helpPage", false);
			break;
		case R.id.feedback:
			ActivityLauncher.start(context, FeedBackActivity.class);
			break;
		case R.id.about:
			ActivityLauncher.start(this, AboutActivity.class);
			break;
		case R.id.inviteUse:
			showShareDialog();
			break;
		case R.id.logout:
			showLogoutDialog();
			break;
		}
	}

	private void showLogoutDialog() {
		DialogUtils.DialogBuilder cleanDialogBuilder = new DialogUtils.DialogBuilder(context);
		cleanDialogBuilder.setContent("确定要退出当前帐号吗？")
				.setLeftText("取消")
				.setRightText("退出登录")
				.setListener(new DialogUtils.ButtonClickListener(){

					@Override
					public void onButtonClick(Dialog dialog, int index) {
						dialog.dismiss();
						// Only index 1 starts the logout request. Any other index just closes the
						// dialog.
						if (index == 1) {
							requestLogout();
						}
					}});
		Dialog dialog = cleanDialogBuilder.build();
		dialog.show();
	}

	private void showShareDialog() {
		// The list order sets the item positions that onItemClick switches on.
		ArrayList<ShareItem> shareItems = new ArrayList<ShareItem>();
		shareItems.add(new ShareItem("短信", R.drawable.share_to_message));
		shareItems.add(new ShareItem("微信好友",
				R.drawable.share_to_wechat_friends));
		shareItems.add(new ShareItem("朋友圈",
				R.drawable.share_to_wechat_friends_circle));

		ShareGridAdapter adapter = new ShareGridAdapter(shareItems);
		// In the click handler, case 0 opens the SMS app with the invite code, case 1 shares to
		// WeChat friends and case 2 to the friend circle.
		ActionSheetBuilder builder = new ActionSheetBuilder(this, 2);
		builder.setAdapter(adapter).setColumnCount(3).setTitle("邀请好友")
				.setCancelText(R.string.btn_cancel)
				.setListener(new ActionSheet.ActionSheetListener() {

					@Override
					public void onItemClick(int which) {
						switch (which) {
						case 0:
							// Without card info, the SMS body is empty. Otherwise it holds the
							// invite-code label followed by cardInfo.getQq().
							UserCard cardInfo = LPApplicationLike.getInstance().getCardInfo();
							ActivityLauncher.sendSms(context, null, cardInfo != null
									? "我的邀请码：" + cardInfo.getQq() : "");
							break;
						case 1:
							shareInvite(false);
							break;
						case 2:
							shareInvite(true);
							break;
						}
					}

					@Override
					public void onCancel() {
					}
				});
		builder.build().show();
	}

	private void shareInvite(boolean isFriendsCircle) {
		// When the user info's getHeadImage value is non-empty, it goes in front of the title,
		// followed by a space.
		String userNickname = LPApplicationLike
				.getInstance().getUserInfo().getHeadImage();
		String title = (TextUtils.isEmpty(userNickname) ? "" : userNickname
				+ " ");
		title += "邀请您加入刷脸，开启生意新时代";
		String jumpUrl = "http://www.shop-app.example/app/download.htm";
		String desc = "点击领取邀请码，注册刷脸，在这里可以认识更多的老板，快来加入刷脸吧！";
		// 1: 朋友圈, 0: 微信好友
		int shareType = isFriendsCircle ? 1 : 0;
		WXShareHelper.share(context, shareType, 0, jumpUrl,
				title, desc, "", R.drawable.default_wx_share_logo);
	}

	private void checkNewVersion() {
		UpgradeManager.requestUpgradeCheck(new CheckUpgradeResultCallback(
				context) {
		}, true);
	}

	/**
	 * Sends the push device id from PrefsStore along with the logout request.
	 */
	final void requestLogout(){
		String url = ServerConfig.toApiUrl("/ass/logout.json");
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("pushUserId",
					PrefsStore.getPushDeviceId(this));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		HttpClient.request(url, jsonObject, new LPApiCallback<String>(this) {

			public void afterSuccess(String obj) {
				// The local logout happens only after the server succeeds, so a failed request
				// leaves the user signed in and the page open.
				LPApplicationLike.getInstance().logout();
				finish();
			}
		}, true, true, true);
	}
}
