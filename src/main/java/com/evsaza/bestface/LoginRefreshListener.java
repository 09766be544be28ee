/*
 * On an ApiCallback refresh, calls AssistantApi.logoutOrRelogin with the application and true, but
 * only while a user is logged in. A refresh while logged out is ignored.
 */
package com.evsaza.bestface;

import com.evsaza.bestface.service.AssistantApi;
import com.evsaza.businessadapter.response.ApiCallback;

class LoginRefreshListener implements ApiCallback.Listener {
    final LPApplicationLike app;

    LoginRefreshListener(final LPApplicationLike app) {
        this.app = app;
    }

    @Override
    public void onRefresh() {
        if (LPApplicationLike.isLogin()) {
            AssistantApi.logoutOrRelogin(this.app.getApplication(), true);
        }
    }
}
