package com.evsaza.bestface;

import com.evsaza.bestface.adapter.CustomerOrderAdapter;
import com.evsaza.bestface.model.OrderBase;
import com.evsaza.bestface.view.RefreshListLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen listing one customer's orders a page at a time, as CustomerOrderListCallback fills it:
 * CustomerDetailActivity, and ShopOrderDetailActivity for one shop of the customer's.
 */
abstract class CustomerOrderListPage extends BaseActivity {

	RefreshListLayout orderListLayout;
	List<OrderBase> orders = new ArrayList<OrderBase>();
	CustomerOrderAdapter orderAdapter;
	/** 1 for the shop's own view (it reads a category 4 order's commission), else a branch's. */
	int role;
}
