package com.zbar.lib.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * 扫码用的摄像头：打开与关闭、预览、按需取一帧预览数据、自动对焦
 * <p>
 * 预览帧以 {@code handler.obtainMessage(what, 宽, 高, byte[])} 发给请求方；自动对焦完成后延时
 * 1.5 秒发出 {@code what}，请求方据此再次对焦。
 */
public final class CameraManager {

	private static final long AUTO_FOCUS_INTERVAL_MS = 1500L;

	private static CameraManager cameraManager;

	private final Context context;
	private Camera camera;
	private boolean previewing;
	private Point cameraResolution;

	private CameraManager(Context context) {
		this.context = context;
	}

	public static synchronized void init(Context context) {
		if (cameraManager == null) {
			cameraManager = new CameraManager(context.getApplicationContext());
		}
	}

	public static CameraManager get() {
		return cameraManager;
	}

	/**
	 * 打开摄像头并把预览输出到 holder；没有可用摄像头时抛出 IOException
	 */
	public synchronized void openDriver(SurfaceHolder holder) throws IOException {
		if (camera == null) {
			camera = Camera.open();
			if (camera == null) {
				throw new IOException("no camera");
			}
			camera.setPreviewDisplay(holder);
			Camera.Parameters parameters = camera.getParameters();
			Camera.Size size = parameters.getPreviewSize();
			cameraResolution = size == null ? new Point(0, 0) : new Point(size.width, size.height);
			// Frames are decoded in portrait, see the rotation in the decoder.
			camera.setDisplayOrientation(90);
		}
	}

	public synchronized void closeDriver() {
		if (camera != null) {
			if (previewing) {
				camera.stopPreview();
				previewing = false;
			}
			camera.release();
			camera = null;
		}
	}

	/**
	 * 预览尺寸（横屏方向：x 为宽，y 为高）
	 */
	public Point getCameraResolution() {
		return cameraResolution;
	}

	public synchronized void startPreview() {
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	public synchronized void stopPreview() {
		if (camera != null && previewing) {
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			previewing = false;
		}
	}

	/**
	 * 取下一帧预览数据发给 handler
	 */
	public synchronized void requestPreviewFrame(final Handler handler, final int message) {
		if (camera != null && previewing && handler != null) {
			camera.setOneShotPreviewCallback(new PreviewFrameCallback(handler, message,
					cameraResolution));
		}
	}

	/**
	 * 自动对焦，完成后经 handler 发出 message
	 */
	public synchronized void requestAutoFocus(final Handler handler, final int message) {
		if (camera != null && previewing && handler != null) {
			try {
				camera.autoFocus(new FocusCallback(handler, message));
			} catch (RuntimeException e) {
				// Some devices throw when focusing is not supported; the scan goes on without it.
				handler.sendEmptyMessageDelayed(message, AUTO_FOCUS_INTERVAL_MS);
			}
		}
	}

	private static final class PreviewFrameCallback implements Camera.PreviewCallback {
		private final Handler handler;
		private final int message;
		private final Point resolution;

		PreviewFrameCallback(Handler handler, int message, Point resolution) {
			this.handler = handler;
			this.message = message;
			this.resolution = resolution;
		}

		@Override
		public void onPreviewFrame(byte[] data, Camera camera) {
			handler.obtainMessage(message, resolution.x, resolution.y, data).sendToTarget();
		}
	}

	private static final class FocusCallback implements Camera.AutoFocusCallback {
		private final Handler handler;
		private final int message;

		FocusCallback(Handler handler, int message) {
			this.handler = handler;
			this.message = message;
		}

		@Override
		public void onAutoFocus(boolean success, Camera camera) {
			handler.sendEmptyMessageDelayed(message, AUTO_FOCUS_INTERVAL_MS);
		}
	}
}
