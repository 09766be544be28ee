package com.evsaza.bestface.util;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Universal-Image-Loader 的显示选项与初始化
 */
public class ImageOptions {

	/**
	 * 默认显示选项：内存与磁盘缓存，无占位图
	 */
	public static DisplayImageOptions defaultOptions() {
		return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).build();
	}

	/**
	 * 加载中、地址为空和加载失败时显示 defDrawableRes
	 */
	public static DisplayImageOptions createOptions(int defDrawableRes) {
		return new DisplayImageOptions.Builder().showImageOnLoading(defDrawableRes)
				.showImageForEmptyUri(defDrawableRes).showImageOnFail(defDrawableRes)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
	}

	/**
	 * 查看大图用的选项：只做磁盘缓存，避免大图占用内存缓存
	 */
	public static DisplayImageOptions getDisplayOptions() {
		return new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(true)
				.considerExifParams(true).build();
	}

	/**
	 * 以默认配置初始化 ImageLoader（已初始化时不做任何事）
	 */
	public static synchronized void initImageLoader(Context context) {
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			loader.init(new ImageLoaderConfiguration.Builder(context.getApplicationContext())
					.defaultDisplayImageOptions(defaultOptions()).build());
		}
	}
}
