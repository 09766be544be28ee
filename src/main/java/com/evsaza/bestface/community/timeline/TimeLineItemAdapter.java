/*
 * Recycler adapter for timeline feeds. It builds every row with the fragment's inner
 * Style2ViewHolder, whatever layoutId is asked for, and gives each holder the fragment's
 * messageCache.
 */
package com.evsaza.bestface.community.timeline;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.evsaza.bestface.model.CircleFeed;
import com.evsaza.bestface.support.recycler.BaseViewHolder;
import com.evsaza.bestface.support.recycler.ViewHolderRecyclerAdapter;

import java.util.List;

class TimeLineItemAdapter extends ViewHolderRecyclerAdapter<CircleFeed> {
    final TimeLineFragment fragment;

    TimeLineItemAdapter(TimeLineFragment fragment, Context context, List<CircleFeed> datas, RecyclerView highScrollRecyclerView) {
        super(context, datas, highScrollRecyclerView);
        this.fragment = fragment;
    }

    @Override
    public BaseViewHolder createHolder(Context context, int layoutId) {
        // fragment.new is needed because Style2ViewHolder is an inner class bound to this fragment
        // instance.
        TimeLineFragment.Style2ViewHolder holder = fragment.new Style2ViewHolder(context);
        holder.setImItem(fragment.messageCache);
        return holder;
    }
}
