/*
 * Handles clicks in the community profile header, each opening another screen with values read
 * from the activity's presenter. The friends, shop info, buyer list and user profile actions do
 * nothing until the presenter reports hasCommunity, because they pass its loaded values on. The
 * follows and fans lists open without that check.
 */
package com.evsaza.bestface.community.profile;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evsaza.bestface.CommonFriendActivity;
import com.evsaza.bestface.WebViewActivity;
import com.evsaza.bestface.community.timeline.FollowCommunityListActivity;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.recommendgoods.RecommendGoodsFriendBuyActivity;
import com.evsaza.bestface.usercard.UserCardActivity;

class ProfileHeaderActions extends ProfileHeaderViewHolder {

    final CommunityProfileActivity activity;

    ProfileHeaderActions(CommunityProfileActivity activity, Context context) {
        // The holder base gets its own Context, which the handlers below use for intents and
        // launches, while the activity reference gives access to the presenter.
        super(context);
        this.activity = activity;
    }

    @Override
    public void onFriendsClick() {
        if (activity.mPresenter.hasCommunity()) {
            // Passes the presenter's focus count and community name to the common friends screen.
            CommonFriendActivity.launch(activity,
                    activity.mPresenter.getFocusCount(),
                    activity.mPresenter.getCommunityName()
            );
        }
    }

    @Override
    public void onShopInfoClick() {
        if (activity.mPresenter.hasCommunity()) {
            String createTime = activity.mPresenter.getCreateTime();
            // An empty createTime makes the tap do nothing; otherwise it goes to WebViewActivity
            // along with the cover URL and true.
            if (!TextUtils.isEmpty(createTime)) {
                WebViewActivity.open(
                        getContext(), activity.mPresenter.getCoverUrl(), createTime, true
                );
            }
        }
    }

    @Override
    public void onBuyerListClick() {
        if (activity.mPresenter.hasCommunity()) {
            // Passes the presenter's description and member count, plus true, to the friend buy
            // screen.
            RecommendGoodsFriendBuyActivity.start(
                    getContext(), activity.mPresenter.getDescription(),
                    activity.mPresenter.getMemberCount(), true
            );
        }
    }

    @Override
    public void onFollowsClick() {
        // 关注的社群
        ActivityLauncher.start(activity, FollowCommunityListActivity.class);
    }

    @Override
    public void onFansClick() {
        // 粉丝
        Intent intent = new Intent(getContext(), CommunityFansListActivity.class);
        // The intent is built with the holder's context but started from the activity.
        activity.startActivity(intent);
    }

    @Override
    public void onUserProfileClick() {
        if (activity.mPresenter.hasCommunity()) {
            // Opens the user card with the community name and false.
            UserCardActivity.open(
                    getContext(),
                    activity.mPresenter.getCommunityName(),
                    false
            );
        }
    }
}
