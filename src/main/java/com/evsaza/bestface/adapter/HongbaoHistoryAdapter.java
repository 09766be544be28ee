/*
 * Lists money-item history in one of two modes fixed at construction: sent lists bind
 * AmountItem.Note rows and other lists bind AmountItem.Detail rows. Each getView reuses a cached
 * holder, hides the divider on the first row, then fills the sender, time and amount fields from
 * the item for that mode.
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
import com.evsaza.bestface.model.AmountItem;

import java.util.List;

public class HongbaoHistoryAdapter extends BaseAdapter {

	Context context;
	List<AmountItem> items;

	/**
	 * Decides which AmountItem subtype each element is cast to, so items must contain only that
	 * subtype.
	 */
	boolean isSentList;

	public HongbaoHistoryAdapter(Context context, List<AmountItem> items, boolean isSentList) {
		super();
		this.items = items;
		this.context = context;
		this.isSentList = isSentList;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int index) {
		return items.get(index);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Holds a row's child views so that rebinding avoids repeated lookups.
	 */
	private class HongbaoHistoryViewHolder {

		TextView senderText;
		ImageView pingIcon;
		TextView amountText;
		TextView timeText;
		TextView detailText;
		View divider;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HongbaoHistoryViewHolder holder = null;
		if (null == convertView) {
			holder = new HongbaoHistoryViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_hongbao_history, parent, false);
			holder.senderText = (TextView) convertView
					.findViewById(R.id.textSenderNickNameOrType);
			holder.pingIcon = (ImageView) convertView.findViewById(R.id.imgPing);
			holder.amountText = (TextView) convertView.findViewById(R.id.textGetOrSendMoney);
			holder.timeText = (TextView) convertView.findViewById(R.id.textGetOrSendTime);
			holder.detailText = (TextView) convertView.findViewById(R.id.textGetNumberDtailed);
			holder.divider = convertView.findViewById(R.id.itemDivider);
			convertView.setTag(holder);
		} else {
			holder = (HongbaoHistoryViewHolder) convertView.getTag();
		}
		
		// Only the first row hides its divider.
		holder.divider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);

		if (isSentList) {
			AmountItem.Note note = (AmountItem.Note) items.get(position);
			holder.senderText.setText(note.getText());
			holder.timeText.setText(note.getRemark());
			holder.amountText.setText(note.getAmount() + "");
	
			// Comparing from the String.valueOf side keeps a null name safe, and a null name just
			// leaves the icon hidden. The icon shows only for names equal to 2 or 4.
			if (String.valueOf(2).equals(note.getName())
					|| String.valueOf(4).equals(note.getName()))
				holder.pingIcon.setVisibility(View.VISIBLE);
			else
				holder.pingIcon.setVisibility(View.GONE);
			
		} else {
			AmountItem.Detail detail = (AmountItem.Detail) items.get(position);
			// The name is matched as a decimal string from 1 to 6 to pick the sender label, with a
			// default branch for anything else, including null.
			if (String.valueOf(2).equals(detail.getName()))
				holder.senderText.setText("");
			else if (String.valueOf(3).equals(detail.getName()))
				holder.senderText.setText("");
			else if (String.valueOf(1).equals(detail.getName()))
				holder.senderText.setText("");
			else if (String.valueOf(4).equals(detail.getName()))
				holder.senderText.setText("");
			else if (String.valueOf(5).equals(detail.getName()))
				holder.senderText.setText("");
			else if (String.valueOf(6).equals(detail.getName()))
				holder.senderText.setText("");
			else 
				holder.senderText.setText("");
			
			holder.timeText.setText(detail.getRemark());
			holder.amountText.setText(String.format("", detail.getAmount()));
			holder.detailText.setText(String.format("", 
					detail.getCode(), detail.getCount(), detail.getStatus()));
			// Only the detail mode makes detailText visible; the sent mode never changes its
			// visibility.
			holder.detailText.setVisibility(View.VISIBLE);
		}

		return convertView;
	}
}
