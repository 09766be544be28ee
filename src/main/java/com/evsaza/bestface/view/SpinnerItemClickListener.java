/*
 * Handles a tap in the DropSpinner popup. It stores the position and shows items[pos] as the
 * spinner text. Then it notifies the optional listener and dismisses the popup given at
 * construction.
 */
package com.evsaza.bestface.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

class SpinnerItemClickListener implements AdapterView.OnItemClickListener {

	final DropSpinner spinner;
	final PopupWindow popupWindow;

	SpinnerItemClickListener(DropSpinner spinner, PopupWindow popupWindow) {
		this.spinner = spinner;
		this.popupWindow = popupWindow;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
		spinner.selectedPosition = pos;
		spinner.tvSpinnerText.setText(spinner.items[pos]);
		if (spinner.listener != null) {
			spinner.listener.onItemSelected(pos);
		}
		popupWindow.dismiss();
	}
}
