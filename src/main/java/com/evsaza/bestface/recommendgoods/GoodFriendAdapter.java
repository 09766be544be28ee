package com.evsaza.bestface.recommendgoods;

import android.content.Context;

import com.evsaza.bestface.recommendgoods.adapter.BuyerSearchGoodHolder;
import com.evsaza.bestface.support.list.ItemHolder;
import com.evsaza.bestface.support.list.TypedListAdapter;

import java.util.List;

class GoodFriendAdapter extends
            TypedListAdapter<RecommendGoods> {

        final SearchGoodFriendActivity activity;

        GoodFriendAdapter(SearchGoodFriendActivity activity, Context context,
                          List<RecommendGoods> data, int numTypes) {
            super(context, data, numTypes);
            this.activity = activity;
        }


        @Override
        public ItemHolder<RecommendGoods> createHolder(Context context, int type) {
            // Every view type, two as set up in initData, gets the same BuyerSearchGoodHolder, so
            // the type argument does not change the row.
            return new BuyerSearchGoodHolder(context);
        }

    }
