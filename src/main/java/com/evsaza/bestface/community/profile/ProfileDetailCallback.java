/*
 * Turns the profile detail response into a CommunityDetail, replaces the presenter's community
 * with it and redraws the header through refreshView; a parse error or a request failure each ends
 * in a toast.
 */
package com.evsaza.bestface.community.profile;

import android.content.Context;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.R;
import com.evsaza.bestface.community.model.CommunityDetail;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

class ProfileDetailCallback extends ApiCallback {

	final ProfilePresenter owner;

	ProfileDetailCallback(ProfilePresenter owner, Context context) {
		super(context);
		this.owner = owner;
	}

	@Override
	public void onSuccess(JSONObject response) {
		super.onSuccess(response);
		try {
			JSONObject data = response.getJSONObject("data");
			data = new JSONObject(ApiCallback.nullsToEmpty(data));
			// Nothing from the previous detail, such as the cached copy shown by load, is merged;
			// the new object replaces it whole.
			owner.community = CommunityDetail.fromJson(data);
			owner.refreshView();
		} catch (JSONException e) {
			e.printStackTrace();
			owner.view.showMessage(getContext().getString(R.string.load_failed));
		}
	}

	@Override
	public void onFailure(RequestError error) {
		super.onFailure(error);
		owner.view.showMessage(error.getMessage());
	}

}
