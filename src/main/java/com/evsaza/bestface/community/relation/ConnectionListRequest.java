/*
 * Pages through the connections list endpoint for one connection type and turns each entry of
 * "page.datas" into a RelationUser. After each response it saves the server's "time" value under
 * that type. It also runs the optimistic follow flow: toggleFollow marks the user as pending and
 * refreshes the view before the network call. FollowResultCallback then settles the state or rolls
 * it back.
 */
package com.evsaza.bestface.community.relation;

import android.text.TextUtils;

import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.community.CommunityApi;
import com.evsaza.bestface.model.InterfaceCacheData;
import com.evsaza.bestface.support.mvc.ListPresenter;
import com.evsaza.bestface.support.mvc.PageView;
import com.evsaza.bestface.support.mvc.annotation.Url;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Url(url = "/ass/relation/connections/list.json")
public class ConnectionListRequest extends ListPresenter<RelationUser, ConnectionListRequest.ConnectionListView> {

	public interface ConnectionListView extends PageView<RelationUser> {
	}

	/**
	 * 2, 3 and 4 each choose which cached query time parsePage saves. The same value is sent to
	 * the server as the connectionType parameter.
	 */
	int connectionType;
	long lastQueryTime;

	public ConnectionListRequest(ConnectionListView contactsRecommendView, int connectionType, long lastQueryTime) {
		super(contactsRecommendView);
		this.connectionType = connectionType;
		this.lastQueryTime = lastQueryTime;
	}

	@Override
	public RelationUser parseItem(JSONObject jsonObject) {
		return parseItem2(jsonObject);
	}

	public RelationUser parseItem2(JSONObject jsonObject) {

		return RelationUser.fromJson(jsonObject);
	}

	@Override
	protected PageResult<RelationUser> parsePage(JSONObject response) throws JSONException {
		// The response's time replaces the constructor's timestamp. A missing "time" yields 0, and
		// 0 skips saving, so a stored time is not overwritten.
		lastQueryTime = response.optLong("time");
		if (lastQueryTime != 0) {
			if (connectionType == 2) {
				InterfaceCacheData.saveLastQueryContactsColleagTime(LPApplicationLike.getUserName(), lastQueryTime);
			} else if (connectionType == 3) {
				InterfaceCacheData.saveLastQueryContactsAlumnusTime(LPApplicationLike.getUserName(), lastQueryTime);
			} else if (connectionType == 4) {
				InterfaceCacheData.saveLastQueryContactsFellowTime(LPApplicationLike.getUserName(), lastQueryTime);
			}
		}

		// A missing "page" object or "datas" array gives an empty result instead of an error. An
		// element of datas that is not an object makes getJSONObject throw JSONException.
		JSONObject container = response.optJSONObject("page");

		PageResult<RelationUser> pageResult = new PageResult<RelationUser>();

		if (container != null) {
			JSONArray datas = container.optJSONArray("datas");
			for (int i = 0; datas != null && i < datas.length(); i++) {
				JSONObject jsonObject = datas.getJSONObject(i);
				pageResult.addItem(parseItem2(jsonObject));
			}
		}

		return pageResult;
	}

	@Override
	public JSONObject addParams(JSONObject params) throws JSONException {
		// connectionType is put first, then the parent adds its own parameters to the same object.
		params.put("connectionType", connectionType);
		return super.addParams(params);
	}

	public void toggleFollow(RelationUser relationUser) {

		// 关注或取消关注
		int followState = relationUser.getFollowState();

		// 正在操作
		if (followState == RelationUser.UNDO_FOLLOW || followState == RelationUser.UNDO_UNFOLLOW) {
			return;
		}

		// The key is per user, so only a tracked request for this same user is cancelled before a
		// new one starts. Requests for other users go on.
		String requestKey = "makeFocus" + relationUser.getUserId();
		cancelRequest(requestKey);

		// This is read before applyPendingFollow changes the state. When followed is true, the
		// call below passes false, which means an unfollow.
		boolean followed = relationUser.getFollowState() == RelationUser.FOLLOWED_BY_ME;

		String userIdString = relationUser.getUserId();
		// With an empty user id, nothing changes and no request is sent.
		if (!TextUtils.isEmpty(userIdString)) {

			try {
				// Example: state 0 becomes 2 and the row shows a spinner at once. The callback
				// later sets 1 on success, or restores 0 on error.
				relationUser.applyPendingFollow();
				getView().notifyDataChanged();
				Long userId = Long.valueOf(relationUser.getUserId());
				CommunityApi.FollowListener listener = new FollowResultCallback(this, relationUser);
				trackRequest(requestKey,
						CommunityApi.followUser(getView().getContext2(), userId, !followed, listener));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
}
