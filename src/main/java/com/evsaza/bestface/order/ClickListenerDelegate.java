/*
 * Forwards each click to the wrapped listener unchanged, adding one level of indirection only.
 */
package com.evsaza.bestface.order;

import android.view.View;

final class ClickListenerDelegate implements View.OnClickListener {

	final View.OnClickListener listener;

	ClickListenerDelegate(View.OnClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		listener.onClick(v);
	}

}
