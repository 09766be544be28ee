/*
 * Watches layout passes of the comment dialog's window. The first pass records the decor height. A
 * smaller height marks the keyboard as shown and becomes the new baseline, and a larger height
 * marks it as hidden and dismisses the dialog.
 */
package com.evsaza.bestface.view;

import android.view.ViewTreeObserver;

class CommentLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final CommentDialog dialog;

	CommentLayoutListener(CommentDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onGlobalLayout() {
		if (dialog.windowHeight == 0) {// 初始化windowHeight
			dialog.windowHeight = dialog.getWindow().getDecorView().getHeight();
		} else {
			int height = dialog.getWindow().getDecorView().getHeight();
			if (height < dialog.windowHeight) {
				// 键盘已显示的状态
				dialog.keyboardShown = true;
				dialog.windowHeight = dialog.getWindow().getDecorView()
						.getHeight();
			} else if (height > dialog.windowHeight) {
				// 键盘已隐藏的状态
				dialog.keyboardShown = false;
				dialog.dismiss();
			}
		}
	}
}
