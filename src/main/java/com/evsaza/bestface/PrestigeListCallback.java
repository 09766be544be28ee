/*
 * Loads ImprovePrestigeActivity's prestige items from the server response. The nested data.data
 * array is turned into PrestigeItem objects that replace the activity's list, and refreshItems is
 * then called. A failure shows the server message as a toast.
 */
package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.net.RequestError;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PrestigeListCallback extends ApiCallback {
    final ImprovePrestigeActivity activity;

    PrestigeListCallback(final ImprovePrestigeActivity prestigeActivity, final Context context) {
        super(context);
        activity = prestigeActivity;
    }

    @Override
    public void onFailure(final RequestError requestError) {
        super.onFailure(requestError);
        activity.showToastText(requestError.getMessage());
    }

    @Override
    public void onSuccess(final JSONObject jsonObject) {
        super.onSuccess(jsonObject);
        try {
            // JSON nulls become empty strings before parsing
            final JSONObject optData = new JSONObject(ApiCallback.nullsToEmpty(jsonObject)).optJSONObject("data");
            // Either level of "data" may be missing. The list is then left as it was, but
            // refreshItems still runs.
            final JSONArray optJSONArray = optData == null ? null : optData.optJSONArray("data");
            if (optJSONArray != null) {
                // Clearing before the list is filled means a repeated load replaces the items
                // instead of appending to them.
                activity.prestigeItems.clear();
                for (int i = 0; i < optJSONArray.length(); ++i) {
                    final JSONObject optJSONObject = optJSONArray.optJSONObject(i);
                    // PrestigeItem is an inner class, so it is created through the activity
                    // instance. "name" goes to setLabel and "url" goes to setIndex.
                    final ImprovePrestigeActivity.PrestigeItem prestigeItem = activity.new PrestigeItem();
                    prestigeItem.setLabel(optJSONObject.optString("name"));
                    prestigeItem.setIndex(optJSONObject.optString("url"));
                    activity.prestigeItems.add(prestigeItem);
                }
            }
            activity.refreshItems();
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }
}
