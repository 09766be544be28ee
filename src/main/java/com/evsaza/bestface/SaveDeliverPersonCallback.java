/*
 * Closes the add-or-edit delivery-person screen once the save succeeds, returning the person's id,
 * name and relation as RESULT_OK extras. A failure shows a toast whose text depends on whether the
 * screen was editing or adding.
 */
package com.evsaza.bestface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evsaza.net.RequestError;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

class SaveDeliverPersonCallback extends ApiCallback {

	final AddOrEditDeliverActivity activity;

	SaveDeliverPersonCallback(AddOrEditDeliverActivity activity,
			Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject data) {
		super.onSuccess(data);
		long addDeliverPersonId = 0;
		try {
			addDeliverPersonId = new JSONObject(data.toString().replace(
					":null", ":\"\"")).optJSONObject(
					"data").optLong("id");
			Intent resultData = new Intent();
			// When editing, the existing person's user id is returned. When adding, the id from
			// the reply is returned, which is 0 if the reply has no id.
			if (activity.deliverPerson != null) {
				resultData.putExtra("deliverPersonInfoId", activity.deliverPerson.getUserId());
			}else {
				resultData.putExtra("deliverPersonInfoId", addDeliverPersonId);
			}
			resultData.putExtra("deliverPersonInfoName", activity.nameEdit.getText().toString());
			resultData.putExtra("deliverPersonInfoRelate", activity.relateEdit.getText().toString());
			activity.setResult(Activity.RESULT_OK, resultData);
			activity.finish();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(RequestError error) {
		super.onFailure(error);
		// Network errors get a fixed edit or add failure text, and any other error shows the
		// server message.
		if (error.isNetworkError()) {
			if (activity.deliverPerson != null) {
				activity.showToastText("编辑配送人员失败");
			}else {
				activity.showToastText("添加配送人员失败");
			}
		}else {
			activity.showToastText(error.getMessage());
		}
	}

}
