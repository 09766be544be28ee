/*
 * Renders the shop's payment QR code with the shop name and lets the user save the whole card as
 * an image. initViews reads the subtitle and brief of the user's first album when its type is 1,
 * shows the name if present and encodes a wap URL built from the brief. Saving needs a non-empty
 * userId and the permission for request code 104. When that permission is not yet held, this
 * activity becomes the PermissionManager callback and onPermissionGranted performs the save.
 */
package com.evsaza.bestface;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.model.UserProfile2;
import com.evsaza.utils.PermissionManager;
import com.evsaza.utils.PermissionManager.PermissionCallback;
import com.evsaza.utils.file.FileUtils;
import com.evsaza.utils.image.ImageSaver;
import com.evsaza.utils.qrcode.encoder.QrCodeUtils;

public class CheckoutQrcodeActivity extends BaseActivity implements PermissionCallback {

	private ImageView qrcodeImage;
	private TextView shopNameText;
	private View qrcodeLayout;

	private String userId;
	private String shopName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_checkout_qrcode);
		setTitleText("收款二维码");
		initViews();
	}

	private void initViews() {
		qrcodeImage = (ImageView) findViewById(R.id.img_qrcode_checkout);
		shopNameText = (TextView) findViewById(R.id.text_checkou_shop_name);
		qrcodeLayout = findViewById(R.id.layout_checkout_qrcode);
		findViewById(R.id.btn_save_checkout_qrcode).setOnClickListener(this);
		UserProfile2 mUserProfile = LPApplicationLike.getInstance().getUserInfo();
		// Only a type-1 first album supplies shopName and userId. Otherwise both stay null, the
		// name row is hidden and the save button shows the failure toast.
		if (null != mUserProfile && !mUserProfile.getAlbums().isEmpty()) {
			if(mUserProfile.getAlbums().get(0).getType()==1){
				shopName=mUserProfile.getAlbums().get(0).getSubtitle();
				userId=mUserProfile.getAlbums().get(0).getBrief();
			}
		}
		if (!TextUtils.isEmpty(shopName)) {
			shopNameText.setText(shopName);
			shopNameText.setVisibility(View.VISIBLE);
		} else {
			shopNameText.setVisibility(View.GONE);
		}
		int baseSize = getResources().getDimensionPixelSize(
				R.dimen.common_sw320dp_of_250);
		try {
			String urlStr = ServerConfig.toWapUrl("/wap/" + userId + "/payTransfer/toPrepare.htm");
			Bitmap bitmap = QrCodeUtils.createQrCode(urlStr,
					baseSize, baseSize, 0);
			qrcodeImage.setImageBitmap(bitmap);
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int viewId = v.getId();
		if (viewId == R.id.btn_save_checkout_qrcode) {
			//先申请写数据的权限
			if (TextUtils.isEmpty(userId)) {
				showToastText("二维码生成失败，请返回重试");
				return;
			}

			if (PermissionManager.getInstance().hasPermission(this, 104)) {
				saveQrcode();
			} else {
				PermissionManager.getInstance().setCallback(this);
				PermissionManager.getInstance().requestPermission(this, 104);
			}
		}
	}


	@Override
	public void onPermissionGranted(int requestCode) {
		saveQrcode();
	}

	@Override
	public void onPermissionDenied(int requestCode) {

	}

	@Override
	public void onPermissionRationale(int requestCode) {
		PermissionManager.getInstance().showPermissionSettings(context,requestCode);
	}

	private void saveQrcode() {
		// Captures qrcodeLayout through its drawing cache, so the saved image holds everything
		// drawn in that layout, including the shop name, not only the code. The cache is switched
		// off again right after the copy.
		qrcodeLayout.setDrawingCacheEnabled(true);
		Bitmap bitmap = Bitmap
				.createBitmap(qrcodeLayout.getDrawingCache());
		qrcodeLayout.setDrawingCacheEnabled(false);
		// A time-based name keeps repeated saves in separate files.
		String fileName = System.currentTimeMillis() + ".jpg";
		String dir = FileUtils.getDirPath("Images");
		ImageSaver.saveBitmap(context, bitmap, dir, fileName, true);
		showToastText("二维码已保存至\"[根目录]/BestFace/Images\"文件夹");
	}
}
