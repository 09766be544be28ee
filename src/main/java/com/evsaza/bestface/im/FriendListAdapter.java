/*
 * Backs a contact list of ApplyFriendItem rows, with optional letter section headers, check marks
 * for picking members, alias suffixes and last-message previews. notifyDataSetChanged recomputes
 * each item's display name and, when sectioned, its pinyin and section letter, then sorts the
 * shared list before the view redraws. getView reads those fields to draw headers and asks
 * FriendInfoFetcher for profile data, handing ProfileLoadCallback the row's views so it can update
 * them later. Clicks toggle names in selectedNames and are forwarded to the ItemActionListener,
 * and the SectionIndexer methods map section letters to list positions.
 */
package com.evsaza.bestface.im;

import android.content.Context;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.R;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.fetcher.FriendInfo;
import com.evsaza.bestface.fetcher.FriendInfoFetcher;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.view.letterlistview.ContactComparator;
import com.evsaza.bestface.view.letterlistview.PinyinHelper;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkRoundedImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FriendListAdapter extends BaseAdapter implements
		View.OnClickListener, View.OnLongClickListener, SectionIndexer {

	/**
	 * The caller's list, used in place: notifyDataSetChanged overwrites each item's name, email
	 * and phone and sorts it, so the caller sees those changes.
	 */
	private List<ApplyFriendItem> items;
	/**
	 * User names currently checked; getSelectedNames hands out this live list and setSelectedNames
	 * replaces it, so the same reference may be shared with the caller.
	 */
	private ArrayList<String> selectedNames = new ArrayList<String>();
	/**
	 * Names whose check box shows the disabled icon and whose clicks are ignored in every mode.
	 */
	private ArrayList<String> disabledNames = new ArrayList<String>();

	private ContactComparator comparator = new ContactComparator();

	private boolean checkable;
	private boolean showAlias;

	Context context;

	boolean sectioned;

	/**
	 * Passed to each avatar view's setDontLoadSameUrl on every bind.
	 */
	private boolean dontLoadSameUrl;
	/**
	 * Forwarded to FriendInfoFetcher.getFriendInfo as its fourth argument; the shorter
	 * constructors set it to true.
	 */
	private boolean fetchOnline;
	/**
	 * Enables the half padding on new rows and the latest-message preview in getView.
	 */
	private boolean showDetails;
	private boolean dividerFullWidth = false;

	private ItemActionListener listener;

	/**
	 * Handed to AppUtils.getDisplayName when rendering names, both here and in
	 * ProfileLoadCallback.
	 */
	String highlightKey;

	/**
	 * Full padding in pixels from common_sw320dp_of_10; detail rows use half of it above and
	 * below.
	 */
	private int padding;

	/**
	 * Defaults networkRequired to true and, through the next constructor, checkable to false.
	 */
	public FriendListAdapter(Context context, List<ApplyFriendItem> items,
			ItemActionListener listener, boolean showAlias, boolean sectioned) {
		this(context, items, listener, showAlias, sectioned, true);
	}

	public FriendListAdapter(Context context, List<ApplyFriendItem> items,
			ItemActionListener listener, boolean showAlias, boolean sectioned,
			boolean networkRequired) {
		this(context, items, listener, showAlias, sectioned, networkRequired,
				false);
	}

	public FriendListAdapter(Context context, List<ApplyFriendItem> items,
			ItemActionListener listener, boolean showAlias, boolean sectioned,
			boolean networkRequired, boolean checkable) {
		this.context = context;
		this.items = items;
		this.listener = listener;
		this.showAlias = showAlias;
		this.sectioned = sectioned;
		this.fetchOnline = networkRequired;
		this.checkable = checkable;
		padding = context.getResources().getDimensionPixelSize(
				R.dimen.common_sw320dp_of_10);
	}

	/**
	 * Sets the same fields as the seven-argument constructor instead of chaining to it, plus
	 * dividerFullWidth, so a new field must be assigned in both.
	 */
	public FriendListAdapter(Context context, List<ApplyFriendItem> items,
			ItemActionListener listener, boolean showAlias, boolean sectioned,
			boolean networkRequired, boolean checkable, boolean dividerFullWidth) {
		this.context = context;
		this.items = items;
		this.listener = listener;
		this.showAlias = showAlias;
		this.sectioned = sectioned;
		this.fetchOnline = networkRequired;
		this.checkable = checkable;
		this.dividerFullWidth = dividerFullWidth;
		padding = context.getResources().getDimensionPixelSize(
				R.dimen.common_sw320dp_of_10);
	}

	public void setDontLoadSameUrl(boolean value) {
		dontLoadSameUrl = value;
	}

	/**
	 * Replaces the list reference rather than copying it; pass a non-null list, since getView and
	 * onClick call contains on it.
	 */
	public void setDisabledNames(ArrayList<String> disabledNames) {
		this.disabledNames = disabledNames;
	}

	public void setHighlightKey(String key) {
		highlightKey = key;
	}

	/**
	 * Turns the letter section headers (textCatalog) on or off, as the sectioned constructor
	 * argument does; the next notifyDataSetChanged sorts the items by section.
	 */
	public void setShowCatalog(boolean showCatalog) {
		sectioned = showCatalog;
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// New rows are inflated and their views cached in a ViewHolder stored as the tag; recycled
		// rows reuse that holder.
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_im_friend, parent, false);

			holder.nameView = (TextView) convertView
					.findViewById(R.id.textFriendName);
			holder.messageView = (TextView) convertView
					.findViewById(R.id.textLastestMsg);
			holder.contentLayout = (RelativeLayout) convertView
					.findViewById(R.id.mainContentLayout);
			holder.avatarView = (LPNetworkRoundedImageView) convertView
					.findViewById(R.id.imgProfile);
			holder.checkBox = (ImageView) convertView
					.findViewById(R.id.imgCheckBox);
			holder.sectionView = (TextView) convertView
					.findViewById(R.id.textCatalog);
			holder.divider = convertView.findViewById(R.id.divider);
			holder.certifyIcon = (ImageView) convertView
					.findViewById(R.id.imgReal);

			/**
			 * 设置单个Item 分割线默认样式
			 */
			if (dividerFullWidth) {
				// Applied only at inflation, since the flag is fixed per adapter and recycled rows
				// keep the zero right margin.
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.divider
						.getLayoutParams();
				lp.rightMargin = 0;
				holder.divider.setLayoutParams(lp);
			}

			// Also fixed at inflation; integer division means a padding of 21 px gives 10 px top
			// and bottom.
			if (showDetails) {
				holder.contentLayout.setPadding(0, padding / 2, 0, padding / 2);
			}

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ApplyFriendItem item = items.get(position);
		final String name = item.getUserName();

		// Set mark of view and value in order to set value asynchronously
		holder.nameView.setTag(name);

		// Hide the divider by default
		holder.divider.setVisibility(View.GONE);

		// If showing members with sections, show the section header for
		// the first member of each section
		if (sectioned) {
			// In sectioned mode the phone field holds the section letter written by
			// notifyDataSetChanged, so items must have passed through it first. Example: sections
			// A, A, B give headers at positions 0 and 2 and a divider only at position 1.
			String section = item.getPhone();
			String lastSection = null;
			if (position > 0) {
				lastSection = items.get(position - 1).getPhone();
			}
			// A null previous section, as at position 0, always shows the header; the divider
			// stays hidden because the header already separates the row.
			if (lastSection == null || !lastSection.equals(section)) {
				holder.sectionView.setVisibility(View.VISIBLE);
				holder.sectionView.setText(section);
				holder.divider.setVisibility(View.GONE);
			} else {
				// Reuse this view, hide section view otherwise it rests
				// the wrong data when reusing view
				holder.sectionView.setVisibility(View.GONE);
				holder.divider.setVisibility(View.VISIBLE);
			}
		} else {
			holder.sectionView.setVisibility(View.GONE);
			holder.divider.setVisibility(View.GONE);
		}

		// Full-width dividers override the section logic: every row but the first shows one, even
		// under a header.
		if (dividerFullWidth && position != 0) {
			holder.divider.setVisibility(View.VISIBLE);
		}

		holder.checkBox.setVisibility(checkable ? View.VISIBLE : View.GONE);

		// The current user's own row and disabled names get the disabled icon; other rows show
		// checked when their name is in selectedNames.
		if (checkable) {
			if (disabledNames.contains(name)
					|| name.equals(LPApplicationLike.getUserName())) {
				holder.checkBox
						.setImageResource(R.drawable.default_disable_check);
			} else {
				boolean checked = selectedNames.contains(name);
				holder.checkBox
						.setImageResource(checked ? R.drawable.default_check
								: R.drawable.default_uncheck);
			}
		}

		TextView aliasView = holder.nameView;
		LPNetworkRoundedImageView profileView = holder.avatarView;
		// The callback keeps this row's views and item; since nameView's tag was set to name
		// above, ProfileLoadCallback writes only while the recycled row still shows this user, and
		// in sectioned mode it rebuilds the whole list instead.
		ProfileLoadCallback loadCallback = new ProfileLoadCallback(this,
				aliasView, name, item, profileView);
		FriendInfo info = FriendInfoFetcher.getFriendInfo(name, loadCallback,
				true, fetchOnline, false);

		// With no info, the name computed in notifyDataSetChanged is shown; otherwise the name is
		// rebuilt from the fetched user name with highlightKey.
		holder.nameView.setText(info == null ? item.getName() : AppUtils
				.getDisplayName(context, info.getUserName(), false,
						highlightKey));

		// Hidden first so a recycled row does not keep an older message when this user has none.
		holder.messageView.setVisibility(View.GONE);
		if (showDetails) {
			String message = ReplyRecordDao.getInstance().getLatestMessage(
					name, LPApplicationLike.getUserName());
			if (!TextUtils.isEmpty(message)) {
				holder.messageView.setVisibility(View.VISIBLE);
				holder.messageView.setText(message);
			}
		}

		// User names beginning with group_ are groups; their placeholder avatar depends on whether
		// the fetched info marks an upgraded group, falling back to the plain group image when
		// info is absent.
		boolean isGroup = name.startsWith("group_");
		int drawableRes;
		if (isGroup) {
			if (info == null) {
				drawableRes = R.drawable.default_group_profile;
			} else {
				drawableRes = info.isUpgradeGroup() ? R.drawable.default_upgrade_group_profile
						: R.drawable.default_group_profile;
			}
		} else {
			drawableRes = R.drawable.default_profile;
		}
		holder.avatarView.setDefaultDrawableRes(drawableRes);

		holder.avatarView.setDontLoadSameUrl(dontLoadSameUrl);
		String profileUrl = info == null ? "" : info.getProfileUrl();
		// Upgraded groups don't use a local file profile image
		if (!TextUtils.isEmpty(profileUrl)
				&& profileUrl.startsWith("file://") && info != null
				&& info.isUpgradeGroup()) {
			profileUrl = "";
		}
		profileUrl = ServerConfig.toResourceUrl(profileUrl);
		holder.avatarView.setImageUrl(profileUrl);

		if (info != null) {
			// Certify type 0 hides the badge, 1 shows the user badge and 2 the shop badge.
			int type = info.getCertifyType();
			holder.certifyIcon.setVisibility(type == 0 ? View.GONE
					: View.VISIBLE);
			if (type == 2) {
				holder.certifyIcon
						.setImageResource(R.drawable.icon_default_certify_shop);
			} else if (type == 1) {
				holder.certifyIcon
						.setImageResource(R.drawable.icon_default_certify_user);
			}
		} else {
			holder.certifyIcon.setVisibility(View.GONE);
		}
		// The item rides on the clicked view under the divider1 key, so onClick and onLongClick
		// can recover it without a position.
		holder.contentLayout.setTag(R.id.divider1, item);
		holder.contentLayout.setOnClickListener(this);
		holder.contentLayout.setOnLongClickListener(this);

		return convertView;
	}

	@Override
	public void onClick(View v) {
		ApplyFriendItem item = (ApplyFriendItem) v.getTag(R.id.divider1);
		String name = item.getUserName();
		// Disabled names are ignored in every mode, but the current user is blocked only when the
		// list is checkable.
		if (disabledNames.contains(name)
				|| (name.equals(LPApplicationLike.getUserName()) && checkable)) {
			return;
		}

		// The toggle happens even when the list is not checkable, so selectedNames also records
		// plain clicks.
		boolean checked = selectedNames.contains(name);
		if (checked) {
			selectedNames.remove(name);
		} else {
			selectedNames.add(name);
		}
		// Calls the base method directly, skipping this class's override, so a toggle only redraws
		// rows without renaming or re-sorting items.
		FriendListAdapter.super.notifyDataSetChanged();

		if (listener != null) {
			// A CheckActionListener in a checkable list receives the new state, e.g. false after
			// unchecking; every other case gets onItemClick.
			if (listener instanceof CheckActionListener && checkable) {
				CheckActionListener checkActionListener = (CheckActionListener) listener;
				checkActionListener.onItemCheckChanged(item, !checked);
			} else {
				listener.onItemClick(item);
			}
		}

	}

	@Override
	public boolean onLongClick(View v) {
		// With no listener nothing happens, but returning true still consumes the long press, so
		// no click follows it.
		if (listener != null) {
			ApplyFriendItem item = (ApplyFriendItem) v.getTag(R.id.divider1);
			Vibrator vib = (Vibrator) context
					.getSystemService(Context.VIBRATOR_SERVICE);
			// A 25 ms vibration before the item is handed to the listener.
			vib.vibrate(25L);
			listener.onItemLongClick(item);
		}

		return true;
	}

	@Override
	public void notifyDataSetChanged() {

		// Display names come from AppUtils.getDisplayName; with showAlias, a formatted user name
		// that differs is appended in parentheses, e.g. Tom becomes Tom(tom_01).
		for (ApplyFriendItem item : items) {
			String disName = AppUtils.getDisplayName(context, item
					.getUserName(), true);
			if (showAlias) {
				String alias = AppUtils.formatUserName(item
						.getUserName());
				if (!alias.equals(disName)) {
					disName += "(" + alias + ")";
				}
			}

			item.setName(disName);
			// The pinyin goes into email and its section letter into phone, which getView and the
			// indexer read back as the header letter.
			if (sectioned) {
				String pinyin = PinyinHelper.getInstance().toPinyin(disName);
				String section = PinyinHelper.getInstance().getSectionLetter(pinyin);
				item.setEmail(pinyin);
				item.setPhone(section);
			}
		}

		if (sectioned) {
			// Sets the JDK legacy merge sort property before the list is sorted in place with
			// ContactComparator.
			System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
			Collections.sort(items, comparator);
		}

		// Calls BaseAdapter's version so observers redraw after the renaming and sorting above.
		FriendListAdapter.super.notifyDataSetChanged();
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public ArrayList<String> getSelectedNames() {
		return selectedNames;
	}

	public void setSelectedNames(ArrayList<String> names) {
		selectedNames = names;
	}

	private static class ViewHolder {
		TextView nameView;
		TextView messageView;
		LPNetworkRoundedImageView avatarView;
		RelativeLayout contentLayout;
		TextView sectionView;
		View divider;
		ImageView checkBox;
		ImageView certifyIcon;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	@Override
	public int getPositionForSection(int section) {
		// "↑" jumps to the top of the list
		int position = 0;
		if ("\u2191".charAt(0) == section) {
			return position;
		}

		int len = getCount();
		for (int i = 0; i < len; i++) {
			String name = items.get(i).getPhone();
			// Items without a section letter, as in unsectioned mode, are skipped.
			if (TextUtils.isEmpty(name)) {
				continue;
			}

			char firstChar = name.toUpperCase().charAt(0);
			if (firstChar == section) {
				position = i;
				return position;
			}

		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Returns the char code of the row's section letter, the same value that
		// getPositionForSection compares against.
		return items.get(position).getPhone().charAt(0);
	}

	/**
	 * Implemented by the screen hosting the list to receive clicks and long presses.
	 */
	public interface ItemActionListener {
		public void onItemLongClick(ApplyFriendItem item);

		public void onItemClick(ApplyFriendItem item);
	}

	/**
	 * Adds check-state callbacks; onClick uses them only when the adapter is checkable.
	 */
	public interface CheckActionListener extends ItemActionListener {
		public void onItemCheckChanged(ApplyFriendItem item, boolean checked);
	}

}
