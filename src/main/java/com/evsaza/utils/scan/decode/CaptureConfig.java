/*
 * Holds the settings and callbacks shared by ScanManager, CaptureHandler and DecodeHandler.
 * Callers outside the package fill it through the public setters, and only classes inside the
 * package read the values. ScanManager sets the result handler to the CaptureHandler it creates.
 */
package com.evsaza.utils.scan.decode;

import android.app.Activity;
import android.os.Handler;

public class CaptureConfig {
	private Activity activity;
	private Handler resultHandler;
	private ResultCallback captureHandler;
	/**
	 * left, top, width and height form the crop rectangle that DecodeHandler applies to the
	 * rotated frame. ZXing rejects a rectangle that does not fit inside that frame.
	 */
	private int left;
	private int top;
	private int width;
	private int height;
	private boolean saveImage;

	Handler getResultHandler() {
		return resultHandler;
	}

	void setResultHandler(Handler resultHandler) {
		this.resultHandler = resultHandler;
	}

	ResultCallback getCaptureHandler() {
		return captureHandler;
	}

	public void setCaptureHandler(ResultCallback captureHandler) {
		this.captureHandler = captureHandler;
	}

	int getLeft() {
		return left;
	}

	public void setLeft(int left) {
		this.left = left;
	}

	int getTop() {
		return top;
	}

	public void setTop(int top) {
		this.top = top;
	}

	int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	boolean isSaveImage() {
		return saveImage;
	}

	public void setSaveImage(boolean saveImage) {
		this.saveImage = saveImage;
	}

	Activity getActivity() {
		return activity;
	}

	/**
	 * Receives the decoded text when CaptureHandler handles a successful result.
	 */
	public static interface ResultCallback {
		void onResult(String result);
	}
}
