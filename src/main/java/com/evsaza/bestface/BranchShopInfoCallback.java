/*
 * Turns a server response for an account into one ChatShareInfo holding its shops as ShopBase
 * items, then hands the activity's shops list to its adapter. It writes directly into the
 * activity's shared branches and shops lists after clearData. An empty shop array and error code
 * 1910 both end with the data cleared, and the success, empty and failure paths all dismiss the
 * LoadingDialog.
 */
package com.evsaza.bestface;

import android.content.Context;
import android.widget.Toast;

import com.evsaza.net.LoadingDialog;
import com.evsaza.net.RequestError;
import com.evsaza.bestface.model.ChatShareInfo;
import com.evsaza.bestface.model.ShopBase;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class BranchShopInfoCallback extends ApiCallback {
	final ToBeBranchShopActivity activity;
	
	BranchShopInfoCallback(ToBeBranchShopActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject response) {
		super.onSuccess(response);
		try {
			String jsonString = ApiCallback.nullsToEmpty(response);
			JSONObject obj = new JSONObject(jsonString);
			// clearData runs before any field is read, so results from an earlier search do not
			// mix with this one.
			activity.clearData();
			ChatShareInfo newshopinfo = new ChatShareInfo();
			JSONObject data = obj.optJSONObject("data");
			// A missing data object becomes an empty one, which then falls into the no-shop branch
			// below.
			if(data == null){
				data = new JSONObject();
			}
			newshopinfo.setDescription(data.optString("userName"));	
			newshopinfo.setName(data.optString("userAccount"));
			newshopinfo.setUrl(data.optString("userBindPhone"));
			
			JSONArray shop = data.optJSONArray("shop");
			// For a null or empty shop array, a toast asks for another phone number, and the
			// adapter is refreshed after clearing. The early return must dismiss the loading
			// dialog itself because it skips the dismiss at the end.
			if(shop == null || shop.length() ==0){
				Toast.makeText(activity, "此账号下没有公司，请输入其他手机号码", 
						Toast.LENGTH_SHORT).show();	
				activity.clearData();
				activity.adapter.setBranches(activity.shops);
				activity.adapter.notifyDataSetChanged();
				LoadingDialog.dismiss();
				return;
			}

			for(int i=0; i<shop.length(); i++){
				JSONObject item = shop.getJSONObject(i);
				ShopBase branch = new ShopBase();
				branch.setShopName(item.optString("name"));
				branch.setDistrict(item.optString("shopName",""));
				// Role 1 stores the item's no field as the shop number, and any other role stores
				// subbrachId through setCreateTime instead. The role value also goes to
				// setShopRank.
				if(item.optInt("role")==1){
					branch.setShopNo(item.optString("no"));
				}else{
					branch.setCreateTime(item.optLong("subbrachId"));
				}
				
				branch.setShopPictureUrl(item.optString("shopLogoUrl"));
				branch.setShopRank(item.optInt("role"));
				// These flags are true only for 1. Any other value, including a missing key
				// (optInt gives 0), is false.
				branch.setValid(item.optInt("isHistorySubbranch")==1);
				branch.setVerified(item.optInt("isBF")==1);
				activity.branches.add(branch);
			}
			// All shops go into the shared branches list, which becomes the items of the single
			// ChatShareInfo added to shops.
			newshopinfo.setItems(activity.branches);
			activity.shops.add(newshopinfo);
			activity.adapter.setBranches(activity.shops);
			activity.adapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
			activity.adapter.notifyDataSetChanged();
		}
		LoadingDialog.dismiss();
	}

	@Override
	public void onFailure(RequestError e) {
		super.onFailure(e);
		// Code 1910 is treated as an empty search result: the list is cleared and the empty view
		// shown instead of the error message.
		if(e.getCode()==1910){
			activity.clearData();
			activity.adapter.setBranches(activity.shops);
			activity.adapter.notifyDataSetChanged();
			activity.showEmptySearchResult();								
		}else{
			activity.showToastText(e.getMessage());			
		}
		LoadingDialog.dismiss();
	}
}
