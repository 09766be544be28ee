package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.bestface.location2.AppState;
import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.RequestError;

import org.json.JSONObject;

/**
 * Result of deleting one bank card. On success the card leaves the wallet's list for the shown
 * tab and the tab is drawn again; on failure the server's message is shown.
 */
class DeleteCardCallback extends ApiCallback {

	final MyBankCardsActivity activity;
	final int position;

	DeleteCardCallback(MyBankCardsActivity activity, Context context, int position) {
		super(context);
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onSuccess(JSONObject result) {
		super.onSuccess(result);
		// cards is the wallet's own list for the shown tab, so the card stays removed when the
		// tab is loaded again.
		if (position >= 0 && position < activity.cards.size()) {
			activity.cards.remove(position);
		}
		AppState.getInstance().accountChanged = true;
		activity.onCheckedChanged(activity.tabBar, activity.tabBar.getCheckedRadioButtonId());
	}

	@Override
	public void onFailure(RequestError error) {
		super.onFailure(error);
		if (error.hasMessage()) {
			activity.showToastText(error.getMessage());
		}
	}
}
