/*
 * Routes the choice made in a contact's long-press menu back to the fragment, along with the
 * contact the menu was opened for.
 */
package com.evsaza.bestface.fragment;

import com.evsaza.bestface.cleantask.MenuDialogUtils;
import com.evsaza.bestface.model.FriendItem;

class ContactMenuClickListener implements MenuDialogUtils.IndexSelectListener {

  final FriendItem contact;
  final SearchChatFragment owner;

  ContactMenuClickListener(SearchChatFragment owner, FriendItem contact) {
    this.owner = owner;
    this.contact = contact;
  }

  @Override
  public void onItemSelected(int index) {
    // Index 0 opens the remark dialog; any other index opens the delete confirmation.
    if (index == 0) {
      owner.showRemarkDialog(contact.account);
    } else {
      owner.showDeleteDialog(contact.account);
    }
  }

}
