/*
 * Implements a comment input bar with an emoji panel for a circle feed. Tapping send posts the
 * trimmed text as JSON through HttpClient, cancelling any request still held, and hands the
 * response to a CommentSendCallback2; highlightKeywords colors the flagged words returned in a
 * JSON reply and notifies the CommentListener. A global layout listener on the decor view drives
 * updateKeyboardState, which compares the visible frame bottom with the root height to tell
 * whether the soft keyboard is up and sizes the emoji container to the keyboard's height. Several
 * fields are package-private, so other classes in this package can read and change them.
 */
package com.evsaza.bestface.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.evsaza.bestface.R;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.model.CircleComment;
import com.evsaza.bestface.model.CircleFeed;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.view.emoji.EmojiEditText;
import com.evsaza.bestface.view.emoji.OnEmojiEventListener;
import com.evsaza.bestface.view.emoji.SelectEmojiView;
import com.evsaza.net.HttpClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentSoftInputView extends LinearLayout implements
		TextWatcher, View.OnClickListener, OnEmojiEventListener {

	/**
	 * inflate with a non-null parent returns that parent, so this holds this view itself; its
	 * lookups search the inflated children.
	 */
	private View inputLayout;
	EmojiEditText editText;

	private Button sendButton;

	// emoji
	private View emojiIcon;
	private SelectEmojiView emojiView;
	private View emojiToggle;

	// animation
	private Animation fadeInAnim, fadeOutAnim;

	boolean keyboardShown;
	/**
	 * Starts at 400 px until a keyboard is measured; after that the container is resized only when
	 * the measured height differs.
	 */
	private int keyboardHeight = 400;
	private View rootView;

	/**
	 * Zero means no frame has been measured yet, so the first layout pass only records a baseline.
	 */
	int visibleBottom;
	View containerView;

	public static interface CommentListener {
		public void onKeywordsFound(boolean found);

		public void onCommentSubmit(CircleFeed feed, CircleComment comment);
	};

	private CircleFeed circleMsg;
	/**
	 * When non-null, send addresses the comment to this comment's sender instead of the feed's
	 * author.
	 */
	private CircleComment replyTarget;
	/**
	 * Only when true is receiveId put into the request body.
	 */
	private boolean replyEnabled;

	/**
	 * Cleared before each send, so further taps do nothing until something sets it back to true.
	 */
	boolean canSend = true;
	/**
	 * The last request started, kept so the next send can cancel it first.
	 */
	private com.android.volley.Request<?> pendingRequest;

	CommentListener listener;
	
	public void setListener(CommentListener listener) {
		this.listener = listener;
	}

	public CommentSoftInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inputLayout = inflater.inflate(R.layout.layout_comment_input, this);

		initViews();
	}

	private void initViews() {
		fadeInAnim = AnimationUtils.loadAnimation(getContext(),
				R.anim.scale_fade_in);
		fadeOutAnim = AnimationUtils.loadAnimation(getContext(),
				R.anim.scale_fade_out);

		editText = (EmojiEditText) inputLayout
				.findViewById(R.id.edt_emoji_edit);
		emojiIcon = inputLayout.findViewById(R.id.img_emoji);
		sendButton = (Button) inputLayout.findViewById(R.id.btn_send);
		emojiView = (SelectEmojiView) inputLayout.findViewById(R.id.selectEmojiView);
		containerView = inputLayout.findViewById(R.id.view_container);

		editText.addTextChangedListener(this);
		emojiIcon.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		emojiView.setOnEmojiEventListener(this);
	}

	/**
	 * Builds the body {circleMsgId, receiveId when enabled, content}. A JSONException is only
	 * printed, so the request still goes out with whatever fields were put. receiverName is not
	 * sent; it only reaches the callback.
	 */
	private void sendComment(final String comment, CircleFeed feed,
			final long receiverId, final String receiverName, boolean enabled) {
		// Cancelling the old request first means this view keeps at most one comment request in
		// flight.
		if (pendingRequest != null && !pendingRequest.isCanceled()) {
			pendingRequest.cancel();
		}

		String url = ServerConfig.toApiUrl("/ass/community/new/comment/add.json");
		JSONObject json = new JSONObject();
		try {
			json.put("circleMsgId", feed.getId());
			if (enabled) {
				json.put("receiveId", receiverId);
			}
			json.put("content", comment);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		pendingRequest = HttpClient.request(url,
				json,
				new CommentSendCallback2(this, getContext(),
						comment, feed, receiverId, receiverName, enabled),
				true,
				false,
				true);
	}

	/**
	 * Does nothing when "keywords" is missing or empty. Otherwise each keyword is matched against
	 * the comment with both sides upper-cased, every match gets the main color, and the cursor
	 * goes to the earliest match end. Example: comment "ok bad xbad", keyword "bad" matches at 3
	 * (end 6) and 8 (end 11); cursor starts at 11 and drops to 6.
	 */
	void highlightKeywords(JSONObject json, String comment) {
		JSONArray keywords = json.optJSONArray("keywords");
		SpannableStringBuilder content = new SpannableStringBuilder(comment);
		int cursor = comment.length();
		if (keywords != null && keywords.length() > 0) {
			Toast.makeText(getContext(), "你发布的内容包含敏感词",
					Toast.LENGTH_SHORT).show();
			String upper = comment.toUpperCase();
			for (int k = 0; k < keywords.length(); k++) {
				String keyword = keywords.optString(k).toUpperCase();
				int start = 0;
				// The length check stops an empty keyword, which would match at the same index
				// every time, from looping forever.
				while (keyword.length() > 0 && start < upper.length()) {
					int p = upper.indexOf(keyword, start);
					if (p < 0) {
						// No further match: pushing start to the end ends the loop for this
						// keyword.
						start = upper.length();
					} else {
						// The search resumes after the match, so matches never overlap: "aa" in
						// "aaaa" colors 0–2 and 2–4.
						start = p + keyword.length();
						if (cursor > start) {
							cursor = start;
						}
						content.setSpan(
								new ForegroundColorSpan(getContext()
										.getResources().getColor(
												R.color.unit_color_main)), p, p
										+ keyword.length(),
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
			}
			// Replaces the box's text with the spanned copy, which also runs afterTextChanged.
			editText.setText(content);
			editText.setSelection(cursor);
			if (listener != null) {
				listener.onKeywordsFound(true);
			}
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		Context context = getContext();
		// An Activity's decor view covers the whole window, so its visible frame shows the
		// keyboard; for any other context this view is the fallback.
		if (context instanceof Activity) {
			rootView = ((Activity) context).getWindow().getDecorView();
		} else {
			rootView = this;
		}

		rootView.getViewTreeObserver().addOnGlobalLayoutListener(
				new CommentLayoutListener2(this));
	}

	/**
	 * 
	 * @return false when the bottom of the visible frame has not changed
	 */
	final boolean updateKeyboardState() {
		Rect rect = new Rect();
		rootView.getWindowVisibleDisplayFrame(rect);
		// top plus height equals the frame's bottom edge.
		int middle = rect.top + rect.height();
		if (visibleBottom == 0) {
			visibleBottom = middle;
		} else {
			if (visibleBottom == middle) {
				return false;
			}
			visibleBottom = middle;
			// A visible bottom above the root's bottom means the keyboard covers the gap.
			if (visibleBottom < rootView.getHeight()) {
				int keyboard = rootView.getHeight() - visibleBottom;
				if (keyboardHeight != keyboard) {
					keyboardHeight = keyboard;
					// set layout height
					containerView.getLayoutParams().height = keyboard;
					containerView.requestLayout();
				}
				keyboardShown = true;
				panelState = PANEL_SHOW;
			} else {
				keyboardShown = false;
				if (panelState == PANEL_SHOW) {
					panelState = PANEL_HIDE;
				}
			}
		}
		return true;
	}

	/**
	 * panelState starts as 0, so the panel begins hidden.
	 */
	private static final int PANEL_HIDE = 0;
	private static final int PANEL_SHOW = 1;
	int panelState;

	@Override
	public void onClick(View v) {
		if (v == emojiToggle) {
			if (panelState == PANEL_SHOW) {
				panelState = PANEL_HIDE;
				AppUtils.hideSoftInput((Activity) getContext());
			} else {
				if (panelState == PANEL_HIDE) {
					panelState = PANEL_SHOW;
					AppUtils.showSoftInput(getContext(), editText);
					containerView.setVisibility(GONE);
				} else {
					panelState = PANEL_SHOW;
					containerView.setVisibility(GONE);
					AppUtils.showSoftInput(getContext(), editText);
				}
			}
		} else if (v == emojiIcon) {
			// Opens the container, sized by updateKeyboardState to the last keyboard height, in
			// place of the keyboard.
			panelState = PANEL_SHOW;
			containerView.setVisibility(VISIBLE);
			return;
		} else if (v == sendButton) {
			// Whitespace-only text trims to empty and is ignored here, though afterTextChanged
			// still shows the button for it.
			String comment = editText.getText().toString().trim();
			if (TextUtils.isEmpty(comment)) {
				return;
			}
			// The receiver defaults to the feed's author and is replaced by the reply target's
			// sender when one is set.
			long id = circleMsg.getUserId();
			String name = circleMsg.getUserName();
			if (replyTarget != null) {
				id = replyTarget.getSenderId();
				name = replyTarget.getSenderName();
			}
			if (canSend) {
				canSend = false;
				sendComment(comment, circleMsg, id, name, replyEnabled);
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Visibility is checked first so the fade runs only when the button actually appears or
		// disappears.
		if (TextUtils.isEmpty(s.toString())) {
			if (sendButton.getVisibility() == VISIBLE) {
				sendButton.setVisibility(GONE);
				sendButton.startAnimation(fadeOutAnim);
			}
		} else {
			if (sendButton.getVisibility() == GONE) {
				sendButton.setVisibility(VISIBLE);
				sendButton.startAnimation(fadeInAnim);
			}
		}
	}

	@Override
	public void onEmojiSelected(int emojiType, String symbol) {
		editText.insertText(symbol);
	}

	@Override
	public void onDeleteClicked() {
		AppUtils.deleteOneChar(editText);
	}
}
