/*
 * Schedules disableSendTag to be hidden 200 ms later by posting a HidePanelRunnable on the view
 * itself.
 */
package com.evsaza.bestface.im;

class HideViewRunnable implements Runnable {
    final ChatActivity chatActivity;
    
    HideViewRunnable(ChatActivity activity) {
        chatActivity = activity;
    }
    
    @Override
    public void run() {
        chatActivity.disableSendTag.postDelayed(new HidePanelRunnable(this), 200L);
    }
}
