/*
 * Handles the server reply to posting a comment. It frees the request key and marks the screen
 * idle, then, if the server reports success, inserts the new comment at the top, raises the count,
 * saves, broadcasts the change and clears the input; otherwise it passes the reply data to the
 * sensitive-word check. On request failure it frees the key and shows the error.
 */
package com.evsaza.bestface.community;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.model.CircleComment;
import com.evsaza.bestface.model.CircleFeed;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONObject;

class CommentSubmitCallback extends ApiCallback {

	final CommunityContentDetailActivity activity;
	final String key;
	final String content;
	/**
	 * content2 is the feed item whose comment count and id are updated and broadcast.
	 */
	final CircleFeed content2;
	final long userId;
	final String text;
	final boolean anonymous;

	CommentSubmitCallback(CommunityContentDetailActivity activity,
			Context context, String key, String content, CircleFeed content2,
			long userId, String text, boolean anonymous) {
		super(context);
		this.activity = activity;
		this.key = key;
		this.content = content;
		this.content2 = content2;
		this.userId = userId;
		this.text = text;
		this.anonymous = anonymous;
	}

	@Override
	public void onSuccess(JSONObject result) {
		super.onSuccess(result);
		activity.httpTaskManager.remove(key);
		activity.requestIdle = true;
		JSONObject data = result.optJSONObject("data");
		long circleMessageId = data.optLong("id");
		boolean isSuccess = data.optBoolean("isSuccess", false);
		if (isSuccess) {
			boolean self = LPApplicationLike.getInstance().getUserInfo()
					.getSourceType() == 1;
			CircleComment comment = CircleComment.create(circleMessageId,
					content, content2.getId(), userId, text, anonymous, self);
			activity.isReplying = false;
			// The comment goes first in commentItems so it shows on top, and into itemList so the
			// load-more offset does not count it twice.
			activity.commentItems.add(0, comment);
			activity.itemList.add(comment);
			content2.setCommentCount(content2.getCommentCount() + 1);

			activity.commentAdapter.notifyDataSetChanged();
			// The scroll to the top is posted 100 ms later, after the adapter change has been
			// notified.
			new Handler().postDelayed(new ScrollToTopRunnable(this), 100);

			activity.commentCountText
					.setText((content2.getCommentCount() > 0 ? content2
							.getCommentCount() + "" : "评论"));
			// The count is raised on content2 before saving and broadcasting, so both carry the
			// new total.
			activity.saveCircleComments(content2);
			Intent intent = new Intent("action_comment_num_changed");
			intent.putExtra("community_content_id",
					content2.getId());
			intent.putExtra("comments_num",
					content2.getCommentCount());
			intent.putExtra("extra_comment", comment);
			activity.sendBroadcast(intent);
			activity.commentInput.getEditText().setText("");
			activity.commentInput.hidePanels();
			activity.replyTarget = null;
		} else {
			activity.checkSensitiveWords(data, content);
		}
	}

	@Override
	public void onFailure(RequestError error) {
		super.onFailure(error);
		activity.httpTaskManager.remove(key);
		activity.showToastText(error.getMessage());
	}

}
