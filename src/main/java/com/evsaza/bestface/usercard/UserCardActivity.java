/*
 * Shows one user's card, either the signed-in user's own card or another person's. The static open
 * helpers pass options as extras, and readIntentExtras reads them before initViews uses them.
 * onCreate shows cached friend JSON at once, then requests showCard.json. parseCardInfo maps the
 * reply onto cardInfo, and showCardFragment picks a fragment by template. Title-bar menus start
 * remark, group, favorite and delete actions. Their results come back through the binder-pool
 * service callbacks (onSuccess/onFailure) and FriendManager callbacks
 * (onFriendResult/onFriendError), each told apart by its sequence number.
 */
package com.evsaza.bestface.usercard;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.litesuits.orm.db.DataBase;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.evsaza.net.LoadingDialog;
import com.evsaza.net.HttpClient;
import com.evsaza.net.RequestError;
import com.evsaza.bestface.BaseActivity;
import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.R;
import com.evsaza.bestface.SelectCardBgPicActivity;
import com.evsaza.bestface.adapter.ShareGridAdapter;
import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.constants.OrderConstants;
import com.evsaza.bestface.fetcher.FriendInfo;
import com.evsaza.bestface.fetcher.FriendInfoFetcher;
import com.evsaza.bestface.im.ApplyFriendItem;
import com.evsaza.bestface.im.FriendSettingsCache;
import com.evsaza.bestface.im.ReplyChatUser;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.model.EducationRecord;
import com.evsaza.bestface.model.FriendGroup;
import com.evsaza.bestface.model.StrangerGroupBelong;
import com.evsaza.bestface.model.UserProfile2;
import com.evsaza.bestface.model.UserCard;
import com.evsaza.bestface.model.WorkExperience;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.order.FriendManager;
import com.evsaza.bestface.push.model.ApplyForGroupMessage;
import com.evsaza.bestface.service.client.BinderPoolCallback;
import com.evsaza.bestface.service.client.BinderPoolClient;
import com.evsaza.bestface.service.client.FriendClient;
import com.evsaza.bestface.service.client.ResultCallback;
import com.evsaza.bestface.view.DropMenu;
import com.evsaza.bestface.view.InputDialogHelper;
import com.evsaza.bestface.view.dialog.ActionSheet;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserCardActivity extends BaseActivity implements
		 FriendManager.FriendCallback, ResultCallback {

	/**
	 * Background URL taken from the FriendInfo cache. initViews loads it first, and
	 * refreshBackground compares against it so the same image is not loaded twice.
	 */
	private String cardPictureUrl;
	/**
	 * For the user's own card, onResume and onActivityResult replace this object with the
	 * application's copy.
	 */
	UserCard cardInfo = new UserCard();
	private ImageView changeButton;
	private LPNetworkImageView backgroundImage;
	private Dialog remarkDialog;
	private UserCardFragment2 cardFragment;

	public boolean fromChatPage;
	public boolean fromNewFriendPage;
	private boolean directShowSendMsg;
	/**
	 * Set by checkRelation to 1, 2, 4 or 5 and passed to the fragment's setStep.
	 */
	public int relationType;
	long friendGroupId;
	String groupName;
	private String groupId;

	FriendClient cardService;
	BinderPoolCallback serviceListener;
	BinderPoolClient.ConnectionReceiver connectionReceiver;
	private boolean showBottomView;
	/**
	 * Stays -1 until loadFriendGroup or parseCardInfo finds an id.
	 */
	long userId = -1;
	/**
	 * The only showCard request in flight. It is canceled before a new one starts and in
	 * onDestroy.
	 */
	private com.android.volley.Request<?> request;

	/**
	 * The open helpers chain down to openWithBottomOption, each filling one default. A plain open
	 * sends directShowSendMsg=false, fromNewFriendPage=false and isShowMyBottomView=true.
	 */
	public static void open(Context ctx, String userName, boolean fromChatPage) {
		openWithSendOption(ctx, userName, fromChatPage, false);
	}

	public static void openWithSendOption(Context ctx, String userName,
			boolean fromChatPage, boolean directShowSendMsg) {
		openWithNewFriendOption(ctx, userName, fromChatPage, directShowSendMsg,
				false);
	}

	public static void openWithNewFriendOption(Context ctx, String userName,
			boolean fromChatPage, boolean directShowSendMsg,
			boolean fromNewFriendPage) {
		openWithBottomOption(ctx, userName, fromChatPage, directShowSendMsg,
				fromNewFriendPage, true);
	}

	public static void openWithBottomOption(Context ctx, String userName,
			boolean fromChatPage, boolean directShowSendMsg,
			boolean fromNewFriendPage, boolean showBottomView) {
		Bundle extras = new Bundle();
		extras.putBoolean("fromChatPage", fromChatPage);
		extras.putBoolean("directShowSendMsg", directShowSendMsg);
		extras.putString("userName", userName);
		extras.putBoolean("fromNewFriendPage", fromNewFriendPage);
		extras.putBoolean("isShowMyBottomView", showBottomView);
		ActivityLauncher.start(ctx, UserCardActivity.class, extras);
	}

	/**
	 * Sends only fromChatPage and userName. readIntentExtras then uses its defaults: false for the
	 * other flags and true for the bottom view.
	 */
	public static void openForResult(Activity ctx, String userName,
			boolean fromChatPage, int requestCode) {
		Bundle extras = new Bundle();
		extras.putBoolean("fromChatPage", fromChatPage);
		extras.putString("userName", userName);
		ActivityLauncher.startForResult(ctx, UserCardActivity.class, extras,
				requestCode);
	}

	public static void openForGroupResult(Activity ctx, String userName,
			boolean fromChatPage, String groupId, int requestCode) {
		Bundle extras = new Bundle();
		extras.putBoolean("fromChatPage", fromChatPage);
		extras.putString("userName", userName);
		extras.putString("groupId", groupId);
		ActivityLauncher.startForResult(ctx, UserCardActivity.class, extras,
				requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// When the base class sets this flag, setup stops here and the views, receiver and service
		// fields stay null, which is why onDestroy null-checks each of them.
		if (redirectedToSplash)
			return;

		// The caller sees RESULT_CANCELED unless a later step changes the result.
		setResult(Activity.RESULT_CANCELED);

		setRightButtonImage(R.drawable.icon_nav_more);
		setRightButtonListener(new ActionClickListener(this));
		// readIntentExtras must run before initViews, because initViews reads cardPictureUrl and
		// the login account that it fills in.
		readIntentExtras();
		initViews();
		serviceListener = new BinderPoolCallback(this);
		connectionReceiver = new BinderConnectionListener(this, this);
		connectionReceiver.register();

		// Does nothing if the binder pool is not yet connected.
		bindCardService();

		// The own card gets a delayed mode refresh after 200 ms. Any other card gets its relation
		// worked out instead.
		if (LPApplicationLike.getUserName().equals(cardInfo.getLoginAccount()))
			new Handler().postDelayed(new ModeRefreshRunnable(this), 200);
		else
			checkRelation();

		FriendInfo fi = FriendInfoFetcher.getFriendInfo(
				cardInfo.getLoginAccount(), null, true);

		// Cached JSON is parsed first so the card shows at once. loadCardInfo(true, …) then
		// refreshes it, and hasCache also flips the fifth HttpClient argument.
		if (fi != null && !TextUtils.isEmpty(fi.getUserInfoJsonStr())) {
			try {
				JSONObject obj = new JSONObject(fi.getUserInfoJsonStr());
				parseCardInfo(obj);
				loadCardInfo(true, fi.getUserInfoJsonStr());
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else
			loadCardInfo(false, null);
	}

	final void bindCardService() {
		// The service listener is registered under this activity's instance key. onDestroy removes
		// it with the same key.
		if (BinderPoolClient.getInstance(this).isConnected()) {
			cardService = (FriendClient) BinderPoolClient.getInstance(this)
					.getBinder(1001);
			if (cardService != null)
				cardService.addCallback(getInstanceKey(), serviceListener);
		}
	}

	private void readIntentExtras() {
		// Cleared here so that onResume rebuilds the fragment only for card edits made after this
		// screen opened.
		AppState.getInstance().cardInfoChanged = false;
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			fromChatPage = extras.getBoolean("fromChatPage", false);
			fromNewFriendPage = extras.getBoolean("fromNewFriendPage", false);
			directShowSendMsg = extras
					.getBoolean("directShowSendMsg", false);
			cardInfo.setLoginAccount(extras.getString("userName"));
			groupId = extras.getString("groupId");
			showBottomView = extras.getBoolean("isShowMyBottomView",
					true);
			FriendInfo fi = FriendInfoFetcher.getFriendInfo(
					cardInfo.getLoginAccount(), null, false);
			if (fi != null)
				cardPictureUrl = fi.getCardPictureUrl();
			loadFriendGroup();
		}
	}

	/**
	 * Walks every friend group and stops at the first one that contains this account, so if the
	 * account is in several groups the first one wins. With no match, friendGroupId stays 0,
	 * groupName stays null and userId stays -1.
	 */
	private void loadFriendGroup() {
		UserProfile2 p = LPApplicationLike.getInstance().getUserInfo();
		if (p == null)
			return;

		for (FriendGroup fi : p.getFriendGroups()) {
			for (ApplyFriendItem item : fi.getFriends()) {
				if (item.getUserName().equals(cardInfo.getLoginAccount())) {
					friendGroupId = fi.getId();
					groupName = fi.getName();
					FriendInfo f = FriendInfoFetcher.getFriendInfo(
							item.getUserName(), null, false);
					if (f != null)
						userId = f.getUserId();
					return;
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Result from the group picker. If the id extra is missing, the current friendGroupId is
		// kept.
		case 101:
			if (resultCode == Activity.RESULT_OK && data != null) {
				groupName = data
						.getStringExtra("extra_groupName");
				friendGroupId = data.getLongExtra(
						"extra_groupId", friendGroupId);
			}
			break;
		// Result from the background picker started in onClick; it is handled only for the user's
		// own card. A returned picUrl goes to the fragment and marks cardBgChanged. No data means
		// the background was cleared, so the fragment is rebuilt and cardBgCleared is set.
		case 4:
			if (resultCode == Activity.RESULT_OK
					&& cardInfo.getLoginAccount().equals(
							LPApplicationLike.getUserName())) {
				cardInfo = LPApplicationLike.getInstance().getCardInfo();
				if (data != null) {
					String url = data.getStringExtra("picUrl");
					setBackgroundPic(url);
					AppState.getInstance().cardBgChanged = true;
				} else {
					showCardFragment();
					AppState.getInstance().cardBgCleared = true;
				}
			}
			break;
		case 1:
			if (resultCode == Activity.RESULT_OK && cardFragment != null)
				cardFragment.refreshContent();
			break;
		}
	}

	private void initViews() {
		setTitleText("个人名片");
		setContentView(R.layout.page_user_card);

		changeButton = (ImageView) findViewById(R.id.imgChange);
		backgroundImage = (LPNetworkImageView) findViewById(R.id.imgBackground);

		// Clicks are routed to this activity's onClick, but the button starts hidden.
		changeButton.setOnClickListener(this);
		changeButton.setVisibility(View.GONE);
		backgroundImage.setDontLoadSameUrl(true);

		Glide.with(this).load(ServerConfig.toImageHost(cardPictureUrl)).asBitmap()
				.placeholder(R.drawable.user_card_bg).into(backgroundImage);

		// On the user's own card, the share button replaces the "more" button that onCreate
		// installed.
		if (!TextUtils.isEmpty(LPApplicationLike.getUserName())) {
			if (!TextUtils.isEmpty(cardInfo.getLoginAccount())
					&& LPApplicationLike.getUserName().equals(
							cardInfo.getLoginAccount())) {
				setRightButtonImage(R.drawable.icon_nav_share);
				setRightButtonListener(new ProfileClickListener(this));
			}
		}

	}

	/**
	 * cardInfo's city field holds the background URL, because parseCardInfo stores backgroundPic
	 * there. A reload happens only when that URL is non-empty and differs from cardPictureUrl.
	 * Example: cached "a.jpg" and city "b.jpg" load b.jpg. Because cardPictureUrl is not updated
	 * here, every later call with "b.jpg" loads it again.
	 */
	final void refreshBackground() {
		if (!TextUtils.isEmpty(cardInfo.getCity()))
			if (TextUtils.isEmpty(cardPictureUrl)
					|| !cardInfo.getCity().equals(cardPictureUrl))
				Glide.with(this).load(ServerConfig.toImageHost(cardInfo.getCity())).asBitmap()
						.placeholder(R.drawable.user_card_bg).into(backgroundImage);
	}

	/**
	 * With directShowSendMsg the value is 2 and no lookup is done. Otherwise the default is 4; a
	 * friend gets 2. For a non-friend, the first matching ReplyChatUser row decides: type 0 gives
	 * 1, type 1 gives 5, and any other type leaves 4.
	 */
	private void checkRelation() {
		if (!LPApplicationLike.getUserName().equals(cardInfo.getLoginAccount()))
			setRightMenu(true);

		if (directShowSendMsg)
			relationType = 2;
		else {
			relationType = 4;
			boolean isFriend = LPApplicationLike.getInstance().isFriend(
					cardInfo.getLoginAccount());
			if (isFriend) {
				relationType = 2;
			} else {
				QueryBuilder<ReplyChatUser> qb = new QueryBuilder<ReplyChatUser>(
						ReplyChatUser.class)
						.where("_owner_username=? and _username=?",
								LPApplicationLike.getUserName(),
								cardInfo.getLoginAccount());
				ArrayList<ReplyChatUser> cus = LPApplicationLike
						.getDBConnection().query(qb);

				if (null != cus) {
					for (ReplyChatUser u : cus) {
						if (u.getUserName().equals(cardInfo.getLoginAccount())) {
							if (u.getType() == 0)
								relationType = 1;
							else if (u.getType() == 1)
								relationType = 5;
							break;
						}
					}
				}
			}
		}

		isAppInForeground();
	}

	/**
	 * Has effect only once showCardFragment has made a fragment. During onCreate this runs before
	 * one exists.
	 */
	public void isAppInForeground() {
		if (cardFragment != null)
			cardFragment.setStep(relationType);
	}

	/**
	 * Passes the URL on to the fragment's updateRemark; it is dropped if no fragment exists yet.
	 */
	public void setBackgroundPic(String url) {
		if (cardFragment != null) {
			cardFragment.updateRemark(url);
		}
	}

	public void setRightMenu(boolean ismenu) {
		if (ismenu) {
			setRightButtonListener(new SecondaryClickListener(this));
		} else {
			hideRightButton();
		}
	}

	/**
	 * Menu for another user's card with four items. The favorite label flips on
	 * cardInfo.isVisible(), which parseCardInfo fills from isInCase.
	 */
	final void showFriendMenu() {
		DropMenu menu = new DropMenu();
		DropMenu.MenuItem mi = new DropMenu.MenuItem("设置备注",
				R.drawable.menu_mark_black);
		menu.addItem(mi);

		mi = new DropMenu.MenuItem("移至分组", R.drawable.menu_move_to_group);
		menu.addItem(mi);

		String s = cardInfo.isVisible() ? "取消收藏" : "收藏名片";
		mi = new DropMenu.MenuItem(s, R.drawable.menu_collect_card);
		menu.addItem(mi);

		mi = new DropMenu.MenuItem("删除", R.drawable.menu_delete);
		menu.addItem(mi);
		menu.setWidth(getResources().getDimensionPixelSize(
				R.dimen.common_sw320dp_of_170));
		menu.setItemClickListener(new CardMenuExtendedListener(this));
		menu.show(findViewById(R.id.right_title_btn));
		// The dark overlay is shown with the menu, and the dismiss listener is attached after
		// show().
		setDarkHoverVisible(true);
		menu.setOnDismissListener(new PopupDismissResetListener(this));
	}

	void showDeleteFriendDialog() {
		new DialogUtils.DialogBuilder(context)
				.setTitle("提示")
				.setContent(
						"确定要将“"
								+ AppUtils.getDisplayName(this,
										cardInfo.getLoginAccount(), true)
								+ "”从人脉列表中删除吗？删除后将同时删除与该联系人的聊天记录")
				.setLeftText("取消").setRightText("删除")
				.setListener(new DialogConfirmListener(this)).build().show();
	}

	/**
	 * Pre-fills the dialog with the cached remark, or with the display name when no remark exists.
	 */
	final void showRemarkDialog() {
		String remark = FriendSettingsCache.getDisplayName(cardInfo
				.getLoginAccount());
		if (TextUtils.isEmpty(remark))
			remark = AppUtils.getDisplayName(this,
					cardInfo.getLoginAccount(), true);
		remarkDialog = InputDialogHelper.createInputDialog(this, changeButton,
				getString(R.string.set_mark), remark, new RemarkInputListener(
						this));
		remarkDialog.show();
	}

	/**
	 * Same menu as showFriendMenu but without the delete item.
	 */
	final void showSelfMenu() {
		DropMenu menu = new DropMenu();
		DropMenu.MenuItem mi = new DropMenu.MenuItem("设置备注",
				R.drawable.menu_mark_black);
		menu.addItem(mi);

		mi = new DropMenu.MenuItem("设置分组", R.drawable.menu_move_group);
		menu.addItem(mi);

		String s = cardInfo.isVisible() ? "取消收藏" : "收藏名片";
		mi = new DropMenu.MenuItem(s, R.drawable.menu_collect_card);
		menu.addItem(mi);

		menu.setWidth(getResources().getDimensionPixelSize(
				R.dimen.common_sw320dp_of_170));
		menu.setItemClickListener(new CardMenuListener(this));
		menu.show(findViewById(R.id.right_title_btn));
		setDarkHoverVisible(true);
		menu.setOnDismissListener(new PopupDismissListener(this));
	}

	/**
	 * Posts the login account. The callback receives the cached JSON and the hasCache flag so it
	 * can handle the fresh reply against the cache.
	 */
	private void loadCardInfo(boolean hasCache, String cachedJson) {
		if (request != null && !request.isCanceled())
			request.cancel();

		String url = ServerConfig.toApiUrl("/ass/user/showCard.json");
		JSONObject body = new JSONObject();
		try {
			body.put("loginAccount", cardInfo.getLoginAccount());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		request = HttpClient.request(
				url,
				body,
				new UserCardRequestCallback(this, this, cachedJson, hasCache),
				true, !hasCache, true);
	}

	/**
	 * Missing user or card sub-objects become empty objects, so each opt call returns its default.
	 * Reply keys are stored in setters with different names, so read the key, not the setter. Any
	 * exception stops parsing partway, leaving cardInfo partly updated and no fragment shown.
	 */
	void parseCardInfo(JSONObject obj) {
		try {
			JSONObject user = obj.optJSONObject("user");
			JSONObject extend = obj.optJSONObject("card");
			if (user == null)
				user = new JSONObject();
			if (extend == null)
				extend = new JSONObject();
			// add extra info
			cardInfo.setViewCount(obj.optInt("participatorModelType"));
			cardInfo.setWorkYears(obj.optInt("shopGoodsNum"));
			cardInfo.setHobby(obj.optString("shopName"));
			cardInfo.setEditable(obj.optBoolean("isShowGoodsNum"));

			String jobUrl = obj.optString("shopUrl");
			// Empty when shopUrl is absent; otherwise the WAP root is put in front of the path.
			cardInfo.setJob(TextUtils.isEmpty(jobUrl) ? ""
					: ServerConfig.getWapRoot() + jobUrl);
			cardInfo.setCompanyName(extend.optString("companyName"));
			cardInfo.setSchool(extend.optString("industryName"));
			cardInfo.setAddress(extend.optString("industryProvide"));
			cardInfo.setEmail(extend.optString("industryRequirement"));
			cardInfo.setPhone(extend.optString("phone"));
			cardInfo.setPosition(extend.optString("position"));
			cardInfo.setCity(ServerConfig.toResourceUrl(extend
					.optString("backgroundPic")));
			cardInfo.setOwnerName(ServerConfig.toResourceUrl(user
					.optString("circlePictureUrl")));
			cardInfo.setHeadImgUrl(ServerConfig.toResourceUrl(user
					.optString("headimgurl")));
			cardInfo.setUserId(user.optLong("id"));
			cardInfo.setQq(user.optString("myInvitationCode", ""));
			cardInfo.setNickname(user.optString("nickname"));
			cardInfo.setUserType(user.optInt("sex"));
			// Only certify == 1 counts as certified.
			cardInfo.setCertified(user.optInt("certify") == 1 ? true : false);
			cardInfo.setCardId(obj.optLong("auditTime", 0));
			cardInfo.setRank(obj.optInt("shopCertificationStatus", 0));
			cardInfo.setSortMode(obj.optInt("shopCertificationType", 0));
			// Missing id leaves this field at -1, while cardInfo.setUserId above got optLong's
			// default of 0.
			userId = user.optLong("id", -1);
			String s = obj.optString("cardUrl");
			// The WAP root is put in front even when cardUrl is empty.
			cardInfo.setCardUrl(ServerConfig.getWapRoot() + s);
			cardInfo.setShopType(extend.optInt("shopType"));
			// With no template the key at index 0 is used. A value equal to the key at index 2 is
			// also changed to index 0, so showCardFragment never sees it.
			s = extend.optString("template",
					OrderConstants.freeVersionKeys[0]);
			// the template at index 2 is shown with the index 0 layout
			if (OrderConstants.freeVersionKeys[2]
					.equals(s))
				s = OrderConstants.freeVersionKeys[0];

			cardInfo.setIndustry(s);
			cardInfo.setPhoneVisibility(extend.optInt("phoneVisibility", 1));
			cardInfo.setVerified(obj.optBoolean("showPhone", false));
			cardInfo.setShopUrl(extend.optString("defineUrl"));
			cardInfo.setRemark(extend.optString("addressDetail"));
			cardInfo.setVisible(obj.optBoolean("isInCase"));
			cardInfo.setRegion(extend.optString("showShopName"));
			cardInfo.setDistrict(extend.optString("showShopLogoUrl"));
			// Integer division drops the last digit. Example: prestigeAmount 57 gives 5.
			cardInfo.setGender((int) (obj.optLong("prestigeAmount") / 10));
			cardInfo.setStatus(obj.optInt("sum"));
			cardInfo.setBalance(extend.optDouble("latitude"));
			cardInfo.setRating(extend.optDouble("longitude"));

			// The list is replaced only when the array is non-empty, so an empty array keeps the
			// earlier list. Entries that fail to parse are skipped.
			JSONArray eduList = obj.optJSONArray("educationExperience");
			if (eduList != null && eduList.length() > 0) {
				List<EducationRecord> experiences = new ArrayList<EducationRecord>();
				for (int i = 0; i < eduList.length(); ++i)
					try {
						JSONObject ee = eduList.getJSONObject(i);
						EducationRecord exp = EducationRecord.fromJson(ee);
						experiences.add(exp);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				cardInfo.setEducations(experiences);
			}

			JSONArray expList = obj.optJSONArray("careerPath");
			if (expList != null && expList.length() > 0) {
				List<WorkExperience> experiences = new ArrayList<WorkExperience>();
				for (int i = 0; i < expList.length(); ++i)
					try {
						JSONObject ee = expList.getJSONObject(i);
						WorkExperience exp = WorkExperience.fromJson(ee);
						experiences.add(exp);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				cardInfo.setExperiences(experiences);
			}

			// Common-friend avatars are collected only for other users' cards, and null entries
			// are skipped.
			if (!LPApplicationLike.getUserName().equals(
					cardInfo.getLoginAccount())) {
				JSONArray tags = obj.optJSONArray("commonFriends");
				if (tags != null) {
					List<String> ts = new ArrayList<String>();
					for (int i = 0; i < tags.length(); ++i) {
						JSONObject tag = tags.optJSONObject(i);
						if (tag == null)
							continue;
						s = tag.optString("headImgUrl");
						ts.add(ServerConfig.toResourceUrl(s));
					}
					cardInfo.setTags(ts);
				}
			}

			// Writes the nickname, avatar and background URL back to the friend cache before the
			// views are refreshed.
			FriendInfoFetcher.updateInfo(cardInfo.getLoginAccount(),
					cardInfo.getNickname(), cardInfo.getHeadImgUrl(),
					cardInfo.getCity(), null);
			refreshBackground();
			showCardFragment();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Template key 1 selects UserCardFragment. Every other value, null included, selects
	 * UserCardFragment3. Each call builds a new fragment that replaces the old one.
	 * commitAllowingStateLoss lets this run from network callbacks even after the state has been
	 * saved.
	 */
	final void showCardFragment() {
		Bundle extra = new Bundle();
		extra.putSerializable("cardInfo", cardInfo);
		extra.putBoolean("showBottom", showBottomView);
		String s = cardInfo.getIndustry();

		if (s == null) {
			cardFragment = new UserCardFragment3();
		} else if (s.equals(OrderConstants.freeVersionKeys[0])) {
			cardFragment = new UserCardFragment3();
		} else if (s.equals(OrderConstants.freeVersionKeys[1])) {
			cardFragment = new UserCardFragment();
		} else {
			cardFragment = new UserCardFragment3();
		}
		cardFragment.setArguments(extra);

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.setCustomAnimations(R.anim.alpha_show, R.anim.alpha_dismiss);
		ft.replace(R.id.cardContainer, cardFragment);
		ft.commitAllowingStateLoss();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (connectionReceiver != null) {
			connectionReceiver.unregister();
		}
		if (request != null && !request.isCanceled())
			request.cancel();
		if(backgroundImage != null){
			backgroundImage.setImageDrawable(null);
		}
		if (cardService != null)
			cardService.removeCallback(getInstanceKey(), serviceListener);
		if (serviceListener != null)
			serviceListener.clearListener();
		// Asks the VM for a collection after the image and callbacks are released.
		System.gc();

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == changeButton.getId()) {
			// Blocks the background picker while cardInfo has no user id. The picker's result
			// returns as request 4.
			if (cardInfo.getUserId() == -1)
				showToastText("数据未加载完成，请稍后再试");
			else
				ActivityLauncher.startForResult(this,
						SelectCardBgPicActivity.class, null,
						4);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The own card is reloaded from the application's copy on every resume. The fragment is
		// rebuilt only when cardInfoChanged was set after opening, and the flag is cleared so that
		// happens once.
		if (LPApplicationLike.getUserName().equals(cardInfo.getLoginAccount())) {
			cardInfo = LPApplicationLike.getInstance().getCardInfo();
			refreshBackground();
			if (AppState.getInstance().cardInfoChanged) {
				AppState.getInstance().cardInfoChanged = false;
				showCardFragment();
			}
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// groupId is present only when the screen was opened with openForGroupResult. The first
		// matching join-request message gets the card's current avatar and nickname, and
		// groupMessageChanged is set only when something actually changed.
		if (!TextUtils.isEmpty(groupId)) {
			DataBase connection = LPApplicationLike
					.getDBConnection(context);
			QueryBuilder<ApplyForGroupMessage> qb = new QueryBuilder<ApplyForGroupMessage>(
					ApplyForGroupMessage.class)
					.where("_username=? and _group_id = ? and _person_user_name=?",
							LPApplicationLike.getUserName(), groupId,
							cardInfo.getLoginAccount());
			List<ApplyForGroupMessage> messages = connection.query(qb);

			if (!messages.isEmpty()) {
				ApplyForGroupMessage message = messages.get(0);
				if (!message.getImageProfile().equals(
						cardInfo.getHeadImgUrl())
						|| !message.getPersonNickName().equals(
								cardInfo.getNickname())) {
					message.setImageProfile(cardInfo.getHeadImgUrl());
					message.setPersonNickName(cardInfo.getNickname());
					connection.update(message);
					AppState.getInstance().groupMessageChanged = true;
				}
			}
		}
	}

	public void shareCard() {
		String url = cardInfo.getCardUrl();
		String phone = "(未填写电话号码)";
		// Visibility 1 shows the phone or a placeholder, 2 and 3 show fixed notices, and any other
		// value keeps the "not filled in" placeholder.
		switch (cardInfo.getPhoneVisibility()) {
		case 1:
			phone = TextUtils.isEmpty(cardInfo.getPhone()) ? "(未填写电话号码)"
					: cardInfo.getPhone();
			break;
		case 2:
			phone = "电话：成为好友后可见";
			break;
		case 3:
			phone = "电话：未公开";
			break;
		}
		String company = TextUtils.isEmpty(cardInfo.getCompanyName()) ? "(未填写公司)"
				: cardInfo.getCompanyName();
		// Three lines: nickname and position, then the company or its placeholder, then the phone
		// text. Example: nickname "A", position "B", no company gives "A B", the company
		// placeholder, then the phone line.
		String title = cardInfo.getNickname() + " " + cardInfo.getPosition()
				+ "\n" + company + "\n" + phone;
		ArrayList<ShareGridAdapter.ShareItem> items = new ArrayList<ShareGridAdapter.ShareItem>();
		items.add(new ShareGridAdapter.ShareItem(getResources().getString(R.string.weixin_friends),
				R.drawable.share_to_wechat_friends));
		items.add(new ShareGridAdapter.ShareItem(getResources().getString(R.string.friends_circle),
				R.drawable.share_to_wechat_friends_circle));
		items.add(new ShareGridAdapter.ShareItem(getResources().getString(R.string.bestface_friends),
				R.drawable.share_to_shualian_friends));
		items.add(new ShareGridAdapter.ShareItem(getResources().getString(R.string.copy_linkurl), R.drawable.share_for_copy_link));
		ShareGridAdapter adapter = new ShareGridAdapter(items);
		ActionSheet.ActionSheetBuilder b = new ActionSheet.ActionSheetBuilder(this,
				2);

		b.setAdapter(adapter)
				.setColumnCount(4)
				.setTitle("分享到")
				.setCancelText(R.string.btn_cancel)
				.setListener(new ShareDialogListener(this, url, title));
		b.build().show();
	}

	/**
	 * Both favorite calls send cardInfo's userId, which is 0 if parseCardInfo did not find an id.
	 */
	final void addCardToCase() {
		String url = ServerConfig.toApiUrl("/ass/user/addCardToCase.json");
		JSONObject params = new JSONObject();
		try {
			params.put("userId", cardInfo.getUserId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpClient.request(url, params, new FavoriteAddCallback(this, this),
				true, false, true);
	}

	final void removeCardFromCase() {
		String url = ServerConfig.toApiUrl("/ass/user/removeCardCase.json");
		JSONObject params = new JSONObject();
		try {
			params.put("userId", cardInfo.getUserId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpClient.request(url, params,
				new FavoriteRemoveCallback(this, this), true, false, true);
	}

	@Override
	public void onSuccess(int type, Bundle result, int sequence) {
		result.setClassLoader(ApplyFriendItem.class.getClassLoader());
		String account = cardInfo.getLoginAccount();
		switch (sequence) {
		case 0:
			String remark = result.getString("remark");
			FriendInfoFetcher.updateRemark(account, remark);
			showToastText("设置成功");
			if (cardFragment != null)
				cardFragment.bindViews();
			AppState.getInstance().remarkChanged = true;
			AppState.getInstance().friendListChanged = true;
			LoadingDialog.dismiss();
			remarkDialog.dismiss();
			// After the caches and AppState flags are updated, the broadcast tells listeners the
			// remark changed.
			Intent intent = new Intent("updateRemarkNotifyDataChange");
			sendBroadcast(intent);
			break;
		}
	}

	@Override
	public void onFailure(int type, Bundle result, int sequence) {
		LoadingDialog.dismiss();
		switch (sequence) {
		case 0:
			remarkDialog.dismiss();
			showToastResId(R.string.update_remark_failed);
			break;
		}
	}

	@Override
	public void onFriendResult(int sequence, Bundle result) {
		LoadingDialog.dismiss();
		String account = cardInfo.getLoginAccount();

		switch (sequence) {
		case 3:
			StrangerGroupBelong.deleteByTableId(account);
			LoadingDialog.dismiss();
			finish();
			break;
		}
	}

	@Override
	public void onFriendError(RequestError error, int sequence, Bundle result) {
		LoadingDialog.dismiss();

		switch (sequence) {
		case 3:
			showToastText("操作失败，请稍后再试");
			break;
		}
	}
}
