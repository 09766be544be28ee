/*
 * Shows the play-mode panel with an icon and text for earpiece or speaker mode, then schedules
 * startThreadTask on the panel. If the panel is visible or fading in, the queued task is replaced:
 * 3000 ms for a direct call, 1000 ms when fromTimer is true. Otherwise the fade-in animator starts
 * and startThreadTask is posted 3300 ms later.
 */
package com.evsaza.bestface.im;

import android.view.View;

import com.evsaza.bestface.R;
import com.evsaza.utils.Logger;

/**
 * 切换播放模式任务
 * 显示当前播放模式浮层,稍后自动隐藏
 *
 */
class VoiceModeSwitchTask implements Runnable {
	final ChatActivity activity;
    final boolean isCallMode;
    final boolean fromTimer;

    VoiceModeSwitchTask(ChatActivity activity, boolean isCallMode, boolean fromTimer) {
        this.activity = activity;
        this.isCallMode = isCallMode;
        this.fromTimer = fromTimer;
    }

    @Override
    public void run() {
    	// 显示播放模式浮层
    	activity.playModeImage.setImageResource(isCallMode ? R.drawable.icon_playincall_red
                : R.drawable.icon_playinvoice_red);
    	activity.playModeText.setText(isCallMode ? "当前为听筒播放模式" : "当前为扬声器播放模式");
    	// The close button reports its clicks to the activity, which implements the click
    	// listener.
    	activity.findViewById(R.id.img_close).setOnClickListener(activity);
        // The panel counts as shown when the fade-in is both running and started, or when the
        // panel is already VISIBLE.
        if ((activity.fadeInAnimator.isRunning() && activity.fadeInAnimator.isStarted()) || activity.playInCallView.getVisibility() == View.VISIBLE) {
        	// 已经设置为可见
        	Logger.debug(getClass(), "visibleAnimfalse");
        	if(!fromTimer){
        		// Removing first keeps a single startThreadTask queued, so each call restarts the
        		// countdown rather than adding another one.
        		activity.playInCallView.removeCallbacks(activity.startThreadTask);
            	// 更新浮层可见时间
        		activity.playInCallView.postDelayed(activity.startThreadTask, 3000L);
            }else{
            	activity.playInCallView.removeCallbacks(activity.startThreadTask);
            	activity.playInCallView.postDelayed(activity.startThreadTask, 1000L);
            }
        } else {
        	// 浮层未显示,播放显示动画
        	Logger.debug(getClass(), "visibleAnim.isRunning()"+activity.fadeInAnimator.isRunning());
        	Logger.debug(getClass(), "visibleAnim.isStarted()"+activity.fadeInAnimator.isStarted());
        	Logger.debug(getClass(), "voicePlayModeView.getVisibility()"+(activity.playInCallView.getVisibility()!=View.VISIBLE));
            activity.fadeInAnimator.start();
            activity.playInCallView.postDelayed(activity.startThreadTask, 3300L);
        }
    }
}
