package com.evsaza.bestface;

import static org.junit.Assert.fail;

import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import lecho.lib.hellocharts.view.AbstractChartView;

/**
 * What a user does on a screen, for the tests: a tap reaches only a control that shows, is more
 * than 1 dp each way and carries a word or a picture (itself or a view inside it; a text field's
 * box, a video's surface, a chart and a switch of the app's own draw theirs); any other control is
 * a gap in the screen, and the test fails there. Typing into a field and dragging a list go on the
 * same terms.
 */
public final class User {

    private User() {
    }

    /** Taps the control as a user would, once it is laid out; false if it has no click listener. */
    public static boolean tap(View view) {
        if (view.isLayoutRequested() || !view.isLaidOut()) {
            Host.idle();
        }
        check(view);
        return view.performClick();
    }

    /** Holds the control down as a user would (a long press), on the terms of tap(). */
    public static boolean press(View view) {
        if (view.isLayoutRequested() || !view.isLaidOut()) {
            Host.idle();
        }
        check(view);
        return view.performLongClick();
    }

    /** Types the text into the field as a user would, on the terms of tap(). */
    public static void type(TextView field, CharSequence text) {
        if (field.isLayoutRequested() || !field.isLaidOut()) {
            Host.idle();
        }
        check(field);
        field.setText(text);
    }

    /**
     * Drags a finger over the view (a list) by that many px, up if negative, as a user scrolls it, on the
     * terms of tap(): down near its edge, moved in steps, held still a moment so that it doesn't fling, and
     * lifted.
     */
    public static void drag(View view, int dy) {
        if (view.isLayoutRequested() || !view.isLaidOut()) {
            Host.idle();
        }
        check(view);
        float x = view.getWidth() / 2f;
        float y = dy < 0 ? view.getHeight() - 10 : 10;
        long down = SystemClock.uptimeMillis();
        long time = down;
        view.dispatchTouchEvent(MotionEvent.obtain(down, time, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            time += 20;
            view.dispatchTouchEvent(MotionEvent.obtain(down, time, MotionEvent.ACTION_MOVE, x, y + dy * step / 10f, 0));
        }
        time += 300;
        view.dispatchTouchEvent(MotionEvent.obtain(down, time, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, time + 10, MotionEvent.ACTION_UP, x, y + dy, 0));
        Host.idle();
    }

    /** Taps the row of the list (or grid) at that position as a user would, on the row the list shows. */
    public static boolean tapRow(AdapterView<?> list, int position) {
        if (list.isLayoutRequested() || !list.isLaidOut()) {
            Host.idle();
        }
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        if (row == null) {
            fail("A user can't see row " + position + " of the list: it shows rows "
                    + list.getFirstVisiblePosition() + " to " + list.getLastVisiblePosition());
        }
        check(row);
        return list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    private static void check(View view) {
        float dp = view.getResources().getDisplayMetrics().density;
        String name = view.getId() == View.NO_ID ? view.toString() : view.getResources().getResourceEntryName(view.getId());
        // Android draws a view that has an animation, and lets it take taps, though it is marked hidden.
        if (!view.isShown() && (view.getAnimation() == null || !((View) view.getParent()).isShown())) {
            fail("A user can't see " + name + ": it or a view around it is not visible");
        }
        if (view.getWidth() <= dp || view.getHeight() <= dp) {
            fail("A user can't tap " + name + ": it is " + view.getWidth() + "x" + view.getHeight() + " px");
        }
        if (!marked(view)) {
            fail("A user can't tell what " + name + " is: it shows no word and no picture");
        }
    }

    private static boolean marked(View view) {
        if (view.getVisibility() != View.VISIBLE && view.getAnimation() == null) {
            return false;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0 || text.getHint() != null && text.getHint().length() > 0) {
                return true;
            }
            for (Drawable drawable : text.getCompoundDrawables()) {
                if (drawable != null) {
                    return true;
                }
            }
            if (view instanceof EditText && view.getBackground() != null) {
                return true;
            }
        }
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null || view instanceof TextureView
                || view instanceof AbstractChartView
                || view instanceof CompoundButton && (((CompoundButton) view).getButtonDrawable() != null
                        || !view.getClass().getName().startsWith("android."))) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (marked(((ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }
}
