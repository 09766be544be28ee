/*
 * Fills in the group name on the QR code screen. On success it shows the name, re-anchors the
 * name's parent layout to the vertical centre and hides the loading view. A malformed response
 * shows a data-error message, and a failed request closes the screen.
 */
package com.evsaza.bestface;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsaza.net.RequestError;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

class LoadGroupNameCallback extends ApiCallback {
	
	final GroupQRCodeActivity activity;

	LoadGroupNameCallback(GroupQRCodeActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject response) {
		super.onSuccess(response);
		try {
			// Textual nulls are turned into empty strings before reparsing, so a null name reads
			// as "" rather than the text null.
			JSONObject json = new JSONObject(response.toString().replace(
					":null", ":\"\""));
			// getJSONObject throws when data is missing or not an object, which sends control to
			// the data-error message.
			JSONObject data = json.getJSONObject("data");
			String groupName = data.optString("name");

			TextView textView = (TextView) activity
					.findViewById(R.id.textName);
			textView.setText(TextUtils.isEmpty(groupName) ? "" : groupName);
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ((ViewGroup) textView
					.getParent()).getLayoutParams();
			// Passing 0 removes the ALIGN_TOP rule before CENTER_VERTICAL is added to the same
			// parameters.
			layoutParams.addRule(RelativeLayout.ALIGN_TOP, 0);
			layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
			activity.hideLoading();
		} catch (JSONException e) {
			e.printStackTrace();
			activity.showLoadingMessageById(R.string.load_failed_for_data_error);
		}
	}

	@Override
	public void onFailure(RequestError error) {
		super.onFailure(error);
		activity.finish();
	}
}
