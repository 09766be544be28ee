/*
 * Reacts to clicks and deletions in LoginActivity's saved-account popup list. A click fills the
 * account field and closes the popup. A delete removes the entry from the activity's list and from
 * the database, and clears stored and entered credentials that match it. When one or no account
 * remains, the popup closes.
 */
package com.evsaza.bestface;

import android.text.TextUtils;
import android.widget.PopupWindow;

import com.evsaza.bestface.adapter.SavedAccountAdapter;
import com.evsaza.bestface.model.SavedAccount;
import com.evsaza.bestface.order.PrefsStore;

class SavedAccountPopupListener implements SavedAccountAdapter.SavedAccountListener {
    final LoginActivity activity;
    final PopupWindow window;
    final SavedAccountAdapter adapter;

    SavedAccountPopupListener(final LoginActivity activity, final PopupWindow window, final SavedAccountAdapter adapter) {
        this.activity = activity;
        this.window = window;
        this.adapter = adapter;
    }

    @Override
    public void onAccountClick(final int n, final SavedAccount savedAccount) {
        if (savedAccount != null) {
            final String string = this.activity.accountInput.getText().toString();
            // The password is cleared when the field was empty or held a different name, so a
            // password typed for another account is not kept. Picking the name already entered
            // keeps its password.
            if (TextUtils.isEmpty(string) || !string.equals(savedAccount.getAccountName())) {
                this.activity.passwordInput.setText("");
            }
            this.activity.accountInput.setText(savedAccount.getAccountName());
            this.window.dismiss();
        }
    }

    @Override
    public void onAccountDelete(final int n, final SavedAccount savedAccount) {
        if (savedAccount != null) {
            // Removal is by position n, so n must match the index into savedAccounts that the
            // adapter uses.
            this.activity.savedAccounts.remove(n);
            LPApplicationLike.getDBConnection().delete(savedAccount);
            final String username = PrefsStore.getUsername(this.activity);
            if (!TextUtils.isEmpty(username) && username.equals(savedAccount.getAccountName())) {
                PrefsStore.saveLoginCredentials(this.activity, "", "");
            }
            final String string = this.activity.accountInput.getText().toString();
            if (!TextUtils.isEmpty(string) && string.equals(savedAccount.getAccountName())) {
                this.activity.accountInput.setText("");
                this.activity.passwordInput.setText("");
            }
            this.adapter.notifyDataSetChanged();
            // With one or zero accounts left, the popup closes and the select button is hidden.
            // With exactly one left, that name fills the field and is stored with an empty
            // password. For example, deleting one of two accounts leaves size 1 and fills in the
            // remaining name.
            if (this.activity.savedAccounts.size() <= 1) {
                this.window.dismiss();
                this.activity.hideSelectAccountButton();
                if (this.activity.savedAccounts.size() == 1) {
                    final SavedAccount savedAccount2 = this.activity.savedAccounts.get(0);
                    String accountName;
                    if (savedAccount2 == null) {
                        accountName = "";
                    } else {
                        accountName = savedAccount2.getAccountName();
                    }
                    this.activity.accountInput.setText(accountName);
                    this.activity.passwordInput.setText("");
                    PrefsStore.saveLoginCredentials(this.activity, accountName, "");
                }
            }
        }
    }
}
