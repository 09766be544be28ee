/*
 * Drives the camera preview and decode loop on the thread that creates it, with message codes as
 * its protocol. It starts a DecodeThread and asks the camera to send frames to that thread's
 * handler as code 1. The decoder answers with 2 (text found) or 3 (nothing found), and code 6
 * repeats autofocus. After a success no further frame is requested until code 4 arrives, so each
 * result needs a restart before scanning goes on.
 */
package com.evsaza.utils.scan.decode;

import android.os.Handler;
import android.os.Message;

import com.zbar.lib.camera.CameraManager;

public final class CaptureHandler extends Handler {
	CaptureConfig config;
	DecodeThread decodeThread = null;
	private State state;

	public CaptureHandler(CaptureConfig config) {
		this.config = config;
		decodeThread = new DecodeThread(config);
		decodeThread.start();
		// Must be SUCCESS before restartPreview runs, because restartPreview does nothing in any
		// other state.
		state = State.SUCCESS;

		// Start ourselves capturing previews and decoding.
		CameraManager.get().startPreview();
		restartPreview();
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		// Leaves the state at SUCCESS, which stops the frame loop until code 4 restarts the
		// preview.
		case 2:
			state = CaptureHandler.State.SUCCESS;
			if (config.getCaptureHandler() != null) {
				if (ScanManager.getInstance().getActivityTimer() != null) {
					ScanManager.getInstance().getActivityTimer().onActivity();
				}
				config.getCaptureHandler().onResult(((String) message.obj));
			}
			break;
		// Nothing was decoded, so the next preview frame is requested at once.
		case 3:
			state = CaptureHandler.State.PREVIEW;
			CameraManager.get().requestPreviewFrame(
					decodeThread.getHandler(), 1);
			break;
		case 4:
			restartPreview();
			break;
		// Autofocus keeps re-arming itself only while previewing; after a success or quit, the
		// loop ends.
		case 6:
			if (state == State.PREVIEW) {
				CameraManager.get().requestAutoFocus(this, 6);
			}
		}
	}

	/**
	 * Drops any pending result, retry, decode and focus messages so that late events do nothing
	 * after quitting.
	 */
	public void quit() {
		state = State.DONE;
		CameraManager.get().stopPreview();
		removeMessages(2);
		removeMessages(3);
		removeMessages(1);
		removeMessages(6);
	}

	private enum State {
		PREVIEW, SUCCESS, DONE
	}

	private void restartPreview() {
		if (state == State.SUCCESS) {

			state = CaptureHandler.State.PREVIEW;
			CameraManager.get().requestPreviewFrame(
					decodeThread.getHandler(), 1);
			CameraManager.get().requestAutoFocus(this, 6);
		}
	}

}
