/*
 * Binds the delegate's play button and thumbnail view by id from the given source, with the finder
 * failing when either required view is absent. Unbind sets both fields back to null so the target
 * no longer holds the views.
 */
package com.evsaza.bestface.community.video;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.evsaza.bestface.R;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkImageView;

public class VideoViewHolderDelegate$$ViewBinder<T extends VideoViewHolderDelegate> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		target.mPlayStartView = finder.<ImageView>castView((View)finder.findRequiredView(source, R.id.view_play_video_community_list, "field 'mPlayStartView'"), R.id.view_play_video_community_list, "field 'mPlayStartView'");
		target.mThumbnailView = finder.<LPNetworkImageView>castView((View)finder.findRequiredView(source, R.id.video_thumb_item_community_list, "field 'mThumbnailView'"), R.id.video_thumb_item_community_list, "field 'mThumbnailView'");
	}

	@Override public void unbind(T target) {
		target.mPlayStartView = null;
		target.mThumbnailView = null;
	}
}
