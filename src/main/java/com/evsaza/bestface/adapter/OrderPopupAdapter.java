/*
 * Feeds a popup list of order names and marks the one row whose position equals the index fixed at
 * construction. Rows are recycled through a view holder kept in the view tag. Each bind rewrites
 * both the name and the mark, so a reused row carries nothing over.
 */
package com.evsaza.bestface.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsaza.bestface.R;

import java.util.List;

public class OrderPopupAdapter extends BaseAdapter {
	private Context context;
	private List<String> orders;
	private int selectedIndex;
	
	public OrderPopupAdapter(Context context, List<String> orders, int selectedIndex){
		this.context = context;
		this.orders = orders;
		this.selectedIndex = selectedIndex;
	}
	
	@Override
	public int getCount() {
		return this.orders.size();
	}

	@Override
	public Object getItem(int position) {
		return getOrderName(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderPopupViewHolder holder;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_popup_select_order, parent, false);
			holder = new OrderPopupViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.textOrderName);
			holder.selectedView = (ImageView) convertView.findViewById(R.id.imgSelected);
			convertView.setTag(holder);
		} else holder = (OrderPopupViewHolder) convertView.getTag();
		
		holder.nameView.setText(getOrderName(position));
		// INVISIBLE rather than GONE keeps the mark's space, so names stay aligned; an index
		// outside the list marks no row.
		if(position == this.selectedIndex){
			holder.selectedView.setVisibility(View.VISIBLE);
		} else holder.selectedView.setVisibility(View.INVISIBLE);
		return convertView;
	}

	/**
	 * Returns null for any position at or past the end instead of throwing; a negative position
	 * still reaches List.get and throws.
	 */
	public String getOrderName(int position){
		if(position >= orders.size()){
			return null;
		} else return orders.get(position);
	}
	
	private class OrderPopupViewHolder {
		TextView nameView;
		ImageView selectedView;
	}
	
}
