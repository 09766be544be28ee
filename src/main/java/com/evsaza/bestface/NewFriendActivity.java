/*
 * Lists the current user's pending friend applications and lets the user accept, request, add as a
 * follower or delete each one, keeping the list in step with IM broadcasts. onCreate takes the
 * list from the application object, syncing once if it is null or empty, then builds the views,
 * registers a receiver for six broadcast actions and prefetches missing friend profiles. Accept
 * and request go through FriendManager with this activity as the callback; onFriendResult and
 * onFriendError dismiss the loading dialog, update the stored reply-user state by function code,
 * and redraw. The receiver and the callbacks edit friendList, and the edits made here are each
 * followed by refreshList.
 */
package com.evsaza.bestface;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evsaza.net.LoadingDialog;
import com.evsaza.net.RequestError;
import com.evsaza.bestface.adapter.NewFriendAdapter;
import com.evsaza.bestface.cleantask.MenuDialogUtils;
import com.evsaza.bestface.fetcher.FriendInfo;
import com.evsaza.bestface.fetcher.FriendInfoFetcher;
import com.evsaza.bestface.im.ApplyFriendItem;
import com.evsaza.bestface.im.ChatMessageSender;
import com.evsaza.bestface.im.ReplyChatUser;
import com.evsaza.bestface.im.ReplyChatUserDao;
import com.evsaza.bestface.im.ReplyRecordDao;
import com.evsaza.bestface.im.XmppChatHelper;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.model.NewReplyMessageCount;
import com.evsaza.bestface.order.ChatListHelper;
import com.evsaza.bestface.order.FriendManager;
import com.evsaza.bestface.order.PrefsStore;
import com.evsaza.bestface.usercard.UserCardActivity;

import java.util.ArrayList;
import java.util.List;

public class NewFriendActivity extends BaseActivity implements
        NewFriendAdapter.FriendActionListener, FriendManager.FriendCallback {

    private ListView listView;
    private TextView emptyView;
    private FriendActionReceiver actionReceiver;
    /**
     * This name is read at creation time; it blocks adding oneself and serves as the owner key
     * when reply counts and records are saved or deleted.
     */
    private String userName;

    /**
     * The request code 123 is what the calling fragment receives back, and the result is set to
     * RESULT_OK as soon as this screen is created.
     */
    public static void startForResult(Fragment fragment) {
        Intent intent = new Intent(fragment.getActivity(), NewFriendActivity.class);
        fragment.startActivityForResult(intent, 123);
    }

    /**
     * onCreate replaces this empty list with the application's list before the adapter is built.
     */
    private List<ApplyFriendItem> friendList = new ArrayList<ApplyFriendItem>();
    private ArrayList<ReplyChatUser> replyUsers = new ArrayList<ReplyChatUser>();

    NewFriendAdapter adapter;
    private com.android.volley.Request<?> requestTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(Activity.RESULT_OK);
        this.userName = LPApplicationLike.getUserName();
        setTitleTextById(R.string.title_new_friend);
        setContentView(R.layout.page_new_friend);
        friendList = LPApplicationLike.getInstance().getApplyFriendList();
        // When the cached list is null or empty, one sync is run with null and false, and the list
        // is read again afterwards.
        if (friendList == null || friendList.isEmpty()) {
            ChatListHelper.syncApplyFriendList(null, false);
            friendList = LPApplicationLike.getInstance().getApplyFriendList();
        }
        initViews();
        // The read time is saved both when the screen opens and when it is destroyed.
        PrefsStore.saveLastTimeReadNewFriend(context, System.currentTimeMillis());
        prefetchFriendInfo(false);
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.newFriendListView);
        emptyView = (TextView) findViewById(R.id.textEmptyNewFriend);
        adapter = new NewFriendAdapter(this, friendList,
                this, false);
        adapter.setShowLastMsg(true);
        listView.setAdapter(adapter);
        // The empty view is shown only when there are no applications, and refreshList repeats
        // this check after each change.
        emptyView.setVisibility(friendList.isEmpty() ? View.VISIBLE
                : View.GONE);

        NotificationManager notifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (notifyManager != null) {
            // The notification with id 40001 is cancelled once this screen is shown.
            notifyManager.cancel(40001);
        }
        // The dirty flag is cleared here, so the onResume that follows creation does not redraw
        // the list a second time.
        AppState.getInstance().friendListDirty = false;

        actionReceiver = new FriendActionReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.evsaza.bestface.im.frienddeleted");
        filter.addAction("com.evsaza.bestface.im.newconfirmedfriend");
        filter.addAction("com.evsaza.bestface.im.newacceptfriend");
        filter.addAction("com.evsaza.bestface.im.reply");
        filter.addAction("com.evsaza.bestface.new.friend");
        filter.addAction("com.evsaza.bestface.im.addfollower");
        // The receiver is registered here and unregistered in onDestroy; the two calls must stay
        // paired.
        registerReceiver(actionReceiver, filter);
    }

    /**
     * Only non-empty usernames with no cached FriendInfo are collected. Without force, collection
     * stops at 20 names: if 30 are uncached, the first 20 are fetched. With force, all 30 are
     * fetched.
     */
    void prefetchFriendInfo(boolean force) {
        List<String> usernames = new ArrayList<String>();

        if (!force) {
            for (ApplyFriendItem item : friendList) {
                String name = item.getUserName();
                if (!TextUtils.isEmpty(name)
                        && FriendInfoFetcher.getFriendInfo(name, null, true) == null) {
                    if (usernames.add(name) && usernames.size() == 20) {
                        break;
                    }
                }
            }
        } else {
            for (ApplyFriendItem item : friendList) {
                String name = item.getUserName();
                if (!TextUtils.isEmpty(name)
                        && FriendInfoFetcher.getFriendInfo(name, null, true) == null) {
                    usernames.add(name);
                }
            }
        }
        // The callback receives this activity and the force flag, so a later stage can tell which
        // mode started the fetch.
        FriendInfoFetcher.fetchFriends(usernames, new NewFriendFetchCallback(this, force), true,
                true);
    }

    @Override
    public void onAcceptClick(ApplyFriendItem friendItem) {
        if (friendItem.getUserName().equals(userName)) {
            showToastText("不能添加自己为好友");
            return;
        }
        LoadingDialog.show(this, null, null);
        // An item of type 0 is accepted, and any other type sends a new friend request. Both paths
        // report back through onFriendResult or onFriendError, which dismiss the dialog shown
        // above.
        boolean accept = friendItem.getType() == 0;
        if (accept) {
            FriendManager.acceptFriend(this, friendItem.getUserName(), this);
        } else {
            FriendManager.requestFriend(this, friendItem.getUserName(), this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before refreshing, so the next resume redraws only if the flag is
        // set again.
        if (AppState.getInstance().friendListDirty) {
            AppState.getInstance().friendListDirty = false;
            refreshList();
        }
    }

    /**
     * This is a linear scan that returns the first item whose name matches; a null name or no
     * match returns null.
     */
    ApplyFriendItem findFriendByName(String username) {
        if (username != null) {
            for (int i = 0; i < friendList.size(); i++) {
                ApplyFriendItem item = friendList.get(i);
                if (item.getUserName() != null && item.getUserName().equals(username))
                    return item;
            }
            return null;
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(actionReceiver);
        // A pending request is cancelled only if one exists and has not already been cancelled.
        if (requestTask != null && !requestTask.isCanceled()) {
            requestTask.cancel();
        }
        PrefsStore.saveLastTimeReadNewFriend(context, System.currentTimeMillis());
    }

    @Override
    public void onItemLongClick(final ApplyFriendItem item) {
        // canHide is true only for an unmarked item of type 0. In that case the menu has two
        // entries, otherwise one, and the listener gets canHide so it can map the chosen index to
        // an action.
        boolean canHide = item.getType() == 0 && !item.isMarked();
        String[] values = canHide ? new String[]{"加为粉丝", "删除"} : new String[]{"删除"};
        MenuDialogUtils.showMenuDialog(context, item.getName(), values,
                new NewFriendItemListener(this, canHide, item)).show();
    }

    @Override
    public void onItemClick(ApplyFriendItem item) {
        // When no profile is cached, a placeholder holding only the username and an empty profile
        // URL is built, and only the username is passed on.
        FriendInfo friendInfo = FriendInfoFetcher.getFriendInfo(item.getUserName(), null, true);
        if (friendInfo == null) {
            friendInfo = new FriendInfo();
            friendInfo.setUserName(item.getUserName());
            friendInfo.setProfileUrl("");
        }
        UserCardActivity.openWithNewFriendOption(this, friendInfo.getUserName(), false, false, true);
    }

    /**
     * This clears the stored reply user, the reply counts and the reply history for the name, then
     * drops the first matching item. The break stops the for-each right after the removal, so the
     * loop never advances over the changed list.
     */
    private void removeFriend(String username) {
        ReplyChatUserDao.deleteReplyChatUser(username);
        NewReplyMessageCount.delRecord(username);
        ReplyRecordDao.getInstance().deleteReplies(username, userName);
        NewReplyMessageCount.delRecord(username);
        for (ApplyFriendItem friendItem : friendList) {
            if (friendItem.getUserName().equals(username)) {
                friendList.remove(friendItem);
                break;
            }
        }
        refreshList();
    }

    @Override
    public void onFriendResult(int functionCall, Bundle data) {
        LoadingDialog.dismiss();
        switch (functionCall) {
            case 1:
                String username = data.getString("username");
                ReplyChatUserDao.updateReplyChatUser(username, 1);
                // The message is addressed to the JID derived from the username, and its text
                // includes the sender's nickname.
                ChatMessageSender.sendMessage(context, XmppChatHelper.toJid(username), "我是" + LPApplicationLike.getNickName() + "<添加好友请求>");
                refreshList();
                Toast.makeText(this, "添加朋友请求已发送成功，请等待对方确认", Toast.LENGTH_LONG).show();
                break;
            case 9:
                refreshList();
                break;
            case 2:
                username = data.getString("username");
                findFriendByName(username);
                // The broadcast lets other registered receivers react to the change.
                sendBroadcast(new Intent("com.evsaza.bestface.im.newfriend"));
                NewReplyMessageCount.saveCount(userName, username, 0);
                ReplyChatUserDao.updateReplyChatUser(username, 2);
                refreshList();
                break;
            case 3:
                username = data.getString("username");
                removeFriend(username);
                break;
            case 7:
                username = data.getString("username");
                ReplyChatUserDao.updateReplyChatUser(username, 5);
                refreshList();
                break;
            default:
                break;
        }
    }

    @Override
    public void onFriendError(RequestError error, int functionCall, Bundle data) {
        LoadingDialog.dismiss();
        switch (functionCall) {
            case 1:
                if ((error.getCode() == 2601 || error.getCode() == 2600)
                        && !TextUtils.isEmpty(error.getMessage())) {
                    showToastText(error.getMessage());
                } else {
                    showToastText("添加朋友失败，请稍后再试");
                }
                break;
            case 9:
                refreshList();
                break;
            case 2:
                if ((error.getCode() == 2601 || error.getCode() == 2600)
                        && !TextUtils.isEmpty(error.getMessage())) {
                    showToastText(error.getMessage());
                } else {
                    showToastText("操作失败，请稍后再试");
                }
                break;
            case 3:
                String username = data.getString("username");
                removeFriend(username);
                break;
            case 7:
                if (!error.isNetworkError()) {
                    showToastText(error.getMessage());
                } else {
                    showToastText("操作失败，请稍后再试");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Call this after any change to friendList, so the adapter and the empty view both reflect the
     * current contents.
     */
    final void refreshList() {
        adapter.notifyDataSetChanged();
        emptyView
                .setVisibility(friendList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Broadcasts are handled by action: a deleted friend gets state 4 and a confirmed one state 3,
     * both with their count zeroed; newacceptfriend does nothing; reply moves the sender to the
     * top; a new friend is inserted at the top as type 0; addfollower sets state 6.
     */
    private class FriendActionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.evsaza.bestface.im.frienddeleted")) {
                String username = intent
                        .getStringExtra("username");
                NewReplyMessageCount.saveCount(userName, username, 0);
                ReplyChatUserDao.updateReplyChatUser(username, 4);
                refreshList();

            } else if (action.equals("com.evsaza.bestface.im.newconfirmedfriend")) {
                String username = intent
                        .getStringExtra("username");
                NewReplyMessageCount.saveCount(userName, username, 0);
                ReplyChatUserDao.updateReplyChatUser(username, 3);
                refreshList();

            } else if (action.equals("com.evsaza.bestface.im.newacceptfriend")) {
            } else if (action.equals("com.evsaza.bestface.im.reply")) {
                Bundle bundle = intent.getExtras();
                String friendName = bundle
                        .getString("userNameNewFriendReply");
                // Removing the item and inserting it at index 0 moves it to the top. An unknown
                // name leaves the list as it was, but it is still redrawn.
                ApplyFriendItem friend = findFriendByName(friendName);
                if (friend != null) {
                    friendList.remove(friend);
                    friendList.add(0, friend);
                }
                refreshList();

            } else if (action.equals("com.evsaza.bestface.new.friend")) {
                Bundle bundle = intent.getExtras();
                String friendName = bundle
                        .getString("userNameNewFriend");
                ApplyFriendItem friend = findFriendByName(friendName);
                // An unknown name gets a new item holding only its username. A known item is
                // removed first, so it is not listed twice. Either way it becomes type 0, which
                // sends it down the accept path in onAcceptClick.
                if (friend == null) {
                    friend = new ApplyFriendItem();
                    friend.setUserName(friendName);
                } else {
                    friendList.remove(friend);
                }
                friend.setType(0);
                friendList.add(0, friend);
                refreshList();

            } else if (action.equals("com.evsaza.bestface.im.addfollower")) {
                String friendName = intent.getStringExtra("username");
                ReplyChatUserDao.updateReplyChatUser(friendName, 6);
                refreshList();
            }
        }

    }
}
