/*
 * Lets the user pick a group for one customer. launch stores the user name, current group and
 * customer id as extras. loadExtras restores them and fills gaps from a stored StrangerGroupBelong
 * record, and GroupAdapter lists the profile's friend groups, checking the one whose name equals
 * groupName. Tapping a row sends a request whose endpoint depends on isFromUnFriend; the add
 * button opens an input dialog handled by MoveToGroupNameDialogListener. All requests share the
 * single requestTask slot: starting one cancels the previous one, and onDestroy cancels what
 * remains.
 */
package com.evsaza.bestface;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evsaza.net.HttpClient;
import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.model.FriendGroup;
import com.evsaza.bestface.model.StrangerGroupBelong;
import com.evsaza.bestface.model.UserProfile2;
import com.evsaza.bestface.order.ActivityLauncher;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改分组（移动分组）
 */
public class MoveToGroupActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Name of the selected group. The adapter checks rows by comparing names, not ids, so groups
	 * with equal names would all show the check.
	 */
	String groupName;
	String userName;
	/**
	 * A value of 0 means no group was passed; with a userName present, that triggers the
	 * StrangerGroupBelong lookup in loadExtras.
	 */
	Long groupId;
	GroupAdapter adapter;
	private View addGroupButton;
	private ListView groupList;
	/**
	 * Backs GroupAdapter; set to an empty list when there is no user profile.
	 */
	private List<FriendGroup> friendGroups;
	/**
	 * Set only to 1 in loadExtras and sent as type to groupManagement, both for creating and for
	 * moving.
	 */
	private int operationType;
	boolean isFromUnFriend;
	// pending request; cancelled before a new one starts and when the page is destroyed
	private com.android.volley.Request<?> requestTask;

	Long customerId;
	/**
	 * Set on each row tap to the name that was selected before that tap.
	 */
	String previousGroupName;
	private String titleStr;

	public static void launch(Activity fromActivity, String userName,
			String groupName, long customerId, long groupId,
			boolean isFromUnFriend, int requestCode) {
		Bundle extras = new Bundle();
		extras.putString("extra_userName", userName);
		extras.putBoolean("extra_isFromUnFriend", isFromUnFriend);
		extras.putString("extra_groupName", groupName);
		extras.putLong("extra_groupId", groupId);
		extras.putLong("extra_customerId", customerId);
		ActivityLauncher.startForResult(fromActivity, MoveToGroupActivity.class,
				extras, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set first so that closing without finishWithResult reports RESULT_CANCELED.
		setResult(RESULT_CANCELED);
		setContentView(R.layout.page_move_to_group);
		// Must run before setTitleText, which uses titleStr from the extras.
		loadExtras();
		setTitleText(TextUtils.isEmpty(titleStr) ? ""
				: titleStr);
		initViews();
	}

	private void loadExtras() {
		groupName = getIntent().getStringExtra("extra_groupName");
		groupId = getIntent().getLongExtra("extra_groupId", 0L);
		customerId = getIntent().getLongExtra("extra_customerId", 0L);
		userName = getIntent().getStringExtra("extra_userName");
		operationType = 1;
		UserProfile2 userProfile = LPApplicationLike.getInstance().getUserInfo();
		// Without a profile, the title and isFromUnFriend extras are never read, no stranger
		// lookup runs and the list stays empty.
		if (userProfile == null) {
			friendGroups = new ArrayList<FriendGroup>();
		} else {
			friendGroups = userProfile.getFriendGroups();

			titleStr = getIntent().getStringExtra("extra_titleStr");
			isFromUnFriend = getIntent().getBooleanExtra(
					"extra_isFromUnFriend", false);
			// Example: when launched with groupId 0 and a userName, the stored StrangerGroupBelong
			// for that name supplies groupName and groupId, and customerId too if that was also 0.
			if (groupId == 0 && !TextUtils.isEmpty(userName)) {
				StrangerGroupBelong user = StrangerGroupBelong.findOrCreate(userName);
				groupName = user.getGroupName();
				groupId = user.getGroupId();
				if (customerId == 0) {
					customerId = user.getCustomerId();
				}
			}
			// This lookup takes requestTask before any row is tapped, so a quick tap cancels it.
			if (isFromUnFriend) {
				queryStrangerGroup(LPApplicationLike.getUserName(), userName);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling keeps the pending Volley response from being delivered to a destroyed
		// activity.
		if (requestTask != null && !requestTask.isCanceled()) {
			requestTask.cancel();
		}
	}

	private void initViews() {
		addGroupButton = findViewById(R.id.add2NewGroup);
		addGroupButton.setOnClickListener(this);

		groupList = (ListView) findViewById(R.id.groupList);
		groupList.setOnItemClickListener(this);
		adapter = new GroupAdapter();
		groupList.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Selection and redraw happen before the request, so the check mark moves at once;
		// isFromUnFriend then picks the endpoint.
		FriendGroup group = adapter.getGroup(position);
		groupId = group.getId();
		previousGroupName = groupName;
		groupName = group.getName();
		adapter.notifyDataSetChanged();
		if (isFromUnFriend) {
			// An empty name makes addStrangerToGroup send the groupId just chosen instead of a
			// groupName.
			addStrangerToGroup("");
		} else {
			moveToExistingGroup(group);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == addGroupButton.getId()) {
			// The entered name is handled by MoveToGroupNameDialogListener, which receives this
			// activity.
			DialogUtils.showInputDialog(
					this,
					"",
					null,
					null,
					"",
					false,
					false,
					30,
					true,
					new MoveToGroupNameDialogListener(
							this));
		}
	}

	/**
	 * Reads getUserInfo without a null check, so it needs a user profile. The new name goes both
	 * into the payload and to MoveToGroupCreateCallback.
	 */
	void createGroup(final String name) {
		if (requestTask != null && !requestTask.isCanceled()) {
			requestTask.cancel();
		}

		String url = ServerConfig.toApiUrl("/ass/customer/groupManagement.json");
		JSONObject params = new JSONObject();
		try {
			params.put("type", operationType);
			params.put("userId",
					LPApplicationLike.getInstance().getUserInfo()
							.getUserId());
			params.put("groupName", name);
			// Ids are sent as strings; for example, customerId 42 becomes "42".
			params.put("customerList", String.valueOf(customerId));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		requestTask = HttpClient.request(url,
				params, new MoveToGroupCreateCallback(this,
						context, name), true,
				true, true);
	}

	/**
	 * Uses the same endpoint and type value as createGroup, but sends groupList with the chosen id
	 * instead of groupName.
	 */
	private void moveToExistingGroup(FriendGroup group) {
		if (requestTask != null && !requestTask.isCanceled()) {
			requestTask.cancel();
		}

		String url = ServerConfig.toApiUrl("/ass/customer/groupManagement.json");
		JSONObject params = new JSONObject();
		try {
			params.put("type", operationType);
			params.put("userId",
					LPApplicationLike.getInstance().getUserInfo()
							.getUserId());
			params.put("customerList", String.valueOf(customerId));
			params.put("groupList", String.valueOf(group.getId()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		requestTask = HttpClient.request(url,
				params, new MoveFriendToGroupCallback(this,
						context, group), true,
				true, true);
	}

	/**
	 * A non-empty name is sent as groupName with no groupId; an empty name sends the current
	 * groupId.
	 */
	void addStrangerToGroup(String name) {
		if (requestTask != null && !requestTask.isCanceled()) {
			requestTask.cancel();
		}
		String url = ServerConfig.toApiUrl("/ass/customer/addStrangerGroup.json");
		JSONObject params = new JSONObject();
		try {
			if (!TextUtils.isEmpty(name)) {
				params.put("groupName", name);
			} else {
				params.put("groupId", groupId);
			}
			params.put("friendId", String.valueOf(customerId));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		requestTask = HttpClient.request(url,
				params, new MoveToGroupCallback(this,
						context, name), true,
				true, true);
	}

	/**
	 * Returns the current groupName and groupId to the caller under the same keys launch used.
	 */
	final void finishWithResult() {
		Intent intent = new Intent();
		intent.putExtra("extra_groupName", groupName);
		intent.putExtra("extra_groupId", groupId);
		setResult(RESULT_OK, intent);
		adapter.notifyDataSetChanged();
		showToastText("");
		finish();
	}

	class GroupAdapter extends BaseAdapter {

		@Override
		public Object getItem(int position) {
			return getGroup(position);
		}

		@Override
		public int getCount() {
			return friendGroups.size();
		}

		public FriendGroup getGroup(int position) {
			return friendGroups.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the item id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates a row and caches its child views only when no recycled view is given;
			// recycled rows reuse the holder stored in their tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_move2group, parent, false);
				holder = new ViewHolder();
				holder.groupNameView = (TextView) convertView
						.findViewById(R.id.group_name);
				holder.checkedView = (ImageView) convertView
						.findViewById(R.id.checked);

				convertView.findViewById(R.id.groupInfoLayout)
						.setBackgroundResource(R.drawable.unit_selector_bg_view);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			FriendGroup friendGroup = getGroup(position);
			// Compares each group's name with groupName, so getName must not return null.
			holder.checkedView.setVisibility(friendGroup.getName().equals(
					groupName) ? View.VISIBLE : View.INVISIBLE);
			holder.groupNameView.setText(friendGroup.getName());
			return convertView;
		}

		class ViewHolder {
			TextView groupNameView;
			ImageView checkedView;

		}
	}

	/**
	 * Asks the server for the stranger's current group. Unlike the other requests, it passes false
	 * as the fifth HttpClient argument.
	 */
	private void queryStrangerGroup(String sUserName, String friendName) {

		if (requestTask != null && !requestTask.isCanceled()) {
			requestTask.cancel();
		}
		String url = ServerConfig.toApiUrl("/ass/customer/queryStrangerGroupInformation.json");
		JSONObject params = new JSONObject();
		try {
			params.put("userName", sUserName);
			params.put("strangerName", friendName);
			params.put("type", 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		requestTask = HttpClient.request(url,
				params, new MoveToGroupInfoCallback(this, this,
						friendName), true, false, true);
	}
}
