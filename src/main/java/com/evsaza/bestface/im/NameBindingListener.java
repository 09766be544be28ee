package com.evsaza.bestface.im;

import android.widget.TextView;

import com.evsaza.bestface.fetcher.FriendInfo;
import com.evsaza.bestface.fetcher.FriendInfoFetcher;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkRoundedImageView;

class NameBindingListener implements FriendInfoFetcher.FetchCallback {
	final AddFriendAdapter adapter;
    final TextView nameView;
    final LPNetworkRoundedImageView avatarView;
    final String userName;
    final ApplyFriendItem holder;

    NameBindingListener(AddFriendAdapter addfriendadapter, TextView textview, String s, ApplyFriendItem memberitem, LPNetworkRoundedImageView lpnetworkroundedimageview) {
        this.adapter = addfriendadapter;
        this.nameView = textview;
        this.userName = s;
        this.holder = memberitem;
        this.avatarView = lpnetworkroundedimageview;
    }

    @Override
    public void onSuccess(FriendInfo friendinfo) {
    	// 异步通知界面更新
        if (adapter.listener instanceof AddFriendAdapter.AddFriendListener) {
        	// With an AddFriendListener the whole list redraws; otherwise only this row's views
        	// are updated in place.
        	adapter.notifyDataSetChanged();
        }
        else { 
	        // The tag check drops results for a recycled row whose TextView now shows a different
	        // user name.
	        if (nameView.getTag() != null && ((String)nameView.getTag()).equals(userName)) {
	            // A null friendinfo falls back to the holder's name and an empty avatar URL.
	            nameView.setText(friendinfo == null ? holder.getName() : AppUtils.getDisplayName(adapter.context, friendinfo.getUserName(), true));
	            avatarView.setImageUrl(friendinfo == null?"": friendinfo.getProfileUrl());
	            }
        }
    }

    @Override
    public void onFailure() {
    }
}
