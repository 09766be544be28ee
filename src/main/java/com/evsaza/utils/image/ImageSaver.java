package com.evsaza.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.text.TextUtils;

import com.evsaza.utils.file.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * 图片解码、缩放、旋转、压缩与保存
 */
public class ImageSaver {

	/** 图片保存到的公共目录名，位于 "[根目录]/BestFace" 下 */
	public static final String IMAGE_DIR = "Images";

	/**
	 * 读取图片 EXIF 中的旋转角度（0、90、180、270）
	 */
	public static int readDegree(String path) {
		if (TextUtils.isEmpty(path)) {
			return 0;
		}
		try {
			ExifInterface exif = new ExifInterface(FileUtils.toLocalPath(path));
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * 按采样解码图片，使解码结果的长边不小于 maxSize 的前提下尽量小；文件无效返回 null
	 */
	public static Bitmap decodeFile(File file, int maxSize) {
		if (file == null || !file.exists()) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), options);
		int longer = Math.max(options.outWidth, options.outHeight);
		int sample = 1;
		if (maxSize > 0) {
			while (longer / (sample * 2) >= maxSize) {
				sample *= 2;
			}
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		try {
			return BitmapFactory.decodeFile(file.getPath(), options);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 按给定采样率解码图片
	 */
	public static Bitmap decodeSampled(String path, int inSampleSize) {
		if (TextUtils.isEmpty(path)) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = Math.max(1, inSampleSize);
		try {
			return BitmapFactory.decodeFile(FileUtils.toLocalPath(path), options);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 保持比例缩小到长边不大于 maxSize；不需缩小时返回原图
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, int maxSize) {
		if (bitmap == null || maxSize <= 0) {
			return bitmap;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int longer = Math.max(width, height);
		if (longer <= maxSize) {
			return bitmap;
		}
		float scale = (float) maxSize / longer;
		int w = Math.max(1, Math.round(width * scale));
		int h = Math.max(1, Math.round(height * scale));
		return Bitmap.createScaledBitmap(bitmap, w, h, true);
	}

	private static Bitmap rotate(Bitmap bitmap, int degree) {
		if (bitmap == null || degree % 360 == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix,
				true);
	}

	private static boolean writeJpeg(Bitmap bitmap, int quality, File file) {
		if (bitmap == null || file == null) {
			return false;
		}
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			closeQuietly(out);
		}
	}

	/**
	 * 按角度旋转、缩小到长边不大于 maxSize 后以 JPEG 质量 quality 保存到 file
	 */
	public static void saveBitmap(Bitmap bitmap, int quality, int maxSize, int degree, File file) {
		if (bitmap == null) {
			return;
		}
		Bitmap scaled = scaleBitmap(bitmap, maxSize);
		Bitmap rotated = rotate(scaled, degree);
		writeJpeg(rotated, quality, file);
		if (rotated != scaled && rotated != bitmap) {
			rotated.recycle();
		}
		if (scaled != bitmap) {
			scaled.recycle();
		}
	}

	/**
	 * 同 {@link #saveBitmap(Bitmap, int, int, int, File)}；recycle 为 true 时保存后回收 bitmap
	 */
	public static void saveBitmap(Bitmap bitmap, int quality, int maxSize, int degree, File file,
			boolean recycle) {
		saveBitmap(bitmap, quality, maxSize, degree, file);
		if (recycle && bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	/**
	 * 以 JPEG 质量 quality 原样保存到 file
	 */
	public static void saveBitmap(Bitmap bitmap, int quality, File file) {
		writeJpeg(bitmap, quality, file);
	}

	/**
	 * 保存图片到目录 dirPath 下的 fileName；notifyGallery 为 true 时通知媒体库（在相册中可见）
	 *
	 * @return 保存的文件，失败返回 null
	 */
	public static File saveBitmap(Context context, Bitmap bitmap, String dirPath, String fileName,
			boolean notifyGallery) {
		if (bitmap == null || TextUtils.isEmpty(dirPath) || TextUtils.isEmpty(fileName)) {
			return null;
		}
		File file = new File(dirPath, fileName);
		if (!writeJpeg(bitmap, 100, file)) {
			return null;
		}
		if (notifyGallery && context != null) {
			scanFile(context, file);
		}
		return file;
	}

	/**
	 * 把已有图片文件保存到公共图片目录并通知媒体库；已在该目录中的文件只通知媒体库
	 */
	public static File save(Context context, File source) {
		if (source == null || !source.exists()) {
			return null;
		}
		File dir = FileUtils.getDirectory(IMAGE_DIR);
		File target = source;
		if (!dir.equals(source.getParentFile())) {
			String name = source.getName();
			if (name.indexOf('.') < 0) {
				name = name + ".jpg";
			}
			target = new File(dir, System.currentTimeMillis() + "_" + name);
			if (!copy(source, target)) {
				return null;
			}
		}
		if (context != null) {
			scanFile(context, target);
		}
		return target;
	}

	private static void scanFile(Context context, File file) {
		android.content.Intent intent = new android.content.Intent(
				android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		intent.setData(android.net.Uri.fromFile(file));
		context.sendBroadcast(intent);
	}

	private static boolean copy(File source, File target) {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(source);
			out = new FileOutputStream(target);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			closeQuietly(in);
			closeQuietly(out);
		}
	}

	/**
	 * 压缩待上传的图片：旋转、缩小到长边不大于 maxSize、以质量 quality 写入临时目录
	 *
	 * @return 压缩后的文件路径；失败时返回原路径
	 */
	public static String compress(Context context, String path, int quality, int maxSize,
			int degree) {
		String localPath = FileUtils.toLocalPath(path);
		Bitmap bitmap = decodeFile(new File(localPath), maxSize);
		if (bitmap == null) {
			return localPath;
		}
		File target = new File(FileUtils.getTempDir(context), "upload_"
				+ System.currentTimeMillis() + "_" + System.nanoTime() + ".jpg");
		saveBitmap(bitmap, quality, maxSize, degree, target);
		bitmap.recycle();
		return target.exists() ? target.getPath() : localPath;
	}

	/**
	 * 以聊天图片的默认质量（80）和尺寸（1280）压缩
	 */
	public static String compress(Context context, String path, int degree) {
		return compress(context, path, 80, 1280, degree);
	}

	/**
	 * 按 EXIF 角度摆正后，以质量 quality 压缩保存到 dest
	 */
	public static void compress(String srcPath, File dest, int quality) {
		Bitmap bitmap = decodeFile(new File(FileUtils.toLocalPath(srcPath)), 1280);
		if (bitmap == null) {
			return;
		}
		saveBitmap(bitmap, quality, 1280, readDegree(srcPath), dest);
		bitmap.recycle();
	}

	/**
	 * 按角度旋转后原尺寸保存到 dest
	 */
	public static void saveRotated(String srcPath, File dest, int degree) {
		Bitmap bitmap = decodeSampled(srcPath, 1);
		if (bitmap == null) {
			return;
		}
		saveBitmap(bitmap, 100, 0, degree, dest);
		bitmap.recycle();
	}

	/**
	 * 压缩保存到 destPath，从质量 quality 起逐步降低，直到文件不大于 maxBytes（质量最低 10）
	 */
	public static void compressToFile(String destPath, Bitmap bitmap, int quality, long maxBytes) {
		if (bitmap == null || TextUtils.isEmpty(destPath)) {
			return;
		}
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		int q = quality;
		bitmap.compress(Bitmap.CompressFormat.JPEG, q, bos);
		while (bos.size() > maxBytes && q > 10) {
			q -= 10;
			bos.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, q, bos);
		}
		OutputStream out = null;
		try {
			File file = new File(destPath);
			File parent = file.getParentFile();
			if (parent != null && !parent.exists()) {
				parent.mkdirs();
			}
			out = new FileOutputStream(file);
			bos.writeTo(out);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			closeQuietly(out);
		}
	}

	/**
	 * 生成分享缩略图数据：JPEG，逐步降低质量直到不大于 maxKb 千字节
	 */
	public static byte[] toThumbData(Bitmap bitmap, boolean recycle, int maxKb) {
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		int quality = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
		while (bos.size() > maxKb * 1024 && quality > 10) {
			quality -= 10;
			bos.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
		}
		if (recycle) {
			bitmap.recycle();
		}
		return bos.toByteArray();
	}

	/**
	 * 把多张头像拼成一张九宫格群头像；地址为空或加载失败的位置用 defaultRes 图片
	 */
	public static Bitmap combineImages(Context context, List<String> urls, int defaultRes) {
		int count = Math.min(urls == null ? 0 : urls.size(), 9);
		int size = 200;
		Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawColor(Color.rgb(0xdd, 0xdd, 0xdd));
		if (count == 0) {
			return result;
		}
		int columns = count <= 1 ? 1 : (count <= 4 ? 2 : 3);
		int rows = (count + columns - 1) / columns;
		int gap = 4;
		int cell = (size - gap * (columns + 1)) / columns;
		int top = (size - rows * cell - (rows - 1) * gap) / 2;
		Bitmap defaultBitmap = null;
		for (int i = 0; i < count; i++) {
			Bitmap avatar = loadImage(urls.get(i), cell);
			if (avatar == null) {
				if (defaultBitmap == null && context != null) {
					defaultBitmap = BitmapFactory.decodeResource(context.getResources(), defaultRes);
				}
				avatar = defaultBitmap;
			}
			int row = i / columns;
			int column = i % columns;
			// The last row is centred when it is not full.
			int inRow = (row == rows - 1) ? count - row * columns : columns;
			int left = (size - inRow * cell - (inRow - 1) * gap) / 2 + column * (cell + gap);
			int y = top + row * (cell + gap);
			if (avatar != null) {
				canvas.drawBitmap(avatar, null, new Rect(left, y, left + cell, y + cell), null);
				if (avatar != defaultBitmap) {
					avatar.recycle();
				}
			}
		}
		return result;
	}

	private static Bitmap loadImage(String url, int size) {
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		if (FileUtils.isLocalFile(url)) {
			return decodeFile(new File(FileUtils.toLocalPath(url)), size);
		}
		HttpURLConnection connection = null;
		InputStream in = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			in = connection.getInputStream();
			return BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			closeQuietly(in);
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private static void closeQuietly(java.io.Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				// ignored
			}
		}
	}
}
