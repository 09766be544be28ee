package com.evsaza.bestface.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.model.Comment;
import com.evsaza.bestface.model.Feed;
import com.evsaza.bestface.model.UserProfile2;
import com.evsaza.net.HttpClient;
import com.evsaza.net.RequestError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Comment input of the business circle (生意圈): an edit box and a send button placed in the
 * screen's comment layout. show opens it for a feed, or as a reply to one comment of it; sending
 * posts to /ass/community/new/comment/add.json, as the community's comment inputs do, and adds the
 * sent comment to the feed.
 */
public class CommentInputPanel implements View.OnClickListener {

	/** Told when a comment of a feed was added. */
	public interface CommentActionListener {
		/** The feed's comment list changed. */
		default void onCommentChanged(Feed feed) {
		}

		/** The comment was sent (isSuccess) or failed (comment is null then). */
		default void onCommentAdded(Comment comment, boolean isSuccess) {
		}

		/** The user's praise of the feed was given (isSuccess) or taken back. */
		default void onPraiseChanged(Feed.PhotoItem photoItem, boolean isSuccess) {
		}
	}

	/** Told when a send failed, so the list can be redrawn. */
	public interface OnTaskCancelListener {
		void onTaskCancelled();
	}

	private final Activity activity;
	private final CommentActionListener listener;
	private final View layout;
	/** True keeps the input shown; false hides it until show and after each send. */
	private final boolean alwaysShown;
	private final EditText input;
	private final Button sendButton;
	private OnTaskCancelListener taskCancelListener;
	private Feed feed;
	private Comment replyTo;
	private boolean sending;

	public CommentInputPanel(Activity activity, CommentActionListener listener, View layout) {
		this(activity, listener, layout, false, null);
	}

	public CommentInputPanel(Activity activity, CommentActionListener listener, View layout,
			boolean alwaysShown, Feed feed) {
		this.activity = activity;
		this.listener = listener;
		this.layout = layout;
		this.alwaysShown = alwaysShown;
		this.feed = feed;
		input = new EditText(activity);
		input.setHint("评论");
		sendButton = new Button(activity);
		sendButton.setText("发送");
		sendButton.setOnClickListener(this);
		if (layout instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) layout;
			group.removeAllViews();
			if (group instanceof LinearLayout) {
				((LinearLayout) group).setOrientation(LinearLayout.HORIZONTAL);
				group.addView(input, new LinearLayout.LayoutParams(0,
						ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			} else {
				group.addView(input);
			}
			group.addView(sendButton);
		}
		if (layout != null) {
			layout.setVisibility(alwaysShown ? View.VISIBLE : View.GONE);
		}
	}

	public void setOnTaskCancelListener(OnTaskCancelListener listener) {
		this.taskCancelListener = listener;
	}

	/** The feed that the next show comments on. */
	public void setCurrentObject(Feed feed) {
		this.feed = feed;
	}

	/** Opens the input for the current feed. */
	public void show(View anchor) {
		show(feed, null, null);
	}

	public void show(View anchor, Feed feed) {
		show(feed, null, null);
	}

	/** Opens the input as a reply to the comment (null comments on the feed itself). */
	public void show(Feed feed, Comment replyTo, int[] location) {
		this.feed = feed;
		this.replyTo = replyTo;
		input.setHint(replyTo == null ? "评论" : "回复" + replyTo.getNickName() + "：");
		if (layout != null) {
			layout.setVisibility(View.VISIBLE);
		}
		input.requestFocus();
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	/** Closes the input and the keyboard. */
	public void dismiss() {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
		}
		if (layout != null && !alwaysShown) {
			layout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		final String content = input.getText().toString().trim();
		if (TextUtils.isEmpty(content) || feed == null || sending) {
			return;
		}
		JSONObject params = new JSONObject();
		try {
			params.put("circleMsgId", feed.getId());
			if (replyTo != null) {
				params.put("receiveId", replyTo.getUserId());
			}
			params.put("content", content);
		} catch (JSONException e) {
			return;
		}
		sending = true;
		sendButton.setEnabled(false);
		final Feed target = feed;
		final Comment reply = replyTo;
		HttpClient.request(ServerConfig.toApiUrl("/ass/community/new/comment/add.json"), params,
				new ApiCallback(activity) {
					@Override
					public void onSuccess(JSONObject result) {
						sending = false;
						sendButton.setEnabled(true);
						JSONObject data = result == null ? null : result.optJSONObject("data");
						if (data == null || !data.optBoolean("isSuccess")) {
							Toast.makeText(activity, "你发布的内容包含敏感词", Toast.LENGTH_SHORT).show();
							if (listener != null) {
								listener.onCommentAdded(null, false);
							}
							return;
						}
						Comment comment = Comment.fromJson(sentComment(data.optString("id"), content, reply));
						target.addComment(comment);
						input.setText("");
						dismiss();
						if (listener != null) {
							listener.onCommentChanged(target);
							listener.onCommentAdded(comment, true);
						}
					}

					@Override
					public void onFailure(RequestError error) {
						sending = false;
						sendButton.setEnabled(true);
						Toast.makeText(activity, error.getMessage(), Toast.LENGTH_SHORT).show();
						if (listener != null) {
							listener.onCommentAdded(null, false);
						}
						if (taskCancelListener != null) {
							taskCancelListener.onTaskCancelled();
						}
					}
				}, true, false, false);
	}

	/** The sent comment as the list shows it: the server answers only its id. */
	private static JSONObject sentComment(String id, String content, Comment replyTo) {
		UserProfile2 me = LPApplicationLike.getInstance().getUserInfo();
		JSONObject json = new JSONObject();
		try {
			json.put("id", id).put("content", content).put("userId", me.getUserId())
					.put("userName", me.getUserName()).put("nickName", me.getNickname())
					.put("headImgUrl", me.getHeadImage());
			if (replyTo != null) {
				json.put("replyUserId", replyTo.getUserId()).put("replyUserName", replyTo.getUserName())
						.put("replyNickName", replyTo.getNickName())
						.put("replyHeadImgUrl", replyTo.getHeadImgUrl());
			}
		} catch (JSONException e) {
			// Only a non-finite number fails here.
		}
		return json;
	}
}
