/*
 * Lists the branches of one shop account; each row shows the branch logo, a title built from
 * district and shop name, and a quick-apply button. The button's tap is handled by a
 * QuickApplyClickListener built on every bind for that row's current branch. That listener reads
 * the adapter's activity, its canApply flag and getBranchTitle. canApply is fixed for the whole
 * list at construction.
 */
package com.evsaza.bestface.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evsaza.bestface.R;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.model.ShopBase;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkImageView;

import java.util.List;

public class BranchListAdapter extends BaseAdapter {

	/**
	 * Package-private so QuickApplyClickListener can launch the apply screen and show toasts with
	 * it.
	 */
	Activity activity;

	private List<ShopBase> branches;
	
	//是否能申请分公司
	boolean canApply;

	public BranchListAdapter(Activity activity, List<ShopBase> branches,boolean canApply) {
		this.activity = activity;
		this.branches = branches;
		this.canApply = canApply;
	}

	@Override
	public int getCount() {
		return branches.size();
	}

	@Override
	public Object getItem(int arg0) {
		return branches.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		// 初始化ViewHolder
		BranchListViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.item_branchlist, arg2,false);

			holder = new BranchListViewHolder();

			holder.logoImage = (LPNetworkImageView) convertView
					.findViewById(R.id.branchshopimg);
			
			holder.nameText = (TextView) convertView.findViewById(R.id.branchshopname);
			holder.applyText = (TextView) convertView.findViewById(R.id.quickapply);

			convertView.setTag(holder);
		} else {
			holder = (BranchListViewHolder) convertView.getTag();
		}

		// 加入数据
		final ShopBase branch = branches.get(position);

		// The placeholder is set on every bind, then the stored picture path is turned into a full
		// resource URL by ServerConfig.
		holder.logoImage.setDefaultDrawableRes(R.drawable.default_shop_profile);
		holder.logoImage.setImageUrl(ServerConfig.toResourceUrl(branch
				.getShopPictureUrl()));

		holder.nameText.setText(getBranchTitle(branch));
		holder.applyText.setText("快速申请");
		// A new listener is attached on each bind, so a recycled row never applies for the branch
		// it showed before.
		holder.applyText.setOnClickListener(new QuickApplyClickListener(this, branch));

		return convertView;
	}

	private static class BranchListViewHolder {
		LPNetworkImageView logoImage;
		
		TextView nameText;
		
		TextView applyText;
	}
	
	
	/**
	 * Builds the title with TextUtils.isEmpty, which treats null and "" as empty. When both
	 * district and name are present the result is "district-name", so "A" and "B" give "A-B". When
	 * only one is present, that one is returned, and when neither is present or the branch is null
	 * the result is "". QuickApplyClickListener also passes this title as shopName.
	 */
	final String getBranchTitle(ShopBase branch) {
		if (branch == null) {
			return "";
		}

		if (TextUtils.isEmpty(branch.getShopName())
				&& !TextUtils.isEmpty(branch.getDistrict())) {
			return branch.getDistrict();
		} else if (!TextUtils.isEmpty(branch.getShopName())
				&& TextUtils.isEmpty(branch.getDistrict())) {
			return branch.getShopName();
		} else if (!TextUtils.isEmpty(branch.getShopName())
				&& !TextUtils.isEmpty(branch.getDistrict())) {
			return branch.getDistrict() + "-" + branch.getShopName();
		}

		return "";
	}
}
