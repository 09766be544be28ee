package com.evsaza.bestface;

import android.util.TypedValue;

import com.evsaza.bestface.view.swipemenulistview.SwipeMenu;
import com.evsaza.bestface.view.swipemenulistview.SwipeMenuCreator;
import com.evsaza.bestface.view.swipemenulistview.SwipeMenuItem;

/**
 * The swipe menu of a bank card row: one red "删除" button (menu index 0).
 */
class SwipeMenuFactory implements SwipeMenuCreator {

	final MyBankCardsActivity activity;

	SwipeMenuFactory(MyBankCardsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void create(SwipeMenu menu) {
		SwipeMenuItem deleteItem = new SwipeMenuItem();
		deleteItem.setTitle("删除");
		deleteItem.setBackground(0xfff93f25);
		deleteItem.setWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90,
				activity.getResources().getDisplayMetrics()));
		menu.addMenuItem(deleteItem);
	}
}
