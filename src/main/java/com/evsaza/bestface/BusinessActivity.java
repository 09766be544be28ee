/*
 * Shows the shop management screen for the signed-in merchant: a header with the selected shop's
 * name, type, logo, notice and order counters, and a grid of menu entries that depends on whether
 * the shop's role is 1 (labelled head office) or not (labelled branch). onCreate registers a
 * broadcast receiver, builds the views, takes the cached shop list from the application's user
 * info, picks the saved default index and then asks AssistantApi for a fresh shop list. Every shop
 * change goes through applyShopSelection, which sets currentShop and currentShopIndex and then
 * redraws the header, counters, logo, menu and frozen overlay. Other screens leave one-shot flags
 * in the AppState singleton, and needReload is set when an order screen is opened; onResume
 * consumes both. Header clicks and menu clicks open other activities, using identifiers read from
 * currentShop.
 */
package com.evsaza.bestface;

import com.bumptech.glide.Glide;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.widget.PullRefreshLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.evsaza.bestface.adapter.ShopManagerAdapter;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.cleantask.DialogUtils.DialogBuilder;
import com.evsaza.bestface.im.ChatActivity;
import com.evsaza.bestface.im.XmppChatHelper;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.model.BusinessMenu;
import com.evsaza.bestface.model.Item;
import com.evsaza.bestface.model.SavedAccount;
import com.evsaza.bestface.model.ShopBase;
import com.evsaza.bestface.model.UserProfile2;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.order.PrefsStore;
import com.evsaza.bestface.order.ShopNoticeHelper;
import com.evsaza.bestface.service.AssistantApi;
import com.evsaza.bestface.support.recycler.ItemEventListener;
import com.evsaza.bestface.view.LoadingView;
import com.evsaza.businessadapter.stats.EventTracker;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkRoundedImageView;
import com.evsaza.utils.PermissionManager;
import com.evsaza.utils.file.FileUtils;
import com.evsaza.utils.image.ImageSaver;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家管理界面
 *
 */
public class BusinessActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener<ScrollView>,
        ItemEventListener, PermissionManager.PermissionCallback {
    private View previewShopButton;
    private View editShopView;
    /**
     * headerView is what updateFrozenOverlay captures into a drawing cache and blurs behind
     * frozenView, which covers it when the shop is frozen.
     */
    private View headerView, frozenView;
    private LPNetworkRoundedImageView logoImage;
    private TextView companyNameText, companyTypeText;
    private View superShopCertifyLayout;
    private TextView superShopCertifyText;
    /**
     * These three stat tiles are clickable. onClick matches them by view id and opens shop
     * statistics or the order list filtered by status.
     */
    private View tradeAmountView, refundCountView, waitSendCountView;
    private TextView todayTradeTitle, refundTitle;
    private TextView todayTradeAmount;
    private TextView refundCount, waitSendCount;
    /**
     * Red-dot indicators. updateStats sets their visibility from PrefsStore flags, using one pair
     * of flags for role 1 and another pair for branches.
     */
    private View refundPointView, waitSendPointView;
    /**
     * isAppInForeground writes this bitmap to storage and then recycles it and clears the field,
     * so it has to be set before that call.
     */
    private Bitmap shareBitmap;
    private Dialog saveDialog;
    private RecyclerView recyclerView;
    /**
     * The adapter is built with this same list. updateMenu clears and refills it and then calls
     * notifyDataSetChanged.
     */
    private List<BusinessMenu> menuItems;
    private ShopManagerAdapter adapter;

    /**
     * Comes from the user info's getAlbums(). loadUserShops fills it at creation, and onResume
     * fills it again when needReload is set.
     */
    private List<Item> shopList;
    // 当前选择店铺的位置
    int currentShopIndex;
    private boolean hiddenState;
    // 当前选择的店铺
    private Item currentShop;
    private LoadingView loadingView;
    PullRefreshLayout refreshLayout;
    UserProfile2 userInfo;
    private ShopChangeReceiver shopChangeReceiver;
    boolean pendingFlag;
    private final int defaultTab = 0;
    private final int secondTab = 1;
    /**
     * loadUserShops sets this from the user info's isBlacklisted() value.
     */
    private boolean isMaster = false;
    /**
     * The pending shop-list request. It is cancelled before a new one is sent and again in
     * onDestroy, so at most one load is in flight and a cancelled Volley request delivers no
     * response.
     */
    private com.android.volley.Request<?> shopLoadRequest;
    /**
     * Set when an order management screen is launched. onResume then re-reads the shop list and
     * redraws the counters, which the order screen may have changed.
     */
    private boolean needReload = false;

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Stores hiddenState under the key "savedHiddenState" so it survives recreation of the
        // activity.
        savedInstanceState.putBoolean("savedHiddenState", hiddenState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_business);
        shopChangeReceiver = new ShopChangeReceiver();
        IntentFilter filter = new IntentFilter();
        // The receiver matches these three action strings one by one: shop list changed, notice
        // changed, and new push.
        filter.addAction("com.evsaza.bestface.im.notifyusershoplistchanged");
        filter.addAction("com.evsaza.bestface.im.notifysupershopcertifychanged");
        filter.addAction("com.evsaza.bestface.push.new.come");
        registerReceiver(shopChangeReceiver, filter);
        initViews();
        loadUserShops();
        // When cached shops exist they are drawn at once and refreshed quietly. With no cached
        // shops, the loading/retry view is shown until the request answers.
        if (shopList != null && shopList.size() > 0) {
            // firstLoading=true forces the redraw even though loadDefaultShop already set
            // currentShopIndex to this value, and it skips writing the position back to
            // SavedAccount.
            selectShop(currentShopIndex, true, false);
            requestShopRefresh(false, true);
        } else {
            requestShopRefresh(true, true);
        }
        setTitleText((CharSequence) "生意");
        // onClick handles the right_title_text_btn id by opening SwichCompanyActivity for result
        // code 1200.
        setRightTitleTextById(R.string.switch_shop);
        setRightTitleListener(this);
    }

    private void updateSuperShopCertify() {
        // The notice row is hidden whenever ShopNoticeHelper returns empty text for the current
        // shop.
        String certifyText = ShopNoticeHelper.getNoticeText(currentShop);
        superShopCertifyText.setText(certifyText);
        superShopCertifyLayout.setVisibility(TextUtils.isEmpty(certifyText) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        // Unregistering here pairs with the registration in onCreate. Cancelling the request stops
        // a late response from touching destroyed views.
        super.onDestroy();
        if (shopLoadRequest != null && !shopLoadRequest.isCanceled()) {
            shopLoadRequest.cancel();
        }
        unregisterReceiver(shopChangeReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A screen started with the forLogout extra skips every refresh below, including the
        // pending shop switch.
        if (getIntent().getBooleanExtra("forLogout", false)) {
            return;
        }
        // Each AppState flag is cleared once handled, so the work it triggers runs once per change
        // made elsewhere.
        if (AppState.getInstance().shopLogoChanged) {
            Glide.with(this).load(ServerConfig.toImageHost(currentShop.getLogoUrl())).asBitmap()
                    .placeholder(R.drawable.default_shop_profile_gray).into(logoImage);
            AppState.getInstance().shopLogoChanged = false;
        }
        if (AppState.getInstance().needRefreshShops) {
            // The flag is cleared before the request starts, and keepPosition=false means the
            // reload does not force a redraw of the same shop.
            AppState.getInstance().needRefreshShops = false;
            requestShopRefresh(false, false);
        }
        if (AppState.getInstance().shopInfoChanged) {
            updateShopHeader();
            AppState.getInstance().shopInfoChanged = false;
        }
        if (needReload) {
            // Re-reads the list from the application's user info, so counters updated there after
            // an order screen show up in updateStats.
            shopList = LPApplicationLike.getInstance().getUserInfo().getAlbums();
            currentShop = shopList.get(currentShopIndex);
            updateStats();
            needReload = false;
        }
        // Runs last so that a switch requested by another screen is applied after the list has
        // been reloaded above.
        applyPendingShopSwitch();
    }

    private void selectShop(int position, boolean firstLoading, boolean keepPosition) {
        // A direct selection always passes calledByRequest=false.
        applyShopSelection(position, firstLoading, keepPosition, false);
    }

    final void applyShopSelection(int position, boolean firstLoading, boolean keepPosition, boolean calledByRequest) {
        // Work happens only when a redraw is forced or the index changes. For example, with
        // currentShopIndex 2, selectShop(2, false, false) does nothing, while requestShopRefresh
        // with keepPosition true redraws shop 2 again.
        if (keepPosition || firstLoading || currentShopIndex != position) {
            // An empty list leaves currentShop and the header untouched.
            if (shopList.size() == 0) {
                return;
            }
            // Out-of-range positions fall back to the first shop. For example, position 5 with 3
            // shops selects index 0.
            if (position < 0 || position >= shopList.size()) {
                position = 0;
            }
            currentShop = shopList.get(position);
            currentShopIndex = position;
            // Only user-driven changes are stored as the per-user default. On first loading, the
            // index already came from SavedAccount.
            if (!firstLoading) {
                SavedAccount.saveDefaultShopPosition(LPApplicationLike.getUserName(), currentShopIndex);
            }
            // The frozen overlay comes last because it blurs the header's drawing cache, which by
            // then holds the new shop's name, counters and menu titles.
            updateSuperShopCertify();
            updateShopHeader();
            updateStats();
            Glide.with(this).load(ServerConfig.toImageHost(currentShop.getLogoUrl())).asBitmap()
                    .placeholder(R.drawable.default_shop_profile_gray).into(logoImage);
            updateMenu();
            updateFrozenOverlay();
            // The category dialog appears at most once per application flag, and only for a role 1
            // shop. The flag is cleared before the dialog is shown.
            if (currentShop != null && currentShop.getRole() == 1
                    && LPApplicationLike.getInstance().showSetBusinessCategoryDialog) {
                LPApplicationLike.getInstance().showSetBusinessCategoryDialog = false;
                showSetCategoryDialog();
            }
        }
    }

    private void updateShopHeader() {
        // Role 1 shows the company name. Other roles show the branch name, joined as
        // "branch-company" when a company name exists.
        if (currentShop != null) {
            if (currentShop.getRole() == 1) {
                companyNameText.setText(currentShop.getCompanyName());
                companyTypeText.setText("类型: 总公司");
            } else {
                if (TextUtils.isEmpty(currentShop.getCompanyName())) {
                    companyNameText.setText(currentShop.getBranchName());
                } else {
                    companyNameText.setText(currentShop.getBranchName() + "-" + currentShop.getCompanyName());
                }
                companyTypeText.setText("类型: 分公司");
            }
            Drawable mDrawable = null;
            // selectedIndex 2 adds an auth badge on the right. Any other value passes a null
            // drawable, which removes the badge left by a previously selected shop.
            if (currentShop.getSelectedIndex() == 2) {
                mDrawable = getResources().getDrawable(R.drawable.shop_auth_logo_stroke);
                // setCompoundDrawables uses the drawable's own bounds, so they must be set here or
                // the badge has no size.
                mDrawable.setBounds(0, 0,
                        getResources().getDimensionPixelSize(R.dimen.common_sw320dp_of_13),
                        getResources().getDimensionPixelSize(R.dimen.common_sw320dp_of_15));
            }
            companyNameText.setCompoundDrawables(null, null, mDrawable, null);
        } else {
            companyNameText.setText(R.string.tabitem_title__found);
            companyTypeText.setText("类型: 总公司");
        }
    }

    private void initViews() {
        // The pull-to-refresh and retry listeners receive this activity. Both lead back into the
        // shop reload held by this screen.
        refreshLayout = (PullRefreshLayout) findViewById(R.id.ptrScrollView);
        refreshLayout.setRefreshDrawable(new com.baoyz.widget.MaterialDrawable(context, refreshLayout));
        refreshLayout.setOnRefreshListener(new BusinessRefreshListener(this));
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        loadingView.setReloadListener(new BusinessLoadingRetryListener(this));
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview_business);
        menuItems = new ArrayList<>();
        adapter = new ShopManagerAdapter(this, menuItems, recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setItemEventListener(this);
        // The header widgets live inside the adapter's header view, not the activity layout, so
        // they are looked up only after the adapter exists.
        View view = adapter.getHeaderView();
        editShopView = view.findViewById(R.id.editShopLayout);
        editShopView.setOnClickListener(this);
        logoImage = (LPNetworkRoundedImageView) view.findViewById(R.id.imgLogo);
        frozenView = view.findViewById(R.id.frozen_view);
        // The frozen view gets a global layout listener holding this activity.
        frozenView.getViewTreeObserver().addOnGlobalLayoutListener(new BusinessLayoutListener(this));
        previewShopButton = view.findViewById(R.id.preview_shop_btn);
        previewShopButton.setOnClickListener(this);
        previewShopButton.setFocusable(true);
        previewShopButton.setFocusableInTouchMode(true);
        previewShopButton.requestFocus();
        headerView = view.findViewById(R.id.header);
        companyNameText = (TextView) view.findViewById(R.id.textCompanyName);
        companyTypeText = (TextView) view.findViewById(R.id.textCompanyType);
        superShopCertifyLayout = view.findViewById(R.id.superShopCertifyInfoLayout);
        superShopCertifyLayout.setOnClickListener(this);
        superShopCertifyText = (TextView) view.findViewById(R.id.textSuperShopCertifyContent);
        tradeAmountView = view.findViewById(R.id.viewToDayTradeAmount);
        tradeAmountView.setOnClickListener(this);
        refundCountView = view.findViewById(R.id.viewRefundCount);
        refundCountView.setOnClickListener(this);
        waitSendCountView = view.findViewById(R.id.viewWaitSendCount);
        waitSendCountView.setOnClickListener(this);
        todayTradeTitle = (TextView) view.findViewById(R.id.textTodayTradeTitle);
        refundTitle = (TextView) view.findViewById(R.id.textRefundCountTitle);
        todayTradeAmount = (TextView) view.findViewById(R.id.textTodayTradeAmount);
        refundCount = (TextView) view.findViewById(R.id.textRefundCount);
        waitSendCount = (TextView) view.findViewById(R.id.textWaitSendCount);
        refundPointView = view.findViewById(R.id.img_refund_point);
        waitSendPointView = view.findViewById(R.id.img_wait_send_point);
    }

    @Override
    public void onItemClick(View v, int position) {
        // The tapped BusinessMenu value decides the destination. Most entries pass the current
        // shop's number, id, name or role. EMPTY padding cells reach the default case and do
        // nothing.
        BusinessMenu menuItem = adapter.getItem(position);
        switch (menuItem) {
            case ADD_GOOD:
                PublishProductActivity.launch(currentShop.getShopNo(), null, context);
                EventTracker.logEvent(context, "AddProduct");
                break;
            case GOODS_MANAGER:
                GoodsManageActivity.start(context, currentShop.getShopNo(), currentShop.getShopName());
                EventTracker.logEvent(context, "GoodsManage");
                break;
            case ORDER_MANAGER:
                OrderManageActivity.start(context, currentShop.getShopNo(), currentShop.getShopId(),
                        currentShop.getShopName(), 1, currentShop.getRole(),
                        currentShop.getBranchFlag(), 0);
                // Returning from order management reloads the counters in onResume.
                needReload = true;
                EventTracker.logEvent(context, "OrderManage");
                break;
            case MY_MALL:
                // The mall page URL is built from the wap root plus the current shop number.
                String url = ServerConfig.getWapRoot() + "/wap/" + currentShop.getShopNo() + "/any/index.htm";
                WebViewActivity.openWithQrcode(context, null, url, true);
                EventTracker.logEvent(context, "MyMall");
                break;
            case SHOP_DATA:
                // Opens statistics only when currentShopIndex is inside the list. Otherwise it
                // shows a toast instead of reading past the end.
                if (shopList != null && shopList.size() > currentShopIndex) {
                    Item currentItem = shopList.get(currentShopIndex);
                    ShopDataStatActivity.start(context, currentItem);
                    EventTracker.logEvent(context, "ShopDataStat");
                } else {
                    Toast.makeText(context, "服务器开了个小差", Toast.LENGTH_SHORT).show();
                }
                break;
            case CONNECT_ROOT_SHOP:
                // Chats with the account whose JID is derived from the user's introduction field.
                // updateMenu offers this entry only when that field is non-empty.
                ChatActivity.start(context, XmppChatHelper.toJid(LPApplicationLike.getInstance().getUserInfo()
                        .getIntroduction()));
                break;
            case COMMISSION_RANKINGS:
                CommissionRankingsActivity.launch(context, currentShop.getShopNo(), currentShop.getShopId());
                break;
            case SHUALIAN_PLATFORM:
                WebViewActivity.open(context, "电脑版", "http://m.platform.example/app/pc.html", true);
                EventTracker.logEvent(context, "PCShualian");
                break;
            case MARKETING_PROMOTION:
                ActivityLauncher.start(context, MarketingPromotionActivity.class);
                EventTracker.logEvent(context, "MarketingPage");
                break;
            case ACCOUNT_CHECKING:
                ActivityLauncher.start(context, AccountCheckingActivity.class);
                break;
            case PROXY_GOODS:
                ProxyGoodsListActivity.start(context);
                break;
            case MANAGE_BRANCH_MALL:
                Bundle bundle = new Bundle();
                bundle.putInt("role", currentShop.getRole());
                bundle.putBoolean("isShowCostomerNum", true);
                ActivityLauncher.start(context, ChildShopListActivity.class, bundle);
                EventTracker.logEvent(context, "ChildShopManage");
                break;
            case MANAGE_CLIENTS:
                Bundle customerExtras = new Bundle();
                customerExtras.putInt("role", currentShop.getRole());
                ActivityLauncher.start(context, MyCustomerActivity.class, customerExtras);
                break;
            case ONLINE_LIVE:
                showToastText("程序猿玩命开发中，敬请期待");
                break;
            case MANAGE_MALL:
                WebViewActivity.open(context, null, currentShop.getMallUrl(), true);
                break;
            case SHOP_AUTH:
                userInfo = LPApplicationLike.getInstance().getUserInfo();
                // Source type 1 is the certified case, the one that proceeds. The comments below
                // mark 3 as failed, 2 as under review and 0 as not applied. Any other value does
                // nothing.
                int certifyStatus = userInfo.getSourceType();
                if (certifyStatus == 1) {
                    int shopAuthStatus = currentShop.getSelectedIndex();
                    int groupIndex = currentShop.getGroupIndex();
                    // Shop auth status 0 opens the account list page. Values 1 to 4 open the auth
                    // editor for the shop's group index. Any other value is treated as data not
                    // fully loaded.
                    if (shopAuthStatus == 0) {
                        WebViewActivity.openWithHongBaoMenu(context, null, ServerConfig.getAccountListUrl(), true);
                        // Nothing follows the switch, so returning here has the same effect as
                        // break.
                        return;
                    } else if (shopAuthStatus == 3 || shopAuthStatus == 1 || shopAuthStatus == 2
                            || shopAuthStatus == 4) {
                        EditShopAuthActivity.launch(context, groupIndex, currentShop.getShopNo());
                    } else {
                        showToastText("数据未加载完全，请稍后再试");
                    }
                } else if (certifyStatus == 3) {
                    // 实名认证失败
                    AppUtils.showRealNameDialog(context, certifyStatus, "实名认证失败，认证通过后才能申请店铺认证", "取消",
                            "前去查看");
                } else if (certifyStatus == 2) {
                    // 实名认证审核中
                    AppUtils.showRealNameDialog(context, certifyStatus, "实名认证审核中，认证通过后才能申请店铺认证", "知道了",
                            "前去查看");
                } else if (certifyStatus == 0) {
                    // 未实名认证
                    AppUtils.showRealNameDialog(context, certifyStatus, "你还没有实名认证，认证后才能申请店铺认证", "取消", "前去认证");
                }
                break;
            case CHECKOUT_COUNTER:
                userInfo = LPApplicationLike.getInstance().getUserInfo();
                // A null user info makes this entry do nothing. Source type 1 opens the checkout
                // counter, 2 shows a wait notice, and every other value, 3 included, offers to
                // start real-name certification.
                if (userInfo != null) {
                    // 是实名认证用户
                    if (userInfo.getSourceType() == 1) {
                        ActivityLauncher.start(context, CheckoutCounterActivity.class);
                    } else {
                        // 未实名认证用户
                        if (userInfo.getSourceType() == 2) {
                            // 审核中的用户
                            new DialogBuilder(context).setContent("你已申请实名认证，认证成功后即可使用该功能").setRightText("知道了").build()
                                    .show();
                        } else {
                            // 未开始申请实名认证的用户
                            new DialogBuilder(context).setContent("你还未实名认证，认证用户才可以使用收银台功能").setLeftText("稍后再说")
                                    .setRightText("前去认证").setListener(new BusinessRealNameDialogListener(this)).build()
                                    .show();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    private void updateStats() {
        // The same refund tile shows different data per role. Role 1 shows getCount(), which
        // updateMenu titles as refunds. Branches show getFrozenCount(), which updateMenu titles as
        // awaiting payment.
        boolean isHeadOffice = currentShop.getRole() == 1;
        if (isHeadOffice) {
            refundPointView.setVisibility(PrefsStore.isNeedShowNewRefundCome(context) ? View.VISIBLE : View.GONE);
            waitSendPointView.setVisibility(PrefsStore.isNeedShowNewWaitSendCome(context) ? View.VISIBLE : View.GONE);
        } else {
            refundPointView.setVisibility(PrefsStore.isNeedShowChildShopNewRefundCome(context) ? View.VISIBLE : View.GONE);
            waitSendPointView.setVisibility(PrefsStore.isNeedShowChildShopNewWaitSendCome(context) ? View.VISIBLE : View.GONE);
        }
        refundCount.setText(isHeadOffice ? (currentShop.getCount() + "") : (currentShop.getFrozenCount() + ""));
        waitSendCount.setText(currentShop.getSalesCount() + "");
    }

    /** 更新菜单选项 */
    private void updateMenu() {
        // The grid is padded with EMPTY so its size is fixed per role. Role 1 always ends with 13
        // entries, because each missing CHECKOUT_COUNTER or SHOP_AUTH adds one EMPTY. Other roles
        // always end with 9.
        boolean isHeadOffice = currentShop.getRole() == 1;
        menuItems.clear();
        if (isHeadOffice) {
            todayTradeTitle.setText("今日成交金额");
            refundTitle.setText("退款中");
            // The head-office trade amount comes from getModelNumber(). An empty value shows
            // "0.00".
            todayTradeAmount.setText(TextUtils.isEmpty(currentShop.getModelNumber()) ? "0.00" : currentShop
                    .getModelNumber());
            menuItems.add(BusinessMenu.ADD_GOOD);
            menuItems.add(BusinessMenu.GOODS_MANAGER);
            menuItems.add(BusinessMenu.ORDER_MANAGER);
            userInfo = LPApplicationLike.getInstance().getUserInfo();
            boolean hasCheckout = false;
            // 如果有收银权限，那么添加收银台菜单
            if (userInfo != null && currentShop.hasCheckoutPermission()) {
                menuItems.add(BusinessMenu.CHECKOUT_COUNTER);
                hasCheckout = true;
            }
            menuItems.add(BusinessMenu.MANAGE_BRANCH_MALL);
            menuItems.add(BusinessMenu.MANAGE_CLIENTS);
            menuItems.add(BusinessMenu.MARKETING_PROMOTION);
            menuItems.add(BusinessMenu.SHOP_DATA);
            menuItems.add(BusinessMenu.ACCOUNT_CHECKING);
            boolean hasShopAuth = false;
            menuItems.add(BusinessMenu.SHUALIAN_PLATFORM);
            // Shops whose selectedIndex is 2, the same value that shows the auth badge, get no
            // SHOP_AUTH entry.
            if (userInfo != null && currentShop.getSelectedIndex() != 2) {
                menuItems.add(BusinessMenu.SHOP_AUTH);
                hasShopAuth = true;
            }
            menuItems.add(BusinessMenu.EMPTY);
            if (!hasCheckout) {
                menuItems.add(BusinessMenu.EMPTY);
            }
            if (!hasShopAuth) {
                menuItems.add(BusinessMenu.EMPTY);
            }
        } else {
            todayTradeTitle.setText("今日获得佣金");
            refundTitle.setText("待付款");
            // For branches the amount comes from getColorName(), again shown as "0.00" when empty.
            todayTradeAmount.setText(TextUtils.isEmpty(currentShop.getColorName()) ? "0.00" : currentShop
                    .getColorName());
            menuItems.add(BusinessMenu.PROXY_GOODS);
            menuItems.add(BusinessMenu.ORDER_MANAGER);
            boolean hasBranch = false;
            // Only a branch flag of 1 offers sub-branch management.
            if (currentShop.getBranchFlag() == 1) {
                menuItems.add(BusinessMenu.MANAGE_BRANCH_MALL);
                hasBranch = true;
            }
            menuItems.add(BusinessMenu.MANAGE_CLIENTS);
            menuItems.add(BusinessMenu.SHOP_DATA);
            boolean hasConnectShop = false;
            // Reads the introduction field without a null check on the user info, unlike the role
            // 1 path.
            if (!TextUtils.isEmpty(LPApplicationLike.getInstance().getUserInfo().getIntroduction())) {
                menuItems.add(BusinessMenu.CONNECT_ROOT_SHOP);
                hasConnectShop = true;
            }
            menuItems.add(BusinessMenu.COMMISSION_RANKINGS);
            if (!hasBranch) {
                menuItems.add(BusinessMenu.EMPTY);
            }
            if (!hasConnectShop) {
                menuItems.add(BusinessMenu.EMPTY);
            }
            menuItems.add(BusinessMenu.EMPTY);
        }
        // MANAGE_MALL is appended for both roles after the padding, so it is always the last
        // entry.
        menuItems.add(BusinessMenu.MANAGE_MALL);
        adapter.notifyDataSetChanged();
    }

    private void loadUserShops() {
        // Both flags are cleared because the shop data read next is already current.
        AppState.getInstance().shopLogoChanged = false;
        AppState.getInstance().shopInfoChanged = false;
        userInfo = LPApplicationLike.getInstance().getUserInfo();
        // With no user info, shopList stays null, so onCreate takes the path with the
        // loading/retry view.
        if (userInfo != null) {
            isMaster = LPApplicationLike.getInstance().getUserInfo().isBlacklisted();
            shopList = LPApplicationLike.getInstance().getUserInfo().getAlbums();
            loadDefaultShop();
        }
    }

    /**
     * Picks the per-user saved shop position and clamps it into range. It only sets the fields,
     * and the caller triggers the redraw.
     */
    final void loadDefaultShop() {
        if (shopList != null && shopList.size() > 0) {
            int position = SavedAccount.getDefaultShopPosition(LPApplicationLike.getUserName());
            if (position < 0 || position >= shopList.size()) {
                position = 0;
            }
            currentShopIndex = position;
            currentShop = shopList.get(currentShopIndex);
        }
    }

    /** 店铺冻结效果显示 */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    final void updateFrozenOverlay() {
        // Frozen status values 3 and 0 both count as frozen here. onClick treats only 0 as the
        // permanent freeze.
        if (currentShop != null && (currentShop.getFrozenStatus() == 3 || currentShop.getFrozenStatus() == 0)) {
            frozenView.setVisibility(View.VISIBLE);
            // Making the overlay clickable lets it take taps meant for the header, and the edit
            // and preview buttons are also disabled.
            frozenView.setClickable(true);
            frozenView.setOnClickListener(new BusinessFrozenClickListener(this));
            setButtonsClickable(false);
            int sdkVersion = Build.VERSION.SDK_INT;
            frozenView.setBackgroundResource(R.color.white_80_alpha);
            // If the blur fails, the exception is only printed and the overlay keeps its
            // semi-transparent white background.
            try {
                headerView.setDrawingCacheEnabled(true);
                headerView.buildDrawingCache();
                AppUtils.setBlurBackground(headerView.getDrawingCache(), frozenView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            setButtonsClickable(true);
            // INVISIBLE keeps the overlay's layout space while hiding it and letting taps reach
            // the header.
            frozenView.setVisibility(View.INVISIBLE);
        }
    }

    private void setButtonsClickable(boolean clickable) {
        editShopView.setClickable(clickable);
        previewShopButton.setClickable(clickable);
    }

    private void applyPendingShopSwitch() {
        // A value of -1 means no switch is pending. An out-of-range value is left in place,
        // because the flag is reset only after a valid switch.
        int shopIndex = AppState.getInstance().pendingShopPosition;
        if (shopList != null && shopIndex >= 0 && shopIndex < shopList.size()) {
            selectShop(shopIndex, false, false);
            AppState.getInstance().pendingShopPosition = -1;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        super.onClick(v);
        // Role 1 previews with shop id -1L, and branches pass their own shop id.
        if (id == R.id.preview_shop_btn || id == R.id.previewShopLayout) {
            String url = currentShop.getShopUrl();
            if (TextUtils.isEmpty(url)) {
                // An empty shop URL means the shop details have not arrived yet, so only a toast
                // is shown.
                showToastText("店铺信息未加载完成");
            } else {
                if (currentShop.getRole() == 1) {
                    WebViewActivity.openPreviewShop(context, null, url, true, -1L);
                } else {
                    WebViewActivity.openPreviewShop(context, null, url, true, currentShop.getShopId());
                }
            }
        } else if (id == R.id.editShopLayout) {
            openEditShop();
        } else if (id == R.id.right_title_text_btn) {
            Bundle bundle = new Bundle();
            // The current index is sent both inside the bundle and as a direct extra, under the
            // same key.
            bundle.putInt("selectedShopPosition", currentShopIndex);
            Intent intent = new Intent(context, SwichCompanyActivity.class);
            intent.putExtras(bundle);
            intent.putExtra("selectedShopPosition", currentShopIndex);
            startActivityForResult(intent, 1200);
        } else if (id == R.id.qcodeShopLayout) {
            // 二维码入口不做处理
        } else if (id == superShopCertifyLayout.getId()) {
            // Status 0 shows the permanent freeze explanation with the violation type and stops
            // there, before any certification dialog.
            if (currentShop.getFrozenStatus() == 0) {
                // 冻结
                View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_frozen_account, null);
                TextView explainText = (TextView) contentView.findViewById(R.id.text_frozenReason);
                explainText.setText("由于您违反刷脸平台规则，公司已被冻结，违规类型“" + currentShop.getViolationType()
                        + "”，冻结时间“永久”。");
                new DialogBuilder(context).setTitle("冻结说明").setContentView(contentView).setRightText("知道了").build().show();
                return;
            }
            // Role 1 users without source type 1 are told that payouts are delayed and offered
            // setup. Certified users go to the account list. Branches only see a notice about
            // their head office.
            if (currentShop.getRole() == 1) {
                if (LPApplicationLike.getInstance().getUserInfo().getSourceType() != 1) {
                    new DialogBuilder(context)
                            .setContent("你还未实名认证，货款将在订单交易成功7天后到账。实名认证后会升级为即时到账")
                            .setLeftText("知道了").setRightText("前去设置")
                            .setListener(new BusinessIdentifyDialogListener(this)).build().show();
                } else {
                    WebViewActivity.openWithHongBaoMenu(context, null, ServerConfig.getAccountListUrl(), true);
                }
            } else {
                new DialogBuilder(context).setContent("你的总公司还未实名认证，佣金将在订单交易成功7天后到账").setRightText("知道了")
                        .build().show();
            }
        } else if (id == tradeAmountView.getId()) {
            if (shopList != null && shopList.size() > currentShopIndex) {
                Item currentItem = shopList.get(currentShopIndex);
                ShopDataStatActivity.start(context, currentItem);
                EventTracker.logEvent(context, "ShopDataStat");
            } else {
                showToastText("服务器开了个小差");
            }
        } else if (id == refundCountView.getId()) {
            OrderManageActivity.startWithStatus(context, currentShop.getShopNo(), currentShop.getShopId(),
                    currentShop.getShopName(), 1, currentShop.getRole(),
                    currentShop.getBranchFlag(), 0, currentShop.getRole() == 1 ? 3 : 1);
            needReload = true;
            EventTracker.logEvent(context, "OrderManage");
        } else if (id == waitSendCountView.getId()) {
            OrderManageActivity.startWithStatus(context, currentShop.getShopNo(), currentShop.getShopId(),
                    currentShop.getShopName(), 1, currentShop.getRole(),
                    currentShop.getBranchFlag(), 0, 2);
            needReload = true;
            EventTracker.logEvent(context, "OrderManage");
        }
    }

    final void openEditShop() {
        // Copies shop fields into a ShopBase, including the shop id into setCreateTime and the
        // branch name into setDistrict. Only non-head-office shops pass it on, and role 1 passes
        // null.
        int type = currentShop.getRole();
        ShopBase shopBase = new ShopBase();
        shopBase.setShopRank(currentShop.getRole());
        shopBase.setShopNo(currentShop.getShopNo());
        shopBase.setCreateTime(currentShop.getShopId());
        shopBase.setShopName(currentShop.getCompanyName());
        shopBase.setDistrict(currentShop.getBranchName());
        shopBase.setShopPictureUrl(currentShop.getLogoUrl());
        if (type == 1) { // 总公司
            EditShopInfoActivity2.start(context, currentShop, null);
        } else {
            EditShopInfoActivity2.start(context, currentShop, shopBase);
        }
    }

    public void isAppInForeground() {
        // Saves the bitmap to the Images folder under a millisecond timestamp name, then frees it
        // and closes the dialog. It is called when permission request 105 is granted.
        ImageSaver.saveBitmap(context, shareBitmap, FileUtils.getDirPath("Images"), System.currentTimeMillis() + ".jpg",
                true);
        showToastText("图片已保存至\"[根目录]/BestFace/Images\"文件夹");
        shareBitmap.recycle();
        shareBitmap = null;
        saveDialog.dismiss();
        saveDialog = null;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // keepPosition=true lets the response redraw the same shop with fresh data, and no loading
        // view is shown during a pull.
        requestShopRefresh(false, true);
    }

    void requestShopRefresh(boolean showLoadingRetry, boolean keepPosition) {
        // Cancelling first means a slower earlier response cannot overwrite a newer one.
        if (shopLoadRequest != null && !shopLoadRequest.isCanceled()) {
            shopLoadRequest.cancel();
        }
        if (showLoadingRetry) {
            showLoadingRetry();
        }
        // The callback receives both flags, so it knows whether to force a redraw and whether the
        // loading/retry view was shown.
        shopLoadRequest = AssistantApi.searchMyShops(context, new BusinessLoadCallback(this, keepPosition, showLoadingRetry));
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        // Code 105 saves the image and code 100 opens the scanner.
        if (requestCode == 105) {
            isAppInForeground();
        } else if (requestCode == 100) {
            ActivityLauncher.start(this, QRCodeScanActivity.class);
            EventTracker.logEvent(this, "ScanCode");
        }
    }

    @Override
    public void onPermissionRationale(int requestCode) {

    }

    @Override
    public void onPermissionDenied(int requestCode) {
        // Points the user to the settings screen for the same request code.
        PermissionManager.getInstance().showPermissionSettings(context, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on a successful result from the switcher started with code 1200. A missing
        // extra selects index 0.
        if (resultCode == Activity.RESULT_OK && requestCode == 1200 && data != null) {
            int index = data.getIntExtra("selectedShopPosition", 0);
            // firstLoading=false stores the new choice as the default. Picking the
            // already-selected index causes no redraw.
            selectShop(index, false, false);
        }
    }

    /**
     * 显示设置主营类目提示弹框
     */
    private void showSetCategoryDialog() {
        new DialogBuilder(context).setTitle("公司可以设置主营类目啦")
                .setContent("1.设置公司主营类目\n2.设置公司联系方式").setLeftText("暂不设置")
                .setRightText("前去设置")
                .setListener(new BusinessExitDialogListener(this))
                .build().show();
    }

    /**
     * Reacts to the three registered actions on the main thread and delegates to the same methods
     * that onResume and selection use.
     */
    private class ShopChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.evsaza.bestface.im.notifyusershoplistchanged".equals(action)) {
                // Jumps to the first shop. If index 0 is already selected, nothing is redrawn,
                // because neither keepPosition nor firstLoading is set.
                selectShop(0, false, false);
            } else if ("com.evsaza.bestface.im.notifysupershopcertifychanged".equals(action)) {
                updateSuperShopCertify();
            } else if ("com.evsaza.bestface.push.new.come".equals(action)) {
                // A new push refreshes only the counters and red dots, not the menu or header.
                updateStats();
            }
        }
    }
}
