/*
 * Lets the user pick one person from the friend list, with the current user added if absent, and
 * returns that person's user name. Friends come from the application's user profile and are shown
 * in an alphabet-indexed list. A background SearchIndexThread builds a search index over each
 * friend's user name, display name and nickname, plus their pinyin forms. Typed text is refused
 * until indexReady is true; after that, each change filters the index into searchResults, shown in
 * a second list. onDestroy cancels the index thread so that a finished build does not post to the
 * UI.
 */
package com.evsaza.bestface;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evsaza.bestface.fetcher.FriendInfoFetcher;
import com.evsaza.bestface.im.ApplyFriendItem;
import com.evsaza.bestface.im.FriendListAdapter;
import com.evsaza.bestface.im.FriendSettingsCache;
import com.evsaza.bestface.model.UserProfile2;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.view.FriendGallery;
import com.evsaza.bestface.view.letterlistview.PinyinHelper;
import com.evsaza.bestface.view.letterlistview.SideBar;

import java.util.ArrayList;
import java.util.List;

public class SelectFriendActivity extends BaseActivity implements TextWatcher, View.OnTouchListener,
        FriendListAdapter.ItemActionListener {

    ListView friendListView;
    private ListView searchListView;
    View friendListLayout;
    View searchListLayout;
    private View searchEmptyTip;
    private SideBar sideBar;
    private TextView catalogDialog;
    private FriendGallery searchBar;

    // 好友列表
    FriendListAdapter friendAdapter;
    // 查询结果列表
    FriendListAdapter searchAdapter;

    private List<ApplyFriendItem> friends;
    private List<ApplyFriendItem> friendsWithSelf;
    private List<FriendIndexEntry> searchIndex = new ArrayList<FriendIndexEntry>();
    private List<ApplyFriendItem> searchResults = new ArrayList<ApplyFriendItem>();
    private SearchIndexThread indexThread;
    boolean indexReady;

    /**
     * Starts this screen for a result with no extras; a pick comes back to the caller under
     * requestCode with a "userName" extra.
     */
    public static void start(Activity activity, int requestCode) {
        ActivityLauncher.startForResult(activity, SelectFriendActivity.class, null, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("选择好友");
        setContentView(R.layout.page_create_multi_chat);
        isAppInForeground();
        initViews();
    }

    /**
     * Loads the profile's friend list; when there is no profile, friends stays an empty list.
     */
    private void isAppInForeground() {
        UserProfile2 profile = LPApplicationLike.getInstance().getUserInfo();
        this.friends = new ArrayList<ApplyFriendItem>();
        if (profile != null) {
            friends = profile.getFriendList();
        }
    }

    private void initViews() {
       
        this.friendListView = (ListView) findViewById(R.id.friendListView);
        this.searchListView = (ListView) findViewById(R.id.searchListView);
        this.friendListLayout = findViewById(R.id.friendListLayout);
        this.searchListLayout = findViewById(R.id.searchListLayout);
        this.searchEmptyTip = findViewById(R.id.textTipSearchEmpty);
        this.sideBar = (SideBar) findViewById(R.id.sideBar);
        this.catalogDialog = (TextView) findViewById(R.id.catalogDialog);
        this.searchBar = (FriendGallery) findViewById(R.id.friendImg_scrollview);

        // Touching the result list or the empty tip runs onTouch, which closes an empty or
        // unmatched search and hides the keyboard.
        this.searchListView.setOnTouchListener(this);
        this.searchEmptyTip.setOnTouchListener(this);

        // 加入搜索监听
        this.searchBar.getSearchEditText().addTextChangedListener(this);
        this.searchBar.getSearchEditText().setOnClickListener(new DimOverlayClickListener(this));

        // 加入自己的数据信息
        friendsWithSelf = new ArrayList<ApplyFriendItem>();
        // Friends are copied into a new list, so adding the current user below leaves the
        // profile's list unchanged.
        this.friendsWithSelf.addAll(friends);
        boolean found = false;
        // The current user is appended only when no friend already has that user name; friends a
        // and b with current user c give the list a, b, c.
        for (ApplyFriendItem item : friends) {
        	if (item.getUserName().equals(LPApplicationLike.getUserName())) {
        		found = true;
        		break;
        	}
        }
        if (!found) {
        	ApplyFriendItem self = new ApplyFriendItem();
            self.setUserName(LPApplicationLike.getUserName());
            friendsWithSelf.add(self);
        }

        friendAdapter = new FriendListAdapter(this, friendsWithSelf, this, false, true, true, false);
        this.friendListView.setAdapter(friendAdapter);
        friendAdapter.notifyDataSetChanged();

        this.sideBar.setTextView(catalogDialog);
        this.sideBar.setLetters(LETTERS);
        this.sideBar.setOnTouchingLetterChangedListener(new LetterSelectListener(this));

        this.initSearchAdapter();

        // 索引进程
        startIndexThread();
    }

    @Override
    public void onItemLongClick(ApplyFriendItem apply) {
    }

    @Override
    public void onItemClick(ApplyFriendItem apply) {
        Intent data = new Intent();
        data.putExtra("userName", apply.getUserName());
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Side bar labels in display order: an up arrow, A to Z, then #, 28 entries in all.
     */
    public static final String[] LETTERS = {"↑", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
            "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private void initSearchAdapter() {
        this.searchAdapter = new FriendListAdapter(this, searchResults, new UserPickResultListener(
                this), false, false, true, false);
        this.searchListView.setAdapter(searchAdapter);
    }

    /**
     * The index is built off the UI thread; afterTextChanged rejects input until indexReady is
     * true.
     */
    private void startIndexThread() {
        this.indexThread = new SearchIndexThread(this);
        this.indexThread.start();
    }

    /**
     * If cancel runs before run starts, activity is already null and nothing is built; cancel sets
     * only the reference and the flag and does not interrupt a build that is running.
     */
    static class SearchIndexThread extends Thread {
        boolean cancelled;
        SelectFriendActivity activity;

        public SearchIndexThread(SelectFriendActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            if (activity != null) {
                activity.buildSearchIndex();
            }
        }

        public void cancel() {
            this.activity = null;
            this.cancelled = true;
        }
    }

    /**
     * One entry per friend: name holds the user name, pinyin holds the FriendSettingsCache display
     * name and initials holds the FriendInfoFetcher nickname. Each of the three has a toPinyin key
     * and a getInitials letter form.
     */
    private class FriendIndexEntry {
        public String name;
        public String pinyin;
        public String initials;
        public String nameKey;
        public String nameLetter;
        public String pinyinKey;
        public String pinyinLetter;
        public String initialsKey;
        public String initialsLetter;
    }

    private void buildSearchIndex() {
        // Iterates a snapshot of friendsWithSelf and appends to searchIndex from the background
        // thread.
        List<ApplyFriendItem> friends = new ArrayList<ApplyFriendItem>(friendsWithSelf);
        for (ApplyFriendItem item : friends) {
            FriendIndexEntry entry = new FriendIndexEntry();
            String userName = item.getUserName();
            entry.name = userName;
            entry.nameKey = PinyinHelper.getInstance().toPinyin(entry.name);
            entry.nameLetter = PinyinHelper.getInstance().getInitials(entry.name);

            entry.pinyin = FriendSettingsCache.getDisplayName(userName);
            entry.pinyinKey = PinyinHelper.getInstance().toPinyin(entry.pinyin);
            entry.pinyinLetter = PinyinHelper.getInstance().getInitials(entry.pinyin);

            entry.initials = FriendInfoFetcher.getNickName(userName);
            entry.initialsKey = PinyinHelper.getInstance().toPinyin(entry.initials);
            entry.initialsLetter = PinyinHelper.getInstance().getInitials(entry.initials);

            searchIndex.add(entry);
        }
        // The refresh is posted to the UI thread through RefreshAdapterRunnable only when the
        // thread has not been cancelled by onDestroy.
        if (!indexThread.cancelled) {
            this.runOnUiThread(new RefreshAdapterRunnable(this));
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The search overlay closes only when the query is empty or found nothing; otherwise
        // results stay visible. Returning false lets the touched view still handle the event.
        if (TextUtils.isEmpty(searchBar.getSearchEditText().getText().toString())
                || searchResults.isEmpty()) {
            searchListLayout.setVisibility(View.GONE);
            searchBar.getSearchEditText().setText("");
            searchBar.getSearchEditText().clearFocus();
            friendListLayout.setAlpha(1.0f);
        }
        searchBar.resetLastTagAlpha();
        AppUtils.hideSoftInput(this);
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Before the index is ready, typed text is wiped with a toast; setText("") fires
        // afterTextChanged again with empty text, which returns quietly because of the length
        // check.
        if (!indexReady) {
            if (s != null && s.length() > 0) {
                showToastText("正在初始化搜索，请稍等片刻");
                searchBar.getSearchEditText().setText("");
            }
            return;
        }

        // Results are rebuilt from scratch on every text change.
        searchResults.clear();
        // The query is upper-cased and matched as a substring against nine fields. The raw name is
        // upper-cased too; the raw pinyin and initials are compared as they are.
        String sString = s.toString().toUpperCase();
        if (s.length() > 0) {
            for (FriendIndexEntry entry : searchIndex) {
                // A friend is added once however many fields match, and results keep the index
                // order.
                if (entry.pinyinLetter.contains(sString) || entry.pinyinKey.contains(sString)
                        || entry.initialsLetter.contains(sString) || entry.initialsKey.contains(sString)
                        || entry.nameLetter.contains(sString) || entry.nameKey.contains(sString)
                        || entry.pinyin.contains(sString) || entry.initials.contains(sString)
                        || entry.name.toUpperCase().contains(sString)) {

                    ApplyFriendItem addMemberItem = new ApplyFriendItem();
                    addMemberItem.setUserName(entry.name);
                    // The list shows the display name from AppUtils, while the user name is kept
                    // for the pick.
                    String name = AppUtils.getDisplayName(context, entry.name, true);
                    addMemberItem.setName(name);
                    searchResults.add(addMemberItem);

                }
            }
            // The list background is transparent when there is no match or no query, and opaque
            // white when results are listed.
            if (searchResults.isEmpty()) {
                this.searchEmptyTip.setVisibility(View.VISIBLE);
                this.searchListView.setBackgroundColor(0x00000000);
            } else {
                this.searchEmptyTip.setVisibility(View.GONE);
                this.searchListView.setBackgroundColor(0xFFFFFFFF);
            }
        } else {
            this.searchEmptyTip.setVisibility(View.GONE);
            this.searchListView.setBackgroundColor(0x00000000);
        }

        this.searchAdapter.notifyDataSetChanged();
        // The main list is refreshed too, not only the search results.
        this.friendAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling only sets the thread's flags, so a build already running finishes but skips
        // the UI post.
        if (indexThread != null)
            indexThread.cancel();
    }

}
