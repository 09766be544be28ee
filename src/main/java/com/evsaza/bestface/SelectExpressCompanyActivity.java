/*
 * Lists express companies fetched from the server and lets the user mark them as commonly used or
 * not. Each company is an integer code in companyCodes, with server ids in the parallel companyIds
 * list; the first commonCount entries form a "common" section and the rest follow under an "all
 * companies" heading. The adapter shares companyCodes with the activity and reads commonCount and
 * defaultCompanyCode directly, so changes to any of them show only after notifyDataSetChanged. A
 * long press opens a one-item menu whose label depends on the row's section, and
 * toggleCommonCompany sends the matching add or remove request.
 */
package com.evsaza.bestface;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evsaza.net.HttpClient;
import com.evsaza.bestface.cleantask.MenuDialogUtils;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.constants.OrderConstants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 快递公司选择页面
 */
public class SelectExpressCompanyActivity extends BaseActivity {

    // views
    private ListView listView;
    private TextView emptyTipView;
    // data
    List<Integer> companyCodes = new ArrayList<Integer>();
    /**
     * Server ids matched to companyCodes by index; toggleCommonCompany reads them only for rows in
     * the common section.
     */
    List<Long> companyIds = new ArrayList<Long>();
    /**
     * Count of leading entries in companyCodes that belong to the common section; -1 until set,
     * and getView only checks whether it is zero.
     */
    int commonCount = -1;
    ExpressCompanyAdapter adapter;
    /**
     * -1 with no extras, 0 when extras exist without the key; getView compares it with each row's
     * code to place the check mark.
     */
    int defaultCompanyCode = -1;
    long defaultCompanyId = -1L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("选择快递公司");
        // Set first so that leaving without a choice reports RESULT_CANCELED.
        setResult(RESULT_CANCELED);
        setContentView(R.layout.page_select_express_company);
        // Reads the default company code and id from the launching intent's extras, if there are
        // any.
        this.isAppInForeground();
        this.initViews();
    }

    private static class ExpressCompanyViewHolder {
        TextView titleView;
        View dividerView;
        ImageView logoView;
        TextView nameView;
        View mainLayout;
        View selectedView;
    }

    private void isAppInForeground() {

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            defaultCompanyCode = extras.getInt("defaultExpressCompanyCode", 0);
            defaultCompanyId = extras.getLong("defaultExpressCompanyId", 0);
        }
    }

    class ExpressCompanyAdapter extends BaseAdapter {

        private Context context;
        final SelectExpressCompanyActivity activity = SelectExpressCompanyActivity.this;
        List<Integer> companyCodes;

        private ExpressCompanyAdapter(Context context, List<Integer> companyCodes) {
            this.context = context;
            this.companyCodes = companyCodes;
        }

        @Override
        public int getCount() {
            return companyCodes.size();
        }

        @Override
        public Object getItem(int position) {
            return companyCodes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ExpressCompanyViewHolder viewHolder;
            if (view == null) {
                viewHolder = new ExpressCompanyViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.item_select_express_company,
                        parent, false);
                viewHolder.titleView = (TextView) view.findViewById(R.id.textTitleTip);
                viewHolder.dividerView = view.findViewById(R.id.dividerEnd);
                viewHolder.logoView = (ImageView) view.findViewById(R.id.imgExpress);
                viewHolder.nameView = (TextView) view.findViewById(R.id.textExpressName);
                viewHolder.mainLayout = view.findViewById(R.id.mainLayout);
                viewHolder.selectedView = view.findViewById(R.id.imgSelected);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ExpressCompanyViewHolder) view.getTag();
            }

            // Only the last row shows the bottom divider; with 5 rows, position 4 gets it.
            viewHolder.dividerView.setVisibility(position == getCount() - 1 ? View.VISIBLE
                    : View.GONE);
            // The display name is looked up from the code through OrderConstants' parallel code
            // and name tables.
            viewHolder.nameView.setText(OrderConstants.getNameByInteger(companyCodes.get(position),
                    OrderConstants.expressCodes, OrderConstants.expressNames));

            // Codes 1 to 10 each have their own logo drawable, and any other code falls through to
            // wl_logo_99.
            if (1 == companyCodes.get(position)) {
                viewHolder.logoView.setImageResource(R.drawable.wl_logo_1);
            } else if (2 == companyCodes.get(position)) {
                viewHolder.logoView.setImageResource(R.drawable.wl_logo_2);
            } else if (3 == companyCodes.get(position)) {
                viewHolder.logoView.setImageResource(R.drawable.wl_logo_3);
            } else if (4 == companyCodes.get(position)) {
                viewHolder.logoView.setImageResource(R.drawable.wl_logo_4);
            } else if (5 == companyCodes.get(position)) {
                viewHolder.logoView.setImageResource(R.drawable.wl_logo_5);
            } else if (6 == companyCodes.get(position)) {
                viewHolder.logoView.setImageResource(R.drawable.wl_logo_6);
            } else if (7 == companyCodes.get(position)) {
                viewHolder.logoView.setImageResource(R.drawable.wl_logo_7);
            } else if (8 == companyCodes.get(position)) {
                viewHolder.logoView.setImageResource(R.drawable.wl_logo_8);
            } else if (9 == companyCodes.get(position)) {
                viewHolder.logoView.setImageResource(R.drawable.wl_logo_9);
            } else if (10 == companyCodes.get(position)) {
                viewHolder.logoView.setImageResource(R.drawable.wl_logo_10);
            } else
                viewHolder.logoView.setImageResource(R.drawable.wl_logo_99);

            // Headings follow commonCount: when it is 0, only row 0 gets the "所有快递公司" heading;
            // otherwise row 0 gets "常合作的快递" and row commonCount gets "所有快递公司". With commonCount 3,
            // rows 0 and 3 carry headings and all others hide theirs.
            if (commonCount == 0 && position == 0) {
                viewHolder.titleView.setText("所有快递公司");
                viewHolder.titleView.setVisibility(View.VISIBLE);
            } else if (commonCount == 0 && position != 0) {
                viewHolder.titleView.setVisibility(View.GONE);
            } else if (commonCount != 0 && position == 0) {
                viewHolder.titleView.setText("常合作的快递");
                viewHolder.titleView.setVisibility(View.VISIBLE);
            } else if (commonCount != 0 && position == commonCount) {
                viewHolder.titleView.setText("所有快递公司");
                viewHolder.titleView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.titleView.setVisibility(View.GONE);
            }

            // The Integer from the list is unboxed and compared with the int default code.
            viewHolder.selectedView.setVisibility(defaultCompanyCode == companyCodes.get(position) ? View.VISIBLE
                    : View.GONE);

            // New listeners are built on each bind so that each captures the row's current
            // position, which keeps recycled views acting on the row they now show.
            viewHolder.mainLayout.setOnClickListener(new ExpressCompanyClickListener(this,
                    position));
            viewHolder.mainLayout.setOnLongClickListener(new ExpressCompanyLongClickListener(this,
                    position));

            return view;
        }

        /**
         * Rows before commonCount offer "取消常合作" and all later rows offer "设为常合作"; with commonCount
         * 2, row 1 gets the first label and row 2 the second.
         */
        final void showCommonMenu(final int position) {
            String[] items = position < commonCount ? new String[] {"取消常合作"} : new String[] {
                "设为常合作"
            };
            Dialog dialog = MenuDialogUtils.showMenuDialog(context, null, items,
                    new ExpressCompanyMenuListener(this, position));
            dialog.show();
        }

    }

    private void initViews() {
        this.listView = (ListView) findViewById(R.id.expressCompanyListView);
        this.emptyTipView = (TextView) findViewById(R.id.textTipCompanyEmpty);
        emptyTipView.setVisibility(View.GONE);
        // The adapter keeps a reference to companyCodes, so the list must be changed in place for
        // the view to follow it.
        this.adapter = new ExpressCompanyAdapter(this, companyCodes);
        listView.setAdapter(adapter);
        this.loadCompanyList();
    }

    private void loadCompanyList() {
        showLoading();
        String url = ServerConfig.toApiUrl("/ass/delivery/deliveryCompanyList.json");
        JSONObject params = new JSONObject();
        // Sends an empty JSON body; ExpressCompanyListCallback receives the response together with
        // this activity.
        HttpClient.request(url, params, new ExpressCompanyListCallback(this, this), true, false, true);
    }

    /**
     * Shows the tip exactly when no company codes are loaded.
     */
    final void updateEmptyTip() {
        if (companyCodes.isEmpty()) {
            emptyTipView.setVisibility(View.VISIBLE);
        } else {
            emptyTipView.setVisibility(View.GONE);
        }
    }

    void toggleCommonCompany(int itemPosition) {
        String url = ServerConfig.toApiUrl("/ass/delivery/operateDeliveryCompany.json");
        JSONObject params = new JSONObject();
        // The code is read before the request so it can go both into the body and to the callback.
        int code = companyCodes.get(itemPosition);

        try {
            // Rows in the common section send operate 2 and others send operate 1; the id goes
            // only with operate 2, and only if companyIds has an entry at that index. With
            // commonCount 2, position 1 sends operate 2 plus companyIds.get(1), while position 4
            // sends operate 1 and no id.
            params.put("operate", itemPosition < commonCount ? 2 : 1);
            if (itemPosition < commonCount && itemPosition < companyIds.size()) {
                params.put("id", companyIds.get(itemPosition));
            }
            // The code is sent as a string, not as a JSON number.
            params.put("deliveryCompanyCode", Integer.toString(code));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The callback receives the row position and code as well as this activity.
        HttpClient.request(url, params, new ExpressCompanyUpdateCallback(this, this, itemPosition, code),
                true, true, true);
    }

    @Override
    public void onReload() {
        super.onReload();
        // A reload repeats the full company list request.
        this.loadCompanyList();
    }
}
