/*
 * Wraps a list in a pull-to-refresh layout and adds load-more paging through a footer row. The
 * constructor picks the list type from a styled attribute, adds the footer, and routes the list's
 * scroll callbacks to this class. dispatchTouchEvent records where each gesture starts and ends
 * vertically. When the list goes idle at its end after an upward drag, startLoadMore shows the
 * footer's progress bar and calls OnLoadListener.onLoadMore. The caller then calls finishLoadMore
 * and one of showLoadMore, showFinishText or hideAllFooter to set up the next page.
 */
package com.evsaza.bestface.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baoyz.widget.PullRefreshLayout;
import de.halfbit.pinnedsection.PinnedSectionListView;
import com.evsaza.bestface.R;
import com.evsaza.bestface.order.PauseOnScrollListener;

public class RefreshListLayout extends PullRefreshLayout implements
        AbsListView.OnScrollListener, PullRefreshLayout.OnRefreshListener {

    private ListView listView;
    private View footerView;
    private TextView loadMoreText;
    private TextView finishText;
    private View progressBarLayout;
    private int footerHeight;
    /**
     * Set by startLoadMore and cleared only by finishLoadMore, so a second load can't start while
     * one is pending.
     */
    private boolean loadingMore = false;
    private final int touchSlop;
    /**
     * Raw screen Y values from the last ACTION_DOWN and ACTION_UP, compared by isPullingUp and
     * reset to 0 after a load finishes.
     */
    private float upY;
    private float downY;
    /**
     * X in view coordinates, used only to detect horizontal drags in onInterceptTouchEvent.
     */
    private float downX;
    private int listType;

    private OnLoadListener loadListener;
    /**
     * Despite its name, true is what allows onScrollStateChanged to start a load; showLoadMore and
     * hideAllFooter set it true, and showFinishText sets it false.
     */
    private boolean noMoreData;
    private boolean hasFinishText;
    /**
     * Caller's listener, called before this class's own scroll handling; it doesn't replace the
     * list's listener.
     */
    private AbsListView.OnScrollListener scrollListener;

    public RefreshListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.RefreshListLayout);
        // Reads the first attribute of the RefreshListLayout styleable, defaulting to 0.
        listType = a.getInt(0, 0);
        a.recycle();

        footerHeight = getResources().getDimensionPixelSize(
                R.dimen.common_sw320dp_of_55);

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        // 1 gives an ExpandableListView, 2 a PinnedSectionListView, 3 a FixedListView, and any
        // other value a plain ListView; each is built with this layout's attrs.
        if (listType == 1) {
            listView = new ExpandableListView(context, attrs);
        } else if (listType == 2) {
            listView = new PinnedSectionListView(context, attrs);
        } else if (listType == 3) {
            listView = new FixedListView(context, attrs);
        } else {
            listView = new ListView(context, attrs);
        }
        listView.setId(R.id.listView_of_refresh);

        footerView = LayoutInflater.from(context).inflate(
                R.layout.view_refresh_list_footer, null);
        loadMoreText = (TextView) footerView.findViewById(R.id.text_more);
        finishText = (TextView) footerView.findViewById(R.id.text_finish);
        progressBarLayout = footerView
                .findViewById(R.id.load_progress_bar_layout);
        // Added as a non-selectable footer before any adapter is set; from then on getAdapter
        // returns the header/footer wrapper, whose last index is this footer row.
        listView.addFooterView(footerView, null, false);

        // This layout is passed as the listener argument of PauseOnScrollListener rather than set
        // on the list directly.
        listView.setOnScrollListener(new PauseOnScrollListener(true, true,
                this));
        this.addView(listView);
        com.baoyz.widget.MaterialDrawable refreshDrawable = new com.baoyz.widget.MaterialDrawable(
                context, this);
        setRefreshDrawable(refreshDrawable);
        setColorSchemeColors(0xFFcc0000);
        setOnRefreshListener(this);
    }

    public RefreshListLayout(Context context) {
        this(context, null);
    }

    public ListView getListView() {
        return listView;
    }

    public void setOnScrollListener(AbsListView.OnScrollListener onScrollListener) {
        scrollListener = onScrollListener;
    }

    /**
     * Only valid when listType is 1; for any other list the cast throws.
     */
    public void setExpandableListAdapter(ExpandableListAdapter adapter) {
        ((ExpandableListView) listView).setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
        listView.setOnItemClickListener(l);
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener l) {
        listView.setOnItemLongClickListener(l);
    }

    public void addHeaderSpace(int headerSpace) {
        View spaceView = new View(getContext());
        spaceView.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, headerSpace));
        listView.addHeaderView(spaceView, null, false);
    }

    /**
     * Footers show in the order added, so this spacer sits below the load-more footer.
     */
    public void addFooterSpace(int footerSpace) {
        View spaceView = new View(getContext());
        spaceView.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, footerSpace));
        listView.addFooterView(spaceView, null, false);
    }

    public void setPullTopOffset(int offset) {
        setRefreshViewOffset(offset);
    }

    public void stopRefreshing() {
        setRefreshing(false);
    }

    /**
     * Posted to the UI thread's queue, so RefreshListStopRunnable runs after the current work
     * rather than at once.
     */
    public void postRefreshRunnable() {
        post(new RefreshListStopRunnable(this));
    }

    public void finishRefresh() {
        setRefreshing(false);
    }

    public ListAdapter getAdapter() {
        return listView.getAdapter();
    }

    public void setAdapter(ListAdapter listAdapter) {
        listView.setAdapter(listAdapter);
    }

    // Not already loading, the list end is visible and the last gesture pulled upward past the touch slop.
    private boolean canLoadMore() {
        return !loadingMore && isAtBottom() && isPullingUp();
    }

    /**
     * True when the last wrapper index (the footer) is visible and the last child's bottom edge
     * fits inside the list's height, so the footer is fully on screen.
     */
    private boolean isAtBottom() {
        return listView.getCount() > 0
                && listView.getLastVisiblePosition() == listView.getAdapter()
                        .getCount() - 1
                && listView.getChildAt(listView.getChildCount() - 1)
                        .getBottom() <= listView.getHeight();
    }

    /**
     * Example: down at Y 800 and up at Y 750 with a touch slop of 24 gives 50 ≥ 24, so the gesture
     * counts as a pull upward.
     */
    private boolean isPullingUp() {
        return (downY - upY) >= touchSlop;
    }

    private void startLoadMore() {

        if (listView != null) {
            loadingMore = true;
            // Jumps to the footer row so the progress bar that is shown next is on screen.
            listView.setSelection(listView.getAdapter().getCount() - 1);
            loadMoreText.setVisibility(View.GONE);
            finishText.setVisibility(View.GONE);
            progressBarLayout.setVisibility(View.VISIBLE);
            if (loadListener != null) {
                loadListener.onLoadMore();
            }
        }

    }

    /**
     * Zeroing both Y values makes downY − upY equal 0, which is below any positive slop, so no new
     * load starts until a fresh gesture is recorded.
     */
    public void finishLoadMore() {
        loadingMore = false;
        downY = 0;
        upY = 0;
        progressBarLayout.setVisibility(View.GONE);
    }

    public void showLoadMore() {
        noMoreData = true;
        loadMoreText.setVisibility(View.VISIBLE);
        progressBarLayout.setVisibility(View.GONE);
        finishText.setVisibility(View.GONE);
    }

    /**
     * The finish text appears only if setFinishText was called; otherwise the footer shows
     * nothing.
     */
    public void showFinishText() {
        noMoreData = false;
        downY = 0;
        upY = 0;
        loadMoreText.setVisibility(View.GONE);
        progressBarLayout.setVisibility(View.GONE);
        if (hasFinishText) {
            finishText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Leaves noMoreData true, so a later idle scroll at the end can still start a load even though
     * the footer is blank.
     */
    public void hideAllFooter() {
        noMoreData = true;
        loadMoreText.setVisibility(View.GONE);
        progressBarLayout.setVisibility(View.GONE);
        finishText.setVisibility(View.GONE);
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        loadListener = onLoadListener;
    }

    public void setLoadMoreText(String text) {
        loadMoreText.setText(text);
    }

    public void setFinishText(String text) {
        hasFinishText = true;
        finishText.setText(text);
    }

    public void startRefreshing() {
        setRefreshing(true);
        if (loadListener != null)
            loadListener.onRefresh();
    }

    /**
     * The listener is called at once, before the posted RefreshListStartRunnable gets to run.
     */
    public void autoRefresh(boolean onRefreshListener) {
        post(new RefreshListStartRunnable(this));
        if (onRefreshListener) {
            if (loadListener != null)
                loadListener.onRefresh();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
        // A load starts only at idle, only while noMoreData is true, only if no pull-to-refresh is
        // in progress, and only if canLoadMore passes.
        if (scrollState == SCROLL_STATE_IDLE) {
            if (noMoreData) {
                if (!isRefreshing()) {
                    if (canLoadMore()) {
                        startLoadMore();
                    }
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
                    totalItemCount);
        }
    }

    /**
     * Pull-to-refresh callback from PullRefreshLayout; it forwards to the same listener that also
     * gets onLoadMore.
     */
    @Override
    public void onRefresh() {
        if (loadListener != null)
            loadListener.onRefresh();
    }

    public interface OnLoadListener {
        public void onRefresh();

        public void onLoadMore();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Y is recorded here before children or interception see the event, so every gesture over
        // the layout updates downY and upY.
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            downY = ev.getRawY();
            break;

        case MotionEvent.ACTION_UP:
            upY = ev.getRawY();

            break;
        }
        boolean dispatch = false;
        try {
            dispatch = super.dispatchTouchEvent(ev);
        } catch (Exception e) {
        }
        return dispatch;
    }

    // Horizontal drags beyond the touch slop are not intercepted.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            downX = event.getX();
            break;
        case MotionEvent.ACTION_MOVE:
            float moveX = event.getX();
            // Example: down at x 100 and a move to x 130 with a slop of 24 differ by 30 > 24, so
            // the move is left to the child.
            if (Math.abs(moveX - downX) > touchSlop) {
                return false;
            }
        }
        return super.onInterceptTouchEvent(event);
    }
}
