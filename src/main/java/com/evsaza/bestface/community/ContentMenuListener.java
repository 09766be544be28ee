/*
 * Handles the action menu for a comment: index 0 copies the comment text to the clipboard and any
 * other index deletes the comment.
 */
package com.evsaza.bestface.community;

import android.text.TextUtils;

import com.evsaza.bestface.cleantask.MenuDialogUtils;
import com.evsaza.bestface.model.CircleComment;
import com.evsaza.bestface.order.AppUtils;

import org.json.JSONException;

class ContentMenuListener implements MenuDialogUtils.IndexSelectListener {

	final CommunityContentDetailActivity activity;
	final CircleComment comment;

	ContentMenuListener(CommunityContentDetailActivity activity,
			CircleComment comment) {
		this.activity = activity;
		this.comment = comment;
	}

	@Override
	public void onItemSelected(int index) {
		if (index == 0) {
			String content = comment.getContent();
			// A null or empty text is copied as an empty string.
			AppUtils.copyToClipboard(activity.context,
					(TextUtils.isEmpty(content) ? "" : content));
		} else {
			try {
				activity.deleteComment(comment);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
