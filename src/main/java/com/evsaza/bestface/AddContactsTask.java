/*
 * Runnable that acts on the contacts AddContactsFriendActivity has loaded. An empty list shows the
 * empty-contacts message with the flag false; otherwise recommended contacts are marked first and
 * the list is then validated.
 */
package com.evsaza.bestface;

class AddContactsTask implements Runnable {
    final AddContactsFriendActivity activity;

    AddContactsTask(final AddContactsFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (this.activity.contacts.size() == 0) {
            this.activity.showLoadingWithFlag(R.string.empty_info_conteacts_friend, false);
        } else {
            this.activity.markRecommendedContacts();
            this.activity.validateContacts(this.activity.contacts);
        }
    }
}
