/*
 * Rebuilds the displayed member list from allMembers for a search keyword, then redraws the list
 * and its empty view.
 */
package com.evsaza.bestface;

import android.text.Editable;

import com.evsaza.bestface.view.LPSearchView;

/**
 * 成员列表搜索监听
 * 
 */
class AtMemberSearchListener implements LPSearchView.OnSearchEventListener {

	final AtMultiChatMemberActivity activity;
	
	AtMemberSearchListener(AtMultiChatMemberActivity activity) {
		
		this.activity = activity;
	}

	@Override
	public void onSearch(String keyword) {
		
		activity.displayedMembers.clear();
		for (AtMultiChatMemberActivity.MemberInfo info : activity.allMembers) {
			// A non-empty keyword keeps a member when its user name, display name, or any spelling
			// or letter field contains the keyword as a case-sensitive substring. An empty keyword
			// restores every member, and a null keyword throws as soon as any member exists.
			if (keyword.length() > 0) {
				boolean match = info.userName.contains(keyword)
						|| info.spellingLetter.contains(keyword) || info.spellingSortKey.contains(keyword)
						|| info.nameLetter.contains(keyword) || info.nameSortKey.contains(keyword)
						|| info.displayName.contains(keyword) || info.spelling.contains(keyword);
				if (match) {
					activity.displayedMembers.add(info);
				}
			} else {
				activity.displayedMembers.add(info);
			}
		}
		activity.memberAdapter.notifyDataSetChanged();
		activity.updateEmptyView();
	}

	@Override
	public void onOptionClick() { }

	@Override
	public void onEditTextChanged(Editable editable) { }

}
