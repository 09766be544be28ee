/*
 * Binds one OrderBase into a customer order row and passes clicks on its collapse view to the
 * subclass through onItemClick. The viewRole and showMode fixed at construction decide what
 * appears. Role 1 rows show the branch mark and paid-out commission for refunded items, while
 * other roles show a summed commission. Holders are reused, so each bind first hides the optional
 * views and shows them again only when the item qualifies. The order-source layout and the last
 * divider's margin are settled at the end from whether any optional line is visible. bindData
 * reads the views that initViews looks up, so initViews must run first.
 */
package com.evsaza.bestface.friendlist;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsaza.bestface.R;
import com.evsaza.bestface.constants.OrderConstants;
import com.evsaza.bestface.model.OrderBase;
import com.evsaza.bestface.support.recycler.BaseViewHolder;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkImageView;
import com.evsaza.utils.date.DateFormatter;

import java.text.DecimalFormat;

public abstract class CustomerOrderViewHolder extends BaseViewHolder<OrderBase> {

	// 订单编号
	TextView orderNoView;
	// 商品数量
	TextView goodsCountView;
	// 商品名称
	TextView goodsNameView;
	// 图片
	LPNetworkImageView goodsImageView;
	// 实付金额
	TextView amountView;
	// 下单时间
	TextView createTimeView;
	// 订单状态
	TextView statusView;
	// 点击事件
	View collapseView;
	// 主要订单信息
	RelativeLayout mainInfoLayout;
	// 本店佣金
	TextView commissionView;
	// 订单来源
	TextView orderSourceView;
	// 推广
	TextView promoteView;
	// 分店
	TextView branchView;
	// 退款状态
	TextView refundStatusView;

	// 货到付款
	TextView payOnDeliveryView;

	private int showMode;

	private int viewRole;

	// Margins of the last divider as inflated from the layout
	private ViewGroup.MarginLayoutParams dividerLastMargins;

	public CustomerOrderViewHolder(Context context, int viewRole, int showMode) {
		super(View.inflate(context, R.layout.item_customer_order, null));
		this.viewRole = viewRole;
		this.showMode = showMode;
		// dividerLast's margins are copied here because bindData later edits that view's live
		// params in place, and it needs the inflated values to restore them.
		this.dividerLastMargins = new ViewGroup.MarginLayoutParams(
				(ViewGroup.MarginLayoutParams) itemView.findViewById(R.id.dividerLast).getLayoutParams());
	}

	@Override
	public void initViews(int position) {
		bindViews();
	}

	private void bindViews() {
		orderNoView = (TextView) itemView.findViewById(R.id.textOrderNo);
		goodsCountView = (TextView) itemView.findViewById(R.id.textGoodsCount);
		goodsNameView = (TextView) itemView.findViewById(R.id.textGoodsName);
		amountView = (TextView) itemView.findViewById(R.id.textAmount);
		createTimeView = (TextView) itemView.findViewById(R.id.textCreateTime);
		statusView = (TextView) itemView.findViewById(R.id.textStatus);
		goodsImageView = (LPNetworkImageView) itemView.findViewById(R.id.img);
		goodsImageView.setDefaultDrawableRes(R.drawable.default_goods);
		commissionView = (TextView) itemView.findViewById(R.id.textCommission);
		orderSourceView = (TextView) itemView
				.findViewById(R.id.textOrderSource);
		promoteView = (TextView) itemView.findViewById(R.id.textPromote);
		branchView = (TextView) itemView.findViewById(R.id.textBranch);
		collapseView = itemView.findViewById(R.id.collapseOrderView);
		mainInfoLayout = (RelativeLayout) itemView
				.findViewById(R.id.mainInfoLayout);
		refundStatusView = (TextView) itemView
				.findViewById(R.id.textRefundStatus);

		payOnDeliveryView = (TextView) itemView
				.findViewById(R.id.textPayOnDelivery);

	}

	@Override
	public void bindData(int position, OrderBase item, int configId) {
		
		orderNoView.setText(item.getOrderNo());
		goodsCountView.setText("商品总数: " + item.getDeliveryType() + "件");
		goodsNameView.setText(item.getLogisticsCompany());
		// The whole amount string, the currency prefix followed by the getPayChannel() text, is
		// coloured red.
		SpannableString money = new SpannableString(
				getContext().getString(R.string.suffix_rmb) + item.getPayChannel());
		money.setSpan(
				new ForegroundColorSpan(getContext().getResources().getColor(R.color.red)), 0,
				money.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		createTimeView.setText("下单时间: " + DateFormatter.formatDateTime(item.getCreateTime()));
		int currentStatus = item.getStatus();
		statusView.setText(OrderConstants.getNameByInteger(currentStatus,
				OrderConstants.sellerStatusCodes,
				OrderConstants.sellerStatusNames));
		goodsImageView.setImageUrl(item.getTrackingNumber());

		amountView.setVisibility(View.VISIBLE);

		// Pay way 3 switches the label to the amount due and shows the cash-on-delivery mark. The
		// label is set before the append, so the red amount follows it.
		String info = item.getPayWay() == 3 ? "应付金额: " : "实付金额: ";

		amountView.setText(info);

		payOnDeliveryView.setVisibility(item.getPayWay() == 3 ? View.VISIBLE
				: View.GONE);

		amountView.append(money);

		// INVISIBLE rather than GONE keeps the space these marks take, so the row layout does not
		// shift between items.
		promoteView.setVisibility(item.isPopularize() ? View.VISIBLE
				: View.INVISIBLE);
		branchView
				.setVisibility((item.isRefunded() && viewRole == 1) ? View.VISIBLE
						: View.INVISIBLE);

		// Reset on every bind because holders are reused; the block below shows it again only when
		// its conditions hold.
		orderSourceView.setVisibility(View.GONE);
		

		
		String orderFrom = item.getBuyerMessage();
		// For role 1, the source is shown only on refunded or popularized items. For other roles
		// it is shown whenever showMode is non-zero. An empty buyer message keeps it hidden either
		// way.
		if (((viewRole == 1) && (item.isRefunded() || item
				.isPopularize()))
				|| ((viewRole != 1) && showMode != 0)) {

			if (!TextUtils.isEmpty(orderFrom)) {
				itemView.findViewById(R.id.orderSourceLayout).setVisibility(
						View.VISIBLE);
				orderSourceView.setVisibility(View.VISIBLE);
				orderSourceView.setText("订单来源: ");
				orderSourceView.append(orderFrom);
			}

		}

		commissionView.setVisibility(View.GONE);


		// No commission line appears for the status at orderStatusCodes[7]. Role 1 shows it only
		// for refunded items, using getShippingAddress(). Other roles show the sum of getRemark()
		// and getReceiverName(). A role 1 item that is not refunded leaves it hidden.
		if (OrderConstants.orderStatusCodes[7] != currentStatus) {
			itemView.findViewById(R.id.orderSourceLayout).setVisibility(
					View.VISIBLE);
			if (viewRole == 1 && item.isRefunded()) {
				commissionView.setVisibility(View.VISIBLE);
				commissionView.setText("支出佣金: " + item.getShippingAddress()
						+ "元");
			} else if (viewRole != 1) {
				// Empty strings count as 0.00. A non-numeric string makes parseDouble throw
				// NumberFormatException, which is not caught here.
				double fMoney = Double
						.parseDouble(TextUtils
								.isEmpty(item.getRemark()) ? "0.00"
										: item.getRemark());
				double takeMoney = Double
						.parseDouble(TextUtils
								.isEmpty(item.getReceiverName()) ? "0.00"
										: item.getReceiverName());
				// Example: "1.5" and "" give 1.5 + 0, printed as "1.50"; 1234.567 would print as
				// "1234.57".
				DecimalFormat df = new DecimalFormat("##0.00");
				commissionView.setVisibility(View.VISIBLE);
				commissionView.setText("佣金: " + df.format((fMoney + takeMoney))
						+ "元");
			}
		}
		
		
		// Refund status 0, 1 and 2 map to in progress, succeeded and closed; any other value
		// leaves the label hidden.
		refundStatusView.setVisibility(View.GONE);
		if (item.getRefundStatus() == 0) {
			refundStatusView.setText("退款中");
			refundStatusView.setVisibility(View.VISIBLE);
		} else if (item.getRefundStatus() == 1) {
			refundStatusView.setText("退款成功");
			refundStatusView.setVisibility(View.VISIBLE);
		} else  if (item.getRefundStatus() == 2) {
			refundStatusView.setText("退款关闭");
			refundStatusView.setVisibility(View.VISIBLE);
		}
		

		
		// A new listener on every bind captures this bind's position and item.
		collapseView.setOnClickListener(new CollapseClickListener(this, position, item));

		((ViewGroup) itemView)
				.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
		
		orderNoView.setVisibility(View.VISIBLE);
		
		// This runs last, so it overrides the earlier visibility calls on orderSourceLayout. If
		// neither commission nor source is shown, the layout is hidden and dividerLast gets only a
		// top margin of common_sw320dp_of_15. Otherwise the layout shows and the inflated margins
		// are put back.
		if(commissionView.getVisibility() == View.GONE && orderSourceView.getVisibility() == View.GONE){
			itemView.findViewById(R.id.orderSourceLayout).setVisibility(View.GONE);
			// These params are the live object on the view, which is why the constructor's copy is
			// needed to undo the change.
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) itemView
					.findViewById(R.id.dividerLast).getLayoutParams();
			lp.setMargins(0, getContext().getResources().getDimensionPixelSize(R.dimen.common_sw320dp_of_15), 0, 0);
			itemView
					.findViewById(R.id.dividerLast).setLayoutParams(lp);
		}else{
			itemView.findViewById(R.id.orderSourceLayout).setVisibility(
					View.VISIBLE);
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) itemView
					.findViewById(R.id.dividerLast).getLayoutParams();
			lp.setMargins(dividerLastMargins.leftMargin, dividerLastMargins.topMargin,
					dividerLastMargins.rightMargin, dividerLastMargins.bottomMargin);
			itemView
					.findViewById(R.id.dividerLast).setLayoutParams(lp);
		}
	}
	
	/**
	 * Implemented by the subclass; it receives what CollapseClickListener reads from the item when
	 * the collapse view is clicked.
	 */
	public abstract void onItemClick(int position, String buyerAccount, boolean isPopularize);

}
