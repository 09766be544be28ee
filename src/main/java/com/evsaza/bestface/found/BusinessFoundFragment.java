/*
 * Discovery screen that shows a header block (text entries, two ad images, a community preview
 * with an unread badge) above a shop list, and keeps the city that content is loaded for in step
 * with the device location. initViews builds the list, its header and a custom title-bar view and
 * creates the FoundPresenter. loadLocation, which needs that presenter, registers a location
 * broadcast receiver, resolves the current city into a FoundLocationManager and asks the presenter
 * for shops, header and ads; results come back through the FoundView callbacks such as showHeader,
 * onDataLoaded and showContent. Location broadcasts, pull-to-refresh and city picks (request code
 * 1001) all lead back to presenter.updateFoundLocation and a reload.
 */
package com.evsaza.bestface.found;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baoyz.widget.PullRefreshLayout;
import com.baoyz.widget.o;
import com.litesuits.orm.db.DataBase;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.MainPageActivity;
import com.evsaza.bestface.NearbyShopActivity;
import com.evsaza.bestface.QRCodeScanActivity;
import com.evsaza.bestface.R;
import com.evsaza.bestface.SearchShopAcitivity;
import com.evsaza.bestface.TodayMessageActivity;
import com.evsaza.bestface.WebViewActivity;
import com.evsaza.bestface.classificationAndNearBy.ClassificationAndNearbyActivity;
import com.evsaza.bestface.community.offial.ShualianCommunityProfileActivity;
import com.evsaza.bestface.community.timeline.CommunityTimeLineActivity;
import com.evsaza.bestface.dialog.DialogFactory;
import com.evsaza.bestface.location.SelectCityActivity;
import com.evsaza.bestface.model.ShopInfo;
import com.evsaza.bestface.net.UrlUtils;
import com.evsaza.bestface.push.model.BusinessCircleMessage;
import com.evsaza.bestface.recommendgoods.ui.BaseLoadingFragment;
import com.evsaza.bestface.service.MainProcessService;
import com.evsaza.bestface.util.ActivityLauncher;
import com.evsaza.bestface.util.AppStateUtils;
import com.evsaza.bestface.view.LoadingView;
import com.evsaza.bestface.widget.FloatHeaderHelper;
import com.evsaza.bestface.widget.adapter.HeaderRecyclerAdapter;
import com.evsaza.businessadapter.stat.StatUtils;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkImageView;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkRoundedImageView;
import com.evsaza.utils.PhotoPicker;
import com.evsaza.utils.Location.Location;

import java.util.ArrayList;

/**
 * The fragment is itself the click, refresh, presenter-view and reload listener, so initViews
 * passes this to each of those setters.
 */
@Deprecated
public class BusinessFoundFragment extends BaseLoadingFragment implements
		View.OnClickListener, PullRefreshLayout.OnRefreshListener, FoundView, LoadingView.OnReloadListener {
	
	/**
	 * These four fields are filled by the view binder in initViews and nulled on unbind; they are
	 * package-visible so the binder can assign them.
	 */
	@Bind(R.id.list_found)
	RecyclerView mListView;
	@Bind(R.id.publishLayout_found)
	PullRefreshLayout mPullLayout;
	@Bind(R.id.float_header_found)
	View mFloatHeader;
	@Bind(R.id.loading_found)
	LoadingView mLoadingView;
	
	/**
	 * A title view that is inflated in initViews and placed into the hosting MainPageActivity's
	 * title bar; it holds the city label and the search box.
	 */
	View toolbarView;
	TextView cityText;
	EditText searchText;
	
	/**
	 * These are copied out of FoundHeaderViewHolder in initViews, so clicks and showHeader can
	 * reach the header views directly.
	 */
	View dailyShualianLayout;
	View faceValueLayout; 
	TextView shualianText;
	TextView faceValueText;
	LPNetworkImageView adv1Image;
	LPNetworkImageView adv2Image;
	View advLayout;
	View moreButton;
	
	TextView communityContentText;
	View communityPoint;
	LPNetworkRoundedImageView communityProfile;
	TextView countView;
	View viewCommunity;
	
	HeaderRecyclerAdapter<ShopInfo> adapter;
	
	FoundPresenter presenter;
	
	FloatHeaderHelper scrollHelper;
	
	private boolean hiddenState;
	
	/**
	 * Set by startLocationService and cleared by the next location broadcast; while it is true,
	 * search submissions from the toolbar are ignored.
	 */
	boolean pendingRefresh;
	
	/**
	 * Created only in loadLocation, so the click handlers and locationReceiver that read it depend
	 * on loadLocation having run first.
	 */
	FoundLocationManager foundManager;
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(savedInstanceState != null) {
			hiddenState = savedInstanceState.getBoolean("savedHiddenState", false);
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("savedHiddenState", hiddenState);
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.fragment_business_found;
	}

	@Override
	public void initViews(@Nullable View root) {
		ButterKnife.bind(this, root);
		mLoadingView.setReloadListener(this);
		mPullLayout.setRefreshDrawable(new o(getActivity(), mPullLayout));
		mPullLayout.setOnRefreshListener(this);
		// Moves the refresh indicator down by a dimension resource so it appears below the
		// floating header area.
		mPullLayout.setRefreshViewOffset(getResources().getDimensionPixelOffset(R.dimen.common_sw320dp_of_120));
		presenter = new FoundPresenter(this);
		mListView.setLayoutManager(new LinearLayoutManager(getActivity()));
		// The adapter is given presenter.getShopList(), so the presenter must be created on the
		// line before.
		adapter = new FoundAdapter(getActivity(), presenter.getShopList(), mListView);
		
		FoundHeaderViewHolder foundHeaderViewHolder = new FoundHeaderViewHolder(getActivity());
		dailyShualianLayout = foundHeaderViewHolder.mDailyShualianLayout;
		faceValueLayout = foundHeaderViewHolder.mFaceValueLayout;
		shualianText = foundHeaderViewHolder.mShualianText;
		faceValueText = foundHeaderViewHolder.mFaceValueText;
		adv1Image = foundHeaderViewHolder.mAdv1;
		adv2Image = foundHeaderViewHolder.mAdv2;
		advLayout = foundHeaderViewHolder.mAdvLayout;
		communityContentText = foundHeaderViewHolder.mCommunityContentText;
		communityPoint = foundHeaderViewHolder.mCommunityPoint;
		communityProfile = foundHeaderViewHolder.mCommnutiyProfile;
		viewCommunity = foundHeaderViewHolder.mViewCommunity;
		moreButton = foundHeaderViewHolder.mMoreButton;
		countView = foundHeaderViewHolder.mCountView;
		adv1Image.setDefaultDrawableRes(R.color.unit_color_loadimv_main);
		adv2Image.setDefaultDrawableRes(R.color.unit_color_loadimv_main);
		communityProfile.setDefaultDrawableRes(R.drawable.default_profile);
		dailyShualianLayout.setOnClickListener(this);
		faceValueLayout.setOnClickListener(this);
		adv1Image.setOnClickListener(this);
		adv2Image.setOnClickListener(this);
		moreButton.setOnClickListener(this);
		adapter.addHeader(foundHeaderViewHolder, "header");
		mListView.setAdapter(adapter);

		toolbarView = View.inflate(getActivity(), R.layout.view_toolbar_found, null);
		cityText = (TextView) toolbarView.findViewById(R.id.tv_city_found);
		// A view inflated with a null parent has no layout params, so match-parent RelativeLayout
		// params are set by hand before showToolbar places it.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		toolbarView.setLayoutParams(lp);
		showToolbar();
		cityText.setOnClickListener(this);
		viewCommunity.setOnClickListener(this);
		// scrollHelper ties the floating header to the list's scrolling; onRefresh and a city
		// change call reset on it.
		scrollHelper = new FloatHeaderHelper(mListView, mFloatHeader);
		searchText = (EditText) toolbarView.findViewById(R.id.tv_search_found);
		searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// While a location refresh is pending every action falls through to false, which
				// leaves the IME to handle it.
				if(!pendingRefresh) {
					if(actionId == EditorInfo.IME_ACTION_SEARCH) {
						//搜索
						String keyword = v.getText().toString();
						// An empty keyword also returns false, so no search screen opens.
						if(!TextUtils.isEmpty(keyword)) {
							Intent intent = new Intent(getActivity(), SearchShopAcitivity.class);
							intent.putExtra("KEY_WORD", keyword);
							startActivity(intent);
							return true;
						}
					}
				}
				return false;
			}
		});
	}
	
	/**
	 * Registers the receiver first so a broadcast answering the forced location request made below
	 * can be received.
	 */
	@Override
	public void loadLocation() {
		//注册广播监听发送的位置消息.
		registerLocationReceiver();
		FoundLocation fl = AppStateUtils.getFoundLocation(getActivity());
		Location loc = AppStateUtils.getLocation(getActivity());
		// If there is no complete stored city but the current location is valid, a LOCATION-policy
		// city is built from it; for example, no stored city plus a valid fix yields a
		// FoundLocation made from that fix's city and city code.
		if(FoundLocation.isIncomplete(fl) && !Location.isInvalid(loc)//没有手动选择城市,但已定位
				) {
			fl = new FoundLocation(loc.getCity(),
					FoundLocation.Policy.LOCATION,
					loc.getCityCode());
		}
		foundManager = new FoundLocationManager(getActivity(), fl, loc);
		presenter.updateFoundLocation(fl, false);
		presenter.setLocation(loc);
		//请求定位
		MainProcessService.requestLocation(getActivity(), true);
		// Shops, header and ads are requested even when the city is still incomplete; when a city
		// is picked later, onActivityResult loads them again.
		presenter.loadShops();
		//获取头部信息
		presenter.loadHeader();
		//获取广告
		presenter.loadAds();
		//如果城市不完整
		if(FoundLocation.isIncomplete(fl)) {
			//弹出选择城市界面
			SelectCityActivity.startForResult(this, false, 1001);
			showToast("请选择城市");
		} else {
			showLoading(mLoadingView);
			mPullLayout.setVisibility(View.INVISIBLE);
		}
	}
	
	//注册位置广播
	private void registerLocationReceiver() {
		// 注册广播接收器过滤器
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.evsaza.bestface.service.action.location");
		getActivity().registerReceiver(locationReceiver, intentFilter);
	}
	
	@Override
	public void setCityName(String cityName) {
		cityText.setText(cityName);
	}

	@Override
	public void onRetry() {
		// A retry reloads the header and shops but not the ads.
		showReloading(mLoadingView);
		presenter.loadHeader();
		presenter.loadShops();
	}

	@OnClick(R.id.layout_nearby_user_found)
	public void goNearbyFriends() {
		// choose_city is passed only when a non-empty city is known; with no FoundLocation or an
		// empty city the activity starts without it.
		FoundLocation fl = foundManager.getFoundLocation();
		String city = null;
		if(fl != null) {
			city = fl.getCity();
		}
		Bundle bundle = new Bundle();
		if(!TextUtils.isEmpty(city)) {
			bundle.putString("choose_city", city);
		}
		ActivityLauncher.start(getContext(), ClassificationAndNearbyActivity.class, bundle);
		StatUtils.onEvent(getActivity(), "NearbyUsers");
	}

	@OnClick(R.id.layout_yzsc_found)
	public void goBestFaceShop() {
		WebViewActivity.start(getActivity(),"颜值商城", UrlUtils.getBestFaceShopUrl(), true);
		StatUtils.onEvent(getActivity(), "BaseFaceShop");
	}
	
	@OnClick(R.id.layout_scan_found)
	public void scan() {
		// The same code, 100, is used to check and to request the permission; the activity is
		// registered as the callback only when it implements PhotoPicker.PermissionCallback.
		if (PhotoPicker.getInstance().checkPermission(getActivity(), 100)) {// 判断权限是否允许
			ActivityLauncher.start(this.getActivity(), QRCodeScanActivity.class);
			StatUtils.onEvent(getActivity(), "ScanCode");
		} else {
			if(getActivity() instanceof PhotoPicker.PermissionCallback) {
				PhotoPicker.getInstance().setPermissionCallback((PhotoPicker.PermissionCallback) getActivity());
			}
			PhotoPicker.getInstance().requestPermission(getActivity(), 100);// 申请权限
		}

	}
	
	@OnClick(R.id.layout_timeline_found)
	public void goTimeLine() {
		ActivityLauncher.start(getActivity(), CommunityTimeLineActivity.class);
		StatUtils.onEvent(getActivity(), "BusinessCircle");
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.layout_daily_shualian_found:
				//每日刷脸
				TodayMessageActivity.start(getActivity());
				// Opening the daily screen also cancels notification 20001 when the notification
				// service is available.
				NotificationManager nm = (android.app.NotificationManager)getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
				if(nm != null) {
					nm.cancel(20001);
				}
				break;
			case R.id.layout_faceValue_found:
				String url = presenter.getFaceValueUrl();
				WebViewActivity.start(getContext(), null, url, false);
				StatUtils.onEvent(getContext(), "FaceValueFinance");
				break;
			// Both "more" ids open the nearby shop list for the city currently held by
			// foundManager.
			case R.id.tv_more_header_found://更多
			case R.id.layout_more_footer_found://更多
				NearbyShopActivity.start(getActivity(), foundManager.getFoundLocation());
				break;
			case R.id.img_adv1_found://广告1链接
				String adv1Url = presenter.getAdv1Url();
				// An ad whose URL is empty opens nothing.
				if(!TextUtils.isEmpty(adv1Url)) {
					WebViewActivity.start(getActivity(), "", adv1Url, false);
				}
				break;
			case R.id.img_adv2_found://广告2链接
				String adv2Url = presenter.getAdv2Url();
				if(!TextUtils.isEmpty(adv2Url)) {
					WebViewActivity.start(getActivity(), "", adv2Url, false);
				}
				break;
			case R.id.tv_city_found:
				// Uses request code 1001, the same code loadLocation uses, so onActivityResult
				// treats both picks alike.
				startActivityForResult(new Intent(getActivity(), SelectCityActivity.class), 1001);
				break;
			case R.id.view_community:
				ShualianCommunityProfileActivity.start(getActivity(), "1");
				break;
		}
	}
	
	@Override
	public void showHeader(String shualianText, String faceValueText, String adv1, String adv2) {
		this.shualianText.setText(shualianText);
		adv1Image.setImageUrl(UrlUtils.getImageUrl(adv1));
		adv2Image.setImageUrl(UrlUtils.getImageUrl(adv2));
		// The ad strip is shown only when both ad values are non-empty; for example, adv1 "a.jpg"
		// with adv2 "" hides it, although the image URLs have already been set.
		if(!TextUtils.isEmpty(adv1) && !TextUtils.isEmpty(adv2)) {
			advLayout.setVisibility(View.VISIBLE);
		} else {
			advLayout.setVisibility(View.GONE);
		}
		// The header result also ends a pull-to-refresh spinner.
		mPullLayout.setRefreshing(false);
		this.faceValueText.setText(faceValueText);
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh does not reload anything directly; it forces a new location fix, and the
		// reload happens in locationReceiver when the broadcast arrives.
		scrollHelper.reset();
		//重新定位
		startLocationService(true);
	}
	
	//显示标题栏
	public void showToolbar() {
		// The host must be a MainPageActivity, or the cast throws; a null activity skips
		// everything.
		MainPageActivity activity = (MainPageActivity) getActivity();
		if(activity != null) {
			// A view can have only one parent, so toolbarView is detached from any earlier parent
			// before it is set as the custom title again.
			if(toolbarView.getParent() != null) {
				((ViewGroup)toolbarView.getParent()).removeView(toolbarView);
			}
			activity.setTitleBarColor(0xffe85350);
			activity.setCustomTitleView(toolbarView);
			activity.hideTitleLeft();
			activity.hideTitleRight();
			activity.hideTitleText();
			activity.hideTitleLine();
			activity.setCustomTitleEnabled(true);
		}
	}
	
	//隐藏标题栏
	public void hideToolbar() {
		MainPageActivity activity = (MainPageActivity) getActivity();
		if(activity != null) {
			if(toolbarView.getParent() != null) {
				((ViewGroup)toolbarView.getParent()).removeView(toolbarView);
			}
			// Hiding only detaches the custom view and restores the default bar color; the hidden
			// title parts are not shown again here.
			activity.setTitleBarColor(getResources().getColor(R.color.title_bar_color));
			activity.setCustomTitleEnabled(false);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case 1001:
					// The picked city is always stored in the manager, but the spinner, reloads,
					// scroll to top and header reset run only when updateFoundLocation with true
					// returns true.
					FoundLocation fl = (FoundLocation) data.getParcelableExtra("resultCity");
					//城市改变
					foundManager.setFoundLocation(fl);
					if(presenter.updateFoundLocation(fl, true)) {
						mPullLayout.setRefreshing(true);
						presenter.loadShops();
						presenter.loadHeader();
						mListView.smoothScrollToPosition(0);
						scrollHelper.reset();
					}
					break;
			}
		}
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(!hidden) {
			showToolbar();
			MainPageActivity activity = (MainPageActivity) getActivity();
			if(activity != null) {
				// This location request is not forced, unlike the ones in loadLocation and
				// onRefresh.
				MainProcessService.requestLocation(getActivity(), false);
			}
		} else {
			hideToolbar();
		}
		// The badge and community preview are refreshed on both hide and show.
		refreshMessages();
	}

	@Override
	public void onDataLoaded(String msg) {
		// Reverses the loading state set in loadLocation, stops the spinner, and redraws the list
		// from the presenter's data.
		mPullLayout.setVisibility(View.VISIBLE);
		mLoadingView.setVisibility(View.GONE);
		resetState();
		mPullLayout.setRefreshing(false);
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void showContent() {
		mPullLayout.setRefreshing(false);
		resetState();
		mLoadingView.setVisibility(View.GONE);
		mPullLayout.setVisibility(View.VISIBLE);
	}
	
	//开启定位服务
	private void startLocationService(boolean force) {
		// pendingRefresh stays true until locationReceiver runs, which blocks search in the
		// meantime.
		pendingRefresh = true;
		MainProcessService.requestLocation(getActivity(), force);
	}
	
	/**
	 * Each location broadcast updates the manager's location, may fill in an incomplete city or
	 * prompt the user to switch cities, and then reloads shops, header and ads when the presenter
	 * accepts the resulting FoundLocation.
	 */
	BroadcastReceiver locationReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any broadcast ends the pending state, whether or not it came from
			// startLocationService.
			if(pendingRefresh) {
				pendingRefresh = false;
			}
			Location location = intent.getParcelableExtra("resultLocation");
			foundManager.setLocation(location);
			// With no complete city yet, a valid fix becomes the city; the user is also asked to
			// confirm when a previous location exists with a different city code and the stored
			// policy is LOCATION.
			if (FoundLocation.isIncomplete(foundManager.getFoundLocation())) {//没有定位信息
				if (!Location.isInvalid(location)) {//定位又成功
					Location oldLocation = foundManager.getLocation();
					foundManager.setFoundLocation(new FoundLocation(location.getCity(),
							FoundLocation.Policy.LOCATION, location.getCityCode()));
					if(oldLocation != null && !oldLocation.getCityCode().equals(location.getCityCode()) && 
							FoundLocation.Policy.LOCATION == AppStateUtils.getFoundLocation(getActivity()).getPolicy()) {
						confirmCitySwitch(location);
					}
				}
			} else{//有定位信息
				// With a complete city, a valid fix whose city code differs from the current one
				// triggers confirmation only under the stored LOCATION policy; a manually chosen
				// city is left alone.
				if (!Location.isInvalid(location)) {//有新的定位成功的信息
					if (FoundLocation.Policy.LOCATION == AppStateUtils.getFoundLocation(getActivity()).getPolicy()) {//有定位策略
						if(!location.getCityCode().equals(foundManager.getFoundLocation().getCityCode())) {//城市改变
							//上个定位地市和当前定位地市不同,需要让用户确认
							confirmCitySwitch(location);
						}
					}
				}
			}
			// Called with false, unlike onActivityResult; a null FoundLocation skips the reload.
			if(foundManager.getFoundLocation() != null && presenter.updateFoundLocation(foundManager.getFoundLocation(), false)) {
				presenter.loadShops();
				//获取头部信息
				presenter.loadHeader();
				//获取广告
				presenter.loadAds();
			}
		}
	};
	
	@Override
	public void confirmCitySwitch(Location location) {
		// The dialog's listener stores this LOCATION-policy city and reloads only the ads; shops
		// and header are not requested here.
		final FoundLocation fl = new FoundLocation(location.getCity(), 
				FoundLocation.Policy.LOCATION, location.getCityCode());
		String city = location.getCity();
		new DialogFactory.Builder(getActivity())
				.setMessage("定位显示你在" + city + "，是否切换到" + city + "？").setNegativeText("取消")
				.setPositiveText("切换").setOnClickListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				foundManager.setFoundLocation(fl);
				//只刷新广告
				presenter.loadAds();
			}
		}).build().show();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Re-applies the title bar styling while visible but does not re-attach toolbarView;
		// initViews and onHiddenChanged do that through showToolbar.
		if(!isHidden()) {
			MainPageActivity activity = (MainPageActivity) getActivity();
			if(activity != null) {
				activity.setTitleBarColor(0xffe85350);
				activity.hideTitleLeft();
				activity.hideTitleRight();
				activity.hideTitleText();
				activity.hideTitleLine();
				activity.setCustomTitleEnabled(true);
			}
			refreshMessagesIfVisible();
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver that loadLocation registered.
		getActivity().unregisterReceiver(locationReceiver);
	}
	
	private void resetState() {
	}
	
	private void refreshMessages() {
		// Runs two queries on the local message table for the current user: one counts new
		// messages of types 8 or 7 for the badge, the other fetches the newest new message of type
		// 6 for the community preview.
		DataBase connection = LPApplicationLike.getDBConnection();
		QueryBuilder qb = new QueryBuilder(BusinessCircleMessage.class);
		qb.where("_username=? and (_type=? or _type=?) and _isnew=?", 
				LPApplicationLike.getUserName(),
				"8",
				"7",
				"true");
		ArrayList<BusinessCircleMessage> list2 = connection.query(qb);
		// countView comes from the header holder, so before initViews it is null and the badge
		// update is skipped.
		if(countView != null) {
			if(list2.size() > 0) {
				// The badge is capped at 99; for example, 150 matches shows 99 and 3 shows 3,
				// while 0 hides it.
				int count = list2.size() > 99 ? 99 : list2.size();
				countView.setText(String.valueOf(count));
				countView.setVisibility(View.VISIBLE);
			} else {
				countView.setVisibility(View.GONE);
			}
		}
		
		qb = new QueryBuilder(BusinessCircleMessage.class);
		qb.where("_username=? and _type=? and _isnew=?", LPApplicationLike.getUserName(),
				"6", "true")
				.orderBy("_createTime desc")
				.limit("1");
		ArrayList<BusinessCircleMessage> list = connection.query(qb);
		if(list != null && !list.isEmpty()) {
			BusinessCircleMessage message = list.get(0);
			String headImageUrl = message.getHeadImgUrl();
			communityProfile.setVisibility(View.VISIBLE);
			communityPoint.setVisibility(View.VISIBLE);
			communityProfile.setImageUrl(UrlUtils.getImageUrl(headImageUrl));
			String content = message.getCircleMsgContent();
			// With an empty message body the preview shows the default text, but the avatar and
			// dot remain visible.
			if(TextUtils.isEmpty(content)) {
				communityContentText.setText("商家动态第一时间知晓");
			} else {
				communityContentText.setText(content);
			}
		} else {
			// With no match, the default text is shown and the avatar and dot are hidden.
			communityContentText.setText("商家动态第一时间知晓");
			communityPoint.setVisibility(View.GONE);
			communityProfile.setVisibility(View.GONE);
		}
	}

	public void refreshMessagesIfVisible() {
		// Refreshes only while the fragment's user-visible hint is set; onResume calls this
		// instead of refreshMessages.
		if(getUserVisibleHint()) {
			refreshMessages();
		}
	}

}
