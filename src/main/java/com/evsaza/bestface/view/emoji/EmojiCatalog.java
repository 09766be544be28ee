package com.evsaza.bestface.view.emoji;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;

import com.evsaza.bestface.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 默认表情包：每个表情是一个 Unicode 表情字符，显示时换成对应的图片（R.drawable.f000 - f083）。
 */
public class EmojiCatalog {

    public static final int[] emojiResIds = {
            R.drawable.f000, R.drawable.f001, R.drawable.f002, R.drawable.f003, R.drawable.f004,
            R.drawable.f005, R.drawable.f006, R.drawable.f007, R.drawable.f008, R.drawable.f009,
            R.drawable.f010, R.drawable.f011, R.drawable.f012, R.drawable.f013, R.drawable.f014,
            R.drawable.f015, R.drawable.f016, R.drawable.f017, R.drawable.f018, R.drawable.f019,
            R.drawable.f020, R.drawable.f021, R.drawable.f022, R.drawable.f023, R.drawable.f024,
            R.drawable.f025, R.drawable.f026, R.drawable.f027, R.drawable.f028, R.drawable.f029,
            R.drawable.f030, R.drawable.f031, R.drawable.f032, R.drawable.f033, R.drawable.f034,
            R.drawable.f035, R.drawable.f036, R.drawable.f037, R.drawable.f038, R.drawable.f039,
            R.drawable.f040, R.drawable.f041, R.drawable.f042, R.drawable.f043, R.drawable.f044,
            R.drawable.f045, R.drawable.f046, R.drawable.f047, R.drawable.f048, R.drawable.f049,
            R.drawable.f050, R.drawable.f051, R.drawable.f052, R.drawable.f053, R.drawable.f054,
            R.drawable.f055, R.drawable.f056, R.drawable.f057, R.drawable.f058, R.drawable.f059,
            R.drawable.f060, R.drawable.f061, R.drawable.f062, R.drawable.f063, R.drawable.f064,
            R.drawable.f065, R.drawable.f066, R.drawable.f067, R.drawable.f068, R.drawable.f069,
            R.drawable.f070, R.drawable.f071, R.drawable.f072, R.drawable.f073, R.drawable.f074,
            R.drawable.f075, R.drawable.f076, R.drawable.f077, R.drawable.f078, R.drawable.f079,
            R.drawable.f080, R.drawable.f081, R.drawable.f082, R.drawable.f083 };

    /** 表情的文字（与 emojiResIds 一一对应） */
    public static final String[] emojiCodes = new String[emojiResIds.length];

    private static final Map<String, Integer> codeIndexes = new HashMap<String, Integer>();

    static {
        // U+1F600 - U+1F64F (80 faces), then four more.
        int[] codePoints = new int[emojiResIds.length];
        for (int i = 0; i < 80; i++) {
            codePoints[i] = 0x1F600 + i;
        }
        codePoints[80] = 0x263A;
        codePoints[81] = 0x1F44D;
        codePoints[82] = 0x1F44F;
        codePoints[83] = 0x1F339;
        for (int i = 0; i < codePoints.length; i++) {
            emojiCodes[i] = new String(Character.toChars(codePoints[i]));
            codeIndexes.put(emojiCodes[i], i);
        }
    }

    /**
     * 取得表情包中的表情数量
     */
    public static int getEmojiCount() {
        return emojiResIds.length;
    }

    /**
     * 把 text 中 start 之后的表情字符换成图片（直接修改 text）
     */
    public static void applyEmojis(Context context, Spannable text, int start, int size) {
        if (text == null) {
            return;
        }
        int length = text.length();
        // 从 start 所在字符的开头查找（start 可能落在代理对的后半）
        int i = Math.max(0, Math.min(start, length));
        if (i > 0 && i < length && Character.isLowSurrogate(text.charAt(i))) {
            i--;
        }
        while (i < length) {
            int codePoint = Character.codePointAt(text, i);
            int count = Character.charCount(codePoint);
            Integer index = codeIndexes.get(new String(Character.toChars(codePoint)));
            if (index != null) {
                EmojiSpan[] spans = text.getSpans(i, i + count, EmojiSpan.class);
                if (spans.length == 0) {
                    text.setSpan(new EmojiSpan(context, emojiResIds[index], size, size), i, i + count,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            i += count;
        }
    }

    /**
     * 返回把表情字符换成图片的文字（原文的其他样式保留）
     */
    public static CharSequence applyEmojis(Context context, CharSequence text, int size) {
        if (text == null || text.length() == 0) {
            return text;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        applyEmojis(context, builder, 0, size);
        return builder;
    }
}
