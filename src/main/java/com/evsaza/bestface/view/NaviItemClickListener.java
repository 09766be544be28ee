package com.evsaza.bestface.view;

import android.view.View;

/**
 * A tap follows the item's own link when it has no sub-items and otherwise opens the drop menu;
 * setData keeps subItems non-null.
 */
class NaviItemClickListener implements View.OnClickListener
{
	final NaviItemView navView;
	
	NaviItemClickListener(NaviItemView navView)
	{
		this.navView = navView;
	}
	
	@Override
	public void onClick(View v)
	{
		if (navView.itemData.subItems.isEmpty()) {
			navView.handleLink(navView.itemData.link, navView.itemData.title);
		}
		else {
			navView.showDropMenu();
		}
	}
}
