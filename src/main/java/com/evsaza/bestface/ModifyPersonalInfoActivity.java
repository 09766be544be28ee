/*
 * Edits one profile or card field, chosen by the infoType integer that start puts in the launch
 * bundle. onCreate marks the result as cancelled. loadData then reads the type, the cached user
 * and card, and the pixel text sizes. initViews sets the title, hint, filters, layout and starting
 * text for that type. Tapping save calls saveInfo, which validates some types and posts JSON under
 * "user" for types 1 and 2 or under "card" for the rest. For the phone type, a second screen picks
 * a visibility level that comes back through onActivityResult. afterTextChanged keeps the counters
 * and the clear button current.
 */
package com.evsaza.bestface;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.model.UserCard;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.order.EmojiInputFilter;
import com.evsaza.bestface.order.LengthLimitFilter;
import com.evsaza.bestface.order.PhoneKeyListener;
import com.evsaza.net.HttpClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改个人信息页面
 * 
 * 
 */
public class ModifyPersonalInfoActivity extends BaseActivity implements TextWatcher {

	/**
	 * Launches with request code 3, so the caller's onActivityResult must check for 3.
	 */
	public static void start(Activity context, int infoType) {
		Bundle bundle = new Bundle();
		bundle.putInt("infoType", infoType);
		ActivityLauncher.startForResult(context, ModifyPersonalInfoActivity.class, bundle, 3);
	}

	/**
	 * Handled values are 1, 2, 3, 4, 5, 8 and 9; any other value, including the 0 left when no
	 * extras arrive, matches no setup branch.
	 */
	int infoType;
	com.evsaza.bestface.model.UserProfile2 userInfo;
	UserCard cardInfo;

	private EditText infoEdit;
	/** 下方提示文字 */
	private TextView hintView;

	/**
	 * Both values are pixel sizes and are applied with COMPLEX_UNIT_PX.
	 */
	private float largeTextSize;
	private float smallTextSize;
	/** 最长字数短 */
	public final int maxLengthShort = 20;
	/** 最长字数长 */
	public final int maxLengthLong = 40;
	/** 供求信息的最大长度 */
	public final int maxLengthNeed = 45;
	private ImageView clearButton;
	EditText needEdit;
	private TextView needLengthView;
	private EditText givenEdit;
	private TextView givenLengthView;
	private RelativeLayout lowLayout;
	private View highLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_page_modify_personal_info);
		// Set first so that leaving the screen without saving reports a cancel, unless a later
		// setResult replaces it.
		setResult(RESULT_CANCELED);
		loadData();
		initViews();
	}

	private void loadData() {
		Bundle bundle = getIntent().getExtras();
		if (null != bundle) {
			infoType = bundle.getInt("infoType");
		}
		userInfo = LPApplicationLike.getInstance().getUserInfo();
		cardInfo = LPApplicationLike.getInstance().getCardInfo();
		largeTextSize = getResources()
				.getDimensionPixelSize(R.dimen.sp_750_24);
		smallTextSize = getResources().getDimensionPixelSize(
				R.dimen.common_font_sw320dp_of_13);
	}

	private void initViews() {

		lowLayout = (RelativeLayout) findViewById(R.id.rl_info_low);
		highLayout = findViewById(R.id.rl_info_high);
		infoEdit = (EditText) findViewById(R.id.editTextInfo);
		givenEdit = (EditText) findViewById(R.id.editTextInfo_given);
		givenLengthView = (TextView) findViewById(R.id.textRestLength_given);
		needEdit = (EditText) findViewById(R.id.editTextInfo_need);
		needLengthView = (TextView) findViewById(R.id.textRestLength_need);
		hintView = (TextView) findViewById(R.id.textBelowEdit);
		setRightTitleTextById(R.string.save);
		setRightTitleListener(this);
		// This default listener is replaced later for types 2 and 5.
		infoEdit.setKeyListener(new EmojiInputFilter());
		// 姓名
		if (infoType == 1) {
			setTitleText((CharSequence) "姓名");
			lowLayout.setVisibility(View.VISIBLE);
			highLayout.setVisibility(View.GONE);
			infoEdit.setSingleLine();
			infoEdit.setHint("请输入你的真实姓名");
			infoEdit.setFilters(new InputFilter[] { new LengthLimitFilter(
					maxLengthShort) });
			infoEdit.addTextChangedListener(this);
			infoEdit.setText(userInfo.getHeadImage());
			hintView.setVisibility(View.GONE);
		} else if (infoType == 2) { // 刷脸号
			setTitleText((CharSequence) "");
			infoEdit.setSingleLine();
			infoEdit.setHint("刷脸号");
			infoEdit.setFilters(new InputFilter[] { new LengthLimitFilter(
					maxLengthShort) });
			// Replaces the EmojiInputFilter listener set above.
			infoEdit.setKeyListener(new StringWatcher());
			infoEdit.addTextChangedListener(this);
			infoEdit.setText(cardInfo.getQq());
			infoEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter( 20 ) });
			hintView.setText("支持6-20位字母、数字、减号和下划线，必须以字母开头");
			hintView.setTextSize(TypedValue.COMPLEX_UNIT_PX, largeTextSize);
		} else if (infoType == 8) { // 公司地址
			setTitleText((CharSequence) "");
			infoEdit.setSingleLine();
			infoEdit.setHint("公司地址");
			infoEdit.setFilters(new InputFilter[] { new LengthLimitFilter(
					maxLengthLong) });
			infoEdit.addTextChangedListener(this);
			infoEdit.setText(cardInfo.getRemark());
			hintView.setVisibility(View.GONE);
		}

		else if (infoType == 3) { // 所在公司
			setTitleText((CharSequence) "所在公司");
			lowLayout.setVisibility(View.VISIBLE);
			highLayout.setVisibility(View.GONE);
			infoEdit.setSingleLine();
			infoEdit.setHint("请输入你所在公司名称");
			infoEdit.setFilters(new InputFilter[] { new LengthLimitFilter(
					maxLengthLong) });
			infoEdit.addTextChangedListener(this);
			infoEdit.setText(cardInfo.getCompanyName());
			hintView.setVisibility(View.GONE);
		} else if (infoType == 4) { // 职位
			setTitleText((CharSequence) "职位");
			infoEdit.setSingleLine();
			lowLayout.setVisibility(View.VISIBLE);
			highLayout.setVisibility(View.GONE);
			infoEdit.setHint("请输入你的职位");
			infoEdit.setFilters(new InputFilter[] { new LengthLimitFilter(
					maxLengthShort) });
			infoEdit.addTextChangedListener(this);
			infoEdit.setText(cardInfo.getPosition());
			hintView.setVisibility(View.GONE);
		} else if (infoType == 5) { // 电话，不限制长度
			setTitleText((CharSequence) "电话");
			lowLayout.setVisibility(View.VISIBLE);
			highLayout.setVisibility(View.GONE);
			infoEdit.setSingleLine();
			infoEdit.setHint("请输入你的电话号码，方便生意联系");
			infoEdit.setKeyListener(new PhoneKeyListener());
			infoEdit.addTextChangedListener(this);
			infoEdit.setText(cardInfo.getPhone());
			hintView.setText("座机号码，加区号并以\"-\"连接，如(0571-12345678)");
			hintView.setTextSize(TypedValue.COMPLEX_UNIT_PX, largeTextSize);

			View tv = findViewById(R.id.openLevel);
			tv.setVisibility(View.VISIBLE);
			tv.setOnClickListener(this);
			TextView tvLevel = (TextView) findViewById(R.id.phoneVisibleLevel);

			// The stored level indexes levelNames at phoneVisibility - 1, so it must lie in
			// 1..levelNames.length; for example, 0 or length + 1 falls back to 1.
			phoneVisibility = cardInfo.getPhoneVisibility();
			if (phoneVisibility > PhoneVisibilityActivity.levelNames.length
					|| phoneVisibility <= 0) {
				phoneVisibility = 1;
			}
			tvLevel.setText(PhoneVisibilityActivity.levelNames[phoneVisibility - 1] + "可见");
		} else if (infoType == 9) { // 供求信息
			setTitleText((CharSequence) "供求信息");
			lowLayout.setVisibility(View.GONE);
			highLayout.setVisibility(View.VISIBLE);
			givenEdit.addTextChangedListener(this);
			givenEdit.setText(cardInfo.getAddress());
			givenEdit.setSelection(givenEdit.getText().length());
			needEdit.addTextChangedListener(this);
			needEdit.setText(cardInfo.getEmail());
			needEdit.setSelection(needEdit.getText().length());
			hintView.setVisibility(View.GONE);
		}

		// Moves the cursor to the end of the prefilled text; a null text gives position 0.
		int position = infoEdit.getText() == null ? 0 : infoEdit.getText()
				.length();
		infoEdit.setSelection(position);
		clearButton = (ImageView) findViewById(R.id.clearEdit);
		clearButton.setOnClickListener(this);
		// Hides the clear button at start for empty text; afterTextChanged toggles it after that.
		if (TextUtils.isEmpty(infoEdit.getText())) {
			clearButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Set by the phone branch and by onActivityResult, and sent by saveInfo for type 5.
	 */
	int phoneVisibility;

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		String infoString = infoEdit.getText().toString();
		if (id == R.id.right_title_text_btn) {
			// For type 9 the given text becomes infoString, and saveInfo reads the need text
			// itself.
			if (infoType == 9)
				saveInfo(givenEdit.getText().toString());
			else
				saveInfo(infoEdit.getText().toString());
		} else if (id == R.id.openLevel) {
			Bundle bundle = new Bundle();
			bundle.putInt("phone_visibility", phoneVisibility);
			// Request code 1 matches the check in onActivityResult.
			ActivityLauncher.startForResult(this, PhoneVisibilityActivity.class, bundle, 1);
		} else if (id == R.id.clearEdit) {
			// For types that registered this class as a watcher, clearing fires afterTextChanged,
			// which hides the clear button.
			infoEdit.setText("");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			if (data != null) {
				// A missing extra defaults to 1, and the same range clamp as in initViews then
				// applies before indexing levelNames.
				phoneVisibility = data.getIntExtra("phone_visibility", 1);
				if (phoneVisibility > PhoneVisibilityActivity.levelNames.length
						|| phoneVisibility <= 0) {
					phoneVisibility = 1;
				}
				TextView tvLevel = (TextView) findViewById(R.id.phoneVisibleLevel);
				tvLevel.setText(PhoneVisibilityActivity.levelNames[phoneVisibility - 1] + "可见");
			}
		}
	}

	/**
	 * Any validation failure returns before the request is built, so nothing is sent. Types 1 and
	 * 2 nest their field under "user", and every other type nests it under "card".
	 */
	private void saveInfo(String infoString) {

		JSONObject jo = new JSONObject();
		try {
			JSONObject info = new JSONObject();
			JSONObject cardJo = new JSONObject();
			if (infoType == 1 || infoType == 2) {
				if (infoType == 1) {
					// A name made only of spaces is rejected, but the untrimmed text is what gets
					// sent.
					if (TextUtils.isEmpty(infoString.trim())) {
						showToastResId(R.string.tips_null_nick_name);
						return;
					}
					info.put("nickname", infoString);
				} else if (infoType == 2) {
					// Empty input is allowed. Otherwise the value must be a letter followed by 5
					// to 19 letters, digits, "_" or "-", giving 6 to 20 characters in all:
					// "a12345" passes, while "1abcde" and "abc" fail.
					if (!TextUtils.isEmpty(infoString) && !infoString.matches("[a-zA-Z][a-zA-Z\\d_-]{5,19}")) {
						Toast.makeText(this, "请输入正确的刷脸号", Toast.LENGTH_LONG).show();
						return;
					}
					info.put("lpNo", infoString);
				}
				jo.put("user", info);
			} else {
				if (infoType == 3) {
					cardJo.put("companyName", infoString);
				} else if (infoType == 4) {
					cardJo.put("position", infoString);
				} else if (infoType == 5) {
					// Empty input is allowed. Otherwise it accepts an optional 3–4 digit area code
					// with "-" followed by 7–8 digits, or an 11-digit number starting with 1 then
					// 3, 4, 5, 7 or 8. Both "0571-12345678" and "13812345678" pass.
					if (!TextUtils.isEmpty(infoString) && !infoString.matches("(^(\\d{3,4}-)?\\d{7,8})$|(1[34578]{1}[0-9]{9})")) {
						Toast.makeText(this, "请输入正确的电话号码", Toast.LENGTH_LONG).show();
						return;
					}
					cardJo.put("phone", infoString);
					// The chosen visibility level is sent together with the phone number.
					cardJo.put("phoneVisibility", phoneVisibility);
				} else if (infoType == 9) {
					cardJo.put("industryProvide", infoString);
					cardJo.put("industryRequirement", needEdit.getText()
							.toString());
				} else if (infoType == 8) {
					cardJo.put("addressDetail", infoString);
				}
				jo.put("card", cardJo);
			}
			// Unlike the password change, this uses the non-secure API URL; the callback receives
			// the saved text.
			HttpClient.request(
					ServerConfig.toApiUrl("/ass/user/update.json"),
					jo,
					new ModifyPersonalInfoCallback(this,
							ModifyPersonalInfoActivity.this, infoString), true,
					true, true);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	/**
	 * Shared by every watched edit, so s is whichever field changed. For type 9 both counters show
	 * 45 minus the current length; 12 characters, for example, shows 33.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		if (infoType == 1
				|| infoType == 4
				|| infoType == 3) {
		} else if (infoType == 9) { // 供求信息，显示剩余可输入字数
			givenLengthView.setText((maxLengthNeed - givenEdit.getText().length()) + "");
			needLengthView.setText((maxLengthNeed - needEdit.getText().length()) + "");
		} else if (infoType == 2) {

		} else if (infoType == 8) {

		}
		// The clear button follows the emptiness of the field that just changed, so for type 9 it
		// tracks the given or need field rather than infoEdit.
		if (s.length() == 0) { // 输入为空时隐藏清除按钮
			if(clearButton!=null){
				clearButton.setVisibility(View.GONE);
			}
		} else {
			if(clearButton!=null){
				clearButton.setVisibility(View.VISIBLE);
			}
		}
	}

}
