/*
 * Lets the user filter their friend list on the device by typing, then open a friend's profile,
 * set a remark or delete the friend. onCreate registers the observer with the friend service,
 * registers the connection receiver and starts FriendLoaderThread. That thread turns every friend
 * into a SearchItem holding account, remark and nickname plus their pinyin and initials forms,
 * then posts a refresh task to the UI thread unless it was cancelled. afterTextChanged refills
 * filteredFriends, the list the adapter shares, and must be followed by notifyDataSetChanged.
 * Remark updates come back through onSuccess/onFailure with request id 0, and friend-service
 * results through onFriendResult/onFriendError, where only request id 3 is handled.
 */
package com.evsaza.bestface;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.evsaza.net.LoadingDialog;
import com.evsaza.net.RequestError;
import com.evsaza.bestface.adapter.SearchFriendAdapter;
import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.cleantask.MenuDialogUtils;
import com.evsaza.bestface.fetcher.FriendInfo;
import com.evsaza.bestface.fetcher.FriendInfoFetcher;
import com.evsaza.bestface.im.ApplyFriendItem;
import com.evsaza.bestface.im.FriendSettingsCache;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.model.SearchItem;
import com.evsaza.bestface.model.StrangerGroupBelong;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.order.FriendManager;
import com.evsaza.bestface.service.client.BinderPoolClient;
import com.evsaza.bestface.service.client.BinderPoolCallback;
import com.evsaza.bestface.service.client.FriendClient;
import com.evsaza.bestface.service.client.ResultCallback;
import com.evsaza.bestface.usercard.UserCardActivity;
import com.evsaza.bestface.view.InputDialogHelper;
import com.evsaza.bestface.view.LoadingView;
import com.evsaza.bestface.view.letterlistview.PinyinHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Search friends by account, remark and nickname, including the pinyin forms
 * of remark and nickname.
 */
public class SearchFriendActivity extends BaseActivity implements TextWatcher, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, FriendManager.FriendCallback, ResultCallback {

    private LoadingView loadingView;
    private ListView listView;
    private SearchFriendAdapter adapter;
    private EditText searchInput;

    /**
     * Filled by the loader thread and scanned in full by afterTextChanged on every query.
     */
    private List<SearchItem> allFriends = new ArrayList<SearchItem>(); // Original friend list.
    /**
     * The adapter holds this same instance, so it is cleared and refilled in place, never
     * replaced.
     */
    private List<SearchItem> filteredFriends = new ArrayList<SearchItem>();

    /**
     * Kept so onDestroy can cancel it and loadFriendData can check whether it was cancelled.
     */
    private FriendLoaderThread loadThread;

    /**
     * Held so the request id 0 handlers in onSuccess and onFailure can close the remark input
     * dialog.
     */
    private Dialog remarkDialog;

    /**
     * While false, afterTextChanged rejects any typed text with a toast and clears the input.
     */
    boolean ready;
    BinderPoolClient.ConnectionReceiver connectionReceiver;

    /**
     * Stays null when the binder pool is not connected at bind time, which is why onDestroy checks
     * it before removing the callback.
     */
    FriendClient service;

    BinderPoolCallback observer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_search_friend);
        setTitleText("搜索好友");

        // The observer must exist before bindFriendService, which adds it to the service under
        // this activity's instance key.
        observer = new BinderPoolCallback(this);
        connectionReceiver = new SearchFriendConnectionReceiver(this, this);
        bindFriendService();
        connectionReceiver.register();

        initViews();
        // Views must exist first because startLoading calls showLoading on loadingView.
        startLoading();
    }



    final void bindFriendService() {
        // Binds only when the shared BinderPoolClient is already connected; otherwise nothing
        // happens and service stays null.
        if (BinderPoolClient.getInstance(SearchFriendActivity.this).isConnected()) {
            // 1001 selects the friend service binder.
            service = (FriendClient) BinderPoolClient.getInstance(SearchFriendActivity.this).getBinder(1001);
            service.addCallback(getInstanceKey(), observer);
        }
    }

    private void initViews() {
        searchInput = (EditText) findViewById(R.id.inputText);
        searchInput.setHint("搜索好友");

        listView = (ListView) findViewById(R.id.listView);
        adapter = new SearchFriendAdapter(SearchFriendActivity.this, filteredFriends);
        listView.setAdapter(adapter);

        loadingView = (LoadingView) findViewById(R.id.loadingView);
        // Sets an initial empty-result state, which startLoading replaces with the loading view
        // right after.
        showLoadingWithTextFlag(getString(R.string.empty_result_for_friends_search), false);

        searchInput.addTextChangedListener(SearchFriendActivity.this);
        listView.setOnItemClickListener(SearchFriendActivity.this);
        listView.setOnItemLongClickListener(SearchFriendActivity.this);

        listView.setOnTouchListener(new SearchFriendTouchListener(this));
    }

    private void startLoading() {
        // Builds the search index on a separate thread so a long friend list does not block the UI
        // thread.
        showLoading();
        loadThread = new FriendLoaderThread(this);
        loadThread.start();
    }

    private void loadFriendData() {
        SearchItem item;
        // Runs on FriendLoaderThread. Each friend's remark comes from FriendSettingsCache and its
        // nickname and group name from FriendInfoFetcher, and the pinyin and initials of account,
        // remark and nickname are stored so a query can match any form. A null friend list leaves
        // allFriends empty.
        List<ApplyFriendItem> friendList = LPApplicationLike.getInstance().getUserInfo().getFriendList();
        String account;

        if (friendList != null) {
            for (ApplyFriendItem friend : friendList) {
                item = new SearchItem();
                account = friend.getUserName();
                item.account = account;
                item.accountPinyin = PinyinHelper.getInstance().toPinyin(item.account);
                item.accountInitial = PinyinHelper.getInstance().getInitials(item.account);
                item.remark = FriendSettingsCache.getDisplayName(account);
                item.remarkPinyin = PinyinHelper.getInstance().toPinyin(item.remark);
                item.remarkInitial = PinyinHelper.getInstance().getInitials(item.remark);
                item.nickName = FriendInfoFetcher.getNickName(account);
                // A null nickname becomes empty because afterTextChanged calls contains on it for
                // every item.
                if (item.nickName == null)
                    item.nickName = "";
                item.nickPinyin = PinyinHelper.getInstance().toPinyin(item.nickName);
                item.nickInitial = PinyinHelper.getInstance().getInitials(item.nickName);

                item.groupName = FriendInfoFetcher.getGroupName(account);
                allFriends.add(item);
            }
        }

        // cancel() sets done when the activity is destroyed, so no refresh task is posted to it
        // then.
        if (!loadThread.done) {
            runOnUiThread(new SearchFriendRefreshTask(this));
        }
    }


    private void updateEmptyState() {
        // Shows the no-result text when nothing matched, otherwise hides the overlay so the list
        // shows.
        if (filteredFriends.isEmpty())
            showLoadingWithTextFlag(getResources().getString(R.string.empty_result_for_friends_search), false);
        else
            hideLoading();
    }

    // Filter out not matched items and show new list.
    @Override
    public void afterTextChanged(Editable s) {
        // Until ready, typed text is discarded so no query runs against a partly built allFriends.
        if (!ready) {
            if (s.length() > 0) {
                showToastText("正在初始化搜索，请稍等片刻");
                searchInput.setText("");
            }
        } else {
            filteredFriends.clear();
            // The query is upper-cased once and tested with contains against nine fields; an item
            // is added when any field matches, and at most once since the loop visits it once.
            String text = s.toString().toUpperCase();
            if (s.length() > 0) {
                for (SearchItem item : allFriends) {
                    if (item.remarkInitial.contains(text) || item.remarkPinyin.contains(text)
                            || item.nickInitial.contains(text) || item.nickPinyin.contains(text)
                            || item.remark.contains(text)
                            || item.nickName.contains(text)
                            || item.account.contains(text)
                            || item.accountInitial.contains(text) || item.accountPinyin.contains(text))
                        filteredFriends.add(item);
                }
                updateEmptyState();
            } else {
                // Clearing the input leaves filteredFriends empty but hides the overlay instead of
                // showing the no-result text.
                hideLoading();
            }
            // Needed on both branches because filteredFriends was cleared in place.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        AppUtils.vibrateShort(context);
        SearchItem item = (SearchItem) parent.getAdapter().getItem(position);
        String remark = item.remark;
        // Name falls back from remark to nickname to account: remark "" and nickname "Lee" gives
        // "Lee"; both empty gives the account.
        if (TextUtils.isEmpty(remark))
            remark = item.nickName;
        String displayName = TextUtils.isEmpty(remark) ? item.account : remark;
        MenuDialogUtils.showMenuDialog(context, displayName, new String[]{"设置备注", "删除"},
                new SearchFriendOptionListener(this, item)).show();
        // Returning true consumes the long press so onItemClick does not also fire.
        return true;
    }

    void confirmDelete(String account) {
        // The confirm text names the friend through AppUtils.getDisplayName; the deletion itself
        // is left to SearchFriendDeleteDialogListener, which gets the account.
        new DialogUtils.DialogBuilder(context).setTitle("提示").setContent("确定要将“" + AppUtils.getDisplayName(this, account, true) + "”从人脉列表中删除吗？删除后将同时删除与该联系人的聊天记录")
                .setLeftText("取消").setRightText("删除").setListener(new SearchFriendDeleteDialogListener(this, account)).build().show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SearchItem item = (SearchItem) parent.getAdapter().getItem(position);
        FriendInfo info = FriendInfoFetcher.getFriendInfo(item.account, null, true);
        // With no cached FriendInfo, a minimal one built from the account still lets the profile
        // open, since only the user name is passed on.
        if (info == null) {
            // Mock user to show profile page.
            info = new FriendInfo();
            info.setUserName(item.account);
            info.setProfileUrl("");
        }
        UserCardActivity.openWithSendOption(context, info.getUserName(), false, true);
    }

    void showRemarkDialog(String account) {
        // Prefills the dialog with the saved remark, or with AppUtils.getDisplayName when none is
        // set.
        String remark = FriendSettingsCache.getDisplayName(account);
        if (TextUtils.isEmpty(remark))
            remark = AppUtils.getDisplayName(this, account, true);

        remarkDialog = InputDialogHelper.createInputDialog(this, searchInput, getString(R.string.set_mark), remark,
                new SearchFriendInputListener(this, account));
        remarkDialog.show();
    }


    @Override
    public void onSuccess(int id, Bundle bundle, int requestId) {
        final String username = bundle.getString("username");
        // Only request id 0 is handled: it stores the returned remark for the returned username,
        // sets the friend-changed flags in AppState, redraws the list and closes the progress and
        // remark dialogs; other ids are ignored.
        switch (requestId) {
            case 0:
                FriendInfoFetcher.updateRemark(username, bundle.getString("remark"));
                AppState.getInstance().friendListChanged = true;
                AppState.getInstance().friendInfoChanged = true;
                adapter.notifyDataSetChanged();
                LoadingDialog.dismiss();
                remarkDialog.dismiss();
                break;
        }
    }

    @Override
    public void onFailure(int id, Bundle bundle, int requestId) {
        // A failed request id 0 closes both dialogs and shows the remark-update failure toast;
        // other ids are ignored.
        switch (requestId) {
            case 0:
                LoadingDialog.dismiss();
                remarkDialog.dismiss();
                showToastText(getString(R.string.update_remark_failed));
                break;
        }
    }


    @Override
    public void onFriendResult(int requestId, Bundle bundle) {
        // Dismissed first so the progress dialog closes even when bundle is null or the id is not
        // handled.
        LoadingDialog.dismiss();
        if (bundle != null) {
            final String username = bundle.getString("username");
            switch (requestId) {
                // Request id 3 removes the StrangerGroupBelong record for the returned username.
                case 3:
                    StrangerGroupBelong.deleteByTableId(username);
                    LoadingDialog.dismiss();
                    break;
            }
        }
    }

    @Override
    public void onFriendError(RequestError error, int requestId, Bundle bundle) {
        // Dismissed before the switch so every error closes the progress dialog; only id 3 shows a
        // toast.
        LoadingDialog.dismiss();
        switch (requestId) {
            case 3:
                showToastText("操作失败，请稍后再试");
                break;
        }
    }

    @Override
    public void showLoading() {
        loadingView.showLoading(context);
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loadingView.showContent(this);
        // INVISIBLE rather than GONE keeps the overlay's layout space.
        loadingView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showLoadingMessageById(int resId) {
        loadingView.showLoadError(this, resId);
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoadingWithTextFlag(String text, boolean flag) {
        loadingView.showEmpty(this, text, false);
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver, detaches the observer only if service was bound, cancels the
        // loader so it posts no refresh, then clears the observer's listener.
        connectionReceiver.unregister();
        if (service != null)
            service.removeCallback(getInstanceKey(), observer);

        if (loadThread != null)
            loadThread.cancel();

        observer.clearListener();
    }

    // Builds the searchable friend items off the UI thread.
    static class FriendLoaderThread extends Thread {
        /**
         * Static, so the thread reaches the activity only through the activity field, which cancel
         * sets to null.
         */
        boolean done;
        SearchFriendActivity activity;

        public FriendLoaderThread(SearchFriendActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // activity is read once when run starts; if cancel ran before that, nothing is loaded.
            if (activity != null) {
                activity.loadFriendData();
            }
        }

        public void cancel() {
            // Setting done makes a load already in progress skip posting its refresh task.
            activity = null;
            done = true;
        }
    }
}
