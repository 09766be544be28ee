package com.evsaza.bestface.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.evsaza.bestface.model.RecommendUser;
import com.evsaza.bestface.order.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐的人：每行一个可勾选的用户，勾选状态记在 RecommendUser.checked。
 */
public class RecommendUserAdapter extends BaseAdapter {

	private final Context context;

	private final List<RecommendUser> users;

	public RecommendUserAdapter(Context context, List<RecommendUser> users) {
		this.context = context;
		this.users = users;
	}

	/**
	 * 当前勾选的用户（新列表）。
	 */
	public List<RecommendUser> getSelectedUsers() {
		List<RecommendUser> selected = new ArrayList<RecommendUser>();
		for (RecommendUser user : users) {
			if (user.isChecked()) {
				selected.add(user);
			}
		}
		return selected;
	}

	@Override
	public int getCount() {
		return users == null ? 0 : users.size();
	}

	@Override
	public RecommendUser getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CheckBox row = convertView instanceof CheckBox ? (CheckBox) convertView : new CheckBox(context);
		final RecommendUser user = getItem(position);
		row.setOnCheckedChangeListener(null);
		row.setText(AppUtils.getDisplayName(context, user.getUsername()));
		row.setChecked(user.isChecked());
		row.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				user.setChecked(isChecked);
			}
		});
		return row;
	}
}
