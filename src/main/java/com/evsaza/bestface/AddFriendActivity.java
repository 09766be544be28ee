/*
 * Entry screen that lists the ways to add friends and routes each tap to the matching screen or
 * dialog. initViews shows the user's number from the card info and sends every entry's clicks to
 * onClick, which dispatches on the view id. The contacts and scan entries need permissions 103 and
 * 100. If the permission is missing, the screen registers itself with PermissionManager, requests
 * it, and onPermissionGranted later starts the same screen. The invite entry opens a two-column
 * share sheet whose listener leads to shareInvitation. The nearby entry may first show a tip
 * dialog.
 */
package com.evsaza.bestface;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsaza.bestface.adapter.ShareGridAdapter;
import com.evsaza.bestface.adapter.ShareGridAdapter.ShareItem;
import com.evsaza.bestface.cleantask.DialogUtils.DialogBuilder;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.order.PrefsStore;
import com.evsaza.bestface.view.LoadingView;
import com.evsaza.bestface.view.dialog.ActionSheet;
import com.evsaza.bestface.view.dialog.ActionSheet.ActionSheetBuilder;
import com.evsaza.businessadapter.pay.PaymentLauncher;
import com.evsaza.businessadapter.stats.EventTracker;
import com.evsaza.utils.PermissionManager;
import com.evsaza.utils.PermissionManager.PermissionCallback;

import java.util.ArrayList;

/**
 * "添加好友"界面
 */
public class AddFriendActivity extends BaseActivity implements PermissionCallback {

	private LoadingView loadingView;
	private TextView lpNoText;
	private ImageView qrCodeImage;

	boolean initialized = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleTextById(R.string.title_add_friend);
		setContentView(R.layout.page_add_friend);
		AppState.getInstance().redirectedToSplash = true;
		initViews();
	}

	/**
	 * 初始化界面
	 */
	private void initViews() {
		findViewById(R.id.searchLayout).setOnClickListener(this);
		loadingView = (LoadingView) findViewById(R.id.loadingView);
		loadingView.setReloadListener(this);
		qrCodeImage = (ImageView) findViewById(R.id.QrCodeImg);
		lpNoText = (TextView) findViewById(R.id.textLpNo);
		
		// When the card's number is empty or null, a "not set" label is shown instead.
		String lpNo = LPApplicationLike.getInstance().getCardInfo().getQq();
		if (!TextUtils.isEmpty(lpNo)) {
			lpNoText.setText("我的刷脸号: " + lpNo);
		} else {
			lpNoText.setText("我的刷脸号: " + "未设置");
		}

		findViewById(R.id.addressListLayout).setOnClickListener(this);
		findViewById(R.id.weixinLayout).setOnClickListener(this);
		findViewById(R.id.scanLayout).setOnClickListener(this);
		findViewById(R.id.searchUpgradeGroupLayout).setOnClickListener(this);
		findViewById(R.id.radarLayout).setOnClickListener(this);
		findViewById(R.id.nearbyPersonLayout).setOnClickListener(this);
		findViewById(R.id.searchLayout).setOnClickListener(this);

		qrCodeImage.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only delegates; this screen handles no results of its own.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.addressListLayout) {
			// Codes 103 (contacts) and 100 (scan) must match the branches in onPermissionGranted,
			// which finish the action once the user allows it.
			if (PermissionManager.getInstance().hasPermission(context, 103)) {
				ActivityLauncher.start(this, AddContactsFriendActivity.class);
			} else {
				PermissionManager.getInstance().setCallback(this);
				PermissionManager.getInstance().requestPermission(this, 103);
			}
		} else if (id == R.id.weixinLayout) {
			showShareDialog();
		} else if (id == R.id.scanLayout) {
			if (PermissionManager.getInstance().hasPermission(context, 100)) {
				ActivityLauncher.start(context, QRCodeScanActivity.class);
				EventTracker.logEvent(context, "ScanCode");
			} else {
				PermissionManager.getInstance().setCallback(this);
				PermissionManager.getInstance().requestPermission(this, 100);
			}
		} else if (id == R.id.searchUpgradeGroupLayout) {
			ActivityLauncher.start(this, SearchUpgradeGroupActivity.class);
			EventTracker.logEvent(this, "ScanCode");
		} else if (id == R.id.radarLayout) {
			ActivityLauncher.start(this, RadarScanActivity.class);
			EventTracker.logEvent(this, "ContactRadar");
		} else if (id == R.id.nearbyPersonLayout) {
			// The tip dialog appears only when the prefs ask for it and no location info is saved;
			// in every other case the nearby screen opens directly.
			if (PrefsStore.isNeedShowNearByBossTipDialog(this)) {
				if (PrefsStore.isLocationInfoSaved(this)) {
					ActivityLauncher.start(this, NearbyBossActivity.class);
				} else {
					showNearbyBossTipDialog();
				}
			} else {
				ActivityLauncher.start(this, NearbyBossActivity.class);
			}
			EventTracker.logEvent(this, "NearbyCompany");
		} 
		else if (id == qrCodeImage.getId()) { // 点击自己的二维码，查看自己的名片
			AppUtils.showAccountQrCodeDialog(this, LPApplicationLike.getUserName());
		}
		else if (id == R.id.searchLayout) {
			// Opens search in add-friend mode with empty initial text and a hint about the
			// searchable fields.
			SearchActivity.startSearch(this, SearchActivity.TYPE_ADD_FRIEND, "", "搜索刷脸号/手机号",
					false, null);
		}

	}

	private void showShareDialog() {

		// Item order sets the grid positions in the two-column sheet.
		ArrayList<ShareItem> shareItemList = new ArrayList<ShareItem>();
		shareItemList.add(new ShareItem("微信好友", R.drawable.share_to_wechat_friends));
		shareItemList.add(new ShareItem("朋友圈", R.drawable.share_to_wechat_friends_circle));

		ShareGridAdapter adapter = new ShareGridAdapter(shareItemList);

		ActionSheetBuilder builder = new ActionSheetBuilder(this, 2);
		builder.setAdapter(adapter).setColumnCount(2).setTitle("邀请好友")
				.setCancelText(R.string.btn_cancel)
				.setListener(new AddFriendPickerListener(this));
		ActionSheet actionSheet = builder.build();
		actionSheet.show();
	}

	/**
	 * 分享的具体操作
	 */
	void shareInvitation(boolean isToShareWindow) {
		String title;
		String nickName = LPApplicationLike.getInstance().getUserInfo().getHeadImage();
		nickName = TextUtils.isEmpty(nickName) ? "" : nickName + " ";
		title = nickName + "邀请你使用应用-刷脸";
		PaymentLauncher.startPayWithImageUrl(context, isToShareWindow ? 1 : 0,
				"http://www.app-download.example/app/download.htm", title, "在这里可以认识更多的老板，卖出更多的货，快来加入刷脸吧！",
				"", R.drawable.default_wx_share_logo);
	}

	/**
	 * The check row toggles the check image through CheckBoxToggleListener, and
	 * NearbyNavigationListener handles the two buttons.
	 */
	public void showNearbyBossTipDialog() {
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_nearby_boss_tip, null);
		View layout = view.findViewById(R.id.checkLayout);
		View check = view.findViewById(R.id.checkImg);
		layout.setOnClickListener(new CheckBoxToggleListener(this, check)); // 点击勾选框
		new DialogBuilder(context).setTitle("提示").setContentView(view).setLeftText("取消")
				.setRightText("确定").setListener(new NearbyNavigationListener(this)).build().show();
	}

	@Override
	public void onPermissionGranted(int permission) {
		// Repeats the onClick actions that were waiting on the permission, including the scan
		// event log.
		if (permission == 100) {
			ActivityLauncher.start(context, QRCodeScanActivity.class);
			EventTracker.logEvent(context, "ScanCode");
		} else if (permission == 103) {
			ActivityLauncher.start(this, AddContactsFriendActivity.class);
		}
	}

	@Override
	public void onPermissionDenied(int permission) {
	}

	@Override
	public void onPermissionRationale(int permission) {
		// Sends the user to the permission settings for the code that needs a rationale.
		PermissionManager.getInstance().showPermissionSettings(context, permission);
	}

}
