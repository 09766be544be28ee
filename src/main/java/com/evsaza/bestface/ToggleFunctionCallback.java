/*
 * Handles the reply to toggling one function switch on the group settings screen, where index
 * selects the switch. On success only the base class handling runs. On failure it clears
 * ignoreNextCheck, flips the switch back and shows the error message.
 */
package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.net.RequestError;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONObject;

class ToggleFunctionCallback extends ApiCallback {

	final GroupFounctionSettingActivity activity;
	final int index;

	ToggleFunctionCallback(GroupFounctionSettingActivity activity,
			Context context, int index) {
		super(context);
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void onSuccess(JSONObject response) {
		super.onSuccess(response);
	}

	@Override
	public void onFailure(RequestError error) {
		super.onFailure(error);
		activity.ignoreNextCheck = false;
		// Revert the switch to its previous state
		activity.findSwitch(index).setChecked(
				!activity.findSwitch(index).isChecked());
		activity.showToastText(error.getMessage());
	}
}
