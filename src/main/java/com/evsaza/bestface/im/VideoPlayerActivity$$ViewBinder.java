/*
 * A ButterKnife binder for VideoPlayerActivity. bind looks up each view by id, casts it where the
 * field type is narrower than View, and assigns it to the activity's field. The background
 * container also gets a debounced click that calls exist(). unbind sets the same seven fields back
 * to null.
 */
package com.evsaza.bestface.im;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.evsaza.bestface.R;

public class VideoPlayerActivity$$ViewBinder<T extends com.evsaza.bestface.im.VideoPlayerActivity>
        implements ViewBinder<T> {
    @Override
    public void bind(final Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the id is not in the layout, and the description string names
        // the field in that error.
        view = finder.findRequiredView(source, R.id.video_player, "field 'mPlayerView'");
        target.mPlayerView = finder.castView(view, R.id.video_player, "field 'mPlayerView'");
        view =
                finder.findRequiredView(source, R.id.container_video_player,
                        "field 'mBackgroundView' and method 'exist'");
        // Plain View fields take the found view directly, without castView.
        target.mBackgroundView = view;
        // The debouncing listener ignores rapid repeat taps, so a burst of taps triggers exist()
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.exist();
            }
        });
        // castView checks the view against the field's declared type and reports a mismatch using
        // the same description.
        view = finder.findRequiredView(source, R.id.video_player_container, "field 'mPlayerContainer'");
        target.mPlayerContainer =
                finder.castView(view, R.id.video_player_container, "field 'mPlayerContainer'");
        view = finder.findRequiredView(source, R.id.hover_video_player_top, "field 'mTopHover'");
        target.mTopHover = view;
        view = finder.findRequiredView(source, R.id.hover_video_player_bottom, "field 'mBottomHover'");
        target.mBottomHover = view;
        view = finder.findRequiredView(source, R.id.tv_duration_video_player, "field 'mDurationView'");
        target.mDurationView = finder.castView(view, R.id.tv_duration_video_player, "field 'mDurationView'");
        view = finder.findRequiredView(source, R.id.video_progress_player, "field 'mProgressView'");
        target.mProgressView =
                finder.castView(view, R.id.video_progress_player, "field 'mProgressView'");
    }

    @Override
    public void unbind(T target) {
        // Only the field references are cleared, in the same order they were bound.
        target.mPlayerView = null;
        target.mBackgroundView = null;
        target.mPlayerContainer = null;
        target.mTopHover = null;
        target.mBottomHover = null;
        target.mDurationView = null;
        target.mProgressView = null;
    }
}
