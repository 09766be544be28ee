/*
 * Shows a paged list of goods recommended by the user's friends, under a header with a friend and
 * goods count, a search entry and a recommend button. onCreate builds the views first and then
 * initData, which creates the PagedList and its adapter and fires the type-list request, the
 * first-page list request and, only while the user has not used the recommend service, the
 * marketing request. Pull-to-refresh and load-more both go through requestGoodsList. Each request
 * handle is kept in a field so a repeat call can cancel the previous one and onDestroy can cancel
 * all four. Package-private members stay reachable by the callback, runnable and listener classes,
 * which all receive this activity.
 */
package com.evsaza.bestface.recommendgoods;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evsaza.bestface.FundmentalActivity;
import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.R;
import com.evsaza.bestface.WebViewActivity;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.model.InterfaceCacheData;
import com.evsaza.bestface.model.UserProfile2;
import com.evsaza.bestface.recommendgoods.adapter.FriendGoodHolder;
import com.evsaza.bestface.support.PagedList;
import com.evsaza.bestface.support.list.BaseListAdapter;
import com.evsaza.bestface.usercard.UserCardActivity;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.order.PrefsStore;
import com.evsaza.bestface.view.RefreshListLayout;
import com.evsaza.net.HttpClient;
import com.evsaza.utils.device.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 朋友生意
 */
public class FriendBusinessActivity extends FundmentalActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, RefreshListLayout.OnLoadListener {

    /**
     * Inflated in initViews and added as the list header, so it sits at list position 0; its
     * measured height sets the bottom padding of both tip dialogs.
     */
    private View headerView;

    private ImageView backButton;

    private TextView titleView;

    private TextView sumView;

    /**
     * Wraps the ListView that holds the header and the goods rows, and raises onRefresh and
     * onLoadMore on this activity.
     */
    RefreshListLayout goodsList;

    TextView recommendButton;

    private View emptyFriendLayout;

    private View emptyGoodLayout;

    View searchGoodLayout;
    View searchLayout;
    View externalSearchLayout;
    View titleBar;

    /**
     * Backing data for the adapter; onItemClick reads it with an offset of one for the header, and
     * requestGoodsList derives paging values from its size.
     */
    PagedList<RecommendGoods> goodsItems;

    BaseListAdapter<RecommendGoods> adapter;

    /**
     * Held so the next call of the same request, or onDestroy, can cancel it.
     */
    private com.android.volley.Request<?> listRequest;
    private com.android.volley.Request<?> marketingRequest;

    /**
     * Also works as an in-flight guard in praiseRecommend.
     */
    com.android.volley.Request<?> praiseRequest;

    private com.android.volley.Request<?> typeRequest;

    int spacingLarge;
    /**
     * paddingSmall and itemHeight are filled from dimension resources in initData and are not set
     * in initViews.
     */
    int paddingSmall;
    int itemHeight;
    int scrollOffset;

    /**
     * Built at field initialisation with a reference to this activity and attached to goodsList in
     * initViews.
     */
    AbsListView.OnScrollListener scrollListener = new FriendBusinessScrollListener(this);

    /**
     * onActivityResult reacts only to this code, which is used when the introduce screen is
     * started.
     */
    private static final int REQUEST_CODE_INTRODUCE = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_friend_businiess);
        // initViews must run first, because initData uses sumView, goodsList and recommendButton.
        initViews();
        initData();
    }

    private void initViews() {
        searchLayout = findViewById(R.id.layout_search_friend_search);
        externalSearchLayout = findViewById(R.id.exteral_search_layout);
        titleBar = findViewById(R.id.title_bar);
        // The external search bar starts hidden, and the inner search bar and title bar start with
        // background alpha 0, fully transparent.
        externalSearchLayout.setVisibility(View.GONE);
        searchLayout.getBackground().setAlpha(0);
        // The title bar gets its own ColorDrawable, so the setAlpha call on the next lines acts on
        // that drawable.
        ColorDrawable drawable = new ColorDrawable(getResources().getColor(R.color.title_bar_color));
        titleBar.setBackgroundDrawable(drawable);
        titleBar.getBackground().setAlpha(0);

        backButton = (ImageView) findViewById(R.id.back);
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(R.string.friend_business);

        goodsList = (RefreshListLayout) findViewById(R.id.goodsListView);
        emptyFriendLayout = findViewById(R.id.layout_empty_friend_list);
        emptyGoodLayout = findViewById(R.id.layout_empty_good_list);

        headerView = View.inflate(this, R.layout.header_friend_business, null);
        recommendButton = (TextView) headerView.findViewById(R.id.tv_do_recommend);
        searchGoodLayout = headerView.findViewById(R.id.layout_search_friend_good_list);
        View goodLayout = headerView.findViewById(R.id.layout_search_interal_friend_good_list);
        goodLayout.setAlpha(0.7f);
        sumView = (TextView) headerView.findViewById(R.id.tv_sum_friend_good_list);

        recommendButton.setOnClickListener(this);
        searchGoodLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);

        ListView listView = goodsList.getListView();
        // The header is added here, before setAdapter runs in initData; older platform versions
        // require addHeaderView to come before setAdapter.
        listView.addHeaderView(headerView);
        listView.setCacheColorHint(0);
        listView.setSelector(R.color.transparent);
        listView.setSelected(false);
        listView.setDivider(null);
        goodsList.setLoadMoreText("");
        goodsList.setOnLoadListener(this);
        goodsList.setOnItemClickListener(this);

        getResources().getDimensionPixelSize(R.dimen.common_sw320dp_of_60);

        goodsList.setColorSchemeColors(Color.RED, Color.GREEN, Color.YELLOW, Color.BLUE);
        goodsList.setOnScrollListener(scrollListener);

        searchLayout.setOnClickListener(this);

    }

    private void initData() {
        paddingSmall = getResources().getDimensionPixelSize(R.dimen.common_sw320dp_of_10);
        itemHeight = getResources().getDimensionPixelSize(R.dimen.common_sw320dp_of_195);
        // Shows a goods count of "0" until a later call passes a real count.
        showFriendCount("0");
        // Page size 20 must agree with the divisor 20 in requestGoodsList.
        goodsItems = new PagedList<RecommendGoods>(20, 1);

        adapter = new FriendBusinessGoodsAdapter(this, this, goodsItems);
        goodsList.setAdapter(adapter);
        goodsList.autoRefresh(false);
        String usedService = InterfaceCacheData.getIsUsedRecommendGood(LPApplicationLike.getUserName());
        // The literal comes first, so a null cached value does not throw; any value other than
        // "true" triggers the marketing request.
        if (!"true".equals(usedService)) {
            requestMarketingInfo();
        }

        requestTypeList();
        requestGoodsList(true);
        if (PrefsStore.isNeedShowFriendBusinessTip(this)) {
            // Posted on recommendButton so the tip runs after pending layout; the tip dialogs need
            // headerView's measured height.
            recommendButton.post(new FriendBusinessRefreshRunnable(this));
        }

        postInitialScroll();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_do_recommend:
            // The same cached flag as in initData chooses the target: users who have used the
            // service go straight to RecommendGoodsActivity, all others go through the introduce
            // screen for a result.
            String usedService = InterfaceCacheData.getIsUsedRecommendGood(LPApplicationLike.getUserName());
            if ("true".equals(usedService)) {
                ActivityLauncher.start(this, RecommendGoodsActivity.class);
            } else {
                ActivityLauncher.startForResult(this, RecommendGoodsIntroduceAcitivity.class, null, REQUEST_CODE_INTRODUCE);
            }
            break;
        case R.id.back:
            finish();
            break;
        case R.id.layout_search_friend_good_list:
            // Both search entries, in the header and in the top bar, open the same screen.
            SearchGoodFriendActivity.start((Activity) this);
            break;
        case R.id.layout_search_friend_search:
            SearchGoodFriendActivity.start((Activity) this);
            break;
        default:
            break;
        }
    }

    @Override
    public void onRefresh() {
        requestGoodsList(true);
    }

    @Override
    public void onLoadMore() {
        requestGoodsList(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shared app-wide flag; it is cleared right after the refresh starts, so each time it is
        // set causes one refresh.
        if (AppState.getInstance().needRefreshFriendBusiness) {
            goodsList.startRefreshing();
            AppState.getInstance().needRefreshFriendBusiness = false;
        }
    }

    /**
     * Picks one of three states: goods present hides both empty layouts; no goods and no friends
     * shows the friend prompt; no goods but friends shows the goods prompt. Each shown prompt is
     * then scrolled into view.
     */
    final void updateEmptyView() {
        if (goodsItems.isEmpty()) {// 是否有商品
            if (isFriendListEmpty()) {// 是否有好友
                emptyGoodLayout.setVisibility(View.GONE);
                emptyFriendLayout.setVisibility(View.VISIBLE);
                postScrollTo(emptyFriendLayout);
            } else {
                emptyGoodLayout.setVisibility(View.VISIBLE);
                emptyFriendLayout.setVisibility(View.GONE);
                postScrollTo(emptyGoodLayout);
            }
        } else {
            emptyGoodLayout.setVisibility(View.GONE);
            emptyFriendLayout.setVisibility(View.GONE);
        }
    }

    private void postScrollTo(View v) {
        v.post(new FriendBusinessPositionRunnable(this, v));
    }

    // The friend list contains the user, so one entry means no friends
    private boolean isFriendListEmpty() {
        UserProfile2 profile = LPApplicationLike.getInstance().getUserInfo();
        // A null profile returns false, so with no profile and no goods the empty-goods layout is
        // shown, not the empty-friend one.
        return (profile != null && profile.getFriendList().size() <= 1) ? true : false;
    }

    final void showFriendCount(String goodsCount) {
        int friendCount;
        UserProfile2 profile = LPApplicationLike.getInstance().getUserInfo();
        if (profile == null) {
            friendCount = 0;
        } else {
            friendCount = profile.getFriendList().size();
        }
        // Removes the user's own entry from the count, for example 5 entries become 4; 0, which
        // also covers a null profile, stays 0.
        friendCount = friendCount > 0 ? friendCount - 1 : friendCount;
        // The prompt string is formatted with the friend count first and the goods count second,
        // both as text.
        String str = getString(R.string.prompt_friend_business, String.valueOf(friendCount), goodsCount);
        sumView.setText(str);
    }

    private void requestGoodsList(boolean refresh) {
        // Any earlier list request for which isCanceled() is false is passed to cancel() before the new one
        // replaces it.
        if (listRequest != null && !listRequest.isCanceled()) {
            listRequest.cancel();
        }
        String url = ServerConfig.toApiUrl("/ass/marketing/recommendList.json");
        JSONObject requestBody = new JSONObject();
        try {
            // A refresh asks for start 0 and page 1. Load-more derives both from the loaded size:
            // with 45 items it sends start 45 and curPage 45 / 20 + 1 = 3, using integer division.
            requestBody.put("start", refresh ? 0 : goodsItems.size());
            requestBody.put("curPage", refresh ? 1 : goodsItems.size() / 20 + 1);
            requestBody.put("pageSize", goodsItems.getPageSize());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The refresh flag goes with the callback so the response can be handled as a first page
        // or as an appended page.
        RecommendGoodsListCallback callback = new RecommendGoodsListCallback(this, this, refresh);
        listRequest = HttpClient.request(url, requestBody, callback, true, false, true);
    }

    private void requestMarketingInfo() {
        if (marketingRequest != null && !marketingRequest.isCanceled()) {
            marketingRequest.cancel();
        }
        String url = ServerConfig.toApiUrl("/ass/marketing/marketingAll.json");
        CouponStatusCallback callback = new CouponStatusCallback(this, this);
        marketingRequest = HttpClient.request(url, new JSONObject(), callback, true, false, true);
    }

    private void praiseRecommend(RecommendGoods goods) {
        // Unlike the other requests, a praise still outstanding by isCanceled() is not replaced; the tap is
        // rejected with a toast.
        if (praiseRequest != null && !praiseRequest.isCanceled()) {
            // Unlike the other requests, an outstanding praise is not replaced; the tap is
            // rejected with a toast until praiseRequest is cancelled or replaced.
            showToastText("操作太快，请稍后再试");
            return;
        }
        String url = ServerConfig.toApiUrl("/ass/marketing/ifPraiseRecommend.json");

        JSONObject requestBody = new JSONObject();
        try {
            requestBody.put("recommendId", goods.getRecommendId());
            // Toggles the current state: sends 0 for an item already praised and 1 otherwise.
            requestBody.put("status", goods.isPraised() ? 0 : 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The tapped item goes with the callback along with the activity.
        RecommendGoodsPraiseCallback callback = new RecommendGoodsPraiseCallback(this, this, goods);
        praiseRequest = HttpClient.request(url, requestBody, callback, true, false, true);
    }

    private void requestTypeList() {
        if (typeRequest != null && !typeRequest.isCanceled()) {
            typeRequest.cancel();
        }

        String url = ServerConfig.toApiUrl("/ass/communitybusiness/typeList.json");

        // The type-list response is handled by GoodsCountCallback, which receives this activity.
        GoodsCountCallback callback = new GoodsCountCallback(this, this);
        typeRequest = HttpClient.request(url, new JSONObject(), callback, true, false, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the introduce screen reloads; the refresh indicator is
        // turned on by hand because this reload skips the pull gesture.
        if (requestCode == REQUEST_CODE_INTRODUCE && resultCode == RESULT_OK) {
            goodsList.setRefreshing(true);
            requestGoodsList(true);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the list header
        if (position != 0) {
            String url = ServerConfig.toWapUrl(goodsItems.get(position - 1).getWapUrl());
            WebViewActivity.open(this, "商品详情", url, true);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels every outstanding request, since each callback holds this activity; Volley does
        // not deliver responses for cancelled requests.
        super.onDestroy();
        if (listRequest != null && !listRequest.isCanceled()) {
            listRequest.cancel();
        }
        if (marketingRequest != null && !marketingRequest.isCanceled()) {
            marketingRequest.cancel();
        }
        if (praiseRequest != null && !praiseRequest.isCanceled()) {
            praiseRequest.cancel();
        }
        if (typeRequest != null && !typeRequest.isCanceled()) {
            typeRequest.cancel();
        }
    }

    /**
     * Turns holder events into actions on the activity: a praise goes through praiseRecommend and
     * its in-flight guard, a content tap opens the same detail page as onItemClick, and a profile
     * tap opens the poster's user card.
     */
    class GoodsActionListener extends FriendGoodHolder {

        public GoodsActionListener(Context context) {
            super(context);
        }

        @Override
        public void onPraiseClicked(RecommendGoods goods) {
            praiseRecommend(goods);
        }

        @Override
        public void onContentClicked(RecommendGoods goods) {
            String url = ServerConfig.toWapUrl(goods.getWapUrl());
            WebViewActivity.open(FriendBusinessActivity.this, "商品详情", url, true);
        }

        @Override
        public void onProfileClicked(RecommendGoods goods) {
            UserCardActivity.open(FriendBusinessActivity.this, goods.getLoginAccount(), false);
        }
    }

    /**
     * Shows a full-screen dialog whose content is pushed up by bottom padding of screen height
     * minus header height plus a dimension. For example, a screen height of 1920, a header of 600
     * and a dimension of 20 give 1340. A header that has not been laid out yet has height 0.
     */
    final void showBusinessCircleTip() {
        final Dialog dialog = new Dialog(this, R.style.Full_Dialog);
        dialog.setContentView(R.layout.dialog_business_circle_tip);
        final WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = DeviceInfo.getScreenWidth(this);
        lp.height = DeviceInfo.getScreenHeight(this);
        dialog.getWindow().setAttributes(lp);
        View contentLayout = dialog.findViewById(R.id.content_layout);
        contentLayout.setPadding(
                0,
                0,
                0,
                lp.height
                        - headerView.getHeight()
                        + getResources().getDimensionPixelSize(R.dimen.common_sw320dp_of_10));
        // Taps on the main layout go to FriendBusinessDismissAndRefreshListener along with the
        // dialog.
        dialog.findViewById(R.id.main_layout).setOnClickListener(new FriendBusinessDismissAndRefreshListener(this, dialog));
        dialog.show();
    }

    /**
     * Uses the same full-screen sizing and padding rule as showBusinessCircleTip, then stores
     * false for the tip preference so initData stops posting the tip.
     */
    final void showRecommendTip() {
        Dialog dialog = new Dialog(this, R.style.Full_Dialog);
        dialog.setContentView(R.layout.dialog_business_circle_recommend_tip);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = DeviceInfo.getScreenWidth(this);
        lp.height = DeviceInfo.getScreenHeight(this);
        dialog.getWindow().setAttributes(lp);
        TextView tip = (TextView) dialog.findViewById(R.id.textTip);
        View contentLayout = dialog.findViewById(R.id.content_layout);
        contentLayout.setPadding(
                0,
                0,
                0,
                lp.height
                        - headerView.getHeight()
                        + getResources().getDimensionPixelSize(R.dimen.common_sw320dp_of_10));
        dialog.findViewById(R.id.main_layout).setOnClickListener(new FriendBusinessDialogDismissListener(this, dialog));

        // Highlight the last six characters of the tip
        SpannableString sp = new SpannableString(tip.getText());
        sp.setSpan(new ForegroundColorSpan(0xffffd801), sp.length() - 6, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tip.setText(sp);
        dialog.show();
        PrefsStore.saveNeedShowFriendBusinessTip(this, false);
    }

    private void postInitialScroll() {
        // Posted so the runnable runs after goodsList has been laid out.
        goodsList.post(new FriendBusinessLayoutRunnable(this));
    }

    /**
     * Bottom edge in window coordinates, found as the top y plus the height; for example, a top of
     * 300 and a height of 120 give 420.
     */
    static int getViewBottom(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return location[1] + view.getHeight();
    }

    /**
     * Top edge y in window coordinates, from getLocationInWindow.
     */
    static int getViewTop(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return location[1];
    }
}
