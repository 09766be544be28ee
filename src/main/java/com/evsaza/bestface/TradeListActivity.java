/*
 * Shows the user's trade records in a pull-to-refresh list that is loaded page by page from the
 * server. initView binds the adapter to trades and loads the first page of 20. The refresh
 * listener and onReload also go through loadTrades, which passes its clear and showLoading flags
 * on to TradeListCallback. Any request still running is cancelled before a new one starts and when
 * the activity is destroyed. Tapping a row opens the details screen for that order's number.
 */
package com.evsaza.bestface;

import android.os.Bundle;

import com.evsaza.net.HttpClient;
import com.evsaza.bestface.adapter.TradeAdapter;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.model.OrderRecord;
import com.evsaza.bestface.view.RefreshListLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交易记录
 */
public class TradeListActivity extends BaseActivity implements TradeAdapter.OnTradeClickListener {

	RefreshListLayout refreshLayout;
	List<OrderRecord> trades;
	TradeAdapter adapter;

	private com.android.volley.Request<?> request;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitleText("交易记录");
		setContentView(R.layout.page_only_list);

        initView();

	}

    private void initView() {
        refreshLayout = (RefreshListLayout) findViewById(R.id.mainListView);

        refreshLayout.setOnLoadListener(new TradeListRefreshListener(this));
        trades = new ArrayList<>();
        adapter = new TradeAdapter(context, trades, this);

        refreshLayout.setAdapter(adapter);

        loadTrades(0, 20, true, true);
    }

	/**
	 * start is an item offset, and the page number is start / pageSize + 1. For example, start 40
	 * with pageSize 20 gives page 3, and start 0 gives page 1. An offset that is not a multiple of
	 * pageSize rounds down, so start 30 gives page 2.
	 */
	final void loadTrades(int start, int pageSize, final boolean clear, final boolean showLoading) {
		// Cancelling the previous request means only the latest page's response can arrive.
		if (request != null && !request.isCanceled()) {
			request.cancel();
		}

		// The loading view is shown only while the list is empty, so a refresh over existing rows
		// keeps them visible.
		if (showLoading && trades.isEmpty()) {
			showLoading();
		}
		JSONObject params = new JSONObject();
		try {
			params.put("start", start);
			params.put("curPage", start / pageSize + 1);
			params.put("pageSize", pageSize);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		request = HttpClient.request(ServerConfig.toApiUrl("/ass/investment/myAssetsList.json"),
				params, new TradeListCallback(this, this, clear, showLoading), true, false, true);

	}

	final void updateEmptyView() {
		if (trades.isEmpty()) {
			// Shows the empty-list message with the flag set to false.
			showLoadingWithTextFlag("你还未投资任何产品", false);
		} else {
			hideLoading();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Volley does not deliver a response for a cancelled request, so no callback reaches the
		// destroyed activity.
		if (request != null && !request.isCanceled()) {
			request.cancel();
		}
	}

	@Override
	public void onReload() {
		super.onReload();
		// A reload starts again from offset 0 and clears the list.
		loadTrades(0, 20, true, true);
	}

	@Override
	public void onTradeClick(OrderRecord order) {
		FinanceTradeDetailsActivity.start(context, order.getOrderNo());
	}
}
