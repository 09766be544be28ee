/*
 * Passes the trade captured at bind time to the adapter's listener on a tap, reading the listener
 * at click time and skipping the call when it is null.
 */
package com.evsaza.bestface.adapter;

import android.view.View;

import com.evsaza.bestface.model.OrderRecord;

class TradeClickHandler implements View.OnClickListener {
	TradeClickHandler(TradeAdapter adapter, OrderRecord trade) {
		this.adapter = adapter;
		this.trade = trade;
	}

	@Override
	public void onClick(View v) {
		if (adapter.listener != null) {
			adapter.listener.onTradeClick(trade);
		}
	}

	final TradeAdapter adapter;
	final OrderRecord trade;
};
