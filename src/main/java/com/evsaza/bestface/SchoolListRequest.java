/*
 * Fills SelectSchoolActivity's school list from the server reply. On success the old items are
 * cleared, each element of the reply's data array becomes a SchoolInfo through
 * SchoolInfo.fromJson, and the adapter is notified. On a failed request, the server's message is
 * shown as a toast.
 */
package com.evsaza.bestface;

import android.content.Context;
import android.util.Log;

import com.evsaza.net.RequestError;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学校列表请求回调
 */
class SchoolListRequest extends ApiCallback {
    final SelectSchoolActivity activity;
    /**
     * Used only for the log line, which prints the milliseconds elapsed since this value. For
     * example, a start 1.5 s earlier logs 1500.
     */
    final long startTime;

    SchoolListRequest(SelectSchoolActivity activity, Context context, long startTime) {
        super(context);
        this.activity = activity;
        this.startTime = startTime;
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        super.onSuccess(jsonObject);
        Log.i("TAG", "=====finish======" + (System.currentTimeMillis() - startTime));

        // Clearing happens before parsing, so a reply that fails to parse leaves an empty or
        // partial list.
        if (activity.schoolItems != null) {
            activity.schoolItems.clear();
        }
        try {
            // Every JSON null field value becomes an empty string first, so optString on those
            // fields yields "" rather than the text null.
            String json = ApiCallback.nullsToEmpty(jsonObject);
            JSONObject object = new JSONObject(json);
            // optJSONArray gives null when data is missing or is not an array. That leaves the
            // list empty without throwing.
            JSONArray array = object.optJSONArray("data");
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    // getJSONObject throws if an element is not an object. That ends the loop
                    // early, and the schools added before it are kept.
                    JSONObject schoolJson = array.getJSONObject(i);
                    SelectSchoolActivity.SchoolInfo info = SelectSchoolActivity.SchoolInfo.fromJson(schoolJson);
                    activity.schoolItems.add(info);
                }
            }
            activity.schoolAdapter.notifyDataSetChanged();

        } catch (JSONException e) {
            e.printStackTrace();
            // Notifying here as well keeps the view in step with the list that was already
            // cleared.
            activity.schoolAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(RequestError requestError) {
        super.onFailure(requestError);
        // Only errors other than network errors get a toast here.
        if (!requestError.isNetworkError()) {
            activity.showToastText(requestError.getMessage());
        }
    }
}
