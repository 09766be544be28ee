package com.evsaza.bestface.view;

import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the link of the tapped drop-menu entry with its title, then closes the popup; position
 * indexes itemData.subItems, the same list the menu adapter shows.
 */
class NaviDropMenuItemClickListener implements AdapterView.OnItemClickListener
{
	final NaviItemView navView;
	
	NaviDropMenuItemClickListener(NaviItemView navView)
	{
		this.navView = navView;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		NaviItemView.NaviItemData.NaviSubItem item = navView.itemData.subItems.get(position);
		navView.handleLink(item.link, item.title);
		navView.popupWindow.dismiss();
	}
}
