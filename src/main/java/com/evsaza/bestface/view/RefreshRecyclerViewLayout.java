/*
 * Puts a full-size RecyclerView inside a pull-to-refresh layout and sends both refresh and
 * load-more events to a single OnLoadListener. init creates the RecyclerView first and then builds
 * a LoadMoreHelper around it with this layout as its callback. setAdapter attaches that helper as
 * a footer only when the adapter is a BaseRecyclerAdapter. Enabling or disabling load-more is
 * delegated to the helper.
 */
package com.evsaza.bestface.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.baoyz.widget.PullRefreshLayout;
import com.evsaza.bestface.support.recycler.BaseRecyclerAdapter;
import com.evsaza.bestface.support.recycler.LoadMoreFooter.LoadMoreCallback;
import com.evsaza.bestface.support.recycler.LoadMoreHelper;

public class RefreshRecyclerViewLayout extends PullRefreshLayout implements
        PullRefreshLayout.OnRefreshListener, LoadMoreCallback {

    RecyclerView recyclerView;
    /**
     * May be null; refresh and load-more events are then ignored.
     */
    OnLoadListener loadListener;
    LoadMoreHelper helper;

    public RefreshRecyclerViewLayout(Context context) {
        super(context);
        init(context);
    }

    public RefreshRecyclerViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        recyclerView = new RecyclerView(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        addView(recyclerView, params);
        com.baoyz.widget.MaterialDrawable refreshDrawable = new com.baoyz.widget.MaterialDrawable(context, this);
        setRefreshDrawable(refreshDrawable);
        setOnRefreshListener(this);
        // Must come after the RecyclerView is created, because the helper is bound to it.
        helper = LoadMoreHelper.create(recyclerView, this);
    }

    /**
     * Called by the helper when the footer asks for more items; it only forwards to the listener.
     */
    @Override
    public void onLoadMore() {
        if (loadListener != null) {
            loadListener.onLoadMore();
        }
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
        // Only a BaseRecyclerAdapter gets the helper, through addFooter under a fixed key. Other
        // adapters get no load-more item.
        if (adapter instanceof BaseRecyclerAdapter) {
            ((BaseRecyclerAdapter) adapter).addFooter(helper,
                    "RefreshRecyclerViewLayout.header");
        }
    }

    @Override
    public void onRefresh() {
        if (loadListener != null) {
            loadListener.onRefresh();
        }
    }

    public interface OnLoadListener {
        public void onRefresh();

        public void onLoadMore();
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.loadListener = onLoadListener;
    }

    /**
     * Works with any adapter, but only has a visible effect when setAdapter gave the helper a
     * BaseRecyclerAdapter footer.
     */
    public void setLoadMoreEnabled(boolean enable) {
        helper.setEnabled(enable);
    }

    public boolean isLoadMoreEnabled() {
        return helper.isEnabled();
    }

    public void stopRefreshing() {
        setRefreshing(false);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }
}
