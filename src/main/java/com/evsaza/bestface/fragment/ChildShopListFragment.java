/*
 * Shows a list of sub-branches under a header of three image buttons, loading either a plain first
 * page or a keyword search from the server into the `subbranches` list that the adapter displays.
 * Arguments and saved state are read in onCreate before initViews, because the header layout, the
 * adapter choice and the first request all depend on `searchText`, `role` and `showCustomerNum`.
 * Each new list or search request cancels the one still running, and the callback classes used
 * here (RefreshCallback, BranchPageCallback, BranchSearchCallback, ChangeBranchConfirmListener,
 * SwitchBranchCallback) are not imported, so they sit in this package and can reach its
 * package-private fields and methods. Tapping a shop opens its detail page, or, when a
 * `subbranchId` is set, asks the user to confirm replacing that provider before replaceProvider
 * posts the switch.
 */
package com.evsaza.bestface.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.volley.Request;
import com.evsaza.net.HttpClient;
import com.evsaza.bestface.ChildShopListActivity;
import com.evsaza.bestface.ChildShopNewDetailActivity;
import com.evsaza.bestface.ChildShopSaleListActivity;
import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.MyShopQRCodeActivity;
import com.evsaza.bestface.R;
import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.community.adapter.ChildShopAdapter;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.model.Item;
import com.evsaza.bestface.model.ShopBase;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.view.LoadingView;
import com.evsaza.bestface.view.RefreshListLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChildShopListFragment extends BaseLoadingFragment implements
        View.OnClickListener, View.OnTouchListener,
        ChildShopAdapter.ChildShopClickCallback,
        LoadingView.ReloadListener {

    private ImageView recruitImage, managerImage, salesImage;

    private View headerView, salesView, headerContainer;

    View mainView;

    BaseAdapter adapter;

    String searchText;

    /**
     * Name of the current service branch, placed in the replace confirmation text.
     */
    private String changedCompanyName;

    /**
     * When nonzero, sent as serviceProviderId with every list and search request and turns shop
     * taps into the replace flow; zero means no provider filter.
     */
    long subbranchId;

    RefreshListLayout refreshLayout;

    LoadingView loadingView;

    /**
     * Kept so requestPage can cancel an unfinished page request before it sends the next one.
     */
    private Request<?> listRequest;

    /**
     * Kept so searchShops can cancel an unfinished search in the same way.
     */
    private Request<?> searchRequest;

    /**
     * Filled only when showCustomerNum is true; otherwise it stays null and the recruit button
     * does nothing.
     */
    List<Item> shops;
    int role;
    /**
     * The same list instance is handed to the adapter, so changing its entries and calling
     * notifyDataSetChanged is enough to update the view.
     */
    List<ShopBase> subbranches = new ArrayList<ShopBase>();

    boolean showCustomerNum = false;

    /**
     * Set through setLoaded before the view is built, it stops initViews from issuing the first
     * load.
     */
    boolean loaded;

    /**
     * Only read by updateList, where the value 1 is one of the conditions for setting emptyShown.
     */
    int listMode;

    private boolean searchPending;

    /**
     * emptyShown follows whether the last empty result met the showCustomerNum, no-provider and
     * listMode 1 case; hintShown is set once, the first time a non-search list arrives with
     * entries.
     */
    private boolean emptyShown, hintShown;

    /**
     * The bundle keys must match the ones onCreate reads and onSaveInstanceState writes, or
     * restored fragments lose their settings.
     */
    public static ChildShopListFragment newInstance(String searchText,
            boolean isShowCustomerNum, long subbranchId,
            String changedCompanyName, int role) {
        ChildShopListFragment fragment = new ChildShopListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("searchText", searchText);
        bundle.putBoolean("isShowCostomerNum", isShowCustomerNum);
        bundle.putLong("subbranchId", subbranchId);
        bundle.putString("isChangedCompanyName", changedCompanyName);
        bundle.putInt("role", role);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static ChildShopListFragment newInstance(Bundle bundle) {
        ChildShopListFragment fragment = new ChildShopListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("searchText", searchText);
        outState.putBoolean("isShowCostomerNum", showCustomerNum);
        outState.putLong("subbranchId", subbranchId);
        outState.putString("isChangedCompanyName", changedCompanyName);
        outState.putInt("role", role);
        super.onSaveInstanceState(outState);
    }

    /**
     * Arguments are applied first and saved state second, so a restored value overrides the
     * original argument; missing boolean and long keys read as false and 0.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            // searchText and role are only overwritten when their key is present, keeping the
            // field defaults otherwise.
            if (arguments.containsKey("searchText"))
                searchText = arguments.getString("searchText");

            if (arguments.containsKey("role"))
                role = arguments.getInt("role");
            showCustomerNum = arguments.getBoolean("isShowCostomerNum");
            subbranchId = arguments.getLong("subbranchId");
            changedCompanyName = arguments.getString("isChangedCompanyName");
        }
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("searchText"))
                searchText = savedInstanceState.getString("searchText");
            if (savedInstanceState.containsKey("role"))
                role = savedInstanceState.getInt("role");

            showCustomerNum = savedInstanceState.getBoolean("isShowCostomerNum");
            subbranchId = savedInstanceState.getLong("subbranchId");
            changedCompanyName = savedInstanceState.getString("isChangedCompanyName");
        }
        // shops comes from the signed-in user's albums and is needed later by the recruit button.
        if(showCustomerNum){
            shops = LPApplicationLike.getInstance().getUserInfo().getAlbums();
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater,
            @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_shops, container,
                false);
        initViews(view);
        return view;
    }

    /**
     * Accepts any request code: on RESULT_OK it updates the rating and slogan of the first
     * sub-branch whose create time equals the returned id, matching updateSubbranch.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (adapter != null && data != null) {
                long id = data.getExtras().getLong("extra_subbranchId");
                double rating = data.getExtras().getDouble(
                        "extra_commission");
                String shopSlogan = data.getExtras().getString(
                        "extra_remark");
                for (ShopBase shop : subbranches) {
                    if (shop.getCreateTime() == id) {
                        shop.setRating(rating);
                        shop.setShopSlogan(shopSlogan);
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Wires the refresh list, loading view and header, chooses the adapter, then starts the first
     * load unless setLoaded(true) was called.
     */
    private void initViews(View view) {
        refreshLayout = (RefreshListLayout) view
                .findViewById(R.id.foundShopListView);

        loadingView = (LoadingView) view.findViewById(R.id.loadingView);
        loadingView.setReloadListener(this);
        refreshLayout.setOnLoadListener(new RefreshCallback(this));
        refreshLayout.setOnTouchListener(this);

        // Search results get an extra top gap; the plain list does not.
        if (!TextUtils.isEmpty(searchText)) {
            refreshLayout.addHeaderSpace(getResources().getDimensionPixelSize(
                    R.dimen.common_sw320dp_of_10));
        }

        headerView = LayoutInflater.from(getContext()).inflate(
                R.layout.header_child_shop_list, null);
        mainView = headerView.findViewById(R.id.viewMain);
        recruitImage = (ImageView) headerView.findViewById(R.id.imgRecruit);
        managerImage = (ImageView) headerView.findViewById(R.id.imgManager);
        salesImage = (ImageView) headerView.findViewById(R.id.imgSales);
        salesView = headerView.findViewById(R.id.viewSales);
        headerContainer = headerView.findViewById(R.id.viewHeader);

        recruitImage.setOnClickListener(this);
        managerImage.setOnClickListener(this);
        salesImage.setOnClickListener(this);

        // Called only after salesView and headerContainer have been looked up, since updateHeader
        // writes to both.
        updateHeader();

        // The header is added before setAdapter and passed as not selectable, so taps on it never
        // reach the list's item handling.
        refreshLayout.getListView().addHeaderView(headerView, null, false);
        refreshLayout.getListView().setHeaderDividersEnabled(false);

        // Only the community ChildShopAdapter is given this fragment, so only that list reports taps through
        // onShopClick.
        if (showCustomerNum) {
            adapter = new com.evsaza.bestface.community.adapter.ChildShopAdapter(
                    getActivity(), subbranches, role, this);
        } else {
            adapter = new com.evsaza.bestface.adapter.ChildShopAdapter(
                    getActivity(), subbranches, role);
        }
        refreshLayout.setAdapter(adapter);
        
        // Passing true makes the first request show its progress state.
        if (!loaded) {
            loadShops(true);
        }
    }
    
    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    /**
     * Calls str.trim(), so str must not be null; blank input such as "   " changes nothing and
     * keeps the previous search text.
     */
    public void search(String str) {
        if (!TextUtils.isEmpty(str.trim())) {
            this.searchText = str;
            if (TextUtils.isEmpty(searchText)) {
                requestPage(0, 20, true, true, false);
            } else {
                searchShops(true);
            }
            
            searchPending = true;
            
            AppUtils.hideSoftInput(getActivity());
        }
    }

    /**
     * Dispatches header taps by comparing the view id with each of the three header images.
     */
    @Override
    public void onClick(View view) {
        int vId = view.getId();
        if (vId == recruitImage.getId()) {
            Bundle parcelableBundle = new Bundle();
            if (shops == null) {
                return;
            }
            // Role 1 takes the first album and any other role the second, so shops must hold at
            // least two entries when role is not 1.
            Item shop = shops.get(role == 1 ? 0 : 1);
            // The code names the shop by its number, as the scanner reads it back (QRCodeScanActivity).
            parcelableBundle.putString("shopId", shop.getShopNo());
            parcelableBundle.putLong("subBranchId", shop.getSubBranchId());
            parcelableBundle.putInt("role", shop.getRole());
            parcelableBundle.putString("shopName", shop.getShopName());
            parcelableBundle.putString("shopLogoUrl", shop.getShopLogoUrl());
            ActivityLauncher.start(getActivity(), MyShopQRCodeActivity.class,
                    parcelableBundle);
        } else if (vId == managerImage.getId()) {
            ChildShopListActivity.startFromContext(getActivity(), false, role);
        } else if (vId == salesImage.getId()) {
            ActivityLauncher.start(getActivity(), ChildShopSaleListActivity.class);
        }
    }

    /**
     * Role 1 shows the sales view and pads the header sides with the of_18 dimension; every other
     * role hides it and uses of_16, with the same top and bottom padding.
     */
    final void updateHeader() {
        salesView.setVisibility(role == 1 ? View.VISIBLE
                : View.GONE);
        int paddingBottom = (int) getResources().getDimension(
                R.dimen.common_sw320dp_of_13);
        int paddingStartEnd1 = (int) getResources().getDimension(
                R.dimen.common_sw320dp_of_16);
        int paddingStartEnd2 = (int) getResources().getDimension(
                R.dimen.common_sw320dp_of_18);
        int paddingTop = (int) getResources().getDimension(
                R.dimen.common_sw320dp_of_19);
        if (role == 1) {
            headerContainer.setPadding(paddingStartEnd2, paddingTop,
                    paddingStartEnd2, paddingBottom);
        } else {
            headerContainer.setPadding(paddingStartEnd1, paddingTop,
                    paddingStartEnd1, paddingBottom);
        }
    }

    /**
     * An empty searchText requests the first page of 20 with refresh as showProgress; otherwise it
     * runs a keyword search with refresh as showList.
     */
    public void loadShops(boolean refresh) {
        if (TextUtils.isEmpty(searchText)) {
            requestPage(0, 20, true, refresh, false);
        } else {
            searchShops(refresh);
        }
    }

    /**
     * With entries present it hides the loading view; with none it updates emptyShown and shows
     * errorMessage in the loading view, passing showList through.
     */
    void updateList(String errorMessage, boolean showList) {
        if (subbranches.size() > 0) {
            // hintShown is set only for a non-search list that was not previously in the empty
            // state.
            if (TextUtils.isEmpty(searchText) && !emptyShown && !hintShown) {
                hintShown = true;
            }
            hideLoading(loadingView);
        } else {
            // emptyShown is set only for the customer-number list with no provider filter in
            // listMode 1; any other empty result clears it.
            if (showCustomerNum && subbranchId == 0
                    && listMode == 1) {
                if (!emptyShown) {
                    emptyShown = true;
                }
            } else if (emptyShown) {
                emptyShown = false;
            }
            showLoadingText(loadingView, errorMessage, showList);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (view.getId() == refreshLayout.getId()) {
            AppUtils.hideSoftInput(getActivity());
        }
        return false;
    }

    /**
     * pageSize must be nonzero because curPage divides by it: start 0 with size 20 gives page 1,
     * start 40 gives 40 / 20 + 1 = 3.
     */
    public void requestPage(int iStart, int pageSize, boolean showList,
            boolean showProgress, boolean silentLoading) {
        // Cancelling here keeps a slower earlier response from overwriting the newer page.
        if (listRequest != null && !listRequest.isCanceled()) {
            listRequest.cancel();
        }
        JSONObject requestData = new JSONObject();

        try {
            requestData.put("role", role);
            requestData.put("start", iStart);
            requestData.put("curPage", iStart / pageSize + 1);
            requestData.put("pageSize", pageSize);
            requestData.put("ifCustomersNo", showCustomerNum);
            if (subbranchId != 0) {
                requestData.put("serviceProviderId", subbranchId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Progress is shown before the request so it covers the whole wait.
        if (showProgress)
            showLoading(loadingView);
        listRequest = HttpClient.request(
                ServerConfig.toApiUrl("/ass/subbranch/subbranchList.json"),
                requestData, new BranchPageCallback(this, getActivity(),
                        showList, showProgress), true, silentLoading, true);
    }

    /**
     * Public form of the update done in onActivityResult: finds the sub-branch by create time and
     * refreshes the list once on the first match.
     */
    public void updateSubbranch(long id, double rating, String slogan) {
        if (adapter != null) {
            for (ShopBase shop : subbranches) {
                if (shop.getCreateTime() == id) {
                    shop.setRating(rating);
                    shop.setShopSlogan(slogan);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Unlike requestPage it sends no paging fields, only role, keyword, the customer-number flag
     * and the optional provider id.
     */
    private void searchShops(boolean showList) {
        if (searchRequest != null && !searchRequest.isCanceled()) {
            searchRequest.cancel();
        }
        JSONObject requestData = new JSONObject();

        try {
            requestData.put("role", role);
            requestData.put("keyword", searchText);
            requestData.put("ifCustomersNo", showCustomerNum);
            if (subbranchId != 0) {
                requestData.put("serviceProviderId", subbranchId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The loading state appears only when nothing is listed yet, so a search over visible
        // results keeps them on screen; AppState.loadingEnabled picks which loading style is used.
        if (showList && subbranches.isEmpty()) {
            if (AppState.getInstance().loadingEnabled) {
                showLoading(loadingView);
            } else {
                showLoadingAlt(loadingView);
            }
        }
        searchRequest = HttpClient.request(
                ServerConfig.toApiUrl("/ass/subbranch/searchMySubBykey.json"),
                requestData,
                new BranchSearchCallback(this, getActivity(), showList), true,
                false, true);
    }

    @Override
    public void onReload() {
        loadShops(true);
    }

    /**
     * With a provider set, the tapped shop is offered as the replacement for subbranchId;
     * otherwise its create time is passed as subbranchId to the detail screen.
     */
    @Override
    public void onShopClick(int position, ShopBase info) {
        if (subbranchId != 0) {
            confirmReplace(position, info, subbranchId);
        } else {
            Bundle parcelableBundle = new Bundle();
            parcelableBundle.putInt("role", role);
            parcelableBundle.putLong("subbranchId",
                    info.getCreateTime());
            ActivityLauncher.start(getActivity(), ChildShopNewDetailActivity.class,
                    parcelableBundle);
        }
    }

    /**
     * Uses the company name when present and the shop name otherwise, and hands position, target
     * and old provider id to ChangeBranchConfirmListener.
     */
    private void confirmReplace(final int position, final ShopBase shopTo,
            final long shopFromId) {
        String shopName = TextUtils.isEmpty(shopTo.getCompanyName()) ? shopTo.getShopName()
                : shopTo.getCompanyName();
        new DialogUtils.DialogBuilder(getActivity())
                .setContent(
                        "确定要选择" + shopName + "为新服务分公司且解绑当前服务分公司"
                                + changedCompanyName + "吗？")
                .setLeftText("取消").setRightText("确定")
                .setListener(new ChangeBranchConfirmListener(this, position,
                        shopTo, shopFromId)).build().show();
    }

    /**
     * Package-private and final so classes in this package can call it; posts the target's create
     * time as the new provider and shopFromId as the old one, with SwitchBranchCallback receiving
     * the target and its list position.
     */
    final void replaceProvider(final int position, final ShopBase shopTo,
            long shopFromId) {
        String url = ServerConfig
                .toApiUrl("/ass/subbranch/new/replaceProvider.json");
        JSONObject params = new JSONObject();
        try {
            params.put("providerNewId", shopTo.getCreateTime());
            params.put("providerOldId", shopFromId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpClient.request(url, params, new SwitchBranchCallback(this,
                getActivity(), shopTo, position), true, true, true);
    }

}
