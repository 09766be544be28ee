/*
 * Handles the photo-source action sheet on the feedback screen: index 0 opens the camera and 1 the
 * album. Each first checks permission code 100 or 104 with PermissionManager. If the permission is
 * missing, it registers the activity as callback and requests it instead of opening anything now;
 * cancel does nothing.
 */
package com.evsaza.bestface;

import com.evsaza.bestface.view.dialog.ActionSheet;
import com.evsaza.utils.PermissionManager;

/**
 * 拍摄照片上传的回到接口
 * 
 *
 */
class FeedBackPickListener implements ActionSheet.ActionSheetListener {

	FeedBackPickListener(FeedBackActivity feedbackActivity) {
		activity=feedbackActivity;
		}
	final FeedBackActivity activity;

	@Override
	public void onCancel() {
	}

	@Override
	public void onItemClick(int index) {
		if (index == 0) {
			if (!PermissionManager.getInstance().hasPermission(activity.context,
					100)) {
				// The callback is set before the request so the activity receives the permission
				// result.
				PermissionManager.getInstance().setCallback(activity);
				PermissionManager.getInstance().requestPermission(activity,
						100);
			}else{
				activity.openCamera();
			}
			
			
		} else if (index == 1) {
			if(!PermissionManager.getInstance().hasPermission(activity.context,
					104)){
				PermissionManager.getInstance().setCallback(activity);
				PermissionManager.getInstance().requestPermission(activity,
						104);
			}else{
				activity.openAlbum();
			}
		}

	}

}
