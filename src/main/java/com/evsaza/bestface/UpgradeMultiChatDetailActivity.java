/*
 * Displays a group chat's settings page and applies the user's changes to that group. On create it
 * reads the group id from the intent extras, binds the views, and posts a group detail request
 * whose callback fills the member lists, ownership flags and texts. Taps open dialogs or other
 * activities. Their results come back through onActivityResult under request codes 1–8, and the
 * activity updates its member lists, permission flags, introduction or avatar from them. The
 * single worker field is shared by avatar uploads and member saves, so starting either kind of
 * task cancels the other. AppState carries member data to the member list and mute screens.
 */
package com.evsaza.bestface;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evsaza.bestface.adapter.MultiChatMemberAdapter;
import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.config.ImageUploader;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.config.ServiceUrls;
import com.evsaza.bestface.constants.OrderConstants;
import com.evsaza.bestface.fetcher.FriendInfo;
import com.evsaza.bestface.fetcher.FriendInfoFetcher;
import com.evsaza.bestface.im.ChatMessageSender;
import com.evsaza.bestface.im.FriendSettingsCache;
import com.evsaza.bestface.im.XmppChatHelper;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.model.GoodsDetail;
import com.evsaza.bestface.model.GroupTipMessage;
import com.evsaza.bestface.model.SavedAccount;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.order.ChatSettings;
import com.evsaza.bestface.order.PrefsStore;
import com.evsaza.bestface.view.ExpandedGridView;
import com.evsaza.bestface.view.dialog.ActionSheet;
import com.evsaza.bestface.view.switchbutton.SwitchButton;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkRoundedImageView;
import com.evsaza.network.Cancellable;
import com.evsaza.net.HttpClient;
import com.evsaza.net.LoadingDialog;
import com.evsaza.utils.PermissionManager;
import com.evsaza.utils.file.FileUtils;
import com.evsaza.utils.image.ImageSaver;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class UpgradeMultiChatDetailActivity extends BaseActivity implements
		CompoundButton.OnCheckedChangeListener, MultiChatMemberAdapter.MemberActionListener,
		ExpandedGridView.OnTouchInvalidPositionListener, PermissionManager.PermissionCallback {

	/**
	 * Task type passed to GroupDetailTask; run checks for 1 to upload the cropped avatar.
	 */
	private final int uploadTaskType = 1;
	/**
	 * Task type passed to GroupDetailTask; run checks for 2 to save the member snapshot.
	 */
	private final int fetchTaskType = 2;
	/**
	 * Static flag that onResume checks to reload the group detail. onDestroy resets it, so it does
	 * not carry over into a later instance of this page.
	 */
	public static boolean needRefresh;

	/**
	 * Opens the chat settings page of the given group.
	 * 
	 * @param activity
	 * @param groupId
	 * @param groupName
	 * @param requestCode
	 * @param scrollToBottom
	 */
	public static void start(Activity activity, String groupId,
			String groupName, int requestCode, boolean scrollToBottom) {
		// The extra keys here, including the "needScollToBottom" spelling, must match the keys
		// readIntentExtras reads back.
		Bundle extras = new Bundle();
		extras.putString("groupId", groupId);
		extras.putString("groupName", groupName);
		extras.putBoolean("needScollToBottom", scrollToBottom);
		ActivityLauncher.startForResult(activity,
				UpgradeMultiChatDetailActivity.class, extras, requestCode);
	}

	String groupId;
	String groupName;
	String groupAdmin;
	String myGroupNickname;
	/**
	 * Holds the in-flight detail request so that a reload or onDestroy can cancel it before it
	 * delivers to a stale page.
	 */
	com.android.volley.Request<?> detailRequest;
	Intent resultIntent;
	/**
	 * Either an avatar upload or a member save, never both at once, because each start cancels the
	 * previous worker.
	 */
	GroupDetailTask worker;
	Handler handler = new UpgradeAvatarHandler(this);
	boolean scrollToBottom;
	int currentPage = 1;

	ScrollView scrollView;
	ExpandedGridView membersGridView;
	MultiChatMemberAdapter membersAdapter;
	TextView allMemberView;

	private View groupNameLayout;
	TextView groupNameView;
	TextView groupNoView;

	View profileLayout;
	LPNetworkRoundedImageView profileView;

	private View qrCodeLayout;

	View functionLayout;

	private View introduceLayout;
	private TextView introduceView;

	private View disableSendLayout;
	private TextView gagNumView;
	
	private TextView newPointView;

	private View maskNameLayout;
	TextView maskNameView;

	private SwitchButton setTopSwitch;
	private SwitchButton silentSwitch;

	private View chatImageLayout;
	private Button deleteAndQuitButton;

	// user names of the group members
	ArrayList<String> memberNames = new ArrayList<String>();
	// member infos of the group
	ArrayList<FriendInfo> memberInfos = new ArrayList<FriendInfo>();

	@Override
	protected void onResume() {
		super.onResume();
		// Recomputed on each resume because member lists change while child activities such as the
		// member list are open.
		allMemberView.setText("全部群成员(" + memberNames.size() + ")");
		newPointView.setVisibility(PrefsStore.isNeedShowNewTip(context) ? View.VISIBLE : View.GONE);
		refreshGagNum(AppState.getInstance().gagMemberCount);
		// Reloads only when the static flag was raised while this page was in the background.
		if (needRefresh) {
			loadGroupDetail();
		}
	}

	final void refreshGagNum(int gagNum) {
		// An empty suffix is used when the count is zero. For example, a count of 3 shows the
		// label followed by "(3)". The suffix reads AppState's count, which is the same value
		// onResume passes in.
		gagNumView.setText("设置群成员禁言"
				+ (gagNum == 0 ? "" : "(" + AppState.getInstance().gagMemberCount + ")"));
	}

	private File headImageFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_upgrade_multi_chat_detail);
		setTitleText((CharSequence) "聊天设置");
		setRightButtonImage(R.drawable.icon_nav_more);
		setRightButtonListener(this);
		// Must run before initViews, because the switch states are looked up by groupId.
		readIntentExtras();
		initViews();
		loadGroupDetail();
	}

	private void readIntentExtras() {
		Bundle extras = this.getIntent().getExtras();
		if (extras != null) {
			groupId = extras.getString("groupId");
			scrollToBottom = extras.getBoolean("needScollToBottom");
		}
		// Created even when there are no extras, so onActivityResult can always put "memberNum"
		// into it.
		resultIntent = new Intent();
	}

	private void initViews() {
		scrollView = (ScrollView) findViewById(R.id.scrollView);

		membersGridView = (ExpandedGridView) findViewById(R.id.membersGridView);
		allMemberView = (TextView) findViewById(R.id.textAllmember);
		allMemberView.setOnClickListener(this);

		groupNameLayout = findViewById(R.id.setGroupNameLayout);
		groupNameView = (TextView) findViewById(R.id.textGroupName);
		groupNameLayout.setOnClickListener(this);
		groupNoView = (TextView) findViewById(R.id.textGroupNo);

		profileLayout = findViewById(R.id.setGroupProfileLayout);
		profileView = (LPNetworkRoundedImageView) findViewById(R.id.imvGroupProfile);
		profileView.setDefaultDrawableRes(R.drawable.default_upgrade_group_profile);
		profileView.setDontLoadSameUrl(true);
		profileLayout.setOnClickListener(this);

		qrCodeLayout = findViewById(R.id.groupTwoDimensionCodeLayout);
		qrCodeLayout.setOnClickListener(this);

		functionLayout = findViewById(R.id.setGroupFunctionLayout);
		functionLayout.setOnClickListener(this);

		introduceLayout = findViewById(R.id.setGroupIntroduceLayout);
		introduceView = (TextView) findViewById(R.id.textGroupIntroduce);
		introduceLayout.setOnClickListener(this);

		canGoneLayout = findViewById(R.id.canGoneLayout);

		disableSendLayout = findViewById(R.id.setDisableSendMsgMember);
		disableSendLayout.setOnClickListener(this);

		gagNumView = (TextView) findViewById(R.id.textGagNum);
		
		//新功能点
		newPointView = (TextView) findViewById(R.id.textNewPoint);
		newPointView.setVisibility(PrefsStore.isNeedShowNewTip(context) ? View.VISIBLE : View.GONE);

		maskNameLayout = findViewById(R.id.setMaskNameLayout);
		maskNameView = (TextView) findViewById(R.id.textMaskName);
		maskNameLayout.setOnClickListener(this);

		setTopSwitch = (SwitchButton) findViewById(R.id.switchBtnSetTop);
		setTopSwitch.setOnCheckedChangeListener(this);

		silentSwitch = (SwitchButton) findViewById(R.id.switchBtnSetSilent);
		silentSwitch.setOnCheckedChangeListener(this);

		// Switches reflect locally stored settings, not server data, so they are valid before the
		// detail request returns.
		setTopSwitch.setChecked(ChatSettings.isTop(this, groupId));
		silentSwitch.setChecked(FriendSettingsCache.isFriendSilent(groupId));

		chatImageLayout = findViewById(R.id.chatImageLayout);
		chatImageLayout.setOnClickListener(this);

		deleteAndQuitButton = (Button) findViewById(R.id.btnDeleteAndQuit);
		deleteAndQuitButton.setOnClickListener(this);
	}

	private void loadGroupDetail() {
		// Cancels any earlier request so only one detail response can apply to the views.
		if (detailRequest != null && !detailRequest.isCanceled()) {
			detailRequest.cancel();
		}
		showLoading();
		// The title-bar action is hidden until the detail arrives.
		findViewById(R.id.right_title_btn).setVisibility(View.GONE);

		JSONObject param = new JSONObject();
		try {
			// The server expects the group id under the key "groupName".
			param.put("groupName", groupId);
			param.put("userName", LPApplicationLike.getUserName());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		detailRequest = HttpClient.request(ServerConfig
				.toApiUrl("/ass/mulchat/findGroupDetail.json"), param,
				new GroupMembersLoadCallback(this, this), true, false, true);
	}

	/**
	 * Saves a copy of the current members on a background thread. It cancels any running worker
	 * first, including an avatar upload.
	 */
	final void startMemberFetch() {
		if (worker != null) {
			worker.cancel();
		}
		worker = new GroupDetailTask(this, null, fetchTaskType);
		// The copy is taken here on the UI thread before the thread starts; run relies on this
		// snapshot.
		worker.memberSnapshot = new ArrayList<FriendInfo>(memberInfos);
		worker.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (detailRequest != null && !detailRequest.isCanceled()) {
			detailRequest.cancel();
		}
		// Clears the member list handed to child screens and the mute count, so the next group
		// page starts from an empty state.
		AppState.getInstance().memberInfoList = null;
		AppState.getInstance().gagMemberCount = 0;
		needRefresh = false;
		if (worker != null) {
			worker.cancel();
		}
	}

	private void showQuitDialog() {
		// With one member (only yourself) the user can always delete and quit. Otherwise an owner
		// must transfer ownership first. For example, an owner in a 3-member group gets the
		// transfer dialog, while a non-owner in the same group gets the quit dialog.
		if (memberNames.size() == 1) {
			showDeleteQuitDialog();
		} else {
			if (isOwner) {
				// 作为群主, 你要先将群主身份转让给符合要求的群成员才能退群
				showTransferOwnerDialog();
			} else {
				showDeleteQuitDialog();
			}
		}
	}

	private void showTransferOwnerDialog() {
		new DialogUtils.DialogBuilder(context)
				.setContent(
						"作为群主，你要先将群主身份转让给符合要求的群成员才能退群")
				.setLeftText("取消").setRightText("前去转让")
				.setListener(new OpenMemberListDialogListener(this)).build()
				.show();
	}

	private void showDeleteQuitDialog() {
		new DialogUtils.DialogBuilder(context)
				.setContent("确定要删除并退出吗？删除并退出后将不再接收此群聊信息")
				.setLeftText("取消").setRightText("删除并退出")
				.setListener(new GroupMemberDialogListener(this)).build().show();
	}

	/**
	 * Asks the server to dissolve the whole group; QuitMultiChatCallback handles the reply.
	 */
	void requestDeleteGroup(Dialog dialog) {
		String url = ServiceUrls.getGroupManagementUrl();
		JSONObject params = new JSONObject();
		try {
			params.put("actionType", "deleteGroup");
			params.put("userName", LPApplicationLike.getUserName());
			params.put("groupName", groupId);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		HttpClient.request(url, params, new QuitMultiChatCallback(this, this,
				dialog), true, true, false);
	}

	/**
	 * Removes only the current user: deleteUserName is the same as userName.
	 */
	void requestDeleteMember(Dialog dialog) {
		String url = ServiceUrls.getGroupManagementUrl();
		JSONObject params = new JSONObject();
		try {
			params.put("actionType", "deleteMember");
			params.put("userName", LPApplicationLike.getUserName());
			params.put("groupName", groupId);
			params.put("deleteUserName", LPApplicationLike.getUserName());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		HttpClient.request(url, params, new QuitGroupWithTipCallback(this,
				this, dialog), true, true, false);
	}

	/**
	 * Clears the local chat and cached group info, then marks the group and chat lists for
	 * refresh. Listeners on the group list broadcast get tag 2. Returning RESULT_CANCELED tells
	 * the caller not to treat the page as returning updated member data.
	 */
	final void onGroupQuit() {
		ChatSettings.deleteChat(this, groupId);
		AppState.getInstance().needRefreshGroupList = true;
		AppState.getInstance().needRefreshChatList = true;
		SavedAccount.deleteUserGroupInfo(LPApplicationLike.getUserName(),
				groupId);
		Intent intent = new Intent("com.evsaza.bestface.grouplistfragment.refreshlist");
		intent.putExtra("tag", 2);
		context.sendBroadcast(intent);
		setResult(Activity.RESULT_CANCELED);
		finish();
	}

	private void showEditGroupNameDialog() {
		// Skipped until groupId is known, since the confirm listener needs it to address the
		// group.
		if (TextUtils.isEmpty(groupId)) {
			return;
		}
		// The dialog passes 20 and the current name as the initial text.
		DialogUtils
				.showInputDialog(this, "群聊名称", groupName, null,
						"保存", null, "请输入群聊名称", false, false, 20,
						new GroupNameConfirmListener(this));
	}

	/**
	 * Tells the group by an XMPP tip message that the operator changed something. The type is
	 * OrderConstants.typeFour, and the new name is sent in groupName.
	 */
	void sendNicknameMessage(String groupName) {
		GroupTipMessage nickNameMessage = new GroupTipMessage();
		nickNameMessage.setOperater(LPApplicationLike.getUserName());
		nickNameMessage.setOperaterName(LPApplicationLike.getNickName());
		nickNameMessage.setType(OrderConstants.typeFour);
		nickNameMessage.setGroupId(groupId);
		nickNameMessage.setGroupName(groupName);
		ChatMessageSender.sendMessage(context,
				XmppChatHelper.toJid(groupId), nickNameMessage.toString(),
				AppUtils.generateUniqueId(), null, null, null, true);
	}

	private void showEditNicknameDialog() {
		if (TextUtils.isEmpty(groupId)) {
			return;
		}
		DialogUtils
				.showInputDialog(this, "我在本群的昵称", myGroupNickname, null, "保存",
						"在这里可以设置你在群里的昵称，这个昵称只会在此群内显示",
						"请输入昵称", false, false, 20,
						new GroupNickConfirmListener(this));
	}

	private void showAvatarChooser() {
		// Item order matters to AvatarPickerListener: default profile, camera, then album.
		ActionSheet.ActionSheetBuilder builder = new ActionSheet.ActionSheetBuilder(this, 1);
		builder.setItems(
				new String[] { getString(R.string.use_default_profile),
						getString(R.string.take_photo),
						getString(R.string.album) })
				.setCancelText(R.string.btn_cancel)
				.setListener(new AvatarPickerListener(this));

		ActionSheet as = builder.build();
		as.show();
	}

	final void takePhoto() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes to a fixed temp file. onActivityResult case 5 rebuilds the same path
		// to read it back, so the two file names must stay identical.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
				FileUtils.getTempDir(getApplicationContext()),
				"lp_temp_head.jpg")));
		startActivityForResult(intent, 5);
	}

	/**
	 * Stores an uploaded picture URL as the group's avatar; GroupProfileUpdateCallback gets the
	 * URL to show it on success.
	 */
	void updateGroupPicture(String pictureUrl) {
		String url = ServerConfig
				.toApiUrl("/ass/mulchat/updateGroupInfo.json");
		JSONObject params = new JSONObject();
		try {
			params.put("groupId", groupId);
			params.put("pictureUrl", pictureUrl);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		HttpClient.request(url, params, new GroupProfileUpdateCallback(this,
				this, pictureUrl), true, true, true);
	}

	final void showClearChatDialog() {
		new DialogUtils.DialogBuilder(context)
				.setContent("确定要清空此群的聊天记录吗？")
				.setLeftText("取消").setRightText("清空")
				.setListener(new ClearChatConfirmListener(this)).build().show();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.right_title_btn) {
			showMoreMenu();
		} else if (id == groupNameLayout.getId()) {
			if (isOwner) {
				showEditGroupNameDialog();
			} else {
				showNameNotEditable();
			}
		} else if (id == profileLayout.getId()) {
			// Non-owners get no response when they tap the avatar.
			if (isOwner) {
				showAvatarChooser();
			}
		} else if (id == maskNameLayout.getId()) {
			showEditNicknameDialog();
		} else if (id == qrCodeLayout.getId()) {
			GroupQRCodeActivity.openGroupQRCode(context, groupId, true);
		} else if (id == functionLayout.getId()) {
			GroupFounctionSettingActivity.start(this, groupId,
					allowBeSearch, allowInvite, allowAddByQrcode, 8);
		} else if (id == introduceLayout.getId()) {
			// Owners can edit the introduction even when it is empty. Members only open it to
			// read, and only when there is text.
			if (isOwner) {
				// 群主点击介绍
				GroupIntroduceActivity.start(this, 3, groupId,
						introduceText, true);
			} else {
				if (!TextUtils.isEmpty(introduceText)) {
					// 群员点击介绍
					GroupIntroduceActivity.start(this, 3, groupId,
							introduceText, false);
				}
			}
		} else if (id == chatImageLayout.getId()) {
			// the chat image entry has no action here
		} else if (id == disableSendLayout.getId()) {
			// Hands the member list to the next screen through AppState; onDestroy clears it.
			AppState.getInstance().memberInfoList = memberInfos;
			DisableSendMsgManagerActivity.start(context, groupId,
					true);
		} else if (id == allMemberView.getId()) {
			AppState.getInstance().memberInfoList = memberInfos;
			GroupMemberListActivity.openGroupMemberList(this, memberNames,
					groupId, groupName, groupAdmin, allowInvite, 1);
		} else if (id == deleteAndQuitButton.getId()) {
			showQuitDialog();
		}
	}

	View canGoneLayout;
	boolean allowBeSearch, allowInvite, allowAddByQrcode;
	String ownerName;
	boolean isOwner;
	private String introduceText;

	private void showNameNotEditable() {
		new DialogUtils.DialogBuilder(context)
				.setContent("群名称只有群主" + ownerName + "才能修改")
				.setRightText("知道了").build().show();
	}

	private void showMoreMenu() {
		ActionSheet.ActionSheetBuilder builder = new ActionSheet.ActionSheetBuilder(this, 1);
		builder.setItems(new String[] { "清空聊天记录" }).setCancelText(R.string.btn_cancel)
				.setListener(new MemberOperationListener(this));
		ActionSheet as = builder.build();
		as.show();
	}

	@Override
	public void onDataSetChanged() {
	}

	@Override
	public boolean onTouchInvalidPosition(int position) {
		membersAdapter.setEditMode(false);
		return false;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int id = buttonView.getId();
		// Each toggle is written to local chat settings at once, with no server call.
		if (id == setTopSwitch.getId()) {
			ChatSettings.setTop(UpgradeMultiChatDetailActivity.this,
					groupId, isChecked);
		} else if (id == silentSwitch.getId()) {
			ChatSettings.setSilent(this, groupId, isChecked);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK is ignored, including a cancelled camera or crop.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}

		switch (requestCode) {
		case 1:
		// Code 1 returns invited members and code 2 returns removed ones. Both come back under
		// "newMemberInfoSet". For example, adding 2 to a 5-member group makes memberNames 7, and
		// that 7 is returned to the caller as memberNum.
		case 2:
			if (data != null) {
				ArrayList<FriendInfo> fids = (ArrayList<FriendInfo>) data
						.getSerializableExtra("newMemberInfoSet");
				if (fids.size() != 0) {
					for (FriendInfo info : fids) {
						if (requestCode == 1) {
							memberInfos.add(info);
							memberNames.add(info.getUserName());
						} else {
							// Infos are removed by FriendInfo equality and names by string
							// equality.
							memberInfos.remove(info);
							memberNames.remove(info.getUserName());
						}
					}
				}
				membersAdapter.notifyDataSetChanged();
				resultIntent.putExtra("memberNum", memberNames.size());
				setResult(Activity.RESULT_OK, resultIntent);
			}
			break;
		case 8:
			if (data != null) {
				// Each flag keeps its current value when the settings page did not return it.
				allowBeSearch = data.getBooleanExtra("isAllowBeSearch",
						allowBeSearch);
				allowInvite = data.getBooleanExtra("isAllowInvite",
						allowInvite);
				allowAddByQrcode = data.getBooleanExtra("isAllowAddByQrcode",
						allowAddByQrcode);
			}
			break;
		case 3:
			if (data != null) {
				updateIntroduce(data.getStringExtra("intentDataGroupIntroduce"));
			}
			break;
		case 5:
			// The camera result is the temp file written by takePhoto. It is cropped to 640 px,
			// and the crop result comes back under code 7.
			cropImage(Uri.fromFile(new File(FileUtils
					.getTempDir(getApplicationContext()), "lp_temp_head.jpg")),
					640, requestCode, 7);
			break;
		case 6:
			// The album result's content URI goes through the same crop step as a camera photo.
			cropImage(data.getData(), 640, requestCode, 7);
			break;
		case 7:
			// headImageFile is the crop target set in cropImage; it is null if no crop was
			// started.
			if (headImageFile == null) {
				showToastText("图片裁剪失败，请稍后再试");
				return;
			}
			// The rotation is read from the cropped file's metadata so the saved copy is upright.
			int degrees = ImageSaver.readDegree(headImageFile.getPath());

			File targetFile = new File(FileUtils
					.getSubDir(getApplicationContext(), "lp_head_images"),
					"group_head_images_" + System.currentTimeMillis() + ".jpg");
			InputStream in = null;
			try {
				in = getContentResolver().openInputStream(
						Uri.fromFile(headImageFile));
				ImageSaver.saveBitmap(BitmapFactory.decodeStream(in),
						70, 800, degrees, targetFile);
				GoodsDetail.GoodImage p = new GoodsDetail.GoodImage();
				p.url = FileUtils.toFileUrl(targetFile.getPath());
				// The saved copy, not the crop output, is what gets uploaded.
				onHeadImageReady(p);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			break;
		}
	}
	
	/**
	 * Asks a system crop activity for a square image of size×size, written to a new file in
	 * lp_head_images rather than returned in the intent. If no crop activity exists, camera (5)
	 * and album (6) sources fall back to processPickedImage, which scales without cropping.
	 */
	private void cropImage(Uri uri, int size, int cropType, int resultType) {
		try {
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", size);
			intent.putExtra("outputY", size);
			intent.putExtra("return-data", false);
			// A timestamped name is used so that a new crop does not overwrite a file from a
			// previous attempt.
			headImageFile = new File(FileUtils
					.getSubDir(getApplicationContext(), "lp_head_images"),
					"group_head_images_" + System.currentTimeMillis() + ".jpg");
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(headImageFile));
			startActivityForResult(intent, resultType);
		} catch (ActivityNotFoundException e) {
			if (cropType == 5 || cropType == 6) {
				processPickedImage(uri, size);
			}
		}
	}
	
	private void processPickedImage(Uri uri, int size) {
		File src = FileUtils.getFileFromUri(this, uri);
		// A missing or zero-length source is treated as a failed crop.
		if (src == null || src.length() == 0) {
			showToastText("图片裁剪失败，请稍后重试");
			return;
		}
		
		Bitmap bitmap = ImageSaver.decodeFile(src, size);
		Bitmap cropped = ImageSaver.scaleBitmap(bitmap, size);
		
		// The intermediate bitmap is recycled only when scaling returned a different object, so
		// the bitmap still needed for saving is not freed.
		if (bitmap != null && !bitmap.isRecycled() && bitmap != cropped) {
			bitmap.recycle();
		}
		
		int degree = ImageSaver.readDegree(src.getPath());
		File saved = new File(FileUtils.getSubDir(getApplicationContext(), "lp_head_images"),
				"group_head_images_" + System.currentTimeMillis() + ".jpg");
		
		// The same 70 and 800 arguments as the crop path are passed, so both paths produce
		// comparable files.
		ImageSaver.saveBitmap(cropped, 70, 800, degree, saved);
		
		if (cropped != null && !cropped.isRecycled()) {
			cropped.recycle();
		}
		
		GoodsDetail.GoodImage image = new GoodsDetail.GoodImage();
		image.url = FileUtils.toFileUrl(saved.getPath());
		onHeadImageReady(image);
	}

	private void onHeadImageReady(GoodsDetail.GoodImage image) {
		String path = image.url;

		// Only local file URLs are uploaded; any other URL is ignored.
		if (FileUtils.isLocalFile(path)) {
			startHeadUpload(path);
		}
	}

	private void startHeadUpload(String filePath) {
		if (worker != null) {
			worker.cancel();
		}
		worker = new GroupDetailTask(this, filePath, uploadTaskType);
		worker.start();
		// The worker is passed as the cancellable, which lets the loading dialog cancel the upload
		// task.
		LoadingDialog.show(this, null, worker);
	}

	public void uploadImage(String filePath) {
		// Runs on the worker thread. The session id is appended to the URL as a ";jsessionid="
		// path parameter, and ImageUploadCallback handles the uploaded URL.
		ImageUploader.upload(
				new File(FileUtils.toLocalPath(filePath)),
				ServerConfig
						.toApiUrl("/ass/any/files/upload.json")
						+ ";jsessionid="
						+ LPApplicationLike.getSessionId(),
				null, new ImageUploadCallback(this));
	}

	@SuppressLint("NewApi")
	void updateIntroduce(String content) {
		introduceText = content;
		// An empty introduction shows a hint instead. Non-owners also lose the clickable
		// background, because they cannot open an empty introduction.
		if (TextUtils.isEmpty(content)) {
			if (!isOwner) {
				introduceView.setHint("群主很懒，还没有填写群介绍");
				introduceLayout.setBackground(null);
			} else {
				introduceView.setHint("点击填写群介绍，让大家更了解你的群");
				introduceLayout
						.setBackgroundResource(R.drawable.item_bg);
			}
		} else {
			introduceView.setText(content);
			introduceLayout.setBackgroundResource(R.drawable.item_bg);
		}
	}

	@Override
	public void isAppInForeground() {
		// Opens the member picker in add mode; the result returns as request code 1.
		CreateMultiChatActivity.startGroupUpgrade(this, memberNames,
				groupId, groupName, groupAdmin, true, isOwner,
				allowInvite, 1);
	}

	@Override
	public void onMembersChanged() {
		// Opens the member picker in remove mode; the result returns as request code 2.
		CreateMultiChatActivity.startGroupUpgrade(this, memberNames,
				groupId, groupName, groupAdmin, false, isOwner,
				allowInvite, 2);
	}

	@Override
	public void onEditModeChanged(boolean editMode) {
		// The empty-area listener is installed only while editing, so taps outside items only
		// matter then.
		membersGridView
				.setOnTouchInvalidPositionListener(!editMode ? null : this);
	}

	/**
	 * Background thread for one of the two task types. cancel detaches it from the activity so it
	 * can no longer call back.
	 */
	static class GroupDetailTask extends Thread implements Cancellable {

		UpgradeMultiChatDetailActivity activity;
		String imagePath;
		int taskType;
		boolean cancelled;
		ArrayList<FriendInfo> memberSnapshot;

		public GroupDetailTask(UpgradeMultiChatDetailActivity activity,
				String filePath, int taskType) {
			this.activity = activity;
			this.imagePath = filePath;
			this.taskType = taskType;
		}

		@Override
		public void run() {
			// The activity is read once into a local. A cancel before this point makes run exit; a
			// cancel after it does not stop the upload or save already chosen.
			UpgradeMultiChatDetailActivity target = activity;
			if (target == null) {
				return;
			}
			if (taskType == 1) {
				target.uploadImage(imagePath);
			} else if (taskType == 2) {
				// Saves the copy of memberInfos taken on the UI thread, so the save works on a
				// snapshot while the UI thread keeps adding and removing members.
				FriendInfoFetcher.saveFriends(memberSnapshot);
			}
		}

		@Override
		public void cancel() {
			// Dropping the reference stops an unstarted task and lets the activity be collected.
			activity = null;
			cancelled = true;
		}
	}

	@Override
	public void onReload() {
		super.onReload();
		// Reload goes through loadGroupDetail, so any earlier request is cancelled first.
		loadGroupDetail();
	}

	@Override
	public void onPermissionGranted(int requestCode) {
		// The permission is only requested for the camera, so any grant starts the photo capture.
		takePhoto();
	}

	@Override
	public void onPermissionDenied(int requestCode) {
		// do nothing
	}

	@Override
	public void onPermissionRationale(int requestCode) {
		// Sends the user to the permission settings when the system asks for an explanation.
		PermissionManager.getInstance().showPermissionSettings(context, requestCode);
	}
}
