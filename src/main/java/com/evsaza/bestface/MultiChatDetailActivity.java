/*
 * Shows the settings page for one conversation: either a group chat or a one-to-one chat whose
 * peer id is carried in groupId. onCreate reads the intent extras in initData, binds and
 * configures the footer views in initViews, then takes one of two paths. For a group it asks the
 * server for the group detail and reads the group name and my nickname through FriendInfoFetcher.
 * Otherwise it shows a one-member grid holding only the peer. Clicks and switch changes go through
 * onClick and onCheckedChanged to dialogs, group-management requests and local chat settings.
 * memberUserNames and memberInfos are shared with the adapter, with the member-editing screen
 * (request codes 1 and 2) and, through AppState, with the mute screen; onDestroy resets the
 * AppState fields.
 */
package com.evsaza.bestface;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evsaza.net.HttpClient;
import com.evsaza.bestface.adapter.MultiChatMemberAdapter;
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
import com.evsaza.bestface.model.SavedAccount;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.order.ChatSettings;
import com.evsaza.bestface.order.LengthLimitFilter;
import com.evsaza.bestface.order.PauseOnScrollListener;
import com.evsaza.bestface.order.PrefsStore;
import com.evsaza.bestface.view.ExpandedGridView;
import com.evsaza.bestface.view.switchbutton.SwitchButton;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MultiChatDetailActivity extends BaseActivity implements
		CompoundButton.OnCheckedChangeListener, MultiChatMemberAdapter.MemberActionListener,
		ExpandedGridView.OnTouchInvalidPositionListener {
	/**
	 * Packs the extras read back by initData and opens this page for a result. The key strings,
	 * including "needScollToBottom", must match the ones initData reads.
	 */
	public static void start(Activity activity, String groupId,
			String groupName, boolean multiChat, int resultCode,
			boolean needScrollToBottom) {
		Bundle data = new Bundle();
		data.putString("groupId", groupId);
		data.putString("groupName", groupName);
		data.putBoolean("multichat", multiChat);
		data.putBoolean("needScollToBottom", needScrollToBottom);
		ActivityLauncher.startForResult(activity, MultiChatDetailActivity.class, data,resultCode);
	}
	
	/**
	 * 是否为群聊
	 * */
	private boolean isMultiChat;
	/**
	 * 打开详情页后是否滚动到底部
	 * */
	boolean needScrollToBottom;

	/**
	 * In a one-to-one chat groupId holds the peer's user name, which onCreate adds as the only
	 * member. groupName is the name passed in by the caller, while groupDisplayName comes from the
	 * fetched group info.
	 */
	String groupId, groupName, groupDisplayName;
	String myGroupNickName, myNickName;//当前用户在本群的昵称,显示昵称(当前用户的昵称)，如果群昵称为空，则以显示昵称代替
	
	/**
	 * Holds the latest upgrade request so that a new upgrade, or onDestroy, can cancel it first.
	 */
	com.android.volley.Request<?> pendingRequest7;
	String ownerUserName;
	Intent resultIntent;

	/**
	 * The order of this list matters: index 0 is treated as the owner in onClick, and index 1 is
	 * named the new owner in removeAdmin.
	 */
	ArrayList<String> memberUserNames = new ArrayList<String>();
	ArrayList<FriendInfo> memberInfos =new ArrayList<FriendInfo>();
	
	
	ScrollView scrollView;
	ExpandedGridView membersGridView;
	/**是否加载完成群名称*/
	boolean groupNameLoaded;
	private boolean nickNameLoaded;
	MultiChatMemberAdapter membersAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_multi_chat_detail);
		initData();
		initViews();

		if (isMultiChat) {
			requestGroupDetail();
			loadGroupInfo();
		} else {
			// In a one-to-one chat the adapter is told the user is owner only when the current
			// user name equals ownerUserName.
			memberUserNames.add(groupId);
			membersAdapter = new MultiChatMemberAdapter(this, memberUserNames,
					false, LPApplicationLike.getUserName().equals(ownerUserName), this,"",false);
			membersGridView.setAdapter(membersAdapter);
			onDataSetChanged();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (isMultiChat) {
			allMemberText.setVisibility(View.VISIBLE);
			// Refreshed on every resume, so the count reflects members added or removed while
			// another screen was open.
			allMemberText.setText("全部群成员(" + memberUserNames.size()+ ")");
			boolean needShowTip = PrefsStore.isNeedShowNewTip(context);
			newPointText.setVisibility(needShowTip ? View.VISIBLE : View.GONE);
			showGagNum(AppState.getInstance().gagMemberCount);
		}
	}

	void showGagNum(int num) {
		// A count of 0 leaves the label without a suffix. Any other count is read again from
		// AppState, so a count of 3 shows "设置群成员禁言(3)".
		gagNumText.setText("设置群成员禁言"
				+ (num == 0 ? "" : ("(" + AppState.getInstance().gagMemberCount + ")")));
	}
	
	final void loadMembers() {
		// Fetches FriendInfo for every current member name; MemberRefreshCallback is given this
		// activity to apply the results.
		FriendInfoFetcher.fetchFriends(memberUserNames, new MemberRefreshCallback(this));
	}

	private void initData() {
		// Extras can be absent. In that case every field keeps its default, and isMultiChat stays
		// false, so the page takes the one-to-one path.
		Bundle data = getIntent().getExtras();
		if (data != null) {
			groupId = data.getString("groupId");
			groupName = data.getString("groupName");
			isMultiChat = data.getBoolean("multichat");
			needScrollToBottom = data.getBoolean("needScollToBottom");

		}
		// Created once and reused, so each setResult in onActivityResult carries the latest
		// memberNum.
		resultIntent = new Intent();
		setTitleText(isMultiChat ? "聊天信息" : "聊天设置");
	}
	
	View headerView, footerView;
	private View groupNameLayout;
	private View nickNameLayout;
	private View clearChatHistoryLayout;
	private View disableSendMsgLayout;
	View canGoneLayout;
	private Button deleteAndQuitButton;
	private SwitchButton setTopSwitch;
	private SwitchButton silentSwitch;
	TextView groupNameText, nickNameText, allMemberText;
	private TextView gagNumText;
	private TextView newPointText;
	private View qrCodeLayout;
	private View chatImageLayout;
	private void initViews() {
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		membersGridView = (ExpandedGridView) findViewById(R.id.membersGridView);
		headerView = findViewById(R.id.header);
		footerView = findViewById(R.id.footer);

		groupNameLayout = footerView.findViewById(R.id.setGroupNameLayout);
		
		nickNameLayout = footerView.findViewById(R.id.setNickNameLayout);
		
		clearChatHistoryLayout = footerView
				.findViewById(R.id.clearChatHistoryLayout);
		disableSendMsgLayout=footerView.findViewById(R.id.setDisableSendMsgMember);
		canGoneLayout=footerView.findViewById(R.id.canGoneLayout);
		deleteAndQuitButton = (Button) footerView
				.findViewById(R.id.btnDeleteAndQuit);
		setTopSwitch = (SwitchButton) footerView
				.findViewById(R.id.switchBtnSetTop);
		silentSwitch = (SwitchButton) footerView
				.findViewById(R.id.switchBtnSetSilent);
		groupNameText = (TextView) footerView.findViewById(R.id.textGroupName);
		nickNameText = (TextView) footerView.findViewById(R.id.textNickName);
		allMemberText = (TextView) footerView.findViewById(R.id.textAllmember);
		allMemberText.setOnClickListener(this);
		qrCodeLayout=footerView.findViewById(R.id.groupTwoDimensionCodeLayout);
		chatImageLayout=footerView.findViewById(R.id.chatImageLayout);
		gagNumText = (TextView) findViewById(R.id.textGagNum);
		newPointText  =(TextView) findViewById(R.id.textNewPoint);
		boolean needShowTip = PrefsStore.isNeedShowNewTip(context);
		newPointText.setVisibility(needShowTip ? View.VISIBLE : View.GONE);
		groupNameLayout.setOnClickListener(this);
		nickNameLayout.setOnClickListener(this);
		clearChatHistoryLayout.setOnClickListener(this);
		disableSendMsgLayout.setOnClickListener(this);
		deleteAndQuitButton.setOnClickListener(this);
		setTopSwitch.setOnCheckedChangeListener(this);
		silentSwitch.setOnCheckedChangeListener(this);
		qrCodeLayout.setOnClickListener(this);
		chatImageLayout.setOnClickListener(this);
		// Both switches start from stored state: pin-to-top from ChatSettings, silent from
		// FriendSettingsCache.
		setTopSwitch.setChecked(ChatSettings.isTop(this, groupId));
		silentSwitch.setChecked(FriendSettingsCache.isFriendSilent(groupId));
		membersGridView.setOnScrollListener(new PauseOnScrollListener(true,
				true));

		// A one-to-one chat hides the group-only sections: base info, nickname, delete-and-quit
		// and canGoneLayout.
		if (!isMultiChat) {
			footerView.findViewById(R.id.baseMessageLayout).setVisibility(
					View.GONE);
			footerView.findViewById(R.id.divider1).setVisibility(View.GONE);
			nickNameLayout.setVisibility(View.GONE);
			deleteAndQuitButton.setVisibility(View.GONE);
			canGoneLayout.setVisibility(View.GONE);
		} else {
			footerView.findViewById(R.id.shortDivider).setVisibility(
					View.VISIBLE);
			footerView.findViewById(R.id.textAllmember).setVisibility(
					View.VISIBLE);
		}

		// Shows "未命名" when no name was passed in, whether it is null or empty; loadGroupInfo may
		// overwrite this later.
		groupNameText.setText(TextUtils.isEmpty(groupName) ? "未命名" : groupName);

	}
	
	
	/**
	 * 加载群名称和当前用户在本群的昵称
	 * */
	private void loadGroupInfo() {
		// When info comes back at once, name and nickname are filled now and both loaded flags are
		// set. Otherwise the flags stay false, so the edit dialogs are refused until
		// GroupNameLoadCallback completes.
		FriendInfo groupInfo = FriendInfoFetcher.getFriendInfo(groupId, new GroupNameLoadCallback(this), false);
		if (groupInfo != null) {
			groupNameLoaded = true;
			groupDisplayName = groupInfo.getNickName();
			// A name wrapped in square brackets, such as "[a,b]", is treated as no name, so "未命名"
			// is shown and the edit dialog opens empty.
			if(null != groupDisplayName && groupDisplayName.startsWith("[")&& groupDisplayName.endsWith("]")){
			    groupDisplayName = "";
			}
			groupNameText
					.setText(TextUtils.isEmpty(groupDisplayName) ? "未命名"
							: groupDisplayName);
			//加载当前用户在本群的昵称,显示当前用户的昵称
			nickNameLoaded=true;
			myGroupNickName=FriendInfoFetcher.getNickNameInGroup(LPApplicationLike.getUserName(),groupId);
			myNickName = LPApplicationLike.getNickName();
			
		}
		// Caps the nickname display at 20 characters, the same limit the nickname edit dialog
		// uses.
		nickNameText.setFilters(new InputFilter[]{new LengthLimitFilter(20)});
		nickNameText
		.setText(TextUtils.isEmpty(myGroupNickName) ? myNickName
				: myGroupNickName);
	}

	private void requestGroupDetail() {
		// The loading state starts here; onReload calls this method again to retry.
		showLoading();
		String url = ServiceUrls.getGroupManagementUrl();
		JSONObject requestJson = new JSONObject();
		try {
			requestJson.put("actionType", "findGroupDetail");
			// The server's "groupName" field carries the group id, not the display name.
			requestJson.put("groupName", groupId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpClient.request(url, requestJson, new GroupDetailCallback(this, this),
				true, false, false);

	}

	//删除并退出确认对话框
	private void showDeleteAndQuitDialog() {
		// The confirming button is handled by ExitGroupDialogListener, which receives this
		// activity to choose among delete, transfer and leave.
		new DialogUtils.DialogBuilder(context).setContent("确定要删除并退出吗？删除并退出后将不再接收此群聊信息").setLeftText("取消")
				.setRightText("删除并退出").setListener(new ExitGroupDialogListener(this)).build().show();
	}

	/**
	 * 多人聊天删除并解散群
	 * */
    void deleteGroup(final Dialog dialog) {
        // Asks the server to delete the whole group in the current user's name. The confirmation
        // dialog is passed to ExitGroupCallback along with this activity.
        String url = ServiceUrls.getGroupManagementUrl();
        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("actionType", "deleteGroup");
            requestJson.put("userName", LPApplicationLike.getUserName());
            requestJson.put("groupName", groupId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient.request(url, requestJson, new ExitGroupCallback(this, this, dialog),
                true, true, false);

    }

    /**
     * 多人聊天群主退出群，并转让群主权限
     * */
    void removeAdmin(final Dialog dialog) {
        String url = ServiceUrls.getGroupManagementUrl();
        JSONObject requestJson = new JSONObject();
        // The second member becomes the new owner. The list must therefore hold at least two
        // names, or get(1) throws IndexOutOfBoundsException.
        final String assignAdminName = memberUserNames.get(1);
        try {
            requestJson.put("actionType", "deleteAdmin");
            requestJson.put("userName", LPApplicationLike.getUserName());
            requestJson.put("groupName", groupId);
            requestJson.put("assignAdminName", assignAdminName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // ExitGroupTipCallback receives the successor's name together with the dialog.
        HttpClient.request(url, requestJson, new ExitGroupTipCallback(this, this, assignAdminName, dialog),
                true, true, false);
    }

    /**
     * 当前用户退出群组
     * */
    void removeMember(final Dialog dialog) {
        String url = ServiceUrls.getGroupManagementUrl();
        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("actionType", "deleteMember");
            requestJson.put("userName", LPApplicationLike.getUserName());
            requestJson.put("groupName", groupId);
            // The deleted user and the acting user are the same person, so the current user
            // removes themself.
            requestJson.put("deleteUserName", LPApplicationLike.getUserName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient.request(url, requestJson, new LeaveGroupCallback(this, this, dialog),
                true, true, false);

    }

    /**
     * Local cleanup after the user leaves the group. It removes the stored chat, marks the group
     * and chat lists dirty, drops the saved group info, broadcasts a list refresh with tag 1, then
     * finishes with RESULT_CANCELED instead of RESULT_OK.
     */
    final void onGroupDeleted() {
		ChatSettings.deleteChat(this, groupId);
		AppState.getInstance().groupListDirty = true;
		AppState.getInstance().chatListDirty = true;

		SavedAccount.deleteUserGroupInfo(LPApplicationLike.getUserName(),
				groupId);
		/*
		 * 刷新群列表
		 */
		Intent it = new Intent("com.evsaza.bestface.grouplistfragment.refreshlist");
		it.putExtra("tag", 1);
		context.sendBroadcast(it);
		setResult(RESULT_CANCELED);
		finish();
    }
   
	
	/**
	 * 显示群名称编辑对话框
	 * */
	private void showEditGroupNameDialog() {
		// Without a group id no dialog is shown. The input is prefilled with groupDisplayName and
		// capped at 20 characters.
		if (!TextUtils.isEmpty(groupId)) {
			DialogUtils.showInputDialog(this, "群聊名称", groupDisplayName, null, "保存", null,
					"请输入群聊名称", false, false, 20, new GroupNameEditListener(this));
		}
	}
	
	
	/**
	 * Announces a rename to the group. It builds a tip of type OrderConstants.typeFour carrying
	 * the operator and the new name, then sends its string form to the group's JID under a fresh
	 * unique message id.
	 */
	void sendGroupTipMessage(String groupName) {
		GroupTipMessage message = new GroupTipMessage();
		message.setOperater(LPApplicationLike.getUserName());
		message.setOperaterName(LPApplicationLike.getNickName());
		message.setType(OrderConstants.typeFour);
		message.setGroupId(groupId);
		message.setGroupName(groupName);
		ChatMessageSender.sendMessage(context, XmppChatHelper.toJid(groupId),
				message.toString(), AppUtils.generateUniqueId(), null,
				null, null, true);
	}
	
	/**
	 * 显示当前用户昵称编辑对话框.(设置成员在本群的昵称)
	 * */
	private void showEditNickNameDialog() {
		if (!TextUtils.isEmpty(groupId)) {
			DialogUtils.showInputDialog(this, "我在本群的昵称", myGroupNickName, null, "保存",
					"在这里可以设置你在群里的昵称，这个昵称只会在此群内显示",
					"请输入昵称", false, false, 20, new GroupNickEditListener(this));
		}
	}
	
	/**
	 * 显示清空与当前会话的历史记录对话框
	 * */
	private void showClearHistoryDialog() {
		// A group gets a fixed prompt; a one-to-one chat names the peer by display name.
		String content = isMultiChat ? "确定要清空此群的聊天记录吗？" : "确定要清空和"
				+ AppUtils.getDisplayName(context, groupId, false, "")
				+ "的聊天记录吗？";
		new DialogUtils.DialogBuilder(context).setContent(content).setLeftText("取消").setRightText("清空")
				.setListener(new ClearHistoryDialogListener(this)).build().show();
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		// The title text button asks the server to upgrade the group, with upgradeFlag false.
		if (id == R.id.right_title_text_btn) {//请求升级群
			upgradeGroup(groupId, false);
			
		}  else if (id == groupNameLayout.getId()) {
			// Renaming is limited only in groups of more than 50. There, any user other than the
			// first-listed member gets an info dialog instead; with 51 members and the user at
			// index 3, the dialog appears, while a 50-member group lets anyone rename.
			if (memberUserNames.size() > 50
					&& !LPApplicationLike.getUserName().equals(memberUserNames.get(0))) {
				new DialogUtils.DialogBuilder(this).setContent(
				"当前群人数较多，只有群主"+AppUtils.getDisplayName(this, memberUserNames.get(0), true, groupId)+"才能修改群名").setRightText("确定").build().show();
			} else {
				if (groupNameLoaded) {
					showEditGroupNameDialog();
				} else {
					showToastText("群聊名称未加载完成");
				}
			}

		} else if (id == clearChatHistoryLayout.getId()) {
			showClearHistoryDialog();

		} else if (id == disableSendMsgLayout.getId()) {//设置成员禁言
			// The mute screen reads the member infos from the AppState singleton; onDestroy clears
			// this reference.
			AppState.getInstance().memberInfoList=memberInfos;
			DisableSendMsgManagerActivity.start(context,groupId,false);

		} else if (id == deleteAndQuitButton.getId()) {
			showDeleteAndQuitDialog();

		} else if (id == nickNameLayout.getId()) {
			if (nickNameLoaded) {
				showEditNickNameDialog();
			} else {
				showToastText("你在本群中的昵称未加载完成");
			}
		} else if (id == qrCodeLayout.getId()) {//群二维码
			Bundle bundle=new Bundle();
			bundle.putString("groupId",groupId);
			ActivityLauncher.start(this, GroupQRCodeActivity.class, bundle);
		}  else if (id == chatImageLayout.getId()) {

		}else if (id == allMemberText.getId()) {//查看全部群成员
			Bundle bundle=new Bundle();
			// Sends the whole member list; the result returns with request code 1, which
			// onActivityResult treats as additions.
			bundle.putSerializable("addedUserNameSet",memberUserNames);
			bundle.putString("groupId",groupId);
			bundle.putString("groupName",groupDisplayName);
			bundle.putBoolean("isMemberDetail",true);
			bundle.putBoolean("addOrDel", false);
			ActivityLauncher.startForResult(this, CreateMultiChatActivity.class, bundle
					, 1);
		}

	}

	@Override
	public boolean onTouchInvalidPosition(int motionEvent) {
		// A touch outside the member cells leaves edit mode; returning false leaves the event to
		// the grid.
		membersAdapter.setEditMode(false);
		return false;
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int id = buttonView.getId();
		if (id == setTopSwitch.getId()) {
			// Each switch writes through to ChatSettings at once; nothing is saved on exit.
			ChatSettings.setTop(this, groupId,  isChecked);
		} else if (id == silentSwitch.getId()) {
			ChatSettings.setSilent(this, groupId, isChecked);
		}

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 means members were added and 2 means they were removed; other codes,
		// non-OK results or missing data are ignored.
		if (resultCode == RESULT_OK && (requestCode == 1 || requestCode == 2) && data != null) {
			ArrayList<String> newAddedUserNameSet = (ArrayList<String>) data
					.getSerializableExtra("newAddedUserNameSet");

			if (newAddedUserNameSet.size() == 0) {
				return;
			}
			//1代表增加,2代表删除
			int flag = (requestCode ==1 )?1:2;
			for (String one : newAddedUserNameSet) {
				//如果是增加新添加的
				if (flag == 1) {
					memberUserNames.add(one);
					FriendInfo info = new FriendInfo();
					info.setUserName(one);
					memberInfos.add(info);
				} else {//如果是删除新添加的
					memberUserNames.remove(one);
					FriendInfo info = new FriendInfo();
					info.setUserName(one);
					// ArrayList.remove uses equals, so this entry is dropped only when
					// FriendInfo's equality matches an object that holds just the user name.
					memberInfos.remove(info);
				}
			}
			membersAdapter.notifyDataSetChanged();
			// Returns the new member count to the caller of this page.
			resultIntent.putExtra("memberNum", memberUserNames.size());
			setResult(RESULT_OK, resultIntent);
		}
	}

	@Override
	public void isAppInForeground() {
		// Opens the member picker to add people; its result comes back under request code 1.
		CreateMultiChatActivity.startForResult(this, memberUserNames, groupId,
				groupDisplayName, 1);
	}

	@Override
	public void onMembersChanged() {
		// Opens the picker in removal mode under request code 2, so onActivityResult removes the
		// returned names.
		CreateMultiChatActivity.startForResultWithFlag(this, memberUserNames, groupId,
				groupDisplayName,false, 2);
	}
	
	@Override
	public void onEditModeChanged(boolean editMode) {
		// The outside-touch listener is attached only while the adapter is in edit mode.
		membersGridView
				.setOnTouchInvalidPositionListener(editMode ? this : null);
	}
	
	@Override
	public void onReload() {
		super.onReload();
		requestGroupDetail();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (pendingRequest7 != null && !pendingRequest7.isCanceled()) {
			pendingRequest7.cancel();
		}
		// Resets the shared AppState fields so the next page starts with no member list and a mute
		// count of 0.
		AppState.getInstance().memberInfoList=null;
		AppState.getInstance().gagMemberCount=0;
	}
	
	@Override
	public void onDataSetChanged(){}
	
	void showGoToViewDialog(Context context , String content) {
		new DialogUtils.DialogBuilder(this.context).setContent(content)
		.setLeftText("取消").setRightText("前去查看").setListener(new RealNameDialogListener(this))
		.build().show();
	}
	
	/**
	 * 群组升级
	 * @param groupId 群组id
	 * @param upgradeFlag 升级标志
	 */
	void upgradeGroup(String groupId,boolean upgradeFlag) {
		// Cancels any upgrade still running, so only the newest request can reach
		// GroupUpgradeCallback.
		if (pendingRequest7 != null&&!pendingRequest7.isCanceled()) {
			pendingRequest7.cancel();
		}
		JSONObject requestJson=new JSONObject();
		try {
			requestJson.put("groupId", groupId);
			requestJson.put("upgradeFlag", upgradeFlag);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The flag goes both into the JSON body and into the fifth request argument; the returned
		// request is kept for cancelling.
		pendingRequest7 = HttpClient.request(ServerConfig
				.toApiUrl("/ass/mulchat/upgradeGroup.json")
				,requestJson, new GroupUpgradeCallback(this, this, groupId), true,upgradeFlag,true);
	}
	
	/**
	 * 群组升级确认
	 */
	void showUpgradeConfirmDialog(Context context , String content) {
		// The confirm button is handled by GroupActionDialogListener.
		new DialogUtils.DialogBuilder(this.context).setContent(content)
		.setLeftText("取消").setRightText("确认升级").setListener(new GroupActionDialogListener(this))
		.build().show();
	}
	
	void showAlert(String msg) {
		// A one-button notice whose only button closes it.
		new DialogUtils.DialogBuilder(context).setContent(msg)
		.setRightText("知道了").build().show();
	}
}
