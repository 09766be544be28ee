/*
 * Lists the accounts that own shops, one row per ChatShareInfo. Each row shows the display name
 * and account name in light red after fixed labels, plus a nested LinearListView of that account's
 * branches. A fresh BranchListAdapter is built over the account's items on every bind. Quick apply
 * is allowed only when the row's account name differs from the logged-in user's name. setBranches
 * swaps the whole list.
 */
package com.evsaza.bestface.adapter;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.R;
import com.evsaza.bestface.model.ChatShareInfo;
import com.evsaza.bestface.view.LinearListView;

import java.util.ArrayList;
import java.util.List;

public class BranchShopAdapter extends BaseAdapter {

	private Activity activity;
	private List<ChatShareInfo> branches = new ArrayList<ChatShareInfo>();

	public BranchShopAdapter(Activity activity, List<ChatShareInfo> branches) {
		this.activity = activity;
		this.branches = branches;
	}

	/**
	 * Replaces the list without notifying; the caller calls notifyDataSetChanged for the rows to
	 * redraw.
	 */
	public void setBranches(List<ChatShareInfo> branches) {
		this.branches = branches;
	}

	@Override
	public int getCount() {
		return this.branches.size();
	}

	@Override
	public Object getItem(int position) {
		return branches.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int postion, View convertView, ViewGroup arg2) {
		// 初始化ViewHolder
		BranchShopViewHolder holder = null;
		if (convertView == null) {
			holder = new BranchShopViewHolder();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.item_shop_branch, arg2,false);

			holder.nickNameText = (TextView) convertView
					.findViewById(R.id.textNickName);
			holder.accountText = (TextView) convertView
					.findViewById(R.id.textAccount);
			holder.branchList = (LinearListView) convertView
					.findViewById(R.id.searchShopByPhoneList);
			convertView.setTag(holder);
		} else {
			holder = (BranchShopViewHolder) convertView.getTag();
		}
		
		// 加入数据
		ChatShareInfo branch = branches.get(postion);

		// One span object colors both values. It covers only the appended value text, so the label
		// set before it keeps the default color.
		ForegroundColorSpan span = new ForegroundColorSpan(activity
				.getResources().getColor(R.color.text_light_red));

		// 姓名，默认为--
		SpannableString nickName = new SpannableString(TextUtils.isEmpty(branch.getDescription()) ? "--":branch.getDescription() );
		// The description falls back to "--" when null or empty; the account name below has no
		// such fallback.
		nickName.setSpan(span, 0, nickName.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.nickNameText.setText("姓名: ");
		holder.nickNameText.append(nickName);

		// 账号
		SpannableString account = new SpannableString(branch.getName());
		account.setSpan(span, 0, account.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.accountText.setText("账号: ");
		holder.accountText.append(account);
		
		//判断是自己账号还是他人账号，设置是否能申请分公司
		boolean canApply = false;
		// This comparison decides canApply: a row for the user's own account gets false, so its
		// quick-apply taps only show a toast.
		if(!branch.getName().equals(LPApplicationLike.getUserName())){
			//非自己账号，能申请分公司
			canApply = true;
		}

		// 分公司
		holder.branchList.setAdapter(new BranchListAdapter(this.activity,
				branches.get(postion).getItems(),canApply));
		return convertView;
	}

	private static class BranchShopViewHolder {
		TextView nickNameText;
		TextView accountText;
		LinearListView branchList;
	}
}
