/*
 * Draws a fixed-size red-packet bubble: a horizontal LinearLayout with a background drawable,
 * vertically centred children inflated from view_hongbao, and a message text that falls back to a
 * default greeting when empty.
 */
package com.evsaza.bestface.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsaza.bestface.R;

public class HongBaoView extends LinearLayout {
	
	private View view;
	private TextView messageView;
	
	/**
	 * Every constructor inflates view_hongbao and assigns messageView.
	 */
	public HongBaoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		int width = getResources().getDimensionPixelSize(R.dimen.common_sw320dp_of_215);
		int height = getResources().getDimensionPixelSize(R.dimen.common_sw320dp_of_90);
		// These fixed dimensions stand only when the view is created in code. When it is inflated
		// from XML, the inflater sets the XML layout params after construction and replaces them.
		this.setLayoutParams(new ViewGroup.LayoutParams(width, height));
		this.setOrientation(HORIZONTAL);
		this.setBackgroundResource(R.drawable.bg_view_hongbao);
		this.setGravity(Gravity.CENTER_VERTICAL);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.view_hongbao, this);
		
		initView();
	}

	public HongBaoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public HongBaoView(Context context) {
		this(context, null);
	}

	private void initView() {
		messageView = (TextView) view.findViewById(R.id.textMessage);
	}
	
	/**
	 * Takes a resource id, so it overloads rather than overrides View.setBackground(Drawable).
	 */
	public void setBackground(int resId) {
		this.setBackgroundResource(resId);
	}
	
	public void setMessage(String message) {
		// A null or empty message shows the built-in greeting instead.
		if (TextUtils.isEmpty(message))
			message = "恭喜发财，大吉大利！";
		messageView.setText(message);
	}

}
