package com.evsaza.bestface;

import android.content.Context;
import android.content.Intent;

import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.RequestError;

import org.json.JSONObject;

/**
 * Returns the submitted content and visibility to the caller. announceIsShow is unboxed for
 * putExtra, so it must not be null.
 */
class ShopAnnounceSaveCallback
  extends ApiCallback
{
  final EditShopAnnounceActivity activity;
  final String announceContent;
  final Boolean announceIsShow;
  
  ShopAnnounceSaveCallback(EditShopAnnounceActivity paramEditShopAnnounceActivity, Context paramContext, String paramString, Boolean paramBoolean)
  {
    super(paramContext);
    activity = paramEditShopAnnounceActivity;
    announceContent = paramString;
    announceIsShow = paramBoolean;
  }
  
  @Override
  public void onSuccess(JSONObject paramJSONObject)
  {
    super.onSuccess(paramJSONObject);
    Intent localIntent = new Intent();
    localIntent.putExtra("announce_content", announceContent);
    localIntent.putExtra("announce_is_show", announceIsShow);
    activity.setResult(-1, localIntent);
    activity.finish();
  }
  
  @Override
  public void onFailure(RequestError paramRequestError)
  {
    super.onFailure(paramRequestError);
    // Network errors show a fixed message instead of the error text.
    if (!paramRequestError.isNetworkError()) {
      activity.showToast2(paramRequestError.getMessage());
    } else {
      activity.showToast2("保存公司公告设置失败");
    }
  }
}
