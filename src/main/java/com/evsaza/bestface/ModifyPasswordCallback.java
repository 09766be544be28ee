/*
 * Handles the reply to a password change. On success it replaces the stored login credentials with
 * the new password, shows a success toast and closes the screen. On failure it shows the server
 * message and the screen stays open.
 */
package com.evsaza.bestface;

import android.content.Context;
import android.widget.Toast;

import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.RequestError;
import com.evsaza.bestface.order.PrefsStore;

import org.json.JSONObject;

/**
 * 修改密码的api调用
 */
class ModifyPasswordCallback extends ApiCallback {
    final ModifyPasswordActivity activity;
    final String password;
    
    ModifyPasswordCallback(ModifyPasswordActivity activity, Context context, String password) {
        super(context);
        this.activity = activity;
        this.password = password;
    }
    
    @Override
    public void onSuccess(JSONObject responseWrapper) {
        super.onSuccess(responseWrapper);
        // The password saved here is the one captured when the callback was built. This keeps the
        // stored login in step with the server after the change.
        PrefsStore.saveLoginCredentials(activity.context,
                activity.userInfo.getUserName(),
                password);
        Toast.makeText(activity, R.string.modify_password_success,
                Toast.LENGTH_SHORT).show();
        activity.finish();
    }
    
    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        activity.showToastText(error.getMessage());
    }
}
