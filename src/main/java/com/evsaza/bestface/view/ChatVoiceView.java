/*
 * Image view for a chat voice message that shows either a static icon or a frame animation, each
 * chosen by whether the message was received.
 */
package com.evsaza.bestface.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.evsaza.bestface.R;

/**
 * 聊天中语音view
 */

public class ChatVoiceView extends ImageView {


    public ChatVoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }


    /**
     * 播放语音动画
     * @param incoming    是否是收到的语音
     */

    public void playVoiceAnim(boolean incoming){
        // Loads the drawable afresh on every call and casts it, so voice_in_anim and
        // voice_out_anim must be frame animations; the drawable is set on the view before it
        // starts.
        AnimationDrawable voiceAnimation = (AnimationDrawable) getResources()
                .getDrawable(incoming?R.drawable.voice_in_anim:R.drawable.voice_out_anim);
        this.setImageDrawable(voiceAnimation);
        voiceAnimation.start();
    }

    /**
     * 设置语音icon
     * @param incoming    是否是收到的语音
     */

    public void setVoiceIcon(boolean incoming){

        // Replacing the drawable with a static icon is how the view leaves a playing animation.
        this.setImageResource(incoming ? R.drawable.voice_in : R.drawable.voice_out);

    }


}
