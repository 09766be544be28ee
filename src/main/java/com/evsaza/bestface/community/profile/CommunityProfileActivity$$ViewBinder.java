/*
 * Connects CommunityProfileActivity to its layout. bind looks up each view by id in the given
 * source, casts it to the type of the matching field, stores it on the target, and attaches click
 * listeners to the back, share, follow and chat views. unbind later sets those fields back to
 * null. bind has to run before any activity code reads these fields.
 */
package com.evsaza.bestface.community.profile;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.baoyz.widget.PullRefreshLayout;
import com.evsaza.bestface.R;

/**
 * Generic over T so that subclasses of CommunityProfileActivity can be bound by the same code,
 * since every field is reached through target.
 */
public class CommunityProfileActivity$$ViewBinder<T extends CommunityProfileActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Every lookup uses findRequiredView, so a missing id makes binding fail at once; the
        // description string names the field and method for that error.
        View view;
        view = (View) finder.findRequiredView(source, R.id.common_pull_layout, "field 'mPullLayout'");
        target.mPullLayout = (PullRefreshLayout) finder.castView(view, R.id.common_pull_layout, "field 'mPullLayout'");
        view = (View) finder.findRequiredView(source, R.id.common_recycler_view, "field 'mListView'");
        target.mListView = (RecyclerView) finder.castView(view, R.id.common_recycler_view, "field 'mListView'");
        view = (View) finder.findRequiredView(source, R.id.statusBarContainer, "field 'mStatusBarContainer'");
        // The status bar container, title bar and divider are plain View fields, so no cast is
        // needed before storing them.
        target.mStatusBarContainer = view;
        view = (View) finder.findRequiredView(source, R.id.layout_title_community_profile, "field 'mTitleBarLayout'");
        target.mTitleBarLayout = view;
        view = (View) finder.findRequiredView(source, R.id.divider_top_community_profile, "field 'mTopDivider'");
        target.mTopDivider = view;
        view = (View) finder.findRequiredView(source, R.id.back_community_profile, "field 'mBackView' and method 'back'");
        target.mBackView = (ImageView) finder.castView(view, R.id.back_community_profile, "field 'mBackView'");
        view.setOnClickListener(new BackClickListener(this, target));

        view = (View) finder.findRequiredView(source, R.id.action_share_community_profile, "field 'mShareView' and method 'actionShare'");
        target.mShareView = (ImageView) finder.castView(view, R.id.action_share_community_profile, "field 'mShareView'");
        view.setOnClickListener(new ShareClickListener(this, target));

        view = (View) finder.findRequiredView(source, R.id.title_community_profile, "field 'mTitleView'");
        target.mTitleView = (TextView) finder.castView(view, R.id.title_community_profile, "field 'mTitleView'");
        view = (View) finder.findRequiredView(source, R.id.tv_focus_status_community_profile, "field 'mFollowStatusView' and method 'makeFocus'");
        target.mFollowStatusView = (TextView) finder.castView(view, R.id.tv_focus_status_community_profile, "field 'mFollowStatusView'");
        view.setOnClickListener(new FocusClickListener(this, target));

        // The chat view gets only a click listener and no field, which is why unbind does not
        // touch it.
        view = (View) finder.findRequiredView(source, R.id.tv_chat_status_community_profile, "method 'startChat'");
        view.setOnClickListener(new ChatClickListener(this, target));

    }

    @Override
    public void unbind(T target) {
        // Clears the nine view fields that bind assigned.
        target.mPullLayout = null;
        target.mListView = null;
        target.mStatusBarContainer = null;
        target.mTitleBarLayout = null;
        target.mTopDivider = null;
        target.mBackView = null;
        target.mShareView = null;
        target.mTitleView = null;
        target.mFollowStatusView = null;
    }
}
