/*
 * Loads the signed-in user's shop profile into a ShopEditModel, first from cached response text
 * and then from the server. It shows the name, logo, sign picture, contact status and announcement
 * status. Each row opens an editor, a picker, a preview, a QR code or a share sheet. The edit
 * screens return through onActivityResult with request codes 11 to 17, and their results update
 * the model and labels. A logo change goes through a camera or album pick, a square crop and a
 * local JPEG save, then uploads on a LogoUploadThread. showShopLogo and updateShopLogo apply and
 * persist the uploaded URL, and onDestroy cancels the thread and releases the QR dialog and
 * bitmap.
 */
package com.evsaza.bestface;

import com.evsaza.bestface.config.ServerConfig;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.evsaza.bestface.adapter.ShareGridAdapter;
import com.evsaza.bestface.config.FileUploader;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.model.InterfaceCacheData;
import com.evsaza.bestface.model.GoodsDetail;
import com.evsaza.bestface.model.ShopEditModel;
import com.evsaza.bestface.model.ShopInfoBean;
import com.evsaza.bestface.view.dialog.ActionSheet;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkImageView;
import com.evsaza.network.Cancellable;
import com.evsaza.net.LoadingDialog;
import com.evsaza.net.HttpClient;
import com.evsaza.utils.PermissionManager;
import com.evsaza.utils.file.FileUtils;
import com.evsaza.utils.image.ImageSaver;
import com.evsaza.utils.qrcode.encoder.QrCodeUtils;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑店铺信息界面的Activity类
 * 
 */
@Deprecated
public class EditShopInfoActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener,
		PermissionManager.PermissionCallback, EditShopLogoHandler.Screen {

	/**
	 * Starts empty, so a click before any load reads default values. loadShopInfo and the edit
	 * results fill it in.
	 */
	ShopEditModel shop = new ShopEditModel();
	/**
	 * Taken from the launching Intent. Preview, QR code and share read its URL, type and name
	 * without a null check.
	 */
	ShopInfoBean shopInfo;
	LPNetworkImageView shopProfileImage;
	private LPNetworkImageView shopSignImage;
	/**
	 * Kept so onDestroy can cancel it; each new upload replaces it.
	 */
	LogoUploadThread uploadThread;

	private TextView shopNameView;

	private TextView relateView;
	private TextView announceView;
	private View signLayout;
	/**
	 * At most one QR bitmap is kept; showQrCode recycles the previous one before encoding again.
	 */
	private Bitmap qrBitmap;
	private Dialog qrDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		shopInfo = (ShopInfoBean) getIntent().getSerializableExtra("shopInfo");

		setTitleText("公司信息");
		setContentView(R.layout.page_edit_shopifno);
		initViews();
	}

	private void initViews() {
		findViewById(R.id.shopNameLayout).setOnClickListener(this);
		findViewById(R.id.shopLogoLayout).setOnClickListener(this);
		findViewById(R.id.relateLayout).setOnClickListener(this);
		findViewById(R.id.shopAnnounceLayout).setOnClickListener(this);
		findViewById(R.id.guaranteeTradeLayout).setOnClickListener(this);
		findViewById(R.id.previewShopLayout).setOnClickListener(this);
		findViewById(R.id.qcodeShopLayout).setOnClickListener(this);
		findViewById(R.id.shareShopLayout).setOnClickListener(this);
		signLayout = findViewById(R.id.shopSignLayout);
		signLayout.setOnClickListener(this);

		shopNameView = (TextView) findViewById(R.id.textShopName);
		relateView = (TextView) findViewById(R.id.textRelate);
		announceView = (TextView) findViewById(R.id.textAnnounce);

		shopProfileImage = (LPNetworkImageView) findViewById(R.id.shopProfile);
		shopSignImage = (LPNetworkImageView) findViewById(R.id.shopSignImg);

		shopProfileImage.setDefaultDrawableRes(R.drawable.default_shop_profile);
		shopSignImage.setDefaultDrawableRes(R.drawable.default_shop_sign);

		// Cached response text gives an immediate display, and requestShopInfo then fetches fresh
		// data. With an empty cache, loadShopInfo does nothing and the labels keep their layout
		// defaults.
		loadShopInfo(InterfaceCacheData.getShopInfo(LPApplicationLike.getUserName()));
		requestShopInfo();
	}

	private void showLogoPicker() {
		ActionSheet.ActionSheetBuilder builder = new ActionSheet.ActionSheetBuilder(EditShopInfoActivity.this, 1);

		builder.setItems(new String[] { getString(R.string.take_photo), getString(R.string.album) })
				.setCancelText(R.string.btn_cancel).setListener(new EditShopInfoPhotoSourceListener(this));
		ActionSheet mActionSheet = builder.build();
		mActionSheet.show();
	}

	final void takePhoto() {
		// Same fixed temp file that the request-code-13 branch of onActivityResult reads back
		// before cropping.
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		intent.putExtra(
				MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(FileUtils.getTempDir(getApplicationContext()),
						"lp_temp_shop_logo.jpg")));
		startActivityForResult(intent, 13);
	}

	/**
	 * Logo裁剪处理
	 * 
	 * @param uri
	 * @param outputSize
	 * @param requestCode
	 */
	private void cropImage(Uri uri, int outputSize, int requestCode) {
		try {
			// Requests a square crop of outputSize pixels per side, returned as a Bitmap under
			// "data" with request code 15.
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", outputSize);
			intent.putExtra("outputY", outputSize);
			intent.putExtra("return-data", true);
			startActivityForResult(intent, 15);
		} catch (ActivityNotFoundException e) {
			// With no cropper, camera (13) and album (14) images are scaled down directly; other
			// codes are dropped.
			if (requestCode == 13 || requestCode == 14) {
				saveCroppedLogo(uri, outputSize);
			}
		}
	}

	/**
	 * 保存裁剪后的图片
	 * 
	 * @param uri
	 * @param outputSize
	 */
	private void saveCroppedLogo(Uri uri, int outputSize) {
		File imgFile = FileUtils.getFileFromUri(this, uri);
		if (imgFile == null || imgFile.length() == 0) {
			showToastText("图片裁剪失败，请稍后重试");
		} else {
			Bitmap rawBitmap = ImageSaver.decodeFile(imgFile, outputSize);
			Bitmap resultBitmap = ImageSaver.scaleBitmap(rawBitmap, outputSize);
			// Recycles the raw bitmap only when scaleBitmap returned a different object, so
			// resultBitmap stays valid for saving.
			if (rawBitmap != null && !rawBitmap.isRecycled()
					&& rawBitmap != resultBitmap) {
				rawBitmap.recycle();
			}
			int degree = ImageSaver.readDegree(imgFile.getPath());
			// The timestamped name keeps each saved logo in its own file under lp_shop_logos.
			File saved = new File(FileUtils.getSubDir(getApplicationContext(),
					"lp_shop_logos"), "shop_logo_"
					+ System.currentTimeMillis() + ".jpg");
			ImageSaver.saveBitmap(resultBitmap, 80, 400, degree, saved);
			if (resultBitmap != null && !resultBitmap.isRecycled()) {
				resultBitmap.recycle();
			}

			GoodsDetail.GoodImage headImageInfo = new GoodsDetail.GoodImage();
			headImageInfo.url = FileUtils.toFileUrl(saved.getPath());

			startLogoUpload(headImageInfo);
		}
	}

	private void startLogoUpload(GoodsDetail.GoodImage headImageInfo) {
		String imagePath = headImageInfo.url;
		if (FileUtils.isLocalFile(imagePath)) {
			startUpload(imagePath);
		}
	}

	/**
	 * A static nested class keeps no hidden reference to the activity. Its only link is the
	 * activity field, which cancel clears.
	 */
	static class LogoUploadThread extends Thread implements Cancellable {

		EditShopInfoActivity activity;
		String imagePath;
		boolean cancelled;

		public LogoUploadThread(EditShopInfoActivity activity, String imagePath) {
			this.activity = activity;
			this.imagePath = imagePath;
		}

		@Override
		public void run() {
			// The field is read once into a local variable, so a cancel that lands between the
			// check and the call cannot cause a NullPointerException. A cancel before run starts
			// skips the upload entirely.
			EditShopInfoActivity current = activity;
			if (current != null) {
				// uploadLogoFile therefore runs on this worker thread, not on the main thread.
				current.uploadLogoFile(imagePath);
			}
		}

		@Override
		public void cancel() {
			activity = null;
			cancelled = true;
		}
	}

	Handler handler = new EditShopLogoHandler(this);

	private void startUpload(String imagePath) {
		uploadThread = new LogoUploadThread(this, imagePath);
		uploadThread.start();
		// The thread is started first and then handed to the loading dialog as a Cancellable.
		LoadingDialog.show(EditShopInfoActivity.this, null, uploadThread);
	}

	/**
	 * 文件上传
	 * 
	 * @param imagePath
	 *            上传文件路径
	 */
	public void uploadLogoFile(String imagePath) {
		File upFile = new File(FileUtils.toLocalPath(imagePath));
		// The session id is appended as a ";jsessionid=" path parameter so the upload belongs to
		// the logged-in session.
		String url = ServerConfig
				.toApiUrl("/ass/any/files/upload.json")
				+ ";jsessionid=" + LPApplicationLike.getSessionId();
		// The outcome goes to an EditShopInfoUploadCallback built with this activity; this method
		// does not dismiss the dialog.
		FileUploader.upload(upFile, url, null, new EditShopInfoUploadCallback(this));
	}

	@Override
	public void showShopLogo(String logoUrl) {
		shop.setLogoUrl(logoUrl);
		shopProfileImage.setImageUrl(logoUrl);
	}

	@Override
	public void updateShopLogo(final GoodsDetail.GoodImage headImageInfo) {
		String url = ServerConfig.toApiUrl("/ass/subbranch/updateShopLogo.json");
		JSONObject jsonObject = new JSONObject();
		try {
			// A JSONException is only printed, and the request is still sent with whatever fields
			// were added.
			jsonObject.put("shopNo", shop.getShopNo());
			jsonObject.put("shopLogoUrl", headImageInfo.url);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		HttpClient.request(url, jsonObject, new EditShopLogoUpdateCallback(this,
				this, headImageInfo), true, false, true);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int vid = v.getId();
		// Request code 11 links the name editor to the 11 branch of onActivityResult. An empty
		// shop id sends 0; a non-numeric one throws from parseLong.
		if (vid == R.id.shopNameLayout) {
			ModifyTextInfoActivity
					.launchShopNameEdit(this, shop.getName(), "", shop.getRank(),
							shop.getShopNo(), TextUtils.isEmpty(shop.getShopId()) ? 0 : Long.parseLong(shop.getShopId()),
							11);
		} else if (vid == R.id.shopLogoLayout) {
			showLogoPicker();
		} else if (vid == R.id.shopSignLayout) {
			ActivityLauncher.startForResult(this, SelectShopSignActivity.class,
					new Bundle(), 12);
		} else if (vid == R.id.relateLayout) {
			// The current contact and location are passed in so the editor starts from them; its
			// result comes back as 16.
			Bundle bundle = new Bundle();
			bundle.putString("shop_phone", shop.getCell());
			bundle.putString("shop_address", shop.getAddress());
			bundle.putString("shop_no", shop.getShopNo());
			bundle.putDouble("address_latitude", shop.getLatitude());
			bundle.putDouble("address_longitude", shop.getLongitude());
			bundle.putString("address_area", shop.getAreaName());
			ActivityLauncher.startForResult(this, EditShopRelateActivity.class, bundle,
					16);
		} else if (vid == R.id.shopAnnounceLayout) {
			// The announcement text and visibility go to the editor, which returns under 17.
			Bundle bundle = new Bundle();
			bundle.putString("announce_content",
					shop.getNoticeContent());
			bundle.putBoolean("announce_is_show",
					shop.isNoticeShown());
			ActivityLauncher.startForResult(this, EditShopAnnounceActivity.class, bundle,
					17);
		} else if (vid == R.id.guaranteeTradeLayout) {
			ActivityLauncher.start(this, GuaranreeTradeActivity.class);
		} else if (vid == R.id.previewShopLayout) {
			// For shop type 1 the preview receives -1L instead of the shop id.
			if (shopInfo.getShopType() == 1) {
				WebViewActivity.openPreviewShop(EditShopInfoActivity.this, null,
						shopInfo.getShopUrl(),
						true, -1L);
			} else {
				WebViewActivity.openPreviewShop(EditShopInfoActivity.this, null,
						shopInfo.getShopUrl(),
						true, shopInfo.getShopId());
			}
		} else if (vid == R.id.qcodeShopLayout) {
			showQrCode();
		} else if (vid == R.id.shareShopLayout) {
			showShareDialog();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling clears the thread's reference to this activity, so an upload that has not
		// started yet is skipped.
		if (uploadThread != null) {
			uploadThread.cancel();
		}
		if (qrDialog != null) {
			qrDialog.dismiss();
			qrDialog = null;
		}
		if (qrBitmap != null) {
			qrBitmap.recycle();
			qrBitmap = null;
		}
	}

	final void showQrCode() {
		// Frees the previous QR bitmap before a new one replaces it.
		if (qrBitmap != null) {
			qrBitmap.recycle();
			qrBitmap = null;
		}

		try {
			int size = getResources().getDimensionPixelSize(
					R.dimen.common_sw320dp_of_250);
			// Encodes the shop URL, made absolute by toResourceUrl, as a square bitmap whose side
			// comes from a dimension resource.
			qrBitmap = QrCodeUtils.createQrCode(ServerConfig.toResourceUrl(shopInfo
					.getShopUrl()), size, size);
		} catch (com.google.zxing.WriterException e) {
			e.printStackTrace();
			return;
		}

		String title = "扫一扫上面的二维码，访问我的公司 ";
		qrDialog = AppUtils.showQrCodeDialog(this, qrBitmap, title, new EditShopInfoQrSaveListener(this));
	}

	/**
	 * 保存二维码图片
	 */
	public void saveQrImage() {
		// Writes a timestamp-named JPEG to the Images directory. It expects qrBitmap and qrDialog
		// to be set, which holds only while the dialog from showQrCode is open. Afterwards both
		// are null, so another save needs showQrCode to run again.
		ImageSaver.saveBitmap(this, qrBitmap, FileUtils.getDirPath("Images"),
				System.currentTimeMillis() + ".jpg", true);
		showToastText("图片已保存至\"[根目录]/BestFace/Images\"文件夹");
		qrBitmap.recycle();
		qrBitmap = null;
		qrDialog.dismiss();
		qrDialog = null;
	}

	private void showShareDialog() {
		String shareItemUrl = shopInfo.getShopUrl();
		// The note and the text both read the same string resource.
		String shareNote = getResources().getString(R.string.shops_share_str);
		String shareTitle = shopInfo.getShopName();
		String shareText = getResources().getString(R.string.shops_share_str);

		ArrayList<ShareGridAdapter.ShareItem> items = new ArrayList<ShareGridAdapter.ShareItem>();
		items.add(new ShareGridAdapter.ShareItem("微信好友",
				R.drawable.share_to_wechat_friends));
		items.add(new ShareGridAdapter.ShareItem("朋友圈",
				R.drawable.share_to_wechat_friends_circle));
		items.add(new ShareGridAdapter.ShareItem("刷脸好友",
				R.drawable.share_to_shualian_friends));
		items.add(new ShareGridAdapter.ShareItem("复制链接",
				R.drawable.share_for_copy_link));
		items.add(new ShareGridAdapter.ShareItem("二维码",
				R.drawable.share_erweima));

		ShareGridAdapter shareList = new ShareGridAdapter(items);

		ActionSheet.ActionSheetBuilder builder = new ActionSheet.ActionSheetBuilder(EditShopInfoActivity.this, 2);

		// Five items in four columns lay out as one full row and one item on a second row.
		builder.setAdapter(shareList).setColumnCount(4).setTitle("分享到")
				.setCancelText(R.string.btn_cancel).setListener(new EditShopInfoShareListener(this,
						shareItemUrl, shareTitle, shareText, shareNote));
		ActionSheet mActionSheet = builder.build();
		mActionSheet.show();
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			// Only this branch checks data for null. The 14, 15, 12, 16 and 17 branches call
			// methods on data directly and need a non-null Intent.
			if (requestCode == 11
					&& null != data) {
				String shopName = data.getStringExtra("newShopName");
				shop.setName(shopName);
				shopNameView.setText(TextUtils.isEmpty(shopName) ? "未设置"
						: shopName);
			} else if (requestCode == 13) {
				// The camera result rebuilds the temp file path and crops it to 150 x 150.
				cropImage(
						Uri.fromFile(new File(FileUtils
								.getTempDir(getApplicationContext()),
								"lp_temp_shop_logo.jpg")), 150, requestCode);
			} else if (requestCode == 14) {
				cropImage(data.getData(), 150, requestCode);
			} else if (requestCode == 15) {
				// This is the crop result: the Bitmap from extras "data" is saved with rotation 0
				// and then uploaded.
				Bundle extra = data.getExtras();
				if (extra != null) {
					Bitmap bitmap = (Bitmap) extra.getParcelable("data");
					File saved = new File(FileUtils.getSubDir(
							getApplicationContext(), "lp_shop_logos"),
							"shop_logo_" + System.currentTimeMillis()
									+ ".jpg");
					ImageSaver.saveBitmap(bitmap, 80, 400, 0, saved);
					if (bitmap != null && !bitmap.isRecycled()) {
						bitmap.recycle();
					}

					GoodsDetail.GoodImage headImageInfo = new GoodsDetail.GoodImage();
					headImageInfo.url = FileUtils.toFileUrl(saved.getPath());
					startLogoUpload(headImageInfo);

				}
			} else if (requestCode == 12) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					// Only the image view changes here; the model's sign picture URL is left as it
					// was.
					String picUrl = extras.getString("picUrl");
					shopSignImage.setImageUrl(ServerConfig
							.toResourceUrl(picUrl));
				}
			} else if (requestCode == 16) {
				// The label switches to "已设置" as soon as the editor returns OK, even when it sends
				// no extras.
				relateView.setText("已设置");
				Bundle bundle = data.getExtras();
				if (null != bundle) {
					// Missing keys come back as 0.0 for the coordinates and null for the strings.
					shop.setLatitude(bundle.getDouble("address_latitude"));
					shop.setLongitude(bundle.getDouble("address_longitude"));
					shop.setCell(bundle.getString("shop_phone"));
					shop.setAddress(
							bundle.getString("shop_address"));
					shop.setAreaName(bundle.getString("address_area"));
				}
			} else if (requestCode == 17) {
				Bundle bundle = data.getExtras();
				if (null != bundle) {
					// The label follows the returned flag: "已开启" when true and "未开启" otherwise.
					shop.setNoticeContent(bundle.getString("announce_content"));
					shop.setNoticeShown(bundle.getBoolean("announce_is_show"));
					announceView.setText(shop.isNoticeShown() ? "已开启"
							: "未开启");
				}
			}
		}
	}

	/*****************************************************************************
	 * http request
	 *****************************************************************************/

	private void requestShopInfo() {
		String url = ServerConfig.toApiUrl("/ass/shop/info.json");
		HttpClient.request(url, new JSONObject(), new EditShopInfoRequestCallback(this, this),
				true, false, true);
	}

	void loadShopInfo(String responseText) {
		if (!TextUtils.isEmpty(responseText)) {
			try {
				// Expects {"data":{"shop":{...}}}. A missing "data" or "shop" throws before any
				// field is set, so the model and views stay as they were.
				JSONObject data = new JSONObject(responseText).getJSONObject("data");
				JSONObject shopJson = data.getJSONObject("shop");

				// optString and optInt return "" and 0 for absent keys, so missing fields
				// overwrite earlier values instead of keeping them.
				shop.setCell(shopJson.optString("cell"));
				shop.setDefaultSignPic(shopJson.optInt("isDefaultSignPic"));
				// Any non-zero recruitButton value counts as true.
				shop.setRecruitButton(shopJson.optInt("recruitButton") != 0);
				if (shop.getDefaultSignPic() == 1) {
					shop.setSignPicUrl(ServerConfig.toResourceUrl(shopJson.optString("zoomSignPic")));
				} else {
					shop.setSignPicUrl(ServerConfig.toResourceUrl(shopJson.optString("zoomSignPic")));
				}
				shop.setLogoUrl(ServerConfig.toResourceUrl(shopJson.optString("shopLogoUrl")));
				shop.setName(shopJson.optString("name"));
				shop.setShopNo(shopJson.optString("no"));
				// The rank is always set to 1 here, whatever the response holds.
				shop.setRank(1);

				shop.setNoticeContent(data.optString("noticeContent"));
				shop.setNoticeShown(data.optInt("isNotice") != 0);
				// The location block is optional; without it, address, coordinates and area keep
				// their previous values. A missing lat or lng gives NaN from optDouble.
				JSONObject shopLocationJson = data.optJSONObject("shopLocation");
				if (shopLocationJson != null) {
					shop.setAddress(shopLocationJson.optString("address"));
					shop.setLatitude(shopLocationJson.optDouble("lat"));
					shop.setLongitude(shopLocationJson.optDouble("lng"));
					shop.setAreaName(shopLocationJson.optString("areaName"));
				}
				shop.setShowSignPic(data.optBoolean("isShowSignPic"));

				// Views refresh only after the whole parse succeeds.
				refreshViews();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private void refreshViews() {
		shopNameView.setText(TextUtils.isEmpty(shop.getName()) ? "未设置" : shop.getName());
		shopProfileImage.setImageUrl(shop.getLogoUrl());

		// Shows "已设置" only when both address and phone are non-empty. For example, an address with
		// an empty cell still shows "设置地址/联系方式".
		boolean isSetRelate = !TextUtils.isEmpty(shop.getAddress())
				&& !TextUtils.isEmpty(shop.getCell());
		relateView.setText(isSetRelate ? "已设置" : "设置地址/联系方式");

		// When the flag is false, the whole sign row is hidden rather than left empty.
		if (shop.isShowSignPic()) {
			signLayout.setVisibility(View.VISIBLE);
			shopSignImage.setImageUrl(shop.getSignPicUrl());
		} else {
			signLayout.setVisibility(View.GONE);
		}
		announceView.setText(shop.isNoticeShown() ? "已开启" : "未开启");
	}

	@Override
	public void onPermissionGranted(int requestCode) {
		// The request code is ignored; any grant opens the camera.
		takePhoto();
	}

	@Override
	public void onPermissionDenied(int requestCode) {
	}

	@Override
	public void onPermissionRationale(int requestCode) {
		// When a rationale is needed, PermissionManager shows its settings prompt for this request
		// code.
		PermissionManager photoPicker = PermissionManager.getInstance();
		photoPicker.showPermissionSettings(this, requestCode);
	}
}
