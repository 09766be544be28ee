/*
 * Callback for the navigation data request. On success the "data" array is passed as JSON text to
 * the activity's navi view and is also saved through GlobalSettings. On failure the error message
 * is toasted.
 */
package com.evsaza.bestface.community.offial;

import android.content.Context;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.model.GlobalSettings;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

class NaviDataCallback extends ApiCallback {
  final ShualianCommunityProfileActivity activity;

  NaviDataCallback(ShualianCommunityProfileActivity target, Context context) {
    super(context);
    activity = target;
  }

  @Override
  public void onSuccess(JSONObject json) {
    super.onSuccess(json);
    try {
      // If data is missing or is not an array, this throws JSONException, and neither the view nor
      // the saved copy changes.
      String data = json.getJSONArray("data").toString();
      activity.shualianNaviView.setData(data);
      GlobalSettings.saveShuaLianOfficialNaviJSON(data);
    }catch (JSONException e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onFailure(RequestError e) {
    super.onFailure(e);
    activity.showToast(e.getMessage());
  }
}
