/*
 * Switches recruiting on or off, either for a sub-branch (role 2, using the subBranchId extra) or
 * for the shop itself (any other role). On start it requests the remote state, then sets the
 * switch from a value cached per role and user name. A user flip posts an edit request.
 * initializing and suppressChange each swallow one checked-change callback, so changes made by
 * code are not submitted. recruitIdle blocks a second submission while it is false.
 */
package com.evsaza.bestface;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.evsaza.net.HttpClient;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.model.InterfaceCacheData;
import com.evsaza.bestface.view.switchbutton.SwitchButton;

import org.json.JSONException;
import org.json.JSONObject;

public class ChildShopManageActivity extends BaseActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	SwitchButton agentSwitch;
	/**
	 * Set to false when an edit is sent. While false, further flips only show a waiting toast.
	 */
	boolean recruitIdle = true;
	/**
	 * When true, the next checked change is consumed without a request and the flag resets.
	 */
	boolean suppressChange = false;
	private boolean initializing = true;
	boolean recruitOpen = false;
	public int role;
	public Long subBranchId;
	public Bundle extras;
	private View useInstructionLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_child_shop_manage);
		setTitleText((CharSequence) "更多管理");
		readExtras();
		initViews();
	}

	private void readExtras() {
		extras = getIntent().getExtras();
		if (extras != null) {
			role = extras.getInt("role");
			if (role == 2) {
				// subBranchId is read only for role 2 and stays null otherwise. Role-2 requests
				// are the only ones that send it.
				subBranchId = extras.getLong("subBranchId");
			}
		}
	}

	private void initViews() {
		agentSwitch = (SwitchButton) findViewById(R.id.agentSwitchBtn);
		useInstructionLayout = findViewById(R.id.useInstructionLayout);
		agentSwitch.setOnCheckedChangeListener(this);
		useInstructionLayout.setOnClickListener(this);
		setBackVisible(true);
		loadRecruitState();
		if (role == 2) {
			recruitOpen = InterfaceCacheData
					.getIsOpenBFResruit(LPApplicationLike.getUserName());
		} else {
			recruitOpen = InterfaceCacheData
					.getIsOpenPResruit(LPApplicationLike.getUserName());
		}
		// True only when setChecked below will really change the state and so fire a callback,
		// which then consumes the flag. For example, an unchecked switch with a cached true sets
		// initializing, while a match leaves it false.
		initializing = agentSwitch.isChecked() != recruitOpen;
		agentSwitch.setChecked(recruitOpen);
	}

	private void saveRecruitState(boolean open) {
		// Stores under the shop key for role 1 and under the sub-branch key for all other roles.
		if (role == 1) {
			InterfaceCacheData.saveIsOpenPResruit(LPApplicationLike.getUserName(),
					open);
		} else {
			InterfaceCacheData.saveIsOpenBFResruit(
					LPApplicationLike.getUserName(), open);
		}
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.back) {
			finish();

		} else if (i == useInstructionLayout.getId()) {
			WebViewActivity.open(context, "使用说明",
					"http://m.mall.example/app/recruit.html", false);

		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int i = buttonView.getId();
		if (i == agentSwitch.getId()) {
			// 初始化或程序回滚引起的状态变化不提交
			if (initializing) {
				initializing = false;
			} else if (suppressChange) {
				suppressChange = false;
			} else {
				if (recruitIdle) {
					recruitIdle = false;
					updateRecruitRemote(isChecked);
				} else {
					showToastText("暂时无法操作，请等待上次操作保存");
				}
			}
		}

	}

	/**
	 * For example, role 2 with open true posts recruit/edit.json {"isOpen":1,"id":subBranchId}.
	 * Other roles post recruitButton/edit.json {"recruitButton":1}.
	 */
	void updateRecruitRemote(final boolean open) {
		String url = ServerConfig.toApiUrl("/ass/shop/recruitButton/edit.json");
		if (role == 2) {
			url = ServerConfig.toApiUrl("/ass/subbranch/recruit/edit.json");
		}
		JSONObject params = new JSONObject();
		try {
			if (role == 2) {
				params.put("isOpen",
						open ? 1 : 0);
				params.put("id", subBranchId);
			} else {
				params.put(
						"recruitButton",
						open ? 1
								: 0);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpClient.request(url, params, new ChildShopManageSwitchCallback(this,
				this, open), true, false, true);

	}

	/**
	 * Role 2 queries recruit/find.json by id. Other roles send empty params to recruitButton.json.
	 */
	private void loadRecruitState() {
		String url = ServerConfig.toApiUrl("/ass/shop/recruitButton.json");
		JSONObject params = new JSONObject();
		try {
			if (role == 2) {
				url = ServerConfig.toApiUrl("/ass/subbranch/recruit/find.json");
				params.put("id", subBranchId);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpClient.request(url, params, new ChildShopManageStatusCallback(this, this), true, false, true);
	}

}
