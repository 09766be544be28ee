/*
 * Lists the goods that have a branch-specific commission rate and lets the user edit or delete
 * each rate. launch packs the shop number and branch id into the extras, and onCreate reads them
 * back before initViews connects the RefreshListLayout to GoodsCommissionAdapter. onResume and
 * onReload both request the first page through loadGoods. The adapter draws the shared goods list
 * and sends row clicks to confirmDelete or showEditRateDialog, and updateRate posts a new rate.
 * The goods list and loadTask are shared by the activity, its adapter and the callback objects
 * they are handed to.
 */
package com.evsaza.bestface;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsaza.net.HttpClient;
import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.model.AmountSetting;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.view.RefreshListLayout;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkImageView;
import com.evsaza.utils.device.DeviceInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SpecificSelectGoodsCommissionActivity extends BaseActivity {

    /**
     * Extra keys that launch writes and isAppInForeground reads for the shop number and branch id.
     */
    public static String subbranchIdKey = "subbranchId";
    public static String shopNoKey = "shopNo";
    public static String checkedGoodsKey = "checkedGoods";
    RefreshListLayout goodsList;
    private LinearLayout emptyLayout;
    GoodsCommissionAdapter goodsAdapter;
    /**
     * Backing list for GoodsCommissionAdapter and updateEmptyView; loadGoods also checks whether
     * it is empty to decide on showing a loading view.
     */
    ArrayList<AmountSetting> goods = new ArrayList<AmountSetting>();
    /**
     * The page request in flight. loadGoods cancels it before sending a new one, so an older page
     * response is not delivered over a newer one.
     */
    private com.android.volley.Request<?> loadTask;
    private String shopNo;
    private Long subbranchId;

    /**
     * putLong unboxes subbranchId, so passing a null Long throws a NullPointerException here.
     */
    public static void launch(Activity activit, String shopNo, Long subbranchId) {
        Bundle bundle = new Bundle();
        bundle.putLong(subbranchIdKey, subbranchId);
        bundle.putString(shopNoKey, shopNo);
        ActivityLauncher.start(activit, SpecificSelectGoodsCommissionActivity.class, bundle);
    }


    /************************
     * life circle methods *
     ************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initViews and the first loadGoods, because the request body and the add
        // button's target both use shopNo and subbranchId.
        isAppInForeground();
        setTitleText("特定商品佣金管理");
        setRightTitleTextById(R.string.add);
        setRightTitleListener(this);
        setContentView(R.layout.page_select_specific_commission);
        // With this flag set, a forced load on an empty list shows the plain loading view rather
        // than the retry variant.
        AppState.getInstance().showLoadingView = true;
        initViews();
    }

    private void isAppInForeground() {
        Bundle content = getIntent().getExtras();
        if (content != null) {
            shopNo = content.getString(shopNoKey);
            // getLong returns 0 when the key is absent, so subbranchId is non-null whenever extras
            // exist; with no extras it stays null.
            subbranchId = content.getLong(subbranchIdKey);
        }
    }

    private void initViews() {
        goodsList = (RefreshListLayout) findViewById(R.id.goodsListView);

        emptyLayout = (LinearLayout) findViewById(R.id.emptyLayout);

        goodsList.addHeaderSpace(0);
        goodsList.setOnItemClickListener(null);
        goodsList.setOnLoadListener(new GoodsCommissionRefreshListener(this));
        goodsAdapter = new GoodsCommissionAdapter();
        goodsList.setAdapter(goodsAdapter);
    }

    /**
     * Requests one page of goods. curPage is derived from the offset: start 40 with pageSize 20
     * gives page 3, and a pageSize of 0 would throw ArithmeticException. The refresh and force
     * flags go to GoodsCommissionListCallback2.
     */
    void loadGoods(final int start, int pageSize, final boolean refresh, boolean force) {
        if (loadTask != null && !loadTask.isCanceled()) {
            loadTask.cancel();
        }

        JSONObject content = new JSONObject();
        try {
            content.put("start", start);
            content.put("curPage", (start / pageSize) + 1);
            content.put("pageSize", pageSize);
            content.put("shopNo", shopNo);
            content.put("subbranchId", subbranchId);
            // Every request sends the same fixed filter values, type 1 and an empty name.
            content.put("type", 1);
            content.put("name", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A full loading view appears only on a forced load while no rows are on screen; loads
        // with rows already shown keep the list visible.
        if (force && goods.isEmpty()) {
            if (AppState.getInstance().showLoadingView) {
                showLoading();
            } else {
                showLoadingRetry();
            }
        }

        String url = ServerConfig.toApiUrl("/ass/subbranch/findPageSubbranchGood.json");
        loadTask = HttpClient.request(url, content,
                new GoodsCommissionListCallback2(this, this, refresh, force), true, false, true);

    }

    /**
     * Shows a cancel/delete confirmation and hands the row's expire time value to
     * CommissionDeleteDialogListener.
     */
    private void confirmDelete(Long expireTime) {
        new DialogUtils.DialogBuilder(context).setContent("确定要删除此商品特定佣金设置吗？")
                .setLeftText("取消").setRightText("删除")
                .setListener(new CommissionDeleteDialogListener(this, expireTime)).build().show();
    }

    /****************************************************
     * 更新空布局的可见性
     ****************************************************/

    final void updateEmptyView() {
        // An empty goods list shows the empty layout, and any row hides it.
        emptyLayout.setVisibility(goods.size() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * 编辑商品佣金比例的对话框
     */
    private void showEditRateDialog(final Long expireTime, Long startTime, Long endTime,
            double rate) {
        // Builds the rate editor. The input is prefilled with the current rate, and a preview line
        // shows the commission at the lowest and highest price, computed as amount times rate over
        // 100.
        final Dialog dialog = new Dialog(this, R.style.CustomDialog);
        dialog.setContentView(R.layout.view_dialog_edit_rate_text);
        final WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        // The dialog is 80% of the screen width, for example 864 px on a screen 1080 px wide.
        p.width = (int) (DeviceInfo.getScreenWidth(this) * 0.8);
        dialog.getWindow().setAttributes(p);
        final EditText rateInput = (EditText) dialog.findViewById(R.id.editRate);
        final TextView afterRate = (TextView) dialog.findViewById(R.id.textAfterRate);
        Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
        Button btnConfirm = (Button) dialog.findViewById(R.id.btnSave);

        // The double is turned straight into text, so a rate of 10 appears as "10.0".
        rateInput.setText(rate + "");

        // Puts the cursor after the prefilled text.
        rateInput.setSelection(rateInput.getText().length());

        Double div = rate / 100;
        DecimalFormat decimalFormat = new DecimalFormat("##0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
        // startTime and endTime are treated as hundredths. For example, 1999 with a rate of 10
        // gives 19.99 × 0.1 = 1.999, which is printed as 2.00.
        String p1 = decimalFormat.format(startTime * 1d / 100 * div);
        String p2 = decimalFormat.format(endTime * 1d / 100 * div);

        afterRate.setText("预计支付佣金: " + getString(R.string.suffix_rmb) + p1 + "-" + getString(
                R.string.suffix_rmb) + p2);
        // Compares the unboxed values, since == on two Long objects would test identity. When both
        // bounds are equal, a single amount replaces the range.
        if (startTime.longValue() == endTime.longValue()) {
            afterRate.setText("预计支付佣金: " + getString(R.string.suffix_rmb) + p1);
        }

        AppUtils.setDecimalInput(1, rateInput, 100d);
        // The watcher receives the same input, preview view and bounds that the initial preview
        // used.
        rateInput.addTextChangedListener(
                new CommissionRateWatcher(this, rateInput, afterRate, startTime, endTime));
        btnCancel.setOnClickListener(new DismissDialogClickListener2(this, dialog));
        btnConfirm.setOnClickListener(
                new CommissionRateConfirmListener(this, rateInput, expireTime, dialog));

        dialog.show();
    }

    /**
     * 更新商品的特定佣金比例
     */
    void updateRate(double rate, Long expireTime) {
        // Posts the new rate for one record, with the row's expire time value sent as the id
        // field. Unlike loadGoods, this request is not stored, so nothing here cancels it.
        String url = ServerConfig.toApiUrl("/ass/subbranch/updateSubbranchGoodRelation.json");
        JSONObject content = new JSONObject();
        try {
            content.put("id", expireTime);
            content.put("rateNew", rate);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpClient.request(url, content, new CommissionSetCallback(this, this), true, true, true);
    }


    /*****************************
     *          listener         *
     *****************************/

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The add button in the title bar opens NoSelectGoodsCommissionActivity for the same shop
        // and branch.
        if (v.getId() == R.id.right_title_text_btn) {
            NoSelectGoodsCommissionActivity.start(this, shopNo, subbranchId);
        }
    }


    /*******************************************************************************************
     * From BaseActivity
     *******************************************************************************************/
    @Override
    protected void onResume() {
        super.onResume();
        // Every resume reloads page one, so the list is fetched again after returning from another
        // screen.
        loadGoods(0, 20, true, true);
    }

    @Override
    public void onReload() {
        // Sends the same forced first-page request as onResume.
        loadGoods(0, 20, true, true);
    }



    /*************************************************************************************************
     * Inner classes: GoodsCommissionAdapter
     *************************************************************************************************/
    public class GoodsCommissionAdapter extends BaseAdapter implements View.OnClickListener {

        @Override
        public int getCount() {
            return goods.size();
        }

        @Override
        public Object getItem(int position) {
            return goods.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id, so ids do not stay stable across reloads.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Only new rows are inflated and get their child views cached in a ViewHolder;
            // recycled rows reuse the holder stored in their tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(SpecificSelectGoodsCommissionActivity.this)
                        .inflate(R.layout.item_operate_specific_goods, parent, false);
                holder = new ViewHolder();
                holder.deleteLayout = (LinearLayout) convertView.findViewById(R.id.deleteLayout);

                holder.editLayout = (LinearLayout) convertView.findViewById(R.id.editLayout);

                holder.commissionRate = (TextView) convertView.findViewById(R.id.goodsCommission);
                holder.commissionPrice = (TextView) convertView
                        .findViewById(R.id.goodsCommissionPrice);
                holder.goodsName = (TextView) convertView.findViewById(R.id.goodsName);
                holder.goodsPrice = (TextView) convertView.findViewById(R.id.goodsPrice);
                holder.image = (LPNetworkImageView) convertView.findViewById(R.id.img);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            AmountSetting wx = goods.get(position);

            holder.goodsName.setText(wx.getName());

            DecimalFormat decimalFormat = new DecimalFormat(
                    "##0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
            // Price bounds are in hundredths, so 1999 and 2999 become 19.99 and 29.99.
            String p1 = decimalFormat.format(wx.getStartTime() * 1d / 100);
            String p2 = decimalFormat.format(wx.getEndTime() * 1d / 100);
            holder.goodsPrice.setText(
                    getString(R.string.suffix_rmb) + p1 + " - " + getString(R.string.suffix_rmb)
                           + p2);
            holder.image.setDefaultDrawableRes(R.drawable.default_goods);
            holder.image.setImageUrl(wx.getImageUrl());
            holder.commissionRate.setText(wx.getMinAmount() + "% ");
            // The commission range applies the rate as a percentage. For example, rate 15 on 19.99
            // gives 2.9985, shown as 3.00.
            Double div = wx.getMinAmount() / 100.0;
            String p3 = decimalFormat.format(wx.getStartTime() * 1d / 100 * div);
            String p4 = decimalFormat.format(wx.getEndTime() * 1d / 100 * div);
            holder.commissionPrice.setText(" (" + getString(R.string.suffix_rmb) + p3 + " - "
                    + getString(R.string.suffix_rmb) + p4 + ") ");
            // When the bounds are equal, both the price and the commission collapse to a single
            // value.
            if (wx.getStartTime().longValue() == wx.getEndTime().longValue()) {
                holder.commissionPrice.setText(
                        " (" + getString(R.string.suffix_rmb) + p3 + ") ");
                holder.goodsPrice.setText(getString(R.string.suffix_rmb) + p1);
            }

            // Both click targets carry the row's AmountSetting under the divider1 key, so onClick
            // can find the row without its position.
            holder.deleteLayout.setTag(R.id.divider1, wx);
            holder.editLayout.setTag(R.id.divider1, wx);

            holder.deleteLayout.setOnClickListener(this);
            holder.editLayout.setOnClickListener(this);


            return convertView;
        }

        @Override
        public void onClick(View v) {
            // Reads back the AmountSetting tagged in getView. Delete and edit both use that row's
            // expire time value, and edit also passes the price bounds and the current rate.
            final AmountSetting wx = (AmountSetting) v.getTag(R.id.divider1);
            if (v.getId() == R.id.deleteLayout) {
                confirmDelete(wx.getExpireTime());
            } else if (v.getId() == R.id.editLayout) {
                showEditRateDialog(wx.getExpireTime(), wx.getStartTime(), wx.getEndTime(),
                        wx.getMinAmount());
            }
        }

        /**
         * Holds a row's child views so findViewById runs only when the row is first inflated.
         */
        private class ViewHolder {
            LinearLayout deleteLayout;
            LinearLayout editLayout;
            TextView commissionRate;
            TextView commissionPrice;
            TextView goodsName;
            TextView goodsPrice;
            LPNetworkImageView image;
        }
    }


}
