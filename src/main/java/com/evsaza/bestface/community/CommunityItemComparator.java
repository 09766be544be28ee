/*
 * Orders community users for list display: enabled users come before disabled ones, and within
 * each group newer activity comes first, with the time key chosen per user.
 */
package com.evsaza.bestface.community;

import com.evsaza.bestface.community.model.UserInfo;

import java.util.Comparator;

/**
 * 用户圈排序比较器，isEnabled为真的排在前面；其余用最近登录时间或者创建时间相减，若结果大于0，则排在前面；若小于0，则排在后面；若等于0，则相等
 * 
 */
public class CommunityItemComparator implements Comparator {

	@Override
	public int compare(Object lhs, Object rhs) {
		// The comparator is raw, so any element that is not a UserInfo fails here with a
		// ClassCastException.
		UserInfo firstUser = (UserInfo) lhs;
		UserInfo secondUser = (UserInfo) rhs;
		return compareItems(firstUser, secondUser);
	}

	public int compareItems(UserInfo firstUser, UserInfo secondUser) {
		if (firstUser == secondUser) {
			return 0;
		} else if (firstUser.isEnabled() && !secondUser.isEnabled()) {
			return -1;
		} else if (!firstUser.isEnabled() && secondUser.isEnabled()) {
			return 1;
		} else {
			// Enabled users are keyed by whichever of last-login and creation time is later;
			// disabled users are keyed by creation time only.
			long firstTime = 0, secondTime = 0;

			if (firstUser.isEnabled()) {
				firstTime = Math.max(firstUser.getLastLoginTime(),
						firstUser.getCreateTime());
			} else {
				firstTime = firstUser.getCreateTime();
			}

			if (secondUser.isEnabled()) {
				secondTime = Math.max(secondUser.getLastLoginTime(),
						secondUser.getCreateTime());
			} else {
				secondTime = secondUser.getCreateTime();
			}

			// The order is descending: first key 500 and second key 300 give 200, so -1 puts the
			// first user ahead.
			long temp = firstTime - secondTime;

			if (temp > 0) {
				return -1;
			} else if (temp < 0) {
				return 1;
			} else {
				return 0;
			}
		}
	}

}
