/*
 * Wraps a search box with a clear icon and a search text button. Both constructors inflate the
 * layout given by getInflateViewId, so a subclass overriding it can supply another layout with the
 * same child ids. Typing shows the clear icon and the search button, emptying the box hides both,
 * and every change goes on to the SearchListener. A tap on the search text calls submitSearch,
 * which reports the text only when a listener is set and the text is not empty.
 */
package com.evsaza.bestface.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsaza.bestface.R;

public class CustomSearchView extends RelativeLayout implements TextWatcher,
		View.OnClickListener {
	private ImageView clearImage;
	private View rootLayout;
	private EditText searchEdit;
	private TextView searchTextView;

	// 搜索回调
	public static interface SearchListener {
		public void onSearch(String content);

		public void afterTextChanged(Editable s);
	}

	// 搜索监听器
	private SearchListener searchListener;

	// 设置搜索监听器
	public void setOnSearchEventListener(SearchListener searchListener) {
		this.searchListener = searchListener;
	}

	public CustomSearchView(Context context) {
		super(context);
		rootLayout = LayoutInflater.from(context).inflate(getInflateViewId(),
				this);
		initViews();
	}

	public CustomSearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		rootLayout = LayoutInflater.from(context).inflate(getInflateViewId(),
				this);
		initViews();
	}

	private void initViews() {
		clearImage = (ImageView) rootLayout.findViewById(R.id.clearImg);
		searchEdit = (EditText) rootLayout.findViewById(R.id.searchEdit);
		searchTextView = (TextView) rootLayout.findViewById(R.id.searchText);

		clearImage.setOnClickListener(this);
		searchTextView.setOnClickListener(this);
		searchEdit.addTextChangedListener(this);

		// INVISIBLE keeps the clear icon's space in the layout; GONE drops the search button's
		// space entirely.
		clearImage.setVisibility(View.INVISIBLE);
		searchTextView.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == clearImage.getId()) {
			// Emptying the box runs afterTextChanged, which hides both controls and notifies the
			// listener.
			searchEdit.setText("");
		} else if (id == searchTextView.getId()) {
			submitSearch();
		}
	}

	public void submitSearch() {
		// The text is not trimmed, so whitespace-only input is still submitted.
		if (searchListener != null
				&& !TextUtils.isEmpty(searchEdit.getText().toString())) {
			searchListener.onSearch(searchEdit.getText().toString());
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
		if (!TextUtils.isEmpty(s.toString())) {
			clearImage.setVisibility(View.VISIBLE);
			searchTextView.setVisibility(View.VISIBLE);
		} else {
			clearImage.setVisibility(View.INVISIBLE);
			searchTextView.setVisibility(View.GONE);
		}
		if (searchListener != null) {
			searchListener.afterTextChanged(s);
		}
	}

	public void setSearchEditHint(String hint) {
		if (searchEdit != null) {
			searchEdit.setHint(hint);
		}
	}
	
	public void setSearchText(String text){
		// Like typing, this runs afterTextChanged, updating the controls and the listener.
		searchEdit.setText(text);
	}

	/**
	 * 获取搜索内容
	 */
	public String getSearchContentStr() {
		return searchEdit.getText().toString();
	}

	/**
	 * 获取搜索的EditTextView
	 */
	public EditText getSearchEditView() {
		return searchEdit;
	}

	/**
	 * Called from the constructors before a subclass's fields are initialized, so an override
	 * should return a constant.
	 */
	protected int getInflateViewId() {
		return R.layout.view_search;
	}

	public void setKeyListener(KeyListener keyListener) {
		searchEdit.setKeyListener(keyListener);
	}

}
