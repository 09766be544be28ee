/*
 * Returns the chosen category once the server accepts it: key and value are put as strings
 * sellCode and sellName in the result, and the page finishes. On failure the loading dialog
 * closes, the error is toasted, and the page stays open.
 */
package com.evsaza.bestface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evsaza.net.LoadingDialog;
import com.evsaza.net.RequestError;
import com.evsaza.bestface.model.KeyValuePair2;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONObject;

/**
 * 选择分类回调
 */
class SelectCategoryCallback extends ApiCallback {
	
	/** 选择的分类 */
	final KeyValuePair2 category;
	
	/** 所属SelectCategoryActivity */
	final SelectCategoryActivity activity;

	SelectCategoryCallback(SelectCategoryActivity activity, Context context, KeyValuePair2 category) {
		super(context);
		this.activity = activity;
		this.category = category;
	}

	@Override
	public void onSuccess(JSONObject response) {
		super.onSuccess(response);
		LoadingDialog.dismiss();
		Intent intent = new Intent();
		// Concatenating with an empty string turns a null key or value into the text null rather
		// than failing.
		intent.putExtra("sellCode", "" + category.key);
		intent.putExtra("sellName", "" + category.value);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}

	@Override
	public void onFailure(RequestError error) {
		super.onFailure(error);
		LoadingDialog.dismiss();
		activity.showToastText(error.getMessage());
	}
}
