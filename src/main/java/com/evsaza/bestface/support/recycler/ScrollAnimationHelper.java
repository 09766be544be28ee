package com.evsaza.bestface.support.recycler;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Turns the scroll position of a list or scroll view into a progress from 0 to 1 between two
 * offsets (for fading a title bar in): 0 at minOffset and above it, 1 at maxOffset and below.
 */
public class ScrollAnimationHelper {

    /** Gets the progress, the target view and the current scroll position. */
    public interface ValueUpdateListener<T> {
        void onValueUpdate(float progress, T target, int scrolled);
    }

    interface ScrollCallback {
        void onScroll(float progress, View target, int scrolled);
    }

    int scrolled;
    float minOffset;
    float maxOffset;
    /** The view that the progress is for. */
    View headerOffset;
    ScrollCallback listener;

    private ScrollAnimationHelper(View target, int minOffset, int maxOffset,
            final ValueUpdateListener<View> updateListener) {
        this.headerOffset = target;
        this.minOffset = minOffset;
        this.maxOffset = maxOffset;
        this.listener = new ScrollCallback() {
            @Override
            public void onScroll(float progress, View view, int y) {
                updateListener.onValueUpdate(progress, view, y);
            }
        };
    }

    /** Follows a RecyclerView by summing its scroll steps. */
    public static ScrollAnimationHelper attach(RecyclerView recyclerView, View target, int minOffset,
            int maxOffset, ValueUpdateListener<View> listener) {
        ScrollAnimationHelper helper = new ScrollAnimationHelper(target, minOffset, maxOffset, listener);
        recyclerView.addOnScrollListener(new HeaderScrollListener(helper));
        return helper;
    }

    /** Follows a NestedScrollView by its scroll position. */
    public static ScrollAnimationHelper bindScrollAnimation(NestedScrollView scrollView, View target,
            int minOffset, int maxOffset, ValueUpdateListener<View> listener) {
        final ScrollAnimationHelper helper = new ScrollAnimationHelper(target, minOffset, maxOffset, listener);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                helper.scrolled = scrollY;
                helper.listener.onScroll(helper.progress(), helper.headerOffset, scrollY);
            }
        });
        return helper;
    }

    float progress() {
        if (scrolled >= maxOffset) {
            return 1;
        }
        if (scrolled <= minOffset) {
            return 0;
        }
        return (scrolled - minOffset) / (maxOffset - minOffset);
    }
}
