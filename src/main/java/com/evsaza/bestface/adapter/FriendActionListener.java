/*
 * Click handler that reports a member row's position and FriendInfo, both fixed when the handler
 * is built, to the owning adapter's listener.
 */
package com.evsaza.bestface.adapter;

import android.view.View;

import com.evsaza.bestface.fetcher.FriendInfo;

class FriendActionListener implements View.OnClickListener
{	
	final GroupMemberAdapter owner;
	final int position;
	final FriendInfo friendInfo;

	FriendActionListener(GroupMemberAdapter owner, int position, FriendInfo friendInfo)
	{
		this.owner = owner;
		this.position = position;
		this.friendInfo = friendInfo;
	}

	@Override
	public void onClick(View v)
	{
		// Clicks are dropped while no listener is set.
		if (null != owner.listener)
		{
			owner.listener.onMemberClick(position, friendInfo);
		}		
	}

}
