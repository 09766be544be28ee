/*
 * Drives the recommend tab of the discover screen. It builds a RecyclerView whose header holds a
 * banner, four category shortcuts, two auto-playing text switchers and two ad images, and whose
 * footer holds a more entry, an empty-state view and a fill view; a second category bar is pinned
 * above the list. FoundDataLoader holds the data: this fragment asks it to fetch, and redraws the
 * parts it reports through the DiscoverView methods (showData, showTab, showEmpty, showTitle and
 * others). On creation it resolves a city from stored preferences or the last location and
 * registers a location broadcast receiver; it then sends the user to city selection, shows cached
 * data, or shows a loading view, and fetching starts only once the user is logged in. City changes
 * come back through onActivityResult, and category filtering runs through a two-level popup built
 * from the shared selection fields.
 */
package com.evsaza.bestface.foundcache;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.baoyz.widget.PullRefreshLayout;
import com.evsaza.bestface.BaseActivity;
import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.MainPageActivity;
import com.evsaza.bestface.NearbyShopActivity;
import com.evsaza.bestface.R;
import com.evsaza.bestface.ShopCategoryListActivity;
import com.evsaza.bestface.TodayMessageActivity;
import com.evsaza.bestface.WebViewActivity;
import com.evsaza.bestface.adapter.ShopCategoryAdapter;
import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.found.CityLocation;
import com.evsaza.bestface.found.CityPreferenceHolder;
import com.evsaza.bestface.fragment.BaseLoadingFragment;
import com.evsaza.bestface.location.SelectCityActivity;
import com.evsaza.bestface.model.KeyValuePair2;
import com.evsaza.bestface.model.ServiceItem;
import com.evsaza.bestface.order.CategoryRepository;
import com.evsaza.bestface.order.PrefsStore;
import com.evsaza.bestface.order.SwitcherAutoPlayer;
import com.evsaza.bestface.service.MainProcessService;
import com.evsaza.bestface.support.recycler.SpaceItemDecoration;
import com.evsaza.bestface.view.CustomViewSwitcher;
import com.evsaza.bestface.view.LoadingView;
import com.evsaza.businessadapter.stats.EventTracker;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkImageView;
import com.evsaza.utils.StatusBarUtil;
import com.evsaza.utils.crypto.Base64Util;
import com.evsaza.utils.a.GeoPoint;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 发现页面-推荐页
 */

public class RecommendFragment extends BaseLoadingFragment implements View.OnClickListener,
        PullRefreshLayout.OnRefreshListener,
        MainPageActivity.UserStateListener,
        DiscoverView,
        LoadingView.ReloadListener {

    private BGABanner bannerView;                               // 轮播图
    private View shopCategoryLayout;                            // 分类父布局
    private View foodView;                                      // 美食
    private View fruitView;                                     // 水果
    private View marketView;                                    // 市场
    private View otherView;                                     // 其他分类
    private TextView foodText;
    private TextView fruitText;
    private TextView marketText;
    private TextView otherText;
    private CustomViewSwitcher shualianSwitcher;                // 刷脸
    private CustomViewSwitcher faceValueSwitcher;               // 面值
    private View shualianLayout;                                // 刷脸父布局
    private View faceValueLayout;                               // 面值父布局
    private View advertiseLayout;                               // 广告父布局
    private LPNetworkImageView advertiseImage1;                 // 第一广告栏
    private LPNetworkImageView advertiseImage2;                 // 第二广告栏
    /**
     * Header copy of the category bar, with its title and arrow looked up inside it. Clicks on it
     * show the fill view and post a delayed runnable instead of opening the popup.
     */
    View shopCategoryView;                                      // 第一次展示的店铺分类控件
    /**
     * Lives in the fragment layout rather than in the adapter header, so it does not scroll with
     * the list. Clicks on it open the category popup, which is anchored just below it.
     */
    View shopCategoryFilterView;                                 // 顶部悬浮的店铺分类
    private View dividerView;                                   // 第一次展示的店铺分类分割线
    TextView shopCategoryTitle;                                 // 第一次展示的店铺分类栏标题
    TextView shopCategoryFilterTitle;                           // 顶部悬浮店铺分类栏标题
    private ImageView shopCategoryArrow;                        // 第一次展示的店铺分类栏箭头
    private ImageView shopCategoryFilterArrow;                  // 顶部悬浮店铺分类栏箭头
    PullRefreshLayout refreshLayout;                            // list下拉刷新
    RecyclerView recyclerView;                                  // 店铺列表
    private View footerView;                                    // 列表底View
    private View moreLayout;                                    // 显示更多布局
    private View emptyItemView;                                  // 空数据类型
    private View emptyListView;                                  // 空数据的View
    /**
     * Part of the footer. Clicking the header category bar makes it visible before
     * AutoScrollRunnable is posted.
     */
    View fillView;                                              // 点击分类填充View
    /**
     * Created as a ShopListLauncher over the list returned by presenter.getShops(). Header and
     * footer visibility are switched through it in showTab and updateMoreButton.
     */
    DiscoverAdapter adapter;                                    // 数据列表

    private LoadingView loadingView;                            // 加载中

    /**
     * Built in loadFoundData from the resolved city and the stored location. getSelected()
     * supplies the point for encodedArea, and getCity() supplies the city for the nearby-shops
     * screen. It is null until loadFoundData runs, which updateEncodedArea checks for.
     */
    CityPreferenceHolder foundManager;                          // 城市管理类
    String selectedArea;

    /**
     * Created in initViews before the adapter, because the adapter takes its shop list. Every
     * fetch, cache read and city or location change goes through it.
     */
    FoundDataLoader presenter;

    /**
     * Passed to both shop fetches in refreshData, and used in showCategoryPopup to pick which
     * child list the second column shows.
     */
    String selectedCategoryId = "-1";                           // 选中的店铺分类Id,“全部”为-1
	String defaultFilterId = "-2";                              // 默认过滤id,“全部”为-2
    String allLabel = "全部";                                   // “全部”选项

    /**
     * Given to the two popup adapters as their initially selected rows each time showCategoryPopup
     * builds them.
     */
    int firstSelectedIndex = 0;                                 // 第一个列表选中项
    int secondSelectedIndex = 0;                                // 第二个列表选中项

    /**
     * Mirrors the last value passed to setLoading. It starts true, so the header category views
     * count as hidden before any data arrives.
     */
    boolean categoryHidden = true;                              // 默认设置分类栏为隐藏状态
    /**
     * Base64 of a JSON object describing the selected area, then URL-encoded. While it is null or
     * empty, ad links open without an area parameter.
     */
    String encodedArea;                                         // 编码后的所选区域
    int scrollDistance;                                         // 列表滚动偏移
    int titleBarHeight;                                         // 状态栏与标题栏高度
    /**
     * Last value handed to MainProcessService.startLocationRequest through
     * setLocationServiceEnabled; a pull-to-refresh sets it to true.
     */
    boolean locationServiceEnabled;                             // 是否开启定位服务
    /**
     * Set by showError and drawn by updateTitleBar as the left title, followed by an arrow icon. A
     * null or empty value leaves the left title text unchanged.
     */
    private String cityTitle;                                   // 城市标题
    /**
     * True when loadFoundData ran without a logged-in user. onUserState then performs the deferred
     * refreshData once, on type 1, and clears it.
     */
    private boolean notLoggedIn;

    /** 定位广播接收器 */
    BroadcastReceiver locationReceiver = new LocationReceiver(this);


    /**
     * When the fragment becomes visible again, the list loses focus at once and FocusRunnable runs
     * on the list 200 ms later. Hiding the fragment does nothing beyond the superclass call.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            recyclerView.setFocusable(false);
            recyclerView.postDelayed(new FocusRunnable(this), 200);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recommend, container, false);

        // initViews must come first, because it creates the presenter, the loading view and the
        // refresh layout that loadFoundData uses straight away.
        initViews(view);
        loadFoundData();

        return view;
    }

    /**
     * 初始化界面
     */
    private void initViews(View view) {
        // Header
        RecommendHeaderHolder headerHolder = new RecommendHeaderHolder(getContext());
        // Header views come from a holder that is later added to the adapter, so they are found
        // through the holder and not in the fragment layout.
        bannerView = (BGABanner) headerHolder.findView(R.id.banner_recommend_pager);
        shopCategoryLayout = headerHolder.findView(R.id.found_four_shopcategory_layout);
        foodView = headerHolder.findView(R.id.found_food);
        fruitView = headerHolder.findView(R.id.found_fruit);
        marketView = headerHolder.findView(R.id.found_market);
        otherView = headerHolder.findView(R.id.found_other);
        foodText = (TextView) headerHolder.findView(R.id.text_found_food);
        fruitText = (TextView) headerHolder.findView(R.id.text_found_fruit);
        marketText = (TextView) headerHolder.findView(R.id.text_found_market);
        otherText = (TextView) headerHolder.findView(R.id.text_found_other);
        shualianSwitcher = (CustomViewSwitcher) headerHolder.findView(R.id.vs_shualian_found);
        faceValueSwitcher = (CustomViewSwitcher) headerHolder.findView(R.id.vs_facevalue_found);
        shualianLayout = headerHolder.findView(R.id.layout_daily_shualian_found);
        faceValueLayout = headerHolder.findView(R.id.layout_faceValue_found);
        advertiseLayout = headerHolder.findView(R.id.layout_advertise_found);
        advertiseImage1 = (LPNetworkImageView) headerHolder.findView(R.id.img_adv1_found);
        advertiseImage2 = (LPNetworkImageView) headerHolder.findView(R.id.img_adv2_found);
        shopCategoryView = headerHolder.findView(R.id.select_shop_category);
        dividerView = headerHolder.findView(R.id.divider_between_select_view);
        // Sticky Header
        shopCategoryFilterView = view.findViewById(R.id.select_shop_category_filter);
        shopCategoryTitle = (TextView) shopCategoryView.findViewById(R.id.tv_title);
        shopCategoryFilterTitle = (TextView) shopCategoryFilterView.findViewById(R.id.tv_title);
        shopCategoryArrow = (ImageView) shopCategoryView.findViewById(R.id.iv_title);
        shopCategoryFilterArrow = (ImageView) shopCategoryFilterView.findViewById(R.id.iv_title);
        refreshLayout = (PullRefreshLayout) view.findViewById(R.id.refreshFoundLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.list_found);
        // Footer
        RecommendFooterViewHolder footerHolder = new RecommendFooterViewHolder(getContext());
        // Footer views come from a second holder, registered on the adapter as "footer". The more
        // row, the empty state and the fill view all live there.
        moreLayout = footerHolder.findView(R.id.moreLayout);
        footerView = footerHolder.findView(R.id.layout_more_footer_found);
        emptyItemView = footerHolder.findView(R.id.layout_empty_item_found);
        emptyListView = footerHolder.findView(R.id.view_empty_list);
        fillView = footerHolder.findView(R.id.view_just_for_fill);

        loadingView = (LoadingView) view.findViewById(R.id.foundLoadingView);
        loadingView.setReloadListener(this);

        presenter = new FoundDataLoader(this);

        // 设置下拉刷新样式和监听
        refreshLayout.setRefreshDrawable(new com.baoyz.widget.MaterialDrawable(getActivity(), refreshLayout));
        refreshLayout.setOnRefreshListener(this);
        // 设置布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter takes the presenter's shop list and the list view. Header and footer holders
        // are registered under fixed keys, and the footer is enabled from the start while showTab
        // switches the header.
        adapter = new ShopListLauncher(this, getContext(), presenter.getShops(), recyclerView);
        adapter.setFooterEnabled(true);
        adapter.addHeader(headerHolder, "header");
        adapter.addFooter(footerHolder, "footer");
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelSize(R.dimen.dp_750_24)));
        // 设置分类监听
        foodView.setOnClickListener(this);
        fruitView.setOnClickListener(this);
        marketView.setOnClickListener(this);
        otherView.setOnClickListener(this);
        // 设置系列应用点监听
        headerHolder.findView(R.id.img_jrsl_view).setOnClickListener(this);
        headerHolder.findView(R.id.img_bbyz_view).setOnClickListener(this);
        shualianSwitcher.setOnClickListener(this);
        faceValueSwitcher.setOnClickListener(this);
        advertiseImage1.setDontLoadSameUrl(true);
        advertiseImage2.setDontLoadSameUrl(true);
        // 店铺分类栏
        shopCategoryTitle.setText(allLabel);
        shopCategoryFilterTitle.setText(allLabel);
        // 添加点击监听
        shopCategoryView.setOnClickListener(this);
        shopCategoryFilterView.setOnClickListener(this);
        // drawable
        Drawable drawable = getResources().getDrawable(R.drawable.icon_found_food);
        drawable.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.sp_750_52),
                getResources().getDimensionPixelSize(R.dimen.sp_750_52));
        foodText.setCompoundDrawables(null, drawable, null, null);
        drawable = getResources().getDrawable(R.drawable.icon_found_fruit);
        drawable.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.sp_750_52),
                getResources().getDimensionPixelSize(R.dimen.sp_750_52));
        fruitText.setCompoundDrawables(null, drawable, null, null);
        drawable = getResources().getDrawable(R.drawable.icon_found_market);
        drawable.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.sp_750_52),
                getResources().getDimensionPixelSize(R.dimen.sp_750_52));
        marketText.setCompoundDrawables(null, drawable, null, null);
        drawable = getResources().getDrawable(R.drawable.icon_found_other);
        drawable.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.sp_750_52),
                getResources().getDimensionPixelSize(R.dimen.sp_750_52));
        otherText.setCompoundDrawables(null, drawable, null, null);
        advertiseImage1.setDefaultDrawableRes(R.color.unit_color_loadimv_main);
        advertiseImage2.setDefaultDrawableRes(R.color.unit_color_loadimv_main);
        advertiseImage1.setOnClickListener(this);
        advertiseImage2.setOnClickListener(this);
        shualianSwitcher.setInAnimation(R.anim.switcher_slide_in_from_bottom);
        shualianSwitcher.setOutAnimation(R.anim.switcher_slide_out_to_top);
        shualianSwitcher.setOnClickListener(this);
        faceValueSwitcher.setInAnimation(R.anim.switcher_slide_in_from_bottom);
        faceValueSwitcher.setOutAnimation(R.anim.switcher_slide_out_to_top);
        faceValueSwitcher.setOnClickListener(this);
        // Both switchers start gone. showData reveals each one only when its service list is
        // non-empty.
        shualianSwitcher.setVisibility(View.GONE);
        faceValueSwitcher.setVisibility(View.GONE);

        // Sum of the status bar height and a fixed title bar dimension, computed once while the
        // views are set up.
        titleBarHeight = StatusBarUtil.getStatusBarHeight(getContext())
                + getResources().getDimensionPixelSize(R.dimen.common_sw320dp_of_44);
        recyclerView.addOnScrollListener(new ScrollVisibilityListener(this));
    }


    /**
     * 加载发现页数据
     */
    private void loadFoundData() {
        // 注册定位广播接收器
        registerLocationReceiver();
        // 已存城市不完整时使用定位城市
        CityLocation city = PrefsStore.getFoundLocation(getActivity());
        // The stored location is read even when the stored city is complete, because foundManager
        // and the presenter both take it.
        GeoPoint location = PrefsStore.getLocation(getActivity());
        // An incomplete stored city is replaced by one built from the stored location, tagged with
        // the LOCATION policy. If the location is invalid too, the incomplete city is kept and the
        // user is sent to city selection below.
        if (CityLocation.isIncomplete(city) && !GeoPoint.isInvalid(location)) {
            city = new CityLocation(location.getCity(), CityLocation.Policy.LOCATION, location.getCityCode());
        }
        // foundManager gets the same resolved city and location as the presenter receives next.
        foundManager = new CityPreferenceHolder(getActivity(), city, location);
        presenter.setCity(city, false);   // 设置默认城市
        presenter.setLocation(location);  // 设置默认坐标
        // A fresh location request is started on every creation. The receiver was registered at
        // the top of this method; a broadcast sent before registration would not be delivered to
        // it.
        MainProcessService.startLocationRequest(getActivity(), true);
        presenter.notifyLocation();

        if (CityLocation.isIncomplete(city)) { // 没有可用城市，则跳转至选择城市页
            // Request code 1001 is the one onActivityResult handles, so the chosen city comes back
            // there.
            SelectCityActivity.start(this, false, 1001);
            showToastText("请选择城市");
        } else if (!presenter.loadCache()) { // 如果没有读取到缓存则显示加载中
            // Runs only when no cache could be shown. The loading view replaces the list, which
            // stays INVISIBLE until showEmpty or showTitle makes it visible again.
            showLoadingAlt(loadingView);
            refreshLayout.setVisibility(View.INVISIBLE);
        }

        // Fetching needs a logged-in user; otherwise the refresh waits for onUserState.
        if (LPApplicationLike.isLogin()) {
            refreshData();
            notLoggedIn = false;
        } else {
            notLoggedIn = true;
        }
    }


    /**
     * 注册定位广播接收器
     */
    private void registerLocationReceiver() {
        // The receiver is registered on the hosting activity, so onDestroy unregisters it from the
        // activity too.
        IntentFilter filter = new IntentFilter("com.evsaza.bestface.service.action.location");
        getActivity().registerReceiver(locationReceiver, filter);
    }


    @Override
    public void onResume() {
        super.onResume();
        // The shared auto-player runs only while this fragment is resumed. showData may also start
        // it once switchers are registered.
        SwitcherAutoPlayer.getInstance().start();
    }


    @Override
    public void onPause() {
        super.onPause();
        // Stopping the player on pause keeps the switchers from animating while the fragment is
        // not in front.
        SwitcherAutoPlayer.getInstance().stop();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the banner and cancels the presenter's pending requests. It also removes both
        // switchers from the shared auto-player and unregisters the receiver registered in
        // loadFoundData.
        bannerView.stopAutoPlay();
        presenter.cancelRequests();
        SwitcherAutoPlayer.getInstance().unregister(shualianSwitcher);
        SwitcherAutoPlayer.getInstance().unregister(faceValueSwitcher);
        getActivity().unregisterReceiver(locationReceiver);
    }


    @Override
    public void onClick(View v) {
        // One listener serves every clickable view in the header, the footer and both category
        // bars, dispatched by view id.
        switch (v.getId()) {
            case R.id.found_food:  // 进入美食
                // The index picks the parent category at that position; see openShopCategory.
                openShopCategory(0);
                break;
            case R.id.found_fruit: // 进入水果
                openShopCategory(1);
                break;
            case R.id.found_market: // 进入市场
                openShopCategory(2);
                break;
            case R.id.found_other:  // 进入其他
                openShopCategory(3);
                break;
            case R.id.img_adv1_found: // 广告栏
            {
                // Ad clicks read the link from the presenter's spot list, not from the list passed
                // to showData. The first entry belongs to the first image and the second entry to
                // the second.
                String url = presenter.getSpotList().get(0).link;
                if (!TextUtils.isEmpty(url)) {
                    // 附加所选区域参数
                    if (!TextUtils.isEmpty(encodedArea)) {
                        // The encoded area is appended as a query parameter: with & when the link
                        // already has a query, and with ? otherwise. For example, a link ending in
                        // page?id=7 becomes page?id=7&area=..., and one ending in page becomes
                        // page?area=....
                        if (url.contains("?")) {
                            url = url + "&area=" + encodedArea;
                        } else {
                            url = url + "?area=" + encodedArea;
                        }
                    }
                    WebViewActivity.open(getContext(), null, url, true);
                    EventTracker.logEvent(getContext(), "FoundFaceValueStore");
                }
                break;
            }
            case R.id.img_adv2_found:
            {
                // Same handling as the first ad image, but it uses the second spot entry and a
                // different event name.
                String url = presenter.getSpotList().get(1).link;
                if (!TextUtils.isEmpty(url)) {
                    // 附加所选区域参数
                    if (!TextUtils.isEmpty(encodedArea)) {
                        if (url.contains("?")) {
                            url = url + "&area=" + encodedArea;
                        } else {
                            url = url + "?area=" + encodedArea;
                        }
                    }
                    WebViewActivity.open(getContext(), null, url, true);
                    EventTracker.logEvent(getContext(), "FoundPlugin");
                }
                break;
            }
            case R.id.select_shop_category: // 第一次展示的店铺分类栏点击
                // The header bar does not open the popup itself. It makes the footer fill view
                // visible and posts AutoScrollRunnable on the list 300 ms later.
                fillView.setVisibility(View.VISIBLE);
                recyclerView.postDelayed(new AutoScrollRunnable(this), 300);
                break;
            case R.id.select_shop_category_filter: // 顶部悬浮的店铺分类栏点击
                // The floating bar opens the two-level category popup directly and logs the event.
                showCategoryPopup();
                EventTracker.logEvent(getContext(), "FoundViewMore");
                break;
            case R.id.layout_more_footer_found: // 查看更多
                // The footer only receives this click listener once updateMoreButton has seen at
                // least 20 shops.
                NearbyShopActivity.launch(getActivity(), foundManager.getCity());
                break;
            case R.id.vs_shualian_found: // 刷脸点击
                // Switcher links are converted with ServerConfig.toWapUrl before opening, and an
                // empty link opens nothing. For this switcher the event is logged either way.
                String url = shualianSwitcher.getCurrDataLinkUrl();
                if (!TextUtils.isEmpty(url)) {
                    url = ServerConfig.toWapUrl(url);
                    WebViewActivity.open(getContext(), null, url, true);
                }
                EventTracker.logEvent(getContext(), "FoundShuaLianTodayContent");
                break;
            case R.id.vs_facevalue_found: // 面值点击
                // For the face-value switcher the event is logged only when a link was actually
                // opened.
                String link = faceValueSwitcher.getCurrDataLinkUrl();
                if (!TextUtils.isEmpty(link)) {
                    link = ServerConfig.toWapUrl(link);
                    WebViewActivity.open(getContext(), null, link, true);
                    EventTracker.logEvent(getContext(), "FoundFaceMoneyContent");
                }
                break;
            case R.id.img_jrsl_view: // 今日刷脸
                // Opening today's messages also clears the notification with the id used in
                // cancelNotification.
                TodayMessageActivity.start(getActivity());
                cancelNotification();
                EventTracker.logEvent(getContext(), "FoundShuaLianTodayTitle");
                break;
            case R.id.img_bbyz_view:
                // The page address is built by passing the app configuration's getRegisterDate()
                // value through toWapUrl. Unlike the other web pages here, it is opened with false
                // as the last argument.
                String newUrl = ServerConfig.toWapUrl(LPApplicationLike.getInstance().getConfiguration().getRegisterDate());
                WebViewActivity.open(getContext(), null, newUrl, false);
                EventTracker.logEvent(getContext(), "FoundFaceMoneyTitle");
                break;
        }
    }


    private void cancelNotification() {
        NotificationManager notificationManager
                = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        // getSystemService can return null, hence the check. cancel removes only the notification
        // with this id.
        if (notificationManager != null) {
            notificationManager.cancel(20001);
        }
    }

    /**
     * 跳转分类列表
     *
     * @param index 跳转图标索引 0:美食，1:水果，2:市场，3:其他分类
     */
    private void openShopCategory(int index) {
        // Maps a shortcut index to the parent category at that position in the repository's parent
        // list. It then opens that category's shop list with the presenter's location and city,
        // filter id "-2" and index + 1; index 2, for example, uses the third parent and passes 3.
        // The parent list must hold more than index entries, or List.get throws.
        CategoryRepository.getInstance(getContext());
        List<KeyValuePair2> categories = CategoryRepository.getParents(CategoryRepository.getInstance(getContext()).getCategories());
        ShopCategoryListActivity.startShopCategoryList(getContext(), presenter.getLocation(), presenter.getCity(),
                categories.get(index).key, categories.get(index).value, "-2", index + 1, 0);
    }

    /**
     * 更新头部Banner，轮播图广告栏显示
     */
    private void updateBanner() {
        // Views are built from the presenter's spot images, but only their count reaches the
        // banner; the BannerPagerAdapter receives this fragment instead. With no images, the
        // banner keeps its previous adapter.
        bannerView.setTransitionEffect(BGABanner.TransitionEffect.Default);
        List<View> views = new ArrayList<>();
        for (int i = 0; i < presenter.getSpotImages().size(); i++) {
            views.add(createBannerImage(presenter.getSpotImages().get(i).imageUrl));
        }
        if (presenter.getSpotImages() != null && !presenter.getSpotImages().isEmpty()) {
            bannerView.setPageCount(views.size());
            bannerView.setPagerAdapter(new BannerPagerAdapter(this));
        }
    }

    /**
     * Builds encodedArea for ad links from the selected point. Province, origin city, district,
     * latitude and longitude go into a JSON object, which is Base64-encoded and then URL-encoded.
     * It returns early, leaving encodedArea unchanged, when foundManager or its selection is
     * missing. A failing put is only logged, and the object built so far is still encoded.
     */
    final void updateEncodedArea() {
        if (foundManager == null || foundManager.getSelected() == null) {
            return;
        }
        GeoPoint location = foundManager.getSelected();
        JSONObject areaJson = new JSONObject();
        try {
            areaJson.put("province", location.getProvince());
            areaJson.put("city", location.getOriginCity());
            areaJson.put("district", location.getDistrict());
            areaJson.put("latitude", location.getLatitude());
            areaJson.put("longitude", location.getLongitude());
        } catch (Exception e) {
            e.printStackTrace();
        }
        encodedArea = URLEncoder.encode(Base64Util.encode(areaJson.toString()));
    }

    /**
     * Banner广告图，生成首页BannerView
     *
     * @param imageUrl 图片缩略图Url
     * @return 图片View
     */
    View createBannerImage(String imageUrl) {
        // Each banner page fills its parent, shows a placeholder colour until the image loads, and
        // is cropped to the centre.
        LPNetworkImageView networkImageView = new LPNetworkImageView(getContext());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        networkImageView.setLayoutParams(layoutParams);
        networkImageView.setDefaultDrawableRes(R.color.unit_color_loadimv_main);
        networkImageView.setImageUrl(imageUrl);
        networkImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return networkImageView;
    }

    /**
     * Visibility and data are handled in separate passes. Each switcher gets data, and is
     * registered with the shared auto-player, only when its list is non-empty; the player is
     * started after both.
     */
    @Override
    public void showData(
            List<BannerItem> spotImages,
            List<ServiceItem> shualianService,
            List<ServiceItem> faceValueService,
            List<BannerItem> spotList) {
        // The banner reads its images from the presenter, not from the spotImages argument.
        updateBanner();

        // 更新刷脸
        if (shualianService == null || shualianService.isEmpty()) {//刷脸数据为空
            shualianSwitcher.setVisibility(View.GONE);
            shualianLayout.setVisibility(View.GONE);
        } else {//刷脸数据不为空
            shualianSwitcher.setVisibility(View.VISIBLE);
            shualianLayout.setVisibility(View.VISIBLE);
        }
        // 更新面值
        if (faceValueService == null || faceValueService.isEmpty()) {//面值数据为空
            faceValueSwitcher.setVisibility(View.GONE);
            faceValueLayout.setVisibility(View.GONE);
        } else {//面值数据不为空
            faceValueSwitcher.setVisibility(View.VISIBLE);
            faceValueLayout.setVisibility(View.VISIBLE);
        }
        // 更新数据
        if (shualianService != null && !shualianService.isEmpty()) {
            shualianSwitcher.setData(shualianService.toArray(new ServiceItem[shualianService.size()]));
            SwitcherAutoPlayer.getInstance().register(shualianSwitcher);
        }
        if (faceValueService != null && !faceValueService.isEmpty()) {
            faceValueSwitcher.setData(faceValueService.toArray(new ServiceItem[faceValueService.size()]));
            SwitcherAutoPlayer.getInstance().register(faceValueSwitcher);
        }
        SwitcherAutoPlayer.getInstance().start();
        // 广告栏
        boolean shouldShowAdv = spotList != null && spotList.size() >= 2
                && spotList.get(0).imageUrl != null
                && spotList.get(1).imageUrl != null;
        // Both ad images are shown only when there are at least two spots and both have an image
        // URL. A list of one spot, or two spots with a null URL, hides the whole ad row.
        if (shouldShowAdv) {
            advertiseLayout.setVisibility(View.VISIBLE);
            advertiseImage1.setImageUrl(ServerConfig.toResourceUrl(spotList.get(0).imageUrl));
            advertiseImage2.setImageUrl(ServerConfig.toResourceUrl(spotList.get(1).imageUrl));
        } else {
            advertiseLayout.setVisibility(View.GONE);
        }
    }


    /**
     * A positive position turns on the adapter header and passes the position to it; zero or a
     * negative value turns the header off. The following updateMoreButton call ends with
     * notifyDataSetChanged, which applies the header change.
     */
    @Override
    public void showTab(int position) {
        if (position > 0) {
            adapter.setHeaderEnabled(true);
            adapter.setPosition(position);
        } else {
            adapter.setHeaderEnabled(false);
        }

        updateMoreButton();
    }

    /**
     * Stores the given title and rebuilds the title bar with it.
     */
    @Override
    public void showError(String cityTitle) {
        this.cityTitle = cityTitle;
        updateTitleBar();
    }


    /**
     * Resets the host activity's title bar for this tab: the other title parts are hidden, the
     * city becomes the left title, the left title opens the city picker and the right button opens
     * search. The host must be a BaseActivity, or the cast fails.
     */
    public void updateTitleBar() {
        BaseActivity activity = (BaseActivity) getActivity();
        activity.setTitleText("");
        activity.hideRightTitle();
        activity.hideBackAndLeftTitle();
        activity.hideLeftTitleLayout();
        activity.hideRightButton();

        if (!TextUtils.isEmpty(cityTitle)) {
            // Two spaces and a placeholder character are appended so that the last character can
            // be replaced by the arrow image. For a four-letter title the text is seven characters
            // long and the span covers index 6 to 7.
            SpannableStringBuilder content = new SpannableStringBuilder(cityTitle + "  a");
            Drawable drawable = getResources().getDrawable(R.drawable.icon_arrow_unselected);
            if (drawable != null) {
                drawable.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.dp_750_16),
                        getResources().getDimensionPixelSize(R.dimen.dp_750_11));
                // CenteredImageSpan centres the arrow vertically within the line instead of
                // drawing it from the baseline.
                ImageSpan span = new CenteredImageSpan(drawable);
                content.setSpan(span, content.length() - 1, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            activity.setLeftTitleText(content);
        }

        activity.setLeftTitleListener(new CityPickerClickListener(this));
        activity.setRightButtonImage(R.drawable.icon_search_found);
        activity.setRightButtonListener(new SearchGoodsClickListener(this));
    }

    /**
     * Ends refreshing and swaps the loading view for the list. It then updates the more button and
     * the empty view from the presenter's current shop list.
     */
    @Override
    public void showEmpty() {
        refreshLayout.setRefreshing(false);
        loadingView.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
        updateMoreButton();
        updateEmptyView();
    }


    /**
     * Same view reset as showEmpty, plus a toast of the given name when that name is non-empty.
     */
    @Override
    public void showTitle(String cityName) {
        loadingView.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
        refreshLayout.setRefreshing(false);
        if (!TextUtils.isEmpty(cityName)) {
            showToastText(cityName);
        }
        updateMoreButton();
        updateEmptyView();
    }


    /**
     * Asks the user whether to switch to the located city; LocationDialogListener handles the
     * answer with this fragment and the location. The location must be non-null, since getCity is
     * called on it directly.
     */
    @Override
    public void showLocation(final GeoPoint location) {
        String cityName = location.getCity();
        new DialogUtils.DialogBuilder(getActivity())
                .setContent("定位显示你在" + cityName + "，是否切换到" + cityName + "？")
                .setLeftText("取消")
                .setRightText("切换")
                .setListener(new LocationDialogListener(this, location))
                .build().show();
    }


    /**
     * The flag hides or shows the header category row, the header category bar and the divider
     * together, and is stored in categoryHidden.
     */
    @Override
    public void setLoading(boolean categoryHidden) {
        this.categoryHidden = categoryHidden;
        shopCategoryLayout.setVisibility(categoryHidden ? View.GONE : View.VISIBLE);
        shopCategoryView.setVisibility(categoryHidden ? View.GONE : View.VISIBLE);
        dividerView.setVisibility(categoryHidden ? View.GONE : View.VISIBLE);
    }


    /**
     * Pull-to-refresh only starts a new location request with enabled set; it does not call
     * refreshData directly. showEmpty and showTitle are the methods here that stop the spinner.
     */
    @Override
    public void onRefresh() {
        setLocationServiceEnabled(true);
    }


    private void setLocationServiceEnabled(boolean enabled) {
        locationServiceEnabled = enabled;
        MainProcessService.startLocationRequest(getActivity(), enabled);
    }


    /**
     * With 20 or more shops the footer becomes clickable and visible, with its more row shown.
     * With fewer, only the more row is hidden and footerView keeps its previous visibility. The
     * adapter is notified in every case.
     */
    private void updateMoreButton() {
        if (presenter.getShops().size() >= 20) {
            footerView.setOnClickListener(this);
            footerView.setVisibility(View.VISIBLE);
            moreLayout.setVisibility(View.VISIBLE);
        } else {
            moreLayout.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
    }


    /**
     * Retry from the loading view: shows loading again and repeats every fetch.
     */
    @Override
    public void onReload() {
        showLoading(loadingView);
        refreshData();
    }


    /**
     * Builds a full-screen popup with parent categories in the first list and the children of
     * selectedCategoryId in the second, each highlighting its stored selected index. The
     * repository map is copied into a LinkedHashMap, which keeps the repository's iteration order.
     * The first-level listener receives this copy to look up children.
     */
    final void showCategoryPopup() {
        // 设置弹出页面视图
        View categoryView = LayoutInflater.from(getActivity()).inflate(R.layout.view_poput_select_shopcategory, null);
        ListView firstListView = (ListView) categoryView.findViewById(R.id.firstListView);
        ListView secondListView = (ListView) categoryView.findViewById(R.id.secondListView);
        PopupWindow popupWindow = new PopupWindow(categoryView);
        // 获取列表
        LinkedHashMap<KeyValuePair2, List<KeyValuePair2>> categories = new LinkedHashMap<>
                (CategoryRepository.getInstance(getContext()).getCategories());
        CategoryRepository.getInstance(getContext());
        List<KeyValuePair2> firstList = CategoryRepository.getParents(categories);
        CategoryRepository.getInstance(getContext());
        List<KeyValuePair2> secondList = CategoryRepository.getChildren(categories, selectedCategoryId);
        // 一级分类与二级分类列表
        ShopCategoryAdapter adapter1 = new ShopCategoryAdapter(getContext(), firstList, true, firstSelectedIndex);
        ShopCategoryAdapter adapter2 = new ShopCategoryAdapter(getContext(), secondList, false, secondSelectedIndex);
        firstListView.setAdapter(adapter1);
        secondListView.setAdapter(adapter2);
        // 设置popup样式
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        // A background drawable (here colour 0, fully transparent), together with outside touch
        // and focus, lets the popup be dismissed by touching outside it or pressing back.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // 弹出框关闭监听
        popupWindow.setOnDismissListener(new PopupDismissListener(this));
        // 设置第一层监听
        firstListView.setOnItemClickListener(new CategoryItemClickListener(this, adapter1, adapter2, categories));
        // 设置第二层监听
        secondListView.setOnItemClickListener(new FilterItemClickListener(this, adapter1, popupWindow));
        // 设置周围透明布局监听
        View clearView = categoryView.findViewById(R.id.view_select_shop_category);
        // The transparent area around the lists closes the popup when clicked.
        clearView.setOnClickListener(new DismissOnClickListener(this, popupWindow));
        // 弹出
        popupWindow.showAsDropDown(shopCategoryFilterView, 0, 0);
    }


    /**
     * Ignores any result other than RESULT_OK, so cancelling city selection leaves everything
     * unchanged. For request 1001 the chosen city goes to foundManager and the presenter. Only
     * when presenter.setCity returns true does it show the spinner, refetch and scroll to the top.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1001: // 切换城市返回
                // data is read without a null check, so a RESULT_OK result must carry the
                // resultCity extra.
                CityLocation newCity = data.getParcelableExtra("resultCity");
                foundManager.setCity(newCity);
                if (presenter.setCity(newCity, true)) {
                    refreshLayout.setRefreshing(true);
                    refreshData();
                    recyclerView.smoothScrollToPosition(0);
                }
                break;
        }
    }

    /**
     * Image span whose width is the drawable's right bound and which draws the drawable centred
     * between the line's top and bottom.
     */
    class CenteredImageSpan extends ImageSpan {

        public CenteredImageSpan(Drawable b) {
            super(b);
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            Drawable d = getDrawable();
            Rect b = d.getBounds();
            // Returns bounds.right as the width and leaves the font metrics untouched, so the line
            // keeps the height of its text.
            return b.right;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            Drawable d = getDrawable();
            canvas.save();
            // This offset centres the drawable in the line, using bounds.bottom as its height
            // because its top bound is 0. For a line from top 10 to bottom 50 and a drawable 11
            // high, (40 - 11) / 2 = 14 in integer division, plus 10 gives 24.
            int transY = ((bottom - top) - d.getBounds().bottom) / 2 + top;
            canvas.translate(x, transY);
            d.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * The empty-list view follows the presenter's shop list and is shown only when that list has
     * no items.
     */
    private void updateEmptyView() {
        if (presenter.getShops().isEmpty()) {
            emptyListView.setVisibility(View.VISIBLE);
        } else {
            emptyListView.setVisibility(View.GONE);
        }
    }

    /**
     * Performs the refresh that loadFoundData skipped, the first time type 1 arrives while
     * notLoggedIn is set. Other types, and later calls, do nothing.
     */
    @Override
    public void onUserState(int type) {
        if (notLoggedIn && type == 1) {
            refreshData();
            notLoggedIn = false;
        }
    }


    /**
     * Fires four presenter fetches together: the discover content, consumer shops, nearby shops
     * and the shop category tree. The two shop fetches are filtered by selectedCategoryId and
     * defaultFilterId, and the consumer fetch passes true.
     */
    final void refreshData() {
        presenter.fetchFound(getActivity());
        presenter.fetchConsumerShops(getActivity(), selectedCategoryId, defaultFilterId, true);
        presenter.fetchNearByShops(getActivity(), selectedCategoryId, defaultFilterId);
        presenter.fetchShopCategories(getActivity());
    }


    /**
     * 实现滑动到顶部
     */
    public void scrollToTop() {
        // Acts only while the fragment's user-visible hint is set and the list exists, so a call
        // before onCreateView does nothing.
        if (getUserVisibleHint()) {
            if (recyclerView != null) {
                recyclerView.smoothScrollToPosition(0);
            }
        }
    }
}
