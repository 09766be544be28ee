/*
 * Backs a list of names with selectable rows. getView binds each recycled row from a view holder,
 * sets the checkbox icon from the shared checkedNames and disabledNames lists and the mode, and
 * asks FriendInfoFetcher for the friend's info, passing a FriendProfileLoadListener that can
 * redraw the row later. It attaches a FriendSelectClickListener and a FriendLongClickListener per
 * bind. Those helpers reach into the package-visible fields, so checkedNames, disabledNames, mode,
 * maxSelect and listener are state shared across the four classes.
 */
package com.evsaza.bestface.adapter;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsaza.bestface.BaseActivity;
import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.R;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.fetcher.FriendInfo;
import com.evsaza.bestface.fetcher.FriendInfoFetcher;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkRoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class FriendSelectAdapter extends BaseAdapter {

	private List<String> names;
	private int avatarSize;
	private boolean multiSelect;
	private boolean showOwnerTag;
	private boolean onlineLookup;
	private boolean showDivider = true;
	/**
	 * Changed in place by FriendSelectClickListener on each tap; getView reads it to choose the
	 * checked or unchecked icon.
	 */
	ArrayList<String> checkedNames = new ArrayList<String>();
	/**
	 * Names drawn with the disabled icon and ignored on tap. Their count also counts toward
	 * maxSelect.
	 */
	ArrayList<String> disabledNames = new ArrayList<String>();
	FriendSelectListener listener;
	BaseActivity activity;
	String highlightKeyword;
	/**
	 * Mode 1 hides checkboxes and always routes taps to onItemClick. Mode 2 additionally forbids
	 * checking the current user.
	 */
	int mode;
	int maxSelect = -1; //-1是无限制
	
	public FriendSelectAdapter(BaseActivity activity, List<String> names, FriendSelectListener l, boolean multiSelect, boolean showOwnerTag, boolean onlineLookup, int mode) {
		super();
		this.activity = activity;
		this.names = names;
		this.listener = l;
		this.multiSelect = multiSelect;
		this.showOwnerTag = showOwnerTag;
		this.onlineLookup = onlineLookup;
		this.mode = mode;
		Resources resources = activity.getResources();
		avatarSize = resources.getDimensionPixelSize(R.dimen.common_sw320dp_of_10);
	}
	
	public void setMaxSelect(int max) {
		this.maxSelect = max;
	}
	/**
	 * Stores the caller's list itself, not a copy, so later changes on either side are seen by
	 * both.
	 */
	public void setDisabledNames(ArrayList<String> names) {
		this.disabledNames = names;
	}
	
	/**
	 * The given list becomes the one FriendSelectClickListener adds to and removes from, so the
	 * caller's list tracks the selection.
	 */
	public void setCheckedNames(ArrayList<String> names) {
	    this.checkedNames = names;
	}
	
	public ArrayList<String> getCheckedNames() {
		return this.checkedNames;
	}
	
	@Override
	public int getCount() {
		return names.size();
	}

	@Override
	public Object getItem(int position) {
		return names.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FriendViewHolder holder = null;
		if (convertView == null) {
			holder = new FriendViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_group_broadcast, parent, false);
			holder.nameView = (TextView) convertView.findViewById(R.id.textFriendName);
			holder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.mainContentLayout);
			holder.avatarView = (LPNetworkRoundedImageView) convertView.findViewById(R.id.imgProfile);
			holder.checkBoxView = (ImageView) convertView.findViewById(R.id.imgCheckBox);
			holder.dividerView = convertView.findViewById(R.id.divider);
			// Runs only on inflation; the zero right margin stays with the recycled view.
			if (showDivider) {
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.dividerView.getLayoutParams();
				layoutParams.rightMargin = 0;
				holder.dividerView.setLayoutParams(layoutParams);
			}
			convertView.setTag(holder);
		} else {
			holder = (FriendViewHolder) convertView.getTag();
		}

		final String name = names.get(position);
		// This tag is what FriendProfileLoadListener compares against before applying a late
		// result.
		holder.nameView.setTag(name);
		// Reset before the check because a recycled row may carry the previous row's visibility;
		// the first row never shows a divider.
		holder.dividerView.setVisibility(View.GONE);
		if (showDivider && position != 0) {
			holder.dividerView.setVisibility(View.VISIBLE);
		}

		// 模式1下不显示勾选框
		holder.checkBoxView.setVisibility(mode != 1 ? View.VISIBLE : View.GONE);
		if (mode != 1) {
			// The current user gets the disabled icon even if present in checkedNames, although a
			// tap on it is refused only in mode 2.
			if (disabledNames.contains(name) || name.equals(LPApplicationLike.getUserName())) {
				holder.checkBoxView.setImageResource(R.drawable.default_disable_check);
			} else {
				holder.checkBoxView.setImageResource(checkedNames.contains(name) ? R.drawable.default_check : R.drawable.default_uncheck);
			}
		}

		final TextView nameTextView = holder.nameView;
		final LPNetworkRoundedImageView imgProfile = holder.avatarView;
		// A null return leaves the row with the raw name and a default avatar until the load
		// listener fills them in.
		FriendInfo info = FriendInfoFetcher.getFriendInfo(name, new FriendProfileLoadListener(this, nameTextView, name, imgProfile), false, onlineLookup, false);

		holder.nameView.setText(info == null ? name : AppUtils.getDisplayName(activity, info.getUserName(), false, highlightKeyword));
		// Default avatar: a name starting with "group_" gets the upgrade-group drawable when info
		// says it is upgraded, else the group drawable (also when info is null); any other name
		// gets the personal profile drawable.
		holder.avatarView.setDefaultDrawableRes(name.startsWith("group_") ? (info == null ? R.drawable.default_group_profile : (info.isUpgradeGroup() ? R.drawable.default_upgrade_group_profile : R.drawable.default_group_profile)) : R.drawable.default_profile);
		holder.avatarView.setDontLoadSameUrl(true);

		String profileUrl = info == null ? "" : info.getProfileUrl();
		if (!TextUtils.isEmpty(profileUrl) && profileUrl.startsWith("file://") && info != null && info.isUpgradeGroup()) {
			profileUrl = "";
		}

		holder.avatarView.setImageUrl(ServerConfig.toResourceUrl(profileUrl));

		// New listeners each bind, so a recycled row reports its current name and the info
		// returned by this lookup.
		holder.contentLayout.setOnClickListener(new FriendSelectClickListener(this, name, info));

		holder.contentLayout.setOnLongClickListener(new FriendLongClickListener(this, name));

		return convertView;
	}

	/**
	 * If the adapter's listener implements this, check changes outside mode 1 arrive via
	 * onCheckChanged instead of onItemClick.
	 */
	public interface FriendCheckListener extends FriendSelectListener {
		void onCheckChanged(FriendInfo friendInfo, boolean isChecked);
	}

	public interface FriendSelectListener {
		void onItemClick(String name);

		void onItemLongClick(String name);
	}

	private static class FriendViewHolder {
		TextView nameView;
		LPNetworkRoundedImageView avatarView;
		RelativeLayout contentLayout;
		ImageView checkBoxView;
		View dividerView;
	}

}
