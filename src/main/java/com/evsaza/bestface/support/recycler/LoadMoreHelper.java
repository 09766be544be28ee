package com.evsaza.bestface.support.recycler;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * Loads the next page of a RecyclerView when it is scrolled to its last rows, and is the holder of
 * the list's LoadMoreFooter (add it with BaseRecyclerAdapter.addFooter). While enabled, reaching
 * the end calls LoadMoreCallback.onLoadMore once; the next setEnabled or setHasMore call ends that
 * load and decides whether more pages follow.
 */
public class LoadMoreHelper extends BaseViewHolder<Object> {

    /** How many rows before the end the next page starts loading. */
    private static final int PRELOAD_ROWS = 2;

    private final LoadMoreFooter footer;
    private final LoadMoreFooter.LoadMoreCallback callback;
    private boolean enabled;
    private boolean loading;

    private LoadMoreHelper(LoadMoreFooter footer, LoadMoreFooter.LoadMoreCallback callback) {
        super(footer);
        this.footer = footer;
        this.callback = callback;
        footer.hide();
    }

    /** Watches the list's scrolling; callback may be null when the owner loads pages itself. */
    public static LoadMoreHelper create(RecyclerView recyclerView, LoadMoreFooter.LoadMoreCallback callback) {
        final LoadMoreHelper helper = new LoadMoreHelper(new LoadMoreFooter(recyclerView.getContext()), callback);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (dy > 0) {
                    helper.checkEnd(view);
                }
            }
        });
        return helper;
    }

    private void checkEnd(RecyclerView view) {
        if (!enabled || loading || view.getAdapter() == null) {
            return;
        }
        int last = lastVisiblePosition(view.getLayoutManager());
        if (last >= view.getAdapter().getItemCount() - 1 - PRELOAD_ROWS) {
            loading = true;
            footer.showLoading();
            if (callback != null) {
                callback.onLoadMore();
            }
        }
    }

    private static int lastVisiblePosition(RecyclerView.LayoutManager manager) {
        if (manager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        }
        if (manager instanceof StaggeredGridLayoutManager) {
            int[] last = ((StaggeredGridLayoutManager) manager).findLastVisibleItemPositions(null);
            int max = -1;
            for (int position : last) {
                max = Math.max(max, position);
            }
            return max;
        }
        return -1;
    }

    /** Ends a running load; true keeps loading pages at the end of the list. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        loading = false;
        if (enabled) {
            footer.hide();
        } else {
            footer.showNoMore();
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** Ends a running load and tells whether another page follows. */
    public void setHasMore(boolean hasMore) {
        setEnabled(hasMore);
    }

    /** Shows the loading row (a page load started by the owner). */
    public void showLoading() {
        loading = true;
        footer.showLoading();
    }

    @Override
    public void bindData(int position, Object item, int viewType) {
    }
}
