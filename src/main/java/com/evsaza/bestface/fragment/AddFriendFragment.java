/*
 * Searches users by phone or account number and lets the user send a friend request to one of the
 * results. search stores the query, clears the shared friends list and calls loadUsers for the
 * first page. FriendListCallback receives the reply, and updateEmptyState then shows either the
 * rows or an empty-result message. Tapping add records the row in clickedPosition and opens
 * ReqAddFriendActiviy, and onActivityResult marks that row when the screen returns RESULT_OK.
 * Granted permissions open the QR scanner or the contact import screen.
 */
package com.evsaza.bestface.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evsaza.net.HttpClient;
import com.evsaza.bestface.AddContactsFriendActivity;
import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.QRCodeScanActivity;
import com.evsaza.bestface.R;
import com.evsaza.bestface.ReqAddFriendActiviy;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.im.AddFriendAdapter;
import com.evsaza.bestface.im.ApplyFriendItem;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.model.UserProfile2;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.usercard.UserCardActivity;
import com.evsaza.bestface.view.LoadingView;
import com.evsaza.bestface.view.RefreshListLayout;
import com.evsaza.businessadapter.stats.EventTracker;
import com.evsaza.utils.PermissionManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加好友的Fragment。
 */
public class AddFriendFragment extends BaseLoadingFragment
        implements AddFriendAdapter.AddFriendListener, LoadingView.ReloadListener, PermissionManager.PermissionCallback {

    /**
     * Search results. The adapter is built over this same list, so clearing or filling it and then
     * notifying the adapter is what changes the screen; clickedPosition indexes into it.
     */
    List<ApplyFriendItem> friends = new ArrayList<ApplyFriendItem>();

    RefreshListLayout resultList;
    LoadingView loadingView;

    AddFriendAdapter friendAdapter;

    /**
     * The last search request, kept so loadUsers can cancel it before sending a new one; otherwise
     * an older reply could arrive after a newer query.
     */
    private com.android.volley.Request<?> request;
    private String searchText;

    /**
     * -1 means no add is pending. It is reset after an OK result for request code 1.
     */
    private int clickedPosition = -1;

    /* 已经添加好友 */
    List<ApplyFriendItem> userFriends = new ArrayList<ApplyFriendItem>();

    public static AddFriendFragment newInstance() {
        return new AddFriendFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restores the query saved under "searchText", defaulting to an empty string.
        if (savedInstanceState != null) {
            searchText = savedInstanceState.getString("searchText", "");
        }

        // userFriends stays the empty list when getUserInfo returns null.
        loadUserFriends();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_add_friend, container, false);

        initViews(contentView);

        return contentView;
    }

    private void loadUserFriends() {
        UserProfile2 userInfo = LPApplicationLike.getInstance().getUserInfo();
        if (userInfo != null) {
            userFriends = userInfo.getFriendList();
        }
    }

    public void search(String searchText){
        this.searchText = searchText;
        friends.clear();
        resultList.setAdapter(friendAdapter);
        // Always restarts from offset 0 with refresh and the loading view, so the first page of
        // the new query fills the cleared list.
        loadUsers(0, true, true);
        AppUtils.hideSoftInput(getActivity());
    }

    public void onSearchTextChange(String text) {

    }

    private void initViews(View contentView) {
        resultList = (RefreshListLayout) contentView.findViewById(R.id.searchFriendList);

        loadingView = (LoadingView) contentView.findViewById(R.id.loadingView);
        loadingView.setReloadListener(this);

        friendAdapter = new AddFriendAdapter(getContext(), friends, this);
        resultList.setAdapter(friendAdapter);
        resultList.setOnLoadListener(new PullRefreshListener(this));
        resultList.setOnTouchListener(new HideKeyboardTouchListener2(this));
    }



    @Override
    public void onReload() {
        loadUsers(0, true, true);
    }

    /**
     * startPos is an item offset and pages hold 20 items, so curPage is startPos / 20 + 1; for
     * example, startPos 40 gives page 3. refresh and showLoadingView go on to FriendListCallback.
     */
    public void loadUsers(int startPos, final boolean refresh, boolean showLoadingView) {
        if (null != request && !request.isCanceled()) // 之前的请求未完成,取消之前的请求
            request.cancel();

        JSONObject obj = new JSONObject();
        try {
            obj.put("start", startPos);
            obj.put("curPage", startPos / 20 + 1);
            obj.put("pageSize", 20);
            // searchText is null if onReload runs before any search, and JSONObject.put with a
            // null value leaves the key out.
            obj.put("phoneOrlpNo", searchText);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The full loading view appears only over an empty list, so loading more keeps the
        // existing rows visible; AppState picks which of the two loading styles to use.
        if (showLoadingView && friends.isEmpty()) {
            if (AppState.getInstance().useDefaultLoading)
                showLoading(loadingView);
            else
                showLoadingAlt(loadingView);
        }

        String url = ServerConfig.toApiUrl("/ass/user/findUsers.json");
        request = HttpClient.request(url, obj,
                new FriendListCallback(this, getActivity(), refresh, showLoadingView), true, false, true);
    }

    final void updateEmptyState() {
        // An empty result replaces the list area with the empty-search text, and any rows hide the
        // loading view.
        if (friends.isEmpty()) {
            showLoadingText(loadingView, getString(R.string.empty_result_for_search), true);
        } else {
            hideLoading(loadingView);
        }
    }

    @Override
    public void onItemClick(ApplyFriendItem friend) {
        UserCardActivity.open(getActivity(), friend.getUserName(), false);
    }

    @Override
    public void onAddClick(ApplyFriendItem friend, int position) {
        // The position is remembered because the outcome arrives later through onActivityResult,
        // which must know which row to update.
        clickedPosition = position;

        // Assumes getUserInfo returns a user; a null here throws before the request screen opens.
        UserProfile2 user = LPApplicationLike.getInstance().getUserInfo();
        String alias = user.getHeadImage();
        String remoteUserName = friend.getUserName();
        String userName = user.getUserName();
        // source is the user's head image value when it is non-empty, otherwise the formatted user
        // name.
        String source = TextUtils.isEmpty(alias) ? AppUtils.formatUserName(userName) : alias;

        // The final 1 is the same value that onActivityResult checks as its request code.
        ReqAddFriendActiviy.start(getActivity(),remoteUserName,source, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for code 1 marks the row with setType(1). A cancelled result leaves
        // clickedPosition until the next add click overwrites it.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (clickedPosition != -1) {
                ApplyFriendItem friend = friends.get(clickedPosition);
                friend.setType(1);
                friendAdapter.notifyDataSetChanged();
            }
            clickedPosition = -1;
        }
    }

    @Override
    public void onPermissionRationale(int errorCode) {

    }

    @Override
    public void onPermissionDenied(int errorCode) {
        // A denied permission opens the settings prompt for that same code.
        PermissionManager.getInstance().showPermissionSettings(getActivity(), errorCode);
    }

    @Override
    public void onPermissionGranted(int id) {
        // Granted code 100 opens the QR scanner and logs the event, 103 opens contact import, and other
        // codes are ignored.
        if (id == 100) {
            ActivityLauncher.start(getContext(), QRCodeScanActivity.class);
            EventTracker.logEvent(getContext(), "ScanCode");
        } else if (id == 103) {
            ActivityLauncher.start(getActivity(), AddContactsFriendActivity.class);
        }
    }

}
