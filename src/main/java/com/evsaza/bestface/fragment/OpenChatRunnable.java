/*
 * Acts on a clicked search result, run by the fragment as a delayed post, in a way that depends on
 * the hosting activity.
 */
package com.evsaza.bestface.fragment;

import android.text.TextUtils;

import com.evsaza.bestface.SearchChatActivity;
import com.evsaza.bestface.SearchMoreChatActivity;
import com.evsaza.bestface.SelectChatActivity;
import com.evsaza.bestface.im.ChatActivity;
import com.evsaza.bestface.im.XmppChatHelper;
import com.evsaza.bestface.model.FriendItem;

class OpenChatRunnable implements Runnable {

  final FriendItem contact;
  final SearchChatFragment owner;

  OpenChatRunnable(SearchChatFragment owner, FriendItem contact) {
    this.owner = owner;
    this.contact = contact;
  }

  @Override
  public void run() {
    // A select-chat host gets the account through sendTo, skipped when the account is empty;
    // either search host opens a chat screen for the account's JID; any other host does nothing.
    if (owner.getActivity() instanceof SelectChatActivity) {
      if (!TextUtils.isEmpty(contact.account)) {
        ((SelectChatActivity) owner.getActivity()).sendTo(contact.account);
      }
    } else if (owner.getActivity() instanceof SearchChatActivity
        || owner.getActivity() instanceof SearchMoreChatActivity) {
      ChatActivity.start(owner.getActivity(), XmppChatHelper.toJid(contact.account));
    }
  }

}
