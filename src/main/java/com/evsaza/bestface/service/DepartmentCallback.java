/*
 * Handles the goods department response: the data object is parsed into a Category, made the
 * default, and cached as JSON with a timestamp for DepartmentLoader's next refresh.
 */
package com.evsaza.bestface.service;

import android.content.Context;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.model.Category;
import com.evsaza.bestface.order.PrefsStore;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONObject;

class DepartmentCallback extends ApiCallback {
	final DepartmentLoader owner;

	DepartmentCallback(DepartmentLoader owner, Context context) {
		super(context);
		this.owner = owner;
	}

	@Override
	public void onSuccess(JSONObject response) {
		super.onSuccess(response);
		Category category =  Category.fromJson(response.optJSONObject("data"), "");
		if (category != null) {
			Category.setDefaultCategory(category);
			// Only the data object is cached, not the whole response, so DepartmentParseTask can
			// hand the stored string straight to Category.fromJson.
			PrefsStore.saveGoodsDepartments(owner.context, response.optJSONObject("data").toString());
			PrefsStore.saveLastDepartmentsTime(owner.context,
					System.currentTimeMillis());
		}
	}

	@Override
	public void onFailure(RequestError error) {
		super.onFailure(error);
	}
}
