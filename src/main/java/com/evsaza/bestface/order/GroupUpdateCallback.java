package com.evsaza.bestface.order;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONObject;

final class GroupUpdateCallback extends ApiCallback {
	
	final boolean groupSortFlag;
	final Context context;
	
	GroupUpdateCallback(Context context, boolean groupSortFlag, Context callerContext) {
		super(context);
		this.groupSortFlag = groupSortFlag;
		this.context = callerContext;
	}
	
	@Override
	public void onSuccess(JSONObject jsonResult) {
		super.onSuccess(jsonResult);
		AppState.getInstance().groupListChanged = true;
		Intent intent = new Intent("com.evsaza.bestface.grouplistfragment.refreshsort");
		intent.putExtra("tag", groupSortFlag?2:1);
		getContext().sendBroadcast(intent);
	}
	
	@Override
	public void onFailure(RequestError error) {
		super.onFailure(error);
		Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
	}
	
}
