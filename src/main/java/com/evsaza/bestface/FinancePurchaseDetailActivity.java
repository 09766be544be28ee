/*
 * Shows a purchase form for one investment product and places the order. Product details arrive as
 * Intent extras in onCreate and are drawn at once by refreshView, and a product-info request is
 * sent right after. Two paths are chosen by productType. The typeOneD path buys with 颜值 through
 * submitSlCoinOrder. The other path buys with money through submitOrder, and can also use 颜值
 * coupons for extra interest. afterTextChanged and onCheckedChanged share slCoinScore,
 * scoreInterest and useSlCoin, and write the expected-revenue text that submitOrder and later
 * toggles build on.
 */
package com.evsaza.bestface;

import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.evsaza.net.HttpClient;
import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.constants.OrderConstants;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.view.AutofitTextView;
import com.evsaza.bestface.view.switchbutton.SwitchButton;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 金融产品购买详情 Activity
 */
public class FinancePurchaseDetailActivity extends BaseActivity implements TextWatcher, CompoundButton.OnCheckedChangeListener {

    /** 产品ID 和 产品名称（使用Intent.Extras传递） */
    private long productId;
    String productName;
    /** 预期年收益 */
    double yearsProfitPercent;
    /** 释义 预期年收益 */
    String profitText;
    /** 起始金额（使用Intent.Extras传递） */
    double startMoney;
    /** 产品期限 */
    int limitDays;
    /** 释义 产品期限 */
    String limitDaysText;
    /** 可购买金额 */
    String availableAmount;
    /** 可用颜值 */
    int availableFaceValues;
    /** 颜值抵扣比例 */
    double faceValuePercent;
    String extraText;
    boolean enabled;

    /** 释义 产品名称 */
    private TextView nameView;
    /** 释义 预期收益率 */
    private TextView percentView;
    /** 释义 期限 */
    private TextView limitDaysView;
    /** 释义 可购买金额 */
    private TextView amountView;
    /** 释义 购买金额 */
    private EditText purchaseMoneyEdit;
    /** 颜值券 */
    private AutofitTextView faceValueView;
    /** 释义 预期收益 */
    private TextView expectedRevenueView;

    private CheckBox checkBox;
    private View checkLayout;

	/** 用于发起购买产品 */
    Button nextButton;
    
    private int productType;

    /**
     * 颜值券使用开关
     */
    private SwitchButton useSlCoinSwitch;
    /**
     * 帮助说明标志，点击跳转
     */
    private View helpTipIcon;
    /**
     * 邀请码输入框
     */
    private EditText inviteCodeEdit;
    /**
     * 邀请码
     */
    String inviteCode;
    /**
     * 邀请码区域
     */
    private View inviteCodeLayout;
    /** 是否使用颜值券抵扣 */
    private boolean useSlCoin;
    /** 颜值券个数 */
    private double slCoinScore;
    /** 颜值券抵扣利息 */
    private double scoreInterest;

    /**
     * Shows at most two decimals and drops trailing zeros, rounding half-even; for example 5.0
     * becomes "5" and 49.315068 becomes "49.32".
     */
    DecimalFormat decimalFormat = new DecimalFormat("##0.##");// 到分

    /** 颜值券个数格式 */
    DecimalFormat integerFormat = new DecimalFormat("##0");
    /**
     * Rounds to a whole number with thousands separators; for example 12345.6 becomes "12,346".
     */
    DecimalFormat groupingFormat = new DecimalFormat("#,###");	// 千分位
    /**
     * Always shows two decimals, so a yield of 6 becomes "6.00".
     */
    DecimalFormat priceFormat = new DecimalFormat("##0.00");	// 两位小数
	/** 邀请码说明 */
	private View inviteTipIcon;
    
	/**
	 * Holds whichever of the product-info request or the order request was sent last, so that
	 * onDestroy and submitOrder can cancel it.
	 */
	private com.android.volley.Request<?> pendingRequest5 ;	// 产品信息及下单请求
	String redirectUrl;	// 下单后跳转的支付/成功页地址
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText((CharSequence) "购买");
        loadIntentExtras();
        initViews();
    }

    /**
     * 加载Intent Extras
     */
    private void loadIntentExtras() {
        // With no extras, every product field keeps its default, so productType is 0 and the texts
        // stay null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            productId = bundle.getLong("productId");
            productName = bundle.getString("productName");
            yearsProfitPercent = bundle.getDouble("yearsProfitPercent");
         // 年化收益 - 保留两位小数
            profitText = priceFormat.format(yearsProfitPercent)+"%";
            // startMoney arrives as a string; a missing or null value falls back to "0" before
            // parsing.
            startMoney = Double.parseDouble(bundle.getString("startMoney","0"));
            
            limitDays = bundle.getInt("limitDays");
         // 期限
            limitDaysText = limitDays +"天";
            faceValuePercent = bundle.getDouble("faceValuePercent");
            productType = bundle.getInt("productType");
        }
    }

    /**
     * 初始化Views
     */
    private void initViews() {

    	// typeOneD products use a separate layout, and in that layout the face-value, tip, invite
    	// and switch views are never looked up. Code that touches them later first checks
    	// productType or null.
    	if(productType == OrderConstants.typeOneD){
    		setContentView(R.layout.page_purchase_by_facevaluce_detail);
    	}else{
    		setContentView(R.layout.page_finance_purchase_detail);
    	}
        nameView = (TextView) findViewById(R.id.textName);
        percentView = (TextView) findViewById(R.id.textPercent);
        limitDaysView = (TextView) findViewById(R.id.textLimitDays);

        amountView = (TextView) findViewById(R.id.textAmountMoney);
        purchaseMoneyEdit = (EditText) findViewById(R.id.editPurchaseMoney);
        if(productType != OrderConstants.typeOneD){
        	faceValueView = (AutofitTextView) findViewById(R.id.textFaceValue);
        	faceValueView.setText("可用");
        	faceValueView.append(createRedText("0"));
        	faceValueView.append("个颜值，可额外获得");
        	faceValueView.append(createRedText("0"));
        	faceValueView.append("元利息");
        	helpTipIcon = findViewById(R.id.imgTip1);
        	helpTipIcon.setOnClickListener(this);
        	inviteTipIcon = findViewById(R.id.imgTip2);
        	inviteTipIcon.setOnClickListener(this);
        	inviteCodeLayout = findViewById(R.id.inviteCodeLayout);
        	inviteCodeEdit = (EditText) findViewById(R.id.editInviteCode);
        	useSlCoinSwitch = (SwitchButton) findViewById(R.id.switchBtn);
        	useSlCoinSwitch.setOnCheckedChangeListener(this);
        }
        expectedRevenueView = (TextView) findViewById(R.id.textExpectedRevenue);

        checkLayout = findViewById(R.id.checkLayout);
        checkBox = (CheckBox) findViewById(R.id.checkBox);

        nextButton = (Button) findViewById(R.id.btnNext);

        // One watcher covers the amount field; afterTextChanged recomputes the coupon count and
        // the expected revenue on each edit.
        purchaseMoneyEdit.addTextChangedListener(this);

        nextButton.setOnClickListener(this);
        checkLayout.setVisibility(View.GONE);

        // Draws the Intent values at once; requestProductInfo then asks the server for the rest.
        refreshView();
        requestProductInfo();
    }

    /**
     * 请求产品信息
     */
    final void requestProductInfo() {
		JSONObject params = new JSONObject() ;
		try {
			params.put("productId" , productId) ;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The request is kept in pendingRequest5 so that it can be cancelled later.
		pendingRequest5 = HttpClient.request( ServerConfig.toApiUrl("/ass/investment/getToBuyInfo.json"), params,
				new PurchaseDetailCallback(this,this) , true , true , true ) ;
	}
    
    /**
     * 提交订单
     */
    private void submitOrder() {
    	
		// A product-info or order request still in flight is cancelled before a new order is sent,
		// so only one request is pending at a time.
		if(pendingRequest5 != null && !pendingRequest5.isCanceled())
			pendingRequest5.cancel() ;
    	
    	JSONObject params = new JSONObject() ;
		try {
			params.put("productId" , productId) ;
			params.put("costAmount" , purchaseMoneyEdit.getText().toString() );
			params.put("isUseSlcoin" , useSlCoin?1:0) ;
			// The coupon count that afterTextChanged computed is sent in the same two-decimal form
			// used for display.
			params.put("score",decimalFormat.format(slCoinScore));
			// typeOneD screens have no invite field, so an empty code is sent for them.
			params.put("invitationCode" , (productType == OrderConstants.typeOneD)?"":inviteCodeEdit.getText().toString() );
		} catch (JSONException e) {
			e.printStackTrace();
		}
		pendingRequest5 = HttpClient.request( ServerConfig.toApiUrl("/ass/investment/toOrderIF.json"), params,
				new PurchasePayUrlCallback(this,this) , true , true , true ) ;
    }
    
	com.android.volley.Request<?> slCoinRequest ;
    private void submitSlCoinOrder() {
		// A 颜值 order still in flight is cancelled first, so only one is pending at a time.
		if(slCoinRequest != null && !slCoinRequest.isCanceled())
			slCoinRequest.cancel() ;
    	
    	JSONObject params = new JSONObject() ;
		try {
			params.put("productId" , productId) ;
			// For 颜值 products the entered amount is sent as the number of 颜值 to spend.
			params.put("scoreAmount" , purchaseMoneyEdit.getText().toString()) ;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		slCoinRequest = HttpClient.request( ServerConfig.toApiUrl("/ass/investment/toSlCoinOrderIF.json"), params,
				new PurchaseSuccessUrlCallback(this,this) , true , true , true ) ;
    }
    
    /**
     * 显示信息框
     */
    void showMessageDialog(String error) {
        // Shows a single-button dialog whose confirm action is handled by
        // PurchaseDialogConfirmListener.
        new DialogUtils.DialogBuilder(context)
                .setContent(error)
                .setRightText("确定")
                .setListener(new PurchaseDialogConfirmListener(this))
                .build().show();
    }

    /**
     * 刷新View
     */
    final void refreshView() {
        if (!TextUtils.isEmpty(productName))
            nameView.setText(productName);

        if (!TextUtils.isEmpty(profitText)) {
            // Only the trailing "%" is recoloured and shrunk to 0.6 size; see createTailSpan.
            percentView.setText(buildHighlight(profitText, R.color.text_red_e42c39, 0.6f));
        }
        if (!TextUtils.isEmpty(limitDaysText)) {
            limitDaysView.setText(buildHighlight(limitDaysText, R.color.text_black, 0.52f));
        }

        if (productType == OrderConstants.typeOneD) {
        	if (!TextUtils.isEmpty(availableAmount)) {
        		// The available amount is cut to a whole number before it is passed to
        		// AppUtils.setDecimalInput; for example "1500.8" becomes 1500.0.
        		AppUtils.setDecimalInput(purchaseMoneyEdit, (double) (int)Double.parseDouble(availableAmount));
        		amountView.setText(groupingFormat.format(Double.parseDouble(availableAmount)) + "颜值");
			}
        	purchaseMoneyEdit.setHint("当前剩余" + availableFaceValues + "颜值，" + decimalFormat.format(startMoney) + "起投");
		}else{
        	if (!TextUtils.isEmpty(availableAmount)) {
        		AppUtils.setDecimalInput(purchaseMoneyEdit, (double) (int)Double.parseDouble(availableAmount));
        		amountView.setText(groupingFormat.format(Double.parseDouble(availableAmount)) + "元");
        	}
        	// A start amount of zero or less shows a hint of "0元起投".
        	if (startMoney > 0) {
        		purchaseMoneyEdit.setHint(decimalFormat.format(startMoney) + "元起投，输入金额需为整数");
        	} else {
        		purchaseMoneyEdit.setHint(decimalFormat.format(0L) + "元起投，输入金额需为整数");
        	}
        	// An existing invite code hides the invite entry area; without one the area is shown.
        	if (!TextUtils.isEmpty(inviteCode)) {
        		inviteCodeLayout.setVisibility(View.GONE);
        	} else {
        		inviteCodeLayout.setVisibility(View.VISIBLE);
			}
        	// Turns the coupon switch on whenever the screen is refreshed on a non-typeOneD
        	// product.
        	useSlCoinSwitch.setChecked(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
		// Both requests are cancelled so that no callback runs against a destroyed activity.
		if(pendingRequest5 != null && !pendingRequest5.isCanceled())
			pendingRequest5.cancel() ;
		if(slCoinRequest != null && !slCoinRequest.isCanceled())
			slCoinRequest.cancel() ;
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	// Returning here after a purchase that set the shared purchaseFinished flag closes this
    	// screen.
    	if(AppState.getInstance().purchaseFinished){
    		finish();
    	}
    }

    /**
     * 创建高亮文字
     */
    private SpannableString buildHighlight(String text, int colorId, float sizePercent) {
        // Styles only the last character; for example in "30天" only "天" is styled.
        SpannableString ss = createTailSpan(text, colorId, sizePercent, 1);
        ss = createTailSpan(text, colorId, sizePercent, 1);
        return ss;
    }

    /**
     * 创建Tail Span
     */
    private SpannableString createTailSpan(String text, int colorId, float sizePercent, int flags) {
        SpannableString ss = new SpannableString(text);
        // The span covers the last `flags` characters, from length-flags up to length.
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(colorId)),
                ss.length() - flags, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(new RelativeSizeSpan(sizePercent), ss.length() - flags, ss.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * 创建红色文字
     */
    private SpannableString createRedText(String text) {
        SpannableString ss = new SpannableString(text);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), 0, ss.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return ss;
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
		// Empty input counts as zero.
		String purchaseMoneyStr = purchaseMoneyEdit.getText().toString();
		double purchaseMoney ;
		if(TextUtils.isEmpty(purchaseMoneyStr)){
			purchaseMoney = 0;
		}else purchaseMoney = Double.parseDouble(purchaseMoneyStr);
		if(productType == OrderConstants.typeOneD){
			// Expected revenue is amount × yearly percent × days / 100 / 365. For example 10000 at
			// 6% over 30 days gives 49.315068, which becomes 49.32.
			double expectedRevenue = Double.parseDouble(decimalFormat.format(purchaseMoney * yearsProfitPercent * limitDays / 100 / 365 ));
			expectedRevenueView.setText(decimalFormat.format(expectedRevenue));
		}else{
			// Coupons and interest are computed only when the amount is at least startMoney;
			// otherwise every figure shows zero.
			if (!TextUtils.isEmpty(purchaseMoneyStr) && !(purchaseMoney < startMoney)) {
				// The coupon count is a percentage of the amount, capped at the 颜值 the user holds.
				// For example 1% of 10000 is 100, which is capped to 50 when 50 are available.
				slCoinScore = faceValuePercent * purchaseMoney / 100;
				if (slCoinScore > availableFaceValues) {
					slCoinScore = availableFaceValues;
				}
				// The count is rounded to two decimals here, so that the display, the interest and
				// the order's "score" all use the same value.
				slCoinScore = Double.parseDouble(decimalFormat.format(slCoinScore));
				
				// The coupons earn interest by the same formula as the amount; 50 coupons at 6%
				// over 30 days gives 0.246575, which becomes 0.25.
				scoreInterest = Double.parseDouble(decimalFormat.format( slCoinScore* yearsProfitPercent * limitDays / 100 / 365 ));
				
				faceValueView.setText("可用");
				faceValueView.append(createRedText("" + integerFormat.format(slCoinScore) + ""));
				faceValueView.append("个颜值，可额外获得");
				faceValueView.append(createRedText("" + decimalFormat.format(scoreInterest) + ""));
				faceValueView.append("元利息");
				double expectedRevenue = Double.parseDouble(decimalFormat.format(purchaseMoney * yearsProfitPercent * limitDays / 100 / 365));
				// The coupon interest is added only while the switch is on.
				if(useSlCoin)
					expectedRevenue=expectedRevenue+scoreInterest;
				expectedRevenueView.setText(decimalFormat.format(expectedRevenue));
			} else {
				faceValueView.setText("可用");
				faceValueView.append(createRedText("0"));
				faceValueView.append("个颜值，可额外获得");
				faceValueView.append(createRedText("0"));
				faceValueView.append("元利息");
				expectedRevenueView.setText("0");
			}
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
		// The toggle changes the revenue already on screen instead of recomputing it, so it relies
		// on that text holding a number that afterTextChanged wrote. The stored useSlCoin is sent
		// with the order as isUseSlcoin.
		if(buttonView.getId() == useSlCoinSwitch.getId()){

			// 购买金额
			String purchaseMoneyStr = purchaseMoneyEdit.getText().toString();
			// 购买金额
			double purchaseMoney;
			if (TextUtils.isEmpty(purchaseMoneyStr)) {
				purchaseMoney = 0;
			} else {
				purchaseMoney = Integer.parseInt(purchaseMoneyStr);
			}
			if (isChecked) {
				// Turning the switch on adds the last computed scoreInterest to the shown revenue;
				// for example 49.32 plus 0.25 gives 49.57.
				double money = scoreInterest+ Double.parseDouble(expectedRevenueView.getText().toString()) ;
				// 预期收益
				expectedRevenueView.setText(decimalFormat.format(money));
				
				useSlCoin = true;
			} else {
				// Turning it off subtracts the same scoreInterest, so that an on/off pair returns
				// the revenue to its value before the toggle.
				double money = Double.parseDouble(expectedRevenueView.getText().toString()) -scoreInterest;
				expectedRevenueView.setText(decimalFormat.format(money));
				useSlCoin = false;
			}
		}
		
	}
	
    @Override
    public void onClick(View v) {
    	super.onClick(v);
    	int id = v.getId();
    	// Checks run in order and stop at the first failure: empty input, below the start amount,
    	// above the available amount, and (for 颜值 products) more than the 颜值 held. The shared
    	// overBuyCount flag then blocks the order.
    	if(id == nextButton.getId()){
    		if(productType == OrderConstants.typeOneD){
    			if (TextUtils.isEmpty(purchaseMoneyEdit.getText().toString())) {
    				showToastText("请输入购买颜值");
    			}else{
    				int purchaseMoney = 0;
    				if (!TextUtils.isEmpty(purchaseMoneyEdit.getText().toString())) {
    					// The amount is read as a whole number here, unlike the decimal parse used
    					// for the live estimate.
    					purchaseMoney = Integer.parseInt(purchaseMoneyEdit.getText().toString());
    				}
    				if (purchaseMoney < startMoney) {
    					showToastText("购买颜值不能低于起购颜值");
    				}
    				else if(!TextUtils.isEmpty(availableAmount)){
    					if(purchaseMoney > Double.parseDouble(availableAmount)){
            				showToastText("购买颜值不能超过可购份额");
    					}else if(availableFaceValues < purchaseMoney){
    						showToastText("可使用颜值不足");
    					}else{
    						if (AppState.getInstance().overBuyCount) {
    							showToastResId(R.string.only_facevalue_product_over_buycount);
    						}else{
    			    			submitSlCoinOrder();
    						}
    					}
    				}else{
    					if(availableFaceValues < purchaseMoney){
    						showToastText("可使用颜值不足");
    					}else{
    						if (AppState.getInstance().overBuyCount) {
    							showToastResId(R.string.only_facevalue_product_over_buycount);
    						}else{
    			    			submitSlCoinOrder();
    						}
    					}
    				}
    			}
    		}else{
    			if (TextUtils.isEmpty(purchaseMoneyEdit.getText().toString())) {
    				showToastText("请输入购买金额");
    			}else{
    				int purchaseMoney = 0;
    				if (!TextUtils.isEmpty(purchaseMoneyEdit.getText().toString())) {
    					purchaseMoney = Integer.parseInt(purchaseMoneyEdit.getText().toString());
    				}
    				if (purchaseMoney < startMoney) {
    					showToastText("购买金额不能低于起购金额");
    				}else if(!TextUtils.isEmpty(availableAmount)){
    					if(purchaseMoney > Double.parseDouble(availableAmount)){
    						showToastText("购买金额不能超过可购份额");
    					}else{
    						if (AppState.getInstance().overBuyCount) {
    							showToastResId(R.string.facevalue_product_over_buycount);
    						}else{
    							submitOrder();
    						}
    					}
    				}else{
    					if (AppState.getInstance().overBuyCount) {
							showToastResId(R.string.facevalue_product_over_buycount);
						}else{
							submitOrder();
						}
    				}
    			}
    		}
    	}else if(helpTipIcon != null && id == helpTipIcon.getId()) {
            // Opens the finance help page in the in-app web view.
            WebViewActivity.open(context, null, ServerConfig.getPhpRootForMode() + "/home/AppHtml/financeHelp", false);
        }else if(inviteTipIcon != null && id == inviteTipIcon.getId()){
    		 // Tells the user that an invite code cannot be changed after it is entered.
    		 new DialogUtils.DialogBuilder(context)
             .setTitle("邀请码说明")
             .setContent("邀请码填写后无法修改，请慎重填写")
             .setRightText("知道了")
             .build()
             .show();
    	}
    }
    
}
