/*
 * Lets the user enter a commission rate in one of two modes, chosen by the commissionType extra.
 * Mode 1 edits a branch's base rate. Mode 2 applies one rate to a set of goods picked earlier. The
 * two static starters pack the extras that initData reads back in onCreate, and onCreate reads
 * them before it builds the title and views, which both depend on the mode. The right title button
 * sends the entered text to the server, and each request body also carries the user id and
 * subbranchId. Mode 1 returns the saved rate to the caller as a result. Mode 2 keeps its request
 * in httpTask, so a later submit or onDestroy can cancel it.
 */
package com.evsaza.bestface;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkImageView;
import com.evsaza.net.HttpClient;

import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

public class SetCommissionActivity extends BaseActivity {
	private TextView tipText;
	EditText commissionEdit;
	private GridView goodsGrid;
	private CommissionGoodsAdapter adapter;

	/** 1:基础佣金 2:特定佣金 */
	private int commissionType;
	/**
	 * Read from the extras only in mode 2.
	 */
	String shopNo;
	Long subbranchId;

	/**
	 * Only used in mode 1, where a value above zero pre-fills the edit box.
	 */
	private double commissionRate;
	/**
	 * Only used in mode 1: a role of 1 picks one input label, and any other value picks the other.
	 */
	private int role;

	/**
	 * These start empty. In mode 2, initData replaces them with the caller's set and list, so the
	 * tip count comes from the ids and the grid cells come from the urls.
	 */
	private HashSet<Long> chosenGoodsIds = new HashSet<Long>();
	private ArrayList<String> chosenGoodsImgUrls = new ArrayList<String>();
	/**
	 * Only submitSpecialCommission sets this. The base-commission request is not tracked.
	 */
	com.android.volley.Request<?> httpTask;

	/**
	 * Opens the page in mode 1 for a result. subbranchId must be non-null, because putLong unboxes
	 * it.
	 */
	public static void startBaseCommission(Activity activity, int role,
			Long subbranchId, double commissionRate, int requestCode) {
		Bundle bundle = new Bundle();
		bundle.putLong("subbranchId", subbranchId);
		bundle.putInt("commissionType", 1);
		bundle.putDouble("commissionRate", commissionRate);
		bundle.putInt("role", role);
		ActivityLauncher.startForResult(activity, SetCommissionActivity.class, bundle,
				requestCode);
	}

	/**
	 * Opens the page in mode 2 for a result, handing over the chosen goods' ids and image urls.
	 */
	public static void startSpecialCommission(Activity activity,
			String shopNo, Long subbranchId, HashSet<Long> chosedGoodsIdSet,
			ArrayList<String> chosedGoodsImgUrlList, int requestCode) {
		Bundle bundle = new Bundle();
		bundle.putLong("subbranchId", subbranchId);
		bundle.putString("shopNo", shopNo);
		bundle.putInt("commissionType", 2);
		bundle.putSerializable("chosedGoodsIdSet", chosedGoodsIdSet);
		bundle.putSerializable("chosedGoodsImgUrlList", chosedGoodsImgUrlList);
		ActivityLauncher.startForResult(activity, SetCommissionActivity.class, bundle,
				requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setTitleText, which reads commissionType to pick the title.
		initData();
		setTitleText(commissionType == 1 ? "基础佣金设置" : "特定佣金设置");
		setContentView(R.layout.page_set_commission);

		setRightTitleText("确定");
		setRightTitleListener(this);
		// Runs after setContentView because it looks up views in page_set_commission.
		initViews();
	}

	private void initData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			commissionType = bundle.getInt("commissionType");
			if (commissionType == 1) {// 基础
				commissionRate = bundle.getDouble("commissionRate", 0);
				role = bundle.getInt("role");
			} else if (commissionType == 2) {// 特定
				shopNo = bundle.getString("shopNo");
				chosenGoodsIds = (HashSet<Long>) bundle
						.getSerializable("chosedGoodsIdSet");
				chosenGoodsImgUrls = bundle
						.getStringArrayList("chosedGoodsImgUrlList");
			}
			// Read in both modes. If the extra is absent, getLong falls back to 0.
			subbranchId = bundle.getLong("subbranchId");
		}
	}

	private void initViews() {
		commissionEdit = (EditText) this.findViewById(R.id.commissionEdit);
		AppUtils.setDecimalInput(1, commissionEdit, 100.0);
		commissionEdit.requestFocus();
		tipText = (TextView) this.findViewById(R.id.textTip);
		goodsGrid = (GridView) findViewById(R.id.gridSelectGoods);

		if (commissionType == 1) {// 基础
			tipText.setText("佣金说明");
			this.findViewById(R.id.textTipInfo).setVisibility(View.VISIBLE);

			TextView textInputTip = (TextView) this
					.findViewById(R.id.textInputTip);
			textInputTip.setText(role == 1 ? "实付款×" : "我的佣金×");
			goodsGrid.setVisibility(View.GONE);

			// Example: a rate of 5.5 shows "5.5" with the cursor at the end. A rate of 5 shows
			// "5.0", because the double is concatenated. A rate of 0 leaves the box empty.
			if (commissionRate > 0) {
				commissionEdit.setText(commissionRate + "");
				commissionEdit.setSelection(commissionEdit.getText().length());
			}

		} else {
			// The count shown is the size of the id set, not of the url list that fills the grid.
			tipText.setText("已选" + chosenGoodsIds.size() + "件");
			this.findViewById(R.id.textTipInfo).setVisibility(View.GONE);
			goodsGrid.setVisibility(View.VISIBLE);
			// The adapter exists only in mode 2. In mode 1 the grid is hidden and never gets one.
			adapter = new CommissionGoodsAdapter();
			goodsGrid.setAdapter(adapter);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// A commissionType other than 1 or 2 makes the confirm button do nothing.
		if (v.getId() == R.id.right_title_text_btn) {// 确定
			switch (commissionType) {
			case 1:
				submitBaseCommission();
				break;
			case 2:
				submitSpecialCommission();
				break;
			}
		}
	}

	/**
	 * Shows one image cell per url in chosenGoodsImgUrls.
	 */
	private class CommissionGoodsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return chosenGoodsImgUrls.size();
		}

		@Override
		public Object getItem(int position) {
			return chosenGoodsImgUrls.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position serves as the id, since the urls carry no ids of their own.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Uses the view-holder pattern: a new cell is inflated and tagged once, and a recycled
			// cell takes its holder from the tag.
			GoodsViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_set_commssion, parent, false);
				holder = new GoodsViewHolder();
				holder.goodsImage = (LPNetworkImageView) convertView
						.findViewById(R.id.goodsImageView);
				convertView.setTag(holder);
			} else {
				holder = (GoodsViewHolder) convertView.getTag();
			}
			// Set on every bind, not just when inflating, so a recycled cell is set up the same
			// way.
			holder.goodsImage.setDefaultDrawableRes(R.drawable.default_goods);
			holder.goodsImage.setDontLoadSameUrl(true);
			// Each stored url is passed through ServerConfig.toResourceUrl before loading.
			holder.goodsImage.setImageUrl(ServerConfig
					.toResourceUrl(chosenGoodsImgUrls.get(position)));

			return convertView;
		}

		private class GoodsViewHolder {
			LPNetworkImageView goodsImage;
		}

	}

	/***
	 * 更新基本佣金
	 */
	private void submitBaseCommission() {
		String url = ServerConfig.toApiUrl("/ass/subbranch/updateSubbranch.json");

		JSONObject jsonBody = new JSONObject();
		try {
			jsonBody.put("userId", LPApplicationLike.getInstance().getUserInfo().getUserId());
			jsonBody.put("subbranchId", subbranchId);
			// The raw text is sent, so an empty box sends an empty string.
			jsonBody.put("profitNew", commissionEdit.getText().toString());
		} catch (Exception e) {
			e.printStackTrace();
		}

		HttpClient.request(url, jsonBody, new LPApiCallback<String>(this) {

			@Override
			public void afterSuccess(String obj) {
				super.afterSuccess(obj);
				// The branch's detail shows the saved rate (extra_commission).
				setResult(RESULT_OK, new android.content.Intent().putExtra("extra_commission",
						TextUtils.isEmpty(commissionEdit.getText()) ? 0d
								: Double.parseDouble(commissionEdit.getText().toString())));
				// setResult runs before finish, so the caller's onActivityResult sees RESULT_OK
				// with the rate. Empty text returns 0, and "12.5" returns 12.5.
				finish();
			}

		}, true, true, true);

	}

	/**
	 * 提交特定佣金
	 */
	private void submitSpecialCommission() {
		// Cancels a still-pending earlier submit, so only the latest request can finish the page.
		if (httpTask != null && !httpTask.isCanceled()) {
			httpTask.cancel();
		}
		// Joins the ids with commas. For example, ids 3 and 7 give "3,7" in the set's iteration
		// order. A null or empty set gives "".
		StringBuilder goodIds = new StringBuilder("");
		if (chosenGoodsIds != null) {
			for (Long id : chosenGoodsIds) {
				if (goodIds.length() == 0) {
					goodIds.append(id);
				} else {
					goodIds.append("," + id);
				}
			}
		}

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("userId", LPApplicationLike.getInstance().getUserInfo().getUserId());
			jsonObject.put("subbranchId", subbranchId);
			// An empty box sends the number 0. Otherwise the text is sent as a string.
			jsonObject.put("rateNew", TextUtils.isEmpty(commissionEdit.getText()
					.toString()) ? 0 : commissionEdit.getText().toString());
			jsonObject.put("goodIds", goodIds);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The returned request is kept for cancellation in a later submit or in onDestroy.
		httpTask = HttpClient.request(
				ServerConfig.toApiUrl("/ass/subbranch/addSubbranchGoodBrokerage.json"),
				jsonObject, new LPApiCallback<String>(this) {
					@Override
					public void afterSuccess(String obj) {
						// No setResult call here, so the caller receives Android's default
						// RESULT_CANCELED.
						finish();
					}
				}, true, true, true);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling here stops the special-commission callback from calling finish on a destroyed
		// activity.
		if (httpTask != null && !httpTask.isCanceled()) {
			httpTask.cancel();
		}
	}

}
