package com.evsaza.bestface.community.offial;

import android.content.Context;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.R;
import com.evsaza.bestface.community.model.CommunityDetail;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

class ProfileRequestCallback extends ApiCallback {
  final ProfilePresenter presenter;

  ProfileRequestCallback(ProfilePresenter presenter, Context context) {
    super(context);
    this.presenter = presenter;
  }

  @Override
  public void onSuccess(JSONObject json) {
    super.onSuccess(json);
    // A missing data object or a parse error leaves the previous profile and view unchanged,
    // and the load failure is shown.
    try {
      JSONObject data = json.getJSONObject("data");
      // null values are replaced by empty strings before parsing
      final JSONObject mData = new JSONObject(ApiCallback.nullsToEmpty(data));
      presenter.profile = CommunityDetail.fromJson(mData);
      presenter.refreshView();
    }catch (JSONException e) {
      e.printStackTrace();
      presenter.view.showToast(getContext().getString(R.string.load_failed));
    }
  }

  @Override
  public void onFailure(RequestError e) {
    super.onFailure(e);
    presenter.view.showToast(e.getMessage());
  }
}
