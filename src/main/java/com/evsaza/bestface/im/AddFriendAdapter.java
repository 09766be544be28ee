/*
 * Fills a list with friend-request rows from a caller-owned list of ApplyFriendItem. getView
 * reuses rows through a ViewHolder stored in each row's tag. It fills name, avatar and prestige
 * from FriendInfoFetcher's info, falling back to the item's own name and an empty avatar URL when
 * that info is null. Click listeners built with this adapter plus the item, info or position are
 * attached to the row, the prestige view and the add button. notifyDataSetChanged rewrites every
 * item's name before the list redraws.
 */
package com.evsaza.bestface.im;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsaza.bestface.R;
import com.evsaza.bestface.fetcher.FriendInfo;
import com.evsaza.bestface.fetcher.FriendInfoFetcher;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.view.PrestigeLevelView;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkRoundedImageView;

import java.util.List;

public class AddFriendAdapter extends BaseAdapter {
	Context context;
	/**
	 * The constructor stores the caller's list reference without copying it, so the caller's later
	 * edits reach getCount and getView once the list is redrawn.
	 */
	private List<ApplyFriendItem> items;
	AddFriendListener listener;

	public AddFriendAdapter(Context context, List<ApplyFriendItem> items,
			AddFriendListener listener) {
		super();
		this.context = context;
		this.items = items;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A holder is built only for a freshly inflated row and stored as its tag. Recycled rows
		// read it back, so the findViewById lookups run once per row view.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_add_friend, parent, false);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.textFriendName);
			holder.contentLayout = (RelativeLayout) convertView
					.findViewById(R.id.mainContentLayout);
			holder.avatarView = (LPNetworkRoundedImageView) convertView
					.findViewById(R.id.imgProfile);
			holder.addView = (TextView) convertView.findViewById(R.id.textAdd);
            holder.waitView = (TextView) convertView.findViewById(R.id.textWaitForAdd);
            holder.dividerView = convertView.findViewById(R.id.divider);
            holder.realView = convertView.findViewById(R.id.imgReal);
            holder.prestigeView = (PrestigeLevelView) convertView.findViewById(R.id.viewPL);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ApplyFriendItem item = items.get(position);

        String key = item.getUserName();
        // The recycled name view is tagged with this row's key. That same view and key are also
        // given to NameBindingListener.
        holder.nameView.setTag(key);
        // The divider is reset to visible first, because a recycled row may still have GONE from
        // an earlier last row. Only the final position hides it.
        holder.dividerView.setVisibility(View.VISIBLE);
        if (position == getCount() - 1) {
            holder.dividerView.setVisibility(View.GONE);
        }
        // The result may be null. In that case the name falls back to item.getName(), the avatar
        // URL to "" and the prestige to -1.
        FriendInfo info = FriendInfoFetcher.getFriendInfo(key, new NameBindingListener(this, holder.nameView, key, item, holder.avatarView), false, true, false);

        holder.nameView.setText(info == null ? item.getName() : AppUtils.getDisplayName(context, info.getUserName(), true));
        // Keys beginning with "group_" get the group placeholder image, and all others get the
        // personal one.
        holder.avatarView.setDefaultDrawableRes(key.startsWith("group_") ? R.drawable.default_group_profile : R.drawable.default_profile);
        holder.avatarView.setDontLoadSameUrl(true);
        holder.avatarView.setImageUrl(info == null ? "" : info.getProfileUrl());

        holder.prestigeView.setPrestigeStore(info != null ? info.getPrestigeAmount() : -1);
        holder.prestigeView.setOnClickListener(new PrestigeClickListener(this, info));
		holder.contentLayout.setOnClickListener(new ListenerClick(this, item));
		// Both status views are hidden before the type check, so a recycled row never keeps a
		// stale add button or waiting label.
		holder.addView.setVisibility(View.GONE);
		holder.waitView.setVisibility(View.GONE);
		holder.realView.setVisibility(item.isFlower() ? View.VISIBLE : View.GONE);
		// The declared type already matches, so this test only rules out a null listener. With no
		// listener, neither status view is shown.
		if (listener instanceof AddFriendListener) {
			// Type 4 shows the add button, tagged with the item and wired with this position. Type
			// 1 shows the waiting label, and any other type shows neither.
			if (item.getType() == 4) {
				holder.addView.setVisibility(View.VISIBLE);
				holder.addView.setTag(item);
				holder.addView.setText("添加");
				holder.addView
						.setOnClickListener(new ApplyFriendClickListener(
								this, position));
			} else if (item.getType() == 1) {
				holder.waitView.setVisibility(View.VISIBLE);
			}
			
		}
		return convertView;
	}
	
	@Override
	public void notifyDataSetChanged() {
	    // Each item's name is overwritten with AppUtils' display name before the redraw, so names
	    // set elsewhere do not survive a refresh.
	    for (ApplyFriendItem item : items) {
	        item.setName(AppUtils.getDisplayName(context, item.getUserName(), true));
	    }
	    super.notifyDataSetChanged();
	}

	/**
	 * Row actions: onAddClick gets the item together with its list position, and onItemClick gets
	 * just the item.
	 */
	public interface AddFriendListener {
		void onAddClick(ApplyFriendItem item, int position);
        void onItemClick(ApplyFriendItem item);
	}

	/**
	 * Views found once per inflated row and cached in that row's tag.
	 */
	private static class ViewHolder {
		LPNetworkRoundedImageView avatarView;
		TextView nameView;
		TextView addView;
		TextView waitView;
		RelativeLayout contentLayout;
		View dividerView, realView;
		PrestigeLevelView prestigeView;
	}
}
