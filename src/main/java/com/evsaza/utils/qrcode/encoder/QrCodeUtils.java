package com.evsaza.utils.qrcode.encoder;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * 二维码图片生成（ZXing）
 */
public class QrCodeUtils {

	/**
	 * 生成二维码图片，四周留默认白边
	 */
	public static Bitmap createQrCode(String content, int width, int height) throws WriterException {
		return createQrCode(content, width, height, -1);
	}

	/**
	 * 生成二维码图片
	 *
	 * @param margin 白边宽度（模块数），小于 0 时使用默认值
	 */
	public static Bitmap createQrCode(String content, int width, int height, int margin)
			throws WriterException {
		if (content == null || content.length() == 0) {
			throw new WriterException("empty content");
		}
		Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
		hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
		hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.M);
		if (margin >= 0) {
			hints.put(EncodeHintType.MARGIN, margin);
		}
		BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height,
				hints);
		int w = matrix.getWidth();
		int h = matrix.getHeight();
		int[] pixels = new int[w * h];
		for (int y = 0; y < h; y++) {
			int offset = y * w;
			for (int x = 0; x < w; x++) {
				pixels[offset + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
		return bitmap;
	}
}
