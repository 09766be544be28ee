/*
 * Runnable that records the logged-in user name as a SavedAccount in the application database. It
 * skips the save when SavedAccount.hasSaved reports the name already exists, so repeated logins
 * add no second entry.
 */
package com.evsaza.bestface;

import com.evsaza.bestface.model.SavedAccount;

class SaveAccountTask implements Runnable {
    final LoginActivity.LoginCallback loginCallback;

    SaveAccountTask(final LoginActivity.LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    @Override
    public void run() {
        if (!SavedAccount.hasSaved(this.loginCallback.userProfile.getUserName())) {
            final SavedAccount savedAccount = new SavedAccount();
            savedAccount.setAccountName(this.loginCallback.userProfile.getUserName());
            LPApplicationLike.getDBConnection().save(savedAccount);
        }
    }
}
