/*
 * Handles the buyer-contact action sheet for a scanned order. It dials or opens chat according to
 * the tapped index, and shows a toast when the needed phone number or chat account is empty.
 */
package com.evsaza.bestface.fragment;

import android.text.TextUtils;
import android.widget.Toast;

import com.evsaza.bestface.im.ChatActivity;
import com.evsaza.bestface.im.XmppChatHelper;
import com.evsaza.bestface.model.OrderInfo;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.view.dialog.ActionSheet;

class ContactOptionCallback implements ActionSheet.ActionSheetListener {
	final ScanOrderListFragment fragment;
	final boolean phoneEmpty;
	final OrderInfo order;

	ContactOptionCallback(ScanOrderListFragment fragment, boolean noPhoneNumber, OrderInfo order) {
		this.fragment = fragment;
		this.phoneEmpty = noPhoneNumber;
		this.order = order;
	}

	@Override
	public void onItemClick(int index) {
		// With no phone number the sheet has only the chat item, so any index opens chat.
		if (phoneEmpty) {
			if (TextUtils.isEmpty(order.getChatAccount())) {
				Toast.makeText(fragment.getActivity(), "联系买家失败", Toast.LENGTH_SHORT).show();
			} else {
				ChatActivity.start(fragment.getActivity(), XmppChatHelper.toJid(order.getChatAccount()));
			}
		} else {
			// Otherwise index 0 dials and index 1 opens chat, matching the item order built in
			// onOrderClick.
			if (index == 0) { // 拨打电话
				if (TextUtils.isEmpty(order.getPhone())) {
					Toast.makeText(fragment.getActivity(), "拨打电话失败", Toast.LENGTH_SHORT).show();
				} else {
					ActivityLauncher.dial(fragment.getActivity(),
							order.getPhone());
				}
			} else if (index == 1) { // 联系买家
				if (TextUtils.isEmpty(order.getChatAccount())) {
					Toast.makeText(fragment.getActivity(), "联系买家失败", Toast.LENGTH_SHORT).show();
				} else {
					ChatActivity.start(fragment.getActivity(), XmppChatHelper.toJid(order.getChatAccount()));
				}
			}
		}
	}

	@Override
	public void onCancel() {

	}
}
