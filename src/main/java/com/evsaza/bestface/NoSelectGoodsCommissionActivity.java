/*
 * Lists one shop branch's goods page by page from the server and lets the user toggle goods into a
 * selection for commission setup. start packs the shop number and branch id, and readExtras
 * unpacks them. onResume and onReload reload the first page of 20, and loadGoods cancels any
 * previous request, shows a loading state and posts the query to GoodsCommissionListCallback,
 * which receives this activity. The selection lives in selectedIds, selectedNames and
 * selectedCount, changed only by the adapter's click handler, and the right title button hands it
 * to SetCommissionActivity. Any RESULT_OK coming back from there closes this page.
 */
package com.evsaza.bestface;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.evsaza.net.HttpClient;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.model.AmountSetting;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.view.LPSearchView;
import com.evsaza.bestface.view.LoadingView;
import com.evsaza.bestface.view.RefreshListLayout;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择特定商品佣金界面
 *
 */
public class NoSelectGoodsCommissionActivity extends BaseActivity implements
        View.OnTouchListener {
    /**
     * Keys shared by start and readExtras; both sides must use the same names.
     */
    public static String EXTRA_SUBBRANCH_ID = "subbranchId";
    public static String EXTRA_SHOP_NO = "shopNo";

    private String shopNo;
    /**
     * Bundle.getLong returns 0 when the key is absent, so a missing extra leaves 0 here rather
     * than null.
     */
    private Long subbranchId;

    LPSearchView searchView4;

    RefreshListLayout goodsListView;

    private LoadingView loadingView;

    GoodsAdapter goodsAdapter;

    private Request<?> goodsRequest;
    /**
     * Starts at 1 and is passed as is to SetCommissionActivity.
     */
    private int currentPage = 1;

    /**
     * Its emptiness decides whether loadGoods and searchGoods show the loading overlay.
     */
    ArrayList<AmountSetting> goodsList = new ArrayList<AmountSetting>();

    /**
     * A set, so one goods id can be selected only once; contains drives both the check icon and
     * the toggle.
     */
    private HashSet<Long> selectedIds = new HashSet<Long>();

    private ArrayList<String> selectedNames = new ArrayList<String>();

    /**
     * Kept in step with selectedIds: it goes up on each add and down on each remove, and is shown
     * in the right title.
     */
    private int selectedCount;

    /**
     * A null keyword is sent to the server as "".
     */
    String searchKeyword = null;

    /**
     * putLong unboxes subbranchId, so a null id throws NullPointerException here.
     */
    public static void start(Context context, String shopNo, Long subbranchId) {
        Bundle bundle = new Bundle();
        bundle.putLong(EXTRA_SUBBRANCH_ID, subbranchId);
        bundle.putString(EXTRA_SHOP_NO, shopNo);
        ActivityLauncher.start(context, NoSelectGoodsCommissionActivity.class,
                bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 初始化分店id和店铺编号
        readExtras();

        // 标题栏上的相关设置
        setTitleText("选择商品");

        setContentView(R.layout.page_noselect_specific_commission);

        setRightTitleText("确定");
        setRightTitleListener(this);

        // With firstLoad true, the first loadGoods on an empty list shows the plain loading view
        // instead of the retry-style state.
        AppState.getInstance().firstLoad = true;

        // 加载控件
        initViews();

    }

    private void readExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            shopNo = bundle.getString(EXTRA_SHOP_NO);
            subbranchId = bundle.getLong(EXTRA_SUBBRANCH_ID);
        }
    }

    private void initViews() {
        searchView4 = (LPSearchView) findViewById(R.id.searchView);
        searchView4
                .setOnSearchEventListener(new GoodsSearchListener(this));

        goodsListView = (RefreshListLayout) findViewById(R.id.goodsListView);
        goodsListView.setOnTouchListener(this);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        loadingView.setReloadListener(this);
        goodsListView.addHeaderSpace(0);
        goodsListView.setOnItemClickListener(null);
        goodsListView.setOnLoadListener(new GoodsRefreshListener(this));
        goodsListView.setOnTouchListener(new HideKeyboardTouchListener2(this));
        goodsAdapter = new GoodsAdapter();
        goodsListView.setAdapter(goodsAdapter);
    }

    /**
     * Hides the soft keyboard when the list itself is touched; returning false lets the list still
     * handle the event.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == goodsListView.getId()) {
            AppUtils.hideSoftInput(this);
        }
        return false;
    }

    /**
     * @param start            : 获取数据的开始地址
     * @param pageSize         : 每页大小
     * @param isRefresh        : 是否刷新
     * @param showLoadingIfEmpty : 列表为空时是否显示加载状态
     */
    final void loadGoods(final int start, final int pageSize,
                         final boolean isRefresh, boolean showLoadingIfEmpty) {

        // 如果上次的请求还在，则取消掉，重新拉取
        if (this.goodsRequest != null && !this.goodsRequest.isCanceled()) {
            // Cancelling the previous request keeps a slower, older page from arriving after the
            // newer one.
            this.goodsRequest.cancel();
        }

        JSONObject jsonRequest = new JSONObject();

        // The overlay appears only when requested and only while nothing is listed yet; once
        // firstLoad is false the retry-style loading view is used.
        if (showLoadingIfEmpty && this.goodsList.isEmpty()) {

            if (!AppState.getInstance().firstLoad) {
                showLoadingRetry();
            } else {
                showLoading();
            }
        }

        try {
            jsonRequest.put("start", start);
            // The page number is derived from the offset by integer division, e.g. start 0 and
            // size 20 give 1, start 40 gives 3, and start 30 gives 2.
            final int curPage = start / pageSize + 1;
            jsonRequest.put("curPage", curPage);
            jsonRequest.put("pageSize", pageSize);
            jsonRequest.put("shopNo", shopNo);
            jsonRequest.put("subbranchId", subbranchId); // 分店id
            jsonRequest.put("type", 0);
            jsonRequest.put("name", this.searchKeyword == null ? "" : this.searchKeyword);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // isRefresh and showLoadingIfEmpty are passed to the callback so it can choose how to
        // apply the result and the overlay.
        this.goodsRequest = HttpClient.request(
                ServerConfig.toApiUrl("/ass/subbranch/findPageSubbranchGood.json"),
                jsonRequest, new GoodsCommissionListCallback(this, this, isRefresh,
                        showLoadingIfEmpty), true, false, true);
    }

    /**
     * Only switches the overlay: with an empty list it shows the keyword as the empty-state text,
     * otherwise it hides the overlay; it sends no request itself.
     */
    void searchGoods(String keyword) {
        if (goodsList.isEmpty()) {
            this.showLoadingWithTextFlag(keyword, true);
        } else {
            hideLoading();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK closes this page, whatever the request code.
        if (resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.right_title_text_btn:
                // With nothing selected, the confirm button simply closes the page.
                if (selectedIds == null || selectedIds.size() == 0) {
                    finish();
                } else {
                    SetCommissionActivity.startSpecialCommission(this, shopNo, subbranchId, selectedIds, selectedNames, currentPage);
                }

                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the page comes to the front, including on return from
        // SetCommissionActivity, so the first page is always refetched.
        loadGoods(0, 20, true, true);
    }

    @Override
    public void onReload() {
        loadGoods(0, 20, true, true);
    }

    @Override
    public void showLoading() {
        loadingView.showLoading(this);
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * INVISIBLE keeps the overlay's space in the layout while hiding it.
     */
    @Override
    public void hideLoading() {
        loadingView.showContent(this);
        loadingView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showLoadingMessageById(int id) {
        loadingView.showLoadError(this, id);
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoadingWithTextFlag(String text, boolean showFlag) {
        loadingView.showEmpty(context, text, showFlag);
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoadingRetry() {
        this.loadingView.showLoadingState(context);
        this.loadingView.setVisibility(View.VISIBLE);
    }

    public class GoodsAdapter extends BaseAdapter implements View.OnClickListener {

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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GoodsViewHolder holder = null;
            if (convertView == null) {
                holder = new GoodsViewHolder();
                convertView = LayoutInflater.from(NoSelectGoodsCommissionActivity.this)
                        .inflate(R.layout.item_select_specific_goods, parent, false);
                holder.checkBox = (ImageView) convertView
                        .findViewById(R.id.checkBox);
                holder.goodsNameView = (TextView) convertView
                        .findViewById(R.id.goodsName);
                holder.goodsImage = (LPNetworkImageView) convertView
                        .findViewById(R.id.img);
                holder.goodsPriceView = (TextView) convertView
                        .findViewById(R.id.goodsPrice);
                convertView.setTag(holder);
            } else {
                holder = (GoodsViewHolder) convertView.getTag();
            }

            AmountSetting goods = (AmountSetting) getItem(position);
            Long goodsId = goods.getId();
            // The icon is set on both branches because recycled rows would otherwise keep the
            // previous item's state.
            if(selectedIds == null || selectedIds.size() == 0){
                holder.checkBox.setImageResource(R.drawable.default_uncheck);
            } else {
                if (selectedIds.contains(goodsId)) // 选中状态
                {
                    holder.checkBox
                            .setImageResource(R.drawable.default_check);
                } else {
                    holder.checkBox
                            .setImageResource(R.drawable.default_uncheck);
                }
            }

            holder.goodsImage.setDefaultDrawableRes(R.drawable.default_goods);
            holder.goodsImage.setImageUrl(goods.getImageUrl());
            holder.goodsNameView.setText(goods.getName());

            // "##0.00" always prints two decimals and at least one integer digit; the stored
            // values are divided by 100, e.g. 1999 gives "19.99" and 5 gives "0.05".
            DecimalFormat decimalFormat = new DecimalFormat("##0.00");// 构造方法的字符格式这里如果小数不足2位,会以0补足.
            String startTime = decimalFormat.format(goods.getStartTime() * 1.0 / 100); // format 返回的是字符串
            String endTime = decimalFormat.format(goods.getEndTime() * 1.0 / 100); // format 返回的是字符串

            holder.goodsPriceView.setText(getString(R.string.suffix_rmb)
                    + startTime + " -" + getString(R.string.suffix_rmb) + endTime);

            // Equal bounds show a single price; longValue is compared because == on two Long
            // objects compares references.
            if(goods.getStartTime().longValue() == goods.getEndTime().longValue()){
                holder.goodsPriceView.setText(getString(R.string.suffix_rmb)
                        + startTime);
            }

            // The item is stored under a keyed tag so onClick can find it without disturbing the
            // holder kept in the plain tag.
            convertView.setTag(R.id.divider1, goods);
            convertView.setOnClickListener(this);

            return convertView;
        }

        /**
         * Toggles the tapped goods in or out of the selection, redraws the rows to update the
         * check icons, and shows the count in the title, e.g. three selected gives "确定(3)".
         */
        @Override
        public void onClick(View v) {
            AmountSetting goods = (AmountSetting) v
                    .getTag(R.id.divider1);

            Long goodsId = goods.getId();
            String goodsImage = goods.getImageUrl();

            if (selectedIds.contains(goodsId)) {
                selectedCount--;
                selectedIds.remove(goodsId);
                selectedNames.remove(goodsImage);
            } else {
                selectedCount++;
                selectedIds.add(goodsId);
                selectedNames.add(goodsImage);
            }

            notifyDataSetChanged();
            setRightTitleText(selectedCount > 0 ? "确定(" + selectedCount + ")" : "确定");
        }

        private class GoodsViewHolder {

            ImageView checkBox;

            TextView goodsNameView;

            LPNetworkImageView goodsImage;

            TextView goodsPriceView;
        }
    }

}
