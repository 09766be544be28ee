/*
 * Dismisses the hongbao dialog and then clears the background drawable of its dialogLayout view,
 * so the dialog no longer holds that drawable.
 */
package com.evsaza.bestface.community.timeline;

import android.view.View;

import com.evsaza.bestface.R;

class DialogCloseClickListener implements View.OnClickListener {

    final TimeLineFragment fragment;

    DialogCloseClickListener(TimeLineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.hongbaoDialog.dismiss();
        fragment.hongbaoDialog.findViewById(R.id.dialogLayout).setBackgroundDrawable(null);
    }

}
