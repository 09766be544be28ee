package com.evsaza.bestface.recommendgoods;

import android.content.Context;

import com.evsaza.bestface.support.list.BaseListAdapter;
import com.evsaza.bestface.support.list.ItemHolder;

import java.util.List;

/**
 * Every row uses the same holder, whatever viewType is passed.
 */
class FriendBusinessGoodsAdapter extends BaseListAdapter<RecommendGoods> {

    final FriendBusinessActivity activity;

    FriendBusinessGoodsAdapter(FriendBusinessActivity activity, Context context, List<RecommendGoods> datas) {
        super(context, datas);
        this.activity = activity;
    }

    @Override
    public ItemHolder<RecommendGoods> createHolder(Context context, int viewType) {
        // GoodsActionListener is an inner class of the activity, so it needs that activity instance to be
        // created.
        return activity.new GoodsActionListener(context);
    }
}
