/*
 * Click handler for a saved-account row's delete icon. It keeps the position and account captured
 * in getView and passes them to onAccountDelete when a listener is set.
 */
package com.evsaza.bestface.adapter;

import android.view.View;

import com.evsaza.bestface.model.SavedAccount;

class AccountDeleteClickListener implements View.OnClickListener{
	
	final SavedAccountAdapter adapter;
	final int position;
	final SavedAccount account;
	
	AccountDeleteClickListener(SavedAccountAdapter adapter, int position, SavedAccount account){
		super();
		this.adapter = adapter;
		this.position = position;
		this.account = account;
	}

	@Override
	public void onClick(View v) {
		
		if (adapter.listener != null ) {
			adapter.listener.onAccountDelete(position, account);
		}

	}

}
