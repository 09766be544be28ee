/*
 * Header row for the timeline that reports unseen messages. The constructor inflates the layout,
 * binds its views and hooks a MessageListClickListener to the message area. bindNewMessages sets
 * the avatar, the count text and the stored count. The generic bindData and onViewRecycled do
 * nothing, so only bindNewMessages changes what the row shows.
 */
package com.evsaza.bestface.community.timeline;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evsaza.bestface.R;
import com.evsaza.bestface.model.CircleFeed;
import com.evsaza.bestface.support.recycler.BaseViewHolder;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkRoundedImageView;

/**
 * Describe: 新消息列表 头部View
 */
public class NewTimeLineViewHolder extends BaseViewHolder<CircleFeed> {

    @Bind(R.id.img_profile_new_timeline)
    LPNetworkRoundedImageView mNewMsgProfile;
    @Bind(R.id.tv_count_new_timeline)
    TextView mNewMsgCountText;
    @Bind(R.id.layout_new_timeline)
    View mNewMessageLayout;
    @Bind(R.id.arrow_right_new_timeline)
    ImageView mArrow;

    /**
     * Holds the count from the latest bindNewMessages call, and is 0 until the first call.
     */
    int newMessageCount;

    public NewTimeLineViewHolder(Context context) {
        super(View.inflate(context, R.layout.header_community_timeline_list,
                null));
        ButterKnife.bind(this, itemView);

        mNewMsgProfile.setDefaultDrawableRes(R.drawable.default_profile);
        mNewMsgProfile.setDontLoadSameUrl(true);
        mNewMessageLayout.setOnClickListener(new MessageListClickListener(this));
        mArrow.setColorFilter(getContext().getColor(R.color.unit_color_main));
    }

    @Override
    public void onViewRecycled(int position) {

    }

    @Override
    public void bindData(int position, CircleFeed data, int eventType) {
    }

    public void bindNewMessages(String imgUrl, int newMsgCount){
        mNewMsgProfile.setImageUrl(imgUrl);
        // A count of 3 shows as "3条新消息"; the number is used as given, so 0 reads "0条新消息".
        mNewMsgCountText.setText(newMsgCount + "条新消息");

        this.newMessageCount = newMsgCount;
    }
}
