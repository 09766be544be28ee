/*
 * Handles taps on a comment's action sheet: the first entry asks the detail activity to delete the
 * comment bound in the constructor.
 */
package com.evsaza.bestface.community;

import com.evsaza.bestface.model.CircleComment;
import com.evsaza.bestface.view.dialog.ActionSheet;

import org.json.JSONException;

class CommentMenuListener implements ActionSheet.ActionSheetListener {
	final CircleComment item;
	final CommunityContentDetailActivity activity;

	CommentMenuListener(CommunityContentDetailActivity activity,
			CircleComment item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	public void onItemClick(int position) {
		switch (position) {
		case 0:
			try {
				activity.deleteComment(item);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}

	}

	@Override
	public void onCancel() {
	}

}
