/*
 * Connects the list's pull-to-refresh and load-more gestures to the fragment's paged request; both
 * clear showLoading so the full-screen loading view stays hidden.
 */
package com.evsaza.bestface.classificationAndNearBy;

import com.evsaza.bestface.view.RefreshListLayout;

class ContactsLoadListener implements RefreshListLayout.OnLoadListener {

    final ClassificationContactsFragment owner;

    ContactsLoadListener(ClassificationContactsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        owner.showLoading = false;
        owner.requestContacts(0, 20, true);
    }

    @Override
    public void onLoadMore() {
        owner.showLoading = false;
        // The count already loaded is the next offset, e.g. 40 contacts gives start 40, page 3.
        owner.requestContacts(owner.contacts.size(), 20, false);
    }
}
