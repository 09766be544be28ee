/*
 * Schedules disableSendTag to become visible 200 ms later by posting a ShowPanelRunnable on the
 * view itself.
 */
package com.evsaza.bestface.im;

class ShowViewRunnable implements Runnable {
    final ChatActivity chatActivity;
    
    ShowViewRunnable(ChatActivity activity) {
        this.chatActivity = activity;
    }
    
    @Override
    public void run() {
        chatActivity.disableSendTag.postDelayed(new ShowPanelRunnable(this), 200L);
    }
}
