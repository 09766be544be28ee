/*
 * Fills a list of order rows from a list of OrderBase and reuses recycled row views through a
 * ViewHolder kept in each view's tag. getView sets each text, image and badge from the order. It
 * then decides whether the source and commission lines show, based on the mode, and finally hides
 * or shows the layout holding them and moves the last divider to match. Clicks on the collapse
 * view go through OrderClickListener2, which reads this adapter's listener field. setOrders
 * replaces the data and refreshes the list, while setMode only affects rows bound after it is
 * called.
 */
package com.evsaza.bestface.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsaza.bestface.R;
import com.evsaza.bestface.constants.OrderConstants;
import com.evsaza.bestface.model.OrderBase;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkImageView;
import com.evsaza.utils.date.DateFormatter;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 客户订单适配
 * 
 */
public class CustomerOrderAdapter extends BaseAdapter {

    private Context context;

    private List<OrderBase> orders;

    /**
     * Mode 1 selects the refunded/popularize rules for the branch, source and commission views
     * below, and any other value uses the other branch. It is set through setMode without a
     * refresh, so it applies only to rows bound afterwards.
     */
    private int mode;

    /**
     * Package-visible so OrderClickListener2 can read it at click time; it may be null, in which
     * case clicks do nothing.
     */
    OnItemActionListener listener;

    private int sourceFlag;
    
    private int type;
    
    public CustomerOrderAdapter(Context context, List<OrderBase> orders, int type,
            OnItemActionListener listener) {
        this.context = context;
        this.orders = orders;
        this.type = type;
        this.listener = listener;
    }

    /**
     * Swaps the list reference and refreshes the attached view; null is accepted and makes
     * getCount return 0.
     */
    public void setOrders(List<OrderBase> orders) {
        this.orders = orders;
        notifyDataSetChanged();
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public int getCount() {
        return orders == null || orders.size() == 0 ? 0 : orders.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null instead of throwing when the list is null or the position is past its end.
        return orders != null && position < orders.size() ? orders
                .get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view = convertView;
        // A new row is inflated and its child views are looked up once; a recycled row gets the
        // same holder back from its tag.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(
                    R.layout.item_customer_order, null);
            holder.orderNoView = (TextView) view.findViewById(R.id.textOrderNo);
            holder.goodsCountView = (TextView) view
                    .findViewById(R.id.textGoodsCount);
            holder.goodsNameView = (TextView) view
                    .findViewById(R.id.textGoodsName);
            holder.amountView = (TextView) view.findViewById(R.id.textAmount);
            holder.createTimeView = (TextView) view
                    .findViewById(R.id.textCreateTime);
            holder.statusView = (TextView) view.findViewById(R.id.textStatus);
            holder.imageView = (LPNetworkImageView) view.findViewById(R.id.img);
            holder.imageView.setDefaultDrawableRes(R.drawable.default_goods);
            holder.commissionView = (TextView) view
                    .findViewById(R.id.textCommission);
            holder.orderSourceView = (TextView) view
                    .findViewById(R.id.textOrderSource);
            holder.promoteView = (TextView) view.findViewById(R.id.textPromote);
            holder.branchView = (TextView) view.findViewById(R.id.textBranch);
            holder.collapseView = view.findViewById(R.id.collapseOrderView);
            holder.mainInfoLayout = (RelativeLayout) view
                    .findViewById(R.id.mainInfoLayout);
            holder.refundStatusView = (TextView) view.findViewById(R.id.textRefundStatus);
            holder.payOnDeliveryView = (TextView) view.findViewById(R.id.textPayOnDelivery);
            // Reads the divider's top margin from the freshly inflated layout, before any bind
            // changes it, so a recycled row can restore it later.
            holder.dividerTopMargin = ((LinearLayout.LayoutParams) view
                    .findViewById(R.id.dividerLast).getLayoutParams()).topMargin;
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        OrderBase o = orders.get(position);
        holder.orderNoView.setText(o.getOrderNo());
        // The count text is built from getDeliveryType and the name text from getLogisticsCompany.
        holder.goodsCountView.setText("商品总数: " + o.getDeliveryType() + "件");
        holder.goodsNameView.setText(o.getLogisticsCompany());

        // Builds the red amount string: the currency suffix resource followed by getPayChannel,
        // with the colour span covering the whole string from index 0 to its length.
        SpannableString s = new SpannableString(context
                .getString(R.string.suffix_rmb) + o.getPayChannel());
        s.setSpan(new ForegroundColorSpan(context.getResources().getColor(
                R.color.red)), 0, s.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.createTimeView.setText("下单时间: "
                + DateFormatter.formatDateTime(o.getCreateTime()));

        int status = o.getStatus();
        holder.statusView.setText(OrderConstants.getNameByInteger(status,
                OrderConstants.sellerStatusCodes, OrderConstants.sellerStatusNames));
        holder.imageView.setImageUrl(o.getTrackingNumber());
        holder.amountView.setVisibility(View.VISIBLE);
        // Pay way 3 switches the label and shows the pay-on-delivery badge; the red amount string
        // is then appended after whichever label was set.
        holder.amountView.setText(o.getPayWay() == 3 ? "应付金额: " : "实付金额: ");
        holder.payOnDeliveryView.setVisibility(o.getPayWay() == 3 ? View.VISIBLE : View.GONE);
        holder.amountView.append(s);
        holder.promoteView.setVisibility(o.isPopularize() ? View.VISIBLE
                : View.INVISIBLE);
        // Each visibility is set on every bind because the row may be recycled from another order.
        holder.branchView.setVisibility(o.isRefunded() && mode == 1 ? View.VISIBLE : View.INVISIBLE);
        holder.orderSourceView.setVisibility(View.GONE);
		String buyerMessage = o.getBuyerMessage();
		boolean hasOrderSource = false;
		// In mode 1 the source line appears for refunded or popularized orders; otherwise it
		// appears only when sourceFlag is non-zero. In both cases an empty or null buyer message
		// keeps it hidden.
		if (mode == 1) {
			if ((o.isRefunded() || o.isPopularize())
					&& !TextUtils.isEmpty(buyerMessage)) {
				hasOrderSource = true;
			}
		} else {
			if (sourceFlag != 0 && !TextUtils.isEmpty(buyerMessage)) {
				hasOrderSource = true;
			}
		}
		if (hasOrderSource) {
			view.findViewById(R.id.orderSourceLayout)
					.setVisibility(View.VISIBLE);
			holder.orderSourceView.setVisibility(View.VISIBLE);
			holder.orderSourceView.setText("订单来源: ");
			holder.orderSourceView.append(buyerMessage);
		}
        holder.commissionView.setVisibility(View.GONE);
        // Orders whose status equals orderStatusCodes[7] get no commission line; for the others,
        // the mode decides which figure is shown.
        if (OrderConstants.orderStatusCodes[7] != status) {
            view.findViewById(R.id.orderSourceLayout).setVisibility(
                    View.VISIBLE);
            if (mode == 1) {
                if (o.isRefunded()) {
                    holder.commissionView.setVisibility(View.VISIBLE);
                    holder.commissionView.setText("支出佣金: "
                            + o.getShippingAddress() + "元");
                }
            } else {
                // Empty values count as 0.00 so that parsing succeeds; text that is not a number
                // makes Double.parseDouble throw. For example, remark "1.5" and an empty receiver
                // name give 1.5 + 0.0, printed as 1.50.
                String popularity = TextUtils.isEmpty(o.getRemark()) ? "0.00"
                        : o.getRemark();
                String adjustCommission = TextUtils.isEmpty(o
                        .getReceiverName()) ? "0.00" : o.getReceiverName();
                double p = Double.parseDouble(popularity);
                double ad = Double.parseDouble(adjustCommission);
                // The pattern ##0.00 keeps two decimals and at least one integer digit, so 0.5
                // prints as 0.50.
                DecimalFormat df = new DecimalFormat("##0.00");
                holder.commissionView.setVisibility(View.VISIBLE);
                holder.commissionView.setText("佣金: "
                        + df.format(p + ad)
                        + "元");
            }
        }
        
        holder.refundStatusView.setVisibility(View.GONE);
        // Codes 0, 1 and 2 map to the three refund labels; any other value leaves the view hidden.
        if(o.getRefundStatus() == 0 ){
            holder.refundStatusView.setText("退款中");
            holder.refundStatusView.setVisibility(View.VISIBLE);
        }else if(o.getRefundStatus() == 1){
            holder.refundStatusView.setText("退款成功");
            holder.refundStatusView.setVisibility(View.VISIBLE);
        }else if(o.getRefundStatus() == 2){
            holder.refundStatusView.setText("退款关闭");
            holder.refundStatusView.setVisibility(View.VISIBLE);
        }
        

        // A new listener is attached on each bind so it carries this row's position and order, not
        // those of the order the view showed before.
        holder.collapseView.setOnClickListener(new OrderClickListener2(this,
                position, o));

        ((ViewGroup) view)
                .setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);

        showOrderNo(holder);
        
        // This step runs last because earlier steps may already have shown orderSourceLayout. When
        // neither the commission nor the source view is visible, the layout is hidden and the
        // divider gets the dimen margin; otherwise the margin saved at inflation is restored.
        if(holder.commissionView.getVisibility()==View.GONE && holder.orderSourceView.getVisibility()==View.GONE){
            view.findViewById(R.id.orderSourceLayout).setVisibility(
                    View.GONE);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view
                    .findViewById(R.id.dividerLast).getLayoutParams();
                lp.setMargins(0,
                        context.getResources().getDimensionPixelSize(
                                R.dimen.common_sw320dp_of_15), 0, 0);
                view.findViewById(
                        R.id.dividerLast).setLayoutParams(lp);
        }else{
            view.findViewById(R.id.orderSourceLayout).setVisibility(
                    View.VISIBLE);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view
                    .findViewById(R.id.dividerLast).getLayoutParams();
            lp.topMargin = holder.dividerTopMargin;
            view.findViewById(R.id.dividerLast).setLayoutParams(lp);
        }
        
        return view;
    }

    private void showOrderNo(ViewHolder holder) {
            holder.orderNoView.setVisibility(View.VISIBLE);
    }

    private static class ViewHolder {

        TextView orderNoView;

        TextView goodsCountView;

        TextView goodsNameView;

        TextView amountView;

        TextView createTimeView;

        TextView statusView;

        LPNetworkImageView imageView;

        TextView commissionView;

        TextView orderSourceView;

        TextView promoteView;

        TextView branchView;

        View collapseView;

        RelativeLayout mainInfoLayout;
        
        TextView refundStatusView;
        
        TextView payOnDeliveryView;

        /**
         * Top margin of dividerLast as inflated, used to undo the margin set when the source
         * layout is hidden.
         */
        int dividerTopMargin;

    }

    /**
     * Receives the position, buyer account and popularize flag of the order whose collapse view
     * was clicked.
     */
    public interface OnItemActionListener {

        void onAction(int position, String buyerAccount, boolean isPromote);

    }

}
