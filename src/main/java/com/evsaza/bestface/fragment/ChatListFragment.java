package com.evsaza.bestface.fragment;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.evsaza.bestface.AddContactsFriendActivity;
import com.evsaza.bestface.AllMessageListActivity;
import com.evsaza.bestface.BaseActivity;
import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.MainPageActivity;
import com.evsaza.bestface.R;
import com.evsaza.bestface.ShualianAssistantActivity;
import com.evsaza.bestface.TodayMessageActivity;
import com.evsaza.bestface.WebViewActivity;
import com.evsaza.bestface.cleantask.MenuDialogUtils;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.fetcher.FriendInfoFetcher;
import com.evsaza.bestface.im.ChatActivity;
import com.evsaza.bestface.im.ChatListAdapter;
import com.evsaza.bestface.im.ChatUser;
import com.evsaza.bestface.im.FriendSettingsCache;
import com.evsaza.bestface.im.IMBackgroundService;
import com.evsaza.bestface.im.IMFriendSettings;
import com.evsaza.bestface.im.XmppChatHelper;
import com.evsaza.bestface.model.InterfaceCacheData;
import com.evsaza.bestface.model.UserProgress;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.order.ChatSettings;
import com.evsaza.bestface.order.PauseOnScrollListener;
import com.evsaza.bestface.view.DragView;
import com.evsaza.businessadapter.stats.EventTracker;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkRoundedImageView;
import com.evsaza.utils.PermissionManager;
import com.evsaza.utils.device.DeviceInfo;
import com.evsaza.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** 聊天列表Fragment */
public class ChatListFragment extends BaseLoadingFragment implements
		LPApplicationLike.ChatListNotifier, ChatListAdapter.OnChatItemListener {

	private View rootView;
	private ListView chatListView;
	TextView emptyTipView;
	private ChatUpdateReceiver chatUpdateReceiver;
	ChatListAdapter chatListAdapter;
	// 新消息延迟刷新相关
	boolean waitingForNextMsg;
	long lastMsgTime;
	boolean hasNewMsgPending;
	int lastSelectedPosition = 0;
	private DragView dragView;
	LPNetworkRoundedImageView activityPosterImage;
	Dialog posterDialog;
	Runnable delayedRefreshTask = new DelayedRefreshTask(this);
	public static int officialUnreadCount;
	boolean hasAnnouncementUnread;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LPApplicationLike.getInstance().isChatUserListInited = true;
		LPApplicationLike.getInstance().setUpdateChatListNotifier(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_im, container, false);
		initViews(rootView);
		fetchMissingFriendInfo();
		
		if (chatUpdateReceiver != null) {
			getActivity().unregisterReceiver(chatUpdateReceiver);
		}
		chatUpdateReceiver = new ChatUpdateReceiver();
		IntentFilter filter = new IntentFilter(
				"com.evsaza.bestface.im.notifychatuserlistchanged");
		filter.addAction("updateRemarkNotifyDataChange");
		getActivity().registerReceiver(chatUpdateReceiver, filter);
		Intent intent = new Intent("com.evsaza.bestface.im.notifychatuserlistchanged");
		getActivity().sendBroadcast(intent);

		updateAnnouncementCount();
		((BaseActivity) getActivity())
						.setNewTitleCount(officialUnreadCount);
		return rootView;
	}

	private void initViews(View rootView) {
		chatListView = (ListView) rootView.findViewById(R.id.chatListView);
		emptyTipView = (TextView) rootView.findViewById(R.id.TextTipChatEmpty);
		View searchHeader = LayoutInflater.from(getActivity()).inflate(R.layout.header_search, null);
		View searchLayout = searchHeader.findViewById(R.id.searchLayout);
		dragView = (DragView) rootView.findViewById(R.id.view_drag);
		activityPosterImage = (LPNetworkRoundedImageView) dragView.findViewById(R.id.img_activity_icon);
		dragView.setDragView(activityPosterImage, ServerConfig.getConfiguredUrl());
		searchLayout.setOnClickListener(new SearchClickListener(this));
		chatListView.addHeaderView(searchHeader);
		chatListAdapter = new ChatListAdapter(getActivity(), this, true);
		chatListView.setAdapter(chatListAdapter);
		chatListView.setOnScrollListener(new PauseOnScrollListener(true, true,
				new ChatListScrollListener(this)));
		updateEmptyTip();
		checkActivityPoster();
		initPlaceholder();
	}

	public void checkActivityPoster() {
		UserProgress posterInfo = LPApplicationLike.getInstance().getUserInfo().getConfig();
		if (posterInfo != null) {
			int status = posterInfo.getCount();
			long now = System.currentTimeMillis();
			if (status == 1 && now >= posterInfo.getCreatedTime() && now <= posterInfo.getUpdatedTime()) {
				activityPosterImage.setDefaultDrawableRes(R.color.unit_color_loadimv_main);
				activityPosterImage.setImageUrl(ServerConfig.toResourceUrl(posterInfo.getName()));
				String posterUrl = ServerConfig.toWapUrl(posterInfo.getNote());
				dragView.setDragView(activityPosterImage, posterUrl);
				try {
					String campaignInfo = InterfaceCacheData.getCampaignInfo(LPApplicationLike.getUserName());
					int dialogType = 0;
					boolean sameUrl = false;
					if (!TextUtils.isEmpty(campaignInfo)) {
						JSONObject campainInfo = new JSONObject(campaignInfo);
						dialogType = campainInfo.optInt("dialogType", 0);
						String url = campainInfo.optString("url", "");
						sameUrl = url.equals(posterInfo.getNote());
					}
					if (dialogType == 0 || !sameUrl || (dialogType == 1 && posterDialog == null)) {
						saveCampaignState(1, posterInfo);
						showPosterDialog(posterInfo);
					} else {
						if (dialogType != 1)
							activityPosterImage.setVisibility(View.VISIBLE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void showPosterDialog(final UserProgress posterInfo) {
		final String posterUrl = ServerConfig.toWapUrl(posterInfo.getNote());
		posterDialog = new Dialog(getContext(), R.style.Activity_Show);
		posterDialog.setContentView(R.layout.dialog_activity_hint);
		WindowManager.LayoutParams params = posterDialog.getWindow().getAttributes();
		params.width = DeviceInfo.getScreenWidth(getContext());
		params.height = DeviceInfo.getScreenHeight(getContext());
		posterDialog.getWindow().setAttributes(params);
		LPNetworkRoundedImageView posterImage = (LPNetworkRoundedImageView) posterDialog.findViewById(R.id.img_poster);
		posterImage.setDefaultDrawableRes(R.color.unit_color_loadimv_main);
		posterImage.setImageUrl(ServerConfig.toResourceUrl(posterInfo.getTitle()));
		posterImage.setOnClickListener(new PosterClickListener(this, posterUrl, posterInfo));
		posterDialog.findViewById(R.id.dialog_main).setOnClickListener(new PosterDismissClickListener(this, posterInfo));
		posterDialog.findViewById(R.id.view_close).setOnClickListener(new PosterCloseClickListener(this, posterInfo));
		posterDialog.show();
	}

	void saveCampaignState(int dialogType, UserProgress campaignInfo) {
		try {
			JSONObject info = new JSONObject();
			info.put("dialogType", dialogType);
			info.put("url", campaignInfo.getNote());
			InterfaceCacheData.saveCampainInfo(LPApplicationLike.getUserName(), info.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void fetchMissingFriendInfo() {
		List<ChatUser> chatUserList = LPApplicationLike.getInstance().getChatUserList();
		List<String> userNameList = new ArrayList<String>();
		for (ChatUser chatUser : chatUserList) {
			String userName = chatUser.getUserName();
			if (!TextUtils.isEmpty(userName) && !userName.startsWith("public_account_")
					&& !userName.equals("all_not_chat_message")
					&& FriendInfoFetcher.getFriendInfo(userName, null, true) == null) {
				userNameList.add(userName);
			}
		}
		FriendInfoFetcher.fetchFriends(userNameList, new FriendInfoCallback(this));
	}

	private void initPlaceholder() {
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshIfVisible();
	}

	/** 若该Fragment可见，刷新 **/
	public void refreshIfVisible() {
		if (getUserVisibleHint() && chatListAdapter != null) {
			chatListAdapter.notifyDataSetChanged();
		}
	}

	private void updateEmptyTip() {
		emptyTipView
				.setVisibility(chatListAdapter.getCount() > 0 ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		hasNewMsgPending = false;
		getActivity().unregisterReceiver(chatUpdateReceiver);
		LPApplicationLike.getInstance().setUpdateChatListNotifier(null);
		emptyTipView.removeCallbacks(delayedRefreshTask);
	}

	/** 显示某个聊天的操作菜单 **/
	private void showChatMenu(final ChatUser chatUser) {
		Vibrator vibrator = (Vibrator) getActivity().getSystemService(
				Context.VIBRATOR_SERVICE);
		vibrator.vibrate(28);

			final String userName = chatUser.getUserName();
			IMFriendSettings fset = FriendSettingsCache.getInstance().friendSettings
					.get(userName);
			final boolean isSilent = fset == null ? false : fset.isSilentNotify();
			final boolean isTop = ChatSettings.isTop(getActivity(), userName);
			
			String[] items;
			if ("public_account_friends_recommend_message".equals(userName)
					|| "public_account_facevalue_finance_message".equals(userName)
					|| "public_account_facevalue_shop_message".equals(userName)) {
				items = new String[] { isTop ? "取消置顶" : "置顶消息" };
			} else if ("public_account_vip_message".equals(userName)) {
				items = new String[] { isTop ? "取消置顶" : "置顶消息" };
			} else if ("all_not_chat_message".equals(userName)) {
				items = new String[] { "标为已读", isTop ? "取消置顶" : "置顶消息" };
			} else if ("public_account_assistant_message".equals(userName)) {
				items = new String[] { isTop ? "取消置顶" : "置顶聊天" };
			} else if (userName
					.contains("flock_broadcast_")) {
				items = new String[] { isTop ? "取消置顶" : "置顶聊天" };
			} else {
				items = new String[] { isTop ? "取消置顶" : "置顶聊天",
						isSilent ? "取消免打扰" : "消息免打扰", "删除该聊天" };
			}
			MenuDialogUtils.showMenuDialog(
					getActivity(),
					AppUtils.getDisplayName(getActivity(), chatUser.getUserName(), true),
					items,
					new ChatMenuCallback(this, userName, isTop, isSilent)).show();
	}

	/**
	 * 刷新聊天列表
	 */
	private class ChatUpdateReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("updateRemarkNotifyDataChange"
					.equals(action)) {
				if (chatListAdapter != null) {
					chatListAdapter.notifyDataSetChanged();
				}
			} else {
				updateEmptyTip();
				hasNewMsgPending = true;
				String lastMsgUser = null;
				long lastMsgSDate = intent.getLongExtra(
						"lastMsgSendDate", -1);
				if (!hasAnnouncementUnread) {
					lastMsgUser = intent.getStringExtra("lastMsgUser");
					if (!TextUtils.isEmpty(lastMsgUser) && lastMsgUser.equals("public_account_official_announcement"))
						hasAnnouncementUnread = true;
				}
				lastMsgUser = intent.getStringExtra("lastMsgUser");
				if (!TextUtils.isEmpty(lastMsgUser) && lastMsgUser.equals("public_account_group_message")) {
					LPApplicationLike.getInstance().synchronizeAllMessage();
				}
				if (System.currentTimeMillis() - lastMsgSDate < 5 * 1000) {
					Logger.log(ChatListFragment.class, "It's real time msg, just notify");
					lastMsgTime = System.currentTimeMillis();
					if (hasAnnouncementUnread)
						updateAnnouncementCount();
					chatListAdapter.notifyDataSetChanged();
				} else if (!waitingForNextMsg) {
					Logger.log(ChatListFragment.class, "wait for next comming msg(first time)…");
					waitingForNextMsg = true;
					hasNewMsgPending = false;
					lastMsgTime = System.currentTimeMillis();
					emptyTipView.postDelayed(delayedRefreshTask, 1000);
				}
			}
		}
	}
	
	@Override
	public void onItemClick(int position, ChatUser chatUser, boolean markListener) {
		final String userName = chatUser.getUserName();
		if ("all_not_chat_message".equals(userName)) {
			ActivityLauncher.start(getActivity(), AllMessageListActivity.class);
			cancelNotification();
		} else if ("public_account_friends_recommend_message".equals(userName)) {
			if (PermissionManager.getInstance().hasPermission((Context) getActivity(), 103)) {
				AddContactsFriendActivity.start(getActivity(), chatUser);
				cancelNotification();
				EventTracker.logEvent(getActivity(), "RecommendFriends");
				((MainPageActivity) getActivity()).refreshRelationFragment();
			} else {
				if (getActivity() instanceof PermissionManager.PermissionCallback) {
					PermissionManager.getInstance().setCallback((PermissionManager.PermissionCallback) getActivity());
				}
				PermissionManager.getInstance().requestPermission(getActivity(), 103);
			}
		} else if ("public_account_facevalue_shop_message".equals(userName)) {
			WebViewActivity.open(getActivity(), "颜值商城", ServerConfig.getConfiguredUrl(), true);
		} else if ("public_account_facevalue_finance_message".equals(userName)) {
			String financeUrl = ServerConfig.toWapUrl(LPApplicationLike.getInstance().getConfiguration().getIndustry());
			WebViewActivity.open(getActivity(), null, financeUrl, false);
			EventTracker.logEvent(getActivity(), "FaceValueFinance");
		} else if ("public_account_vip_message".equals(userName)) {
			TodayMessageActivity.start(getActivity());
			cancelNotification();
		} else if ("public_account_assistant_message".equals(userName)) {
			ActivityLauncher.start(getActivity(), ShualianAssistantActivity.class);
			EventTracker.logEvent(getActivity(), "ShualianAssistant");
		} else {
			ChatActivity.start(getActivity(), XmppChatHelper.toJid(userName));
		}
		if (markListener)
			sendClearUnreadBroadcast(chatUser);
	}

	@Override
	public void onItemLongClick(int position, ChatUser chatUser) {
		showChatMenu(chatUser);
	}

	private void sendClearUnreadBroadcast(ChatUser chatUser) {
		Intent intent = new Intent(getContext(), IMBackgroundService.class);
		intent.setAction("action.deleteUnReadMessageCount");
		intent.putExtra("messageCount", chatUser.getNewMsgCount());
		getContext().startService(intent);
	}

	private void cancelNotification() {
		NotificationManager manager = (NotificationManager) getActivity()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		if (manager != null)
			manager.cancel(20001);
	}

	/** 将聊天列表滚到下一个未读位置 **/
	public void scrollToNextUnread() {
		if (chatListView != null) {
			int count = chatListView.getAdapter().getCount();
			int visiblePosition = chatListView.getFirstVisiblePosition();
			int position = Math.max(visiblePosition, lastSelectedPosition) + 1;
			int firstUnread = -1;
			boolean foundUnread = false;
			boolean reachTop = true;
			while (position < count) {
				ChatUser user = (ChatUser) chatListView.getAdapter().getItem(
						position);
				if (user != null && user.getNewMsgCount() > 0
						&& lastSelectedPosition != position
						&& !AppUtils.isPublicAccount(user.getUserName())) {
					if ((user.getImFriendSettings() != null && user
							.getImFriendSettings().isSilentNotify()) || 
							user.getUserName().equals("all_not_chat_message")) {
						if (firstUnread < 0) {
							firstUnread = position;
							reachTop = false;
						}
					} else {
						foundUnread = true;
						chatListView.setSelection(position);
						lastSelectedPosition = position;
						firstUnread = -1;
						reachTop = false;
						break;
					}
				}
				position++;
			}
			if (!foundUnread) {
				int end = Math.max(visiblePosition, lastSelectedPosition);
				position = 0;
				while (position <= end) {
					ChatUser user = (ChatUser) chatListView.getAdapter()
							.getItem(position);
					if (user != null && user.getNewMsgCount() > 0 && !AppUtils.isPublicAccount(user.getUserName())) {
						if ((user.getImFriendSettings() != null && user
								.getImFriendSettings().isSilentNotify()) || 
								user.getUserName().equals("all_not_chat_message")) {
							if (firstUnread < 0) {
								firstUnread = position;
								reachTop = false;
							}
						} else {
							foundUnread = true;
							chatListView.setSelection(position);
							lastSelectedPosition = position;
							firstUnread = -1;
							reachTop = false;
							break;
						}
					}
					position++;
				}
			}
			if (firstUnread >= 0) {
				chatListView.setSelection(firstUnread);
				lastSelectedPosition = firstUnread;
			} else if (reachTop) {
				chatListView.setSelection(0);
				lastSelectedPosition = 0;
			}
		}
	}

	@Override
	public void onChatListChanged() {
		if (chatListView == null || chatListAdapter == null)
			return;
		if (Looper.myLooper() == Looper.getMainLooper()) {
			chatListAdapter.notifyDataSetChanged();
		} else {
			chatListView.post(new NotifyDataSetChangedTask(this));
		}
	}

	public void updateAnnouncementCount() {
		if (getUserVisibleHint()) {
			for (ChatUser chatUser : LPApplicationLike.getInstance()
					.getChatUserList()) {
				if ("public_account_official_announcement".equals(chatUser
						.getUserName())) {
					int count = chatUser.getNewMsgCount();
					if (officialUnreadCount != count) {
						officialUnreadCount = count;
						((BaseActivity) getActivity()).setNewTitleCount(officialUnreadCount);
					}
					break;
				}
			}
		}
		hasAnnouncementUnread = false;
	}
}
