/*
 * Shows a group's QR code page: the group picture, group info and a QR code fetched from the
 * server, plus a share sheet. onCreate leaves at once without a group id; otherwise it sets the
 * profile image from cached group info and starts two requests, one for group info and one for the
 * QR code, whose callbacks receive this activity. The share button builds a three item action
 * sheet handled by QrShareListener, and saveQRCodeImage writes qrBitmap to storage, which
 * onPermissionGranted also calls.
 */
package com.evsaza.bestface;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.evsaza.net.HttpClient;
import com.evsaza.bestface.adapter.ShareGridAdapter;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.fetcher.FriendInfo;
import com.evsaza.bestface.fetcher.FriendInfoFetcher;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.view.dialog.ActionSheet;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkImageView;
import com.evsaza.utils.PermissionManager;
import com.evsaza.utils.file.FileUtils;
import com.evsaza.utils.image.ImageSaver;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupQRCodeActivity extends BaseActivity implements PermissionManager.PermissionCallback {
	private String groupId;
	private FriendInfo groupInfo;
	LPNetworkImageView profileImage;
	TextView tipView;
	/**
	 * This field, qrBitmap, groupLabel and shareText are not set here; saveQRCodeImage reads
	 * qrBitmap.
	 */
	long timestamp;
	Bitmap qrBitmap;
	private Request<?> request;
	String groupLabel;
	String shareText;
	private boolean isUpgradeGroup;
	
	public static void openGroupQRCode(Context context,
			String groupId, boolean isUpgradeGroup) {
		Bundle bundle = new Bundle();
		bundle.putString("groupId", groupId);
		bundle.putBoolean("isUpgradeGroup", isUpgradeGroup);
		
		ActivityLauncher.start(context, GroupQRCodeActivity.class, bundle);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.page_qrcode);
		setTitleTextById(R.string.page_group_qr_code);
		
		// The title and share button are set before the extras check, so they exist even when the
		// screen finishes at once.
		setRightTitleText("分享");
		setRightTitleListener(this);
		
		Bundle bundle = getIntent().getExtras();
		
		// Without a group id nothing can be loaded, so the screen closes and the return skips all
		// view setup.
		if (bundle == null || !bundle.containsKey("groupId")) {
			finish();
			return;
		}
		
		groupId = bundle.getString("groupId");
		isUpgradeGroup = bundle.getBoolean(
				"isUpgradeGroup", false);
		
		profileImage = (LPNetworkImageView) findViewById(R.id.imgProfile);
		// Upgrade groups and ordinary groups get different placeholder images until the profile
		// URL loads.
		profileImage.setDefaultDrawableRes(
				isUpgradeGroup ? R.drawable.default_upgrade_group_profile :
					R.drawable.default_group_profile);
		
		groupInfo = FriendInfoFetcher.getFriendInfo(groupId, null, true);
		profileImage.setImageUrl(ServerConfig.toResourceUrl(
				groupInfo.getProfileUrl()));
		
		loadGroupInfo();
		
		createQRCode();
		
		findViewById(R.id.textArea).setVisibility(View.GONE);
		tipView = (TextView) findViewById(R.id.qrtip);
		tipView.setVisibility(View.GONE);
	}

	private void loadGroupInfo() {
		// Any earlier group info request is cancelled so a reload does not leave two callbacks
		// running.
		if (request != null && !request.isCanceled()) {
			request.cancel();
		}
		
		String url = ServerConfig.toApiUrl("/ass/mulchat/findGroupInfo.json");
		JSONObject data = new JSONObject();
		
		try {
			data.put("groupId", groupId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// The loading state is shown before the request; LoadGroupNameCallback receives the
		// activity.
		showLoading();
		request = HttpClient.request(url, data, new LoadGroupNameCallback(this,
				this),
				true, false, true);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (request != null && !request.isCanceled()) {
			request.cancel();
		}
	}

	private void createQRCode() {
		// Sends the current user as creator together with the group id; LoadQrCodeCallback handles
		// the reply and this request is not stored in request.
		String url = ServerConfig.toApiUrl("/ass/mulchat/addMulChatQRCode.json");
		JSONObject data = new JSONObject();
		
		try {
			data.put("createUser", LPApplicationLike.getUserName());
			data.put("groupId", groupId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		HttpClient.request(url, data,
				new LoadQrCodeCallback(this, this), true, false, true);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		if (v.getId() == R.id.right_title_text_btn) {
			ArrayList<ShareGridAdapter.ShareItem> items = new ArrayList<ShareGridAdapter.ShareItem>();
			items.add(new ShareGridAdapter.ShareItem(getResources().getString(
					R.string.weixin_friends),
					R.drawable.share_to_wechat_friends));
			items.add(new ShareGridAdapter.ShareItem(getResources().getString(
					R.string.friends_circle),
					R.drawable.share_to_wechat_friends_circle));
			items.add(new ShareGridAdapter.ShareItem(getResources()
					.getString(R.string.save_picture),
					R.drawable.share_for_save_photo));
			ShareGridAdapter adapter = new ShareGridAdapter(items);
	
			ActionSheet.ActionSheetBuilder builder = new ActionSheet.ActionSheetBuilder(this,
					2);
			// Three columns place the three share items on one row.
			builder.setAdapter(adapter).setColumnCount(3).setCancelText(R.string.btn_cancel)
					.setListener(new QrShareListener(this));
	
			builder.build().show();
		}
	}
	
	final void saveQRCodeImage() {
		// The file is named after the current time in milliseconds with a .jpg suffix inside the
		// Images folder from FileUtils.
		String fileName = System.currentTimeMillis() + ".jpg";
		String filePath = FileUtils.getDirPath("Images");
		
		ImageSaver.saveBitmap(context, qrBitmap, filePath, fileName, true);
		
		Toast.makeText(context,
				"图片已保存至\"[根目录]/BestFace/Images\"文件夹", Toast.LENGTH_LONG)
						.show();
	}

	/**
	 * Reload only repeats the group info request, not the QR code request.
	 */
	@Override
	public void onReload() {
		super.onReload();
		loadGroupInfo();
	}
	
	@Override
	public void onPermissionGranted(int index) {
		saveQRCodeImage();
	}

	@Override
	public void onPermissionDenied(int index) {
	}

	/**
	 * When a rationale is due the same permission is simply requested again.
	 */
	@Override
	public void onPermissionRationale(int index) {
		PermissionManager.getInstance().requestPermission(context, index);
	}

}
