/*
 * Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library), which no registry
 * serves as a usable package; the app reaches it through PtrJazzyViewPager and PtrHeaderLayout.
 * Written from the app's callers, with only the members they use.
 */
package com.handmark.pulltorefresh.library;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.internal.LoadingLayout;

/**
 * Holds a scrolling view (made by the subclass) between two loading layouts. When the view cannot
 * scroll further and the user keeps dragging, the whole layout follows the finger at half speed
 * and uncovers a loading layout. Releasing after it is fully uncovered calls the
 * {@link OnRefreshListener}; the layout stays open until {@link #onRefreshComplete()}.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** Which ends may be pulled. */
	public enum Mode {
		PULL_FROM_START, PULL_FROM_END, BOTH, DISABLED;

		boolean permitsPullFromStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean permitsPullFromEnd() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	/** The direction the refreshable view scrolls in, and so the direction of the pull. */
	public enum Orientation {
		VERTICAL, HORIZONTAL
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	private enum State {
		RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
	}

	/** The layout moves half as far as the finger. */
	private static final float FRICTION = 2.0f;
	private static final int SCROLL_DURATION_MS = 200;

	private final int mTouchSlop;
	private float mLastMotionX, mLastMotionY;
	private float mInitialMotionX, mInitialMotionY;
	private boolean mIsBeingDragged;

	private Mode mMode = Mode.PULL_FROM_START;
	/** The end being pulled while dragging or refreshing. */
	private Mode mCurrentMode;
	private State mState = State.RESET;

	private T mRefreshableView;
	private LoadingLayout mHeaderLayout;
	private LoadingLayout mFooterLayout;
	private final LoadingLayoutProxy mLoadingLayoutProxy = new LoadingLayoutProxy();
	private OnRefreshListener<T> mOnRefreshListener;
	private ValueAnimator mScrollAnimator;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setOrientation(getPullToRefreshScrollDirection() == Orientation.HORIZONTAL
				? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER);

		mRefreshableView = createRefreshableView(context, attrs);
		addView(mRefreshableView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));

		mHeaderLayout = createLoadingLayout(context, Mode.PULL_FROM_START, null);
		mFooterLayout = createLoadingLayout(context, Mode.PULL_FROM_END, null);
		mLoadingLayoutProxy.addLayout(mHeaderLayout);
		mLoadingLayoutProxy.addLayout(mFooterLayout);
		updateUIForMode();
	}

	/** Makes the view that scrolls inside this layout; attrs are this layout's attributes. */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	public abstract Orientation getPullToRefreshScrollDirection();

	/** True when the refreshable view is scrolled to its start, so a pull may begin. */
	protected abstract boolean isReadyForPullStart();

	/** True when the refreshable view is scrolled to its end. */
	protected abstract boolean isReadyForPullEnd();

	/**
	 * Makes the loading layout for one end; subclasses may return their own kind. attrs may be
	 * null.
	 */
	protected LoadingLayout createLoadingLayout(Context context, Mode mode, TypedArray attrs) {
		return new LoadingLayout(context, mode, getPullToRefreshScrollDirection(), attrs);
	}

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final Mode getMode() {
		return mMode;
	}

	public final void setMode(Mode mode) {
		if (mode != mMode) {
			mMode = mode;
			updateUIForMode();
		}
	}

	/** Changes made here reach the loading layouts of both ends. */
	public final ILoadingLayout getLoadingLayoutProxy() {
		return mLoadingLayoutProxy;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
	}

	public final boolean isRefreshing() {
		return mState == State.REFRESHING;
	}

	/** Ends a refresh: the loading layout slides away and is reset. */
	public final void onRefreshComplete() {
		if (mState != State.RESET) {
			setState(State.RESET);
		}
	}

	/** Puts the loading layouts the mode allows at the two ends, hidden behind the padding. */
	private void updateUIForMode() {
		if (mHeaderLayout.getParent() == this) {
			removeView(mHeaderLayout);
		}
		if (mFooterLayout.getParent() == this) {
			removeView(mFooterLayout);
		}
		if (mMode.permitsPullFromStart()) {
			addView(mHeaderLayout, 0, loadingLayoutParams());
		}
		if (mMode.permitsPullFromEnd()) {
			addView(mFooterLayout, loadingLayoutParams());
		}
		refreshLoadingViewsSize();
		mCurrentMode = mMode != Mode.PULL_FROM_END ? Mode.PULL_FROM_START : Mode.PULL_FROM_END;
	}

	private LinearLayout.LayoutParams loadingLayoutParams() {
		return getPullToRefreshScrollDirection() == Orientation.HORIZONTAL
				? new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
				: new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The refreshable view takes exactly this layout's size, so the loading layouts lie
		// outside it and only show when the layout is scrolled.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mRefreshableView.getLayoutParams();
		boolean horizontal = getPullToRefreshScrollDirection() == Orientation.HORIZONTAL;
		if (horizontal ? lp.width != w : lp.height != h) {
			if (horizontal) {
				lp.width = w;
			} else {
				lp.height = h;
			}
			post(new Runnable() {
				@Override
				public void run() {
					refreshLoadingViewsSize();
					requestLayout();
				}
			});
		} else {
			refreshLoadingViewsSize();
		}
	}

	/** Negative padding as large as each loading layout hides it beyond the edge. */
	private void refreshLoadingViewsSize() {
		int start = mHeaderLayout.getParent() == this ? measuredSize(mHeaderLayout) : 0;
		int end = mFooterLayout.getParent() == this ? measuredSize(mFooterLayout) : 0;
		if (getPullToRefreshScrollDirection() == Orientation.HORIZONTAL) {
			setPadding(-start, 0, -end, 0);
		} else {
			setPadding(0, -start, 0, -end);
		}
	}

	private int measuredSize(LoadingLayout layout) {
		int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		if (getPullToRefreshScrollDirection() == Orientation.HORIZONTAL) {
			layout.measure(unspecified, MeasureSpec.makeMeasureSpec(Math.max(getHeight(), 0),
					getHeight() > 0 ? MeasureSpec.EXACTLY : MeasureSpec.UNSPECIFIED));
			return layout.getMeasuredWidth();
		}
		layout.measure(MeasureSpec.makeMeasureSpec(Math.max(getWidth(), 0),
				getWidth() > 0 ? MeasureSpec.EXACTLY : MeasureSpec.UNSPECIFIED), unspecified);
		return layout.getMeasuredHeight();
	}

	private boolean isReadyForPull() {
		return (mMode.permitsPullFromStart() && isReadyForPullStart())
				|| (mMode.permitsPullFromEnd() && isReadyForPullEnd());
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {
		if (mMode == Mode.DISABLED || mState == State.REFRESHING) {
			return false;
		}
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
			mIsBeingDragged = false;
			return false;
		}
		if (action != MotionEvent.ACTION_DOWN && mIsBeingDragged) {
			return true;
		}
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				if (isReadyForPull()) {
					mLastMotionX = mInitialMotionX = event.getX();
					mLastMotionY = mInitialMotionY = event.getY();
					mIsBeingDragged = false;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (isReadyForPull()) {
					float x = event.getX(), y = event.getY();
					boolean horizontal = getPullToRefreshScrollDirection() == Orientation.HORIZONTAL;
					float diff = horizontal ? x - mLastMotionX : y - mLastMotionY;
					float oppositeDiff = horizontal ? y - mLastMotionY : x - mLastMotionX;
					if (Math.abs(diff) > mTouchSlop && Math.abs(diff) > Math.abs(oppositeDiff)) {
						if (mMode.permitsPullFromStart() && diff >= 1f && isReadyForPullStart()) {
							startDrag(x, y, Mode.PULL_FROM_START);
						} else if (mMode.permitsPullFromEnd() && diff <= -1f && isReadyForPullEnd()) {
							startDrag(x, y, Mode.PULL_FROM_END);
						}
					}
				}
				break;
			default:
				break;
		}
		return mIsBeingDragged;
	}

	private void startDrag(float x, float y, Mode mode) {
		mLastMotionX = x;
		mLastMotionY = y;
		mIsBeingDragged = true;
		mCurrentMode = mode;
		cancelScrollAnimation();
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if (mMode == Mode.DISABLED || mState == State.REFRESHING) {
			return false;
		}
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				if (isReadyForPull()) {
					mLastMotionX = mInitialMotionX = event.getX();
					mLastMotionY = mInitialMotionY = event.getY();
					return true;
				}
				return false;
			case MotionEvent.ACTION_MOVE:
				if (mIsBeingDragged) {
					mLastMotionX = event.getX();
					mLastMotionY = event.getY();
					pullEvent();
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mIsBeingDragged) {
					mIsBeingDragged = false;
					if (mState == State.RELEASE_TO_REFRESH && mOnRefreshListener != null) {
						setState(State.REFRESHING);
					} else {
						setState(State.RESET);
					}
					return true;
				}
				break;
			default:
				break;
		}
		return false;
	}

	/** Moves the layout with the finger and switches between pull and release states. */
	private void pullEvent() {
		boolean horizontal = getPullToRefreshScrollDirection() == Orientation.HORIZONTAL;
		float initial = horizontal ? mInitialMotionX : mInitialMotionY;
		float last = horizontal ? mLastMotionX : mLastMotionY;
		int newScroll;
		LoadingLayout layout;
		if (mCurrentMode == Mode.PULL_FROM_END) {
			newScroll = Math.round(Math.max(initial - last, 0) / FRICTION);
			layout = mFooterLayout;
		} else {
			newScroll = Math.round(Math.min(initial - last, 0) / FRICTION);
			layout = mHeaderLayout;
		}
		setHeaderScroll(newScroll);

		int itemDimension = layout.getContentSize();
		if (newScroll != 0 && itemDimension > 0) {
			layout.onPull(Math.abs(newScroll) / (float) itemDimension);
			if (mState != State.PULL_TO_REFRESH && itemDimension >= Math.abs(newScroll)) {
				setState(State.PULL_TO_REFRESH);
			} else if (mState == State.PULL_TO_REFRESH && itemDimension < Math.abs(newScroll)) {
				setState(State.RELEASE_TO_REFRESH);
			}
		}
	}

	private void setState(State state) {
		mState = state;
		LoadingLayout layout = mCurrentMode == Mode.PULL_FROM_END ? mFooterLayout : mHeaderLayout;
		switch (state) {
			case PULL_TO_REFRESH:
				layout.pullToRefresh();
				break;
			case RELEASE_TO_REFRESH:
				layout.releaseToRefresh();
				break;
			case REFRESHING:
				layout.refreshing();
				int size = layout.getContentSize();
				smoothScrollTo(mCurrentMode == Mode.PULL_FROM_END ? size : -size);
				if (mOnRefreshListener != null) {
					mOnRefreshListener.onRefresh(this);
				}
				break;
			case RESET:
			default:
				mIsBeingDragged = false;
				smoothScrollTo(0);
				mHeaderLayout.reset();
				mFooterLayout.reset();
				break;
		}
	}

	private void setHeaderScroll(int value) {
		if (getPullToRefreshScrollDirection() == Orientation.HORIZONTAL) {
			scrollTo(value, 0);
		} else {
			scrollTo(0, value);
		}
	}

	private int getHeaderScroll() {
		return getPullToRefreshScrollDirection() == Orientation.HORIZONTAL ? getScrollX() : getScrollY();
	}

	private void smoothScrollTo(int value) {
		cancelScrollAnimation();
		int from = getHeaderScroll();
		if (from == value) {
			return;
		}
		mScrollAnimator = ValueAnimator.ofInt(from, value);
		mScrollAnimator.setDuration(SCROLL_DURATION_MS);
		mScrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setHeaderScroll((Integer) animation.getAnimatedValue());
			}
		});
		mScrollAnimator.start();
	}

	private void cancelScrollAnimation() {
		if (mScrollAnimator != null) {
			mScrollAnimator.cancel();
			mScrollAnimator = null;
		}
	}
}
