/*
 * Creates or edits a coupon. A Coupon passed as "extra_couponinfo" switches the form into edit
 * mode, and its absence means a new coupon. In create mode the user picks both dates, and
 * validateCreate checks every field. In edit mode the face value, condition and dates are locked,
 * and validateEdit checks only the circulation and the per-person limit. A valid save opens a
 * confirmation dialog handled by CouponDialogListener. The submitNewCoupon and submitCouponEdit
 * methods build the JSON bodies for the set and edit endpoints.
 */
package com.evsaza.bestface;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evsaza.net.HttpClient;
import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.model.Coupon;
import com.evsaza.bestface.view.switchbutton.SwitchButton;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class EditCouponActivity extends BaseActivity {
	EditText valueEdit;// 优惠券面值
	EditText circulationEdit;// 发行量
	EditText conditionEdit;// 使用条件
	EditText limitEdit;// 限领数量

	TextView beginDateView;// 开始时间
	TextView endDateView;// 结束时间

	SwitchButton showSwitch;

	View saveButton;// 保存

	/**
	 * True only when no coupon extra arrived; it stays false otherwise.
	 */
	boolean isNewCoupon;// 是否是发布优惠券页面

	Coupon coupon;
	/**
	 * If this request is still active, submitNewCoupon cancels it before it sends.
	 */
	com.android.volley.Request<?> pendingRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_edit_coupons);
		// Must run before bindViews, which reads isNewCoupon and, in edit mode, the coupon itself.
		isAppInForeground();
		bindViews();
	}

	private void isAppInForeground() {
		coupon = (Coupon) getIntent().getSerializableExtra("extra_couponinfo");

		if (coupon == null) {
			isNewCoupon = true;
		}
		setTitleText(isNewCoupon ? "添加优惠券" : "修改优惠券");
	}

	private void bindViews() {
		valueEdit = (EditText) findViewById(R.id.coupon_value);
		circulationEdit = (EditText) findViewById(R.id.circulation);
		conditionEdit = (EditText) findViewById(R.id.use_condition);
		limitEdit = (EditText) findViewById(R.id.pulldown_count);
		valueEdit.addTextChangedListener(new CouponCountWatcher(this));
		circulationEdit.addTextChangedListener(new CouponAmountWatcher(this));
		conditionEdit.addTextChangedListener(new CouponEnableWatcher(this));
		limitEdit.addTextChangedListener(new CouponDayWatcher(this));

		beginDateView = (TextView) findViewById(R.id.begin_date);
		endDateView = (TextView) findViewById(R.id.end_date);
		showSwitch = (SwitchButton) findViewById(R.id.btnShow);
		// The switch defaults to on; fillForm overrides it in edit mode.
		showSwitch.setChecked(true);
		saveButton = findViewById(R.id.btn_save);
		saveButton.setOnClickListener(this);
		// Only new coupons get date click handling, so the dates of an existing coupon cannot be
		// changed here.
		if (isNewCoupon) {
			beginDateView.setOnClickListener(this);
			endDateView.setOnClickListener(this);
		} else {
			valueEdit.setEnabled(false);
			conditionEdit.setEnabled(false);
			fillForm();
		}
	}

	/**
	 * 填充表格
	 */
	private void fillForm() {
		valueEdit.setText(coupon.getValue() + "");
		valueEdit.setTextColor(getResources().getColor(R.color.text_light_gray));
		// The circulation field is filled from getUsedCount.
		circulationEdit.setText(coupon.getUsedCount() + "");
		conditionEdit.setText(coupon.getSuitToUse() + "");
		conditionEdit.setTextColor(getResources().getColor(
				R.color.text_light_gray));
		limitEdit.setText(coupon.getQuota() + "");

		// The switch is on only when status is 2, which matches the currencyType of 2 that the
		// submit methods send when it is checked.
		showSwitch.setChecked(coupon.getStatus() == 2);

		// The dates are shown as yyyy-MM-dd, the dash-separated layout that pickDate splits.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

		beginDateView.setText(dateFormat.format(new Date(coupon.getStartTime())));
		beginDateView.setTextColor(getResources().getColor(
				R.color.text_light_gray));
		endDateView.setText(dateFormat.format(new Date(coupon.getEndTime())));
		endDateView.setTextColor(getResources().getColor(
				R.color.text_light_gray));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == saveButton.getId()) {
			boolean valid = true;
			if (isNewCoupon) {
				valid = validateCreate();
			} else {
				valid = validateEdit();
			}
			if (valid) {
				new DialogUtils.DialogBuilder(context)
						.setContent(
								isNewCoupon ? "确定要发布此优惠券吗？" : "确定要修改此优惠券吗？")
						.setLeftText("取消")
						.setRightText(isNewCoupon ? "发布" : "修改")
						.setListener(
								new CouponDialogListener(
										this)).build().show();
			}
		} else if (v.getId() == beginDateView.getId()) {
			pickDate(beginDateView);
		} else if (v.getId() == endDateView.getId()) {
			pickDate(endDateView);
		}
	}

	/**
	 * 选择日期
	 * 
	 * @param dateView
	 *            开始时间、 结束时间控件View
	 */
	private void pickDate(TextView dateView) {
		// An empty view starts from today's date with a 1-based month; otherwise the
		// dash-separated text is parsed. The --month converts back to the 0-based month
		// DatePickerDialog expects, so a 3 in the text opens on month index 2.
		int year;
		int month;
		int day;
		if (TextUtils.isEmpty(dateView.getText())) {
			Calendar c = Calendar.getInstance();
			year = c.get(Calendar.YEAR);
			month = c.get(Calendar.MONTH) + 1;
			day = c.get(Calendar.DAY_OF_MONTH);
		} else {
			String[] dates = dateView.getText().toString().split("-");
			year = Integer.valueOf(dates[0]);
			month = Integer.valueOf(dates[1]);
			day = Integer.valueOf(dates[2]);
		}
		new DatePickerDialog(context, new CouponDateSetListener(this,
				dateView), year, --month, day).show();
	}

	/**
	 * 校验，新建优惠券，必须符合的条件
	 */
	private boolean validateCreate() {
		// Empty fields are checked first, in form order, and the first one missing shows its
		// toast. Then the numbers are compared, then the dates. Only a form that passes every
		// check returns true.
		boolean valid = false;
		if (TextUtils.isEmpty(valueEdit.getText())) {
			showToastText("请输入优惠券面值");
		} else if (TextUtils.isEmpty(circulationEdit.getText())) {
			showToastText("请输入发行量");
		} else if (TextUtils.isEmpty(beginDateView.getText())) {
			showToastText("请选择生效日期");
		} else if (TextUtils.isEmpty(endDateView.getText())) {
			showToastText("请选择失效日期");
		} else if (TextUtils.isEmpty(conditionEdit.getText())) {
			showToastText("请输入满减金额");
		} else if (TextUtils.isEmpty(limitEdit.getText())) {
			showToastText("请输入每人限领数量");
		} else {
			try {
			int value = Integer.valueOf(valueEdit.getText().toString());
			int condition = Integer.valueOf(conditionEdit.getText().toString());
			int circulatin = Integer
					.valueOf(circulationEdit.getText().toString());
			int limit = Integer.valueOf(limitEdit.getText().toString());
			// A face value above the order threshold is rejected, so a value of 20 with a
			// condition of 10 fails while equal values pass.
			if (value > condition) {
				showToastText("满减金额不能低于优惠券面额");
			} else if (circulatin < limit) {
				showToastText("发行量数量不能低于每人限领数量");
			} else {
			   Calendar now = Calendar.getInstance();
				int year = now.get(Calendar.YEAR);
                // 此处判断需要加1，因为Calendar.MONTH的范围是0~11 
				int month = now.get(Calendar.MONTH) + 1;
				int date = now.get(Calendar.DAY_OF_MONTH);
				// The dates are compared as strings, so a begin date equal to today's formatted
				// text passes.
				String date_now = String.format("%4d-%02d-%02d", year, month, date);
				String beginDate = beginDateView.getText().toString();
				String endDate = endDateView.getText().toString();
				if (beginDate.compareTo(date_now) < 0) {
					showToastText("生效日期不能小于当前日期");
				} else if (endDate.compareTo(beginDate) < 0) {
					showToastText("失效日期不能小于生效日期");
				}else{
					valid = true;
				}
			}
			} catch (NumberFormatException e) {
				showToastText("请输入有效的数字");
			}
		}
		return valid;
	}

	/**
	 * 校验，修改优惠券，必须符合的条件
	 */
	private boolean validateEdit() {
		boolean valid = false;
		if (TextUtils.isEmpty(circulationEdit.getText())) {
			showToastText("请输入发行量");
		} else if (TextUtils.isEmpty(limitEdit.getText())) {
			showToastText("请输入每人限领数量");
		} else {
			try {
			int circulatin = Integer
					.valueOf(circulationEdit.getText().toString());
			int limit = Integer.valueOf(limitEdit.getText().toString());
			if (circulatin < limit) {
				showToastText("发行量数量不能低于每人限领数量");
			} else if (coupon.getReceiveCount() > circulatin) {
				showToastText("发行量不能低于已领取数量");
			} else{
				valid = true;
			}
			} catch (NumberFormatException e) {
				showToastText("请输入有效的数字");
			}
		}
		return valid;
	}

	/**
	 * 保存新建优惠券
	 */
	final void submitNewCoupon() {
		if (pendingRequest != null && !pendingRequest.isCanceled()) {
			pendingRequest.cancel();
		}
		long begin = 0L;// 开始时间
		long end = 0L;// 结束时间
		int value = Integer.valueOf(valueEdit.getText().toString());
		int condition = Integer.valueOf(conditionEdit.getText().toString());
		int circulatin = Integer.valueOf(circulationEdit.getText().toString());
		int limit = Integer.valueOf(limitEdit.getText().toString());
		beginDateView.getText().toString().split("-");
		// Fixed times are appended to each date before parsing. On ParseException, whichever bound
		// was not parsed stays 0 and the request is still sent.
		DateFormat dateFormat = new SimpleDateFormat("yyyy-M-dd h:m:s");
		try {
			Date beginDate = dateFormat.parse(beginDateView.getText()
					.toString() + " 0:0:0");
			Date endDate = dateFormat.parse(endDateView.getText().toString()
					+ " 23:59:59");
			begin = beginDate.getTime();
			end = endDate.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}

		String api = ServerConfig
				.toApiUrl("/ass/coupon/couponSet/set.json");

		JSONObject data = new JSONObject();
		try {
			JSONObject couponSet = new JSONObject();
			// The face value and order price are sent multiplied by 100, so 5 becomes 500, while
			// circulation and limit go as entered.
			couponSet.put("faceValue", value * 100);
			couponSet.put("circulation", circulatin);
			couponSet.put("orderPrice", condition * 100);
			couponSet.put("limitNumber", limit);
			// currencyType is 2 when the switch is on and 1 when it is off.
			couponSet.put("currencyType", showSwitch.isChecked() ? 2 : 1);
			JSONObject effectiveTime = new JSONObject();
			effectiveTime.put("time", begin);
			couponSet.put("effectiveTime", effectiveTime);
			JSONObject endTime = new JSONObject();
			endTime.put("time", end);
			couponSet.put("endTime", endTime);
			data.put("couponSet", couponSet);

			// The callback also receives the parsed begin and end times.
			HttpClient.request(api, data, new CouponTimeSaveCallback(this, this,
					begin, end), true, true, true);

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 修改优惠券
	 */
	final void submitCouponEdit() {
		// The edit request carries only the coupon id, circulation, limit and currencyType; the
		// value, condition and dates are not sent.
		int circulatin = Integer.valueOf(circulationEdit.getText().toString());
		int limit = Integer.valueOf(limitEdit.getText().toString());

		String api = ServerConfig
				.toApiUrl("/ass/coupon/couponSet/edit.json");
		JSONObject data = new JSONObject();
		try {
			JSONObject couponSet = new JSONObject();
			couponSet.put("id", coupon.getCouponId());
			couponSet.put("circulation", circulatin);
			couponSet.put("limitNumber", limit);
			couponSet.put("currencyType", showSwitch.isChecked() ? 2 : 1);
			data.put("couponSet", couponSet);
			HttpClient.request(api, data, new CouponSaveCallback(this, this),
					true, true, true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
