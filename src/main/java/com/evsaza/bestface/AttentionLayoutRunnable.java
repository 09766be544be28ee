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
		
		// Until now each measure pass sent the scroll view back to the top; once the list has
		// been laid out, the scroll position is kept.
		outer.activity.scrollView.lockScrollY();
	}
}
