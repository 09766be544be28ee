/*
 * Scrolls a ListView to its last adapter row; ChatMessageSender posts it after notifying the
 * adapter.
 */
package com.evsaza.bestface.im;

import android.widget.BaseAdapter;
import android.widget.ListView;

final class ScrollToBottomRunnable2 implements Runnable {
	final ListView listView;
	final BaseAdapter adapter;

	ScrollToBottomRunnable2(ListView list,
			BaseAdapter listAdapter) {
		listView = list;
		adapter = listAdapter;
	}

	public void run() {
		int lastPosition = adapter.getCount() - 1;
		listView.setSelection(lastPosition);
	}
}
