/*
 * Finishes a like started by CommunityListModel.like. On either outcome it cancels the
 * doLikeRequest key so the next like is allowed, and on success it also redraws the list.
 */
package com.evsaza.bestface.community.offial;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.community.CommunityApi;
import com.evsaza.bestface.model.CircleFeed;

class LikeRequestListener implements CommunityApi.LikeListener {
    final CommunityListModel model;

    LikeRequestListener(CommunityListModel model) {
        this.model = model;
    }

    @Override
    public void onSuccess(CircleFeed circle) {
        model.getView().notifyDataChanged();
        model.getRequestManager().cancelRequest("doLikeRequest");
    }

    @Override
    public void onError(RequestError error) {
        int errorCode = error.getCode();
        // Codes 2802 and 1003 end silently; any other error shows its message.
        if (errorCode != 2802 && errorCode != 1003) {
            model.getView().showToast(error.getMessage());
        }
        model.getRequestManager().cancelRequest("doLikeRequest");
    }
}
