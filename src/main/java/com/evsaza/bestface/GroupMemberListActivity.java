/*
 * Shows the members of a group chat with a search box, and in a second mode lists the members to
 * whom the current owner can hand over the group. Callers pick the mode through the
 * openGroupMemberList overloads. In the normal mode readIntentExtras takes the member list from
 * AppState and starts a MemberLoader thread that builds MemberEntry search records. In the
 * transfer mode the lists start empty and loadTransferCandidates fills them from the server. Typed
 * text is matched against the MemberEntry list, and hits fill a second ListView over the dimmed
 * member list; members added through the group upgrade screen are merged in and returned as the
 * result.
 */
package com.evsaza.bestface;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.android.volley.Request;
import com.evsaza.net.HttpClient;
import com.evsaza.bestface.adapter.GroupMemberAdapter;
import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.config.ServiceUrls;
import com.evsaza.bestface.constants.OrderConstants;
import com.evsaza.bestface.fetcher.FriendInfo;
import com.evsaza.bestface.fetcher.FriendInfoFetcher;
import com.evsaza.bestface.im.ChatMessageSender;
import com.evsaza.bestface.im.FriendSettingsCache;
import com.evsaza.bestface.im.XmppChatHelper;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.model.GroupTipMessage;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.order.PauseOnScrollListener;
import com.evsaza.bestface.usercard.UserCardActivity;
import com.evsaza.bestface.view.FriendGallery;
import com.evsaza.bestface.view.LoadingView;
import com.evsaza.bestface.view.letterlistview.PinyinHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupMemberListActivity extends BaseActivity implements TextWatcher, View.OnTouchListener,
		GroupMemberAdapter.MemberClickListener {
	
	/**
	 * Bundle keys shared by openGroupMemberList and readIntentExtras; the group id is passed under
	 * the literal key "groupId" instead.
	 */
	private final static String GROUP_MEMBER_NAME_SET = "groupMemberNameSet";
	private final static String GROUP_NAME = "groupName";
	private final static String GROUP_PROFILE = "groupProfile";
	private final static String IS_ALLOW_INVITE = "isAllowInvite";
	private final static String IS_CHANGE_GROUP_OWNER = "isChangeGroupOwner";
	
	/**
	 * User names in the same order as memberInfos; isCurrentUserOwner treats element 0 as the
	 * group owner.
	 */
	ArrayList<String> memberNameSet;
	private String groupName;
	private String groupProfile;
	String groupId;
	private boolean allowInvite;
	private boolean isOwner;
	private boolean isChangeGroupOwner;
	
	/**
	 * Users added during this visit, kept across several returns from the upgrade screen so the
	 * result always carries all of them.
	 */
	private ArrayList<String> addedUserNames = new ArrayList<String>();
	private ArrayList<FriendInfo> addedMembers = new ArrayList<FriendInfo>();
	
	private MemberLoader memberLoader;
	
	/**
	 * Search record for one member: display name, nickname and their pinyin spelling and initials,
	 * plus the fields needed to rebuild a FriendInfo for the result list.
	 */
	private class MemberEntry {
		
		public String userName;
		/**
		 * Holds the display name from FriendSettingsCache, not a chat address; the userName
		 * spelling and initials are derived from it.
		 */
		public String jid;
		
		public String userNameSpelling;
		public String userNameInitials;
		public String nickName;
		public String nickSpelling;
		public String nickInitials;
		
		public String position;
		public String company;
		
		public String profileUrl;
		
		public boolean certify;
		public boolean shopCertify;
		
		public int fishPond;

	}
	
	private List<MemberEntry> memberEntries = new ArrayList<MemberEntry>();
	ArrayList<FriendInfo> memberInfos;
	Request<?> request;
	
	private ArrayList<FriendInfo> searchResults;
	GroupMemberAdapter memberAdapter;
	private GroupMemberAdapter searchAdapter;
	private ListView friendListView;
	private ListView searchListView;
	
	View friendListLayout;
	View searchListLayout;
	private View emptyTip;
	private LoadingView loadingView;
	
	private FriendGallery friendGallery;
	/**
	 * Search input is rejected until this is true; afterTextChanged reads it but never sets it.
	 */
	boolean searchReady;
	
	/**
	 * Opens the owner transfer mode: no member names, empty group name and profile, invites off,
	 * isChangeGroupOwner true.
	 */
	public static void openGroupMemberList(Activity from,
			String groupId, int requestCode) {
		openGroupMemberList(from, null, groupId, "", "", false, true,
				requestCode);
	}
	
	/**
	 * Opens the normal member list mode with isChangeGroupOwner false.
	 */
	public static void openGroupMemberList(Activity from,
			ArrayList<String> groupMemberNameSet, String groupId,
			String groupName, String groupProfile, boolean isAllowInvite,
			int requestCode) {
		openGroupMemberList(from, groupMemberNameSet, groupId, groupName,
				groupProfile, isAllowInvite, false, requestCode);
	}

	public static void openGroupMemberList(Activity from,
			ArrayList<String> groupMemberNameSet, String groupId,
			String groupName, String groupProfile, boolean isAllowInvite,
			boolean isChangeGroupOwner, int requestCode) {
		Bundle bundle = new Bundle();
		bundle.putSerializable(GROUP_MEMBER_NAME_SET, groupMemberNameSet);
		bundle.putString("groupId", groupId);
		bundle.putString(GROUP_NAME, groupName);
		bundle.putString(GROUP_PROFILE, groupProfile);
		bundle.putBoolean(IS_ALLOW_INVITE, isAllowInvite);
		bundle.putBoolean(IS_CHANGE_GROUP_OWNER, isChangeGroupOwner);
		
		ActivityLauncher.startForResult(from, GroupMemberListActivity.class, bundle, requestCode);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Runs before setContentView because it decides the mode that initViews reads to pick
		// buttons and adapters.
		readIntentExtras();
		
		setContentView(R.layout.page_group_member_list);
		
		initViews();
		
		// Only the transfer mode loads from the network; the normal mode's loader thread is
		// already started by readIntentExtras.
		if (isChangeGroupOwner) {
			loadTransferCandidates();
		}
	}

	private void readIntentExtras() {
		Bundle bundle = getIntent().getExtras();
		
		if (bundle != null) {
			groupId = bundle.getString("groupId");
			isChangeGroupOwner = bundle.getBoolean(IS_CHANGE_GROUP_OWNER);
			
			// Transfer mode starts with empty lists, which the transfer candidates request is
			// expected to fill.
			if (isChangeGroupOwner) {
				memberInfos = new ArrayList<FriendInfo>();
				memberNameSet = new ArrayList<String>();
			} else {
				// The list is the one held in AppState, not a copy, so changes made here show
				// there too.
				memberInfos = AppState.getInstance().memberInfoList;
				memberNameSet = (ArrayList<String>) bundle.getSerializable(GROUP_MEMBER_NAME_SET);
				isOwner = isCurrentUserOwner();
				groupName = bundle.getString(GROUP_NAME);
				groupProfile = bundle.getString(GROUP_PROFILE);
				allowInvite = bundle.getBoolean(IS_ALLOW_INVITE);
				
				startLoadingMembers();
			}
			
			// The member count in the title is taken once here and updated again only in
			// onActivityResult.
			setTitleText(isChangeGroupOwner ? "选择新群主" : "聊天成员(" + memberInfos.size() + ")");
			searchResults = new ArrayList<FriendInfo>();
		}
	}

	/**
	 * Owner test: the first name in memberNameSet must equal the signed-in user; an empty set
	 * means not the owner.
	 */
	private boolean isCurrentUserOwner() {
		return memberNameSet.size() > 0 ? memberNameSet.get(0).equals(
				LPApplicationLike.getUserName()) : false;
	}
	
	@Override
	public void hideLoading() {
		// Resets the loading view to its content state and hides it while keeping its layout
		// space.
		loadingView.showContent(context);
		loadingView.setVisibility(View.INVISIBLE);
	}

	@Override
	public void showLoadingWithTextFlag(String text, boolean canCancel) {
		// Reuses the loading view as a message panel; canCancel is passed on to it.
		loadingView.showEmpty(context, text, canCancel);
		loadingView.setVisibility(View.VISIBLE);
	}

	private void initViews() {
		friendListView = (ListView) findViewById(R.id.friendListView);
		searchListView = (ListView) findViewById(R.id.searchListView);
		
		friendListLayout = findViewById(R.id.friendListLayout);
		searchListLayout = findViewById(R.id.searchListLayout);
		
		emptyTip = findViewById(R.id.textTipSearchEmpty);
		
		// Transfer mode shows an info icon that opens the transfer rules; the normal mode shows a
		// text button that opens the group upgrade screen.
		if (isChangeGroupOwner) {
			setRightButtonImage(R.drawable.icon_nav_info);
			setRightButtonListener(this);
			
			// An empty owner name is passed in transfer mode; the normal mode passes the user name
			// of the first member.
			memberAdapter = new GroupMemberAdapter(this, memberInfos, this, isChangeGroupOwner, "");
			searchAdapter = new GroupMemberAdapter(this, searchResults, this, isChangeGroupOwner, "");
		} else {
			setRightTitleTextById(R.string.btn_add_friend);
			setRightTitleListener(this);
			
			String owner = memberInfos.get(0).getUserName();
			memberAdapter = new GroupMemberAdapter(this, memberInfos, this, isChangeGroupOwner, owner);
			searchAdapter = new GroupMemberAdapter(this, searchResults, this, isChangeGroupOwner, owner);
		}
		
		friendGallery = (FriendGallery) findViewById(R.id.friendImg_scrollview);
		
		// Touches on the search results or on the empty tip may close the search, see onTouch.
		searchListView.setOnTouchListener(this);
		emptyTip.setOnTouchListener(this);
		
		loadingView = (LoadingView) findViewById(R.id.loadingView);
		friendGallery.getSearchEditText().addTextChangedListener(this);
		friendGallery.getSearchEditText().setOnClickListener(new ShowMaskClickListener(this));
		friendListView.setAdapter(memberAdapter);
		friendListView.setOnScrollListener(
				new PauseOnScrollListener(true, true));
		
		searchListView.setAdapter(searchAdapter);
		searchListView.setOnScrollListener(
				new PauseOnScrollListener(true, true));
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		int id = v.getId();
		
		// Request code 1 matches the check in onActivityResult.
		if (id == rightTitleText.getId()) {
			CreateMultiChatActivity.startGroupUpgrade(this, memberNameSet, groupId, groupName,
					groupProfile, true, isOwner, allowInvite, 1);
		} else if (id == R.id.right_title_btn) {
			showTransferRuleDialog();
		}
	}

	private void showTransferRuleDialog() {
		DialogUtils.DialogBuilder builder = new DialogUtils.DialogBuilder(
				context).setContent("本群只可转让给已实名认证的用户，且该用户拥有的高级群少于2个").setRightText("知道了");
		builder.setListener(new ConfirmDismissListener(this));
		builder.build().show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// Results from the upgrade screen carry the newly added names and FriendInfo records
			// under the same extra keys that are sent back below.
			if (requestCode == 1 && data != null) {
				ArrayList<String> newAddedUserNameSet = (ArrayList<String>) data
						.getSerializableExtra("newAddedUserNameSet");
				ArrayList<FriendInfo> newAddedMemberSet = (ArrayList<FriendInfo>) data
						.getSerializableExtra("newMemberInfoSet");
				addedMembers.addAll(newAddedMemberSet);
				addedUserNames.addAll(newAddedUserNameSet);

				// memberInfos may be the list held in AppState.memberInfoList, so new members also
				// appear there until onDestroy clears it when the screen finishes.
				memberNameSet.addAll(newAddedUserNameSet);
				memberInfos.addAll(newAddedMemberSet);

				memberAdapter.notifyDataSetChanged();
				setTitleText("聊天成员(" + memberInfos.size() + ")");

				// The result holds every member added since this screen opened, not just the
				// latest batch.
				Intent it = new Intent();
				it.putExtra("newMemberInfoSet", addedMembers);
				it.putExtra("newAddedUserNameSet", addedUserNames);
				setResult(RESULT_OK, it);
			}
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
		// Until the index exists, any typed text is cleared; clearing fires this method again with
		// empty text, which returns here too.
		if (!searchReady) {
			if (s != null && s.length() > 0) {
				showToastText("正在初始化搜索，请稍等片刻");
				friendGallery.getSearchEditText().setText("");
			}
			return;
		}
		
		searchResults.clear();
		
		String keyword;
		
		if (s != null) {
			// The keyword is uppercased and then matched with contains, so typing "ab" looks for
			// "AB" in each field.
			keyword = s.toString().toUpperCase();
		} else {
			keyword = "";
		}
		
		// Every MemberEntry whose fields contain the keyword becomes a fresh FriendInfo in
		// searchResults; each entry is added at most once.
		if (s != null && s.length() > 0) {
			for (MemberEntry i: memberEntries) {
				
				if (i.userNameInitials.contains(keyword)
						|| i.userNameSpelling.contains(keyword)
						|| i.nickInitials.contains(keyword)
						|| i.nickSpelling.contains(keyword)
						|| i.jid.contains(keyword)
						|| i.nickName.contains(keyword)
						|| i.userName.contains(keyword)) {
					
					FriendInfo members = new FriendInfo();
					members.setUserName(i.userName);
					members.setNickName(i.nickName);
					members.setPosition(i.position);
					members.setCompany(i.company);
					members.setProfileUrl(i.profileUrl);
					members.setCertify(i.certify);
					members.setFishPond(i.fishPond);
					members.setShopCertify(i.shopCertify);
					
					searchResults.add(members);
				}
			}
			
			// With no hits the result list turns transparent so the empty tip shows; with hits it
			// gets an opaque white background.
			if (searchResults.isEmpty()) {
				emptyTip.setVisibility(View.VISIBLE);
				searchListView.setBackgroundColor(0);
			} else {
				emptyTip.setVisibility(View.GONE);
				searchListView.setBackgroundColor(0xFFFFFFFF);
			}
		} else {
			// Empty text keeps the member list dimmed to 0.1 alpha behind a transparent result
			// list; onTouch restores full alpha.
			emptyTip.setVisibility(View.GONE);
			friendListLayout.setAlpha(0.1f);
			searchListView.setBackgroundColor(0);
		}
		
		if (searchAdapter != null)
			searchAdapter.notifyDataSetChanged();
		if (memberAdapter != null)
			memberAdapter.notifyDataSetChanged();
		
		friendGallery.resetLastTagAlpha();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The search closes only when the box is empty or found nothing; otherwise the results
		// stay open while the keyboard is hidden.
		if (TextUtils.isEmpty(friendGallery.getSearchEditText().getText().toString()) ||
				searchResults.isEmpty()) {
			searchListLayout.setVisibility(View.GONE);
			friendGallery.getSearchEditText().setText("");
			friendGallery.getSearchEditText().clearFocus();
			friendListLayout.setAlpha(1.0f);
		}
		
		friendGallery.resetLastTagAlpha();
		AppUtils.hideSoftInput(this);
		
		// Returning false lets the touched view handle the event as well.
		return false;
	}

	final void startLoadingMembers() {
		// The loader is assigned before start so that buildSearchIndex can read its cancelled flag
		// when it ends.
		memberLoader = new MemberLoader(this);
		memberLoader.start();
	}
	
	// Builds the member search index off the UI thread.
	static class MemberLoader extends Thread {
		
		GroupMemberListActivity owner;
		boolean cancelled;
		
		public MemberLoader(GroupMemberListActivity owner) {
			this.owner = owner;
		}
		
		@Override
		public void run() {
			if (owner != null)
				owner.buildSearchIndex();
		}
		
		/**
		 * Clearing owner stops a run that has not begun; the flag stops an index build already in
		 * progress from posting its refresh.
		 */
		public void cancel() {
			owner = null;
			cancelled = true;
		}
	}
	
	/**
	 * Runs on the loader thread and walks memberInfos in order, one MemberEntry per member.
	 */
	private void buildSearchIndex() {
		for (FriendInfo member : memberInfos) {
			MemberEntry entry = new MemberEntry(); 
			
			entry.userName = member.getUserName();
			entry.jid = FriendSettingsCache.getDisplayName(entry.userName);
			
			PinyinHelper py = PinyinHelper.getInstance();
			
			entry.userNameSpelling = py.toPinyin(entry.jid);
			entry.userNameInitials = py.getInitials(entry.jid);
			
			entry.nickName = member.getNickName();
			// A missing nickname becomes "" so the pinyin calls and the contains tests in
			// afterTextChanged get a string.
			if (entry.nickName == null)
				entry.nickName = "";
			
			entry.nickSpelling = py.toPinyin(entry.nickName);
			entry.nickInitials = py.getInitials(entry.nickName);
			entry.position = member.getPosition();
			entry.company = member.getCompany();
			
			entry.profileUrl = member.getProfileUrl();
			entry.certify = member.isCertify();
			entry.shopCertify = member.isShopCertify();
			
			entry.fishPond = member.getFishPond();
			
			memberEntries.add(entry);
		}
		
		// Once the screen is destroyed, onDestroy has cancelled the loader, so no refresh is
		// posted.
		if (!memberLoader.cancelled)
			runOnUiThread(new RefreshMembersRunnable(this));
	}

	@Override
	public void onMemberClick(int position, FriendInfo info) {
		if (isChangeGroupOwner) {
			// In transfer mode a tap on the signed-in user is ignored; other members ask for
			// confirmation, and in normal mode a tap opens the user card.
			boolean current = LPApplicationLike.getUserName().equals(info.getUserName());
			
			if (!current) {
				confirmTransferOwner(info);
			}
		} else {
			UserCardActivity.open(context, info.getUserName(), false);
		}
	}
	
	private void confirmTransferOwner(FriendInfo candidate) {
		DialogUtils.DialogBuilder builder = new DialogUtils.DialogBuilder(
				context).setContent("确定要选择" + candidate.getNickName() + "为新群主吗？设置新群主后你将自动放弃群主身份").setLeftText("取消")
				.setRightText("确定");
		builder.setListener(new TransferOwnerDialogListener(this, candidate));
		builder.build().show();
	}
	
	/**
	 * Builds a group tip from the signed-in user about one member and sends it to the chat
	 * address; the group id is that address with its domain part removed.
	 */
	final void sendCardMessage(String to, String id) {
		GroupTipMessage message = new GroupTipMessage();
		message.setOperater(LPApplicationLike.getUserName());
		message.setOperaterName(LPApplicationLike.getNickName());
		message.setType(OrderConstants.typeSix);
		message.setGroupId(XmppChatHelper.stripDomain(to));
		
		List<GroupTipMessage.Operated> operateds = new ArrayList<GroupTipMessage.Operated>();
		GroupTipMessage.Operated o = new GroupTipMessage.Operated();
		o.operatedId = id;
		String nick = FriendInfoFetcher.getNickName(id);
		// Uses the member's nickname if known, else the raw id.
		o.operatedName = !TextUtils.isEmpty(nick) ? nick : id;
		operateds.add(o);
		
		message.setOperateds(operateds);
		
		ChatMessageSender.sendMessage(this, to, message.toString(),
				AppUtils.generateUniqueId(), null, null, null, true);
	}

	/**
	 * Cancels any pending request first so only the latest call's callback runs; the request is
	 * kept so onDestroy can cancel it.
	 */
	void transferOwner(final FriendInfo member, final Dialog dialog) {
		if (request != null && !request.isCanceled()) {
			request.cancel();
		}
		
		String url = ServiceUrls.getGroupManagementUrl();
		JSONObject data = new JSONObject();
		
		try {
			data.put("actionType", "groupAdminTransfer");
			data.put("oldUserName", LPApplicationLike.getUserName());
			data.put("newUserName", member.getUserName());
			// The group id is sent under the "groupName" key.
			data.put("groupName", groupId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		request = HttpClient.request(url, data,
				new TransferOwnerCallback(this, this, dialog, member),
				true, true, false);
	}
	
	/**
	 * Asks the server which members may take over the group; LoadMembersCallback handles the
	 * reply.
	 */
	private void loadTransferCandidates() {
		if (request != null && !request.isCanceled()) {
			request.cancel();
		}
		
		String url = ServerConfig.toApiUrl("/ass/mulchat/searchForGroupAdminTransfer.json");
		JSONObject data = new JSONObject();
		
		try {
			data.put("groupName", groupId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		request = HttpClient.request(url, data, new LoadMembersCallback(this, this), 
				true, true, true);
	}

	/**
	 * Shows the rule as a message that cannot be dismissed when no member qualifies, otherwise
	 * reveals the list.
	 */
	final void validateCandidates() {
		if (memberInfos.isEmpty()) {
			showLoadingWithTextFlag("群主只能转让给已实名认证，且高级群群主身份少于2个群的群成员，"
					+ "当前群成员都不符合条件哦", false);
		} else {
			hideLoading();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Drops the shared member list once this screen ends, so that it does not outlive it; a
		// screen recreated after a configuration change reads it again.
		if (isFinishing())
			AppState.getInstance().memberInfoList = null;
		
		if (request != null && !request.isCanceled()) {
			request.cancel();
		}
		
		if (memberLoader != null)
			memberLoader.cancel();
	}

}
