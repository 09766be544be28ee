package com.evsaza.bestface.view.ptr;

import android.content.Context;
import android.content.res.TypedArray;

import com.d.a.a.a.b;
import com.d.a.a.c;
import com.evsaza.bestface.R;

public class PtrHeaderLayout extends b{

	public PtrHeaderLayout(Context context, c.b mode, c.g scrollDirection, TypedArray attrs) {
		super(context, mode, scrollDirection, attrs);
		getHeaderText().setEms(1);
		getHeaderText().setTextColor(context.getResources().getColor(R.color.text_light_gray));
	}
	/**
	 * @see com.d.a.a.a.b#getDefaultDrawableResId()
	 */
	@Override
	protected int getDefaultDrawableResId() {
		return android.R.color.transparent;
	}
}
