/*
 * ViewPager that sizes its height to the page currently shown, not to the largest page or the
 * parent. onMeasure measures every child with unlimited height, reads each child's page index
 * through a reflected private field cached in a static weak reference, and keeps the current
 * page's height as an exact height. If reading that index fails, it falls back to normal
 * measuring.
 */
package com.evsaza.bestface.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

public class WrapContentHeightViewPager extends ViewPager {

    public WrapContentHeightViewPager(Context context) {
        super(context);
    }

    public WrapContentHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The pager measures normally first, so its children have been laid out before their
        // heights are read.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = 0;
        if (this.getChildCount() == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            int currentItem = this.getCurrentItem();
            try {
                for (int i = 0; i < this.getChildCount(); i++) {
                    View child = this.getChildAt(i);
                    // An UNSPECIFIED height lets each child report its natural height instead of
                    // the pager's bound.
                    child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                    int position = getChildPosition(child);
                    int h = child.getMeasuredHeight();
                    // Only the current page's height is kept. For example, with pages of 200 and
                    // 350 pixels and item 1 current, the pager becomes 350 pixels tall.
                    if (position != currentItem) {
                        continue;
                    }
                    height = h;
                }
            } catch (Exception e) {
                e.printStackTrace();
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Holds the reflected position field weakly, so it is looked up again whenever the reference
     * has been cleared.
     */
    private static WeakReference<Field> positionFieldRef = null;

    /**
     * Reloads the field when no cached one exists, then reads the page index from the child's
     * ViewPager.LayoutParams.
     */
    public static int getChildPosition(View child) throws IllegalAccessException {
        if (positionFieldRef == null || positionFieldRef.get() == null) {
            getLayoutParamsPositionField();
        }
        ViewPager.LayoutParams lp = (ViewPager.LayoutParams) child.getLayoutParams();
        return (Integer) positionFieldRef.get().get(lp);
    }

    private static void getLayoutParamsPositionField() {
        try {
            // Relies on ViewPager.LayoutParams having a private int field named position. If it is
            // absent, the reference stays null and the caller's catch handles the failure.
            Field field = ViewPager.LayoutParams.class.getDeclaredField("position");
            field.setAccessible(true);
            positionFieldRef = new WeakReference<Field>(field);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

}
