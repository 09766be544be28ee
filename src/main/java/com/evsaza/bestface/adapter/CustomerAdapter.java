/*
 * Shows customer rows with their order count, total amount, last order time and avatar, plus chat
 * and phone buttons. getView binds each row and gives it new listener objects for chat, phone and
 * the whole row, each holding this adapter and that row's customer. PhoneClickListener calls back
 * into showContactMenu, which opens an action sheet handled by PhoneActionListener. The role
 * changes only the label on the total line.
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
import android.widget.TextView;

import com.evsaza.bestface.R;
import com.evsaza.bestface.model.BaseEntity;
import com.evsaza.bestface.view.dialog.ActionSheet;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkRoundedImageView;
import com.evsaza.utils.date.DateFormatter;

import java.util.List;

public class CustomerAdapter extends BaseAdapter {
	private List<BaseEntity> customers;
	Context context;
	/**
	 * Kept package-private so the row listener classes can use it.
	 */
	OnCustomerActionListener listener;
	private int role;

	public interface OnCustomerActionListener {
		public void onCustomerAction(int position, BaseEntity customer);
	}

	public CustomerAdapter(Context context, List<BaseEntity> customers, OnCustomerActionListener listener, int role) {
		super();
		this.context = context;
		this.customers = customers;
		this.listener = listener;
		this.role = role;
	}
	
	/**
	 * This does not refresh the list. The new label shows only after the next getView, so the
	 * caller should notify the adapter.
	 */
	public void setRole(int role) {
		this.role = role;
	}
	
	@Override
	public int getCount() {
		return customers.size();
	}

	@Override
	public Object getItem(int position) {
		return customers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CustomerViewHolder vh = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_customer, parent,false);
			vh = new CustomerViewHolder();
			vh.nameText = (TextView) convertView.findViewById(R.id.textName);
			vh.orderCountText = (TextView) convertView
					.findViewById(R.id.textOrderCount);
			vh.totalPriceText = (TextView) convertView
					.findViewById(R.id.textTotalOrderPrice);
			vh.lastOrderTimeText = (TextView) convertView
					.findViewById(R.id.textLastOrderTime);
			vh.avatar = (LPNetworkRoundedImageView) convertView
					.findViewById(R.id.imgProfile);
			vh.chatLayout = convertView
					.findViewById(R.id.chatLayout);
			vh.phoneLayout = convertView
					.findViewById(R.id.phoneLayout);
			vh.handleLayout = convertView
					.findViewById(R.id.handleLayout);
			// handleLayout is made visible both here and on every bind, so it stays visible even
			// if a recycled view was hidden somewhere else.
			vh.handleLayout.setVisibility(View.VISIBLE);
			convertView.setTag(vh);
		} else {
			vh = (CustomerViewHolder) convertView.getTag();
		}
		BaseEntity customer = customers.get(position);
		String name = customer.getName();
		// The name falls back first to the avatar field's text and then to "(无名称)". For example,
		// an empty name with avatar "Li" shows "Li", and both empty shows "(无名称)".
		vh.nameText.setText(TextUtils.isEmpty(name)?(TextUtils.isEmpty(customer.getAvatar())?"(无名称)":customer.getAvatar()):name);
		vh.orderCountText.setText("共");
		// The status field is the order count, colored with the main color between two plain
		// fragments. For example, 3 gives "共3笔成交订单".
		SpannableString countText = new SpannableString(customer.getStatus() + "");
		countText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.unit_color_main)),0,countText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		vh.orderCountText.append(countText);
		vh.orderCountText.append("笔成交订单");
		// Role 1 gets "总计: " and any other role gets "佣金总计: ". The amount comes from the content
		// field with the RMB prefix from resources.
		vh.totalPriceText.setText((role == 1)?"总计: ":"佣金总计: ");
		SpannableString priceText = new SpannableString(context.getResources().getString(R.string.suffix_rmb) + customer.getContent());
		priceText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.unit_color_main)),0,priceText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		vh.totalPriceText.append(priceText);
		vh.lastOrderTimeText.setText("下单时间: " + DateFormatter.formatDateTime(customer.getCreateTime()));
		vh.handleLayout.setVisibility(View.VISIBLE);
		// New listeners are made on each bind, so a recycled row acts on the customer it now
		// shows, not the one it was first built for.
		vh.chatLayout.setOnClickListener(new ChatClickListener(this, customer));
		vh.phoneLayout.setOnClickListener(new PhoneClickListener(this, customer));
		vh.avatar.setDefaultDrawableRes(R.drawable.default_profile);
		// The remark field is the avatar URL. The default drawable is set first so it shows while
		// the image loads or if it fails.
		vh.avatar.setImageUrl(customer.getRemark());
		convertView.setOnClickListener(new ItemClickListener2(this, position, customer));
		return convertView;
	}

	/**
	 * Package-private so PhoneClickListener can call it. The three labels are call, text and copy,
	 * in that order, and PhoneActionListener gets the chosen index together with the phone string.
	 */
	void showContactMenu(String phone) {
		ActionSheet.ActionSheetBuilder builder = new ActionSheet.ActionSheetBuilder(context, 1);
		builder.setItems(new String[]{"拨打电话", "发送短信", "复制"})
				.setCancelText(R.string.btn_cancel).setListener(new PhoneActionListener(this, phone));
		builder.build().show();
	}

	private static class CustomerViewHolder {
		TextView nameText;
		TextView orderCountText;
		TextView totalPriceText;
		TextView lastOrderTimeText;
		LPNetworkRoundedImageView avatar;
		View handleLayout;
		View chatLayout;
		View phoneLayout;
	}

}
