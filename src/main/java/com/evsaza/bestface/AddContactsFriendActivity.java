/*
 * Shows the user's phone contacts who can be added as friends, and marks those that arrived in
 * friend-recommendation messages. onCreate fills the application's contact cache from the local
 * database if it is empty and builds the list adapter. If a ChatUser extra was passed, it also
 * registers receivers so new recommendation broadcasts rerun processRecommendMessages.
 * processRecommendMessages collects the recommended user names and deletes the stored messages. It
 * then starts a ContactsLoaderThread, which reloads the IM contacts off the UI thread and posts
 * AddContactsTask back to it. validateContacts sends the contacts' phone-length user names to the
 * server and cancels any earlier request first.
 */
package com.evsaza.bestface;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import com.litesuits.orm.db.DataBase;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.android.volley.Request;
import com.evsaza.net.HttpClient;
import com.evsaza.bestface.adapter.ContactsAdapter;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.db.chatrecord.ChatRecordValues;
import com.evsaza.bestface.im.ChatMessage;
import com.evsaza.bestface.im.ChatUser;
import com.evsaza.bestface.im.ChatUser2;
import com.evsaza.bestface.im.ContactsComponent;
import com.evsaza.bestface.im.ReplyChatUser;
import com.evsaza.bestface.im.ReplyChatUserDao;
import com.evsaza.bestface.im.XmppChatHelper;
import com.evsaza.bestface.model.NewChatMessageCount;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.order.ContactsLoader;
import com.evsaza.bestface.push.model.Message;
import com.evsaza.bestface.push.model.RecommendMessage;
import com.evsaza.bestface.service.client.BinderPoolClient;
import com.evsaza.bestface.service.client.FriendClient;
import com.evsaza.bestface.view.LoadingView;
import com.evsaza.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加手机联系人为通讯录好友
 */
public class AddContactsFriendActivity extends BaseActivity implements LoadingView.ReloadListener {

	/**
	 * Key for the serialized ChatUser extra; start writes it and onCreate reads it back.
	 */
	private static String chatUserExtraKey = "chat_user";

	private BroadcastReceiver receiver;
	private BinderPoolClient.ConnectionReceiver connectionReceiver;
	ContactsAdapter adapter;
	/**
	 * Kept so a newer validateContacts call or onDestroy can cancel a request that is still
	 * pending.
	 */
	private Request<?> validateRequest;
	List<ChatUser2> contacts;
	private List<String> recommendedUserNames;
	private ChatUser chatUser;
	/**
	 * True only when the application's cached contact list was non-empty at creation; onResume
	 * then shows that list at once, and validateContacts skips the loading view.
	 */
	boolean hasContacts;
	private ListView listView;
	/**
	 * Set in onCreate and cleared at the end of the first onResume, so the cached list is pushed
	 * to the adapter only once.
	 */
	private boolean firstResume;

	private ContactsLoaderThread loadThread;

	/**
	 * chatUser may be null; onCreate then skips the whole recommendation-message setup.
	 */
	public static void start(Context context, ChatUser chatUser) {
		Bundle bundle = new Bundle();
		bundle.putSerializable(chatUserExtraKey, chatUser);
		ActivityLauncher.start(context, AddContactsFriendActivity.class, bundle);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		firstResume = true;
		this.setTitleText("通讯录朋友");
		this.setContentView(R.layout.page_add_contacts_friend);

		// Fills the application cache only when it is still null, so the check on the list just
		// below sees database data on a cold start.
		loadContactsFromDb();

		contacts = new ArrayList<ChatUser2>();
		recommendedUserNames = new ArrayList<String>();
		chatUser = (ChatUser) getIntent().getSerializableExtra(chatUserExtraKey);

		initListView();

		List<ChatUser2> chatUser2s = LPApplicationLike.getInstance().getContactList();
		if (chatUser2s != null && chatUser2s.size() > 0) {
			// Stays false for a null or empty list.
			hasContacts = true;
		}
		if (chatUser != null) {
			// Runs only when a chat user was passed; the filter matches the IM message action with
			// scheme "xmpp" and the recommendation account as authority.
			if (BinderPoolClient.getInstance(this).isConnected()) {
				FriendClient.setCurrentChatUser(this,
						XmppChatHelper.toJid("public_account_friends_recommend_message"));
			}
			connectionReceiver = new RecommendConnectionReceiver(this, this);
			connectionReceiver.register();
			IntentFilter filter = new IntentFilter("com.evsaza.bestface.im.message.action");
			filter.addDataScheme("xmpp");
			filter.addDataAuthority("public_account_friends_recommend_message", null);
			receiver = new RecommendMessageReceiver();
			registerReceiver(receiver, filter);
		}
		// Runs whether or not a chat user was passed, so the contact loader thread always starts
		// here.
		processRecommendMessages();
	}

	private void loadContactsFromDb() {
		// 1.查询获取相关联系人
		if (LPApplicationLike.getInstance().getContactList() == null) {
			// Matches rows owned by the current user; only the first row's contacts are cached.
			QueryBuilder qb = new QueryBuilder<ContactsComponent>(
					ContactsComponent.class).where(
					"_owner_username=?",
					LPApplicationLike.getUserName());

			ArrayList<ContactsComponent> list = LPApplicationLike.getDBConnection(context)
					.query(qb);
			if (list != null && list.size() >= 1) {
				ContactsComponent component = list.get(0);
				LPApplicationLike.getInstance().setContactList(component.getContacts());
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (hasContacts && firstResume) {
			List<ChatUser2> curContacts = LPApplicationLike.getInstance().getContactList();
			for (ChatUser2 cu : curContacts) {
				// Type 2 is the recommended marker set by markRecommendedContacts; it is reset to
				// 1 in the cached list before display.
				if (cu.getType() == 2) {
					cu.setType(1);
				}
			}
			adapter.updateContacts(curContacts, false);
		}
		firstResume = false;
	}

	private void processRecommendMessages() {
		if (chatUser != null) {
			// Cleared first so repeated broadcasts do not pile up names from earlier rounds.
			recommendedUserNames.clear();
			NewChatMessageCount.saveCount(LPApplicationLike.getUserName(),
					"public_account_friends_recommend_message", 0);
			// Newest first; the user lists of all rows are concatenated, so a name found in two
			// messages appears twice.
			QueryBuilder qb = new QueryBuilder<RecommendMessage>(RecommendMessage.class)
					.where("_username=?", LPApplicationLike.getUserName())
					.orderBy("_receive desc");

			DataBase dbConnection = LPApplicationLike.getDBConnection();
			List<Message> messages = dbConnection.query(qb);
			LogUtils.Logger.d(getClass(),
					"dealMessage size == " + (messages != null ? messages.size() : 0));
			if (messages != null) {
				for (Message m : messages) {
					RecommendMessage rm = (RecommendMessage) m;
					recommendedUserNames.addAll(rm.getUserList());
				}
			}
			// Removes the processed rows so the next broadcast reads only messages that arrived
			// since.
			dbConnection.delete(messages);

			// Writes an incoming record for the recommendation account dated with the chat user's
			// last message date.
			ChatMessage chatMessage = new ChatMessage("public_account_friends_recommend_message",
					getString(R.string.content_friends_recommend), chatUser.getLastMsgDate(),
					"IN", 0);

			ChatRecordValues values = new ChatRecordValues(chatMessage,
					LPApplicationLike.getUserName(), "public_account_friends_recommend_message");
			values.insertRecord(getContentResolver());
			LPApplicationLike.getInstance().putChatUser("public_account_friends_recommend_message");
		}
		// Cancels the previous loader so only the newest thread posts its result; the old one may
		// still finish loadContacts, but its finished flag stops the post.
		if (loadThread != null) {
			loadThread.cancel();
		}
		loadThread = new ContactsLoaderThread(this);
		loadThread.start();
	}

	/**
	 * Must run on a ContactsLoaderThread because of the cast on the next line; synchronized means
	 * two loader threads load one after the other.
	 */
	private synchronized void loadContacts() {
		ContactsLoaderThread self = (ContactsLoaderThread) Thread.currentThread();
		// Resets the ContactsLoader singleton so the contacts are read again instead of reused.
		ContactsLoader.resetInstance();
		contacts = ContactsLoader.getInstance().getImContacts();

		// Skipped if cancel ran while the contacts were loading, for example after onDestroy.
		if (!self.finished) {
			runOnUiThread(new AddContactsTask(this));
		}
	}

	private void initListView() {
		listView = (ListView) findViewById(R.id.contactsListView);
		// Built with the empty list created in onCreate.
		adapter = new ContactsAdapter(this, contacts);
		listView.setAdapter(adapter);
	}

	void validateContacts(List<ChatUser2> curContacts) {
		if (validateRequest != null && !validateRequest.isCanceled())
			validateRequest.cancel();
		// Nothing is sent for a null or empty list.
		if (curContacts != null && !curContacts.isEmpty()) {
			if (!hasContacts) {
				showLoading();
			}
			String url = ServerConfig.toApiUrl("/ass/user/validateConntacts.json");
			JSONObject data = new JSONObject();
			try {
				JSONArray arr = new JSONArray();
				for (ChatUser2 cu : curContacts) {
					String userName = cu.getUserName();
					// Only user names of exactly 11 characters are sent, each as "name,nick", e.g.
					// "12345678901,nick".
					if (!TextUtils.isEmpty(userName) && userName.length() == 11) {
						arr.put(userName + "," + cu.getNickName());
					}
				}
				data.put("contactList", arr);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			validateRequest = HttpClient.request(url, data, new AddContactsCallback(this, this),
					true, false, true);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (connectionReceiver != null)
			connectionReceiver.unregister();
		ContactsLoader.resetInstance();
		if (validateRequest != null && !validateRequest.isCanceled()) {
			validateRequest.cancel();
		}
		// The receiver is unregistered only under the same chatUser condition under which onCreate
		// registered it.
		if (chatUser != null) {
			FriendClient.setCurrentChatUser(this, null);
			unregisterReceiver(receiver);
		}

		if (loadThread != null) {
			loadThread.cancel();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// For request 1, the reply user's type decides the result: type 1 turns the contact into
		// type 4, and type 2 removes it.
		if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
			String userId = data.getStringExtra("extra_username");
			ReplyChatUser user = ReplyChatUserDao.getReplyChatUser(userId);
			if (contacts != null && !contacts.isEmpty()) {
				for (ChatUser2 cu : contacts) {
					if (cu.getUserName().equals(userId)) {
						if (user.getType() == 1) {
							cu.setType(4);
						} else if (user.getType() == 2) {
							contacts.remove(cu);
						}
						// Leaving the loop right after a removal keeps the for-each iterator from
						// being used on the changed list.
						break;
					}
				}
				adapter.setContacts(contacts);
			}
		}
	}

	@Override
	public void onReload() {
		// Retries validation with the contacts currently held.
		validateContacts(contacts);

	}

	private class RecommendMessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			processRecommendMessages();
		}

	}

	/**
	 * Sets type 2 on the first contact whose user name equals each recommended name; names with no
	 * matching contact are ignored.
	 */
	final void markRecommendedContacts() {
		for (String userName : recommendedUserNames) {
			for (ChatUser2 contact : contacts) {
				if (userName.equals(contact.getUserName())) {
					contact.setType(2);
					break;
				}
			}
		}
	}

	/**
	 * Holds the activity only through a field that cancel clears.
	 */
	static class ContactsLoaderThread extends Thread {

		AddContactsFriendActivity activity;
		boolean finished;

		public ContactsLoaderThread(AddContactsFriendActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			// Null after cancel, so a thread cancelled before it runs does no work.
			if (activity != null) {
				activity.loadContacts();
			}
		}

		/**
		 * If loadContacts is already running, the finished flag stops it from posting
		 * AddContactsTask.
		 */
		public void cancel() {
			activity = null;
			finished = true;
		}
	}

}
