/*
 * Form for adding or editing a delivery person. The name and contact are stored in a UserBrief's
 * nickname and avatar URL fields. An extra with a UserBrief switches to edit mode and pre-fills
 * both fields. Saving sends an operateSenderInfo request when something changed or no originals
 * exist. Otherwise it returns the unchanged values straight away as the activity result. The text
 * watcher enables the save button only while both fields are non-empty.
 */
package com.evsaza.bestface;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.evsaza.net.HttpClient;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.model.UserBrief;
import com.evsaza.bestface.order.PhoneKeyListener;

import org.json.JSONException;
import org.json.JSONObject;

public class AddOrEditDeliverActivity extends BaseActivity implements TextWatcher {
	UserBrief deliverPerson;
	EditText nameEdit, relateEdit;

	/**
	 * Snapshot of the values on entry, used to decide whether saving needs a server call.
	 */
	private String originalName;
	private String originalRelate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.page_add_or_edit_deliver_person);
		// Default result, so leaving without saving reports a cancel.
		this.setResult(RESULT_CANCELED);
		readExtras();
		initViews();
	}

	private void readExtras() {
		Bundle extras = getIntent().getExtras();
		// Any extras bundle is assumed to hold the person, because getNickname is called on it
		// without a check.
		if (extras != null) {
			deliverPerson = (UserBrief) extras.getSerializable("editDeliverPersonInfo");
			originalName = deliverPerson.getNickname();
			originalRelate = deliverPerson.getAvatarUrl();
		}
	}

	private void initViews() {
		nameEdit = (EditText) findViewById(R.id.editName);
		relateEdit = (EditText) findViewById(R.id.editRelate);
		relateEdit.addTextChangedListener(this);
		nameEdit.addTextChangedListener(this);

		// Limits input in the contact field to phone-style keys.
		relateEdit.setKeyListener(new PhoneKeyListener());

		// In edit mode the save button starts enabled; in add mode it stays disabled until both
		// fields are filled.
		if (deliverPerson != null) {
			if (!TextUtils.isEmpty(deliverPerson.getNickname())) {
				nameEdit.setText(deliverPerson.getNickname());
			}
			if (!TextUtils.isEmpty(deliverPerson.getAvatarUrl())) {
				relateEdit.setText(deliverPerson.getAvatarUrl());
			}

			this.setTitleText("编辑配送员");

			this.setRightTitleColor(getResources().getColor(R.color.text_dark_gray));
		} else {
			this.setTitleText("添加配送员");

			this.setRightTitleColor(getResources().getColor(R.color.text_light_gray));
			this.setRightTitleEnabled(false);
		}

		this.setRightTitleText("保存");
		this.setRightTitleListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.right_title_text_btn) {
			// Add mode always saves remotely because the originals are null; in edit mode,
			// unchanged values such as "A" and "123" finish with RESULT_OK and make no request.
			if (TextUtils.isEmpty(originalName) || TextUtils.isEmpty(originalRelate)
					|| !originalName.equals(nameEdit.getText().toString())
					|| !originalRelate.equals(relateEdit.getText().toString())) {
				saveDeliverPerson();
			} else {
				Intent data = new Intent();
				data.putExtra("deliverPersonInfoId", deliverPerson.getUserId());
				data.putExtra("deliverPersonInfoName", nameEdit.getText().toString());
				data.putExtra("deliverPersonInfoRelate", relateEdit.getText().toString());
				this.setResult(RESULT_OK, data);
				this.finish();
			}
		}
	}

	private void saveDeliverPerson() {
		String url = ServerConfig.toApiUrl("/ass/delivery/operateSenderInfo.json");
		JSONObject params = new JSONObject();
		try {
			// Operate is 1 with no id when no person was passed, and 2 with the person's id when
			// editing.
			params.put("operate", deliverPerson == null ? 1 : 2);
			if (deliverPerson != null)
				params.put("id", deliverPerson.getUserId());
			params.put("senderName", nameEdit.getText().toString());
			params.put("senderCell", relateEdit.getText().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpClient.request(url, params, new SaveDeliverPersonCallback(this, this), true, true,
				true);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {}

	@Override
	public void afterTextChanged(Editable s) {
		// Runs after every edit in either field, so the button state follows the current text.
		if (!TextUtils.isEmpty(nameEdit.getText().toString())
				&& !TextUtils.isEmpty(relateEdit.getText().toString())) {
			AddOrEditDeliverActivity.this.setRightTitleColor(getResources().getColor(
					R.color.text_dark_gray));
			AddOrEditDeliverActivity.this.setRightTitleEnabled(true);
		} else {
			AddOrEditDeliverActivity.this.setRightTitleColor(getResources().getColor(
					R.color.text_light_gray));
			AddOrEditDeliverActivity.this.setRightTitleEnabled(false);
		}

	}
}
