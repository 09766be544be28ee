/*
 * Shows the general settings page. A switch reads the in-call message voice setting from
 * PrefsStore and writes it back on every toggle. A row opens ClearCacheActivity.
 */
package com.evsaza.bestface;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.evsaza.bestface.order.PrefsStore;
import com.evsaza.bestface.setting.ClearCacheActivity;
import com.evsaza.bestface.view.switchbutton.SwitchButton;

/**
 * 通用设置
 */
public class SetCommonActivity extends BaseActivity implements
		CompoundButton.OnCheckedChangeListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText("通用");
		setContentView(R.layout.page_set_common);
		SwitchButton voicePlayInCallSwitchBtn = (SwitchButton) findViewById(R.id.voicePlayInCallSwitchBtn);
		voicePlayInCallSwitchBtn.setOnCheckedChangeListener(this);
		// The listener is attached before setChecked, so restoring the stored state can fire
		// onCheckedChanged and save the same value again.
		voicePlayInCallSwitchBtn.setChecked(PrefsStore.isSettingMsgVoicePlayInCall(this));
		findViewById(R.id.layout_clean_cache).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.layout_clean_cache) {
			startActivity(new Intent(this, ClearCacheActivity.class));
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Switches on the view id, so only the voice switch saves anything. Any other button is
		// ignored.
		switch (buttonView.getId()) {
		case R.id.voicePlayInCallSwitchBtn:
			PrefsStore.saveSettingMsgVoicePlayInCall(this, isChecked);
			break;
		}
	}
}
