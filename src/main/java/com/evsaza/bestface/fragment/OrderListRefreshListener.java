/*
 * Pull-to-refresh reloads the first page without the loading view; load-more asks for the next
 * page starting at the count already loaded, so 40 loaded orders give start 40 and page 3.
 */
package com.evsaza.bestface.fragment;

import com.evsaza.bestface.view.RefreshListLayout;

class OrderListRefreshListener implements RefreshListLayout.OnLoadListener {

    final OrderListFragment fragment;

    OrderListRefreshListener(OrderListFragment fragment) {
        this.fragment = fragment;
    }

    // 数据列表刷新事件触发
    @Override
    public void onRefresh() {
        // 刷新重新获取数据列表第一页，第一个参数0表示从0开始，第二个参数表示一页请求数据个数，第三个参数表示当前订单状态，第四个参数表示刷新数据列表，第五个参数表示无菊花
        fragment.loadOrders(0, 20,
                fragment.orderStatus, true, false);
    }

    // 数据列表加载更多事件触发
    @Override
    public void onLoadMore() {

        int start = fragment.orders.size(); // 开始位置为已加载的条数
        fragment.loadOrders(start, 20,
                fragment.orderStatus, false, false); // 参数为刷新初始标记为false
    }
}
