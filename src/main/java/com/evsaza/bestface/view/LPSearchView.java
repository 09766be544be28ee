/*
 * Composite search bar that inflates view_lp_search and reports events to a single
 * OnSearchEventListener. Styled attributes supply the hint, the real-time flag, an option icon,
 * the edit-box background and whether the search button shows from the start. In real-time mode
 * every text change calls onSearch and the button stays hidden. Otherwise a search fires from the
 * button or the keyboard search action, and only for non-empty text. afterTextChanged keeps
 * contentText current and swaps the clean and option icons. It also shows or hides the button when
 * neither real-time nor initially shown.
 */
package com.evsaza.bestface.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsaza.bestface.R;

public class LPSearchView extends LinearLayout implements TextWatcher, View.OnClickListener, TextView.OnEditorActionListener{
	
	public enum OptionType {
		OPTION_SCAN_QRCODE
	}
	
	private View view;
	private EditText searchEditText;
	private View searchButton;
	private View searchLayout;
	private ImageView optionView;
	/**是否是实时搜索*/
	boolean isRealTime;
	/**
	 * Stays null until the first text change or setContentText call.
	 */
	private String contentText;
	private OnSearchEventListener searchListener;
	OptionType optionType;
	/**初始化时搜索框是否有内容*/
	private boolean initHasSearchText;
	private ImageView cleanView;
	boolean hasOptionIcon;
	
	public LPSearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.view_lp_search, this);
		initViews(context, attrs);
	}
	
	private void initViews(Context context, AttributeSet attrs) {
		searchLayout = view.findViewById(R.id.searchLayout);
		searchButton = view.findViewById(R.id.tvSearch);
		searchButton.setOnClickListener(this);
		searchEditText = (EditText) view.findViewById(R.id.edtSearchView);
		searchEditText.addTextChangedListener(this);
		searchEditText.setOnEditorActionListener(this);
		optionView = (ImageView) view.findViewById(R.id.imvOption);
		optionView.setOnClickListener(this);
		cleanView = (ImageView) view.findViewById(R.id.imvClean);
		cleanView.setOnClickListener(this);
		
		// The attributes are read by index, so 0 option icon, 1 hint, 2 real-time, 3 edit
		// background and 4 initial-button flag must match the sarchView styleable order.
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.sarchView);
		String hint = ta.getString(1);
		setEditHintText(hint);
		boolean isRealTime = ta.getBoolean(2, false);
		setIsRealTime(isRealTime);
		int opRsId = ta.getResourceId(0, -1);
		int edtBgId = ta.getResourceId(3, -1);
		// The field is set directly, so it keeps the attribute value even when the setter below
		// returns early in real-time mode.
		initHasSearchText = ta.getBoolean(4, true);
		ta.recycle();
		// Must follow setIsRealTime. In real-time mode this call returns early, leaving the button
		// hidden as setIsRealTime set it.
		setInitHasSearchText(initHasSearchText);
		setEdtBackground(edtBgId);
		// A -1 default means no icon attribute was given. The option view's visibility is then
		// left as the layout defines it.
		hasOptionIcon = opRsId != -1;
		if (hasOptionIcon) {
			optionView.setVisibility(View.VISIBLE);
			optionView.setImageResource(opRsId);
		}
	}
	
	public void setInitHasSearchText(boolean initHasSearchText){
		// Real-time mode always keeps the button hidden, so this flag is ignored there.
		if (isRealTime)
			return;
		this.initHasSearchText = initHasSearchText;
		searchButton.setVisibility(initHasSearchText ? View.VISIBLE : View.GONE);
	}
	
	public void setOptionType(OptionType optionType) {
		// Setting hasOptionIcon lets afterTextChanged bring the icon back whenever the text is
		// cleared.
		hasOptionIcon = true;
		this.optionType = optionType;
		if (optionType == OptionType.OPTION_SCAN_QRCODE) {
			//二维码
			optionView.setImageResource(R.drawable.icon_title_search_qrcode);
		}
		optionView.setVisibility(View.VISIBLE);
	}
	
	public void setOnSearchEventListener(OnSearchEventListener searchListener) {
		this.searchListener = searchListener;
	}
	
	public void setEdtBackground(int edtBgId) {
		if (edtBgId != -1) {
			searchLayout.setBackgroundResource(edtBgId);
		}
	}
	
	public void setEditHintText(String hint) {
		if (!TextUtils.isEmpty(hint)) {
			searchEditText.setHint(hint);
		}
	}
	
	public void setIsRealTime(boolean isRealTime) {
		this.isRealTime = isRealTime;
		searchButton.setVisibility(isRealTime ? View.GONE : View.VISIBLE);
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void afterTextChanged(Editable editable) {
		contentText = searchEditText.getText().toString();
		if (TextUtils.isEmpty(contentText)) {
			cleanView.setVisibility(View.GONE);
			// The option icon and the clean icon are never shown together: an empty box shows the
			// option icon if one exists, and typed text shows the clean icon.
			optionView.setVisibility(hasOptionIcon ? View.VISIBLE : View.GONE);
			if (!isRealTime && !initHasSearchText) {
				searchButton.setVisibility(View.GONE);
			}
		} else {
			cleanView.setVisibility(View.VISIBLE);
			optionView.setVisibility(View.GONE);
			if (!isRealTime && !initHasSearchText) {
				searchButton.setVisibility(View.VISIBLE);
			}
		}
			
		// This runs for programmatic changes too, since setText fires watchers. In real-time mode,
		// clearContent therefore calls onSearch with an empty string.
		if (searchListener != null) {
			searchListener.onEditTextChanged(editable);
			if (isRealTime) {
				searchListener.onSearch(editable.toString());
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Views are told apart by id, so the three clickable views need distinct ids in the
		// layout.
		if (v.getId() == searchButton.getId()) {
			if (searchListener != null && !TextUtils.isEmpty(contentText)) {
				searchListener.onSearch(contentText);
			}
		} else if (v.getId() == optionView.getId()) {
			if (searchListener != null) {
				searchListener.onOptionClick();
			}
		} else if (v.getId() == cleanView.getId()) {
			clearContent();
		}
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handled = false;
		switch (actionId) {
		case EditorInfo.IME_ACTION_SEARCH:
			handled = true;
			// The search action is reported as handled but does nothing in real-time mode, since
			// typing has already searched. Other actions return false and fall through to default
			// handling.
			if (isRealTime) {
				return handled;
			}
			if (searchListener != null && !TextUtils.isEmpty(contentText)) {
				searchListener.onSearch(contentText);
			}
			break;
		}
		return handled;
	}

	public void clearContent() { 
		setContentText("");
	}
	
	public void setContentText(String text) {
		// Null is ignored, while an empty string clears the box. The cursor is then moved to the
		// end of the new text.
		if (text == null)
			return;
		contentText = text;
		searchEditText.setText(text);
		searchEditText.setSelection(text.length());
	}
	
	public void performSearch() {
		if (searchListener != null) {
			// Unlike the button, this calls onSearch without an emptiness or mode check, and it
			// can pass null if no text was ever entered or set.
			searchListener.onSearch(contentText);
		}
	}
	
	public EditText getEdtSearchView() {
		return searchEditText;
	}
	
	public String getContentText() {
		// Reads the edit box directly rather than the cached contentText.
		return searchEditText.getText().toString();
	}
	
	public interface OnSearchEventListener {
		/**
		 * 搜索触发
		 */
		public void onSearch(String content);
		
		/**
		 * 编辑框内容发生改变
		 */
		public void onEditTextChanged(Editable textContent);
		
		public void onOptionClick();
	}
}
