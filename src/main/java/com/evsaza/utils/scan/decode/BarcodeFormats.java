/*
 * Builds fixed sets of ZXing barcode formats once, in the static initializer, and hands them to
 * the decoder when it builds its hints.
 */
package com.evsaza.utils.scan.decode;

import com.google.zxing.BarcodeFormat;

import java.util.Collection;
import java.util.EnumSet;
import java.util.Set;

public class BarcodeFormats {
	private static final Set<BarcodeFormat> PRODUCT_FORMATS;
	private static final Set<BarcodeFormat> INDUSTRIAL_FORMATS;
	private static final Set<BarcodeFormat> ONE_D_FORMATS;
	private static final Set<BarcodeFormat> QR_CODE_FORMATS;

	public BarcodeFormats() {
	}

	static {
		// Uses the EnumSet.of(first, rest...) form, giving six retail formats.
		PRODUCT_FORMATS = EnumSet.of(BarcodeFormat.UPC_A, new BarcodeFormat[] {
				BarcodeFormat.UPC_E, BarcodeFormat.EAN_13,
				BarcodeFormat.EAN_8, BarcodeFormat.RSS_14,
				BarcodeFormat.RSS_EXPANDED });
		INDUSTRIAL_FORMATS = EnumSet.of(BarcodeFormat.CODE_39,
				BarcodeFormat.CODE_93, BarcodeFormat.CODE_128,
				BarcodeFormat.ITF, BarcodeFormat.CODABAR);
		// The one-dimensional set is a copy of the six retail formats plus the five industrial
		// ones, so it holds 11 formats.
		ONE_D_FORMATS = EnumSet
				.copyOf(com.evsaza.utils.scan.decode.BarcodeFormats.PRODUCT_FORMATS);
		ONE_D_FORMATS.addAll(INDUSTRIAL_FORMATS);
		QR_CODE_FORMATS = EnumSet.of(BarcodeFormat.QR_CODE);
	}

	/**
	 * Returns the shared set itself, so a caller that changed it would change it for every later
	 * caller.
	 */
	public static Collection<BarcodeFormat> getQrCodeFormats() {
		return QR_CODE_FORMATS;
	}

	public static Collection<BarcodeFormat> getOneDFormats() {
		return ONE_D_FORMATS;
	}
}
