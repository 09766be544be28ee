/*
 * Handles the server reply to deleting a work-experience record. When data.delResult is true, it
 * drops the record from the cached card info and from the activity's careerPaths list. It then
 * refreshes the screen and sets the global cardInfoChanged flag.
 */
package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.model.WorkExperience;
import com.evsaza.businessadapter.response.ApiCallback;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class CareerPathDeleteCallback extends ApiCallback {
	final UserEducationAndEnterpriseActivity activity;
	final WorkExperience info;

	CareerPathDeleteCallback(UserEducationAndEnterpriseActivity activity, Context context, WorkExperience info) {
		super(context);
		this.activity = activity;
		this.info = info;
	}

	@Override
	public void onSuccess(JSONObject availableResult) {
		super.onSuccess(availableResult);
		String responstStr = ApiCallback.nullsToEmpty(availableResult);
		try {
			JSONObject deleteJson = new JSONObject(responstStr);
			boolean delResult = deleteJson.optJSONObject("data").optBoolean("delResult");
			if (delResult) {
				// The loop only confirms that the cached list holds a record with the same
				// recordId; removal then uses the passed-in info object.
				List<WorkExperience> careerPathList = LPApplicationLike.getInstance().getCardInfo().getExperiences();
				for (WorkExperience careerPath : careerPathList) {
					if (info.getRecordId() == careerPath.getRecordId()) {
						careerPathList.remove(info);
						activity.careerPaths.remove(info);
						activity.refreshList();
						AppState.getInstance().cardInfoChanged = true;
						// The break is required because the list was just modified inside a
						// for-each loop, and continuing could throw
						// ConcurrentModificationException.
						break;
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(com.evsaza.net.RequestError requestError) {
		super.onFailure(requestError);
		// Network errors get no toast here; only server-side error messages are shown.
		if (!requestError.isNetworkError()) {
			activity.showToastText(requestError.getMessage());
		}
	}
}
