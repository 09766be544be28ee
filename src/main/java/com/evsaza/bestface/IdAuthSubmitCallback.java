/*
 * Handles the response to an identity-authentication submission from
 * IdAuthenticationStep1Activity. Cancel dismisses the LoadingDialog, and failure calls
 * hideLoading2 and toasts the server message. Success updates the cached user info, shows a
 * centered custom toast, opens the identify-result screen, sets AppState.identityInfoChanged and
 * finishes the activity.
 */
package com.evsaza.bestface;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.evsaza.net.LoadingDialog;
import com.evsaza.net.RequestError;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONObject;

class IdAuthSubmitCallback extends ApiCallback
{
    final IdAuthenticationStep1Activity activity;
    
    IdAuthSubmitCallback(final IdAuthenticationStep1Activity activity, final Context context) {
        super(context);
        this.activity = activity;
    }
    
    @Override
    public void onCancel() {
        super.onCancel();
        LoadingDialog.dismiss();
    }
    
    @Override
    public void onFailure(final RequestError requestError) {
        super.onFailure(requestError);
        this.activity.hideLoading2();
        this.activity.showToastText(requestError.getMessage());
    }
    
    @Override
    public void onSuccess(final JSONObject jsonObject) {
        super.onSuccess(jsonObject);
        LPApplicationLike.getInstance().getUserInfo().setEmail(this.activity.name);
        this.activity.hideLoading2();
        // The toast uses an inflated custom layout instead of plain text. The view is inflated
        // with a null parent because a toast view has no parent to attach to.
        final Toast toast = new Toast(this.activity.context);
        final View inflate = LayoutInflater.from(this.activity.context).inflate(R.layout.dialog_real_name_submit_success, null);
        // The custom success view appears in the middle of the screen.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(inflate);
        toast.show();
        AccountIdentifyResultActivity.startWithForceReturn(this.activity.context, 2, false);
        AppState.getInstance().identityInfoChanged = true;
        LPApplicationLike.getInstance().getUserInfo().setSourceType(2);
        this.activity.finish();
    }
}
