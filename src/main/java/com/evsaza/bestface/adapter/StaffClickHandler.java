/*
 * Forwards a tap on a staff row to the adapter's listener, with the position and record captured
 * when the row was bound, and ignores the tap when there is no listener.
 */
package com.evsaza.bestface.adapter;

import android.view.View;

import com.evsaza.bestface.model.HistoryRecord;

class StaffClickHandler implements View.OnClickListener {
	StaffClickHandler(StaffAdapter adapter, int position, HistoryRecord staff) {
		this.adapter = adapter;
		this.position = position;
		this.staff = staff;
	}

	@Override
	public void onClick(View v) {
		if (adapter.listener != null) {
			adapter.listener.onItemClick(position, staff);
		}
	}

	final StaffAdapter adapter;
	final int position;
	final HistoryRecord staff;
};
