/*
 * Chat message view that shows either an emoji resource or an image loaded into a GifImageView,
 * aligned to the left for incoming messages and to the right for outgoing ones.
 */
package com.evsaza.bestface.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.evsaza.bestface.R;
import com.evsaza.bestface.view.emoji.EmojiData;
import com.evsaza.bestface.view.image.ImageLoader;

import pl.droidsonroids.gif.GifImageView;

/**
 * Gif类型的消息
 */
public class GifMsgView extends RelativeLayout{

    private GifImageView gifImageView;

    public GifMsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }
    
    private void initView(){
        LayoutInflater.from(getContext()).inflate(R.layout.view_gif_msg,this);
        gifImageView = (GifImageView) findViewById(R.id.imgMsg);
    }

    public void setInOrOut(boolean isIn){
        if(isIn){
            setGravity(Gravity.LEFT|Gravity.TOP);
        }else{
            setGravity(Gravity.RIGHT|Gravity.TOP);
        }
    }
    
    /**
     * 设置消息图片
     */
    public void setImageUrl(String noteImg) {
        // -1 means the string matched no emoji name, so it is passed to ImageLoader; any other
        // result is used as the emoji's drawable resource id.
        int emoji = EmojiData.findEmojiByName(noteImg);
        if(emoji == -1){
            ImageLoader.loadImage(noteImg, gifImageView);
        }else{
            gifImageView.setImageResource(emoji);
        }
    }
}
