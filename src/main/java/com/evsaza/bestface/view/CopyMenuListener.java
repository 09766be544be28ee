package com.evsaza.bestface.view;

import com.evsaza.bestface.model.Comment;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.view.dialog.ActionSheet;

/**
 * The long-press menu of one comment row: its only item copies the comment text.
 */
class CopyMenuListener implements ActionSheet.ActionSheetListener {

    final CommentListView listView;
    final int position;

    CopyMenuListener(CommentListView listView, int position) {
        this.listView = listView;
        this.position = position;
    }

    @Override
    public void onItemClick(int index) {
        if (index == 0) {
            // position is the list position of the pressed row, headers included.
            Comment comment = (Comment) listView.getItemAtPosition(position);
            if (comment != null) {
                AppUtils.copyToClipboard(listView.getContext(), comment.getContent());
            }
        }
    }
}
