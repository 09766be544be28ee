package com.evsaza.bestface.im;

import android.widget.TextView;

import com.evsaza.bestface.fetcher.FriendInfo;
import com.evsaza.bestface.fetcher.FriendInfoFetcher;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkRoundedImageView;

/**
 * One instance per bind, holding the row's name view and avatar at the time getView ran.
 */
class ProfileLoadCallback implements FriendInfoFetcher.FetchCallback {

	final FriendListAdapter adapter;
	final TextView nameView;
	final String userName;
	final ApplyFriendItem item;
	final LPNetworkRoundedImageView avatarView;

	ProfileLoadCallback(FriendListAdapter adapter, TextView nameView,
			String userName, ApplyFriendItem item,
			LPNetworkRoundedImageView avatarView) {
		this.adapter = adapter;
		this.nameView = nameView;
		this.userName = userName;
		this.item = item;
		this.avatarView = avatarView;
	}

	@Override
	public void onSuccess(FriendInfo friend) {
		if (adapter.sectioned) {
			// If showing member list with alpha section
			// notify the data changed and rebuild the list view
			// in order to place each member to the right
			// place in the list
			adapter.notifyDataSetChanged();
		} else {
			// The row may since have been recycled for another user. Matching the name tag set in
			// getView updates only a row that still shows userName.
			if (nameView.getTag() != null
					&& ((String) nameView.getTag()).equals(userName)) {
				nameView.setText(friend == null ? item.getName() : AppUtils
						.getDisplayName(adapter.context,
								friend.getUserName(), false,
								adapter.highlightKey));
				avatarView.setImageUrl(friend == null ? "" : friend
						.getProfileUrl());
			}

		}
	}

	@Override
	public void onFailure() {

	}
}
