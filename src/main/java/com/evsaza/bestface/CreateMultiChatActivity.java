/*
 * Lets the user pick friends in order to start a one-to-one chat, create a group, add members to
 * or remove them from an existing group, or fill a friend group, with the mode chosen by the
 * launch extras that readExtras copies into fields. onCreate reads those extras first; initViews
 * then builds friendAdapter through setupFriendList or setupFriendGroupList, builds searchAdapter
 * from friendAdapter's selected names, and hands a snapshot of the contacts to a background index
 * loader. Check changes update the confirm button and the FriendGallery tags. The confirm button
 * in onClick branches on createType, groupId and isAddMode to open a chat, show a share preview,
 * or send a group-management HTTP request. Nested instances and the group picker report back
 * through onActivityResult with request codes 1 and 10.
 */
package com.evsaza.bestface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evsaza.net.HttpClient;
import com.evsaza.bestface.cleantask.DialogUtils.DialogBuilder;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.config.ServiceUrls;
import com.evsaza.bestface.constants.OrderConstants;
import com.evsaza.bestface.db.chatrecord.ChatRecordValues;
import com.evsaza.bestface.fetcher.FriendInfo;
import com.evsaza.bestface.fetcher.FriendInfoFetcher;
import com.evsaza.bestface.im.ApplyFriendItem;
import com.evsaza.bestface.im.ChatActivity;
import com.evsaza.bestface.im.ChatMessage;
import com.evsaza.bestface.im.ChatMessageSender;
import com.evsaza.bestface.im.FriendListAdapter;
import com.evsaza.bestface.im.XmppChatHelper;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.model.CommunityLink;
import com.evsaza.bestface.model.Coupon;
import com.evsaza.bestface.model.FriendGroup;
import com.evsaza.bestface.model.GroupTipMessage;
import com.evsaza.bestface.model.Prestige;
import com.evsaza.bestface.model.UserCard;
import com.evsaza.bestface.model.WebPageShareLink;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.order.GroupInfoUpdater;
import com.evsaza.bestface.order.PauseOnScrollListener;
import com.evsaza.bestface.usercard.UserCardActivity;
import com.evsaza.bestface.view.FriendGallery;
import com.evsaza.bestface.view.letterlistview.SideBar;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkRoundedImageView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements TextWatcher for the gallery's search box, OnTouchListener so touches on the search
 * list can close an empty search, and FriendListAdapter.CheckActionListener so friendAdapter
 * reports clicks and check changes here.
 */
public class CreateMultiChatActivity extends BaseActivity implements TextWatcher,
		View.OnTouchListener, FriendListAdapter.CheckActionListener {

	/**
	 * Stored and passed between instances as an ordinal int under "create_type", so reordering
	 * these constants would change the meaning of values already placed in bundles.
	 */
	public static enum ChatCreateType {
		Default, CreateFriendGroup
	}

	/**
	 * One row of the search index. afterTextChanged upper-cases the query and tests
	 * String.contains on every field, so each field must be non-null, and because contains is
	 * case-sensitive a field only matches on letters stored in upper case.
	 */
	class SearchIndexItem {
		public String userName;
		public String pinyinInitials;
		public String fullPinyin;
		public String displayName;
		public String nickName;
		public String remarkName;
		public String alias;
		public String tags;
		public String signature;
	}

	private SideBar sideBar;

	private TextView catalogDialogView;

	private View selectGroupView;

	/**
	 * Read from the "addOrDel" extra with a default of true. True means friends are being chosen
	 * to add; false means the list shows existing members for deletion or inspection.
	 */
	private boolean isAddMode;

	/**
	 * When true, item clicks open the user card, check changes are ignored, and the right title
	 * button opens another instance of this screen to add members.
	 */
	boolean isMemberDetail;

	/**
	 * Defaults to true. Only when it is true does the right title button get its text and this
	 * activity as its click listener.
	 */
	private boolean canAdd;

	String groupId;

	String imageName;

	String performSendMsg;

	private String groupName;

	/**
	 * Backs friendAdapter in every mode except default add mode. onActivityResult appends resolved
	 * friends to it so the shown member list grows.
	 */
	private List<ApplyFriendItem> selectedContacts;

	private long groupNo;

	private boolean isAllowInvite;

	boolean isGroupOwner;

	private String groupProfileUrl;

	boolean isUpgradeGroup;

	String upgradedGroupId;

	FriendGallery friendGallery;

	FriendListAdapter searchAdapter;

	FriendListAdapter friendAdapter;

	/**
	 * Taken once, when the activity is constructed, from the application's user info.
	 * setupFriendGroupList and onActivityResult put these same item objects into selectedContacts
	 * instead of making copies.
	 */
	private List<ApplyFriendItem> friendList = LPApplicationLike
			.getInstance().getUserInfo().getFriendList();

	/**
	 * afterTextChanged scans every entry on each text change, so the cost of a search grows with
	 * the number of contacts indexed.
	 */
	List<SearchIndexItem> searchIndex = new ArrayList<SearchIndexItem>();

	/**
	 * The same list object is given to searchAdapter, so afterTextChanged can clear it, refill it
	 * and call notifyDataSetChanged without swapping adapters. onTouch checks whether it is empty.
	 */
	private List<ApplyFriendItem> searchResults = new ArrayList<ApplyFriendItem>();

	/**
	 * Collects names returned by nested selection screens across several request-code-1 results,
	 * so the result intent carries every name added in this session and not just the latest batch.
	 */
	private ArrayList<String> sentAddedNames = new ArrayList<String>();

	/**
	 * splitInviteList appends to this field and returns it. It is never cleared, so repeated calls
	 * keep adding to it.
	 */
	ArrayList<String> newAddedNames = new ArrayList<String>();

	private String title;

	/**
	 * Ordinal of ChatCreateType. It stays Default unless the "create_type" extra is present.
	 */
	private int createType = ChatCreateType.Default.ordinal();

	/**
	 * Twenty-eight entries: an up arrow, A to Z, and "#", installed on the SideBar in initViews.
	 */
	public static final String[] sideBarLetters = { "↑", "A", "B", "C", "D",
			"E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q",
			"R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	ListView friendListView;

	private ListView searchListView;

	private View friendListLayout;

	private View searchListLayout;

	private View friendEmptyTip;

	private View searchEmptyTip;

	/**
	 * Names already in the group or chat. In add mode both adapters show them disabled; in other
	 * modes they seed selectedContacts. It grows as members are added through onMembersAdded and
	 * onActivityResult.
	 */
	ArrayList<String> addedUserNames;

	private int requestCount = 0;

	/**
	 * While false, afterTextChanged refuses input: it shows a toast and empties the search box.
	 */
	boolean searching;

	/**
	 * Set by startCreateChat. A single pick, or a group returned with request code 10, goes back
	 * to the caller as a "userName" result instead of opening a chat.
	 */
	boolean forSelectNewChat;

	/**
	 * Passes no title and no payload, so onCreate derives the title from the size of
	 * addedUserNames.
	 */
	public static void launch(Context context, ArrayList<String> addedUserNames) {
		launchForSend(context, addedUserNames, null, null);
	}

	/**
	 * Starts without a result request. A null addedUserNames is allowed because readExtras
	 * replaces it with an empty list; with that empty list, add mode and a null title, onCreate
	 * shows the start-group-chat title.
	 */
	public static void launchForSend(Context context,
			ArrayList<String> addedUserNames, String title,
			String performSendMsg) {

		Bundle bundle = new Bundle();
		bundle.putSerializable("addedUserNameSet", addedUserNames);
		bundle.putString("title", title);
		bundle.putString("performSendMsg", performSendMsg);
		ActivityLauncher.start(context, CreateMultiChatActivity.class, bundle);
	}

	/**
	 * Always sets addOrDel to true, so the screen opens in add mode for the given group.
	 */
	public static void startForResult(Activity activity,
			ArrayList<String> addedUserNames, String groupId, String groupName,
			int requestCode) {
		startForResultWithFlag(activity, addedUserNames, groupId, groupName,
				true, requestCode);
	}

	/**
	 * Passing false for addOrDel opens the member list in delete mode. The caller receives the
	 * result in its own onActivityResult under requestCode.
	 */
	public static void startForResultWithFlag(Activity activity,
			ArrayList<String> addedUserNames, String groupId, String groupName,
			boolean addOrDel, int requestCode) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("addedUserNameSet", addedUserNames);
		bundle.putString("groupId", groupId);
		bundle.putString("groupName", groupName);
		bundle.putBoolean("addOrDel", addOrDel);

		ActivityLauncher.startForResult(activity, CreateMultiChatActivity.class, bundle,
				requestCode);
	}

	/**
	 * canAdd is stored under "addOrDel", so it controls isAddMode and not the canAdd field, which
	 * keeps its default of true. isUpgradeGroup makes a confirmed add call upgradeGroupAddMembers
	 * instead of addGroupMembers.
	 */
	public static void startGroupUpgrade(Activity activity,
			ArrayList<String> addedUserNames, String groupId, String groupName,
			String groupProfileUrl, boolean canAdd, boolean isOwner,
			boolean isAllowInvite, int requestCode) {

		Bundle bundle = new Bundle();
		bundle.putSerializable("addedUserNameSet", addedUserNames);
		bundle.putString("groupId", groupId);
		bundle.putString("groupName", groupName);
		bundle.putString("groupProfileUrl", groupProfileUrl);
		bundle.putBoolean("isAllowInvite", isAllowInvite);
		bundle.putBoolean("isGroupOwner", isOwner);
		bundle.putBoolean("addOrDel", canAdd);
		bundle.putBoolean("isUpgradeGroup", true);

		ActivityLauncher.startForResult(activity, CreateMultiChatActivity.class, bundle,
				requestCode);
	}

	/**
	 * No "addedUserNameSet" is put in the bundle, so readExtras starts from an empty list, and
	 * with forSelectNewChat set a single pick is returned to the caller.
	 */
	public static void startCreateChat(Activity activity, int requestCode) {
		Bundle bundle = new Bundle();
		bundle.putString("title", "创建聊天");
		bundle.putBoolean("forSelectNewChat", true);

		ActivityLauncher.startForResult(activity, CreateMultiChatActivity.class, bundle,
				requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run before the title and views are set up, because both depend on the flags it
		// reads and on addedUserNames.
		readExtras();

		String defaultTitle = "";
		// For example, add mode with no existing names gives the start-group-chat title and with 3
		// names gives the add-member title; non-add mode with 3 names gives "聊天成员(3)". A non-empty
		// title extra overrides all of these.
		if (isAddMode) {
			defaultTitle = (addedUserNames.size() == 0 ? "发起群聊" : "添加成员");
		} else {
			defaultTitle = ("聊天成员(" + addedUserNames.size() + ")");
		}

		setTitleText(!TextUtils.isEmpty(title) ? title : defaultTitle);

		setContentView(R.layout.page_create_multi_chat);
		initViews();
		// The button stays disabled until updateConfirmButton enables it after the first check
		// change.
		setRightTitleEnabled(false);
	}

	/**
	 * Defaults matter here: "addOrDel", "canAdd" and "isAllowInvite" default to true, so a launch
	 * that omits them opens in add mode with direct invite rights. The cast of "addedUserNameSet"
	 * is unchecked.
	 */
	private void readExtras() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			addedUserNames = (ArrayList<String>) bundle
					.getSerializable("addedUserNameSet");
			if (addedUserNames == null) {
				addedUserNames = new ArrayList<String>();
			}
			isAddMode = bundle.getBoolean("addOrDel", true);
			isMemberDetail = bundle.getBoolean("isMemberDetail", false);
			groupId = bundle.getString("groupId");
			groupName = bundle.getString("groupName");
			groupNo = bundle.getLong("groupNo");
			canAdd = bundle.getBoolean("canAdd", true);
			title = bundle.getString("title");
			if (bundle.containsKey("create_type")) {
				createType = bundle.getInt("create_type");
			}
			performSendMsg = bundle.getString("performSendMsg");
			imageName = bundle.getString("imageName");
			forSelectNewChat = bundle.getBoolean("forSelectNewChat");
			isAllowInvite = bundle.getBoolean("isAllowInvite", true);
			isGroupOwner = bundle.getBoolean("isGroupOwner");
			isUpgradeGroup = bundle.getBoolean("isUpgradeGroup", false);
			groupProfileUrl = bundle.getString("groupProfileUrl");
		}
	}

	/**
	 * The order of steps matters. The setup methods create friendAdapter, setupSearchList then
	 * reads friendAdapter.getSelectedNames, and buildSearchIndex reads selectedContacts, so moving
	 * either of the last two earlier would reach a null adapter or list.
	 */
	private void initViews() {
		friendListView = (ListView) findViewById(R.id.friendListView);
		searchListView = (ListView) findViewById(R.id.searchListView);
		friendListLayout = findViewById(R.id.friendListLayout);
		searchListLayout = findViewById(R.id.searchListLayout);
		friendEmptyTip = findViewById(R.id.textTipFriendEmpty);
		searchEmptyTip = findViewById(R.id.textTipSearchEmpty);
		sideBar = (SideBar) findViewById(R.id.sideBar);
		catalogDialogView = (TextView) findViewById(R.id.catalogDialog);

		if (canAdd) {
			// In add mode or member-detail mode the button uses the add label, otherwise the
			// delete label; updateConfirmButton later replaces this text with a count.
			setRightTitleTextById((isAddMode || isMemberDetail) ? R.string.btn_add_friend
					: R.string.btn_delete_goods);
			setRightTitleListener(this);
		}

		friendGallery = (FriendGallery) findViewById(R.id.friendImg_scrollview);

		// Touches on the search list or on its empty tip go to onTouch, which closes a search that
		// is empty or found nothing and hides the keyboard.
		searchListView.setOnTouchListener(this);
		searchEmptyTip.setOnTouchListener(this);

		friendGallery
				.setOnUserRemoveListener(new CreateMultiChatGalleryListener(
						this));
		friendGallery.getSearchEditText().addTextChangedListener(this);

		View staticItems = LayoutInflater.from(this).inflate(
				R.layout.view_create_multi_chat_static_items, null);
		selectGroupView = staticItems.findViewById(R.id.selectGroupLayout);
		selectGroupView.setOnClickListener(this);
		// Friend-group mode skips setupFriendList, so the static header with the group selector is
		// never added to the list.
		if (createType == ChatCreateType.CreateFriendGroup.ordinal()) {
			setupFriendGroupList();
		} else {
			setupFriendList(staticItems);
		}

		if (friendAdapter != null) {
			friendListView.setAdapter(friendAdapter);
			friendAdapter.setShowCatalog(true);
			friendAdapter.notifyDataSetChanged();
		}

		setupSearchList();
		buildSearchIndex();

		// With the default type and not in add mode the list shows the current members, and the
		// letter side bar is hidden.
		if (!isAddMode && createType == ChatCreateType.Default.ordinal()) {
			sideBar.setVisibility(View.GONE);
		}

		sideBar.setTextView(catalogDialogView);
		sideBar.setLetters(sideBarLetters);
		sideBar.setOnTouchingLetterChangedListener(new CreateMultiChatSideBarListener(
				this));

		friendListView
				.setOnScrollListener(new PauseOnScrollListener(true, true));
		searchListView.setOnScrollListener(new PauseOnScrollListener(true, true));
	}

	/**
	 * Check changes in search results go to CreateMultiChatSelectionListener rather than this
	 * activity. Disabled and selected names are taken from the same sources as friendAdapter so
	 * both lists agree.
	 */
	private void setupSearchList() {
		searchAdapter = new FriendListAdapter(this, searchResults,
				new CreateMultiChatSelectionListener(this), false, false, true,
				!isMemberDetail, true);
		if (isAddMode) {
			searchAdapter.setDisabledNames(addedUserNames);
		}
		searchAdapter.setSelectedNames(friendAdapter.getSelectedNames());
		searchListView.setAdapter(searchAdapter);
	}

	/**
	 * In add mode every friend is listed and existing members are disabled. Otherwise placeholder
	 * items holding only a user name are built for the existing members and highlighted with
	 * groupId. The header with the group selector is added only when there is no groupId, which
	 * matches the check in onClick.
	 */
	private void setupFriendList(View staticItems) {
		if (isAddMode) {
			friendAdapter = new FriendListAdapter(this, friendList, this, false,
					true, true, true);
			friendAdapter.setDisabledNames(addedUserNames);
		} else {
			selectedContacts = new ArrayList<ApplyFriendItem>();

			for (String addedUserName : addedUserNames) {
				ApplyFriendItem item = new ApplyFriendItem();
				item.setUserName(addedUserName);
				selectedContacts.add(item);
			}

			friendAdapter = new FriendListAdapter(this, selectedContacts, this,
					false, false, true, !isMemberDetail, true);
			friendAdapter.setHighlightKey(groupId);
		}

		if (TextUtils.isEmpty(groupId)) {
			friendListView.addHeaderView(staticItems, null, false);
		}
	}

	/**
	 * In add mode the members of the first friend group whose ungrouped value is 1 are resolved
	 * against friendList. Names missing from friendList are dropped, and the nested loops cost
	 * group size times friend count.
	 */
	private void setupFriendGroupList() {
		if (isAddMode) {
			selectedContacts = new ArrayList<ApplyFriendItem>();

			List<ApplyFriendItem> items = null;
			for (FriendGroup friendGroup : LPApplicationLike.getInstance()
					.getUserInfo().getFriendGroups()) {
				// Only the first friend group with ungrouped 1 is used. Its members are mapped to
				// friendList entries by user name, which keeps friendList objects and the group's
				// order.
				if (friendGroup.getUngrouped() == 1) {
					items = friendGroup.getFriends();
					break;
				}
			}

			if (items != null) {
				for (int i = 0; i < items.size(); i++) {
					for (int j = 0; j < friendList.size(); j++) {
						if (items.get(i).getUserName()
								.equals(friendList.get(j).getUserName())) {
							selectedContacts.add(friendList.get(j));
							break;
						}
					}
				}
			}
			friendAdapter = new FriendListAdapter(this, selectedContacts, this,
					false, true, true, true);
			friendAdapter.setDisabledNames(addedUserNames);
		} else {
			selectedContacts = new ArrayList<ApplyFriendItem>();
			// There is no break in the inner loop, so a user name that appears twice in friendList
			// is added twice. With 2 names and 50 friends this makes 100 comparisons.
			for (String addedUserName : addedUserNames) {
				for (ApplyFriendItem item : friendList) {
					if (addedUserName.equals(item.getUserName())) {
						selectedContacts.add(item);
					}
				}
			}

			friendAdapter = new FriendListAdapter(this, selectedContacts, this,
					false, true, true, !isMemberDetail);
		}
	}

	/**
	 * The first selectedLimit names go straight into newAddedNames and the rest receive invite
	 * messages. For example, 5 names with a limit of 3 add 3 and invite 2. The toast is shown even
	 * when nothing is over the limit.
	 */
	ArrayList<String> splitInviteList(ArrayList<String> list,
			int selectedLimit) {
		ArrayList<String> inviteList = new ArrayList<String>();
		showToastText("对方同意邀请后才会进入本群");
		for (int i = 0; i < list.size(); i++) {
			if (i < selectedLimit) {
				newAddedNames.add(list.get(i));
			} else {
				inviteList.add(list.get(i));
			}
		}

		sendInviteMessages(inviteList, false, true);
		return newAddedNames;
	}

	/**
	 * The group name is built as "group_" plus the own user name plus the current milliseconds;
	 * showShareConfirm checks the "group_" prefix to pick a group avatar. The current user is left
	 * out of groupMembers. A JSONException is only logged, and the request is still sent with
	 * whatever was filled in.
	 */
	private void createGroup(final ArrayList<String> list) {
		String url = ServiceUrls.getGroupManagementUrl();
		final String timeStampName = "group_" + LPApplicationLike.getUserName()
				+ "_" + System.currentTimeMillis();

		JSONObject jsonParam = new JSONObject();
		try {
			jsonParam.put("actionType", "createGroupV2");
			jsonParam.put("groupName", timeStampName);
			jsonParam.put("userName", LPApplicationLike.getUserName());

			JSONArray jsonArray = new JSONArray();
			for (String userName : list) {
				if (!userName.equals(LPApplicationLike.getUserName())) {
					JSONObject jsonMember = new JSONObject();
					jsonMember.put("memberName", userName);
					jsonArray.put(jsonMember);
				}
			}
			jsonParam.put("groupMembers", jsonArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		HttpClient.request(url, jsonParam, new CreateMultiChatCallback(
				CreateMultiChatActivity.this, this, timeStampName, list), true,
				true, false);
	}

	/**
	 * Posts every selected name except the user's own under "username", and
	 * CreateMultiChatActivity's FriendInfoFetchCallback receives the full list.
	 */
	private void requestNewUserInfo(final ArrayList<String> list) {
		String url = ServerConfig.toApiUrl("/ass/mulchat/groupNewUserInfo.json");

		JSONObject jsonParam = new JSONObject();
		try {
			JSONArray jsonArray = new JSONArray();
			for (String userName : list) {
				if (!userName.equals(LPApplicationLike.getUserName())) {
					JSONObject jsonMember = new JSONObject();
					jsonMember.put("username", userName);
					jsonArray.put(jsonMember);

					requestCount++;
				}
			}
			jsonParam.put("usernames", jsonArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		HttpClient
				.request(url, jsonParam, new FriendInfoFetchCallback(
						CreateMultiChatActivity.this, this, list), true, true,
						true);
	}

	/**
	 * Called by the request callbacks once the server accepts the new members. It updates
	 * addedUserNames first so that GroupInfoUpdater receives the merged list, sends the tip to the
	 * group JID, and then returns the member info and names to the caller before closing.
	 */
	void onMembersAdded(ArrayList<FriendInfo> memberInfo,
			ArrayList<String> list) {

		addedUserNames.addAll(list);

		GroupInfoUpdater.updateGroupInfo(CreateMultiChatActivity.this, groupId,
				addedUserNames, isUpgradeGroup);
		// 向所有群成员发群聊提示消息
		sendInviteNotice(XmppChatHelper.toJid(groupId), list);

		Intent newIntent = new Intent();
		newIntent.putExtra("newMemberInfoSet", memberInfo);
		newIntent.putExtra("newAddedUserNameSet", list);

		setResult(RESULT_OK, newIntent);

		finish();
	}

	/**
	 * The names other than the user's own are joined with commas and the trailing comma is cut
	 * off. For example, ["a", self, "b"] becomes "a,b"; if only the user's own name is given, an
	 * empty string is sent.
	 */
	private void upgradeGroupAddMembers(final ArrayList<String> list) {
		String url = ServiceUrls.getGroupManagementUrl();

		JSONObject jsonParam = new JSONObject();
		try {
			jsonParam.put("actionType", "addMemberForGroupUpgradeV2");
			jsonParam.put("groupName", groupId);
			jsonParam.put("userName", LPApplicationLike.getUserName());

			StringBuilder s = new StringBuilder("");
			for (String userName : list) {
				if (!userName.equals(LPApplicationLike.getUserName())) {
					s.append(userName);
					s.append(",");

					requestCount++;
				}
			}
			jsonParam
					.put("addUserNameList",
							s.length() > 0 ? s.substring(0, s.length() - 1) : s
									.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		HttpClient
				.request(url, jsonParam, new GroupInfoListCallback(
						CreateMultiChatActivity.this, this, list), true, true,
						false);
	}

	/**
	 * Builds the same comma-joined list as upgradeGroupAddMembers but uses the "addMemberV2"
	 * action and AddMembersCallback.
	 */
	private void addGroupMembers(final ArrayList<String> list) {
		String url = ServiceUrls.getGroupManagementUrl();

		JSONObject jsonParam = new JSONObject();
		try {
			jsonParam.put("actionType", "addMemberV2");
			jsonParam.put("groupName", groupId);
			jsonParam.put("userName", LPApplicationLike.getUserName());

			StringBuilder s = new StringBuilder("");
			for (String userName : list) {
				if (!userName.equals(LPApplicationLike.getUserName())) {
					s.append(userName);
					s.append(",");

					requestCount++;
				}
			}
			jsonParam
					.put("addUserNameList",
							s.length() > 0 ? s.substring(0, s.length() - 1) : s
									.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		HttpClient
				.request(url, jsonParam, new AddMembersCallback(
						CreateMultiChatActivity.this, this, list), true, true,
						false);
	}

	/**
	 * The title argument hides the field of the same name and becomes the dialog content. infoText
	 * is handed to MultiChatConfirmListener, not shown here.
	 */
	void showInviteDialog(final ArrayList<String> list, String title,
			String infoText, boolean isUpgrade) {

		new DialogBuilder(context)
				.setContent(title)
				.setLeftText("取消")
				.setRightText("邀请")
				.setListener(
						new MultiChatConfirmListener(this, list,
								isUpgrade, infoText)).build().show();
	}

	/**
	 * The only button confirms, and FinishOnConfirmListener receives that confirmation.
	 */
	void showInfoDialog(String infoText) {
		new DialogBuilder(context).setContent(infoText).setRightText("知道了")
				.setListener(new FinishOnConfirmListener(this)).build().show();
	}

	/**
	 * Used in onClick when the user is neither group owner nor allowed to invite. It passes true
	 * for isUpgrade.
	 */
	void showPendingInviteDialog(final ArrayList<String> list) {
		showInviteDialog(list, "对方申请加群并得到群主同意后才会进入本群，现在邀请？",
				"邀请已发送，对方申请加群并得到群主同意后将会进入本群。", true);
	}

	void sendInviteMessages(ArrayList<String> list, boolean isUpgrade,
			boolean isMultiUpgrade) {
		JSONObject jsonContent = new JSONObject();
		try {
			jsonContent
					.put("groupId",
							TextUtils.isEmpty(upgradedGroupId) ? groupId
									: upgradedGroupId);
			jsonContent.put("groupName",
					TextUtils.isEmpty(groupName) ? "未命名" : groupName);
			jsonContent.put("inviteUserName", LPApplicationLike.getUserName());
			jsonContent.put("inviteNickName", LPApplicationLike.getNickName());
			jsonContent.put("isUpgradeGroup", isUpgrade ? "1" : "0");
			jsonContent.put("groupProfileUrl", isUpgrade ? groupProfileUrl : "");
			jsonContent.put("isGroupOwner", isMultiUpgrade ? "1" : "0");
			String textMessage = "lpprotocol://inviteMultiChat/"
					+ jsonContent.toString();

			for (String inviteeUsername : list) {
				if (!inviteeUsername.equals(LPApplicationLike.getUserName())) {
					ChatMessageSender.sendMessage(
							CreateMultiChatActivity.this,
							XmppChatHelper.toJid(inviteeUsername),
							textMessage, AppUtils.generateUniqueId(), null, null,
							null, true);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike the add requests, the callback is given context rather than this activity. Names are
	 * joined with commas the same way as in addGroupMembers.
	 */
	void removeGroupMembers(final ArrayList<String> list) {
		String url = ServiceUrls.getGroupManagementUrl();

		JSONObject jsonParam = new JSONObject();
		try {
			jsonParam.put("actionType", "deleteMembers");
			jsonParam.put("userName", LPApplicationLike.getUserName());
			jsonParam.put("groupName", groupId);

			StringBuilder s = new StringBuilder("");
			for (String userName : list) {
				if (!userName.equals(LPApplicationLike.getUserName())) {
					s.append(userName);
					s.append(",");

					requestCount++;
				}
			}
			jsonParam
					.put("deleteMemberList",
							s.length() > 0 ? s.substring(0, s.length() - 1) : s
									.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		HttpClient
				.request(url, jsonParam, new CreateMultiChatAddMembersCallback(
						CreateMultiChatActivity.this, context, list), true,
						true, false);
	}

	// jid：必须为用户或者群id
	void sendInviteNotice(String jid, Collection<String> inviteeIds) {
		GroupTipMessage tipMessage = new GroupTipMessage();
		tipMessage.setOperater(LPApplicationLike.getUserName());
		tipMessage.setOperaterName(LPApplicationLike.getNickName());
		tipMessage.setType(OrderConstants.typeOneB);
		tipMessage.setGroupId(XmppChatHelper.stripDomain(jid));

		List<GroupTipMessage.Operated> operateds = new ArrayList<GroupTipMessage.Operated>();
		for (String inviteeId : inviteeIds) {
			if (!inviteeId.equals(LPApplicationLike.getUserName())) {
				GroupTipMessage.Operated operated = new GroupTipMessage.Operated();
				operated.operatedId = inviteeId;
				String tmpNickName = FriendInfoFetcher.getNickName(inviteeId);
				operated.operatedName = TextUtils.isEmpty(tmpNickName) ? inviteeId
						: tmpNickName;
				operateds.add(operated);
			}
		}
		tipMessage.setOperateds(operateds);

		ChatMessageSender.sendMessage(CreateMultiChatActivity.this, jid,
				tipMessage.toString(), AppUtils.generateUniqueId(), null, null,
				null, true);
	}

	// jid：必须为用户或者群id
	private void sendJoinNotice(String jid, Collection<String> joineeIds) {
		GroupTipMessage tipMessage = new GroupTipMessage();
		tipMessage.setOperater(LPApplicationLike.getUserName());
		tipMessage.setOperaterName(LPApplicationLike.getNickName());
		tipMessage.setType(OrderConstants.typeFive);
		tipMessage.setGroupId(XmppChatHelper.stripDomain(jid));

		List<GroupTipMessage.Operated> operateds = new ArrayList<GroupTipMessage.Operated>();
		for (String joineeId : joineeIds) {
			if (!joineeId.equals(LPApplicationLike.getUserName())) {
				GroupTipMessage.Operated operated = new GroupTipMessage.Operated();
				operated.operatedId = joineeId;
				String tmpNickName = FriendInfoFetcher.getNickName(joineeId);
				operated.operatedName = TextUtils.isEmpty(tmpNickName) ? joineeId
						: tmpNickName;
				operateds.add(operated);
			}
		}
		tipMessage.setOperateds(operateds);

		ChatMessageSender.sendMessage(CreateMultiChatActivity.this, jid,
				tipMessage.toString(), AppUtils.generateUniqueId(), null, null,
				null, true);
	}

	// jid：群id
	final void sendGroupInvitations(String jid, Collection<String> inviteeIds) {
		GroupTipMessage tipMessage = new GroupTipMessage();
		tipMessage.setOperater(LPApplicationLike.getUserName());
		tipMessage.setOperaterName(LPApplicationLike.getNickName());
		tipMessage.setType(OrderConstants.typeThreeB);
		tipMessage.setGroupId(XmppChatHelper.stripDomain(jid));

		List<GroupTipMessage.Operated> operated = new ArrayList<GroupTipMessage.Operated>();
		// The full list is built in a first pass so that every private message, including the
		// first one, names all invitees.
		List<GroupTipMessage.Operated> allOperateds = new ArrayList<GroupTipMessage.Operated>();
		for (String inviteeId : inviteeIds) {
			if (!inviteeId.equals(LPApplicationLike.getUserName())) {
				GroupTipMessage.Operated onepieceOperated = new GroupTipMessage.Operated();
				onepieceOperated.operatedId = inviteeId;
				String tmpNickName = FriendInfoFetcher.getNickName(inviteeId);
				onepieceOperated.operatedName = TextUtils.isEmpty(tmpNickName) ? inviteeId
						: tmpNickName;
				allOperateds.add(onepieceOperated);
			}
		}

		for (String inviteeId : inviteeIds) {
			if (!inviteeId.equals(LPApplicationLike.getUserName())) {
				GroupTipMessage.Operated onepieceOperated = new GroupTipMessage.Operated();
				onepieceOperated.operatedId = inviteeId;
				String tmpNickName = FriendInfoFetcher.getNickName(inviteeId);
				onepieceOperated.operatedName = TextUtils.isEmpty(tmpNickName) ? inviteeId
						: tmpNickName;
				operated.add(onepieceOperated);

				tipMessage.setOperateds(operated);
				String inviteeTipText = tipMessage.toString();
				String messageId = AppUtils.generateUniqueId();

				ChatMessage tipChatMessage = new ChatMessage(
						LPApplicationLike.getUserName(), inviteeTipText,
						System.currentTimeMillis(), "IN", 1);
				tipChatMessage.setMessageId(messageId);
				ChatRecordValues chatRecord = new ChatRecordValues(
						tipChatMessage, LPApplicationLike.getUserName(),
						XmppChatHelper.stripDomain(jid));
				// The record is inserted through the content resolver before the broadcast, so a
				// receiver that reloads from storage already sees it.
				chatRecord.insertRecord(getContentResolver());

				Intent intent = new Intent(
						"com.evsaza.bestface.im.message.action");
				intent.setData(Uri.parse("xmpp://"
						+ XmppChatHelper.stripDomain(jid)));
				intent.putExtra("upMessage", tipChatMessage);
				context.sendBroadcast(intent);

				// The single-entry text was already produced by toString, and the next step
				// switches the tip to the full list, so clearing here prepares the list for the
				// next invitee.
				operated.clear();

				tipMessage.setOperateds(allOperateds);
				String plainText = tipMessage.toString()
						+ "<ofGroup>"
						+ XmppChatHelper.stripDomain(jid);
				ChatMessageSender.sendMessage(
						CreateMultiChatActivity.this,
						XmppChatHelper.toJid(inviteeId), plainText,
						AppUtils.generateUniqueId(), null, null, null, false);
			}
		}
	}

	/**
	 * Handles the right title button, which confirms or adds, and the group selector header; every
	 * other view is left to the superclass.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == rightTitleText.getId()) {
			// In member-detail mode the button opens another instance in add mode with request
			// code 1, and onActivityResult merges the names it returns.
			if (isMemberDetail) {
				if (createType == ChatCreateType.Default.ordinal()) {
					startForResult(CreateMultiChatActivity.this,
							addedUserNames, groupId, groupName, 1);
				} else {
					Bundle bundle = new Bundle();
					bundle.putString(
							"title",
							createType == ChatCreateType.CreateFriendGroup
									.ordinal() ? "选择好友" : "选择客户");
					bundle.putInt("create_type", createType);
					bundle.putSerializable("addedUserNameSet", addedUserNames);
					ActivityLauncher.startForResult(CreateMultiChatActivity.this,
							CreateMultiChatActivity.class, bundle, 1);
				}
			} else {
				ArrayList<String> list = friendAdapter.getSelectedNames();
				// Continues when something is selected or the group already has members, so
				// friend-group mode can confirm with no new selection while the other modes show a
				// toast.
				if ((list != null && !list.isEmpty())
						|| (addedUserNames != null && !addedUserNames.isEmpty())) {
					if (createType != ChatCreateType.CreateFriendGroup.ordinal()
							&& (list == null || list.isEmpty())) {
						showToastText("请先选择好友");
					} else if (createType == ChatCreateType.CreateFriendGroup
							.ordinal()) {
						// If the caller passed existing names, the selection is returned as a
						// result; otherwise EditFriendGroupsActivity is opened with group type 1
						// and this screen closes.
						if (getIntent().getExtras().containsKey(
								"addedUserNameSet")) {
							Intent newIntent = new Intent();
							newIntent.putExtra("newAddedUserNameSet", list);
							setResult(RESULT_OK, newIntent);
							finish();
						} else {
							Bundle bundle = new Bundle();
							bundle.putSerializable("addedUserNameSet", list);
							bundle.putInt("extra_group_type", 1);
							ActivityLauncher.start(context,
									EditFriendGroupsActivity.class, bundle);
							finish();
						}
					} else if (TextUtils.isEmpty(groupId)) {
						if (list.size() == 1) {
							String userName = "";
							for (Iterator<String> it = list.iterator(); it
									.hasNext();) {
								userName = it.next();
							}
							if (forSelectNewChat) {
								Intent newIntent = new Intent();
								newIntent.putExtra("userName", userName);
								setResult(RESULT_OK, newIntent);
								finish();
							} else {
								// A payload means sharing: the red-packet marker opens
								// SendHongBaoActivity with request code 13, and any other payload
								// shows the share preview for a one-to-one target.
								if (performSendMsg != null) {
									if ("identification_send_hongbao"
											.equals(performSendMsg)) {
										Bundle bundle = new Bundle();
										bundle.putBoolean("isGroup", false);
										bundle.putString("targetId", userName);
										bundle.putInt("infoType", 1);
										ActivityLauncher.startForResult(this,
												SendHongBaoActivity.class,
												bundle, 13);
									} else {
										showShareConfirm(
												XmppChatHelper.toJid(userName),
												null, false);
									}
								} else if (imageName != null) {
									Bundle bundle = new Bundle();
									bundle.putString("imageName", imageName);
									bundle.putString("friendId",
											XmppChatHelper.toJid(userName));
									ActivityLauncher.start(context,
											ChatActivity.class, bundle);
								} else {
									ChatActivity.start((Context) this,
											XmppChatHelper.toJid(userName), (String) null);
								}
							}
						} else {
							createGroup(list);
						}
					} else {
						// For an existing group in add mode, owners and users allowed to invite
						// add members directly, and the upgrade flag chooses between the two add
						// actions; everyone else gets the pending-invite dialog.
						if (isAddMode) {
							if (isGroupOwner || isAllowInvite) {
								if (isUpgradeGroup) {
									upgradeGroupAddMembers(list);
								} else {
									addGroupMembers(list);
								}
							} else {
								showPendingInviteDialog(list);
							}
						} else {
							// Delete mode asks for confirmation first, and
							// CreateMultiChatDialogListener receives the user's choice.
							new DialogBuilder(context)
									.setContent("确定要删除吗？")
									.setLeftText("取消")
									.setRightText("删除")
									.setListener(
											new CreateMultiChatDialogListener(
													this)).build().show();
						}
					}
				} else {
					showToastText("请先选择好友");
				}
			}
		} else if (TextUtils.isEmpty(groupId)
				&& id == selectGroupView.getId()) {

			// When picking a new chat, the chosen group comes back through onActivityResult with
			// request code 10; otherwise the group screen is opened with the payload to share.
			if (forSelectNewChat) {
				MultiChatActivity.launchForResult(this, 10);
			} else {
				MultiChatActivity.launchWithMessage(this, performSendMsg);
			}
		}
	}

	/**
	 * Code 10 carries a group picked in MultiChatActivity. Code 1 carries names added by a nested
	 * instance of this screen. Results with any other code or with no data are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			if (requestCode == 10) {
				if (data != null) {
					String userName = data.getStringExtra("userName");
					if (forSelectNewChat) {
						Intent newIntent = new Intent();
						newIntent.putExtra("userName", userName);
						setResult(RESULT_OK, newIntent);
						finish();
					} else {
						showShareConfirm(XmppChatHelper.toJid(userName), null,
								true);
					}
				}
			} else if (requestCode == 1) {
				if (data != null) {
					// This local variable hides the field of the same name.
					ArrayList<String> newAddedNames = (ArrayList<String>) data
							.getSerializableExtra("newAddedUserNameSet");
					// The names are merged into sentAddedNames, addedUserNames and, once resolved
					// against friendList, selectedContacts. Names missing from friendList are
					// counted in the result but not shown in the list.
					sentAddedNames.addAll(newAddedNames);
					addedUserNames.addAll(newAddedNames);
					if (friendAdapter != null) {
						for (String addedName : newAddedNames) {
							for (ApplyFriendItem item : friendList) {
								if (addedName.equals(item.getUserName())) {
									selectedContacts.add(item);
									break;
								}
							}
						}
						friendAdapter.notifyDataSetChanged();
						// For example, 3 members plus 2 added names that are both found give
						// "聊天成员(5)", or the friend-group prefix for other types.
						setTitleText((createType == ChatCreateType.Default
								.ordinal() ? "聊天成员(" : "分组成员(")
								+ friendAdapter.getCount() + ")");
					}
					// The result is set without finishing, so the caller gets the running total
					// when the user leaves this screen.
					Intent newIntent = new Intent();
					newIntent.putExtra("newAddedUserNameSet", sentAddedNames);
					setResult(RESULT_OK, newIntent);
				}
			}
		}
	}

	/**
	 * performSendMsg must be non-null here because every branch calls startsWith on it. Its prefix
	 * picks the preview layout. Web page, coupon and prestige previews add the target's display
	 * name to the title, while card and plain previews show the name inside the view.
	 */
	void showShareConfirm(String friendId, ArrayList<String> list,
			boolean isGroupLaunch) {

		String targetContact = XmppChatHelper.stripDomain(friendId);
		String confirmTitle = "分享到";
		String confirmText = "发送";
		View confirmView = null;
		if (performSendMsg.startsWith("lpprotocol://webpage/")) {
			WebPageShareLink link = WebPageShareLink.fromLink(performSendMsg);
			int recommentType = link.getRecommentType();
			confirmView = View.inflate(context,
					R.layout.dialog_select_goods_company, null);
			LPNetworkRoundedImageView iv_headImage = (LPNetworkRoundedImageView) confirmView
					.findViewById(R.id.iv_headImage);
			// Types 1, 3 and 4 each pick their own default image; any other value uses the
			// unknown-link image, and the picture URL replaces it once loaded.
			if (recommentType == 1) {
				iv_headImage
						.setDefaultDrawableRes(R.drawable.default_shop_profile);
			} else if (recommentType == 3) {
				iv_headImage
						.setDefaultDrawableRes(R.drawable.default_group_profile);
			} else if (recommentType == 4) {
				iv_headImage.setDefaultDrawableRes(R.drawable.icon_prestige);
			} else {
				iv_headImage.setDefaultDrawableRes(R.drawable.icon_unknown_link);
			}
			iv_headImage.setImageUrl(link.getPictureUrl());

			// One fixed title shows as "[title]desc", another fixed title shows "[链接]" plus the
			// description, and all other titles show "[链接]" plus the title.
			if ("今日刷脸".equals(link.getTitle())) {
				TextView tv_info = (TextView) confirmView
						.findViewById(R.id.tv_info);
				tv_info.setText("[" + link.getTitle() + "]" + link.getDesc());
			} else {
				TextView tv_info = (TextView) confirmView
						.findViewById(R.id.tv_info);
				if ("推荐你看看这个".equals(link.getTitle())) {
					tv_info.setText("[链接]" + link.getDesc());
				} else {
					tv_info.setText("[链接]" + link.getTitle());
				}
			}
			confirmTitle += "："
					+ AppUtils.getDisplayName(context, targetContact, true);
		} else if (performSendMsg.startsWith("lpprotocol://cardInfo/")) {
			UserCard userCard = UserCard.fromCardUrl(performSendMsg);
			confirmView = View.inflate(context, R.layout.dialog_new_card_info,
					null);
			LPNetworkRoundedImageView iv_headImage = (LPNetworkRoundedImageView) confirmView
					.findViewById(R.id.iv_headImage);
			TextView tv_name = (TextView) confirmView
					.findViewById(R.id.tv_name);
			TextView tv_cardInfo = (TextView) confirmView
					.findViewById(R.id.tv_cardInfo);
			// The "group_" prefix used by createGroup marks a group target, which gets the group
			// default avatar.
			if (targetContact.startsWith("group_")) {
				iv_headImage
						.setDefaultDrawableRes(R.drawable.default_group_profile);
			} else {
				iv_headImage.setDefaultDrawableRes(R.drawable.default_profile);
			}
			iv_headImage.setImageUrl(FriendInfoFetcher
					.getProfileUrl(targetContact));
			tv_name.setText(AppUtils.getDisplayName(context,
					targetContact, true));
			String companyName = userCard.getCompanyName();
			String nickname = userCard.getNickname();
			// With an empty company name only the nickname is shown; otherwise it shows
			// "nickname-company".
			tv_cardInfo
					.setText("[个人名片]"
							+ (TextUtils.isEmpty(companyName) ? nickname
									: nickname + "-" + companyName));
		} else if (performSendMsg.startsWith("lpprotocol://coupon/")) {
			Coupon coupon = Coupon.parse(performSendMsg);
			confirmView = View.inflate(context,
					R.layout.dialog_select_goods_company, null);
			LPNetworkRoundedImageView iv_headImage = (LPNetworkRoundedImageView) confirmView
					.findViewById(R.id.iv_headImage);
			String headImageUrl = coupon.getShopPicUrl();
			// A shop without a picture URL gets the local default image, and no image load is
			// started.
			if (TextUtils.isEmpty(headImageUrl)) {
				iv_headImage.setImageResource(R.drawable.default_shop_profile);
			} else {
				iv_headImage.setImageUrl(headImageUrl);
			}
			String shopName = coupon.getShopName();
			int suitToUse = coupon.getSuitToUse();
			int value = coupon.getValue();
			TextView tv_info = (TextView) confirmView
					.findViewById(R.id.tv_info);
			// For example, shop "X" with suitToUse 100 and value 10 gives "[优惠券]X优惠券 满100立减10元".
			tv_info.setText("[优惠券]" + shopName + "优惠券 满" + suitToUse + "立减"
					+ value + "元");
			confirmTitle += "：" + AppUtils.getDisplayName(context,
					targetContact, true);
		} else if (performSendMsg.startsWith("lpprotocol://prestige/")) {
			Prestige prestige = Prestige.parse(performSendMsg);
			confirmView = View.inflate(context,
					R.layout.dialog_select_goods_company, null);
			LPNetworkRoundedImageView iv_headImage = (LPNetworkRoundedImageView) confirmView
					.findViewById(R.id.iv_headImage);
			iv_headImage.setImageResource(R.drawable.icon_prestige);
			TextView tv_info = (TextView) confirmView
					.findViewById(R.id.tv_info);
			tv_info.setText("[威望]我的刷脸威望值有" + prestige.getPrestigeScore()
					+ "分，快来与我合作吧");
			confirmTitle += "：" + AppUtils.getDisplayName(context,
					targetContact, true);
		} else if (performSendMsg.startsWith("lpprotocol://community/")) {
			// Community links build their own dialog with a different listener, so this method
			// returns before the shared dialog below.
			showCommunityShare(friendId, list, isGroupLaunch, targetContact);
			return;
		} else {
			// Any other payload is previewed as a simple friend row showing the target's avatar
			// and display name.
			confirmView = LayoutInflater.from(context).inflate(
					R.layout.item_simple_friend, null);
			LPNetworkRoundedImageView iv_headImage = (LPNetworkRoundedImageView) confirmView
					.findViewById(R.id.imgProfile);
			TextView tv_name = (TextView) confirmView
					.findViewById(R.id.textName);
			if (targetContact.startsWith("group_")) {
				iv_headImage
						.setDefaultDrawableRes(R.drawable.default_group_profile);
			} else {
				iv_headImage.setDefaultDrawableRes(R.drawable.default_profile);
			}
			iv_headImage.setImageUrl(FriendInfoFetcher
					.getProfileUrl(targetContact));
			tv_name.setText(AppUtils.getDisplayName(context,
					targetContact, true));
		}

		// Style 1 shows the title and the custom view. The listener receives the target, the
		// member list and the group-launch flag so it can send after confirmation.
		new DialogBuilder(context).setStyle(1)
				.setTitle(confirmTitle).setContentView(confirmView).setLeftText("取消").setRightText(confirmText)
				.setListener(
						new CreateMultiChatCreateDialogListener(this,
								isGroupLaunch, friendId, list)).build().show();
	}

	/**
	 * displayName receives the bare contact id, which is resolved to a readable name for the
	 * title. The picture path goes through ServerConfig.toResourceUrl, and the dialog is set to
	 * 0.85 of the width.
	 */
	private void showCommunityShare(final String friendId,
			final ArrayList<String> list, final boolean isGroupLaunch,
			String displayName) {
		String confirmTitle;
		String confirmText;
		View confirmView;
		CommunityLink link = CommunityLink.parse(performSendMsg);
		confirmView = View.inflate(context,
				R.layout.dialog_select_goods_company, null);
		LPNetworkRoundedImageView iv_headImage = (LPNetworkRoundedImageView) confirmView
				.findViewById(R.id.iv_headImage);
		iv_headImage.setDefaultDrawableRes(R.drawable.default_profile);
		iv_headImage.setImageUrl(ServerConfig.toResourceUrl(link
				.getPictureUrl()));
		TextView tv_info = (TextView) confirmView.findViewById(R.id.tv_info);
		tv_info.setText("[社群主页]" + link.getTitle());
		confirmTitle = "分享到：";
		confirmText = "发送";
		confirmTitle += AppUtils.getDisplayName(context,
				displayName, true);
		new DialogBuilder(context).setStyle(1)
				.setTitle(confirmTitle).setContentView(confirmView).setLeftText("取消").setRightText(confirmText)
				.setWidthRatio(0.85).setListener(new CreateMultiChatCreateSimpleListener(this, isGroupLaunch, friendId, list))
				.build().show();
	}

	@Override
	public void onItemLongClick(ApplyFriendItem item) {
	}

	@Override
	public void onItemClick(ApplyFriendItem item) {
		if (isMemberDetail) {
			UserCardActivity.open(context, item.getUserName(), false);
		}
	}

	@Override
	public void onItemCheckChanged(ApplyFriendItem item, boolean isChecked) {
		// In member-detail mode checks are ignored, so neither the button nor the gallery changes.
		if (!isMemberDetail) {
			updateConfirmButton();
			setItemSelected(item, isChecked);
		}
	}

	/**
	 * The label is the add or delete word with a count, for example "添加(2)" for two picks. The
	 * enabled state follows the same rules as onClick: disabled with no picks and no existing
	 * members, enabled in friend-group mode once members exist, and otherwise only with at least
	 * one pick.
	 */
	final void updateConfirmButton() {
		ArrayList<String> list = friendAdapter.getSelectedNames();
		if (list == null || list.isEmpty()) {
			rightTitleText.setText(isAddMode ? "添加" : "删除");
		} else {
			rightTitleText.setText((isAddMode ? "添加" : "删除") + "(" + list.size()
					+ ')');
		}

		if ((list == null || list.isEmpty())
				&& (addedUserNames == null || addedUserNames.isEmpty())) {
			setRightTitleEnabled(false);
		} else {
			if (createType != ChatCreateType.CreateFriendGroup.ordinal()
					&& (list == null || list.isEmpty())) {
				setRightTitleEnabled(false);
			} else {
				setRightTitleEnabled(true);
			}
		}
	}

	/**
	 * Checking adds a gallery tag by user name after resetting the last tag's alpha; unchecking
	 * asks the gallery to remove that friend, passing false.
	 */
	public void setItemSelected(ApplyFriendItem item, boolean isChecked) {
		if (isChecked) {
			friendGallery.resetLastTagAlpha();
			friendGallery.addTag(item.getUserName());
		} else {
			friendGallery.removeFriend(item, false);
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
		// Clearing the text calls this method again with an empty Editable, which returns at once
		// without a second toast.
		if (!searching) {
			if (s != null && s.length() > 0) {
				showToastText("正在初始化搜索，请稍等片刻");
				friendGallery.getSearchEditText().setText("");
			}
			return;
		}

		searchResults.clear();
		// The query is upper-cased once. An empty query takes the else branch, which restores the
		// friend list and hides the search layer.
		String text = s != null ? s.toString().toUpperCase() : "";
		boolean isEmpty = s == null || s.length() <= 0;

		if (!isEmpty) {
			// Alpha 0 hides the friend list while keeping its layout, and the search layer is
			// shown above it.
			friendListLayout.setAlpha(0.0f);
			searchListLayout.setVisibility(View.VISIBLE);
			for (SearchIndexItem item : searchIndex) {

				if (item.remarkName.contains(text) || item.alias.contains(text)
						|| item.nickName.contains(text) || item.displayName.contains(text)
						|| item.tags.contains(text) || item.signature.contains(text)
						|| item.pinyinInitials.contains(text) || item.fullPinyin.contains(text)
						|| item.userName.contains(text)) {
					// Each match becomes a new item holding the user name and display name, not
					// the original friend object.
					ApplyFriendItem friendItem = new ApplyFriendItem();
					friendItem.setUserName(item.userName);
					friendItem
							.setName(AppUtils.getDisplayName(context,
									item.userName, true));
					searchResults.add(friendItem);
				}
			}

			// With no matches the empty tip shows through a transparent list; with matches the
			// list gets a white background that covers the friend list.
			if (searchResults.isEmpty()) {
				searchEmptyTip.setVisibility(View.VISIBLE);
				searchListView.setBackgroundColor(Color.TRANSPARENT);
			} else {
				searchEmptyTip.setVisibility(View.GONE);
				searchListView.setBackgroundColor(Color.WHITE);
			}
		} else {
			searchEmptyTip.setVisibility(View.GONE);
			friendListLayout.setAlpha(1.0f);
			searchListView.setBackgroundColor(Color.TRANSPARENT);
			searchListLayout.setVisibility(View.GONE);
		}

		// Both adapters are refreshed so check states stay in step between the search and main
		// lists.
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

		// In the red-packet flow, returning to this screen when AppState's hongBaoSendState is 2
		// closes it.
		if (AppState.getInstance().hongBaoSendState == 2
				&& "identification_send_hongbao".equals(performSendMsg)) {
			finish();
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// A search that is empty or found nothing is closed and the friend list is fully shown
		// again. The keyboard is hidden on every touch.
		if (TextUtils
				.isEmpty(friendGallery.getSearchEditText().getText().toString())
				|| searchResults.isEmpty()) {
			searchListLayout.setVisibility(View.GONE);
			friendGallery.getSearchEditText().setText("");
			friendGallery.getSearchEditText().clearFocus();
			friendListLayout.setAlpha(1.0f);
		}

		friendGallery.resetLastTagAlpha();
		AppUtils.hideSoftInput(this);
		// Returns false so the touch still reaches the list for scrolling and item clicks.
		return false;
	}

	// 在后台线程里建立搜索索引
	private void buildSearchIndex() {
		// Friend-group mode and non-add mode index selectedContacts, and default add mode indexes
		// friendList. The copy gives the loader a snapshot that later adds to selectedContacts
		// cannot change during the background pass.
		List<ApplyFriendItem> data = null;
		if (createType == ChatCreateType.CreateFriendGroup.ordinal()
				|| !isAddMode) {
			data = selectedContacts;
		} else {
			data = friendList;
		}
		ArrayList<ApplyFriendItem> items = new ArrayList<ApplyFriendItem>(data);
		new Thread(new CreateMultiChatContactLoader(this, items)).start();
	}
}
