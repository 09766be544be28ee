/*
 * Shows a paged ranking list for the time frame given in the "tag" argument, with a clock view in
 * a header and a fixed-height spacer footer. requestRanking turns the frame into a day count,
 * sends the page query and hands the reply to RankingRequestCallback. updateEmptyView and
 * showNetworkError switch the tip text shown over the list. The first page is requested as soon as
 * the view is built. Later loads come from FaceValuesLoadmoreListener, onReload, loadLazyData, and
 * a RankingRefreshTask that is posted with a delay once the view exists and the page becomes
 * visible. Each new request and onDestroy cancel the pending one.
 */
package com.evsaza.bestface.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsaza.net.HttpClient;
import com.evsaza.bestface.BaseActivity;
import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.R;
import com.evsaza.bestface.adapter.FaceValuesAdapter;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.model.RankingItem;
import com.evsaza.bestface.view.BestfaceValueClockView;
import com.evsaza.bestface.view.LoadingView;
import com.evsaza.bestface.view.RefreshListLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 好友排名列表的Fragment
 */
public class FaceValuesFragment extends LazyFragment implements LoadingView.ReloadListener {

    FaceValuesAdapter adapter;
    /**
     * Null when no arguments are set; parseDays then returns 0, the same as "all".
     */
    String tag; //查询条件  today/week/month/all

    private String userName;

    RefreshListLayout listLayout;
    private TextView errorTip;

    private com.android.volley.Request<?> request;
    private boolean hasLoaded;
    boolean viewCreated;

    /**
     * Set in onAttach by a cast, so a host that is not a BaseActivity throws ClassCastException.
     */
    BaseActivity activity;

    /**
     * pageNo is 1-based and the item offset is (pageNo - 1) * pageSize; for example, page 3 starts
     * at 40.
     */
    int pageNo = 1;
    int totalCount, pageCount, offset;
    /**
     * The adapter wraps this same list, so rows added to it appear once the adapter is notified.
     */
    List<RankingItem> rankingList = new ArrayList<RankingItem>(); //分页数据
    private int start = 0;
    private final int pageSize = 20;

    BestfaceValueClockView clockView;

    /**
     * Built once, when the class is loaded.
     */
    private static final String rankingUrl = ServerConfig.toApiUrl("/ass/slcoin/mySlcoinRanking.json");

    public FaceValuesFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (BaseActivity) activity;
        userName = LPApplicationLike.getUserName();
    }

    /**
     * 请求好友榜单
     *
     * @param timeFrame 时间段
     * @param start     开始条数
     * @param pageSize  每页的条数
     * @param pageNo    当前页
     * @param isLoad    是否是加载更多
     */
    final void requestRanking(final String timeFrame, int start, int pageSize, int pageNo, boolean isLoad) {
        // Cancelling here keeps an older reply from arriving after a newer page or time frame has
        // been requested.
        if (null != request && !request.isCanceled()) // 之前的请求未完成,取消之前的请求
            request.cancel();
        JSONObject obj = new JSONObject();
        try {
            obj.put("loginAccount", userName);
            obj.put("days", parseDays(timeFrame));
            obj.put("curPage", pageNo);
            obj.put("start", start);
            obj.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RankingRequestCallback callback = new RankingRequestCallback(this, getActivity(), isLoad);
        request = HttpClient.request(rankingUrl, obj, callback, true, false, true);
    }

    final void updateEmptyView() {
        if (rankingList.size() == 0) {
            errorTip.setVisibility(View.VISIBLE);
            errorTip.setText("暂无好友排名信息");
        } else errorTip.setVisibility(View.GONE);
    }

    /**
     * Shows the same message for every errorCode.
     */
    void showNetworkError(int errorCode) {
        errorTip.setVisibility(View.VISIBLE);
        errorTip.setText("网络不给力，请稍后再试");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null)
            tag = arguments.getString("tag"); // today/week/month/all

        View view = inflater.inflate(R.layout.fragment_face_values, container, false);
        listLayout = (RefreshListLayout) view.findViewById(R.id.face_values_today_listview);
        errorTip = (TextView) view.findViewById(R.id.errorTip);

        View headerview = View.inflate(getActivity(), R.layout.face_values_header, null);
        clockView = (BestfaceValueClockView) headerview.findViewById(R.id.face_values_header_faceview);
        // The header and footer are added before setAdapter below; older ListView versions require
        // that order.
        listLayout.getListView().addHeaderView(headerview);

        LinearLayout footerLayout = new LinearLayout(getActivity());
        View footerMarginView = new View(getActivity());
        footerMarginView.setBackgroundColor(getResources().getColor(R.color.main_bg));
        int footerMarginHeight = getResources().getDimensionPixelSize(R.dimen.common_sw320dp_of_40);
        footerLayout.addView(footerMarginView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, footerMarginHeight));
        listLayout.getListView().addFooterView(footerLayout);

        listLayout.setOnLoadListener(new FaceValuesLoadmoreListener(this));

        // Requests page pageNo (1 by default, offset 0) as soon as the view is built.
        requestRanking(tag, (pageNo - 1) * pageSize, pageSize, pageNo, false);//请求好友排名

        adapter = new FaceValuesAdapter(getActivity(), rankingList);
        listLayout.setAdapter(adapter);
        return view;
    }

    /**
     * Maps "all" to 0, "today" to 1, "week" to 7 and "month" to 30; any other value, including
     * null, also gives 0.
     */
    private int parseDays(String daysStr) {
        int days = 0;
        if ("all".equals(daysStr)) {
            days = 0;
        } else if ("today".equals(daysStr)) {
            days = 1;
        } else if ("week".equals(daysStr)) {
            days = 7;
        } else if ("month".equals(daysStr)) {
            days = 30;
        }
        return days;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads at most once per fragment: hasLoaded blocks repeats, and viewCreated must be true
        // so clockView exists to post on.
        if (isVisibleToUser && !hasLoaded && viewCreated)
            loadDelayed();
    }

    @Override
    public void onReload() {
        // Re-requests the current page with isLoad set to true.
        requestRanking(tag, (pageNo - 1) * pageSize, pageSize, pageNo, true);
    }

    @Override
    protected void loadLazyData() {
        // Requests only while viewCreated is false; once the view exists, the delayed load from
        // setUserVisibleHint is used instead.
        if (!viewCreated) {
            requestRanking(tag, start, pageSize, pageNo, true);
        }
    }

    final void loadDelayed() {
        // hasLoaded is set before posting, so another visibility change within the 100 ms delay
        // does not post a second task.
        hasLoaded = true;
        clockView.postDelayed(new RankingRefreshTask(this), 100);// 延迟100毫秒
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a pending request so no reply is delivered after the fragment is destroyed.
        if (null != request && !request.isCanceled()) // 之前的请求未完成,取消之前的请求
            request.cancel();
    }
}
