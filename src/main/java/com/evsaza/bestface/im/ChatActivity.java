/*
 * Runs the chat screen for a one-to-one chat, a group, a group broadcast or a service
 * conversation, chosen from the friendId extra. onCreate reads the launch extras and loads
 * messages from the cached ChatUser or the chat-record database. It registers receivers for
 * incoming messages and IM connection state, then builds the adapter and the soft-input layout.
 * Text and shares go to ChatMessageSender. Images, video and voice are first stored locally under
 * a temporary packet id, then uploaded. messageList.list backs the adapter and is copied into the
 * ChatUser cache by saveLatestMessages and onDestroy.
 */
package com.evsaza.bestface.im;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.network.request.RequestTask;
import com.evsaza.bestface.AtMultiChatMemberActivity;
import com.evsaza.bestface.BaseActivity;
import com.evsaza.bestface.GiveFaceValueActivity;
import com.evsaza.bestface.GroupBroadcastDetailActivity;
import com.evsaza.bestface.GroupBroadcastOperateActivity;
import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.MainPageActivity;
import com.evsaza.bestface.MultiChatDetailActivity;
import com.evsaza.bestface.OpenBNHongBaoActivity;
import com.evsaza.bestface.PreviewSelectImageActivity;
import com.evsaza.bestface.R;
import com.evsaza.bestface.SelectChatActivity;
import com.evsaza.bestface.SelectFriendActivity;
import com.evsaza.bestface.SelectShareShopOrGoodsActivity;
import com.evsaza.bestface.SendAddressActivity;
import com.evsaza.bestface.SendHongBaoActivity;
import com.evsaza.bestface.UpgradeMultiChatDetailActivity;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.config.ServiceUrls;
import com.evsaza.bestface.constants.OrderConstants;
import com.evsaza.bestface.db.chatrecord.ChatRecordQuery;
import com.evsaza.bestface.db.chatrecord.ChatRecordValues;
import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.favorite.MallFavoriteActivity;
import com.evsaza.bestface.fetcher.FriendInfo;
import com.evsaza.bestface.fetcher.FriendInfoFetcher;
import com.evsaza.bestface.im.video.VideoMessage;
import com.evsaza.bestface.im.video.VideoPlayerController;
import com.evsaza.bestface.im.video.VideoUploader;
import com.evsaza.bestface.im.voice.VoicePlayer;
import com.evsaza.bestface.im.voice.VoiceRecorder;
import com.evsaza.bestface.keyboard.ChatSoftInputLayout;
import com.evsaza.bestface.model.EmojiMessage;
import com.evsaza.bestface.model.Favorite;
import com.evsaza.bestface.model.GoodsShareLink;
import com.evsaza.bestface.model.GroupTipMessage;
import com.evsaza.bestface.model.NewChatMessageCount;
import com.evsaza.bestface.model.RedPacket;
import com.evsaza.bestface.model.RevertMessage;
import com.evsaza.bestface.model.WebPageShareLink;
import com.evsaza.bestface.service.QiniuUploader;
import com.evsaza.bestface.service.client.BinderPoolClient;
import com.evsaza.bestface.service.client.FriendClient;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.order.ChatSettings;
import com.evsaza.bestface.order.PauseOnScrollListener;
import com.evsaza.bestface.order.PrefsStore;
import com.evsaza.bestface.view.GiftRainView;
import com.evsaza.bestface.view.LocationMsgView;
import com.evsaza.bestface.view.dialog.ActionSheet;
import com.evsaza.bestface.view.emoji.EmojiEditText;
import com.evsaza.bestface.view.FunctionTileView.FunctionTile;
import com.evsaza.businessadapter.stats.EventTracker;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkRoundedImageView;
import com.evsaza.net.HttpClient;
import com.evsaza.utils.PermissionManager;
import com.evsaza.utils.StatusBarUtil;
import com.evsaza.utils.crypto.Base64Util;
import com.evsaza.utils.device.DeviceInfo;
import com.evsaza.utils.file.FileUtils;
import com.evsaza.utils.image.ImageSaver;
import com.evsaza.utils.LogUtils;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联系人会话界面
 */
public class ChatActivity extends BaseActivity implements View.OnTouchListener,
		ChatAdapter.ChatActionCallback, ChatAdapter.MessageEventListener,
		ChatSoftInputLayout.SoftInputEventListener, PermissionManager.PermissionCallback {

	/** 拍照保存路径 */
	public static String photoPath;
	/** @好友时是否以json形式插入 */
	public static boolean useMentionJson = false;

	/**
	 * Opens a chat with nothing to send on entry. It ends in the six-argument overload with
	 * goToMainPageForBack and comeFromNotify both false and an empty serverName.
	 */
	public static void start(Context context, String friendId) {
		// The (String) cast picks the sendMsg overload. Without it, a bare null would match both
		// the String and the GoodsShareLink overloads.
		start(context, friendId, (String) null);
	}

	/**
	 * @param comeFromNotify 是否来自通知栏
	 */
	public static void start(Context context, String friendId, boolean comeFromNotify) {
		// A null sendMsg and an empty serverName both fail the TextUtils.isEmpty checks in
		// onCreate. So nothing is sent on entry and the service-title branch is skipped. Only the
		// notification flag differs from the plain launch.
		start(context, friendId, null, false, comeFromNotify, "");
	}

	/**
	 * Launch variant for sharing goods. onCreate shows the GoodsShareLink as a local message only
	 * when its title is non-empty. No goMainPageForBack or isComeFromNotify extras are written, so
	 * onCreate reads both as false.
	 */
	public static void start(Context context, String friendId,
			GoodsShareLink performGoodsInfo) {
		Bundle bundle = new Bundle();
		bundle.putString("friendId", friendId);
		bundle.putSerializable("performGoodsInfo", performGoodsInfo);
		if (context instanceof BaseActivity) {
			BaseActivity activity = (BaseActivity) context;
			// The calling BaseActivity's layout is expected to contain R.id.mainContainer, since
			// getHeight is called on the result directly. A zero height is still put in the bundle
			// but is not saved, so the last nonzero height in PrefsStore is kept.
			View mainContainer = activity.findViewById(R.id.mainContainer);

			int height = mainContainer.getHeight();
			if (height != 0) {
				PrefsStore.saveLastMainContainerHeight(context, height);
			}
			bundle.putInt("lastPageMainContainerHeight", height);
		}
		ActivityLauncher.start(context, ChatActivity.class, bundle);
	}

	/**
	 * @param sendMsg 进入后立即发送的信息
	 */
	public static void start(Context context, String friendId, String sendMsg) {
		start(context, friendId, sendMsg, false, false, "");
	}

	public static void start(Context context, String friendId, String sendMsg,
							 boolean goToMainPageForBack) {
		start(context, friendId, sendMsg, goToMainPageForBack, false, "");
	}

	/**
	 * All String-message overloads end here; only the GoodsShareLink variant builds its own
	 * bundle. All five extras are always written, so onCreate can read them with plain defaults. A
	 * non-empty serverName switches the screen to the service layout with a call button.
	 */
	public static void start(Context context, String friendId, String sendMsg,
							 boolean goToMainPageForBack, boolean comeFromNotify, String serverName) {
		Bundle bundle = new Bundle();
		bundle.putString("friendId", friendId);
		bundle.putString("performSendMsg", sendMsg);
		bundle.putBoolean("goMainPageForBack", goToMainPageForBack);
		bundle.putBoolean("isComeFromNotify", comeFromNotify);
		bundle.putString("serverName", serverName);
		if (context instanceof BaseActivity) {
			BaseActivity activity = (BaseActivity) context;
			View mainContainer = activity.findViewById(R.id.mainContainer);

			int height = mainContainer.getHeight();
			if (height != 0) {
				PrefsStore.saveLastMainContainerHeight(context, height);
			}
			bundle.putInt("lastPageMainContainerHeight", height);
		}
		ActivityLauncher.start(context, ChatActivity.class, bundle);
	}

	String friendId;// 聊天对象Id，群聊时为"group_"+userName
	/**
	 * Entry for this conversation in the application's chat-user list, or null when none matches.
	 * Its latest-message list is reused by loadMessages and refreshed by saveLatestMessages and
	 * onDestroy.
	 */
	private ChatUser chatUser;
	/** 是否为升级后的群 */
	boolean upgradeGroup = false;
	/**
	 * Height sent by the launching page; it is 0 when the launcher was not a BaseActivity.
	 */
	public int lastPageHeight;
	private boolean goMainPageForBack;
	private boolean comeFromNotify;

	/**
	 * userName is friendId passed through XmppChatHelper.stripDomain. It keys the record database,
	 * drafts, chat settings, the unread counter and the authority of the message broadcast filter.
	 */
	String userName;
	String myUserName;
	private String serverName;
	/**
	 * Shared source for the adapter. Every send and receive path appends to messageList.list and
	 * then notifies the adapter.
	 */
	MessageList messageList;
	ChatAdapter adapter;
	/** 列表 */
	ListView listView;
	/** 新消息提示布局 */
	View newMsgLayout;
	/** 新消息数量 */
	int newMsgCount;

	private TextView newMsgCountText;

	private TextView imStateText;
	/**
	 * Last IM connection state from StateReceiver: 2 hides the banner, 1 shows no network, 3 shows
	 * the reconnect countdown. It starts at 0, so until the first broadcast every send path treats
	 * the connection as not 2.
	 */
	int imState;

	MessageReceiver messageReceiver;
	StateReceiver stateReceiver;

	/**
	 * Read in onResume together with the one-time guide flag in PrefsStore to decide whether
	 * disableSendTag is shown.
	 */
	boolean disableSend;
	/** 录音弹窗 */
	View recordPopup;
	/** loading布局 */
	LinearLayout recordLoadingHint;
	/** 录音布局 */
	LinearLayout recordingHint;
	/** 录音太短布局 */
	LinearLayout tooShortHint;

	TextView recordTipText;
	/** 语音音量 */
	private ImageView recordVolumeImage;
	/** 取消录音的图标 */
	private ImageView recordCancelImage;
	/** 录音器 */
	VoiceRecorder voiceRecorder;
	/** 录音文件的路径 */
	private String recordFilePath;
	/** 录音开始时间 */
	private long recordStartTime;
	/** 录音结束时间 */
	private long recordStopTime;
	/** 播放模式布局 */
	View playInCallView;
	/**
	 * Guide tag that opens the chat detail screen. Its clicks go through the same onClick case as
	 * the right title button, but pass true as the last argument.
	 */
	View disableSendTag;
	private View closeTagView;
	/** 播放模式状态图标 */
	ImageView playModeImage;
	/** 播放模式状态文字 */
	TextView playModeText;
	/** 渐显动画 */
	ObjectAnimator fadeInAnimator;
	/** 渐隐动画 */
	ObjectAnimator fadeOutAnimator;
	VideoPlayerController videoController;
	/**
	 * Plain title without the member count or icons. refreshMemberCountTitle appends the count to
	 * a copy, so this buffer keeps the bare name. The detail screens and share tiles read it
	 * through toString.
	 */
	StringBuffer titleBuffer;
	private PowerManager.WakeLock wakeLock;

	AnimationDrawable frameAnimation;

	/** 是否群聊 */
	boolean isGroup;
	/** 是否群广播 */
	boolean isBroadcast;
	/**
	 * Created only for broadcasts. It is passed as the recipient list to every broadcast send and
	 * replaced by the list returned with request 1102.
	 */
	List<String> operatedBroadcasts;
	/** 标题是否带免打扰图标 */
	private boolean silentMode;
	GiftRainView giftRainView;
	/** 音效对象 */
	SoundPool soundPool;
	int soundId;
	/** 红包弹窗 */
	Dialog hongBaoDialog;
	int dialogState;

	boolean timerStarted;
	int timerCount;
	int timerTotal;
	long timerStartTime;
	long timerEndTime;
	long lastTickTime;
	long nextTickTime;
	boolean timerStopped;

	private RequestTask groupTask;
	private RequestTask groupDetailTask;
	RequestTask favoriteTask;
	/** 拜年红包是否可发请求 */
	private RequestTask newYearTask;
	/**
	 * Seeded from PrefsStore in checkNewYearRedEnvelope. In a one-to-one chat it makes the
	 * red-packet tile ask for the packet type first.
	 */
	boolean newYearEnabled;
	/** 拆红包的消息 */
	ChatMessage redPacketMessage;

	// State of the red packet being opened, filled from the status and detail responses
	boolean hongBaoIsMine;
	boolean hongBaoTimeout;
	long hongBaoTimeInterval;
	int hongBaoOpenCount;
	long hongBaoReceiveAmount;
	long hongBaoTotalAmount;
	int hongBaoTotalCount;
	int hongBaoType;
	long hongBaoTotalReceiveAmount;
	/** 拆开的红包 */
	RedPacket redPacket;

	/** 录音状态 */
	private int recordState = 1;
	int recordSeconds = 0;
	/** 计时器 */
	Timer recordTimer = new Timer();
	Runnable startThreadTask = new ChatStartThreadTask(this);
	/** 是否可发送语音 */
	private boolean sendVoiceAllowed = true;
	/** 是否跳过暂停 */
	boolean skipPause = false;
	/** 语音是否过短 */
	boolean recordTooShort = false;
	/** 是否按下按钮录音 */
	boolean recordButtonDown = false;
	/** 录音上限时间（秒） */
	int defaultLimit = 60;
	/**
	 * Both values are computed once at construction from defaultLimit, which is declared above
	 * them: 60 gives 49 here and 61 below. Changing defaultLimit later does not update them.
	 */
	int limitWarnOffset = defaultLimit - 11;
	int limitPlusOne = defaultLimit + 1;
	boolean cancelledFlag = false;
	boolean releaseHintShown = false;
	private boolean upHintShown = false;
	String cancelTipText = "";

	/** 软键盘布局 */
	ChatSoftInputLayout softInputLayout;

	/** 群成员数量 */
	int memberCount = 0;
	boolean goodsInfoFlag = false;
	/** 是否可发送消息 */
	boolean canSendMessages = true;
	/**
	 * Set in initViews: true for phone-number users, groups and broadcasts. When false the right
	 * title button is hidden, and the adapter receives the same value.
	 */
	private boolean fullAccess = true;
	boolean isBroadcastDummy_unused_guard;
	/**
	 * Withdraw window used by onItemLongClick; 2 minutes gives 2 * 60 * 1000 = 120000 ms.
	 */
	private int messageWithdrawMinutes = 2;
	/**
	 * Installed in onCreate after initViews. A ListView keeps a single scroll listener, so this
	 * replaces the PauseOnScrollListener that initViews sets.
	 */
	private AbsListView.OnScrollListener scrollListener = new ChatScrollListener(this);
	Runnable volumeTask = new VolumeUpdateTask(this);
	/**
	 * LoadRecordTask and ClearSendingFlagTask are posted here. onDestroy removes what 13 and
	 * volumeTask from it.
	 */
	Handler handler = new ChatHandler(this);

	ChatFriendCallback friendCallback;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Cleared on each entry. While this flag is set, onPause skips updating the chat-user
		// entry for one-to-one chats; groups and broadcasts are always updated.
		AppState.getInstance().skipChatUserUpdate = false;
		lastPageHeight = getIntent().getIntExtra("lastPageMainContainerHeight",
				0);
		goMainPageForBack = getIntent().getBooleanExtra("goMainPageForBack",
				false);
		comeFromNotify = getIntent().getBooleanExtra("isComeFromNotify", false);
		serverName = getIntent().getStringExtra("serverName");

		// The status-bar offset is applied by hand. fitsSystemWindows is turned off and, when the
		// bar is tinted, a top margin of the status bar height takes its place.
		View containerView = findViewById(R.id.baseContainerWithoutStatusBar);
		containerView.setFitsSystemWindows(false);
		if (statusBarTinted) {
			FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) containerView.getLayoutParams();
			param.topMargin = StatusBarUtil.getStatusBarHeight(context);
			containerView.setLayoutParams(param);
		}

		setContentView(R.layout.page_chat);
		// 设置该界面背景为透明
		getWindow().setBackgroundDrawable(new ColorDrawable(0));

		friendId = getIntent().getStringExtra("friendId");
		userName = XmppChatHelper.stripDomain(friendId);
		// Must run after comeFromNotify is read above. That way a notification launch clears the
		// cached message list before loadMessages decides where to read from.
		chatUser = findChatUser();
		// friendId is required here. A group_ prefix marks a group, and flock_broadcast_ anywhere
		// in the id marks a broadcast.
		isGroup = friendId.startsWith("group_");
		isBroadcast = friendId.contains("flock_broadcast_");
		// Upgraded-group status comes only from the friend info the fetcher returns here. When it
		// returns null, upgradeGroup stays false until request 17 reports otherwise.
		if (!isBroadcast) {
			FriendInfo info = FriendInfoFetcher.getFriendInfo(userName, null, true);
			if (null != info) {
				upgradeGroup = info.isUpgradeGroup();
			}
		}
		setRightButtonImage(isGroup || isBroadcast ? R.drawable.icon_nav_multichat_info : R.drawable.icon_nav_chat_info);
		setRightButtonListener(this);
		myUserName = LPApplicationLike.getUserName();
		// Needs myUserName and chatUser, so it follows both. The adapter built in initViews wraps
		// the messageList this produces.
		loadMessages();
		messageReceiver = new MessageReceiver();
		stateReceiver = new StateReceiver();

		FriendClient.notifyConnectionState(this);

		FriendClient.setCurrentChatUser(this, friendId);

		// Only message broadcasts whose data URI has the xmpp scheme and this userName as
		// authority reach messageReceiver. Messages for other conversations are filtered out
		// before onReceive.
		IntentFilter intentFilter = new IntentFilter("com.evsaza.bestface.im.message.action");
		intentFilter.addDataScheme("xmpp");
		intentFilter.addDataAuthority(userName, null);
		registerAppReceiver(messageReceiver, intentFilter);

		IntentFilter intentFilter_ = new IntentFilter("com.evsaza.bestface.im.state");
		registerAppReceiver(stateReceiver, intentFilter_);

		initViews();

		if (BinderPoolClient.getInstance(this).isConnected()) {
			FriendClient.setCurrentChatUser(this, friendId);
		}

		// Created after initViews because the adapter only exists from then on.
		videoController = new VideoPlayerController();
		adapter.setChatSender(videoController);

		// The unread count is read before being reset to 0. The value kept in newMsgCount drives
		// the new-message tip and the jump in onClick.
		newMsgCount = NewChatMessageCount.getCount(myUserName, userName);
		NewChatMessageCount.saveCount(myUserName, userName, 0);
		LPApplicationLike.getInstance().setCurrChatUserName(userName);
		listView.postDelayed(new ChatRefreshTask(this), 100L);
		listView.setOnTouchListener(this);
		listView.setOnScrollListener(scrollListener);

		// Groups check existence on the server and lock input while the send-disabled setting is
		// stored. Broadcasts get selectable rows, an empty recipient list and a server check.
		// Other chats get the gift-rain view. A service chat uses serverName as its title and gets
		// a call button.
		if (isGroup) {
			loadGroupExist();
			boolean enableSend = !hasPendingSetting();
			setInputEnabled(enableSend);
			adapter.notifyDataSetChanged();
		} else if (isBroadcast) {
			operatedBroadcasts = new ArrayList<>();
			adapter.setSelectable(isBroadcast);
			checkBroadcast();
			adapter.notifyDataSetChanged();
		} else {
			giftRainView = (GiftRainView) findViewById(R.id.dropview);
			giftRainView.setImages(R.drawable.ico_money,
					R.drawable.ico_gold_money);
			if (!TextUtils.isEmpty(serverName)) {
				setTitleText((CharSequence) serverName);
				adapter.setShowNames(true);
				setRightButtonImage(R.drawable.icon_nav_call);
				setRightButtonListener(this);
			}
		}

		// A message passed by the launcher is sent 500 ms after creation through SendTextRunnable.
		String performSendMsg = getIntent().getStringExtra("performSendMsg");
		if (!TextUtils.isEmpty(performSendMsg)) {
			listView.postDelayed(new SendTextRunnable(this, performSendMsg), 500L);
		}

		// Shared goods appear as a local IN row with a temporary id and is never inserted into the
		// record database. goodsInfoFlag then changes how onPause and the unread paging treat the
		// list, and saveLatestMessages drops the row.
		GoodsShareLink goodsInfo_ = (GoodsShareLink) getIntent().getSerializableExtra("performGoodsInfo");
		if (goodsInfo_ != null && !TextUtils.isEmpty(goodsInfo_.getTitle())) {
			this.goodsInfoFlag = true;
			String content = goodsInfo_.toString();
			ChatMessage chatMessage = new ChatMessage(LPApplicationLike.getUserName(), content, System.currentTimeMillis(), "IN", 1);
			chatMessage.setOwnerId(AppUtils.generateUniqueId());//生成临时id
			messageList.list.add(chatMessage);
			adapter.notifyDataSetChanged();
		}

		String imageName = getIntent().getStringExtra("imageName");
		if (!TextUtils.isEmpty(imageName)) {
			listView.postDelayed(new OpenImageRunnable(this, imageName), 500L);
		}
		resetGroupTip();

		showFaceValueIfPending();

		// Cancels every notification the app has posted, not only this chat's.
		cancelNotifications();

		refreshTitle();

		checkNewYearRedEnvelope();
	}

	/**
	 * From Android 13 (TIRAMISU) both receivers are registered as not exported, so only broadcasts
	 * from this app reach them. Older versions use the plain registration.
	 */
	private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
	}

	/**
	 * Switches the adapter's new-message tip and the input box together, so the two never
	 * disagree.
	 */
	void setInputEnabled(boolean enableSend) {
		adapter.setShowNewTip(enableSend);
		softInputLayout.setEnableInput(enableSend);
	}

	/**
	 * 显示关闭消息指示标签
	 */
	final void setupDisableSendTag() {
		// The tag is made visible through ShowViewRunnable on the UI thread. The guide flag is
		// cleared at once, so later onResume calls keep the tag hidden.
		disableSendTag.setOnClickListener(this);
		runOnUiThread(new ShowViewRunnable(this));
		PrefsStore.saveNeedShowDisableSendMsgGuideTag(context, false);//控制显示一次
	}

	/**
	 * 隐藏关闭提示
	 */
	private void hideCloseTag() {
		runOnUiThread(new HideViewRunnable(this));
	}

	/**
	 * 从全局会话列表中查找当前聊天对象
	 */
	private ChatUser findChatUser() {
		// Linear search by exact userName; null entries and an empty userName never match. A
		// notification launch clears the cached messages so loadMessages reads the database
		// instead.
		for (ChatUser user : LPApplicationLike.getInstance().getChatUserList()) {
			if (user != null && !TextUtils.isEmpty(userName) && userName.equals(user.getUserName())) {
				// 从通知进入，不应使用缓存的消息列表
				if (comeFromNotify) {
					user.setLatestMsgList(null);
				}
				return user;
			}
		}
		return null;
	}

	/**
	 * 拿到消息列表：优先使用会话缓存，否则从数据库读取
	 */
	private void loadMessages() {
		// With no ChatUser, or one whose cache is null, the latest messages come from the
		// database, and that list then fills the cache. A cached list is copied into a new
		// MessageList, so later edits to messageList.list reach the cache only when it is saved.
		if (chatUser == null) {
			ChatRecordQuery query = new ChatRecordQuery(myUserName, userName);
			messageList = query.getLatestMessages(getContentResolver());
		} else {
			ArrayList<ChatMessage> list = chatUser.getLatestMsgList();
			if (list == null) {
				ChatRecordQuery query = new ChatRecordQuery(myUserName, userName);
				messageList = query.getLatestMessages(getContentResolver());
				chatUser.setLatestMsgList(messageList.list);
			} else {
				messageList = new MessageList();
				messageList.list.addAll(list);
			}
		}
	}

	/**
	 * 显示新消息提示
	 */
	final void showNewMessageTip() {
		// 消息数大于列表可见数才显示
		if (newMsgCount > listView.getChildCount()) {
			// Example: 15 unread with 10 visible rows shows the tip with 15; 8 unread shows
			// nothing.
			newMsgLayout.setVisibility(View.VISIBLE);
			newMsgLayout.startAnimation(AnimationUtils.loadAnimation(context,
					R.anim.fade_in));
			newMsgCountText.setText(newMsgCount + "条新消息");
			newMsgLayout.setOnClickListener(this);
		}
	}

	/**
	 * Shows a title from the locally known nickname at once, then asks FriendInfoFetcher again.
	 * The previous callback is detached first, so a late reply to an earlier request cannot
	 * overwrite the title. Broadcasts skip the fetch.
	 */
	public void refreshTitle() {
		if (TextUtils.isEmpty(userName))
			userName = XmppChatHelper.stripDomain(friendId);
		String nickName = FriendInfoFetcher.getNickName(userName);
		updateTitleText(userName, nickName);

		if (!isBroadcast) {
			if (friendCallback != null) {
				friendCallback.detach();
			}
			// 获取好友资料
			friendCallback = new ChatFriendCallback(this);
			FriendInfoFetcher.getFriendInfo(userName, friendCallback, false, true, true);
		}
	}

	/**
	 * 更新标题：服务号不更新，群聊显示成员数，单聊显示昵称
	 */
	private void updateTitleText(String userName, String nickName) {
		// A service chat keeps the serverName title set in onCreate.
		if (!TextUtils.isEmpty(serverName))
			return;
		//群聊
		if (memberCount != 0) {
			// For groups a non-empty nickname replaces the bare name, and refreshMemberCountTitle
			// then draws it with the count.
			if (!TextUtils.isEmpty(nickName) && (TextUtils.isEmpty(titleBuffer) || !nickName.equals(titleBuffer))) {
				titleBuffer = new StringBuffer(nickName);
			}
			refreshMemberCountTitle();
			return;
		}
		//单聊
		String nameDisplay = FriendSettingsCache.getDisplayName(userName);
		if (TextUtils.isEmpty(nameDisplay)) {
			if (TextUtils.isEmpty(nickName)) {
				nickName = AppUtils.formatUserName(userName);
			}
		} else {
			nickName = nameDisplay;
		}
		titleBuffer = new StringBuffer(nickName);

		setTitleWithIcons(titleBuffer);
	}

	/**
	 * 设置标题，按需附加免打扰图标和听筒播放图标
	 */
	private void setTitleWithIcons(StringBuffer titleBuffer) {
		// Icons are ImageSpans over placeholder 'd' characters appended to the title. With both
		// settings on, 'Amy' becomes 'Amy d d' (length 7): the silent icon covers index 4 and the
		// play-in-call icon index 6. silentMode and the shared chatTitleSilent flag record whether
		// the silent icon is drawn, and onResume compares them.
		silentMode = false;
		AppState.getInstance().chatTitleSilent = false;
		if (FriendSettingsCache.isFriendSilent(userName)
				&& PrefsStore.isSettingMsgVoicePlayInCall(context)) {
			silentMode = true;
			AppState.getInstance().chatTitleSilent = true;
			// The silent icon goes three characters from the end and the play icon on the last, so
			// the space between them stays visible as a gap.
			SpannableString titleText = new SpannableString(titleBuffer + " d d");
			Drawable silentDrawable = getResources().getDrawable(
					R.drawable.icon_chat_silent);
			silentDrawable.setBounds(
					0,
					0,
					getResources().getDimensionPixelSize(
							R.dimen.common_sw320dp_of_15),
					getResources().getDimensionPixelSize(
							R.dimen.common_sw320dp_of_15));
			ImageSpan silentSpan = new ImageSpan(silentDrawable, ImageSpan.ALIGN_BASELINE);
			titleText.setSpan(silentSpan, titleText.length() - 3,
					titleText.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			Drawable playDrawable = getResources().getDrawable(
					R.drawable.icon_playincall);
			playDrawable.setBounds(
					0,
					0,
					getResources().getDimensionPixelSize(
							R.dimen.common_sw320dp_of_15),
					getResources().getDimensionPixelSize(
							R.dimen.common_sw320dp_of_15));
			ImageSpan playSpan = new ImageSpan(playDrawable, ImageSpan.ALIGN_BASELINE);
			titleText.setSpan(playSpan, titleText.length() - 1,
					titleText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			setTitleText(titleText);
		} else if (FriendSettingsCache.isFriendSilent(userName)) {
			silentMode = true;
			AppState.getInstance().chatTitleSilent = true;
			SpannableString titleText = new SpannableString(titleBuffer + " d");
			Drawable drawable_ = getResources().getDrawable(
					R.drawable.icon_chat_silent);
			drawable_.setBounds(
					0,
					0,
					getResources().getDimensionPixelSize(
							R.dimen.common_sw320dp_of_15),
					getResources().getDimensionPixelSize(
							R.dimen.common_sw320dp_of_15));
			ImageSpan imgSpan_ = new ImageSpan(drawable_, ImageSpan.ALIGN_BASELINE);
			titleText.setSpan(imgSpan_, titleText.length() - 1,
					titleText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			setTitleText(titleText);
		} else if (PrefsStore.isSettingMsgVoicePlayInCall(context)) {
			SpannableString titleText = new SpannableString(titleBuffer + " d");
			Drawable drawable = getResources().getDrawable(
					R.drawable.icon_playincall);
			drawable.setBounds(
					0,
					0,
					getResources().getDimensionPixelSize(
							R.dimen.common_sw320dp_of_15),
					getResources().getDimensionPixelSize(
							R.dimen.common_sw320dp_of_15));
			ImageSpan imgSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
			titleText.setSpan(imgSpan, titleText.length() - 1,
					titleText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			setTitleText(titleText);
		} else
			setTitleText(titleBuffer);
	}

	/**
	 * 刷新群聊成员数量
	 */
	final void refreshMemberCountTitle() {
		// Copies the bare title, or the formatted user name when it is empty, and appends the
		// count: 'Team' with 8 members shows 'Team(8)'. Nothing is drawn while memberCount is 0.
		if (memberCount != 0) {
			setTitleWithIcons(new StringBuffer(TextUtils
					.isEmpty(titleBuffer) ? AppUtils
					.formatUserName(userName) : titleBuffer)
					.append("(" + memberCount + ")"));
		}
	}

	private void resetGroupTip() {
		if (isGroup) {
			ChatSettings.setAtMentioned(context, userName, false);
		}
	}

	/**
	 * A face-value flag stored while the chat was closed plays the animation on entry.
	 * playFaceValueAnimation clears that flag.
	 */
	private void showFaceValueIfPending() {
		boolean hasPendingFlag = ChatSettings.isFaceValueReceived(context, userName);
		if (hasPendingFlag) {
			playFaceValueAnimation();
		}
	}

	/**
	 * 收到颜值时播放飘落动画和音效
	 */
	private void playFaceValueAnimation() {
		// Group chats are skipped. The SoundPool is built once and loads the sound asynchronously,
		// which is why the sound step comes 600 ms in. The panel, sound and update steps are
		// posted at 300, 600 and 1100 ms, and the stored flag is cleared so one received value
		// plays once. onDestroy releases the pool.
		if (!isGroup) {
			if (soundPool == null) {
				soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
				soundId = soundPool.load(this, R.raw.receiver_facevaluce, 1);
			}
			giftRainView.postDelayed(new ChatShowPanelTask(this), 300L);
			giftRainView.postDelayed(new ChatDelayedSoundTask(this), 600L);
			giftRainView.postDelayed(new ChatPanelUpdateTask(this), 1100L);
			ChatSettings.setFaceValueReceived(context, userName, false);
		}
	}

	private void initViews() {
		int padding = getResources().getDimensionPixelSize(
				R.dimen.common_sw320dp_of_10);
		RelativeLayout.LayoutParams param_ = (RelativeLayout.LayoutParams) findViewById(R.id.titleAndImgLayout).getLayoutParams();
		// The title block gets five times the 10dp dimension as its left and right margins.
		param_.leftMargin = 5 * padding;
		param_.rightMargin = 5 * padding;
		findViewById(R.id.titleAndImgLayout).setLayoutParams(param_);

		// 过长的话中间缀上...
		titleText.setEllipsize(TextUtils.TruncateAt.MIDDLE);

		softInputLayout = (ChatSoftInputLayout) findViewById(R.id.chatSoftInputLayout);
		// The favorites tile is offered only in one-to-one chats whose user is in the friend list.
		boolean isFavoriteTileEnabled = (!isGroup && LPApplicationLike.getInstance().getUserInfo()
				.isFriend(userName));
		softInputLayout.buildFunctionTiles(userName, isFavoriteTileEnabled, isBroadcast, !TextUtils.isEmpty(serverName));
		softInputLayout.setIsShualianUser(isGroup || AppUtils.isMobilePhone(userName) || isBroadcast);
		softInputLayout.setSingleEmoji(isBroadcast);
		playInCallView = findViewById(R.id.playInCallView);
		playModeImage = (ImageView) findViewById(R.id.img_play_mode);
		playModeText = (TextView) findViewById(R.id.text_play_mode);
		disableSendTag = findViewById(R.id.disableSendMsgTag);
		closeTagView = findViewById(R.id.imvCloseTag);
		closeTagView.setOnClickListener(this);
		imStateText = (TextView) findViewById(R.id.textIMState);

		listView = (ListView) softInputLayout.findViewById(R.id.list_view);// 聊天内容
		newMsgLayout = findViewById(R.id.new_msg_layout);
		newMsgCountText = (TextView) findViewById(R.id.msg_count);

		voiceRecorder = new VoiceRecorder();
		recordPopup = findViewById(R.id.rcChat_popup);
		recordingHint = (LinearLayout) findViewById(R.id.voice_rcd_hint_rcding);
		recordLoadingHint = (LinearLayout) findViewById(R.id.voice_rcd_hint_loading);
		tooShortHint = (LinearLayout) findViewById(R.id.voice_rcd_hint_tooshort);
		recordTipText = (TextView) findViewById(R.id.textTip);
		recordVolumeImage = (ImageView) findViewById(R.id.imageRecord);
		recordCancelImage = (ImageView) findViewById(R.id.imageCancel);

		if (isGroup) {
			checkGroupNickList();
		}

		// Must be computed before the adapter, which takes it as an argument. Only phone-number
		// users, groups and broadcasts keep the right title button.
		fullAccess = AppUtils.isMobilePhone(userName) || isGroup || isBroadcast;
		adapter = new ChatAdapter(this, messageList, isGroup, userName, fullAccess);
		if (!fullAccess) {
			hideRightButton();
		} else {
			showRightButton();
		}
		adapter.setMessageListener((ChatAdapter.MessageEventListener) this);
		adapter.setActionCallback((ChatAdapter.ChatActionCallback) this);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new PauseOnScrollListener(true, true));
		listView.setSelection(adapter.getCount() - 1);
		softInputLayout.setOnSoftInputEventListener(this);

		// 草稿恢复
		String draft = ChatSettings.getDraft(context, userName);
		// A saved draft goes back into the box with the cursor at its end. Emoji rendering is
		// applied 200 ms later through ChatApplyEmojiTextTask.
		LogUtils.log(getClass(), "draft:" + draft);
		if (!TextUtils.isEmpty(draft)) {
			EmojiEditText chatEt = softInputLayout.getEmojiEditText();
			chatEt.setText(draft);
			chatEt.setSelection(draft.length());
			chatEt.postDelayed(new ChatApplyEmojiTextTask(this, chatEt), 200L);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Jumps to the first unread message. If fewer messages are loaded than are unread, the
		// missing count plus 10 more is loaded first. Example: 25 unread with 20 loaded loads 15,
		// then scrolls to size - 25 and keeps the first row's top offset.
		case R.id.new_msg_layout:
			// 新消息提示
			newMsgLayout.setVisibility(View.GONE);
			newMsgLayout.startAnimation(AnimationUtils.loadAnimation(context,
					R.anim.toast_out));
			// 获得第一个item
			int top = listView.getChildAt(0).getTop();
			int listSize = messageList.list.size();
			int pageCount = newMsgCount - listSize;

			if (pageCount > 0) {
				ChatRecordQuery query;
				// The goods row is local and not in the database, so the offset passed to the
				// query is one less than the list's row count.
				if (goodsInfoFlag) {
					query = new ChatRecordQuery(myUserName, userName);
					query.loadMessagePageSized(getContentResolver(),
							listView.getCount() - 1, messageList,
							pageCount + 10);
				} else {
					query = new ChatRecordQuery(myUserName, userName);
					query.loadMessagePageSized(getContentResolver(),
							listView.getCount(), messageList, pageCount + 10);
				}
				adapter.notifyDataSetChanged();
				listView.smoothScrollToPositionFromTop(messageList.list.size()
						- newMsgCount, top, 300);
			} else {
				listView.smoothScrollToPositionFromTop(listSize - newMsgCount,
						top, 300);
			}
			break;

		case R.id.img_close:
			if (playInCallView.getVisibility() == View.VISIBLE) {
				fadeOutAnimator.start();
			}
			break;
		// The screen finishes before the main page is started with NEW_TASK and CLEAR_TOP, when
		// the launcher asked to return there.
		case R.id.back:
			AppUtils.hideSoftInput(this);
			finish();
			if (goMainPageForBack) {
				ActivityLauncher.start(context, MainPageActivity.class, null,
						Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			}
			break;
		case R.id.disableSendMsgTag:
		// The detail screen is chosen by chat kind. The last argument is true only when the
		// disable-send tag was tapped. A service chat dials a number instead of opening details.
		// Request 17's result updates the title and member count.
		case R.id.right_title_btn:
			if (upgradeGroup) {
				UpgradeMultiChatDetailActivity.start(this, userName, titleBuffer.toString(), 17,
						v.getId() == R.id.right_title_btn ? false : true);
			} else if (isBroadcast) {
				Bundle bundleBroadcast = new Bundle();
				bundleBroadcast.putString("groupBroadcastUserName", userName);
				if (null != operatedBroadcasts)
					bundleBroadcast.putSerializable(GroupBroadcastOperateActivity.memberListKey, (ArrayList) operatedBroadcasts);
				ActivityLauncher.startForResult(this, GroupBroadcastDetailActivity.class, bundleBroadcast, 1102);
			} else {
				if (TextUtils.isEmpty(serverName))
					MultiChatDetailActivity.start(this, userName, titleBuffer.toString(), isGroup, 17, v.getId() == R.id.right_title_btn ? false : true);
				else
					ActivityLauncher.dial(context, "4000000000");
			}
			break;
		case R.id.imvCloseTag:
			hideCloseTag();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled, by the request code each screen was started with. 1 is
		// camera, 101 picker, 19 image preview, 15 location, 18 favorites, 12 goods or shop share.
		// 16 and 22 are red packets, 10 @-member, 11 card, 14 forward, 20 video, 21 row removal,
		// 17 chat details, 1102 broadcast members, and 2 or 102 close this screen.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 2:
			case 102:
				finish();
				break;
			// Title and count are redrawn only when they changed. For an ordinary group the
			// returned upgradeGroup flag is stored. A count change reloads group details, forced
			// unless the group is now upgraded. An upgraded group reopens the upgraded detail
			// screen.
			case 17:
				if (data != null) {
					if (upgradeGroup) {
						int memberNum = data.getIntExtra("memberNum", memberCount);
						String upgradeGroupName = data.getStringExtra("groupName");
						if (!TextUtils.isEmpty(upgradeGroupName)) {
							StringBuffer titleBufferOfGroup = new StringBuffer(upgradeGroupName);
							if (!titleBuffer.equals(titleBufferOfGroup)) {
								titleBuffer = titleBufferOfGroup;
								refreshMemberCountTitle();
							}
						}
						if (memberNum != memberCount) {
							memberCount = memberNum;
							refreshMemberCountTitle();
						}
					} else {
						int memberNum = data.getIntExtra("memberNum", memberCount);
						String multiChatName = data
								.getStringExtra("multiChatName");
						upgradeGroup = data.getBooleanExtra("upgradeGroup", false);
						if (!TextUtils.isEmpty(multiChatName)) {//标题更新
							StringBuffer titleBufferOfGroup = new StringBuffer(multiChatName);
							if (!titleBuffer.equals(titleBufferOfGroup)) {
								titleBuffer = titleBufferOfGroup;
								refreshMemberCountTitle();
							}
						}
						if (memberNum != memberCount) {
							memberCount = memberNum;
							refreshMemberCountTitle();
							loadGroupDetail(!upgradeGroup);
						}
						if (upgradeGroup) {
							UpgradeMultiChatDetailActivity.start(this, userName, titleBuffer.toString(), 17, false);
						}
					}
				}
				break;
			// 打开手机相机返回
			case 1:
				if (!hasPendingSetting()) {
					File file = new File(photoPath);
					LogUtils.log(getClass(), "" + file.length());
					ArrayList medias = new ArrayList<>();
					medias.add(new me.nereo.multi_image_selector.bean.Image(photoPath, null, -1L, "" + file.length()));
					PreviewSelectImageActivity.start(this, medias, 0, true, 19);
				}
				break;
			case 12:
				if (data != null && !hasPendingSetting()) {
					int selectType = data.getIntExtra("selectType", 1);
					String shareName = data.getStringExtra("shareName");
					String sharePreviewUrl = data.getStringExtra("sharePreviewUrl");
					sendWebPageShare(selectType, shareName, data.getStringExtra("shareImgUrl"), sharePreviewUrl,
							data.getStringExtra("shareDesc"));
				}
				break;
			// The full-size choice is a one-shot global flag: it is read and then reset, so the
			// next pick defaults to compression. Only a result with exactly one path is handled
			// here. Compressed images are first rotated by the degree read from the file.
			case 19:
				if (data != null) {
					List<String> getPicPath = data
							.getStringArrayListExtra("performAddPicUrls");
					boolean sendOriginal = AppState.getInstance().sendImageMode;// 原图
					if (AppState.getInstance().sendImageMode)
						AppState.getInstance().sendImageMode = false;
					if (getPicPath != null && getPicPath.size() == 1) {
						if (sendOriginal) {
							sendImageMessage(getPicPath.get(0));
						} else {
							int rotate = ImageSaver.readDegree(getPicPath
									.get(0));
							sendImageMessage(ImageSaver.compress(
									getApplicationContext(),
									getPicPath.get(0), rotate));
						}
					}
				}
				break;
			// Missing coordinates default to -1.0. The location is serialised with
			// LocationInfo.toString and sent like any other content.
			case 15:
				if (data != null && !hasPendingSetting()) {
					String name = data.getStringExtra("extra_name");
					String address = data.getStringExtra("extra_address");
					String coverUrl = data.getStringExtra("extra_preview_img_url");
					double longitude = data.getDoubleExtra("extra_longitude", -1.0);
					double latitude = data.getDoubleExtra("extra_latitude", -1.0);

					LocationMsgView.LocationInfo location = new LocationMsgView.LocationInfo();
					location.address = address;
					location.name = name;
					location.previewImgUrl = coverUrl;
					location.lng = longitude;
					location.lat = latitude;
					String content = location.toString();
					// This send pattern repeats across the class. While sending is allowed,
					// broadcasts add 0L and the recipient list, and the last flag is true unless
					// imState is 2. When canSendMessages is false, the plain form is used with the
					// flag always true.
					if (canSendMessages) {
						if (isBroadcast) {
							ChatMessageSender.sendMessage(this, friendId,
									content, AppUtils
											.generateUniqueId(), listView,
									adapter, messageList.list, true,
									imState == 2 ? false : true, 0L, operatedBroadcasts);
						} else {
							ChatMessageSender.sendMessage(this, friendId, content,
									AppUtils.generateUniqueId(), listView,
									adapter, messageList.list, true, (imState == 2 ? false : true));
						}
					} else {
						ChatMessageSender.sendMessage(this, friendId, content,
								AppUtils.generateUniqueId(), listView,
								adapter, messageList.list, true, true);
					}
				}
				break;
			case 18:// 发送收藏
				if (data != null && !hasPendingSetting()) {
					// sendType picks the payload. 2 sends the favorite's text and 3 an image URL.
					// 1 sends a web link built here. Any other value goes to sendWebPageShare with
					// link type 2 for 4 and 1 otherwise.
					int sendType = data.getIntExtra("sendType", 1);
					// 单独发送一条文本消息
					if (sendType == 2) {
						String textMsg = data.getStringExtra("textMsgDesc");
						if (canSendMessages) {
							if (isBroadcast) {
								ChatMessageSender.sendMessage(this, friendId, textMsg,
										AppUtils.generateUniqueId(), listView,
										adapter, messageList.list, true, imState == 2 ? false : true, 0L, operatedBroadcasts);
							} else {
								ChatMessageSender.sendMessage(this, friendId,
										textMsg, AppUtils.generateUniqueId(), listView,
										adapter, messageList.list, true, imState == 2 ? false : true);
							}
						} else {
							ChatMessageSender.sendMessage(this, friendId,
									textMsg, AppUtils.generateUniqueId(), listView,
									adapter, messageList.list, true, true);
						}
					} else if (sendType == 3) {
						String imageUrl;
						if (data.getStringExtra("imgUrl").startsWith("lpprotocol://image/")) {
							imageUrl = data.getStringExtra("imgUrl");
						} else {
							imageUrl = "lpprotocol://image/"
									+ data.getStringExtra("imgUrl");
						}
						if (canSendMessages) {
							if (isBroadcast) {
								ChatMessageSender.sendMessage(this, friendId, imageUrl,
										AppUtils.generateUniqueId(), listView,
										adapter, messageList.list, true, imState == 2 ? false : true, 0L, operatedBroadcasts);
							} else {
								ChatMessageSender.sendMessage(this, friendId,
										imageUrl, AppUtils.generateUniqueId(), listView,
										adapter, messageList.list, true, imState == 2 ? false : true);
							}
						} else {
							ChatMessageSender.sendMessage(this, friendId,
									imageUrl, AppUtils.generateUniqueId(), listView,
									adapter, messageList.list, true, true);
						}
					} else {
						String title;
						String imageUrl;
						String desc;
						String linkUrl;
						String content;
						if (sendType == 1) {
							title = data.getStringExtra("shareWebTitle");
							imageUrl = data.getStringExtra("shareWebImgUrl");
							desc = data.getStringExtra("shareWebDesc");
							linkUrl = data.getStringExtra("shareWebLinkUrl");
							content = new WebPageShareLink(title, desc,
									imageUrl, linkUrl).toString();
							if (canSendMessages) {
								if (isBroadcast) {
									ChatMessageSender.sendMessage(this, friendId, content,
											AppUtils.generateUniqueId(), listView,
											adapter, messageList.list, true,
											imState == 2 ? false : true, 0L, operatedBroadcasts);
								} else {
									ChatMessageSender.sendMessage(this, friendId,
											content, AppUtils.generateUniqueId(), listView,
											adapter, messageList.list, true, imState == 2 ? false : true);
								}
							} else {
								ChatMessageSender.sendMessage(this, friendId,
										content, AppUtils.generateUniqueId(), listView,
										adapter, messageList.list, true, true);
							}
						} else {
							title = data.getStringExtra("shareWebTitle");
							imageUrl = data.getStringExtra("shareWebImgUrl");
							desc = data.getStringExtra("shareWebDesc");
							sendWebPageShare(sendType == 4 ? 2 : 1, title, imageUrl, data.getStringExtra("shareWebLinkUrl"), desc);
						}

					}
				}
				break;
			// Both red-packet results send the packet id and comment, with -1 when the id is
			// missing. Request 22 also sets the picture URL and type 1.
			case 16:
			case 22:
				if (data != null) {
					long hongBaoId = data.getLongExtra("hongBaoId", -1L);
					String hongBaoComment = data.getStringExtra("comment");
					RedPacket redPacket = new RedPacket();
					redPacket.setId(hongBaoId);
					redPacket.setComment(hongBaoComment);
					if (requestCode == 22) {
						redPacket.setPicUrl(data.getStringExtra("picUrl"));
						redPacket.setType(1);
					}
					String content = redPacket.toString();
					if (canSendMessages) {
						if (isBroadcast) {
							ChatMessageSender.sendMessage(this, friendId,
									content, AppUtils.generateUniqueId(), listView,
									adapter, messageList.list, true, imState == 2 ? false : true, 0L, operatedBroadcasts);
						} else {
							ChatMessageSender.sendMessage(this, friendId,
									content, AppUtils.generateUniqueId(), listView,
									adapter, messageList.list, true, imState == 2 ? false : true);
						}
					} else {
						ChatMessageSender.sendMessage(this, friendId,
								content, AppUtils.generateUniqueId(), listView,
								adapter, messageList.list, true, true);
					}
				}
				break;
			case 101:// 图片选择
				if (data != null && !hasPendingSetting()) {
					List<String> getPicPaths = data
							.getStringArrayListExtra("performAddPicUrls");
					boolean sendOriginal = AppState.getInstance().sendImageMode;// 原图
					if (AppState.getInstance().sendImageMode)
						AppState.getInstance().sendImageMode = false;
					// Each picked path is sent as its own image message in pick order. Each is
					// compressed and rotated unless full-size sending was chosen.
					if (getPicPaths != null && getPicPaths.size() > 0 && !hasPendingSetting()) {
						for (int i = 0; i < getPicPaths.size(); i++) {
							if (sendOriginal) {
								sendImageMessage(getPicPaths.get(i));
							} else {
								int rotate = ImageSaver.readDegree(getPicPaths
										.get(i));
								sendImageMessage(ImageSaver.compress(
										getApplicationContext(),
										getPicPaths.get(i), rotate));
							}
						}
					}
				}
				break;
			// The picker was opened by a typed '@' that is still in the text, so the name is
			// inserted without another '@'. Emoji spans are reapplied 200 ms later even when no
			// user name came back.
			case 10:
				{
					EmojiEditText edit = softInputLayout.getEmojiEditText();
					if (data != null) { // at选取返回
						String userName = data.getStringExtra("userName");
						if (!TextUtils.isEmpty(userName)) {
							insertMention(userName, false);
						}
					}
					edit.postDelayed(new ChatApplyEmojiTextAltTask(this, edit), 200L);
				}
				break;
			case 11:
				if (data != null && !hasPendingSetting()) {
					String userCard = data.getStringExtra("userName");
					if (!TextUtils.isEmpty(userCard)) {
						showCard(userCard);
					}
				}
				break;
			case 14:// 转发
				if (data != null) {
					String userName = data.getStringExtra("userName");
					// Only a forward into this same conversation is added here. It is followed by
					// a cache save and a scroll to the end after 50 ms.
					if (this.userName.equals(userName)) {
						ChatMessage message = (ChatMessage) data
								.getSerializableExtra("generateMsg");
						messageList.list.add(message);
						saveLatestMessages();
						adapter.notifyDataSetChanged();
						listView.postDelayed(new ChatScrollToLastTask(this), 50L);
					}
				}
				break;
			// The recorder's duration is stored as the video's timestamp; a missing width or
			// height reads as 0. Panels are hidden after sending.
			case 20: {
				String videoPath = data.getStringExtra("result_path");
				long videoDuration = data.getLongExtra("result_duration", 0L);
				String imagePath = data.getStringExtra("result_thumbnail");

				VideoMessage video = new VideoMessage();
				video.setTimestamp(videoDuration);
				video.setPath(videoPath);
				video.setLocalImage(imagePath);
				video.setWidth(data.getIntExtra("result_width", 0));
				video.setHeight(data.getIntExtra("result_height", 0));

				sendVideoMessage(video);
				softInputLayout.hidePanels();
				break;
			}
			// The screen returns a message and its position. Removal runs through onItemClick,
			// which deletes the stored record as well as the row.
			case 21: {
				ChatMessage msg = (ChatMessage) data
						.getSerializableExtra("extra_msg");
				int position = data.getIntExtra("extra_position", 0);
				onItemClick(msg, position);
				break;
			}
			// A null list keeps the previous recipients.
			case 1102:
				if (data != null) {
					ArrayList<String> broadcasts = data.getStringArrayListExtra("operatedGroupBroadcastList");
					if (broadcasts != null) {
						operatedBroadcasts = broadcasts;
					}
				}
				break;
			default:
				break;
			}
		}

	}

	/**
	 * True while the stored setting disables sending to this userName. The media and share results
	 * return without sending in that case, and onCreate locks group input from it.
	 */
	final boolean hasPendingSetting() {
		return ChatSettings.isSendMsgDisabled(context, userName);
	}

	void sendImageMessage(String path) {
		if (!TextUtils.isEmpty(path)) {
			ChatMessage chatMessage = new ChatMessage(
					LPApplicationLike.getUserName(),
					"lpprotocol://image/file://" + path, System
							.currentTimeMillis(), "OUT", 2);
			chatMessage.setOwnerId(AppUtils.generateUniqueId());// 生成临时id
			chatMessage.setServerTime(new ChatRecordValues(chatMessage, myUserName,
					userName).insertRecord(getContentResolver()));
			messageList.list.add(chatMessage);
			saveLatestMessages();
			refreshListDelayed();
			handleImageMessage(chatMessage, false);
		}

	}

	/**
	 * The protocol string is parsed back into the message payload. The local video path and
	 * thumbnail are then set on that payload so the upload and the row can use them.
	 */
	private void sendVideoMessage(VideoMessage video) {
		if (!TextUtils.isEmpty(video.getPath())) {
			ChatMessage chatMessage = new ChatMessage(
					LPApplicationLike.getUserName(), video.toProtocolString(), System
							.currentTimeMillis(), "OUT", 2);
			VideoMessage content = (VideoMessage) chatMessage.getPayload();
			content.setPath(video.getPath());
			content.setLocalImage(video.getLocalImage());
			chatMessage.setOwnerId(AppUtils.generateUniqueId());// 生成临时id
			chatMessage.setServerTime(new ChatRecordValues(chatMessage, myUserName,
					userName).insertRecord(getContentResolver()));
			refreshListDelayed();
			messageList.list.add(chatMessage);
			adapter.notifyDataSetChanged();
			listView.post(new ChatRefreshLastItemTask(this));
			saveLatestMessages();
			handleVideoMessage(chatMessage, false);
		}

	}

	/**
	 * A new send always uploads. On resend, a video without a usable local path is resent as its
	 * protocol string without local fields. When imState is not 2 or sending is blocked, it is
	 * stored as state 3 instead. A usable path is re-uploaded only while the cached file still
	 * exists.
	 */
	private void handleVideoMessage(ChatMessage message, boolean resend) {
		if (TextUtils.isEmpty(message.getContent())
				|| message.getContent() == null) {
			return;
		}
		VideoMessage video = (VideoMessage) message.getPayload();
		boolean path_usable = VideoMessage.isPathUsable(video);
		if (resend) {
			if (!path_usable) {
				String content = video.toProtocolStringNoLocal();
				if (imState != 2 || !canSendMessages) {
					message.setState(3);
					ChatRecordQuery.create(myUserName, userName).updateRecord(
							message, userName, myUserName,
							getContentResolver());
					LPApplicationLike.getInstance().putChatUser(userName,
							null, false, false, false, null);
					softInputLayout.post(new ChatRefreshAdapterAltTask(this));
					return;
				}
				// Broadcast resends set state 0, store it and refresh the row before sending. The
				// one-to-one resend sends without changing the state.
				if (isBroadcast) {
					message.setState(0);
					new ChatRecordQuery(myUserName, userName).updateRecord(
							message, userName, myUserName,
							getContentResolver());
					LPApplicationLike.getInstance().putChatUser(userName,
							null, false, false, false, null);
					softInputLayout.post(new ChatRefreshAdapterTask(this));
					ChatMessageSender.sendMessage(this, friendId, content, message
							.getOwnerId(), null, null, null, false, false, 0L, operatedBroadcasts);
				} else {
					ChatMessageSender.sendMessage(this, friendId, content,
							message.getOwnerId(), null, null, null, false, false);
				}
				return;
			} else {
				if (!VideoMessage.isCachedFileExists(video)) {
					showAlert("视频文件不存在");
					return;
				}
			}
		}
		uploadVideo(video, message);
	}

	/**
	 * Marks the message state 2 and stores it before the upload starts. VideoUploader gets local
	 * paths for the video and thumbnail, and ChatSendResultListener receives the outcome for this
	 * message.
	 */
	private void uploadVideo(VideoMessage video, ChatMessage message) {
		message.setState(2);
		adapter.notifyDataSetChanged();
		new ChatRecordQuery(myUserName, userName).updateRecord(message,
				userName, myUserName, getContentResolver());
		VideoUploader uploader = new VideoUploader(this, message.getOwnerId(),
				FileUtils.toLocalPath(video.getPath()),
				FileUtils.toLocalPath(video.getLocalImage()));
		uploader.upload(new ChatSendResultListener(this, message));
	}

	private void handleImageMessage(ChatMessage message, boolean resend) {
		String content = message.getContent();
		if (TextUtils.isEmpty(content)
				|| !content.startsWith("lpprotocol://image/")) {
			return;
		}
		String imageUrl = content.substring("lpprotocol://image/".length());
		String localPath = FileUtils.toLocalPath(imageUrl);
		if (resend) {
			message.setState(2);
			adapter.notifyDataSetChanged();
			new ChatRecordQuery(myUserName, userName).updateRecord(
					message, userName, myUserName,
					getContentResolver());
			// An image that is already uploaded is resent as its body. A local one must still
			// exist before it is uploaded below.
			if (!FileUtils.isLocalFile(imageUrl)) {
				String packetContent = "lpprotocol://image/" + imageUrl;
				// Offline or blocked resends are stored as state 3 and refresh the chat-user entry
				// instead of sending.
				if (imState != 2 || !canSendMessages) {
					message.setState(3);
					ChatRecordQuery.create(myUserName, userName).updateRecord(
							message, userName, myUserName,
							getContentResolver());
					LPApplicationLike.getInstance().putChatUser(userName,
							null, false, false, false, null);
					softInputLayout.post(new ChatRefreshAdapterFourthTask(this));
					return;
				}
				if (isBroadcast) {
					message.setState(0);
					new ChatRecordQuery(myUserName, userName).updateRecord(
							message, userName, myUserName,
							getContentResolver());
					LPApplicationLike.getInstance().putChatUser(userName,
							null, false, false, false, null);
					softInputLayout.post(new ChatRefreshAdapterThirdTask(this));
					ChatMessageSender.sendMessage(this, friendId, packetContent, message
							.getOwnerId(), null, null, null, false, false, 0L, operatedBroadcasts);
					return;
				} else {
					ChatMessageSender.sendMessage(this, friendId, packetContent,
							message.getOwnerId(), null, null, null, false, false);
					return;
				}
			} else {
				if (!FileUtils.exists(localPath)) {
					showAlert("图片文件不存在");
					return;
				}
			}
		}
		File file = new File(localPath);
		String videoUrl = ServerConfig
				.toApiUrl("/ass/any/files/upload.json")
				+ ";jsessionid="
				+ LPApplicationLike.getSessionId();
		// The upload runs on a new plain thread through ChatImageUploadTask, which receives the
		// file, the message and its local path.
		new Thread(new ChatImageUploadTask(this, file, message, localPath)).start();
	}

	/**
	 * Loads the uploaded image twice through Glide with the same loader. The first load uses the
	 * size style from appendImageStyle for the image target, the second the plain CDN URL for the
	 * avatar target. Integer.MIN_VALUE for both override sizes is Glide's original-size marker, so
	 * neither load is scaled down.
	 */
	void loadImageTargets(File size, String localPath) {
		ChatImageLoaderFactory loader = new ChatImageLoaderFactory(this, size);
		ActivityImageTarget imgTarget = new ActivityImageTarget(this);
		ActivityAvatarTarget avatarTarget = new ActivityAvatarTarget(this);
		String testImg;
		testImg = appendImageStyle(ServerConfig.toCdnUrl(localPath));
		Glide.with(LPApplicationLike.getContext()).using(loader).load(testImg).asBitmap()
				.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).override(Integer.MIN_VALUE, Integer.MIN_VALUE).centerCrop().into(imgTarget);
		testImg = ServerConfig.toCdnUrl(localPath);
		Glide.with(LPApplicationLike.getContext()).using(loader).load(testImg).asBitmap()
				.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).override(Integer.MIN_VALUE, Integer.MIN_VALUE).centerCrop().into(avatarTarget);
	}

	/**
	 * Maps the amplitude, truncated to int, onto eight icons. 0 and 1 each have their own; the
	 * pairs 2-3 through 10-11 share one each; 12 and above, and negatives, get the loudest.
	 * Example: 5.7 becomes 5 and shows voice_volume_3.
	 */
	void updateVolumeIcon(double amplitudeInformation) {
		switch ((int) amplitudeInformation) {
		case 0:
			recordVolumeImage.setImageResource(R.drawable.voice_volume_0);
			break;
		case 1:
			recordVolumeImage.setImageResource(R.drawable.voice_volume_1);
			break;
		case 2:
		case 3:
			recordVolumeImage.setImageResource(R.drawable.voice_volume_2);
			break;
		case 4:
		case 5:
			recordVolumeImage.setImageResource(R.drawable.voice_volume_3);
			break;
		case 6:
		case 7:
			recordVolumeImage.setImageResource(R.drawable.voice_volume_4);
			break;
		case 8:
		case 9:
			recordVolumeImage.setImageResource(R.drawable.voice_volume_5);
			break;
		case 10:
		case 11:
			recordVolumeImage.setImageResource(R.drawable.voice_volume_6);
			break;
		default:
			recordVolumeImage.setImageResource(R.drawable.voice_volume_7);
			break;
		}
	}

	/**
	 * 发送文本消息
	 */
	private void sendTextMessage() {
		// Empty input shows a toast. Text starting with the app's protocol prefix is dropped
		// without sending. The box is cleared on every path.
		String content = softInputLayout.getEmojiEditText().getText().toString();
		if (content.length() > 0) {
			// 发送不能是协议链接
			if (content.startsWith("lpprotocol://")) {
				softInputLayout.getEmojiEditText().setText("");
				return;
			}
			String packetId = AppUtils.generateUniqueId();
			if (canSendMessages) {
				if (isBroadcast) {
					ChatMessageSender.sendMessage(this, friendId, content,
							packetId, listView, adapter, messageList.list,
							true, imState == 2 ? false : true, 0L, operatedBroadcasts);
				} else {
					ChatMessageSender.sendMessage(this, friendId, content,
							packetId, listView, adapter, messageList.list,
							true, imState == 2 ? false : true);
				}
			} else {
				ChatMessageSender.sendMessage(this, friendId, content,
						packetId, listView, adapter, messageList.list,
						true, true);
			}
		} else {
			Toast.makeText(this, "请输入要发送的信息", Toast.LENGTH_SHORT).show();
		}
		softInputLayout.getEmojiEditText().setText("");
	}

	final void scrollToBottomDelayed() {
		postScrollToBottom(300L);
	}

	private void postScrollToBottom(long delayMillis) {
		listView.postDelayed(new ScrollToBottomTask(this), delayMillis);
	}

	/**
	 * Asks group management whether this group exists, and GroupInfoCallback handles the reply.
	 * loadGroupMembers and checkBroadcast store their tasks in the same groupTask field, so
	 * onDestroy can cancel only the latest of them.
	 */
	private void loadGroupExist() {
		String url = ServiceUrls.getGroupManagementUrl();
		JSONObject params = new JSONObject();
		try {
			params.put("actionType", "isGroupExist");
			params.put("userName", LPApplicationLike.getUserName());
			params.put("groupName", userName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		groupTask = HttpClient.request(url, params, new GroupInfoCallback(
				this, this), true, false, false);
	}

	final void loadGroupMembers() {
		String url = ServerConfig.toApiUrl("/ass/mulchat/findMulBoradcastRelationList.json");
		JSONObject params = new JSONObject();
		try {
			// The broadcast id is the number after flock_broadcast_. If it does not parse, the
			// exception is printed and the request goes out without an id.
			String id = userName.contains("flock_broadcast_") ? userName.substring("flock_broadcast_".length()) : userName;
			params.put("id", Integer.parseInt(id));
		} catch (Exception e) {
			e.printStackTrace();
		}
		groupTask = HttpClient.request(url, params, new GroupListCallback(this, this), true, false, true);
	}

	/**
	 * GroupBroadcastCallback handles the reply to the broadcast check made from onCreate.
	 */
	private void checkBroadcast() {
		String url = ServerConfig.toApiUrl("/ass/mulchat/checkMulBorad.json");
		JSONObject params = new JSONObject();
		try {
			String id = userName.contains("flock_broadcast_") ? userName.substring("flock_broadcast_".length()) : userName;
			params.put("id", Integer.parseInt(id));
		} catch (Exception e) {
			e.printStackTrace();
		}
		groupTask = HttpClient.request(url, params, new GroupBroadcastCallback(this, this), true, false, true);
	}

	/**
	 * QuitGroupCallback handles the reply. This task is not stored, so onDestroy does not cancel
	 * it.
	 */
	final void deleteBroadcast() {
		String url = ServerConfig.toApiUrl("/ass/mulchat/deleteMulBoradcast.json");
		JSONObject params = new JSONObject();
		try {
			String id = userName.contains("flock_broadcast_") ? userName.substring("flock_broadcast_".length()) : userName;
			params.put("id", Integer.parseInt(id));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpClient.request(url, params, new QuitGroupCallback(this, this), true, false, true);
	}

	final void showNoMemberTip() {
		new DialogUtils.DialogBuilder(this)
		.setContent("你还没有添加群广播成员")
		.setRightText("知道了")
		.build().show();
	}

	/**
	 * The dialog cannot be dismissed by back or by touching outside. Confirming runs
	 * ChatExitDialogListener.
	 */
	final void showBroadcastDeletedDialog() {
		new DialogUtils.DialogBuilder(this)
		.setContent("你已删除此群广播")
		.setRightText("知道了")
		.setCancelable(false)
		.setCanceledOnTouchOutside(false)
		.setListener(new ChatExitDialogListener(this))
		.build().show();

	}

	final void showBroadcastExpiredDialog() {
		new DialogUtils.DialogBuilder(this)
		.setContent("此群广播已失效，且不能再创建群广播")
		.setRightText("知道了")
		.setCancelable(false)
		.setCanceledOnTouchOutside(false)
		.setListener(new ChatExitDialogListenerAlt(this))
		.build().show();
	}

	/**
	 * Runs on every return to the screen, applying state that other screens may have changed
	 * meanwhile.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		// A memberNum extra other than -1 replaces the member count on every resume.
		if (getIntent().getIntExtra("memberNum", -1) != -1) {
			memberCount = getIntent().getIntExtra("memberNum", -1);
		}
		if (isBroadcast) {
			disableSendTag.setVisibility(View.GONE);
		} else {
			disableSendTag.setVisibility(disableSend && PrefsStore.isNeedShowDisableSendMsgGuideTag(context) ? View.VISIBLE : View.GONE);
		}
		// The title is rebuilt only when the shared silent flag differs from the icon state drawn
		// here.
		if (AppState.getInstance().chatTitleSilent != silentMode) {
			String nickName = FriendInfoFetcher.getNickName(userName);
			updateTitleText(userName, nickName);
		}
		adapter.notifyDataSetChanged();

		if (BinderPoolClient.getInstance(this).isConnected()) {
			// 获取连接状态，IM断线时会显示
			FriendClient.notifyConnectionState(this);
		} else {
			Log.e("ChatActivity", "BinderPoolClient is not connected");
		}
		// Flags set in AppState are consumed here. clearChatHistory empties the list; closeChat
		// empties it and finishes the screen. Both are reset so each fires once.
		if (AppState.getInstance().clearChatHistory) {
			AppState.getInstance().clearChatHistory = false;
			messageList.list.clear();
			newMsgLayout.setVisibility(View.GONE);
			adapter.notifyDataSetChanged();
		}
		if (AppState.getInstance().closeChat) {
			messageList.list.clear();
			newMsgLayout.setVisibility(View.GONE);
			AppState.getInstance().closeChat = false;
			finish();
		}
	}

	/**
	 * 保存当前消息列表并释放请求、广播接收器、动画等资源
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The full current list, not just the last 20, is handed back to the chat-user cache.
		if (null != chatUser)
			chatUser.setLatestMsgList(messageList.list);

		LPApplicationLike.getInstance().setCurrChatUserName(null);

		if (BinderPoolClient.getInstance(this).isConnected()) {
			FriendClient.setCurrentChatUser(this, null);
		}

		if (groupTask != null && !groupTask.isCanceled()) {
			groupTask.cancel();
		}

		if (groupDetailTask != null && !groupDetailTask.isCanceled()) {
			groupDetailTask.cancel();
		}

		if (newYearTask != null && !newYearTask.isCanceled()) {
			newYearTask.cancel();
		}

		if (soundPool != null) {
			soundPool.release();
		}
		unregisterReceiver(messageReceiver);
		unregisterReceiver(stateReceiver);

		if (favoriteTask != null && !favoriteTask.isCanceled()) {
			favoriteTask.cancel();
		}
		// Pending what 13 messages and the volume updater are removed, and the timer cancelled, so
		// none of them touches views after destruction.
		handler.removeMessages(13);
		handler.removeCallbacks(volumeTask);
		recordTimer.cancel();

		videoController.release();
		if (friendCallback != null) {
			friendCallback.detach();
			friendCallback = null;
		}

		if (fadeInAnimator != null
				&& (fadeInAnimator.isStarted() || fadeInAnimator.isRunning()))
			fadeInAnimator.cancel();
		if (fadeOutAnimator != null
				&& (fadeOutAnimator.isStarted() || fadeOutAnimator.isRunning()))
			fadeOutAnimator.cancel();
		playInCallView.removeCallbacks(startThreadTask);
	}

	/**
	 * Unless skipPause is set, the draft text and the last message go to the application's chat
	 * list. A last message of type 20 is skipped while goodsInfoFlag is on. Recording, its timer
	 * and voice playback are then stopped.
	 */
	@Override
	protected void onPause() {
		super.onPause();

		if (!skipPause) {
			//寻找这个聊天的最后一条消息
			ChatMessage msg = messageList.list.isEmpty() ? null : messageList.list.get(messageList.list.size() - 1);
			if (msg == null) {
				if (!goodsInfoFlag && (!AppState.getInstance().skipChatUserUpdate || isGroup || isBroadcast)) {
					LPApplicationLike.getInstance().putChatUser(userName,
							softInputLayout.getEmojiEditText().getText().toString(), false, false, true, msg);
				}
			} else if ((!goodsInfoFlag || msg.getMessageType() != 20)
					&& (!AppState.getInstance().skipChatUserUpdate || isGroup || isBroadcast)) {
				LPApplicationLike.getInstance().putChatUser(userName,
						softInputLayout.getEmojiEditText().getText().toString(), false, false, true, msg);
			}
			resetRecordState(null);
			recordTimer.cancel();
			VoicePlayer.getInstance().stop();
			adapter.stopVoice();
		}
	}

	/**
	 * Permission grants also land here, so the permission request code doubles as the action: 100
	 * camera, 104 image picker, 102 location. 105 copies text.
	 */
	public void onPanelAction(int type) {
		if (type == 100) {
			openCamera();
		} else if (type == 104) {
			openImagePicker();
		} else if (type == 105) {
			if (adapter != null) {
				adapter.copyText();
			}
		} else if (type == 102) {
			ActivityLauncher.startForResult(this, SendAddressActivity.class, null, 15);
		}
	}

	@Override
	public void onPermissionGranted(int requestCode) {
		onPanelAction(requestCode);
	}

	/**
	 * A denied permission only drops the pending request; no action runs.
	 */
	@Override
	public void onPermissionDenied(int requestCode) {
		PermissionManager.getInstance().removeRequest(context, requestCode);
	}

	/**
	 * A received withdraw notice turns the matching row into a tip. If that row is not loaded, a
	 * tip is inserted by time or added to an empty list. The message is then displayed unless it
	 * is the notice itself. An outgoing echo whose packet id is already listed sets that row to
	 * state 0 instead of adding a duplicate.
	 */
	private void handleIncomingMessage(ChatMessage message) {
		// 被动收到撤回事件
		if ("IN".equals(message.getDirection()) && message.getContent() != null
				&& message.getContent().toString().startsWith("lpprotocol://revertMsg/")) {
			RevertMessage revertMessage = RevertMessage.parse(message.getContent());
			String name = FriendInfoFetcher.getNickName(message.getUser());
			String content = "lpprotocol://tip/\""
					+ (TextUtils.isEmpty(name) ? message.getUser()
							: name) + "\"撤回了一条消息";

			// 撤回的是正在播放的语音则停止播放
			if (null != adapter.getPlayingMsgId()
					&& adapter.getPlayingMsgId().equals(
							revertMessage.getPacketId())) {
				VoicePlayer.getInstance().stop();
				adapter.stopVoice();
			}
			// 关闭对话框
			if (null != adapter.getDialogTag()
					&& adapter.getDialogTag().equals(
							revertMessage.getPacketId())) {
				adapter.dismissDialog();
			}
			boolean found = false;
			for (ChatMessage item : messageList.list) {
				if (revertMessage.getPacketId().equals(
						item.getOwnerId())) {
					item.setContent(content);
					found = true;
					break;
				}
			}
			if (!found) {
				int size = messageList.list.size();
				ChatMessage chatMessage = new ChatMessage(myUserName,
						content, revertMessage.getTime(),
						"IN", 0);
				chatMessage.setOwnerId(revertMessage.getPacketId());
				// 按照发送时间插入消息
				for (int i = size - 1; i >= 0; i--) {
					if (messageList.list.get(i).getTime() >= revertMessage.getTime()) {
						continue;
					}
					if (i >= size) {
						messageList.list.add(chatMessage);
					} else {
						messageList.list.add(i + 1, chatMessage);
					}
					break;
				}
				// 当消息为空时添加
				if (messageList.list.isEmpty())
					messageList.list.add(chatMessage);
			}
		}

		if (!"IN".equals(message.getDirection())
				|| message.getContent() == null
				|| !message.getContent().toString().startsWith("lpprotocol://groupTip/")
				|| handleGroupTip(message)) {
			// 收到颜值时播放动画
			if ("IN".equals(message.getDirection()) && message.getContent().startsWith("lpprotocol://faceValue/")) {
				playFaceValueAnimation();
			}
			if (!message.getContent().toString()
					.startsWith("lpprotocol://revertMsg/")) { // 撤回消息本身不显示
				if (!"IN".equals(message.getDirection())
						&& !TextUtils.isEmpty(message.getOwnerId())) {
					String packetid = message.getOwnerId();
					boolean isDuplicate = false;
					for (ChatMessage item : messageList.list) {
						if (packetid.equals(item.getOwnerId())) {
							isDuplicate = true;
							item.setState(0);
							break;
						}
					}
					if (!isDuplicate) {
						messageList.list.add(message);
					}

				} else {
					messageList.list.add(message);
				}
			}
			this.adapter.notifyDataSetChanged();
			// Scrolls only when the last visible row was the previous last message, so a reader
			// looking at older messages stays in place.
			if (listView.getLastVisiblePosition() == this.adapter.getCount() - 2) {
				listView.setSelection(this.adapter.getCount() - 1);
			}
		}
	}

	/**
	 * 处理群操作提示消息
	 */
	private boolean handleGroupTip(ChatMessage message) {

		// Group tips are applied before display; the member lists come from GroupTipMessage.parse.
		GroupTipMessage groupTip = GroupTipMessage.parse(message.getContent());
		List<GroupTipMessage.Operated> operateds = groupTip.getOperateds();
		int typeTip = groupTip.getType();
		String groupName = groupTip.getGroupName();
		String operaterName = groupTip.getOperater();//群操作的发起人

		// 操作人不是自己时，判断自己是否在被操作的成员中
		boolean judge = false;
		// judge is true only when someone else performed the operation and the current user is
		// among the operated members.
		boolean operatedBySelf = operaterName != null && LPApplicationLike.getUserName().equals(operaterName);
		if (!operatedBySelf && operateds != null) {
			for (int i = 0; i < operateds.size(); i++) {
				if (LPApplicationLike.getUserName().equals(
						operateds.get(i).operatedId)) {
					judge = true;
				}
			}
		}

		// typeFour renames the group and saves the nickname. typeOneB with judge restores sending
		// and the buttons, while typeThreeB refreshes the count and, with judge, blocks them.
		// typeSeven with judge applies the tip's disable flag, and typeSix with judge re-enables
		// input.
		if (typeTip == OrderConstants.typeFour) { // 修改群名称
			if (!TextUtils.isEmpty(groupName)) {
				titleBuffer = new StringBuffer(groupName);
				refreshMemberCountTitle();
				FriendInfoFetcher.updateNickName(userName, titleBuffer
						.toString());
			}
		} else if (typeTip == OrderConstants.typeOneB || typeTip == OrderConstants.typeTwoB) {
			if (typeTip == OrderConstants.typeOneB && judge) {
				canSendMessages = true;
				showRightButton();
				softInputLayout.findViewById(R.id.imgTextOrVoice).setClickable(true);
				softInputLayout.findViewById(R.id.imgAddImg).setClickable(true);
			}
		} else if (typeTip == OrderConstants.typeThreeB) {
			refreshMemberCountTitle();
			if (judge) {
				canSendMessages = false;
				hideRightButton();
				softInputLayout.findViewById(R.id.imgTextOrVoice).setClickable(false);
				softInputLayout.findViewById(R.id.imgAddImg).setClickable(false);
			}
		} else if (typeTip == OrderConstants.typeSeven || typeTip == OrderConstants.typeSix) { // 关闭或激活发消息
			if (judge) {
				if (typeTip == OrderConstants.typeSeven) {
					boolean disableSend = groupTip.getDisableSendMsg() == 1;
					setInputEnabled(!disableSend);
				} else if (typeTip == OrderConstants.typeSix) {
					setInputEnabled(true);
				}
			}
		}
		return true;
	}

	/**
	 * Every activity touch passes through the recording handler before default handling.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		handleRecordTouch(event);
		return super.onTouchEvent(event);
	}

	/**
	 * 重置录音相关状态
	 */
	void resetRecordState(VoiceRecorder.RecordStopListener stopListener) {
		// Stops the volume updates and the recorder asynchronously, resets the icon and drops the
		// wake lock. stopListener may be null.
		handler.removeCallbacks(volumeTask);
		voiceRecorder.stopAsync(stopListener);
		recordVolumeImage
				.setImageResource(R.drawable.voice_volume_1);
		releaseWakeLock();
	}

	/**
	 * Keeps the screen bright while recording. Each call stores a new lock, which resetRecordState
	 * releases.
	 */
	final void acquireWakeLock() {
		PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
		wakeLock = powerManager.newWakeLock(
				PowerManager.SCREEN_BRIGHT_WAKE_LOCK
						| PowerManager.ON_AFTER_RELEASE, getClass()
						.getCanonicalName());
		wakeLock.acquire();
	}

	private void releaseWakeLock() {
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
			wakeLock = null;
		}
	}

	private boolean startRecording(String recordFilePath) {
		return voiceRecorder.startAsync(getApplicationContext(),
				recordFilePath, new ChatRecordStateListener(this));
	}

	/**
	 * recordState is 1 when idle and 2 when recording. A recording starts on ACTION_DOWN only
	 * while idle, after onRecordTouchDown, and below and right of the button's window position. On
	 * ACTION_UP while recording, a release at or above maxY cancels and deletes the file; a lower
	 * one ends and sends.
	 */
	private void handleRecordTouch(MotionEvent event) {
		System.out.println("1");
		int[] talkButtonLocation = new int[2];
		softInputLayout.getRecordBtn().getLocationInWindow(talkButtonLocation);
		int minY = talkButtonLocation[1];
		int minX = talkButtonLocation[0];
		Rect hintRect = new Rect();
		recordingHint.getGlobalVisibleRect(hintRect);
		// 高于此坐标松手则取消发送
		int maxY = (hintRect.bottom + minY) / 2;
		if (event.getAction() == MotionEvent.ACTION_DOWN
				&& recordState == 1
				&& recordButtonDown) {
			upHintShown = false;
			releaseHintShown = false;
			cancelledFlag = false;
			System.out.println("2");
			if (event.getY() > minY && event.getX() > minX) {
				beginRecording();
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP
				&& recordState == 2) {
			cancelledFlag = false;
			releaseHintShown = false;
			upHintShown = false;
			System.out.println("4");
			softInputLayout.getRecordBtn().setBackgroundResource(R.drawable.shape_chat_record_bg);
			if (event.getY() <= maxY) {
				recordPopup.setVisibility(View.GONE);
				recordVolumeImage.setVisibility(View.GONE);
				resetRecordState(null);
				voiceRecorder.deleteRecordFile(this, recordFilePath);
				recordState = 1;
			} else {
				endRecording();
			}
			recordTimer.cancel();
		}
		// On every event, above maxY the cancel icon shows, and below it the volume icon. The tip
		// text only changes when the finger crosses the line.
		if (event.getY() <= maxY) {
			if (releaseHintShown) {
				recordTipText.setText(getString(R.string.release_cancel_send_voice));
			}
			upHintShown = true;
			releaseHintShown = false;
			recordCancelImage.setVisibility(View.VISIBLE);
			recordVolumeImage.setVisibility(View.GONE);
		} else {
			if (upHintShown) {
				if (!cancelledFlag)
					recordTipText.setText(getString(R.string.up_cancel_send_voice));
				else
					recordTipText.setText(cancelTipText);
			}
			upHintShown = false;
			releaseHintShown = true;
			recordCancelImage.setVisibility(View.GONE);
			recordVolumeImage.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 开始计时
	 */
	private void startRecordTimer() {
		// A cancelled Timer cannot be scheduled again, so each recording gets a new one. It first
		// ticks after 100 ms and then every second, with recordSeconds starting from 0.
		recordSeconds = 0;
		recordTimer = new Timer();
		recordTimer.schedule(new CountdownTimerTask(this), 100L, 1000L);
	}

	/**
	 * 开始录音
	 */
	private void beginRecording() {
		// Voice playback is stopped first. The file name comes from the start time with no
		// duration. recordState becomes 2 only if the recorder started, so a failed start leaves
		// the button idle.
		cancelledFlag = false;
		releaseHintShown = true;
		upHintShown = false;
		recordTipText.setText(getString(R.string.up_cancel_send_voice));
		if (adapter.isPlaying()) {
			VoicePlayer.getInstance().stop();
			adapter.stopVoice();
			adapter.notifyDataSetChanged();
		}

		recordStartTime = System.currentTimeMillis();
		recordFilePath = VoicePlayer.getInstance().fileName(voiceUrl(recordStartTime, -1L));

		if (startRecording(recordFilePath)) {
			System.out.println("3");
			softInputLayout.getRecordBtn().setBackgroundResource(R.drawable.shape_chat_record_bg_pressed);
			recordPopup.setVisibility(View.VISIBLE);
			recordLoadingHint.setVisibility(View.VISIBLE);
			recordingHint.setVisibility(View.GONE);
			tooShortHint.setVisibility(View.GONE);
			sendVoiceAllowed = true;
			softInputLayout.postDelayed(new ChatHintToggleTask(this),
					300L);
			startRecordTimer();
			recordState = 2;
		}
	}

	/**
	 * 停止录音
	 */
	final void endRecording() {
		// Example: a 450 ms recording shows the too-short hint for a second and is not sent. A
		// longer one is sent once, guarded by sendVoiceAllowed.
		cancelledFlag = false;
		releaseHintShown = false;
		upHintShown = false;
		recordingHint.setVisibility(View.GONE);
		recordStopTime = System.currentTimeMillis();
		recordState = 1;
		if (recordStopTime - recordStartTime < 500L) {// 小于500ms的录音无效
			recordTooShort = true;
			recordLoadingHint.setVisibility(View.GONE);
			recordingHint.setVisibility(View.GONE);
			tooShortHint.setVisibility(View.VISIBLE);// 录音太短
			softInputLayout.postDelayed(new ResetVoicePanelTask(this),
					1000L);
		} else {
			recordPopup.setVisibility(View.GONE);
			if (sendVoiceAllowed) {
				sendVoiceMessage();
				softInputLayout.getRecordBtn().setBackgroundResource(R.drawable.shape_chat_record_bg);
				sendVoiceAllowed = false;
			}
		}
	}

	private String voiceUrl(long start, long stop) {
		return "http://voice.example/" + voiceFileName(start, stop);
	}

	/**
	 * 返回语音文件名（不包含host），stop不为-1时附带时长参数
	 */
	private String voiceFileName(long start, long stop) {
		String file = "chat_" + LPApplicationLike.getUserName() + "_" + start + ".aac";
		if (stop != -1L) {
			final int MILLS_PER_SECOND = 1000;
			final int MILLS_OFFSET = 500;
			// Duration is rounded to the nearest second. 2600 ms gives (2600 + 500) / 1000 = 3, so
			// the name ends '?time=3'; 2400 ms gives 2.
			int seconds = (int) ((stop - start + MILLS_OFFSET) / MILLS_PER_SECOND);
			file = file + "?time=" + seconds;
		}
		return file;
	}

	/**
	 * The protocol URL carries the file name with the rounded duration. The record is stored and
	 * shown before LoadRecordTask runs 1000 ms later.
	 */
	private void sendVoiceMessage() {
		String url = "lpprotocol://voice/"
				+ voiceUrl(recordStartTime, recordStopTime);

		ChatMessage chatMessage = new ChatMessage(
				LPApplicationLike.getUserName(), url, System
						.currentTimeMillis(), "OUT", 2);
		chatMessage.setOwnerId(AppUtils.generateUniqueId());// 生成临时id
		chatMessage.setServerTime(new ChatRecordValues(chatMessage, myUserName,
				userName).insertRecord(getContentResolver()));
		messageList.list.add(chatMessage);
		saveLatestMessages();
		adapter.notifyDataSetChanged();
		listView.setSelection(adapter.getCount() - 1);
		handler.postDelayed(new LoadRecordTask(this, chatMessage), 1000L);
	}

	/**
	 * Uploads the local file under the key without host or duration suffix. Resends set state 2
	 * and store it first. SendResponseListener receives the result together with the content read
	 * before the upload.
	 */
	void handleVoiceMessage(ChatMessage chatMessage, boolean resend) {
		VoicePlayer player = VoicePlayer.getInstance();
		String content = chatMessage.getContent();
		String file = content.substring("lpprotocol://voice/".length());
		if (resend) {
			chatMessage.setState(2);
			adapter.notifyDataSetChanged();
			ChatRecordQuery.create(myUserName, userName).updateRecord(
					chatMessage, userName, myUserName,
					getContentResolver());
		}
		QiniuUploader.upload(this, chatMessage.getOwnerId(),
				player.localPath(getApplicationContext(), file), QiniuUploader
						.stripVoiceHost(player.stripTimeSuffix(file)),
				QiniuUploader.FileType.Voice, new SendResponseListener(this, chatMessage, content));
	}

	/**
	 * Plays a video row only when its file resolves and exists.
	 */
	@Override
	public void onSendRequested(VideoMessage message) {
		File videoFile = ChatMessage.resolveVideoFile(message, context);
		if (videoFile != null && videoFile.exists()) {
			VideoPlayerActivity.startVideo(this, videoFile.getAbsolutePath(),
					message.getWidth(), message.getHeight());
		}
	}

	/**
	 * Dispatches by content prefix: voice, image and video go to their handlers; anything else is
	 * resent under its existing packet id. A broadcast resend while connected first sets state 0,
	 * stores it and refreshes the chat entry.
	 */
	@Override
	public void onResend(ChatMessage message) {
		String content = message.getContent();
		if (TextUtils.isEmpty(content)) {
			return;
		}
		if (content.startsWith("lpprotocol://voice/")) {
			handleVoiceMessage(message, true);
		} else if (content.startsWith("lpprotocol://image/")) {
			handleImageMessage(message, true);
		} else if (content.startsWith("lpprotocol://video/")) {
			handleVideoMessage(message, true);
		} else {
			if (canSendMessages) {
				if (isBroadcast && imState == 2) {
					message.setState(0);
					ChatRecordQuery.create(myUserName, userName).updateRecord(
							message, userName, LPApplicationLike.getUserName(),
							getContentResolver());
					LPApplicationLike.getInstance().putChatUser(userName,
							null, false, false, false, null);
					adapter.notifyDataSetChanged();
					ChatMessageSender.sendMessage(this,
							friendId, content, message
									.getOwnerId(), null, null, null, false, (imState == 2 ? false : true), 0L, operatedBroadcasts);
				} else {
					ChatMessageSender.sendMessage(this,
							friendId, content, message
									.getOwnerId(), listView, adapter, null, false,
							(imState == 2 ? false : true));
				}
			} else {
				ChatMessageSender.sendMessage(this, friendId, content, message
						.getOwnerId(), listView, adapter, null, false, true);
			}
		}
	}

	/**
	 * 转发消息
	 */
	@Override
	public void onItemDelete(ChatMessage chatMessage) {
		// Videos are forwarded as their protocol string without local fields. The forward result
		// returns as request 14.
		String body_ = chatMessage.getContent();
		SelectChatActivity.startForForward(this, chatMessage.getMessageType() == 17
				? ((VideoMessage) chatMessage.getPayload()).toProtocolStringNoLocal() : body_,
				true, 14);
	}

	/**
	 * 删除消息
	 * @param i 消息在列表中的位置
	 */
	@Override
	public void onItemClick(ChatMessage chatMessage, int i) {
		// Deletes the record and cancels its upload by packet id. The row is removed only when the
		// index is in range, its voice is stopped if playing, and the chat cache is reloaded from
		// the database.
		new ChatRecordQuery(LPApplicationLike.getUserName(), this.userName).deleteByPacketId(
				getContentResolver(), chatMessage.getOwnerId());
		QiniuUploader.cancelUpload(chatMessage.getOwnerId());
		if (i < messageList.list.size()) {
			messageList.list.remove(i);
			adapter.notifyDataSetChanged();
			if (null != adapter.getPlayingMsgId()
					&& adapter.getPlayingMsgId().equals(
							chatMessage.getOwnerId())) {
				VoicePlayer.getInstance().stop();
				adapter.stopVoice();
			}
		}
		if (chatUser != null) {
			chatUser.setLatestMsgList(new ChatRecordQuery(myUserName, userName).getLatestMsgListDefault(getContentResolver()));
		}
	}

	/*
	 * 撤回消息：超过限定时间只显示提示
	 */
	@Override
	public void onItemLongClick(ChatMessage chatMessage, int position) {
		if (null == chatMessage)
			return;
		// With 2 minutes the limit is 120000 ms, so a message sent 130 s ago only gets the timeout
		// dialog. Withdrawal also needs imState 2.
		long timeDelay = System.currentTimeMillis() - chatMessage.getTime();
		// 超时
		if (timeDelay > messageWithdrawMinutes * 60 * 1000) {
			showWithdrawTimeoutDialog();
			return;
		}
		if (imState != 2) {
			showAlert("网络不给力，请稍后再试");
			return;
		}
		RevertMessage revertMessage = new RevertMessage();
		revertMessage.setPacketId(chatMessage.getOwnerId());
		revertMessage.setTime(chatMessage.getTime());
		// The notice carries the packet id and the message time. handleIncomingMessage uses them
		// to find or place the tip row.
		ChatMessageSender.sendMessage(this,
				friendId, revertMessage.toString(),
				AppUtils.generateUniqueId(), null, null,
				null, false, false);
		chatMessage.setContent("lpprotocol://tip/你撤回了一条消息");
		ChatRecordQuery.create(myUserName, userName).updateRecord(chatMessage, userName, myUserName,
				getContentResolver());
		LPApplicationLike.getInstance().putChatUser(userName, null, false,
				false, false, null);
		if (position < messageList.list.size()) {
			messageList.list.get(position).setContent("lpprotocol://tip/你撤回了一条消息");
		}
		adapter.notifyDataSetChanged();
		if (null != adapter.getPlayingMsgId()
				&& adapter.getPlayingMsgId().equals(
						revertMessage.getPacketId())) {
			VoicePlayer.getInstance().stop();
			adapter.stopVoice();
		}
	}

	/**
	 * 收藏消息（文本或图片）
	 */
	@Override
	public void onItemRevoke(ChatMessage chatMessage) {
		if (null == chatMessage) return;
		int type;
		// Only message types 0 and 2 can be saved, as favorite types 2 and 3. Duplicates are found
		// in the local database by user, type and packet id.
		if (chatMessage.getMessageType() == 0) {
			type = 2;
		} else if (chatMessage.getMessageType() == 2) {
			type = 3;
		} else {
			return;
		}
		String friend;
		if (TextUtils.isEmpty(LPApplicationLike.getUserName())) {
			friend = PrefsStore.getUsername(this);
		} else {
			friend = LPApplicationLike.getUserName();
		}
		QueryBuilder queryBuilder = new QueryBuilder<>(
				Favorite.class).where("_username=? and _type=? and _link=?",
				friend, "" + type, String.valueOf(chatMessage.getOwnerId()));
		List findKeyAsList = LPApplicationLike.getDBConnection(this)
				.query(queryBuilder);
		if (null != findKeyAsList && !findKeyAsList.isEmpty()) {
			Toast.makeText(this, "你已收藏过了，无需重复收藏", Toast.LENGTH_SHORT).show();
		} else {
			String desc = chatMessage.getContent();
			Favorite item = new Favorite();
			item.setUserName(friend);
			item.setTime(System.currentTimeMillis());
			item.setType(type);
			if (chatMessage.isOutgoing()) {
				item.setTitle(friend);
			} else {
				item.setTitle(userName);
			}
			item.setLink(chatMessage.getOwnerId());
			item.setDesc(desc);
			item.setMultiChat(isGroup);
			if (isGroup) {
				item.setTitle(titleBuffer.toString());
				item.setGroupId(userName);
			}
			if (type == 3) {
				// An outgoing image whose content still holds a local file uses the message id as
				// its link instead of the path.
				String link;
				if (chatMessage.getDirection().equals("OUT")
						&& !TextUtils.isEmpty(chatMessage.getMessageId())
						&& null != desc && desc.contains("file://")) {
					link = chatMessage.getMessageId();
				} else {
					link = desc;
				}
				item.setImgUrl(link);
			}
			// 原发送者
			item.setAuthorName(chatMessage.getUser());
			FriendInfo authorInfo = chatMessage.getDirection().equals("IN") ? FriendInfoFetcher.getFriendInfo(chatMessage.getUser(), null, true) : null;
			item.setAuthorUrl(chatMessage.getDirection().equals("IN") ? (authorInfo != null ? authorInfo.getProfileUrl() : null) : LPApplicationLike.getInstance().getUserInfo().getPinyin());
			addFavorite(item);
		}
	}

	/**
	 * 添加一个我的收藏对象
	 */
	private void addFavorite(Favorite item) {
		// Sends a one-element array under appfavorites. FavoriteCallback handles the reply, and
		// onDestroy cancels favoriteTask.
		JSONObject params = new JSONObject();
		JSONArray array = new JSONArray();
		try {
			array.put(Favorite.adapteObjectToJson(item));
			params.put("appfavorites", array);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		favoriteTask = HttpClient.request(ServerConfig
				.toApiUrl("/ass/user/appFavorites/addAppFavorites.json"), params, new FavoriteCallback(
				this, this), true, true, true);
	}

	private void checkGroupNickList() {
		FriendInfoFetcher.fetchGroupNickList(userName,
				new FriendInfoRefreshListener(this));
	}

	/**
	 * Back first closes any open panel. Otherwise it leaves as the back button in onClick does,
	 * except that the soft input is not hidden first.
	 */
	@Override
	public void onBackPressed() {
		if (softInputLayout.isPanelShown()) {
			softInputLayout.hidePanels();
		} else {
			if (goMainPageForBack) {
				finish();
				ActivityLauncher.start(context, MainPageActivity.class, null,
						Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			} else {
				super.onBackPressed();
			}
		}
	}

	/**
	 * 分享一个名片
	 */
	private void showCard(String userCard) {
		// Looks up the chosen user's card by login account; CardInfoRequest handles the reply.
		String url = ServerConfig.toApiUrl("/ass/user/showCard.json");
		JSONObject params = new JSONObject();
		try {
			params.put("loginAccount", userCard);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpClient.request(url, params, new CardInfoRequest(this, this),
				true, true, true);
	}

	/**
	 * 发送网页分享链接
	 */
	private void sendWebPageShare(int linkType, String title, String imageUrl, String linkUrl, String desc) {
		// linkType 2 builds a share of type 2, and any other value type 1.
		String link;
		if (linkType == 2) {
			link = new WebPageShareLink(title, desc, imageUrl, linkUrl, 2).toString();
		} else {
			link = new WebPageShareLink(title, desc, imageUrl, linkUrl, 1).toString();
		}

		if (canSendMessages) {
			if (isBroadcast) {
				ChatMessageSender.sendMessage(this, friendId, link,
						AppUtils.generateUniqueId(), listView,
						adapter, messageList.list, true, imState == 2 ? false : true, 0L, operatedBroadcasts);
			} else {
				ChatMessageSender.sendMessage(this, friendId, link,
						AppUtils.generateUniqueId(), listView,
						adapter, messageList.list, true, imState == 2 ? false : true);
			}
		} else {
			ChatMessageSender.sendMessage(this, friendId, link,
					AppUtils.generateUniqueId(), listView,
					adapter, messageList.list, true, true);
		}
	}

	/**
	 * 在输入框中插入@成员
	 */
	private void insertMention(String userName, boolean needAt) {
		// Plain mode inserts '[name] ', prefixed with '@' when needAt; for 'bob' that is '@[bob]
		// '. JSON mode puts a Base64 encoding of the username and nickname inside the brackets
		// instead.
		if (!useMentionJson) {
			String text = needAt ? ("@[" + userName + "] ") : ("[" + userName + "] ");
			softInputLayout.getEmojiEditText().insertText(text);
			return;
		}
		JSONObject details = new JSONObject();
		try {
			details.put("username", userName);
			details.put("nickname", AppUtils.getDisplayName(
					this, userName, false));
			String text = "["
					+ Base64Util.encode(details.toString()
							.getBytes()) + "] ";
			softInputLayout.getEmojiEditText().insertText(needAt ? "@" + text : text);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Tapping a name in a group inserts a mention of that member, except for anonymous users and
	 * the current user.
	 */
	@Override
	public void onUrlClicked(String username) {
		if (!TextUtils.isEmpty(username) && isGroup && !username.startsWith("anonymous_")) {
			if (!LPApplicationLike.getUserName().equals(username)) {
				insertMention(username, true);
			}
		}
	}

	/**
	 * Tiles that need a permission set this activity as callback and request it: image 104, camera
	 * 100, location 102. onPermissionGranted then runs the same action through onPanelAction.
	 */
	@Override
	public void onFunctionTileSelected(FunctionTile.SendType sendType) {
		switch (sendType) {
		case TYPE_SEND_IMAGE:
			if (PermissionManager.getInstance().hasPermission(context, 104)) {
				openImagePicker();
			} else {
				PermissionManager.getInstance().setCallback(this);
				PermissionManager.getInstance().requestPermission(this, 104);
			}
			break;
		case TYPE_TAKE_PHOTO:
			// The photo path is set before the camera opens, so request 1 reads the same file. Its
			// name uses the thread CPU time from SystemClock.
			photoPath = FileUtils.getSubDir(
					getApplicationContext(), "im_images").getPath()
					+ "/tmp_pic_" + SystemClock.currentThreadTimeMillis()
					+ ".jpg";
			try {
				if (PermissionManager.getInstance().hasPermission(context, 100)) {
					openCamera();
				} else {
					PermissionManager.getInstance().setCallback(this);
					PermissionManager.getInstance().requestPermission(this, 100);
				}
			} catch (ActivityNotFoundException e) {
			}
			break;
		case TYPE_SEND_GOODS:
			SelectShareShopOrGoodsActivity.start(this, 2, 12, titleBuffer.toString());
			break;
		case TYPE_SEND_SHOP:
			SelectShareShopOrGoodsActivity.start(this, 1, 12, titleBuffer.toString());
			break;
		case TYPE_SEND_HONGBAO:
			// 单聊且可发拜年红包时先选择红包类型
			if (!isGroup && newYearEnabled) {
				showRedEnvelopeTypeDialog();
			} else {
				SendHongBaoActivity.start(this, isGroup,
						memberCount, userName, 16);
			}
			break;
		case TYPE_SEND_CARD:
			SelectFriendActivity.start(this, 11);
			break;
		case TYPE_SEND_FACEVALUCE: {
			Bundle bundle = new Bundle();
			bundle.putString("userName", userName);
			bundle.putInt("usefulValue", -1);
			ActivityLauncher.start(this,
					GiveFaceValueActivity.class, bundle);
			break;
		}
		case TYPE_SEND_LOCATION:
			if (PermissionManager.getInstance().hasPermission(context, 102)) {
				ActivityLauncher.startForResult(this, SendAddressActivity.class, null, 15);
			} else {
				PermissionManager.getInstance().setCallback(this);
				PermissionManager.getInstance().requestPermission(this, 102);
			}
			break;
		case TYPE_SEND_FAVORITE:
			MallFavoriteActivity.start(this, 18,
					FriendInfoFetcher.getFriendInfo(userName, null, true));
			break;
		case TYPE_SEND_VIDEO:
			RecorderActivity.start(this, 20);
			softInputLayout.hidePanels();
			EventTracker.logEvent(this, "RecordVideo");
			break;
		default:
			break;
		}
	}

	/**
	 * Cancels an earlier check, seeds newYearEnabled from preferences, then asks the server.
	 * RedPacketSwitchRequest handles the reply.
	 */
	private void checkNewYearRedEnvelope() {
		if (newYearTask != null && !newYearTask.isCanceled()) {
			newYearTask.cancel();
		}
		newYearEnabled = PrefsStore.isOpenBNHongBao(this);
		newYearTask = HttpClient.request(ServerConfig
				.toApiUrl("/ass/redenvelope/isCanSendNewYearRedEnvelopes.json"), new JSONObject(),
				new RedPacketSwitchRequest(this, context), true, false,
				true);
	}

	private void showRedEnvelopeTypeDialog() {
		ActionSheet.ActionSheetBuilder builder = new ActionSheet.ActionSheetBuilder(
				this, 1);
		builder.setItems(new String[]{"红包", "拜年红包"}).setCancelText(R.string.btn_cancel)
				.setListener(new HongBaoTypeSelectListener(this));
		builder.build().show();
	}

	/**
	 * Allows up to 5 images; the result returns as request 101.
	 */
	private void openImagePicker() {
		Intent intent = new Intent(context, MultiImageSelectorActivity.class);
		intent.putExtra("max_select_count", 5);
		intent.putExtra("select_count_mode", 1);
		intent.putExtra("whichActivityFrom", 1);
		startActivityForResult(intent, 101);
	}

	/**
	 * The camera writes its output to photoPath through a file URI; the result returns as request
	 * 1.
	 */
	private void openCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		Uri uri = Uri.fromFile(new File(photoPath));
		intent.putExtra("orientation", 0);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		startActivityForResult(intent, 1);
	}

	/**
	 * Marks the button as pressed so the next ACTION_DOWN in handleRecordTouch may start
	 * recording. ClearSendingFlagTask runs 100 ms later.
	 */
	@Override
	public void onRecordTouchDown() {
		LogUtils.log(getClass(), "recordBtnDown");
		recordButtonDown = true;
		handler.postDelayed(new ClearSendingFlagTask(this), 100L);
	}

	/**
	 * The inserted slice runs from start to start + count. In a group, if it ends with '@', the
	 * member picker opens with request 10. Mention spans are then reapplied over the text in a
	 * fixed color value.
	 */
	@Override
	public void onInputTextChanged(CharSequence s, int start, int before, int count) {
		int end = start + count;
		try {
			String str = s.subSequence(start, end).toString();
			// 群聊输入@时选择成员
			if (isGroup && str.endsWith("@")) {
				AtMultiChatMemberActivity.launch(this,
						userName, 10);
			}
		} catch (Exception e) {
		}

		if (isGroup) {
			EmojiEditText edit = softInputLayout.getEmojiEditText();
			AppUtils.applyAtMentionSpans(context, edit.getText(), start, edit.getTextSize(), -13487566, userName);
		}
	}

	@Override
	public void onSendClicked() {
		sendTextMessage();
	}

	/**
	 * State 1 forces always-scroll transcript mode, which ResetTranscriptTask undoes after 500 ms.
	 * Any other state jumps to the last row.
	 */
	@Override
	public void onKeyboardHeightChanged(int heightState) {
		if (heightState == 1) {
			listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
			listView.postDelayed(new ResetTranscriptTask(this), 500L);
		} else {
			listView.setSelection(adapter.getCount() - 1);
		}
	}

	/**
	 * Touching the list closes panels and returns false, so the list still gets the event and
	 * scrolls.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		softInputLayout.hidePanels();
		return false;
	}

	/**
	 * Submitted text is used as an emoji URL and sent as an emoji protocol message.
	 */
	@Override
	public void onTextSubmitted(String text) {
		if (!TextUtils.isEmpty(text)) {
			String packetId = AppUtils.generateUniqueId();
			EmojiMessage link = new EmojiMessage();
			link.setUrl(text);
			String content = EmojiMessage.toProtocolUrl(link);
			if (canSendMessages) {
				if (isBroadcast) {
					ChatMessageSender.sendMessage(this, friendId, content, packetId, listView,
							adapter, messageList.list, true, imState == 2 ? false : true, 0L, operatedBroadcasts);
				} else {
					ChatMessageSender.sendMessage(this, friendId, content, packetId, listView,
							adapter, messageList.list, true, imState == 2 ? false : true);
				}
			} else {
				ChatMessageSender.sendMessage(this, friendId, content, packetId, listView,
						adapter, messageList.list, true, true);
			}
		}
	}

	/**
	 * Both animators are created once on alpha: a 300 ms fade-in and a 200 ms fade-out, each with
	 * its listener. The switch itself runs on the UI thread.
	 */
	private void animatePlayInCallView(boolean show, boolean beforeSent) {
		if (fadeInAnimator == null && fadeOutAnimator == null) {
			fadeInAnimator = ObjectAnimator.ofFloat(playInCallView, "alpha",
					new float[] { 0.0F, 1.0F }).setDuration(300L);
			fadeOutAnimator = ObjectAnimator.ofFloat(playInCallView, "alpha",
					new float[] { 1.0F, 0.0F }).setDuration(200L);
			fadeInAnimator.addListener(new ShowVoicePanelListener(this));
			fadeOutAnimator.addListener(new HideVoicePanelListener(this));
		}
		runOnUiThread(new VoiceModeSwitchTask(this, show, beforeSent));
	}

	@Override
	public void onHongBaoClicked(RedPacket redPacket, String sender) {
		grabRedPacket(redPacket, sender);
	}

	@Override
	public void onHongBaoLongClicked(RedPacket redPacket, String sender, ChatMessage message) {
		openNewYearRedPacket(redPacket, sender, message);
	}

	/**
	 * Sends the grab request for this packet. HongBaoDetailRequest handles the reply with the
	 * sender and packet.
	 */
	public void grabRedPacket(RedPacket redPacket, String sender) {
		JSONObject params = new JSONObject();
		String url = ServerConfig.toApiUrl("/ass/redenvelope/grap.json");
		try {
			params.put("redenvelopeId", redPacket.getId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpClient.request(url, params, new HongBaoDetailRequest(this, this, sender, redPacket), true, true, true);
	}

	/**
	 * 显示拆红包弹窗
	 */
	final void showHongBaoDialog(RedPacket redPacket, String sender, String profileUrl, boolean showSeeLuck,
			boolean isRandom, boolean isTimeout, String remark, boolean isFinished, boolean isTakenByOther) {
		// The dialog is 80% of the screen width. The open button shows only when the packet is not
		// timed out, finished or taken.
		String displayName = AppUtils.getDisplayName(context, sender, true);
		String comment = redPacket.getComment();
		hongBaoDialog = new Dialog(context, R.style.CustomDialog);
		hongBaoDialog.setContentView(R.layout.dialog_hongbao);
		WindowManager.LayoutParams attributes = hongBaoDialog.getWindow().getAttributes();
		attributes.width = (int) (DeviceInfo.getScreenWidth(context) * 0.8);
		hongBaoDialog.getWindow().setAttributes(attributes);
		ImageView openButton = (ImageView) hongBaoDialog.findViewById(R.id.btnOpen);
		View seeLuckView = hongBaoDialog.findViewById(R.id.textSeeLuck);
		LPNetworkRoundedImageView profileImage = (LPNetworkRoundedImageView) hongBaoDialog.findViewById(R.id.imgProfile);
		TextView nameText = (TextView) hongBaoDialog.findViewById(R.id.textName);
		TextView tipSmallText = (TextView) hongBaoDialog.findViewById(R.id.textTipSmall);
		TextView commentText = (TextView) hongBaoDialog.findViewById(R.id.textComment);
		TextView tipBigText = (TextView) hongBaoDialog.findViewById(R.id.textTipBig);
		nameText.setText(TextUtils.isEmpty(displayName) ? "" : displayName);
		commentText.setText(TextUtils.isEmpty(comment) ? "恭喜发财，大吉大利！" : comment);
		profileImage.setDefaultDrawableRes(R.drawable.default_profile);
		profileImage.setDontLoadSameUrl(true);
		profileImage.setImageUrl(profileUrl);
		seeLuckView.setVisibility(showSeeLuck ? View.VISIBLE : View.GONE);
		tipSmallText.setText(isRandom ? "发了一个红包，金额随机" : "给你发了一个红包");
		// Otherwise the big tip shows, with taken-by-other text first, then timeout, then
		// finished. For a timeout not taken by another, the last 18 characters of the timeout
		// string are drawn at 0.67 size, so that string is expected to be at least 18 long.
		if (!isTimeout && !isFinished && !isTakenByOther) {
			tipBigText.setVisibility(View.GONE);
			openButton.setVisibility(View.VISIBLE);
			commentText.setVisibility(View.VISIBLE);
			tipSmallText.setVisibility(View.VISIBLE);
		} else {
			tipSmallText.setVisibility(View.GONE);
			openButton.setVisibility(View.GONE);
			commentText.setVisibility(View.GONE);
			tipBigText.setText(isTimeout ? getString(R.string.hongbao_is_timeover)
					: "手慢了，红包派完了。");
			tipBigText.setText(isTakenByOther ? getString(R.string.hongbao_has_get_by_other)
					: tipBigText.getText().toString());
			if (isTimeout && !isTakenByOther) {
				SpannableString text = new SpannableString(getString(R.string.hongbao_is_timeover));
				text.setSpan(new RelativeSizeSpan(0.67F), text.length() - 18, text.length(),
						Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				tipBigText.setText(text);
			}
			tipBigText.setVisibility(View.VISIBLE);
		}
		openButton.setOnClickListener(new HongBaoAnimationClickListener(this, openButton, redPacket, sender));
		((ImageView) hongBaoDialog.findViewById(R.id.btnClose)).setOnClickListener(new DialogDismissListener(this));
		seeLuckView.setOnClickListener(new HongBaoDetailClickListener(this, displayName, redPacket, profileUrl, openButton));
		hongBaoDialog.setCanceledOnTouchOutside(true);
		hongBaoDialog.show();
	}

	/**
	 * Sends the open request; HongBaoOpenCallback handles the reply.
	 */
	public void openRedPacket(RedPacket redPacket, String sender) {
		JSONObject params = new JSONObject();
		String url = ServerConfig.toApiUrl("/ass/redenvelope/open.json");
		try {
			params.put("redenvelopeId", redPacket.getId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpClient.request(url, params, new HongBaoOpenCallback(this, this, sender, redPacket), true, false, true);
	}

	/**
	 * Stores the message and packet in redPacketMessage and redPacket before the request. It uses
	 * the same open endpoint as openRedPacket but a status callback.
	 */
	public void openNewYearRedPacket(RedPacket redPacket, String sender, ChatMessage message) {
		JSONObject params = new JSONObject();
		this.redPacketMessage = message;
		this.redPacket = redPacket;
		String url = ServerConfig.toApiUrl("/ass/redenvelope/open.json");
		try {
			params.put("redenvelopeId", redPacket.getId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpClient.request(url, params, new HongBaoStatusCallback(this, this, sender, redPacket), true, false, true);
	}

	void openNewYearHongBaoPage(String sender, String profileUrl, double amount, String comment, String picUrl) {
		OpenBNHongBaoActivity.start(this, sender, profileUrl, amount, comment, picUrl);
	}

	/**
	 * Formats as month-day, two spaces, then hours:minutes. A time of 0 yields null.
	 */
	String formatTime(long time) {
		Date date = new Date(time);
		SimpleDateFormat format = new SimpleDateFormat("MM-dd  HH:mm");
		return time == 0L ? null : format.format(date);
	}

	/**
	 * 获取群详情；非强制刷新时，本地头像缓存一小时内有效则不请求
	 */
	void loadGroupDetail(boolean force) {
		// A running detail request is cancelled so only the newest reply arrives.
		if (groupDetailTask != null && !groupDetailTask.isCanceled()) {
			groupDetailTask.cancel();
		}
		if (!force) {
			FriendInfo info = FriendInfoFetcher.getFriendInfo(userName, null, true);
			if (info != null && !TextUtils.isEmpty(info.getProfileUrl())) {
				// The cached avatar's file name is its save time in milliseconds. Example:
				// '/avatars/5000.jpg' saved at 5000 ms skips the request until 3605000 ms.
				String path = info.getProfileUrl().substring("file://".length());
				if (FileUtils.exists(path)) {
					int nameStart = path.lastIndexOf("/");
					int nameEnd = path.lastIndexOf(".jpg");
					if (nameStart != -1 && nameEnd > nameStart) {
						nameStart++;
						long savedTime = Long.valueOf(path.substring(nameStart, nameEnd));
						if (System.currentTimeMillis() < savedTime + 3600000L) {
							return;
						}
					}
				}
			}
		}
		String url = ServiceUrls.getGroupManagementUrl();
		JSONObject params = new JSONObject();
		try {
			params.put("actionType", "findGroupDetail");
			params.put("groupName", userName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		groupDetailTask = HttpClient.request(url, params, new GroupAvatarLoader(this, this), true, false, false);
	}

	@Override
	public void onCertifyChanged(boolean show, boolean beforeSent) {
		animatePlayInCallView(show, beforeSent);
	}

	private void cancelNotifications() {
		NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		if (manager != null) {
			manager.cancelAll();
		}
	}

	@Override
	public void onGoodsClicked(GoodsShareLink info) {
		sendWebPageShare(2, info.getTitle(), info.getPictureUrl(), info.getLinkUrl(), info.getDesc());
	}

	/**
	 * Adds a size style only to remote http URLs that have no query and are not dev resource URLs.
	 * Example: a 10dp dimension of 30 px appends '?imageView2/2/w/480/h/360'.
	 */
	private String appendImageStyle(String origin) {
		if (!TextUtils.isEmpty(origin)) {
			int imageDimens = getResources().getDimensionPixelSize(R.dimen.common_sw320dp_of_10);
			if (!origin.startsWith(ServerConfig.devResourceRoot) && origin.startsWith("http") && !origin.contains("?")) {
				origin = origin + "?imageView2/2/w/" + imageDimens * 16 + "/h/" + imageDimens * 12;
			}
		}
		return origin;
	}

	/**
	 * 保存最近20条消息到会话缓存，商品信息不保存
	 */
	final void saveLatestMessages() {
		// Walks back from the newest message, skipping goods shares, and inserts at the front to
		// keep order. Example: 25 messages with one goods share give the newest 20 that are not
		// goods shares.
		final int LIMIT = 20;
		ArrayList<ChatMessage> latestMessages = new ArrayList<>();
		for (int i = messageList.list.size() - 1; i >= 0 && latestMessages.size() < LIMIT; i--) {
			Object link = messageList.list.get(i).getPayload();
			if (link == null || !(link instanceof GoodsShareLink)) {
				latestMessages.add(0, messageList.list.get(i));
			}
		}
		if (chatUser != null) {
			chatUser.setLatestMsgList(latestMessages);
		}
	}

	private void showAlert(String msg) {
		new DialogUtils.DialogBuilder(this)
		.setContent(msg)
		.setRightText("知道了")
		.build().show();
	}

	private void showWithdrawTimeoutDialog() {
		new DialogUtils.DialogBuilder(this)
		.setContent("发送时间超过2分钟的消息，不能被撤回")
		.setRightText("确定")
		.build().show();
	}

	/**
	 * Notifies at once and scrolls to the bottom after 150 ms.
	 */
	private void refreshListDelayed() {
		adapter.notifyDataSetChanged();
		listView.postDelayed(new ScrollToBottomRunnable(this), 150L);
	}

	/**
	 * Receives IM connection broadcasts and drives the banner above the list.
	 */
	private class StateReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra gives -1, which leaves the banner as it was. A countdown of 5 shows
			// the retry in 5 seconds; 0 or less shows the connecting text.
			imState = intent.getIntExtra("imState", -1);
			if (2 == imState) {
				imStateText.setVisibility(View.GONE);
			} else if (1 == imState) {
				imStateText.setVisibility(View.VISIBLE);
				disableSendTag.setVisibility(View.GONE);
				imStateText.setText("当前网络不可用，请检查你的网络设置");
			} else if (3 == imState) {
				int imReconnectCountDown = intent.getIntExtra("imReconnectCountDown", 0);
				imStateText.setVisibility(View.VISIBLE);
				disableSendTag.setVisibility(View.GONE);
				imStateText.setText(imReconnectCountDown <= 0 ? "正在连接聊天服务器……" : imReconnectCountDown + "秒后重连聊天服务器……");
			}
		}

	}

	/**
	 * A broadcast may carry one message, a list, or both, and each goes through
	 * handleIncomingMessage. Errors while reading the list are caught and ignored.
	 */
	private class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Serializable something = intent.getSerializableExtra("upMessage");
			if (null != something) {
				if (something instanceof ChatMessage) {
					handleIncomingMessage((ChatMessage) something);
				}
			}
			Serializable listExtra = intent.getSerializableExtra("upListMessage");
			if (null != listExtra) {
				try {
					for (ChatMessage item : (List<ChatMessage>) (List) listExtra) {
						handleIncomingMessage(item);
					}
				} catch (Exception e) {
				}
			}
		}

	}

	/**
	 * Static and detachable, so a fetch finishing after onDestroy or after a newer refreshTitle
	 * has no activity and updates nothing. Failures are ignored.
	 */
	static class ChatFriendCallback implements FriendInfoFetcher.FetchCallback {
		ChatActivity activity;

		public ChatFriendCallback(ChatActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onSuccess(FriendInfo info) {
			if (activity != null && info != null) {
				activity.updateTitleText(activity.userName, info.getNickName());
			}
		}

		@Override
		public void onFailure() {}

		public void detach() {
			this.activity = null;
		}
	}

}
