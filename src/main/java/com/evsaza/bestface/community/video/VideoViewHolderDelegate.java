/*
 * Drives the video part of a community list row. The constructor binds the row's play button and
 * thumbnail, bind points them at one VideoInfo per position, and tapping play opens the player
 * full screen on that item's URL.
 */
package com.evsaza.bestface.community.video;

import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evsaza.bestface.R;
import com.evsaza.bestface.community.CommunityViewHolder;
import com.evsaza.bestface.community.model.VideoInfo;
import com.evsaza.bestface.im.VideoPlayerActivity;
import com.evsaza.bestface.im.video.VideoPlayerController;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkImageView;

/**
 * 类的详细说明：视频播放器委托类
 */
public class VideoViewHolderDelegate implements View.OnClickListener{
    //   播放按钮
    @Bind(R.id.view_play_video_community_list)
    ImageView mPlayStartView;
    //    视频封面图
    @Bind(R.id.video_thumb_item_community_list)
    LPNetworkImageView mThumbnailView;

    VideoPlayerController videoInfo;
    private CommunityViewHolder holder;
    private VideoInfo item;
    private int position;

    public VideoViewHolderDelegate(CommunityViewHolder holder, VideoPlayerController info) {
        this.holder = holder;
        videoInfo = info;
        // Views must be bound before the next lines use them, or mPlayStartView and mThumbnailView
        // would still be null.
        ButterKnife.bind(this, holder.itemView);
        mPlayStartView.setOnClickListener(this);
        mThumbnailView.setDontLoadSameUrl(true);
        mThumbnailView.setDefaultDrawableRes(R.color.color_333333);
    }

    public void bind(int position, VideoInfo info){
        this.item = info;
        this.position = position;
        // The item and its list position are also kept as tags on the play button, under the
        // default key and list_position.
        mPlayStartView.setTag(item);
        mPlayStartView.setTag(R.id.list_position, position);
        String videoThumbUrl = info.getVideoImageUrl();
        // Replaces the dark default set in the constructor with the loading placeholder for each
        // bound item.
        mThumbnailView.setDefaultDrawableRes(R.color.unit_color_loadimv_main);
        mThumbnailView.setImageUrl(videoThumbUrl);
    }

    @Override
    public void onClick(View v) {
        VideoPlayerActivity.VideoConfig config;
        VideoInfo tag = (VideoInfo) v.getTag();
        switch (v.getId()) {
            case R.id.view_play_video_community_list:
                // The player uses the item field from the last bind rather than the clicked view's
                // tag, and is set to loop with a toolbar, hide the duration and take the item's
                // width and height.
                config = VideoPlayerActivity.createUrlConfig(item.getVideoUrl());
                config.setShowDuration(false).setLooping(true).setShowToolbar(true).setHeight(item.getVideoHeight()).setWidth(item.getVideoWidth()).setFullscreen(true);
                VideoPlayerActivity.startVideoWithConfig(holder.getContext(),config);
                break;
            default:
                break;
        }
    }
}
