/*
 * Paged fans list loaded from the @Url endpoint and parsed into MemberInfo items, plus a follow
 * toggle for each fan. toggleFocus first puts the fan into a paused state and redraws at once,
 * then sends a follow or unfollow request. FocusCallback later sets the final state, or calls
 * resumeState on error.
 */
package com.evsaza.bestface.community.profile;

import android.text.TextUtils;

import com.evsaza.bestface.community.CommunityApi;
import com.evsaza.bestface.community.model.MemberInfo;
import com.evsaza.bestface.support.mvc.ListPresenter;
import com.evsaza.bestface.support.mvc.PageView;
import com.evsaza.bestface.support.mvc.annotation.Url;

import org.json.JSONObject;

@Url(url = "/ass/community/new/fansList.json")
public class FansListPresenter extends ListPresenter<MemberInfo, FansListPresenter.FansListView> {

	public FansListPresenter(FansListView view) {
		super(view);
	}

	@Override
	public MemberInfo parseItem(JSONObject json) {
		return parseFan(json);
	}

	public MemberInfo parseFan(JSONObject json) {
		MemberInfo memberInfo = MemberInfo.fromJson(json);
		return memberInfo;
	}

	public void toggleFocus(MemberInfo memberInfo) {
		int followState = memberInfo.getFollowState();
		// Fans in state 2 or 3 cannot be toggled here; the method returns before any request is
		// touched.
		if (followState == 2
				|| followState == 3) {
			return;
		}
		// The tag is per user id, so a new tap on the same fan cancels only that fan's pending
		// request and leaves the others running.
		String tag = "makeFocus" + memberInfo.getUserId();
		cancelRequest(tag);
		// Only state 1 counts as followed, so the request asks to unfollow when the state is 1 and
		// to follow for any other state that gets this far.
		boolean followed = memberInfo.getFollowState() == 1;
		if (!TextUtils.isEmpty(memberInfo.getUserId())) {
			// Any exception here, such as from a user id that is not a number, is printed and no
			// request is tracked.
			try {
				memberInfo.pauseState();
				getView().notifyDataChanged();
				com.android.volley.Request<?> task = CommunityApi
						.followUser(
								getView().getContext2(),
								Long.valueOf(memberInfo.getUserId()), !followed,
								new FocusCallback(this, memberInfo));
				trackRequest(tag, task);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public interface FansListView extends PageView<MemberInfo> {

	}

}
