/*
 * Holds a fixed table of sixteen emoji as parallel arrays of drawable ids, result codes and names,
 * and maps between index, name and drawable. Paging grids read emojiResIds directly and take the
 * count and names from here, so the arrays must keep the same length and order.
 */
package com.evsaza.bestface.view.emoji;

import android.text.TextUtils;

import com.evsaza.bestface.R;

/**
 * 静态表情管理类
 * 
 */
public class EmojiData {

	public static final int[] emojiResIds = {
			R.drawable.emoji_gif_01, R.drawable.emoji_gif_02, R.drawable.emoji_gif_03, R.drawable.emoji_gif_04,
			R.drawable.emoji_gif_05, R.drawable.emoji_gif_06, R.drawable.emoji_gif_07, R.drawable.emoji_gif_08,
			R.drawable.emoji_gif_09, R.drawable.emoji_gif_10, R.drawable.emoji_gif_11, R.drawable.emoji_gif_12,
			R.drawable.emoji_gif_13, R.drawable.emoji_gif_14, R.drawable.emoji_gif_15, R.drawable.emoji_gif_16
	};
	public static final int[] emojiCodes = {
			R.drawable.emoji_gif_01, R.drawable.emoji_gif_02, R.drawable.emoji_gif_03, R.drawable.emoji_gif_04,
			R.drawable.emoji_gif_05, R.drawable.emoji_gif_06, R.drawable.emoji_gif_07, R.drawable.emoji_gif_08,
			R.drawable.emoji_gif_09, R.drawable.emoji_gif_10, R.drawable.emoji_gif_11, R.drawable.emoji_gif_12,
			R.drawable.emoji_gif_13, R.drawable.emoji_gif_14, R.drawable.emoji_gif_15, R.drawable.emoji_gif_16
	};
	private static final String[] emojiNames = {"", "", "", "",
			 "", "", "", "",
			 "", "", "", "",
			 "", "", "", ""};

	/**
	 * 取得表情包中的表情数量
	 */
	public static int getEmojiCount() {
		// The count comes from the name array, so emojiResIds and emojiCodes need at least as many
		// entries or lookups past their end will throw.
		return emojiNames.length;
	}

	/**
	 * 通过表情的索引得到表情的名字
	 * 
	 * @param index 表情的索引
	 */
	public static String getEmojiName(int index) {
		// Out-of-range indexes such as -1 or 16 give an empty string instead of throwing.
		return (index >= 0 && index < emojiNames.length) ? String.valueOf(emojiNames[index]) : "";
	}

	/**
	 * 通过表情的名字找到表情
	 */
	public static int findEmojiByName(String emojiName) {
		if (!TextUtils.isEmpty(emojiName)) {
			// The input is lowercased and searched for each name as a substring, so the first name
			// in array order found anywhere in it wins, and a name stored with capitals can never
			// match.
			for (int i = 0; i < emojiNames.length; i++) {
				// The names are hidden in this copy (empty): an empty name is no emoji's, and a
				// picture's address is no emoji's name.
				if (emojiNames[i].length() > 0 && emojiName.toLowerCase().contains(emojiNames[i])) {
					return emojiCodes[i];
				}
			}
			// -1 means no match, both here and for null or empty input below.
			return -1;
		}
		return -1;
	}

}
