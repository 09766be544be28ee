/*
 * Lets the user choose direct mode or agent mode for client attribution. Saving in agent mode asks
 * for confirmation first. directMode is the one piece of state shared by the two check icons, the
 * save button and submitMode. request holds the latest mode update so that onDestroy can cancel
 * it.
 */
package com.evsaza.bestface;

import com.evsaza.bestface.config.ServerConfig;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.Request;
import com.evsaza.net.HttpClient;
import com.evsaza.bestface.cleantask.DialogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ClientAttributionActivity extends BaseActivity {

	/**
	 * true:直属模式
	 */
	boolean directMode;
	private ImageView directModeIcon;
	private ImageView agentModeIcon;
	/**
	 * Latest mode-update request; it is kept so it can be cancelled when replaced and when the
	 * activity is destroyed.
	 */
	Request<?> request;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_client_attribution_setting);
		setTitleText("模式选择");
		// Must run before initViews, which reads directMode to decide which icon starts as
		// pressed.
		setDefaultMode();
		initViews();
	}

	private void setDefaultMode() {
		directMode = true;
	}

	private void initViews() {
		setRightTitleTextById(R.string.save);
		setRightTitleListener(this);
		directModeIcon = (ImageView) findViewById(R.id.cas_direct_mode_check_icon);
		agentModeIcon = (ImageView) findViewById(R.id.cas_agent_mode_check_icon);
		directModeIcon.setOnClickListener(this);
		agentModeIcon.setOnClickListener(this);
		directModeIcon.setImageResource(directMode ? R.drawable.pressed
				: R.drawable.normal);
		agentModeIcon.setImageResource(directMode ? R.drawable.normal
				: R.drawable.pressed);
	}

	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.right_title_text_btn) {
			// Saving in direct mode closes the screen with no server call; only agent mode shows
			// the confirmation dialog, whose listener receives this activity.
			if (directMode) {
				finish();
			} else {
				new DialogUtils.DialogBuilder(context)
						.setContent("您当前选择了分销代理模式，上级分公司不能查看下级分公司的客户资源，保存后不能再修改，确认保存吗？")
						.setLeftText("取消").setRightText("确定")
						.setListener(new SaveModeListener(this)).build().show();
			}
		} else if (v.getId() == directModeIcon.getId()) {
			// Tapping the icon that is already selected does nothing, so the flag and the pair of
			// icon images stay in step.
			if (!directMode) {
				directModeIcon.setImageResource(R.drawable.pressed);
				agentModeIcon.setImageResource(R.drawable.normal);
				directMode = true;
			}
		} else if (v.getId() == agentModeIcon.getId()) {
			if (directMode) {
				directModeIcon.setImageResource(R.drawable.normal);
				agentModeIcon.setImageResource(R.drawable.pressed);
				directMode = false;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (request != null && !request.isCanceled()) {
			request.cancel();
		}
	}

	/**
	 * A previous request that is still held and for which isCanceled() is false goes to cancel() before being
	 * replaced. This is the same check as in onDestroy.
	 */
	final void submitMode() {
		if (request != null && !request.isCanceled()) {
			request.cancel();
		}
		String url = ServerConfig.toApiUrl("/ass/subbranch/customer/updateMode.json");
		JSONObject jo = new JSONObject();
		try {
			// The mode is sent as 1 for direct and 2 for agent; if building the JSON throws, the
			// trace is printed and no new request is sent.
			jo.put("mode", directMode ? 1 : 2);
			request = HttpClient.request(url, jo, new ModeUpdateCallback(this, context),
					true, true, true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
