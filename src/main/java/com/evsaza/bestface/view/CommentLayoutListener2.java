/*
 * Runs on every global layout pass. It refreshes the view's keyboard state, then uses panelState
 * to decide whether to reopen the soft input or to show or hide containerView.
 */
package com.evsaza.bestface.view;

import android.view.View;
import android.view.ViewTreeObserver;

import com.evsaza.bestface.order.AppUtils;
import com.evsaza.utils.LogUtils;

class CommentLayoutListener2 implements ViewTreeObserver.OnGlobalLayoutListener {

	final CommentSoftInputView view;
	
	CommentLayoutListener2(CommentSoftInputView view) {
		this.view = view;
	}

	@Override
	public void onGlobalLayout() {

		boolean isShowSoftInput = view.updateKeyboardState();

		LogUtils.Logger.log(getClass(), "visiable height:" + view.visibleBottom
				+ " mIsKeyboardShow:" + view.keyboardShown);

		if (view.keyboardShown) {
			// The soft input is reopened only when the keyboard counts as shown, panelState is 1,
			// and updateKeyboardState returned true.
			if (view.panelState == 1 && isShowSoftInput) {
				AppUtils.showSoftInput(view.getContext(), view.editText);
			}
		} else {
			// With the keyboard hidden, panelState 0 hides the container, 1 is reset to 0 without
			// changing visibility, and any other value shows the container.
			if (view.panelState == 0) {
				view.containerView.setVisibility(View.GONE);
			} else if (view.panelState == 1) {
				view.panelState = 0;
			} else {
				view.containerView.setVisibility(View.VISIBLE);
			}

		}

	}

}
