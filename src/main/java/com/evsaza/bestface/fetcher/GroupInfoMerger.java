package com.evsaza.bestface.fetcher;

/**
 * Merges a group row: the upgrade flag is always copied, the profile picture only for an upgraded
 * group, and the nickname unless the new one is null.
 */
final class GroupInfoMerger implements FriendInfoFetcher.FriendInfoMerger {

	@Override
	public void merge(FriendInfo oldInfo, FriendInfo newInfo) {

		// The upgrade flag is always copied, even when false. A null nickname keeps the old one.
		boolean isUpgradeGroup = newInfo.isUpgradeGroup();
		oldInfo.setUpgradeGroup(isUpgradeGroup);
		if (isUpgradeGroup) {
			oldInfo.setProfileUrl(newInfo.getProfileUrl());
		}
		if (newInfo.getNickName() != null) {
			oldInfo.setNickName(newInfo.getNickName());
		}

	}

}
