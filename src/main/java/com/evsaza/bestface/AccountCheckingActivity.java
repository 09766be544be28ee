/*
 * Shows the shop's account report as a paged expandable list, with a total income line. loadPage
 * posts a page request for the shop number of the first album and hands the reply to
 * AccountCheckingCallback, which receives this activity. The adapter is built on the same
 * accountList the activity holds. showTotalIncome and updateEmptyState render the state kept in
 * totalIncome and accountList. The right title button opens a dialog that explains the report.
 */
package com.evsaza.bestface;

import com.evsaza.bestface.cleantask.DialogUtils;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.evsaza.bestface.adapter.AccountCheckingAdapter;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.model.AccountRecord;
import com.evsaza.bestface.view.RefreshListLayout;
import com.evsaza.net.HttpClient;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交易对帐页面
 * 
 */
public class AccountCheckingActivity extends BaseActivity {

	RefreshListLayout refreshListLayout;
	AccountCheckingAdapter adapter;
	List<AccountRecord> accountList; // 用来保存接口集合
	/**
	 * Page size used by the first load and by reloads.
	 */
	private final int pageSize = 20;
	private Request<?> request;
	private TextView totalIncomeView;
	private View emptyView;
	private View titleView;
	private View totalIncomeLayout;
	/**
	 * Divided by 100 for display, so 12345 is shown as 123.45.
	 */
	long totalIncome; // 累计收益

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_account_checking);
		setRightButtonImage(R.drawable.icon_nav_info);
		setRightButtonListener(this);
		setTitleText("对账报表");
		isAppInForeground();
	}

	private void isAppInForeground() {
		accountList = new ArrayList<AccountRecord>();
		refreshListLayout = (RefreshListLayout) findViewById(R.id.refreshListLayout);
		totalIncomeView = (TextView) findViewById(R.id.textTotalIncome);
		titleView = findViewById(R.id.viewTitle);
		emptyView = findViewById(R.id.viewEmpty);
		totalIncomeLayout = findViewById(R.id.viewTotlaINcome);

		ExpandableListView expandableListView = (ExpandableListView) refreshListLayout
				.getListView();
		expandableListView.setGroupIndicator(null);

		// Pull-to-refresh is turned off; only the load-more listener fetches further pages.
		refreshListLayout.setEnabled(false);
		refreshListLayout
				.setOnLoadListener(new AccountCheckingLoadMoreListener(this));
		loadPage(0, pageSize, true);

		// The adapter gets the same accountList instance, so records put into that list are what
		// the list view shows.
		adapter = new AccountCheckingAdapter(this, accountList);
		refreshListLayout.setExpandableListAdapter(adapter);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.right_title_btn:
			LayoutInflater layoutInflater = LayoutInflater.from(context);
			View dialogContentView = layoutInflater.inflate(
					R.layout.dialog_account_checking, null);
			DialogUtils.DialogBuilder builder = new DialogUtils.DialogBuilder(context)
					.setTitle("对账报表说明")
					.setContentView(dialogContentView)
					.setRightText("知道了");
			builder.build().show();
			break;
		}
	}

	/**
	 * 显示总收益
	 */
	final void showTotalIncome() {
		// Writes the label, then appends the currency suffix and the amount as one red span. With
		// the pattern "##0.00", 12345 becomes 123.45 and 5 becomes 0.05.
		totalIncomeView.setText("累计收入: ");
		DecimalFormat decimalFormat = new DecimalFormat("##0.00");
		String totalMoneyFormat = decimalFormat.format(totalIncome / 100.0);
		String rmb = getResources().getString(R.string.suffix_rmb);
		SpannableString textToSpan = new SpannableString(rmb + totalMoneyFormat);
		int red = getResources().getColor(R.color.text_red_e42c39);
		textToSpan.setSpan(new ForegroundColorSpan(red), 0,
				textToSpan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		totalIncomeView.append(textToSpan);

	}

	/** 更新空页面状态 */
	final void updateEmptyState() {
		// All three views depend on the same test. With any records, the header and total show and
		// the empty view hides; with none, only the empty view shows.
		titleView.setVisibility(accountList.size() > 0 ? View.VISIBLE
				: View.GONE);
		totalIncomeLayout.setVisibility(accountList.size() > 0 ? View.VISIBLE
				: View.GONE);
		emptyView.setVisibility(accountList.size() > 0 ? View.GONE
				: View.VISIBLE);
	}

	/**
	 * Cancels a pending earlier request so that only one page request is in flight. The page
	 * number is derived from the offset: start 40 with max 20 gives curPage 3.
	 */
	void loadPage(int start, int max, boolean showLoading) {
		if (request != null && !request.isCanceled()) {
			request.cancel();
		}
		if (showLoading) {
			showLoading();
		}
		JSONObject params = new JSONObject();
		try {
			// The shop number is taken from the first album in the current user info.
			params.put(
					"shopNo",
					LPApplicationLike.getInstance().getUserInfo().getAlbums()
							.get(0).getShopNo());
			params.put("start", start);
			params.put("curPage", start / max + 1);
			params.put("pageSize", max);
			request = HttpClient
					.request(
							ServerConfig.toApiUrl("/ass/shop/accountDetail.json"),
							params, new AccountCheckingCallback(this, this,
									showLoading), true, false, true);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels a still-pending page request when the screen is destroyed.
		if (request != null && !request.isCanceled()) {
			request.cancel();
		}
	}

	@Override
	public void onReload() {
		super.onReload();
		// Reload always starts again from the first page and shows the loading view.
		loadPage(0, pageSize, true);
	}
}
