package com.evsaza.bestface.im;

import android.widget.BaseAdapter;
import android.widget.ListView;

final class ScrollToBottomRunnable2 implements Runnable {
	final ListView listView;
	final BaseAdapter adapter;

	ScrollToBottomRunnable2(ListView paramListView,
			BaseAdapter paramBaseAdapter) {
		listView = paramListView;
		adapter = paramBaseAdapter;
	}

	public void run() {
		int i = adapter.getCount() - 1;
		listView.setSelection(i);
	}
}
