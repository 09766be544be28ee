/*
 * Shows a shop's operating statistics as a weekly line chart plus a summary panel chosen by shop
 * type and level. start() packs an Item into the launch extras, and onCreate reads it back through
 * isAppInForeground before initViews, which needs it to pick views. loadData then posts to one of
 * two endpoints, and onSuccess hands the reply to renderChart, which builds the lines and asks
 * buildChartData for the X-axis labels. httpTask holds the request in flight: each new load
 * cancels the previous one, and onDestroy cancels any left. A pull on the refresh layout runs
 * loadData again without the loading dialog.
 */
package com.evsaza.bestface;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.baoyz.widget.PullRefreshLayout;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.model.Item;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.order.ShopOverviewParser;
import com.evsaza.net.HttpClient;
import com.evsaza.businessadapter.response.ApiCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.LineChartView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopDataStatActivity extends BaseActivity {

	PullRefreshLayout pullRefreshLayout;

	LineChartView lineChartView;

	TextView todayCommissionText, shopCommissionText,
			childShopCommissionText, todayPayAmountText, payCommissionText,
			todayPayCountText, customerCountText;

	private TextView weekStatTipText;

	private ImageView hintImageP, hintImageBF12, hintImageBF3;

	/**
	 * Set only from the launch extras, while initViews and loadData read it without a null check,
	 * so the activity must be started through start() or with an equivalent "shopOverview" extra.
	 */
	private Item shopOverview;
	/**
	 * 网络请求任务
	 */
	private Request<?> httpTask;

	/**
	 * Not assigned in this class, so it keeps its default false unless set elsewhere; it only
	 * decides the isLoadingMore flag passed to loadData.
	 */
	boolean refreshing;

	public static void start(Context context, Item shopOverview) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("shopOverview", shopOverview);
		ActivityLauncher.start(context, ShopDataStatActivity.class, bundle);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText("经营数据");
		isAppInForeground();
		setContentView(R.layout.page_shop_data_stat);
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (httpTask != null && !httpTask.isCanceled()) {
			httpTask.cancel();
		}
	}

	private void isAppInForeground() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			shopOverview = (Item) bundle.getSerializable("shopOverview");
		}
	}

	private void loadData(final boolean isLoadingMore, boolean showLoading) {
		// Cancelling the earlier Volley request keeps its reply from being delivered, so an older,
		// slower answer cannot redraw the chart after a newer one.
		if (httpTask != null && !httpTask.isCanceled()) {
			httpTask.cancel();
		}
		// Shop type 1 uses the supplier endpoint and every other type the branch endpoint; only
		// type 2 adds subbranchId below.
		String url = ServerConfig
				.toApiUrl(shopOverview.getShopType() == 1 ? "/ass/supplieroperate.json"
						: "/ass/subbranchoperate.json");
		JSONObject jsonObject = new JSONObject();
		try {
			// isRefresh is the inverse of isLoadingMore: while refreshing is false, the first load
			// from initViews sends false and a pull-to-refresh sends true.
			jsonObject.put("isRefresh", !isLoadingMore);
			if (shopOverview.getShopType() == 2) {
				jsonObject.put("subbranchId", shopOverview.getSubBranchId());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		httpTask = HttpClient.request(url, jsonObject, new ApiCallback(
				context) {

			@Override
			public void onSuccess(JSONObject arg0) {
				renderChart(arg0);
				pullRefreshLayout.setRefreshing(false);
			}

			@Override
			public void onFinish() {
				// onFinish clears the pull spinner as well, so stopping it does not rest on
				// onSuccess alone.
				pullRefreshLayout.setRefreshing(false);
			}

		}, true, showLoading, true);
	}

	private void initViews() {
		pullRefreshLayout = (PullRefreshLayout) findViewById(R.id.ptrScrollView);
		pullRefreshLayout.setRefreshDrawable(new com.baoyz.widget.MaterialDrawable(this,
				pullRefreshLayout));
		pullRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadData(refreshing, false);
			}
		});
		lineChartView = (LineChartView) findViewById(R.id.lineChartView);
		weekStatTipText = (TextView) findViewById(R.id.textWeekStatTip);
		// Level 1 binds the commission field of the BF12 panel and any other level the one in the
		// BF3 panel, matching the panel made visible further down.
		todayCommissionText = (TextView) findViewById(shopOverview.getLevel() == 1 ? R.id.textTodayReceiveCommissionBF1
				: R.id.textTodayReceiveCommissionBF3);
		shopCommissionText = (TextView) findViewById(R.id.textShopReceiveCommission);
		childShopCommissionText = (TextView) findViewById(R.id.textChildShopReceiveCommission);
		todayPayAmountText = (TextView) findViewById(R.id.textTodayPayAmount);
		payCommissionText = (TextView) findViewById(R.id.textPayCommission);
		todayPayCountText = (TextView) findViewById(R.id.textTodayPayCount);
		customerCountText = (TextView) findViewById(R.id.textCustomerCount);

		hintImageP = (ImageView) findViewById(R.id.imgHintP);
		hintImageP.setOnClickListener(this);
		hintImageBF12 = (ImageView) findViewById(R.id.imgHintBF12);
		hintImageBF12.setOnClickListener(this);
		hintImageBF3 = (ImageView) findViewById(R.id.imgHintBF3);
		hintImageBF3.setOnClickListener(this);

		// Type 1 shows the supplier panel and sales legend; other types show the commission legend
		// and, by level, either overviewBF12 or overviewBF3.
		if (shopOverview.getShopType() == 1) {
			findViewById(R.id.overviewP).setVisibility(View.VISIBLE);
			weekStatTipText.setText("近一周销售情况");
			findViewById(R.id.lineTipLayoutP).setVisibility(View.VISIBLE);

		} else {
			weekStatTipText.setText("近一周佣金收入情况");
			findViewById(R.id.lineTipLayoutBF).setVisibility(View.VISIBLE);
			if (shopOverview.getLevel() == 1) {
				findViewById(R.id.overviewBF12).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.overviewBF3).setVisibility(View.VISIBLE);
			}

		}
		lineChartView.setZoomEnabled(false);
		// The chart is bound to the still empty lineChartData before any data arrives; renderChart
		// fills this same object and binds it again.
		lineChartView.setLineChartData(lineChartData);
		// Passes showLoading true, so the first fetch shows the loading indicator where a pull
		// passes false.
		loadData(!refreshing, true);

	}

	/**
	 * Shared across loads: each successful reply replaces its lines and axes instead of building a
	 * new chart data object.
	 */
	LineChartData lineChartData = new LineChartData();

	private void renderChart(JSONObject jsonObject) {
		int colorGreen = getResources().getColor(R.color.line_green);
		int colorRed = getResources().getColor(R.color.line_red);

		try {
			List<Line> lineList = new ArrayList<Line>();
			// A missing key here or in the series arrays throws JSONException before setLines
			// runs; it is only logged, which leaves the earlier chart data in place.
			jsonObject = jsonObject.getJSONObject("data");

			if (shopOverview.getShopType() == 1) {
				// Suppliers get two series, received price in green and paid commission in red;
				// other shops get only received commission in green.
				Line receivePrice = ShopOverviewParser
						.buildWeekChartData(jsonObject
								.getJSONArray("weekRecivePrice"), colorGreen);

				Line potCommission = ShopOverviewParser
						.buildWeekChartData(jsonObject
								.getJSONArray("weekPayCommission"), colorRed);

				lineList.add(receivePrice);
				lineList.add(potCommission);
			} else {
				Line receiveCommission = ShopOverviewParser
						.buildWeekChartData(jsonObject
								.getJSONArray("weekReciveCommission"),
								colorGreen);
				lineList.add(receiveCommission);
			}

			lineChartData.setLines(lineList);
			lineChartData.setBaseValue(Float.NEGATIVE_INFINITY);
			// The X labels are read from the same array as the first series, so labels and points
			// line up by index.
			Axis axisX = buildChartData(jsonObject);
			lineChartData.setAxisXBottom(axisX);

			Axis axisY = new Axis();
			axisY.setHasLines(true);
			axisY.setName("金额(元)");
			// The text size is given in pixels; the axis takes sp.
			axisY.setTextSize(ChartUtils.px2sp(getResources().getDisplayMetrics().scaledDensity,
					(int) getResources().getDimension(R.dimen.common_font_sw320dp_of_10)));
			lineChartData.setAxisYLeft(axisY);
			lineChartView.setValueSelectionEnabled(true);
			lineChartView.setLineChartData(lineChartData);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Posted after the try block, so the delayed task is scheduled even when parsing failed.
		lineChartView.postDelayed(new LineChartDelayTask(this), 200);

	}

	/**
	 * 生成图表坐标数据
	 */
	private Axis buildChartData(JSONObject jsonObject) {
		// Each entry of the week array becomes an axis value at its index i, labelled from its
		// "time" field; an entry without time ends the loop through the caught exception, keeping
		// the labels built so far.
		Axis axisX = new Axis();
		List<AxisValue> axisValues = new ArrayList<AxisValue>();
		try {
			JSONArray jsonArray = jsonObject
					.getJSONArray(shopOverview.getShopType() == 1 ? "weekRecivePrice"
							: "weekReciveCommission");
			for (int i = 0; i < jsonArray.length(); ++i) {
				JSONObject jo = jsonArray.getJSONObject(i);
				long t = jo.getLong("time");

				AxisValue axisValue = new AxisValue(i);
				axisValue.setLabel(formatDate(t));
				axisValues.add(axisValue);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		axisX.setTextSize(ChartUtils.px2sp(getResources().getDisplayMetrics().scaledDensity,
				(int) getResources().getDimension(R.dimen.common_font_sw320dp_of_10)));
		axisX.setValues(axisValues);
		return axisX;
	}

	private String formatDate(long time) {
		// A time of 0 or less yields an empty label instead of a date near the epoch.
		if (time <= 0) {
			return "";
		}
		// A new formatter per call, using the default locale and time zone; "MM-dd" prints a
		// two-digit month and a two-digit day joined by a hyphen.
		SimpleDateFormat format = new SimpleDateFormat("MM-dd");
		return format.format(new Date(time));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// All three hint icons open the same dialog; which panel is visible decides which icon the
		// user can reach.
		if (v.getId() == hintImageP.getId()
				|| v.getId() == hintImageBF12.getId()
				|| v.getId() == hintImageBF3.getId()) {

			new DialogUtils.DialogBuilder(context).setContent(
					"今日用户付款的总金额未去除退款订单的统计。数据只作参考，具体收入以账户明细为准。")
					.setRightText("知道了").build().show();
		}
	}
}
