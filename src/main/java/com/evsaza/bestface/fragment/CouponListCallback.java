/*
 * Receives the reply to a list request made by CouponListFragment.requestCoupons. Success hands
 * the JSON to handleCouponResponse along with the refresh and error-view flags fixed at creation.
 * Failure stops both refresh indicators, then chooses between the failed-load view and a toast.
 */
package com.evsaza.bestface.fragment;

import android.content.Context;

import com.evsaza.net.HttpClient;
import com.evsaza.net.LoadingDialog;
import com.evsaza.net.RequestError;
import com.evsaza.bestface.R;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONObject;

class CouponListCallback extends ApiCallback {

    final boolean isRefresh;
    /**
     * Carries the showLoading value from requestCoupons, so only requests that showed the loading
     * view can fall back to the failed-load message.
     */
    final boolean showErrorView;
    final CouponListFragment fragment;

    CouponListCallback(CouponListFragment fragment, Context context, boolean refresh, boolean showErrorView) {
        super(context);
        this.isRefresh = refresh;
        this.showErrorView = showErrorView;
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(JSONObject response) {
        super.onSuccess(response);
        fragment.handleCouponResponse(isRefresh, response, showErrorView);
    }

    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        LoadingDialog.dismiss();
        fragment.refreshLayout.finishLoadMore();
        fragment.refreshLayout.setRefreshing(false);
        // Non-network errors always show the server message as a toast, even when the failed-load
        // view is shown as well.
        if (!error.isNetworkError()) {
            fragment.showToastText(error.getMessage());
        }
        // Network errors produce a toast only when no error view was shown and the tab is visible.
        // A refresh and a load-more use different messages.
        if (showErrorView && fragment.coupons.isEmpty()) {
            fragment.showLoadingMessage(fragment.loadingView, R.string.load_failed);
        } else if (fragment.getUserVisibleHint() && error.isNetworkError()) {
            if (isRefresh) {
                fragment.showToastText(HttpClient.getRefreshErrorMessage(error));
            } else {
                fragment.showToastText(HttpClient.getLoadMoreErrorMessage(error));
            }
        }
    }

}
