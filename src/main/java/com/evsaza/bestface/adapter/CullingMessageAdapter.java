/*
 * Shows a list of push messages, each drawn by a CullingMessageView that is built in code rather
 * than inflated from a layout. A recycled row is cast back to CullingMessageView and given the
 * message at its position.
 */
package com.evsaza.bestface.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evsaza.bestface.push.model.CullingMessage;
import com.evsaza.bestface.push.model.Message;
import com.evsaza.bestface.view.CullingMessageView;

import java.util.List;

public class CullingMessageAdapter extends BaseAdapter {

	private Context context;
	private List<Message> messages;

	public CullingMessageAdapter(Context context, List<Message> messages) {
		this.context = context;
		this.messages = messages;

	}

	/**
	 * Swaps the backing list but does not call notifyDataSetChanged. The caller has to notify the
	 * list so it redraws.
	 */
	public void setMessages(List<Message> messages) {
		this.messages = messages;
	}

	@Override
	public int getCount() {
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
	public View getView(int position, View view, ViewGroup parent) {
		CullingMessageView itemView;
		if (view == null) {
			itemView = new CullingMessageView(this.context);
		} else {
			itemView = (CullingMessageView) view;
		}
		// Only CullingMessage entries are passed to the view. A Message of any other kind leaves
		// the reused view's earlier content in place. An out-of-range position clears the view
		// with null.
		if (position < messages.size()) {
			Message message = messages.get(position);
			if (message instanceof CullingMessage) {
				itemView.setMessage((CullingMessage) message);
			}
		} else {
			itemView.setMessage(null);
		}

		return itemView;
	}

	
}
