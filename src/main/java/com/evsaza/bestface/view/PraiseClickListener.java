package com.evsaza.bestface.view;

import android.view.View;

import com.evsaza.bestface.R;
import com.evsaza.bestface.UserSYQActivity;
import com.evsaza.bestface.model.Feed;
import com.evsaza.bestface.model.SYQUser;

/**
 * Shared by the cells of the praise grid: opens the page of the user whose avatar was tapped,
 * taken from the item getView attached to the cell.
 */
class PraiseClickListener implements View.OnClickListener {

	final PraiseGridView.PraiseAdapter adapter;

	PraiseClickListener(PraiseGridView.PraiseAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		Feed.PhotoItem item = (Feed.PhotoItem) v.getTag(R.id.divider1);
		if (item == null) {
			return;
		}
		SYQUser user = new SYQUser();
		user.setUserId(item.userId);
		user.setNickName(item.nickName);
		user.setHeadImgUrl(item.headImgUrl);
		user.setUserName(item.userName);
		UserSYQActivity.start(v.getContext(), user);
	}
}
