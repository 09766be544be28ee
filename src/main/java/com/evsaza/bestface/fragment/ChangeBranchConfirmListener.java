/*
 * Handles the confirm dialog for changing a branch: any button closes the dialog, and only button
 * 1 passes the stored position, item and id to owner.replaceProvider.
 */
package com.evsaza.bestface.fragment;

import android.app.Dialog;

import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.model.ShopBase;

/**
 * 确认更改分店
 */
class ChangeBranchConfirmListener implements DialogUtils.ButtonClickListener {
	
	final ChildShopListFragment owner;
	final int position;
	final ShopBase item;
	final long id;
	
	ChangeBranchConfirmListener(ChildShopListFragment owner, int position, 
			ShopBase item, long id) {
		this.owner = owner;
		this.position = position;
		this.item = item;
		this.id = id;
	}
	
	@Override
	public void onButtonClick(Dialog dialog, int which) {
		dialog.dismiss();
		if (which == 1) {//确定
			owner.replaceProvider(position, item, id);
		}
	}
	
}
