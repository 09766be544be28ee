/*
 * List adapter for community users that keeps its list sorted with CommunityItemComparator. Every
 * notifyDataSetChanged sorts the shared list in place before redrawing, so position indices hold
 * only until the next notify. Rows show the account, shop name, creation date, a count badge and
 * an avatar, with enabled users on a different background. The adapter itself is the click and
 * long-click listener for every row: it finds the user through the view's tag and forwards it to
 * the optional callback.
 */
package com.evsaza.bestface.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evsaza.bestface.R;
import com.evsaza.bestface.community.CommunityItemComparator;
import com.evsaza.bestface.community.model.UserInfo;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.view.NewCountView;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkRoundedImageView;
import com.evsaza.utils.date.DateFormatter;

import java.util.Collections;
import java.util.List;

public class CommunityListAdapter extends BaseAdapter implements
		View.OnClickListener, View.OnLongClickListener {

	/**
	 * The caller owns this list, and notifyDataSetChanged reorders it in place.
	 */
	private List<UserInfo> items;

	private Context context;

	private CommunityItemComparator sorter;

	private CommunityActionCallback listener;

	class ViewHolder {
		LPNetworkRoundedImageView avatar;
		TextView owner;
		TextView shopName;
		TextView time;
		NewCountView newCount;
		View bottomDivider;
		View content;
		View containerBg;
	}

	public CommunityListAdapter(Context context, List<UserInfo> items,
			CommunityActionCallback listener) {
		this.items = items;
		this.context = context;
		this.listener = listener;
		sorter = new CommunityItemComparator();
	}

	@Override
	public void notifyDataSetChanged() {
		// Sorting runs before super so the views are rebuilt in the new order. Callers must call
		// this method after changing items, or the rows appear unsorted.
		Collections.sort(items, sorter);
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return getCommunity(position);
	}

	public UserInfo getCommunity(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_community, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.avatar = (LPNetworkRoundedImageView) convertView
					.findViewById(R.id.img_profile);
			// The default avatar is set once at inflation and stays on recycled rows.
			viewHolder.avatar.setDefaultDrawableRes(R.drawable.default_profile);
			viewHolder.newCount = (NewCountView) convertView
					.findViewById(R.id.new_count_view);
			viewHolder.owner = (TextView) convertView
					.findViewById(R.id.text_owner);
			viewHolder.time = (TextView) convertView.findViewById(R.id.text_time);
			viewHolder.shopName = (TextView) convertView
					.findViewById(R.id.text_shopname);
			viewHolder.bottomDivider = convertView
					.findViewById(R.id.bottom_divider);
			viewHolder.content = convertView.findViewById(R.id.contentContainer);
			viewHolder.containerBg = convertView.findViewById(R.id.containerBg);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final UserInfo item = getCommunity(position);
		viewHolder.owner.setText(item.getLoginAccount());

		viewHolder.shopName.setText(item.getShopName());
		viewHolder.time.setText(DateFormatter.format(context,
				item.getCreateTime(), false));
		viewHolder.newCount.setCount(item.getLevel());
		viewHolder.avatar
				.setImageUrl(ServerConfig.toResourceUrl(item.getHeadImgUrl()));
		viewHolder.bottomDivider.setVisibility((position == items.size() - 1) ? View.GONE
				: View.VISIBLE);
		viewHolder.content
				.setBackgroundResource(R.drawable.selector_item_hover);

		// Enabled users, which the comparator puts first, get the unpress background colour; all
		// others get white.
		viewHolder.containerBg.setBackgroundColor(context.getResources()
				.getColor(
						item.isEnabled() ? R.color.syq_item_bg_unpress
								: R.color.white));
		// The user is stored as the tag, so the shared onClick and onLongClick handlers know which
		// row was hit without keeping per-row listeners.
		viewHolder.content.setTag(item);
		viewHolder.content.setOnClickListener(this);
		viewHolder.content.setOnLongClickListener(this);

		return convertView;
	}

	@Override
	public void onClick(View v) {
		UserInfo item = (UserInfo) v.getTag();
		if (listener != null) {
			listener.onItemClick(item);
		}
	}

	@Override
	public boolean onLongClick(View v) {
		UserInfo item = (UserInfo) v.getTag();
		if (listener != null) {
			listener.onItemLongClick(item);
		}
		// Returning true consumes the long press, so a normal click does not also fire.
		return true;
	}

	public static interface CommunityActionCallback {
		void onItemClick(UserInfo item);

		void onItemLongClick(UserInfo item);

	}

}
