package com.evsaza.bestface;

import android.os.Bundle;

import com.evsaza.bestface.fragment.SearchChatFragment;
import com.evsaza.bestface.im.ApplyFriendItem;
import com.evsaza.bestface.model.FriendItem;
import com.evsaza.bestface.model.SavedAccount;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the friends and the group chats together (from the search bar of the chat and friend
 * lists). Each section shows its first results with a "more" entry, which opens
 * SearchMoreChatActivity; a result opens its chat.
 */
public class SearchChatActivity extends BaseSearchActivity {

    /**
     * While false, onSearch only shows a wait message; SearchChatEnableTask sets it once both
     * sections are loaded.
     */
    boolean ready;
    private SearchChatFragment resultFragment;
    private ChatLoaderThread loadThread;
    private List<ArrayList<FriendItem>> resultGroups = new ArrayList<ArrayList<FriendItem>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRealTime(true);
        setSearchHint("搜索好友/群聊");

        resultFragment = SearchChatFragment.newInstance(true, 2);
        replaceContentFragment(resultFragment);

        loadThread = new ChatLoaderThread(this,
                new ArrayList<ApplyFriendItem>(LPApplicationLike.getInstance().getUserInfo().getFriendList()));
        loadThread.start();
    }

    /**
     * Runs on the loader thread. Section order is fixed: friends at index 0, groups at index 1.
     */
    private void loadResults(ArrayList<ApplyFriendItem> friends) {
        resultGroups.add(FriendItem.fromList(context, friends));
        ArrayList groupList = SavedAccount.getUserAllGroup(LPApplicationLike.getUserName());
        resultGroups.add(FriendItem.fromList(context, groupList));

        resultFragment.setSourceGroups(resultGroups);
        // Skips the UI step once onDestroy has cancelled the loader.
        if (!loadThread.done) {
            runOnUiThread(new SearchChatEnableTask(this));
        }
    }

    @Override
    public void onSearch(String text) {
        if (!ready) {
            if (text.length() > 0) {
                showToastText("正在初始化搜索，请稍等片刻");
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
        SearchChatActivity activity;
        final ArrayList<ApplyFriendItem> friends;

        ChatLoaderThread(SearchChatActivity activity, ArrayList<ApplyFriendItem> friends) {
            this.activity = activity;
            this.friends = friends;
        }

        @Override
        public void run() {
            SearchChatActivity owner = activity;
            if (owner != null) {
                owner.loadResults(friends);
            }
        }

        public void cancel() {
            activity = null;
            done = true;
        }
    }
}
