/*
 * Search-rule dialog with a close button and a help button that opens a help page in
 * WebViewActivity. On show, the content view scales past full size and settles back. dismiss is
 * replaced by a shrinking animation, and dismissDirectly reaches the real Dialog.dismiss.
 */
package com.evsaza.bestface.recommendgoods;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evsaza.bestface.R;
import com.evsaza.bestface.WebViewActivity;
import com.evsaza.bestface.config.ServerConfig;

/**
 * 说明：搜索产品规则弹窗
 */
public class SearchGoodsDialog extends Dialog implements
		DialogInterface.OnShowListener {

	@Bind(R.id.btn_close_search_good_dialog)
	View btn_close;
	@Bind(R.id.btn_help_search_good_dialog)
	View btn_help;

	View contentView;

	/**
	 * Constructor
	 * 
	 * @param context
	 *            上下文
	 */
	public SearchGoodsDialog(Context context) {
		super(context, R.style.CustomDialog);
		// contentView is kept in a field because the scale listeners resize it during the show and
		// dismiss animations.
		contentView = View.inflate(context, R.layout.dialog_search_good, null);
		contentView.setMinimumWidth(55555);
		contentView.setMinimumHeight(5555);
		setContentView(contentView);
		setOnShowListener(this);
		// Binding runs after setContentView so the buttons are looked up in the inflated view.
		ButterKnife.bind(this, contentView);
	}

	@OnClick(R.id.btn_close_search_good_dialog)
	public void close() {
		dismiss();
	}

	@OnClick(R.id.btn_help_search_good_dialog)
	public void help() {
		WebViewActivity.open(getContext(), "", ServerConfig.getPhpRoot()
				+ "/home/AppHtml/helpInfo/page/253.htm", false);
	}

	@Override
	public void dismiss() {
		// Calling dismiss only starts a 400 ms scale from 1 to 0; the window is not closed here,
		// and the end listener added below acts when the animation finishes.
		ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 0.0f).setDuration(
				400);
		animator.addUpdateListener(new ScaleUpdateListener(this));
		animator.addListener(new SearchGoodsDialogAnimatorEndListener(this));
		animator.start();
	}

	final void dismissDirectly() {
		super.dismiss();
	}

	@Override
	public void onShow(DialogInterface dialog) {
		// The AnimatorSet plays two steps in order: 0 to 1.2 over 650 ms, then 1.2 back to 1.0
		// over 300 ms, about 950 ms in all.
		ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.2f).setDuration(
				650);
		animator.addUpdateListener(new SearchGoodsDialogScaleListener(this));

		ValueAnimator animator2 = ValueAnimator.ofFloat(1.2f, 1.0f).setDuration(
				300);
		animator2.addUpdateListener(new SearchGoodsDialogScaleListener2(this));

		AnimatorSet set = new AnimatorSet();
		set.play(animator2).after(animator);
		set.start();
	}
}
