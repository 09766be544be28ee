/*
 * Handles the reply to an account certification request for AccountIdentifyResultActivity. On
 * success it hands the null-cleaned JSON to the activity, syncs the app's stored source type with
 * the activity's certifyStatus, shows the result and caches the text under the user name; on
 * failure it reports through the loading view or a toast.
 */
package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.model.InterfaceCacheData;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONObject;

class AccountCertifyCallback
        extends ApiCallback
{

    final AccountIdentifyResultActivity activity;
    final boolean showLoadFailed;

    AccountCertifyCallback(AccountIdentifyResultActivity activity, Context ctx,
            boolean showLoadFailed)
    {
        super(ctx);
        this.activity = activity;
        this.showLoadFailed = showLoadFailed;
    }

    @Override
    public void onSuccess(JSONObject json)
    {
        super.onSuccess(json);
        String jsonStr = ApiCallback.nullsToEmpty(json);

        activity.parseCertifyInfo(jsonStr);
        // Compared only after parseCertifyInfo has run, so it sees whatever that call left in
        // certifyStatus; the shared AppState flag is raised only when the value differs.
        if (LPApplicationLike.getInstance().getUserInfo().getSourceType() != activity.certifyStatus)
        {
            LPApplicationLike.getInstance().getUserInfo()
                    .setSourceType(activity.certifyStatus);
            AppState.getInstance().certifyStatusChanged = true;
        }
        // showLoadFailed marks a request made behind the loading view, so only then is there a
        // loading view to hide here or to fill with load_failed on failure.
        if (showLoadFailed)
        {
            activity.hideLoading();
        }
        activity.showResult();
        InterfaceCacheData.saveMyCertifyInfo(LPApplicationLike.getUserName(),
                jsonStr);
    }

    @Override
    public void onFailure(RequestError error)
    {
        super.onFailure(error);

        if (showLoadFailed)
        {
            activity.showLoadingMessageById(R.string.load_failed);
        }
        else
        {
            activity.showToastText(error.getMessage());
        }
    }
}
