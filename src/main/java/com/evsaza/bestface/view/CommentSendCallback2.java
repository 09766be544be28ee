/*
 * Handles the server reply to a comment sent on a feed, and both outcomes set the view's canSend
 * back to true. When the reply's data has isSuccess true, the callback builds a CircleComment from
 * the stored send arguments, hands it to the listener and clears the input. A request failure
 * shows its message as a toast and reports no keywords found.
 */
package com.evsaza.bestface.view;

import android.content.Context;
import android.widget.Toast;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.model.CircleComment;
import com.evsaza.bestface.model.CircleFeed;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONObject;

class CommentSendCallback2 extends ApiCallback {

	final CommentSoftInputView view;
	final String content;
	final CircleFeed feed;
	final long replyToId;
	final String replyToName;
	final boolean replyEnabled;
	
	CommentSendCallback2(CommentSoftInputView view, Context context,
			String content, CircleFeed feed, long replyToId,
			String replyToName, boolean replyEnabled) {
		super(context);
		this.view = view;
		this.content = content;
		this.feed = feed;
		this.replyToId = replyToId;
		this.replyToName = replyToName;
		this.replyEnabled = replyEnabled;
	}

	@Override
	public void onSuccess(JSONObject response) {
		super.onSuccess(response);
		view.canSend = true;
		JSONObject data = response.optJSONObject("data");
		long commentId = data.optLong("id");
		boolean isSuccess = data.optBoolean("isSuccess", false);
		// When isSuccess is false no comment is created. The response data and the text are passed
		// to highlightKeywords, and the input is left as typed.
		if (isSuccess) {
			// enable is true only when the current user's source type is 1, and it becomes the
			// last argument to CircleComment.create.
			boolean enable = LPApplicationLike.getInstance().getUserInfo().getSourceType() == 1;
			CircleComment comment = CircleComment.create(commentId, content,
					feed.getId(), replyToId, replyToName, replyEnabled, enable);
			if (view.listener != null) {
				view.listener.onCommentSubmit(feed, comment);
				view.listener.onKeywordsFound(false);
				// The input is cleared only when a listener is set, so with no listener the typed
				// text stays.
				view.editText.setText("");
			}
		} else {
			view.highlightKeywords(data, content);
		}
	}

	@Override
	public void onFailure(RequestError applicationError) {
		super.onFailure(applicationError);
		view.canSend = true;
		Toast.makeText(getContext(), applicationError.getMessage(), Toast.LENGTH_SHORT).show();
		if (view.listener != null) {
			view.listener.onKeywordsFound(false);
		}
	}

}
