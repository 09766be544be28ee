/*
 * Row view for a timeline tab that reuses the shared community row. Comments are always hidden,
 * the link tag stays only on the first tab, and likes go to the owning fragment's presenter. The
 * comment, onOpenHongbao and delete callbacks are left empty.
 */
package com.evsaza.bestface.community.offial;

import android.view.View;

import com.evsaza.bestface.community.CommunityViewHolder;
import com.evsaza.bestface.model.CircleComment;
import com.evsaza.bestface.model.CircleFeed;

class TimelineViewHolder extends CommunityViewHolder {
    final TimelineAdapter adapter;

    TimelineViewHolder(TimelineAdapter adapter, View view, int viewType) {
        super(view, viewType);
        this.adapter = adapter;
    }

    @Override
    public void bindData(int position, CircleFeed item, int viewType) {
        super.bindData(position, item, viewType);
        setCommentHidden(true);
        if (adapter.fragment.position != 0) {
            hideLinkTag();
        }
    }

    @Override
    public void onComment(CircleFeed circle, CircleComment comment) {
    }

    @Override
    public void onOpenHongbao(CircleFeed feed) {

    }

    @Override
    public void onLike(CircleFeed feed) {
        adapter.fragment.presenter.like(feed);
    }

    @Override
    public void deleteTimeline(long msgId) {

    }
}
