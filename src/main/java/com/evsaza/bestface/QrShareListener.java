/*
 * Handles the share sheet on the group QR code screen. Each option uses a title built from the
 * displayed group name and a link from the loaded share URL, or the wap root when none was loaded.
 * Options 0 and 1 call PaymentLauncher.startPay with 0 or 1 and the title in different argument
 * slots. Option 2 saves the QR image, requesting permission 105 first if it is not held. No option
 * acts while qrBitmap is null.
 */
package com.evsaza.bestface;

import android.text.TextUtils;
import android.widget.TextView;

import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.view.dialog.ActionSheet;
import com.evsaza.businessadapter.pay.PaymentLauncher;
import com.evsaza.utils.PermissionManager;

class QrShareListener implements ActionSheet.ActionSheetListener {
	
	final GroupQRCodeActivity activity;

	QrShareListener(GroupQRCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(int option) {
		String title = "" + ((TextView) activity.findViewById(R.id.textName)).getText()
				+ "，认识了很多志同道合的老板，快点加入吧！";
		String targetUrl;
		if (!TextUtils.isEmpty(activity.shareText)) {
			targetUrl = ServerConfig.toWapUrl(activity.shareText);
		} else {
			targetUrl = ServerConfig.getWapRoot();
		}
 	    if(option == 0){
			if (activity.qrBitmap != null) {
				PaymentLauncher.startPay(
						activity.context,
						0,
						targetUrl,
						"",
						title,
						activity.qrBitmap);
			}
		}else if(option== 1){
			if (activity.qrBitmap != null) {
				PaymentLauncher.startPay(
						activity.context,
						1,
						targetUrl,
						title,
						"",
						activity.qrBitmap);
			}
		}else{
			try {
				if (option == 2){
					if (activity.qrBitmap != null) {
						if (PermissionManager.getInstance().hasPermission(activity.context, 105)){
							activity.saveQRCodeImage();

						}else {
							// The activity is registered as the permission callback before the
							// request is made.
							PermissionManager.getInstance().setCallback(activity);
							PermissionManager.getInstance().requestPermission(activity, 105);
						}

					}
				}
			}catch (Exception e){}
		}
	}

	@Override
	public void onCancel() {

	}
}
