/*
 * Edits three boolean group settings (search, invite and QR code), starting from values the caller
 * passes in. Each switch change updates its field, posts all three values to the group settings
 * endpoint and sets them as the activity result, so the caller sees the latest state even before
 * the request returns. A separate row opens the group member list in mode 4, and any OK result
 * that comes back finishes this screen.
 */
package com.evsaza.bestface;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.android.volley.Request;
import com.evsaza.net.HttpClient;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.view.switchbutton.SwitchButton;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupFounctionSettingActivity extends BaseActivity implements
		CompoundButton.OnCheckedChangeListener{
	private static String groupIdKey = "groupId";

	Request<?> settingTask;

	private SwitchButton searchSwitch;
	private SwitchButton inviteSwitch;
	private SwitchButton qrcodeSwitch;
	
	private View giveGroupView;
	
	private String groupId;
	private boolean allowBeSearch;
	private boolean allowInvite;
	private boolean allowQrcode;

	/**
	 * Started for a result because every switch change returns the three flags to the caller.
	 */
	public static void start(Activity context, String groupId, boolean isAllowBeSearch, boolean isAllowInvite, boolean isAllowAddByQrcode, int requestCode) {
		Bundle bundle = new Bundle();
		bundle.putString(groupIdKey, groupId);
		bundle.putBoolean("isAllowBeSearch", isAllowBeSearch);
		bundle.putBoolean("isAllowInvite", isAllowInvite);
		bundle.putBoolean("isAllowAddByQrcode", isAllowAddByQrcode);
		ActivityLauncher.startForResult(context, GroupFounctionSettingActivity.class, bundle, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_group_function_setting);
		setTitleText("群功能设置");
		// Extras are read before initViews because the switches are seeded from these fields.
		isAppInForeground();
		initViews();
	}

	private void isAppInForeground() {
		Bundle bundle = getIntent().getExtras();
		if (null != bundle) {
			groupId = bundle.getString(groupIdKey);
			allowBeSearch = bundle.getBoolean("isAllowBeSearch");
			allowInvite = bundle.getBoolean("isAllowInvite");
			allowQrcode = bundle.getBoolean("isAllowAddByQrcode");
		}
	}

	private void initViews() {
		giveGroupView = findViewById(R.id.giveGroupToOtherLayout);
		searchSwitch = (SwitchButton) findViewById(R.id.switchBtnSetAllowBeSearch);
		inviteSwitch = (SwitchButton) findViewById(R.id.switchBtnSetAllowInvite);
		qrcodeSwitch = (SwitchButton) findViewById(R.id.switchBtnSetAllowQrcode);
		
		giveGroupView.setOnClickListener(this);
		// Each switch gets its initial state before its listener is attached, so seeding does not
		// fire onCheckedChanged and send a request.
		searchSwitch.setChecked(allowBeSearch);
		searchSwitch.setOnCheckedChangeListener(this);
		inviteSwitch.setChecked(allowInvite);
		inviteSwitch.setOnCheckedChangeListener(this);
		qrcodeSwitch.setChecked(allowQrcode);
		qrcodeSwitch.setOnCheckedChangeListener(this);
	}

	private void saveSetting(int viewId) {
		// Cancels the previous request so rapid toggles leave only the latest one in flight. The
		// body always carries all three flags, not only the one that changed, and viewId tells
		// ToggleFunctionCallback which switch was touched.
		if (settingTask != null && !settingTask.isCanceled()) {
			settingTask.cancel();
		}
		JSONObject params = new JSONObject();
		try {
			params.put("groupId", groupId);
			params.put("allowSearch", allowBeSearch);
			params.put("allowInvite", allowInvite);
			params.put("allowQrcode", allowQrcode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		settingTask = HttpClient.request(
				ServerConfig.toApiUrl("/ass/mulchat/settingGroup.json"), params,
				new ToggleFunctionCallback(this, this, viewId), true, true,
				true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (settingTask != null && !settingTask.isCanceled()) {
			settingTask.cancel();
		}
	}


	@Override
	public void onClick(View v) {
		super.onClick(v);
		int viewId = v.getId();
		if (viewId == giveGroupView.getId()) {
			// The member list is opened in mode 4, and its OK result makes onActivityResult finish
			// this screen.
			GroupMemberListActivity.openGroupMemberList(this, groupId, 4);
		}
	}
	
	private void returnResult() {
		Intent intent = new Intent();
		intent.putExtra("isAllowBeSearch", allowBeSearch);
		intent.putExtra("isAllowInvite", allowInvite);
		intent.putExtra("isAllowAddByQrcode", allowQrcode);
		this.setResult(Activity.RESULT_OK, intent);
	}

	/**
	 * While true, each switch change is saved. Setting it false makes the next change apply
	 * locally without a request, after which the flag returns to true, so only one change is
	 * skipped.
	 */
	boolean ignoreNextCheck = true;

	@Override
	public void onCheckedChanged(CompoundButton switchButton, boolean checked) {
		int viewId = switchButton.getId();
		if (viewId == searchSwitch.getId()) {
			allowBeSearch = checked;
		} else if (viewId == inviteSwitch.getId()) {
			allowInvite = checked;
		} else if (viewId == qrcodeSwitch.getId()) {
			allowQrcode = checked;
		}
		if (ignoreNextCheck) {
			saveSetting(switchButton.getId());
		} else {
			ignoreNextCheck = true;
		}
		// The result is updated whether or not a request was sent.
		returnResult();
	}

	/**
	 * Any id other than the search or invite switch yields the QR code switch.
	 */
	SwitchButton findSwitch(int id) {
		return id == searchSwitch.getId() ? searchSwitch
				: (id == inviteSwitch.getId() ? inviteSwitch : qrcodeSwitch);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Finishes on any OK result, whatever the request code.
		if (resultCode == Activity.RESULT_OK) {
			finish();
		}
	}

}
