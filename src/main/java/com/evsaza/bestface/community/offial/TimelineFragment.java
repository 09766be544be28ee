/*
 * One tab of the profile pager: a paged, refreshable list of feed entries backed by a
 * CommunityListModel whose tag is this tab's position. needsLazyLoad is true only for position 0.
 * Further pages are requested by loadIfVisible, which the activity calls when a tab is selected.
 * Results come back through onDataLoaded and onLoadError, which update hasMore and loading and
 * tell the activity to stop its refresh spinner. Rows forward likes to the presenter, and a row
 * click opens the detail screen.
 */
package com.evsaza.bestface.community.offial;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evsaza.bestface.R;
import com.evsaza.bestface.community.CommunityContentDetailActivity;
import com.evsaza.bestface.model.CircleFeed;
import com.evsaza.bestface.support.mvc.BaseMVCFragment;
import com.evsaza.bestface.support.mvc.ListPresenter;
import com.evsaza.bestface.support.recycler.BaseRecyclerAdapter;
import com.evsaza.bestface.support.recycler.ItemEventListener;
import com.evsaza.bestface.support.recycler.LoadMoreHelper;
import com.evsaza.bestface.support.recycler.SpaceItemDecoration;
import com.evsaza.bestface.view.LoadingView;

import java.util.ArrayList;

public class TimelineFragment extends BaseMVCFragment<CircleFeed, CommunityListModel.CommunityListView, CommunityListModel> implements CommunityListModel.CommunityListView, ItemEventListener, LoadingView.ReloadListener {

    /**
     * The position travels in the arguments, so Android keeps it when it recreates the fragment;
     * onCreate reads it back.
     */
    public static TimelineFragment newInstance(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        TimelineFragment fragment = new TimelineFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    int position;
    BaseRecyclerAdapter<CircleFeed> adapter2;
    boolean hasMore;
    LoadMoreHelper footerHelper;
    boolean loading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // With no arguments, position stays 0; createModel later uses this value as the list
            // tag.
            this.position = bundle.getInt("position");
        }
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        // The list stays hidden and a loading view is shown until the first page arrives.
        showLoadingAlt(loadingView);
        if(pullLayout != null) {
            pullLayout.setVisibility(View.INVISIBLE);
        }
        getPresenter().loadPage(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_shualian_community_list;
    }

    @Override
    public CommunityListModel createPresenter() {
        return createModel();
    }

    public CommunityListModel createModel() {
        return new CommunityListModel(this, position);
    }

    @Override
    public BaseRecyclerAdapter createAdapter(ArrayList list, RecyclerView recyclerView) {
        // The footer helper is kept so loadIfVisible and the load callbacks can switch it between
        // the loading and has-more states.
        footerHelper = LoadMoreHelper.create(recyclerView, null);
        adapter2 = new TimelineAdapter(this, getActivity(), list, recyclerView);
        adapter2.addFooter(footerHelper, "footer");
        adapter2.setItemEventListener(this);
        return adapter2;
    }

    @Override
    public void initViews(final View view) {
        super.initViews(view);
        // Nested scrolling is off, so scroll gestures are left to the activity's NestedScrollView.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelOffset(R.dimen.dp_750_24)));
        loadingView.setReloadListener(this);
    }

    @Override
    public void onItemClick(View v, int position) {
        CircleFeed feed = adapter2.getItem(position);
        feed.setOfficial(1);
        CommunityContentDetailActivity.startWithContent(getActivity(), feed);
    }

    public CircleFeed getFirstItem() {

        // Null when the list is empty; the activity then keeps its default share text.
        return !presenter.isEmpty() ? presenter.getItem(0) : null;
    }

    public void refresh() {
        presenter.loadPage(true);
    }

    public void loadIfVisible() {
        // Requests the next page only when the last page was full and no request is running.
        // loading is set after the call and cleared by either callback.
        if (hasMore && !loading) {
            footerHelper.showLoading();
            presenter.loadPage(false);
            loading = true;
        }
    }

    @Override
    public void onDataLoaded(int currPage, int dataCount) {
        super.onDataLoaded(currPage, dataCount);
        ShualianCommunityProfileActivity parentActivity = (ShualianCommunityProfileActivity)getActivity();
        if (parentActivity != null) parentActivity.isAppInForeground();
        // A page counts as full when it returned at least getPageSize() entries; with a page size
        // of 20, a page of 20 means more may follow, while a page of 7 ends paging.
        hasMore = dataCount >= presenter.getPageSize();
        footerHelper.setHasMore(hasMore);
        loading = false;
    }

    @Override
    public void onLoadError(int currPage, String msg) {
        super.onLoadError(currPage, msg);
        ShualianCommunityProfileActivity parentActivity = (ShualianCommunityProfileActivity)getActivity();
        if (parentActivity != null) parentActivity.isAppInForeground();
        loading = false;
        // hasMore keeps its old value, so a failed page can be requested again.
        footerHelper.setHasMore(hasMore);
    }

    @Override
    public Context getContext2() {
        return getActivity();
    }

    @Override
    public void onReload() {
        showLoadingAlt(loadingView);
        recyclerView.setVisibility(View.GONE);
        presenter.loadPage(true);
    }

    @Override
    public String getEmptyText() {
        return "暂无动态";
    }

    @Override
    public boolean needsLazyLoad() {
        return position == 0;
    }

}
