/*
 * Builds a comment input bar from an inflated layout: an emoji-capable edit field, a send button
 * and an emoji picker panel registered with the base keyboard view. Text changes go out through
 * onTextChanged to the registered SoftInputEventListener and also enable or disable the send
 * button. Emoji picks and delete presses from the picker edit the field directly. The base class
 * drives panel switching and calls back into getContainer, getFrame, getEditText and
 * updateEmojiIcon, which return the views that initViews assigns, so they are null until it has
 * run.
 */
package com.evsaza.bestface.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evsaza.bestface.R;
import com.evsaza.bestface.keyboard.BaseKeyboardView;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.view.emoji.EmojiEditText;
import com.evsaza.bestface.view.emoji.OnEmojiEventListener;
import com.evsaza.bestface.view.emoji.SelectEmojiView;

public class CustomSoftInputView extends BaseKeyboardView implements TextWatcher, OnEmojiEventListener {
	
	private EmojiEditText editText;
	private ImageView emojiButton;
	private SelectEmojiView emojiView;
	private Button sendButton;
	private View container;
	private View frame;
	
	private View inputTextLayout;
	

	/**
	 * Optional; every callback checks it for null, so input and send events before
	 * setOnSoftInputEventListener are dropped.
	 */
	private SoftInputEventListener softInputListener;
	private FrameLayout contentContainer;
	
	@TargetApi(11)
	public CustomSoftInputView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CustomSoftInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomSoftInputView(Context context) {
		super(context);
	}
	
	
	

	@Override
	protected void initViews() {
		// Inflated with attachToRoot true, so the layout's views become children of this view and
		// the plain findViewById calls below can find them.
		View form = LayoutInflater.from(getContext()).inflate(R.layout.keyboard_comment, this, true);
		container = form.findViewById(R.id.container);
		frame = form.findViewById(R.id.frame);
		editText = (EmojiEditText) findViewById(R.id.edt_emoji_edit);
		editText.setOnClickListener(this);
		// The watcher is registered before sendButton is assigned, which is why afterTextChanged
		// checks sendButton for null.
		editText.addTextChangedListener(this);
		
		inputTextLayout = findViewById(R.id.inputTextLayout);
		emojiView = (SelectEmojiView) findViewById(R.id.selectEmojiView);
		emojiButton = (ImageView) findViewById(R.id.imgEmoji);
		emojiButton.setOnClickListener(this);
		// The emoji toggle starts hidden, but it is still registered with the base class below, so
		// making it visible is all that is needed to offer the picker.
		emojiButton.setVisibility(GONE);
		emojiView.setOnEmojiEventListener(this);
		
		sendButton = (Button) findViewById(R.id.formclient_btsend);
		sendButton.setOnClickListener(this);
		contentContainer = (FrameLayout) findViewById(R.id.contentContainer);
		addPanel(emojiView);
		bindPanelToggle(emojiButton, 16, emojiView);
	}
	
	

	@Override
	protected View getContainer() {
		return container;
	}

	@Override
	protected View getFrame() {
		return frame;
	}

	@Override
	public EditText getEditText() {
		return editText;
	}

	@Override
	protected View getBtnKeyBoard() {
		return null;
	}

	@Override
	protected void notifyKeyboardChanged(int animatorId) {
		
	}

	@Override
	protected void resetToTextMode() {
		
	}

	@Override
	protected void updateEmojiIcon(boolean isEmoji) {
		// When the emoji panel is showing, the button shows the text icon so the user can switch
		// back to typing; otherwise it shows the emoji icon.
		if (isEmoji){
			emojiButton.setImageResource(R.drawable.selector_chat_text);
		} else {
			emojiButton.setImageResource(R.drawable.selector_chat_emoji);
		}
	}

	@Override
	public void onClick(View v) {
		// The base class handles its own clicks first, such as the edit field; only the send
		// button is handled here.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.formclient_btsend:
			if(softInputListener != null) {
				softInputListener.onSendClicked();
			}
			break;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if(softInputListener != null) {
			softInputListener.onInputChanged(s, start, before, count);
		}
	}
	@Override
	public void afterTextChanged(Editable s) {
		String inputText = s.toString();
		if(sendButton != null) {
			// TextUtils.isEmpty checks only the length, so input made of only spaces still enables
			// the send button.
			if(!TextUtils.isEmpty(inputText)) {
				sendButton.setEnabled(true);
			} else {
				sendButton.setEnabled(false);
			}
		}
	}
	
	public EmojiEditText getEmojiEditText(){
		return editText;
	}
	
	public void setOnSoftInputEventListener(SoftInputEventListener listener) {
		this.softInputListener = listener;
	}
	
	
	
	public interface SoftInputEventListener {
		void onInputChanged(CharSequence s, int start, int before, int count);
		
		void onSendClicked();
	}

	@Override
	public void onEmojiSelected(int id, String emoji) {
		editText.insertText(emoji);
	}

	@Override
	public void onDeleteClicked() {
		AppUtils.deleteOneChar(editText);
	}
	
	public void addContentView(View contentView) {
		// A null view is ignored; contentContainer exists only after initViews.
		if(contentView != null)
			contentContainer.addView(contentView);
	}
	
	/**
	 * Takes a View visibility constant. The bar always takes the new value, but the panel
	 * container changes only if it is currently VISIBLE. For example, with the container GONE,
	 * passing VISIBLE leaves it GONE, so this method never opens a closed panel.
	 */
	public void setInputTextVisible(int visible) { 
		findViewById(R.id.bar_container).setVisibility(visible);
		if (container.getVisibility() == VISIBLE){
			container.setVisibility(visible);
		}
	}
}
