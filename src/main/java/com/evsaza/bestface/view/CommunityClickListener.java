/*
 * A clickable text span bound to one community id. On click it compares that id with the current
 * user's id and opens either the user's own community list or the profile screen for that id.
 */
package com.evsaza.bestface.view;

import android.view.View;

import com.evsaza.bestface.community.profile.CommunityProfileActivity;
import com.evsaza.bestface.community.profile.MyCommunityListActivity;
import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.model.UserProfile2;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.order.StyledClickableSpan;

class CommunityClickListener extends StyledClickableSpan{

	final CommentTextView owner;
	final long communityId;
	
	CommunityClickListener(CommentTextView owner, long communityId) {
		super();
		this.owner = owner;
		this.communityId = communityId;
	}

	@Override
	public void onClick(View widget) {
		UserProfile2 user = LPApplicationLike.getInstance().getUserInfo();
		// When getUserInfo returns null the else branch runs, so the profile screen opens with the
		// id passed as a decimal string.
		if(null!=user&&user.getUserId()==communityId){
			//跳转到自己的
			ActivityLauncher.start(owner.getContext(), MyCommunityListActivity.class);
		}else{
			//跳转到其它的
			CommunityProfileActivity.launch(owner.getContext(), String.valueOf(communityId));
		}
	}

}
