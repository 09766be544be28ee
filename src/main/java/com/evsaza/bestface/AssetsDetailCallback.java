/*
 * Fills the asset detail screen from the server reply. The product type decides which views get
 * the name, score and profit: typeOneD uses the finance views, and other types also show the
 * purchase cost. Status images, the three execute times, term, rate, payout time and method, and
 * the contract number are set for every type. Parse errors and request failures both replace the
 * content with a loading message.
 */
package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.net.RequestError;
import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.bestface.constants.OrderConstants;
import com.evsaza.utils.date.DateFormatter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资产详情回调
 *
 */
class AssetsDetailCallback extends ApiCallback {

	final AssetsDetailActivity activity;

	AssetsDetailCallback(AssetsDetailActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject result) {
		super.onSuccess(result);
		try {
			result = new JSONObject(ApiCallback.nullsToEmpty(result));
			result = result.getJSONObject("data");

			if (activity.productType == OrderConstants.typeOneD) {

				activity.productNameView.setText(result.optString("name"));
				activity.holdFaceValuesFinanceView.setText(result.optInt("score") + "");
				// Amounts arrive as longs scaled by 100. Casting to double before dividing keeps
				// the fraction, so a profit of 12345 becomes 123.45 before formatting.
				activity.earnMoneyFinanceView.setText(activity.preciseFormat.format((double) result.optLong("profit")
						/ 100));
			}
			else {
				activity.productNameView.setText(result.optString("name"));
				activity.boughtMoneyView.setText(activity.preciseFormat.format((double) result.optLong("costAmount")
						/ 100));
				activity.holdFaceValuesView.setText(result.optInt("score") + "");
				activity.earnMoneyView.setText(activity.preciseFormat.format((double) result.optLong("profit") / 100));
			}
			activity.updateStatusImages(result.optInt("status"));

			// optLong gives 0 for a missing time, so a 0 timestamp is what gets formatted.
			activity.oneExecuteTimeView.setText(DateFormatter.formatDateTime(result.optLong("payTime")));
			activity.threeExecuteTimeView.setText(DateFormatter.formatDateTime(result.optLong("endTime")));
			activity.fourExecuteTimeView.setText(DateFormatter.formatDateTime(result.optLong("cashTime")));

			activity.limitDateView.setText("期限: " + result.optInt("dayLine") + "天");
			activity.yearProfitView.setText("预期年化收益率: " + activity.amountFormat.format(result.optDouble("rate")) + "%");
			activity.textCashTimeView.setText("兑付时间: " + activity.formatExecuteTime(result.optInt("outcomingTime")));
			activity.textCashTypeView.setText("兑付方式: " + activity.payTypeLabel(result.optInt("outcomingMethod")));
			activity.contractCode = result.optString("orderNo");
			activity.hideLoading();

		} catch (JSONException e) {
			e.printStackTrace();
			activity.showLoadingMessageById(R.string.load_failed_for_data_error);
		}

	}

	@Override
	public void onFailure(RequestError error) {
		super.onFailure(error);
		// Network errors skip the toast, but both paths show load_failed on the page.
		if (!error.isNetworkError()) {
			activity.showToastText(error.getMessage());
		}
		activity.showLoadingMessageById(R.string.load_failed);

	}
}
