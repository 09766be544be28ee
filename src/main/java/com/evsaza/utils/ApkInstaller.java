package com.evsaza.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 调起系统安装器安装 APK
 */
public class ApkInstaller {

	public static void install(Context context, String path) {
		install(context, new File(path));
	}

	public static void install(Context context, File apk) {
		if (context == null || apk == null || !apk.exists()) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// From Android 7 another app is handed a content address (a file address throws); the
		// installer before it reads only file addresses.
		Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
				? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk)
				: Uri.fromFile(apk);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		context.startActivity(intent);
	}
}
