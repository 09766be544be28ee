/*
 * Handles the reply to switching branch. On success it sets AppState.needRefresh and returns
 * RESULT_OK with the item's createTime as subbranchId. isChoiceP is true only when type is 0, and
 * then the activity finishes.
 */
package com.evsaza.bestface.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.model.ShopBase;
import com.evsaza.businessadapter.response.ApiCallback;

/**
 * 切换分店
 */
class SwitchBranchCallback extends ApiCallback {
	
	final ChildShopListFragment owner;
	final ShopBase item;
	final int type;
	
	SwitchBranchCallback(ChildShopListFragment owner, Context context, ShopBase item, int type) {
		super(context);
		this.owner = owner;
		this.item = item;
		this.type = type;
	}
	
	@Override
	public void onSuccess(org.json.JSONObject msg) {
		super.onSuccess(msg);
		owner.showToastText("更换成功");
		AppState.getInstance().needRefresh = true;
    	Intent intent = new Intent();
    	intent.putExtra("subbranchId",item.getCreateTime());
    	intent.putExtra("isChoiceP", type == 0);
    	owner.getActivity().setResult(Activity.RESULT_OK, intent);
    	owner.getActivity().finish();
	}
	
	@Override
	public void onFailure(RequestError error) {
		super.onFailure(error);
		// Every failure is toasted, network errors included. Code 1930 also leaves like a success,
		// but with isChoiceP true and no subbranchId.
		owner.showToastText(error.getMessage());
		if(error.getCode() == 1930){
        	AppState.getInstance().needRefresh = true;
        	Intent intent = new Intent();
        	intent.putExtra("isChoiceP",true);
        	owner.getActivity().setResult(Activity.RESULT_OK, intent);
        	owner.getActivity().finish();
        }
	}
	
}
