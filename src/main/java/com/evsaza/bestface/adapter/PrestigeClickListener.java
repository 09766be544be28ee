/*
 * Click handler that opens the prestige screen for one group member, using the owning adapter's
 * activity and the captured FriendInfo's user name.
 */
package com.evsaza.bestface.adapter;

import android.view.View;

import com.evsaza.bestface.UserPrestigeActivity;
import com.evsaza.bestface.fetcher.FriendInfo;

class PrestigeClickListener implements View.OnClickListener
{    
	final GroupMemberAdapter owner;
	final FriendInfo friendInfo;
	
	PrestigeClickListener(GroupMemberAdapter owner, FriendInfo friendInfo)
	{
		this.owner = owner;
		this.friendInfo = friendInfo;	
	}

	@Override
	public void onClick(View v) 
	{
		UserPrestigeActivity.start(owner.activity, friendInfo.getUserName());
	}
}
