/*
 * Base fragment that builds its view from the subclass's layout id. Once that view exists, it
 * calls initViews with it and then loadData, so loading can rely on the views already being set
 * up.
 */
package com.evsaza.bestface.recommendgoods.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evsaza.bestface.fragment.BaseLoadingFragment;

public abstract class BaseViewFragment extends BaseLoadingFragment {

	public abstract int getLayoutId();

	public abstract void initViews(@Nullable View view);

	public abstract void loadData();

	/**
	 * Relies on getView(), which yields the view returned by onCreateView.
	 */
	public View findView(int resId) {
		return getView().findViewById(resId);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(getLayoutId(), null);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews(view);
		loadData();
	}
}
