/*
 * Lists order records as trade rows, where each row shows the remark as the name, a period between
 * two formatted dates, a principal amount and a face value count. Rows are recycled through a
 * tag-held holder, and each bind attaches a TradeClickHandler to the row's inner layout.
 */
package com.evsaza.bestface.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evsaza.bestface.R;
import com.evsaza.bestface.model.OrderRecord;
import com.evsaza.utils.date.DateFormatter;

import java.text.DecimalFormat;
import java.util.List;

public class TradeAdapter extends BaseAdapter{
	
	private Context context;
	private List<OrderRecord> trades;
	
	
	/**
	 * Shared by all rows, it prints at least two decimals and at most three, so 123.45 prints
	 * 123.45 and 1.5 prints 1.50.
	 */
	private DecimalFormat amountFormat = new DecimalFormat("0.00#");
	
	public TradeAdapter(Context context,List<OrderRecord> trades,
			OnTradeClickListener listener) {
		this.trades = trades;
		this.context = context;
		this.listener = listener;
	}
	
	@Override
	public int getCount() {
		return this.trades.size();
	}

	@Override
	public Object getItem(int position) {
		return this.trades.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TradeViewHolder tradeViewHolder = null;
		if(convertView == null){
			tradeViewHolder = new TradeViewHolder();
			convertView = LayoutInflater.from(context).
					inflate(R.layout.item_trade_list, parent, false);
			tradeViewHolder.itemLayout = convertView.findViewById(R.id.itemLayout);
			tradeViewHolder.nameText = (TextView) convertView.findViewById(R.id.textProductName);
			tradeViewHolder.periodText = (TextView) convertView.findViewById(R.id.textLitmitDay);
			tradeViewHolder.principalText = (TextView) convertView.findViewById(R.id.textBoughtMoney);
			tradeViewHolder.faceValueText = (TextView) convertView.findViewById(R.id.textHoldFaceValues);
			convertView.setTag(tradeViewHolder);
		}else {
			tradeViewHolder = (TradeViewHolder) convertView.getTag();
		}
		final OrderRecord trade = this.trades.get(position);
		// Set on the inner layout found at inflation, replacing the handler from any earlier bind.
		tradeViewHolder.itemLayout.setOnClickListener(new TradeClickHandler(this, trade));
		tradeViewHolder.nameText.setText(trade.getRemark());
		// The period runs from the create time to the pay time, each formatted as a date.
		tradeViewHolder.periodText.setText("期限: " + DateFormatter.formatDate(trade.getCreateTime()) + "至" + 
				DateFormatter.formatDate(trade.getPayTime()));
		// The finish time value is divided by 100.00 before formatting, so 12345 becomes 123.45
		// and 5 becomes 0.05.
		tradeViewHolder.principalText.setText("本金: " + amountFormat.format(trade.getFinishTime() / 100.00) + "元");
		tradeViewHolder.faceValueText.setText("颜值: " + trade.getAmount() + "点");
		return convertView;
	}
	
	private static class TradeViewHolder {
		View itemLayout;
		TextView nameText;
		TextView periodText;
		TextView principalText;
		TextView faceValueText;
	}
	
	public interface OnTradeClickListener {
		public void onTradeClick(OrderRecord trade);
	}

	OnTradeClickListener listener;
}
