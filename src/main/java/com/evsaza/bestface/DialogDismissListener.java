/*
 * Click handler that only dismisses the dialog it was built with. The stored activity reference is
 * not used by the click.
 */
package com.evsaza.bestface;

import android.app.Dialog;
import android.view.View;

//关闭对话框的点击回调
class DialogDismissListener implements View.OnClickListener {
    final ModifyPersonalInfoShopActivity activity;
    final Dialog dialog;
    
    DialogDismissListener(ModifyPersonalInfoShopActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
};
