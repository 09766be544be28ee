/*
 * Handles the reply to the location-clear request. On success it marks the stored location as not
 * saved and shows a short toast. It then schedules DismissToastTask one second later on the
 * activity's pager, which cancels the toast and finishes the activity. Failures get only the base
 * handling.
 */
package com.evsaza.bestface.classificationAndNearBy;

import android.content.Context;
import android.widget.Toast;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.order.PrefsStore;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONObject;

class ClearLocationCallback extends ApiCallback {
	ClearLocationCallback(ClassificationAndNearbyActivity owner,Context context) {
		super(context);
		this.owner = owner;
	}

	final ClassificationAndNearbyActivity owner;

	@Override
	public void onSuccess(JSONObject jsonObject) {
		super.onSuccess(jsonObject);
		PrefsStore.saveLocationInfoSaved(owner.context, false);
		Toast toastLocationCleared = Toast.makeText(owner.context, "地理位置已清除", Toast.LENGTH_SHORT);
		toastLocationCleared.show();
		owner.dismissTask = new DismissToastTask(this,toastLocationCleared);
		owner.pager.postDelayed(owner.dismissTask, 1000);
	}

	@Override
	public void onFailure(RequestError error) {
		super.onFailure(error);
	}
}
