/*
 * Handles the face value asset reply. The activity parses it, the available value and the reply
 * text are cached per user name, and the menu items are rebound. showErrorToast decides how the
 * page reacts. When it is true, success hides the page loader and failure shows load_failed; when
 * it is false, failures only toast.
 */
package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.net.RequestError;
import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.model.InterfaceCacheData;
import com.evsaza.bestface.model.UserProfile2;

import org.json.JSONObject;

/**
 * 获取宝乎详细资产信息接口
 *
 */
class BestFaceValueCallback extends ApiCallback {
	
	final BestFaceValueManageActivity activity;
	final UserProfile2 valueData;
	final boolean showErrorToast;

	BestFaceValueCallback(BestFaceValueManageActivity activity, Context context, UserProfile2 valueData, boolean showErrorToast) {
		super(context);
		this.activity = activity;
		this.valueData = valueData;
		this.showErrorToast = showErrorToast;
	}

	@Override
	public void onSuccess(JSONObject json) {
		super.onSuccess(json);
		String result = json.toString();
		result = ApiCallback.nullsToEmpty(result);
		activity.parseFaceValueData(result);
		
		InterfaceCacheData.saveCurrentAvilableFacevaluces(valueData.getUserName(),
				activity.usefulValue);
		InterfaceCacheData.saveMyfacevaluceData(valueData.getUserName(),result);
		
		if (showErrorToast) {
			activity.hideLoading();
		}
		// When the parsed usefulValue differs from userId, the change is flagged in AppState and
		// copied into the user info's follow count.
		if (activity.userId != activity.usefulValue) {
			AppState.getInstance().needRefreshFaceValue = true;
			LPApplicationLike.getInstance().getUserInfo().setFollowCount(activity.usefulValue);
		}
		activity.bindMenuItems();
	}

	@Override
	public void onFailure(RequestError error) {
		super.onFailure(error);
		if (showErrorToast) {
			activity.showLoadingMessageById(R.string.load_failed);
		} else {
			activity.showToastText(error.getMessage());
		}
	}
}
