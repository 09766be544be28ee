/*
 * Shows the string passed in the "qrcodeStr" extra as a large QR code on a full-brightness window
 * and lets the user save it as an image. onCreate sets the brightness and then calls loadQrcode,
 * which wires the click listeners and renders the bitmap into qrcodeBitmap. A click on the save
 * button calls isAppInForeground at once if permission 105 is already held. Otherwise it registers
 * this activity as the PermissionManager callback and requests it, and onPermissionGranted resumes
 * the same call, which writes the bitmap and closes the screen.
 */
package com.evsaza.bestface;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.zxing.WriterException;
import com.evsaza.utils.PermissionManager;
import com.evsaza.utils.PermissionManager.PermissionCallback;
import com.evsaza.utils.file.FileUtils;
import com.evsaza.utils.image.ImageSaver;
import com.evsaza.utils.qrcode.encoder.QrCodeUtils;

public class CheckoutBiggerQrcodeActivity extends FundmentalActivity implements View.OnClickListener,PermissionCallback {
	private ImageView imgBigQrcode;
	private String qrcodeStr;
	private Bitmap qrcodeBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_bigger_checkout_qrcode);
		qrcodeStr = getIntent().getStringExtra("qrcodeStr");

		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// Sets this window's brightness to full while the activity is shown, without changing the
		// system setting.
		params.screenBrightness = 1f;
		window.setAttributes(params);

		loadQrcode();
	}

	private void loadQrcode() {
		imgBigQrcode = (ImageView) findViewById(R.id.img_big_qrcode);
		imgBigQrcode.setOnClickListener(this);
		findViewById(R.id.btn_save_big_checkout_qrcode).setOnClickListener(this);
		int imgSize = getResources().getDimensionPixelSize(R.dimen.common_sw320dp_of_250);
		try {
			// The bitmap is a square whose side is the common_sw320dp_of_250 dimension in pixels.
			// On WriterException only the stack trace is printed and qrcodeBitmap stays null.
			qrcodeBitmap = QrCodeUtils.createQrCode(qrcodeStr, imgSize, imgSize, 0);
			imgBigQrcode.setImageBitmap(qrcodeBitmap);
			imgBigQrcode.setVisibility(View.VISIBLE);
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_save_big_checkout_qrcode) {
			//先申请写数据的权限
			if (PermissionManager.getInstance().hasPermission(context, 105)) {
				isAppInForeground();
			} else {
				PermissionManager.getInstance().setCallback(this);
				PermissionManager.getInstance().requestPermission(this, 105);
			}
		}
	}

	@Override
	public void onPermissionGranted(int requestCode) {
		isAppInForeground();
	}

	@Override
	public void onPermissionDenied(int requestCode) {

	}

	@Override
	public void onPermissionRationale(int requestCode) {
		PermissionManager.getInstance().showPermissionSettings(context,requestCode);
	}

	private void isAppInForeground() {
		// Covers a failed encoding in loadQrcode: nothing is saved, no toast appears and the
		// screen stays open.
		if (qrcodeBitmap == null) {
			return;
		}
		String dir = FileUtils.getDirPath("Images");
		// Naming the file after the current time in milliseconds keeps successive saves from
		// overwriting each other.
		ImageSaver.saveBitmap(context, qrcodeBitmap, dir, System.currentTimeMillis() + ".jpg", true);
		showToastText("二维码已保存至\"[根目录]/BestFace/Images\"文件夹");
		// Closes the screen only after a save, so the user goes back to the caller once the image
		// is written.
		finish();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
