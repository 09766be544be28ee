package com.evsaza.bestface.view.ptr;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.d.a.a.c;
import com.evsaza.bestface.R;
import com.evsaza.bestface.view.SwipeFadeViewPager;

public class PtrJazzyViewPager extends com.d.a.a.f {

	@Override
	protected View a(Context context, AttributeSet attrs) {
		return b(context, attrs);
	}

	public PtrJazzyViewPager(Context context) {
		super(context);
	}

	public PtrJazzyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 执行此函数的返回值和{@link #a(Context, AttributeSet)}的执行结果完全一致
	 * 
	 * @see #a(Context, AttributeSet)
	 */
	@Override
	protected ViewPager b(Context context, AttributeSet attrs) {
		SwipeFadeViewPager viewPager = new SwipeFadeViewPager(context, attrs);
		viewPager.setId(R.id.viewpager);
		return viewPager;
	}

	@Override
	protected com.d.a.a.a.b a(Context context, c.b mode, TypedArray attrs) {
		return new PtrHeaderLayout(context, mode, getPullToRefreshScrollDirection(), attrs);
	}

}
