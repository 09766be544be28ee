/*
 * Lets the user pick one group-chat member to @ and returns that member's userName to the caller
 * as an activity result. It reads groupId from the extras and fills the list from the group record
 * stored in the local database. It then also requests the group detail from the server through
 * AtMultiChatMembersCallback. allMembers holds everyone except the signed-in user, and
 * displayedMembers, the list the adapter draws, starts with the same entries. Touching the list
 * hides the soft keyboard.
 */
package com.evsaza.bestface;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.evsaza.net.HttpClient;
import com.evsaza.bestface.config.ServiceUrls;
import com.evsaza.bestface.fetcher.FriendInfoFetcher;
import com.evsaza.bestface.im.FriendSettingsCache;
import com.evsaza.bestface.model.MultiChatDetail;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.view.LPSearchView;
import com.evsaza.bestface.view.letterlistview.PinyinHelper;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天中@的对象选择界面
 */
public class AtMultiChatMemberActivity extends BaseActivity implements View.OnTouchListener, AdapterView.OnItemClickListener {

	/**
	 * Started for a result: requestCode comes back to the caller together with the chosen
	 * userName.
	 */
	public static void launch(Activity context, String groupId, int requestCode) {
		Bundle bundle = new Bundle();
		bundle.putString("groupId", groupId);
		ActivityLauncher.startForResult(context, AtMultiChatMemberActivity.class, bundle, requestCode);
	}
	
	private ListView listView;
	private LPSearchView searchView2;
	private View emptyView;
	MemberAdapter memberAdapter;
	private Request<?> loadTask;
	String groupId;
	
	List<MemberInfo> allMembers = new ArrayList<MemberInfo>();
	List<MemberInfo> displayedMembers = new ArrayList<MemberInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// groupId must be read before either load below, since both query by it.
		isAppInForeground();
		initViews();
		
		// The local load runs first, so cached members show before the network request returns.
		loadGroupMembers();
		requestGroupDetail();
	}

	private void isAppInForeground() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			groupId = bundle.getString("groupId");
		}
	}

	private void initViews() {
		setTitleText((CharSequence) "选择回复的人");
		setContentView(R.layout.page_at_member);
		listView = (ListView) findViewById(R.id.listView);
		searchView2 = (LPSearchView) findViewById(R.id.searchView);
		emptyView = findViewById(R.id.emptyView);

		memberAdapter = new MemberAdapter();
		listView.setAdapter(memberAdapter);
		listView.setOnItemClickListener(this);
		searchView2.setOnSearchEventListener(new AtMemberSearchListener(this));
		listView.setOnTouchListener(this);
	}

	/**
	 * Draws displayedMembers, reusing row views through MemberViewHolder tags.
	 */
	class MemberAdapter extends BaseAdapter {
		final AtMultiChatMemberActivity activity = AtMultiChatMemberActivity.this;


		private MemberAdapter() {
		}

		@Override
		public int getCount() {
			return displayedMembers.size();
		}

		@Override
		public Object getItem(int position) {
			return displayedMembers.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MemberViewHolder holder;
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(context);
				convertView = inflater.inflate(R.layout.item_at_member, parent, false);
				holder = new MemberViewHolder();
				holder.avatarView = (LPNetworkImageView) convertView
						.findViewById(R.id.imgProfile);
				holder.nameView = (TextView) convertView.findViewById(R.id.textName);
				holder.avatarView.setDefaultDrawableRes(R.drawable.default_profile);
				convertView.setTag(holder);
			} else {
				holder = (MemberViewHolder) convertView.getTag();
			}
			
			MemberInfo member = displayedMembers.get(position);
			holder.avatarView.setImageUrl(member.avatarUrl);
			holder.nameView.setText(member.displayName);
			// When the display name is a phone number, friend info is fetched with this adapter
			// and the member passed to the callback; this happens on every bind of such a row.
			if (AppUtils.isMobilePhone(member.displayName)) {
				FriendInfoFetcher.getFriendInfo(member.userName, new AtMemberFriendInfoCallback(this, member), false);
			}

			return convertView;
		}

		private class MemberViewHolder {
			LPNetworkImageView avatarView;
			TextView nameView;
		}

	}

	/**
	 * 请求群详情
	 */
	private void requestGroupDetail() {
		String url = ServiceUrls.getGroupManagementUrl();
		JSONObject requestJson = new JSONObject();
		try {
			requestJson.put("actionType", "findGroupDetail");
			requestJson.put("groupName", groupId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		showLoading();
		AtMultiChatMembersCallback callbackObject = new AtMultiChatMembersCallback(this, this);
		// The request is kept in loadTask so onDestroy can cancel it.
		loadTask = HttpClient.request(url, requestJson, callbackObject, true, false, false);
	}
	
	/**
	 * 加载群成员
	 */
	private void loadGroupMembers() {
		// If no group record is cached, the list stays empty and the empty view shows.
		MultiChatDetail groupDetail = LPApplicationLike.getDBConnection().queryById(groupId,
				MultiChatDetail.class);
		if (groupDetail != null) {
			String messageFrom = groupDetail.getGroupMembersJSON();

			try {
				// Members are stored as a JSON array of userName strings. Bad JSON or a non-string
				// entry throws and is caught here, keeping whatever members were added before it.
				JSONArray groupMembers = new JSONArray(messageFrom);
				for (int i = 0; i < groupMembers.length(); i++) {
					String userName = (String) groupMembers.get(i);
					// Skips the signed-in user, so the list never offers yourself.
					if (!LPApplicationLike.getUserName().equals(userName)) {
						allMembers.add(buildMemberInfo(userName));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		// Copies every member into the shown list; this runs once, from onCreate, so nothing is
		// added twice.
		displayedMembers.addAll(allMembers);
		memberAdapter.notifyDataSetChanged();
		updateEmptyView();
	}
	
	MemberInfo buildMemberInfo(String userName) {
		// An empty userName yields null instead of a MemberInfo.
		if (TextUtils.isEmpty(userName)) {
			return null;
		}
		MemberInfo memberInfo = new MemberInfo();
		memberInfo.userName = userName;
		// Two names are kept: displayName from AppUtils for this group, and spelling from
		// FriendSettingsCache. Each gets its initials and full pinyin from PinyinHelper as letter
		// and sort key.
		String displayName = AppUtils.getDisplayName(context, userName, false, groupId);
		memberInfo.spelling = FriendSettingsCache.getDisplayName(userName);
		memberInfo.displayName = displayName;
		memberInfo.avatarUrl = FriendInfoFetcher.getProfileUrl(userName);
		memberInfo.nameLetter = PinyinHelper.getInstance().getInitials(displayName);
		memberInfo.nameSortKey = PinyinHelper.getInstance().toPinyin(displayName);
		memberInfo.spellingLetter = PinyinHelper.getInstance().getInitials(memberInfo.spelling);
		memberInfo.spellingSortKey = PinyinHelper.getInstance().toPinyin(memberInfo.spelling);
		return memberInfo;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (loadTask != null && !loadTask.isCanceled()) {
			loadTask.cancel();
		}
	}

	/**
	 * 刷新空视图
	 */
	final void updateEmptyView() {
		// INVISIBLE keeps the empty view's space in the layout, unlike GONE.
		emptyView.setVisibility(displayedMembers.isEmpty() ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes displayedMembers, the adapter's list, so the result is whichever member
		// that list holds at the tapped row.
		String userName = displayedMembers.get(position).userName;
		Intent intent = new Intent();
		intent.putExtra("userName", userName);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves the event to the list, so scrolling and item clicks still work.
		AppUtils.hideSoftInput(this);
		return false;
	}
	
	/**
	 * One row's data: display name and avatar URL for drawing, plus initials and pinyin keys for
	 * both displayName and spelling.
	 */
	public static class MemberInfo {
		public String userName;
		public String spellingLetter;
		public String spellingSortKey;
		
		public String nameLetter;
		public String nameSortKey;
		
		public String displayName;
		public String avatarUrl;
		public String spelling;
	}

}
