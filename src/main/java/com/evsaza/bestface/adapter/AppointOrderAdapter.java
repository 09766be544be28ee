/*
 * Binds a list of ProductGroup entries to the rows of an appointment-order list and turns taps
 * inside a row into OnAppointActionListener callbacks. getView inflates a row or recycles one and
 * fills it from the entry at that position. It stores the position as a view tag under
 * R.id.divider1 and the entry under R.id.divider2. onClick reads those two tags back to report the
 * position and the entry's id, so the tag keys in both methods must stay the same. The adapter is
 * the one click listener for the buttons and the collapse view of every row.
 */
package com.evsaza.bestface.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.evsaza.bestface.R;
import com.evsaza.bestface.constants.OrderConstants;
import com.evsaza.bestface.model.ProductGroup;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkImageView;

import java.util.List;

public class AppointOrderAdapter extends BaseAdapter implements View.OnClickListener {

	private Context context;
	/**
	 * Held by reference, not copied; a null list makes getCount return 0.
	 */
	private List<ProductGroup> orders;
	private OnAppointActionListener listener;

	public AppointOrderAdapter(Context context, List<ProductGroup> orders,
			OnAppointActionListener listener) {
		this.context = context;
		this.orders = orders;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return orders == null ? 0 : orders.size();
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
	public void onClick(View v) {
		// These tags were set in getView; the position was stored as a boxed Integer, and this
		// cast unboxes it.
		int position = (Integer) v.getTag(R.id.divider1);
		ProductGroup order = (ProductGroup) v.getTag(R.id.divider2);
		// The callback is chosen by view id; any other id falls through with no callback.
		if (v.getId() == R.id.btnConfirmOrder)
			listener.onConfirmOrder(position, order.getId());
		else if (v.getId() == R.id.btnRefuseOrder)
			listener.onRefuseOrder(position, order.getId());
		else if (v.getId() == R.id.collapseOrderView)
			listener.onOrderCollapse(position, order.getId());

	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		AppointViewHolder holder;
		// Child views are looked up once, when a row is created; recycled rows reuse the holder
		// kept in the view's tag.
		if (convertView == null) {
			holder = new AppointViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item__appoint_order, parent, false);
			holder.appointTime = (TextView) convertView
					.findViewById(R.id.textAppointTime);
			holder.goodsCount = (TextView) convertView
					.findViewById(R.id.textGoodsCount);
			holder.appointName = (TextView) convertView
					.findViewById(R.id.textAppointName);
			holder.amountPrice = (TextView) convertView
					.findViewById(R.id.textAmountPrice);
			holder.status = (TextView) convertView.findViewById(R.id.textStatus);
			holder.collapseView = convertView
					.findViewById(R.id.collapseOrderView);
			holder.confirmButton = (Button) convertView
					.findViewById(R.id.btnConfirmOrder);
			holder.refuseButton = (Button) convertView
					.findViewById(R.id.btnRefuseOrder);
			holder.image = (LPNetworkImageView) convertView
					.findViewById(R.id.img);
			holder.image.setDefaultDrawableRes(R.drawable.default_goods);
			convertView.setTag(holder);
		} else {
			holder = (AppointViewHolder) convertView.getTag();
		}
		ProductGroup order = orders.get(position);
		holder.image.setImageUrl(order.getImageUrl());
		holder.appointTime.setText(order.getDescription());
		holder.appointName.setText(order.getName());
		// The status text is the order_status_tip string followed by the name that
		// getNameByInteger returns for getTotal() from the refund status code and name arrays.
		holder.status.setText(context.getString(R.string.order_status_tip)
				+ OrderConstants.getNameByInteger(order.getTotal(),
						OrderConstants.refundStatusCodes,
						OrderConstants.refundStatusNames));
		// The price is the suffix_rmb string plus getLink(), colored red over its full length.
		// Appending it after a plain label keeps the label in the default color.
		SpannableString amount = new SpannableString(
				context.getString(R.string.suffix_rmb) + order.getLink());
		amount.setSpan(
				new ForegroundColorSpan(context.getResources().getColor(
						R.color.red)), 0, amount.length(),
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		// getPageIndex picks the layout: 1 shows the goods count with a total-amount label, and 2
		// hides the count and uses a price label. For any other value this method sets neither the
		// text nor the visibility of these views.
		if (order.getPageIndex() == 1) {
			holder.goodsCount.setVisibility(View.VISIBLE);
			holder.goodsCount.setText("商品总数: " + order.getStatus() + "件");
			holder.amountPrice.setText("金额总计: ");
			holder.amountPrice.append(amount);
		} else if (order.getPageIndex() == 2) {
			holder.goodsCount.setVisibility(View.GONE);
			holder.amountPrice.setText("预约价: ");
			holder.amountPrice.append(amount);
		}

		// The confirm button is reset to its plain background first, because a recycled row may
		// still have the emphasis background that is set just below.
		holder.confirmButton
				.setBackgroundResource(R.drawable.selector_operate_btn_transparent_with_dark_gray_coeners);
		// Only entries whose getTotal() equals refundStatusCodes[1] get visible confirm and refuse
		// buttons with tags and click handling. For every other entry both buttons are hidden, so
		// the collapse view is the only tapped view that reaches onClick.
		if (order.getTotal() == OrderConstants.refundStatusCodes[1]) {
			holder.confirmButton.setVisibility(View.VISIBLE);
			holder.confirmButton
					.setBackgroundResource(R.drawable.unit_selector_list_btn_emphasis_small_radius);

			holder.refuseButton.setVisibility(View.VISIBLE);

			holder.confirmButton.setTag(R.id.divider1, position);
			holder.confirmButton.setTag(R.id.divider2, order);
			holder.confirmButton.setOnClickListener(this);
			holder.refuseButton.setTag(R.id.divider1, position);
			holder.refuseButton.setTag(R.id.divider2, order);
			holder.refuseButton.setOnClickListener(this);
		} else {
			holder.confirmButton.setVisibility(View.GONE);
			holder.refuseButton.setVisibility(View.GONE);
		}

		// The collapse view is tagged and wired on every row, whatever the status.
		holder.collapseView.setTag(R.id.divider1, position);
		holder.collapseView.setTag(R.id.divider2, order);
		holder.collapseView.setOnClickListener(this);
		return convertView;
	}

	/**
	 * Caches a row's child views so that binding a recycled row needs no findViewById calls.
	 */
	private static class AppointViewHolder {
		TextView appointTime;
		TextView goodsCount;
		TextView appointName;
		TextView amountPrice;
		TextView status;
		View collapseView;
		Button confirmButton;
		Button refuseButton;
		LPNetworkImageView image;
	}

	/**
	 * Each callback receives the adapter position and the ProductGroup id of the tapped row.
	 */
	public interface OnAppointActionListener {

		void onOrderCollapse(int position, String orderId);

		void onConfirmOrder(int position, String orderId);

		void onRefuseOrder(int position, String orderId);
	}

}
