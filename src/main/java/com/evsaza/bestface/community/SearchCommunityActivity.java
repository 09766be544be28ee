/*
 * Lets the user search the communities held in searchIndex and act on a result. onCreate builds
 * the views, then shows the loading state and starts SearchLoadTask on a new thread. Each edit of
 * the search box rebuilds resultItems by substring match and refreshes the shared
 * CommunityListAdapter. A tap opens the community page and clears its unread level; a long press
 * offers pin toggling and leaving, backed by the server request methods and by removeCommunity for
 * the local lists. Changes set RESULT_OK for the calling screen.
 */
package com.evsaza.bestface.community;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.evsaza.net.HttpClient;
import com.evsaza.bestface.BaseActivity;
import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.R;
import com.evsaza.bestface.WebViewActivity;
import com.evsaza.bestface.cleantask.MenuDialogUtils;
import com.evsaza.bestface.community.adapter.CommunityListAdapter;
import com.evsaza.bestface.community.model.Counter;
import com.evsaza.bestface.community.model.CommunityBundle;
import com.evsaza.bestface.community.model.CommunityUnread;
import com.evsaza.bestface.community.model.UserInfo;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.view.LoadingView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchCommunityActivity extends BaseActivity implements TextWatcher, CommunityListAdapter.CommunityActionCallback {
    private EditText searchInput;
    private ListView resultList;
    private LoadingView loadingView;
    private List<UserInfo> resultItems = new ArrayList<>();
    CommunityListAdapter adapter;
    /**
     * Read once when the activity is constructed, from the application's current user info;
     * removals and level resets in this class change this list.
     */
    List<UserInfo> userCommunities = LPApplicationLike.getInstance().getUserInfo().getCommunityPosts();
    List<CommunityBundle> searchIndex = new ArrayList<>();
    private boolean needsRefresh = false;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setTitleText("搜索社群");
        setContentView(R.layout.page_search_community);
        // Must run before isAppInForeground, since showLoading uses loadingView, which initViews
        // looks up.
        initViews();
        isAppInForeground();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // needsRefresh is set by onItemClick, so returning from the web view redraws the list once
        // and then clears the flag.
        if (needsRefresh && adapter != null) {
            adapter.notifyDataSetChanged();
            needsRefresh = false;
        }
    }

    /**
     * 显示加载中并在后台线程加载数据
     */
    private void isAppInForeground() {
        showLoading();
        new Thread(new SearchLoadTask(this)).start();
    }

    private void initViews() {
        searchInput = (EditText) findViewById(R.id.inputText);
        searchInput.addTextChangedListener(this);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        resultList = (ListView) findViewById(R.id.listView);
        adapter = new CommunityListAdapter(context, resultItems, this);
        resultList.setAdapter(adapter);
        resultList.setOnTouchListener(new SearchTouchListener(this));
    }


    private void updateEmptyState() {
        if (resultItems.isEmpty()) {
            this.showLoadingWithTextFlag("未找到相关社群", false);
        } else {
            this.hideLoading();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    /**
     * 找到关键字映射的社区列表
     */
    @Override
    public void afterTextChanged(Editable editable) {
        resultItems.clear();
        if (editable.length() > 0) {
            String key = editable.toString().toUpperCase();
            for (CommunityBundle bundle : searchIndex) {
                // A bundle matches when any of its six text fields contains the key, and its
                // author is added to the results.
                if (bundle.title.contains(key) || bundle.link.contains(key)
                        || bundle.imageUrl.contains(key) || bundle.content.contains(key)
                        || bundle.type.contains(key) || bundle.time.contains(key)
                        ) {
                    resultItems.add(bundle.author);
                }
            }
            // After a search with no matches the not-found message shows; clearing the box only
            // hides the loading view and leaves an empty list.
            updateEmptyState();
        } else {
            this.hideLoading();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(UserInfo data) {
        // Opens the page behind the signature, then zeroes the unread level on the tapped item and
        // on the first entry in the user's list with the same rank, and stores a zero unread count
        // for that rank.
        WebViewActivity.open(context, null, ServerConfig.toWapUrl(data.getSignature()), true);
        data.setLevel(0);
        for (UserInfo community : userCommunities) {
            if (community.getRank() == data.getRank()) {
                community.setLevel(0);
                break;
            }
        }
        CommunityUnread.saveNewCount(data.getRank(), 0);

        setResult(RESULT_OK);
        needsRefresh = true;
    }

    @Override
    public void onItemLongClick(final UserInfo data) {
        // The first option's label depends on isEnabled, so a pinned item offers unpinning;
        // SearchActionListener gets the chosen entry together with this item.
        MenuDialogUtils.showMenuDialog(context, data.getShopName(), new String[]{
                data.isEnabled() ? "取消置顶" : "置顶",
                "退出",
        }, new SearchActionListener(this, data)).show();
    }

    /**
     * 从服务器删除社群
     */
    void deleteCommunity(final UserInfo community) {
        JSONObject data = new JSONObject();
        try {
            // The rank is sent as the community id, in both requests here. On JSONException the
            // trace is printed and the request is still sent.
            data.put("communityId", community.getRank());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpClient.request(ServerConfig.toApiUrl("/ass/community/delete.json"), data,
                new SearchCommunityUpdateCallback(this, context, community),
                true, true, true);
    }

    /**
     * 向服务器同步社群置顶状态
     */
    void setTopCommunity(final UserInfo community) {
        JSONObject data = new JSONObject();
        try {
            data.put("communityId", community.getRank());
            // Sends the opposite of the current state: an enabled item sends 0, any other sends 1.
            data.put("ifPutFirst", community.isEnabled() ? 0 : 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpClient.request(ServerConfig.toApiUrl("/ass/community/putFirst.json"),
                data, new SearchCommunityFollowCallback(this, context, community), true, true, true);
    }


    /**
     * 在本地删除社群
     */
    void removeCommunity(final UserInfo data) {
        resultItems.remove(data);
        // The loop breaks right after removing so the for-each iterator never advances over the
        // changed list, which would throw ConcurrentModificationException; only the first index
        // entry with that rank is removed.
        for (CommunityBundle bundle : searchIndex) {
            if (bundle.author.getRank() == data.getRank()) {
                searchIndex.remove(bundle);
                break;
            }
        }
        userCommunities.remove(data);
        CommunityUnread.deleteByCommunity(data.getRank());
        Counter counter =
                LPApplicationLike.getInstance().getUserInfo().getCommunity();
        // The community counter is decremented only when the user info has one.
        if (counter != null) counter.setCount(counter.getCount() - 1);
        setResult(RESULT_OK);
    }


    @Override
    public void showLoading() {
        loadingView.showLoading(context);
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loadingView.showContent(this);
        loadingView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showLoadingMessageById(int i) {
        loadingView.showLoadError(this, i);
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoadingWithTextFlag(String s, boolean b) {
        loadingView.showEmpty(this, s, false);
        loadingView.setVisibility(View.VISIBLE);
    }

}
