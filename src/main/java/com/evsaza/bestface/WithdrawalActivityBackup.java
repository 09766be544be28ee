/*
 * Offers a wallet withdrawal to a saved bank card or to a newly entered one. Saved cards from the
 * account store fill a spinner, and one extra last entry stands for a new card; choosing it shows
 * the card number field. When that field loses focus, or at submit time, queryBankCard asks the
 * server about the typed number, and the query result is kept in selectedCard. submitWithdrawal
 * posts the withdrawal only once selectedCard matches the typed number; if it does not,
 * submitWithdrawal runs the query first with continueNextStep set. The SMS send button is locked
 * by a one-second countdown, which resetCountdown stops.
 */
package com.evsaza.bestface;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evsaza.bestface.api.HttpRequester;
import com.evsaza.bestface.model.AccountInfo;
import com.evsaza.bestface.model.BankCard;
import com.evsaza.bestface.net.ApiUrls;
import com.evsaza.bestface.ui.AlertDialogUtil;
import com.evsaza.bestface.ui.LoadingDialogUtil;
import com.evsaza.bestface.view.DropSpinner;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawalActivityBackup extends BaseActivity implements
		View.OnFocusChangeListener {

	int countdownSeconds;
	Button sendCodeButton;
	private Button confirmButton;
	private EditText mobileCodeEdit;
	private EditText amountEdit;
	/**
	 * Saved cards in spinner order; position cards.size() is the new card entry, one past the last
	 * saved card.
	 */
	private ArrayList cards = new ArrayList();
	private DropSpinner cardSpinner;
	View cardDetailsLayout;
	private TextView holderNameText;
	private TextView idNumberText;
	EditText expiryEdit;
	private View cardNumberLayout;
	private TextView cardTypeText;
	private EditText cardNumberEdit;
	EditText cvvEdit;
	/**
	 * Page action read from the launching intent; 0 when the extra is absent.
	 */
	private int pageAction;
	/**
	 * Details of the newly entered card
	 */
	BankCard selectedCard;
	View newCardLayout;
	private TextView balanceText;
	TextView bankNameText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_withdrawal_new);
		setTitleRes(R.string.act_withdraw_title);

		cardSpinner = (DropSpinner) this.findViewById(R.id.bankSpinner);
		cardSpinner.setSpinnerTextPaddingLeft(0);


		cardDetailsLayout = findViewById(R.id.cardDetailsLayout);
		newCardLayout = findViewById(R.id.newCardLayout);
		cardNumberEdit = (EditText) findViewById(R.id.cardNumberEdit);
		cardNumberLayout = findViewById(R.id.cardNumberLayout);
		cardTypeText = (TextView) findViewById(R.id.cardTypeText);
		mobileCodeEdit = (EditText) findViewById(R.id.mobileCodeEdit);
		expiryEdit = (EditText) findViewById(R.id.expiryEdit);
		cvvEdit = (EditText) findViewById(R.id.cvvEdit);
		balanceText = (TextView) findViewById(R.id.txt_balance);

		amountEdit = (EditText) findViewById(R.id.amountEdit);
		bankNameText = (TextView) findViewById(R.id.bankNameText);
		holderNameText = (TextView) findViewById(R.id.holderNameText);
		idNumberText = (TextView) findViewById(R.id.idNumberText);

		pageAction = getIntent().getIntExtra("page_action", 0);

		loadAccountInfo();
	}

	private void loadAccountInfo() {

		AccountInfo accountInfo = LPApplication.getInstance()
				.getMessageStore();

		if (accountInfo != null) {
			// Replaces the empty default list, so the spinner shows the stored cards.
			cards = accountInfo.getCards();
			holderNameText.setText(accountInfo.getHolderName());
			idNumberText.setText(accountInfo.getIdNumber());
			balanceText.setText(accountInfo.getBalance());
			cardTypeText.setText(accountInfo.getCardType());
		}

		confirmButton = (Button) findViewById(R.id.confirmButton);
		confirmButton.setOnClickListener(this);
		sendCodeButton = (Button) this.findViewById(R.id.btn_send_code);
		sendCodeButton.setOnClickListener(this);
		cardNumberEdit.setOnFocusChangeListener(this);


		String[] cardtypes = new String[] { "储蓄卡", "信用卡" };

		// The spinner must be built before updateCardFields, which reads its current position.
		buildCardSpinner();
		updateCardFields();
	}

	private void buildCardSpinner() {
		// One slot more than the number of cards, for the new card entry; with 2 saved cards,
		// positions 0 and 1 are the cards and 2 is the new card.
		String[] values = new String[cards.size() + 1];
		int n = cards.size();
		for (int i = 0; i < n; i++) {
			BankCard card = (BankCard) cards.get(i);

			// Each saved card is labelled with bank name, card tail and type text.
			values[i] = (card.bankName + "(尾号" + card.tail + ")  " + card
					.getTypeText());
		}
		values[cards.size()] = "新增银行卡";
		// Position 0 starts selected, so with any saved card the first one is chosen; with none,
		// the new card entry is.
		cardSpinner.setItems(values, 0, new BackupCardSelectListener(this));
	}

	final void updateCardFields() {
		int cardCount = cards.size();
		// Choosing the new card entry shows the card number field; the other card sections are
		// left as they are.
		if (cardSpinner.getCurrPosition() == cardCount) {
			// 如果新增银行已经被选择，则显示银行卡号编辑用户控件
			cardNumberLayout.setVisibility(View.VISIBLE);
		} else {
			// Choosing a saved card discards any queried new card and clears and hides every new
			// card field, so no stale number gets submitted.
			selectedCard = null;
			bankNameText.setVisibility(View.GONE);
			cardNumberEdit.setText("");
			cardNumberLayout.setVisibility(View.GONE);
			cardDetailsLayout.setVisibility(View.GONE);
			newCardLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Get bank details by card number
	 * 
	 * @param card_number
	 *            bank card number
	 */
	private void queryBankCard(String card_number, boolean continueNextStep) {
		// An empty number shows a prompt and sends no request, so a pending submit does not go on.
		if (TextUtils.isEmpty(card_number)) {
			showToast("请先输入银行卡号");
		} else {
			LoadingDialogUtil.show(this, "正在获取银行卡信息…",null);
			String url = ApiUrls.getUrl("/ass/account/bankcard/cardbin.json");
			JSONObject params = new JSONObject();
			try {
				// The number is sent exactly as typed.
				params.put("bankCard", card_number);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// continueNextStep is handed to the callback together with the queried number, so the
			// callback can go on to the withdrawal after a query started by submit.
			HttpRequester.post(
					url,
					params,
					new BackupCardBinCallback(this,
							this,true, card_number, continueNextStep),
					true, false, true);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == sendCodeButton.getId()) {
			sendPhoneCode();
		} else if (id == confirmButton.getId()) {
			if (validateInput()) {
				showPaymentPasswordDialog();
			}
		}
	}

	final boolean validateInput() {
		String cardNumber = cardNumberEdit.getText().toString().trim();
		// The checks run in order, and only the first failure shows a toast; every failure falls
		// through to return false.
		if (cardNumberLayout.getVisibility() == View.VISIBLE
				&& TextUtils.isEmpty(cardNumber)) {
			Toast.makeText(WithdrawalActivityBackup.this, R.string.error_empty_credit_card_number,
					Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(amountEdit.getText().toString().trim())) {
			Toast.makeText(WithdrawalActivityBackup.this, R.string.error_empty_amount,
					Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(mobileCodeEdit.getText().toString().trim())) {
			Toast.makeText(WithdrawalActivityBackup.this, R.string.error_empty_mobile_code,
					Toast.LENGTH_SHORT).show();
		} else {
			// CVV and expiry are required only while the card details section is visible.
			if (cardDetailsLayout.getVisibility() == View.VISIBLE) {
				if (TextUtils.isEmpty(cvvEdit.getText().toString().trim())) {
					Toast.makeText(WithdrawalActivityBackup.this, R.string.error_empty_cvv,
							Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(expiryEdit.getText().toString()
						.trim())) {
					Toast.makeText(WithdrawalActivityBackup.this, R.string.error_empty_expiry_date,
							Toast.LENGTH_SHORT).show();
				} else {
					return true;
				}
			} else {
				return true;
			}
		}

		return false;
	}

	final void showPaymentPasswordDialog() {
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
		String url = ApiUrls.getUrl("/any/account/phoneCode/8.json");
		BackupPhoneCodeCallback callback = new BackupPhoneCodeCallback(
				this, WithdrawalActivityBackup.this);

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

	private void submitWithdrawal(String paymentCode) {
		String amount = amountEdit.getText().toString().trim();
		String mobileCode = mobileCodeEdit.getText().toString().trim();
		// CVV and expiry are read untrimmed and are sent only for a new card.
		String cvv = cvvEdit.getText().toString();
		String expiry = expiryEdit.getText().toString();
		// 选择新增卡且尚未查询到卡信息时，先查询卡信息
		if (cardSpinner.getCurrPosition() == cards.size()
				&& (selectedCard == null || !cardNumberEdit.getText().toString()
						.equals(selectedCard.cardNumber))) {
			queryBankCard(cardNumberEdit.getText().toString(), true);
		} else {

			int cardPosition = cardSpinner.getCurrPosition();
			String bankCode;
			// Selects the new card query result when the last entry is chosen, or else the saved
			// card at that position.
			bankCode = (cardPosition == cards.size() ? selectedCard
					: (BankCard) cards.get(cardPosition)).bankCode;
			// Holder name and id number come from the account store, which must be non-null at
			// this point.
			String idNumber = LPApplication.getInstance().getMessageStore()
					.getIdNumber();
			String holderName = LPApplication.getInstance().getMessageStore()
					.getHolderName();

			String url = ApiUrls.getUrl("/ass/account/withdrawal.json");
			BackupWithdrawalCallback callback = new BackupWithdrawalCallback(
					this, this, true);

			JSONObject params = new JSONObject();
			try {
				params.put("mobilecode", mobileCode);
				params.put("paymentCode", paymentCode);
				params.put("withdrawPrice", amount);
				// A new card sends its number, expiry, CVV, bank code and type from the query
				// result; with selectedCard null, only the common fields are sent.
				if (cardSpinner.getCurrPosition() == cards.size()) {
					if (selectedCard != null) {
						params.put("bankCard", selectedCard.cardNumber);
						params.put("endTime", expiry);
						params.put("cvv", cvv);
						params.put("bankCode", selectedCard.bankCode);
						params.put("bankType", selectedCard.bankType);
						// With a null value, org.json drops the key instead of storing it, so
						// cardId is left out for a new card.
						params.put("cardId", null);
					}
				}else {
					BankCard card = (BankCard) cards.get(cardSpinner
							.getCurrPosition());
					if (card != null) {
						// A card id that does not parse as a long is sent as -1.
						long cardId = -1;
						try {
							cardId = Long.parseLong(card.cardId);
						} catch (Exception e) {
						}
						params.put("cardId", cardId);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			HttpRequester.post(url, params, callback, true, true, true);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Setting -1 makes the next posted countdown tick return at once, so the ticks stop after
		// the screen goes away.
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

	Runnable countdownTask = new Runnable() {

		@Override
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

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Only blur of the card number field counts, and only while the field is shown; a hidden
		// field is never queried.
		if (v.getId() == cardNumberEdit.getId() && !hasFocus
				&& cardNumberLayout.getVisibility() == View.VISIBLE) {
			// 卡号输入框失去焦点时，若卡号未查询过或已变化，则查询银行卡信息
			if (selectedCard == null
					|| !cardNumberEdit.getText().toString()
							.equals(selectedCard.cardNumber)) {
				// continueNextStep is false here, because a blur only fills in card info and does
				// not submit.
				queryBankCard(cardNumberEdit.getText().toString(), false);
			}
		}
	}
}
