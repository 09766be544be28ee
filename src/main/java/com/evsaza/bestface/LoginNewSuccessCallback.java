/*
 * Login callback for LoginNewActivity. After the base LoginCallback has handled a successful
 * response, it opens MainPageActivity with the activity's own intent extras passed along, then
 * finishes the login screen.
 */
package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.bestface.model.UserProfile2;
import com.evsaza.bestface.order.ActivityLauncher;

import org.json.JSONObject;

class LoginNewSuccessCallback extends LoginActivity.LoginCallback {
    final LoginNewActivity activity;

    LoginNewSuccessCallback(final LoginNewActivity activity, final Context context, final UserProfile2 userProfile2, final boolean b) {
        super(context, userProfile2, b);
        this.activity = activity;
    }

    @Override
    public void onSuccess(final JSONObject jsonObject) {
        super.onSuccess(jsonObject);
        ActivityLauncher.start(this.activity.context, MainPageActivity.class, this.activity.getIntent().getExtras());
        this.activity.finish();
    }
}
