/*
 * Handles a tap on a day row. It stores that row's day as the adapter's selection and redraws
 * every row so only the new day shows its check mark. It then notifies the adapter's listener, if
 * one is set.
 */
package com.evsaza.bestface.adapter;

import android.view.View;

class DelayItemClickListener implements View.OnClickListener {
	final int position;
	final DelayReceiveAdapter adapter;

	DelayItemClickListener(final DelayReceiveAdapter adapter, final int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		this.adapter.selectedDay = this.adapter.days
				.get(this.position);
		//刷新UI：还原未选项，显示新选中项
		this.adapter.notifyDataSetChanged();
		if (this.adapter.listener != null) {
			this.adapter.listener.onDaySelected();
		}
	}
}
