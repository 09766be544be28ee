/*
 * Turns BaseKeyboardView into an emoji panel with an extra content area; its EmojiEditText is
 * supplied from outside through setEmojiEditText, which registers it with the base class and
 * listens for its clicks and text changes. The initViews override inflates the layout, registers
 * the emoji panel and binds the emoji icon as its toggle, while getContainer and getFrame hand the
 * inflated views to the base. Emoji picks and deletes act on the supplied edit text. Text changes
 * and send-button clicks go to the SoftInputListener. emojiEditText stays null until
 * setEmojiEditText runs, so that call must come before any emoji event.
 */
package com.evsaza.bestface.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evsaza.bestface.R;
import com.evsaza.bestface.keyboard.BaseKeyboardView;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.view.emoji.EmojiEditText;
import com.evsaza.bestface.view.emoji.OnEmojiEventListener;
import com.evsaza.bestface.view.emoji.SelectEmojiView;

public class CustomContainerSoftInputView extends BaseKeyboardView 
		implements TextWatcher , BaseKeyboardView.VisibilityListener , OnEmojiEventListener{
	
	private EmojiEditText emojiEditText;
	
	private SoftInputListener softInputListener;
	private ImageView emojiImage;
	private SelectEmojiView emojiView;
	public interface SoftInputListener{
		public void onSendClick();
		public void onTextChange(CharSequence s, int start, int size, int count);
	}
	
	private View containerView, frameView;
	private FrameLayout contentContainer;

	public CustomContainerSoftInputView(Context context) {
		super(context);
	}

	public CustomContainerSoftInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public CustomContainerSoftInputView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void initViews() {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.keyboard_without_input, this, true);
		containerView = view.findViewById(R.id.container);
		frameView = view.findViewById(R.id.frame);
		// The later lookups use this view's findViewById; since the layout is attached to this
		// view, they find the same children.
		emojiView = (SelectEmojiView) findViewById(R.id.selectEmojiView);
		emojiImage = (ImageView)findViewById(R.id.imgEmoji);
		emojiImage.setOnClickListener(this);
		emojiView.setOnEmojiEventListener(this);
		contentContainer = (FrameLayout)findViewById(R.id.contentContainer);
		
		// emotion
		addPanel(emojiView);
		// The emoji icon becomes the switch for the emoji panel registered just above.
		bindPanelToggle(emojiImage, 16, emojiView);
		setOnViewShowOrHidderListener(this);
	}
	
	
	public void hideEmojiIconOnShow() {
		emojiImage.setVisibility(View.GONE);
	}
	
	public void hideEmojiIcon() {
		emojiImage.setVisibility(View.GONE);
	}
	
	/**
	 * Left empty: this view does not react to keyboard height changes.
	 */
	@Override
	protected void notifyKeyboardChanged(int height) {
	}

	@Override
	protected View getContainer() {
		return containerView;
	}

	@Override
	protected View getFrame() {
		return frameView;
	}

	@Override
	public EditText getEditText() {
		return emojiEditText;
	}

	@Override
	protected void resetToTextMode() {
	}

	@Override
	protected View getBtnKeyBoard() {
		return null;
	}

	/**
	 * The base class handles the click first; only a view with the formclient_btsend id then
	 * reaches the listener.
	 */
	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.formclient_btsend:
			if(softInputListener != null) 
				softInputListener.onSendClick();
			break;
		default:
			break;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if(softInputListener != null)
			softInputListener.onTextChange(s, start, before, count);
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		s.toString();
	}
	
	public EmojiEditText getEmojiEditText() {
		return emojiEditText;
	}
	
	public void setOnSoftInputEventListener(SoftInputListener softInputListener) {
		this.softInputListener = softInputListener;
	}

	@Override
	public void onEmojiSelected(int emojiType, String symbol) {
		emojiEditText.insertText(symbol);
	}

	@Override
	public void onDeleteClicked() {
		AppUtils.deleteOneChar(emojiEditText);
	}

	/**
	 * Either branch ends with the emoji icon gone.
	 */
	@Override
	public void onVisibilityChanged(boolean visible) {
		if(visible){
			hideEmojiIconOnShow();
		}else{
			hideEmojiIcon();
		}
	}
	
	@Override
	protected void updateEmojiIcon(boolean showEmoji) {
		// true picks the text selector, false the emoji selector.
		emojiImage.setImageResource(showEmoji ? R.drawable.selector_chat_text
				: R.drawable.selector_chat_emoji);
	}
	
	public void addContentView(View v) {
		// null is ignored; other views are stacked in the contentContainer frame.
		if(v != null) {
			contentContainer.addView(v);
		}
	}
	
	/**
	 * set emoji edittext view
	 */
	public void setEmojiEditText(EmojiEditText emojiEditText) {
		// Clicks and text changes from the supplied box come back to this view, and setEditText
		// hands it to the base class.
		this.emojiEditText = emojiEditText;
		this.emojiEditText.setOnClickListener(this);
		this.emojiEditText.addTextChangedListener(this);
		setEditText(emojiEditText);
	}
	
	public ImageView getImgEmoji() {
		return emojiImage;
	}

}
