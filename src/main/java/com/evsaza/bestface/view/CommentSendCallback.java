/*
 * Handles the response to a request started by CommentDialog.sendComment(). Both outcomes set
 * dialog.sending back to true so another send can start. When isSuccess is true, a local
 * CircleComment is built and handed to the dialog's listener; when it is false, the response data
 * goes to showSensitiveWarning().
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

class CommentSendCallback extends ApiCallback {
	final CommentDialog dialog;
	final String content;
	final CircleFeed message;
	final long receiverId;
	final String replyName;
	final boolean anonymous;

	CommentSendCallback(CommentDialog dialog, Context context, String content,
						CircleFeed message, long receiverId, String replyName,
						boolean anonymous) {
		super(context);
		this.dialog = dialog;
		this.content = content;
		this.message = message;
		this.receiverId = receiverId;
		this.replyName = replyName;
		this.anonymous = anonymous;
	}

	@Override
	public void onSuccess(JSONObject jsonObject) {
		super.onSuccess(jsonObject);
		dialog.sending = true;
		JSONObject data = jsonObject.optJSONObject("data");
		long commentId = data.optLong("id");
		// A missing isSuccess counts as rejected and takes the sensitive-word path.
		boolean isPass = data.optBoolean("isSuccess", false);
		if (isPass) {
			// A source type of 1 in the current user's info is passed to CircleComment.create as
			// isFriend.
			boolean isFriend = LPApplicationLike.getInstance().getUserInfo().getSourceType() == 1;

			CircleComment reply = CircleComment.create(commentId, content,
					message.getId(), receiverId, replyName, anonymous,
					isFriend);
			if (dialog.listener != null) {
				dialog.listener.onCommentSent(reply);
				dialog.listener.onSendStateChanged(false);
				// The input is cleared only when a listener is set, so without one the sent text
				// stays in the box.
				dialog.input.setText("");
			}
		} else {
			dialog.showSensitiveWarning(data, content);
		}
	}

	@Override
	public void onFailure(RequestError error) {
		super.onFailure(error);
		dialog.sending = true;
		Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
		if (dialog.listener != null) {
			dialog.listener.onSendStateChanged(false);
		}
	}
}
