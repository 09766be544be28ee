/*
 * Parses per-user common-friend counts into the fragment's commonFriends list. If the boss list
 * has already loaded, it also writes each count onto the ProductInfo whose imageUrl holds that
 * login account. If the boss list is not loaded yet, parseBossList applies the stored counts
 * later. Either response can therefore arrive first.
 */
package com.evsaza.bestface.classificationAndNearBy;

import android.content.Context;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.model.ProductInfo;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CommonFriendCallback extends ApiCallback {
	final NearbyBossFragment fragment;

	CommonFriendCallback(NearbyBossFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
	}
	
	@Override
	public void onSuccess(JSONObject jsonObject) {
		super.onSuccess(jsonObject);
		// Set before parsing, so an empty or unparsable response still leaves commonFriendLoaded
		// true with an empty list.
		fragment.commonFriendLoaded = true;
		fragment.commonFriends.clear();
		try {
			// 将 null 值替换为空字符串
			jsonObject = new JSONObject(ApiCallback.nullsToEmpty(jsonObject));
			JSONArray data = jsonObject.optJSONArray("data");
			if(data != null && data.length() > 0){
				for(int i = 0; i < data.length(); i++){
					JSONObject obj = data.optJSONObject(i);
					String loginAccount = obj.optString("loginAccount");
					int commonFriendCount = obj.optInt("commonFriend");
					fragment.commonFriends.add(fragment.new CommonFriend(loginAccount, commonFriendCount));
					if(fragment.bossListLoaded){
						for(ProductInfo info : fragment.bossList){
							// imageUrl holds the login account, as set in parseBossList.
							if(info.getImageUrl().equals(loginAccount)){
								info.setMinOrder(commonFriendCount);
							}
						}
					}
				}
				fragment.commonFriendLoaded = true;
				// The adapter is only notified when rows exist. An empty data array skips this,
				// and the shown counts stay as they were.
				if(fragment.bossListLoaded)
					fragment.adapter.notifyDataSetChanged();;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(RequestError error) {
		super.onFailure(error);
	}
}
