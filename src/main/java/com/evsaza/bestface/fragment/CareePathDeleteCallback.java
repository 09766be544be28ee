/*
 * Handles the server reply to deleting a career entry. When data.delResult is true, it removes the
 * matching entry from the app-wide card's experience list, flags the shared app state for refresh
 * and finishes the activity with RESULT_OK. A failure that carries a message is shown as a toast.
 */
package com.evsaza.bestface.fragment;

import android.app.Activity;
import android.content.Context;

import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.model.WorkExperience;
import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.RequestError;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class CareePathDeleteCallback extends ApiCallback {

    private final EditCareePathFragment fragment;

    CareePathDeleteCallback(EditCareePathFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(JSONObject response) {
        super.onSuccess(response);
        // treat JSON nulls as empty strings
        String text = ApiCallback.nullsToEmpty(response);
        try {
            JSONObject data = new JSONObject(text).optJSONObject("data");
            // A missing data object and a missing delResult both count as false, so nothing is
            // removed and the screen stays open.
            boolean result = data != null && data.optBoolean("delResult");
            if (result) {
                List<WorkExperience> list = LPApplicationLike.getInstance().getCardInfo().getExperiences();
                for (WorkExperience we : list) {
                    // Entries are matched by record id. The loop stops after the first removal, so
                    // the for-each iterator never advances over the changed list.
                    if (fragment.careerPath.getRecordId() == we.getRecordId()) {
                        list.remove(we);
                        AppState.getInstance().needRefresh = true;
                        break;
                    }
                }
                fragment.getActivity().setResult(Activity.RESULT_OK);
                fragment.getActivity().finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(RequestError reqError) {
        super.onFailure(reqError);
        if (!reqError.isMessageEmpty())
            fragment.showToastText(reqError.getMessage());
    }
}
