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
  
  ShopAuthCallback(EditShopAuthActivity paramEditShopAuthActivity, Context paramContext, boolean paramBoolean)
  {
    super(paramContext);
    activity = paramEditShopAuthActivity;
    finishAfter = paramBoolean;
  }
  
  @Override
  public void onSuccess(JSONObject paramJSONObject)
  {
    super.onSuccess(paramJSONObject);
    // JSON nulls become empty strings before parseAuthInfo parses the text.
    String str = ApiCallback.nullsToEmpty(paramJSONObject);
    activity.parseAuthInfo(str);
    // finishAfter decides whether the loading view is hidden, and whether failures replace it
    // with the message instead of a toast.
    if (finishAfter) {
      activity.hideLoading();
    }
  }
  
  @Override
  public void onFailure(RequestError paramRequestError)
  {
    super.onFailure(paramRequestError);
    if (finishAfter) {
      activity.showLoadingMessage(paramRequestError.getMessage());
    } else {
      activity.showToast2(paramRequestError.getMessage());
    }
  }
}
