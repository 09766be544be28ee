/*
 * Lists the current user's chat entries from ChatRecordQuery and lets the user toggle single
 * entries or all of them. It then deletes the selected chats behind a progress dialog. The
 * selection lives in MsgCacheAdapter, keyed by each entry's label, and refreshCheckState mirrors
 * it in the header text, the checkbox image and the delete button after every change. delete
 * starts DeleteThread, which deletes off the main thread and reports back through CleanChatHandler
 * on the main looper: message 1 reloads the list and message 2 closes the dialog.
 */
package com.evsaza.bestface.setting;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evsaza.bestface.BaseActivity;
import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.R;
import com.evsaza.bestface.cleantask.TimingProgressDialog;
import com.evsaza.bestface.db.chatrecord.ChatRecordQuery;
import com.evsaza.bestface.im.ChatMessage;
import com.evsaza.bestface.im.ChatUser;
import com.evsaza.bestface.model.NewChatMessageCount;
import com.evsaza.bestface.order.ActivityHandler;
import com.evsaza.bestface.setting.adapter.MsgCacheAdapter;
import com.evsaza.utils.LogUtils;
import com.evsaza.utils.math.AspectRatioUtils;

import java.util.ArrayList;
import java.util.List;

public class CleanChatActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	@Bind(R.id.list_view)
	ListView mListView;
	@Bind(R.id.tv_check_clean_chat)
	TextView tv_check;
	@Bind(R.id.view_check_all)
	View mCheckAllView;
	@Bind(R.id.checkbox_clean_msg)
	ImageView mCheckBox;
	@Bind(R.id.btn_delete_clean_chat)
	TextView btn_delete;
	MsgCacheAdapter adapter;
	/**
	 * Refilled in place rather than replaced, because the adapter was built with this same list
	 * object.
	 */
	List<ChatMessage.MessageExtra> chatEntries;
	CleanChatHandler handler;
	/**
	 * Created again on each delete and null until the first one, which is why
	 * dismissProgressDialog checks it.
	 */
	TimingProgressDialog progressController;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_clean_chat);
		ButterKnife.bind(this);
		mListView.setOnItemClickListener(this);
		setTitleTextById(R.string.clean_chat_record);
		setupList();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		// The label is the selection key, so toggling flips the adapter's state for that key; the
		// list and the header are refreshed afterwards.
		String key = chatEntries.get(position).getLabel();
		boolean isChecked = adapter.isItemChecked(key);
		adapter.setItemChecked(!isChecked, key);
		adapter.notifyDataSetChanged();
		refreshCheckState();
	}

	private void setupList() {
		// The adapter must exist before refreshCheckState, which reads it. The list gets the
		// adapter only after the data has loaded.
		handler = new CleanChatHandler(this);
		chatEntries = new ArrayList<ChatMessage.MessageExtra>();
		adapter = new MsgCacheAdapter(this, chatEntries);
		loadChatEntries();
		refreshCheckState();
		mListView.setAdapter(adapter);
	}

	private void loadChatEntries() {
		chatEntries.clear();
		ArrayList<ChatMessage.MessageExtra> content = new ChatRecordQuery(
				LPApplicationLike.getUserName()).getFriendMsgCounts(getContentResolver());
		chatEntries.addAll(content);
	}

	@OnClick(R.id.view_check_all)
	protected void checkAll() {
		// This is a toggle: a full selection is cleared, and anything less, including a partial
		// selection, becomes full.
		if (adapter.isAllSelected()) {
			adapter.clearSelection();
		} else {
			adapter.selectAll();
		}
		refreshCheckState();
		adapter.notifyDataSetChanged();
	}

	private void refreshCheckState() {
		// There are three states. An empty list disables everything. Otherwise the delete button
		// follows whether anything is selected, and the cancel text and checked image appear only
		// when every entry is selected.
		if (adapter.isEmpty()) {
			tv_check.setText(R.string.select_all);
			mCheckAllView.setEnabled(false);
			mCheckBox.setImageResource(R.drawable.default_uncheck);
			btn_delete.setEnabled(false);
		} else {
			mCheckAllView.setEnabled(true);
			if (adapter.hasSelection()) {
				btn_delete.setEnabled(true);
				if (adapter.isAllSelected()) {
					tv_check.setText(R.string.cancel_select_all);
					mCheckBox.setImageResource(R.drawable.default_check);
				} else {
					tv_check.setText(R.string.select_all);
					mCheckBox.setImageResource(R.drawable.default_uncheck);
				}
			} else {
				tv_check.setText(R.string.select_all);
				mCheckBox.setImageResource(R.drawable.default_uncheck);
				btn_delete.setEnabled(false);
			}
		}
	}

	/**
	 * Runs on the main thread from message 1. The deleted keys are unchecked first so they do not
	 * stay selected after the reload removes their rows.
	 */
	private void onDeleteFinished(ArrayList<String> mList) {
		LogUtils.Logger.log(CleanChatActivity.class, "handleDeleteCallBack");
		for (String key : mList) {
			adapter.setItemChecked(false, key);
		}
		loadChatEntries();
		adapter.notifyDataSetChanged();
		refreshCheckState();
		showToastResId(R.string.clean_msg_success);
	}

	@OnClick(R.id.btn_delete_clean_chat)
	protected void delete() {
		// With nothing selected, no dialog is shown and no thread is started.
		if (adapter.getSelectedCount() == 0) {
			return;
		}
		// The handler serves as the dialog's TaskPoster, and the text starts at 0.
		progressController = new TimingProgressDialog(this, 50L,
				String.format("正在清理…%s", 0), handler);
		progressController.show();
		new DeleteThread(this).start();
	}

	/**
	 * Called by deleteChats on the DeleteThread, not on the main thread.
	 */
	private void updateProgress(String message) {
		LogUtils.Logger.log(CleanChatActivity.class, "updateProgress:" + message);
		progressController.updateProgress(message);
	}

	private void showProgressText(String message) {
		LogUtils.Logger.log(CleanChatActivity.class, "updateProgress:" + message);
		progressController.updateMessage(message);
	}

	protected void dismissProgressDialog() {
		if (progressController != null) {
			progressController.dismiss();
		}
	}

	/**
	 * Runs on the DeleteThread. It deletes the ids in order and reports progress after each one,
	 * passing (2, 4) for the second of four. An exception stops the loop and returns false, and
	 * chats deleted before it stay deleted.
	 */
	boolean deleteChats(ArrayList<String> ids) {
		long now = System.currentTimeMillis();
		try {
			int count = ids.size();
			for (int i = 0; i < ids.size(); i++) {
				// With isMyFriend false and clearEmpaty true, the matching chat user is removed
				// unless it is in the top group.
				deleteChat(ids.get(i), LPApplicationLike.getUserName(), false, true);
				updateProgress(String.format("正在清理…%s",
						AspectRatioUtils.formatPercent(i + 1, count)));
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		long end = System.currentTimeMillis();
		LogUtils.Logger.log(getClass(), "删除" + ids.size() + "条数据，耗时"
				+ (end - now) + "毫秒");
		return true;
	}

	public void deleteChat(String id, String userName, boolean isMyFriend,
			boolean clearEmpaty) {
		NewChatMessageCount.saveCount(LPApplicationLike.getUserName(), id, 0);
		ChatRecordQuery query = new ChatRecordQuery(userName, id);
		query.deleteAll(getContentResolver());
		NewChatMessageCount.saveCount(LPApplicationLike.getUserName(), id, 0);
		List<ChatUser> mChatList = LPApplicationLike.getInstance()
				.getChatUserList();
		if (mChatList != null) {
			// The loop stops at the first match, so remove(i) never shifts an element that the
			// loop would still visit.
			for (int i = 0; i < mChatList.size(); i++) {
				ChatUser chatUser = mChatList.get(i);
				if (!id.equals(chatUser.getUserName())) {
					continue;
				}
				if (isMyFriend) {
					LPApplicationLike.getDBConnection().delete(chatUser);
					mChatList.remove(i);
				} else {
					chatUser.setLastMsgContent("");
					chatUser.clearLatestMsgList();
					// Top-group chats are only emptied and updated, whatever clearEmpaty says.
					if (chatUser.isInTopGroup())
						LPApplicationLike.getDBConnection().update(chatUser);
					else {
						if (clearEmpaty) {
							LPApplicationLike.getDBConnection().delete(
									chatUser);
							mChatList.remove(i);
						} else {
							LPApplicationLike.getDBConnection().update(
									chatUser);
						}
					}
				}
				break;
			}
			// Runs whenever the list exists, even when no user matched id.
			LPApplicationLike.getInstance().notifyChatDataChange();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pending deletion messages are dropped before detaching, so they are not delivered after
		// the activity is destroyed.
		handler.removeMessages(1);
		handler.removeMessages(2);
		handler.detach();
	}

	/**
	 * Bound to the main looper, so messages sent from the DeleteThread are handled on the UI
	 * thread.
	 */
	static class CleanChatHandler extends ActivityHandler<CleanChatActivity>
			implements TimingProgressDialog.TaskPoster {
		public CleanChatHandler(CleanChatActivity obj) {
			super(obj, Looper.getMainLooper());
		}

		@Override
		public void post2(Runnable action) {
			LogUtils.Logger.log(CleanChatActivity.class,
					"CleanChatHandler thread = "
							+ Thread.currentThread().getName());
			post(action);
		}

		@Override
		public void onActivityMessage(CleanChatActivity ctxInstance, Message msg) {
			switch (msg.what) {
			case 1:
				@SuppressWarnings("unchecked")
				ArrayList<String> deleteKeys = (ArrayList<String>) msg.obj;
				ctxInstance.showProgressText(String.format("正在清理…%s", "100%"));
				ctxInstance.onDeleteFinished(deleteKeys);
				break;
			// Arrives 1000 ms after message 1 on success, which leaves the 100% text visible for
			// about a second; on failure it is sent at once.
			case 2:
				ctxInstance.dismissProgressDialog();
				LogUtils.Logger.log(CleanChatActivity.class, "dismissProgressDialog");
				break;
			}
		}

	}

}
