/*
 * Starts the long-press flow for an image message by loading a resized thumbnail through Glide.
 * Showing the menu is left to ImageLoadTarget. The fields stay package-visible so that target can
 * read the adapter, message, ownership flag and position.
 */
package com.evsaza.bestface.im;

import android.view.View;

import com.bumptech.glide.Glide;
import com.evsaza.bestface.R;
import com.evsaza.bestface.config.ServerConfig;

/**
 * <p/>
 * 图片长按事件
 */
class ImageLongClickListener implements View.OnLongClickListener {

    ImageLongClickListener(ChatAdapter chatAdapter, String url, ChatMessage chatMessage, boolean isSelf, int position) {
        this.adapter = chatAdapter;
        this.imageUrl = url;
        this.message = chatMessage;
        this.isSelf = isSelf;
        this.position = position;
    }

    final ChatAdapter adapter;
    final String imageUrl;
    final ChatMessage message;
    final boolean isSelf;
    final int position;

    @Override
    public boolean onLongClick(View v) {
        // The thumbnail is capped at two dimension resources, so the load only has to decode a
        // small bitmap before the menu can show.
        int width = adapter.activity.getResources()
                .getDimensionPixelSize(R.dimen.common_sw320dp_of_160);
        int height = adapter.activity.getResources()
                .getDimensionPixelSize(R.dimen.common_sw320dp_of_120);
        // The stored image path goes through ServerConfig.toImageHost and then the adapter's
        // thumbnail URL builder before loading.
        String thumbUrl = adapter.buildThumbUrl(ServerConfig
                .toImageHost(imageUrl));
        Glide.with(adapter.activity).load(thumbUrl).asBitmap().override(width, height).into(new ImageLoadTarget(this));
        // Returning true consumes the long press, so the view's click listener does not also fire
        // when the finger lifts.
        return true;
    }
}
