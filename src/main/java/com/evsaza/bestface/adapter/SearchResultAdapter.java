/*
 * Shows search results as an expandable list of friend and group-chat sections. Each group
 * position maps through groupTypes to a type, and that type indexes the groups list; type 0 is
 * labelled as friends, and any other type as group chats. A child with an empty account is drawn
 * as a "more" row with its display name as the text. Other children show the name with every match
 * of the search text coloured, and friends also show a matching account line. Every bind attaches
 * new click, long-click and more listeners, which forward to ChildActionListener.
 */
package com.evsaza.bestface.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.evsaza.bestface.R;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.model.FriendItem;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkRoundedImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 搜索朋友适配器
 * 
 */
public class SearchResultAdapter extends BaseExpandableListAdapter {
	private List<ArrayList<FriendItem>> groups = null;
	/**
	 * Cap used by getChildrenCount when expanded is true.
	 */
	private int maxChildCount = 4;
	private SparseIntArray groupTypes = null;
	/**
	 * When true, getChildrenCount limits each section to maxChildCount; when false, it returns the
	 * full list size.
	 */
	private boolean expanded;
	Context context;
	ChildActionListener listener;

	public SearchResultAdapter(Context context,
			List<ArrayList<FriendItem>> groups, SparseIntArray groupTypes,
			ChildActionListener listener) {
		this.context = context;
		this.groups = groups;
		this.groupTypes = groupTypes;
		this.listener = listener;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return this.getChildItem(groupPosition, childPosition);
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	/**
	 * Returns null when the group has no list; a childPosition past the list end throws from
	 * List.get.
	 */
	public FriendItem getChildItem(int groupPosition, int childPosition) {
		List<FriendItem> children = getChildList(groupPosition);
		return (children == null) ? null : children.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		SearchChildHolder childHolder = null;

		if (convertView == null) {
			childHolder = new SearchChildHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_search_child, null);
			childHolder.nameView = (TextView) convertView
					.findViewById(R.id.textFriendName);
			childHolder.userNameView = (TextView) convertView
					.findViewById(R.id.textFriendUserName);
			childHolder.profileImage = (LPNetworkRoundedImageView) convertView
					.findViewById(R.id.imgProfile);
			childHolder.friendLayout = convertView
					.findViewById(R.id.friendLayout);
			childHolder.moreLayout = convertView.findViewById(R.id.moreLayout);

			childHolder.moreText = (TextView) convertView
					.findViewById(R.id.textMore);

			convertView.setTag(childHolder);
		} else {
			childHolder = (SearchChildHolder) convertView.getTag();
		}
		// Reset on every bind because recycled rows may still show an account line from an earlier
		// item.
		childHolder.userNameView.setVisibility(View.GONE);// 默认需要隐藏聊天号
		FriendItem item = getChildItem(groupPosition, childPosition);
		// An empty account marks the "more" entry: only its text row is shown.
		if (TextUtils.isEmpty(item.account)) {
			childHolder.friendLayout.setVisibility(View.GONE);
			childHolder.moreLayout.setVisibility(View.VISIBLE);
			childHolder.moreText.setText(item.displayName);
		} else {
			// 设置昵称
			childHolder.friendLayout.setVisibility(View.VISIBLE);
			childHolder.moreLayout.setVisibility(View.GONE);
			SpannableString ss = new SpannableString(item.displayName);
			childHolder.nameView.setText(ss);
			boolean isFound = false;
			// Highlighting needs both a name and a search term; otherwise the plain name stays.
			if (!TextUtils.isEmpty(item.displayName)
					&& !TextUtils.isEmpty(item.remark)) {
				// remark is read as literal text, as the search matched it; every match in
				// displayName is coloured.
				Pattern p = Pattern.compile(Pattern.quote(item.remark));// 正则表达式
				Matcher matcher = p.matcher(item.displayName);
				while (matcher.find()) {
					ss.setSpan(
							new ForegroundColorSpan(context.getResources()
									.getColor(R.color.unit_color_main)),
							matcher.start(), matcher.end(),
							Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					isFound = true;
				}

				childHolder.nameView.setText(ss);// 加载昵称
				// 设置微信号
				if (!isFound
						&& groupTypes.get(groupPosition) == 0) {// 好友列表不显示群聊账号
					ss = new SpannableString(item.account);
					Matcher matchAccount = p.matcher(item.account);
					isFound = false;
					while (matchAccount.find()) {
						ss.setSpan(
								new ForegroundColorSpan(context.getResources()
										.getColor(R.color.unit_color_main)),
								matchAccount.start(), matchAccount.end(),
								Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
						isFound = true;
					}
					if (isFound) {
						childHolder.userNameView.setText(ss);
						childHolder.userNameView.setVisibility(View.VISIBLE);
					}
				}
			}

			// 设置圆角图片
			if (groupTypes.get(groupPosition) == 0) {// 好友显示个人头像
				childHolder.profileImage
						.setDefaultDrawableRes(R.drawable.default_profile);
			} else {
				// 群组显示群组头像 根据是否是升级群给不同的默认头像
				childHolder.profileImage
						.setDefaultDrawableRes(item.upgradeGroup ? R.drawable.default_upgrade_group_profile_non_radian
								: R.drawable.default_group_profile_non_radian);
			}
			childHolder.profileImage.setImageUrl(ServerConfig
					.toResourceUrl(item.profileUrl));
		}

		// Both layouts always get listeners, whichever one is visible, so only the visible one can
		// be tapped.
		childHolder.friendLayout.setOnLongClickListener(new ChildLongClickListener(this,item,groupPosition,childPosition));
		childHolder.friendLayout.setOnClickListener(new ChildClickListener(this,item,groupPosition,childPosition));

		// 查看更多按钮点击
		childHolder.moreLayout.setOnClickListener(new ChildMoreClickListener(this,item,groupPosition,childPosition));

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		int count = 0;
		List<FriendItem> children = getChildList(groupPosition);
		if (!expanded) {
			if (children != null) {
				count = children.size();
			}
		} else {
			if (children != null) {
				// Example: seven children give 4 when expanded is true and 7 when it is false.
				count = children.size() > maxChildCount ? maxChildCount
						: children.size();
			}
		}
		return count;
	}

	/**
	 * 获得每个分区内的元素列表
	 */
	public List<FriendItem> getChildList(int groupPosition) {
		// SparseIntArray.get returns 0 for a missing key, so an unmapped position resolves to
		// groups.get(0); a type at or past groups.size() gives null.
		Integer type = groupTypes.get(groupPosition);
		return (type == null || type >= groups.size()) ? null : groups
				.get(type);
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this.getChildList(groupPosition);
	}

	@Override
	public int getGroupCount() {
		// One section per mapped position in groupTypes, not per list in groups.
		return groupTypes.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		SearchGroupHolder groupHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_search_group, null);
			groupHolder = new SearchGroupHolder();
			groupHolder.groupNameView = (TextView) convertView
					.findViewById(R.id.group_name);
			groupHolder.dividerView = convertView
					.findViewById(R.id.divider_above);
			convertView.setTag(groupHolder);
		} else {
			groupHolder = (SearchGroupHolder) convertView.getTag();
		}

		// Same type test as the child rows: 0 is labelled as friends, and anything else as group
		// chats.
		groupHolder.groupNameView.setText(groupTypes.get(groupPosition) == 0 ? "好友"
				: "群聊");
		// 最上面一个分割线需要隐藏
		groupHolder.dividerView
				.setVisibility((groupPosition == 0) ? View.GONE : View.VISIBLE);

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, so they change whenever the results change.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	private class SearchChildHolder {
		TextView nameView;
		TextView userNameView;
		LPNetworkRoundedImageView profileImage;
		View friendLayout;
		View moreLayout;
		TextView moreText;
	}

	private class SearchGroupHolder {
		TextView groupNameView;
		View dividerView;
	}
	
	public interface ChildActionListener {
		/**
		 * 子项点击
		 */
		void onChildClick(FriendItem item, int groupPosition,
				int childPosition);

		/**
		 * 更多点击
		 */
		void onChildMoreClick(FriendItem item, int groupPosition,
				int childPosition);

		/**
		 * 子项长按
		 */
		void onChildLongClick(FriendItem item, int groupPosition,
				int childPosition);
	}
}
