/*
 * Fills AllCustomerDetailActivity.customerInfo from the reply's data object, then hides the
 * loading view and binds the info to the screen. A JSON error instead shows the load_failed
 * message. Request failures show that same message and also show a toast unless the error is a
 * network error.
 */
package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.net.RequestError;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CustomerDetailCallback3 extends ApiCallback {

	final AllCustomerDetailActivity activity;
	
	CustomerDetailCallback3(AllCustomerDetailActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject jsonObject) {
		super.onSuccess(jsonObject);
		try {
			// getJSONObject throws when data is missing, which goes straight to load_failed. The
			// null cleaning runs on the data object only.
			JSONObject json = jsonObject.getJSONObject("data");
			String _jsonObject = json.toString();
			_jsonObject = ApiCallback.nullsToEmpty(_jsonObject);
			JSONObject _json = new JSONObject(_jsonObject);

			// getString and getLong fail on a missing key. Any fields set before that failure stay
			// on customerInfo, and the screen shows load_failed instead of binding.
			activity.customerInfo.setName(_json.getString("customerName"));

			activity.customerInfo.setRecordId(_json.getLong("id"));
			// The keys go to setters with different names: bindingCell to address, cell to phone,
			// address to email, birthday to website, remark to fax and customerFrom to note.
			activity.customerInfo.setAddress(_json
					.getString("bindingCell"));
			activity.customerInfo.setPhone(_json.getString("cell"));
			activity.customerInfo.setEmail(_json.getString("address"));
			activity.customerInfo.setWebsite(_json.getString("birthday"));
			activity.customerInfo.setFax(_json.optString("remark", ""));
			activity.customerInfo.setNote(_json
					.optString("customerFrom"));
			JSONArray array = _json
					.optJSONArray("appGroupList");
			// Only the first group is read. groupName goes to postcode and id goes to birthTime,
			// with "" and 0 when they are absent.
			if (array != null && array.length() > 0) {
				JSONObject jsonGroup = array.getJSONObject(0);
				activity.customerInfo
						.setPostcode(jsonGroup.optString(
								"groupName", ""));
				activity.customerInfo.setBirthTime(jsonGroup.optLong("id", 0));
			}
			// The loading view is hidden and the data bound only after every field above was read
			// without an exception.
			activity.hideLoading();
			activity.bindCustomerInfo();
		} catch (JSONException e) {
			e.printStackTrace();
			activity.showLoadingMessageById(R.string.load_failed);
		}
	}

	@Override
	public void onFailure(RequestError error) {
		super.onFailure(error);
		// A network error gets no toast. The failure message is always shown.
		if (!error.isNetworkError()) {
			activity.showToastText(error.getMessage());
		}
		activity.showLoadingMessageById(R.string.load_failed);
	}
}
