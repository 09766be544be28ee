/*
 * Binds Favorite rows to the favorite-list item layout and adds an edit mode in which rows show
 * check boxes and can be selected. Selection is a set of integer ids. toggleSelection and
 * clearSelection change the set, and every change is reported as a count to an optional listener.
 * getSelectedFavoriteIds turns each selected id into a favorite id through getItem. Changes to
 * editMode and the selection are shown only after notifyDataSetChanged redraws the rows, and
 * toggleEditMode and toggleSelection both call it.
 */
package com.evsaza.bestface.favorite;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsaza.bestface.R;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.fetcher.FriendInfoFetcher;
import com.evsaza.bestface.im.FriendSettingsCache;
import com.evsaza.bestface.model.Favorite;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.support.list.BaseListAdapter;
import com.evsaza.bestface.support.list.ItemHolder;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkImageView;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkRoundedImageView;
import com.evsaza.utils.date.DateFormatter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FavoriteAdapter extends BaseListAdapter<Favorite> {

	public FavoriteAdapter(Context context, List<Favorite> dataList) {
		super(context, dataList);
	}

	/**
	 * Receives the number of selected ids after each change to the selection, including 0 when it
	 * is cleared.
	 */
	public interface OnSelectionChangedListener {
		void onSelectionChanged(int selectedCount);
	}

	private class FavoriteViewHolder extends ItemHolder<Favorite> {
		TextView descView;
		LPNetworkImageView descImageView;
		TextView timeView;
		TextView titleView;
		LPNetworkRoundedImageView avatarView;
		ImageView checkBox;

		public FavoriteViewHolder(Context context) {
			super(context);
		}

		@Override
		public void initView(View contentView, int itemViewType) {
			avatarView = (LPNetworkRoundedImageView) contentView.findViewById(R.id.img);
			avatarView.setDefaultDrawableRes(R.drawable.default_profile);
			avatarView.setDontLoadSameUrl(true);
			titleView = (TextView) contentView.findViewById(R.id.textTitle);
			descView = (TextView) contentView.findViewById(R.id.textDesc);
			descImageView = (LPNetworkImageView) contentView.findViewById(R.id.imgDesc);
			timeView = (TextView) contentView.findViewById(R.id.textTime);
			checkBox = (ImageView) contentView.findViewById(R.id.checkbox_item_favorite_list);
		}

		@Override
		public void bindItem(int id, Favorite item, int position) {
			StringBuffer nickNameStringBuffer;
			// The check box shows only in edit mode, and its image depends on whether this row's
			// id is in selectedIds.
			checkBox.setVisibility(editMode
					? View.VISIBLE : View.GONE);
			checkBox.setImageResource(selectedIds.contains(id)
					? R.drawable.icon_check_68x68 : R.drawable.icon_uncheck_68x68);
			// Both description views are hidden first, so only the branch for this item's type
			// shows one. A type other than 1, 2 or 3 shows neither.
			descView.setVisibility(View.GONE);
			descImageView.setVisibility(View.GONE);
			switch (item.getType()) {
				case 1:
					avatarView.setImageUrl(item.getImgUrl());
					descView.setVisibility(View.VISIBLE);
					descView.setText(item.getDesc());
					titleView.setText(item.getTitle());
					break;
				case 2:
					avatarView.setDefaultDrawableRes(R.drawable.default_profile);
					avatarView.setImageUrl(item.getAuthorUrl());
					descView.setVisibility(View.VISIBLE);
					descView.setText(item.getDesc());
					break;
				case 3:
					avatarView.setDefaultDrawableRes(R.drawable.default_profile);
					avatarView.setImageUrl(item.getAuthorUrl());
					descImageView.setVisibility(View.VISIBLE);
					if (item.getImgUrl().startsWith("lpprotocol://image/")) {
						descImageView.setImageUrl(ServerConfig.toResourceUrl(item.getImgUrl().substring("lpprotocol://image/".length())));
					} else {
						descImageView.setImageUrl(ServerConfig.toResourceUrl(item.getImgUrl()));
					}
					break;
			}
			// For types other than 1, the title holds a user id that is turned into a name. A
			// remark from FriendSettingsCache comes first, then the fetched nickname, then
			// AppUtils.formatUserName of the raw id.
			if (item.getType() != 1) {
				String nickName = FriendInfoFetcher.getNickName(item.getTitle());

				String remark = FriendSettingsCache.getDisplayName(item.getTitle());

				if (!TextUtils.isEmpty(remark)) {
					nickName = remark;
				} else if (TextUtils.isEmpty(nickName)) {
					//maybe some name is null
					nickName = AppUtils.formatUserName(item.getTitle());
				}
				nickNameStringBuffer = new StringBuffer(nickName);
				titleView.setText(nickNameStringBuffer);
			}

			// The last argument passed to DateFormatter.format is false.
			timeView.setText(DateFormatter.format(getContext(), item.getTime(), false));
		}

		@Override
		public int getLayoutId() {
			return R.layout.item_my_favorite;
		}
	}

	/**
	 * Ids of the checked rows. bindItem and toggleSelection use the same int id, and
	 * getSelectedFavoriteIds looks each one up with getItem.
	 */
	private Set<Integer> selectedIds = new HashSet<>();
	private boolean editMode;
	private OnSelectionChangedListener selectionListener;

	public void setSelectionListener(OnSelectionChangedListener selectionListener) {
		this.selectionListener = selectionListener;
	}

	/**
	 * Turning edit mode off clears the selection and reports a count of 0. Turning it on reports
	 * nothing. Both directions redraw so the check boxes appear or disappear.
	 */
	public void toggleEditMode() {
		editMode = !editMode;
		if (!editMode) {
			selectedIds.clear();
			if (selectionListener != null) {
				selectionListener.onSelectionChanged(selectedIds.size());
			}
		}
		this.notifyDataSetChanged();
	}

	public boolean isEditMode() {
		return editMode;
	}

	@Override
	public ItemHolder<Favorite> createHolder(Context context, int itemViewType) {
		return new FavoriteViewHolder(context);
	}

	/**
	 * Adds the id if it is absent and removes it if it is present, so two calls with the same id
	 * leave the set as it was. After each call the listener gets the new count and the rows are
	 * redrawn.
	 */
	public void toggleSelection(int id) {
		if (selectedIds.contains(id)) {
			selectedIds.remove(id);
		} else {
			selectedIds.add(id);
		}
		if (selectionListener != null) {
			selectionListener.onSelectionChanged(selectedIds.size());
		}
		this.notifyDataSetChanged();
	}

	/**
	 * Empties the selection and reports 0 to the listener. It does not call notifyDataSetChanged.
	 */
	public void clearSelection() {
		selectedIds.clear();
		if (selectionListener != null) {
			selectionListener.onSelectionChanged(selectedIds.size());
		}
	}

	@NonNull
	public ArrayList<String> getSelectedFavoriteIds() {
		ArrayList<String> ids = new ArrayList<>();

		if (!selectedIds.isEmpty()) {
			for (Integer id : selectedIds) {
				ids.add(String.valueOf(getItem(id).getFavoriteId()));
			}
		}
		return ids;
	}
}
