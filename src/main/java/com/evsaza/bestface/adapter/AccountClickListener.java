/*
 * Click handler for a saved-account row's name. It keeps the row's position and account, and when
 * the adapter's listener is set it reports them through onAccountClick.
 */
package com.evsaza.bestface.adapter;

import android.view.View;

import com.evsaza.bestface.model.SavedAccount;

class AccountClickListener implements View.OnClickListener {

	final SavedAccountAdapter adapter;
	final int position;
	final SavedAccount account;
	
	AccountClickListener(SavedAccountAdapter adapter, int position, SavedAccount account){
		super();
		this.adapter = adapter;
		this.position = position;
		this.account = account;
	}
	
	@Override
	public void onClick(View v) {
		if (adapter.listener != null ) {
			adapter.listener.onAccountClick(position, account);
		}
	}

}
