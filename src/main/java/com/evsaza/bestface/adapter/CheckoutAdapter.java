/*
 * Lists finance records in a pinned-section list, where type-1 records are section headers that
 * stay pinned and type-0 records are the entries beneath them. Each row is inflated from the
 * layout of its type and rebound from its record, with amounts shown to two decimals after the
 * currency prefix. Tapping any row, header or entry, passes its record to the listener through
 * CheckoutClickHandler.
 */
package com.evsaza.bestface.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evsaza.bestface.R;
import com.evsaza.bestface.model.FinanceRecord;
import com.evsaza.utils.date.DateFormatter;

import de.halfbit.pinnedsection.PinnedSectionListView;

import java.text.DecimalFormat;
import java.util.List;

public class CheckoutAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter{
	private Context context;
	private List<FinanceRecord> records;
	
	public CheckoutAdapter(Context context,List<FinanceRecord> records,
			OnCheckoutClickListener listener
			) {
		this.context = context;
		this.records = records;
		this.listener = listener;
	}
	
	@Override
	public int getCount() {
		return this.records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getViewTypeCount() {
		return 2;
	}
	
	/**
	 * The record type is used directly as the view type, so it must be 0 or 1 to fit the two types
	 * declared above.
	 */
	@Override
	public int getItemViewType(int position) {
		return records.get(position).getType();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final FinanceRecord record = records.get(position);
		CheckoutViewHolder checkoutViewHolder = null;
		int type = getItemViewType(position);
		if(convertView == null){
			checkoutViewHolder = new CheckoutViewHolder();
			// Child views are looked up once for each inflated row, and a recycled row comes back
			// with the layout of the same view type.
			if(type == 1){
				convertView = LayoutInflater.from(context).
						inflate(R.layout.item_group_checkout_list, parent, false);
				checkoutViewHolder.dateText = (TextView) convertView.findViewById(R.id.text_month_checkout);
				checkoutViewHolder.amountText = (TextView) convertView.findViewById(R.id.text_all_money_checkout);
			}else if(type == 0){
				convertView = LayoutInflater.from(context).
						inflate(R.layout.item_child_checkout_list, parent, false);
				checkoutViewHolder.dateText = (TextView) convertView.findViewById(R.id.text_time_checkout);
				checkoutViewHolder.amountText = (TextView) convertView.findViewById(R.id.text_money_checkout);
				checkoutViewHolder.nameText = (TextView) convertView.findViewById(R.id.text_name_checkout);
				checkoutViewHolder.payWayText = (TextView) convertView.findViewById(R.id.text_pay_way_checkout);
				checkoutViewHolder.dividerView = convertView.findViewById(R.id.divider_bottom);
			}
			
			convertView.setTag(checkoutViewHolder);
		}else {
			checkoutViewHolder = (CheckoutViewHolder) convertView.getTag();
		}
		// The pattern ##0.00 gives at least one integer digit and exactly two decimals, so 3.5
		// becomes 3.50 and 0.456 becomes 0.46.
		DecimalFormat amountFormat = new DecimalFormat("##0.00");
		if(type == 0){
			
			checkoutViewHolder.amountText.setText(
					context.getString(R.string.suffix_rmb) + amountFormat.format(record.getAmount()));
			checkoutViewHolder.nameText.setText(record.getTitle());
			checkoutViewHolder.dateText.setText(DateFormatter.formatDateTime(record.getTimestamp()));
			
			checkoutViewHolder.payWayText.setText(record.getRemark());
			// The divider is hidden on the last row and on any row followed by a header, so with
			// types 1,0,0,1,0 rows 2 and 4 have none. The position check comes first, so the next
			// record is read only when one exists.
			if(position == getCount() -1 || records.get(position + 1).getType() == 1){
				checkoutViewHolder.dividerView.setVisibility(View.GONE);
			}else {
				checkoutViewHolder.dividerView.setVisibility(View.VISIBLE);
			}
		}else {
			// Header rows show the record code, and its balance as the collected amount.
			checkoutViewHolder.dateText.setText(record.getCode());
			checkoutViewHolder.amountText.setText("已收款: " + context.getString(R.string.suffix_rmb) +
					amountFormat.format(record.getBalance()));
		}
		convertView.setOnClickListener(new CheckoutClickHandler(this, record));
		return convertView;
	}
	
	public interface OnCheckoutClickListener {
		public void onCheckoutClick(FinanceRecord checkout);
	}
	
	
	class CheckoutViewHolder {
		private TextView dateText;
		private TextView nameText;
		private TextView amountText;
		private TextView payWayText;
		private View dividerView;
	}
	
	/**
	 * Read at click time by CheckoutClickHandler, and when it is null, taps do nothing.
	 */
	OnCheckoutClickListener listener;
	/**
	 * Pins only the section header rows, which are the type-1 records.
	 */
	@Override
	public boolean isItemViewTypePinned(int viewType) {
		return viewType == 1;
	}

}
