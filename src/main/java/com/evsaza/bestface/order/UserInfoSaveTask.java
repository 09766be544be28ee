/*
 * Runnable that copies the current user's name, cache time, friend groups and friend list from the
 * application's UserProfile2 into a BaseUserInfo row, looked up by username in the app database.
 * The row is then saved through the same database connection.
 */
package com.evsaza.bestface.order;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.model.BaseUserInfo;
import com.evsaza.bestface.model.UserProfile2;

import java.util.ArrayList;

/**
 * 用户信息保存异步任务
 */
final class UserInfoSaveTask implements Runnable {


	UserInfoSaveTask() {

	}

	@Override
	public void run() {
		
		UserProfile2 userInfo = LPApplicationLike.getInstance().getUserInfo();
		QueryBuilder query = new QueryBuilder<BaseUserInfo>(BaseUserInfo.class)
				.where("_username=?", userInfo.getUserName());
		ArrayList<BaseUserInfo> list = LPApplicationLike.getDBConnection().query(
				query);
		BaseUserInfo baseUserInfo = null;
		// The stored row is reused only when exactly one row matches. When none or several match,
		// a new object is filled and saved instead.
		if (list != null && list.size() == 1) {
			baseUserInfo = list.get(0);
		}else{
			baseUserInfo = new BaseUserInfo();
		}
		
		baseUserInfo.setUserName(userInfo.getUserName());
		baseUserInfo.setCacheTime(userInfo.getCacheTime());
		baseUserInfo.setFriendGroups(userInfo.getFriendGroups());
		baseUserInfo.setFriendList(userInfo.getFriendList());
		LPApplicationLike.getDBConnection().save(baseUserInfo);
	}
}
