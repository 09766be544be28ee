/*
 * Lets the user pick group chats for a group broadcast, in one of four modes read from the launch
 * extras: 1 browses members and opens a chat or an action menu, 2 adds the checked groups to an
 * existing broadcast, 3 removes them, and 4 creates a new broadcast from them. Modes 2 and 4 fetch
 * the user's group list from the server, while every other mode indexes the member names passed
 * in. Indexing runs on a MemberLoader thread that fills the shared members list, which
 * afterTextChanged then searches into searchResults for the second adapter. Checks flow from the
 * adapters through onCheckChanged into the confirm label and the gallery tags, and the right title
 * button sends the request that matches the mode.
 */
package com.evsaza.bestface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.android.volley.Request;
import com.evsaza.net.HttpClient;
import com.evsaza.bestface.adapter.FriendSelectAdapter;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.fetcher.FriendInfo;
import com.evsaza.bestface.fetcher.FriendInfoFetcher;
import com.evsaza.bestface.im.ChatActivity;
import com.evsaza.bestface.im.FriendSettingsCache;
import com.evsaza.bestface.im.XmppChatHelper;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.order.PauseOnScrollListener;
import com.evsaza.bestface.view.FriendGallery;
import com.evsaza.bestface.view.dialog.ActionSheet;
import com.evsaza.bestface.view.letterlistview.PinyinHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupBroadcastOperateActivity extends BaseActivity implements
		TextWatcher, View.OnTouchListener, FriendSelectAdapter.FriendCheckListener{

	/**
	 * Extra keys shared with callers: the mode number and the serialized member list.
	 */
	public static String operateTypeKey = "operateTypeNum";
	public static String memberListKey = "groupBroadcastMemberList";

	private ListView friendListView;
	private ListView searchListView;
	View friendListLayout, searchListLayout;
	private View emptySearchTip;
	private View selectGroupLayout;
	FriendSelectAdapter friendAdapter;
	FriendSelectAdapter searchAdapter;
	FriendGallery friendGallery;

	/**
	 * Handle of the latest group-list request, kept so loadGroupList can cancel an earlier one and
	 * onDestroy can cancel it.
	 */
	private Request<?> memberTask;

	/**
	 * Launches with only the mode, so maxNum later falls back to -1 in isAppInForeground.
	 */
	public static void start(Context context, int operateTypeNum) {
		Bundle bundle = new Bundle();
		bundle.putInt(operateTypeKey, operateTypeNum);
		ActivityLauncher.start(context,
				GroupBroadcastOperateActivity.class, bundle);
	}

	/**
	 * 带有最大选择数
	 */
	public static void startWithMaxNum(Context context, int operateTypeNum, int maxNum) {
		Bundle bundle = new Bundle();
		bundle.putInt(operateTypeKey, operateTypeNum);
		bundle.putInt("maxNum", maxNum);
		ActivityLauncher.start(context,
				GroupBroadcastOperateActivity.class, bundle);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isAppInForeground();
		setContentView(R.layout.page_group_broadcast);
		// initViews depends on the fields isAppInForeground has just set: operateType picks titles
		// and loading, memberList feeds the adapter, and maxNum caps selection.
		initViews();
	}

	/**
	 * Group names shown in the main list; buildMemberIndex indexes these names, and after an add
	 * or delete result this list is returned to the caller.
	 */
	ArrayList<String> memberList = new ArrayList<String>();
	/**
	 * Copies the launch extras into fields. A missing list extra becomes an empty list, so later
	 * contains, size and iteration calls never see null. With no extras at all, every field keeps
	 * its initializer and operateType stays -1.
	 */
	private void isAppInForeground() {
		Bundle bundle = getIntent().getExtras();
		if (null != bundle) {
			addedUsers = (ArrayList<String>) bundle.getSerializable("addedUserNameSet");
			if(addedUsers == null){
				addedUsers = new ArrayList<String>();
			}
			operateType = bundle.getInt(operateTypeKey);
			memberList = (ArrayList<String>) bundle.getSerializable(memberListKey);
			if(memberList == null){
				memberList = new ArrayList<String>();
			}
			groupBroadcastId = bundle.getString("groupBroadcastId");
			// Defaults to -1 when the caller used start rather than startWithMaxNum.
			maxNum = bundle.getInt("maxNum",-1);
		} 
	}
	
	private void initViews() {
		friendListView = (ListView) findViewById(R.id.friendListView);
		searchListView = (ListView) findViewById(R.id.searchListView);
		friendListLayout = findViewById(R.id.friendListLayout);
		searchListLayout = findViewById(R.id.searchListLayout);
		emptySearchTip = findViewById(R.id.textTipSearchEmpty);
		
        // Sets the right button label and title per mode. For modes 2 and 3 the title appends the
        // member count, so five members give a suffix of (5), and an empty list shows no count.
        switch (operateType) {
		case 1:
			setRightTitleText("管理");
			setTitleText("选择群聊");
			break;
		case 2:
			setRightTitleText("确定");
			setTitleText(memberList.isEmpty() ? "群广播成员" : "群广播成员("+ memberList.size()+")");
			break;
		case 3:
			setRightTitleText("删除");
			setTitleText(memberList.isEmpty() ? "群广播成员" : "群广播成员("+ memberList.size()+")");
			break;
		case 4:
			setRightTitleText("确定");
			setTitleText("选择群聊");
			break;
		default:
			break;
		}
		
		// Sent in every mode with empty params; the response goes to
		// GroupBroadcastOperateCallback.
		checkBroadcast();
		
		setRightTitleListener(this);
		friendGallery = (FriendGallery) findViewById(R.id.friendImg_scrollview);
		searchListView.setOnTouchListener(this);
		emptySearchTip.setOnTouchListener(this);
        friendGallery.setOnUserRemoveListener(new GroupBroadcastRemoveListener(this));
		friendGallery.getSearchEditText().addTextChangedListener(this);
		friendGallery.getSearchEditText().setOnClickListener(new GroupBroadcastOverlayClickListener(this));

		// Only the selectGroupLayout child of the inflated static item view is kept, with this
		// activity as its click listener.
		selectGroupLayout = LayoutInflater.from(this).inflate(
				R.layout.view_create_multi_chat_static_items, null)
				.findViewById(R.id.selectGroupLayout);
		selectGroupLayout.setOnClickListener(this);
		

        // Built over memberList with this activity as the check listener; addedUsers go in as
        // disabled names and maxNum as the selection cap.
        friendAdapter = new FriendSelectAdapter(this, memberList, this, false, true, true, operateType);
        friendAdapter.setDisabledNames(addedUsers);
        friendListView.setAdapter(friendAdapter);
        friendAdapter.notifyDataSetChanged();
        friendAdapter.setMaxSelect(maxNum);

		// Must come after friendAdapter exists, because the search adapter is seeded with
		// friendAdapter's checked names.
		setupSearchAdapter();

		friendListView.setOnScrollListener(new PauseOnScrollListener(true, true));
		searchListView.setOnScrollListener(new PauseOnScrollListener(true, true));
		// Modes 2 and 4 fetch the group list from the server; every other mode indexes memberList
		// locally for search.
		if (operateType == 4 || operateType == 2) {	//查询用户的群列表
			loadGroupList(true);
		} else {
	        friendAdapter.notifyDataSetChanged();
	        startLoadingMembers();
		}
	}
	
	@Override
	public void onCheckChanged(FriendInfo friend, boolean isChecked) {
		if (operateType == 2 || operateType == 3 || operateType == 4) {
			updateConfirmButton();
			showGroupAvatar(friend,isChecked);
		}
	}

	@Override
	public void onItemLongClick(String userName) {
	}

	@Override
	public void onItemClick(String userName) {
		if(operateType == 1){
			ChatActivity.start(context, 
					XmppChatHelper.toJid(userName));
		}
	}

	/**
	 * The search adapter lists searchResults, which afterTextChanged refills in place, and reports
	 * through GroupBroadcastContactListener rather than this activity. Disabled names are applied
	 * only in modes 2 to 4.
	 */
	private void setupSearchAdapter() {
		searchAdapter = new FriendSelectAdapter(this, searchResults,  new GroupBroadcastContactListener(this), false, false, true, operateType);
		if (operateType == 2 || operateType == 3 || operateType == 4) {
			searchAdapter.setDisabledNames(addedUsers);
		}
		searchAdapter.setCheckedNames(friendAdapter.getCheckedNames());
		searchListView.setAdapter(searchAdapter);
	}

	String groupBroadcastId;
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(v.getId() == rightTitleText.getId()){
			switch (operateType) {
			case 1:
				showOperateMenu();
				break;
			case 2://添加
				if(friendAdapter.getCheckedNames().isEmpty()){
					showToastText("请先选择群聊");
					return;
				}
				addBroadcastRelation(friendAdapter.getCheckedNames());
				break;
			case 3:
				if(friendAdapter.getCheckedNames().isEmpty()){
					showToastText("请先选择群聊");
					return;
				}
				deleteBroadcastRelation(friendAdapter.getCheckedNames());
				break;
			case 4:
				if(friendAdapter.getCheckedNames().isEmpty()){
					showToastText("请先选择群聊");
					return;
				}
				addBroadcast(friendAdapter.getCheckedNames());
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Request codes matched in onActivityResult for the add and delete results.
	 */
	private final int requestAddCode = 111;
	private final int requestDeleteCode = 112;
	/**
	 * Collects every name reported by add results during this screen's life, duplicates included.
	 */
	private ArrayList<String> newAddedUsers = new ArrayList<String>(); 
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only OK results change anything. An add result merges its names into memberList without
		// duplicates, so [a, b] plus [b, c] gives [a, b, c], and a delete result removes every
		// listed name. In both cases the search index is rebuilt and the updated memberList is set
		// as this activity's result.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == requestAddCode) {
				if (data != null) {
					ArrayList<String> naes = (ArrayList<String>) data.getSerializableExtra("newAddedUserNameSet");
					newAddedUsers.addAll(naes);
					for(String nae : naes){
						if(!memberList.contains(nae)){
							memberList.add(nae);
						}
					}
					friendAdapter.notifyDataSetChanged();
		            startLoadingMembers();
					Intent intent = new Intent();
					intent.putExtra("operatedGroupBroadcastList", memberList);
					this.setResult(Activity.RESULT_OK, intent);
				}
			} else if (requestCode == requestDeleteCode) {
				if (data != null) {
					ArrayList<String> names = (ArrayList<String>) data.getSerializableExtra("newDeledUserNameList");
					memberList.removeAll(names);
					friendAdapter.notifyDataSetChanged();
		            startLoadingMembers();
					Intent intent = new Intent();
					intent.putExtra("operatedGroupBroadcastList", memberList);
					this.setResult(Activity.RESULT_OK, intent);
				}
			}
		}
	}

	/**
	 * Menu choices go to GroupBroadcastOperateMenuListener, which is built with this activity.
	 */
	private void showOperateMenu() {
        ActionSheet.ActionSheetBuilder builder = new ActionSheet.ActionSheetBuilder(this, 1);
        builder.setItems(new String[]{"添加","删除"}).setCancelText(R.string.btn_cancel).setListener(new GroupBroadcastOperateMenuListener(this));
        ActionSheet actionSheet = builder.build();
        actionSheet.show();
	}

	/**
	 * The label shows the checked count in parentheses, so three checked groups give (3); with
	 * none checked no count is shown. The click listener is set again on every call.
	 */
	final void updateConfirmButton() {
		ArrayList<String> names = friendAdapter.getCheckedNames();
		switch (operateType) {
		case 2:
		case 4:
			rightTitleText.setText(names.isEmpty() ? "确定 " : "确定 ("+ names.size() +")");
			break;
		case 3:
			rightTitleText.setText(names.isEmpty() ? "删除 " : "删除 ("+ names.size() +")");
			break;
		default:
			break;
		}
		rightTitleText.setOnClickListener(this);
	}

	/**
	 * A checked group gets a gallery tag keyed by its user name, with the upgrade-group image when
	 * isUpgradeGroup is true. Unchecking removes the tag by that same name.
	 */
	public void showGroupAvatar(FriendInfo friend, boolean isChecked) {
			if(isChecked){
				friendGallery.resetLastTagAlpha();
				if(friend.isUpgradeGroup()){
					friendGallery.addTagWithImage(friend.getUserName(),R.drawable.default_upgrade_group_profile);
				}else{
					friendGallery.addTagWithImage(friend.getUserName(),R.drawable.default_group_profile);
				}
			} else {
				friendGallery.removeTag(friend.getUserName(), false);
			} 
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Until searchReady is set, typed text is rejected: the box is emptied and a toast is
		// shown. Emptying the box re-enters this method with empty text, which only returns.
		if (!searchReady) {
			if (s != null && s.length() > 0) {
				showToastText("正在初始化搜索，请稍等片刻");
				friendGallery.getSearchEditText().setText("");
			}
			return;
		}
		searchResults.clear();
		// The keyword is upper-cased and tested with plain substring matching against nine
		// fields. A name is added once even if several fields match.
		String keyword = s == null ? "" : s.toString().toUpperCase();
		if (s != null && s.length() > 0) {
			for (ContactEntry friend : members) {
				if (friend.displayInitials.contains(keyword) || friend.displayPinyin.contains(keyword)
						|| friend.nickInitials.contains(keyword) || friend.nickPinyin.contains(keyword)
						|| friend.displayName.contains(keyword) || friend.nickName.contains(keyword)
						|| friend.name.contains(keyword)
						|| friend.nameInitials.contains(keyword) || friend.namePinyin.contains(keyword)) {
					searchResults.add(friend.name);
				}
			}
			if(searchResults.isEmpty()){
				emptySearchTip.setVisibility(View.VISIBLE);
				searchListView.setBackgroundColor(Color.TRANSPARENT);
			}else{
				emptySearchTip.setVisibility(View.GONE);
				searchListView.setBackgroundColor(Color.WHITE);
			}
		} else {
			// With no text, the empty tip is hidden and the main list is dimmed to 0.1 alpha;
			// onTouch restores it to full alpha.
			emptySearchTip.setVisibility(View.GONE);
			friendListLayout.setAlpha(0.1f);
			searchListView.setBackgroundColor(Color.TRANSPARENT);
		}
		// The null checks matter because the text listener is attached before either adapter is
		// built.
		if (searchAdapter != null) {
			searchAdapter.notifyDataSetChanged();
		}
		if (friendAdapter != null) {
			friendAdapter.notifyDataSetChanged();
		}
		friendGallery.resetLastTagAlpha();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the pending group-list request and cancels the loader, so a finished index build
		// posts no UI refresh.
		if(memberTask != null && !memberTask.isCanceled()){
			memberTask.cancel();
		}
		if (memberLoader != null) {
			memberLoader.cancel();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// A touch on the search list or the empty tip closes the search overlay when there is no
		// text or no result: it clears the box and restores the main list's full alpha. The soft
		// keyboard is hidden in every case, and returning false leaves the touch unconsumed so the
		// touched view still handles it.
		if (TextUtils.isEmpty(friendGallery.getSearchEditText()
				.getText().toString()) || searchResults.isEmpty()) {
			searchListLayout.setVisibility(View.GONE);
			friendGallery.getSearchEditText().setText("");
			friendGallery.getSearchEditText().clearFocus();
			friendListLayout.setAlpha(1.0f);
		} 
		friendGallery.resetLastTagAlpha();
		AppUtils.hideSoftInput(GroupBroadcastOperateActivity.this);
		return false;
	}

    int unusedCounter;
    private MemberLoader memberLoader;
    /**
     * Gates search input in afterTextChanged; while it is false, typed text is cleared.
     */
    boolean searchReady;
    /**
     * Search index built off the UI thread by buildMemberIndex and read by afterTextChanged.
     */
    private List<ContactEntry> members = new ArrayList<ContactEntry>();
    /**
     * Names matching the current keyword; the search adapter displays this list.
     */
    private List<String> searchResults = new ArrayList<String>();

	/**
	 * One searchable record per member name: the raw name, its display name and its nickname, each
	 * with a pinyin form and an initials form from PinyinHelper.
	 */
	private class ContactEntry {
		public String name;
		
		public String namePinyin;
		public String nameInitials;
		
		public String displayName;
		public String displayPinyin;
		public String displayInitials;
		
		public String nickName;
		public String nickPinyin;
		public String nickInitials;
	}

	/**
	 * Empties the index and starts a fresh loader thread. The field then points at the newest
	 * loader, and that is the loader buildMemberIndex checks before posting a refresh.
	 */
	final void startLoadingMembers() {
		members.clear();
		memberLoader = new MemberLoader(this);
		memberLoader.start();
	}

	/**
	 * Static, so it reaches the activity only through the field that cancel clears.
	 */
	static class MemberLoader extends Thread {
		GroupBroadcastOperateActivity activity;
		boolean loaded;

		public MemberLoader(GroupBroadcastOperateActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			// Reads the field once, so a cancel after this check cannot null the reference while
			// the run is in progress.
			GroupBroadcastOperateActivity ca = activity;
			if (ca != null) {
				ca.buildMemberIndex();
			}
		}

		/**
		 * Clearing activity stops a run that has not started indexing yet, and setting loaded to
		 * true keeps a run already in progress from posting the UI refresh.
		 */
		public void cancel() {
			activity = null;
			loaded = true;
		}
	}
	
    private ArrayList<String> addedUsers = new ArrayList<String>();
    int operateType = -1;
    /**
     * Runs on the loader thread and builds one ContactEntry for each memberList name. A null
     * nickname becomes empty so the contains checks in afterTextChanged always have a string to
     * test. The refresh is posted to the UI thread only while the current loader has not been
     * cancelled.
     */
    private void buildMemberIndex() {
		for (String name : memberList) {
			ContactEntry entry = new ContactEntry();
			entry.name = name;
			entry.namePinyin = PinyinHelper.getInstance().toPinyin(entry.name);
			entry.nameInitials = PinyinHelper.getInstance().getInitials(entry.name);
			entry.displayName = FriendSettingsCache.getDisplayName(name);
			entry.displayPinyin = PinyinHelper.getInstance().toPinyin(entry.displayName);
			entry.displayInitials = PinyinHelper.getInstance().getInitials(entry.displayName);
			entry.nickName = FriendInfoFetcher.getNickName(name);
			if (entry.nickName == null) {
				entry.nickName = "";
			}
			entry.nickInitials = PinyinHelper.getInstance().getInitials(entry.nickName);
			entry.nickPinyin = PinyinHelper.getInstance().toPinyin(entry.nickName);
			members.add(entry);
		}
		if (!memberLoader.loaded) {
			runOnUiThread(new GroupBroadcastRefreshRunnable(this));
		}
	}

	int maxNum = -1;
	/**
	 * Cancels any earlier list request so only the latest response is delivered, optionally shows
	 * the loading indicator, and sends empty params.
	 */
	private void loadGroupList(boolean showDialog) {
		if(memberTask!= null && !memberTask.isCanceled()){
			memberTask.cancel();
		}
		String url =  ServerConfig.toApiUrl("/ass/mulchat/findGroupInfoListByUserId.json");
		JSONObject params = new JSONObject();
		if (showDialog) {
			showLoading();
		}
		memberTask = HttpClient.request(url,
				params, new GroupBroadcastListCallback(this, this), true, false, true);
	}

	/**
	 * 添加群广播
	 */
	private void addBroadcast(ArrayList<String> groupIds) {
		// Each group id becomes one object holding groupId in the groupIds array, so ids g1 and g2
		// give [{groupId: g1}, {groupId: g2}].
		String url =  ServerConfig.toApiUrl("/ass/mulchat/addMulBoradcast.json");
		JSONObject params = new JSONObject();
		try {
			JSONArray array = new JSONArray();
			for(String groupId : groupIds){
				JSONObject jsonObj = new JSONObject();
				jsonObj.put("groupId", groupId);
				array.put(jsonObj);
			}
			params.put("groupIds", array);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpClient.request(url, params,
				new CreateBroadcastCallback(this, this),  true, true, true);
	}
	
	/**
	 * 添加群广播成员
	 */
	private void addBroadcastRelation(ArrayList<String> groupIds) {
		String url =  ServerConfig.toApiUrl("/ass/mulchat/addMulBoradcastRelation.json");
		JSONObject params = new JSONObject();
		try {
			// The broadcast id extra is parsed as an int; apart from this id, the body has the
			// same shape as in addBroadcast.
			params.put("id", Integer.parseInt(groupBroadcastId));
			JSONArray array = new JSONArray();
			for(String groupId : groupIds){
				JSONObject jsonObj = new JSONObject();
				jsonObj.put("groupId", groupId);
				array.put(jsonObj);
			}
			params.put("groupIds", array);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The ids that were sent are handed to AddMembersCallback2 along with this activity.
		HttpClient.request(url, params,
				new AddMembersCallback2(this, this, groupIds), true, true, true);
	}
	
	/**
	 * 删除群广播成员
	 */
	private void deleteBroadcastRelation(ArrayList<String> groupIds) {
		String url =  ServerConfig.toApiUrl("/ass/mulchat/deleteMulBoradcastRelation.json");
		JSONObject params = new JSONObject();
		try {
			// Same body shape as addBroadcastRelation: the int broadcast id plus one groupId
			// object per checked group.
			params.put("id", Integer.parseInt(groupBroadcastId));
			JSONArray array = new JSONArray();
			for(String groupId : groupIds){
				JSONObject jsonObj = new JSONObject();
				jsonObj.put("groupId", groupId);
				array.put(jsonObj);
			}
			params.put("groupIds", array);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpClient.request(url, params,
				new DeleteMembersCallback(this, this, groupIds), true, true, true);
	}
	
	/**
	 * 校验群广播
	 */
	private void checkBroadcast() {
		String url =  ServerConfig.toApiUrl("/ass/mulchat/checkMulBorad.json");
		JSONObject params = new JSONObject();
		HttpClient.request(url, params,
				new GroupBroadcastOperateCallback(this, this), true, false, true);
	}
}
