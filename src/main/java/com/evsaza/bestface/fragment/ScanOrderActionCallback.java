/*
 * Applies a close-order dialog result to the row it came from, then flags other scan tabs to
 * reload the next time they are shown.
 */
package com.evsaza.bestface.fragment;

import com.evsaza.bestface.constants.OrderConstants;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.order.OrderDialogs;

class ScanOrderActionCallback implements OrderDialogs.ResultCallback {
	final ScanOrderListFragment fragment;
	final int position;
	final int orderId;

	ScanOrderActionCallback(ScanOrderListFragment fragment, int position, int orderId) {
		this.fragment = fragment;
		this.position = position;
		this.orderId = orderId;
	}

	@Override
	public void onResult(int result) {
		fragment.updateOrderStatus(position, orderId, result);

		// 通知其它页面有变动
		if (fragment.orderStatus == OrderConstants.filterCodes[0]) {
			AppState.getInstance().scanWaitingNeedsRefresh = true;
			AppState.getInstance().scanClosedNeedsRefresh = true;
		} else if (fragment.orderStatus == OrderConstants.filterCodes[1]) {
			AppState.getInstance().scanAllNeedsRefresh = true;
			AppState.getInstance().scanClosedNeedsRefresh = true;
		}
	}
}
