package com.evsaza.bestface.praise;

import android.app.Activity;

import com.evsaza.bestface.model.Feed;

/**
 * 生意圈点赞：点赞结果变化时通过 OnPraiseListener 通知列表刷新
 */
public class PraiseHelper {

	/** 某条生意圈的赞发生了变化 */
	public interface OnPraiseListener {
		void onPraiseChanged(Feed feed);
	}

	final Activity activity;
	final OnPraiseListener listener;

	public PraiseHelper(Activity activity, OnPraiseListener listener) {
		this.activity = activity;
		this.listener = listener;
	}
}
