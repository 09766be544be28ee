/*
 * Shows one investment product's details, fetched by the productId extra, and routes taps to
 * purchase, web pages or the friends-bought list. onCreate sets up a translucent status bar,
 * clears AppState.overBuyCount, binds views and renders defaults with updateViews(0) before
 * requesting the detail. The response goes to ProductDetailCallback2, which is handed this
 * activity. The package-visible fields and updateViews are what the screen renders from. AppState
 * is shared: overBuyCount gates the buy button, and closeFinancePages makes this page finish on
 * resume.
 */
package com.evsaza.bestface;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.constants.OrderConstants;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkRoundedImageView;
import com.evsaza.net.HttpClient;
import com.evsaza.utils.StatusBarUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FinanceProductDetailActivity extends FundmentalActivity implements
		View.OnClickListener {

	private ImageView backButton;
	private TextView titleText;

	private TextView percentText;
	
	private TextView facevaluePercentText;
	private TextView riskText;
	private TextView startMoneyText;
	private TextView reminderText;
	
	private TextView raiseMoneyText;
	private TextView purchaseNumberText;
	private TextView dayLimitText;
	private TextView raiseUnitText;
	
	private View projectProfileLayout;
	private View activityRuleLayout;
	private View insuranceLayout;
	private View assuranceTipLayout;
	private View investmentRecordLayout;
	private TextView friendsBuyText;
	
	Button buyButton;

	private View statusBarContainer;
	private View friendsBuyLayout;
	private View viewHeight;
	
    /**
     * Holds the result of StatusBarUtil.setTranslucentStatus. When true, initViews offsets the
     * title below the status bar.
     */
    public boolean translucentStatusBar;
	
	/**
	 * A value of -1 means no generalize page is known, so the profile and rule layouts ignore taps
	 * until it is set.
	 */
	long generalizeId = -1;
	
	/**
	 * Groups thousands for the raise size, so 1234567 shows as "1,234,567".
	 */
	DecimalFormat thousandsFormat = new DecimalFormat("#,###");
	/**
	 * Always two decimals, so 5.5 shows as "5.50".
	 */
	DecimalFormat twoDecimalFormat = new DecimalFormat("##0.00");
	/**
	 * Up to two decimals with no trailing zeros, so 5.50 shows as "5.5" and 6.0 as "6".
	 */
	DecimalFormat oneDecimalFormat = new DecimalFormat("##0.##");
	
	// 传递参数
	private long productId;
    double yearsProfitPercent;
    double facevalueProfitPercent;
    String productName;
    String riskLevel;
    // 起购金额
    String startMoney;
    // 募集规模
    String raiseMoney;
    int purchaseNumber;
    // 投资期限
    int limitDays;
    
    // 已购买的好友数
    int friendsBoughtCount;
    
    // 产品状态
    int  productState;
    
    // 产品类型
    int productType;
    
    boolean hasFlag;
    
    // 是否显示募集规模
    boolean showRaiseMoney;

	private Request<?> request;

	/**
	 * Five fixed avatar slots, filled in order by showFriendAvatars.
	 */
	private LPNetworkRoundedImageView[] friendAvatarViews;
	ArrayList<String> friendAvatarUrls;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.translucentStatusBar = StatusBarUtil.setTranslucentStatus(getWindow(), true);
		setContentView(R.layout.page_facevalue_finance_product_detail);
		// Reset on every creation, so the buy button works until something sets the flag again.
		AppState.getInstance().overBuyCount = false;
		readIntentExtras();
		initViews();
	}
	
	private void readIntentExtras() {
		Bundle b = getIntent().getExtras();
		if (null != b) {
			productId = b.getLong("productId");
		}
		friendAvatarUrls = new ArrayList<String>();
	}

	private void initViews() {
		percentText = (TextView) findViewById(R.id.textPercent);
		facevaluePercentText = (TextView) findViewById(R.id.textFacevaluePercent);
		riskText = (TextView) findViewById(R.id.textRisk);
		startMoneyText = (TextView) findViewById(R.id.textStartMoney);
		reminderText = (TextView) findViewById(R.id.textReminder);
		backButton = (ImageView) findViewById(R.id.back);
		titleText = (TextView) findViewById(R.id.title);
		raiseMoneyText = (TextView) findViewById(R.id.textRaiseMoney);
		raiseUnitText = (TextView) findViewById(R.id.textRaiseUnit);
		purchaseNumberText = (TextView) findViewById(R.id.textPurchaseNumber);
		dayLimitText = (TextView) findViewById(R.id.textDayLimit);
		projectProfileLayout = findViewById(R.id.projectProfileLayout);
		activityRuleLayout = findViewById(R.id.activityRuleLayout);
		insuranceLayout = findViewById(R.id.insuranceLayout);
		assuranceTipLayout = findViewById(R.id.assuranceTipLayout);
		investmentRecordLayout = findViewById(R.id.investmentRecordLayout);
		buyButton = (Button) findViewById(R.id.btnAppluBuy);
		
		statusBarContainer = findViewById(R.id.meizuStatusBarContainer);
		friendsBuyLayout = findViewById(R.id.friendsBuyLayout);
		friendsBuyText = (TextView) findViewById(R.id.textFriendsBuy);
		viewHeight = findViewById(R.id.viewHeigh);
		
		projectProfileLayout.setOnClickListener(this);
		activityRuleLayout.setOnClickListener(this);
		insuranceLayout.setOnClickListener(this);
		investmentRecordLayout.setOnClickListener(this);
		friendsBuyLayout.setOnClickListener(this);
		buyButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		friendAvatarViews = new LPNetworkRoundedImageView[5];
		friendAvatarViews[0] = (LPNetworkRoundedImageView) findViewById(R.id.imgProfile0);
		friendAvatarViews[1] = (LPNetworkRoundedImageView) findViewById(R.id.imgProfile1);
		friendAvatarViews[2] = (LPNetworkRoundedImageView) findViewById(R.id.imgProfile2);
		friendAvatarViews[3] = (LPNetworkRoundedImageView) findViewById(R.id.imgProfile3);
		friendAvatarViews[4] = (LPNetworkRoundedImageView) findViewById(R.id.imgProfile4);
		
		// The title is pushed down by the status bar height, and the placeholder container is
		// sized to that height. Both casts need a RelativeLayout parent, or they throw
		// ClassCastException.
		if (this.translucentStatusBar) {
			int statusBarHeight = StatusBarUtil.getStatusBarHeight(this.getApplicationContext());
			View titleContainer = findViewById(R.id.titleLayout);
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleContainer.getLayoutParams();
			layoutParams.topMargin = statusBarHeight;
			titleContainer.setLayoutParams(layoutParams);
			
			layoutParams = (RelativeLayout.LayoutParams) statusBarContainer.getLayoutParams();
			layoutParams.height = statusBarHeight;
			statusBarContainer.setLayoutParams(layoutParams);
			statusBarContainer.setVisibility(View.VISIBLE);
		}
		// Renders placeholders before the network data arrives. Passing 0 skips the raise-state
		// layout. The field productState is still 0, so the buy button starts enabled.
		updateViews(0);
		loadProductDetail();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == backButton.getId()) {
			finish();
		} else if (id == buyButton.getId()) {
			// While the shared over-buy flag is set, a toast replaces navigation. The message
			// depends on whether productType equals OrderConstants.typeOneD.
			if (AppState.getInstance().overBuyCount) {
				if (productType == OrderConstants.typeOneD) {
					showToastResId(R.string.only_facevalue_product_over_buycount);
				} else {
					showToastResId(R.string.facevalue_product_over_buycount);
				}
			} else {
				// Forwards the launching extras, including productId, and adds the loaded product
				// values for the purchase screen.
				Bundle b = getIntent().getExtras();
				b.putDouble("yearsProfitPercent", yearsProfitPercent);
				b.putDouble("facevalueProfitPercent", facevalueProfitPercent);
				b.putString("productName", productName);
				b.putInt("limitDays", limitDays);
				b.putString("startMoney", startMoney);
				b.putInt("purchaseNumber", purchaseNumber);
				b.putInt("productType", productType);
				ActivityLauncher.start(this, FinancePurchaseDetailActivity.class, b);
			}
		} else if (id == insuranceLayout.getId()) {
			WebViewActivity
					.open(this,null,
							ServerConfig.getPhpRootForMode()+ "/home/AppHtml/details",
							false);
		} else if (id == projectProfileLayout.getId() || id == activityRuleLayout.getId()) {
			// Profile and rule layouts open the same page, keyed by generalizeId, and do nothing
			// while it is still -1.
			if (generalizeId != -1) {
				WebViewActivity.open(this, null,
						ServerConfig.getPhpRootForMode() + "/home/AppHtml/generalize/page/" + generalizeId + ".htm",
						false);
			}
		} else if (id == investmentRecordLayout.getId()) {
			// productId is appended to the query string before appendNoNavParam adds its
			// parameter.
			WebViewActivity.open(this, "投资记录",
					ServerConfig.appendNoNavParam(ServerConfig.toWapUrl("/message/investment/product/productDetail.htm?productId="
							+ productId)), false);
		} else if (id == friendsBuyLayout.getId()) {
			// isComeFromFaceValueActivity is not put here. The list screen therefore reads false
			// and calls the endpoint that sends productId.
			Bundle b = new Bundle();
			b.putLong("productId", productId);
			b.putInt("friendsCount", friendsBoughtCount);
			ActivityLauncher.start(this, FinanceFriendBuyListActivity.class, b);
		}

	}
	
	/**
	 * Sends only productId. The request is stored so onDestroy can cancel it.
	 */
	private void loadProductDetail() {
		JSONObject params = new JSONObject();
		try {
			params.put("productId", productId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		final String url = ServerConfig.toApiUrl("/ass/investment/getIFProductDetail.json");
		request = HttpClient.request(url, params, new ProductDetailCallback2(this, this), true, true, true);
	}
	
	/**
	 * Switches the screen to face-value units. It runs after updateViews has set the start-money
	 * text, so this "颜值起购" text overwrites the "元起购" one. A non-numeric startMoney throws
	 * NumberFormatException in parseDouble.
	 */
	private void showRaiseState() {
		activityRuleLayout.setVisibility(View.VISIBLE);
		projectProfileLayout.setVisibility(View.GONE);
		if (!TextUtils.isEmpty(startMoney)){
			startMoneyText.setText(oneDecimalFormat.format(Double.parseDouble(startMoney))+ "颜值起购");
		}
		insuranceLayout.setVisibility(View.GONE);
		reminderText.setText("到期后利息转入百变颜值小金库，颜值全额返还。");
		raiseUnitText.setText("募集规模(颜值)");
		assuranceTipLayout.setVisibility(View.GONE);
	}
	
	/**
	 * Empty strings leave the earlier text in place, and non-positive numbers show as "0" or
	 * "0.00". The raise-state check reads the argument, while the button state reads the field
	 * productState.
	 */
	final void updateViews(int productState) {
		if (!TextUtils.isEmpty(productName)) {
			titleText.setText(productName);
		}
		
		if (yearsProfitPercent > 0.00) {
			percentText.setText(twoDecimalFormat.format(yearsProfitPercent));
		} else {
			percentText.setText("0.00");
		}
		
		// Hidden below 0.01. For example, 0.005 is hidden and 1.5 shows "+1.5%颜值收益".
		if (facevalueProfitPercent >= 0.01) {
			facevaluePercentText.setText("+" + oneDecimalFormat.format(facevalueProfitPercent) + "%颜值收益");
			facevaluePercentText.setVisibility(View.VISIBLE);
		} else {
			facevaluePercentText.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(riskLevel)) {
			riskText.setText(riskLevel);
		}

		if (!TextUtils.isEmpty(startMoney)){
			startMoneyText.setText(oneDecimalFormat.format(Double.parseDouble(startMoney))+ "元起购");
		}
		
		if (!TextUtils.isEmpty(raiseMoney)) {
			raiseMoneyText.setText(thousandsFormat.format(Double.parseDouble(raiseMoney)));
		}
		
		if (showRaiseMoney) {
			this.findViewById(R.id.raiseMoneyLayout).setVisibility(View.VISIBLE);
			this.findViewById(R.id.divider_right_layout).setVisibility(View.VISIBLE);
		} else {
			this.findViewById(R.id.raiseMoneyLayout).setVisibility(View.GONE);
			this.findViewById(R.id.divider_right_layout).setVisibility(View.GONE);
		}

		if (purchaseNumber > 0) {
			purchaseNumberText.setText(Integer.toString(purchaseNumber));
		} else {
			purchaseNumberText.setText("0");
		}
		
		if (limitDays > 0) {
			dayLimitText.setText(Integer.toString(limitDays));
		} else {
			dayLimitText.setText("0");
		}
		
		// Shown only when avatar URLs exist, and never hidden again by this method. The count text
		// comes from friendsBoughtCount, not from the URL list size.
		if (null != friendAvatarUrls && friendAvatarUrls.size() > 0) {
			friendsBuyText.setText(friendsBoughtCount + "个好友已购买");
			friendsBuyLayout.setVisibility(View.VISIBLE);
			viewHeight.setVisibility(View.VISIBLE);
			showFriendAvatars();
		}
		
		if (productState == 1) {
			showRaiseState();
		}
		
		// Any state other than 2 or 3 enables purchase, including the 0 used before loading.
		if (this.productState != 2 && this.productState != 3) {
			// 在可售状态，申购按钮可以点击
			buyButton.setText("立即申购");
			this.buyButton.setEnabled(true);
		} else {
			// 已售罄、已兑付等状态，申购按钮不可以点击
			this.buyButton.setEnabled(false);
			if (this.productState == 2) {
				buyButton.setText("已售完");
			} else {
				buyButton.setText("已兑付");
			}
		}
	}
	
	/**
	 * Fills one slot per URL, in order, so the list must hold at most five entries. Slots past the
	 * list size keep their earlier visibility.
	 */
	private void showFriendAvatars() {
		for (int i = 0; i < friendAvatarUrls.size(); i++) {
			friendAvatarViews[i].setVisibility(View.VISIBLE);
			friendAvatarViews[i].setDefaultDrawableRes(R.drawable.default_profile);
			friendAvatarViews[i].setImageUrl(ServerConfig.toResourceUrl(friendAvatarUrls.get(i)));
		}
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops delivery of a pending detail response once the activity is gone.
		if (null != request && !request.isCanceled()) {
			request.cancel();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is not cleared here, so every detail page that resumes while it is set finishes
		// itself.
		if (AppState.getInstance().closeFinancePages) {
			finish();
		}
	}
}
