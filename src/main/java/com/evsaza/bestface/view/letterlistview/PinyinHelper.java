package com.evsaza.bestface.view.letterlistview;

import android.icu.text.Transliterator;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Chinese characters to pinyin, for the letter index and the search of contact lists. Results are
 * upper case without separators: "张三" gives the pinyin "ZHANGSAN", the initials "ZS" and the
 * section letter "Z". Characters that are not Chinese are kept, upper-cased. Search code upper-cases
 * the typed text and matches it with contains().
 */
public class PinyinHelper {

	private static PinyinHelper instance;

	private final Transliterator transliterator;
	/** Pinyin of each Chinese character met so far. */
	private final Map<Character, String> syllables = new HashMap<Character, String>();

	private PinyinHelper() {
		transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
	}

	public static synchronized PinyinHelper getInstance() {
		if (instance == null) {
			instance = new PinyinHelper();
		}
		return instance;
	}

	/** Full pinyin, e.g. "张三abc" gives "ZHANGSANABC". null gives "". */
	public String toPinyin(String text) {
		if (text == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(text.length() * 3);
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			String syllable = syllableOf(c);
			sb.append(syllable != null ? syllable : String.valueOf(c).toUpperCase(Locale.US));
		}
		return sb.toString();
	}

	/** First letter of each character's pinyin, e.g. "张三abc" gives "ZSABC". null gives "". */
	public String getInitials(String text) {
		if (text == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			String syllable = syllableOf(c);
			if (syllable != null) {
				sb.append(syllable.charAt(0));
			} else {
				sb.append(String.valueOf(c).toUpperCase(Locale.US));
			}
		}
		return sb.toString();
	}

	/** Index letter "A" to "Z" from the first character of the text (or of its pinyin), else "#". */
	public String getSectionLetter(String text) {
		String pinyin = toPinyin(text == null ? null : text.trim());
		if (pinyin.length() > 0) {
			char first = pinyin.charAt(0);
			if (first >= 'A' && first <= 'Z') {
				return String.valueOf(first);
			}
		}
		return "#";
	}

	/** Upper-case pinyin of one Chinese character, or null for any other character. */
	private synchronized String syllableOf(char c) {
		if (Character.UnicodeScript.of(c) != Character.UnicodeScript.HAN) {
			return null;
		}
		String syllable = syllables.get(c);
		if (syllable == null) {
			StringBuilder sb = new StringBuilder();
			String latin = transliterator.transliterate(String.valueOf(c));
			for (int i = 0; i < latin.length(); i++) {
				char l = latin.charAt(i);
				if ((l >= 'a' && l <= 'z') || (l >= 'A' && l <= 'Z')) {
					sb.append(Character.toUpperCase(l));
				}
			}
			// A character without a reading stays as it is.
			syllable = sb.length() > 0 ? sb.toString() : String.valueOf(c);
			syllables.put(c, syllable);
		}
		return syllable;
	}
}
