/*
 * Fetch callback that puts the group's display name into the name field once the profile loads, or
 * shows groupName or a load-failed text if nothing has loaded yet.
 */
package com.evsaza.bestface;

import android.text.InputFilter;
import android.text.TextUtils;

import com.evsaza.bestface.fetcher.FriendInfo;
import com.evsaza.bestface.fetcher.FriendInfoFetcher;
import com.evsaza.bestface.order.LengthLimitFilter;

class GroupNameLoadCallback implements FriendInfoFetcher.FetchCallback {

	final MultiChatDetailActivity activity;

	GroupNameLoadCallback(MultiChatDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(FriendInfo info) {
		activity.groupNameLoaded = true;
		activity.groupDisplayName = FriendInfoFetcher.getNickName(activity.groupId);

		// A cached nickname wrapped in square brackets is replaced by groupName, or by an empty
		// string when that is blank.
		if (activity.groupDisplayName != null && activity.groupDisplayName.startsWith("[")
				&& activity.groupDisplayName.endsWith("]")) {
			activity.groupDisplayName = TextUtils.isEmpty(activity.groupName) ? "" : activity.groupName;
		}

		activity.groupNameText.setFilters(new InputFilter[]{new LengthLimitFilter(20)});
		// The field is limited to 20 characters and shows an unnamed placeholder for an empty
		// name; the chosen name is written back to the cache.
		activity.groupNameText.setText(TextUtils.isEmpty(activity.groupDisplayName) ? "未命名" : activity.groupDisplayName);
		FriendInfoFetcher.updateNickName(activity.groupId, activity.groupDisplayName);
	}

	@Override
	public void onFailure() {
		// groupNameLoaded keeps a late failure from overwriting a name already shown.
		if (!activity.groupNameLoaded) {
			activity.groupNameText.setText(TextUtils.isEmpty(activity.groupName) ? "加载失败" : activity.groupName);
		}
	}
}
