/*
 * Renders OrderBase entries as rows of an order list. It chooses which labels, buttons and
 * sections to show from the order's status code, pay way and refund status, and from the adapter's
 * role and mode. getView tags each clickable view with the position under R.id.imgMore and the
 * order under R.id.mainInfoLayout. The shared onClick reads those tags back and either starts
 * LogisticsDetailActivity or calls OnOrderActionListener. role and mode start at 0, change only
 * through setRole and setMode, and affect only rows bound after the change, so the list needs a
 * redraw afterwards.
 */
package com.evsaza.bestface.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsaza.bestface.LogisticsDetailActivity;
import com.evsaza.bestface.R;
import com.evsaza.bestface.constants.OrderConstants;
import com.evsaza.bestface.model.OrderBase;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkImageView;
import com.evsaza.utils.date.DateFormatter;

import java.text.DecimalFormat;
import java.util.List;

public class OrderListAdapter extends BaseAdapter implements View.OnClickListener {

	private Context context;
	private List<OrderBase> orders;
	private int listType;
	private OnOrderActionListener listener;
	/**
	 * Compared only with 1: role 1 and all other values choose between two sets of visibility and
	 * click rules in getView and onClick.
	 */
	private int role;
	/**
	 * Compared with 0 and 1 below, and 0 until setMode is called.
	 */
	private int mode;

	public OrderListAdapter(Context context, List<OrderBase> orders,
			int listType, OnOrderActionListener listener) {
		this.context = context;
		this.orders = orders;
		this.listType = listType;
		this.listener = listener;
	}

	/**
	 * Takes effect when rows are next bound; rows already on screen keep their state until the
	 * list is redrawn.
	 */
	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setRole(int role) {
		this.role = role;
	}

	@Override
	public int getCount() {
		// Returns 0 for a null list and for an empty list.
		return orders == null || orders.size() == 0 ? 0 : orders.size();
	}

	@Override
	public Object getItem(int arg0) {
		// A position at or past the end returns null instead of throwing, and so does a null list.
		if (orders == null || arg0 >= orders.size())
			return null;
		return orders.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		OrderViewHolder holder;
		// Child views are looked up once, when a row is created; recycled rows reuse the holder
		// kept in the view's tag.
		if (convertView == null) {
			holder = new OrderViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_order, parent, false);
			holder.contactCustomerLayout = convertView
					.findViewById(R.id.contactCustomerLayout);
			holder.moreIcon = (ImageView) convertView
					.findViewById(R.id.imgMore);
			holder.buyerName = (TextView) convertView
					.findViewById(R.id.textBuyerName);
			holder.goodsCount = (TextView) convertView
					.findViewById(R.id.textGoodsCount);
			holder.goodsName = (TextView) convertView
					.findViewById(R.id.textGoodsName);
			holder.amount = (TextView) convertView.findViewById(R.id.textAmount);
			holder.createTime = (TextView) convertView
					.findViewById(R.id.textCreateTime);
			holder.status = (TextView) convertView.findViewById(R.id.textStatus);
			holder.goodsImage = (LPNetworkImageView) convertView
					.findViewById(R.id.img);
			holder.goodsImage.setDefaultDrawableRes(R.drawable.default_goods);
			holder.commission = (TextView) convertView
					.findViewById(R.id.textCommission);
			holder.orderSource = (TextView) convertView
					.findViewById(R.id.textOrderSource);
			holder.promote = (TextView) convertView
					.findViewById(R.id.textPromote);
			holder.branch = (TextView) convertView.findViewById(R.id.textBranch);
			holder.collapseView = convertView
					.findViewById(R.id.collapseOrderView);
			holder.mainInfoLayout = (RelativeLayout) convertView
					.findViewById(R.id.mainInfoLayout);
			holder.refundStatus = (TextView) convertView
					.findViewById(R.id.textRefundStatus);
			holder.payOnDelivery = (TextView) convertView
					.findViewById(R.id.textPayOnDelivery);

			holder.closeOrderButton = (Button) convertView
					.findViewById(R.id.btnCloseOrder);
			holder.deliveryButton = (Button) convertView
					.findViewById(R.id.btnDeliveryGoods);
			holder.checkLogisticsButton = (Button) convertView
					.findViewById(R.id.btnCheckLogistics);
			holder.delayReceiveButton = (Button) convertView
					.findViewById(R.id.btnDelayReceive);

			convertView.setTag(holder);
		} else {
			holder = (OrderViewHolder) convertView.getTag();
		}
		OrderBase order = orders.get(position);
		// These getters supply display text only; none of these values affects the visibility
		// rules below.
		holder.buyerName.setText(order.getAdjustPrice());
		holder.goodsCount.setText("商品总数: " + order.getDeliveryType() + "件");
		holder.goodsName.setText(order.getLogisticsCompany());
		// The amount is the suffix_rmb string plus getPayChannel(), colored red and appended after
		// a plain label.
		SpannableString amount = new SpannableString(
				context.getString(R.string.suffix_rmb) + order.getPayChannel());
		amount.setSpan(
				new ForegroundColorSpan(context.getResources().getColor(
						R.color.red)), 0, amount.length(),
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		holder.createTime.setText("下单时间: "
				+ DateFormatter.formatDateTime(order.getCreateTime()));
		int status = order.getStatus();
		holder.status.setText(OrderConstants.getNameByInteger(status,
				OrderConstants.sellerStatusCodes,
				OrderConstants.sellerStatusNames));
		holder.goodsImage.setImageUrl(order.getTrackingNumber());
		holder.amount.setVisibility(View.VISIBLE);
		// A getPayWay() of 3 selects one amount label and shows the payOnDelivery marker. Any
		// other value selects the other label and hides the marker.
		holder.amount
				.setText(order.getPayWay() == 3 ? "应付金额: " : "实付金额: ");
		holder.amount.append(amount);

		holder.payOnDelivery.setVisibility(order.getPayWay() == 3 ? View.VISIBLE
				: View.GONE);

		// The logistics button carries only the order tag because its click branch reads nothing
		// else; the other five clickable views also carry the position.
		holder.checkLogisticsButton.setTag(R.id.mainInfoLayout, order);
		holder.checkLogisticsButton.setOnClickListener(this);

		// Tags and listeners are set on every bind, even for views that end up hidden, so a
		// recycled row always refers to the current order.
		holder.contactCustomerLayout.setTag(R.id.imgMore, position);
		holder.contactCustomerLayout.setTag(R.id.mainInfoLayout, order);
		holder.contactCustomerLayout.setOnClickListener(this);

		holder.closeOrderButton.setTag(R.id.imgMore, position);
		holder.closeOrderButton.setTag(R.id.mainInfoLayout, order);
		holder.closeOrderButton.setOnClickListener(this);

		holder.deliveryButton.setTag(R.id.imgMore, position);
		holder.deliveryButton.setTag(R.id.mainInfoLayout, order);
		holder.deliveryButton.setOnClickListener(this);

		holder.collapseView.setTag(R.id.imgMore, position);
		holder.collapseView.setTag(R.id.mainInfoLayout, order);
		holder.collapseView.setOnClickListener(this);

		holder.delayReceiveButton.setTag(R.id.imgMore, position);
		holder.delayReceiveButton.setTag(R.id.mainInfoLayout, order);
		holder.delayReceiveButton.setOnClickListener(this);

		boolean isShowLogistics = false;
		// Logistics is offered only when getQuantity() is 1 and the status equals
		// orderStatusCodes[4], [5] or [6]. This flag later decides whether the button row shows
		// and where the delay-receive button sits.
		if (order.getQuantity() == 1
				&& (OrderConstants.orderStatusCodes[4] == status
						|| OrderConstants.orderStatusCodes[5] == status || OrderConstants.orderStatusCodes[6] == status)) {
			holder.checkLogisticsButton.setVisibility(View.VISIBLE);
			isShowLogistics = true;
		} else {
			holder.checkLogisticsButton.setVisibility(View.GONE);
		}

		boolean isShowSource = false;
		boolean isShowCommission = false;
		// The more icon is hidden under the same condition that makes a contactCustomerLayout tap
		// call onOrderSourceClick instead of onContactCustomer. For example, role 2 with mode 1
		// hides it.
		holder.moreIcon
				.setVisibility(((role == 1 && order.isRefunded())
						|| (role != 1 && mode == 1) ? View.INVISIBLE
						: View.VISIBLE));
		holder.promote.setVisibility(order.isPopularize() ? View.VISIBLE
				: View.INVISIBLE);
		holder.branch.setVisibility((order.isRefunded() && role == 1) ? View.VISIBLE
				: View.INVISIBLE);
		// Hidden first so that a recycled row does not keep the source text of a previous order.
		holder.orderSource.setVisibility(View.GONE);
		String orderSourceText = order.getBuyerMessage();
		// The source line appears when getBuyerMessage() is non-empty and one of two cases holds:
		// role 1 with a refunded or popularized order, or any other role with a non-zero mode. For
		// example, role 0 and mode 2 with a non-empty message show it.
		if (((role == 1 && (order.isRefunded() || order.isPopularize()))
				|| (role != 1 && mode != 0))
				&& !TextUtils.isEmpty(orderSourceText)) {
			// This visibility is provisional; the final state of orderSourceLayout is set further
			// down from isShowSource and isShowCommission.
			convertView.findViewById(R.id.orderSourceLayout).setVisibility(
					View.VISIBLE);
			isShowSource = true;
			holder.orderSource.setVisibility(View.VISIBLE);
			holder.orderSource.setText("订单来源: ");
			holder.orderSource.append(orderSourceText);
		}

		holder.commission.setVisibility(View.GONE);
		// Commission handling is skipped entirely when the status equals orderStatusCodes[7].
		if (OrderConstants.orderStatusCodes[7] != status) {
			convertView.findViewById(R.id.orderSourceLayout).setVisibility(
					View.VISIBLE);
			if (role == 1 && order.isRefunded()) {
				isShowCommission = true;
				holder.commission.setVisibility(View.VISIBLE);
				// For role 1 the text is getShippingAddress() as given, with no number parsing.
				holder.commission.setText("支出佣金: " + order.getShippingAddress()
						+ "元");
			} else if (role != 1) {
				// An empty remark or receiver name counts as "0.00", and the two values are parsed
				// and summed. For example, "1.5" and an empty name give 1.5 + 0.0, printed as
				// "1.50". Non-numeric text makes Double.parseDouble throw NumberFormatException.
				String remark = !TextUtils.isEmpty(order.getRemark()) ? order
						.getRemark() : "0.00";
				double directCommission = Double.parseDouble(remark);
				String upperCommission = !TextUtils
						.isEmpty(order.getReceiverName()) ? order
						.getReceiverName() : "0.00";
				double distributionCommission = Double
						.parseDouble(upperCommission);

				// The pattern "##0.00" prints at least one integer digit and exactly two decimals,
				// so 0.5 becomes "0.50". It rounds with DecimalFormat's default HALF_EVEN mode.
				DecimalFormat df = new DecimalFormat("##0.00");
				isShowCommission = true;
				holder.commission.setVisibility(View.VISIBLE);
				holder.commission
						.setText("佣金: "
								+ df.format(directCommission
										+ distributionCommission) + "元");
			}
		}

		// Both buttons are reset to the common style and hidden before the status checks, because
		// a recycled row may still carry the emphasis style or the visibility of another order.
		holder.closeOrderButton
				.setBackgroundResource(R.drawable.unit_selector_dialogbtn_common_small_radius);
		holder.closeOrderButton.setTextColor(context.getResources()
				.getColorStateList(R.color.unit_selector_text_list_btn_common));
		holder.deliveryButton
				.setBackgroundResource(R.drawable.unit_selector_dialogbtn_common_small_radius);
		holder.deliveryButton.setTextColor(context.getResources()
				.getColorStateList(R.color.unit_selector_text_list_btn_common));
		holder.closeOrderButton.setVisibility(View.GONE);
		holder.deliveryButton.setVisibility(View.GONE);
		boolean isShowClose = false;
		boolean isShowDeliver = false;
		// Close is offered when isDeliver() holds and the status is orderStatusCodes[1], or
		// orderStatusCodes[2] with pay way 3.
		if (OrderConstants.orderStatusCodes[1] == status
				|| (OrderConstants.orderStatusCodes[2] == status && order
						.getPayWay() == 3)) {
			if (order.isDeliver()) {
				isShowClose = true;
				holder.closeOrderButton.setVisibility(View.VISIBLE);
				holder.closeOrderButton.setText(R.string.close_order);
			}
		}
		// Deliver is offered for orderStatusCodes[2] when isDeliver() holds. A pay-way-3 order at
		// that status therefore gets both buttons, and the placement step below puts them side by
		// side.
		if (OrderConstants.orderStatusCodes[2] == status && order.isDeliver()) {
			isShowDeliver = true;
			holder.deliveryButton.setVisibility(View.VISIBLE);
			holder.deliveryButton.setText(R.string.send_goods);
			holder.deliveryButton
					.setBackgroundResource(R.drawable.unit_selector_list_btn_emphasis_small_radius);
			holder.deliveryButton.setTextColor(context.getResources()
					.getColorStateList(
							R.color.unit_selector_text_list_btn_emphasis));
		}
		holder.refundStatus.setVisibility(View.GONE);
		// Refund statuses 0, 1 and 2 each show their own label; any other value leaves the label
		// hidden.
		if (order.getRefundStatus() == 0) {
			holder.refundStatus.setText("退款中");
			holder.refundStatus.setVisibility(View.VISIBLE);
		} else if (order.getRefundStatus() == 1) {
			holder.refundStatus.setText("退款成功");
			holder.refundStatus.setVisibility(View.VISIBLE);
		} else if (order.getRefundStatus() == 2) {
			holder.refundStatus.setText("退款关闭");
			holder.refundStatus.setVisibility(View.VISIBLE);
		}

		// This is the final visibility of orderSourceLayout, overriding the provisional settings
		// made above.
		if (!isShowCommission && !isShowSource) {
			convertView.findViewById(R.id.orderSourceLayout).setVisibility(
					View.GONE);
		} else {
			convertView.findViewById(R.id.orderSourceLayout).setVisibility(
					View.VISIBLE);
		}
		boolean isShowDelayReceive = false;
		// Delay receive is offered only for orderStatusCodes[4] when isDeliver() holds.
		if (OrderConstants.orderStatusCodes[4] == status && order.isDeliver()) {
			holder.delayReceiveButton.setVisibility(View.VISIBLE);
			isShowDelayReceive = true;
		} else {
			holder.delayReceiveButton.setVisibility(View.GONE);
		}

		// The whole button row collapses when none of its four buttons is shown.
		if (!isShowClose && !isShowDeliver && !isShowDelayReceive
				&& !isShowLogistics) {
			convertView.findViewById(R.id.orderStatuslayout).setVisibility(
					View.GONE);
		} else {
			convertView.findViewById(R.id.orderStatuslayout).setVisibility(
					View.VISIBLE);
		}

		// When close is shown alone, clearing LEFT_OF (anchor 0) and aligning it to the parent's
		// right puts it at the right edge. When deliver is also shown, close sits left of the
		// deliver button and the right alignment is cleared. Both rules are written each time
		// because a recycled row reuses the same LayoutParams object.
		if (isShowClose && !isShowDeliver) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.closeOrderButton
					.getLayoutParams();
			layoutParams.addRule(RelativeLayout.LEFT_OF, 0);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			holder.closeOrderButton.setLayoutParams(layoutParams);
		} else if (isShowClose && isShowDeliver) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.closeOrderButton
					.getLayoutParams();
			layoutParams.addRule(RelativeLayout.LEFT_OF,
					holder.deliveryButton.getId());
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
			holder.closeOrderButton.setLayoutParams(layoutParams);
		} else {
			// Reached only when close is not shown, so this repeats the earlier hide.
			holder.closeOrderButton.setVisibility(View.GONE);
		}

		// The delay-receive button is placed the same way, against the logistics button instead of
		// the deliver button.
		if (isShowDelayReceive && !isShowLogistics) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.delayReceiveButton
					.getLayoutParams();
			layoutParams.addRule(RelativeLayout.LEFT_OF, 0);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			holder.delayReceiveButton.setLayoutParams(layoutParams);
		} else if (isShowDelayReceive && isShowLogistics) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.delayReceiveButton
					.getLayoutParams();
			layoutParams.addRule(RelativeLayout.LEFT_OF,
					holder.checkLogisticsButton.getId());
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
			holder.delayReceiveButton.setLayoutParams(layoutParams);
		} else {
			holder.delayReceiveButton.setVisibility(View.GONE);
		}
		// The divider is shown only when both a button row and the source/commission row are visible
		boolean isShowHandleButton = false;
		// This is the top margin of dividerBottom. It is 0 unless both the button row and the
		// source/commission row are hidden, and then it is common_sw320dp_of_15. A row with only
		// one of the two visible gets margin 0 and no divider.
		int padding = 0;
		if ((isShowLogistics || isShowClose || isShowDelayReceive || isShowDeliver)
				&& (isShowSource || isShowCommission)) {
			isShowHandleButton = true;
		} else if (!isShowLogistics && !isShowClose && !isShowDelayReceive
				&& !isShowDeliver && !isShowSource && !isShowCommission) {
			isShowHandleButton = false;
			padding = context.getResources().getDimensionPixelSize(
					R.dimen.common_sw320dp_of_15);
		}
		convertView.findViewById(R.id.dividerSourceAndHandleBtn)
				.setVisibility(isShowHandleButton ? View.VISIBLE : View.GONE);

		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) convertView
				.findViewById(R.id.dividerBottom).getLayoutParams();
		params.setMargins(0, padding, 0, 0);
		convertView.findViewById(R.id.dividerBottom).setLayoutParams(params);

		return convertView;
	}

	/**
	 * Each branch reads the tags set in getView, and an id that matches no branch does nothing.
	 * Listener calls are skipped while listener is null, but the logistics branch starts its
	 * activity directly through context.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		Intent intent;
		if (id == R.id.btnCheckLogistics) {
			OrderBase order = (OrderBase) v.getTag(R.id.mainInfoLayout);
			// The order is identified to the activity by getOrderNo() under the extra key
			// "orderNo".
			intent = new Intent(context, LogisticsDetailActivity.class);
			intent.putExtra("orderNo", order.getOrderNo());
			context.startActivity(intent);
		} else if (id == R.id.contactCustomerLayout) {
			int position = (Integer) v.getTag(R.id.imgMore);
			OrderBase order = (OrderBase) v.getTag(R.id.mainInfoLayout);
			// This is the same condition that hides the more icon in getView.
			if ((role == 1 && order.isRefunded()) || (role != 1 && mode == 1)) {
				if (listener != null)
					listener.onOrderSourceClick(position,
							order.getBuyerAccount(), order.isPopularize());
			} else if (listener != null)
				listener.onContactCustomer(order);
		} else if (id == R.id.btnCloseOrder) {
			int position = (Integer) v.getTag(R.id.imgMore);
			OrderBase order = (OrderBase) v.getTag(R.id.mainInfoLayout);
			if (listener != null)
				listener.onCloseOrder(position, order.getBuyerAccount());
		} else if (id == R.id.collapseOrderView) {
			// The collapse view always reports onOrderSourceClick, whatever the role and mode.
			int position = (Integer) v.getTag(R.id.imgMore);
			OrderBase order = (OrderBase) v.getTag(R.id.mainInfoLayout);
			if (listener != null)
				listener.onOrderSourceClick(position, order.getBuyerAccount(),
						order.isPopularize());
		} else if (id == R.id.btnDelayReceive) {
			OrderBase order = (OrderBase) v.getTag(R.id.mainInfoLayout);
			if (listener != null)
				listener.onDelayReceive(order);
		} else if (id == R.id.btnDeliveryGoods) {
			int position = (Integer) v.getTag(R.id.imgMore);
			OrderBase order = (OrderBase) v.getTag(R.id.mainInfoLayout);
			if (listener != null)
				listener.onDeliverGoods(position, order);
		}
	}

	/**
	 * Caches a row's child views so that binding a recycled row needs no findViewById calls.
	 */
	private static class OrderViewHolder {
		TextView buyerName;
		TextView goodsCount;
		TextView goodsName;
		TextView amount;
		TextView createTime;
		TextView status;
		TextView commission;
		TextView orderSource;
		TextView promote;
		TextView branch;
		View collapseView;
		View contactCustomerLayout;
		RelativeLayout mainInfoLayout;
		LPNetworkImageView goodsImage;
		TextView refundStatus;
		ImageView moreIcon;
		TextView payOnDelivery;
		Button closeOrderButton;
		Button deliveryButton;
		Button checkLogisticsButton;
		Button delayReceiveButton;
	}

	/**
	 * The position passed is the adapter position; several callbacks receive getBuyerAccount()
	 * rather than the whole order.
	 */
	public interface OnOrderActionListener {
		void onContactCustomer(OrderBase order);

		void onOrderSourceClick(int position, String buyerAccount,
				boolean isPopularize);

		void onCloseOrder(int position, String buyerAccount);

		void onDeliverGoods(int position, OrderBase order);

		void onDelayReceive(OrderBase order);
	}

}
