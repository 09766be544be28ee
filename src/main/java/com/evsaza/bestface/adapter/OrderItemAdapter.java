package com.evsaza.bestface.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evsaza.bestface.R;
import com.evsaza.bestface.model.OrderItem;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkImageView;

import java.util.List;

/**
 * Binds the goods of an order detail (OrderItem) to goods rows. actionType picks which action
 * button each row shows; 0 shows none.
 */
public class OrderItemAdapter extends BaseAdapter {

	private Context context;
	private List<OrderItem> items;
	private int actionType;

	OrderItemClickListener itemClickListener;

	public OrderItemAdapter(Context context, List<OrderItem> items, int actionType) {
		this.context = context;
		this.items = items;
		this.actionType = actionType;
	}

	public void setItemClickListener(OrderItemClickListener listener) {
		this.itemClickListener = listener;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder holder;
		if (convertView == null) {
			holder = new ItemViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_goods, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.textGoodsName);
			holder.amountView = (TextView) convertView.findViewById(R.id.textAmount);
			holder.imageView = (LPNetworkImageView) convertView.findViewById(R.id.img);
			holder.imageView.setDefaultDrawableRes(R.drawable.default_goods);
			holder.handleView = (TextView) convertView.findViewById(R.id.textHandleGoods);
			holder.priceView = (TextView) convertView.findViewById(R.id.textPrice);
			holder.propertiesView = (TextView) convertView.findViewById(R.id.textGoodsProperties);
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}
		final OrderItem item = items.get(position);
		holder.nameView.setText(item.getSummary());
		holder.amountView.setText(context.getResources().getString(R.string.suffix_x) + item.getQuantity());
		holder.priceView.setText(context.getResources().getString(R.string.suffix_rmb) + item.getPrice());
		holder.imageView.setImageUrl(item.getImageUrl());
		// A recycled row may still show the properties of the item it held before.
		if (!TextUtils.isEmpty(item.getNote())) {
			holder.propertiesView.setVisibility(View.VISIBLE);
			holder.propertiesView.setText(item.getNote());
		} else {
			holder.propertiesView.setVisibility(View.GONE);
		}
		if (actionType != 0) {
			holder.handleView.setVisibility(View.VISIBLE);
			holder.handleView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (itemClickListener != null) {
						itemClickListener.onOrderAction(actionType, item);
					}
				}
			});
		} else {
			holder.handleView.setVisibility(View.GONE);
		}
		// Every row except the last gets a divider.
		convertView.findViewById(R.id.deviderGoods).setVisibility(
				position < getCount() - 1 ? View.VISIBLE : View.GONE);
		return convertView;
	}

	private static class ItemViewHolder {
		TextView nameView;
		TextView amountView;
		TextView priceView;
		LPNetworkImageView imageView;
		TextView handleView;
		TextView propertiesView;
	}
}
