/*
 * Opens a chat screen with one customer when their row's chat button is tapped. The customer's url
 * field is turned into a chat address by XmppChatHelper.toJid, and the adapter's context starts
 * the ChatActivity.
 */
package com.evsaza.bestface.adapter;

import android.text.TextUtils;
import android.view.View;

import com.evsaza.bestface.im.ChatActivity;
import com.evsaza.bestface.im.XmppChatHelper;
import com.evsaza.bestface.model.BaseEntity;

class ChatClickListener implements View.OnClickListener{
	final CustomerAdapter adapter;

	final BaseEntity customer;

	ChatClickListener(CustomerAdapter adapter, BaseEntity customer) {
		this.adapter = adapter;
		this.customer = customer;
	}

	/**
	 * The listener is bound to one customer when the row is bound. If the url field is null or
	 * empty, the tap does nothing.
	 */
	@Override
	public void onClick(View v) {
		if (!TextUtils.isEmpty(customer.getUrl())) {
			ChatActivity.start(adapter.context,
					XmppChatHelper.toJid(customer.getUrl()));
		}
	}
	
}
