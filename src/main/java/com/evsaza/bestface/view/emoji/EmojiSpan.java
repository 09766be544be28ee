/*
 * Text span that draws an emoji drawable scaled to the text size and centered vertically in its
 * line. The drawable is loaded once, lazily, in getDrawable, with bounds inset by padding and
 * shifted by verticalOffset; draw then cancels that shift when it translates the canvas.
 */
package com.evsaza.bestface.view.emoji;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

import java.lang.ref.WeakReference;

public class EmojiSpan extends DynamicDrawableSpan {
    private final Context context;
    private final int resourceId;
    private final int boxHeight;
    private final int size;
    private int drawWidth;
    private Drawable drawable;
    private WeakReference<Drawable> cachedDrawableRef;
    private int padding;
    private int drawHeight;
    private int verticalOffset;

    public EmojiSpan(final Context context, final int resourceId,
                     final int size, final int boxHeight) {
        super(DynamicDrawableSpan.ALIGN_BASELINE);
        this.context = context;
        this.resourceId = resourceId;
        this.size = size;
        this.drawHeight = size;
        this.drawWidth = size;

        this.boxHeight = boxHeight;

        // Inset of 5% of the size on each side, e.g. size 40 gives 2.
        this.padding = (int) (this.size * 0.05f);

    }

    @Override
    public Drawable getDrawable() {
        if (this.drawable == null) {
            // Any load failure leaves drawable null, and the next call tries again.
            try {
                this.drawable = context.getResources()
                        .getDrawable(this.resourceId);
                this.drawHeight = this.size;
                // Width follows the drawable's aspect ratio, e.g. size 40 and a 64x48 drawable
                // give 53.
                drawWidth = drawHeight * drawable.getIntrinsicWidth()
                        / drawable.getIntrinsicHeight();
                // Centers the drawn height within boxHeight; the value is negative when size
                // exceeds boxHeight.
                verticalOffset = (this.boxHeight - this.drawHeight) / 2;
                drawable.setBounds(padding + 0, verticalOffset + padding,
                        drawWidth - padding, verticalOffset + this.drawHeight
                                - padding);
            } catch (final Exception e) {
            }
        }
        return this.drawable;
    }

    @Override
    public void draw(final Canvas canvas, final CharSequence text,
                     final int start, final int end, final float x, final int top, final int y,
                     final int bottom, final Paint paint) {
        final Drawable b = getCachedDrawable();
        canvas.save();
        // Used only when alignment is not baseline, which the constructor never sets.
        final int transY = bottom - b.getBounds().bottom;
        // Centers the drawable on the line midpoint and subtracts verticalOffset+padding, the top
        // offset baked into its bounds. Example: top 0, bottom 60, size 40, boxHeight 50: bounds
        // run 7 to 43, the shift is 30-18-7 = 5, so it draws from 12 to 48, centered on 30.
        canvas.translate(
                x,
                mVerticalAlignment == DynamicDrawableSpan.ALIGN_BASELINE ? (bottom - top)
                        / 2
                        + top
                        - (b.getBounds().bottom - b.getBounds().top) / 2
                        - verticalOffset - padding : transY);
        b.draw(canvas);
        canvas.restore();
    }

    private Drawable getCachedDrawable() {
        // The weak reference lets the cached drawable be collected; getDrawable still holds a
        // strong copy, so a refill normally just reads that field.
        if (this.cachedDrawableRef == null
                || this.cachedDrawableRef.get() == null) {
            this.cachedDrawableRef = new WeakReference<Drawable>(getDrawable());
        }
        return this.cachedDrawableRef.get();
    }

}
