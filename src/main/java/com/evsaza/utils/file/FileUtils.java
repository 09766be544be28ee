package com.evsaza.utils.file;

import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件与目录工具
 * <p>
 * 应用目录位于外部存储的 "BestFace" 文件夹下（例如图片保存到 "[根目录]/BestFace/Images"）；外部存储
 * 不可用时，带 Context 的方法退回到应用私有目录。本地文件在界面与模型中以 "file://" 地址保存。
 */
public class FileUtils {

	/** 外部存储上的应用根目录名 */
	public static final String ROOT_DIR_NAME = "BestFace";

	private static final String FILE_SCHEME = "file://";

	private static File getRootDir(Context context) {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return new File(Environment.getExternalStorageDirectory(), ROOT_DIR_NAME);
		}
		if (context != null) {
			return context.getFilesDir();
		}
		return new File(Environment.getExternalStorageDirectory(), ROOT_DIR_NAME);
	}

	private static File ensureDir(File dir) {
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	/**
	 * 应用根目录下的子目录，不存在时创建
	 */
	public static File getSubDir(Context context, String name) {
		return ensureDir(new File(getRootDir(context), name));
	}

	/**
	 * 应用根目录下子目录的路径
	 */
	public static String getDirPath(Context context, String name) {
		return getSubDir(context, name).getPath();
	}

	/**
	 * 外部存储应用根目录下的子目录（如 "Images"），不存在时创建
	 */
	public static File getDirectory(String name) {
		return getSubDir(null, name);
	}

	/**
	 * 外部存储应用根目录下子目录的路径
	 */
	public static String getDirPath(String name) {
		return getDirectory(name).getPath();
	}

	/**
	 * 临时文件目录：拍照、裁剪等中间文件存放处，清理缓存时清空
	 */
	public static File getTempDir(Context context) {
		return getSubDir(context, "temp");
	}

	/**
	 * 本地路径转为 "file://" 地址，已是该形式的原样返回
	 */
	public static String toFileUrl(String path) {
		if (path == null || path.startsWith(FILE_SCHEME)) {
			return path;
		}
		return FILE_SCHEME + path;
	}

	/**
	 * "file://" 地址转为本地路径，其他字符串原样返回
	 */
	public static String toLocalPath(String url) {
		if (url != null && url.startsWith(FILE_SCHEME)) {
			return url.substring(FILE_SCHEME.length());
		}
		return url;
	}

	/**
	 * 是否为本地文件（"file://" 地址或绝对路径），即尚未上传的文件
	 */
	public static boolean isLocalFile(String url) {
		return !TextUtils.isEmpty(url) && (url.startsWith(FILE_SCHEME) || url.startsWith("/"));
	}

	/**
	 * 文件是否存在，接受本地路径或 "file://" 地址
	 */
	public static boolean exists(String path) {
		return !TextUtils.isEmpty(path) && new File(toLocalPath(path)).exists();
	}

	public static boolean exists(File file) {
		return file != null && file.exists();
	}

	/**
	 * 创建文件（含上级目录）；已存在时直接返回，失败返回 null
	 */
	public static File createFile(String path) {
		if (TextUtils.isEmpty(path)) {
			return null;
		}
		File file = new File(toLocalPath(path));
		try {
			File parent = file.getParentFile();
			if (parent != null && !parent.exists()) {
				parent.mkdirs();
			}
			if (!file.exists()) {
				file.createNewFile();
			}
			return file;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 删除文件或目录（目录连同其内容）
	 */
	public static boolean delete(File file) {
		if (file == null || !file.exists()) {
			return false;
		}
		if (file.isDirectory()) {
			deleteDir(file);
		}
		return file.delete();
	}

	/**
	 * 清空目录内容，目录本身保留
	 */
	public static void deleteDir(File dir) {
		if (dir == null || !dir.isDirectory()) {
			return;
		}
		File[] children = dir.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			delete(child);
		}
	}

	/**
	 * 目录下（含子目录）的所有文件
	 */
	public static List<File> collectFiles(File dir) {
		List<File> result = new ArrayList<File>();
		if (dir == null || !dir.exists()) {
			return result;
		}
		if (dir.isFile()) {
			result.add(dir);
			return result;
		}
		File[] children = dir.listFiles();
		if (children != null) {
			for (File child : children) {
				result.addAll(collectFiles(child));
			}
		}
		return result;
	}

	/**
	 * 由选图/拍照返回的 Uri 得到本地文件；无法解析时返回 null
	 */
	public static File getFileFromUri(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		if ("file".equals(uri.getScheme())) {
			return new File(uri.getPath());
		}
		if ("content".equals(uri.getScheme()) && context != null) {
			Cursor cursor = null;
			try {
				cursor = context.getContentResolver().query(uri,
						new String[] { MediaStore.Images.Media.DATA }, null, null, null);
				if (cursor != null && cursor.moveToFirst()) {
					String path = cursor.getString(0);
					if (!TextUtils.isEmpty(path)) {
						return new File(path);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			return null;
		}
		String path = uri.getPath();
		return path == null ? null : new File(path);
	}

	/**
	 * 是否为可解码的图片文件
	 */
	public static boolean isImageFile(String path) {
		if (TextUtils.isEmpty(path)) {
			return false;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(toLocalPath(path), options);
		return options.outWidth > 0 && options.outHeight > 0;
	}
}
