/*
 * Copies view references from an item layout into the fields of a CommunityViewHolder, and clears
 * them again. bind looks up each required view by resource id in source through the ButterKnife
 * finder, and casts it to the field's declared type where the field is typed. unbind nulls the
 * same seventeen fields. The ids here must match the @Bind annotations on the holder's fields,
 * since each pair joins one field to one id.
 */
package com.evsaza.bestface.community;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evsaza.bestface.R;
import com.evsaza.bestface.view.EllipsizeMiddleView;

/**
 * Generic over T so the same binder serves any CommunityViewHolder subclass. The fields it writes
 * have no access modifier on the holder, so this class must stay in the same package.
 */
public class CommunityViewHolder$$ViewBinder<T extends CommunityViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView is used for every id, so a layout that lacks any of these views fails here
   * with the quoted field description in the message instead of leaving a null field. Fields
   * declared as plain View are assigned without castView.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One view variable is reused for every lookup, and each lookup is followed at once by its
    // assignment, so reordering pairs is harmless but splitting a pair is not.
    view = finder.findRequiredView(source, R.id.tv_content_item_community_timeline, "field 'mContentTextView'");
    target.mContentTextView = finder.<EllipsizeMiddleView>castView(view, R.id.tv_content_item_community_timeline, "field 'mContentTextView'");
    view = finder.findRequiredView(source, R.id.tv_time_item_community_timeline, "field 'mTimeText'");
    target.mTimeText = finder.<TextView>castView(view, R.id.tv_time_item_community_timeline, "field 'mTimeText'");
    view = finder.findRequiredView(source, R.id.tv_comment_item_community_timeline, "field 'mCommentText'");
    target.mCommentText = finder.<TextView>castView(view, R.id.tv_comment_item_community_timeline, "field 'mCommentText'");
    view = finder.findRequiredView(source, R.id.tv_like_item_community_timeline, "field 'mLikeView'");
    target.mLikeView = finder.<TextView>castView(view, R.id.tv_like_item_community_timeline, "field 'mLikeView'");
    view = finder.findRequiredView(source, R.id.icon_like_item_community_timeline, "field 'mLikeIcon'");
    target.mLikeIcon = finder.<ImageView>castView(view, R.id.icon_like_item_community_timeline, "field 'mLikeIcon'");
    view = finder.findRequiredView(source, R.id.layout_comment_item_community_timeline, "field 'mCommentLayout'");
    target.mCommentLayout = view;
    view = finder.findRequiredView(source, R.id.layout_like_item_community_timeline, "field 'mLikeLayout'");
    target.mLikeLayout = view;
    view = finder.findRequiredView(source, R.id.icon_comment_item_community_timeline, "field 'mCommentIcon'");
    target.mCommentIcon = finder.<ImageView>castView(view, R.id.icon_comment_item_community_timeline, "field 'mCommentIcon'");
    view = finder.findRequiredView(source, R.id.tv_tag_community_item, "field 'mLinkTagView'");
    target.mLinkTagView = finder.<TextView>castView(view, R.id.tv_tag_community_item, "field 'mLinkTagView'");
    view = finder.findRequiredView(source, R.id.view_content_viewstub_height, "field 'mContentViewStubHeight'");
    target.mContentViewStubHeight = view;
    view = finder.findRequiredView(source, R.id.view_space, "field 'mSpaceView'");
    target.mSpaceView = view;
    view = finder.findRequiredView(source, R.id.view_timeline_position_and_tag, "field 'mTimelinePostionAndTag'");
    target.mTimelinePostionAndTag = view;
    view = finder.findRequiredView(source, R.id.view_time_line_positon, "field 'mTimelinePositionView'");
    target.mTimelinePositionView = view;
    view = finder.findRequiredView(source, R.id.tv_position, "field 'mTimelinePositionTv'");
    target.mTimelinePositionTv = finder.<TextView>castView(view, R.id.tv_position, "field 'mTimelinePositionTv'");
    view = finder.findRequiredView(source, R.id.tv_time_line_tag, "field 'mTimeLineTag'");
    target.mTimeLineTag = finder.<TextView>castView(view, R.id.tv_time_line_tag, "field 'mTimeLineTag'");
    view = finder.findRequiredView(source, R.id.view_time_line_tag, "field 'mTimelineTagView'");
    target.mTimelineTagView = view;
    view = finder.findRequiredView(source, R.id.tv_delete_timeline, "field 'mDeleteTimelineBtn'");
    target.mDeleteTimelineBtn = view;
  }

  /**
   * Releases every view reference set in bind so the holder keeps none after unbinding; a field
   * added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.mContentTextView = null;
    target.mTimeText = null;
    target.mCommentText = null;
    target.mLikeView = null;
    target.mLikeIcon = null;
    target.mCommentLayout = null;
    target.mLikeLayout = null;
    target.mCommentIcon = null;
    target.mLinkTagView = null;
    target.mContentViewStubHeight = null;
    target.mSpaceView = null;
    target.mTimelinePostionAndTag = null;
    target.mTimelinePositionView = null;
    target.mTimelinePositionTv = null;
    target.mTimeLineTag = null;
    target.mTimelineTagView = null;
    target.mDeleteTimelineBtn = null;
  }
}
