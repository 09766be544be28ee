// Stand-in for ZrcListView (not served): a ListView with a pull-down header that starts a refresh,
// a footer that starts loading the next page when the list is scrolled to its end, and item
// animations for rows that scroll in at the top or the bottom.
package zrc.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ListView;

public class ZrcListView extends ListView {

    /** Hears that a refresh or a load of the next page has begun. */
    public interface OnStartListener {
        void onStart();
    }

    private static final int RESULT_SHOW_MS = 800;
    private static final int ANIMATION_MS = 200;

    private SimpleHeader header;
    private SimpleFooter footer;
    private OnStartListener refreshStartListener;
    private OnStartListener loadMoreStartListener;
    private OnScrollListener userScrollListener;
    private int topInAnim;
    private int bottomInAnim;

    private boolean refreshing;
    private boolean loadMoreEnabled;
    private boolean loadingMore;
    private boolean pulling;
    private float lastY;
    private int lastFirst = -1;
    private int lastLast = -1;
    private ValueAnimator headerAnimator;

    public ZrcListView(Context context) {
        super(context);
        init();
    }

    public ZrcListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (userScrollListener != null) {
                    userScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
                animateNewRows(firstVisibleItem, visibleItemCount);
                checkLoadMore(firstVisibleItem, visibleItemCount, totalItemCount);
                if (userScrollListener != null) {
                    userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        userScrollListener = listener;
    }

    /** Puts the header above all other rows; call it before adding other headers. */
    public void setHeadable(SimpleHeader header) {
        if (this.header != null) {
            removeHeaderView(this.header);
        }
        this.header = header;
        header.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        addHeaderView(header, null, false);
    }

    public void setFootable(SimpleFooter footer) {
        if (this.footer != null) {
            removeFooterView(this.footer);
        }
        this.footer = footer;
        footer.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                loadMoreEnabled ? footer.getFooterHeight() : 0));
        addFooterView(footer, null, false);
    }

    public void setItemAnimForTopIn(int animRes) {
        topInAnim = animRes;
    }

    public void setItemAnimForBottomIn(int animRes) {
        bottomInAnim = animRes;
    }

    public void setOnRefreshStartListener(OnStartListener listener) {
        refreshStartListener = listener;
    }

    public void setOnLoadMoreStartListener(OnStartListener listener) {
        loadMoreStartListener = listener;
    }

    /** Shows the header refreshing at the top of the list and tells the refresh listener. */
    public void refresh() {
        if (header == null || refreshing) {
            return;
        }
        setSelection(0);
        startRefreshing();
    }

    /** Ends a refresh, showing msg in the header for a moment. */
    public void setRefreshSuccess(String msg) {
        finishRefresh(msg);
    }

    public void setRefreshFail(String msg) {
        finishRefresh(msg);
    }

    /** Lets the footer load the next page whenever the list reaches its end. */
    public void startLoadMore() {
        loadMoreEnabled = true;
        setFooterHeight(footer == null ? 0 : footer.getFooterHeight());
    }

    /** Ends one load of the next page; the next end of the list starts another. */
    public void setLoadMoreSuccess() {
        loadingMore = false;
        if (footer != null) {
            footer.setLoading(false);
        }
    }

    /** No more pages: the footer goes away until startLoadMore. */
    public void stopLoadMore() {
        loadMoreEnabled = false;
        loadingMore = false;
        if (footer != null) {
            footer.setLoading(false);
        }
        setFooterHeight(0);
    }

    private void setFooterHeight(int height) {
        if (footer != null) {
            ViewGroup.LayoutParams lp = footer.getLayoutParams();
            lp.height = height;
            footer.setLayoutParams(lp);
        }
    }

    private void checkLoadMore(int first, int visible, int total) {
        if (loadMoreEnabled && !loadingMore && !refreshing && loadMoreStartListener != null
                && total > getHeaderViewsCount() + getFooterViewsCount() && first + visible >= total) {
            loadingMore = true;
            if (footer != null) {
                footer.setLoading(true);
            }
            loadMoreStartListener.onStart();
        }
    }

    private void animateNewRows(int first, int visible) {
        int last = first + visible - 1;
        if (lastFirst >= 0 && (topInAnim != 0 || bottomInAnim != 0)) {
            int dataEnd = getCount() - getFooterViewsCount();
            for (int position = first; position <= last; position++) {
                if (position < getHeaderViewsCount() || position >= dataEnd) {
                    continue;
                }
                int anim = position < lastFirst ? topInAnim : position > lastLast ? bottomInAnim : 0;
                View child = getChildAt(position - first);
                if (anim != 0 && child != null) {
                    child.startAnimation(AnimationUtils.loadAnimation(getContext(), anim));
                }
            }
        }
        lastFirst = first;
        lastLast = last;
    }

    private int headerHeight() {
        return header == null ? 0 : header.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = header.getLayoutParams();
        lp.height = Math.max(0, height);
        header.setLayoutParams(lp);
    }

    private void animateHeaderTo(int height) {
        if (headerAnimator != null) {
            headerAnimator.cancel();
        }
        headerAnimator = ValueAnimator.ofInt(headerHeight(), height);
        headerAnimator.setDuration(ANIMATION_MS);
        headerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeaderHeight((Integer) animation.getAnimatedValue());
            }
        });
        headerAnimator.start();
    }

    private void startRefreshing() {
        refreshing = true;
        header.setState(SimpleHeader.STATE_REFRESHING, null);
        animateHeaderTo(header.getRefreshHeight());
        if (refreshStartListener != null) {
            refreshStartListener.onStart();
        }
    }

    private void finishRefresh(String msg) {
        if (header == null) {
            refreshing = false;
            return;
        }
        header.setState(SimpleHeader.STATE_DONE, msg);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshing = false;
                animateHeaderTo(0);
                header.setState(SimpleHeader.STATE_PULL, null);
            }
        }, RESULT_SHOW_MS);
    }

    /** True while the header is the first row and fully in view. */
    private boolean atTop() {
        return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (header == null || refreshing) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                float dy = ev.getY() - lastY;
                lastY = ev.getY();
                if (atTop() && (dy > 0 || headerHeight() > 0)) {
                    pulling = true;
                    // The header follows the finger at half its speed.
                    setHeaderHeight(headerHeight() + Math.round(dy / 2f));
                    header.setState(headerHeight() >= header.getRefreshHeight()
                            ? SimpleHeader.STATE_RELEASE : SimpleHeader.STATE_PULL, null);
                    if (headerHeight() > 0) {
                        return true;
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    if (headerHeight() >= header.getRefreshHeight()) {
                        startRefreshing();
                    } else if (headerHeight() > 0) {
                        animateHeaderTo(0);
                    }
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
