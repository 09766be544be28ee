/*
 * Shows the user's investment overview: asset totals, wallet, earnings and a seven-day earnings
 * chart, each area opening a detail screen when tapped. onCreate binds every view in
 * isAppInForeground before loadData, because the click handler and the chart use those fields.
 * loadData posts the overview request with FinancialOverviewCallback as the handler. renderChart
 * is package-private and turns a day-by-day response into the chart through buildLine and
 * buildDateAxis. A single request handle is kept, so a reload or destroy cancels the pending call.
 */
package com.evsaza.bestface;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evsaza.net.HttpClient;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.businessadapter.stats.EventTracker;
import com.evsaza.utils.date.DateFormatter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.LineChartView;

import org.json.JSONObject;

/**
 * 我的
 *
 */
public class MyFinancialActivity extends BaseActivity{

	//本金相关
    View assetsDetailLayout;
    TextView cashedAssetsText;
    TextView earningAssetsText;
    TextView allAssetsText;
    
    //钱包相关
    View walletLayout;
    TextView walletMoneyText;
    
  //我的投融
    View financialLayout;
    TextView rankingText;
	
    //交易记录
    View tradeRecordLayout;

    View myAssetsLayout;
    View totalEarnedLayout;
    TextView totalEarnText;
    String url;
    LineChartView historyChartView;
	
    /**
     * Prints two to three decimals: 12.3 becomes 12.30 and 7 becomes 7.00.
     */
    DecimalFormat moneyFormat;
	
	/**
	 * The one pending overview request; loadData and onDestroy cancel it while it is still live.
	 */
	com.android.volley.Request<?> requestHandle;
	
	/**
	 * Created once and attached in isAppInForeground; renderChart refills this same object and
	 * sets it on the chart again.
	 */
	private LineChartData chartData = new LineChartData();
	/**
	 * When the launch extra extra_need_finish is true, tapping the finance area closes this page
	 * instead of opening the web page.
	 */
	private boolean needFinish;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		moneyFormat = new DecimalFormat("0.00#");
		setTitleText("我的");
		setContentView(R.layout.page_myfinancial);
		
		needFinish = getIntent().getBooleanExtra("extra_need_finish", false);
		
		isAppInForeground();
		loadData();
	}
	
	private void isAppInForeground() {
		
		totalEarnedLayout = findViewById(R.id.totleEarnedLayout);
		totalEarnedLayout.setOnClickListener(this);
		totalEarnText = (TextView) findViewById(R.id.textTotleEarn);
		walletMoneyText = (TextView) findViewById(R.id.textWalletMoney);
		historyChartView = (LineChartView) findViewById(R.id.historyEearnView);
		historyChartView.setOnClickListener(this);
		historyChartView.setLineChartData(chartData);
		rankingText = (TextView) findViewById(R.id.textRanking);
		
		
		myAssetsLayout = findViewById(R.id.myAssetsLayout);
		myAssetsLayout.setOnClickListener(this);
		cashedAssetsText = (TextView) findViewById(R.id.textCashedAssetsNum);
		earningAssetsText = (TextView) findViewById(R.id.textEarningAssetsNum);
		allAssetsText = (TextView) findViewById(R.id.allAssetsMoney);
		
		assetsDetailLayout = findViewById(R.id.assetsDetialLayout);
		assetsDetailLayout.setOnClickListener(this);
		
		//钱包
		walletLayout = findViewById(R.id.facevaluceWalletLayout);
		walletLayout.setOnClickListener(this);
		
		//交易记录
		tradeRecordLayout = findViewById(R.id.tradeRecordLayout);
		tradeRecordLayout.setOnClickListener(this);
		//我的投融
		financialLayout = findViewById(R.id.facevalueFinancialLayout);
		financialLayout.setOnClickListener(this);
	}
	
    private void loadData() {
        // Cancelling first keeps at most one overview request alive, so an older response cannot
        // arrive after a newer one.
        if(requestHandle != null && !requestHandle.isCanceled()) {
			requestHandle.cancel();
		}
        showLoading();
        
    	JSONObject request = new JSONObject();
    	// The request body is an empty JSON object.
    	requestHandle = HttpClient.request(ServerConfig.toApiUrl("/ass/investment/myInvestment.json"), request,
				new FinancialOverviewCallback(this, this), true, false, true);
    }
	
    @Override
    public void onReload() {
    	super.onReload();
    	loadData();
    }
	
    @Override
	protected void onDestroy() {
		super.onDestroy();
        // Cancelling here stops Volley from delivering the response to a destroyed activity.
        if(requestHandle != null && !requestHandle.isCanceled()) {
			requestHandle.cancel();
		}
	}


	@Override
	public void onClick(View v) {
		super.onClick(v);

		// This check stands alone; the checks below form one else-if chain, so at most one of them
		// runs per click.
		if(v.getId() == assetsDetailLayout.getId()) {
			ActivityLauncher.start(context, AssetsListActivity.class);
		}
		if(v.getId() == walletLayout.getId()) {
			// The url field is the default handed to getAccountListUrlWithDefault.
			WebViewActivity.openWithHongBaoMenu(this, null, ServerConfig.getAccountListUrlWithDefault(url), true);
		}
		else if(v.getId() == tradeRecordLayout.getId()) {
			ActivityLauncher.start(context, TradeListActivity.class);
		}else if (v.getId() == financialLayout.getId()) {
			
			if (!needFinish) {
				// The finance page configured at start-up (investmentIndexUrl), separate from the url field.
				String url = ServerConfig.toWapUrl(LPApplicationLike.getInstance().getConfiguration().getIndustry());
				WebViewActivity.open(context, null, url, false);
				EventTracker.logEvent(context, "FaceValueFinance");
			} else {
				finish();
			}
		}
		else if(v.getId() == myAssetsLayout.getId()) {
			ActivityLauncher.start(context, MyAssetsListActivity.class);
		}
		else if(v.getId() == totalEarnedLayout.getId()) {
			MyFinancialEarnActivity.launch(context, MyFinancialEarnActivity.TYPE_TOTAL);
		}
		else if(v.getId() == historyChartView.getId()) {
			MyFinancialEarnActivity.launch(context, MyFinancialEarnActivity.TYPE_DETAIL);
		}
	}

	/**
	 * Builds one filled line in the given colour, a date axis ending the day before startTime, and
	 * a plain left axis, then sets the data on the chart again.
	 */
	void renderChart(JSONObject response, long startTime, int color) {
		List<Line> lines = new ArrayList<Line>();
		lines.add(buildLine(response, color));
		chartData.setLines(lines);
		// With the base value at negative infinity, the filled area reaches the chart's bottom
		// edge instead of stopping at the zero line.
		chartData.setBaseValue(Float.NEGATIVE_INFINITY);
		chartData.setAxisXBottom(buildDateAxis(startTime));
		Axis axisY = new Axis();
		axisY.setTextColor(getResources().getColor(R.color.white));
		chartData.setAxisYLeft(axisY);
		historyChartView.setValueSelectionEnabled(false);
		historyChartView.setLineChartData(chartData);
		// ChartZoomTask is posted on the chart view and runs 200 ms after the new data is set.
		historyChartView.postDelayed(new ChartZoomTask(this), 200);
	}
	
	/**
	 * 构建时间轴
	 */
	private Axis buildDateAxis(long startTime) {
		Axis axis = new Axis();
		List<AxisValue> values = new ArrayList<AxisValue>();
		// Seven labels at x 0 to 6, each (7 - i) days before startTime: x 0 is seven days back and
		// x 6 is one day back, so startTime itself never appears.
		for (int i = 0; i < 7; i++) {
			AxisValue value = new AxisValue(i);
			// The day offset is computed in int arithmetic. The largest, 7 * 86,400,000 =
			// 604,800,000, fits in an int before it is subtracted from the long.
			value.setLabel(DateFormatter.formatDate(startTime - (7 - i) * 24 * 3600 * 1000));
			values.add(value);
		}

		axis.setHasLines(true);
		axis.setTextColor(getResources().getColor(R.color.text_light_gray));
		// The text size is given in pixels; the axis takes sp.
		axis.setTextSize(ChartUtils.px2sp(getResources().getDisplayMetrics().scaledDensity,
				(int) getResources().getDimension(R.dimen.common_font_sw320dp_of_7)));
		axis.setMaxLabelChars(1);
		axis.setValues(values);

		return axis;
	}
	
	private Line buildLine(JSONObject response, int color) {
		List<PointValue> values = new ArrayList<PointValue>();
		try {
			// Amounts arrive in hundredths, so 1234 becomes 12.34. seventhtDay sits at x 0 and
			// firstDay at x 6, matching the date axis order.
			// Only the last point, firstDay, shows its value: the others carry an empty label,
			// which the formatter turns into no label.
			values.add(new PointValue(0, response.optLong("seventhtDay") / 100f).setLabel(""));
			values.add(new PointValue(1, response.optLong("sixthDay") / 100f).setLabel(""));
			values.add(new PointValue(2, response.optLong("fifthDay") / 100f).setLabel(""));
			values.add(new PointValue(3, response.optLong("fourthDay") / 100f).setLabel(""));
			values.add(new PointValue(4, response.optLong("thirdDay") / 100f).setLabel(""));
			values.add(new PointValue(5, response.optLong("secondDay") / 100f).setLabel(""));
			values.add(new PointValue(6, response.optLong("firstDay") / 100f));
		} catch (Exception e) {
			e.printStackTrace();
			// The catch path appends seven zero points at x 0 to 6, so every axis label still has
			// a point.
			for (int i = 0; i < 7; i++) {
				values.add(new PointValue(i, 0));
			}
		}

		// 创建线条对象
		Line line = new Line(values);
		line.setColor(color);
		line.setPointColor(color);
		// The stroke width is given in pixels; the line takes dp.
		line.setStrokeWidth(ChartUtils.px2dp(getResources().getDisplayMetrics().density,
				getResources().getDimensionPixelSize(R.dimen.common_sw320dp_of_3)));
		// The line is filled, with straight segments between points, and draws both points and
		// labels.
		line.setFilled(true);
		line.setPointRadius(ChartUtils.px2dp(getResources().getDisplayMetrics().density,
				getResources().getDimensionPixelSize(R.dimen.common_sw320dp_of_1)));
		line.setCubic(false);
		line.setHasLines(true);
		line.setHasPoints(true);
		line.setHasLabels(true);
		line.setFormatter(new ChartLabelFormatter(this));

		return line;
	}
}
