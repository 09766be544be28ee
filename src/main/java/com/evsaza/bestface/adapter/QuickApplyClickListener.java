/*
 * On a quick-apply tap, this opens ApplyToBeChildShopActivity for a result with request code 102,
 * but only when the branch is unverified and the adapter allows applying. The extras are the
 * branch's rank, shop number, creation time as subBranchId, title from getBranchTitle and picture
 * path. In every other case it shows a toast instead.
 */
package com.evsaza.bestface.adapter;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.evsaza.bestface.ApplyToBeChildShopActivity;
import com.evsaza.bestface.model.ShopBase;
import com.evsaza.bestface.order.ActivityLauncher;

class QuickApplyClickListener implements View.OnClickListener {

	final BranchListAdapter adapter;
	final ShopBase branch;

	QuickApplyClickListener(BranchListAdapter adapter, ShopBase branch) {
		this.adapter = adapter;
		this.branch = branch;
	}

	@Override
	public void onClick(View v) {
		if (!this.branch.isVerified() && adapter.canApply) {
			Bundle bundle = new Bundle();
			bundle.putInt("role", branch.getShopRank());
			bundle.putString("shopId", branch.getShopNo());
			bundle.putLong("subBranchId", branch.getCreateTime());
			bundle.putString("shopName", this.adapter.getBranchTitle(branch));
			bundle.putString("shopUrl", branch.getShopPictureUrl());
			ActivityLauncher.startForResult(this.adapter.activity,
					ApplyToBeChildShopActivity.class, bundle, 102);

		} else {
			Toast.makeText(this.adapter.activity, "你无法成为自己的分公司", Toast.LENGTH_SHORT)
					.show();
		}
	}
}
