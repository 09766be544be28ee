/*
 * Applies a successful personal-info edit to the in-memory user and card objects, then returns
 * RESULT_OK and closes the screen. The activity's infoType picks which field changes. Types 3 and
 * 4 also raise the app-wide cardInfoChanged flag, and type 1 also pushes the new nickname into the
 * friend info cache. On failure the loading dialog is dismissed and a toast is shown: the server
 * message for non-network errors, otherwise a fixed text chosen by type.
 */
package com.evsaza.bestface;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.LoadingDialog;
import com.evsaza.net.RequestError;
import com.evsaza.bestface.fetcher.FriendInfoFetcher;
import com.evsaza.bestface.location2.AppState;

import org.json.JSONObject;

/**
 * 修改个人信息
 */
class ModifyPersonalInfoCallback extends ApiCallback {
    final ModifyPersonalInfoActivity activity;
    final String value;
    
    ModifyPersonalInfoCallback(ModifyPersonalInfoActivity activity, Context context, String value) {
        super(context);
        this.activity = activity;
        this.value = value;
    }

    @Override
    public void onSuccess(JSONObject response) {
        super.onSuccess(response);
        // Each branch writes one field. An infoType with no branch here, such as 6 or 7, updates
        // nothing but still returns RESULT_OK.
        if (activity.infoType == 1) {
            activity.userInfo.setHeadImage(value);
            activity.cardInfo.setNickname(value);
            FriendInfoFetcher.updateNickName(activity.userInfo.getUserName(), value);
        } else if (activity.infoType == 2) {
            activity.cardInfo.setQq(value);
        } else if (activity.infoType == 3) {
            AppState.getInstance().cardInfoChanged = true;
            activity.cardInfo.setCompanyName(value);
        } else if (activity.infoType == 4) {
            AppState.getInstance().cardInfoChanged = true;
            activity.cardInfo.setPosition(value);
        } else if (activity.infoType == 5) {
            // A phone edit also stores the visibility choice the activity holds when the reply
            // arrives.
            activity.cardInfo.setPhone(value);
            activity.cardInfo.setPhoneVisibility(activity.phoneVisibility);
        } else if (activity.infoType == 9) {
            // Type 9 saves two fields from one reply: value goes to the address, and the email is
            // read from the second edit box at reply time.
            activity.cardInfo.setAddress(value);
            activity.cardInfo.setEmail(activity.needEdit.getText().toString());
        } else if (activity.infoType == 8) {
            activity.cardInfo.setRemark(value);
        }
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
        
    }
    
    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        // The screen stays open after a failure, so the loading dialog is dismissed here to let
        // the user edit again.
        LoadingDialog.dismiss();
        // A non-network error carries a message from the server, which is shown as is. Network
        // errors fall back to the fixed per-type texts below.
        if (!error.isNetworkError()) {
            activity.showToastText(error.getMessage());
        } else {
            if (activity.infoType == 1) {
                Toast.makeText(activity, "修改姓名失败，请稍后再试", Toast.LENGTH_SHORT).show();
            } else if (activity.infoType == 2) {
                // For type 2, codes 1128 and 1129 choose their own string resources. Any other
                // code gets the generic text.
                if (error.getCode() == 1128) {
                    Toast.makeText(activity, R.string.lpno_exist, Toast.LENGTH_SHORT).show();
                } else if (error.getCode() == 1129) {
                    Toast.makeText(activity, R.string.lpno_edit, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, "修改刷脸号失败，请稍后再试", Toast.LENGTH_SHORT).show();
                }
            }
            if (activity.infoType == 3) {
                Toast.makeText(activity, "修改公司名称失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }
            if (activity.infoType == 4) {
                Toast.makeText(activity, "修改职位失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }
            if (activity.infoType == 5) {
                Toast.makeText(activity, "修改电话号码失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }
            if (activity.infoType == 9) {
                Toast.makeText(activity, "修改供求失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }
            if (activity.infoType == 8) {
                Toast.makeText(activity, "修改公司地址失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        }
    }
};
