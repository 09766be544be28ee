/*
 * Shows one tab of the user's assets as a paged pull-to-refresh list; the tab is chosen by the
 * "assetsStatusType" argument. requestAssets posts the status and paging values to the asset list
 * endpoint and hands the reply to AssetsListCallback, which fills assetsList and drives listLayout
 * and loadingView. RefreshLoadListener calls requestAssets for pull-to-refresh and load-more. The
 * shared AppState flag refreshAssetsList lets the typeThree tab reset its list when it is visible;
 * the flag is checked from both setUserVisibleHint and onResume.
 */
package com.evsaza.bestface.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.evsaza.bestface.AssetsDetailActivity;
import com.evsaza.bestface.R;
import com.evsaza.bestface.adapter.AssetsListAdapter;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.constants.OrderConstants;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.model.OrderRecord;
import com.evsaza.bestface.view.LoadingView;
import com.evsaza.bestface.view.RefreshListLayout;
import com.evsaza.net.HttpClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的资产列表页。
 */
public class AssetsListFragment extends BaseLoadingFragment implements
        AssetsListAdapter.AssetsItemListener, LoadingView.ReloadListener {

    /**
     * Holds the request in flight, so a new request or onDestroy can cancel it.
     */
    Request<?> request;

    RefreshListLayout listLayout;

    /**
     * Backing list shared with the adapter and filled by AssetsListCallback. It is cleared in
     * place rather than replaced, so the adapter keeps pointing at the same instance.
     */
    List<OrderRecord> assetsList = new ArrayList<OrderRecord>();

    AssetsListAdapter adapter;

    int statusType;// 资产状态类型

    LoadingView loadingView;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.statusType = bundle.getInt("assetsStatusType");
        }
        final View root = inflater.inflate(R.layout.fragment_assetslist, container, false);
        initViews(root);
        loadFirstPage();
        return root;
    }

    void loadFirstPage() {// 请求第一页数据
        requestAssets(0, 20, true, true);
    }

    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can run before onCreateView. In that case listLayout is still null,
        // and the null checks in resetList make the reset return early.
        refreshOnVisible();
    }

    private void initViews(final View root) {
        listLayout = (RefreshListLayout) root.findViewById(R.id.assetsListView);
        loadingView = (LoadingView) root.findViewById(R.id.loadingView);
        loadingView.setReloadListener(this);
        listLayout.addHeaderSpace(0);
        // 点击任意位置取消键盘。
        listLayout.setOnTouchListener(new HideKeyboardTouchListener4(this));
        listLayout.setOnLoadListener(new RefreshLoadListener(this));
        adapter = new AssetsListAdapter(getActivity(), assetsList,
                this, AssetsListAdapter.DIVIDER_HIDDEN);
        listLayout.setAdapter(adapter);
        requestAssets(0, 20, true, true);
    }

    /**
     * 可见时按需刷新列表。
     */
    private synchronized void refreshOnVisible() {
        // Only the typeThree tab reacts to the refresh flag, and only while visible. That tab
        // clears the flag only when it checks while visible.
        if (AppState.getInstance().refreshAssetsList && OrderConstants.typeThree == statusType
                && getUserVisibleHint()) {
            resetList(true);
        }
        if (OrderConstants.typeThree == statusType && getUserVisibleHint()) {
            AppState.getInstance().refreshAssetsList = false;
        }
    }

    /*
     * 重新加载本页。
     */
    private void resetList(boolean showRefreshing) {
        if (assetsList == null || listLayout == null || adapter == null) {
            return;
        }
        assetsList.clear();
        listLayout.setAdapter(adapter);
        listLayout.startRefreshing();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshOnVisible();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (request != null && !request.isCanceled()) {
            request.cancel();
        }
    }

    /**
     * @param showLoading 是否显示加载界面。
     */
    void requestAssets(final int start, final int limit,
            final boolean isRefresh, final boolean showLoading) {
        // In Volley a cancelled request's response is not delivered, so only the latest call's
        // callback updates the list.
        if (request != null && !request.isCanceled()) {
            request.cancel();
        }
        if (showLoading) {
            // OrderListCallback clears needFullLoading after a successful load; from then on the
            // lighter showLoadingAlt state is used.
            if (AppState.getInstance().needFullLoading) {
                showLoading(loadingView);
            } else {
                showLoadingAlt(loadingView);
            }
        }

        JSONObject json = new JSONObject();
        String url = ServerConfig.toApiUrl("/ass/investment/myAssetsList.json");
        try {
            json.put("statu", statusType);
            json.put("start", start);
            // Page numbers start at one: start 40 with limit 20 gives curPage 3, and start 0 gives
            // 1.
            json.put("curPage", start / limit + 1);
            json.put("pageSize", limit);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // showLoading is passed on as the callback's showEmptyError, so only requests that showed
        // the loading view fall back to an error view on failure.
        request = HttpClient.request(url, json,
                new AssetsListCallback(this, getActivity(), isRefresh, showLoading), true, false,
                true);
    }

    /**
     * Called by AssetsListCallback after each successful page. An empty list keeps loadingView
     * visible with the no-investment text; otherwise loadingView is hidden.
     */
    final void updateEmptyView() {
        if (assetsList.isEmpty()) {
            showLoadingText(loadingView, "你还未投资任何产品", false);
        } else {
            hideLoading(loadingView);
        }
    }

    @Override
    public void onReload() {
        requestAssets(0, 20, true, true);
    }

    @Override
    public void onItemClick(final OrderRecord assets) {
        // Opens the detail screen with the record's order number and pay type, which
        // AssetsListCallback filled from the "id" and "productType" fields.
        AssetsDetailActivity.launch(getActivity(), assets.getOrderNo(), assets.getPayType());
    }
}
