/*
 * Shows a paged list of products fetched from the server, filtered by a status code passed in when
 * the screen is started. start() stores that code in the intent extras, and onCreate reads it
 * before loading the first page of 20 rows. loadProducts cancels any pending request before
 * sending a new one and hands this activity to CashedOrSoldOutListCallback. ProductAdapter renders
 * the shared products list, and it uses the same status code to label each row. onDestroy cancels
 * whatever request is still pending.
 */
package com.evsaza.bestface;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evsaza.net.HttpClient;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.constants.OrderConstants;
import com.evsaza.bestface.model.Goods;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.view.ProgressWheelView;
import com.evsaza.bestface.view.RefreshListLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FinanceCashedOrSoldOutActivity extends BaseActivity {
	/**
	 * Key that start() writes and readArguments() reads; both must use the same key for the status
	 * to arrive.
	 */
	static final String ARG_INFO_TYPE = "infoType";

	/**
	 * Up to two decimals with trailing zeros dropped: 12.50 becomes "12.5" and 100.0 becomes
	 * "100".
	 */
	DecimalFormat amountFormat = new DecimalFormat("##0.##");
	/**
	 * Always two decimals: 8 becomes "8.00".
	 */
	DecimalFormat ratioFormat = new DecimalFormat("##0.00");

	RefreshListLayout productListView;
	View noProductView;

	/**
	 * Stays 0 when the intent has no extras. It is sent as "status" and also picks the progress
	 * label.
	 */
	private int infoType;

	ProductAdapter adapter;
	List<Goods> products;

	/**
	 * Only the latest request is kept, so it can be cancelled when a newer load starts or the
	 * screen is destroyed.
	 */
	private com.android.volley.Request<?> request;

	public static void start(Context context, int infoType) {
		Bundle extra = new Bundle();
		extra.putInt(ARG_INFO_TYPE, infoType);

		ActivityLauncher.start(context, FinanceCashedOrSoldOutActivity.class, extra);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.page_finance_produce_cashed_solded);
		setTitleText("百变颜值");
		// Must run before isAppInForeground, whose first load sends infoType and whose adapter
		// reads products.
		readArguments();
		isAppInForeground();
	}

	private void isAppInForeground() {
		productListView = (RefreshListLayout) findViewById(R.id.productListView);
		noProductView = findViewById(R.id.noProductLayout);

		adapter = new ProductAdapter();
		productListView.setAdapter(adapter);
		productListView.setOnLoadListener(new FinanceCashedRefreshListener(this));

		// First page: offset 0, 20 rows, treated as a refresh, without the cache flag, with the
		// loading indicator shown.
		loadProducts(0, 20, true, false, true);
	}

	private void readArguments() {
		Bundle extra = getIntent().getExtras();
		if (extra != null) {
			infoType = extra.getInt(ARG_INFO_TYPE);
		}
		// Starts empty, so the adapter reports zero rows until products are added.
		products = new ArrayList<Goods>();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// With Volley, a cancelled request delivers no response, so no callback runs after the
		// screen is gone.
		if (request != null && !request.isCanceled()) {
			request.cancel();
		}
	}

	/**
	 * limit must be non-zero because curPage divides by it. Integer division gives, for example,
	 * start 40 and limit 20 as curPage 40/20+1 = 3.
	 */
	final void loadProducts(int start, int limit, boolean refresh, boolean cache, boolean loading) {
		// Dropping the previous request means only the newest page's response is handled.
		if (request != null && !request.isCanceled()) {
			request.cancel();
		}

		JSONObject data = new JSONObject();
		String url = ServerConfig.toApiUrl("/ass/investment/getAvailableIFProductListOfPaginationData.json");

		try {
			data.put("start", start);
			data.put("curPage", (start / limit + 1));
			data.put("pageSize", limit);
			data.put("status", infoType);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (loading) {
			showLoading();
		}
		CashedOrSoldOutListCallback callback = new CashedOrSoldOutListCallback(this, this, refresh,
				loading);

		// Both calls are identical except for the fifth argument, which follows the cache flag.
		if (cache) {
			this.request = HttpClient.request(url, data, callback, true, true, true);
		} else {
			this.request = HttpClient.request(url, data, callback, true, false, true);
		}
	}

	@Override
	public void onReload() {
		super.onReload();
		// Reloading always goes back to the first page.
		loadProducts(0, 20, true, false, true);
	}

	class ProductAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return products.size();
		}

		@Override
		public Object getItem(int position) {
			return products.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;

			if (convertView == null) {
				convertView = LayoutInflater.from(FinanceCashedOrSoldOutActivity.this).inflate(
						R.layout.item_facevalue_product, parent, false);
				vh = new ViewHolder();
				vh.productName = (TextView) convertView.findViewById(R.id.productName);
				vh.percent = (TextView) convertView.findViewById(R.id.textPercent);
				vh.faceValuePercent = (TextView) convertView.findViewById(R.id.textFaceValuePercent);
				vh.days = (TextView) convertView.findViewById(R.id.textDays);
				vh.startMoney = (TextView) convertView.findViewById(R.id.textStartMoney);
				vh.ableFaceValue = (TextView) convertView.findViewById(R.id.textAbleFaceValue);
				vh.ableFaceValuePercent = (TextView) convertView
						.findViewById(R.id.textAbleFaceValuePercent);
				vh.mainLayout = convertView.findViewById(R.id.mainLayout);
				vh.progress = (TextView) convertView.findViewById(R.id.textProgress);
				vh.progressWheel = (ProgressWheelView) convertView.findViewById(R.id.pwView);
				vh.classLabel = (TextView) convertView.findViewById(R.id.textClass);
				vh.sign = (TextView) convertView.findViewById(R.id.textSign);
				vh.activityLayout = convertView.findViewById(R.id.activityLayout);

				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}

			Goods goods = products.get(position);

			// 产品名称
			String productNameStr = goods.getGoodsName();
			goods.getCount();
			String percentStr = ratioFormat.format(goods.getPrice());
			double faceValueRate = goods.getMarketPrice();
			// 收益天数
			String dayStr = Integer.toString(goods.getStock());
			// 起购金额
			String startMoneyStr = amountFormat.format(Double.parseDouble(goods.getCoverUrl()));
			// 可使用的面值百分比
			String ableFaceValuePercent = amountFormat.format(goods.getWeight());
			int rank = goods.getRank();
			// =============END INIT VALUES=================

			// ============START BIND VALUES===============
			vh.productName.setText(productNameStr);
			vh.percent.setText(percentStr + "%");

			// Values below 0.01 hide the bonus: 0.005 is hidden, while 0.5 shows as "+0.5%".
			if (faceValueRate >= 0.01) {
				vh.faceValuePercent.setVisibility(View.VISIBLE);
				vh.faceValuePercent.setText("+" + amountFormat.format(faceValueRate) + "%");
			} else {
				vh.faceValuePercent.setVisibility(View.GONE);
			}

			vh.sign.setVisibility(View.GONE);

			// Color and size are set again on every bind because recycled rows reach this point
			// too.
			vh.progress.setTextColor(getResources().getColor(R.color.text_light_gray));
			vh.progress.setTextSize(
					TypedValue.COMPLEX_UNIT_PX,
					getResources().getDimensionPixelSize(R.dimen.common_font_sw320dp_of_14));
			// Status 3 is labelled "已兑付" and status 2 is labelled "已售完".
			if (infoType == 3) {
				vh.progress.setText("已兑付");
			} else if (infoType == 2)
				vh.progress.setText("已售完");

			// Null or empty detail text hides the tag area; any other text is shown on a gray
			// background.
			if (TextUtils.isEmpty(goods.getDetail())) {
				vh.activityLayout.setVisibility(View.GONE);
			} else {
				vh.classLabel.setText(goods.getDetail());
				vh.activityLayout.setVisibility(View.VISIBLE);
				vh.activityLayout.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.finance_bg_activity_gray));
			}

			// Given 30, this yields "30天", where only "天" is gray and scaled to 0.54.
			vh.days
					.setText(buildColoredText(dayStr + "天", R.color.text_light_gray,
							0.54f));

			// Rows of rank typeOneD show the start amount in 颜值 and hide the percentage. Other
			// rows show the percentage and price the start amount in 元.
			if (rank == OrderConstants.typeOneD) {
				vh.ableFaceValuePercent.setVisibility(View.GONE);
				vh.ableFaceValue.setText("仅可使用颜值");
				vh.startMoney.setText("起购: " + startMoneyStr + "颜值");
			} else {
				vh.ableFaceValue.setText("可使用颜值: 本金×");
				vh.ableFaceValuePercent.setVisibility(View.VISIBLE);
				// Only the trailing "%" is colored. A scale of 1 keeps its size unchanged.
				vh.ableFaceValuePercent.setText(applyColorAndSize(ableFaceValuePercent + "%",
						R.color.text_light_gray, 1f, 1));
				vh.startMoney.setText("起购: " + startMoneyStr + "元");
			}

			// A new listener is attached on each bind, so a recycled row opens the goods it
			// currently shows.
			vh.mainLayout.setOnClickListener(new ProductItemClickListener(this, goods));
			return convertView;
		}

		/**
		 * Holds the row's child views so that findViewById runs only when a row is first inflated.
		 */
		class ViewHolder {
			TextView productName;
			TextView percent;
			TextView faceValuePercent;
			TextView days;
			TextView startMoney;
			TextView ableFaceValue;
			TextView ableFaceValuePercent;
			TextView progress;
			ProgressWheelView progressWheel;
			TextView classLabel;
			TextView sign;

			View mainLayout;
			View activityLayout;
		}
	}

	/**
	 * Styles only the last character of amountStr.
	 */
	private SpannableString buildColoredText(String amountStr, int color, float scale) {
		applyColorAndSize(amountStr, color, scale, 1);
		return applyColorAndSize(amountStr, color, scale, 1);
	}

	// Colors and scales the last suffixCount characters of the text
	private SpannableString applyColorAndSize(String text, int color, float scale, int suffixCount) {
		// The text must be at least suffixCount characters long, or the span start is negative and
		// setSpan throws. For "30天" with 1, the span covers [2, 3).
		SpannableString ss = new SpannableString(text);
		ss.setSpan(new ForegroundColorSpan(this.getResources().getColor(color)), ss.length()
				- suffixCount, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		ss.setSpan(new RelativeSizeSpan(scale), ss.length() - suffixCount, ss.length(),
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		return ss;
	}
}
