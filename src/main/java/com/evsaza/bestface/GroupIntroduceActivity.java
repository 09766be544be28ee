/*
 * Shows a group's introduction and, when the caller allows editing, lets the user change it. In
 * edit mode the text box is capped by LengthLimitFilter(600) and a counter shows half of what
 * remains under that limit. The right title button sends the new text to the group info endpoint
 * only if it differs from the original, and otherwise just finishes. In read-only mode the input
 * area is hidden and the text scrolls. The back key, the back view and an unchanged save all set
 * RESULT_OK before finishing.
 */
package com.evsaza.bestface;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.evsaza.net.HttpClient;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.order.LengthLimitFilter;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupIntroduceActivity extends BaseActivity implements TextWatcher {
	private static String groupIdKey = "groupId";
	private static String introduceKey = "groupIntroduce";
	private static String isCanEditKey = "isCanEdit";
	private static String requestCodeKey = "requestCode";

	Request<?> requestTask;

	private View inputLayout;
	private EditText introduceEdit;
	private TextView remainCountView;
	private TextView introduceView;
	
	private String groupId;
	private String introduce;
	private boolean canEdit;

	/**
	 * requestCode is stored in the extras as well as passed to startForResult.
	 */
	public static void start(Activity context, int requestCode, String groupId,
			String introduce, boolean canEdit) {
		Bundle bundle = new Bundle();
		bundle.putInt(requestCodeKey, requestCode);
		bundle.putString(groupIdKey, groupId);
		bundle.putString(introduceKey, introduce);
		bundle.putBoolean(isCanEditKey, canEdit);
		ActivityLauncher.startForResult(context, GroupIntroduceActivity.class, bundle,
				requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_group_introduce);
		setTitleText("群介绍");
		// Must run before initViews, which chooses the mode from canEdit and fills the views from
		// introduce.
		isAppInForeground();
		initViews();
	}

	private void isAppInForeground() {
		Bundle bundle = getIntent().getExtras();
		if (null != bundle) {
			groupId = bundle.getString(groupIdKey);
			introduce = bundle.getString(introduceKey);
			canEdit = bundle.getBoolean(isCanEditKey);
		}
	}

	private void initViews() {
		inputLayout = findViewById(R.id.inputLayout);
		introduceEdit = (EditText) findViewById(R.id.editGroupIntroduce);
		introduceEdit.setFilters(new InputFilter[]{new LengthLimitFilter(600)});
		introduceEdit.addTextChangedListener(this);
		remainCountView = (TextView) findViewById(R.id.textCanInputNum);
		introduceView = (TextView) findViewById(R.id.introductTextView);

		if (canEdit) {
			setRightTitleText("完成");
			setRightTitleListener(this);
			// The cursor is placed at the end of the prefilled text.
			introduceEdit.setText(introduce);
			introduceEdit.setSelection(introduce.length());
			// The remaining count is 600 minus LengthLimitFilter.byteLength of the text, divided
			// by two with integer division, so 100 gives 250 and 599 gives 0.
			remainCountView.setText(""+(600-LengthLimitFilter.byteLength(introduce))/2);
			introduceView.setVisibility(View.GONE);
		} else {
			inputLayout.setVisibility(View.GONE);
			introduceView.setText(introduce);
			introduceView.setMovementMethod(ScrollingMovementMethod
					.getInstance());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (requestTask != null && !requestTask.isCanceled()) {
			requestTask.cancel();
		}
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.right_title_text_btn) {
			// Compares against the text passed in at launch. Only a real change sends a request,
			// and the edited text is handed to IntroduceSaveCallback.
			if (!introduce.equals(introduceEdit.getText().toString())) {
				saveIntroduce(introduceEdit.getText().toString());
			} else {
				setResult(RESULT_OK);
				finish();
			}
		} else if (viewId == R.id.back) {
			setResult(RESULT_OK);
			finish();
		}
	}

	private void saveIntroduce(String newIntroduce) {
		String url = ServerConfig
				.toApiUrl("/ass/mulchat/updateGroupInfo.json");
		JSONObject params = new JSONObject();
		try {
			params.put("groupId", groupId);
			params.put("introduce", newIntroduce);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		requestTask = HttpClient.request(url, params,
				new IntroduceSaveCallback(this, this, newIntroduce), true,
				true, true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Sets the result before super handles the key, so the result is in place when the back
		// press finishes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_OK);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Recomputes the counter on every edit with the same formula used when the box is first
		// filled.
		remainCountView.setText(""+(600-LengthLimitFilter.byteLength(s.toString()))/2);
	}
}
