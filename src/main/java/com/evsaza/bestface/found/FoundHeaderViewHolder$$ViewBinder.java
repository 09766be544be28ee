/*
 * Looks up each view of the found-list header by resource id and assigns it to the matching field
 * of a FoundHeaderViewHolder. unbind clears those fields again. bind must run before the holder
 * reads any of these fields, and after unbind every one of them is null.
 */
package com.evsaza.bestface.found;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evsaza.bestface.R;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkImageView;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkRoundedImageView;

public class FoundHeaderViewHolder$$ViewBinder<T extends FoundHeaderViewHolder> implements ButterKnife.ViewBinder<T> {
	@Override 
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView fails when the id is absent from source; the quoted field name is only
		// the text used in that error.
		view = finder.findRequiredView(source, R.id.layout_daily_shualian_found, "field 'mDailyShualianLayout'");
		// Fields typed as plain View are assigned directly; typed fields go through castView,
		// which casts the found view to the field's type.
		target.mDailyShualianLayout = view;
		view = finder.findRequiredView(source, R.id.layout_faceValue_found, "field 'mFaceValueLayout'");
		target.mFaceValueLayout = view;
		view = finder.findRequiredView(source, R.id.tv_shualian_found, "field 'mShualianText'");
		target.mShualianText = finder.castView(view, R.id.tv_shualian_found, "field 'mShualianText'");
		view = finder.findRequiredView(source, R.id.tv_faceValue_found, "field 'mFaceValueText'");
		target.mFaceValueText = finder.castView(view, R.id.tv_faceValue_found, "field 'mFaceValueText'");
		view = finder.findRequiredView(source, R.id.img_adv1_found, "field 'mAdv1'");
		target.mAdv1 = finder.castView(view, R.id.img_adv1_found, "field 'mAdv1'");
		view = finder.findRequiredView(source, R.id.img_adv2_found, "field 'mAdv2'");
		target.mAdv2 = finder.castView(view, R.id.img_adv2_found, "field 'mAdv2'");
		view = finder.findRequiredView(source, R.id.layout_advertise_found, "field 'mAdvLayout'");
		target.mAdvLayout = view;
		view = finder.findRequiredView(source, R.id.tv_content_community_found, "field 'mCommunityContentText'");
		target.mCommunityContentText = finder.castView(view, R.id.tv_content_community_found, "field 'mCommunityContentText'");
		view = finder.findRequiredView(source, R.id.point_community_found, "field 'mCommunityPoint'");
		target.mCommunityPoint = view;
		// The field names here must match the holder's spelling exactly, as in mCommnutiyProfile,
		// for the assignment to compile.
		view = finder.findRequiredView(source, R.id.profile_community_found, "field 'mCommnutiyProfile'");
		target.mCommnutiyProfile = finder.castView(view, R.id.profile_community_found, "field 'mCommnutiyProfile'");
		view = finder.findRequiredView(source, R.id.count_view_found, "field 'mCountView'");
		target.mCountView = finder.castView(view, R.id.count_view_found, "field 'mCountView'");
		view = finder.findRequiredView(source, R.id.view_community, "field 'mViewCommunity'");
		target.mViewCommunity = view;
		view = finder.findRequiredView(source, R.id.tv_more_header_found, "field 'mMoreButton'");
		target.mMoreButton = finder.castView(view, R.id.tv_more_header_found, "field 'mMoreButton'");
	}

	/**
	 * Clears every field that bind set, so the holder stops referencing the header's views.
	 */
	@Override public void unbind(T target) {
		target.mDailyShualianLayout = null;
		target.mFaceValueLayout = null;
		target.mShualianText = null;
		target.mFaceValueText = null;
		target.mAdv1 = null;
		target.mAdv2 = null;
		target.mAdvLayout = null;
		target.mCommunityContentText = null;
		target.mCommunityPoint = null;
		target.mCommnutiyProfile = null;
		target.mCountView = null;
		target.mViewCommunity = null;
		target.mMoreButton = null;
	}
}
