package com.evsaza.bestface.order;

import android.os.Handler;
import android.os.Looper;

import com.evsaza.bestface.view.CustomViewSwitcher;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播播放器：start 之后每隔 3 秒让每个已登记的 CustomViewSwitcher 切到下一条，stop 停止。
 * 只登记已经 setData 的切换器；页面销毁时 unregister。在主线程使用。
 */
public class SwitcherAutoPlayer {

	/** 切换间隔，毫秒 */
	private static final long INTERVAL = 3000L;

	private static SwitcherAutoPlayer instance;

	public static synchronized SwitcherAutoPlayer getInstance() {
		if (instance == null) {
			instance = new SwitcherAutoPlayer();
		}
		return instance;
	}

	private final Handler handler = new Handler(Looper.getMainLooper());

	private final List<CustomViewSwitcher> switchers = new ArrayList<CustomViewSwitcher>();

	private boolean playing;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			for (CustomViewSwitcher switcher : new ArrayList<CustomViewSwitcher>(switchers)) {
				switcher.showNext();
			}
			handler.postDelayed(this, INTERVAL);
		}
	};

	private SwitcherAutoPlayer() {
	}

	public void register(CustomViewSwitcher switcher) {
		if (switcher != null && !switchers.contains(switcher)) {
			switchers.add(switcher);
		}
	}

	public void unregister(CustomViewSwitcher switcher) {
		switchers.remove(switcher);
		if (switchers.isEmpty()) {
			stop();
		}
	}

	/**
	 * 开始轮播；已在播放时不重复开始。
	 */
	public void start() {
		if (!playing) {
			playing = true;
			handler.postDelayed(tick, INTERVAL);
		}
	}

	public void stop() {
		playing = false;
		handler.removeCallbacks(tick);
	}
}
