/*
 * Applies a confirmed comment deletion to a feed: it removes the comment by id, lowers the feed's
 * comment count by one and asks the presenter's view to redraw. If the delete fails, it shows a
 * toast instead.
 */
package com.evsaza.bestface.community.timeline;

import com.evsaza.bestface.community.CommunityApi;
import com.evsaza.bestface.model.CircleComment;
import com.evsaza.bestface.model.CircleFeed;
import com.evsaza.net.RequestError;

class CommentDeleteCallback implements CommunityApi.CommentDeleteListener {

    final TimelineManager presenter;

    final CircleComment comment;

    CommentDeleteCallback(TimelineManager presenter, CircleComment comment) {
        this.presenter = presenter;
        this.comment = comment;
    }

    @Override
    public void onSuccess(CircleFeed storyRefresh) {
        storyRefresh.removeComment(comment.getId());
        int commentCount = storyRefresh.getCommentCount();
        // The count is decremented from its stored value, not recomputed from the comments that
        // remain in the list.
        commentCount--;
        storyRefresh.setCommentCount(commentCount);
        presenter.view.notifyDataChanged();
    }

    @Override
    public void onError(RequestError requestError) {
        presenter.view.showToast("删除评论失败");
    }

}
