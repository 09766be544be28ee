/*
 * Single shared entry point for scanning. setConfig stores settings once, start creates a
 * CaptureHandler and makes it the result handler, and stop quits it. release clears the config,
 * shuts down the activity timer and drops the instance, so the next getInstance builds a new one.
 * decodeFile and decodeBitmap decode still images with a QR-only reader.
 */
package com.evsaza.utils.scan.decode;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.evsaza.utils.file.FileUtils;
import com.evsaza.utils.image.ImageSaver;

import com.zbar.lib.decode.CaptureController;

import java.io.File;
import java.util.Hashtable;

public class ScanManager {
	private CaptureHandler captureHandler;
	private CaptureConfig config;
	private CaptureController activityTimer;

	CaptureController getActivityTimer() {
		return activityTimer;
	}

	private static ScanManager instance;

	public synchronized static ScanManager getInstance() {
		if (instance == null) {
			instance = new ScanManager();
		}
		return instance;
	}

	public void setConfig(CaptureConfig config) {
		// Only the first config is kept; another one can be set only after release clears it.
		if (this.config == null) {
			this.config = config;
		}
	}

	public void start() {
		// Calling start again while a handler exists does nothing; stop must run first.
		if (captureHandler == null) {
			if (config != null) {
				captureHandler = new CaptureHandler(config);
				config.setResultHandler(captureHandler);
				if (activityTimer == null && config.getActivity() != null) {
					activityTimer = new CaptureController(config.getActivity());
				}
			}
		}
	}

	public void stop() {
		if (captureHandler != null) {
			captureHandler.quit();
			captureHandler = null;
		}
	}

	/**
	 * Only config, the timer and the singleton are cleared here; a running capture handler is left
	 * as is, so stop is what halts scanning.
	 */
	public void release() {
		this.config = null;
		if (activityTimer != null) {
			activityTimer.shutdown();
			activityTimer = null;
		}

		instance = null;
	}

	/**
	 * 解析图片二维码
	 */
	public String decodeFile(File image) {
		String result = null;
		// Returns null for a null file, a path not judged to be an image, or a bitmap that cannot
		// be loaded.
		if (image != null && FileUtils.isImageFile(image.getPath())) {
			Bitmap mBitmap = ImageSaver.decodeFile(image, 400);
			if (mBitmap != null) {
				result = decodeBitmap(mBitmap);
			}
		}
		return result;
	}

	public String decodeBitmap(Bitmap priorityImage) {
		String result = null;
		if (priorityImage == null) {
			return result;
		}

		Hashtable<DecodeHintType, String> hints = new Hashtable<DecodeHintType, String>();
		hints.put(DecodeHintType.CHARACTER_SET, "utf-8"); // 设置二维码内容的编码

		int width = priorityImage.getWidth();
		int height = priorityImage.getHeight();
		// Needs one int per pixel, so a 1000x1000 bitmap takes a million ints.
		int[] pixels = new int[width * height];
		priorityImage.getPixels(pixels, 0, width, 0, 0, width, height);
		RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
		BinaryBitmap binaryBitmap = new BinaryBitmap(
				new HybridBinarizer(source));
		QRCodeReader reader = new QRCodeReader();
		Result rawResult = null;
		try {
			// Any of the three ZXing exceptions prints a trace and leaves the result null; only a
			// success counts as activity for the timer.
			rawResult = reader.decode(binaryBitmap, hints);
			if (rawResult == null) {
				return result;
			} else {
				if (activityTimer != null) {
					activityTimer.onActivity();
				}
				result = rawResult.getText();
			}
		} catch (NotFoundException e1) {
			e1.printStackTrace();
		} catch (ChecksumException e2) {
			e2.printStackTrace();
		} catch (FormatException e3) {
			e3.printStackTrace();
		}
		return result;
	}
}
