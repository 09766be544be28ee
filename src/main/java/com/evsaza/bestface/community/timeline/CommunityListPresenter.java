/*
 * Loads a paged list of users from the communityList endpoint, parses each JSON entry into a
 * UserInfo and adds the current search name to every request. updateSearchName tells the caller
 * whether the search changed and a reload is needed. toggleConcern sends a follow or unfollow
 * request for one user, and FocusCallback writes the result back into that item and refreshes the
 * view.
 */
package com.evsaza.bestface.community.timeline;

import android.text.TextUtils;

import com.evsaza.bestface.community.CommunityApi;
import com.evsaza.bestface.community.model.UserInfo;
import com.evsaza.bestface.support.mvc.ListPresenter;
import com.evsaza.bestface.support.mvc.PageView;
import com.evsaza.bestface.support.mvc.annotation.Url;

import org.json.JSONException;
import org.json.JSONObject;

@Url(url = "/ass/community/new/communityList.json")
public class CommunityListPresenter extends ListPresenter<UserInfo, CommunityListPresenter.CommunityListView> {

    String searchName;

    @Override
    public UserInfo parseItem(JSONObject json) {
        return parseCommunity(json);
    }

    public CommunityListPresenter(CommunityListView listView) {
        super(listView);
    }

    public UserInfo parseCommunity(JSONObject json) {
        return UserInfo.fromJson(json);
    }

    @Override
    public JSONObject addParams(JSONObject json) throws JSONException {
        json.put("searchName", searchName);
        return super.addParams(json);
    }

    /**
     * Returns true only when the new name differs from the stored one; because the field starts
     * null, the first call returns true even when the name is null.
     */
    public boolean updateSearchName(String searchName) {
        if (this.searchName == null || !this.searchName.equals(searchName)) {
            this.searchName = searchName;
            return true;
        }
        return false;
    }

    public void toggleConcern(final UserInfo item) {
        int followState = item.getFollowState();
        // Follow states 2 and 3 send no request and leave the item untouched.
        if (followState == 2
                || followState == 3) {
            return;
        }
        // The per-user tag lets a new tap cancel a still-pending request for the same user before
        // sending its own.
        String tag = "makeFocus" + item.getUserId();
        cancelRequest(tag);
        // State 1 counts as followed, so the request asks for the opposite: 1 sends an unfollow,
        // and any other state sends a follow.
        boolean followed = item.getFollowState() == 1;
        if (TextUtils.isEmpty(item.getUserId())) {
            return;
        }
        try {
            // pauseState and the redraw happen before the request, so the row changes at once;
            // FocusCallback later sets the final state or restores the previous one on error.
            item.pauseState();
            getView().notifyDataChanged();
            trackRequest(tag, CommunityApi.followUser(getView().getContext2(),
                    Long.valueOf(item.getUserId()), !followed, new FocusCallback(this, item)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public interface CommunityListView extends PageView<UserInfo> {

        @Override
        void showToast(String text);
    }

}
