/*
 * Runs a phone top-up screen. The user types or picks a mobile number, and the field shows it in
 * 3-4-4 groups. When the field loses focus holding a valid 11-digit number that starts with 1, the
 * server is asked for recharge products for that number. At creation the screen also requests up
 * to three recently recharged numbers, which fill a drop-down shown while the field is empty.
 * Price tiles only start a payment while priceSelectable is true, and keyboard visibility is
 * inferred from layout height changes of the recharge layout.
 */
package com.evsaza.bestface;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.Request;
import com.evsaza.net.HttpClient;
import com.evsaza.net.LoadingDialog;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.location2.AppState;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneRechargeActivity extends BaseActivity implements TextWatcher,
		View.OnFocusChangeListener, View.OnLayoutChangeListener, AdapterView.OnItemClickListener {

	/**
	 * Smallest change in layout height, in pixels, that counts as the soft keyboard opening or
	 * closing; on a 1920 px tall display it is 480.
	 */
	private int keyboardThreshold;

	EditText phoneInput;
	TextView infoText;
	private GridView priceGrid;
	private ListView phoneList;
	private ImageView clearButton;
	private LinearLayout phoneLayout;
	private LinearLayout rechargeLayout;

	private InputMethodManager inputMethodManager;

	/**
	 * Numbers for the drop-down, expected without spaces because onItemClick and fillPhoneText
	 * insert the spaces themselves.
	 */
	List<String> recentPhones = new ArrayList<String>();
	/**
	 * priceList, realPriceList and itemIdList are parallel lists indexed by grid position.
	 * PriceAdapter counts only priceList but reads realPriceList at the same index, and
	 * onItemClick reads itemIdList, so all three must have the same length.
	 */
	List<String> priceList = new ArrayList<String>();
	List<String> realPriceList = new ArrayList<String>();
	List<String> itemIdList = new ArrayList<String>();

	private PopupWindow popup;
	private PhoneNumberAdapter phoneAdapter;
	PriceAdapter priceAdapter;

	/**
	 * Requests are kept so onDestroy can cancel them and queryHome can cancel a superseded lookup.
	 */
	private Request<?> lastPhoneRequest;
	private Request<?> homeRequest;
	private Request<?> payRequest;

	Handler handler;
	/**
	 * Posted 100 ms after a home lookup starts rather than run at once; onDestroy removes it if it
	 * is still pending.
	 */
	private ShowDialogTask showDialogTask;
	DismissDialogTask dismissDialogTask;

	/**
	 * Set and cleared only by onLayoutChange; it decides whether the clear button appears and
	 * whether a picked number is queried immediately.
	 */
	private boolean keyboardVisible;
	/**
	 * While false the tiles are drawn greyed and clicks on them are ignored; gaining focus or
	 * failing validation resets it.
	 */
	boolean priceSelectable;

	String userPhone;

	/**
	 * Space-free number from the latest queryHome; pay sends this value, not the current field
	 * text.
	 */
	String phone;

	String pendingNumber;

	public static void launch(Context context) {
		context.startActivity(new Intent(context, PhoneRechargeActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set to true here and back to false in onDestroy.
		AppState.getInstance().phoneRechargeOpen = true;
		setContentView(R.layout.page_phone_recharge);
		setTitleText((CharSequence) "手机充值");
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		int windowHeight = getWindowManager().getDefaultDisplay().getHeight();
		keyboardThreshold = windowHeight / 4;
		handler = new Handler();
		showDialogTask = new ShowDialogTask();
		dismissDialogTask = new DismissDialogTask();
		// initViews must run first because initAdapters attaches adapters to the views it finds;
		// initAdapters also starts the recent-number request.
		initViews();
		initAdapters();
		setListeners();
	}

	private void initViews() {
		phoneInput = (EditText) findViewById(R.id.edit_phonenumber);
		SpannableString hint = new SpannableString("请输入手机号码");
		AbsoluteSizeSpan hintSizeSpan = new AbsoluteSizeSpan((int) getResources()
				.getDimension(R.dimen.sp_750_58), false);
		// Sizes only the hint text, over its whole length, so the hint can use a different size
		// from typed text.
		hint.setSpan(hintSizeSpan, 0, hint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		SpannedString hintText = new SpannedString(hint);
		phoneInput.setHint(hintText);
		infoText = (TextView) findViewById(R.id.tv_phonenumber_info);
		priceGrid = (GridView) findViewById(R.id.gridView_price);
		phoneLayout = (LinearLayout) findViewById(R.id.ll_phone);
		rechargeLayout = (LinearLayout) findViewById(R.id.ll_ponerecharge);
		clearButton = (ImageView) findViewById(R.id.img_clear_account);
		View view = View.inflate(this, R.layout.item_number, null);
		phoneList = (ListView) view.findViewById(R.id.list_number);
		// The drop-down list lives in its own inflated view, shown below phoneLayout by
		// showPhonePopup.
		popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popup.setOutsideTouchable(true);
	}

	private void initAdapters() {
		loadLastRechargePhone();
		priceAdapter = new PriceAdapter();
		priceGrid.setAdapter(priceAdapter);
		phoneAdapter = new PhoneNumberAdapter();
		phoneList.setAdapter(phoneAdapter);
	}

	private void setListeners() {
		phoneInput.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		phoneInput.addTextChangedListener(this);
		phoneList.setOnItemClickListener(this);
		phoneInput.setOnFocusChangeListener(this);
		priceGrid.setOnItemClickListener(this);
		rechargeLayout.addOnLayoutChangeListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacks(showDialogTask);
		if (homeRequest != null && !homeRequest.isCanceled()) {
			homeRequest.cancel();
		}
		if (lastPhoneRequest != null && !lastPhoneRequest.isCanceled()) {
			lastPhoneRequest.cancel();
		}
		if (payRequest != null && !payRequest.isCanceled()) {
			payRequest.cancel();
		}
		AppState.getInstance().phoneRechargeOpen = false;
	}

	/**
	 * Asks the server for three recent numbers; the callback receives this activity.
	 */
	private void loadLastRechargePhone() {
		String url = ServerConfig
				.toApiUrl("/ass/mobileRecharge/lastRechargePhone.json");
		JSONObject param = new JSONObject();
		try {
			param.put("count", 3);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		lastPhoneRequest = HttpClient.request(url, param,
				new RecentPhoneNumbersCallback(this, this), true, false, true);
	}

	/**
	 * An empty argument falls back to the trimmed getUserName() value. Spaces go in at index 7
	 * first and then at 3, so the first insert does not shift the second: "13812345678" becomes
	 * "138 1234 5678". The input needs at least seven characters. The field is then made
	 * non-focusable until it is tapped again.
	 */
	void fillPhoneText(String phone) {
		if (TextUtils.isEmpty(phone)) {
			phone = LPApplicationLike.getUserName();
			phone = phone.trim();
		}
		if (!TextUtils.isEmpty(phone)) {
			StringBuilder sb = new StringBuilder(phone);
			sb.insert(3 + 4, " ");
			sb.insert(3, " ");
			phoneInput.setText(sb.toString());
			phoneInput.setFocusable(false);
		}
	}

	/**
	 * Cancels any earlier home request so only the newest number's lookup stays live, and stores
	 * the stripped number in phone for a later pay call.
	 */
	private void queryHome(String phone) {
		handler.postDelayed(showDialogTask, 100L);
		if (homeRequest != null && !homeRequest.isCanceled()) {
			homeRequest.cancel();
		}
		this.phone = phone.replace(" ", "");
		String url = ServerConfig
				.toApiUrl("/ass/mobileRecharge/getPhoneRechargeHome.json");
		JSONObject param = new JSONObject();
		try {
			param.put("phone", this.phone);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		homeRequest = HttpClient.request(url, param, new RechargeProductsCallback(
				this, this), true, false, true);
	}

	/**
	 * The clear button empties the field and opens the drop-down. Tapping the field turns
	 * focusability back on, since several paths switch it off, and then requests the keyboard.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {

		case R.id.img_clear_account:
			phoneInput.setText("");
			showPhonePopup();
			break;

		case R.id.edit_phonenumber:
			phoneInput.setFocusable(true);
			phoneInput.setFocusableInTouchMode(true);
			phoneInput.requestFocus();
			phoneInput.findFocus();
			inputMethodManager.showSoftInput(phoneInput, 0);
			break;
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// All grouping and cursor placement happens in formatPhoneNumber.
		formatPhoneNumber(s, start, before, count, phoneInput, this);
	}

	@Override
	public void afterTextChanged(Editable s) {
		// 13 is 11 digits plus two spaces. Turning off focusability drops focus, which runs the
		// validation and lookup in onFocusChange.
		if (s.length() >= 13) {
			phoneInput.setFocusable(false);
		}
		if (s.length() == 0) {
			showPhonePopup();
			clearButton.setVisibility(View.GONE);
		}
		// The clear button is shown only while the keyboard is judged visible.
		if (s.length() > 0) {
			popup.dismiss();
			if(keyboardVisible) {
				clearButton.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Gaining focus hides the info line and greys the prices. Losing focus hides the keyboard and
	 * checks the space-free text: "138 1234 5678" becomes "13812345678", matches and is queried,
	 * while a 10-digit or non-1-leading number shows the red error and keeps the prices disabled.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			infoText.setVisibility(View.INVISIBLE);
			priceSelectable = false;
			priceAdapter.notifyDataSetChanged();
			if (TextUtils.isEmpty(phoneInput.getText().toString())) {
				showPhonePopup();
			}
		} else {
			inputMethodManager.hideSoftInputFromWindow(
					phoneInput.getWindowToken(), 0);
			String phone = phoneInput.getText().toString().trim();
			phone = phone.replace(" ", "");
			if (!phone.matches("^1\\d{10}$")) {
				infoText.setTextColor(getResources().getColor(
						R.color.color_fb5d5d));
				infoText.setText("请输入正确的手机号码");
				infoText.setVisibility(View.VISIBLE);
				priceSelectable = false;
				priceAdapter.notifyDataSetChanged();
			} else {
				queryHome(phone);
			}
		}

	}

	/**
	 * Does nothing when no recent numbers have been loaded.
	 */
	private void showPhonePopup() {
		if (recentPhones.size() > 0) {
			phoneAdapter.notifyDataSetChanged();
			popup.showAsDropDown(phoneLayout);
		}
	}

	/**
	 * Serves both the number list and the price grid. A row whose root id is ll_phone_number is a
	 * recent number; anything else is treated as a price tile. A picked number is queried at once
	 * only when the keyboard is down; otherwise the lookup is left to onFocusChange when the field
	 * loses focus.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (view.getId() == R.id.ll_phone_number) {
			StringBuilder sb = new StringBuilder(recentPhones.get(position));
			sb.insert(3 + 4, " ");
			sb.insert(3, " ");
			phoneInput.setText(sb.toString());
			popup.dismiss();
			if (!keyboardVisible) {
				infoText.setVisibility(View.GONE);
				queryHome(recentPhones.get(position));
			}
		} else {
			if (priceSelectable) {
				pay(itemIdList.get(position), phone, priceList.get(position));
			}

		}

	}

	/**
	 * Shows the loading dialog immediately, unlike queryHome's delayed dialog, and sends item id,
	 * phone and face price.
	 */
	private void pay(String itemId, String phone, String price) {
		LoadingDialog.show(this, null, null);
		String url = ServerConfig.toApiUrl("/ass/mobileRecharge/payPage.json");
		JSONObject param = new JSONObject();
		try {
			param.put("itemId", itemId);
			param.put("phone", phone);
			param.put("price", price);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		payRequest = HttpClient.request(url, param,
				new RechargePaymentUrlCallback(this, this), true, false, true);
	}

	/**
	 * A press outside the ll_input_phone area turns off the field's focusability, which clears
	 * focus and runs validation, before normal dispatch. Other actions go through the window's
	 * dispatch and then onTouchEvent, the same path the framework uses by default.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			View v = findViewById(R.id.ll_input_phone);
			if (isOutsideView(v, event)) {
				phoneInput.setFocusable(false);
			}
			return super.dispatchTouchEvent(event);
		}
		if (getWindow().superDispatchTouchEvent(event)) {
			return true;
		}
		return onTouchEvent(event);
	}

	/**
	 * Compares the event coordinates with the view's rectangle in window coordinates. Edges count
	 * as outside because the comparisons are strict, and a null view gives false. For a view at
	 * top 200 that is 150 tall, y=300 is inside and y=400 is outside.
	 */
	public boolean isOutsideView(View view, MotionEvent event) {
		boolean touch = false;

		if (view != null) {
			int[] leftArray = { 0, 0 };
			view.getLocationInWindow(leftArray);
			int left = leftArray[0];
			int top = leftArray[1];
			int bottom = top + view.getHeight();
			int right = left + view.getWidth();
			if ((event.getX() > left && event.getX() < right)
					&& (event.getY() > top && event.getY() < bottom)) {
				// 点击view的范围内
				touch = false;
			} else {
				touch = true;
			}
		}
		return touch;
	}

	/**
	 * A zero bottom, as on first layout, is ignored. With a threshold of 480, bottom going from
	 * 1800 to 1100 (a 700 drop) means the keyboard opened; the reverse means it closed, which also
	 * drops focus from the field.
	 */
	@Override
	public void onLayoutChange(View v, int left, int top, int right,
			int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		// 根据布局高度变化判断软键盘弹出或收起
		if ((oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > keyboardThreshold)) {
			keyboardVisible = true;
			if(!TextUtils.isEmpty(phoneInput.getText())) {
				clearButton.setVisibility(View.VISIBLE);
			}
		} else if ((oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > keyboardThreshold)) {
			keyboardVisible = false;
			phoneInput.setFocusable(false);
			clearButton.setVisibility(View.GONE);
		}
	}

	// 将输入的号码按 3-4-4 分组显示，并调整光标位置
	private void formatPhoneNumber(CharSequence s, int start, int before,
			int count, EditText editText, TextWatcher textWatcher) {
		// Only a single-character insert is reformatted; pastes and multi-character edits pass
		// through unchanged. Grouping example: "1381234" gives "138 1234".
		if (before == 0 && count == 1) {
			String digits = s.toString();
			String lastGroup = "";
			String firstGroup = "";
			String secondGroup = "";
			if (digits != null && digits.length() > 0) {
				digits = digits.replace(" ", "");
				if (digits.length() >= 3) {
					firstGroup = digits.substring(0, 3);
				} else if (digits.length() < 3) {
					firstGroup = digits.substring(0, digits.length());
				}

				if (digits.length() >= 7) {
					secondGroup = digits.substring(3, 7);
					lastGroup = digits.substring(7, digits.length());
				} else if (digits.length() > 3 && digits.length() < 7) {
					secondGroup = digits.substring(3, digits.length());
				}

				StringBuffer sb = new StringBuffer();
				if (firstGroup != null && firstGroup.length() > 0) {
					sb.append(firstGroup);
				}
				if (secondGroup != null && secondGroup.length() > 0) {
					sb.append(" ").append(secondGroup);
				}
				if (lastGroup != null && lastGroup.length() > 0) {
					sb.append(" ").append(lastGroup);
				}
				// The watcher is detached around setText so the rewrite does not re-enter
				// onTextChanged.
				editText.removeTextChangedListener(textWatcher);
				editText.setText(sb.toString());
				// Typing right after a group boundary adds a space before the new digit, so the
				// cursor moves two places. Typing at 3 in "138" gives "138 1" with the cursor at
				// 5.
				if (start == 3 || start == 8) {
					start = start + 2;
				} else {
					start = start + 1;
				}
				// The cursor is clamped to the text length.
				if (start <= editText.getText().toString().length()) {
					editText.setSelection(start);
				} else {
					editText.setSelection(editText.getText().toString()
							.length());
				}

				editText.addTextChangedListener(textWatcher);
			} else {
				editText.removeTextChangedListener(textWatcher);
				editText.setText("");
				editText.addTextChangedListener(textWatcher);
			}
		}
		// Single-character delete. If the removed character was a separator space (index 3 or 8),
		// the digit before it is removed as well. Deleting the space in "138 1234" leaves digits
		// "1381234"; removeCharAt drops index 2, giving "131234", shown as "131 234" with the
		// cursor at 2.
		if (before == 1 && count == 0) {
			String digits = s.toString();
			String firstGroup = "";
			String secondGroup = "";
			String lastGroup = "";
			if (digits != null && digits.length() > 0) {
				digits = digits.replace(" ", "");
				if (start == 3) {
					digits = removeCharAt(digits, start - 1,
							s.toString().length() - 1);
				} else if (start == 8) {
					digits = removeCharAt(digits, start - 2,
							s.toString().length() - 2);
				}
				if (digits.length() >= 3) {
					firstGroup = digits.substring(0, 3);
				} else if (digits.length() < 3) {
					firstGroup = digits.substring(0, digits.length());
				}
				if (digits.length() >= 7) {
					secondGroup = digits.substring(3, 7);
					lastGroup = digits.substring(7, digits.length());
				} else if (digits.length() > 3 && digits.length() < 7) {
					secondGroup = digits.substring(3, digits.length());
				}

				StringBuffer sb = new StringBuffer();
				if (firstGroup != null && firstGroup.length() > 0) {
					sb.append(firstGroup);
				}
				if (secondGroup != null && secondGroup.length() > 0) {
					sb.append(" ").append(secondGroup);
				}
				if (lastGroup != null && lastGroup.length() > 0) {
					sb.append(" ").append(lastGroup);
				}
				editText.removeTextChangedListener(textWatcher);
				editText.setText(sb.toString());
				if (start == 3 || start == 8) {
					start = start - 1;
				}
				if (start <= editText.getText().toString().length()) {
					editText.setSelection(start);
				} else {
					editText.setSelection(editText.getText().toString()
							.length());
				}
				editText.addTextChangedListener(textWatcher);
			} else {
				editText.removeTextChangedListener(textWatcher);
				editText.setText("");
				editText.addTextChangedListener(textWatcher);
			}
		}
	}

	/**
	 * Drops the character at index start. length only decides whether anything after start is
	 * kept; with "1381234", start 2 and length 6, the result is "131234".
	 */
	private String removeCharAt(String strPhone, int start, int length) {
		String tail = "";
		if (length > start) {
			tail = strPhone.substring(start + 1);
		}
		strPhone = strPhone.substring(0, start) + tail;
		return strPhone;
	}

	/**
	 * Inflates a fresh row on each call without reuse, and marks the row equal to getUserName().
	 * getItem and getItemId return placeholders, so clicks rely on position.
	 */
	private class PhoneNumberAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return recentPhones.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = View
					.inflate(PhoneRechargeActivity.this,
							R.layout.item_phone_number, null);
			TextView tvNumber = (TextView) view.findViewById(R.id.tv_phone_number);
			TextView tvUserPhone = (TextView) view.findViewById(R.id.tv_number_info);
			tvNumber.setText(recentPhones.get(position));
			if (LPApplicationLike.getUserName().equals(recentPhones.get(position))) {
				tvUserPhone.setVisibility(View.VISIBLE);
			} else {
				tvUserPhone.setVisibility(View.INVISIBLE);
			}
			return view;
		}
	}

	/**
	 * Every tile's style follows priceSelectable, so notifyDataSetChanged restyles all tiles when
	 * the flag changes. A tile shows, for example, "50元" and "售价: 49.8元".
	 */
	class PriceAdapter extends BaseAdapter {
		private PriceAdapter() {
		}

		@Override
		public int getCount() {
			return priceList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = View.inflate(PhoneRechargeActivity.this,
					R.layout.item_price_type, null);
			TextView tvprice = (TextView) view.findViewById(R.id.tv_price);
			TextView realprice = (TextView) view.findViewById(R.id.tv_prive_real);
			if (priceSelectable) {
				view.setBackgroundResource(R.drawable.shape_type_price);
				realprice.setVisibility(View.VISIBLE);
			} else {
				view.setBackgroundResource(R.drawable.shape_type_price_unused);
				realprice.setVisibility(View.INVISIBLE);
				tvprice.setTextColor(getResources().getColor(R.color.deep_gray));
			}
			tvprice.setText(priceList.get(position) + "元");
			realprice.setText("售价: " + realPriceList.get(position) + "元");
			return view;
		}
	}

	private class ShowDialogTask implements Runnable {
		@Override
		public void run() {
			LoadingDialog.show(PhoneRechargeActivity.this, null, null);
		}
	}

	/**
	 * Closes the shared LoadingDialog when run.
	 */
	class DismissDialogTask implements Runnable {
		private DismissDialogTask() {
		}

		@Override
		public void run() {
			LoadingDialog.dismiss();
		}
	}

}
