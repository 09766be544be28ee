package com.evsaza.bestface.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evsaza.bestface.R;

/**
 * Placeholder shown in place of a screen's content. It has a loading state (a progress bar, or the
 * SLoadingView spinner for showLoadingState), an error state whose tap calls the ReloadListener,
 * an empty state with optional image and button (the button calls the LoadEmptyListener), and the
 * content state in which all of its parts are hidden. Callers set the view's own visibility.
 */
public class LoadingView extends FrameLayout implements View.OnClickListener {

	/** Called when the user taps the error state to load again. */
	public interface ReloadListener {
		void onReload();
	}

	/** Called when the user taps the button of the empty state. */
	public interface LoadEmptyListener {
		void onEmpty();
	}

	private static final int STATE_NONE = -1;
	private static final int STATE_CONTENT = 0;
	private static final int STATE_LOADING = 1;
	private static final int STATE_LOADING_ALT = 2;
	private static final int STATE_ERROR = 3;
	private static final int STATE_EMPTY = 4;

	private LinearLayout container;
	private ProgressBar progressBar;
	private SLoadingView spinner;
	private ImageView imageView;
	private TextView textView;
	private Button button;

	private ReloadListener reloadListener;
	private LoadEmptyListener emptyListener;
	private int emptyImageRes = R.drawable.default_empty_content;
	private int state = STATE_CONTENT;
	private boolean interceptShowOnAttach;

	public LoadingView(Context context) {
		super(context);
		init(context);
	}

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		int pad = dp(16);
		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.VERTICAL);
		container.setGravity(Gravity.CENTER);
		container.setPadding(pad, pad, pad, pad);
		addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
				Gravity.CENTER));

		progressBar = new ProgressBar(context);
		container.addView(progressBar, new LinearLayout.LayoutParams(dp(36), dp(36)));

		spinner = new SLoadingView(context);
		container.addView(spinner, new LinearLayout.LayoutParams(dp(48), dp(48)));

		imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		container.addView(imageView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		textView = new TextView(context);
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		textView.setTextColor(0xff999999);
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		textParams.topMargin = dp(10);
		container.addView(textView, textParams);

		button = new Button(context);
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		buttonParams.topMargin = dp(16);
		container.addView(button, buttonParams);
		button.setOnClickListener(this);

		setOnClickListener(this);
		apply(STATE_CONTENT, false, null, null);
		state = STATE_NONE;
	}

	private int dp(float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}

	/** Shows the parts of one state; image and button are shown when given. */
	private void apply(int newState, boolean showImage, CharSequence text, CharSequence buttonText) {
		state = newState;
		progressBar.setVisibility(newState == STATE_LOADING ? VISIBLE : GONE);
		spinner.setVisibility(newState == STATE_LOADING_ALT ? VISIBLE : GONE);
		imageView.setVisibility(showImage ? VISIBLE : GONE);
		textView.setVisibility(text != null ? VISIBLE : GONE);
		textView.setText(text);
		button.setVisibility(buttonText != null ? VISIBLE : GONE);
		button.setText(buttonText);
		container.setVisibility(newState == STATE_CONTENT ? GONE : VISIBLE);
		// Only the error state takes taps on the whole view (tap to reload).
		setClickable(newState == STATE_ERROR);
	}

	public void setReloadListener(ReloadListener listener) {
		this.reloadListener = listener;
	}

	public void setEmptyListener(LoadEmptyListener listener) {
		this.emptyListener = listener;
	}

	/** Image of the following empty states. */
	public void setEmptyImage(int resId) {
		this.emptyImageRes = resId;
	}

	/**
	 * A view that was not told any state shows the loading state when it is attached to a window.
	 * With true it stays blank until a show call (used for list footers).
	 */
	public void setInterceptShowOnAttach(boolean intercept) {
		this.interceptShowOnAttach = intercept;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (state == STATE_NONE && !interceptShowOnAttach) {
			showLoading(getContext());
		}
	}

	public void showLoading(Context context) {
		apply(STATE_LOADING, false, "加载中...", null);
	}

	/** The loading state with the spinner and no text. */
	public void showLoadingState(Context context) {
		apply(STATE_LOADING_ALT, false, null, null);
	}

	public void showContent(Context context) {
		apply(STATE_CONTENT, false, null, null);
	}

	public void showLoadError(Context context, int msgResId) {
		showLoadErrorText(context, context.getString(msgResId));
	}

	public void showLoadErrorText(Context context, String msg) {
		imageView.setImageResource(R.drawable.loading_failure);
		apply(STATE_ERROR, true, msg, null);
	}

	/** Error state with its own image and a button that reloads. */
	public void showLoadErrorWithImage(Context context, int imgResId, String msg, String btnText) {
		imageView.setImageResource(imgResId);
		apply(STATE_ERROR, true, msg, btnText);
	}

	/** Empty state; showImage shows the image set by setEmptyImage. */
	public void showEmpty(Context context, String text, boolean showImage) {
		imageView.setImageResource(emptyImageRes);
		apply(STATE_EMPTY, showImage, text, null);
	}

	public void showEmptyWithResText(Context context, int textResId, boolean showImage) {
		showEmpty(context, context.getString(textResId), showImage);
	}

	public void showEmptyWithImage(Context context, int textResId, boolean showImage, int imgResId) {
		showEmptyWithTextAndImage(context, context.getString(textResId), showImage, imgResId);
	}

	public void showEmptyWithTextAndImage(Context context, String text, boolean showImage, int imgResId) {
		emptyImageRes = imgResId;
		showEmpty(context, text, showImage);
	}

	/** Empty state with a button that calls the LoadEmptyListener. */
	public void showEmptyWithButton(Context context, String text, boolean showImage, String btnText) {
		imageView.setImageResource(emptyImageRes);
		apply(STATE_EMPTY, showImage, text, btnText);
	}

	@Override
	public void onClick(View v) {
		if (state == STATE_ERROR) {
			if (reloadListener != null) {
				reloadListener.onReload();
			}
		} else if (state == STATE_EMPTY && v == button) {
			if (emptyListener != null) {
				emptyListener.onEmpty();
			}
		}
	}
}
