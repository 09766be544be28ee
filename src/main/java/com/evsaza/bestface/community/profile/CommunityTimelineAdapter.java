/*
 * Recycler adapter for the timeline list in MyCommunityListActivity. Each row inflates
 * item_community_timeline and is wrapped in the activity's inner MyCommunityViewHolder. The outer
 * activity instance is kept because creating that inner class needs it, as in activity.new.
 */
package com.evsaza.bestface.community.profile;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evsaza.bestface.R;
import com.evsaza.bestface.model.CircleFeed;
import com.evsaza.bestface.support.recycler.BaseRecyclerAdapter;
import com.evsaza.bestface.support.recycler.BaseViewHolder;

import java.util.List;

class CommunityTimelineAdapter extends
		BaseRecyclerAdapter<CircleFeed> {
	
	final MyCommunityListActivity activity;
	
	CommunityTimelineAdapter(MyCommunityListActivity activity, Context context,
			List<CircleFeed> mList, RecyclerView mRecyclerView) {
		super(context, mList, mRecyclerView);
		this.activity = activity;
	}

	@Override
	public BaseViewHolder createHolder(Context context, int viewType) {
		View view = View.inflate(context, R.layout.item_community_timeline,
				null);
		return activity.new MyCommunityViewHolder(view);
	}

}
