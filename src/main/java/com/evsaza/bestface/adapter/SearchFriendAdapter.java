/*
 * Shows search results as rows of avatar, name, action text and prestige level. A name comes from
 * the fetcher's name cache, then from the item's nickname, then from its user name. Friend info is
 * requested with infoCallback, and SearchFriendInfoListener redraws the list on success so rows
 * bind again and ask once more. A single SearchFriendClickListener reads the SearchItem tagged on
 * the prestige view and opens that user's prestige page.
 */
package com.evsaza.bestface.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evsaza.bestface.R;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.fetcher.FriendInfo;
import com.evsaza.bestface.fetcher.FriendInfoFetcher;
import com.evsaza.bestface.model.SearchItem;
import com.evsaza.bestface.view.PrestigeLevelView;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkImageView;

import java.util.List;

public class SearchFriendAdapter extends BaseAdapter {
	List<SearchItem> items;
	Context context;
	/**
	 * One instance serves every row; it finds the row's item through the prestige view's tag.
	 */
	View.OnClickListener clickListener = new SearchFriendClickListener(this);
	FriendInfoFetcher.FetchCallback infoCallback = new SearchFriendInfoListener(this);

	public SearchFriendAdapter(Context context, List<SearchItem> items) {
		this.items = items;
		this.context = context;

	}

	@Override
	public int getCount() {
		return items.size();
	}

	public SearchItem getSearchItem(int position) {
		return items.get(position);
	}

	@Override
	public Object getItem(int position) {
		return getSearchItem(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SearchViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_search_friend,
				parent, false);

			viewHolder = new SearchViewHolder();
			viewHolder.avatarView = (LPNetworkImageView) convertView
					.findViewById(R.id.branchshopimg);
			viewHolder.nameView = (TextView) convertView
					.findViewById(R.id.branchshopname);
			viewHolder.quickApplyView = (TextView) convertView
					.findViewById(R.id.quickapply);
			viewHolder.avatarView
					.setDefaultDrawableRes(R.drawable.default_profile);
			viewHolder.prestigeView = (PrestigeLevelView) convertView
					.findViewById(R.id.viewPL);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (SearchViewHolder) convertView.getTag();
		}
		SearchItem item = getSearchItem(position);
		// Example: with no cached name and an empty nickname, the user name is shown.
		String name = FriendInfoFetcher.getCachedName(item.userName);
		if(TextUtils.isEmpty(name)){
			name = item.nickName;
		}
		if (TextUtils.isEmpty(name)) {
			name = item.userName;
		}
		viewHolder.nameView.setText(name);

		// The action view is reset on every bind to no background, black text and the item's
		// button text.
		viewHolder.quickApplyView.setBackgroundDrawable(null);
		viewHolder.quickApplyView.setText(item.buttonText);
		viewHolder.quickApplyView.setTextColor(context.getResources().getColor(R.color.text_black));
		
		// Passing infoCallback means a null result now can be followed by a redraw once the info
		// arrives.
		FriendInfo info = FriendInfoFetcher.getFriendInfo(item.userName, infoCallback, false);
		if (info != null) {
			viewHolder.prestigeView.setPrestigeStore(info.getPrestigeAmount());
			viewHolder.avatarView.setImageUrl(ServerConfig.toResourceUrl(ServerConfig.toResourceUrl(info.getProfileUrl())));
		} else {
			// Clear what the recycled row showed for its previous user.
			viewHolder.prestigeView.setPrestigeStore(0);
			viewHolder.avatarView.setImageUrl(null);
		}
		
		// The tag keeps the click target pointing at this row's item even when the view is
		// recycled.
		viewHolder.prestigeView.setTag(R.id.divider1, item);
		viewHolder.prestigeView.setOnClickListener(clickListener);
		return convertView;
	}

	class SearchViewHolder {
		LPNetworkImageView avatarView;
		TextView nameView;
		TextView quickApplyView;
		PrestigeLevelView prestigeView;
	}
}
