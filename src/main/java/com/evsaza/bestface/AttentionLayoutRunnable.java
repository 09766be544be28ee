package com.evsaza.bestface;

/**
 * 关注listview加载完成后更新的任务
 *
 */
class AttentionLayoutRunnable implements Runnable {
	
	final AttentionLayoutListener outer;
	
	AttentionLayoutRunnable(AttentionLayoutListener outer) {
		
		this.outer = outer;
	}

	@Override
	public void run() {
		
		// Scrolls to the target using the offsets computed on layout.
		outer.activity.scrollView.scrollToTarget();
	}
}
