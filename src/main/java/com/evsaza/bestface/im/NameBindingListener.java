/*
 * Fetch callback for one row of the friend request list. When the adapter's listener is an
 * AddFriendListener, the whole list is redrawn. Otherwise the row's name and avatar are set
 * directly.
 */
package com.evsaza.bestface.im;

import android.widget.TextView;

import com.evsaza.bestface.fetcher.FriendInfo;
import com.evsaza.bestface.fetcher.FriendInfoFetcher;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkRoundedImageView;

class NameBindingListener implements FriendInfoFetcher.FetchCallback {
	/**
	 * The row views and the holder are captured when the fetch starts and used only when the
	 * result arrives.
	 */
	final AddFriendAdapter adapter;
    final TextView nameView;
    final LPNetworkRoundedImageView avatarView;
    final String userName;
    final ApplyFriendItem holder;

    NameBindingListener(AddFriendAdapter adapter, TextView nameView, String userName, ApplyFriendItem holder, LPNetworkRoundedImageView avatarView) {
        this.adapter = adapter;
        this.nameView = nameView;
        this.userName = userName;
        this.holder = holder;
        this.avatarView = avatarView;
    }

    @Override
    public void onSuccess(FriendInfo friendInfo) {
    	// 异步通知界面更新
        if (adapter.listener instanceof AddFriendAdapter.AddFriendListener) {
        	adapter.notifyDataSetChanged();
        }
        else { 
	        // The row is updated only while the name view's tag still equals userName. For
	        // example, a view tagged "bob" ignores a result fetched for "alice", and an untagged
	        // view is never updated.
	        if (nameView.getTag() != null && ((String)nameView.getTag()).equals(userName)) {
	            // A null friendInfo falls back to the holder's name and an empty avatar URL.
	            nameView.setText(friendInfo == null ? holder.getName() : AppUtils.getDisplayName(adapter.context, friendInfo.getUserName(), true));
	            avatarView.setImageUrl(friendInfo == null?"": friendInfo.getProfileUrl());
	            }
        }
    }

    @Override
    public void onFailure() {
    }
}
