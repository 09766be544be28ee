/*
 * Acts on image upload results. A message whose what equals currentPage shows an update-failed
 * toast, and what 2 passes the uploaded path in obj to updateGroupPicture.
 */
package com.evsaza.bestface;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class UpgradeAvatarHandler extends Handler {
	final UpgradeMultiChatDetailActivity activity;
	
	UpgradeAvatarHandler(UpgradeMultiChatDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// This check runs before what == 2, so it wins whenever currentPage equals 2.
		if (msg.what == activity.currentPage) {
			Toast.makeText(activity, "更新头像失败，请稍后再试", Toast.LENGTH_SHORT).show();
		} else if (msg.what == 2) {
			// 上传头像
			String uploadPath = (String) msg.obj;
			activity.updateGroupPicture(uploadPath);
		}		
	}
}
