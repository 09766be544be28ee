/*
 * Handles the server reply to deleting a comment on the content detail screen. On success it
 * removes the comment from the activity's lists, lowers the comment count, saves the comments,
 * refreshes the count label and adapter, and broadcasts the new count with the removed comment. On
 * failure it shows the error message as a toast.
 */
package com.evsaza.bestface.community;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.model.CircleComment;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONObject;

class CommentDeleteCallback2 extends ApiCallback {

	final CommunityContentDetailActivity activity;
	final CircleComment comment;

	CommentDeleteCallback2(CommunityContentDetailActivity activity,
			Context context, CircleComment comment) {
		super(context);
		this.activity = activity;
		this.comment = comment;
	}

	@Override
	public void onSuccess(JSONObject result) {
		super.onSuccess(result);
		// Returns early if the adapter or list is gone or the comment is no longer in
		// commentItems, so a repeated success cannot lower the count twice.
		if (activity.commentAdapter == null || activity.commentItems == null
				|| !activity.commentItems.contains(comment)) {
			return;
		}
		activity.commentItems.remove(comment);
		activity.content.setCommentCount(activity.content.getCommentCount()-1);
		if (activity.itemList != null && activity.itemList.contains(comment)) {
			activity.itemList.remove(comment);
		}
		
		activity.saveCircleComments(activity.content);
		// With a count of zero the label falls back to a fixed text instead of showing 0.
		activity.commentCountText.setText(activity.content.getCommentCount() > 0?activity.content.getCommentCount()+"":"\u8BC4\u8BBA");
		activity.commentAdapter.notifyDataSetChanged();
		Intent intent = new Intent("action_comment_num_changed");
		intent.putExtra("community_content_id", activity.content.getId());
		intent.putExtra("comments_num", activity.content.getCommentCount());
		intent.putExtra("extra_comment", comment);
		activity.sendBroadcast(intent);
	}

	@Override
	public void onFailure(RequestError error) {
		super.onFailure(error);
		Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
	}

}
