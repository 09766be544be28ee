/*
 * Entry screen offering login or registration. The login button opens LoginNewActivity when
 * PrefsStore holds no saved username and LoginActivity otherwise; the register button opens
 * RegistActivity.
 */
package com.evsaza.bestface;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.order.PrefsStore;

public class LoginOrRegistActivty extends BaseActivity {
	private Button loginButton;
	private Button registButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_login_or_regist_activty);
		// White title bar with an empty title, showing only the left title area.
		setTitleBarColor(getResources().getColor(R.color.white));
		setTitleStyle(true);
		showLeftTitleLayout();
		setTitleText("");
		initViews();
	}

	private void initViews() {
		loginButton = (Button) findViewById(R.id.btnLogin);
		registButton = (Button) findViewById(R.id.btnRegiste);

		loginButton.setOnClickListener(this);
		registButton.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == loginButton.getId()) {
			// TextUtils.isEmpty treats a null and an empty stored username alike; both lead to
			// LoginNewActivity.
			if (TextUtils.isEmpty(PrefsStore.getUsername(this))) {
				ActivityLauncher.start(this, LoginNewActivity.class);
			} else {
				ActivityLauncher.start(this, LoginActivity.class);
			}

		} else if (id == registButton.getId()) {
			ActivityLauncher.start(this, RegistActivity.class);
		}
	}


}
