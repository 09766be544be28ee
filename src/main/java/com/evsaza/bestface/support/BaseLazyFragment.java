/*
 * Base fragment that inflates the layout from getLayoutId and calls initViews and then initData
 * once the view exists. It calls onLazyLoad at most once per instance: right after view creation
 * when needsLazyLoad() is true, otherwise on the first setUserVisibleHint call after the view is
 * created. The viewCreated and lazyLoaded flags are shared by both paths, so whichever path comes
 * first does the load.
 */
package com.evsaza.bestface.support;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evsaza.bestface.fragment.BaseLoadingFragment;

public abstract class BaseLazyFragment extends BaseLoadingFragment {

	boolean viewCreated = false;
	boolean lazyLoaded = false;

	// ****************************************************************************************************************
	// onCreate() -> onCreateView() -> onViewCreated()
	// ****************************************************************************************************************
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// viewCreated is set before initViews and initData, so a setUserVisibleHint call made from
		// inside them can already trigger the lazy load.
		viewCreated = true;
		initViews(view);
		initData();
		viewCreated = true;
		if (needsLazyLoad() && !lazyLoaded) {
			onLazyLoad();
            lazyLoaded = true;
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view;
		// Inflates without a parent, so the XML layout parameters of the root are not resolved
		// against the container.
		view = inflater.inflate(getLayoutId(), null);
		return view;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Runs before super and ignores isVisibleToUser, so a hint of false also triggers the
		// first load. A call made before onViewCreated does nothing and leaves the load to
		// needsLazyLoad or a later hint.
		if (viewCreated && !lazyLoaded) {
			onLazyLoad();
            lazyLoaded = true;
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * 是否在视图创建后立即执行 {@link #onLazyLoad()}
	 * 
	 * @return 默认 false
	 */
	public boolean needsLazyLoad() {
		return false;
	}

    /**
     * 延迟执行的 load data 操作，只执行一次
     */
	protected void onLazyLoad() {

	};

	public abstract void initViews(View view);

	public abstract void initData();

	public abstract int getLayoutId();

}
