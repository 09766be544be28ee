/*
 * Lists nearby shops filtered by a parent and a child category code. The list supports
 * pull-to-refresh, adapter-driven loading through DiscoverAdapter, and a two-list category popup
 * under the title. The starting extras set the user location, the found city, the codes, the name
 * and the selected positions, and loadShops turns those fields into the JSON query. The
 * isRefreshing flag is shared by the refresh listener, the popup's child click and the response
 * callback, and it decides whether a reply replaces the list or is appended to it. The popup
 * changes sellCode, childSellCode and their positions in place, so the next query and the next
 * popup reflect the last pick.
 */
package com.evsaza.bestface;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baoyz.widget.PullRefreshLayout;
import com.evsaza.bestface.adapter.ShopCategoryAdapter;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.found.CityLocation;
import com.evsaza.bestface.foundcache.DiscoverAdapter;
import com.evsaza.bestface.model.KeyValuePair2;
import com.evsaza.bestface.model.ShopInfo2;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.order.CategoryRepository;
import com.evsaza.bestface.support.recycler.SpaceItemDecoration;
import com.evsaza.bestface.view.LoadingView;
import com.evsaza.net.HttpClient;
import com.evsaza.utils.a.GeoPoint;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商家列表
 * 
 */
public class ShopCategoryListActivity extends BaseActivity {
    TextView titleText2;
    private ImageView titleArrow;
    private View titleView;
    private RecyclerView shopRecycler;
    private LoadingView loadingView;

    ArrayList<ShopInfo2> shopList;
    DiscoverAdapter shopAdapter;

    ShopInfo2 selectedCategory;
    /**
     * A null value, "" or "-1" means no parent filter in the query.
     */
    String sellCode;
    /**
     * A null value, "" or "-2" means no child filter in the query.
     */
    String childSellCode;
    String sellName;
    String childSellName;
    /**
     * Both positions are handed to the popup adapters as their selection. Picking a new parent
     * sets the child position to -1.
     */
    int sellCodeSelectPosition = 0;
    int childSellCodePosition = 0;
    GeoPoint userLocation;
    private CityLocation foundLocation;
    PullRefreshLayout refreshLayout;
    /**
     * Set by a pull-to-refresh or a child-category pick, and cleared by the next reply or failure.
     */
    boolean isRefreshing;

    /**
     * These keys are shared by startShopCategoryList and initData, so both must use the same
     * names.
     */
    private static String locationKey = "location";
    private static String foundLocationKey = "foundLocation";
    private static String sellCodeKey = "sellCode";
    private static String sellNameKey = "sellName";
    private static String childCodeKey = "childCode";
    private static String sellCodeSelectPositionKey = "sellCodeSelectPosition";
    private static String childSellCodeSelectPositionKey = "childSellCodeSelectPosition";

    /**
     * Packs the location, category codes, name and both selected positions into extras. No child
     * name is passed.
     */
    public static void startShopCategoryList(Context context, GeoPoint userLocation,
            CityLocation foundLocation, String sellCode, String sellName, String childCode,
            int sellCodeSelectPosition, int childSellCodeSelectPosition) {

        Bundle intent = new Bundle();
        intent.putParcelable(locationKey, userLocation);
        intent.putParcelable(foundLocationKey, foundLocation);
        intent.putString(sellCodeKey, sellCode);
        intent.putString(sellNameKey, sellName);
        intent.putString(childCodeKey, childCode);
        intent.putInt(sellCodeSelectPositionKey, sellCodeSelectPosition);
        intent.putInt(childSellCodeSelectPositionKey, childSellCodeSelectPosition);

        ActivityLauncher.start(context, ShopCategoryListActivity.class, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("商家列表");
        setContentView(R.layout.page_shop_category_list);

        // initData must run first, because initViews shows sellName and starts a load that reads
        // the codes.
        initData();
        initViews();
    }

    private void initData() {
        // A missing extra leaves the field null, or 0 for the positions.
        Intent intent = getIntent();
        userLocation = intent.getParcelableExtra(locationKey);
        foundLocation = intent.getParcelableExtra(foundLocationKey);
        sellCode = intent.getStringExtra(sellCodeKey);
        sellName = intent.getStringExtra(sellNameKey);
        childSellCode = intent.getStringExtra(childCodeKey);
        sellCodeSelectPosition = intent.getIntExtra(sellCodeSelectPositionKey, 0);
        childSellCodePosition = intent.getIntExtra(childSellCodeSelectPositionKey, 0);
    }

    private void initViews() {
        titleView = findViewById(R.id.select_shop_category_view);
        titleText2 = (TextView) titleView.findViewById(R.id.tv_title);
        titleArrow = (ImageView) titleView.findViewById(R.id.iv_title);
        shopRecycler = (RecyclerView) findViewById(R.id.listview_shop);
        refreshLayout = (PullRefreshLayout) findViewById(R.id.pull_to_refresh_order);
        loadingView = (LoadingView) findViewById(R.id.loading_view);

        refreshLayout.setRefreshDrawable(new com.baoyz.widget.MaterialDrawable(this, refreshLayout));

        shopList = new ArrayList<ShopInfo2>();
        shopRecycler.setLayoutManager(new LinearLayoutManager(this));

        // 初始化商家列表
        shopAdapter = new DiscoverAdapter(this, shopList, shopRecycler) {
            @Override
            public void loadData() {
                loadShops(false);
            }

        };

        shopRecycler.setAdapter(shopAdapter);
        shopRecycler.addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelSize(
                R.dimen.dp_750_24)));
        titleView.setOnClickListener(this);
        // The first load runs with isRefreshing false, so its reply is appended to the empty list.
        loadShops(false);
        showLoading();
        refreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The flag is set before reset and load so that the reply replaces the list
                // instead of being appended.
                isRefreshing = true;
                shopAdapter.reset();
                loadShops(false);
            }
        });
        // Without a name from the caller, the title keeps the layout's default text.
        if (!TextUtils.isEmpty(sellName)) {
            titleText2.setText(sellName);
        }
        // A reload from the loading view goes to onReload.
        loadingView.setReloadListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.select_shop_category_view) {
            showCategoryPopup();
        }
    }

    private void showCategoryPopup() {
        View view = LayoutInflater.from(this).inflate(R.layout.view_poput_select_shopcategory,
                null);
        ListView firstListView = (ListView) view.findViewById(R.id.firstListView);
        ListView secondListView = (ListView) view.findViewById(R.id.secondListView);
        final PopupWindow popupWindow = new PopupWindow(view);

        // A shallow, order-preserving copy of the repository's map is made, and the click handlers
        // below reuse that copy.
        LinkedHashMap<KeyValuePair2, List<KeyValuePair2>> categoryMap = new LinkedHashMap<KeyValuePair2, List<KeyValuePair2>>(
                CategoryRepository.getInstance(this).getCategories());
        List<KeyValuePair2> parents = CategoryRepository.getInstance(this).getParents(categoryMap);
        List<KeyValuePair2> children = CategoryRepository.getInstance(this).getChildren(categoryMap, sellCode);

        final ShopCategoryAdapter firstAdapter = new ShopCategoryAdapter(this, parents, true,
                sellCodeSelectPosition);
        final ShopCategoryAdapter secondAdapter = new ShopCategoryAdapter(this, children, false,
                childSellCodePosition);
        firstListView.setAdapter(firstAdapter);
        secondListView.setAdapter(secondAdapter);
        popupWindow.setWidth(LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        final LinkedHashMap<KeyValuePair2, List<KeyValuePair2>> tempCategoryMap = categoryMap;
        firstListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                sellCodeSelectPosition = position;
                // Picking a parent only clears the child selection and refills the second list.
                // Nothing is loaded until a child is picked.
                childSellCodePosition = -1;
                childSellCode = null;

                KeyValuePair2 tempItem = (KeyValuePair2) firstAdapter.getItem(position);
                // Example: the parent key "-1" becomes an empty sellCode, so the query has no
                // parent filter.
                sellCode = tempItem.key.equals("-1") ? "" : tempItem.key;
                sellName = tempItem.value;
                ShopCategoryListActivity.this.titleText2.setText(sellName);
                firstAdapter.setSelectedPosition(sellCodeSelectPosition);

                List<KeyValuePair2> items = CategoryRepository.getInstance(ShopCategoryListActivity.this)
                        .getChildren(tempCategoryMap, sellCode);
                secondAdapter.setCategories(items);
                secondAdapter.setSelectedPosition(childSellCodePosition);
            }
        });

        secondListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                childSellCodePosition = position;
                KeyValuePair2 tempItem = (KeyValuePair2) parent.getItemAtPosition(position);
                // The child key "-2" is stored as "", so the query has no child filter.
                String tempCode = tempItem.key.equals("-2") ? "" : tempItem.key;
                childSellCode = tempCode;
                ShopCategoryListActivity.this.titleText2.setText(tempItem.value);
                firstAdapter.setSelectedPosition(sellCodeSelectPosition);
                popupWindow.dismiss();
                // This pick replaces the whole list and shows a progress dialog, unlike paging
                // loads.
                isRefreshing = true;
                shopAdapter.reset();
                loadShops(true);
            }
        });
        // Touching the popup's background area closes it without changing the filter.
        view.findViewById(R.id.view_select_shop_category).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popupWindow.dismiss();
                    }
                });
        popupWindow.showAsDropDown(titleView, 0, 0);
    }

    public void loadShops(boolean showProgress) {
        String url = ServerConfig.toApiUrl("/ass/shop/findCategoryShopsInNear.json");
        JSONObject jsonBody = new JSONObject();
        try {
            // Coordinates are sent only when both locations exist and matchesSelected holds.
            // Otherwise only cityCode narrows the search; without a found location it is "".
            if (userLocation != null && foundLocation != null
                    && foundLocation.matchesSelected(userLocation)) {
                jsonBody.put("latitude", userLocation.getLatitude());
                jsonBody.put("longitude", userLocation.getLongitude());
            }
            jsonBody.put("cityCode", foundLocation == null ? "" : foundLocation.getCityCode());
            // Extras may still carry "-1" or "-2" even though popup picks store "", so the check
            // here covers both forms. Example: sellCode "-1" sends "".
            jsonBody.put("sellCode", ((sellCode == null) || sellCode.equals("-1")) ? "" : sellCode);
            jsonBody.put("childSellCode", ((childSellCode == null) || childSellCode.equals("-2")) ? ""
                    : childSellCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpClient.request(url, jsonBody, new LPApiCallback<List<ShopInfo2>>(this) {
            @Override
            public void afterSuccess(List<ShopInfo2> shops) {
                // A pull-to-refresh or category-pick reply replaces the list and stops the spinner.
                // Every other reply is appended.
                if (isRefreshing) {
                    isRefreshing = false;
                    refreshLayout.setRefreshing(false);
                    shopAdapter.setList(shops);
                } else
                    shopAdapter.addList(shops);
            }

            @Override
            public void onFail() {
                super.onFail();
                // Clearing the flag on failure means a later reply is appended rather than
                // replacing the list.
                isRefreshing = false;
                refreshLayout.setRefreshing(false);
            }
        }, true, showProgress, true);
    }

    /**
     * Hides the loading view when shops are present. Otherwise it shows the empty-state image and
     * text.
     */
    private void updateEmptyView() {
        if (!shopList.isEmpty()) {
            loadingView.setVisibility(View.GONE);
        } else {
            loadingView.showEmptyWithImage(this, R.string.empty_tip_shop_found, true,
                    R.drawable.img_empty_mall_favorite);
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showLoading() {
        loadingView.showLoading(context);
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        // Ending a load shows either the list or the empty state, depending on shopList.
        updateEmptyView();
    }

    @Override
    public void showLoadingMessage(String message) {
        loadingView.showLoadErrorText(context, message);
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onReload() {
        super.onReload();
        loadShops(false);
    }
}
