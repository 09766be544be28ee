/*
 * Runs the screen where a user composes a red packet for one chat partner or a group, checks the
 * amounts live as they are typed, and submits a send record to the server. It then drives payment
 * through dialogs for the wallet password, bank card with SMS code, or WeChat, polls the payment
 * status, and finally opens the chat with the packet message. The payment requests all send
 * redEnvelopeId, and bank card payment reuses token, serial and termCode, so these fields carry
 * state between the HTTP callbacks and the dialogs. sendType and isGroup decide how typed amounts
 * are read and which record type is sent.
 */
package com.evsaza.bestface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.umeng.analytics.MobclickAgent;
import com.evsaza.net.HttpClient;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.im.ChatActivity;
import com.evsaza.bestface.im.XmppChatHelper;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.model.RedPacket;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.pay.PaymentMethodDialog;
import com.evsaza.bestface.pay.RemainPaymentDialog;
import com.evsaza.bestface.pay.SelectBankCardDialog;
import com.evsaza.bestface.pay.VerificationCodeDialog;
import com.evsaza.businessadapter.stats.EventTracker;
import com.evsaza.utils.pay.WXPayManager;
import com.evsaza.utils.pay.PayConfig;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发红包页面
 */
public class SendHongBaoActivity extends BaseActivity implements TextWatcher, PayConfig.PayCallback {  
	private View singleLayout;
	private View multiLayout;
	private EditText singleMoneyEdit;
	private EditText numberEdit;
	private EditText multiMoneyEdit;
	private TextView personAmountView;
	private TextView multiTypeTipView;
	private TextView changeMultiTypeView;
	private TextView moneyTipView;
	private ImageView amountSignView;
    private TextView moneyLimitTipView;
    private TextView moneyView;
    private Button sendButton;
    /**
     * Boxed flag read from the launch extras; updateLayoutMode and afterTextChanged unbox it, so
     * initExtras must run first.
     */
    private Boolean isGroup;
    private String targetId;
    /**
     * Total in yuan, rounded to two decimals from the formatted display text and rebuilt from
     * moneyView before each submit.
     */
    double totalAmount;
    /**
     * -1 means the member count is unknown; it is replaced only for group launches and is then
     * shown in the group layout.
     */
    private int memberTotal=-1;
    private double singleAmount=0;
    private int peopleNumber=1;
    double todaySentAmount=0;
    double dailyLimit=5000;
    /**
     * 1 is the random split, where the typed amount is the total; 2 is the fixed split, where the
     * typed amount is per packet. It also picks record type 2 or 3 in the submit request.
     */
    private int sendType=1;
    int payChannel=1;
    /**
     * Sent by every payment and status request; it keeps its -1 start value until something
     * assigns the created packet's id.
     */
    long redEnvelopeId=-1;
    int payStep=1;
    /**
     * Cleared by onResponse, and by onResume after it runs a status query, so each WeChat payment
     * is checked only once.
     */
    boolean waitingWechatPay=false;//等待微信支付回调标识
    int payMode=1;//支付方式：钱包支付
    boolean isPaying=false;
    boolean verified=false;//银行卡支付验证通过
    boolean needRetry=false;//银行卡支付失败后关闭验证码框时重新发送
    private com.android.volley.Request<?> statusRequest;
    Handler handler=new PayResultHandler(this);
    EditText commentEdit;
    int infoType;
    PaymentMethodDialog payDialog;
    RemainPaymentDialog passwordDialog;
    SelectBankCardDialog bankListDialog;
    VerificationCodeDialog payWaitDialog;
    /**
     * Returned with the bank pay code and sent back with the SMS code in payByConsumer;
     * loadBankPayCode empties them first.
     */
    String token,termCode,serial;
    boolean pendingRefresh=false;
    com.android.volley.Request<?> bankPayCodeRequest;
    com.android.volley.Request<?> consumerRequest;
	/**
	 * 进入发红包页面
	 * @param group     标识是否是群聊（红包）
	 * @param memberCount   传入群的成员数量（如果是单聊，默认传-1即可）
	 * @param id   目标id
	 */
	public static void start(Activity activity,boolean group,int memberCount,String id,int requestCode){
		// infoType is not put here, so launches through this method read it back as 0 via getInt.
		Bundle args = new Bundle();
		args.putBoolean("isGroup", group);
		args.putInt("memberTotal", memberCount);
		args.putString("targetId", id);
		ActivityLauncher.startForResult(activity, SendHongBaoActivity.class, args, requestCode);
	}
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_hongbao);
        setTitleText("发红包");
        // Extras must be loaded before initViews, because updateLayoutMode branches on isGroup.
        initExtras();
        initViews();
    }
    
    private void initExtras() {
    	Bundle extra=getIntent().getExtras();
    	if(extra!=null){
    		isGroup=extra.getBoolean("isGroup");
    		targetId=extra.getString("targetId");
    		// Single chats keep memberTotal at -1, whatever count was passed.
    		if(isGroup)
    			memberTotal=extra.getInt("memberTotal");
    		infoType=extra.getInt("infoType");
    	}
    	// 加载今日用户发送总金额
    	loadTodaySendAmount();   	
	}
    
    private void initViews() {
    	singleLayout=findViewById(R.id.singleLayout);
    	multiLayout=findViewById(R.id.multiLayout);
    	singleMoneyEdit=(EditText)findViewById(R.id.editMoneySingle);
    	numberEdit=(EditText)findViewById(R.id.editNumber);
    	multiMoneyEdit=(EditText)findViewById(R.id.editMoneyMulti);
    	personAmountView=(TextView)findViewById(R.id.textPersonAmount);
    	multiTypeTipView=(TextView)findViewById(R.id.textMultiTypeTip);
    	changeMultiTypeView=(TextView)findViewById(R.id.textChangeMultiType);
    	moneyTipView=(TextView)findViewById(R.id.textMoneyTip);
    	amountSignView=(ImageView)findViewById(R.id.imgAmountMoneySign);
        moneyLimitTipView=(TextView)findViewById(R.id.textMoneyLimitTip);
        commentEdit=(EditText)findViewById(R.id.editComment);
        moneyView=(TextView)findViewById(R.id.textMoney);
        sendButton=(Button)findViewById(R.id.btnSend);
        
        // All three inputs share afterTextChanged, so editing any one of them recomputes the
        // total, the tips and the send button state.
        singleMoneyEdit.addTextChangedListener(this);
        singleMoneyEdit.requestFocus();
        multiMoneyEdit.addTextChangedListener(this);
        numberEdit.addTextChangedListener(this);
        sendButton.setOnClickListener(this);
        changeMultiTypeView.setOnClickListener(this);
        AppUtils.setDecimalInput(singleMoneyEdit, 100000.0);
        AppUtils.setDecimalInput(multiMoneyEdit, 100000.0);
        
        // Runs after every view is found, because it toggles the layouts and sets the initial zero
        // amount text.
        updateLayoutMode();
        findViewById(R.id.sendHongBaoLayout).setOnTouchListener(new HideKeyboardOnTouchListener(this));
    }
    
    private void updateLayoutMode() {
		if (isGroup) {
			singleLayout.setVisibility(View.GONE);
			multiLayout.setVisibility(View.VISIBLE);
			numberEdit.requestFocus();
			if (memberTotal != -1) {
				personAmountView.setText("本群共" + memberTotal + "人");
			}
		} else {
			multiLayout.setVisibility(View.GONE);
			singleLayout.setVisibility(View.VISIBLE);
		}
		// afterTextChanged and the submit method build and parse this same suffix-plus-amount
		// format.
		moneyView.setText(getString(R.string.suffix_rmb) + "0.00");
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	// 注：需要判断发送金额，单个红包的金额不能低于0.01元
	@Override
	public void afterTextChanged(Editable s) {
		// Locale.US forces a '.' decimal separator, so the formatted text can be fed back into
		// Double.parseDouble on any device locale.
		DecimalFormat df = new DecimalFormat("##0.00", new DecimalFormatSymbols(Locale.US));
		singleAmount = 0;
		double money = 0;
		boolean qualifyOneRP=true;
		boolean qualifyPerRP = false;
		boolean qualifyMaxRP = false;
		boolean enough=true;
		if (isGroup) {
			// With no count typed, the amount is divided by 1, so the per-packet checks treat it
			// as a single packet.
			peopleNumber = 1;
			// 红包个数
			if (!TextUtils.isEmpty(numberEdit.getText().toString())) {
				peopleNumber = Integer.parseInt(numberEdit.getText().toString());
                // A typed count of 0 clears enough, and the divisions below then give Infinity or
                // NaN. Those values push qualifyMaxRP or qualifyPerRP and keep the button
                // disabled.
                enough=peopleNumber !=0;
            }
			// 输入的红包金额
			if (!TextUtils.isEmpty(multiMoneyEdit.getText().toString())) {
				singleAmount = Double.parseDouble(multiMoneyEdit.getText().toString());
				money = singleAmount;
				// Random split example: 0.03 yuan over 5 packets gives 0.006 each, below 0.01, so
				// this flag is set and the minimum tip is shown.
				qualifyPerRP = singleAmount / peopleNumber < 0.01&& singleAmount!=0;
				qualifyMaxRP = (singleAmount / peopleNumber > 200 && !TextUtils.isEmpty(numberEdit.getText().toString()));
			}
			// 如果是普通红包（每人固定金额），输入的是单个金额
			if (sendType == 2) {
				// Fixed split example: 2.50 per packet times 4 packets makes money 10.00, which is
				// then checked against the daily limit.
				money = singleAmount * peopleNumber;
				qualifyPerRP = singleAmount < 0.01&& singleAmount!=0;
				qualifyMaxRP = singleAmount > 200;
				qualifyOneRP = !(singleAmount < 0.01);
			} else {
				qualifyOneRP = !(singleAmount / peopleNumber < 0.01);
			}

		} else {
			if (!TextUtils.isEmpty(singleMoneyEdit.getText().toString())) {
				singleAmount = Double.parseDouble(singleMoneyEdit.getText().toString());
				money = singleAmount;
				qualifyPerRP = singleAmount < 0.01&& singleAmount!=0;
				qualifyMaxRP = singleAmount > 200;
				
			}
		}
		boolean qualifyNumber=peopleNumber > 100;  // 是否超过一次可发的最多红包个数
		// Compares today's already sent amount plus this total with the limit. With the default
		// 5000, 4990 sent plus 20 fails.
		boolean disValid=todaySentAmount+money>dailyLimit;   // 是否超出当日发送上限
		moneyView.setText(getString(R.string.suffix_rmb) + df.format(money));
		// The total is rounded through the same format that is displayed, so totalAmount matches
		// the shown amount to the cent.
		totalAmount=Double.parseDouble(df.format(money));
        boolean isFilled=!TextUtils.isEmpty(numberEdit.getText().toString())
                && !TextUtils.isEmpty(multiMoneyEdit.getText().toString());
		// Single chats need a positive amount, while groups need both the count and the amount
		// filled before any rule can enable sending.
		if ((!isGroup && singleAmount > 0) || (isGroup && isFilled)) {
			if (disValid || qualifyPerRP || qualifyNumber || qualifyMaxRP||!qualifyOneRP) {
				sendButton.setEnabled(false);
			} else {
				sendButton.setEnabled(true);
			}
		} else {
			sendButton.setEnabled(false);
		}

		// Each later check overwrites the tip text, so when several rules fail, the last one in
		// this sequence decides the message.
		if (disValid) {
			moneyLimitTipView.setText("单日红包累计金额不能超过"+(int)dailyLimit+"元");
		}
		if (qualifyPerRP) {
			moneyLimitTipView.setText("单个红包金额不能低于0.01元");// 单个红包的金额不能低0.01元
		}
		if (qualifyMaxRP) {
			moneyLimitTipView.setText("单个红包金额不能超过200元");// 单个红包的金额不能超过200元
		}
		if (qualifyNumber) {
			moneyLimitTipView.setText("一次最多可发100个红包");
		}
        if(!enough){
            moneyLimitTipView.setText("至少需要设置1个红包");
        }
		// A failing qualifyOneRP disables the button but is not in this visibility test, so it can
		// leave the tip hidden.
		moneyLimitTipView.setVisibility(enough&&!disValid&&!qualifyPerRP&&!qualifyMaxRP&&!qualifyNumber ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (v.getId() == R.id.right_title_text_btn)
        {
            HongbaoHistoryActivity.launch((Context) this);
        }

		if (id == sendButton.getId()) {
			// Pressing send submits the send record to the server; payment can only start after
			// this request.
			isAppInForeground();
		} else if (id == changeMultiTypeView.getId()) {
			// Each branch rewrites the amount field. Because the field has this screen as its text
			// listener, the total and the button state recompute right away.
			DecimalFormat df = new DecimalFormat("##0.00", new DecimalFormatSymbols(Locale.US));
			if (sendType == 1) {
				sendType = 2;
				multiTypeTipView.setText("群里每人收到固定金额，");
				changeMultiTypeView.setText("改为拼手气红包");
				moneyTipView.setText("单个金额");
				amountSignView.setVisibility(View.GONE);
				// 这个金额是已输入的总金额
				if (!TextUtils.isEmpty(multiMoneyEdit.getText().toString())) {
					double amount = Double.parseDouble(multiMoneyEdit.getText().toString());
					if (!TextUtils.isEmpty(numberEdit.getText().toString())) {
						int count = Integer.parseInt(numberEdit.getText().toString());
						// Total to per packet: 1.00 over 3 gives 0.33; 0.02 over 5 would be 0.004,
						// so it is raised to 0.01. A count of 0 keeps the amount unchanged.
						multiMoneyEdit.setText(df.format(count == 0 ? amount : (amount / count < 0.01 ? 0.01 : amount / count)));
					} else {
						multiMoneyEdit.setText(df.format(amount));
					}
				} else {
					multiMoneyEdit.setText("");
				}
			} else if (sendType == 2) {
				sendType = 1;
				multiTypeTipView.setText("每人抽到的金额随机，");
				changeMultiTypeView.setText("改为普通红包");
				moneyTipView.setText("总金额");
				amountSignView.setVisibility(View.VISIBLE);
				// 这个金额是单个平均金额
				if (!TextUtils.isEmpty(multiMoneyEdit.getText().toString())) {
					double amount = Double.parseDouble(multiMoneyEdit.getText().toString());
					if (!TextUtils.isEmpty(numberEdit.getText().toString())) {
						int count = Integer.parseInt(numberEdit.getText().toString());
						// Per packet back to total: 0.33 times 3 gives 0.99, so a round trip can
						// lose the cents that did not divide evenly.
						multiMoneyEdit.setText(df.format(amount * count));
					} else {
						multiMoneyEdit.setText(df.format(amount));
					}
				} else {
					multiMoneyEdit.setText("");
				}
			}
		}
	}
	
	/**
	 * 显示支付对话框
	 */
	void showPayDialog(PaymentMethodDialog.PaymentInfo info){
		// Any payment dialog already showing is dismissed first, so only one stays on screen and
		// payDialog refers to it.
		if(payDialog!=null&&payDialog.isShowing())
			payDialog.dismiss();
		payDialog=new PaymentMethodDialog(this);
		payDialog.setPaymentInfo(info);
		payDialog.setListener(new PayMethodDialogListener3(SendHongBaoActivity.this, info));
		payDialog.setCanceledOnTouchOutside(false);
		payDialog.show();
	}

	
	/**
	 * 显示输入密码对话框
	 */
	final void showPasswordDialog() {
		passwordDialog = new RemainPaymentDialog(this);
		passwordDialog.setListener(new PayProgressListener(this));
		passwordDialog.setCanceledOnTouchOutside(false);
		passwordDialog.show();
	}
	
	/**
	 * 获取绑定的银行卡列表
	 */
	void loadCardList(PaymentMethodDialog.PaymentInfo info){
		String url = ServerConfig.toApiUrl("/ass/account/bankcard/getCardList.json");
		JSONObject params=new JSONObject();
		try {
			// The server takes the amount in cents as a string; 12.34 becomes "1234" after
			// rounding away binary float error.
			params.put("amount", ""+Math.round(info.amount*100));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpClient.request(url, params, new BankListCallback2(this, this,info), true,
				true, true);// post

	}
	
	/**
	 * 选择银行卡列表对话框
	 */
	void showBankListDialog(PaymentMethodDialog.PaymentInfo info,List<SelectBankCardDialog.BankCard> cardList) {
		// Reads the selection from payDialog, so this must only be called while a payment method
		// dialog has been created.
		boolean isCardPayment=payDialog.isBankCardSelected();
		bankListDialog = new SelectBankCardDialog(this);
		bankListDialog.setCards(cardList);
		bankListDialog.setSelectedCard(info.cardNumber);
		bankListDialog.setListener(new BankSelectListener(this,info,isCardPayment));
		bankListDialog.setCanceledOnTouchOutside(false);
		bankListDialog.show();
	}
	
	final void showWechatPayDialog() {
		DialogUtils.showPasswordDialog(this, new PasswordInputListener2(this));
	}
	/**
	 * 校验用户输入的支付密码
	 */
	void checkPassword(String cardPassword){
		String url=ServerConfig.toApiUrl("/ass/account/bankcard/checkPassWord.json");
		JSONObject params=new JSONObject();
		try {
			params.put("businessType", "24");
			params.put("paymentCode", cardPassword);
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpClient.request(url, params, new AddBankCallback(this,this), true,
				true, true);// post
	}
	
	/**
	 * 显示支付失败重试对话框
	 */
	void showPayErrorDialog(int code, String msg) {
		// Code 2501 gives the retry and forgot-password labels, and any other code gives the
		// acknowledge labels. The label stored in rightText is shown on the left button and also
		// handed to the listener.
		String rightText=code==2501?"重试":"知道了";
		String leftText=code==2501?"忘记密码":"找回密码";
		new DialogUtils.DialogBuilder(context)
			.setContent(msg)
			.setLeftText(rightText)
			.setRightText(leftText)
			.setListener(new RetryOrBindDialogListener(this, rightText))
			.build().show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pending Volley requests are cancelled so that their responses are no longer delivered to
		// this finished activity.
		WXPayManager.reset();
		if(statusRequest!=null&&!statusRequest.isCanceled())
			statusRequest.cancel();
		if(bankPayCodeRequest!=null){
			bankPayCodeRequest.cancel();
		}
		if(consumerRequest!=null){
			consumerRequest.cancel();
		}
	}
	public void isAppInForeground(){
		JSONObject obj = new JSONObject();
		JSONObject record=new JSONObject();
		String url = ServerConfig.toApiUrl("/ass/redenvelope/insert.json");
		// Rebuilds the total by splitting the display text on the currency suffix and parsing what
		// follows, so it always matches the amount last shown.
		totalAmount=Double.parseDouble(moneyView.getText().toString().split(getString(R.string.suffix_rmb))[1]);
		try {
			// Building the BigDecimal from the decimal string avoids binary error in the cents.
			// For example, 10.5 becomes exactly 1050.0.
			record.put("amount", new BigDecimal(""+totalAmount).multiply(new BigDecimal(100)));
			// Record type 1 is a single chat, 2 a group random split and 3 a group fixed split.
			record.put("type", isGroup ? sendType == 1 ? 2 : 3 : 1);
			record.put("targetId", targetId);
			record.put("number", isGroup ? Integer.parseInt(numberEdit.getText().toString()) : 1);
			record.put("remark", commentEdit.getText().toString());
			obj.put("sendRecord", record);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		HttpClient.request(url, obj, new SendRedEnvelopeCallback(this, this), true,
				true, true);// post
	}
	
	void showPayResultTip(int count){
		String msg="";
		// A count of 1 blames the network, 2 and 3 ask for a retry, and above 3 there is only an
		// acknowledge dialog with no retry listener.
		if(count==1)
			msg="因网络原因未获取到支付结果，若已支付请选择重新获取";
		else if(count<=3)
			msg="未获取到支付结果，若已支付请选择重新获取";
		else
			msg="未获取到支付结果，若红包已支付，扣款会在24小时后退回到刷脸红包";
		
		if(count<=3){
			new DialogUtils.DialogBuilder(context)
				.setContent(msg)
				.setLeftText("取消")
				.setRightText("重新获取")
				.setListener(new RetryDialogListener(this)).build().show();
		}else{
			new DialogUtils.DialogBuilder(context)
				.setContent(msg)
				.setRightText("知道了")
				.build().show();
		}
	}
	
	public void queryPayStatus() {
		JSONObject obj = new JSONObject();
		String url = ServerConfig.toApiUrl("/ass/redenvelope/pay/status.json");
		try {
			obj.put("id", redEnvelopeId);
			obj.put("payChannel", payChannel);
		} catch (JSONException e) {
			e.printStackTrace();
		}

			// Kept in a field so onDestroy can cancel a status query that is still in flight.
			statusRequest = HttpClient.request(url, obj, new PayResultCallback(this, this), true,
					true, true);// post
		

	}
	
	/**
	 * 获取今日用户发布金额，判断是否超出用户限额
	 */
	public void loadTodaySendAmount(){
		JSONObject obj = new JSONObject();
		// No parameters are needed; the callback receives today's sent total, which
		// afterTextChanged then uses against the daily limit.
		HttpClient.request(ServerConfig.toApiUrl("/ass/redenvelope/todayUserSendAmount.json"), obj,
						new AmountLimitCallback(this, this), true, false, true);
	}
	
	public void loadWallet(String password){
		JSONObject obj = new JSONObject();
		String url = ServerConfig.toApiUrl("/ass/redenvelope/pay/wallet.json");
		try {
			obj.put("id", redEnvelopeId);
			// Wallet payment sends the packet id together with the typed payment password in one
			// request.
			obj.put("paymentCode", password);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpClient.request(url, obj, new RemainPayCallback3(this, this), true,
				true, true);// post
	}

	void showPayErrorRetryDialog(int code, String msg) {
		// Closes the password dialog before the error dialog appears; passwordDialog must already
		// have been created by showPasswordDialog.
		passwordDialog.dismiss();
		String rightText=code==2501?"重试":"知道了";
		String leftText=code==2501?"忘记密码":"找回密码";
		new DialogUtils.DialogBuilder(context)
			.setContent(msg)
			.setLeftText(rightText)
			.setRightText(leftText)
			.setListener(new BindPhoneDialogListener(this)).build().show();
	}
	/**
	 * 打开聊天界面，发送红包消息
	 */
	final void openChat() {
		// Moves the shared AppState.sendType from 1 to 2 before the chat opens; any other value is
		// left as it is.
		if(AppState.getInstance().sendType==1)            
            AppState.getInstance().sendType=2;
		String id = XmppChatHelper.toJid(targetId);
		RedPacket packet = new RedPacket();
		RedPacket redPacket = packet;
		redPacket.setId(redEnvelopeId);
		redPacket.setComment(commentEdit.getText().toString());
        // The packet id and comment are serialized through RedPacket.toString and passed to the
        // chat as the message payload.
        String json = redPacket.toString();
        ChatActivity.start(context, id, json);
	}
	/**
	 * 调用微信支付
	 */
	public void payByWechat() {
		JSONObject obj = new JSONObject();
		String url = ServerConfig.toApiUrl("/ass/redenvelope/pay/wechat.json");
		try {
			obj.put("id", redEnvelopeId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpClient.request(url, obj, new PayOrderCallback2(this, this), true,
				true, true);// post
	}
	
	void showSetPasswordTip(String msg){
		 if (msg == null)
			 msg = "你还未设置支付密码，请先设置支付密码";
		 new DialogUtils.DialogBuilder(context)
         	 .setContent(msg)
         	 .setLeftText("取消")
         	 .setRightText("去设置")
         	 .setListener(new PayPasswordSetDialogListener(this))
         	 .build().show();
	}
	/** 微信支付回调*/
	@Override
	public void onResponse(BaseResp resp) {
		int status = resp.errCode;
        String message = resp.errStr;
        // Cleared before handling the result so onResume does not start a second status query for
        // this payment.
        waitingWechatPay=false;
		if (status == 0) {
            EventTracker.logEvent(this, "hongBaoPayByWXPaySucceed");
			// A successful WeChat result resets payStep and then asks the server for the real
			// payment status, not trusting the client result alone.
			payStep = 1;
			queryPayStatus();
		}else{
            // Failures are logged to analytics only when the SDK supplies an error string.
            if(message!=null){
                HashMap<String, String> event = new HashMap<String, String>();
                event.put("failedCode", message);
                MobclickAgent.onEvent(this,"hongBaoPayByWXPayFailed",event);
            }

        }
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Covers a return from WeChat with no SDK callback. The server is polled once for the
		// payment status, but only when the pay channel is not 1.
		if(waitingWechatPay&&payChannel!=1){
			queryPayStatus();
			waitingWechatPay=false;
		}
		if(AppState.getInstance().needRefresh){
			// The flag is reset before acting, so each refresh request dismisses the open payment
			// dialogs and resubmits the send record only once.
			AppState.getInstance().needRefresh=false;
			if(bankListDialog!=null&&bankListDialog.isShowing())
				bankListDialog.dismiss();
			if(payDialog!=null&&payDialog.isShowing())
				payDialog.dismiss();
			isAppInForeground();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==RESULT_OK){
			// After a successful return from another screen, payMode 1 reopens the wallet password
			// entry and any other mode opens the dialog shown by showWechatPayDialog.
			if(payMode==1)
				showPasswordDialog();
			else
				showWechatPayDialog();
		}
	}
	
	/**
	 * 显示银行卡支付验证码对话框
	 */
	void showPayMethodDialog(PaymentMethodDialog.PaymentInfo info){
		payWaitDialog=new VerificationCodeDialog(this);
		payWaitDialog.setPaymentInfo(info);
		payWaitDialog.setListener(new PayVerifyCallback(this, info));
		// Back and outside taps cannot close this dialog, so it is closed only through its
		// listener or in code; the cancel listener reacts only to a cancel() call.
		payWaitDialog.setCancelable(false);
		payWaitDialog.setCanceledOnTouchOutside(false);
		payWaitDialog.setOnCancelListener(new CancelListener2(this));
		payWaitDialog.show();
	}
	
	/**
	 * 获取银行卡支付验证码
	 */
	void loadBankPayCode(String bankCard){
		// The old bank session values are emptied first, so payByConsumer never sends values left
		// from an earlier code request.
		serial="";
		termCode="";
		token="";
		String url=ServerConfig.toApiUrl("/ass/redenvelope/pay/bankPayCode.json");
		JSONObject params=new JSONObject();
		try {
			params.put("id", redEnvelopeId);
			params.put("bankCard", bankCard);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		bankPayCodeRequest=HttpClient.request(url, params, new TokenCallback3(this, this), true, true, true);
	}
	
	/**
	 * 银行卡支付接口
	 */
	void payByConsumer(String code,String bankCard){
		String url=ServerConfig.toApiUrl("/ass/redenvelope/pay/consumer.json");
		JSONObject params=new JSONObject();
		try {
			params.put("id", redEnvelopeId);
			params.put("bankCard", bankCard);
			params.put("msgCode", code);
			params.put("token", token);
			params.put("serial", serial);
			params.put("termCode", termCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Stored so onDestroy can cancel the bank payment if the screen closes while the request
		// is pending.
		consumerRequest=HttpClient.request(url, params, new PasswordCallback(this, this), true, true, true);
	}
}
