/*
 * Recycler adapter for one timeline tab. Every row, whatever its type, is a TimelineViewHolder
 * inflated from the community timeline item layout with view type 3. The adapter keeps the owning
 * TimelineFragment so holders can read its position and reach its presenter.
 */
package com.evsaza.bestface.community.offial;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evsaza.bestface.R;
import com.evsaza.bestface.model.CircleFeed;
import com.evsaza.bestface.support.recycler.BaseRecyclerAdapter;
import com.evsaza.bestface.support.recycler.BaseViewHolder;

import java.util.List;

class TimelineAdapter extends BaseRecyclerAdapter<CircleFeed> {
    final TimelineFragment fragment;

    TimelineAdapter(TimelineFragment fragment, Context context, List list, RecyclerView recyclerView) {
        super(context, list, recyclerView);
        this.fragment = fragment;
    }

    @Override
    public BaseViewHolder createHolder(Context context, int type) {
        return new TimelineViewHolder(this,View.inflate(context, R.layout.item_community_timeline, null), 3);
    }

}
