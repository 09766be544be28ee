/*
 * Connects TimeLineFragment's view fields to its inflated layout. bind looks up each required view
 * by id, casts it to the field's type and stores it, and gives the post button a click listener
 * that holds both this binder and the fragment. unbind clears the same six fields. The fragment
 * calls bind at the start of initViews, so every field is set before that method uses it.
 */
package com.evsaza.bestface.community.timeline;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;

import butterknife.ButterKnife;

import com.baoyz.widget.PullRefreshLayout;
import com.evsaza.bestface.R;
import com.evsaza.bestface.view.CommentSoftInputView;
import com.evsaza.bestface.view.LoadingView;

public class TimeLineFragment$$ViewBinder<T extends TimeLineFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.pullLayout_timeline, "field 'mPullLayout'");
        target.mPullLayout = finder.castView(view, R.id.pullLayout_timeline, "field 'mPullLayout'");
        view = finder.findRequiredView(source, R.id.list_timeline, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.list_timeline, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.loading_timeline, "field 'mLoadingView'");
        target.mLoadingView = finder.castView(view, R.id.loading_timeline, "field 'mLoadingView'");
        view = finder.findRequiredView(source, R.id.view_slide_toast_community, "field 'mStub'");
        target.mStub = finder.castView(view, R.id.view_slide_toast_community, "field 'mStub'");
        // The post button is kept as a plain View, so it needs no cast. Clicks go to
        // PostButtonClickListener rather than straight to the fragment.
        view = finder.findRequiredView(source, R.id.btn_post_time_line, "field 'mPostButton' and method 'post'");
        target.mPostButton = view;
        view.setOnClickListener(new PostButtonClickListener(this, target));
        view = finder.findRequiredView(source, R.id.view_comment, "field 'mViewComment'");
        target.mViewComment = finder.castView(view, R.id.view_comment, "field 'mViewComment'");
    }

    @Override
    public void unbind(T target) {
        // Clears every field that bind set, so the fragment does not keep views from a layout that
        // has gone away.
        target.mPullLayout = null;
        target.mRecyclerView = null;
        target.mLoadingView = null;
        target.mStub = null;
        target.mPostButton = null;
        target.mViewComment = null;
    }
}
