/*
 * Drives the "Me" tab: a profile header, a buyer/seller role switch, and a menu list whose items
 * depend on the role and on the current shop's type. Data is first taken from app-wide singletons
 * and cached JSON, then refreshed by a card request (applied through applyUserJson) and a
 * shop-list request. Methods share the role flag, the shop list with its selected index and shop,
 * and menuItems, which the adapter renders. A broadcast receiver registered in onCreateView and
 * released in onDestroy updates badges or the shop section. The static needRefresh flag, set when
 * order pages open, makes the next onResume refresh once.
 */
package com.evsaza.bestface.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baoyz.widget.PullRefreshLayout;
import com.evsaza.net.HttpClient;
import com.evsaza.bestface.AccountIdentifyResultActivity;
import com.evsaza.bestface.BaseActivity;
import com.evsaza.bestface.BusinessActivity;
import com.evsaza.bestface.BuyerMoreActivity;
import com.evsaza.bestface.CardCaseActivity;
import com.evsaza.bestface.CheckoutCounterActivity;
import com.evsaza.bestface.GoodsManageActivity;
import com.evsaza.bestface.InviteCodeActivity;
import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.MainPageActivity;
import com.evsaza.bestface.MyAccountInfoActivity;
import com.evsaza.bestface.OrderManageActivity;
import com.evsaza.bestface.ProxyGoodsListActivity;
import com.evsaza.bestface.QRCodeScanActivity;
import com.evsaza.bestface.R;
import com.evsaza.bestface.RealNamePrivilegeActivity;
import com.evsaza.bestface.SettingActivity;
import com.evsaza.bestface.ShopDataStatActivity;
import com.evsaza.bestface.UserPrestigeActivity;
import com.evsaza.bestface.WebViewActivity;
import com.evsaza.bestface.adapter.MeRoleAdapter;
import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.constants.OrderConstants;
import com.evsaza.bestface.favorite.MallFavoriteActivity;
import com.evsaza.bestface.fetcher.FriendInfoFetcher;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.model.BusinessMenu;
import com.evsaza.bestface.model.EducationRecord;
import com.evsaza.bestface.model.InterfaceCacheData;
import com.evsaza.bestface.model.Item;
import com.evsaza.bestface.model.SavedAccount;
import com.evsaza.bestface.model.UserCard;
import com.evsaza.bestface.model.UserProfile2;
import com.evsaza.bestface.model.WorkExperience;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.order.PrefsStore;
import com.evsaza.bestface.order.ShopOverviewParser;
import com.evsaza.bestface.service.AssistantApi;
import com.evsaza.bestface.support.recycler.ItemEventListener;
import com.evsaza.bestface.usercard.UserCardActivity;
import com.evsaza.bestface.view.LPItemArrowRightView;
import com.evsaza.bestface.view.LoadingView;
import com.evsaza.businessadapter.stats.EventTracker;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkRoundedImageView;
import com.evsaza.utils.PermissionManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as click listener for the header rows and the activity's title bar, as the adapter's item
 * listener, and as the loading view's retry listener; onUserState is its hook from
 * MainPageActivity for login changes.
 */
public class MeFragment extends BaseLoadingFragment implements
		View.OnClickListener, MainPageActivity.UserStateListener,
		ItemEventListener, LoadingView.ReloadListener {
	private LPNetworkRoundedImageView profileImage;
	private TextView nameText, shualianNumberText, percentText, prestigeText,
			authResultText;
	private View realNameIcon;
	private TextView changeRoleText;
	private RecyclerView recyclerView;
	private MeRoleAdapter meAdapter;
	LoadingView loadingView;
	PullRefreshLayout refreshLayout;
	UserCard cardInfo;
	UserProfile2 userInfo;
	private com.android.volley.Request<?> cardRequest, shopRequest;
	/**
	 * Set only when no cached card JSON existed at init, so a login that happens later loads the
	 * card with the spinner shown.
	 */
	private boolean cardDataMissing = false;
	/**
	 * Restored in onCreate and written in onSaveInstanceState, so the flag survives the fragment
	 * being recreated.
	 */
	private boolean hidden;          // 当前布局可见性
	private ShopChangeReceiver receiver;   // 店铺更改广播接收者
	/**
	 * Static, so it is shared by every instance; refreshData reads it and clears it on the next
	 * resume.
	 */
	public static boolean needRefresh = false;
	/**
	 * Always kept inside the bounds of shops when loadShops sets it; the shop-list broadcast
	 * resets it to 0.
	 */
	int shopIndex;          //店铺下标
	private List<Item> shops;     //店铺集合
	private Item currentShop;    //当前店铺
	private LPItemArrowRightView checkedRoleView;     //切换角色视图
	private TextView roleTitleText;   //角色名称
	private TextView roleSubTitleText;   //角色副标题
	/**
	 * True when init ran before login; onUserState then does the deferred loads once and clears
	 * it.
	 */
	private boolean pendingLoad;    //用户登录加载标志
	private List<BusinessMenu> menuItems = new ArrayList<>();   //菜单列表
	private View percentLayout;   //资料完整度布局
	/**
	 * The default only lasts until the end of initData, which replaces it with the role saved in
	 * PrefsStore.
	 */
	boolean buyerMode = true;   //是否为买家模式，默认打开为买家模式

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the hidden flag saved by onSaveInstanceState under the same key.
		if (savedInstanceState != null) {
			hidden = savedInstanceState.getBoolean("savedHiddenState", false);
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Order matters: bindViews must create meAdapter, loadingView and refreshLayout before
		// initData, whose calls use them. initData must set userInfo and cardInfo before
		// updateHeader reads them. switchRole runs last because initData reads the saved buyerMode
		// and loads currentShop.
		setupTitleBar();
		View layout = inflater.inflate(R.layout.fragment_me, container, false);
		bindViews(layout);
		initData();
		updateBadges();
		updateHeader();
		switchRole(buyerMode);
		// A fresh view can be created again for the same fragment, so any earlier receiver is
		// released before a new one is registered; this keeps one live registration.
		if (receiver != null) {
			getActivity().unregisterReceiver(receiver);
		}
		receiver = new ShopChangeReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.evsaza.bestface.notifybuyerchanged");
		filter.addAction("com.evsaza.bestface.push.new.come");
		filter.addAction("com.evsaza.bestface.im.notifyusershoplistchanged");
		getActivity().registerReceiver(receiver, filter);
		return layout;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// The title bar belongs to the activity and is shared with other tabs, so each time this
		// tab is shown it sets its own title again and re-reads badge flags from preferences.
		this.hidden = hidden;
		setupTitleBar();
		if (!hidden) {
			updateBadges();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Does nothing when the hosting activity was started with the forLogout extra set to true.
		if (!getActivity().getIntent().getBooleanExtra(
				"forLogout", false)) {
			// The app-wide change flag is consumed here, so the header is rebuilt once per change.
			if (AppState.getInstance().userInfoChanged) {
				AppState.getInstance().userInfoChanged = false;
				updateHeader();
			}
			setupTitleBar();
			refreshData();
		}
	}

	private void refreshData() {
		// In buyer mode only the badges need updating, and only after an order page was opened.
		// Seller mode reloads the shop list on every resume so a changed default shop is picked
		// up; the header counts are then refreshed again if needRefresh was set.
		if (buyerMode) {
			//买家模式
			if (needRefresh) {
				refreshIfVisible();
				needRefresh = false;
			}
		} else {
			//商家模式
			loadShops();
			refreshShopSection();
			if (needRefresh) {
				updateShopHeader();
				needRefresh = false;
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("savedHiddenState", hidden);
	}

	public void setupTitleBar() {
		// Runs only when this tab is visible, so a hidden tab never overwrites another tab's
		// title; the right title click then goes to the settings case in onClick.
		if (!isHidden()) {
			BaseActivity activity = (BaseActivity) getActivity();
			activity.setTitleText("我");
			activity.hideRightTitle();
			activity.hideLeftTitleLayout();
			activity.hideBackAndLeftTitle();
			activity.hideRightNetworkImage();
			activity.setRightTitleText("设置");
			activity.hideRightButton();
			activity.setRightTitleListener(this);
		}
	}

	//数据初始化
	private void initData() {
		cardInfo = LPApplicationLike.getInstance().getCardInfo();
		// With no cached card, a blank one holding only the login account is created, so
		// loadCardData can still send that account.
		if (cardInfo == null) {
			cardInfo = new UserCard();
			cardInfo.setLoginAccount(LPApplicationLike.getUserName());
		}
		userInfo = LPApplicationLike.getInstance().getUserInfo();
		if (userInfo == null) {
			userInfo = new UserProfile2();
		}
		// The cached shop overview data for this user is passed to ShopOverviewParser with the
		// profile's shop list before loadShops reads that list.
		ShopOverviewParser.parseShopOverviewList(
				InterfaceCacheData
						.getShopOverviewList(userInfo.getUserName()),
				userInfo.getAlbums(), true);

		// At this point buyerMode still holds its field value (true on first creation), so
		// refreshShopSection usually does nothing here, and the seller section is built later by
		// switchRole.
		loadShops();
		refreshShopSection();
		String userData = InterfaceCacheData
				.getUserCardData(LPApplicationLike.getUserName());
		try {
			// Cached card JSON is applied at once so the page shows data before the network
			// responds; a parse failure is only logged and leaves cardDataMissing false.
			if (!TextUtils.isEmpty(userData)) {
				applyUserJson(new JSONObject(userData));
			} else {
				cardDataMissing = true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Logged out: the requests wait for onUserState. Logged in without cache: the card loads
		// with the spinner. Logged in with cache: both requests refresh quietly.
		if (!LPApplicationLike.isLogin()) {
			pendingLoad = true;
		} else if (TextUtils.isEmpty(userData)) {
			loadCardData(true);
			loadUserInfo(false);
			pendingLoad = false;
		} else {
			loadCardData(false);
			loadUserInfo(false);
			pendingLoad = false;
		}
		buyerMode = PrefsStore.isCheckBuyerRole(getActivity());
	}

	final void loadShops() {
		UserProfile2 profile = LPApplicationLike.getInstance().getUserInfo();
		// Uses the app-wide profile when one exists, otherwise the fragment's own userInfo, which
		// initData never leaves null.
		shops = profile != null ? profile.getAlbums() : userInfo.getAlbums();
		if (shops != null && shops.size() > 0) {
			int index = SavedAccount
					.getDefaultShopPosition(LPApplicationLike.getUserName());
			// Clamps the saved default position, so with 2 shops a saved 3 or -1 both become 0.
			// When the list is empty, shopIndex and currentShop keep their old values.
			shopIndex = (index < 0 || index >= shops.size()) ? 0 : index;
			currentShop = shops.get(shopIndex);
		}
	}

 //加载用户信息
	void loadUserInfo(boolean showLoading) {
		// Any shop request still running is cancelled first, so at most one is in flight and an
		// older response cannot arrive after a newer one.
		if (shopRequest != null && !shopRequest.isCanceled()) {
			shopRequest.cancel();
		}
		if (showLoading) {
			showLoading(loadingView);
		}
		shopRequest = AssistantApi.searchMyShops(getActivity(),
				new ShopOverviewCallback(this, showLoading));
	}

	final void refreshShopSection() {
		// Builds the seller section only. It needs currentShop because buildMenu and
		// updateShopHeader read its shop type.
		if (!buyerMode && currentShop != null) {
			updateShopHeader();
			buildMenu(buyerMode);
		}
	}

	private void updateShopHeader() {
		// The header holder can be null when the adapter has not bound a header yet; in that case
		// the update is skipped without error.
		if (!buyerMode && currentShop != null && meAdapter.getHeaderViewHolder() != null) {
			MeRoleAdapter.HeaderViewHolder holder = meAdapter.getHeaderViewHolder();
			// Shop type 1 shows today's trade figures (refund count, paid amount, waiting-to-ship
			// count). Any other type shows pending commission figures (unpaid count, today's
			// commission, refund count).
			boolean deliver=currentShop.getShopType() == 1;
			holder.updateIndicators(deliver);
			if (currentShop.getShopType() == 1) {
				holder.bindTodayTrade(currentShop.getRefundCount(), currentShop.getPaidPrice(),
						currentShop.getWaitSendCount());
			} else {
				holder.bindPendingCommission(currentShop.getWaitPayCount(),
						currentShop.getTodayPayCommission(), currentShop.getRefundCount());
			}
		}
	}

	//初始化组件
	private void bindViews(View layout) {
		loadingView = (LoadingView) layout.findViewById(R.id.loadingView);
		loadingView.setReloadListener(this);
		refreshLayout = (PullRefreshLayout) layout
				.findViewById(R.id.scrollView);
		// The pull-to-refresh listener is given this fragment. The content stays invisible until
		// applyUserJson first fills the card, and the loading view covers it meanwhile.
		refreshLayout
				.setRefreshDrawable(new com.baoyz.widget.MaterialDrawable(getActivity(),
						refreshLayout));
		refreshLayout.setOnRefreshListener(new PullRefreshListener2(this));
		refreshLayout.setVisibility(View.INVISIBLE);
		profileImage = (LPNetworkRoundedImageView) layout
				.findViewById(R.id.img_profile);
		nameText = (TextView) layout.findViewById(R.id.text_name);
		shualianNumberText = (TextView) layout
				.findViewById(R.id.text_shualian_number);
		percentText = (TextView) layout.findViewById(R.id.text_percent);
		prestigeText = (TextView) layout.findViewById(R.id.text_prestige);
		authResultText = (TextView) layout.findViewById(R.id.text_auth_result);
		changeRoleText = (TextView) layout
				.findViewById(R.id.text_change_role_info);
		realNameIcon = layout.findViewById(R.id.img_real);
		recyclerView = (RecyclerView) layout.findViewById(R.id.recyclerview_me);
		// menuItems is handed to the adapter here, and buildMenu later edits that same list in
		// place before calling notifyDataSetChanged.
		meAdapter = new ItemClickAdapter(this, getActivity(), menuItems,
				recyclerView);
		meAdapter.setItemEventListener(this);
		recyclerView.setAdapter(meAdapter);
		checkedRoleView = (LPItemArrowRightView) layout
				.findViewById(R.id.layout_checked_role);
		checkedRoleView.setOnClickListener(this);
		roleTitleText = (TextView) checkedRoleView
				.findViewById(R.id.textTitle);
		roleSubTitleText = (TextView) checkedRoleView
				.findViewById(R.id.textSecTitle);
		percentLayout = layout.findViewById(R.id.percent_layout);
		layout.findViewById(R.id.personal_info_layout).setOnClickListener(this);
		layout.findViewById(R.id.layout_scan_qrcode).setOnClickListener(this);
		layout.findViewById(R.id.layout_checkstand).setOnClickListener(this);
		layout.findViewById(R.id.layout_invite_friend).setOnClickListener(this);
		layout.findViewById(R.id.layout_prestige).setOnClickListener(this);
		layout.findViewById(R.id.layout_auth).setOnClickListener(this);
		layout.findViewById(R.id.layout_card_case).setOnClickListener(this);
		layout.findViewById(R.id.layout_change_role).setOnClickListener(this);
		profileImage.setDefaultDrawableRes(R.drawable.default_profile);
	}

//创建菜单
	private void buildMenu(boolean buyerMode) {
		// The list is rebuilt from empty each time: 8 entries in buyer mode, 4 in seller mode.
		// Seller mode needs a non-null currentShop, which every caller checks first.
		menuItems.clear();
		meAdapter.setHeaderVisible(buyerMode);
		if (buyerMode) {
			menuItems.add(BusinessMenu.ME_ASSETS);
			menuItems.add(BusinessMenu.FACEVALUCE);
			menuItems.add(BusinessMenu.SHOPPING_CART);
			menuItems.add(BusinessMenu.CARD_VOUCHER);
			menuItems.add(BusinessMenu.MY_ORDER);
			menuItems.add(BusinessMenu.REFOUND_AND_AFTERMARKET);
			menuItems.add(BusinessMenu.MY_FAVORITE);
			menuItems.add(BusinessMenu.MORE);
		} else {
			menuItems.add(BusinessMenu.ME_ASSETS);
			menuItems.add(BusinessMenu.FACEVALUCE);
			// Type-1 shops get goods management; any other type gets the proxy goods list.
			// onItemClick relies on this choice.
			if (currentShop.getShopType() == 1) {
				menuItems.add(BusinessMenu.GOODS_MANAGER);
			} else {
				menuItems.add(BusinessMenu.PROXY_GOODS);
			}
			menuItems.add(BusinessMenu.MORE);
		}
		meAdapter.notifyDataSetChanged();
	}

	//信息布局
	private void updateHeader() {
		// The avatar URL comes from getPinyin and the display name from getHeadImage. The login
		// user name is shown when that name is empty.
		String url = userInfo.getPinyin();
		profileImage.setImageUrl(ServerConfig.toResourceUrl(url));
		String name = userInfo.getHeadImage();
		nameText.setText(TextUtils.isEmpty(name) ? LPApplicationLike
				.getUserName() : name);
		shualianNumberText.setText("刷脸号: " + cardInfo.getQq());
		String result;
		// Maps sourceType 0–3 to a certification label; any other value gets the same label as 0.
		// Only value 1 also shows the real-name icon.
		switch (userInfo.getSourceType()) {
			case 0:
				result = "未认证";
				break;
			case 1:
				result = "已认证";
				break;
			case 2:
				result = "认证中";
				break;
			case 3:
				result = "认证失败";
				break;
			default:
				result = "未认证";
				break;
		}
		authResultText.setText(result);
		realNameIcon.setVisibility((userInfo.getSourceType() == 1) ? View.VISIBLE
				: View.INVISIBLE);
		prestigeText.setText(String.valueOf(userInfo.getFansCount()));
		updatePercent();
	}

//资料完整度
	private void updatePercent() {
		int percent = cardInfo.getCompleteness();
		String format = "资料完善度" + percent + "%";
		percentText.setText(format);
		// The completeness line hides once it reaches 100; for example 80 shows "资料完善度80%".
		percentText.setVisibility(percent < 100 ? View.VISIBLE : View.GONE);
	}

	//加载用户名片信息
	private void loadCardData(boolean showLoading) {
		// Any card request still running is cancelled first, so only the latest response fills
		// cardInfo.
		if (cardRequest != null && !cardRequest.isCanceled()) {
			cardRequest.cancel();
		}
		String url = ServerConfig.toApiUrl("/ass/user/showCard.json");
		JSONObject params = new JSONObject();
		try {
			// The request body carries only the login account, set in initData from the cache or
			// from the user name.
			params.put("loginAccount", cardInfo.getLoginAccount());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (showLoading) {
			showLoading(loadingView);
		}
		cardRequest = HttpClient
				.request(url, params, new UserCardCallback(this, getActivity(),
						showLoading), true, false, true);
	}

	void applyUserJson(JSONObject json) {
		JSONObject user = json.optJSONObject("user");
		JSONObject card = json.optJSONObject("card");
		// Missing "user" or "card" objects are replaced with empty ones, so every opt call below
		// falls back to its default instead of throwing.
		if (user == null) {
			user = new JSONObject();
		}
		if (card == null) {
			card = new JSONObject();
		}
		String sellCode = json.optString("sellCode");
		// An empty or "0" sellCode sets the app-wide dialog flag; any other value clears it.
		if (TextUtils.isEmpty(sellCode) || "0".equals(sellCode)) {
			LPApplicationLike.getInstance().showSetBusinessCategoryDialog = true;
		} else {
			LPApplicationLike.getInstance().showSetBusinessCategoryDialog = false;
		}
		// Any exception while saving the cart count is swallowed so the rest of the card still
		// gets applied. The count is saved before refreshIfVisible, which reads it back for the
		// cart badge.
		try {
			PrefsStore.saveBuyerCartCountChange(getContext(), json.optInt("cartNum", 0));
		} catch (Exception e) {

		}
		refreshIfVisible();

		String shopUrl = json.optString("shopUrl");

		// An empty shopUrl leaves this value empty rather than just the wap root.
		cardInfo.setJob(TextUtils.isEmpty(shopUrl) ? "" : ServerConfig.getWapRoot()
				+ shopUrl);
		cardInfo.setCompanyName(card.optString("companyName"));
		cardInfo.setSchool(card.optString("industryName"));
		cardInfo.setAddress(card.optString("industryProvide"));
		cardInfo.setEmail(card.optString("industryRequirement"));
		cardInfo.setPhone(card.optString("phone"));
		cardInfo.setPosition(card.optString("position"));
		cardInfo.setCity(ServerConfig.toResourceUrl(card
				.optString("backgroundPic")));
		cardInfo.setOwnerName(ServerConfig.toResourceUrl(user
				.optString("circlePictureUrl")));
		cardInfo.setHeadImgUrl(ServerConfig.toResourceUrl(user
				.optString("headimgurl")));
		cardInfo.setUserId(user.optLong("id"));
		cardInfo.setQq(user.optString("myInvitationCode", ""));
		cardInfo.setNickname(user.optString("nickname"));
		cardInfo.setUserType(user.optInt("sex"));
		cardInfo.setCertified(user.optInt("certify") == 1);
		cardInfo.setCardId(json.optLong("auditTime", 0));
		cardInfo.setCardUrl(ServerConfig.getWapRoot()
				+ json.optString("cardUrl"));
		cardInfo.setShopType(card.optInt("shopType"));
		// A missing template defaults to key 0 of freeVersionKeys, and key 2 is folded into key 0,
		// so only key 0 or another stored key reaches setIndustry.
		String key = card.optString("template",
				OrderConstants.freeVersionKeys[0]);
		key = OrderConstants.freeVersionKeys[2].equals(key) ? OrderConstants.freeVersionKeys[0]
				: key;
		cardInfo.setIndustry(key);
		cardInfo.setPhoneVisibility(card.optInt("phoneVisibility", 1));
		cardInfo.setVerified(json.optBoolean("showPhone", false));
		cardInfo.setShopUrl(card.optString("defineUrl"));
		cardInfo.setRemark(card.optString("addressDetail"));
		cardInfo.setVisible(json.optBoolean("isInCase"));
		cardInfo.setRegion(card.optString("showShopName"));
		cardInfo.setDistrict(card.optString("showShopLogoUrl"));
		// Integer division by 10: a prestigeAmount of 257 stores 25.
		cardInfo.setGender((int) (json.optLong("prestigeAmount") / 10));
		cardInfo.setBalance(card.optDouble("latitude"));
		cardInfo.setRating(card.optDouble("longitude"));

		JSONArray educationArray = json.optJSONArray("educationExperience");
		// A list is replaced only when the array has entries, so an absent or empty array keeps
		// the previous list. An entry that fails to parse is logged and skipped.
		if (educationArray != null && educationArray.length() > 0) {
			List<EducationRecord> list = new ArrayList<>();
			for (int i = 0; i < educationArray.length(); i++) {
				try {
					list.add(EducationRecord.fromJson(educationArray.getJSONObject(i)));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			cardInfo.setEducations(list);
		}
		JSONArray careerArray = json.optJSONArray("careerPath");
		if (careerArray != null && careerArray.length() > 0) {
			List<WorkExperience> list = new ArrayList<>();
			for (int i = 0; i < careerArray.length(); i++) {
				try {
					list.add(WorkExperience.fromJson(careerArray.getJSONObject(i)));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			cardInfo.setExperiences(list);
		}

		// Pushes this user's position, city and district values to FriendInfoFetcher so they stay
		// in line with the card just parsed.
		FriendInfoFetcher.updateInfo(cardInfo.getLoginAccount(),
				cardInfo.getPosition(), cardInfo.getCity(),
				cardInfo.getDistrict(), null);
		// The final steps run on every apply, whether from the cache or the network: completeness
		// is redrawn, the spinner is hidden and the content is made visible.
		updatePercent();
		hideLoading(loadingView);
		refreshLayout.setVisibility(View.VISIBLE);
	}

	//判断点击切换
	@Override
	public void onItemClick(View view, int position) {
		BusinessMenu businessMenu = meAdapter.getItem(position);
		switch (businessMenu) {
			// Clears the saved shop income flag before opening the assets page.
			case ME_ASSETS:   //我的资产
				PrefsStore.saveShopIncome(getContext(), false);
				WebViewActivity.openWithHongBaoMenu(getContext(), "我的资产",
						ServerConfig.appendNoNavParam(ServerConfig
								.getAccountUrl()), true);
				EventTracker.logEvent(getContext(), "UserProperty");
				break;
			case FACEVALUCE:     //面值
				// Each web entry builds its page from a configuration value passed through
				// ServerConfig.toWapUrl.
				String colorUrl = ServerConfig.toWapUrl(LPApplicationLike
						.getInstance().getConfiguration().getRegisterDate());
				WebViewActivity.open(getContext(), null, colorUrl, false);
				EventTracker.logEvent(getContext(), "BuyerFaceMoney");
				break;
			case SHOPPING_CART:              //购物车
				String cartUrl = ServerConfig.toWapUrl(LPApplicationLike
						.getInstance().getConfiguration().getPostcode());
				WebViewActivity.open(getContext(), null,
						ServerConfig.appendNoNavParam(cartUrl), true);
				EventTracker.logEvent(getContext(), "BuyerShoppingCart");
				break;
			case MY_ORDER:                //我的订单
				// Opening the order or refund pages sets needRefresh, so the next onResume updates
				// badges. Their pref flags are cleared here, so the next updateBadges gives those
				// items badge 0.
				needRefresh = true;
				String reviewUrl = ServerConfig.toWapUrl(LPApplicationLike
						.getInstance().getConfiguration().getCity());
				WebViewActivity.open(getContext(), "我的订单", reviewUrl, true);
				PrefsStore.saveMyOrderState(getContext(), false);
				EventTracker.logEvent(getContext(), "BuyerOrder");
				break;
			case REFOUND_AND_AFTERMARKET:          //退款/售后
				needRefresh = true;
				reviewUrl = ServerConfig.toWapUrl(LPApplicationLike.getInstance()
						.getConfiguration().getContactPhone());
				WebViewActivity.open(getContext(), "退款/售后", reviewUrl, true);
				PrefsStore.saveRefundAndAftermarketState(getContext(), false);
				EventTracker.logEvent(getContext(), "BuyerRefund");
				break;
			case MY_FAVORITE:            //商城收藏
				ActivityLauncher
						.start(getContext(), MallFavoriteActivity.class);
				EventTracker.logEvent(getContext(), "MyFavorite");
				break;
			case CARD_VOUCHER:            //卡券
				String cardVoucherUrl = ServerConfig.toWapUrl(LPApplicationLike
						.getInstance().getConfiguration().getContactName());
				WebViewActivity.open(getContext(), null, cardVoucherUrl, true);
				EventTracker.logEvent(getContext(), "BuyerTicket");
				break;
			case GOODS_MANAGER:      //商品管理
				// This entry only appears in the seller menu, which buildMenu creates only when
				// currentShop is non-null.
				GoodsManageActivity.start(getActivity(),
						currentShop.getShopNo(), currentShop.getShopName());
				EventTracker.logEvent(getContext(), "SellerGoodsManage");
				break;
			case PROXY_GOODS:         //代理供货列表
				ProxyGoodsListActivity.start(getActivity());
				break;
			case MORE:    //更多
				if (buyerMode) {
					ActivityLauncher.start(getContext(), BuyerMoreActivity.class);
					EventTracker.logEvent(getContext(), "BuyerMore");
				} else {
					ActivityLauncher.start(getActivity(), BusinessActivity.class);
					EventTracker.logEvent(getContext(), "SellerMore");
				}
				break;
		}
	}

	//处理个人信息、扫一扫、收银台、角色切换、设置等点击
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.personal_info_layout:   //个人名片
				ActivityLauncher.start(getActivity(), MyAccountInfoActivity.class);
				EventTracker.logEvent(getActivity(), "PersonalSetting");
				break;
			case R.id.img_profile:           //头像
				UserCardActivity.open(getContext(), LPApplicationLike.getUserName(),false);
				break;
			case R.id.layout_scan_qrcode:   //扫一扫
				// Uses permission request code 100. If the permission is missing, the activity
				// becomes the callback when it implements the interface, then the request is made
				// and the scanner does not open this time.
				if (PermissionManager.getInstance().hasPermission(getActivity(),
						100)) {
					ActivityLauncher.start(getActivity(), QRCodeScanActivity.class);
					EventTracker.logEvent(getActivity(), "BuyerScanQrCode");
				} else {
					if (getActivity() instanceof PermissionManager.PermissionCallback) {
						PermissionManager.getInstance().setCallback((PermissionManager.PermissionCallback) getActivity());
					}
					PermissionManager.getInstance().requestPermission(getActivity(), 100);
				}
				break;
			case R.id.layout_checkstand:   //收银台
				UserProfile2 userProfile = LPApplicationLike.getInstance().getUserInfo();
				// The event is logged before any check, so it is recorded even when access is
				// refused.
				EventTracker.logEvent(getActivity(), "BuyerCashierDesk");
				if (userProfile != null) {
					// Opening the checkout needs a certified user (sourceType 1) whose first shop
					// has checkout permission. A null shop list means data is still loading; an
					// empty list or a shop without permission gets the restricted-access toast.
					if (userProfile.getSourceType() == 1) {//认证
						if (LPApplicationLike.getInstance().getUserInfo()
								.getAlbums() != null) {
							if (!LPApplicationLike.getInstance().getUserInfo().getAlbums().isEmpty()
									&& LPApplicationLike.getInstance().getUserInfo()
									.getAlbums().get(0).hasCheckoutPermission()) {//是否有支付权限
								ActivityLauncher.start(getActivity(), CheckoutCounterActivity.class);
							} else {
								showToastText("该功能目前只对部分人开放，您暂时无法使用");
							}
						} else {
							showToastText("数据未加载完全，请稍后再试");
						}
					} else {
						DialogUtils.DialogBuilder builder = new DialogUtils
								.DialogBuilder(getActivity());
						// sourceType 2 (certification in progress) gets an info dialog only. Every
						// other uncertified value gets a two-button dialog whose listener is given
						// the profile.
						if (userProfile.getSourceType() == 2) {
							//认证中
							builder.setContent("你已申请实名认证，认证成功后即可使用该功能")
									.setRightText("知道了");
						} else {
							builder.setContent("你还未实名认证，认证用户才可以使用收银台功能")
									.setLeftText("稍后再说")
									.setRightText("前去认证")
									.setListener(new RealNameDialogListener(this, userProfile));
						}
						builder.build().show();
					}
				}
				break;
			case R.id.layout_checked_role:  //角色名称栏
				// Only acts in seller mode. A type-1 shop previews with id -1; other types pass
				// their shop id.
				if (!buyerMode && currentShop != null) {
					String url = currentShop.getShopUrl();
					if (TextUtils.isEmpty(url)) {
						showToastText("店铺信息未加载完成");
					} else {
						WebViewActivity.openPreviewShop(getActivity(), null, url,
								true, currentShop.getShopType()==1 ? -1
										: currentShop.getShopId());
					}
					EventTracker.logEvent(getContext(), "SellerPreviewShop");
				}
				break;
			case R.id.layout_change_role:    //角色栏
				// Flips the role. switchRole refuses the seller side when no shop is loaded.
				switchRole(buyerMode ? false : true);
				break;
			case R.id.layout_prestige:     //我的声望
				ActivityLauncher.start(getContext(), UserPrestigeActivity.class);
				EventTracker.logEvent(getActivity(), "MyPrestige");
				break;
			case R.id.layout_auth:            //实名认证
				int sourceType = LPApplicationLike.getInstance().getUserInfo()
						.getSourceType();
				// Users with sourceType 0 or 1 see the privilege page; 2, 3 or any other value
				// opens the result page with that value and no reason text.
				if (sourceType == 0 || sourceType == 1) {
					ActivityLauncher.start(getContext(), RealNamePrivilegeActivity.class);
				} else {
					AccountIdentifyResultActivity.startWithFailReason(getContext(),
							sourceType, null);
				}
				EventTracker.logEvent(getContext(), "MyIdentityCertification");
				break;
			case R.id.layout_invite_friend:   //邀请好友
				ActivityLauncher.start(getContext(), InviteCodeActivity.class);
				EventTracker.logEvent(getContext(), "MyInviteFriend");
				break;
			case R.id.layout_card_case:      //名片夹
				ActivityLauncher.start(getContext(), CardCaseActivity.class);
				EventTracker.logEvent(getContext(), "UserContact");
				break;
			case R.id.right_title_text_btn:   //设置
				ActivityLauncher.start(getContext(), SettingActivity.class);
				EventTracker.logEvent(getContext(), "Setting");
				break;
		}
	}

	//处理店铺统计数据点击
	void onCountClick(View view) {
		// Package-private handler for the shop statistic views.
		switch (view.getId()) {
			case R.id.viewToDayTradeAmount:            //日交易额
				// Guards against a missing list or an index past its end before reading the shop,
				// and shows a toast instead.
				if (shops == null || shops.size() <= shopIndex) {
					showToastText("服务器开了个小差");
					return;
				}
				Item item = shops.get(shopIndex);
				ShopDataStatActivity.start(getActivity(), item);
				EventTracker.logEvent(getActivity(), "SellerDailyAmount");
				break;
			case R.id.viewWaitSendCount:         //待发货
				// Opens order management for the current shop with fixed arguments; the last one
				// is 2 here.
				OrderManageActivity.startWithStatus(getActivity(),
						currentShop.getShopNo(), currentShop.getShopId(),
						currentShop.getShopName(),
						1,
						currentShop.getShopType(),
						currentShop.getPermission(), 0,
						2);
				EventTracker.logEvent(getActivity(), "SellerTradePayed");
				break;
			case R.id.viewRefundCount:           //待退款
				// The last argument is 3 for type-1 shops and 1 for other types.
				OrderManageActivity.startWithStatus(getActivity(),
						currentShop.getShopNo(), currentShop.getShopId(),
						currentShop.getShopName(),
						1,
						currentShop.getShopType(),
						currentShop.getPermission(), 0,
						currentShop.getShopType()==1 ?
								3
								: 1);
				EventTracker.logEvent(getActivity(), "SellerRefunding");
				break;
		}
	}

	   //保存用户切换角色
	private void switchRole(boolean buyer) {
		// Switching to buyer always works; switching to seller needs a loaded shop. When accepted,
		// the choice is saved, which initData reads on the next creation, and the event is logged
		// on every accepted call, including the first one from onCreateView.
		if (buyer || currentShop != null) {
			buyerMode = buyer;
			EventTracker.logEvent(getContext(), "MySwitchIdentity");
			PrefsStore.saveCheckBuyerRole(getActivity(),
					buyerMode);
			roleTitleText.setText(buyer ? "我是买家" : "我是商家");
			changeRoleText.setText(buyer ? "切换至商家模式" : "切换至买家模式");
			roleSubTitleText.setVisibility(buyer ? View.GONE : View.VISIBLE);
			checkedRoleView.setItemEnable(!buyer);
			buildMenu(buyer);
			// Buyer mode only needs badges; seller mode also fills the shop header counts.
			if (buyer) {
				refreshIfVisible();
			} else {
				refreshShopSection();
			}
		} else {
			showToastText("店铺数据未加载完全，请下拉刷新");
		}
	}

	//重新加载
	@Override
	public void onReload() {
		// The retry from the loading view always shows the spinner, unlike the quiet background
		// refreshes.
		loadCardData(true);
	}

	public void refreshIfVisible() {
		// Skips the work while the fragment is not marked visible to the user.
		if (getUserVisibleHint()) {
			updateBadges();
		}
	}

	//动态更新数据
	private void updateBadges() {
		// Only three menu entries carry badges. Order and refund entries get -1 when their pref
		// flag is set and 0 otherwise; the cart gets the saved cart count.
		for (BusinessMenu menu : menuItems) {
			if (menu == BusinessMenu.MY_ORDER) {
				menu.setBadge(PrefsStore.isMyOrderState(getActivity()) ? -1
						: 0);
			} else if (menu == BusinessMenu.REFOUND_AND_AFTERMARKET) {
				menu.setBadge(PrefsStore
						.isRefundAndAftermarketState(getActivity()) ? -1 : 0);
			} else if (menu == BusinessMenu.SHOPPING_CART) {
				menu.setBadge(PrefsStore
						.getBuyerCartCountChange(getActivity())==0 ? 0:
						PrefsStore.getBuyerCartCountChange(getActivity()));
			}
		}

		meAdapter.notifyDataSetChanged();
	}

	//动态更改登录状态
	@Override
	public void onUserState(int lastState) {
		// Acts only when init was deferred and the reported state is 1. The card request shows a
		// spinner only if there was no cached card.
		if (pendingLoad && lastState == 1) {
			loadCardData(cardDataMissing);
			loadUserInfo(false);
			pendingLoad = false;
		}
	}

	//销毁接口和广播
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases what onCreateView and the loads started: the receiver registration and any
		// request still running.
		if (receiver != null) {
			getActivity().unregisterReceiver(receiver);
		}
		if (cardRequest != null && !cardRequest.isCanceled()) {
			cardRequest.cancel();
		}
		if (shopRequest != null && !shopRequest.isCanceled()) {
			shopRequest.cancel();
		}
	}

//广播传递过来的数据
	private class ShopChangeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			// Buyer changes refresh badges, and the push action refreshes the shop header counts.
			// A shop-list change selects the first shop of the list already held (it does not
			// reload it) and rebuilds the seller section when that mode is active.
			if ("com.evsaza.bestface.notifybuyerchanged".equals(action)) {
				refreshIfVisible();
			} else if ("com.evsaza.bestface.push.new.come".equals(action)) {
				updateShopHeader();
			} else if ("com.evsaza.bestface.im.notifyusershoplistchanged".equals(action)) {
				if (shops != null && !shops.isEmpty()) {
					shopIndex = 0;
					currentShop = shops.get(shopIndex);
				}
				if (!buyerMode) {
					refreshShopSection();
				}
			}
		}
	}
}
