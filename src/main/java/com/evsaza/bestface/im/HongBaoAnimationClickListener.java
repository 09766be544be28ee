/*
 * Handles a tap on the red packet image. It starts the opening frame animation, asks the activity
 * to open the packet, then removes itself so later taps do nothing.
 */
package com.evsaza.bestface.im;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.evsaza.bestface.R;
import com.evsaza.bestface.model.RedPacket;

class HongBaoAnimationClickListener implements View.OnClickListener {
    final ChatActivity chatActivity;
    final RedPacket hongBao;
    final String sender;
    final ImageView imageView;
    
    HongBaoAnimationClickListener(ChatActivity activity, ImageView imageView, RedPacket hongBao, String sender) {
        this.chatActivity = activity;
        this.imageView = imageView;
        this.hongBao = hongBao;
        this.sender = sender;
    }
    
    @Override
    public void onClick(View view) {
        // The single animation is the default and is replaced by the multi one in group chats. It
        // is kept on the activity, where HongBaoOpenCallback stops it when the open response
        // arrives.
        chatActivity.frameAnimation = (AnimationDrawable) chatActivity.context.getResources().getDrawable(R.drawable.animation_hongbao_single);
        if (chatActivity.isGroup) {
            chatActivity.frameAnimation = (AnimationDrawable) chatActivity.context.getResources().getDrawable(R.drawable.animation_hongbao_multi);
        }
        imageView.setImageDrawable(chatActivity.frameAnimation);
        chatActivity.frameAnimation.start();
        chatActivity.openRedPacket(hongBao, sender);
        imageView.setOnClickListener(null);
    }
}
