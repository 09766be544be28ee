/*
 * EditText that re-applies emoji images whenever its text changes and can insert text at the
 * cursor.
 */
package com.evsaza.bestface.view.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class EmojiEditText extends EditText {

    public EmojiEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public EmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public EmojiEditText(Context context) {
        super(context);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        // Hands the live buffer, the change start and the text size in pixels to
        // EmojiCatalog.applyEmojis.
        EmojiCatalog.applyEmojis(getContext(), getText(), start,
                (int) getTextSize());
    }

    public void insertText(CharSequence source) {
        if(source == null){
            return;
        }
        int selectionStart = getSelectionStart();
        int selectionEnd = getSelectionEnd();
        // With no cursor the text is appended; otherwise it replaces the selection, using min and
        // max because the selection can run backwards.
        if (selectionStart < 0) {
            append(source);
        } else {
            getText().replace(Math.min(selectionStart, selectionEnd),
                    Math.max(selectionStart, selectionEnd), source,
                    0, source.length());
        }
    }
}
