/*
 * After the shop announcement is saved, returns the content and show flag it was built with to the
 * caller and closes; on failure it shows a message and stays open.
 */
package com.evsaza.bestface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.RequestError;

import org.json.JSONObject;

class ShopAnnounceSaveCallback
  extends ApiCallback
{
  final EditShopAnnounceActivity activity;
  final String announceContent;
  final Boolean announceIsShow;
  
  ShopAnnounceSaveCallback(EditShopAnnounceActivity editShopAnnounceActivity, Context context, String content, Boolean isShow)
  {
    super(context);
    activity = editShopAnnounceActivity;
    announceContent = content;
    announceIsShow = isShow;
  }
  
  @Override
  public void onSuccess(JSONObject response)
  {
    super.onSuccess(response);
    Intent intent = new Intent();
    intent.putExtra("announce_content", announceContent);
    // A Boolean object matches the Serializable overload of putExtra, so the flag travels as a
    // Serializable extra.
    intent.putExtra("announce_is_show", announceIsShow);
    activity.setResult(Activity.RESULT_OK, intent);
    activity.finish();
  }
  
  @Override
  public void onFailure(RequestError error)
  {
    super.onFailure(error);
    // Server errors show their own message; network errors show a fixed text.
    if (!error.isNetworkError()) {
      activity.showToastText(error.getMessage());
    } else {
      activity.showToastText("保存公司公告设置失败");
    }
  }
}
