/*
 * Builds a screen where the user enters a cash red-envelope amount, a count and optional text,
 * then submits it and pays for it. Typing in the amount or count fields runs afterTextChanged,
 * which checks the input against per-envelope, per-day and count limits and turns the send button
 * on or off. Pressing send posts the envelope to the server. The payment steps (balance password,
 * WeChat, bank card with a code) each post the shared redEnvelopeId and hand the reply to a
 * separate callback object built with this activity. Each request is kept in a field so that a
 * repeat call, or onDestroy, can cancel it.
 */
package com.evsaza.bestface;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.umeng.analytics.MobclickAgent;
import com.evsaza.net.HttpClient;
import com.evsaza.bestface.community.timeline.TimeLineFragment;
import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.order.PrefsStore;
import com.evsaza.bestface.pay.PaymentMethodDialog;
import com.evsaza.bestface.pay.PaymentMethodDialog.PaymentInfo;
import com.evsaza.bestface.pay.RemainPaymentDialog;
import com.evsaza.bestface.pay.SelectBankCardDialog;
import com.evsaza.bestface.pay.SelectBankCardDialog.BankCard;
import com.evsaza.bestface.pay.VerificationCodeDialog;
import com.evsaza.businessadapter.stats.EventTracker;
import com.evsaza.utils.pay.PayConfig;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 现金红包发送界面
 */
public class CommunityHongBaoSendActivity extends BaseActivity implements TextWatcher, PayConfig.PayCallback {

	/**
	 * Holds the total amount for a lucky-draw envelope, or the amount per envelope for a normal
	 * one; onClick converts the text when the type switches.
	 */
	EditText moneyEdit;
	EditText numberEdit;
	PaymentMethodDialog payDialog;
	RemainPaymentDialog passwordDialog;
	private EditText contentEdit;
	// 1、拼手气红包 2、普通红包
	private int redEnvelopeType = 1;
	/**
	 * Starts at -1 and is sent as "id" in the wallet, WeChat, status, bank-code and consumer
	 * requests.
	 */
	long redEnvelopeId = -1;
	private double  inputMoney = 0;
	private int count = 1;
	/**
	 * The amount that gets submitted. For type 1 it is the typed amount; for type 2 it is the
	 * typed amount times the count. For example, 3.33 × 3 = 9.99.
	 */
	double totalAmount = 0;
	/**
	 * These validation flags are recomputed on every edit in afterTextChanged; any true flag (or a
	 * false amountValid) keeps the send button disabled.
	 */
	boolean amountTooSmall = false;
	boolean countTooMany = false;
	boolean dailyTotalExceeded = false;
	boolean amountTooLarge = false;
	boolean amountValid = true;
	boolean countZero = false;
	private TextView limitTipText;
	private View moneySignView;
	private TextView moneyTipText;
	private TextView multiTipText;
	private TextView changeMultiTypeText;
	/**
	 * Each request handle is kept so a new call of the same kind cancels the earlier one, and
	 * onDestroy cancels whatever is still pending.
	 */
	private Request<?> walletPayRequest;
	private Request<?> payStatusRequest;
	private Request<?> submitRequest;
	private Request<?> amountLimitRequest;
	private Request<?> wechatPayRequest;
	Request<?> bankPayCodeRequest;
	Request<?> consumerRequest;
	/**
	 * Reset to empty strings by requestBankPayCode, then sent unchanged by confirmBankPay.
	 */
	String serialNo;
	String token;
	String termCode;
	private double pendingAmount = 0;
	private boolean firstLoad = true;
	int paySuccessState = 1;
	SelectBankCardDialog bankChoiceDialog;
	VerificationCodeDialog verifyDialog;
	/**
	 * When true and payChannel is not 1, onResume queries the pay status once and clears the flag;
	 * onResponse also clears it.
	 */
	boolean waitingWechatResult = false;
	// 单个红包最大金额
	double singleAmountLimit = 200;
	// 单日发送最大金额
	double dailyAmountLimit = 5000;
	// 单次最大个数
	int countLimit = 100;
	// 已发送金额
	double accumulatedAmount = 0;
	// 支付渠道
	int payChannel = 1;
	// 整数格式
	DecimalFormat moneyFormat = new DecimalFormat("##0");
	// 发钱模式
	int sendMode = 1;
	boolean tipShown = false;
	boolean loadingFlag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The limit request starts before the views are bound. Until it answers, the default
		// limits of 200 per envelope, 5000 per day and 100 envelopes apply.
		super.onCreate(savedInstanceState);
		setTitleText("发红包");
		setContentView(R.layout.page_send_community_hongbao);
		loadAmountLimit();
		initViews();
	}

	/**
	 * The send button starts dimmed with no listener; only afterTextChanged can enable it. The
	 * same activity watches both the count and the amount fields.
	 */
	private void initViews() {
		limitTipText = (TextView) findViewById(R.id.textMoneyLimitTip);
		contentEdit = (EditText) findViewById(R.id.edit_content);
		numberEdit = (EditText) findViewById(R.id.editNumber);
		moneySignView = findViewById(R.id.imgAmountMoneySign);
		moneyTipText = (TextView) findViewById(R.id.textMoneyTip);
		moneyEdit = (EditText) findViewById(R.id.editMoneyMulti);
		multiTipText = (TextView) findViewById(R.id.textMultiTypeTip);
		changeMultiTypeText = (TextView) findViewById(R.id.textChangeMultiType);
		setRightTitleText("发送");
		setRightTitleColor(getResources().getColor(R.color.unit_color_main));
		setRightTitleAlpha(0.4f);
		setRightTitleListener(null);
		changeMultiTypeText.setOnClickListener(this);
		numberEdit.addTextChangedListener(this);
		moneyEdit.addTextChangedListener(this);
		moneyEdit.setOnFocusChangeListener(new SendEditFocusListener(this));
		numberEdit.setOnFocusChangeListener(new FocusSelectListener(this));
		AppUtils.setDecimalInput(moneyEdit, 100000.0);
		showFirstTipDialog();
	}

	/**
	 * Acts only while TimeLineFragment.sAutoLoad is set. The first visit shows the hot-goods
	 * notice; later visits just clear that flag.
	 */
	private void showFirstTipDialog() {
		if (TimeLineFragment.sAutoLoad) {
			if (PrefsStore.isFirstTimeInCommunityHongBaoSend(this)) {
				DialogUtils.DialogBuilder builder = new DialogUtils.DialogBuilder(this);
				builder.setTitle("提示").setContent("红包领取页面将展示你店铺中的热销商品")
						.setRightText("知道了").setListener(new ResetTimeLineDialogListener(this)).build().show();
			} else {
				TimeLineFragment.sAutoLoad = false;
			}
		}
	}

	/**
	 * Hides the keyboard on any click, then either switches the envelope type or submits.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		AppUtils.hideSoftInput(CommunityHongBaoSendActivity.this);
		if (id == R.id.textChangeMultiType) {

			// Locale.US keeps '.' as the decimal separator, so the text written back can be read
			// by Double.parseDouble in afterTextChanged.
			DecimalFormat format = new DecimalFormat("##0.00", new DecimalFormatSymbols(Locale.US));
			if (redEnvelopeType == 1) {
				redEnvelopeType = 2;
				multiTipText.setText("每人抽到的金额固定，");
				changeMultiTypeText.setText("改为拼手气红包");
				moneyTipText.setText("单个金额");
				moneySignView.setVisibility(View.GONE);
				if (!TextUtils.isEmpty(moneyEdit.getText().toString())) {
					double money = Double.parseDouble((moneyEdit.getText().toString()));
					if (!TextUtils.isEmpty(numberEdit.getText().toString())) {
						int hongBaoNumber = Integer
								.parseInt(numberEdit.getText().toString());
						// Switching to a normal envelope turns the total into a per-envelope
						// amount. For example, 10 with 3 envelopes gives 3.333, shown as "3.33";
						// 0.01 over 5 gives 0.002, which is raised to "0.01". A count of 0 leaves
						// the amount as it is.
						double value = hongBaoNumber == 0 ? money : money / hongBaoNumber;
						if (value < 0.01) {
							moneyEdit.setText(format.format(0.01));
						} else {
							moneyEdit.setText(format.format(value));
						}
					} else {
						moneyEdit.setText(format.format(money));
					}
				} else {
					moneyEdit.setText("");
				}
			} else if (redEnvelopeType == 2) {
				redEnvelopeType = 1;
				multiTipText.setText("每人抽到的金额随机，");
				changeMultiTypeText.setText("改为普通红包");
				moneyTipText.setText("总金额");
				moneySignView.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(moneyEdit.getText().toString())) {
					double money = Double.parseDouble((moneyEdit.getText().toString()));
					if (!TextUtils.isEmpty(numberEdit.getText().toString())) {
						int hongBaoNumber = Integer
								.parseInt(numberEdit.getText().toString());
						// Switching back multiplies instead, so 3.33 × 3 is written as "9.99".
						// Each setText fires afterTextChanged and revalidates.
						moneyEdit.setText(format.format(money * hongBaoNumber));
					} else {
						moneyEdit.setText(format.format(money));
					}
				} else {
					moneyEdit.setText("");
				}
			}
		} else if (id == R.id.right_title_text_btn) {
			isAppInForeground();
		}
	}

	/**
	 * Dismisses any pay-method dialog still showing before creating a new one, so only one is on
	 * screen; touching outside cannot close it.
	 */
	void showPayDialog(PaymentInfo payInfo) {
		if (payDialog != null && payDialog.isShowing()) {
			payDialog.dismiss();
		}
		payDialog = new PaymentMethodDialog(this);
		payDialog.setPaymentInfo(payInfo);
		payDialog.setListener(new PayMethodDialogListener(this, payInfo));
		payDialog.setCanceledOnTouchOutside(false);
		payDialog.show();
	}

	/**
	 * 显示余额支付对话框
	 */
	final void showPasswordInputDialog() {
		passwordDialog = new RemainPaymentDialog(this);
		passwordDialog.setListener(new PayCallbackListener(this));
		passwordDialog.setCanceledOnTouchOutside(false);
		passwordDialog.show();
	}


	/**
	 * Asks for the card list with the amount in cents. Math.round absorbs binary rounding: 9.99 *
	 * 100 is slightly below 999 and still sends "999".
	 */
	void fetchBankCardList(final PaymentInfo payInfo) {
		String url = ServerConfig.toApiUrl("/ass/account/bankcard/getCardList.json");
		JSONObject params = new JSONObject();
		try {
			params.put("amount", "" + Math.round(payInfo.amount * 100));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		HttpClient.request(url, params, new BankCardListCallback(this, this, payInfo), true, true,
		        true);
	}

	/**
	 * Reads the bank-card choice from payDialog, so showPayDialog must have created it first.
	 */
	void showPayChannelDialog(PaymentInfo payInfo, List<BankCard> cards) {

		boolean isBankPay = payDialog.isBankCardSelected();
		bankChoiceDialog = new SelectBankCardDialog(this);
		bankChoiceDialog.setCards(cards);
		bankChoiceDialog.setSelectedCard(payInfo.cardNumber);
		bankChoiceDialog.setListener(new BankCardSelectListener(this, payInfo, isBankPay));
		bankChoiceDialog.setCanceledOnTouchOutside(false);
		bankChoiceDialog.show();
	}

	/**
	 * 弹出支付密码输入框
	 */
	final void showVerifyDialog() {
		DialogUtils.showPasswordDialog(this, new PasswordDialogListener(this));
	}

	/**
	 * 检查支付密码
	 */
	void checkPassword(String password) {
		String url = ServerConfig.toApiUrl("/ass/account/bankcard/checkPassWord.json");
		JSONObject params = new JSONObject();
		try {
			params.put("businessType", "24");
			params.put("paymentCode", password);
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpClient.request(url, params, new AddBankCardCallback(this, this), true, true, true);
	}

	/**
	 * Error code 2501 gets the labels "retry" and "forgot password"; every other code gets "OK"
	 * and "recover password". The chosen left label is passed to the listener.
	 */
	void showPasswordError(int errorCode, String errorMessage) {
		final String left = errorCode == 2501 ? "重试" : "知道了";
		final String right = errorCode == 2501 ? "忘记密码" : "找回密码";
		new DialogUtils.DialogBuilder(context).setContent(errorMessage).setLeftText(left)
		.setRightText(right).setListener(new PhoneVerifyDialogListener(this, left)).build().show();
	}

	/**
	 * 请设置支付密码界面 进行设置支付密码操作
	 */
	void showSetPasswordDialog(final String errorMessage) {
		// A null message falls back to the default prompt to set a payment password.
		String content = errorMessage == null ? "你还未设置支付密码，请先设置支付密码" : errorMessage;
		new DialogUtils.DialogBuilder(context).setContent(content).setLeftText("取消")
		.setRightText("前去设置").setListener(new SetPayPasswordDialogListener(this)).build().show();
	}

    /**
     * 支付密码错误提示
     */
	void handlePayError(int errorCode, String errorMessage) {

		// Closes the balance password dialog first, so showPasswordInputDialog must have run
		// before this.
		passwordDialog.dismiss();
		final String left = errorCode == 2501 ? "重试" : "知道了";
		final String right = errorCode == 2501 ? "忘记密码" : "找回密码";
		new DialogUtils.DialogBuilder(context).setContent(errorMessage).setLeftText(left)
		.setRightText(right).setListener(new PayPasswordDialogListener(this)).build().show();
	}
	/**
	 * 显示未获取到支付结果的提示
	 * @param error
	 */
	void showPayResultTip(int error) {
		String tip = null;
		if (error == 1) {
			tip = "因网络原因未获取到支付结果，若已支付请选择重新获取";
		} else if (error <= 3) {
			tip = "未获取到支付结果，若已支付请选择重新获取";
		} else {
			tip = "未获取到支付结果，若红包已支付，扣款会在24小时后退回到刷脸红包";
		}
		if (error <= 3) {
			new DialogUtils.DialogBuilder(context).setContent(tip).setLeftText("取消")
			.setRightText("重新获取").setListener(new RetryCountDialogListener(this)).build()
			.show();
		} else {
			new DialogUtils.DialogBuilder(context).setContent(tip).setRightText("知道了").build()
			.show();
		}
	}

	/**
	 * 提交红包
	 */
	public void isAppInForeground() {
		if (submitRequest != null && !submitRequest.isCanceled()) {
			submitRequest.cancel();
		}
		JSONObject params = new JSONObject();
		JSONObject communityStory = new JSONObject();
		JSONObject sendRecord = new JSONObject();
		String url = ServerConfig.toApiUrl("/ass/redenvelope/insert.json");
		String content = contentEdit.getEditableText().toString();
		try {
			// Uses BigDecimal from the decimal string, so 9.99 becomes 999.00 exactly rather than
			// a binary approximation.
			sendRecord.put("amount",
			        new BigDecimal("" + totalAmount).multiply(new BigDecimal(100)));
			// Maps the screen's type to the server's: 1 (lucky draw) sends 4, and 2 (normal) sends
			// 5.
			sendRecord.put("type", redEnvelopeType == 1 ? 4 : 5);
			sendRecord.put("number", Integer.parseInt(numberEdit.getText().toString()));
			if (!TextUtils.isEmpty(content)) {
				communityStory.put("content", content);
			}
			communityStory.put("contentType", 4);
			params.put("communityStory", communityStory);
			params.put("sendRecord", sendRecord);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The typed content is passed on so the callback can work with the text that was
		// submitted.
		submitRequest = HttpClient.request(url, params, new SendHongBaoCallback(this, this, content),
		        true, true, true);
	}

	/**
	 * 钱包支付 请求付款
	 * @param pwd 支付密码
	 */
	public void payWithWallet(String pwd) {
		if (walletPayRequest != null && !walletPayRequest.isCanceled()) {
			walletPayRequest.cancel();
		}
		JSONObject params = new JSONObject();
		String url = ServerConfig.toApiUrl("/ass/redenvelope/pay/wallet.json");
		try {
			params.put("id", redEnvelopeId);
			params.put("paymentCode", pwd);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		walletPayRequest = HttpClient.request(url, params, new RemainPayCallback(this, this), true,
				true, true);
	}

	/**
	 * Posts only the envelope id; the reply is handled by a PayPasswordCallback.
	 */
	public void queryWechatPay() {
		if (wechatPayRequest != null && !wechatPayRequest.isCanceled()) {
			wechatPayRequest.cancel();
		}
		JSONObject params = new JSONObject();
		try {
			params.put("id", redEnvelopeId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		wechatPayRequest = HttpClient.request(ServerConfig.toApiUrl("/ass/redenvelope/pay/wechat.json"),
				params, new PayPasswordCallback(this, this), true, true, true);
	}

	/**
	 * 查询支付状态
	 */
	public void queryPayStatus() {
		if (payStatusRequest != null && !payStatusRequest.isCanceled()) {
			payStatusRequest.cancel();
		}
		JSONObject params = new JSONObject();
		JSONObject communityStory = new JSONObject();
		String url = ServerConfig.toApiUrl("/ass/redenvelope/pay/status.json");
		try {
			params.put("id", redEnvelopeId);
			params.put("payChannel", payChannel);
			String content = contentEdit.getEditableText().toString();
			if (!TextUtils.isEmpty(content)) {
				communityStory.put("content", content);
			}
			communityStory.put("contentType", 4);
			communityStory.put("targetId", redEnvelopeId);
			params.put("communityStory", communityStory);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		payStatusRequest = HttpClient.request(url, params, new PaySucceedCallback(this, this), true,
				true, true);
	}

	/**
	 * Sends an empty body; the reply goes to HongBaoLimitCallback.
	 */
	public void loadAmountLimit() {
		if (amountLimitRequest != null && !amountLimitRequest.isCanceled()) {
			amountLimitRequest.cancel();
		}
		JSONObject params = new JSONObject();
		String url = ServerConfig.toApiUrl("/ass/redenvelope/getRedenvelopeAmountLimit.json");
		amountLimitRequest = HttpClient.request(url, params, new HongBaoLimitCallback(this, this), true,
		        false, true);
	}


	/**
	 * Marks sensitive words in the content field. Both the text and each keyword are upper-cased,
	 * so matching ignores case. Every match is colored, and the cursor moves to the smallest match
	 * end. For example, "abc bad xyz bad" with "bad" colors 4–7 and 12–15, and the cursor goes to
	 * 7.
	 */
	void checkSensitiveWords(JSONObject body, String richContent) {
		JSONArray keywords = body.optJSONArray("keywords");
		SpannableStringBuilder ss = new SpannableStringBuilder(richContent);
		int start = richContent.length();
		if (keywords != null && keywords.length() > 0) {
			showToastText("您发布的内容包含敏感词");
			int len = keywords.length();
			String content = richContent.toUpperCase();
			for (int i = 0; i < len; i++) {
				String key = keywords.optString(i).toUpperCase();
				int indexOf = 0;
				int findIndex = 0;
				// Empty keywords are skipped, because indexOf would keep returning the same
				// position and the loop would never advance.
				while (key.length() > 0 && indexOf < content.length()) {
					findIndex = content.indexOf(key, indexOf);
					if (findIndex < 0) {
						indexOf = content.length();
						continue;
					}
					indexOf = findIndex + key.length();
					if (start > indexOf) {
						start = indexOf;
					}
					ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.unit_color_main)),
							findIndex, findIndex + key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
			// When the reply has no keywords, the field, cursor and toast are left unchanged.
			contentEdit.setText(ss);
			contentEdit.setSelection(start);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs when returning from an outside payment app.
		if (waitingWechatResult && payChannel != 1) {
			queryPayStatus();
			waitingWechatResult = false;
		}

		// When the shared AppState reports a finished payment, the flag is reset, the open pay
		// dialogs are closed, and the envelope is submitted again.
		if (AppState.getInstance().payFinished) {
			AppState.getInstance().payFinished = false;
			if (bankChoiceDialog != null && bankChoiceDialog.isShowing()) {
				bankChoiceDialog.dismiss();
			}
			if (payDialog != null && payDialog.isShowing()) {
				payDialog.dismiss();
			}
			isAppInForeground();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any OK result continues payment, whatever the requestCode: sendMode 1 opens the balance
		// password dialog, and any other mode opens the password dialog.
		if (resultCode == Activity.RESULT_OK) {
			if (sendMode == 1) {
				showPasswordInputDialog();
			} else {
				showVerifyDialog();
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/**
	 * Revalidates both fields after each edit and updates the send button and the tip line.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		// An empty count counts as 1, so the amount checks can still divide. countZero only
		// changes when the count field has text.
		count = 1;
		if (!TextUtils.isEmpty(numberEdit.getText().toString())) {
			count = Integer.parseInt(numberEdit.getText().toString());
			countZero = (count == 0);
		}
		if (!TextUtils.isEmpty(moneyEdit.getText().toString())) {
			inputMoney = Double.parseDouble((moneyEdit.getText().toString()));
			totalAmount = inputMoney;
			// For lucky-draw envelopes the limits apply to the average share. For example, 300
			// over 1 envelope exceeds 200; with the count empty, the too-large check is skipped.
			amountTooSmall = (inputMoney / count) < 0.01 && inputMoney != 0;
			amountTooLarge = (inputMoney / count > singleAmountLimit) && (!TextUtils.isEmpty(numberEdit.getText().toString()));
		}
		// For normal envelopes the typed value is already per envelope, so the limits apply to it
		// directly and the total is multiplied out.
		if (redEnvelopeType == 2) {
			totalAmount = inputMoney * count;
			amountTooSmall = inputMoney < 0.01 && inputMoney != 0;
			amountTooLarge = (inputMoney > singleAmountLimit);
			amountValid = !(inputMoney < 0.01);
		} else {
			// 拼手气红包
			amountValid = !((inputMoney / count) < 0.01);
		}
		// The daily check adds the amount already sent to this total.
		countTooMany = count > countLimit;
		dailyTotalExceeded = totalAmount + accumulatedAmount > dailyAmountLimit;
        // 输入合法时才可点击发送
		boolean numberNotNull = TextUtils.isEmpty(numberEdit.getText().toString()) ? false : true;
		boolean moneyNotNull = TextUtils.isEmpty(moneyEdit.getText().toString()) ? false : true;
		// With a count of 0 the division gives Infinity (or NaN for 0/0). That can also set other
		// flags, but countZero alone already blocks sending.
		if (!numberNotNull || !moneyNotNull || dailyTotalExceeded || amountTooSmall
				|| countTooMany || amountTooLarge || !amountValid || countZero) {

			setRightTitleAlpha(0.4f);
			setRightTitleListener(null);
		} else {
			setRightTitleAlpha(1);
			setRightTitleListener(this);
		}
		// Later checks overwrite the tip text, so if several apply, the zero-count message shows,
		// then too many, too large, too small, and finally the daily limit.
		if (dailyTotalExceeded) {
			limitTipText.setText("单日红包累计金额不可超过" + moneyFormat.format(dailyAmountLimit) + "元");
		}
		if (amountTooSmall) {
			limitTipText.setText("单个红包金额不可低于0.01元");
		}
		if (amountTooLarge) {
			limitTipText.setText("单个红包金额不可超过" + moneyFormat.format(singleAmountLimit) + "元");
		}
		if (countTooMany) {
			limitTipText.setText("一次最多可发" + countLimit + "个红包");
		}
		if (countZero) {
			limitTipText.setText("至少需要设置1个红包");
		}

		// amountValid is not part of this test, so an amount of 0 disables sending without showing
		// any tip.
		limitTipText.setVisibility(countZero || dailyTotalExceeded || amountTooSmall
				|| amountTooLarge || countTooMany ? View.VISIBLE : View.GONE);
	}

	/**
	 * Receives the WeChat SDK result. errCode 0 means success, which triggers a pay-status query;
	 * failures are logged with their errStr when one is present.
	 */
	@Override
	public void onResponse(BaseResp resp) {

		int errorCode = resp.errCode;
		String errorText = resp.errStr;
		waitingWechatResult = false;
		if (errorCode == 0) {
			// 微信支付成功后查询支付状态
			EventTracker.logEvent(this, "hongBaoPayByWXPaySucceed");
			paySuccessState = 1;
			queryPayStatus();
		} else {
			if (errorText != null) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("failedCode", errorText);
				MobclickAgent.onEvent(this, "hongBaoPayByWXPayFailed", map);
			}
		}

	}

	@Override
	protected void onDestroy() {
		// Cancels every outstanding request so no callback fires after the activity is gone.
		super.onDestroy();
		if (payStatusRequest != null && !payStatusRequest.isCanceled()) {
			payStatusRequest.cancel();
		}
		if (walletPayRequest != null && !walletPayRequest.isCanceled()) {
			walletPayRequest.cancel();
		}
		if (submitRequest != null && !submitRequest.isCanceled()) {
			submitRequest.cancel();
		}
		if (amountLimitRequest != null && !amountLimitRequest.isCanceled()) {
			amountLimitRequest.cancel();
		}
		if (wechatPayRequest != null && !wechatPayRequest.isCanceled()) {
			wechatPayRequest.cancel();
		}
		if (bankPayCodeRequest != null) {
			bankPayCodeRequest.cancel();
		}
		if (consumerRequest != null) {
			consumerRequest.cancel();
		}
	}

	/**
	 * Opens the code dialog with the payment details; cancelling it is handled by
	 * CancelDialogListener.
	 */
	void showWalletPayDialog(PaymentInfo payInfo) {
		verifyDialog = new VerificationCodeDialog(this);
		verifyDialog.setPaymentInfo(payInfo);
		verifyDialog.setListener(new PasswordInputListener(this, payInfo));
		verifyDialog.setOnCancelListener(new CancelDialogListener(this));
		verifyDialog.show();
	}

	/**
	 * Clears the token data from any earlier attempt before asking again. The argument is sent
	 * under the key "bankCard".
	 */
	void requestBankPayCode(String msgCode) {
		serialNo = "";
		termCode = "";
		token = "";
		String url = ServerConfig.toApiUrl("/ass/redenvelope/pay/bankPayCode.json");
		JSONObject params = new JSONObject();
		try {
			params.put("id", redEnvelopeId);
			params.put("bankCard", msgCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		bankPayCodeRequest = HttpClient.request(url, params, new TokenCallback(this, this), true,
				true, true);
	}

	/**
	 * Sends the token, serial and termCode fields as they stand at call time. Here paymentCode
	 * goes under "msgCode" and msgCode under "bankCard".
	 */
	void confirmBankPay(String paymentCode, String msgCode) {
		String url = ServerConfig.toApiUrl("/ass/redenvelope/pay/consumer.json");
		JSONObject params = new JSONObject();
		try {
			params.put("id", redEnvelopeId);
			params.put("bankCard", msgCode);
			params.put("msgCode", paymentCode);
			params.put("token", token);
			params.put("serial", serialNo);
			params.put("termCode", termCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		consumerRequest = HttpClient.request(url, params, new SendCallback(this, this), true, true,
				true);
	}
}
