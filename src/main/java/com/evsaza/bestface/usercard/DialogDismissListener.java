/*
 * Dismiss callback that hides the soft keyboard for the owning fragment's activity whenever the
 * dialog it is attached to closes, however it was dismissed.
 */
package com.evsaza.bestface.usercard;

import android.content.DialogInterface;

import com.evsaza.bestface.order.AppUtils;

class DialogDismissListener implements DialogInterface.OnDismissListener{

    final UserCardFragment2 fragment;

    DialogDismissListener(UserCardFragment2 fragment){
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        AppUtils.hideSoftInput(fragment.getActivity());
    }
}
