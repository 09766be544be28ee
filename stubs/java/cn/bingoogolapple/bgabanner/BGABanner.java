// Stand-in for bingoogolapple's BGABanner 2.x (not served; later releases changed the API): a
// ViewPager of banner pages with a row of dots for the pages, turning to the next page every few
// seconds while it is shown and not touched.
package cn.bingoogolapple.bgabanner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class BGABanner extends RelativeLayout {

    /** How a page turns into the next. */
    public enum TransitionEffect {
        /** The plain ViewPager slide. */
        Default
    }

    private static final int AUTO_PLAY_INTERVAL_MS = 3000;

    private final ViewPager viewPager;
    private final LinearLayout pointContainer;
    private final Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = viewPager.getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % adapter.getCount(), true);
                postDelayed(this, AUTO_PLAY_INTERVAL_MS);
            }
        }
    };

    public BGABanner(Context context) {
        this(context, null);
    }

    public BGABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        int padding = dp(6);
        pointContainer = new LinearLayout(context);
        pointContainer.setGravity(Gravity.CENTER);
        pointContainer.setPadding(padding, padding, padding, padding);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        addView(pointContainer, lp);

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectPoint(position);
            }
        });
    }

    public void setTransitionEffect(TransitionEffect effect) {
        viewPager.setPageTransformer(false, null);
    }

    /** Makes one dot per page; count pages are expected from the adapter. */
    public void setPageCount(int count) {
        pointContainer.removeAllViews();
        int size = dp(6);
        for (int i = 0; i < count; i++) {
            View point = new View(getContext());
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            point.setBackground(dot);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.leftMargin = lp.rightMargin = size / 2;
            pointContainer.addView(point, lp);
        }
        pointContainer.setVisibility(count > 1 ? View.VISIBLE : View.GONE);
        selectPoint(viewPager.getCurrentItem());
    }

    /** Shows the pages of adapter from the first and starts turning them. */
    public void setPagerAdapter(PagerAdapter adapter) {
        stopAutoPlay();
        viewPager.setAdapter(adapter);
        selectPoint(0);
        startAutoPlay();
    }

    public void startAutoPlay() {
        removeCallbacks(autoPlayTask);
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter != null && adapter.getCount() > 1) {
            postDelayed(autoPlayTask, AUTO_PLAY_INTERVAL_MS);
        }
    }

    public void stopAutoPlay() {
        removeCallbacks(autoPlayTask);
    }

    private void selectPoint(int position) {
        for (int i = 0; i < pointContainer.getChildCount(); i++) {
            GradientDrawable dot = (GradientDrawable) pointContainer.getChildAt(i).getBackground();
            dot.setColor(i == position ? Color.WHITE : Color.argb(0x80, 0xff, 0xff, 0xff));
        }
    }

    /** A touch holds the pages still until it ends. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopAutoPlay();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startAutoPlay();
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoPlay();
        super.onDetachedFromWindow();
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
