/*
 * Drives search in the chat picker. A non-empty key shows the search-result fragment in place of
 * the chat list and applies the key to it. An empty key hides the fragment, closes the keyboard
 * and shows the list again.
 */
package com.evsaza.bestface;

import android.text.Editable;
import android.view.View;

import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.view.LPSearchView;

class ChatSearchListener implements LPSearchView.OnSearchEventListener {
	
	/** 所属SelectChatActivity */
	final SelectChatActivity activity;
	
	ChatSearchListener(SelectChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSearch(String newKey) {
		int newKeyLength = newKey.length();
		// While the first load is still running, typed text is cleared with a toast, and an empty
		// key is ignored.
		if (activity.firstLoad) {
			if (newKeyLength > 0) {
				activity.showToastText("正在初始化搜索，请稍等片刻");
				activity.searchView6.clearContent();
				return;
			} else {
				return;
			}
		}
		
		if (newKeyLength > 0) {
			if (activity.searchResultFragment.isHidden()) {
				activity.showFragment(activity.searchResultFragment);
				activity.chatList.setVisibility(View.GONE);
			}
			activity.searchResultFragment.applyKeyword(newKey);
		} else {
			activity.hideFragment(activity.searchResultFragment);
			AppUtils.hideSoftInput(activity);
			activity.chatList.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onOptionClick() {}

	@Override
	public void onEditTextChanged(Editable s) {}
}
