/*
 * Loads a paged list of history branch shops from the server and shows them in a refreshable list,
 * where each row opens either that shop's customers or its orders. onCreate sets up the layout and
 * calls isAppInForeground, which binds an adapter to the shared shops list and starts the first
 * loadShops. Each loadShops cancels the previous request before sending a new one, and hands the
 * result to LoadShopsCallback. The same request is also cancelled in onDestroy.
 */
package com.evsaza.bestface;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.Request;
import com.evsaza.net.HttpClient;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.model.ItemBase;
import com.evsaza.bestface.view.RefreshListLayout;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkRoundedImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HistoryChildShopsActivity extends BaseActivity {

    /**
     * Latest shop-list request, kept so that a new load or onDestroy can cancel it; Volley does
     * not deliver a response for a cancelled request.
     */
    private Request<?> pendingRequest;
    RefreshListLayout refreshLayout;
    ShopAdapter adapter;
    List<ItemBase> shops = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_history_child_shops);
        setTitleText((CharSequence) "历史分公司");

        // Set before the first load so that loadShops, finding the list empty, picks showLoading
        // rather than showLoadingRetry.
        AppState.getInstance().loadingEnabled = true;
        isAppInForeground();
    }

    /**
     * Must run after setContentView because it looks up R.id.listView; the first load starts at
     * offset 0 with 20 items and asks for the loading view.
     */
    private void isAppInForeground() {

        refreshLayout = (RefreshListLayout) findViewById(R.id.listView);
        refreshLayout.setOnLoadListener(new ShopListRefreshListener2(this));
        adapter = new ShopAdapter(this, shops);
        refreshLayout.setAdapter(adapter);
        loadShops(0, 20, true, true);
    }

    /**
     * Shows the empty-list text with a false flag when no shop is held, otherwise hides the
     * loading view; it reads the same list that the adapter shows.
     */
    final void refreshEmptyState() {
        if (shops.isEmpty()) {
            showLoadingWithTextFlag("暂无历史分公司", false);
        } else {
            hideLoading();
        }
    }

    /**
     * Requests one page of history shops, where start is an item offset and pageSize must be
     * non-zero because it divides start. resetAdapter is only passed on to LoadShopsCallback
     * together with this activity. refreshEmpty is also passed on, and in addition decides whether
     * the loading view is shown.
     */
    final void loadShops(int start, int pageSize, boolean resetAdapter,
            boolean refreshEmpty) {
        // 如果前有个操作还没有处理完，取消掉

        if (pendingRequest != null && !pendingRequest.isCanceled()) {
            pendingRequest.cancel();
        }

        // 如果是要立即刷新，和成员为空， 则当前要显示加在图案
        if (refreshEmpty && shops.isEmpty()) {
            if (AppState.getInstance().loadingEnabled) {
                showLoading();
            } else {
                showLoadingRetry();
            }
        }
        JSONObject params = new JSONObject();
        try {
            params.put("start", start);
            // Integer division maps any offset inside a page to that page, e.g. start 0 gives
            // curPage 1 and start 25 with pageSize 20 gives curPage 2.
            int curPage = start / pageSize + 1;
            params.put("curPage", curPage);
            params.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        pendingRequest = HttpClient.request(ServerConfig
                .toApiUrl("/ass/subbranch/historySubbranchs.json"), params,
                new LoadShopsCallback(this, this, resetAdapter, refreshEmpty), true, false,
                true);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancels a request that is still running so its callback does not run after the activity
        // is gone.
        if (pendingRequest != null && !pendingRequest.isCanceled()) {
            pendingRequest.cancel();
        }
    }

    @Override
    public void onReload() {
        // A reload starts again from the first page, with the same size and flags as the initial
        // load.
        loadShops(0, 20, true, true);
    }

    /**
     * Holds the same list instance as the activity, so the adapter shows whatever the activity
     * adds to or clears from shops.
     */
    class ShopAdapter extends BaseAdapter implements View.OnClickListener {

        private Context context;
        private List<ItemBase> shops;

        public ShopAdapter(Context context, List<ItemBase> shops) {
            this.context = context;
            this.shops = shops;
        }

        @Override
        public int getCount() {

            return shops.size();
        }

        @Override
        public Object getItem(int position) {

            return shops.get(position);
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a row only when no recycled view is given and caches its children in a
            // ShopViewHolder on the view tag. Every field is rebound on each call because a
            // recycled row still carries the previous shop.
            ShopViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.item_history_child_shop, parent, false);
                viewHolder = new ShopViewHolder();

                viewHolder.image = (LPNetworkRoundedImageView) convertView
                        .findViewById(R.id.img);

                viewHolder.shopName = (TextView) convertView.findViewById(R.id.textShopName);
                viewHolder.customerLayout = convertView.findViewById(R.id.hisCustomerLayout);
                viewHolder.orderLayout = convertView.findViewById(R.id.hisOrderLayout);
                viewHolder.customerNum = (TextView) convertView
                        .findViewById(R.id.textHistoryCustomerNum);
                viewHolder.orderNum = (TextView) convertView
                        .findViewById(R.id.textHistoryOrderNum);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ShopViewHolder) convertView.getTag();
            }
            ItemBase shop = shops.get(position);
            // The default drawable is set on every bind, before the URL, since the row may be a
            // recycled one.
            viewHolder.image
                    .setDefaultDrawableRes(R.drawable.default_shop_profile);
            viewHolder.image.setImageUrl(shop.getLogoUrl());

            viewHolder.shopName.setText(shop.getShopName());

            // Appending an empty string turns each count into text before it is passed to setText.
            viewHolder.customerNum.setText(shop.getHistoryCustomerCount() + "");
            viewHolder.orderNum.setText(shop.getHistoryOrderCount() + "");
            // The shop is stored on both clickable layouts under the R.id.divider1 key, and the
            // single adapter instance, as listener for every row, reads it back in onClick.
            viewHolder.customerLayout.setTag(R.id.divider1, shop);
            viewHolder.customerLayout.setOnClickListener(this);
            viewHolder.orderLayout.setTag(R.id.divider1, shop);
            viewHolder.orderLayout.setOnClickListener(this);
            return convertView;
        }

        private class ShopViewHolder {
            LPNetworkRoundedImageView image;
            TextView shopName;
            View customerLayout;
            View orderLayout;
            TextView customerNum, orderNum;
        }

        @Override
        public void onClick(View v) {
            // Dispatches on the tapped layout: the customer layout opens MyCustomerActivity for
            // the shop. The order layout opens the order list for this history branch with the
            // shop's number, id, account and type.
            ItemBase shop = (ItemBase) v.getTag(R.id.divider1);
            if (v.getId() == R.id.hisCustomerLayout) {
                MyCustomerActivity.launch(HistoryChildShopsActivity.this.context,
                        shop, true);
            } else if (v.getId() == R.id.hisOrderLayout) {
                OrderManageActivity.startForHistorySubbranch(context, shop.getShopNo(), Long.valueOf(shop.getShopId()),
                        shop.getShopAccount(),
                        1, 2, shop.getShopType(), true);
            }
        }
    }
}
