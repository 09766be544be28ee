/*
 * Binds one liker per row of the praise list: display name from getRemarkOrNickName, avatar as a
 * full resource URL with default_profile as fallback, company followed by position, and a
 * real-name badge.
 */
package com.evsaza.bestface.community.timeline;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.evsaza.bestface.R;
import com.evsaza.bestface.adapter.base.BaseListAdapter;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.model.CircleFeed;
import com.evsaza.bestface.order.AppUtils;

import java.util.List;

class PraiseListAdapter extends BaseListAdapter<CircleFeed.UserBrief> {

    final CommunityPraiseListActivity activity;

    PraiseListAdapter(CommunityPraiseListActivity activity, Context context,
            List<CircleFeed.UserBrief> list, AdapterView adapterView, int layoutId) {
        super(context, list, adapterView, layoutId);
        this.activity = activity;
    }

    @Override
    public void bindItem(ViewHolder<CircleFeed.UserBrief> holder, int position, CircleFeed.UserBrief item) {
        holder.setText(R.id.tv_username_item_community_praise,
                AppUtils.getRemarkOrNickName(item.loginAccount, item.nickname));
        // The badge shows only when certify equals 1. Any other value, such as 0, makes it
        // INVISIBLE, which keeps its layout space so rows stay aligned.
        holder.bindImage(R.id.img_profile_item_praise,
                ServerConfig.toResourceUrl(item.headImgUrl), R.drawable.default_profile)
                .setText(R.id.tv_shopName_item_community_praise, item.companyName + item.position)
                .setVisibility(R.id.img_real, item.certify == 1 ? View.VISIBLE : View.INVISIBLE);
    }

}
