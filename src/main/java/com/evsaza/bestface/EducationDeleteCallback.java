/*
 * Handles the server reply to deleting an education record. When data.delResult is true, it
 * removes the matching record (compared by getId) from the cached card info and from the
 * activity's educations list. It then refreshes the list and sets cardInfoChanged.
 */
package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.model.EducationRecord;
import com.evsaza.businessadapter.response.ApiCallback;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class EducationDeleteCallback extends ApiCallback {
	final UserEducationAndEnterpriseActivity activity;
	final EducationRecord education;

	EducationDeleteCallback(UserEducationAndEnterpriseActivity activity, Context context, EducationRecord education) {
		super(context);
		this.activity = activity;
		this.education = education;
	}

	@Override
	public void onSuccess(JSONObject availableResult) {
		super.onSuccess(availableResult);
		String responstStr = ApiCallback.nullsToEmpty(availableResult);
		try {
			JSONObject deleteJson = new JSONObject(responstStr);
			boolean delResult = deleteJson.optJSONObject("data").optBoolean("delResult");
			if (delResult) {
				List<EducationRecord> educationList = LPApplicationLike.getInstance().getCardInfo().getEducations();
				for (EducationRecord eucation : educationList) {
					// A match is found by id, so the cached entry may be a different object from
					// the one that was passed in.
					if (education.getId() == eucation.getId()) {
						educationList.remove(eucation);
						activity.educations.remove(education);
						activity.refreshList();
						AppState.getInstance().cardInfoChanged = true;
						// Leaving the loop right after the removal prevents the iterator from
						// continuing over a list that changed during iteration.
						break;
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(RequestError requestError) {
		super.onFailure(requestError);
		// Errors flagged as network errors are not toasted.
		if (!requestError.isNetworkError()) {
			activity.showToastText(requestError.getMessage());
		}
	}
}
