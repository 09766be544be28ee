/*
 * Handles a tap on one group row by opening the chat screen for that group.
 */
package com.evsaza.bestface.fragment;

import android.content.Context;
import android.view.View;

import com.evsaza.bestface.fetcher.FriendInfo;
import com.evsaza.bestface.im.ChatActivity;
import com.evsaza.bestface.im.XmppChatHelper;

class ChildClickListener implements View.OnClickListener{

    final GroupListFragment.GroupAdapter adapter;
    final FriendInfo info;

    ChildClickListener(GroupListFragment.GroupAdapter adapter, FriendInfo info){
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        // The group id, stored as the row's user name by the list parser, is turned into a chat
        // address, and no extra text is passed.
        ChatActivity.start((Context) adapter.getFragment().getActivity(), XmppChatHelper.toJid(info
                .getUserName()), (String) null);
    }

}
