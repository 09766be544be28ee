/*
 * Runs on the UI thread after CreateMultiChatContactLoader fills the search index; it sets the
 * activity's searching flag and refreshes the search adapter.
 */
package com.evsaza.bestface;

class CreateMultiChatRefreshRunnable implements Runnable {
    final CreateMultiChatContactLoader loader;
    CreateMultiChatRefreshRunnable(CreateMultiChatContactLoader loader) {
        this.loader = loader;
    }
    @Override
    public void run() {
        loader.activity.searching = true;
        loader.activity.searchAdapter.notifyDataSetChanged();
    }
}
