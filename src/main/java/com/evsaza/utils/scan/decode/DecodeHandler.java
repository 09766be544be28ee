/*
 * Runs on the decode thread and turns each preview frame into text. Every frame is rotated a
 * quarter turn, cropped to the rectangle in CaptureConfig and handed to a ZXing reader. The answer
 * goes back to the result handler as code 2 with the text or code 3 with nothing. Code 5 stops
 * this thread's looper.
 */
package com.evsaza.utils.scan.decode;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

final class DecodeHandler  extends Handler {
	MultiFormatReader multiFormatReader = null;
	CaptureConfig config;

	DecodeHandler(CaptureConfig config) {
		this.config = config;
		Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
		Collection<BarcodeFormat> decodeFormats = new ArrayList<>();
		// Allowed formats are Aztec, PDF417, the 11 one-dimensional formats and QR, so there are
		// 14 in all.
		decodeFormats.addAll(EnumSet.of(BarcodeFormat.AZTEC));
		decodeFormats.addAll(EnumSet.of(BarcodeFormat.PDF_417));
		decodeFormats.addAll(BarcodeFormats.getOneDFormats());
		decodeFormats.addAll(BarcodeFormats.getQrCodeFormats());
		hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
		multiFormatReader = new MultiFormatReader();
		multiFormatReader.setHints(hints);
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 1:
			decode((byte[]) message.obj, message.arg1, message.arg2);
			break;
		case 5:
			// Quits the looper, which ends DecodeThread.run.
			Looper.myLooper().quit();
			break;
		}
	}

	private void decode(byte[] data, int width, int height) {
		// Rotate the preview frame by 90 degrees
		byte[] rotatedData = new byte[data.length];
		// Maps pixel (x, y) to row x, column height-1-y of an image height wide, turning it
		// clockwise. For width 4 and height 2, (0,0) goes to index 1 and (3,0) to index 7. Only
		// the first width*height luminance bytes are moved, and the rest of rotatedData stays
		// zero.
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				rotatedData[x * height + height - y - 1] = data[x + y * width];
			}
		}
		// Width and height are swapped here to match the rotated buffer.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(rotatedData, height, width,
				config.getLeft(), config.getTop(), config.getWidth(),
				config.getHeight(), false);

		Result rawResult = null;
		if (source != null) {
			BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(
					source));
			try {
				rawResult = multiFormatReader.decodeWithState(bitmap);
			} catch (NotFoundException re) {
				// nothing found in this frame
			} finally {
				// Runs whether or not a code was found, so no state is carried into the next
				// frame.
				multiFormatReader.reset();
			}
		}
		String result = null;
		if (rawResult != null) {
			result = rawResult.getText();
		}
		if (result != null) {
			// Overwrites the same file on every success, so only the latest thumbnail is kept, and
			// a failed write is only printed.
			if (config.isSaveImage()) {
				if (source != null) {
					int[] pix = source.renderThumbnail();
					int thumbWidth = source.getThumbnailWidth();
					int thumbHeight = source.getThumbnailHeight();
					Bitmap bitmap = Bitmap.createBitmap(pix, 0, thumbWidth,
							thumbWidth, thumbHeight, Bitmap.Config.ARGB_8888);
					FileOutputStream fOut = null;
					try {
						String path = Environment
								.getExternalStorageDirectory().getAbsolutePath()
								+ "/Qrcode/";
						File file = new File(path);
						if (!file.exists()) {
							file.mkdirs();
						}

						File imageFile = new File(path + "Qrcode.jpg");
						if (imageFile.exists()) {
							imageFile.delete();
						}
						imageFile.createNewFile();
						fOut = new FileOutputStream(imageFile);

						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
						fOut.flush();
						fOut.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			// Code 2 carries the text back; if there is no result handler, nothing is sent and no
			// further frame is requested.
			if (config.getResultHandler() != null) {
				Message message = new Message();
				message.obj = result;
				message.what = 2;
				config.getResultHandler().sendMessage(message);

			}
		} else {

			if (config.getResultHandler() != null) {
				// Code 3 makes CaptureHandler request the next preview frame.
				config.getResultHandler().sendEmptyMessage(3);
			}
		}
	}
}
