/*
 * Shows a red-packet detail page: a header with the sender's avatar, name, the amount received and
 * a status line, a list of receivers, and a footer of hot goods. Two entry points exist:
 * startFromLuck passes only ids, so the detail is fetched from the server, while startFromDetail
 * passes a whole HongBaoDetail whose fields are copied into this activity's fields. In onCreate,
 * decodeExtra fills those fields and refreshState derives moneyString, isSelf and showStateLayout
 * from them. Only then does reportAppStart build the views, let bindHeaderData read the derived
 * values, attach the list adapter and start the requests. Pending requests are cancelled in
 * onDestroy.
 */
package com.evsaza.bestface;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsaza.net.HttpClient;
import com.evsaza.bestface.adapter.HongbaoGetListAdapter;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.constants.OrderConstants;
import com.evsaza.bestface.model.HongBaoDetail;
import com.evsaza.bestface.model.PaymentRecord;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.view.LoadingView;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkImageView;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkRoundedImageView;
import com.evsaza.utils.StatusBarUtil;
import com.evsaza.utils.device.DeviceInfo;
import com.android.volley.Request;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for clicks on the back button and on view_to_shop, and acts as the LoadingView reload
 * listener, so a retry from the loading view runs loadDetail again.
 */
public class CommunityHongBaoDetailActivity extends FundmentalActivity
		implements View.OnClickListener, LoadingView.ReloadListener
{
	private ImageView backButton;

	private TextView titleText;
	LoadingView loadingView;
    View titleBgView;
	ListView listView;
	View headerView;
	private View footerView;

	private LPNetworkRoundedImageView profileImage;
	private TextView nameText;
	private View signImage;
	
	private TextView moneyText;

	private View saveInWalletLayout;
	private TextView saveInWalletText;
	private View getStateLayout;
	private TextView stateTipText;
	HongbaoGetListAdapter adapter;
	/**
	 * Starts as an empty list. On the detail path it is replaced by detail.records, and
	 * refreshState swaps a null for a new list. The adapter is built on this same list object.
	 */
	List<PaymentRecord> receivers = new ArrayList<PaymentRecord>();
	private Request<?> hotGoodsRequest;

	private View viewToShop;
	private View multiGoodsLayout;
	private View[] goodsLayouts;
	private LPNetworkImageView[] goodsImages;
	private TextView[] presentPriceTexts;
	private TextView[] originalPriceTexts;
	private View singleGoodsLayout;
	private LPNetworkImageView singleGoodsImage;
	private TextView goodsNameText;
	private TextView goodsPresentPriceText;
	private TextView goodsOriginalPriceText;

	/**
	 * userId is the only parameter sent with the hot-goods request.
	 */
	private long hongBaoId, userId;
	private Request<?> detailRequest;
	
	View statusBarContainer;

	private boolean isComeFromSeeLuck = false;
	/**
	 * Holds the boolean returned by StatusBarUtil.setTranslucentStatus. When it is true, the title
	 * bar is pushed down by the status bar height.
	 */
	public boolean isFromLuck;
    
	private boolean isSelf;
	
	private boolean showStateLayout;

	/**
	 * shopUrl is only read in onClick; while it is null or empty, tapping view_to_shop does
	 * nothing.
	 */
	String avatarUrl, shopUrl;
	/**
	 * Seconds taken from detail.timeInterval divided by 1000, e.g. 125000 becomes 125.0.
	 */
	double luckSeconds;
    int status;
    String userName;
    boolean isSender, isExpired;
    
    int tempCount = 0;
	int avatarSize = 0;
    
	private String moneyString;
    int receivedCount = 0, totalCount = 0;
    /**
     * Amounts in yuan, each a cent value divided by 100, e.g. a receiveAmount of 1234 gives 12.34.
     */
    double luckyMoney = 0, totalMoney = 0, receivedMoney = 0;

	/**
	 * Carries ids only and sets isComeFromSeeLuck, so decodeExtra skips the detail object and
	 * reportAppStart fetches the detail over the network.
	 */
	public static void startFromLuck(Context context, long id, long userId)
	{
		Bundle bundle = new Bundle();
		bundle.putLong("hongBaoId", id);
		bundle.putBoolean("isComeFromSeeLuck", true);
		bundle.putLong("extra_hongbao_userid", userId);
		ActivityLauncher.start(context, CommunityHongBaoDetailActivity.class, bundle);
	}
	
	/**
	 * Carries the full detail, so no detail request is made and the page is drawn from the copied
	 * fields.
	 */
	public static void startFromDetail(Context context, HongBaoDetail detail)
	{
		Bundle bundle = new Bundle();
		bundle.putSerializable("extra_hongbao_detail", detail);
		ActivityLauncher.start(context, CommunityHongBaoDetailActivity.class, bundle);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The result is used later in reportAppStart to decide whether the title layout needs
		// status-bar padding.
		isFromLuck = StatusBarUtil.setTranslucentStatus(getWindow(), true);
		setContentView(R.layout.page_hongbao_detail);
		
		// Must run before reportAppStart, because createHeaderView calls bindHeaderData, which
		// reads the fields and the refreshState results set here.
		decodeExtra();

		reportAppStart();
	}
	
	private void decodeExtra() {
		avatarSize = getResources().getDimensionPixelSize(R.dimen.common_sw320dp_of_25);
		Bundle bundle = getIntent().getExtras();
		if (null != bundle)
		{
			// A missing key reads as false, which selects the serialized-detail branch.
			isComeFromSeeLuck = bundle.getBoolean("isComeFromSeeLuck");
			if(this.isComeFromSeeLuck) {
				this.hongBaoId = bundle.getLong("hongBaoId");
				this.userId = bundle.getLong("extra_hongbao_userid");
			} else {
				HongBaoDetail detail = (HongBaoDetail)bundle.getSerializable("extra_hongbao_detail");
				hongBaoId = detail.targetId;
				userId = detail.userId;
				userName = detail.name;
				avatarUrl = detail.headUrl;
				receivers = detail.records;
				totalCount = detail.totalCount;
				luckyMoney = (double)detail.receiveAmount / 100;
				totalMoney = (double)detail.totalAmount / 100;
				luckSeconds = (double)detail.timeInterval / 1000;
				receivedCount = detail.openCount;
				status = detail.type;
				isSender = detail.isMine;
				isExpired = detail.isTimeout;
				receivedMoney = (double)detail.totalReceiveAmount / 100;
			}
		}
		// Runs on both paths and also when there are no extras, so the derived flags always match
		// the current fields.
		refreshState();
	}
	
	private void reportAppStart()
	{
		backButton = (ImageView)findViewById(R.id.back);
		titleText = (TextView)findViewById(R.id.title);
		loadingView = (LoadingView)findViewById(R.id.loading_hongbao_detail);
        titleBgView = findViewById(R.id.redTitleBgView);
        statusBarContainer = findViewById(R.id.statusBarContainer);
		
		loadingView.setReloadListener(this);
		loadingView.setVisibility(View.GONE);

		backButton.setOnClickListener(this);
		
		titleText.setText("粉丝红包");
		
		// With a translucent status bar, the title layout gets a top margin equal to the status
		// bar height, and statusBarContainer is sized to that height and shown to fill the gap.
		if (isFromLuck) 
		{
			int statusHeight = StatusBarUtil.getStatusBarHeight(getApplicationContext());
			View redTitleLayout = findViewById(R.id.redTitleLayout);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)redTitleLayout.getLayoutParams();
			params.topMargin = statusHeight;
			redTitleLayout.setLayoutParams(params);
			
			RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams)statusBarContainer.getLayoutParams();
			params2.height = statusHeight;
			statusBarContainer.setLayoutParams(params2);
			
			statusBarContainer.setVisibility(View.VISIBLE);
		}

		listView = (ListView)findViewById(R.id.getUserListView);
		
		// The header and footer are added before setAdapter, and the header is bound at creation
		// with the already decoded data.
		listView.addHeaderView(createHeaderView());
		listView.addFooterView(createFooterView());

		// A viewer who is not the sender and whose status equals listTypeCodes[4] gets an empty
		// receiver list. Clearing the shared list before the adapter is built keeps both in step.
		if((!isSender) && status == OrderConstants.listTypeCodes[4]) {
			receivers.clear();
		}
		adapter = new HongbaoGetListAdapter(this, receivers);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new HongBaoDetailScrollListener(this));
		
		// Only the id-only path needs the detail from the server.
		if(isComeFromSeeLuck) {
			loadDetail(hongBaoId);
		}
		
		// Hot goods are requested on both paths, keyed by userId.
		loadHotGoods();
	}

	final void refreshState()
	{
		// A zero amount maps to the "0.00" marker that bindHeaderData uses to hide the amount,
		// e.g. 5.2 becomes "5.20" while 0 stays "0.00".
		this.moneyString = luckyMoney == 0 ? "0.00" : moneyFormat.format(luckyMoney);
		this.isSelf =  status == OrderConstants.listTypeCodes[3];
		// The status line is shown only to the sender, and only when the status is
		// listTypeCodes[3] or listTypeCodes[4].
		this.showStateLayout = isSender && (isSelf || status == OrderConstants.listTypeCodes[4]);
		receivers = this.receivers == null ? new ArrayList<PaymentRecord>() : this.receivers;
	}
	
	private View createHeaderView()
	{
		headerView = LayoutInflater.from(this).inflate(
			R.layout.page_hongbao_detail_header, null);
		profileImage = (LPNetworkRoundedImageView)headerView
			.findViewById(R.id.imgProfile);
		nameText = (TextView)headerView.findViewById(R.id.textName);
		signImage = headerView.findViewById(R.id.imgSign);
		saveInWalletLayout = headerView.findViewById(R.id.saveInWalletLayout);
		saveInWalletText = (TextView)headerView.findViewById(R.id.textSaveInWallet);
		moneyText = (TextView)headerView.findViewById(R.id.textMoney);
		getStateLayout = headerView.findViewById(R.id.getStateLayout);
		stateTipText = (TextView)headerView.findViewById(R.id.textHongBaoStateTip);
		
		bindHeaderData();

		saveInWalletText.setOnClickListener(new MyAssetsClickListener(this));

		return headerView;
	}
	
	private View createFooterView()
	{
		footerView = LayoutInflater.from(this).inflate(R.layout.footer_community_hongbao_detail, null);
		viewToShop = footerView.findViewById(R.id.view_to_shop);
		
		multiGoodsLayout = footerView.findViewById(R.id.multi_goods_layout);
		// Three fixed slots for the multi-goods row. bindGoods indexes these arrays by item
		// position.
		goodsLayouts = new View[3];
		goodsImages = new LPNetworkImageView[3];
		presentPriceTexts = new TextView[3];
		originalPriceTexts = new TextView[3];
		
		goodsLayouts[0] = footerView.findViewById(R.id.goods_layout1);
		goodsImages[0] = (LPNetworkImageView)footerView.findViewById(R.id.img_goods_profile1);
		presentPriceTexts[0] = (TextView)footerView.findViewById(R.id.price_present1);
		originalPriceTexts[0] = (TextView)footerView.findViewById(R.id.price_original1);
		
		goodsLayouts[1] = footerView.findViewById(R.id.goods_layout2);
		goodsImages[1] = (LPNetworkImageView)footerView.findViewById(R.id.img_goods_profile2);
		presentPriceTexts[1] = (TextView)footerView.findViewById(R.id.price_present2);
		originalPriceTexts[1] = (TextView)footerView.findViewById(R.id.price_original2);
		
		goodsLayouts[2] = footerView.findViewById(R.id.goods_layout3);
		goodsImages[2] = (LPNetworkImageView)footerView.findViewById(R.id.img_goods_profile3);
		presentPriceTexts[2] = (TextView)footerView.findViewById(R.id.price_present3);
		originalPriceTexts[2] = (TextView)footerView.findViewById(R.id.price_original3);
		
		singleGoodsLayout = footerView.findViewById(R.id.single_goods_layout);
		singleGoodsImage = (LPNetworkImageView)footerView.findViewById(R.id.img_single_goods);
		goodsNameText = (TextView)footerView.findViewById(R.id.text_goods_name);
		goodsPresentPriceText = (TextView)footerView.findViewById(R.id.text_goods_price_present);
		goodsOriginalPriceText = (TextView)footerView.findViewById(R.id.text_goods_price_original);
		
		// Each slot gets a square image one third of the screen width after subtracting a fixed
		// dimension. For example, a 1080 px screen minus a 114 px dimension gives 966 / 3 = 322 px
		// per side.
		int width = DeviceInfo.getScreenWidth(this) 
			- getResources().getDimensionPixelSize(R.dimen.common_sw320dp_of_38);
		width /= 3;
		for(int i = 0; i < goodsImages.length; i++) {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)goodsImages[i].getLayoutParams();
			params.width = width;
			params.height = width;
			goodsImages[i].setLayoutParams(params);
		}

		viewToShop.setOnClickListener(this);
		
		// The footer stays hidden until bindGoods receives at least one item.
		footerView.setVisibility(View.GONE);
		return footerView;
	}
	
	/** 加载红包详情*/
	private void loadDetail(long id){
		JSONObject params = new JSONObject();
		// The field holds one detail request at a time. Before it is replaced, the earlier one
		// gets cancel() unless its isCanceled() is true.
		if(this.detailRequest != null && !this.detailRequest.isCanceled())
			this.detailRequest.cancel();
		try
		{
			params.put("id", id);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		// The list is hidden and the loading view shown while the request runs.
		this.listView.setVisibility(View.INVISIBLE);
		loadingView.showLoading(this);
		loadingView.setVisibility(View.VISIBLE);
		String url = ServerConfig.toApiUrl("/ass/redenvelope/look.json");
		this.detailRequest = HttpClient.request(url, params, new HongBaoDetailCallback(this, this), true, false, true);
	}
	
	private void loadHotGoods() {
		// Same pattern as loadDetail: any earlier live hot-goods request is cancelled before the
		// field is replaced.
		if(this.hotGoodsRequest != null && !this.hotGoodsRequest.isCanceled())
			this.hotGoodsRequest.cancel();
		JSONObject params = new JSONObject();
		try {
			params.put("userId", this.userId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = ServerConfig.toApiUrl("/ass/communitybusiness/hotgoods.json");
		this.hotGoodsRequest = HttpClient.request(url, params, new HongBaoGoodsCallback(this, this), true, false, true);
	}
	
	/**
	 * Null or empty data leaves the footer hidden. One item uses the single layout with a name.
	 * Otherwise the multi layout shows one slot per item, and with two items the third slot is
	 * made INVISIBLE, so the row keeps its spacing.
	 */
	void bindGoods(List<GoodsItem> datas) {
		if(datas == null || datas.isEmpty())
			return;
		if(datas.size() == 1) {
			GoodsItem data = datas.get(0);
			footerView.setVisibility(View.VISIBLE);
			this.singleGoodsLayout.setVisibility(View.VISIBLE);
			this.multiGoodsLayout.setVisibility(View.GONE);
			singleGoodsImage.setImageUrl(data.imageUrl);
			goodsNameText.setText(data.goodsName);
			goodsPresentPriceText.setText(getString(R.string.suffix_rmb) + data.presentPrice);
			goodsOriginalPriceText.setText(getString(R.string.suffix_rmb) + data.originalPrice);
			TextPaint paint = goodsOriginalPriceText.getPaint();
			// setFlags replaces the paint flags as a whole, so anti-aliasing is set again together
			// with the strike-through on the original price.
			paint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			this.singleGoodsLayout.setOnClickListener(new GoodsItemClickListener(this, data));
		} else {
			footerView.setVisibility(View.VISIBLE);
			this.singleGoodsLayout.setVisibility(View.GONE);
			this.multiGoodsLayout.setVisibility(View.VISIBLE);
			if(datas.size() == 2)
				goodsLayouts[2].setVisibility(View.INVISIBLE);
			for(int i = 0; i < datas.size(); i++) {
				goodsImages[i].setImageUrl(datas.get(i).imageUrl);
				goodsLayouts[i].setOnClickListener(new GoodsListClickListener(this, datas, i));
				presentPriceTexts[i].setText(getString(R.string.suffix_rmb) + datas.get(i).presentPrice);
				originalPriceTexts[i].setText(getString(R.string.suffix_rmb) + datas.get(i).originalPrice);
				TextPaint paint = originalPriceTexts[i].getPaint();
				paint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			}
		}
	}

	/**
	 * Two fixed decimals with at least one integer digit, e.g. 0.5 becomes "0.50".
	 */
	DecimalFormat moneyFormat = new DecimalFormat("##0.00");
	DecimalFormat countFormat = new DecimalFormat("##0");
	
	/**
	 * Rounds the seconds to a whole number through countFormat (DecimalFormat rounds half-even by
	 * default) and parses it back. Then it splits hours, minutes and seconds and leaves out zero
	 * parts, e.g. 3725.4 becomes 3725, which is 1时2分5秒. Zero seconds give an empty string.
	 */
	private String formatDuration(double seconds) {
		long secondsLong = Long.parseLong(countFormat.format(seconds));
		int h = (int) (secondsLong / 3600);
		int m = (int) ((secondsLong / 60) % 60);
		int s = (int) (secondsLong % 60);
		return (h > 0 ? h + "时" : "") + (m > 0 ? m + "分" : "") 
				+ (s > 0 ? s + "秒" : "");
	}

	/**
	 * 绑定数据到Header View
	 */
	final void bindHeaderData()
	{
		// 头像
		profileImage.setDefaultDrawableRes(R.drawable.default_profile);
		profileImage.setImageUrl(avatarUrl);
		
		nameText.setText(TextUtils.isEmpty(userName) ? "未命名" : userName);
		
		signImage.setVisibility(isSelf ? View.VISIBLE : View.GONE);

		// 设置领取金额
		if (moneyString != null && !"0.00".equals(moneyString))
		{
			moneyText.setText(moneyString);
			moneyText.setVisibility(View.VISIBLE);
			saveInWalletLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			moneyText.setVisibility(View.GONE);
			saveInWalletLayout.setVisibility(View.GONE);
		}

		// 已领取个数状态
		if (showStateLayout)
		{
			// Not all packets are claimed yet. The sender sees count and money progress, while
			// others see the count only.
			if(receivedCount < totalCount) {
				if(this.isSender)
					stateTipText.setText("已领取" + receivedCount + "/" + totalCount + "个，共"
						+ moneyFormat.format(this.receivedMoney) + "元/" 
						+ moneyFormat.format(this.totalMoney) + "元");
				else stateTipText.setText("已领取" + receivedCount + "/" + totalCount + "个 ");
				
				// For the sender with status listTypeCodes[4], this replaces the progress text
				// just set with the total amount and a waiting message.
				if(status == OrderConstants.listTypeCodes[4] && isSender)
					stateTipText.setText("红包金额" + moneyFormat.format(this.totalMoney) + "元，等待对方领取");
			} else {
				// All packets are claimed. The sender's text adds the time taken only when status
				// is listTypeCodes[3], while others always get it, e.g. 5 packets gone in 90.0 s
				// reads 5个红包，1分30秒被抢光.
				if(this.isSender) stateTipText.setText((totalCount + "个红包共" 
					+ moneyFormat.format(this.totalMoney) + "元" 
					+ (status == OrderConstants.listTypeCodes[3] ?
							"，" + formatDuration(this.luckSeconds) 
							+ "被抢光" : "")
					));
				else stateTipText.setText((totalCount + "个红包，" 
						+ formatDuration(this.luckSeconds) + "被抢光"));
			}
			// The expiry note is appended to whichever text was chosen above.
			if(this.isExpired)
				stateTipText.setText(stateTipText.getText().toString() + "，红包已过期");
			getStateLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			getStateLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		// The back button is matched by its own id, and the shop entry by R.id.view_to_shop. Other
		// views that use this listener are ignored.
		if (id == backButton.getId())
		{
			AppUtils.hideSoftInput(this);
			finish();
		} else if(id == R.id.view_to_shop) {
			if(!TextUtils.isEmpty(shopUrl))
				WebViewActivity.open(this, null, shopUrl, true);
		}
	}

	@Override
	public void onReload()
	{
		// A retry always refetches the detail by the id decoded at start.
		loadDetail(hongBaoId);
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Volley does not deliver a response for a cancelled request, so cancelling here keeps the
		// callbacks, which were built with this activity, from updating a destroyed page.
		if(this.detailRequest != null && !this.detailRequest.isCanceled())
			this.detailRequest.cancel();
		if(this.hotGoodsRequest != null && !this.hotGoodsRequest.isCanceled())
			this.hotGoodsRequest.cancel();
	}

	/**
	 * One hot-goods entry. The prices are kept as strings and shown after the currency suffix
	 * without any formatting.
	 */
	public class GoodsItem {
		String goodsId;
		String imageUrl;
		String goodsName;
		String presentPrice;
		String originalPrice;
	}
}
