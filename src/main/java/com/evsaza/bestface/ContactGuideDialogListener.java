/*
 * Handles the button pressed in the contact guide dialog. Button 0 calls recommendFriends with no
 * contacts. Any other button uses the phone contacts: it loads them at once when permission 103 is
 * held, and otherwise asks for that permission. The dialog is dismissed after every press.
 */
package com.evsaza.bestface;

import android.app.Dialog;

import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.im.ChatUser2;
import com.evsaza.bestface.order.ContactsLoader;
import com.evsaza.utils.PermissionManager;

import java.util.ArrayList;

class ContactGuideDialogListener implements DialogUtils.ButtonClickListener {
    final ContactGuideActivity activity;
    ContactGuideDialogListener(ContactGuideActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onButtonClick(Dialog dialog, int which) {
        if (which == 0) {
            activity.recommendFriends((ArrayList<ChatUser2>) null);
        } else {
            if (PermissionManager.getInstance().hasPermission(activity.context, 103)) {
                ArrayList<ChatUser2> fetched = ContactsLoader.getInstance().loadContacts();
                activity.recommendFriends(fetched);
            } else {
                // The activity is set as the callback before the request so that the permission
                // result reaches it.
                PermissionManager.getInstance().setCallback(activity);
                PermissionManager.getInstance().requestPermission(activity, 103);
            }
        }
        dialog.dismiss();
    }
}
