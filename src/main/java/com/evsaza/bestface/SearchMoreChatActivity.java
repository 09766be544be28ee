/*
 * Shows a full search list for one kind of chat chosen by extra_search_type: 0 searches friends, 1
 * searches group chats. onCreate sets the hint, creates a SearchChatFragment and starts
 * ChatLoaderThread. That thread converts the source lists into FriendItem groups and hands them to
 * the fragment before posting a refresh task. onSearch passes queries to the fragment only once
 * ready is true.
 */
package com.evsaza.bestface;

import android.content.Context;
import android.os.Bundle;

import com.evsaza.bestface.fragment.SearchChatFragment;
import com.evsaza.bestface.im.ApplyFriendItem;
import com.evsaza.bestface.model.FriendItem;
import com.evsaza.bestface.model.SavedAccount;
import com.evsaza.bestface.order.ActivityLauncher;

import java.util.ArrayList;
import java.util.List;

/**
 * Search friends or group chats.
 */
public class SearchMoreChatActivity extends BaseSearchActivity {

    public static void start(Context context, String keyword, int chatType) {
        // Packs keyword and type into a Bundle under the extra keys that readIntentAndLoad reads
        // back.
        Bundle bundle = new Bundle();
        bundle.putString("extra_search_keyword", keyword);
        bundle.putInt("extra_search_type", chatType);
        ActivityLauncher.start(context, SearchMoreChatActivity.class, bundle);
    }

    boolean ready;
    String keyword;
    private int searchType;
    private SearchChatFragment resultFragment;

    private ArrayList<ApplyFriendItem> chatList;
    private ChatLoaderThread loadThread;
    /**
     * Index 0 holds friends and index 1 groups; both entries are always added, and the one not
     * matching searchType is empty.
     */
    private List<ArrayList<FriendItem>> resultGroups = new ArrayList<ArrayList<FriendItem>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRealTime(true);
        searchType = getIntent().getIntExtra("extra_search_type", 0);
        setSearchHint(searchType == 0 ? "搜索好友" : "搜索群聊");

        createFragment();
        readIntentAndLoad();
    }

    private void createFragment() {
        resultFragment = SearchChatFragment.newInstance(false, 2);
    }

    private void readIntentAndLoad() {
        searchType = getIntent().getIntExtra("extra_search_type", 0);
        keyword = getIntent().getStringExtra("extra_search_keyword");

        if (resultFragment == null)
            resultFragment = SearchChatFragment.newInstance(false, 2);
        replaceContentFragment(resultFragment);

        // Friends are copied only for type 0; any other type gives an empty list.
        chatList = searchType == 0 ? new ArrayList<ApplyFriendItem>(
                LPApplicationLike.getInstance().getUserInfo().getFriendList()) : new ArrayList<ApplyFriendItem>();

        loadThread = new ChatLoaderThread(this);
        loadThread.start();
    }

    private void loadResults() {
        // Runs on ChatLoaderThread; the current user's group chats are loaded only when searchType
        // is 1.
        resultGroups.add(FriendItem.fromList(context, chatList));
        ArrayList groupList = searchType == 1 ? SavedAccount
                .getUserAllGroup(LPApplicationLike.getUserName()) : new ArrayList<>();
        resultGroups.add(FriendItem.fromList(context, groupList));

        resultFragment.setSourceGroups(resultGroups);
        // Skips the refresh when cancel ran during loading.
        if (!loadThread.done) {
            runOnUiThread(new SearchMoreChatRefreshTask(this));
        }
    }

    @Override
    public void onSearch(String text) {
        // Until ready, typed text is cleared with a toast instead of being searched.
        if (!ready) {
            if (text.length() > 0) {
                showToastText("正在初始化搜索，请稍等片刻");
                clearSearchText();
            }
        } else {
            resultFragment.applyKeyword(text);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadThread != null) {
            loadThread.cancel();
        }
    }

    // Builds the searchable chat items off the UI thread.
    static class ChatLoaderThread extends Thread {
        boolean done;
        SearchMoreChatActivity activity;

        public ChatLoaderThread(SearchMoreChatActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            if (activity != null) {
                activity.loadResults();
            }
        }

        public void cancel() {
            activity = null;
            done = true;
        }
    }
}
