/*
 * Handles the result of deleting one delivery person. On success, that person is removed from the
 * activity's list, the adapter is refreshed and the empty tip is updated. On failure, the server
 * message is toasted, or a default text when the message is empty.
 */
package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.model.UserBrief;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONObject;

/**
 * 删除配送人员回调
 */
class DeliverDeleteCallback extends ApiCallback {
	
	/** 删除的配送人员 */
	final UserBrief deliverPerson;
	
	/** 页面指针 */
	final SelectDeliverPersonActivity activity;

	DeliverDeleteCallback(SelectDeliverPersonActivity activity, Context context, UserBrief deliverPerson) {
		super(context);
		this.activity = activity;
		this.deliverPerson = deliverPerson;
	}

	@Override
	public void onSuccess(JSONObject response) {
		super.onSuccess(response);
		activity.persons.remove(deliverPerson);
		activity.adapter.notifyDataSetChanged();
		activity.updateEmptyTip();
	}

	@Override
	public void onFailure(RequestError error) {
		super.onFailure(error);
		if (!error.isMessageEmpty()) {
			activity.showToastText(error.getMessage());
		} else {
			activity.showToastText("删除配送人员失败");
		}
	}
}
