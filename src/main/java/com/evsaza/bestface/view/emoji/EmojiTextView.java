/*
 * TextView that passes every text it receives through EmojiCatalog.applyEmojis, sized to the
 * current text size in pixels, before the base class stores it.
 */
package com.evsaza.bestface.view.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class EmojiTextView extends TextView {

    public EmojiTextView(Context context) {
        super(context);
    }

    public EmojiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setText(final CharSequence text, final BufferType type) {
        super.setText(
                EmojiCatalog.applyEmojis(getContext(), text, (int) getTextSize()),
                type);
    }

}
