/*
 * Provides a clickable text span whose text color and background change while it is pressed, plus
 * a movement method that tracks the touched span across down, move and up events. The movement
 * method finds the span under the finger, marks it pressed, and paints a background span and
 * selection over it. It clears these when the finger leaves the span or lifts. Only on that final
 * event does the base LinkMovementMethod receive the touch, letting it dispatch the click.
 * Subclasses supply onClick.
 */
package com.evsaza.bestface.view;

import android.graphics.Color;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 支持高亮的超链文本
 *
 */
public abstract class HighlightClickableSpan extends ClickableSpan {
    private int normalColor;

    private int pressedColor;
    
    private int backgroundColor;

    /**
     * Read by updateDrawState to choose between the two text colors; set by the movement method.
     */
    private boolean pressed;

    public HighlightClickableSpan(int normalColor, int pressedColor, int backgroundColor) {
        this.normalColor = normalColor;
        this.pressedColor = pressedColor;
        this.backgroundColor = backgroundColor;
    }
    
    public int getBackgroundColor() {
		return backgroundColor;
	}

    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }
    
    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // Text color follows the pressed flag, and the underline applied by the super call is
        // always turned off.
        ds.setColor(pressed ? pressedColor : normalColor);
        ds.setUnderlineText(false);
    }
    
    public static class HighlightMovementMethod extends LinkMovementMethod {
        /**
         * The span hit by ACTION_DOWN, or null; held across the events of one gesture.
         */
        private HighlightClickableSpan currentSpan;
        
        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                currentSpan = findSpanAt(widget, buffer, event);
                if (currentSpan != null) {
                	// Tells the owning view that the touch landed on a span, through a field those
                	// view types expose.
                	if(widget instanceof TouchAwareTextView) {
                		TouchAwareTextView view = (TouchAwareTextView) widget;
                		view.pressed = true;
                	} else if (widget instanceof KeywordTextview) {
                		((KeywordTextview) widget).consumed = true;
                	}
                    currentSpan.setPressed(true);
                    // Each press adds a new BackgroundColorSpan; on release or slide-off, a
                    // transparent one is added over the same range.
                    buffer.setSpan(new BackgroundColorSpan(currentSpan.getBackgroundColor()), buffer.getSpanStart(currentSpan), buffer.getSpanEnd(currentSpan), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    Selection.setSelection(buffer, buffer.getSpanStart(currentSpan), buffer.getSpanEnd(currentSpan));
                }
            } else if(event.getAction() == MotionEvent.ACTION_MOVE) {
                // While the finger stays on the tracked span it remains pressed. Moving onto
                // another span or off any span paints the range transparent and drops tracking for
                // the rest of the gesture.
                HighlightClickableSpan span = findSpanAt(widget, buffer, event);
                if(currentSpan != null && widget instanceof TouchAwareTextView) {
            		TouchAwareTextView view = (TouchAwareTextView) widget;
            		view.pressed = true;
            	} else if (currentSpan != null && widget instanceof KeywordTextview) {
            		((KeywordTextview) widget).consumed = true;
            	}
                if(currentSpan != null && span != currentSpan) {
                	buffer.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), buffer.getSpanStart(currentSpan), buffer.getSpanEnd(currentSpan), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                	currentSpan.setPressed(false);
                	currentSpan = null;
                    Selection.removeSelection(buffer);
                }
            } else {
                // Up, cancel and any other action land here. The base class gets the event only if
                // a span is still tracked, so a gesture that slid off the span does not click.
                if (currentSpan != null) {
                 // add background span
    				BackgroundColorSpan backgroundColorSpan = 
    						new BackgroundColorSpan(Color.TRANSPARENT);
    				buffer.setSpan(backgroundColorSpan, 
    						buffer.getSpanStart(currentSpan), 
    						buffer.getSpanEnd(currentSpan), 
    						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    currentSpan.setPressed(false);
                    super.onTouchEvent(widget, buffer, event);
                }
                currentSpan = null;
                Selection.removeSelection(buffer);
            }
            // Always consumes the event, whether or not a span was hit.
            return true;
        }
        
        /**
         * Converts touch coordinates into layout space by removing total padding and adding
         * scroll. It then maps them to a line and a character offset, returning the first
         * HighlightClickableSpan there, or null.
         */
        private HighlightClickableSpan findSpanAt(TextView widget, Spannable buffer, MotionEvent event) {
            int x = (int) event.getX(); int y = (int) event.getY(); x -= widget.getTotalPaddingLeft(); y -= widget.getTotalPaddingTop();
            x += widget.getScrollX(); y += widget.getScrollY();
            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);
            HighlightClickableSpan[] link = buffer.getSpans(off, off, HighlightClickableSpan.class);
            return link.length > 0 ? link[0] : null;
        }
    }
}
