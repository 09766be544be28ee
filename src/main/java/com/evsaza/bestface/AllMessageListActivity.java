/*
 * Shows the chat list from ChatListAdapter and redraws it whenever the chat-list-changed broadcast
 * arrives. Taps on fixed public-account user names open MessageListActivity at a matching tab, and
 * a long press on the same names offers marking that type read. On create, the
 * all_not_chat_message entry's unread count is set to zero and saved. A tab opened by a tap is
 * remembered in pendingTab and marked read in onResume on return.
 */
package com.evsaza.bestface;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Vibrator;
import android.widget.ListView;

import com.evsaza.bestface.cleantask.MenuDialogUtils;
import com.evsaza.bestface.im.ChatListAdapter;
import com.evsaza.bestface.im.ChatUser;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.order.UnreadMarker;

import java.util.List;

/** 全部消息列表界面 */
public class AllMessageListActivity extends BaseActivity implements
		ChatListAdapter.OnChatItemListener {

	private ListView chatListView;
	/**
	 * Tab whose unread marks are cleared on the next onResume; -1 means none is pending.
	 */
	private int pendingTab = -1;

	ChatListAdapter chatAdapter;
	ChatListReceiver chatListReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_im);
		setTitleText((CharSequence) "消息");
		chatListReceiver = new ChatListReceiver();
		// Registered here and unregistered in onDestroy; the two calls must stay paired, since
		// unregistering a receiver that was never registered throws.
		registerReceiver(chatListReceiver, new IntentFilter(
				"com.evsaza.bestface.im.notifychatuserlistchanged"));
		chatListView = (ListView) findViewById(R.id.chatListView);
		chatAdapter = new ChatListAdapter(this, this, false);
		chatListView.setAdapter(chatAdapter);

		isAppInForeground();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resetting to -1 makes the mark-read happen once per tap, not on every resume.
		if (pendingTab >= 0) {
			UnreadMarker.markTypeRead(pendingTab, null);
			pendingTab = -1;
		}
		chatAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(chatListReceiver);
	}

	@Override
	public void onItemClick(int position, ChatUser user, boolean refresh) {
		String contactUserName = user.getUserName();
		// The fixed user names map to tabs 0, 3, 4, 5 and 6; any other name does nothing here.
		if ("public_account_trade_message".equals(contactUserName)) {
			MessageListActivity.start(this, 0,
					user.getNewMsgCount(), 1);
			pendingTab = 0;
		} else if ("public_account_yuyueyuding_message".equals(contactUserName)) {
			MessageListActivity.start(this,
					3,
					user.getNewMsgCount(), 1);
			pendingTab = 3;
		} else if ("public_account_system_message".equals(contactUserName)) {
			MessageListActivity.start(this,
					4,
					user.getNewMsgCount(), 1);
			pendingTab = 4;
		} else if ("public_account_official_announcement".equals(contactUserName)) {
			MessageListActivity.start(this,
					5,
					user.getNewMsgCount(), 1);
			pendingTab = 5;
		} else if ("public_account_group_message".equals(contactUserName)) {
			MessageListActivity.start(this,
					6,
					user.getNewMsgCount(), 1);
			// Group messages are marked read at once rather than through pendingTab.
			UnreadMarker.markTypeRead(6,
					null);
		}

	}

	@Override
	public void onItemLongClick(int position, final ChatUser user) {
		if ("public_account_trade_message".equals(user.getUserName())) {
			showMarkReadDialog(user, 0);
		} else if ("public_account_yuyueyuding_message".equals(user.getUserName())) {
			showMarkReadDialog(user, 3);
		} else if ("public_account_system_message"
				.equals(user.getUserName())) {
			showMarkReadDialog(user, 4);
		} else if ("public_account_official_announcement".equals(user.getUserName())) {
			showMarkReadDialog(user, 5);
		} else if ("public_account_group_message".equals(user.getUserName())) {
			showMarkReadDialog(user, 6);
		}
	}
	
	private void showMarkReadDialog(final ChatUser user, final int markType) {
		// Vibrates 28 ms, titles the menu with the user's display name, and hands markType to
		// MessageDeleteListener for the single 标为已读 item.
		Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(28);
		String[] itemContentArray = {"标为已读"};
		MenuDialogUtils.showMenuDialog(this, 
				AppUtils.getDisplayName(this, user.getUserName(), true), 
				itemContentArray, 
				new MessageDeleteListener(this, markType)).show();
	}

	private void isAppInForeground() {
		List<ChatUser> chatUsers = LPApplicationLike.getInstance()
				.getChatUserList();
		// Only the first all_not_chat_message entry is zeroed and written to the database.
		for (ChatUser user : chatUsers) {
			if ("all_not_chat_message".equals(user.getUserName())) {
				user.setNewMsgCount(0);
				LPApplicationLike.getDBConnection().update(user);
				break;
			}
		}

	}

	private class ChatListReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only redraws from the adapter's current data; nothing is reloaded here.
			chatAdapter.notifyDataSetChanged();
		}

	}
}
