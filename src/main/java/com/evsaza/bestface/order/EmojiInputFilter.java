/*
 * Input filter that rejects three fixed char values and lets every other character through, using
 * the per-character allow test that CharInputFilter calls.
 */
package com.evsaza.bestface.order;

public class EmojiInputFilter extends CharInputFilter {

    @Override
    protected boolean isAllowedChar(char ch) {
        return !isEmojiChar(ch);
    }

    /**
     * 是否是Emoji表情字符
     */
    private boolean isEmojiChar(char ch) {
        if (ch == 9786 || ch == 55356 || ch == 55357) {
            return true;
        }
        return false;
    }

}
