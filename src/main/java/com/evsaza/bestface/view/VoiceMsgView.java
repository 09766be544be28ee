/*
 * Voice message bubble that shows the duration text next to an animated icon on the left for
 * outgoing messages, or on the right for incoming ones. setInorOut records the direction, and
 * every later call (setVoice, startAnimation, stopAnimation) reads that flag to pick which icon to
 * drive. showLoading hides both icons until setVoice shows the right one again.
 */
package com.evsaza.bestface.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsaza.bestface.R;
import com.evsaza.bestface.im.voice.VoicePlayer;

public class VoiceMsgView extends LinearLayout {
	
	private ChatVoiceView leftVoiceView;
	private TextView voiceText;
	private ChatVoiceView rightVoiceView;
	
	/**
	 * Set by setInorOut. Until then it is false, so the other methods act as if the message were
	 * incoming.
	 */
	private boolean outgoing;

	public VoiceMsgView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.view_voice_msg, VoiceMsgView.this);
		leftVoiceView = (ChatVoiceView) findViewById(R.id.chatVoiceViewLeft);
		voiceText = (TextView) findViewById(R.id.textVoice);
		rightVoiceView = (ChatVoiceView) findViewById(R.id.chatVoiceViewRight);
	}
	
	public void setInorOut(boolean outgoing) {
		this.outgoing = outgoing;
		voiceText.setVisibility(View.VISIBLE);
		if (outgoing) {
			leftVoiceView.setVoiceIcon(outgoing);
			leftVoiceView.setVisibility(View.VISIBLE);
			rightVoiceView.setVisibility(View.GONE);
		} else {
			// Only the incoming branch changes the text colour. An outgoing call leaves whatever
			// colour the text already has.
			voiceText.setTextColor(getResources().getColor(R.color.white));
			rightVoiceView.setVoiceIcon(outgoing);
			leftVoiceView.setVisibility(View.GONE);
			rightVoiceView.setVisibility(View.VISIBLE);
		}
	}
	
	public void startAnimation() {
		if(outgoing) {
			leftVoiceView.setVoiceIcon(outgoing);
		}else {
			rightVoiceView.setVoiceIcon(outgoing);
		}
	}
	
	public void stopAnimation() {
		if(outgoing) {
			leftVoiceView.playVoiceAnim(outgoing);
		}else {
			rightVoiceView.playVoiceAnim(outgoing);
		}
	}
	
	public void setVoice(String voice) {
		if(outgoing) {
			leftVoiceView.setVisibility(View.VISIBLE);
			rightVoiceView.setVisibility(View.GONE);
			leftVoiceView.setVoiceIcon(outgoing);
		}else {
			rightVoiceView.setVisibility(View.VISIBLE);
			leftVoiceView.setVisibility(View.GONE);
			rightVoiceView.setVoiceIcon(outgoing);
		}
		// The displayed text is whatever formatDuration returns for the voice string and
		// direction.
		voiceText.setText(VoicePlayer.getInstance().formatDuration(voice,outgoing));
	}

	/**
	 * Replaces the duration with a loading label and hides both icons. A later setVoice makes the
	 * icon for the current direction visible again.
	 */
	public void showLoading() {
		voiceText.setText("语音加载中…");
		leftVoiceView.setVisibility(View.GONE);
		rightVoiceView.setVisibility(View.GONE);
	}
	

}
