/*
 * Reads every image in external MediaStore storage, newest first by date taken, and returns them
 * as a flat list of MediaItem objects. As a side effect it regroups the same items into the static
 * albumMap, keyed by bucket (album) name, and fills albumNames with each bucket once. These
 * statics are shared by all callers and rebuilt on each call, so they describe only the most
 * recent load.
 */
package com.evsaza.bestface.order;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.ImageColumns;
import android.provider.MediaStore.MediaColumns;

import com.evsaza.bestface.community.ContentSendActivity.MediaItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlbumLoader {
	private static final String TAG = AlbumLoader.class.getSimpleName();
	/**
	 * Overwritten for every row, so after a load it holds the date-taken string of the last row
	 * read, which under the descending sort is the oldest image.
	 */
	private static String lastDateTaken = "";
	public static Map<String, List<MediaItem>> albumMap = null;
	/** 相册的key值串 */
	public static List<String> albumNames = null;

	public static List<MediaItem> loadImages(Context context) {
		List<MediaItem> images = new ArrayList<MediaItem>();

		// Existing collections are cleared rather than replaced, so any caller holding a reference
		// to albumMap or albumNames sees the new contents.
		if (null != albumMap) {
			albumMap.clear();
		} else {
			albumMap = new HashMap<String, List<MediaItem>>();
		}
		if (null != albumNames) {
			albumNames.clear();
		} else {
			albumNames = new ArrayList<String>();
		}

		String[] projection = { BaseColumns._ID, // int
				MediaStore.MediaColumns.DATA, // String
				MediaStore.MediaColumns.DISPLAY_NAME, // String
				MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, // String
				MediaStore.Images.ImageColumns.DATE_TAKEN }; // Long
		ContentResolver cr = context.getContentResolver();
		// 获取图片
		Cursor cursor = cr.query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
				null, null, MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC");
		// A null cursor returns an empty list, with the static album collections already cleared.
		if (cursor == null) {
			return images;
		}
		// The finally block closes the cursor even when getColumnIndexOrThrow throws because a
		// projected column is absent.
		try {
		if (cursor.moveToFirst()) {
			int _id;
			int data;
			int displayName;
			int BUCKET_DISPLAY_NAME;
			int DATE_TAKEN;

			String path;
			String bucketDisplayName;

			_id = cursor.getColumnIndexOrThrow(BaseColumns._ID);
			data = cursor.getColumnIndexOrThrow(MediaColumns.DATA);
			displayName = cursor
					.getColumnIndexOrThrow(MediaColumns.DISPLAY_NAME);
			BUCKET_DISPLAY_NAME = cursor
					.getColumnIndexOrThrow(ImageColumns.BUCKET_DISPLAY_NAME);
			DATE_TAKEN = cursor
					.getColumnIndexOrThrow(ImageColumns.DATE_TAKEN);

			do {
				// Get the field values
				cursor.getString(_id);

				cursor.getString(displayName);
				path = cursor.getString(data);

				bucketDisplayName = cursor.getString(BUCKET_DISPLAY_NAME);
				lastDateTaken = cursor.getString(DATE_TAKEN);

				MediaItem mediaItem = new MediaItem();
				mediaItem.path = path;
				// The item's name is the bucket name, not the file's display name.
				mediaItem.name = bucketDisplayName;
				images.add(mediaItem);

				List<MediaItem> imgs = null;
				// The same MediaItem instance goes into both the flat list and its album's list.
				if (albumMap.containsKey(bucketDisplayName)) {
					imgs = albumMap.get(bucketDisplayName);
				} else {
					imgs = new ArrayList<MediaItem>();
					albumMap.put(bucketDisplayName, imgs);
				}
				imgs.add(mediaItem);
				// Because rows arrive newest first, albumNames ends up ordered by each album's
				// newest image, and the linear contains check keeps each name once.
				if (!albumNames.contains(bucketDisplayName)) {
					albumNames.add(bucketDisplayName);
				}
			} while (cursor.moveToNext());
		}
		} finally {
			cursor.close();
		}
		return images;
	}
}
