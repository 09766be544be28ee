package com.evsaza.bestface.fetcher;

final class DefaultFriendInfoMerger implements FriendInfoFetcher.FriendInfoMerger {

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
