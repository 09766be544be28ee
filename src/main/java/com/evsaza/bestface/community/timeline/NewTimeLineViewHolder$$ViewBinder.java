/*
 * Fills the new-message header's four fields: avatar, count text, the tappable message area and
 * the arrow icon; unbind clears all four. The message area is stored as a plain View without a
 * cast, while the others go through castView to their field types.
 */
package com.evsaza.bestface.community.timeline;

import android.view.View;

import butterknife.ButterKnife;

import com.evsaza.bestface.R;

public class NewTimeLineViewHolder$$ViewBinder<T extends NewTimeLineViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        view = finder.findRequiredView(source, R.id.img_profile_new_timeline, "field 'mNewMsgProfile'");
        target.mNewMsgProfile = finder.castView(view, R.id.img_profile_new_timeline,
            "field 'mNewMsgProfile'");
        view = finder.findRequiredView(source, R.id.tv_count_new_timeline, "field 'mNewMsgCountText'");
        target.mNewMsgCountText = finder.castView(view, R.id.tv_count_new_timeline,
            "field 'mNewMsgCountText'");
        view = finder.findRequiredView(source, R.id.layout_new_timeline, "field 'mNewMessageLayout'");
        target.mNewMessageLayout = view;
        view = finder.findRequiredView(source, R.id.arrow_right_new_timeline, "field 'mArrow'");
        target.mArrow = finder.castView(view, R.id.arrow_right_new_timeline, "field 'mArrow'");
    }

    @Override
    public void unbind(T target) {
        target.mNewMsgProfile = null;
        target.mNewMsgCountText = null;
        target.mNewMessageLayout = null;
        target.mArrow = null;
    }
}
