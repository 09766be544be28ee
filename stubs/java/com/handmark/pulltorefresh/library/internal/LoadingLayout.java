/*
 * Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library), which no registry
 * serves as a usable package; the app reaches it through PtrJazzyViewPager and PtrHeaderLayout.
 * Written from the app's callers, with only the members they use.
 */
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Orientation;

/**
 * The view revealed at the start or the end of a pull: an arrow image (a progress wheel while
 * refreshing) and a label that follows the pull state. The views are built in code.
 */
public class LoadingLayout extends FrameLayout implements ILoadingLayout {

	private static final String DEFAULT_PULL_LABEL = "拉动刷新";
	private static final String DEFAULT_RELEASE_LABEL = "松开刷新";
	private static final String DEFAULT_REFRESHING_LABEL = "正在刷新…";

	protected final Mode mMode;
	protected final Orientation mScrollDirection;

	private final LinearLayout mInnerLayout;
	private final ImageView mHeaderImage;
	private final ProgressBar mHeaderProgress;
	private final TextView mHeaderText;

	private CharSequence mPullLabel = DEFAULT_PULL_LABEL;
	private CharSequence mReleaseLabel = DEFAULT_RELEASE_LABEL;
	private CharSequence mRefreshingLabel = DEFAULT_REFRESHING_LABEL;
	private boolean mHasDrawable = true;

	/**
	 * attrs may be null; no attribute is read from it.
	 */
	public LoadingLayout(Context context, Mode mode, Orientation scrollDirection, TypedArray attrs) {
		super(context);
		mMode = mode;
		mScrollDirection = scrollDirection;

		mInnerLayout = new LinearLayout(context);
		mInnerLayout.setGravity(Gravity.CENTER);
		int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
		mInnerLayout.setPadding(padding, padding, padding, padding);
		// A horizontal pull puts the layout beside the content, so its parts stand one above the
		// other; a vertical pull lines them up in a row.
		mInnerLayout.setOrientation(scrollDirection == Orientation.HORIZONTAL
				? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);

		mHeaderImage = new ImageView(context);
		mHeaderImage.setImageResource(getDefaultDrawableResId());
		mHeaderProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mHeaderProgress.setVisibility(View.GONE);
		mHeaderText = new TextView(context);
		mHeaderText.setGravity(Gravity.CENTER);
		mHeaderText.setText(mPullLabel);

		mInnerLayout.addView(mHeaderImage);
		mInnerLayout.addView(mHeaderProgress);
		mInnerLayout.addView(mHeaderText);

		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER;
		addView(mInnerLayout, lp);
	}

	/**
	 * The image shown before a drawable is set.
	 */
	protected int getDefaultDrawableResId() {
		return mMode == Mode.PULL_FROM_END ? android.R.drawable.arrow_up_float
				: android.R.drawable.arrow_down_float;
	}

	public final TextView getHeaderText() {
		return mHeaderText;
	}

	/**
	 * The distance the layout takes along the pull direction; pulling past it arms the refresh.
	 */
	public final int getContentSize() {
		return mScrollDirection == Orientation.HORIZONTAL ? getWidth() : getHeight();
	}

	/** Called as the pull moves; scale is the pulled distance over the content size. */
	public void onPull(float scale) {
	}

	public void pullToRefresh() {
		mHeaderText.setText(mPullLabel);
		mHeaderImage.setRotation(0);
	}

	public void releaseToRefresh() {
		mHeaderText.setText(mReleaseLabel);
		mHeaderImage.setRotation(180);
	}

	public void refreshing() {
		mHeaderText.setText(mRefreshingLabel);
		mHeaderImage.setVisibility(View.GONE);
		mHeaderProgress.setVisibility(View.VISIBLE);
	}

	public void reset() {
		mHeaderText.setText(mPullLabel);
		mHeaderImage.setRotation(0);
		mHeaderImage.setVisibility(mHasDrawable ? View.VISIBLE : View.GONE);
		mHeaderProgress.setVisibility(View.GONE);
	}

	@Override
	public void setLoadingDrawable(Drawable drawable) {
		mHasDrawable = drawable != null;
		mHeaderImage.setImageDrawable(drawable);
		mHeaderImage.setVisibility(mHasDrawable ? View.VISIBLE : View.GONE);
	}

	@Override
	public void setPullLabel(CharSequence pullLabel) {
		mPullLabel = pullLabel;
		mHeaderText.setText(pullLabel);
	}

	@Override
	public void setRefreshingLabel(CharSequence refreshingLabel) {
		mRefreshingLabel = refreshingLabel;
	}

	@Override
	public void setReleaseLabel(CharSequence releaseLabel) {
		mReleaseLabel = releaseLabel;
	}
}
