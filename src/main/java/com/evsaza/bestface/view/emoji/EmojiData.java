package com.evsaza.bestface.view.emoji;

import android.text.TextUtils;

/**
 * 静态表情管理类
 * 
 */
public class EmojiData {

	public static final int[] emojiResIds = {  
    };
	public static final int[] emojiCodes = {
	};
	private static final String[] emojiNames = {"", "", "", "",
			 "", "", "", "",
			 "", "", "", "",
			 "", "", "", ""};

	/**
	 * 取得表情包中的表情数量
	 */
	public static int getEmojiCount() {
		return emojiNames.length;
	}

	/**
	 * 通过表情的索引得到表情的名字
	 * 
	 * @param index 表情的索引
	 */
	public static String getEmojiName(int index) {
		return (index >= 0 && index < emojiNames.length) ? String.valueOf(emojiNames[index]) : "";
	}

	/**
	 * 通过表情的名字找到表情
	 */
	public static int findEmojiByName(String emojiName) {
		if (!TextUtils.isEmpty(emojiName)) {
			for (int i = 0; i < emojiNames.length; i++) {
				if (emojiName.toLowerCase().contains(emojiNames[i])) {
					return emojiCodes[i];
				}
			}
			return -1;
		}
		return -1;
	}

}
