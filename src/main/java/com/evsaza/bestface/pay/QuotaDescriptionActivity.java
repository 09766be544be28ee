/*
 * Screen that lists each bank's payment limits. onCreate shows the loading view and posts one
 * request. QuotaResponseHandler fills quotasByBank from the reply and installs a BankQuotaAdapter,
 * which renders one row per bank. Each row has a debit line and a credit line, each showing the
 * formatted limits or a not-supported text. The pending request is cancelled when the activity is
 * destroyed.
 */
package com.evsaza.bestface.pay;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.evsaza.net.HttpClient;
import com.evsaza.bestface.BaseActivity;
import com.evsaza.bestface.R;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.utils.device.DeviceInfo;

import java.text.DecimalFormat;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

public class QuotaDescriptionActivity extends BaseActivity {
    
    ListView quotaList;
    BankQuotaAdapter adapter;
    /**
     * Bank code mapped to that bank's limit entries; the handler fills it, and insertion order
     * fixes the row order. Its list puts the bankType 2 entry first where one arrives after
     * another entry.
     */
    LinkedHashMap<String, List<BankLimit>> quotasByBank;
    /**
     * Kept only so onDestroy can cancel the call.
     */
    private Request<?> request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_quota_description);
        
        // The list view must be bound before the request goes out, because the response handler
        // sets the adapter on quotaList.
        initViews();
        requestQuota();
    }

    private void initViews() {
        setTitleText("限额说明");
        quotaList = (ListView) findViewById(R.id.quota_description_list);
        showLoading();
    }

    private void requestQuota() {
        request = HttpClient.request(
                ServerConfig.toApiUrl("/ass/account/bankcard/getCartLimit.json"), 
                new JSONObject(), 
                new QuotaResponseHandler(this, this), 
                true, false, true);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // With Volley, a cancelled request does not deliver its response, so the handler will not
        // write into a destroyed activity.
        if (request != null) {
            request.cancel();
        }
    }

    /**
     * Rows come from bankNames, a snapshot of quotasByBank's keys taken when the handler builds
     * the adapter; each lookup goes back to quotasByBank for the entries.
     */
    class BankQuotaAdapter extends BaseAdapter {
        
        private List<String> bankNames;
        DecimalFormat formatter;
        int padding;
        
        BankQuotaAdapter(List<String> bankNames) {
            // The side padding scales a base dimension by the width left over after a fixed
            // margin. For example, 630 px left over, a base width of 280 and a base padding of 36
            // give 630 * 36 / 280 = 81 px. Multiplying before dividing keeps integer precision.
            int screenWidth = DeviceInfo.getScreenWidth(QuotaDescriptionActivity.this) 
                        - getResources().getDimensionPixelSize(R.dimen.dp_750_450);
            int baseWidth = getResources().getDimensionPixelSize(R.dimen.dp_750_280);
            padding = (screenWidth * getResources().getDimensionPixelSize(R.dimen.dp_750_36) / baseWidth);
            this.bankNames = bankNames;
            // The pattern drops trailing zeros and keeps at most two decimals, so 1.50 prints as
            // 1.5 and 3.0 as 3.
            formatter = new DecimalFormat("#.##");
        }

        @Override
        public int getCount() {
            return bankNames.size();
        }

        @Override
        public Object getItem(int pos) {
            // Returns the whole list of limit entries for that bank, not a single entry.
            return quotasByBank.get(bankNames.get(pos));
        }

        @Override
        public long getItemId(int id) {
            return id;
        }

        @Override
        public View getView(int pos, View convertView, ViewGroup parent) {
            QuotaViewHolder holder;
            if (convertView == null) {
                holder = new QuotaViewHolder();
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_quota_description, parent, false);
                // Padding is applied only when a row is inflated, since it is the same for every
                // row; a recycled view keeps it.
                convertView.findViewById(R.id.quota_bank_card_info_layout)
                        .setPadding(padding, 0, padding, 0);
                holder.debitLimit = (TextView) convertView.findViewById(R.id.quota_debit_card_limit);
                holder.creditLimit = (TextView) convertView.findViewById(R.id.quota_credit_limit);
                holder.icon = (ImageView) convertView.findViewById(R.id.quota_bank_icon);
                holder.bankName = (TextView) convertView.findViewById(R.id.quota_bank_name);
                holder.debitHint = (TextView) convertView.findViewById(R.id.quota_debit_card_hint);
                holder.creditHint = (TextView) convertView.findViewById(R.id.quota_credit_hint);
                holder.debitLayout = convertView.findViewById(R.id.quota_debit_card_layout);
                holder.creditLayout = convertView.findViewById(R.id.quota_credit_card_layout);
                holder.divider = convertView.findViewById(R.id.quota_sub_divider);
                convertView.setTag(holder);
            } else {
                holder = (QuotaViewHolder) convertView.getTag();
            }
            List<BankLimit> limits = quotasByBank.get(bankNames.get(pos));
            holder.icon.setImageResource(AppUtils.getBankIcon(bankNames.get(pos)));
            // The bank name shown comes from the first entry, while the icon is looked up by bank
            // code.
            holder.bankName.setText(limits.get(0).bankName);
            // With one entry, only the matching line is shown: bankType 2 goes to the debit line
            // and any other type to the credit line. The divider is hidden.
            if (limits.size() == 1) {
                BankLimit card = limits.get(0);
                if (card.bankType == 2) {
                    holder.creditLayout.setVisibility(View.GONE);
                    holder.debitLayout.setVisibility(View.VISIBLE);
                    // Only status 1 shows the limits in dark text; any other status shows the
                    // not-supported text in grey.
                    if (card.status == 1) {
                        holder.debitLimit.setText(formatQuota(card));
                        holder.debitLimit.setTextColor(Color.parseColor("#333333"));
                        holder.debitHint.setTextColor(Color.parseColor("#333333"));
                    } else {
                        holder.debitLimit.setText("暂不支持");
                        holder.debitLimit.setTextColor(Color.parseColor("#999999"));
                        holder.debitHint.setTextColor(Color.parseColor("#999999"));
                    }
                } else {
                    holder.debitLayout.setVisibility(View.GONE);
                    holder.creditLayout.setVisibility(View.VISIBLE);
                    if (card.status == 1) {
                        holder.creditLimit.setText(formatQuota(card));
                        holder.creditLimit.setTextColor(Color.parseColor("#333333"));
                        holder.creditHint.setTextColor(Color.parseColor("#333333"));
                    } else {
                        holder.creditLimit.setText("暂不支持");
                        holder.creditLimit.setTextColor(Color.parseColor("#999999"));
                        holder.creditHint.setTextColor(Color.parseColor("#999999"));
                    }
                }
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
                holder.creditLayout.setVisibility(View.VISIBLE);
                holder.debitLayout.setVisibility(View.VISIBLE);
                if (limits.get(0).status == 1) {
                    holder.debitLimit.setText(formatQuota(limits.get(0)));
                    holder.debitLimit.setTextColor(Color.parseColor("#333333"));
                    holder.debitHint.setTextColor(Color.parseColor("#333333"));
                } else {
                    holder.debitLimit.setText("暂不支持");
                    holder.debitLimit.setTextColor(Color.parseColor("#999999"));
                    holder.debitHint.setTextColor(Color.parseColor("#999999"));
                }
                if (limits.get(1).status == 1) {
                    holder.creditLimit.setText(formatQuota(limits.get(1)));
                    holder.creditLimit.setTextColor(Color.parseColor("#333333"));
                    holder.creditHint.setTextColor(Color.parseColor("#333333"));
                } else {
                    holder.creditLimit.setText("暂不支持");
                    holder.creditLimit.setTextColor(Color.parseColor("#999999"));
                    holder.creditHint.setTextColor(Color.parseColor("#999999"));
                }
            }
            return convertView;
        }
        
        /**
         * Each amount is divided by 1e6 and the three are joined as single/day/month. For example,
         * 5000000, 20000000 and 1234567 give "5/20/1.23".
         */
        private String formatQuota(BankLimit limit) {
            return formatter.format(limit.singleSum / 1e6) + "/" + formatter.format(limit.daySum / 1e6) + "/" + formatter.format(limit.monthSum / 1e6);
        }
        
        class QuotaViewHolder {
            TextView creditHint;
            TextView debitHint;
            TextView debitLimit;
            TextView creditLimit;
            TextView bankName;
            ImageView icon;
            View divider;
            View debitLayout;
            View creditLayout;
        }
        
    }
    
    /**
     * One limit entry as parsed by QuotaResponseHandler. bankType 2 is rendered on the debit line,
     * and status 1 means the limits are displayed.
     */
    static class BankLimit {
        public String bankCode;
        public String bankName;
        public int bankType;
        public long daySum;
        public long monthSum;
        public long singleSum;
        public int status;
    }
}
