/*
 * Shows the name and logo of a Shop passed in through the launching Intent and lets the user
 * change both. Tapping the name opens a text editor, and its result updates the model and the
 * label. Tapping the logo offers camera or album, then a square crop, then a locally saved JPEG
 * that is uploaded on a background thread. Each step returns through onActivityResult, keyed by
 * request code: 1 for camera or name, 2 for album and 4 for crop. showShopLogo and updateShopLogo
 * are the overrides that apply a new logo URL on screen and send it to the server.
 */
package com.evsaza.bestface;

import com.evsaza.bestface.config.ServerConfig;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evsaza.bestface.model.GoodsDetail;
import com.evsaza.bestface.model.Shop;
import com.evsaza.bestface.view.dialog.ActionSheet;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkImageView;
import com.evsaza.net.LoadingDialog;
import com.evsaza.net.HttpClient;
import com.evsaza.utils.PermissionManager;
import com.evsaza.utils.file.FileUtils;
import com.evsaza.utils.image.ImageSaver;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑店铺信息界面的Activity类
 * 
 */
@Deprecated
public class EditShopActivity extends BaseActivity implements
		PermissionManager.PermissionCallback, EditShopLogoHandler.Screen {

	/**
	 * Set once from the Intent. initViews, onClick and the result callbacks use it without null
	 * checks, so the launching Intent must carry a Shop under "shop".
	 */
	Shop shop;
	LPNetworkImageView logoImage;
	private View editNameLayout;
	private View setLogoLayout;

	private TextView shopNameView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before initViews, which reads the shop. setContentView must also come before
		// initViews so findViewById can find the layout's views.
		loadShopFromIntent();
		setTitleText("公司信息");
		setContentView(R.layout.page_edit_shop);
		initViews();
	}

	private void loadShopFromIntent() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			// Stays null when the Intent has no extras at all.
			shop = (Shop) bundle.getSerializable("shop");
		}
	}

	private void initViews() {
		editNameLayout = findViewById(R.id.editShopNameLayout);
		setLogoLayout = findViewById(R.id.setShopLogoLayout);
		shopNameView = (TextView) findViewById(R.id.textShopName);
		logoImage = (LPNetworkImageView) findViewById(R.id.imgLogo);
		logoImage.setDefaultDrawableRes(R.drawable.default_shop_profile);
		logoImage.setImageUrl(shop.getLogoUrl());
		String shopName = shop.getName();
		// A null or empty name shows the "未设置" placeholder instead of a blank label.
		shopNameView.setText(TextUtils.isEmpty(shopName) ? "未设置" : shopName);

		// Both rows go to onClick, which tells them apart by comparing view ids.
		editNameLayout.setOnClickListener(this);
		setLogoLayout.setOnClickListener(this);
	}

	private void showLogoPicker() {
		ActionSheet.ActionSheetBuilder builder = new ActionSheet.ActionSheetBuilder(EditShopActivity.this, 1);

		builder.setItems(new String[] { getString(R.string.take_photo), getString(R.string.album) })
				.setCancelText(R.string.btn_cancel).setListener(new EditShopPhotoSourceListener(this));
		ActionSheet mActionSheet = builder.build();
		mActionSheet.show();
	}

	final void takePhoto() {
		// The camera writes the full photo to a fixed temp file. The request-code-1 branch of
		// onActivityResult rebuilds the same path to read it back.
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		intent.putExtra(
				MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(FileUtils.getTempDir(getApplicationContext()),
						"lp_temp_shop_logo.jpg")));
		startActivityForResult(intent, 1);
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
			// Asks any installed cropper for a square image (aspectX = aspectY = 1) of outputSize
			// by outputSize pixels, e.g. 150 x 150. Because return-data is true, the Bitmap comes
			// back in the result extras under "data", with request code 4.
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", outputSize);
			intent.putExtra("outputY", outputSize);
			intent.putExtra("return-data", true);
			startActivityForResult(intent, 4);
		} catch (ActivityNotFoundException e) {
			// With no cropper installed, camera (1) and album (2) images are scaled down directly
			// instead; any other code is dropped silently.
			if (requestCode == 1 || requestCode == 2) {
				saveShopLogo(uri, outputSize);
			}
		}
	}

	/**
	 * 保存裁剪后的图片
	 * 
	 * @param uri
	 * @param outputSize
	 */
	private void saveShopLogo(Uri uri, int outputSize) {
		File imgFile = FileUtils.getFileFromUri(this, uri);
		// A missing or zero-length file only shows a toast, and nothing is uploaded.
		if (imgFile == null || imgFile.length() == 0) {
			showToastText("图片裁剪失败，请稍后重试");
		} else {
			Bitmap rawBitmap = ImageSaver.decodeFile(imgFile, outputSize);
			Bitmap resultBitmap = ImageSaver.scaleBitmap(rawBitmap, outputSize);
			// scaleBitmap may return the same object it was given, so the raw bitmap is recycled
			// only when it is a different instance; otherwise resultBitmap would be unusable.
			if (rawBitmap != null && !rawBitmap.isRecycled()
					&& rawBitmap != resultBitmap) {
				rawBitmap.recycle();
			}
			// The rotation read from the source file is passed to saveBitmap. The cropped-bitmap
			// branch in onActivityResult passes 0 instead.
			int degree = ImageSaver.readDegree(imgFile.getPath());
			// The millisecond timestamp gives each saved logo its own file name in the
			// lp_shop_logos directory.
			File saved = new File(FileUtils.getSubDir(getApplicationContext(),
					"lp_shop_logos"), "shop_logo_"
					+ System.currentTimeMillis() + ".jpg");
			ImageSaver.saveBitmap(resultBitmap, 80, 400, degree, saved);
			if (resultBitmap != null && !resultBitmap.isRecycled()) {
				resultBitmap.recycle();
			}

			GoodsDetail.GoodImage headImageInfo = new GoodsDetail.GoodImage();
			// Stored as a file URL so that startLogoUpload's local-file check accepts it.
			headImageInfo.url = FileUtils.toFileUrl(saved.getPath());

			startLogoUpload(headImageInfo);
		}
	}

	private void startLogoUpload(GoodsDetail.GoodImage headImageInfo) {
		String imagePath = headImageInfo.url;
		// Only local paths start an upload; any other URL is ignored without feedback.
		if (FileUtils.isLocalFile(imagePath)) {
			uploadFile(imagePath, handler);
		}
	}

	/**
	 * Built with this activity when the object is constructed, and passed to every upload
	 * runnable.
	 */
	Handler handler = new EditShopLogoHandler(this);

	/**
	 * 文件上传
	 * 
	 * @param imagePath
	 *            上传文件路径
	 * @param handler
	 *            请求响应
	 */
	public void uploadFile(String imagePath, Handler handler) {
		// A null, empty or non-local path does nothing, and no dialog is shown.
		if (!TextUtils.isEmpty(imagePath) && FileUtils.isLocalFile(imagePath)) {
			File upFile = new File(FileUtils.toLocalPath(imagePath));
			// The session id is appended as a ";jsessionid=" path parameter, so the upload is sent
			// under the current login session.
			String url = ServerConfig
					.toApiUrl("/ass/any/files/upload.json")
					+ ";jsessionid=" + LPApplicationLike.getSessionId();

			// The loading dialog appears before the thread starts; nothing in this method
			// dismisses it.
			LoadingDialog.show(EditShopActivity.this, null, null);

			new Thread(new EditShopLogoUploadRunnable(this, handler, upFile, url)).start();
		}
	}

	@Override
	public void showShopLogo(String logoUrl) {
		// The model and the image view are updated together so they show the same URL.
		shop.setLogoUrl(logoUrl);
		logoImage.setImageUrl(logoUrl);
	}

	@Override
	public void updateShopLogo(final GoodsDetail.GoodImage headImageInfo) {
		String url = ServerConfig.toApiUrl("/ass/subbranch/updateShopLogo.json");
		JSONObject jsonObject = new JSONObject();
		try {
			// The body ties the new logo URL to this shop's number. A JSONException is only
			// printed, and the request is still sent with whatever fields were added.
			jsonObject.put("shopNo", shop.getShopNo());
			jsonObject.put("shopLogoUrl", headImageInfo.url);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		HttpClient.request(url, jsonObject, new EditShopLogoUpdateCallback(this,
				this, headImageInfo), true, false, true);
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK are ignored for every request code.
		if (resultCode == Activity.RESULT_OK) {
			try {
				// Request code 1 is shared by the name editor and the camera. An Intent carrying
				// "newShopName" is taken as a name result, and anything else as the camera result.
				if (requestCode == 1
						&& null != data && data.hasExtra("newShopName")) {
					String shopName = data.getStringExtra("newShopName");
					shop.setName(shopName);
					shopNameView.setText(TextUtils.isEmpty(shopName) ? "未设置"
							: shopName);
				} else if (requestCode == 1) {
					cropImage(
							Uri.fromFile(new File(FileUtils
									.getTempDir(getApplicationContext()),
									"lp_temp_shop_logo.jpg")), 150, requestCode);
				} else if (requestCode == 2) {
					// The album result carries the picked image's Uri as the Intent data, which is
					// assumed non-null here.
					cropImage(data.getData(), 150, requestCode);
				} else if (requestCode == 4) {
					// This is the crop result: the bitmap is read from extras "data" and saved
					// with rotation 0.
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
				}
			} catch (ActivityNotFoundException e) {
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int viewId = v.getId();
		if (viewId == editNameLayout.getId()) {
			String shopName = shop.getName();
			// An empty shop id sends 0. A non-numeric one makes parseLong throw
			// NumberFormatException. Request code 1 is what the name branch of onActivityResult
			// matches.
			ModifyTextInfoActivity.launchShopNameEdit(this, shopName, "",
					shop.getRank(), shop.getShopNo(),
					TextUtils.isEmpty(shop.getShopId()) ? 0 : Long.parseLong(shop.getShopId()),
					1);
		} else if (viewId == setLogoLayout.getId()) {
			showLogoPicker();
		}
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
		// When a rationale is needed, PermissionManager shows its settings prompt for the same
		// request code.
		PermissionManager photoPicker = PermissionManager.getInstance();
		photoPicker.showPermissionSettings(this, requestCode);
	}
}
