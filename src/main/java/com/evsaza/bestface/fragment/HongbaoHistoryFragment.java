/*
 * Lists the signed-in user's red envelope records for one year, in receive or send mode as fixed
 * by the searchtype argument. onCreateView sets the global AppState.isFirstLoad, derives
 * receiveMode, builds the header and list, and requests the first page. loadData posts to the
 * receive or send endpoint with a HongbaoHistoryCallback, which fills hongbaoList and calls back
 * into showContent, the summary methods and updateYearList. HongbaoRefreshListener drives
 * pull-to-refresh and load-more, and the year picker changes the requested year through
 * onItemSelect and the OK and cancel buttons. Each new load cancels the pending request, so only
 * one is kept in flight.
 */
package com.evsaza.bestface.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.network.request.RequestTask;
import com.evsaza.net.HttpClient;
import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.R;
import com.evsaza.bestface.adapter.HongbaoHistoryAdapter;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.model.AmountItem;
import com.evsaza.bestface.model.UserProfile2;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.view.LoadingView;
import com.evsaza.bestface.view.RefreshListLayout;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkRoundedImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the signed-in user's red envelope records for one selected year, either received (search
 * type 1) or sent (any other type), with a summary header above a paged list. It also receives
 * picker selections through onItemSelect(int).
 */
public class HongbaoHistoryFragment extends BaseLoadingFragment implements View.OnClickListener, com.weidongjian.meitu.wheelview.view.LoopListener, LoadingView.ReloadListener {

    LoadingView loadingView;
    RefreshListLayout listLayout;

    LPNetworkRoundedImageView avatarImage;
    TextView emptyTipView, nicNameView, totalMoneyView, luckiestNumView, receiveNumView, sendNumView;
    UserProfile2 userInfo;

    HongbaoHistoryAdapter adapter;
    boolean receiveMode;
    /**
     * Shared with the adapter and HongbaoHistoryCallback; the callback clears it on refresh and
     * appends parsed rows, and its size is the next load-more offset.
     */
    List<AmountItem> hongbaoList = new ArrayList<>();
    /**
     * yearIndex is the committed position in yearList and stays -1 until the first year list is
     * built; tempYearIndex holds the picker's choice that has not yet been committed.
     */
    int yearIndex = -1, tempYearIndex;
    private int currentYear, minYear;
    private Dialog yearDialog;
    View sendOrGetNumLayout;
    TextView yearSelector;
    private View headerView;
    private int searchType;
    private View rootView;
    /**
     * The last request sent; loadData and onDestroy cancel it if it is still live.
     */
    RequestTask pendingRequest;
    private ArrayList<String> yearList;

    public static HongbaoHistoryFragment newInstance(int type) {
        HongbaoHistoryFragment fragment = new HongbaoHistoryFragment();
        Bundle args = new Bundle();
        args.putInt("searchtype", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            searchType = getArguments().getInt("searchtype");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = View.inflate(getContext(), R.layout.fragment_hongbao, null);
        // Reset each time the view is created, so the first page uses the full-screen loading view
        // and reports errors there until showContent clears the flag.
        AppState.getInstance().isFirstLoad = true;
        // Must run before initViews, because the adapter and the header both read receiveMode.
        parseArguments();
        initViews();
        return rootView;
    }

    private void initViews() {
        loadingView = (LoadingView) rootView.findViewById(R.id.loadingView);
        loadingView.setReloadListener(this);
        userInfo = LPApplicationLike.getInstance().getUserInfo();
        listLayout = (RefreshListLayout) rootView.findViewById(R.id.hongbaoListView);
        listLayout.addHeaderSpace(0);
        setupHeader(listLayout);
        listLayout.setOnLoadListener(new HongbaoRefreshListener(this));
        adapter = new HongbaoHistoryAdapter(getContext(), hongbaoList, receiveMode);
        listLayout.setAdapter(adapter);
        // Asks for the first page (start 0, ten rows) as a refresh, so the summary and the year
        // list get filled.
        loadData(0, 10, true, true);
    }

    private void setupHeader(RefreshListLayout listLayout) {
        headerView = View.inflate(getContext(), R.layout.header_hongbao_history, null);
        yearSelector = (TextView) headerView.findViewById(R.id.textSelectorYear);
        // Starts as the device's current year; updateYearList may raise it to the year of the
        // first record.
        currentYear = getYear(System.currentTimeMillis());
        yearSelector.setText(currentYear + "\u5e74");
        yearSelector.setOnClickListener(this);

        avatarImage = (LPNetworkRoundedImageView) headerView.findViewById(R.id.imgProfile);
        avatarImage.setDefaultDrawableRes(R.drawable.default_profile);
        avatarImage.setImageUrl(userInfo.getPinyin());
        nicNameView = (TextView) headerView.findViewById(R.id.textNicName);
        sendOrGetNumLayout = headerView.findViewById(R.id.viewSendOrGetNum);
        totalMoneyView = (TextView) headerView.findViewById(R.id.textTotleMoney);
        emptyTipView = (TextView) headerView.findViewById(R.id.textNotiInfo);
        if (receiveMode) {
            nicNameView.setText(String.format("%s\u5171\u6536\u5230", userInfo.getHeadImage()));
            receiveNumView = (TextView) headerView.findViewById(R.id.textReceiveHBNum);
            luckiestNumView = (TextView) headerView.findViewById(R.id.textLuckiestHBNum);
        } else {
            totalMoneyView = (TextView) headerView.findViewById(R.id.textTotleMoney);
            nicNameView.setText(String.format("%s\u5171\u53d1\u51fa", userInfo.getHeadImage()));
            sendNumView = (TextView) headerView.findViewById(R.id.textSendNumInfo);
            // Send mode shows a count of 0 until the first send summary arrives, and hides the
            // receive count block.
            showSendCount("0");
            sendNumView.setVisibility(View.VISIBLE);
            sendOrGetNumLayout.setVisibility(View.GONE);
        }
        listLayout.getListView().addHeaderView(headerView, null, false);

    }

    private int getYear(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar.get(Calendar.YEAR);
    }

    final void showContent() {
        // Marks the first load as done, so later loads keep the list visible and report errors by
        // toast.
        if (AppState.getInstance().isFirstLoad) {
            AppState.getInstance().isFirstLoad = false;
        }
        updateEmptyView();
        listLayout.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.INVISIBLE);
    }

    private void showSendCount(String num) {
        sendNumView.setText("");
        sendNumView.append("\u53d1\u51fa\u7ea2\u5305\u603b\u6570");
        SpannableString redText = new SpannableString(num);
        // Only the number is coloured: the span covers exactly its characters, between the fixed
        // prefix and suffix.
        redText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_dark_red)), 0, redText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        sendNumView.append(redText);
        sendNumView.append("\u4e2a");
    }

    void showReceiveSummary(String total, String receiveNum, String max) {
        totalMoneyView.setText(total);
        receiveNumView.setText(receiveNum);
        luckiestNumView.setText(max);
    }

    void updateYearList(long firstTime) {
        // A firstTime of 0 (no records) leaves a range holding only currentYear.
        if (firstTime == 0) {
            minYear = currentYear;
        } else {
            minYear = getYear(firstTime);
        }
        // If the first record's year is later than the device year, currentYear is raised to it
        // and page one is requested again. yearList is still null then, so the new currentYear is
        // sent.
        if (currentYear < minYear) {
            currentYear = minYear;
            loadData(0, 10, true, true);
        } else {
            // Builds one string per year from minYear to currentYear; with minYear two below
            // currentYear this gives three entries.
            yearList = new ArrayList<>(currentYear - minYear + 1);
            for (int i = minYear; i <= currentYear; i++) {
                yearList.add(i + "");
            }
            // Only the first build selects the latest year (index size - 1, such as 2 of three);
            // later refreshes keep the user's choice.
            if (yearIndex == -1) {
                tempYearIndex = yearList.size() - 1;
                yearIndex = tempYearIndex;
            }
            yearSelector.setText(yearList.get(yearIndex) + "\u5e74");
        }
    }

    void showSendSummary(String total, String sendCount) {
        totalMoneyView.setText(total);
        showSendCount(sendCount);
    }

    final void updateEmptyView() {
        emptyTipView.setVisibility(hongbaoList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void parseArguments() {
        // Only search type 1 means received; any other value, including the default 0 when no
        // argument was given, means sent.
        receiveMode = searchType == 1;
    }

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textCancel:
                // Cancel drops the picker's uncommitted choice.
                if (yearIndex != tempYearIndex) {
                    tempYearIndex = yearIndex;
                }
                yearDialog.cancel();
                break;
            case R.id.textOK:
                // OK commits the choice and reloads page one only when it differs from the year
                // already shown.
                if (yearIndex != tempYearIndex) {
                    yearIndex = tempYearIndex;
                    yearSelector.setText(yearList.get(yearIndex) + "\u5e74");
                    loadData(0, 10, true, true);
                }
                yearDialog.cancel();
                break;
            case R.id.textSelectorYear:
                // The picker opens only after a successful refresh has built the year list.
                if (yearList != null) {
                    yearDialog = AppUtils.showSelectorDialog(getContext(), yearList, yearIndex, this, this);
                }
                break;
        }
    }

    void loadData(int start, int pageSize, boolean isRefresh, boolean showPd) {
        if (pendingRequest != null && !pendingRequest.isCanceled()) {
            pendingRequest.cancel();
        }
        // The full-screen loading view replaces the list only when showPd is set and the first
        // load is still pending.
        if (showPd && AppState.getInstance().isFirstLoad) {
            listLayout.setVisibility(View.INVISIBLE);
            loadingView.setVisibility(View.VISIBLE);
        }
        final JSONObject params = new JSONObject();
        try {
            // The device year is sent until the year list exists; after that the selected entry is
            // sent.
            params.put("year", yearList == null ? currentYear : yearList.get(yearIndex));
            params.put("pageSize", 10);
            params.put("start", start);
            // The page number comes from the offset, so start 20 with pageSize 10 gives curPage 3;
            // the pageSize key is always sent as 10.
            params.put("curPage", start / pageSize + 1);
            pendingRequest = HttpClient.request(receiveMode ? ServerConfig.toApiUrl("/ass/redenvelope/count/receive.json") :
                            ServerConfig.toApiUrl("/ass/redenvelope/count/send.json"),
                    params, new HongbaoHistoryCallback(this, getActivity(), isRefresh), true, showPd && !AppState.getInstance().isFirstLoad, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    String getStatusText(String status) {
        // Only status "2" yields a non-empty label; "0", "1" and any other value give an empty
        // string.
        return status.equals("0") ? "" :
                status.equals("1") ? "" :
                        status.equals("2") ? "已过期" : "";
    }

    /**
     * Receives the index picked in the year picker dialog.
     */
    @Override
    public void onItemSelect(int index) {
        // Stores the picked index without applying it; the OK button commits it.
        tempYearIndex = index;
    }

    @Override
    public void onReload() {
        // A reload from the loading view starts again from the first page as a refresh.
        loadData(0, 10, true, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pendingRequest != null && !pendingRequest.isCanceled()) {
            pendingRequest.cancel();
        }
    }
}
