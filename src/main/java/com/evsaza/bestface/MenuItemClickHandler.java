package com.evsaza.bestface;

import com.evsaza.bestface.view.swipemenulistview.SwipeMenu;
import com.evsaza.bestface.view.swipemenulistview.SwipeMenuListView;

/**
 * The swipe menu of a card row holds one item, delete (index 0), which deletes that card.
 */
class MenuItemClickHandler implements SwipeMenuListView.OnMenuItemClickListener {

	final MyBankCardsActivity activity;

	MenuItemClickHandler(MyBankCardsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
		if (index == 0) {
			activity.deleteCard(position);
		}
		// false lets the list close the menu after the click.
		return false;
	}
}
