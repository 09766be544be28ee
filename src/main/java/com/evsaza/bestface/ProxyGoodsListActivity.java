/*
 * Shows a paged, sortable and searchable list of goods for the signed-in user's sub-branch, with
 * per-item share and detail actions. Setup, the sort radios, search, the reload button and the
 * text watcher all funnel into loadGoods, which cancels any running request and posts the current
 * sort code, search text and page window to the server, handing the reply to
 * GoodsListLoadCallback. The goodsList field is the only data backing GoodsAdapter, so each fresh
 * query clears it and re-sets the adapter first. The scroll callbacks and the animation listener
 * share searchState to slide the header away while scrolling down and back while scrolling up or
 * at the top.
 */
package com.evsaza.bestface;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.evsaza.net.HttpClient;
import com.evsaza.bestface.adapter.ShareGridAdapter;
import com.evsaza.bestface.adapter.ShareGridAdapter.ShareItem;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.constants.OrderConstants;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.model.Item;
import com.evsaza.bestface.model.UserProfile2;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.view.CustomSearchView;
import com.evsaza.bestface.view.LoadingView;
import com.evsaza.bestface.view.RefreshListLayout;
import com.evsaza.bestface.view.dialog.ActionSheet.ActionSheetBuilder;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品列表
 */
public class ProxyGoodsListActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener,
        TextWatcher, Animation.AnimationListener, AbsListView.OnScrollListener,
        CustomSearchView.SearchListener {

    public static void start(Context context) {
        ActivityLauncher.start(context, ProxyGoodsListActivity.class);
    }

    /**
     * SEARCH_CHANGING marks a running header animation; updateSearchVisibility ignores requests
     * until onAnimationEnd settles the state.
     */
    private static enum SearchState {
        SEARCH_HIDDEN, SEARCH_CHANGING, SEARCH_SHOWN
    }

    private RelativeLayout headLayout;
    private RadioGroup radioGroup;
    private CustomSearchView searchView5;
    private Animation hideAnimation;
    private Animation showAnimation;

    RefreshListLayout refreshListLayout;

    private Request<?> request;

    List<GoodsItem> goodsList = new ArrayList<ProxyGoodsListActivity.GoodsItem>();
    GoodsAdapter adapter = new GoodsAdapter();
    LoadingView loadingView;
    private int sortType;
    /**
     * Starts as shown because the header is visible when the page first lays out.
     */
    private SearchState searchState = SearchState.SEARCH_SHOWN;
    /**
     * Previous first visible row from onScroll, compared against the new one to tell scroll
     * direction.
     */
    private int lastFirstVisibleItem = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText((CharSequence) "商品列表");
        setContentView(R.layout.page_proxy_goods_list);
        // Read in loadGoods to choose showLoading over showLoadingRetry when the progress overlay
        // is requested.
        AppState.getInstance().useLoadingView = true;
        initViews();

    }

    private void initViews() {
        refreshListLayout = (RefreshListLayout) findViewById(R.id.goodsListView);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        loadingView.setReloadListener(this);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroupOrderType);
        headLayout = (RelativeLayout) findViewById(R.id.headLayout);
        searchView5 = (CustomSearchView) findViewById(R.id.searchView);
        searchView5.setOnSearchEventListener(this);
        searchView5.setSearchEditHint("搜索商品");
        showAnimation = AnimationUtils.loadAnimation(context, R.anim.in_from_up_percent50);
        hideAnimation = AnimationUtils.loadAnimation(context, R.anim.out_to_up_percent50);
        showAnimation.setAnimationListener(this);
        hideAnimation.setAnimationListener(this);
        // Matches the radio checked on the next line; the change listener is attached only
        // afterwards, so this initial check does not trigger an extra load.
        sortType = OrderConstants.productSortCodes[0];
        radioGroup.check(R.id.radioByTime);
        radioGroup.setOnCheckedChangeListener(this);
        // The same dimension is used for the pull offset and the header spacer, leaving room for
        // the header above the list.
        refreshListLayout.setPullTopOffset(getResources().getDimensionPixelSize(
                R.dimen.common_sw320dp_of_100));
        refreshListLayout.addHeaderSpace(getResources().getDimensionPixelSize(
                R.dimen.common_sw320dp_of_100));
        refreshListLayout.setAdapter(adapter);
        refreshListLayout.setOnLoadListener(new ProxyGoodsRefreshListener(this));
        refreshListLayout.setOnTouchListener(new ProxyGoodsTouchListener(this));
        // First page: start 0, 20 items, clear the list and show the loading overlay.
        loadGoods(0, 20, true, true);
        refreshListLayout.setOnScrollListener(this);
    }

    /**
     * Only one request is kept; cancelling the old one means a Volley reply for an earlier sort or
     * search is not delivered over the new one.
     */
    final void loadGoods(int start, int pageSize, boolean clearFirst, boolean showProcessDialog) {
        if (request != null && !request.isCanceled()) {
            request.cancel();
        }
        String url = ServerConfig.toApiUrl("/ass/good/subbranchGoods.json");
        // Stays null if no album has type 2; with several, the last type-2 entry wins because the
        // loop keeps overwriting.
        Long belongSubBranchId = null;
        UserProfile2 userProfile = LPApplicationLike.getInstance().getUserInfo();
        if (userProfile != null) {
            List<Item> items = userProfile.getAlbums();
            for (int i = 0; i < items.size(); i++) {
                Item item = items.get(i);
                belongSubBranchId = item.getType() == 2 ? Long.valueOf(item.getId()) : belongSubBranchId;
            }
        } else {
            // With no signed-in profile nothing is requested and no loading state is shown, though
            // any earlier request was already cancelled above.
            return;
        }
        if (showProcessDialog) {
            if (AppState.getInstance().useLoadingView) {
                showLoading();
            } else {
                showLoadingRetry();
            }
        }
        JSONObject params = new JSONObject();
        try {
            params.put("start", start);
            // Page number is 1-based and derived from the offset, e.g. start 40 with pageSize 20
            // gives 40/20+1 = 3; start 0 gives 1.
            int curPage = start / pageSize + 1;
            params.put("curPage", curPage);
            params.put("pageSize", pageSize);
            params.put("sortBy", sortType);
            // A null id is put as a null value, which removes the key in Android's JSONObject, so
            // the request then carries no subbranchId.
            params.put("subbranchId", belongSubBranchId);
            // The search text is read at request time, so sort changes and reloads keep the
            // current query; an empty field sends no searchKey.
            String searchKey = searchView5.getSearchContentStr();
            if (!TextUtils.isEmpty(searchKey)) {
                params.put("searchKey", searchKey);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request = HttpClient.request(url, params, new GoodsListLoadCallback(this,
                context, clearFirst, showProcessDialog), true, false, true);
    }

    /**
     * With nothing listed, the message is shown as a non-full-screen empty state; otherwise the
     * overlay is hidden so the rows already loaded stay usable.
     */
    void reloadGoods(String tryAgainNotice) {
        if (goodsList.isEmpty()) {
            showLoadingWithTextFlag(tryAgainNotice, false);
        } else {
            hideLoading();
        }
    }

    // ---------------Adapter部分----------------
    class GoodsAdapter extends BaseAdapter implements View.OnClickListener {

        private GoodsAdapter() {
        }

        /**
         * Every row reads goodsList directly, so changes to the list show after the adapter is
         * re-set or notified.
         */
        @Override
        public int getCount() {
            return goodsList.size();
        }

        @Override
        public Object getItem(int position) {
            return goodsList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position, so ids are not stable when the list is cleared and
            // reloaded.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Standard holder reuse: views are looked up once per inflated row and cached in the
            // tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_proxy_goods,
                        parent, false);
                viewHolder = new ViewHolder();
                viewHolder.goodsInfoLayout = convertView.findViewById(R.id.goodsInfoLayout);
                viewHolder.image = (LPNetworkImageView) convertView.findViewById(R.id.img);
                viewHolder.titleView = (TextView) convertView.findViewById(R.id.textTitle);
                viewHolder.priceView = (TextView) convertView.findViewById(R.id.textPrice);
                viewHolder.salesView = (TextView) convertView.findViewById(R.id.textSalesInfo);
                viewHolder.commissionView = (TextView) convertView.findViewById(R.id.textCommission);
                viewHolder.commissionRateView = (TextView) convertView
                        .findViewById(R.id.textCommissionPercent);
                viewHolder.shareView = (ImageView) convertView.findViewById(R.id.imgShare);
                viewHolder.image.setDefaultDrawableRes(R.drawable.default_goods);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            GoodsItem data = goodsList.get(position);
            viewHolder.image.setImageUrl(data.imageUrl);
            viewHolder.titleView.setText(data.title);
            viewHolder.priceView.setText("￥" + data.price);
            viewHolder.salesView.setText("销量" + data.numSold + "件" + "    收藏" + data.favorNum + "人");
            viewHolder.commissionView.setText("￥" + data.commission);
            // At most one decimal, then a trailing ".0" is dropped, e.g. 5.0 becomes "5" and 12.34
            // becomes "12.3".
            DecimalFormat format = new DecimalFormat("##0.0");
            String percent = format.format(data.commissionRate);
            if (percent.endsWith(".0")) {
                percent = percent.substring(0, percent.length() - 2);
            }
            viewHolder.commissionRateView.setText("实付款×" + percent + "%");
            // R.id.divider1 is only a tag key here; the share icon keeps the row position and the
            // info area keeps the GoodsItem, refreshed each time a recycled row is rebound.
            viewHolder.shareView.setTag(R.id.divider1, position);
            viewHolder.shareView.setOnClickListener(this);
            viewHolder.goodsInfoLayout.setTag(R.id.divider1, data);
            viewHolder.goodsInfoLayout.setOnClickListener(this);
            return convertView;
        }

        /**
         * One listener serves both clickable views of every row and tells them apart by view id.
         */
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.imgShare) {
                int position = (Integer) v.getTag(R.id.divider1);
                showShareDialog(position);
            } else if (v.getId() == R.id.goodsInfoLayout) {
                GoodsItem goods = (GoodsItem) v.getTag(R.id.divider1);
                // Opens the detail page, passing the goods URL along with it.
                WebViewActivity.openWithPresetShareLink(context, null,
                        goods.detailUrl, goods.goodsUrl);
            }
        }

        class ViewHolder {
            View goodsInfoLayout;
            LPNetworkImageView image;
            TextView titleView;
            TextView priceView;
            TextView salesView;
            TextView commissionView;
            TextView commissionRateView;
            ImageView shareView;
        }
    }

    /**
     * One list row as bound by getView; price and commission are preformatted strings shown after
     * a currency sign.
     */
    class GoodsItem {
        // (imageUrl,title,price,numSold,favorNum,commission,commissionRate,
        // goodsUrl)
        public String imageUrl, title, price;
        public long numSold, favorNum;
        public String commission;
        /**
         * Formatted as a percentage in getView.
         */
        public Double commissionRate;
        public String goodsUrl, detailUrl;
    }

    /**
     * Builds the share sheet for one row; the goods URL, image, title and price go to
     * ShareGoodsSheetListener, which handles the chosen entry.
     */
    private void showShareDialog(int position) {
        GoodsItem goods = goodsList.get(position);
        String shareUrl = goods.goodsUrl;
        String iconUrl = goods.imageUrl;
        String shareTitle = getResources().getString(R.string.goods_share_str);
        String shareTwitterTitle = goods.title;
        String shareTwitterContent = getResources().getString(R.string.goods_share_str);
        String shareTwitterPrice = goods.price;
        ArrayList<ShareItem> list = new ArrayList<ShareItem>();
        list.add(new ShareItem(getResources().getString(R.string.weixin_friends),
                R.drawable.share_to_wechat_friends));
        list.add(new ShareItem(getResources().getString(R.string.friends_circle),
                R.drawable.share_to_wechat_friends_circle));
        list.add(new ShareItem(getResources().getString(R.string.bestface_friends),
                R.drawable.share_to_shualian_friends));
        list.add(new ShareItem(getResources().getString(R.string.copy_linkurl),
                R.drawable.share_for_copy_link));
        // Five entries in a four-column grid, so the fifth wraps onto a second row.
        list.add(new ShareItem(getString(R.string.erweima), R.drawable.share_erweima));
        ShareGridAdapter adapter = new ShareGridAdapter(list);
        ActionSheetBuilder builder = new ActionSheetBuilder(this, 2);
        builder.setAdapter(adapter).setColumnCount(4).setTitle("分享商品到")
                .setCancelText(R.string.btn_cancel)
                .setListener(new ShareGoodsSheetListener(this, shareUrl, shareTwitterTitle,
                        shareTwitterContent, iconUrl, shareTitle, shareTwitterPrice));
        builder.build().show();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the pending list request so its reply is not delivered after the page is gone.
        if (request != null && !request.isCanceled()) {
            request.cancel();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each of the four radios maps to one entry of productSortCodes in order; any other id
        // keeps the previous sortType but still reloads.
        if (checkedId == R.id.radioByTime) {
            sortType = OrderConstants.productSortCodes[0];
        } else if (checkedId == R.id.radioByCommission) {
            sortType = OrderConstants.productSortCodes[1];
        } else if (checkedId == R.id.radioBySoldCount) {
            sortType = OrderConstants.productSortCodes[2];
        } else if (checkedId == R.id.radioByFavoriteCount) {
            sortType = OrderConstants.productSortCodes[3];
        }
        // Clears the old rows and stops any pull-refresh or load-more in progress before
        // requesting page one in the new order.
        goodsList.clear();
        refreshListLayout.setAdapter(adapter);
        refreshListLayout.finishLoadMore();
        refreshListLayout.setRefreshing(false);
        refreshListLayout.showFinishText();
        loadGoods(0, 20, true, true);
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Identity check against the two loaded animations; show simply settles the state, since
        // the search view was made visible before it started.
        if (animation == showAnimation) {
            searchState = SearchState.SEARCH_SHOWN;
        } else if (animation == hideAnimation) {
            // After sliding out, the header animation is cleared and the search view removed from
            // layout.
            headLayout.clearAnimation();
            searchView5.setVisibility(View.GONE);
            searchState = SearchState.SEARCH_HIDDEN;
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    /**
     * Acts only from the opposite steady state, so repeated scroll events during or after a
     * transition do nothing.
     */
    private void updateSearchVisibility(boolean toShow) {
        if (searchState == SearchState.SEARCH_CHANGING) {
            return;
        }
        if (toShow) {
            if (searchState == SearchState.SEARCH_HIDDEN) {
                searchState = SearchState.SEARCH_CHANGING;
                // Made visible before animating so it is seen sliding in.
                searchView5.setVisibility(View.VISIBLE);
                headLayout.startAnimation(showAnimation);
            }
        } else {
            if (searchState == SearchState.SEARCH_SHOWN) {
                searchState = SearchState.SEARCH_CHANGING;
                headLayout.startAnimation(hideAnimation);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // At the top of the list the header is always shown, whatever the direction.
        if (refreshListLayout.getListView().getFirstVisiblePosition() == 0) {
            updateSearchVisibility(true);
        } else if (firstVisibleItem != lastFirstVisibleItem) {
            // A larger first index means scrolling down, which hides the header; a smaller one
            // shows it, e.g. 3 to 5 hides and 5 to 4 shows.
            if (firstVisibleItem > lastFirstVisibleItem) {
                updateSearchVisibility(false);
            } else if (firstVisibleItem < lastFirstVisibleItem) {
                updateSearchVisibility(true);
            }
        }
        // Updated on every call, including at the top, so the next comparison starts from the
        // latest row.
        lastFirstVisibleItem = firstVisibleItem;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only clearing the field reloads; typed text is not searched until onSearch.
        if (s.length() == 0) {
            goodsList.clear();
            refreshListLayout.setAdapter(adapter);
            loadGoods(0, 20, true, true);
        }

    }

    @Override
    public void showLoading() {
        loadingView.showLoading(this);
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loadingView.showContent(this);
        // INVISIBLE rather than GONE, so the overlay keeps its place in the layout.
        loadingView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showLoadingMessageById(int stringid) {
        loadingView.showLoadError(this, stringid);
        loadingView.setVisibility(View.VISIBLE);

    }

    @Override
    public void showLoadingWithTextFlag(String msg, boolean isFullFill) {
        loadingView.showEmpty(context, msg, isFullFill);
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoadingRetry() {
        loadingView.showLoadingState(this);
        loadingView.setVisibility(View.VISIBLE);

    }

    @Override
    public void onReload() {
        // Reload button handler registered in initViews; it refetches page one with the current
        // sort and search text.
        loadGoods(0, 20, true, true);
    }

    @Override
    public void onSearch(String contentStr) {
        // The keyboard is hidden, the list emptied and page one requested; the query itself is
        // read from the search view inside loadGoods.
        AppUtils.hideSoftInput(this);
        goodsList.clear();
        refreshListLayout.setAdapter(adapter);
        loadGoods(0, 20, true, true);
    }
}
