/*
 * Applies a successful education-entry save to the app-wide card data and closes the edit screen.
 * The server's data.id becomes the entry's id. For an edit, the entry matching
 * fragment.eduExperience is overwritten with the fragment's school, education, dates, city and
 * description; for a new entry, one is built from the same values and appended. The educations are
 * then re-sorted and the activity finishes with RESULT_OK. A failure with a message becomes a
 * toast.
 */
package com.evsaza.bestface.fragment;

import android.app.Activity;
import android.content.Context;

import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.model.EducationRecord;
import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.RequestError;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class EduExperienceSaveCallback extends ApiCallback {

    private final EditEduExperpriseFragment fragment;
    /**
     * True for a new education entry; false when editing fragment.eduExperience.
     */
    private final boolean isNew;

    EduExperienceSaveCallback(EditEduExperpriseFragment fragment, Context context, boolean isNew) {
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
            // optLong gives 0 when id is absent, and that value becomes the entry's id in both
            // branches.
            long id = new JSONObject(text).optJSONObject("data").optLong("id");
            List<EducationRecord> list = LPApplicationLike.getInstance().getCardInfo().getEducations();
            if (!isNew) {
                //edit
                for (int i=0;i<list.size();i++){
                    EducationRecord er = list.get(i);
                    // The match uses the old id, which is then replaced by the server's id. If
                    // nothing matches, the list is unchanged.
                    if (fragment.eduExperience.getId() == er.getId()) {
                        er.setId(id);
                        er.setSchoolName(fragment.schoolName);
                        er.setEducationName(fragment.educationName);
                        // The numeric code and the display name are copied together;
                        // EducationPickListener sets them as a pair.
                        er.setEducationCode(fragment.education);
                        er.setStartTimeStr(fragment.startTime);
                        er.setEndTimeStr(fragment.endTime);
                        er.setCityCode(fragment.cityCode);
                        er.setCityName(fragment.cityName);
                        er.setDescribe(fragment.edtDescription.getText().toString());
                        // This stores the same, already modified object back at index i.
                        list.set(i, er);
                        break;
                    }
                }
            } else {
                //add
                EducationRecord er = new EducationRecord();
                er.setId(id);
                er.setSchoolName(fragment.schoolName);
                er.setEducationName(fragment.educationName);
                er.setEducationCode(fragment.education);
                er.setStartTimeStr(fragment.startTime);
                er.setEndTimeStr(fragment.endTime);
                er.setCityCode(fragment.cityCode);
                er.setCityName(fragment.cityName);
                er.setDescribe(fragment.edtDescription.getText().toString());
                list.add(er);
                // Only the add path sets the refresh flag on the shared app state.
                AppState.getInstance().needRefresh = true;
            }

            // Sorted before finishing so the edited entry takes its place in the list order.
            LPApplicationLike.getInstance().getCardInfo().sortEducations();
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
