/*
 * Binds order summaries into rows with a description, item count, address, red price, creation
 * time, status name and optional close button. The status name and the close button both come from
 * the order's category checked against OrderConstants.filterCodes, while the callbacks report the
 * order's separate status value. Each bind creates new listeners that capture the row's position
 * and order, and they forward to ScanOrderActionListener when one is set.
 */
package com.evsaza.bestface.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsaza.bestface.R;
import com.evsaza.bestface.constants.OrderConstants;
import com.evsaza.bestface.model.OrderInfo;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkImageView;
import com.evsaza.utils.date.DateFormatter;

import java.text.DecimalFormat;
import java.util.List;

public class ScanOrderAdapter extends BaseAdapter {
    private Context context;
    private List<OrderInfo> orders;
    /**
     * The click listeners read this when a tap happens; if it is null, every row action does
     * nothing.
     */
    ScanOrderActionListener listener;

    public ScanOrderAdapter(Context context, List<OrderInfo> orders, ScanOrderActionListener listener) {
        this.context = context;
        this.orders = orders;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give zero rows.
        return (orders == null || orders.size() == 0) ? 0 : orders.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null rather than throwing for a null list or a position past the end.
        return orders == null || position >= orders.size() ? null : orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ScanOrderViewHolder holder;
        if (convertView == null) {
            holder = new ScanOrderViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_scan_order, parent, false);
            holder.contactLayout = convertView.findViewById(R.id.contactCustomerLayout);
            holder.moreView = (ImageView) convertView.findViewById(R.id.imgMore);
            holder.buyerNameView = (TextView) convertView.findViewById(R.id.textBuyerName);
            holder.goodsCountView = (TextView) convertView.findViewById(R.id.textGoodsCount);
            holder.goodsNameView = (TextView) convertView.findViewById(R.id.textGoodsName);
            holder.amountView = (TextView) convertView.findViewById(R.id.textAmount);
            holder.createTimeView = (TextView) convertView.findViewById(R.id.textCreateTime);
            holder.statusView = (TextView) convertView.findViewById(R.id.textStatus);
            holder.closeButton = (Button) convertView.findViewById(R.id.btnCloseOrder);
            holder.goodsImageView = (LPNetworkImageView) convertView.findViewById(R.id.img);
            holder.collapseView = convertView.findViewById(R.id.collapseOrderView);
            holder.mainInfoLayout = (RelativeLayout) convertView.findViewById(R.id.mainInfoLayout);
            convertView.setTag(holder);
        } else {
            holder = (ScanOrderViewHolder) convertView.getTag();
        }

        OrderInfo order = orders.get(position);
        holder.buyerNameView.setText(order.getDescription());
        holder.goodsCountView.setText("商品总数: " + order.getDuration() + "件");
        holder.goodsNameView.setText(order.getAddress());

        // The price gets at least one integer digit and exactly two decimals after the currency
        // prefix, e.g. 5 becomes 5.00 and 0.5 becomes 0.50; the red span covers both prefix and
        // digits.
        SpannableString amount = new SpannableString(context.getString(R.string.suffix_rmb) + new DecimalFormat("#0.00").format(order.getPrice()));
        amount.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.red)), 0,
                amount.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.createTimeView.setText("下单时间: " + DateFormatter.formatDateTime(order.getCreateTime()));
        int category = order.getCategory();
        // The display name comes from looking the category up with filterCodes and payStatusNames.
        holder.statusView.setText(OrderConstants.getNameByInteger(category, OrderConstants.filterCodes, OrderConstants.payStatusNames));

        holder.amountView.setVisibility(View.VISIBLE);
        holder.amountView.setText("实付金额: ");
        // The label keeps the default colour because setText resets the view before the red amount
        // is appended.
        holder.amountView.append(amount);

        holder.moreView.setVisibility(View.VISIBLE);
        // Background and text colour are reset on every bind, so a recycled row starts from the
        // same button style.
        holder.closeButton.setBackgroundResource(R.drawable.selector_operate_btn_transparent_with_dark_gray_coeners);
        holder.closeButton.setTextColor(context.getResources().getColor(R.color.text_dark_gray));
        // Only orders whose category equals the second filter code get a visible close button with
        // a listener. For others the button is GONE, so a listener left from a recycled row can't
        // be tapped.
        if (OrderConstants.filterCodes[1] == category) {
            holder.closeButton.setVisibility(View.VISIBLE);
            holder.closeButton.setText(R.string.close_order);
            holder.closeButton.setOnClickListener(new CloseOrderClickListener(this, position, order));
        } else {
            holder.closeButton.setVisibility(View.GONE);
        }
        // Collapse and contact taps are wired for every row, whatever the category.
        holder.collapseView.setOnClickListener(new OrderCollapseClickListener(this, position, order));
        holder.contactLayout.setOnClickListener(new OrderClickListener(this, order));
        return convertView;
    }

    private static class ScanOrderViewHolder {
        RelativeLayout mainInfoLayout;
        View contactLayout;
        ImageView moreView;
        TextView buyerNameView;
        TextView goodsCountView;
        TextView goodsNameView;
        LPNetworkImageView goodsImageView;
        TextView createTimeView;
        TextView statusView;
        TextView amountView;
        Button closeButton;
        View collapseView;
    }

    /**
     * The positions passed to these callbacks are the ones captured when the row was last bound.
     */
    public interface ScanOrderActionListener {
        void onOrderCollapse(int position, int orderStatus);

        void onCloseOrder(int position, int orderStatus, String contact);

        void onOrderClick(OrderInfo order);
    }
}
