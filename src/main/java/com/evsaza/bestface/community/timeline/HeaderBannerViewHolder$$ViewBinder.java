/*
 * Fills the holder's five banner fields, namely user name, title, description, thumbnail and tag,
 * from views found by id in the source, and unbind clears all five. findRequiredView fails with
 * the given field description when an id is missing from the layout.
 */
package com.evsaza.bestface.community.timeline;

import android.view.View;

import butterknife.ButterKnife;

import com.evsaza.bestface.R;

public class HeaderBannerViewHolder$$ViewBinder<T extends HeaderBannerViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        // Each lookup is followed by castView, so a view of the wrong type at that id fails here
        // during binding rather than later when the field is used.
        view = finder.findRequiredView(source, R.id.tv_username_community_header_banner, "field 'mUsernameView'");
        target.mUsernameView = finder.castView(view, R.id.tv_username_community_header_banner,
            "field 'mUsernameView'");
        view = finder.findRequiredView(source, R.id.tv_title_community_header_banner, "field 'mTitleView'");
        target.mTitleView = finder.castView(view, R.id.tv_title_community_header_banner,
            "field 'mTitleView'");
        view = finder.findRequiredView(source, R.id.tv_desc_community_header_banner, "field 'mDescTextView'");
        target.mDescTextView = finder.castView(view, R.id.tv_desc_community_header_banner,
            "field 'mDescTextView'");
        view = finder.findRequiredView(source, R.id.thumb_community_header_banner, "field 'mThumbImage'");
        target.mThumbImage = finder.castView(view, R.id.thumb_community_header_banner,
            "field 'mThumbImage'");
        view = finder.findRequiredView(source, R.id.tv_tag_community_header_banner, "field 'mTagView'");
        target.mTagView = finder.castView(view, R.id.tv_tag_community_header_banner,
                "field 'mTagView'");
    }

    @Override
    public void unbind(T target) {
        target.mUsernameView = null;
        target.mTitleView = null;
        target.mDescTextView = null;
        target.mThumbImage = null;
        target.mTagView = null;
    }
}
