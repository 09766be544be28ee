/*
 * Shows one investment's detail page. launch packs the order number and product type into extras,
 * and onCreate reads them back. initViews then binds views for either the finance-only layout or
 * the normal layout, and loadDetail posts a detail request for that id, with AssetsDetailCallback
 * receiving this activity. loadTask holds the one live request, so a reload or destroy cancels it
 * first. The helper methods turn raw values into labels, step icons and a contract link; a click
 * on the contract row opens a web page built from the user id, assetsId and contractCode.
 */
package com.evsaza.bestface;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.evsaza.net.HttpClient;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.constants.OrderConstants;
import com.evsaza.bestface.order.ActivityLauncher;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的资产详情页面
 */
public class AssetsDetailActivity extends BaseActivity {

	private View normalProductLayout;
	private ImageView statusOneImage;
	TextView limitDateView, oneExecuteTimeView;
	/**
	 * earnMoneyView and holdFaceValuesView, like boughtMoneyView, are found only when productType
	 * is not typeOneD; otherwise they stay null.
	 */
	TextView earnMoneyView;
	TextView holdFaceValuesView;
	TextView textCashTimeView;
	TextView textCashTypeView;

	private View contractLayout;
	
	private View financeOnlyLayout;
	/**
	 * Found only for typeOneD products; for every other type these stay null.
	 */
	TextView holdFaceValuesFinanceView;
	TextView earnMoneyFinanceView;

	private Request<?> loadTask;
	private String assetsId;
	private ImageView statusTwoImage;
	private ImageView statusThreeImage;
	TextView threeExecuteTimeView;
	private ImageView statusFourImage;
	TextView fourExecuteTimeView;
	/**
	 * Holds the four step icons in order one to four; updateStatusImages relies on this order.
	 */
	private ArrayList<ImageView> statusImages = new ArrayList<ImageView>();
	TextView boughtMoneyView;
	TextView productNameView;
	TextView yearProfitView;
	int productType;
	String contractCode;

	/**
	 * preciseFormat "0.00#" keeps two or three decimals (3.1 gives "3.10", 0.125 gives "0.125"),
	 * while amountFormat "##0.00" always prints exactly two (1234.5 gives "1234.50").
	 */
	DecimalFormat preciseFormat;
	DecimalFormat amountFormat;

	/**
	 * The order number goes in as "assets_id" and the pay type as "productType"; isAppInForeground
	 * reads back these same keys.
	 */
	public static void launch(Context context, String orderNo, int payType) {
		Bundle bundle = new Bundle();
		bundle.putString("assets_id", orderNo);
		bundle.putInt("productType", payType);
		ActivityLauncher.start(context, AssetsDetailActivity.class, bundle);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_assets_detial);
		setTitleText((CharSequence) "投资详情");

		// Must run before initViews, which picks the layout from productType.
		isAppInForeground();
		initViews();
		loadDetail();
	}

	/**
	 * 读取页面参数并初始化数字格式
	 */
	private void isAppInForeground() {
		// With no extras, assetsId stays null and productType stays 0; both formats are created
		// either way.
		Bundle bundle = getIntent().getExtras();
		amountFormat = new DecimalFormat("##0.00");
		if (bundle != null) {
			assetsId = bundle.getString("assets_id");
			productType = bundle.getInt("productType");
		}
		preciseFormat = new DecimalFormat("0.00#");

	}

	/**
	 * 初始化view
	 */
	private void initViews() {
		normalProductLayout = findViewById(R.id.normalProductLayout);
		financeOnlyLayout = findViewById(R.id.onlyFinanceProductLayout);
		contractLayout = findViewById(R.id.contractLayout);
		// The listener is set before the typeOneD branch, which may then hide the row.
		contractLayout.setOnClickListener(this);
		// Finance-only products hide the normal block and the contract row, and show a fixed
		// reminder text instead.
		if (productType == OrderConstants.typeOneD) {
			holdFaceValuesFinanceView = (TextView) findViewById(R.id.textFinanceHoldFaceValues);
			earnMoneyFinanceView = (TextView) findViewById(R.id.textFinanceEarnMoney);
			normalProductLayout.setVisibility(View.GONE);
			financeOnlyLayout.setVisibility(View.VISIBLE);
			TextView reminder = ((TextView) findViewById(R.id.textReminder));
			reminder.setText("完成兑付后，利息转入百变颜值小金库，颜值全额返回");
			contractLayout.setVisibility(View.GONE);
		} else {
			boughtMoneyView = (TextView) findViewById(R.id.textBoughtMoney);
			holdFaceValuesView = (TextView) findViewById(R.id.textHoldFaceValues);
			earnMoneyView = (TextView) findViewById(R.id.textEarnMoney);
		}
		productNameView = (TextView) findViewById(R.id.textProductName);
		statusOneImage = (ImageView) findViewById(R.id.statusOne);
		statusImages.add(statusOneImage);
		statusTwoImage = (ImageView) findViewById(R.id.statusTow);
		statusImages.add(statusTwoImage);
		statusThreeImage = (ImageView) findViewById(R.id.statusThree);
		statusImages.add(statusThreeImage);
		statusFourImage = (ImageView) findViewById(R.id.statusFour);
		statusImages.add(statusFourImage);
		
		oneExecuteTimeView = (TextView) findViewById(R.id.textOneExecuteTime);
		threeExecuteTimeView = (TextView) findViewById(R.id.textThreeExecuteTime);
		fourExecuteTimeView = (TextView) findViewById(R.id.textFourExecuteTime);
		limitDateView = (TextView) findViewById(R.id.textLimitDate);
		yearProfitView = (TextView) findViewById(R.id.textYearProfit);
		textCashTimeView = (TextView) findViewById(R.id.textCashTime);
		textCashTypeView = (TextView) findViewById(R.id.textCashType);
	}

	/**
	 * 加载详情
	 */
	private void loadDetail() {
		// Cancel any request still in flight so only the newest response reaches the page, for
		// example when onReload fires before the first load ends.
		if (loadTask != null && !loadTask.isCanceled()) {
			loadTask.cancel();
		}
		showLoading();
		JSONObject requestJson = new JSONObject();
		try {
			requestJson.put("id", assetsId);
		} catch (JSONException e) {
			e.printStackTrace();
		}


		// The returned Request is kept in loadTask so later loads and onDestroy can cancel it.
		loadTask = HttpClient.request(ServerConfig.toApiUrl("/ass/investment/myAssetsDetail.json"), requestJson, new AssetsDetailCallback(this, this), true, false, true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling here keeps a late Volley response from being delivered to a destroyed
		// activity.
		if (loadTask != null && !loadTask.isCanceled()) {
			loadTask.cancel();
		}
	}

	@Override
	public void onReload() {
		super.onReload();
		loadDetail();
	}

	/**
	 * 格式化兑付时间
	 * 
	 * @param limitDate
	 */
	String formatExecuteTime(int limitDate) {
		// For limitDate 3 this yields "T+3 (结息后3个工作日兑付)"; the same number appears twice.
		String time = "T+" + limitDate + " (结息后" + limitDate + "个工作日兑付)";
		return time;
	}

	/**
	 * 兑付方式
	 * 
	 * @param type
	 */
	String payTypeLabel(int type) {
		// The label starts as 本息兑付, so every type other than typeTwoD, typeOneC included, ends
		// with that label.
		String label = "本息兑付";
		if (type == OrderConstants.typeOneC) {
			label = "本息兑付";
		} else if (type == OrderConstants.typeTwoD) {
			label = "利息兑付";
		}
		return label;
	}

	/**
	 * 根据详情的状态设置显示
	 * 
	 * @param status
	 */
	void updateStatusImages(int status) {
		// Icon i (zero-based) is marked doing when i + 1 <= status. Status 2 marks the first two
		// and clears the last two, 0 or less clears all four, and 4 or more marks all four.
		for (int i = 0; i < statusImages.size(); i++) {
			if (i + 1 <= status) {
				statusImages.get(i)
						.setImageResource(R.drawable.financial_status_doing);
			} else {
				statusImages.get(i)
						.setImageResource(R.drawable.financial_status_undo);
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == contractLayout.getId()) {
			// Nothing opens until both assetsId and contractCode are non-empty.
			if (TextUtils.isEmpty(assetsId) || TextUtils.isEmpty(contractCode)) {
				return;
			}
			String contractUrl = buildContractUrl();
			WebViewActivity.open(context, "委托投资协议", contractUrl,false);
		}
	}
	
	private String buildContractUrl() {
		String root = ServerConfig.getPhpRootForMode() + "/home/AppHtml/pdfHtmlDetail/page/";
		// Returns null when no user info is present. Otherwise the file is
		// userId_assetsId_contractCode.htm under the page root; for example, user 7, assets A1 and
		// code C2 give 7_A1_C2.htm.
		if (LPApplicationLike.getInstance().getUserInfo() != null) {
			String fileName = LPApplicationLike.getInstance().getUserInfo().getUserId() + "_" + assetsId + "_" + contractCode + ".htm";
			return root + fileName;
		}
		return null;
	}
}
