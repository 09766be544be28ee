/*
 * Shows a paged list of finance products. The list has a header, holding a banner carousel, a
 * loading view, a view switcher and entry rows, and a footer that links to the cashed and sold-out
 * lists. loadProducts cancels any request still running, sends paging parameters to the
 * product-list API, and passes the response to a FaceValueListCallback built with this activity.
 * Banners are filled at startup from carousel JSON cached in PrefsStore. onResume reloads from the
 * first page when AppState.refreshFinanceList is set. A pendingPosition extra of 1 opens the trade
 * list, from both onCreate and onNewIntent.
 */
package com.evsaza.bestface;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.model.Goods;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.order.PrefsStore;
import com.evsaza.bestface.order.SwitcherAutoPlayer;
import com.evsaza.bestface.view.CustomViewSwitcher;
import com.evsaza.bestface.view.LoadingView;
import com.evsaza.bestface.view.ProgressWheelView;
import com.evsaza.bestface.view.RefreshListLayout;
import com.evsaza.businessadapter.stats.EventTracker;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkImageView;
import com.evsaza.net.HttpClient;
import com.evsaza.utils.StatusBarUtil;
import com.evsaza.utils.device.DeviceInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FaceValueFinanceActivity extends BaseActivity implements LoadingView.ReloadListener {

    private View headerView;
    private View footerView;
    RefreshListLayout listLayout;
    private BGABanner banner;
    private View newUserHelpLayout;
    private View mineFinanceLayout;
    private View requestFriendLayout;
    private View newUserGuideLayout;
    /**
     * Backing list that ProductAdapter reads for its count, its items and each row; created in
     * isAppInForeground.
     */
    List<Goods> products;
    List<BannerItem> banners;
    View noProductLayout;
    ProductAdapter productAdapter;
    CustomViewSwitcher viewSwitcher;
    View dividerView;
    private LoadingView loadingView;
    private View cashedLayout;
    private View soldOutLayout;
    /**
     * Only read here, where it is passed as the friendsCount extra when the switcher shows tag 0.
     */
    int currentPage;
    /**
     * The latest product request, kept so that a new load or onDestroy can cancel it before it
     * completes.
     */
    private com.android.volley.Request<?> request;

    /**
     * Up to two decimals with trailing zeros dropped: 5.50 formats as "5.5" and 8.0 as "8".
     */
    DecimalFormat decimalFormat = new DecimalFormat("##0.##");
    /**
     * Always two decimals: 5.5 formats as "5.50".
     */
    DecimalFormat moneyFormat = new DecimalFormat("##0.00");
    /**
     * Two or three decimals: 0.1 formats as "0.10" and 0.1234 as "0.123".
     */
    DecimalFormat rateFormat = new DecimalFormat("0.00#");

    /**
     * One carousel entry: path is the resolved image URL and link is the resolved wap URL.
     */
    public class BannerItem {

        String path;
        String link;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is cleared because isAppInForeground already loads the first page; otherwise
        // the first onResume would load it a second time.
        AppState.getInstance().refreshFinanceList = false;
        setContentView(R.layout.page_facevalue_finance);
        setTitleText("百变颜值");
        openTradeListIfPending();
        isAppInForeground();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes openTradeListIfPending read the new extras instead of
        // those the activity was first started with.
        setIntent(intent);
        openTradeListIfPending();
    }

    private void openTradeListIfPending() {
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            return;
        }
        // A missing key reads as 0, so only an explicit 1 opens the trade list.
        int pendingPosition = extras.getInt("pendingPosition");
        if (pendingPosition == 1) {
            ActivityLauncher.start(context, TradeListActivity.class);
        }
    }

    private void isAppInForeground() {
        listLayout = (RefreshListLayout) findViewById(R.id.productListView);
        newUserHelpLayout = findViewById(R.id.newUserHelpLayout);
        mineFinanceLayout = findViewById(R.id.mineFinanceLayout);
        newUserHelpLayout.setOnClickListener(this);
        mineFinanceLayout.setOnClickListener(this);
        products = new ArrayList<Goods>();
        banners = new ArrayList<FaceValueFinanceActivity.BannerItem>();
        productAdapter = new ProductAdapter();

        listLayout.setAdapter(productAdapter);

        headerView = View.inflate(this, R.layout.header_view_facevalue_finance, null);

        banner = (BGABanner) headerView.findViewById(R.id.banner_splash_pager);

        loadingView = (LoadingView) headerView.findViewById(R.id.loadingView);

        requestFriendLayout = headerView.findViewById(R.id.requestFriendLayout);
        requestFriendLayout.setOnClickListener(this);

        newUserGuideLayout = headerView.findViewById(R.id.newUserGuideLayout);
        newUserGuideLayout.setOnClickListener(this);

        noProductLayout = headerView.findViewById(R.id.noProductLayout);
        viewSwitcher = (CustomViewSwitcher) headerView.findViewById(R.id.viewSwitcher);
        dividerView = headerView.findViewById(R.id.dividerBelowSwitcher);

        viewSwitcher.setInAnimation(R.anim.slide_in_from_bottom);
        viewSwitcher.setOutAnimation(R.anim.slide_out_to_top);

        viewSwitcher.setOnClickListener(this);

        footerView = View.inflate(this, R.layout.foot_view_facevalue_finance, null);

        cashedLayout = footerView.findViewById(R.id.cashedLayout);
        cashedLayout.setOnClickListener(this);

        soldOutLayout = footerView.findViewById(R.id.soldOutLayout);
        soldOutLayout.setOnClickListener(this);
        int statusBarHeight = StatusBarUtil.getStatusBarHeight(getApplicationContext());
        int bannerHeight = getResources().getDimensionPixelSize(R.dimen.common_sw320dp_of_43);
        int swicherHeight = getResources().getDimensionPixelSize(R.dimen.common_sw320dp_of_44);
        int titleHeight = getResources().getDimensionPixelSize(R.dimen.common_sw320dp_of_129);
        // the loading view fills the screen height left below the status bar and header parts
        int dateHeight = DeviceInfo.getScreenHeight(context) - statusBarHeight -bannerHeight - swicherHeight - titleHeight;
        loadingView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dateHeight));
        loadingView.setReloadListener(this);

        // Header and footer are added after setAdapter. The false argument makes the footer row
        // itself unselectable, although its child layouts still take clicks.
        listLayout.getListView().addHeaderView(headerView);
        listLayout.getListView().addFooterView(footerView, null, false);

        // Cached carousel JSON is shown at once; an empty cache leaves the banner untouched until
        // something else fills it.
        String bannerJsonString = PrefsStore.getFaceValueProductCarouselJson(context);
        if (!TextUtils.isEmpty(bannerJsonString)) {
            parseBanners(bannerJsonString);
            refreshBanner();
        }

        listLayout.setOnLoadListener(new FaceValueRefreshListener(this));
        // First page: start 0 and page size 20, with the cashed and sold-out filter on, no
        // clearing, and the loading view shown.
        loadProducts(0, 20, true, false, true);
    }

    View createBannerView(String url) {
        LPNetworkImageView bannerView = new LPNetworkImageView(this);
        bannerView.setDefaultDrawableRes(R.drawable.background_carousel);
        bannerView.setImageUrl(url);
        bannerView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return bannerView;
    }

    private void parseBanners(String jsonArray) {
        try {
            JSONArray array = new JSONArray(jsonArray);
            // An empty array returns before clear(), so the banners already held stay in place.
            if (array == null || array.length() == 0) {
                return;
            }
            banners.clear();
            for (int i = 0; i < array.length(); i++) {
                JSONObject bannerJson = array.optJSONObject(i);
                BannerItem bannerItem = new BannerItem();
                // Stored paths and links are turned into full URLs through ServerConfig.
                bannerItem.path = ServerConfig.toResourceUrl(bannerJson.optString("path"));
                bannerItem.link = ServerConfig.toWapUrl(bannerJson.optString("link"));
                banners.add(bannerItem);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one image view per banner. With an empty list it returns before touching the page
     * count or adapter.
     */
    final void refreshBanner() {
        banner.setTransitionEffect(BGABanner.TransitionEffect.Default);
        List<View> bannerViews = new ArrayList<View>();
        for (int i = 0; i < banners.size(); i++) {
            bannerViews.add(createBannerView(banners.get(i).path));
        }
        if (banners == null || banners.isEmpty()) {
            return;
        }
        banner.setPageCount(bannerViews.size());
        banner.setPagerAdapter(new FaceValueBannerAdapter(this));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == newUserHelpLayout.getId()) {
            WebViewActivity.open(context, null, ServerConfig.getPhpRootForMode() + "/home/AppHtml/financeHelpList", false);
        } else if (id == mineFinanceLayout.getId()) {
            ActivityLauncher.start(context, MyFinancialActivity.class);
        } else if (id == requestFriendLayout.getId()) {
            ActivityLauncher.start(context, InviteCodeActivity.class);
            EventTracker.logEvent(this, "InviteFriendPage");
        } else if (id == newUserGuideLayout.getId()) {
            WebViewActivity.open(context, null, ServerConfig.mobileRoot + "/app/xinshouyindao.html", false);
        } else if (id == cashedLayout.getId()) {
            FinanceCashedOrSoldOutActivity.start(this, 3);
        } else if (id == soldOutLayout.getId()) {
            FinanceCashedOrSoldOutActivity.start(this, 2);
        } else if (id == viewSwitcher.getId()) {
            // Switcher tag 0 opens the friends' purchase list and tag 1 opens the user's own
            // holdings.
            if (viewSwitcher.getCurrDataTag() == 0) {
                Bundle b = new Bundle();
                b.putBoolean("isComeFromFaceValueActivity", true);
                b.putInt("friendsCount", currentPage);
                ActivityLauncher.start(context, FinanceFriendBuyListActivity.class, b);
            } else if (viewSwitcher.getCurrDataTag() == 1) {
                ActivityLauncher.start(context, MyFinancialActivity.class);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (AppState.getInstance().refreshFinanceList) {
            // Reloads the first page without the loading view. The scroll to the top only happens
            // when the current list already has rows.
            loadProducts(0, 20, true, false, false);
            if (!products.isEmpty()) {
                listLayout.getListView().setSelection(0);
            }
            AppState.getInstance().refreshFinanceList = false;
        }

        // Started on every resume; the switcher is unregistered from the same shared player in
        // onDestroy.
        SwitcherAutoPlayer.getInstance().start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a request still running so its callback does not touch the views of a destroyed
        // screen.
        if (request != null && !request.isCanceled()) {
            request.cancel();
        }
        SwitcherAutoPlayer.getInstance().unregister(viewSwitcher);
        banner.stopAutoPlay();
    }

    final void loadProducts(int start, int maxLengh, boolean filterCashedOrSoldout, boolean isNeedClearData, boolean showLoadingView) {
        if (request != null && !request.isCanceled()) {
            request.cancel();
        }
        JSONObject params = new JSONObject();
        String url = ServerConfig.toApiUrl("/ass/investment/getAvailableIFProductListOfPaginationData.json");
        try {
            params.put("start", start);
            // The page number comes from integer division, so maxLengh must be non-zero: start 0
            // with size 20 gives page 1, start 40 gives 3, and start 30 gives 2.
            params.put("curPage", start / maxLengh + 1);
            params.put("pageSize", maxLengh);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Without the loading view the list stays visible while loading, which suits refreshes of
        // content already on screen.
        if (showLoadingView) {
            showLoading();
        } else {
            loadingView.setVisibility(View.GONE);
        }
        FaceValueListCallback callback = new FaceValueListCallback(this, this, filterCashedOrSoldout, showLoadingView);
        // The two calls differ only in the fifth argument passed to HttpClient.request.
        if (isNeedClearData) {
            request = HttpClient.request(url, params, callback, true, true, true);
        } else {
            request = HttpClient.request(url, params, callback, true, false, true);
        }
    }

    class ProductAdapter extends BaseAdapter implements View.OnClickListener {

        @Override
        public int getCount() {
            return products.size();
        }

        @Override
        public Object getItem(int position) {
            return products.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are list positions; the goods id travels in the row's view tag instead.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ProductViewHolder holder;
            // Rows are inflated once and their child views cached in a holder; recycled rows reuse
            // the holder stored as their tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(FaceValueFinanceActivity.this)
                        .inflate(R.layout.item_facevalue_product, parent, false);
                holder = new ProductViewHolder();
                holder.productName = (TextView) convertView.findViewById(R.id.productName);
                holder.percentText = (TextView) convertView.findViewById(R.id.textPercent);
                holder.faceValuePercentText = (TextView) convertView.findViewById(R.id.textFaceValuePercent);
                holder.daysText = (TextView) convertView.findViewById(R.id.textDays);
                holder.startMoneyText = (TextView) convertView.findViewById(R.id.textStartMoney);
                holder.ableFaceValueText = (TextView) convertView.findViewById(R.id.textAbleFaceValue);
                holder.mainLayout = convertView.findViewById(R.id.mainLayout);

                holder.progressText = (TextView) convertView.findViewById(R.id.textProgress);
                holder.progressWheel = (ProgressWheelView) convertView.findViewById(R.id.pwView);
                holder.classText = (TextView) convertView.findViewById(R.id.textClass);
                holder.activityLayout = convertView.findViewById(R.id.activityLayout);

                convertView.setTag(holder);
            } else {
                holder = (ProductViewHolder) convertView.getTag();
            }
            Goods goods = products.get(position);

            String productName = goods.getGoodsName();
            goods.getCount();
            // The price is shown as a percentage with two decimals: 6.5 becomes "6.50%".
            String percentText = moneyFormat.format(goods.getPrice());
            double faceValueWeightPercent = goods.getMarketPrice();
            String daysText = Integer.toString(goods.getStock());
            // getCoverUrl must hold a numeric string. Double.parseDouble throws on any other text,
            // and throws on null. For example, "100.0" is shown as "100".
            String startMoney = decimalFormat.format(Double.parseDouble(goods.getCoverUrl()));
            double valuePercent = goods.getWeight();
            String ableFaceValuePercent = decimalFormat.format(valuePercent);

            holder.productName.setText(productName);

            holder.percentText.setText(percentText + "%");
            // The extra rate is shown only from 0.01 up: 0.5 shows "+0.5%", while 0.005 hides the
            // label.
            if (faceValueWeightPercent >= 0.01) {
                holder.faceValuePercentText.setVisibility(View.VISIBLE);
                holder.faceValuePercentText.setText("+" + decimalFormat.format(faceValueWeightPercent) + "%");
            } else {
                holder.faceValuePercentText.setVisibility(View.GONE);
            }
            // The activity label is hidden for a null or empty detail and otherwise shows that
            // text.
            if (TextUtils.isEmpty(goods.getDetail())) {
                holder.activityLayout.setVisibility(View.GONE);
            } else {
                holder.activityLayout.setVisibility(View.VISIBLE);
                holder.classText.setText(goods.getDetail());
            }
            // The sold count drives both the number text and the progress wheel.
            int progress = goods.getSoldCount();
            holder.progressText.setText(progress + "");
            holder.progressWheel.setProgress(progress);

            // For "30天", only the last character, the unit, gets the gray colour and 0.54 size.
            holder.daysText.setText(buildDaysSpan(daysText + "天", R.color.text_light_gray, 0.54f));
            holder.startMoneyText.setText("起购: " + startMoney + "元");
            holder.ableFaceValueText.setText(buildSpan(ableFaceValuePercent + "%", R.color.text_light_gray, 1.0f, 1));

            // The goods id is stored under the divider1 key so the adapter's shared click listener
            // can tell the rows apart.
            holder.mainLayout.setTag(R.id.divider1, goods.getGoodsId());
            holder.mainLayout.setOnClickListener(this);
            return convertView;
        }


        class ProductViewHolder {

            TextView productName;
            TextView percentText;
            TextView faceValuePercentText;
            TextView daysText;
            TextView startMoneyText;
            TextView ableFaceValueText;
            View mainLayout;
            TextView progressText;
            ProgressWheelView progressWheel;
            TextView classText;
            View activityLayout;
        }

        @Override
        public void onClick(View v) {
            // Reads the id that getView stored on the row's main layout and opens that product's
            // detail page.
            long goodsId = (Long) v.getTag(R.id.divider1);
            Bundle bundle = new Bundle();
            bundle.putLong("productId", goodsId);
            ActivityLauncher.start(context, FinanceProductDetailActivity.class, bundle);
        }
    }

    /**
     * Styles only the last character, the same way buildSpan does with a count of 1.
     */
    private SpannableString buildDaysSpan(String text, int color, float scale) {
        buildSpan(text, color, scale, 1);
        return buildSpan(text, color, scale, 1);
    }

    /**
     * Spans cover the last count characters: "12.5%" with count 1 styles the range [4, 5), only
     * the "%". count must not exceed the text length, or the span start becomes negative.
     */
    private SpannableString buildSpan(String text, int color, float scale, int count) {
        SpannableString sp = new SpannableString(text);
        sp.setSpan(new ForegroundColorSpan(getResources().getColor(color)), sp.length() - count, sp.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        sp.setSpan(new RelativeSizeSpan(scale), sp.length() - count, sp.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return sp;
    }

    /**
     * Each LoadingView state method makes the view visible, except hideLoading, which removes it
     * from the layout so the list rows move up.
     */
    @Override
    public void showLoading() {
        loadingView.showLoading(this);
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loadingView.showContent(this);
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void showLoadingMessageById(int messageId) {
        loadingView.showLoadError(this, messageId);
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoadingWithTextFlag(String text, boolean showImage) {
        loadingView.showEmpty(context, text, showImage);
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoadingRetry() {
        loadingView.showLoadingState(context);
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onReload() {
        loadProducts(0, 20, true, false, true);
    }
}
