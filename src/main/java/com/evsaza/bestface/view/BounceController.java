package com.evsaza.bestface.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import com.tencent.smtt.sdk.WebView;

/**
 * Elastic over-scroll of a WebView: pulling the page past its top or bottom edge moves the view by
 * half the pull, and letting go springs it back. The BounceFilter decides each time whether the
 * page may bounce; a Callback that reports loading stops the bounce while the page loads.
 */
public class BounceController implements View.OnTouchListener {

	/** Decides whether the page may bounce now. */
	public interface BounceFilter {
		boolean isElastic();
	}

	/** Tells whether the page is loading. */
	public interface Callback {
		boolean isLoading();
	}

	/** Whether the view is at rest or pulled past an edge. */
	public enum ViewMode {
		NORMAL, PULLED_DOWN, PULLED_UP
	}

	private static final long SPRING_BACK_MS = 200;

	private final Context context;
	private boolean enabled;
	private BounceFilter bounceFilter;
	private Callback callback;
	private WebView webView;
	private float lastY;
	private float offset;
	private ViewMode mode = ViewMode.NORMAL;

	public BounceController(Context context) {
		this.context = context;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		if (!enabled) {
			springBack();
		}
	}

	public void setBounceFilter(BounceFilter filter) {
		this.bounceFilter = filter;
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	/** Starts following the touches of the web view. */
	public void attachTo(WebView webView) {
		this.webView = webView;
		webView.setOnTouchListener(this);
	}

	private boolean canBounce() {
		return enabled && (bounceFilter == null || bounceFilter.isElastic())
				&& (callback == null || !callback.isLoading());
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = event.getRawY() - lastY;
			lastY = event.getRawY();
			if (!canBounce()) {
				break;
			}
			boolean atTop = !webView.canScrollVertically(-1);
			boolean atBottom = !webView.canScrollVertically(1);
			if ((mode != ViewMode.PULLED_UP && atTop && (dy > 0 || offset > 0))
					|| (mode != ViewMode.PULLED_DOWN && atBottom && (dy < 0 || offset < 0))) {
				offset += dy / 2;
				mode = offset > 0 ? ViewMode.PULLED_DOWN
						: offset < 0 ? ViewMode.PULLED_UP : ViewMode.NORMAL;
				webView.setTranslationY(offset);
				// The page itself does not scroll while it is pulled.
				return mode != ViewMode.NORMAL;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			springBack();
			break;
		default:
			break;
		}
		return false;
	}

	private void springBack() {
		offset = 0;
		mode = ViewMode.NORMAL;
		if (webView != null && webView.getTranslationY() != 0) {
			webView.animate().translationY(0).setDuration(SPRING_BACK_MS).start();
		}
	}
}
