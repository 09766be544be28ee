/*
 * Handles the personal QR share sheet: builds the share link from the user id, or from the site
 * root when no id is set, then shares through PaymentLauncher.startPay for items 0 and 1 or checks
 * permission 105 for item 2. Each of the three items does nothing while qrBitmap is null, and
 * other indexes do nothing at all.
 */
package com.evsaza.bestface;

import android.text.TextUtils;

import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.view.dialog.ActionSheet;
import com.evsaza.businessadapter.pay.PaymentLauncher;
import com.evsaza.utils.PermissionManager;

class MyQRCodeShareListener implements ActionSheet.ActionSheetListener {
	final MyQRCodeActivity activity;
	MyQRCodeShareListener(MyQRCodeActivity host) {
		activity = host;
	}
	@Override
	public void onCancel() {

	}

	@Override
	public void onItemClick(int index) {
		String linkAddress;
		if(!TextUtils.isEmpty(activity.userId)){
			linkAddress=ServerConfig.toWapUrl(activity.userId);
		}else{
			linkAddress=ServerConfig.getWapRoot();
		}
		if(index ==0){
			if(activity.qrBitmap!=null){
				// Items 0 and 1 pass the same fixed text in swapped argument positions, with an
				// empty string in the other position.
				PaymentLauncher.startPay(activity.context, 0,linkAddress,"",
						"我在刷脸，在这可以认识更多老板，卖出更多的货，快点加入吧！",activity.qrBitmap);
			}
		}else if(index ==1){
			if(activity.qrBitmap!=null){
				PaymentLauncher.startPay(activity.context, 1,linkAddress,"我在刷脸，在这可以认识更多老板，卖出更多的货，快点加入吧！","",activity.qrBitmap);
			}
		}else if(index==2){
			try {
				if(activity.qrBitmap!=null){
					PermissionManager pm = PermissionManager.getInstance();
					if (pm.hasPermission(activity.context, 105)) {
						activity.isAppInForeground();
					} else {
						pm.setCallback(activity);
						pm.requestPermission(activity,
								105);
					}
				}
			} catch (Exception e) {
			}
		}
	}

}
