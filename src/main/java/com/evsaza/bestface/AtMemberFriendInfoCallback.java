/*
 * Refreshes one member row once its friend info has been fetched. The display name is recomputed
 * for the group, the avatar URL is looked up by user name, and then the whole adapter is redrawn.
 * The fetched FriendInfo is not read, and a failure leaves the row unchanged.
 */
package com.evsaza.bestface;

import com.evsaza.bestface.fetcher.FriendInfo;
import com.evsaza.bestface.fetcher.FriendInfoFetcher;
import com.evsaza.bestface.order.AppUtils;

/**
 * 获取联系人信息,刷新数据
 * 
 */
class AtMemberFriendInfoCallback implements FriendInfoFetcher.FetchCallback {
	
	final AtMultiChatMemberActivity.MemberAdapter adapter;
	
	final AtMultiChatMemberActivity.MemberInfo item;
	
	AtMemberFriendInfoCallback(AtMultiChatMemberActivity.MemberAdapter adapter, AtMultiChatMemberActivity.MemberInfo item) {
		
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onSuccess(FriendInfo info) {
		
		item.displayName = AppUtils.getDisplayName(
				adapter.activity.context, item.userName, false,
				adapter.activity.groupId);
		item.avatarUrl = FriendInfoFetcher.getProfileUrl(item.userName);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onFailure() { }

}
