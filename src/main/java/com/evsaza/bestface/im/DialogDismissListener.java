/*
 * Closes the red packet dialog on click, then removes the background drawable of its dialogLayout
 * view.
 */
package com.evsaza.bestface.im;

import android.view.View;

import com.evsaza.bestface.R;

class DialogDismissListener implements View.OnClickListener {
    final ChatActivity chatActivity;
    
    DialogDismissListener(ChatActivity activity) {
        this.chatActivity = activity;
    }
    
    @Override
    public void onClick(View view) {
        chatActivity.hongBaoDialog.dismiss();
        chatActivity.hongBaoDialog.findViewById(R.id.dialogLayout).setBackgroundDrawable(null);
    }
}
