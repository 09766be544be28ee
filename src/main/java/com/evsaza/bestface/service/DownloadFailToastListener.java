/*
 * Update-dialog listener that ignores clicks and cancels; it only reports a failed download, with
 * a short toast on the application context.
 */
package com.evsaza.bestface.service;

import android.widget.Toast;

import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.model.UpdateInfo;

final class DownloadFailToastListener implements UpdateInfo.UpdateCallback {
	@Override
	public void onUpdateClick(boolean showProgress) {}

	@Override
	public void onCancel() {}

	@Override
	public void onDownloadFailed() {
		Toast.makeText(LPApplicationLike.getContext(), "下载失败", Toast.LENGTH_SHORT)
				.show();
	}
}
