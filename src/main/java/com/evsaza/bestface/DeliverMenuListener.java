/*
 * Acts on the menu for one delivery person. Index 0 opens AddOrEditDeliverActivity with the person
 * serialized under editDeliverPersonInfo and request code REQUEST_EDIT_PERSON. Index 1 asks the
 * activity to delete the person. Other indices do nothing.
 */
package com.evsaza.bestface;

import android.os.Bundle;

import com.evsaza.bestface.cleantask.MenuDialogUtils;
import com.evsaza.bestface.model.UserBrief;
import com.evsaza.bestface.order.ActivityLauncher;

/**
 * 菜单项点击事件
 */
class DeliverMenuListener implements MenuDialogUtils.IndexSelectListener {
	
	/** 操作的配送人员 */
	final UserBrief deliverPerson;
	
	/** 所属DeliverPersonAdapter */
	final SelectDeliverPersonActivity.DeliverPersonAdapter adapter;
	
	DeliverMenuListener(SelectDeliverPersonActivity.DeliverPersonAdapter adapter, UserBrief deliverPerson) {
		this.adapter = adapter;
		this.deliverPerson = deliverPerson;
	}

	@Override
	public void onItemSelected(int position) {
		if (position == 0) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("editDeliverPersonInfo", deliverPerson);
			ActivityLauncher.startForResult(adapter.activity, AddOrEditDeliverActivity.class, bundle,
					SelectDeliverPersonActivity.REQUEST_EDIT_PERSON);
		} else if (position == 1) {
			adapter.activity.deleteSenderInfo(deliverPerson);
		}
	}
}
