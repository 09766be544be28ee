/*
 * Inflates the found-list header layout and binds its views into package-visible fields through
 * ButterKnife, which FoundHeaderViewHolder$$ViewBinder fills in. The holder shows no data itself,
 * because initViews and bindData do nothing. The header's texts, images and visibility are all set
 * through these fields from outside the holder.
 */
package com.evsaza.bestface.found;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evsaza.bestface.R;
import com.evsaza.bestface.model.SelectableTags;
import com.evsaza.bestface.support.recycler.BaseViewHolder;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkImageView;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkRoundedImageView;

public class FoundHeaderViewHolder extends BaseViewHolder<SelectableTags> {

	@Bind(R.id.layout_daily_shualian_found)
	View mDailyShualianLayout;
	@Bind(R.id.layout_faceValue_found)
	View mFaceValueLayout;
	@Bind(R.id.tv_shualian_found)
	TextView mShualianText;
	@Bind(R.id.tv_faceValue_found)
	TextView mFaceValueText;
	@Bind(R.id.img_adv1_found)
	LPNetworkImageView mAdv1;
	@Bind(R.id.img_adv2_found)
	LPNetworkImageView mAdv2;
	@Bind(R.id.layout_advertise_found)
	View mAdvLayout;
	@Bind(R.id.tv_content_community_found)
	TextView mCommunityContentText;
	@Bind(R.id.point_community_found)
	View mCommunityPoint;
	@Bind(R.id.profile_community_found)
	LPNetworkRoundedImageView mCommnutiyProfile;
	@Bind(R.id.count_view_found)
	TextView mCountView;
	@Bind(R.id.view_community)
	View mViewCommunity;
	@Bind(R.id.tv_more_header_found)
	LinearLayout mMoreButton;

	public FoundHeaderViewHolder(Context context) {
		// Inflating with a null parent means the layout root's params are not resolved against any
		// container.
		super(View.inflate(context, R.layout.header_found_list, null));
		// The fragment reads the bound views right after construction.
		ButterKnife.bind(this, itemView);
	}

	/**
	 * Left empty because binding already happened in the constructor, unlike NearbyShopViewHolder,
	 * which binds in initViews.
	 */
	@Override
	public void initViews(int position) {
	}

	@Override
	public void bindData(int position, SelectableTags item, int itemCount) {

	}


}
