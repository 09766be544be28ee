/*
 * Handles the response to one contacts page request made by requestContacts. On success it caches
 * the first page and hands the data to renderContacts; on failure it undoes the in-flight UI state
 * and picks the error feedback. The refresh flag records whether the request was a first-page
 * reload or a load-more.
 */
package com.evsaza.bestface.classificationAndNearBy;

import android.content.Context;

import com.evsaza.net.HttpClient;
import com.evsaza.net.RequestError;
import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.R;
import com.evsaza.bestface.model.InterfaceCacheData;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONObject;

class ContactsRequestCallback extends ApiCallback {

    final ClassificationContactsFragment owner;
    final boolean refresh;

    ContactsRequestCallback(ClassificationContactsFragment owner, Context context,
            boolean refresh) {
        super(context);
        this.owner = owner;
        this.refresh = refresh;
    }

    @Override
    public void onSuccess(JSONObject rootObject) {
        super.onSuccess(rootObject);
        JSONObject data = rootObject.optJSONObject("data");
        // Saved only for refresh responses, so the cache holds the first page
        // fetched.
        if (refresh) {
            InterfaceCacheData.saveClassificationContactData(LPApplicationLike.getUserName(),
                    data.toString());
        }
        owner.renderContacts(data, refresh);
    }

    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        // requestContacts disabled both filter headers while the request ran; they must be
        // re-enabled here or the filters stay locked.
        owner.classificationLayout.setClickable(true);
        owner.areaLayout.setClickable(true);
        owner.contactsListView.finishRefresh();
        owner.contactsListView.finishLoadMore();
        if (!error.isNetworkError()) {
            owner.showToastText(error.getMessage());
        }
        // A full-screen error with reload appears only when the loading view is in use and nothing
        // is listed; otherwise a network error becomes a refresh or load-more toast.
        if (owner.showLoading && owner.contacts.isEmpty()) {
            owner.loadingView.showLoadError(getContext(), R.string.load_failed);
        } else {
            if (error.isNetworkError()) {
                if (refresh) {
                    owner.showToastText(HttpClient.getRefreshErrorMessage(error));
                } else {
                    owner.showToastText(HttpClient.getLoadMoreErrorMessage(error));
                }
            }
        }
    }
}
