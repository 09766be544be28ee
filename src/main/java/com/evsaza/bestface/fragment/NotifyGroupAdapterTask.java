/*
 * Runnable that tells the fragment's searchAdapter its data changed, so the refresh can be posted
 * as a task.
 */
package com.evsaza.bestface.fragment;

class NotifyGroupAdapterTask implements Runnable {

    final DisableSendMsgMemberFragment fragment;

    NotifyGroupAdapterTask(DisableSendMsgMemberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.searchAdapter.notifyDataSetChanged();
    }
}
