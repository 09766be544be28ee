package com.evsaza.bestface.order;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 媒体库工具
 */
public class MediaUtils {

	/**
	 * 保存文件后通知媒体库扫描该文件
	 */
	public static void scanFile(Context context, String path) {
		if (context == null || path == null) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		intent.setData(Uri.fromFile(new File(path)));
		context.sendBroadcast(intent);
	}
}
