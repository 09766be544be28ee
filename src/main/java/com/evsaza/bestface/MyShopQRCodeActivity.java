/*
 * Shows a QR code for a shop or for one of its branches, and lets the user switch the
 * recruit-friends feature on or off. onCreate binds the views, then readIntentData reads the shop
 * identity from the intent extras, starts loading the recruit state from the server, applies the
 * cached state to the switch and encodes a download link with a role marker into the QR bitmap.
 * Switch changes go through onCheckedChanged, which drops changes made by code and blocks
 * overlapping saves before updateRecruitState posts the new value. The share button opens a
 * three-option sheet, and a granted permission saves the QR image to storage.
 */
package com.evsaza.bestface;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.evsaza.net.HttpClient;
import com.evsaza.bestface.adapter.ShareGridAdapter;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.model.InterfaceCacheData;
import com.evsaza.bestface.view.dialog.ActionSheet;
import com.evsaza.bestface.view.switchbutton.SwitchButton;
import com.evsaza.utils.PermissionManager;
import com.evsaza.utils.file.FileUtils;
import com.evsaza.utils.image.ImageSaver;
import com.evsaza.utils.qrcode.encoder.QrCodeUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MyShopQRCodeActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener,
		PermissionManager.PermissionCallback {
	private String shopId;
	private Long subBranchId;
	String shopName;
	private int role;// 1:平台
						// 2:分支

	String shopUrl = null;
	/**
	 * Static, so the last generated code is shared by every instance of this activity;
	 * readIntentData replaces it and saveQrCodeImage reads it.
	 */
	private static Bitmap qrCodeBitmap;// 二维码图
	private ImageView qrCodeView;// 二维码图显示
	String logoUrl = null;

	/**
	 * Holds only the most recent request; loadRecruitState cancels it before replacing it, and
	 * onDestroy cancels whatever is still running.
	 */
	private com.android.volley.Request<?> request;// 任务

	private View shareLayout;// 分享view

	private View qrCodeLayout;// 二维码view	

	SwitchButton agentSwitch;// 招好友按钮

	/**
	 * Cleared when an update request starts and not set back in this class, so while it is false
	 * each user toggle only produces the waiting toast.
	 */
	boolean allowUpdate = true;// 能否更新状态
	boolean revertPending = false;// 复原中
	boolean recruitOpen = false;// 开启招好友
	/**
	 * Set in readIntentData so that the setChecked call there is not sent to the server as a user
	 * change.
	 */
	private boolean skipNextToggle = true;// 下一次跳过点击

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.page_myshop_qrcode);
		setTitleTextById(R.string.page_shop_qr_code);
		setRightTitleText("使用说明");
		setRightTitleListener(this);

		isAppInForeground();
		readIntentData();
	}

	/**
	 * Only looks up the views and registers this activity as listener for the share area and the
	 * switch; it must run before readIntentData, which uses these views.
	 */
	private void isAppInForeground() {
		qrCodeView = (ImageView) findViewById(R.id.qrcode);

		shareLayout = findViewById(R.id.share_layout);
		shareLayout.setOnClickListener(this);

		qrCodeLayout = findViewById(R.id.qrcode_layout);

		agentSwitch = (SwitchButton) findViewById(R.id.agentSwitchBtn);
		agentSwitch.setOnCheckedChangeListener(this);
	}

	private void readIntentData() {
		Bundle b = getIntent().getExtras();
		// Without extras there is nothing to identify the shop, so the activity closes before any
		// view is filled or any request is sent.
		if (b == null) {
			finish();
			return;
		}

		shopId = b.getString("shopId");
		// getLong returns 0 when the key is missing, so a platform intent without a branch id
		// still yields a non-null subBranchId.
		subBranchId = b.getLong("subBranchId");
		shopName = b.getString("shopName");
		role = b.getInt("role");
		logoUrl = b.getString("shopLogoUrl");

		// Runs after role and subBranchId are read, because both select the endpoint and the
		// request body.
		loadRecruitState();// 加载招好友状态

		// 缓存的招好友状态
		if (role == 2) {
			recruitOpen = InterfaceCacheData.getIsOpenBFResruit(LPApplicationLike.getUserName());
		} else {
			recruitOpen = InterfaceCacheData.getIsOpenPResruit(LPApplicationLike.getUserName());
		}
		// setChecked on an unchanged value is expected not to notify, so the skip flag is armed
		// only when the cached value differs, and the single callback it causes is swallowed
		// instead of saved.
		skipNextToggle = agentSwitch.isChecked() != recruitOpen;
		agentSwitch.setChecked(recruitOpen);

		// 二维码内容
		String base = getString(R.string.download_url);
		// Example: role 1 with shopId "12" gives download_url + "?hbr:12"; a branch with id 7
		// gives download_url + "?bbr:7".
		String text = base + "?";
		String mark = "";
		if (role == 1) {
			mark = "hbr:";// 平台
		} else {
			mark = "bbr:";// 分支
		}
		text += mark;

		if (role == 1) {
			text += shopId;
			shopUrl = ServerConfig.getWapRoot() + "/wap/" + shopId + "/any/subbranch/new.htm";
		} else {
			text += subBranchId;// 分支端id

			// Branch share links are built from the user's note field; when it is empty shopUrl
			// stays null.
			if (!TextUtils.isEmpty(LPApplicationLike.getInstance().getUserInfo().getNote())) {
				shopUrl = LPApplicationLike.getInstance().getUserInfo().getNote() + "/any/subbranch/new.htm?subbranchId=" + subBranchId;
			} else {
				shopUrl = null;
			}

		}

		try {
			// The same pixel size is used for width and height. On a WriterException the layout is
			// not made visible and the error is only printed.
			int w = getResources().getDimensionPixelSize(R.dimen.dp_750_520);
			qrCodeBitmap = QrCodeUtils.createQrCode(text, w, w);
			qrCodeView.setImageBitmap(qrCodeBitmap);
			qrCodeLayout.setVisibility(View.VISIBLE);
		} catch (com.google.zxing.WriterException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (buttonView.getId() == agentSwitch.getId()) {
			// Consumes the one change caused by the setChecked in readIntentData.
			if (skipNextToggle) {
				skipNextToggle = false;
				return;
			}
			// A pending revert marks one change that is not the user's; it is consumed without a
			// request.
			if (revertPending) {
				revertPending = false;
				return;
			}

			if (allowUpdate) {
				allowUpdate = false;
				updateRecruitState(isChecked);
			} else {
				showToastText("暂时无法操作，请等待上次操作保存");
			}
		}
	}

	/** 更新招好友按钮状态 */
	void updateRecruitState(boolean isChecked) {
		// The branch role posts isOpen with the branch id; every other role posts recruitButton
		// alone, each as 1 or 0. ShopQRCodeSwitchCallback receives the activity and the requested
		// value.
		String url = ServerConfig.toApiUrl("/ass/shop/recruitButton/edit.json");
		if (role == 2) {
			url = ServerConfig.toApiUrl("/ass/subbranch/recruit/edit.json");
		}
		JSONObject param = new JSONObject();
		try {
			if (role == 2) {
				param.put("isOpen", isChecked ? 1 : 0);
				param.put("id", subBranchId);
			} else {
				param.put("recruitButton", isChecked ? 1 : 0);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		request = HttpClient.request(url, param, new ShopQRCodeSwitchCallback(this, this, isChecked), true, false, true);
	}

	/** 缓存招好友开关状态 */
	void cacheRecruitState(boolean isOpen) {
		// Writes the platform key only for role 1 and the branch key otherwise.
		if (role == 1) {
			InterfaceCacheData.saveIsOpenPResruit(LPApplicationLike.getUserName(), isOpen);
		} else {
			InterfaceCacheData.saveIsOpenBFResruit(LPApplicationLike.getUserName(), isOpen);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (request != null && !request.isCanceled()) {
			request.cancel();
		}

	}

	/** 加载招好友按钮状态 */
	private void loadRecruitState() {
		// Cancels the previous request first, since the request field holds only one at a time.
		if (request != null && !request.isCanceled()) {
			request.cancel();
		}

		// The platform endpoint gets an empty body; only the branch lookup sends the branch id.
		String url = ServerConfig.toApiUrl("/ass/shop/recruitButton.json");
		JSONObject param = new JSONObject();
		try {
			if (role == 2) {
				url = ServerConfig.toApiUrl("/ass/subbranch/recruit/find.json");
				param.put("id", subBranchId);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		request = HttpClient.request(url, param, new ShopQRCodeStatusCallback(this, this), true, false, true);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.share_layout:
			// 分享二维码
			ArrayList<ShareGridAdapter.ShareItem> shareItems = new ArrayList<ShareGridAdapter.ShareItem>();
			shareItems.add(new ShareGridAdapter.ShareItem(getResources().getString(R.string.weixin_friends), R.drawable.share_to_wechat_friends));
			shareItems.add(new ShareGridAdapter.ShareItem(getResources().getString(R.string.bestface_friends), R.drawable.share_to_shualian_friends));
			shareItems.add(new ShareGridAdapter.ShareItem(getResources().getString(R.string.save_picture), R.drawable.share_for_save_photo));
			ShareGridAdapter adapter = new ShareGridAdapter(shareItems);
			// Three items in three columns; the chosen item is handled by ShopQRCodeShareListener.
			ActionSheet.ActionSheetBuilder actionSheetBuilder = new ActionSheet.ActionSheetBuilder(this, 2);
			actionSheetBuilder.setAdapter(adapter).setColumnCount(3).setCancelText(R.string.btn_cancel).setListener(new ShopQRCodeShareListener(this));
			actionSheetBuilder.build().show();
			break;
		case R.id.right_title_text_btn:
			WebViewActivity.open(context, "使用说明", "http://m.shop.example/app/recruit.html", false);
			break;
		default:
			break;
		}
	}

	/**
	 * 保存二维码图片
	 */
	final void saveQrCodeImage() {
		// Saves a scaled copy of the static bitmap as a JPEG named by the current millisecond, so
		// repeated saves get distinct file names.
		Bitmap bitmap = ImageSaver.scaleBitmap(qrCodeBitmap, 120);
		ImageSaver.saveBitmap(context, bitmap, FileUtils.getDirPath("Images"), System.currentTimeMillis() + ".jpg", true);
		Toast.makeText(context, "图片已保存至\"[根目录]/BestFace/Images\"文件夹", Toast.LENGTH_LONG).show();
	}

	@Override
	public void onPermissionGranted(int requestCode) {
		// Runs once the storage permission is granted; a denial does nothing, and a rationale
		// request opens the permission settings.
		saveQrCodeImage();
	}

	@Override
	public void onPermissionDenied(int requestCode) {
		
	}

	@Override
	public void onPermissionRationale(int requestCode) {
		PermissionManager.getInstance().showPermissionSettings(context, requestCode);
	}
	
}
