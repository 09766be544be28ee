package com.zbar.lib.decode;

import android.os.Handler;
import android.os.Looper;

import com.evsaza.utils.scan.decode.CaptureConfig;
import com.evsaza.utils.scan.decode.ScanManager;
import com.zbar.lib.QRCodeScanActivity;

/**
 * 扫码界面的扫描循环：按界面的裁剪区域逐帧解码，解码结果交给界面的 handleResult
 */
public final class ScanHandler extends Handler implements CaptureConfig.ResultCallback {

	private final QRCodeScanActivity activity;

	public ScanHandler(QRCodeScanActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
		CaptureConfig config = new CaptureConfig();
		config.setLeft(activity.getCropLeft());
		config.setTop(activity.getCropTop());
		config.setWidth(activity.getCropWidth());
		config.setHeight(activity.getCropHeight());
		config.setCaptureHandler(this);
		ScanManager.getInstance().setConfig(config);
		ScanManager.getInstance().start();
	}

	@Override
	public void onResult(String result) {
		activity.handleResult(result);
	}

	/**
	 * 停止扫描并释放配置，下次扫描重新按裁剪区域开始
	 */
	public void stop() {
		ScanManager.getInstance().stop();
		ScanManager.getInstance().release();
	}
}
