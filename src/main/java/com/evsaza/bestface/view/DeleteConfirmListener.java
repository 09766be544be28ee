package com.evsaza.bestface.view;

import android.app.Dialog;

import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.model.Comment;

import org.json.JSONException;

/**
 * Confirmation of a comment delete: the confirm button (index 1) sends the delete request.
 */
class DeleteConfirmListener implements DialogUtils.ButtonClickListener {

    final CommentListView listView;
    final Comment comment;

    DeleteConfirmListener(CommentListView listView, Comment comment) {
        this.listView = listView;
        this.comment = comment;
    }

    @Override
    public void onButtonClick(Dialog dialog, int index) {
        dialog.dismiss();
        if (index == 1) {
            try {
                listView.requestDelete(comment);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
