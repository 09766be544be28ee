/*
 * Shows the user's friends as an expandable list of groups, under header rows for new friends
 * (with an unread badge), group management, group chats and search. The groups and friend list
 * live in the shared profile from LPApplicationLike. FriendReceiver turns friend broadcasts into
 * in-place edits of that profile, followed by an adapter redraw. Remark updates report back
 * through onSuccess and onFailure, which arrive via the BinderPoolCallback registered on the
 * FriendClient. Deletes and list fetches go through FriendManager and report back through
 * onFriendResult and onFriendError. The receivers and callback registered in onCreate and
 * onCreateView are released in onDestroy.
 */
package com.evsaza.bestface.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsaza.net.LoadingDialog;
import com.evsaza.net.RequestError;
import com.evsaza.bestface.FriendGroupsManageActivity;
import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.MainPageActivity;
import com.evsaza.bestface.MultiChatListActivity;
import com.evsaza.bestface.NewFriendActivity;
import com.evsaza.bestface.R;
import com.evsaza.bestface.SearchChatActivity;
import com.evsaza.bestface.adapter.FriendListAdapter;
import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.cleantask.MenuDialogUtils;
import com.evsaza.bestface.fetcher.FriendInfo;
import com.evsaza.bestface.fetcher.FriendInfoFetcher;
import com.evsaza.bestface.im.ApplyFriendItem;
import com.evsaza.bestface.im.FriendSettingsCache;
import com.evsaza.bestface.im.ReplyChatUserDao;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.model.FriendGroup;
import com.evsaza.bestface.model.StrangerGroupBelong;
import com.evsaza.bestface.model.UserProfile2;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.order.ChatSettings;
import com.evsaza.bestface.order.FriendManager;
import com.evsaza.bestface.order.PauseOnScrollListener;
import com.evsaza.bestface.service.client.BinderPoolCallback;
import com.evsaza.bestface.service.client.BinderPoolClient;
import com.evsaza.bestface.service.client.FriendClient;
import com.evsaza.bestface.service.client.ResultCallback;
import com.evsaza.bestface.usercard.UserCardActivity;
import com.evsaza.bestface.view.InputDialogHelper;
import com.evsaza.bestface.view.NewCustomCountView;
import com.evsaza.businessadapter.stats.EventTracker;

import java.util.ArrayList;
import java.util.List;

public class FriendListFragment extends BaseLoadingFragment implements View.OnClickListener,
        FriendListAdapter.ItemListener, FriendManager.FriendCallback, ResultCallback {

    private View newFriendsLayout;
    private View groupManagerLayout;
    private View groupLayout;
    private View searchLayout;
    /**
     * Badge on the new-friends row. Opening that row clears it, and so does NewFriendActivity
     * returning RESULT_OK.
     */
    NewCustomCountView countView;
    private TextView relationshipTextView;
    /**
     * Null until initViews runs, so callbacks that can come earlier check it before redrawing.
     */
    FriendListAdapter adapter;
    private ExpandableListView listView;
    /**
     * Set once a prefetch finds a non-empty friend list; after that prefetchFriends does nothing.
     * An empty list leaves it false, so the next call tries again.
     */
    private boolean friendsLoaded;
    private FriendReceiver receiver;
    /**
     * The most recent remark dialog. The result callbacks dismiss it, so they expect
     * showSetMarkDialog to have run first.
     */
    private Dialog remarkDialog;
    BinderPoolClient.ConnectionReceiver connectionReceiver;
    BinderPoolCallback binderCallback;
    /**
     * Stays null until the binder pool is connected, either when the view is created or later
     * through BinderConnectionReceiver.
     */
    FriendClient friendClient;
    /**
     * Follows onHiddenChanged and is saved under savedHiddenState, so it survives recreation.
     */
    private boolean hidden;
    /**
     * refreshAdapter expands group 0 only while this is true; initViews sets it false after its
     * own expansion.
     */
    private boolean expandDefault = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            hidden = savedInstanceState.getBoolean("savedHiddenState", false);
        }
        // Registered on the activity in onCreate, so friend events are handled even before any
        // view exists; onDestroy unregisters it.
        receiver = new FriendReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.evsaza.bestface.im.newfriendbymainpage");
        intentFilter.addAction("com.evsaza.bestface.im.newconfirmedfriend");
        intentFilter.addAction("com.evsaza.bestface.im.newacceptfriend");
        intentFilter.addAction("com.evsaza.bestface.im.frienddeleted");
        intentFilter.addAction("com.evsaza.bestface.friendfragmen.success");
        intentFilter.addAction("com.evsaza.bestface.friendlist_again");
        intentFilter.addAction("com.evsaza.bestface.friendgroup_again");
        getActivity().registerReceiver(receiver, intentFilter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // binderCallback must exist before bindFriendClient registers it.
        binderCallback = new BinderPoolCallback(this);
        bindFriendClient();
        connectionReceiver = new BinderConnectionReceiver(this, getActivity());
        connectionReceiver.register();
        refreshData();
        View view = inflater.inflate(R.layout.fragment_friendgroups, container, false);
        initViews(view);
        return view;
    }

    /**
     * Fetches the binder with id 1001 from the pool and registers binderCallback on it under this
     * fragment's unique id. Does nothing when the pool is not connected or the lookup returns
     * null.
     */
    final void bindFriendClient() {
        if (BinderPoolClient.getInstance(getActivity()).isConnected()) {
            friendClient = (FriendClient) BinderPoolClient.getInstance(getActivity()).getBinder(1001);
            if (friendClient != null) {
                friendClient.registerCallback(getUniqueId(), binderCallback);
            }
        }
    }

    private void refreshData() {
    }

    private void initViews(View view) {
        listView = (ExpandableListView) view.findViewById(R.id.friendListView);
        View beforeFriendList = LayoutInflater.from(getActivity()).inflate(
                R.layout.header_friends_static_items, null);
        View footerList = LayoutInflater.from(getActivity()).inflate(
                R.layout.view_relationship_footer, null);
        newFriendsLayout = beforeFriendList.findViewById(R.id.newFriendsLayout);
        groupManagerLayout = beforeFriendList.findViewById(R.id.GroupManagerLayout);
        groupLayout = beforeFriendList.findViewById(R.id.groupLayout);
        searchLayout = beforeFriendList.findViewById(R.id.searchLayout);
        countView = (NewCustomCountView) beforeFriendList.findViewById(R.id.newFriendCountView);
        relationshipTextView = (TextView) footerList.findViewById(R.id.textRelationshipOverview);
        newFriendsLayout.setOnClickListener(this);
        groupManagerLayout.setOnClickListener(this);
        groupLayout.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        // Passing false for isSelectable keeps the header rows out of item selection; they handle
        // taps through their own click listeners.
        listView.addHeaderView(beforeFriendList, null, false);
        // The adapter is handed the profile's group list, which the broadcast handlers below edit
        // in place before calling notifyDataSetChanged.
        adapter = new FriendListAdapter(getActivity(),
                LPApplicationLike.getInstance().getUserInfo().getFriendGroups(), this, false, true);
        listView.setAdapter(adapter);
        listView.setGroupIndicator(null);
        listView.setOnScrollListener(new PauseOnScrollListener(true, true));
        expandDefault = false;
        if (adapter.getGroupCount() > 0) {
            listView.expandGroup(0);
        }
        prefetchFriends();
        // Queues one more redraw behind the UI work already posted to the list view.
        listView.post(new RefreshRunnable(this));
        // The badge count is only read when the host is MainPageActivity. The margin is adjusted
        // before the count is set.
        if (getActivity() instanceof MainPageActivity) {
            int newFriendCount = ReplyChatUserDao.countNewReplyChatUsers(getActivity());
            adjustCountMargin(newFriendCount);
            countView.setCount(newFriendCount);
        }
    }

    /**
     * Collects the names for which getFriendInfo(name, null, true) returns null, plus the user's
     * own name, and fetches them in one call; FriendFetchCallback redraws when they arrive. Empty
     * names are skipped, and the fetch is issued even when no names were collected.
     */
    private void prefetchFriends() {
        if (!friendsLoaded) {
            List<String> names = new ArrayList<String>();
            UserProfile2 userInfo = LPApplicationLike.getInstance().getUserInfo();
            if (userInfo.getFriendList().size() != 0) {
                friendsLoaded = true;
            }
            for (ApplyFriendItem friend : userInfo.getFriendList()) {
                String name = friend.getUserName();
                if (!TextUtils.isEmpty(name)) {
                    if (FriendInfoFetcher.getFriendInfo(name, null, true) == null
                            || name.equals(LPApplicationLike.getUserName())) {
                        names.add(name);
                    }
                }
            }
            FriendInfoFetcher.fetchFriends(names, new FriendFetchCallback(this));
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        if (!hidden) {
            refreshData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Nothing is refreshed when the host activity was started with the forLogout extra.
        if (!getActivity().getIntent().getBooleanExtra("forLogout", false)) {
            if (!hidden) {
                refreshData();
            }
            if (adapter != null && AppState.getInstance().friendListChanged) {
                // The flag is cleared before redrawing, so one change causes only one redraw when
                // returning to this screen.
                AppState.getInstance().friendListChanged = false;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("savedHiddenState", hidden);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // connectionReceiver and receiver are created in onCreateView and onCreate, so this
        // teardown expects both of those to have run.
        if (friendClient != null) {
            friendClient.unregisterCallback(getUniqueId(), binderCallback);
        }
        connectionReceiver.unregister();
        binderCallback.clearListener();
        getActivity().unregisterReceiver(receiver);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Opening new friends clears the badge at once and refreshes the host's chat list. Each
        // row logs its own tracking event.
        if (id == newFriendsLayout.getId()) {
            ((MainPageActivity) getActivity()).refreshChatList(false);
            countView.setCount(0);
            NewFriendActivity.startForResult((Fragment) this);
            EventTracker.logEvent(getActivity(), "NewFriends");
        } else if (id == groupManagerLayout.getId()) {
            ActivityLauncher.start(getActivity(), FriendGroupsManageActivity.class);
            EventTracker.logEvent(getActivity(), "GroupManage");
        } else if (id == groupLayout.getId()) {
            ActivityLauncher.start(getActivity(), MultiChatListActivity.class);
            EventTracker.logEvent(getActivity(), "GroupChat");
        } else if (id == searchLayout.getId()) {
            ActivityLauncher.start(getActivity(), SearchChatActivity.class);
            EventTracker.logEvent(getActivity(), "FriendListSearchFriend");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 123 with RESULT_OK refreshes the chat list and clears the badge.
        if (requestCode == 123) {
            if (resultCode == getActivity().RESULT_OK) {
                ((MainPageActivity) getActivity()).refreshChatList(false);
                countView.setCount(0);
            }
        }
    }

    @Override
    public void onItemLongPress(Object itemData) {
        // Only friend rows get the menu, and never the row for the user's own account. The two
        // labels correspond to indexes 0 and 1 in ContextMenuListener.
        if (itemData instanceof ApplyFriendItem) {
            final ApplyFriendItem friendItem = (ApplyFriendItem) itemData;
            if (!friendItem.getUserName().equals(LPApplicationLike.getInstance().getUserName())) {
                String markName = friendItem.getName();
                final String[] labels = {"设置备注", "删除"};
                Dialog dialog = MenuDialogUtils.showMenuDialog(getActivity(), markName, labels,
                        new ContextMenuListener(this, friendItem));
                dialog.show();
            }
        }
    }

    /**
     * The prompt names the friend by display name, while DeleteConfirmListener deletes by user
     * name.
     */
    void confirmDeleteFriend(String name) {
        String displayName = AppUtils.getDisplayName(getActivity(), name, true);
        new DialogUtils.DialogBuilder(getActivity()).setTitle("提示")
                .setContent("确定要将“" + displayName + "”从人脉列表中删除吗？删除后将同时删除与此联系人的聊天记录")
                .setLeftText("取消").setRightText("删除")
                .setListener(new DeleteConfirmListener(this, name))
                .build().show();
    }

    @Override
    public void onItemClick(Object itemData) {
        if (itemData instanceof ApplyFriendItem) {
            ApplyFriendItem friendItem = (ApplyFriendItem) itemData;
            // With no cached info, a FriendInfo carrying only the user name and an empty profile
            // URL is used. Only the user name is passed on to UserCardActivity.
            FriendInfo info = FriendInfoFetcher.getFriendInfo(friendItem.getUserName(), null, true);
            if (info == null) {
                info = new FriendInfo();
                info.setUserName(friendItem.getUserName());
                info.setProfileUrl("");
            }
            UserCardActivity.openWithSendOption(getActivity(), info.getUserName(), false, true);
        }
    }

    /**
     * Prefills the input with the cached remark, or with the display name when no remark is set.
     * The entered text goes to PostInputDialogListener for this user. The dialog is kept in
     * remarkDialog so the result callbacks can close it.
     */
    void showSetMarkDialog(String userName) {
        String markName = FriendSettingsCache.getDisplayName(userName);
        if (TextUtils.isEmpty(markName)) {
            markName = AppUtils.getDisplayName(getActivity(), userName, true);
        }
        remarkDialog = InputDialogHelper.createInputDialog(getActivity(), searchLayout,
                getString(R.string.set_mark), markName,
                new PostInputDialogListener(this, userName));
        remarkDialog.show();
    }

    @Override
    public void onSuccess(int reqCode, Bundle data, int resultCode) {
        // The class loader is set first so parcelable ApplyFriendItem values in the bundle can be
        // unmarshalled when the bundle is read.
        data.setClassLoader(ApplyFriendItem.class.getClassLoader());
        String userName = data.getString("username");
        // Only result code 0 is handled. It stores the new remark, flags friendListChanged and
        // remarkChanged for other screens, redraws, closes both dialogs and broadcasts the change.
        switch (resultCode) {
            case 0:
                String remark = data.getString("remark");
                FriendInfoFetcher.updateRemark(userName, remark);
                showToastText("设置成功");
                AppState.getInstance().friendListChanged = true;
                AppState.getInstance().remarkChanged = true;
                adapter.notifyDataSetChanged();
                LoadingDialog.dismiss();
                remarkDialog.dismiss();
                getActivity().sendBroadcast(new Intent("updateRemarkNotifyDataChange"));
                break;
        }
    }

    @Override
    public void onFailure(int reqCode, Bundle data, int resultCode) {
        // A code 0 failure closes the loading and remark dialogs and shows a toast; other codes
        // are ignored.
        switch (resultCode) {
            case 0:
                LoadingDialog.dismiss();
                remarkDialog.dismiss();
                showToastText(getActivity().getString(R.string.update_remark_failed));
                break;
        }
    }

    @Override
    public void onFriendResult(int reqCode, Bundle data) {
        // Code 3 with data removes the user's stranger-group entry and redraws. Code 5 re-caches
        // names from the profile's friend list and then redraws through refreshAdapter.
        switch (reqCode) {
            case 3:
                if (data != null) {
                    StrangerGroupBelong.deleteByTableId(data.getString("username"));
                    adapter.notifyDataSetChanged();
                    LoadingDialog.dismiss();
                }
                break;
            case 5:
                UserProfile2 userInfo = LPApplicationLike.getInstance().getUserInfo();
                if (userInfo != null) {
                    FriendInfoFetcher.cacheNames(userInfo.getFriendList());
                    refreshAdapter();
                }
                break;
        }
    }

    @Override
    public void onFriendError(RequestError error, int reqCode, Bundle data) {
        // Code 3 closes the loading dialog and shows a retry toast; codes 4 and 5 only redraw.
        switch (reqCode) {
            case 3:
                LoadingDialog.dismiss();
                showToastText("操作失败，请稍后再试");
                break;
            case 4:
            case 5:
                adapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Dispatches each registered action to its handler. The two "again" actions ask FriendManager
     * for the friend list or the groups only when the profile's friend list is empty. The results
     * come back through onFriendResult and onFriendError.
     */
    private class FriendReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.evsaza.bestface.im.newfriendbymainpage".equals(action)) {
                handleNewFriendIntent(intent);
            } else if ("com.evsaza.bestface.im.newconfirmedfriend".equals(action)) {
                handleConfirmedFriend(intent);
            } else if ("com.evsaza.bestface.im.newacceptfriend".equals(action)) {
                handleAcceptedFriend(intent);
            } else if ("com.evsaza.bestface.im.frienddeleted".equals(action)) {
                handleFriendDeleted(context, intent);
            } else if ("com.evsaza.bestface.friendfragmen.success".equals(action)) {
                // Saves the profile, then redraws through refreshAdapter, which also prefetches
                // any missing friend info.
                AppUtils.saveUserInfo();
                refreshAdapter();
            } else if ("com.evsaza.bestface.friendlist_again".equals(action)) {
                UserProfile2 userInfo = LPApplicationLike.getInstance().getUserInfo();
                if (userInfo != null && userInfo.getFriendList().size() == 0) {
                    FriendManager.fetchFriendList(getActivity(), FriendListFragment.this);
                }

            } else if ("com.evsaza.bestface.friendgroup_again".equals(action)) {
                UserProfile2 userInfo = LPApplicationLike.getInstance().getUserInfo();
                if (userInfo != null && userInfo.getFriendList().size() == 0) {
                    FriendManager.fetchFriendGroups(getActivity(), FriendListFragment.this);
                }
            }
        }
    }

    private void handleNewFriendIntent(Intent intent) {
        updateNewFriendCount(intent.getExtras());
    }

    private void handleConfirmedFriend(Intent intent) {
        String userName = intent.getStringExtra("username");
        // Confirmed friends get reply-chat type 3, while accepted friends get 2. Both then request
        // the friend's info and move the friend to the group in the groupId extra, where 0 means
        // the ungrouped group.
        Long groupId = intent.getLongExtra("groupId", 0L);
        if (!TextUtils.isEmpty(userName)) {
            ReplyChatUserDao.updateReplyChatUser(userName, 3);
            FriendInfoFetcher.getFriendInfo(userName, null, false, true, false);
            moveFriendToGroup(userName, groupId);
        }
    }

    private void handleAcceptedFriend(Intent intent) {
        String userName = intent.getStringExtra("username");
        long groupId = intent.getLongExtra("groupId", 0l);
        if (!TextUtils.isEmpty(userName)) {
            ReplyChatUserDao.updateReplyChatUser(userName, 2);
            FriendInfoFetcher.getFriendInfo(userName, null, false, true, false);
            moveFriendToGroup(userName, groupId);
        }
    }

    /**
     * Removes the deleted friend's chat, reply-chat type, group entry and friend-list entry, then
     * broadcasts a save request and a chat-list refresh. These lookups use a fresh ApplyFriendItem
     * that holds only the user name, so they rely on ApplyFriendItem equality matching such an
     * item.
     */
    private void handleFriendDeleted(Context context, Intent intent) {
        String userName = intent.getStringExtra("username");
        if (!TextUtils.isEmpty(userName)) {// 发一个更新人脉页面的广播
            ChatSettings.deleteChat(context, userName);
            ReplyChatUserDao.resetReplyChatUserType(userName);
            ApplyFriendItem item = new ApplyFriendItem();
            item.setUserName(userName);
            List<FriendGroup> groupList = LPApplicationLike.getInstance().getUserInfo()
                    .getFriendGroups();
            // The loop stops at the first group that contains the friend.
            for (FriendGroup group : groupList) {
                if (group.getFriends().contains(item)) {
                    group.getFriends().remove(item);
                    break;
                }
            }
            LPApplicationLike.getInstance().getUserInfo().getFriendList().remove(item);
            if (adapter != null)
                adapter.notifyDataSetChanged();
            AppState.getInstance().friendDeleted = true;
            getContext().sendBroadcast(new Intent("com.evsaza.bestface.saveinfo"));
            context.sendBroadcast(new Intent("com.evsaza.bestface.im.notifychatuserlistchanged"));
            List<ApplyFriendItem> friendList = LPApplicationLike.getInstance()
                    .getApplyFriendList();
            // A matching apply entry is set to type 4 and moved to the head of the apply list.
            // Returning right after the move keeps the loop from continuing over the list it just
            // changed.
            for (ApplyFriendItem applyItem : friendList) {
                if (item.getUserName().equals(applyItem.getUserName())) {
                    applyItem.setType(4);
                    LPApplicationLike.getInstance().getApplyFriendList().remove(applyItem);
                    LPApplicationLike.getInstance().getApplyFriendList().add(0, applyItem);
                    return;
                }
            }
        }
    }

    /**
     * Prefetches missing friend info before redrawing; with no adapter yet, only the prefetch
     * runs.
     */
    private void refreshAdapter() {
        prefetchFriends();
        if (adapter != null) {
            adapter.notifyDataSetChanged();

            if (expandDefault) {
                expandDefault = false;
                if (adapter.getGroupCount() > 0) {
                    listView.expandGroup(0);
                }
            }
        }
    }

    /**
     * Removes the friend from any group whose id differs from groupId, carrying the mark name over
     * to the new item. It then adds the item to group groupId, or to the group flagged ungrouped
     * when groupId is 0 or less. It also adds the item to the full friend list if it is not there.
     * Example: a friend in group 7 with groupId 9 leaves group 7 and joins group 9. The target
     * group id is also stored on the item through setLastMsgTime.
     */
    private void moveFriendToGroup(String userName, long groupId) {
        UserProfile2 userInfo = LPApplicationLike.getInstance().getUserInfo();
        if (userInfo != null) {
            ApplyFriendItem changedFriendItem = new ApplyFriendItem();
            changedFriendItem.setUserName(userName);
            if (groupId > 0) {
                changedFriendItem.setLastMsgTime(groupId);
            }
            ArrayList<FriendGroup> groups = userInfo.getFriendGroups();
            for (FriendGroup group : groups) {
                for (ApplyFriendItem item : group.getFriends()) {
                    if (item.equals(changedFriendItem)) {
                        if (groupId != group.getId()) {// 分组发生了变化
                            changedFriendItem.setMarkName(item.getMarkName());
                            group.getFriends().remove(item);
                            break;
                        }
                    }
                }
            }
            if (groupId > 0) {
                for (FriendGroup group : groups) {
                    if (group.getId() == groupId) {
                        changedFriendItem.setLastMsgTime(groupId);
                        group.getFriends().add(changedFriendItem);
                        break;
                    }
                }
            } else {
                for (FriendGroup group : groups) {
                    // 1：无分组(默认)
                    if (group.getUngrouped() == 1) {
                        changedFriendItem.setLastMsgTime(group.getId());
                        group.getFriends().add(changedFriendItem);
                        break;
                    }
                }
            }
            // The whole friend list holds the friend too.
            if (!userInfo.getFriendList().contains(changedFriendItem)) {
                userInfo.getFriendList().add(changedFriendItem);
            }
            // As in handleFriendDeleted, the edited profile is followed by a saveinfo broadcast
            // and then a redraw.
            getContext().sendBroadcast(new Intent("com.evsaza.bestface.saveinfo"));
            refreshAdapter();
        }
    }

    /**
     * Reads the count from the extras, defaulting to 0, and posts the badge update through the
     * count view. Nothing happens before initViews sets countView.
     */
    private void updateNewFriendCount(Bundle bundle) {
        int count = bundle.getInt("com.evsaza.bestface.newfriend.count", 0);
        if (countView != null)
            countView.post(new CountUpdateRunnable(this, count));
    }

    /**
     * Returns early when detached, because getResources needs a host. Counts of 10 or more drop
     * the right margin, e.g. 12 gives (0, top, 0, 0), while 0 to 9 keep the common_sw320dp_of_2
     * right margin. The top margin is the same in both cases.
     */
    void adjustCountMargin(int count) {
        if (getActivity() == null) {
            return;
        }
        if (count > 9) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) countView
                    .getLayoutParams();
            lp.setMargins(0,
                    getResources().getDimensionPixelOffset(R.dimen.common_sw320dp_of_3),
                    0,
                    0);
            countView.setLayoutParams(lp);
        } else {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) countView
                    .getLayoutParams();
            lp.setMargins(0,
                    getResources().getDimensionPixelOffset(R.dimen.common_sw320dp_of_3),
                    getResources().getDimensionPixelOffset(R.dimen.common_sw320dp_of_2),
                    0);
            countView.setLayoutParams(lp);
        }
    }
}
