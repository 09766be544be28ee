/*
 * Feeds an ExpandableListView with friend groups as group rows and their friends as child rows.
 * The group and flat friend lists are reloaded from the current user's profile whenever
 * notifyDataSetChanged runs, and that call can also rewrite each friend's display fields and sort
 * every group. getChildView matches each group entry against the flat friend list by user name,
 * ignoring case, and binds the match's avatar, certification badge and fish-pond or prestige view.
 * Row clicks toggle a set of selected names and report to the ItemListener; long presses vibrate
 * and report too.
 */
package com.evsaza.bestface.adapter;

import android.content.Context;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.R;
import com.evsaza.bestface.UserPrestigeActivity;
import com.evsaza.bestface.fetcher.FriendInfo;
import com.evsaza.bestface.fetcher.FriendInfoFetcher;
import com.evsaza.bestface.im.ApplyFriendItem;
import com.evsaza.bestface.model.FriendGroup;
import com.evsaza.bestface.model.UserProfile2;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.view.FishTextView;
import com.evsaza.bestface.view.PrestigeLevelView;
import com.evsaza.bestface.view.letterlistview.ContactComparator;
import com.evsaza.bestface.view.letterlistview.PinyinHelper;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkRoundedImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class FriendListAdapter extends BaseExpandableListAdapter implements
		View.OnClickListener, View.OnLongClickListener {
	private Context context;
	private List<FriendGroup> groups;
	/**
	 * Flat friend list that getChildView searches for each group entry. It stays null when there
	 * is no user info at construction, and getChildView then fills it on first use.
	 */
	private List<ApplyFriendItem> friends;
	private ItemListener listener;
	/**
	 * Names toggled by row clicks in onClick; a name that is also in excludedNames is never
	 * toggled.
	 */
	private HashSet<String> selectedNames = new HashSet<String>();
	private HashSet<String> excludedNames = new HashSet<String>();
	private ContactComparator pinyinComparator = new ContactComparator();
	/**
	 * When true, notifyDataSetChanged rewrites each friend's display fields and sorts every group.
	 */
	private boolean sortByPinyin;
	private boolean checkable;
	/**
	 * Passed on to FriendInfoFetcher.getFriendInfo for each child row that is bound.
	 */
	private boolean loadDetails;
	private boolean showSelected;

	/**
	 * Both callbacks receive the item found in the flat friend list, not the group's own entry.
	 */
	public interface ItemListener {
		void onItemClick(Object item);

		void onItemLongPress(Object item);
	}

	/**
	 * A listener that also implements this is told the new check state before onItemClick is
	 * called.
	 */
	public interface FriendCheckListener extends ItemListener {
		void onFriendChecked(ApplyFriendItem item, boolean checked);
	}

	/**
	 * Uses true for loadDetails and false for showSelected.
	 */
	public FriendListAdapter(Context context, List<FriendGroup> groups,
			ItemListener listener, boolean checkable, boolean sortByPinyin) {
		this(context, groups, listener, checkable, sortByPinyin, true);
	}

	public FriendListAdapter(Context context, List<FriendGroup> groups,
			ItemListener listener, boolean checkable, boolean sortByPinyin,
			boolean loadDetails) {
		this(context, groups, listener, checkable, sortByPinyin, loadDetails,
				false);
	}

	public FriendListAdapter(Context context, List<FriendGroup> groups,
			ItemListener listener, boolean checkable, boolean sortByPinyin,
			boolean loadDetails, boolean showSelected) {
		this.context = context;
		// Groups are taken through AppUtils.deepCopy, while the flat friend list below is read
		// straight from the user profile.
		this.groups = (List<FriendGroup>) AppUtils.deepCopy(groups);
		this.listener = listener;
		this.checkable = checkable;
		this.sortByPinyin = sortByPinyin;
		this.loadDetails = loadDetails;
		this.showSelected = showSelected;
		UserProfile2 userInfo = LPApplicationLike.getInstance().getUserInfo();
		if (userInfo != null) {
			friends = userInfo.getFriendList();
		}
	}
	
	@Override
	public void notifyDataSetChanged() {
		// Reload copies of the current user's groups and friends
		if (LPApplicationLike.getInstance().getUserInfo() != null) {
			groups = (List<FriendGroup>) AppUtils.deepCopy(LPApplicationLike.getInstance()
					.getUserInfo().getFriendGroups());
			friends = (List<ApplyFriendItem>) AppUtils.deepCopy(LPApplicationLike.getInstance()
					.getUserInfo().getFriendList());
		}

		// Leaves an empty list when no group list is available, so getGroupCount returns 0.
		if (groups == null) {
			groups = new ArrayList<FriendGroup>();
		}

		// For each friend, the display name is converted to pinyin and to its section letter.
		// These are stored in the item's email and phone fields, the display name goes into its
		// name field, and the group is then sorted with ContactComparator.
		if (sortByPinyin) {
			for (FriendGroup group : groups) {
				for (int j = 0; j < group.getFriends().size(); j++) {
					ApplyFriendItem item = group.getFriends().get(j);
					String nameInList = AppUtils.getDisplayName(context,
							item.getUserName(), true);
					String nameInPinyin = PinyinHelper.getInstance().toPinyin(
							nameInList);
					String sortString = PinyinHelper.getInstance().getSectionLetter(
							nameInPinyin);
					item.setEmail(nameInPinyin);
					item.setPhone(sortString);
					item.setName(nameInList);
				}
				
				// Sets the JDK property that selects the legacy merge sort for object sorting,
				// just before each group is sorted.
				System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
				Collections.sort(group.getFriends(), pinyinComparator);
			}
		}
		// The view is told to redraw only after the reload and the sort are finished.
		super.notifyDataSetChanged();
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child rows handle their own taps through the content layout listeners set in
		// getChildView.
		return false;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return getFriend(groupPosition, childPosition);
	}

	public ApplyFriendItem getFriend(int groupPosition, int childPosition) {
		return getFriendGroup(groupPosition).getFriends().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are positions; since hasStableIds returns false, they carry no identity across data
		// changes.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder viewHolder = null;
		// A newly inflated row keeps its subviews in a holder stored as the view's tag; recycled
		// rows take the holder back from that tag.
		if (convertView == null) {
			viewHolder = new ChildViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_friend_and_client, parent, false);
			viewHolder.nameView = (TextView) convertView
					.findViewById(R.id.textFriendName);
			viewHolder.contentLayout = (RelativeLayout) convertView
					.findViewById(R.id.mainContentLayout);
			viewHolder.avatarView = (LPNetworkRoundedImageView) convertView
					.findViewById(R.id.imgProfile);
			viewHolder.certifyView = (ImageView) convertView
					.findViewById(R.id.imgReal);
			viewHolder.certifyView.setVisibility(View.GONE);
			viewHolder.prestigeView = (PrestigeLevelView) convertView
					.findViewById(R.id.viewPL);
			viewHolder.fishPondView = (FishTextView) convertView
					.findViewById(R.id.fishPond);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ChildViewHolder) convertView.getTag();
		}
		ApplyFriendItem friend = getFriend(groupPosition, childPosition);

		// Loads the friend list lazily when the constructor found no user info, so user info must
		// exist by the time a child row is bound.
		if (friends == null) {
			friends = LPApplicationLike.getInstance().getUserInfo()
					.getFriendList();
		}
		// Linear search ignoring case. If found reaches friends.size(), the name is not in the
		// list and the row is cleared.
		int found = 0;
		for (; found < friends.size(); found++) {
			if (friend.getUserName().equalsIgnoreCase(
					friends.get(found).getUserName())) {
				break;
			}
		}
		String name = friend.getUserName();

		// Example: with friends [alice, Bob] and a group entry named bob, found is 1 and Bob's
		// item becomes realFriend.
		if (found < friends.size()) {
			ApplyFriendItem realFriend = friends.get(found);
			FriendInfo info = FriendInfoFetcher.getFriendInfo(name, null,
					true, loadDetails, false);
			viewHolder.nameView.setText(AppUtils.getDisplayName(context, name,
					true));
			int defaultProfileDrawable = R.drawable.default_profile;
			// User names starting with group_ get the group placeholder avatar instead of the
			// personal one.
			if (name.startsWith("group_")) {
				defaultProfileDrawable = R.drawable.default_group_profile;
			}
			viewHolder.avatarView.setDefaultDrawableRes(defaultProfileDrawable);
			// When no info is loaded yet, the URL is empty.
			viewHolder.avatarView.setImageUrl(info == null ? ""
					: info.getProfileUrl());
			viewHolder.avatarView.setDontLoadSameUrl(true);

			// The two tags mark the layout as a friend row and carry the matched flat-list item;
			// onClick and onLongClick read both back.
			viewHolder.contentLayout.setTag(R.id.divider1, "friend");
			viewHolder.contentLayout.setTag(R.id.divider2, realFriend);
			viewHolder.contentLayout.setOnClickListener(this);
			viewHolder.contentLayout.setOnLongClickListener(this);

			// A shop certification takes priority over a user certification. The badge is hidden
			// when neither is set or when info is missing.
			if (info != null && info.isShopCertify()) {
				viewHolder.certifyView
						.setImageResource(R.drawable.icon_default_certify_shop);
				viewHolder.certifyView.setVisibility(View.VISIBLE);
			} else if (info != null && info.isCertify()) {
				viewHolder.certifyView
						.setImageResource(R.drawable.icon_default_certify_user);
				viewHolder.certifyView.setVisibility(View.VISIBLE);
			} else {
				viewHolder.certifyView.setVisibility(View.GONE);
			}
			// A fish pond value of 0, which is also used when info is missing, shows the prestige
			// view; any other value shows the fish pond view and hides prestige. Values 1 and 2
			// set the fish pond text, and any other nonzero value falls into the else branch,
			// which configures the hidden prestige view.
			int fishPondValue = info != null ? info.getFishPond() : 0;
			viewHolder.fishPondView.setVisibility(fishPondValue == 0 ? View.GONE: View.VISIBLE);
			viewHolder.prestigeView.setVisibility(fishPondValue != 0 ? View.GONE: View.VISIBLE);
			if (fishPondValue == 1) {
				viewHolder.fishPondView.setText("12系");
			} else if (fishPondValue == 2) {
				viewHolder.fishPondView.setText("24系");
			} else {
				// -1 is passed as the prestige amount when no info is loaded.
				int prestigeStore = info != null ? info.getPrestigeAmount() : -1;
				viewHolder.prestigeView.setPrestigeStore(prestigeStore);
				// The info tag lets onClick open the prestige page for this user.
				viewHolder.prestigeView.setTag(R.id.divider1, info);
				viewHolder.prestigeView.setOnClickListener(this);
			}
		} else {
			// Unmatched rows are blanked and their tags cleared, so a recycled view carries no
			// earlier friend into the click handlers.
			viewHolder.nameView.setText("");
			viewHolder.avatarView.setImageUrl("");
			viewHolder.contentLayout.setTag(R.id.divider1, null);
			viewHolder.contentLayout.setTag(R.id.divider2, null);
			viewHolder.certifyView.setVisibility(View.GONE);
			viewHolder.fishPondView.setVisibility(View.GONE);
			viewHolder.prestigeView.setVisibility(View.GONE);
			viewHolder.prestigeView.setTag(R.id.divider1, null);
		}

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return getFriendGroup(groupPosition).getFriends().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return getFriendGroup(groupPosition);
	}

	public FriendGroup getFriendGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_group, parent, false);
			viewHolder = new GroupViewHolder();
			viewHolder.nameView = (TextView) convertView
					.findViewById(R.id.group_name);
			viewHolder.arrowView = (ImageView) convertView
					.findViewById(R.id.arrow);
			viewHolder.countView = (TextView) convertView
					.findViewById(R.id.group_number);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (GroupViewHolder) convertView.getTag();
		}
		FriendGroup group = getFriendGroup(groupPosition);
		viewHolder.nameView.setText(group.getName());
		// The count is joined to a string so setText receives text instead of an int resource id.
		viewHolder.countView.setText(getChildrenCount(groupPosition) + "");
		// The lower divider is hidden under an expanded group that has children and shown under
		// collapsed or empty groups. The arrow points down when the group is expanded and right
		// when it is collapsed.
		if (isExpanded) {
			convertView.findViewById(R.id.divider_below).setVisibility(
					View.GONE);
			if (getChildrenCount(groupPosition) == 0) {
				convertView.findViewById(R.id.divider_below).setVisibility(
						View.VISIBLE);
			}
			viewHolder.arrowView.setImageResource(R.drawable.arrow_gray_down_friend);
		} else {
			convertView.findViewById(R.id.divider_below).setVisibility(
					View.VISIBLE);
			viewHolder.arrowView.setImageResource(R.drawable.arrow_gray_right_friend);
		}

		return convertView;
	}

	@Override
	public void onClick(View view) {
		// A tap on the content layout toggles the friend's selection; a tap on the prestige view
		// opens the prestige page.
		if (view.getId() == R.id.mainContentLayout) {
			String tagName = (String) view.getTag(R.id.divider1);
			// Rows cleared in getChildView have a null tag and are ignored here.
			if ("friend".equals(tagName)) {
				ApplyFriendItem item = (ApplyFriendItem) view
						.getTag(R.id.divider2);
				String friendName = item.getUserName();
				if (!excludedNames.contains(friendName)) {
					boolean checked = selectedNames.contains(friendName);

					if (checked) {
						selectedNames.remove(friendName);
					} else {
						selectedNames.add(friendName);
					}
					// Calls the base method so the view redraws without reloading and re-sorting
					// the data.
					super.notifyDataSetChanged();
					if (listener != null) {
						// !checked is the new state: a name that was selected before the tap
						// reports false.
						if (listener instanceof FriendCheckListener) {
							((FriendCheckListener) listener).onFriendChecked(
									item, !checked);
						}
						listener.onItemClick(item);
					}
				}
			}
		} else if (view.getId() == R.id.viewPL) {
			FriendInfo friendInfo = (FriendInfo) view.getTag(R.id.divider1);
			if (friendInfo != null) {
				UserPrestigeActivity.start(context, friendInfo.getUserName());
			}
		}
	}

	@Override
	public boolean onLongClick(View view) {
		if (view.getId() == R.id.mainContentLayout) {
			String tagName = (String) view.getTag(R.id.divider1);
			if ("friend".equals(tagName)) {
				ApplyFriendItem item = (ApplyFriendItem) view
						.getTag(R.id.divider2);
				if (listener != null) {
					Vibrator vb = (Vibrator) context
							.getSystemService(Context.VIBRATOR_SERVICE);
					// Vibrates for 25 ms, and only when a listener is set.
					vb.vibrate(25);
					listener.onItemLongPress(item);
				}
			}
		}
		// Returning false leaves the long press unconsumed.
		return false;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	private static class ChildViewHolder {
		RelativeLayout contentLayout;
		LPNetworkRoundedImageView avatarView;
		TextView nameView;
		ImageView certifyView;
		PrestigeLevelView prestigeView;
		FishTextView fishPondView;
	}

	private static class GroupViewHolder {
		TextView nameView;
		ImageView arrowView;
		TextView countView;
	}
}
