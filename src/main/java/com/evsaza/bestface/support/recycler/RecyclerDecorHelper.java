package com.evsaza.bestface.support.recycler;

import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;

/**
 * Shows and hides a floating decoration (the post button) with the scroll direction of a list:
 * scrolling down by more than the threshold hides it, scrolling up by more shows it.
 */
public final class RecyclerDecorHelper {

    public interface DecorListener {
        void onPostButtonShow();

        void onPostButtonHide();
    }

    private RecyclerDecorHelper() {
    }

    /** thresholdDp is the scroll distance in dp that switches the decoration. */
    public static void attachDecor(RecyclerView recyclerView, final DecorListener listener, float thresholdDp) {
        final float threshold = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, thresholdDp,
                recyclerView.getResources().getDisplayMetrics());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int distance;
            private boolean shown = true;

            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // Distance is summed per direction; a change of direction starts it again.
                if ((dy > 0) != (distance > 0)) {
                    distance = 0;
                }
                distance += dy;
                if (shown && distance > threshold) {
                    shown = false;
                    distance = 0;
                    listener.onPostButtonHide();
                } else if (!shown && -distance > threshold) {
                    shown = true;
                    distance = 0;
                    listener.onPostButtonShow();
                }
            }
        });
    }
}
