/*
 * Saves the logged-in user's name as a SavedAccount in the app database and skips names already
 * saved, so repeated runs add no duplicates. The name is read from owner when run executes.
 */
package com.evsaza.bestface.config;

import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.model.SavedAccount;

class SaveAccountTask implements Runnable {
    final LoginResponseHandler owner;

    SaveAccountTask(LoginResponseHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (!SavedAccount.hasSaved(owner.userInfo.getUserName())) {
            SavedAccount account = new SavedAccount();
            account.setAccountName(owner.userInfo.getUserName());
            LPApplicationLike.getDBConnection().save(account);
        }
    }
}
