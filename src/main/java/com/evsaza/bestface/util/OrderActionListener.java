package com.evsaza.bestface.util;

/**
 * 订单详情页对订单操作结果的处理
 */
public interface OrderActionListener {

	/**
	 * 订单操作完成后的结果码；-1 表示无需回传结果。随后重新加载订单。
	 */
	void onResultCode(int code);

	/**
	 * 重新加载订单
	 */
	void reloadOrder();
}
