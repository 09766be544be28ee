/*
 * Binds each followed or searched user to a list row: avatar, display name, company plus position,
 * a certified badge and a follow control. How the follow control looks depends first on whether
 * the owning fragment has search enabled, and otherwise on the user's follow state. For the two
 * settled states, the fragment also styles the row through setFollowState.
 */
package com.evsaza.bestface.community.timeline;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.evsaza.bestface.R;
import com.evsaza.bestface.adapter.base.BaseRecyclerAdapter;
import com.evsaza.bestface.community.model.UserInfo;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.order.AppUtils;

import java.util.List;

class FollowedCommunityAdapter extends BaseRecyclerAdapter<UserInfo> {

    final AbsFollowedCommunityFragment fragment;

    FollowedCommunityAdapter(AbsFollowedCommunityFragment fragment, Context context,
            List<UserInfo> datas, RecyclerView highScrollRecyclerView, int layoutId) {
        super(context, datas, highScrollRecyclerView, layoutId);
        this.fragment = fragment;
    }

    @Override
    public void onBindItem(RecyclerViewHolder<UserInfo> holder, int position, UserInfo shop) {
        // 头像
        String logoUrl = ServerConfig.toResourceUrl(shop.getHeadImgUrl());
        // The avatar path is turned into a full resource URL, with default_profile passed as the
        // fallback. The company-and-position line is hidden for official accounts and when the two
        // concatenated values are empty. A certified user gets the img_real badge; for others it
        // is INVISIBLE, so its space stays.
        holder.bindImage(R.id.img_profile_item_follow_community, logoUrl,
                R.drawable.default_profile);
        // 昵称
        holder.setText(R.id.tv_username_item_follow_community,
                AppUtils.getRemarkOrNickName(shop.getLoginAccount(), shop.getShopName()))
                .setText(R.id.tv_shopName_item_follow_community, shop.getCompanyName() + shop.getPosition())
                .setVisibility(R.id.img_real, shop.isCertified() ? View.VISIBLE : View.INVISIBLE)
                .setVisibility(R.id.tv_shopName_item_follow_community,
                        !shop.isOfficial()
                                && !TextUtils.isEmpty(shop.getCompanyName() + shop.getPosition()) ? View.VISIBLE
                                : View.GONE);
        // In search mode the follow label and progress indicator are hidden whatever the follow
        // state. The label text is still reset to +关注, so a recycled row does not keep an old
        // label.
        if (fragment.isSearchEnabled()) {
            holder.setVisibility(R.id.tv_focus_state_item_follow_community, View.GONE)
                    .setText(R.id.tv_focus_state_item_follow_community, "+关注")
                    .setVisibility(R.id.progress_item_follow_community, View.GONE);
        } else {
            // State 0 shows +关注 and state 1 shows 已关注, each with progress hidden and
            // setFollowState called with false or true. States 2 and 3 show only the progress
            // indicator. Any other value leaves the row's previous views as they were.
            switch (shop.getFollowState()) {
                case 0:
                    holder.setVisibility(R.id.tv_focus_state_item_follow_community, View.VISIBLE)
                            .setText(R.id.tv_focus_state_item_follow_community, "+关注")
                            .setVisibility(R.id.progress_item_follow_community, View.GONE);
                    fragment.setFollowState(holder, false);
                    break;
                case 1:
                    holder.setVisibility(R.id.tv_focus_state_item_follow_community, View.VISIBLE)
                            .setText(R.id.tv_focus_state_item_follow_community, "已关注")
                            .setVisibility(R.id.progress_item_follow_community, View.GONE);
                    fragment.setFollowState(holder, true);
                    break;
                case 2:
                    // 进度条
                    holder.setVisibility(R.id.progress_item_follow_community, View.VISIBLE).setVisibility(
                            R.id.tv_focus_state_item_follow_community, View.GONE);
                    break;
                case 3:
                    holder.setVisibility(R.id.progress_item_follow_community, View.VISIBLE).setVisibility(
                            R.id.tv_focus_state_item_follow_community, View.GONE);
                    break;
            }
        }
    }

}
