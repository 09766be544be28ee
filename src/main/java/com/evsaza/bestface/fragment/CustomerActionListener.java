/*
 * Handles the choice made in a customer's action sheet by opening chat, the dialer or the customer
 * detail screen for the OrderBase it was built with. The fromCustomerList flag picks one of two
 * menu layouts: when true, position 0 is chat and 1 is detail; when false, 0 is dial, 1 is chat
 * and 2 is detail. Each action first checks the value it needs and shows a short toast instead of
 * launching if that value is missing.
 */
package com.evsaza.bestface.fragment;

import android.text.TextUtils;
import android.widget.Toast;

import com.evsaza.bestface.NewCustomerDetailActivity;
import com.evsaza.bestface.im.ChatActivity;
import com.evsaza.bestface.im.XmppChatHelper;
import com.evsaza.bestface.model.OrderBase;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.view.dialog.ActionSheet;

class CustomerActionListener implements ActionSheet.ActionSheetListener {

    final OrderListFragment fragment;
    final boolean fromCustomerList;
    final OrderBase customer;
    
    CustomerActionListener(OrderListFragment fragment, boolean fromCustomerList, OrderBase customer) {
        this.fragment = fragment;
        this.fromCustomerList = fromCustomerList;
        this.customer = customer;
    }

    @Override
    public void onItemClick(int position) {
        if (fromCustomerList) {
            if (position == 0) {
                // OrderListResponse fills getOrderStatusText from the buyer's login account, which
                // is turned into a chat JID here; an empty value stops the chat from opening.
                if (TextUtils.isEmpty(customer.getOrderStatusText())) {
                    Toast.makeText(fragment.getActivity(), "联系买家失败",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                ChatActivity.start(fragment.getActivity(), XmppChatHelper.toJid(customer.getOrderStatusText()));
            }
            else if (position == 1) {
                // getUpdateTime holds the customerId from the order JSON; zero or negative means
                // there is no customer to show.
                if (customer.getUpdateTime() <= 0) {
                    Toast.makeText(fragment.getActivity(), "查看客户详情失败",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                // Role 1 passes the shop id; any other role passes the subbranch id as a string,
                // e.g. subbranchId 42 becomes "42".
                NewCustomerDetailActivity.start(fragment.getActivity(), customer.getUpdateTime(), fragment.role,
                        fragment.role == 1 ? fragment.shopId : Long.toString(fragment.subbranchId));
            }
        }
        else {
            if (position == 0) {
                if (TextUtils.isEmpty(customer.getDiscount())) {
                    Toast.makeText(fragment.getActivity(), "拨打电话失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                // getDiscount holds the buyer phone taken from the order JSON, so this dials that
                // number.
                ActivityLauncher.dial(fragment.getActivity(), customer.getDiscount());
            } else if (position == 1) {
                if (TextUtils.isEmpty(customer.getOrderStatusText())) {
                    Toast.makeText(fragment.getActivity(), "联系买家失败",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                ChatActivity.start(fragment.getActivity(), XmppChatHelper.toJid(customer.getOrderStatusText()));
            } else if (position == 2) {
                if (customer.getUpdateTime() <= 0) {
                    Toast.makeText(fragment.getActivity(), "查看客户详情失败",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                NewCustomerDetailActivity.start(fragment.getActivity(), customer.getUpdateTime(), fragment.role,
                        fragment.role == 1 ? fragment.shopId : Long.toString(fragment.subbranchId));
            }
        }
    }

    @Override
    public void onCancel() {
    }

}
