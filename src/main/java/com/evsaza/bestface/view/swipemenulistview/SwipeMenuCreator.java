package com.evsaza.bestface.view.swipemenulistview;

/**
 * Fills the menu shown when a row of a SwipeMenuListView is swiped to the left.
 */
public interface SwipeMenuCreator {
	void create(SwipeMenu menu);
}
