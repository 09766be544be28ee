/*
 * When a popup row is picked, records its position and shows that item's text in the spinner. It
 * then notifies the spinner's listener, if one is set, and closes the popup.
 */
package com.evsaza.bestface.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

class NewDropSpinnerItemClickListener implements AdapterView.OnItemClickListener {

    final NewDropSpinner spinner;
    final PopupWindow popup;

    NewDropSpinnerItemClickListener(NewDropSpinner spinner, PopupWindow popup) {
        this.spinner = spinner;
        this.popup = popup;
    }

    @Override
    public void onItemClick(AdapterView<?> p, View v, int pos, long id) {
        spinner.selectedPosition = pos;

        // pos indexes items directly, so the popup rows must line up with the items array.
        spinner.spinnerText.setText(spinner.items[pos]);

        if (spinner.listener != null) {
            spinner.listener.onItemSelected(pos);
        }
        popup.dismiss();

    }
}
