/*
 * Shows the signed-in user's community home page: the getTotalRow, follow and fan counts, avatar,
 * shop picture, background image and a sync switch. On create it reads a cached CommunityDetail
 * from ProfileCache for the user's id, fires a detail request, and registers a receiver that
 * adjusts counts locally on follow and delete broadcasts. refreshViews copies whatever
 * homePageInfo holds into the views, and onDestroy writes homePageInfo back to the cache. Tapping
 * the background opens a camera-or-album sheet; the chosen picture passes through onActivityResult
 * into cropping or direct compression, then a separate thread uploads the compressed file.
 */
package com.evsaza.bestface.community.profile;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.baoyz.widget.PullRefreshLayout;
import com.evsaza.network.Cancellable;
import com.evsaza.net.HttpClient;
import com.evsaza.net.LoadingDialog;
import com.evsaza.bestface.BusinessCircleMessageListActivity;
import com.evsaza.bestface.FundmentalActivity;
import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.PromotionStoreSettingActivity;
import com.evsaza.bestface.R;
import com.evsaza.bestface.community.model.CommunityDetail;
import com.evsaza.bestface.community.timeline.FollowCommunityListActivity;
import com.evsaza.bestface.config.ImageUploader;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.model.GoodsDetail;
import com.evsaza.bestface.model.UserProfile2;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.usercard.UserCardActivity;
import com.evsaza.bestface.view.dialog.ActionSheet;
import com.evsaza.bestface.view.switchbutton.SwitchButton;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkImageView;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkRoundedImageView;
import com.evsaza.utils.PermissionManager;
import com.evsaza.utils.StatusBarUtil;
import com.evsaza.utils.file.FileUtils;
import com.evsaza.utils.image.ImageSaver;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements four listener roles itself, so the views, the switch, the pull layout and
 * PermissionManager all call back into this one instance.
 */
public class MyCommunityActivity extends FundmentalActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, PullRefreshLayout.OnRefreshListener,
		PermissionManager.PermissionCallback {

	/**
	 * Held so onDestroy can cancel a sync post still in flight.
	 */
	private Request<?> syncRequest;
	/**
	 * Latest detail request; isAppInForeground cancels the previous one before replacing it, so at
	 * most one it started is pending.
	 */
	private Request<?> detailRequest;
	private UserProfile2 userInfo;
	/**
	 * True when setTranslucentStatus succeeded; initViews then sizes the status bar placeholder.
	 */
	private boolean statusBarAdjusted;
	private TextView fansCountView;
	private TextView followCountView;
	private TextView commonFriendsCountView;
	private String userId;

	LPNetworkImageView backgroundImage;
	private LPNetworkRoundedImageView profileImage;
	private LPNetworkRoundedImageView shopProfileImage;

	SwitchButton syncSwitch;

	/**
	 * Starts as the ProfileCache entry for userId and is null when there is none, in which case
	 * refreshViews shows each count as 0.
	 */
	CommunityDetail homePageInfo;
	private TimelineChangeReceiver timelineReceiver;

	/**
	 * False while a sync post is outstanding; onCheckedChanged clears it and refuses further
	 * toggles until it is true again.
	 */
	boolean syncToggleReady = true;
	boolean synced = true;

	PullRefreshLayout refreshLayout;

	/**
	 * Target of the latest crop request, read back when request code 4 returns.
	 */
	private File cropOutputFile;
	
	public static void start(Context context) {
		context.startActivity(new Intent(context, MyCommunityActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The translucent status bar and no-title feature are requested before super.onCreate and
		// setContentView, since window features must be set before content is added.
		statusBarAdjusted = StatusBarUtil.setTranslucentStatus(getWindow(), true);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_mycommunity);
		// reportAppStart runs before initViews because initViews reads userInfo and ends in
		// refreshViews, which reads homePageInfo.
		reportAppStart();
		initViews();
	}

	// 读取缓存的主页数据，请求最新数据并注册广播
	private void reportAppStart() {
		userInfo = LPApplicationLike.getInstance().getUserInfo();
		// userId is the string key for both ProfileCache and the acceptUserId request parameter.
		userId = String.valueOf(userInfo.getUserId());
		homePageInfo = ProfileCache.getInstance().get(userId);
		// A fresh detail request goes out at once, even when cached data will be shown.
		isAppInForeground();
		timelineReceiver = new TimelineChangeReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action_follow_change");
		intentFilter.addAction("action_delete_timeline");
		// Unregistered in onDestroy; registering here, from onCreate, keeps the two calls paired
		// once per instance.
		registerReceiver(timelineReceiver, intentFilter);
	}

	// 初始化所有控件
	private void initViews() {
		TextView tvTimeline = (TextView) findViewById(R.id.tv_community_1);
		tvTimeline.setText("动态");
		commonFriendsCountView = (TextView) findViewById(R.id.tv_common_friends_community_profile);
		followCountView = (TextView) findViewById(R.id.tv_follow_community_profile);
		fansCountView = (TextView) findViewById(R.id.tv_fans_community_profile);
		refreshLayout = (PullRefreshLayout) findViewById(R.id.common_pull_layout);
		refreshLayout.setRefreshDrawable(new com.baoyz.widget.MaterialDrawable(context, refreshLayout));
        // Pulling down calls onRefresh, which repeats the detail request.
        refreshLayout.setOnRefreshListener(this);
		
		findViewById(R.id.layout_friends_community_profile).setOnClickListener(this);
		findViewById(R.id.layout_follows_community_profile).setOnClickListener(this);
		findViewById(R.id.layout_fans_community_profile).setOnClickListener(this);
		findViewById(R.id.receive_praise_Layout).setOnClickListener(this);
		findViewById(R.id.shop_setting_Layout).setOnClickListener(this);

		findViewById(R.id.back_my_community).setVisibility(View.VISIBLE);
		findViewById(R.id.back_my_community).setOnClickListener(this);

		profileImage = (LPNetworkRoundedImageView) findViewById(R.id.img_profile_community);
		profileImage.setOnClickListener(this);
		profileImage.setDefaultDrawableRes(R.drawable.default_profile);
		profileImage.setDontLoadSameUrl(true);
		
		shopProfileImage = (LPNetworkRoundedImageView) findViewById(R.id.shopProfile);
		shopProfileImage.setDontLoadSameUrl(true);
		shopProfileImage.setDefaultDrawableRes(R.drawable.default_shop_profile);
		
		syncSwitch = (SwitchButton) findViewById(R.id.btn_set_community_synchronize);
		syncSwitch.setOnCheckedChangeListener(this);

		backgroundImage = (LPNetworkImageView) findViewById(R.id.iv_community_background);
		backgroundImage.setDontLoadSameUrl(true);
		backgroundImage.setImageResource(R.drawable.default_my_community_background);
		backgroundImage.setDefaultDrawableRes(R.drawable.default_my_community_background);
		backgroundImage.setOnClickListener(this);

		TextView usernameLabel = (TextView) findViewById(R.id.tv_username_community_profile);
		usernameLabel.setText(userInfo.getHeadImage());

		profileImage.setImageUrl(ServerConfig.toResourceUrl(userInfo.getPinyin()));

		ImageView realPic = (ImageView) findViewById(R.id.img_real);
		// A certified shop (shop certification status 2) takes the shop icon even if real-name state is also 1.
		boolean certified = userInfo.getSourceType() == 1
				|| userInfo.getLevel() == 2;
		// The badge stays hidden unless one of the two conditions holds; when both hold, the level
		// check picks the shop icon.
		realPic.setVisibility(certified ? View.VISIBLE : View.GONE);
		if(userInfo.getLevel() == 2){
			realPic.setImageResource(R.drawable.icon_default_certify_shop);
		} else if(userInfo.getSourceType() == 1){
			realPic.setImageResource(R.drawable.icon_default_certify_user);
		}
		// With a translucent status bar the content would sit under it, so the placeholder is
		// sized to the status bar height and shown.
		if (statusBarAdjusted) {
			View statusBarPlaceHolder = findViewById(R.id.statusBarContainer);
			int statusBarHeight = StatusBarUtil
					.getStatusBarHeight(getApplicationContext());
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) statusBarPlaceHolder
					.getLayoutParams();
			layoutParams.height = statusBarHeight;
			statusBarPlaceHolder.setLayoutParams(layoutParams);
			statusBarPlaceHolder.setVisibility(View.VISIBLE);
		}
		// Fills the counts from cached data, or with 0 when there is no cache entry.
		refreshViews();
	}

	/**
	 * 请求主页详情，取消仍在进行的上一次请求
	 */
	public void isAppInForeground() {
		// Cancelling an unfinished request keeps repeated pull refreshes from stacking duplicates.
		if (detailRequest != null && !detailRequest.isCanceled()) {
			detailRequest.cancel();
		}
		String url = ServerConfig.toApiUrl("/ass/community/new/homePage/detail.json");
		JSONObject jAcceptUserId = new JSONObject();
		try {
			jAcceptUserId.put("acceptUserId", userId);
			ActivityRefreshCallback cb = new ActivityRefreshCallback(this, this);
			// The request is kept so the next call or onDestroy can cancel it; a JSONException
			// from put skips the request and leaves the old one in place.
			detailRequest = HttpClient.request(url, jAcceptUserId, cb, true, false, true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * With homePageInfo null only the three counts change, each to "0"; the switch, images and
	 * sync section keep their current state.
	 */
	final void refreshViews() {
		String countFriends = "0";
		String countFollows = "0";
		String countFans = "0";
		if (homePageInfo != null) {
			countFriends = formatCount(homePageInfo.getTotalRow());
			countFollows = formatCount(homePageInfo.getFocusNum());
			countFans = formatCount(homePageInfo.getFanNum());

			// synced mirrors the server flag before the switch is set to it.
			synced = homePageInfo.isSyncMsg();
			// The listener is detached during this update so it is not taken for a user tap.
			syncSwitch.setOnCheckedChangeListener(null);
			syncSwitch.setChecked(synced);
			syncSwitch.setOnCheckedChangeListener(this);
			
			String shopSource = homePageInfo.getShopPic();
			shopProfileImage.setImageUrl(ServerConfig.toResourceUrl(shopSource));

			// The overlay view shows only when the background URL is non-empty, while the image
			// URL is set either way.
			boolean hasBackground = !TextUtils
					.isEmpty(homePageInfo.getBackgroundImg());
			findViewById(R.id.view_community_background).setVisibility(!hasBackground ? View.GONE: View.VISIBLE);
			backgroundImage.setImageUrl(ServerConfig.toResourceUrl(homePageInfo.getBackgroundImg()));

			// The sync row and its label appear only when isSubbranch is true.
			if (homePageInfo.isSubbranch()) {
				findViewById(R.id.layout_sync_dynamic).setVisibility(View.VISIBLE);
				findViewById(R.id.tv_sync_dynamic).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.layout_sync_dynamic).setVisibility(View.GONE);
				findViewById(R.id.tv_sync_dynamic).setVisibility(View.GONE);
			}
		}

		fansCountView.setText(countFans);
		followCountView.setText(countFollows);
		commonFriendsCountView.setText(countFriends);
	}

    /**
     * Counts of 10000 and more are shown in units of 万: 12345 passes 1.2345 to
     * AppUtils.formatDecimal with 1 as its first argument and gets 万 appended, while 9999 is
     * returned as "9999".
     */
    private String formatCount(int count) {
        if(count >= 10000) {
            return AppUtils.formatDecimal(1, count / 10000.0f) + "万";
        }
        return String.valueOf(count);
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Saved under userId so the next onCreate can show it before the detail request returns.
		if (homePageInfo != null) {
			ProfileCache.getInstance().put(userId, homePageInfo);
		}
		if (detailRequest != null && !detailRequest.isCanceled()) {
			detailRequest.cancel();
		}
		if (syncRequest != null && !syncRequest.isCanceled()) {
			syncRequest.cancel();
		}
		unregisterReceiver(timelineReceiver);
	}

	@Override
	public void onClick(View v) {
		// Only views given this listener in initViews reach here; any other id falls through
		// without action.
		switch (v.getId()) {
		case R.id.layout_friends_community_profile:
			ActivityLauncher.start(this, MyCommunityListActivity.class);
			break;

		case R.id.layout_follows_community_profile:
			ActivityLauncher.start(this, FollowCommunityListActivity.class);
			break;

		case R.id.layout_fans_community_profile:// 粉丝列表
			CommunityFansListActivity.start(this);
			break;

		case R.id.iv_community_background:// 选择背景图片
			showBackgroundPicker();
			break;

		case R.id.img_profile_community:// 头像
			UserCardActivity.open(this, userInfo.getUserName(), false);
			break;
		case R.id.back_my_community://返回键
			finish();
			break;
		case R.id.receive_praise_Layout:
			BusinessCircleMessageListActivity.start(this, 0);
			break;
		case R.id.shop_setting_Layout:
			// 1234 is the request code onActivityResult matches to read back the shop picture.
			PromotionStoreSettingActivity.start(this, 1234);
			break;
		}

	}

	/**
	 * The sheet offers take photo and album; PhotoPickListener receives this activity to act on
	 * the choice.
	 */
	private void showBackgroundPicker() {
		ActionSheet.ActionSheetBuilder builder = new ActionSheet.ActionSheetBuilder(
				this, 1);
		builder.setItems(new String[] { getString(R.string.take_photo),
				getString(R.string.album) })
				.setCancelText(R.string.btn_cancel)
				.setListener(new PhotoPickListener(this));
		builder.build().show();
	}

	/**
	 * The camera writes to a fixed temp file, and onActivityResult rebuilds the same path for
	 * request code 1, so the directory and name in both places must match.
	 */
	final void openCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File cameraOutputFile = new File(
				FileUtils.getTempDir(getApplicationContext()), "lp_community.jpg");
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(cameraOutputFile));
		startActivityForResult(intent, 1);
	}

	/**
	 * from is the source request code, 1 or 2; width is used only on the fallback path, since the
	 * crop app is asked for a 1:1 square of cropWidth pixels per side.
	 */
	private void cropPhoto(Uri orignalImageUri, int width, int from) {
		try {
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(orignalImageUri, "image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1);// 裁剪框比例
			intent.putExtra("aspectY", 1);
			int cropWidth = 1080;
			intent.putExtra("outputX", cropWidth);// 输出图片大小
			intent.putExtra("outputY", cropWidth);
			intent.putExtra("return-data", false);// 不通过 Intent 返回图片数据
			// Each crop gets a timestamped file name so earlier output is not overwritten, and the
			// field lets request code 4 find it.
			cropOutputFile = new File(
					FileUtils.getSubDir(getApplicationContext(),
							"lp_community_images"),
					"community_images_" + System.currentTimeMillis() + ".jpg");

			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(cropOutputFile)); // 输出路径
			startActivityForResult(intent, 4);
		} catch (ActivityNotFoundException e) {
			// 没有裁剪程序时直接压缩原图
			if (from == 1 || from == 2) {
				// Both callers pass 1 or 2, so either source reaches compression when no crop app
				// exists.
				compressPhoto(orignalImageUri, width);
			}
		}
	}

	/**
	 * Decodes the original toward targetLength, scales it, saves a copy and uploads that copy; a
	 * missing or zero-length source file stops with a toast.
	 */
	private void compressPhoto(Uri imageUri, int targetLength) {
		File originalFile = FileUtils.getFileFromUri(this, imageUri);
		if(originalFile == null || originalFile.length() == 0){
			showToastText("图片裁剪失败，请稍后再试");
			return ;
		}
		Bitmap bitmap = ImageSaver.decodeFile(originalFile, targetLength);
		Bitmap resizedBitmap = ImageSaver.scaleBitmap(bitmap, targetLength);
		// The decoded bitmap is recycled only when scaling returned a different object, so the
		// bitmap still needed for saving is not freed.
		if (bitmap != null && !bitmap.isRecycled() && bitmap != resizedBitmap) {
			bitmap.recycle();
		}
		// The degree value from the original path goes to saveBitmap with the same 70 and 750 the
		// crop branch passes.
		int degree = ImageSaver.readDegree(originalFile.getPath());
		File compressedFile = new File(
				FileUtils.getSubDir(getApplicationContext(),
						"lp_community_images"),
				"community_images_" + System.currentTimeMillis() + ".jpg");
		ImageSaver.saveBitmap(resizedBitmap, 70, 750, degree,
				compressedFile);
		// 释放资源
		 if (resizedBitmap != null && !resizedBitmap.isRecycled()) {
			 resizedBitmap.recycle();
		 }
		String filePath = compressedFile.getPath(); 
		GoodsDetail.GoodImage goodImage = new GoodsDetail.GoodImage();
		// The saved path is wrapped as a file URL; handleCompressedImage checks it exists before
		// uploading.
		goodImage.url = FileUtils.toFileUrl(filePath);
		handleCompressedImage(goodImage);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != 0) {
			if (resultCode == Activity.RESULT_OK) {
				if (requestCode == 1) {
					// The camera intent was given EXTRA_OUTPUT, so the image is read from that
					// file path rather than from data.
					File cameraOutputFile = new File(
							FileUtils.getTempDir(getApplicationContext()),
							"lp_community.jpg");
					Uri imageUri = Uri.fromFile(cameraOutputFile);
					cropPhoto(imageUri, 750, requestCode);
				} else if (requestCode == 2) {
					// For the album the picked image URI arrives in the result intent.
					Uri imageUri = data.getData();
					cropPhoto(imageUri, 750, requestCode);
				} else if (requestCode == 4) {
					// cropOutputFile is null when no crop was started from this instance.
					if (cropOutputFile == null) {
						showToastText("图片裁剪失败，请稍后再试");
					} else {
						int degree = ImageSaver.readDegree(cropOutputFile.getPath());
						File compressedFile = new File(
								FileUtils.getSubDir(getApplicationContext(),
										"lp_community_images"),
								"community_images_" + System.currentTimeMillis() + ".jpg");
						try {
							InputStream cropStream = getContentResolver().openInputStream(
									Uri.fromFile(cropOutputFile));
							Bitmap originalBitmap;
							try {
								// The stream is closed in finally whether or not decoding throws,
								// and a close failure is ignored.
								originalBitmap = BitmapFactory.decodeStream(cropStream);
							} finally {
								try {
									cropStream.close();
								} catch (IOException ignored) {
								}
							}
							ImageSaver.saveBitmap(originalBitmap, 70, 750,
									degree, compressedFile);
							GoodsDetail.GoodImage goodImage = new GoodsDetail.GoodImage();
							String filePath = compressedFile.getPath();
							goodImage.url = FileUtils.toFileUrl(filePath);
							handleCompressedImage(goodImage);
						} catch (FileNotFoundException e) {
							e.printStackTrace();
							showToastText("图片裁剪失败，请稍后再试");
						}
					}
				}else if (requestCode == 1234) {
					// The shop setting screen returns the new picture under storeSettingShop; it
					// updates both the cached model and the image view.
					String shopstr = data.getStringExtra("storeSettingShop");
					if(homePageInfo!=null){
						homePageInfo.setShopPic(shopstr);
					}
					shopProfileImage.setImageUrl(ServerConfig.toResourceUrl(shopstr));
				}
			}
		}
	}

	/**
	 * Uploads only when the path names an existing file; otherwise nothing happens and no dialog
	 * appears.
	 */
	private void handleCompressedImage(GoodsDetail.GoodImage goodImage) {
		String path = goodImage.url;
		if (FileUtils.exists(path)) {
			startUpload(path);
		}
	}

	ImageUploadThread uploadThread;

	private void startUpload(String data) {
		uploadThread = new ImageUploadThread(this, data);
		uploadThread.start();
		// The same thread is handed to LoadingDialog.show as its Cancellable.
		LoadingDialog.show(this, null, uploadThread);
	}

	/**
	 * Static nested class holding the activity in a field that cancel clears, instead of an inner
	 * class with a fixed outer reference.
	 */
	static class ImageUploadThread extends Thread implements Cancellable {

		MyCommunityActivity activity;
		String imagePath;
		boolean cancelled;

		public ImageUploadThread(MyCommunityActivity activity, String imagePath) {
			this.activity = activity;
			this.imagePath = imagePath;
		}

		@Override
		public void run() {
			// Runs on the upload thread, so uploadFile and ImageUploader.upload are called off the
			// main thread. A cancel before this point has dropped the activity: nothing is uploaded.
			MyCommunityActivity current = activity;
			// The local copy keeps a cancel between the check and the call from turning the
			// reference into null.
			if (current != null) {
				current.uploadFile(imagePath);
			}
		}

		@Override
		public void cancel() {
			// Clearing activity stops run from uploading if it has not reached its null check yet;
			// an upload already started is not stopped here.
			activity = null;
			cancelled = true;
		}

	}

	@Override
	public void onRefresh() {
		isAppInForeground();
	}

	public void uploadFile(String data) {
		// data is the file URL built in compressPhoto or the crop branch, turned back into a local
		// path.
		File file = new File(FileUtils.toLocalPath(data));
		// The session id goes into the URL as a ;jsessionid path parameter.
		String path = ServerConfig.toApiUrl("/ass/any/files/upload.json")
				+ ";jsessionid="
				+ LPApplicationLike.getSessionId();
		ProgressCallback cb = new ProgressCallback(this);
		ImageUploader.upload(file, path, null, cb);
	}

	/**
	 * Posts the uploaded picture URL under img; a JSONException from put still sends the request,
	 * and pic is also handed to AvatarLoadCallback.
	 */
	void updateCirclePicture(String pic) {
		String path = ServerConfig
				.toApiUrl("/ass/community/new/circle/updateCirclePictureUrl.json");
		JSONObject jPara = new JSONObject();
		try {
			jPara.put("img", pic);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		AvatarLoadCallback cb = new AvatarLoadCallback(this, this, pic);
		HttpClient.request(path, jPara, cb, true, false, true);
	}

	@Override
	public void onPermissionGranted(int number) {
	}

	@Override
	public void onPermissionDenied(int number) {
	}

	@Override
	public void onPermissionRationale(int number) {
		// A rationale callback simply repeats the request for the same permission number.
		PermissionManager.getInstance().requestPermission(context, number);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the sync switch is handled.
		if (buttonView.getId() == syncSwitch.getId()) {
			if (syncToggleReady) {
				syncToggleReady = false;
				// The switch already shows the new state when this runs; setSyncState posts it to
				// the server.
				setSyncState(isChecked);
			} else {
				showToastText("暂时无法操作，请等待上次操作保存");
			}
		}

	}

	private void setSyncState(boolean isChecked) {
		String url = ServerConfig.toApiUrl("/ass/community/new/homePage/setSync.json");
		JSONObject jIsSync = new JSONObject();
		try {
			jIsSync.put("isSync", isChecked ? 1 : 0); // 1为同步，0为不同步
		} catch (JSONException e) {
			e.printStackTrace();
		}
		PraiseCallback cb = new PraiseCallback(this, this, isChecked);
		// Stored so onDestroy can cancel it; PraiseCallback receives the requested state.
		syncRequest = HttpClient.request(url, jIsSync, cb, true, false, true);
	}

	/**
	 * Inner class so it can read and update homePageInfo and the count views directly.
	 */
	private class TimelineChangeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null)
				return;

			String action = intent.getAction();

			if (action.equals("action_follow_change")) {
				int count = 0;
				// A missing isFollowed extra counts as a follow.
				boolean isfollowed = intent.getBooleanExtra("isFollowed", true);
				if (isfollowed) {
					// With no model the base is 0, so a follow shows 1 and an unfollow shows 0;
					// with 5 follows a follow gives 6, and an unfollow from 0 gives -1, clamped to
					// 0 below.
					count = (homePageInfo != null ? homePageInfo.getFocusNum() : 0) + 1;
				} else {
					count = (homePageInfo != null ? homePageInfo.getFocusNum() : 0) - 1;
				}
				if (count < 0) {
					count = 0;
				}
				if (homePageInfo != null) {
					homePageInfo.setFocusNum(count);
				}
				followCountView.setText(String.valueOf(count));

			} else if (action.equals("action_delete_timeline")) {
				// A timeline deletion lowers the getTotalRow count by one, floored at 0, and shows
				// it in the view refreshViews fills from the same value.
				int count = (homePageInfo != null ? homePageInfo.getTotalRow() : 0) - 1;
				if (count < 0) {
					count = 0;
				}
				if (homePageInfo != null) {
					homePageInfo.setTotalRow(count);
				}
				commonFriendsCountView.setText(String.valueOf(count));
			}
		}

	}

}
