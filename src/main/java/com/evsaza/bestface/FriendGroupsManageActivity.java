/*
 * Shows the user's friend groups in a drag-sortable list, lets the user reorder them, and opens
 * screens to create or edit a group. GroupAdapter renders the same groups field that onCreate
 * loads from the cached user info. Every local change must therefore be followed by
 * notifyDataSetChanged. A drop reorders groups locally first, then posts the full new id order to
 * the server.
 */
package com.evsaza.bestface;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobeta.android.dslv.DragSortListView;
import com.evsaza.net.HttpClient;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.im.ApplyFriendItem;
import com.evsaza.bestface.model.FriendGroup;
import com.evsaza.bestface.order.ActivityLauncher;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendGroupsManageActivity extends BaseActivity implements AdapterView.OnItemClickListener, DragSortListView.DropListener {

	private DragSortListView listView;
	private TextView emptyTipView;
	/**
	 * Sent as "type" in the sort upload and as "extra_group_type" to the edit screen; nothing in
	 * this class changes it from 1.
	 */
	private int groupType = 1; // 分组类型
	private GroupAdapter adapter;
	private List<FriendGroup> groups = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Loaded before initViews, because initViews attaches the adapter, which reads groups.
		loadGroups();

		setTitleText("所有分组");
		setContentView(R.layout.page_friend_groups_manage);
		initViews();
	}

	private void loadGroups() {
		// A null list becomes an empty one, so the adapter and the empty-tip check in onResume can
		// call size and isEmpty without null checks.
		groups = LPApplicationLike.getInstance().getUserInfo().getFriendGroups();
		if (groups == null) {
			groups = new ArrayList<>();
		}
	}

	private void initViews() {
		setRightTitleTextById(R.string.create_friend_group);
		setRightTitleListener(this);

		listView = (DragSortListView) findViewById(R.id.listView);
		emptyTipView = (TextView) findViewById(R.id.textEmptyTip);
		adapter = new GroupAdapter();
		// A blank spacer added as a non-selectable header, so it gets no clicks. It shifts list
		// positions by one, which onItemClick absorbs by asking the list's own adapter for the
		// item.
		View headView = new View(context);
		headView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources()
						.getDimensionPixelSize(R.dimen.common_sw320dp_of_10))
		);
		listView.addHeaderView(headView, null, false);
		listView.setAdapter(adapter);
		listView.setDropListener(this);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		if (v.getId() == R.id.right_title_text_btn) {
			Bundle extras = new Bundle();
			extras.putString("title", "选择好友");
			extras.putInt("create_type", CreateMultiChatActivity.ChatCreateType.CreateFriendGroup.ordinal());
			ActivityLauncher.start(context, CreateMultiChatActivity.class, extras);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to this screen: groups is not reloaded here, only redrawn, and the
		// tip is visible only when the list is empty.
		adapter.notifyDataSetChanged();
		emptyTipView.setText(getString(R.string.empty_result_for_friends_admin_or_create_search));
		emptyTipView.setVisibility(groups.isEmpty() ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * The body carries every group id in the current list order, so it must run after moveGroup
	 * has applied the move. A JSONException is only logged, and the request is still sent.
	 */
	private void uploadGroupSort(int from, int to) {
		String url = ServerConfig.toApiUrl("/ass/customer/updateGroupSort.json");
		JSONObject json = new JSONObject();
		try {
			json.put("type", groupType);
			JSONArray groupSortList = new JSONArray();
			for (FriendGroup group : groups) {
				groupSortList.put(group.getId());
			}
			json.put("groupSortList", groupSortList);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpClient.request(
						url,
						json,
						new FriendGroupsCallback(this, context, to, from),
						true,
						true,
						true
		);
	}

	@Override
	public void drop(int from, int to) {
		// Dropping a row back onto its own place sends nothing.
		if (from != to) {
			moveGroup(from, to);
			uploadGroupSort(from, to);
		}
	}

	/**
	 * Example: with groups A, B, C, D, from 0 and to 2, removing A leaves B, C, D, and inserting
	 * at 2 gives B, C, A, D.
	 */
	final void moveGroup(int from, int to) {
		FriendGroup item = groups.get(from);
		groups.remove(item);
		groups.add(to, item);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// listView.getAdapter() returns the adapter that includes the header, so this position,
		// which counts the spacer, still maps to the right group.
		FriendGroup group = (FriendGroup) listView.getAdapter().getItem(position);
		Bundle extras = new Bundle();
		extras.putLong("extra_group_id", group.getId());
		extras.putString("extra_group_name", group.getName());
		extras.putInt("extra_group_type", groupType);
		if (group.getUngrouped() == 1) {//未分组, 不可编辑
			extras.putBoolean("extra_isAbleEdit", false);
		}
		// The member user names go to the edit screen; a null friends list sends an empty list.
		ArrayList<String> addedUserNameSet = new ArrayList<>();
		if (group.getFriends() != null) {
			for (ApplyFriendItem applyFriendItem : group.getFriends()) {
				addedUserNameSet.add(applyFriendItem.getUserName());
			}
		}
		extras.putSerializable("addedUserNameSet", addedUserNameSet);
		ActivityLauncher.start(context, EditFriendGroupsActivity.class, extras);
	}

	private class GroupAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return groups.size();
		}

		@Override
		public Object getItem(int position) {
			return groups.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id, so ids follow the current order, not the group.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_friend_group_manage, parent, false);
				holder = new ViewHolder();
				holder.nameView = (TextView) convertView.findViewById(R.id.textGroupName);
				holder.topDivider = convertView.findViewById(R.id.topDivider);
				holder.bottomDivider = convertView.findViewById(R.id.bottomDivider);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// set dividers
			if (position == 0) {
				holder.topDivider.setVisibility(View.VISIBLE);
			} else {
				holder.topDivider.setVisibility(View.GONE);
			}
			holder.bottomDivider.setVisibility(View.VISIBLE);

			int memberCount = 0;
			FriendGroup item = groups.get(position);
			List<ApplyFriendItem> members = item.getFriends();
			if (members != null) {
				memberCount = members.size();
			}
			// Example: a group named Family with three friends reads Family(3); a null friends
			// list counts as 0.
			holder.nameView.setText(
							new StringBuilder()
											.append(item.getName())
											.append("(")
											.append(memberCount)
											.append(")")
											.toString()
			);
			return  convertView;
		}


		private class ViewHolder {
			TextView nameView;
			View topDivider;
			View bottomDivider;
		}
	}
}
