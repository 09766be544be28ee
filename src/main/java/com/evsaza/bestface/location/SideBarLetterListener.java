package com.evsaza.bestface.location;

import com.evsaza.bestface.view.letterlistview.SideBar;

/**
 * Jumps the city list to the first row of the touched sidebar label ("历史", "热门" or a letter).
 */
class SideBarLetterListener implements SideBar.OnTouchingLetterChangedListener {
    final SelectCityFragment fragment;

    SideBarLetterListener(SelectCityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        // -1 means no row for that label, and the list stays where it is.
        int position = fragment.cityAdapter == null ? -1 : fragment.cityAdapter.getPositionForSection(s.charAt(0));
        if (position != -1) {
            fragment.mListView.setSelection(position + fragment.mListView.getHeaderViewsCount());
        }
    }
}
