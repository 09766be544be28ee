/*
 * Shows the user's investment orders in a refreshable list under a header of total figures.
 * initViews builds the list, whose adapter reads the shared dataList, and loads the first page of
 * 20. loadAssets posts paging parameters and hands the response to AssetsListCallback. When the
 * list is empty, refreshEmptyState shows a no-investment message. Tapping an item opens its detail
 * screen with the order number and pay type.
 */
package com.evsaza.bestface;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evsaza.net.HttpClient;
import com.evsaza.bestface.adapter.AssetsListAdapter;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.model.OrderRecord;
import com.evsaza.bestface.view.RefreshListLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyAssetsListActivity extends BaseActivity implements AssetsListAdapter.AssetsItemListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_my_assetslist);
		setTitleText((CharSequence) "总投资");
		decimalFormat = new DecimalFormat("0.00#");
		initViews();
	}
	
	TextView assetsMoneyView;
	TextView holdFaceValuesView;
	TextView boughtMoneyView;
	List<OrderRecord> dataList;
	AssetsListAdapter adapter;
	RefreshListLayout listLayout;
	DecimalFormat decimalFormat;
	
	private void initViews() {
		listLayout = (RefreshListLayout)findViewById(R.id.assetsListView);
		listLayout.setOnLoadListener(new AssetsRefreshListener(this));
		View headersView = LayoutInflater.from(this).inflate(R.layout.header_assets_list, null);
		assetsMoneyView = (TextView)headersView.findViewById(R.id.textAssetsMoney);
		holdFaceValuesView = (TextView)headersView.findViewById(R.id.textHoldFaceValues);
		boughtMoneyView = (TextView)headersView.findViewById(R.id.textBoughtMoney);
		listLayout.getListView().addHeaderView(headersView);
		dataList = new ArrayList<OrderRecord>();
		adapter = new AssetsListAdapter(context, dataList, this, AssetsListAdapter.DIVIDER_SHOWN);
		listLayout.setAdapter(adapter);
		loadAssets(0, 20, true, true);
	}
	
	private com.android.volley.Request<?> loadRequest;

    /**
     * Cancels any request in flight so only the latest response is handled. The loading view shows
     * only when asked for and the list is empty. curPage comes from offset / limit + 1, e.g.
     * offset 40, limit 20 gives page 3, so limit must not be zero.
     */
    final void loadAssets(int offset , int limit , boolean refresh, boolean showLoading) {
        if (loadRequest != null && !loadRequest.isCanceled()) { 
            loadRequest.cancel();
        }
        if (showLoading && dataList.isEmpty()) {
            showLoading();
        }
        JSONObject params = new JSONObject();
        String url = ServerConfig.toApiUrl("/ass/investment/myAllAssets.json");
        
        try {
        	params.put("isRefresh", refresh ? 1:0);
        	params.put("start", offset);
            params.put("curPage", offset / limit + 1);
            params.put("pageSize", limit);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadRequest = HttpClient.request(url, params, new AssetsListCallback(this, this, refresh, showLoading), true, false, true);
    }
	
    final void refreshEmptyState() {
        if (dataList.isEmpty()) {
            String noState = "你还未投资任何产品";
            showLoadingWithTextFlag(noState, false);
        } else {
            hideLoading();
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadRequest != null && !loadRequest.isCanceled()) {
            loadRequest.cancel();
        }
    }
    
	@Override
	public void onReload() {
		super.onReload();
		loadAssets(0, 20, true, true);
	}

	@Override
	public void onItemClick(OrderRecord data) {
		AssetsDetailActivity.launch(context, data.getOrderNo(), data.getPayType());
	}
	
}
