/*
 * Shows the branch sales ranking as a pull-to-refresh list paged 20 rows at a time. Every load
 * goes through requestList, which cancels the previous request and hands the reply to a
 * RankingCallback that fills rankingList and the adapter. The refresh, load-more and reload
 * listeners all call requestList, each with different offsets and flags. AppState.rankingFirstLoad
 * picks the loading style of the first full-screen load, and AppState.needRefresh triggers a
 * silent reload on resume.
 */
package com.evsaza.bestface.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evsaza.net.HttpClient;
import com.evsaza.bestface.R;
import com.evsaza.bestface.adapter.SaleRankAdapter;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.model.BaseProfile;
import com.evsaza.bestface.view.LoadingView;
import com.evsaza.bestface.view.RefreshListLayout;
import com.android.volley.Request;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**分店排行
 *
 */
public class RankingFragment extends BaseLoadingFragment{

    public RefreshListLayout listLayout;
    LoadingView loadingView;
    private View rootView;

    public SaleRankAdapter adapter;
    public List<BaseProfile> rankingList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = View.inflate(getActivity(), R.layout.fragment_child_shop_fragment, null);
        initViews();
        return rootView;
    }

    public int orderBy = 1;

    public Request<?> request;

    /**
     * Period selector read from the arguments; it goes to the adapter and, as time, to each
     * request.
     */
    public int timeChoose;

    public static RankingFragment newInstance(int timeChoose) {
        RankingFragment fragment = new RankingFragment();
        Bundle args = new Bundle();
        args.putInt("timeChoose", timeChoose);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            timeChoose = getArguments().getInt("timeChoose");
        }
        // Set here because onCreate runs before onCreateView, so the first load started from
        // initViews sees the flag and uses showLoading.
        AppState.getInstance().rankingFirstLoad = true;
    }

    private void initViews() {
        listLayout = (RefreshListLayout) rootView.findViewById(R.id.listView);
        loadingView = (LoadingView) rootView.findViewById(R.id.loadingView);
        loadingView.setReloadListener(new RankingReloadListener(this));
        listLayout.setOnLoadListener(new RankingRefreshListener(this));

        adapter = new SaleRankAdapter(getActivity(), rankingList, timeChoose);
        listLayout.setAdapter(adapter);

        loadData();
    }

    private void loadData() {
        requestList(0, 20, true, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (request != null && !request.isCanceled()) {
            request.cancel();
        }
        AppState.getInstance().rankingFirstLoad = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // If the flag is already set at the first resume, this silent refresh cancels the load
        // begun in initViews.
        if (AppState.getInstance().needRefresh) {
            AppState.getInstance().needRefresh = false;
            requestList(0, 20, true, false);
        }
    }

    public void requestList(int start, int pageSize, boolean refresh, boolean showError) {
        // Cancels the earlier request so that only the newest load is awaited.
        if (request != null && !request.isCanceled()) {
            request.cancel();
        }

        JSONObject data = new JSONObject();
        try {
            data.put("orderBy", orderBy);
            data.put("time", timeChoose);
            data.put("start", start);
            // curPage is derived from the offset: start 40 with pageSize 20 gives page 3, and
            // start 0 gives page 1.
            data.put("curPage", start / pageSize + 1);
            data.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Silent loads leave the list visible. Full-screen loads hide it and use showLoading on
        // the first load, or showLoadingAlt afterwards.
        if (showError) {
			if (AppState.getInstance().rankingFirstLoad) {
				listLayout.setVisibility(View.INVISIBLE);
				showLoading(loadingView);
			} else {
				listLayout.setVisibility(View.INVISIBLE);
				showLoadingAlt(loadingView);
			}
        }
        request = HttpClient.request(ServerConfig.toApiUrl("/ass/subbranch/supplierRanking.json"), data,
                new RankingCallback(RankingFragment.this, getActivity(), refresh, showError)
                , true, false, true);
    }

    final void refreshEmptyState() {

        // An empty list is replaced by the no-data text; otherwise the list is shown and the
        // loading view hidden.
        if (rankingList.size() == 0) {
            listLayout.setVisibility(View.INVISIBLE);
            showLoadingText(loadingView, "暂无数据", false);
        } else {
            listLayout.setVisibility(View.VISIBLE);
            hideLoading(loadingView);
        }
    }
}
