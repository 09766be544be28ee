package com.evsaza.bestface.view;

import android.content.Context;
import android.widget.Toast;

import com.evsaza.bestface.model.Comment;
import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.RequestError;

import org.json.JSONObject;

/**
 * Reply to a comment delete: the comment leaves the list and the listeners are told; the last
 * comment gone also tells the delete-all listener.
 */
class DeleteResponseListener extends ApiCallback {

    final CommentListView listView;
    final Comment comment;

    DeleteResponseListener(CommentListView listView, Context context, Comment comment) {
        super(context);
        this.listView = listView;
        this.comment = comment;
    }

    @Override
    public void onSuccess(JSONObject response) {
        super.onSuccess(response);
        if (listView.adapter != null) {
            listView.adapter.removeComment(comment);
        }
        if (listView.delListener != null) {
            listView.delListener.onDel(comment);
        }
        if (listView.delAllListener != null
                && (listView.adapter == null || listView.adapter.getCount() == 0)) {
            listView.delAllListener.onDelAll();
        }
    }

    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
