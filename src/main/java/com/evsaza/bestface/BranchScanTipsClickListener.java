/*
 * Closes the dialog it was built with and opens a full-screen tips dialog in its place, whose
 * button closes it again through DismissDialogClickListener3. The activity supplies the context
 * and the screen size.
 */
package com.evsaza.bestface;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.evsaza.utils.device.DeviceInfo;

class BranchScanTipsClickListener implements View.OnClickListener {
	final ToBeBranchShopActivity activity;
	final Dialog dialog;
	
	BranchScanTipsClickListener(ToBeBranchShopActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The dialog passed to the constructor is closed first, so only the tips dialog remains on
		// screen.
		dialog.dismiss();
		// This local shadows the dialog field, so from here on dialog means the new tips dialog.
		final Dialog dialog = new Dialog(activity, R.style.CustomDialog);
		dialog.setContentView(R.layout.view_dialog_branch_scan_tips);
		Window w = dialog.getWindow();
		WindowManager.LayoutParams params = w.getAttributes();
		int screenWidth = DeviceInfo.getScreenWidth(activity);
		int screenHeight = DeviceInfo.getScreenHeight(activity);
		// Width and height are set to the screen size from DeviceInfo, so the tips dialog covers
		// the whole screen.
		params.width = screenWidth;
		params.height = screenHeight;
		w.setAttributes(params);
		TextView textone = (TextView) dialog
				.findViewById(R.id.tipscontenttextabove);
		TextView texttow = (TextView) dialog
				.findViewById(R.id.tipscontenttextbelow);
		Button btn = (Button) dialog
				.findViewById(R.id.dismisstipsbtn);
		textone.setText("如果面对面,也可以通过扫码的方式");
		texttow.setText("快速申请成为分公司。");
		// The button gets the new local dialog, not the field, so it closes the tips dialog.
		btn.setOnClickListener(new DismissDialogClickListener3(this, dialog));
		dialog.show();
	}
}
