/*
 * Handles the video player's exit dialog: button 0 closes the player, button 1 starts the
 * download, and both dismiss the dialog; any other index does nothing.
 */
package com.evsaza.bestface.im;

import android.app.Dialog;

import com.evsaza.bestface.cleantask.DialogUtils;

class VideoExitDialogListener implements DialogUtils.ButtonClickListener {
	final VideoPlayerActivity activity;

	VideoExitDialogListener(VideoPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onButtonClick(Dialog dialog, int which) {
		switch (which) {
		case 0:
			activity.finish();
			dialog.dismiss();
			break;
		case 1:
			activity.downloadVideo();
			dialog.dismiss();
			break;
		default:
			break;
		}
	}
}
