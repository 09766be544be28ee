package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.RequestError;

import org.json.JSONObject;

class ShopAuthCallback
  extends ApiCallback
{
  final EditShopAuthActivity activity;
  final boolean finishAfter;
  
  ShopAuthCallback(EditShopAuthActivity editShopAuthActivity, Context context, boolean showProgress)
  {
    super(context);
    activity = editShopAuthActivity;
    finishAfter = showProgress;
  }
  
  @Override
  public void onSuccess(JSONObject response)
  {
    super.onSuccess(response);
    // JSON nulls become empty strings before parseAuthInfo parses the text.
    activity.parseAuthInfo(ApiCallback.nullsToEmpty(response));
    // finishAfter decides whether the loading view is hidden, and whether failures replace it
    // with the message instead of a toast.
    if (finishAfter) {
      activity.hideLoading();
    }
  }
  
  @Override
  public void onFailure(RequestError error)
  {
    super.onFailure(error);
    if (finishAfter) {
      activity.showLoadingMessage(error.getMessage());
    } else {
      activity.showToastText(error.getMessage());
    }
  }
}
