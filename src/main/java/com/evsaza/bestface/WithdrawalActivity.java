/*
 * Runs the wallet withdrawal form: it loads the bank list and the account holder details, formats
 * the card number as it is typed, and checks the inputs before asking for the payment password.
 * Sending an SMS code starts a countdown that locks the send button, and resetCountdown stops it
 * when the screen closes. After the password is entered, submitWithdrawal posts amount, codes,
 * card number and the bank code for the chosen spinner entry. bankNames and bankCodes must be
 * filled before submitting, because the bank code is found by indexing bankNames with the spinner
 * position and then using that name as the key into bankCodes.
 */
package com.evsaza.bestface;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evsaza.bestface.api.HttpRequester;
import com.evsaza.bestface.model.AccountInfo;
import com.evsaza.bestface.net.ApiUrls;
import com.evsaza.bestface.ui.AlertDialogUtil;
import com.evsaza.bestface.view.DropSpinner;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawalActivity extends BaseActivity {

	/**
	 * Seconds left before a new SMS code may be requested; -1 stops the countdown.
	 */
	int countdownSeconds;
	Button sendCodeButton;
	private Button confirmButton;
	private EditText mobileCodeEdit;
	private EditText amountEdit;
	private String cardNumber;
	private View cardDetailsLayout;
	private TextView holderNameText;
	private TextView idNumberText;
	private EditText expiryEdit;
	private View cardNumberLayout;
	private TextView cardTypeText;
	EditText cardNumberEdit;
	private EditText cvvEdit;

	/**
	 * the widget for choosing bank
	 */
	DropSpinner bankSpinner;
	/**
	 * Bank names in spinner order, so a spinner position indexes into this array.
	 */
	String[] bankNames;
	/**
	 * Maps a bank name to the bank code sent with the withdrawal.
	 */
	Hashtable bankCodes = new Hashtable();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_withdrawal_new);
		setTitleRes(R.string.act_withdraw_title);

		bankSpinner = (DropSpinner) this.findViewById(R.id.bankSpinner);
		bankSpinner.setSpinnerTextPaddingLeft(0);
		// The spinner is not clickable at first, and the bank list is requested right after.
		bankSpinner.setSpinnerClickable(false);
		loadBankList();

		cardDetailsLayout = findViewById(R.id.cardDetailsLayout);
		cardNumberEdit = (EditText) findViewById(R.id.cardNumberEdit);
		cardNumberEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The listener is removed while the text is rewritten, because replacing the
				// Editable would otherwise call afterTextChanged again, over and over.
				cardNumberEdit.removeTextChangedListener(this);
				format(s);
				cardNumberEdit.addTextChangedListener(this);
			}

			private String format(Editable s) {
				// Spaces are stripped first, so earlier grouping never stacks up when digits are
				// inserted or deleted in the middle.
				String str = s.toString().replace(" ", "");
				int len = str.length();

				if (len > 0) {
					StringBuilder sb = new StringBuilder();
					for (int i = 0; i < len; i++) {
						sb.append(str.charAt(i));
						// A space follows every fourth character except the last, so no trailing
						// space appears; for example 123456789 becomes 1234 5678 9.
						if (i % 4 == 3 && i != len - 1) {
							sb.append(" ");
						}
					}
					str = sb.toString();
				}

				// Replacing the whole Editable in place keeps the EditText as the single holder of
				// the formatted text.
				s.replace(0, s.length(), str);
				return str;
			}
		});
		cardNumberLayout = findViewById(R.id.cardNumberLayout);
		cardTypeText = (TextView) findViewById(R.id.cardTypeText);
		mobileCodeEdit = (EditText) findViewById(R.id.mobileCodeEdit);
		expiryEdit = (EditText) findViewById(R.id.expiryEdit);
		cvvEdit = (EditText) findViewById(R.id.cvvEdit);

		amountEdit = (EditText) findViewById(R.id.amountEdit);
		holderNameText = (TextView) findViewById(R.id.holderNameText);
		idNumberText = (TextView) findViewById(R.id.idNumberText);

		loadAccountInfo();
	}

	private void loadAccountInfo() {

		AccountInfo accountInfo = LPApplication.getInstance()
				.getMessageStore();

		// With no stored account info, the holder, balance and card type fields stay at their
		// layout defaults.
		if (accountInfo != null) {
			holderNameText.setText(accountInfo.getHolderName());
			idNumberText.setText(accountInfo.getIdNumber());
			// The balance appears only as a hint, so it vanishes as soon as an amount is typed.
			amountEdit.setHint("当前钱包余额" + accountInfo.getBalance() + "元");
			cardTypeText.setText(accountInfo.getCardType());
		}

		confirmButton = (Button) findViewById(R.id.confirmButton);
		confirmButton.setOnClickListener(this);
		sendCodeButton = (Button) this.findViewById(R.id.btn_send_code);
		sendCodeButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == sendCodeButton.getId()) {
			sendPhoneCode();
		} else if (id == confirmButton.getId()) {
			// The password dialog opens only after every field passes; the request is then sent
			// from its OK button.
			if (validateInput()) {
				showPaymentPasswordDialog();
			}
		}
	}

	/**
	 * Validate the user input data
	 * @return ability to go to the next request
	 */
	private boolean validateInput() {
		String cardNumber = cardNumberEdit.getText().toString().trim();//银行卡号
		// The card number is required only while its row is visible; when it is hidden, an empty
		// number is accepted.
		if (cardNumberLayout.getVisibility() == View.VISIBLE
				&& TextUtils.isEmpty(cardNumber)) {
			Toast.makeText(WithdrawalActivity.this, R.string.error_empty_credit_card_number,
					Toast.LENGTH_SHORT).show();
			return false;
		} else {
			// Digits are stored without the grouping spaces that the text watcher added.
			this.cardNumber = cardNumber.replace(" ", "");
		}
		if (TextUtils.isEmpty(amountEdit.getText().toString().trim())) {
			Toast.makeText(WithdrawalActivity.this, R.string.error_empty_amount,
					Toast.LENGTH_SHORT).show();
			return false;
		}

		// Position 0 is treated as no bank chosen, so it is rejected.
		if(bankSpinner.getCurrPosition()==0){
			Toast.makeText(WithdrawalActivity.this, "请选择银行",
					Toast.LENGTH_SHORT).show();
			return false;
		}

		if (TextUtils.isEmpty(mobileCodeEdit.getText().toString().trim())) {
			Toast.makeText(WithdrawalActivity.this, R.string.error_empty_mobile_code,
					Toast.LENGTH_SHORT).show();
			return false;
		}
		// CVV and expiry are required only while the card details section is visible.
		if (cardDetailsLayout.getVisibility() == View.VISIBLE) {
			if (TextUtils.isEmpty(cvvEdit.getText().toString().trim())) {
				Toast.makeText(WithdrawalActivity.this, R.string.error_empty_cvv,
						Toast.LENGTH_SHORT).show();
				return false;
			}

			if (TextUtils.isEmpty(expiryEdit.getText().toString().trim())) {
				Toast.makeText(WithdrawalActivity.this, R.string.error_empty_expiry_date,
						Toast.LENGTH_SHORT).show();
				return false;
			}
		}
		return true;
	}

	private void showPaymentPasswordDialog() {
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		View pwd_layout = layoutInflater.inflate(R.layout.layout_dialog_passwd,
				null);
		final EditText editText = ((EditText) pwd_layout
				.findViewById(R.id.edt_pwd));
		AlertDialogUtil.createViewDialog(this,
				getString(R.string.hint_input_payment_password), pwd_layout,
				null, getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String passwd = editText.getText().toString();
						// An empty password keeps the dialog open and shows the hint again.
						if (TextUtils.isEmpty(passwd)) {
							showToastRes(R.string.hint_input_payment_password);
							return;
						}
						dialog.dismiss();
						submitWithdrawal(passwd);
					}
				}).show();
	}

	/**
	 * 获取短信验证码
	 */
	private void sendPhoneCode() {
		// The send button stays usable here; startCountdown is the method that locks it.
		String url = ApiUrls.getUrl("/any/account/phoneCode/8.json");
		WithdrawalPhoneCodeCallback callback = new WithdrawalPhoneCodeCallback(
				this, WithdrawalActivity.this);

		HttpRequester.post(url, new JSONObject(), callback, true, true, true);
	}

	/**
	 * Determine what got wrong by the error code when withdrawal from wallet
	 */
	private void handleWithdrawError(int code) {
		// Maps server error codes to messages; any other code shows nothing.
		switch (code) {
			case 1005:
				showToastRes(R.string.msg_wrong_payment_password);
				return;
			case 1105:
				showToastRes(R.string.err_invalid_card_number);
				return;
			case 1106:
				showToastRes(R.string.err_card_is_credit_card);
				return;
			case 1107:
				showToastRes(R.string.err_missing_bank_card_info);
				return;
			case 1125:
				showToast("验证码获取失败，请稍后重试");
				return;
			case 1126:
				showToast("您发送验证码过于频繁，请稍后重试");
				return;
			case 1127:
				showToast("您当日验证码发送次数过多，请明日重试");
				return;
			default:
				break;
		}
	}

	/**
	 * 提交提现申请
	 */
	private void submitWithdrawal(String paymentCode) {
		String amount = amountEdit.getText().toString().trim();
		String mobileCode = mobileCodeEdit.getText().toString().trim();
		String url = ApiUrls.getUrl("/ass/account/withdrawal.json");
		WithdrawalSubmitCallback callback = new WithdrawalSubmitCallback(
				this, this, true);

		JSONObject params = new JSONObject();
		try {
			params.put("mobilecode", mobileCode);
			params.put("paymentCode", paymentCode);
			params.put("withdrawPrice", amount);
			params.put("bankCard", cardNumber);
			// The bank type is always sent as 2 on this screen.
			params.put("bankType",2);

			// Spinner position picks the bank name, and the name picks the code; if the name is
			// missing from bankCodes, get returns null.
			params.put("bankCode",bankCodes.get(bankNames[bankSpinner.getCurrPosition()]));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpRequester.post(url, params, callback, true, true, true);
	}

	private void loadBankList() {
		String url = ApiUrls.getUrl("/ass/account/bankcard/getBankList.json");
		BankListCallback callback = new BankListCallback(
				this, this);
		HttpRequester.post(url, new JSONObject(), callback, true, true, true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Setting -1 makes the next posted countdown tick return at once, so no further ticks are
		// posted after the screen goes away.
		resetCountdown();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		resetCountdown();
	}

	private void resetCountdown() {
		this.countdownSeconds = -1;
	}

	final void startCountdown() {
		this.sendCodeButton.setEnabled(false);
		// Starting at 61 makes the first tick, posted at once, show 60.
		this.countdownSeconds = 61;
		this.sendCodeButton.post(this.countdownTask);
	}

	Runnable countdownTask=new Runnable() {
		public void run() {

			// A negative value means the countdown was reset, so the chain of ticks stops here.
			if (countdownSeconds < 0) {
				return;
			} else {
				countdownSeconds--;
			}

			// One tick per second shows 60 down to 1; the tick that reaches 0 restores the label
			// and enables the button again.
			if (countdownSeconds > 0) {
				sendCodeButton.setText(countdownSeconds + "秒后重试");
				sendCodeButton.postDelayed(this, 1000);
			} else {
				sendCodeButton.setText(R.string.btn_send_mobile_code);
				sendCodeButton.setEnabled(true);
			}
		}
	};
}
