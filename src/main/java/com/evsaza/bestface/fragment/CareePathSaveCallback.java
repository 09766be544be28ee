/*
 * Applies a successful career-entry save to the app-wide card data and closes the edit screen. The
 * server's data.id becomes the entry's record id. For an edit, the entry holding the fragment's
 * record id is overwritten from the form; for a new entry, one is built and appended. The list is
 * then re-sorted and the activity finishes with RESULT_OK. A failure with a message becomes a
 * toast.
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

class CareePathSaveCallback extends ApiCallback {

    private final EditCareePathFragment fragment;
    /**
     * True when the form creates an entry; false when it edits the one held in
     * fragment.careerPath.
     */
    private final boolean isNew;

    CareePathSaveCallback(EditCareePathFragment fragment, Context context, boolean isNew) {
        super(context);
        this.fragment = fragment;
        this.isNew = isNew;
    }

    @Override
    public void onSuccess(JSONObject response) {
        super.onSuccess(response);
        // treat JSON nulls as empty strings
        String text = ApiCallback.nullsToEmpty(response);
        try {
            // optLong yields 0 when id is absent, and that 0 is then stored as the record id.
            long id = new JSONObject(text).optJSONObject("data").optLong("id");
            List<WorkExperience> list = LPApplicationLike.getInstance().getCardInfo().getExperiences();
            if (!isNew) {
                //edit
                for (int i=0;i<list.size();i++){
                    WorkExperience we = list.get(i);
                    // The match uses the old record id, before it is replaced by the server's id.
                    // If no entry matches, the list is left unchanged.
                    if (fragment.careerPath.getRecordId() == we.getRecordId()) {
                        we.setRecordId(id);
                        we.setCompanyName(fragment.edtNameTitle.getText().toString());
                        we.setPosition(fragment.edtPositon.getText().toString());
                        we.setStartTimeStr(fragment.startTime);
                        we.setEndTimeStr(fragment.endTime);
                        we.setDescribe(fragment.edtDescription.getText().toString());
                        // This writes back the same object already at index i; the setters above
                        // have changed it in place.
                        list.set(i, we);
                        break;
                    }
                }
            } else {
                //add
                WorkExperience we = new WorkExperience();
                we.setRecordId(id);
                we.setCompanyName(fragment.edtNameTitle.getText().toString());
                we.setPosition(fragment.edtPositon.getText().toString());
                we.setStartTimeStr(fragment.startTime);
                we.setEndTimeStr(fragment.endTime);
                we.setDescribe(fragment.edtDescription.getText().toString());
                list.add(we);
                // Only this add path sets the refresh flag on the shared app state.
                AppState.getInstance().needRefresh = true;
            }

            // Sorted before finishing so the edited entry takes its place in the list order.
            LPApplicationLike.getInstance().getCardInfo().sortExperiences();
            fragment.getActivity().setResult(Activity.RESULT_OK);
            fragment.getActivity().finish();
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
