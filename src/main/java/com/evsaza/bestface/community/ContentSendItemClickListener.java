/*
 * Records which publish label was tapped in ContentSendActivity, puts that label's remark in the
 * text box hint, and refreshes the label list so it can redraw the selection.
 */
package com.evsaza.bestface.community;

import android.view.View;
import android.widget.AdapterView;

class ContentSendItemClickListener implements AdapterView.OnItemClickListener {
    final ContentSendActivity activity;

    ContentSendItemClickListener(ContentSendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.selectedLabelIndex = position;
        activity.contentEdit.setHint(activity.labels.get(position).remark);
        activity.labelAdapter.notifyDataSetChanged();
    }
}
