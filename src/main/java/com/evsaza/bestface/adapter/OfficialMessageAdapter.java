/*
 * Shows announcement messages as list rows. getView inflates a row or recycles one, fills it from
 * the message at that position, and switches between two divider views so that the last row gets
 * its own divider. The list is held by reference and can be replaced through setMessages.
 */
package com.evsaza.bestface.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evsaza.bestface.R;
import com.evsaza.bestface.push.model.Message;
import com.evsaza.bestface.push.model.OfficialAnnouncementMessage;
import com.evsaza.utils.date.DateFormatter;

import java.util.List;

public class OfficialMessageAdapter extends BaseAdapter {
	private Context context;
	private List<Message> messages;

	private class OfficialMessageViewHolder {
		TextView newMsgTip;
		TextView title;
		TextView content;
		TextView time;
		View divider;
		View dividerLast;
	}

	public OfficialMessageAdapter(Context context,
			List<Message> messageList) {
		super();
		this.context = context;
		this.messages = messageList;
	}

	/**
	 * Replaces the list without calling notifyDataSetChanged, so the caller must call it for the
	 * ListView to redraw.
	 */
	public void setMessages(List<Message> messages) {
		this.messages = messages;
	}

	@Override
	public int getCount() {
		// size() is called directly, so the list must not be null here.
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OfficialMessageViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_official_message, parent, false);
			holder = new OfficialMessageViewHolder();
			holder.newMsgTip = ((TextView) convertView
					.findViewById(R.id.new_msg_tip));
			holder.title = ((TextView) convertView.findViewById(R.id.textTitle));
			holder.time = ((TextView) convertView
					.findViewById(R.id.textMessageTime));
			holder.content = ((TextView) convertView
					.findViewById(R.id.textContent));
			holder.divider = convertView.findViewById(R.id.divider);
			holder.dividerLast = convertView
					.findViewById(R.id.divider_last);
			convertView.setTag(holder);
		} else
			holder = (OfficialMessageViewHolder) convertView.getTag();
		// Every element is cast to OfficialAnnouncementMessage, so the list may hold only that
		// subtype of Message.
		OfficialAnnouncementMessage message = (OfficialAnnouncementMessage) messages
				.get(position);
		// INVISIBLE rather than GONE keeps the tip's space, so the row layout does not shift
		// between new and read messages.
		holder.newMsgTip.setVisibility(message.getIsNew() ? View.VISIBLE
				: View.INVISIBLE);
		holder.time.setText(DateFormatter.formatDateTime(message.getTime()));
		holder.title.setText(message.getTitle());
		holder.content.setText(message.getContent());

		// Both dividers are set on every bind because a recycled row may have been the last row
		// before. For example, with 5 messages only position 4 shows divider_last.
		if (position == messages.size() - 1) {
			holder.divider.setVisibility(View.GONE);
			holder.dividerLast.setVisibility(View.VISIBLE);
		} else {
			holder.dividerLast.setVisibility(View.GONE);
			holder.divider.setVisibility(View.VISIBLE);
		}

		return convertView;
	}
}
