/*
 * Runnable that tells the fragment's memberAdapter its data changed, so the refresh can be posted
 * as a task.
 */
package com.evsaza.bestface.fragment;

class NotifyFriendAdapterTask implements Runnable {

    final DisableSendMsgMemberFragment fragment;

    NotifyFriendAdapterTask(DisableSendMsgMemberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.memberAdapter.notifyDataSetChanged();
    }
}
