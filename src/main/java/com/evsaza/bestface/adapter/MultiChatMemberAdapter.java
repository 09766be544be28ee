/*
 * Grid adapter for group chat members. Member avatars and names come first, then an optional add
 * cell, then a remove cell when all slots are shown. updateItemCount caps the member cells at 12
 * for upgraded groups and 40 otherwise, less the action cells, and runs on every
 * notifyDataSetChanged, which also informs the MemberActionListener. Member cells fetch friend
 * info with a FriendInfoCallback that rebinds the grid when the data arrives. A member tap opens a
 * user card outside edit mode; in edit mode it deletes the member, on the server through
 * deleteMember and RemoveMemberCallback in mode 0 and locally otherwise.
 */
package com.evsaza.bestface.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsaza.net.HttpClient;
import com.evsaza.bestface.EditFriendGroupsActivity;
import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.MultiChatDetailActivity;
import com.evsaza.bestface.R;
import com.evsaza.bestface.UpgradeMultiChatDetailActivity;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.config.ServiceUrls;
import com.evsaza.bestface.fetcher.FriendInfo;
import com.evsaza.bestface.fetcher.FriendInfoFetcher;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkRoundedImageView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MultiChatMemberAdapter extends BaseAdapter {

	public interface MemberActionListener {
		void onEditModeChanged(boolean editMode);

		void onDataSetChanged();

		void onMembersChanged();

		void isAppInForeground();
	}

	Context context;
	/**
	 * The click listeners and the remove callback change this list directly and then refresh. The
	 * constructor keeps the caller's list reference rather than a copy.
	 */
	List<String> memberNames;
	/**
	 * Cached count returned by getCount: the visible members plus the action cells, recomputed by
	 * updateItemCount.
	 */
	private int itemCount;
	private boolean showAddSlot;
	private boolean editMode;
	/**
	 * When true, both the add and remove cells are shown, and the constructor also forces
	 * showAddSlot on.
	 */
	private boolean showAllSlots;
	MemberActionListener listener;
	/**
	 * Number of member cells shown: the position equal to it is the add cell, and the next
	 * position is the remove cell.
	 */
	private int visibleMemberCount;
	int mode = 0;// 0: 删除成员需请求服务端; 其他: 仅在本地移除
	String groupName;
	/**
	 * 是否为升级版群聊
	 */
	boolean isUpgrade = false;

	public MultiChatMemberAdapter(Context context, List<String> memberNames, boolean addSlot, boolean showAllSlots,
			MemberActionListener listener, String groupName, boolean isUpgrade) {
		super();
		this.context = context;
		this.memberNames = memberNames;
		this.showAddSlot = showAllSlots ? true : addSlot;
		this.showAllSlots = showAllSlots;

		this.listener = listener;

		this.groupName = groupName;

		this.isUpgrade = isUpgrade;

		// The count must be cached here, because getCount reads itemCount and not the list.
		updateItemCount();
	}

	@Override
	public void notifyDataSetChanged() {
		updateItemCount();
		super.notifyDataSetChanged();

		if (listener != null) {
			listener.onDataSetChanged();
		}
	}

	private void updateItemCount() {
		int count = memberNames.size();
		// An empty list shows only the add cell, when it is enabled; with visibleMemberCount at 0,
		// position 0 is that add cell.
		if (count == 0) {
			this.visibleMemberCount = 0;
			this.itemCount = showAddSlot ? 1 : 0;
		} else {
			// isUpgrade: true 最多 12 个位置; false 最多 40 个位置
			int maxCount = isUpgrade ? 12 : 40;
			// Example: a non-upgraded group of 50 members with both action cells gives maxCount
			// 38, 38 visible members and itemCount 40. The same setup with 5 members gives 5
			// visible and itemCount 7.
			this.itemCount = 0;
			if (showAllSlots) {
				maxCount -= 2;
				this.itemCount += 2;
			} else if (showAddSlot) {
				--maxCount;
				this.itemCount += 1;
			}
			// 当 减去 两个 添加删除 成员 位置后, 查看 当前群成员数是否少于 maxCount, 少了显示群成员, 多了就只能显示前maxCount 个
			this.visibleMemberCount = Math.min(maxCount, count);
			this.itemCount += visibleMemberCount;
		}
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	@Override
	public int getCount() {
		return itemCount;
	}

	@Override
	public Object getItem(int position) {
		// Action cells return null, so callers must check before using the result as a name.
		return position < visibleMemberCount ? memberNames.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MemberViewHolder holder;
		// The layout differs for upgraded groups; the holder keeps the four looked-up views in the
		// row's tag for reuse.
		if (convertView == null) {
			if (isUpgrade) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_upgrade_multi_chat_member_of_grid,
						parent, false);
			} else {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_multi_chat_member_of_grid, parent,
						false);
			}

			holder = new MemberViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.textName);
			holder.avatarView = (LPNetworkRoundedImageView) convertView.findViewById(R.id.imgProfile);
			holder.removeTipView = (ImageView) convertView.findViewById(R.id.imgRemoveMemberTip);
			holder.realBadgeView = (ImageView) convertView.findViewById(R.id.imgReal);
			convertView.setTag(holder);
		} else {
			holder = (MemberViewHolder) convertView.getTag();
		}
		// The badge is reset on every bind because a reused row may still show an earlier member's
		// badge. Only member cells in the detail or group-edit screens turn it back on.
		holder.realBadgeView.setVisibility(View.GONE);
		holder.avatarView.setDontLoadSameUrl(true);

		// This branch runs only when itemCount includes action cells; without them the last
		// position is visibleMemberCount - 1.
		if (position == visibleMemberCount) { // 添加成员
			if (isUpgrade) {
				holder.nameView.setVisibility(View.GONE);
			} else {
				holder.nameView.setVisibility(View.INVISIBLE);
			}
			holder.removeTipView.setVisibility(View.INVISIBLE);

			// In edit mode the add icon is not reloaded and the avatar is hidden, which leaves an
			// empty cell.
			if (!editMode) {
				holder.avatarView.setDefaultDrawableRes(R.drawable.transparent);
				holder.avatarView.setImageUrl("file:///android_asset/res/multi_chat_add_icon.png");
				holder.avatarView.setBackgroundResource(R.drawable.shape_rec_transparent_with_2dp_corners);
			}

			holder.avatarView.setVisibility(editMode ? View.INVISIBLE : View.VISIBLE);
			holder.avatarView.setOnClickListener(new AddMemberClickListener(this));
		} else if (position == visibleMemberCount + 1) { // 删除成员
			if (isUpgrade) {
				holder.nameView.setVisibility(View.GONE);
			} else {
				holder.nameView.setVisibility(View.INVISIBLE);
			}
			holder.removeTipView.setVisibility(View.INVISIBLE);

			// With a single member left in mode 0, the remove icon is hidden.
			if (memberNames.size() == 1 && mode == 0) {
				holder.avatarView.setVisibility(View.INVISIBLE);
			} else {
				holder.avatarView.setVisibility(View.VISIBLE);
				holder.avatarView.setDefaultDrawableRes(R.drawable.transparent);
				holder.avatarView.setImageUrl("file:///android_asset/res/multi_chat_remove_icon.png");
				holder.avatarView.setBackgroundResource(R.drawable.shape_rec_transparent_with_2dp_corners);
			}
			holder.avatarView.setOnClickListener(new RemoveMemberClickListener(this));
		} else {
			// Positions below visibleMemberCount index memberNames directly, so members beyond the
			// cap are never shown.
			String memberName = memberNames.get(position);
			holder.avatarView.setVisibility(View.VISIBLE);
			holder.nameView.setVisibility(View.VISIBLE);
			holder.avatarView.setDefaultDrawableRes(R.drawable.default_profile);
			// The result may be null, which is handled below; when the fetch later succeeds, its
			// callback rebinds the whole grid.
			FriendInfo friend = FriendInfoFetcher.getFriendInfo(memberName, new FriendInfoCallback(this), false);

			if (isUpgrade) {
				holder.nameView.setVisibility(View.GONE);
			} else {
				String displayName = AppUtils.getDisplayName(context, memberName, false, groupName);
				holder.nameView.setText(displayName);
			}

			// An empty URL is passed when the friend or their profile URL is unknown.
			String profileUrl = "";
			if (friend != null && !TextUtils.isEmpty(friend.getProfileUrl())) {
				profileUrl = ServerConfig.toResourceUrl(friend.getProfileUrl());
			}
			holder.avatarView.setImageUrl(profileUrl);

			// 仅在多聊详情页和编辑好友分组页显示认证标识
			if (context instanceof MultiChatDetailActivity || context instanceof UpgradeMultiChatDetailActivity
					|| context instanceof EditFriendGroupsActivity) {

				if (friend != null) {
					int certifyType = friend.getCertifyType();
					/**
					 * certifyType : 1 个人认证 2 商家认证
					 */
					if (certifyType == 2) {// 商家认证
						holder.realBadgeView.setImageResource(R.drawable.icon_default_certify_shop);
						holder.realBadgeView.setVisibility(View.VISIBLE);
					} else if (certifyType == 1) {// 个人认证
						holder.realBadgeView.setImageResource(R.drawable.icon_default_certify_user);
						holder.realBadgeView.setVisibility(View.VISIBLE);
					} else {
						holder.realBadgeView.setVisibility(View.GONE);
					}
				} else {
					holder.realBadgeView.setVisibility(View.GONE);
				}

			}

			// 编辑模式 删除成员
			if (editMode) {
				// Outside mode 2 the current user's own cell gets no tip and no click action,
				// matching the check in MemberDeleteClickListener.
				boolean isSelf = memberName.equals(LPApplicationLike.getUserName());
				if (isSelf && mode != 2) {
					holder.removeTipView.setVisibility(View.INVISIBLE);
					holder.avatarView.setOnClickListener(null);
				} else {
					holder.removeTipView.setVisibility(View.VISIBLE);
					// The member at the position captured here is the one that is later removed
					// from memberNames.
					holder.avatarView.setOnClickListener(new MemberDeleteClickListener(this, isSelf, memberName,
							position));
				}
			} else {
				holder.removeTipView.setVisibility(View.INVISIBLE);
				// Outside edit mode, tapping a member opens that member's user card.
				holder.avatarView.setOnClickListener(new UserCardClickListener(this, memberName));
			}
		}

		return convertView;
	}

	/**
	 * Sends the group-management delete request. The adapter's list changes only in
	 * RemoveMemberCallback on success, which captures the name at position when it is created
	 * here.
	 */
	final void deleteMember(String memberName, final int position) {
		String url = ServiceUrls.getGroupManagementUrl();
		JSONObject params = new JSONObject();
		try {
			params.put("actionType", "deleteMembers");
			params.put("userName", LPApplicationLike.getUserName());
			params.put("groupName", groupName);
			params.put("deleteUserName", memberName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpClient.request(url, params, new RemoveMemberCallback(this, context, position), true, true, false);
	}

	/**
	 * Does nothing when the value is unchanged. Otherwise it rebinds every cell so remove tips and
	 * click handlers switch, then tells the listener.
	 */
	public void setEditMode(boolean editMode) {
		if (this.editMode != editMode) {
			this.editMode = editMode;
			notifyDataSetChanged();
			if (listener != null) {
				listener.onEditModeChanged(this.editMode);
			}
		}
	}

	private static class MemberViewHolder {
		TextView nameView;
		LPNetworkRoundedImageView avatarView;
		ImageView removeTipView;
		ImageView realBadgeView;
	}
}
