/*
 * Provides the form for adding or editing one work experience entry: company, position, start and
 * end month, and a description. The WorkExperience and the isNew flag arrive through the
 * arguments, and initViews binds the views, reads both values and calls fillForm to copy the entry
 * into the fields. The date rows open a month picker seeded from the stored time strings.
 * saveCareerPath checks the required fields and posts either an add or an update request, and the
 * delete row asks for confirmation before posting a delete. Requests are stored in requestManager
 * under a tag, so a repeated save or delete cancels the earlier one, and all are cancelled when
 * the view or the fragment is destroyed.
 */
package com.evsaza.bestface.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evsaza.net.HttpClient;
import com.evsaza.bestface.R;
import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.model.WorkExperience;
import com.evsaza.bestface.order.LengthLimitFilter;
import com.evsaza.bestface.order.RequestManager;
import com.evsaza.bestface.recommendgoods.ui.BaseViewFragment;
import com.evsaza.bestface.view.BankCardValidityDialog;
import com.evsaza.bestface.view.LPItemArrowRightView;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class EditCareePathFragment extends BaseViewFragment implements TextWatcher, View.OnClickListener {

	@Bind(R.id.edt_name_title)
	EditText edtNameTitle;

	@Bind(R.id.edt_position)
	EditText edtPositon;

	@Bind(R.id.startTimeLayout)
	LPItemArrowRightView startTimeLayout;

	@Bind(R.id.end_time_layout)
	LPItemArrowRightView endTimeLayout;

	@Bind(R.id.edt_description)
	EditText edtDescription;

	@Bind(R.id.text_lengh)
	TextView textLengh;

	@Bind(R.id.text_delete)
	TextView textDelete;

	@Bind(R.id.view_position)
	View viewPosition;

	String startTime;
	String endTime;
	int startYear;
	int startMonth;
	int endYear;
	int endMonth;
	private int currentYear;
	WorkExperience careerPath;
	private boolean isNew;
	/**
	 * While this flag or endNotSet is true, the matching picker opens on January of the current
	 * year; showDatePicker clears it once it parses a stored time string.
	 */
	boolean startNotSet = true;
	boolean endNotSet = true;
	private RequestManager requestManager = RequestManager
			.create();

	public EditCareePathFragment() {
	}

	// Kept in the arguments, so a fragment that Android makes anew gets them back.
	public EditCareePathFragment(WorkExperience careerPath, boolean isNew) {
		Bundle args = new Bundle();
		args.putSerializable("careerPath", careerPath);
		args.putBoolean("isNew", isNew);
		setArguments(args);
	}

	@Override
	public int getLayoutId() {

		return R.layout.fragment_edit_edu_experience;
	}

	@Override
	public void initViews(@Nullable View parentView) {

		ButterKnife.bind(this, parentView);
		// Must be read before fillForm below; careerPath may be null, and fillForm then only sets
		// the two hints and the 请选择 text on both time rows.
		careerPath = (WorkExperience) getArguments().getSerializable("careerPath");
		isNew = getArguments().getBoolean("isNew");
		edtDescription.addTextChangedListener(this);
		startTimeLayout.setOnClickListener(this);
		endTimeLayout.setOnClickListener(this);
		// The delete action only appears when editing an existing entry.
		textDelete.setVisibility(isNew ? View.GONE : View.VISIBLE);
		viewPosition.setVisibility(View.VISIBLE);
		edtNameTitle.setFilters(new InputFilter[]{new LengthLimitFilter(40)});
		edtPositon.setFilters(new InputFilter[]{new LengthLimitFilter(40)});
		textDelete.setOnClickListener(this);
		findView(R.id.view_company).setVisibility(View.VISIBLE);
		currentYear = Calendar.getInstance().get(Calendar.YEAR);
		endYear=currentYear+1;
		fillForm();
	}

	@Override
	public void loadData() {

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.unbind(this);
		requestManager.cancelAll();
	}

	private void fillForm() {
		if (careerPath != null
				&& !TextUtils.isEmpty(careerPath.getCompanyName())) {
			edtNameTitle.setText(careerPath.getCompanyName());
			edtNameTitle.setSelection(careerPath.getCompanyName().length());
		} else {
			edtNameTitle.setHint("公司名称");
		}



		if (careerPath != null
				&& !TextUtils.isEmpty(careerPath.getPosition())) {
			edtPositon.setText(careerPath.getPosition());
		}else{
			edtPositon.setHint("职位名称");
		}

		if (careerPath != null
				&& !TextUtils.isEmpty(careerPath.getStartTimeStr())) {
			startTimeLayout.setSecTitleText(careerPath.getStartTimeStr());
			startTime = careerPath.getStartTimeStr();
		}else{
			startTimeLayout.setSecTitleText("请选择");
		}

		if (careerPath != null
				&& !TextUtils.isEmpty(careerPath.getEndTimeStr())) {
			endTimeLayout.setSecTitleText(careerPath.getEndTimeStr());
			endTime = careerPath.getEndTimeStr();
		}else{
			endTimeLayout.setSecTitleText("请选择");
		}

		if (careerPath != null
				&& !TextUtils.isEmpty(careerPath.getDescribe())) {
			edtDescription.setText(careerPath.getDescribe());
			edtDescription.setSelection(careerPath.getDescribe().length());
		}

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
		// Shows how many of 300 characters remain; for example, 120 characters of description
		// display 180.
		textLengh.setText((300 - s.length()) + "");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.startTimeLayout:
			showDatePicker(R.id.startTimeLayout);

			break;
		case R.id.end_time_layout:
			showDatePicker(R.id.end_time_layout);
			break;
		case R.id.text_delete:
			DialogUtils.DialogBuilder builder = new DialogUtils.DialogBuilder(
					getContext());
			builder.setContent("确定要删除该条经历？").setLeftText("取消").setRightText("删除")
					.setListener(new DialogUtils.ButtonClickListener() {

						@Override
						public void onButtonClick(Dialog dialog, int index) {
							// The dialog is dismissed on either button, and only index 1 goes on
							// to delete the entry.
							dialog.dismiss();
							switch (index) {
							case 1:
								deleteCareerPath();
								break;
							}
						}
					});
			builder.build().show();
			break;
		default:
			break;
		}
	}

	public void showDatePicker(int id) {
		BankCardValidityDialog dialog = new BankCardValidityDialog(getContext());
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		switch (id) {
		case R.id.startTimeLayout:
			// Stored strings are parsed only when careerPath has a start time and startTime is
			// non-empty; a value such as 2015-03 gives year 2015 and month 3, while 至今 maps to
			// January of the current year.
			if (careerPath != null
					&& !TextUtils.isEmpty(careerPath.getStartTimeStr())&& !TextUtils.isEmpty(startTime)) {
				if("至今".equals(startTime)){
					startYear = currentYear;
					startMonth=1;
				}else{
					String[] date = startTime.split("-");
					startYear = Integer.valueOf(date[0]);
					startMonth = Integer.valueOf(date[1]);
				}
				startNotSet = false;
			}
			if (startNotSet) {
				dialog.setInitialDate(1, currentYear);
			} else {
				dialog.setInitialDate(startMonth, startYear);
			}
			break;
		default:
			if (careerPath != null
					&& !TextUtils.isEmpty(careerPath.getEndTimeStr())&& !TextUtils.isEmpty(endTime)) {
				if("至今".equals(endTime)){
					// Unlike the start row, 至今 here seeds the picker with year 9999 and month 0.
					endYear = 9999;
					endMonth=0;
				}else{
					String[] date = endTime.split("-");
					endYear = Integer.valueOf(date[0]);
					endMonth = Integer.valueOf(date[1]);
				}
				endNotSet = false;
			}
			if (endNotSet) {
				dialog.setInitialDate(1, currentYear);
			} else {
				dialog.setInitialDate(endMonth, endYear);
			}
			break;
		}
		// The listener receives the row id, so one picker method serves both rows, along with the
		// year read from the calendar above.
		dialog.setValidityListener(new CareePathTimePickListener(this, id, year, dialog));
		dialog.getWindow().setWindowAnimations(R.style.dialog_animation);
		dialog.show();
	}

	public void saveCareerPath(boolean isNew) {
		// Company, position, start and end are required, while the description may be empty; a
		// missing value shows a toast and sends nothing.
		if (TextUtils.isEmpty(edtNameTitle.getText().toString())
				|| TextUtils.isEmpty(edtPositon.getText().toString())
				|| TextUtils.isEmpty(startTime)
				|| TextUtils.isEmpty(endTime)) {
			showToastText("请填写必填信息");
			return;
		}

		// Cancels any earlier save stored under the same tag before the new one is added below.
		requestManager.cancel("reqCreatOrSaveCareerPath");
		JSONObject params = new JSONObject();
		try {
			// An update sends the existing record id and an add omits it, so with isNew false
			// careerPath must be non-null here.
			if (!isNew) {
				params.put("id", careerPath.getRecordId());
			}

			params.put("companyName", edtNameTitle.getText().toString());

			params.put("position", edtPositon.getText().toString());

			// 至今 is sent as 9999-12, so a job held until now goes out with endTime 9999-12.
			params.put("startTime",
					"至今".equals(startTime) ? "9999-12" : startTime);

			params.put("endTime", "至今".equals(endTime) ? "9999-12" :  endTime);

			params.put("describe", edtDescription.getText().toString());

			String url = ServerConfig.toApiUrl(isNew ? "/ass/relation/addCareerPath.json"
					: "/ass/relation/updateCareerPath.json");
			com.android.volley.Request<?> request = HttpClient.request(url, params,
					new CareePathSaveCallback(this,
							getContext(), isNew), true, true, true);
			requestManager.add("reqCreatOrSaveCareerPath", request);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	final void deleteCareerPath() {
		JSONObject params = new JSONObject();
		String url = ServerConfig.toApiUrl("/ass/relation/delCareerPath.json");
		// The URL doubles as the request tag, so a second delete cancels the first.
		requestManager.cancel(url);
		try {
			params.put("id", careerPath.getRecordId());
			com.android.volley.Request<?> request = HttpClient.request(url, params, new CareePathDeleteCallback(this,
							getContext()), true, true, true);
			requestManager.add(url, request);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels requests again when the fragment is destroyed, in addition to the cancel in
		// onDestroyView.
		requestManager.cancelAll();
	}
}
