/*
 * On the show-more click, hides that view and loads messages through refreshMessages without
 * clearing the current list.
 */
package com.evsaza.bestface;

import android.view.View;

/**
 * 商家消息显示更多点击监听
 *
 */
class BusinessMessageClearClickListener implements View.OnClickListener {
	
	final BusinessCircleMessageListActivity activity;
	
	BusinessMessageClearClickListener(BusinessCircleMessageListActivity activity) {
		
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		activity.showMoreView.setVisibility(View.GONE);
		activity.refreshMessages();
	}

}
