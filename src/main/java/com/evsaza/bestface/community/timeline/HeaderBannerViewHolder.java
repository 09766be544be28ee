/*
 * Header row for a community list that shows one banner. The constructor inflates the banner
 * layout and binds its views, and the six-argument bindData fills them and attaches a
 * HeaderBannerClickListener built with the given url to the whole item. The generic bindData and
 * onViewRecycled do nothing, so the banner changes only when the caller passes its fields
 * directly.
 */
package com.evsaza.bestface.community.timeline;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evsaza.bestface.R;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.support.recycler.BaseViewHolder;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkImageView;

public class HeaderBannerViewHolder extends BaseViewHolder<Object> {

    @Bind(R.id.tv_username_community_header_banner)
    TextView mUsernameView;
    @Bind(R.id.tv_title_community_header_banner)
    TextView mTitleView;
    @Bind(R.id.tv_desc_community_header_banner)
    TextView mDescTextView;
    @Bind(R.id.thumb_community_header_banner)
    LPNetworkImageView mThumbImage;
    @Bind(R.id.tv_tag_community_header_banner)
    TextView mTagView;


    public HeaderBannerViewHolder(Context context) {
        super(View.inflate(context, R.layout.header_banner_community,
                null));
        ButterKnife.bind(this, itemView);

        mThumbImage.setDefaultDrawableRes(R.drawable.default_loading_link);
        mThumbImage.setDontLoadSameUrl(false);
    }

    @Override
    public void onViewRecycled(int position) {

    }

    @Override
    public void bindData(int position, Object data, int eventType) {
    }

    public void bindData(String username, String tag, String title, String desc,  String picUrl, String url){

        // Only picUrl goes through ServerConfig.toResourceUrl; url reaches the click listener
        // unchanged.
        mThumbImage.setImageUrl(ServerConfig.toResourceUrl(picUrl));
        mUsernameView.setText(username);
        // A null or empty tag hides the tag view; its text is still set either way.
        mTagView.setVisibility(TextUtils.isEmpty(tag) ? View.GONE : View.VISIBLE);
        mTagView.setText(tag);

        mTitleView.setText(title);
        mDescTextView.setText(desc);

        // Each bind sets a new listener, replacing the old one, so a tap uses the url from the
        // latest bind.
        itemView.setOnClickListener(new HeaderBannerClickListener(this, url));
    }
}
