package com.evsaza.bestface;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.evsaza.bestface.community.CommunityFragment;
import com.evsaza.bestface.foundcache.FoundFragment;
import com.evsaza.bestface.fragment.ChatAndFriendFragment;
import com.evsaza.bestface.fragment.MeFragment;
import com.evsaza.bestface.im.ChatActivity;
import com.evsaza.bestface.model.UserProfile2;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.order.ChatListHelper;
import com.evsaza.bestface.order.PrefsStore;
import com.evsaza.bestface.view.TabHostNewView;

import java.util.List;

/**
 * The main screen: the bottom tab bar (chat 0, community 1, found 2, me 4) over one fragment per
 * tab. It takes the extras the splash screen and the notifications forward, and tells the tab
 * fragments when the login started at splash has finished.
 */
public class MainPageActivity extends BaseActivity implements TabHostNewView.OnTabClickListener {

    public static final int TAB_CHAT = 0;
    public static final int TAB_COMMUNITY = 1;
    public static final int TAB_FOUND = 2;
    public static final int TAB_ME = 4;

    private static final String EXTRA_TAB = "pendingIntentTabPosition";
    private static final String EXTRA_CONTACT_GUIDE = "showContactGuide";

    /**
     * Told the profile's login state when a login starts and when it succeeds: 1 logged in,
     * 2 logging in or failed.
     */
    public interface UserStateListener {
        void onUserState(int state);
    }

    private TabHostNewView tabHost;
    private int currentTabIndex = -1;
    /**
     * LoginManager broadcasts when the login started at splash begins and when it succeeds.
     */
    private final BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            checkUserState();
        }
    };

    /************************
     * launchers            *
     ************************/

    public static void launchAtTab(Context context, int tabIndex) {
        Bundle extras = new Bundle();
        extras.putInt(EXTRA_TAB, tabIndex);
        ActivityLauncher.start(context, MainPageActivity.class, extras,
                Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    }

    public static void launchAtMessageTab(Context context, int flags) {
        Bundle extras = new Bundle();
        extras.putInt(EXTRA_TAB, TAB_CHAT);
        ActivityLauncher.start(context, MainPageActivity.class, extras, flags);
    }

    /**
     * Opens the main page with the contact guide on top of it (after registration).
     */
    public static void launchWithContactGuide(Context context) {
        Bundle extras = new Bundle();
        extras.putBoolean(EXTRA_CONTACT_GUIDE, true);
        ActivityLauncher.start(context, MainPageActivity.class, extras,
                Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /**
     * Closes every screen and opens the login: the plain login for a stored account, otherwise the
     * login-or-register choice.
     */
    public static void launchLogin(Context context) {
        Class<?> target = TextUtils.isEmpty(PrefsStore.getUsername(context)) ? LoginOrRegistActivty.class
                : LoginActivity.class;
        ActivityLauncher.start(context, target, null,
                Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /************************
     * life circle methods  *
     ************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (redirectedToSplash) {
            return;
        }
        setContentView(R.layout.page_main);
        setBackVisible(false);
        tabHost = (TabHostNewView) findViewById(R.id.tabbar);
        tabHost.setOnTabClickListener(this);

        if (LPApplicationLike.getInstance().getUserInfo() != null) {
            ChatListHelper.initPublicAccounts(this);
        }

        int tab = TAB_CHAT;
        if (savedInstanceState != null) {
            tab = savedInstanceState.getInt(EXTRA_TAB, TAB_CHAT);
        }
        showTab(tab);
        handleExtras(getIntent());
        registerReceiver(loginReceiver, new IntentFilter("com.evsaza.bestface.service.login"));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleExtras(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(EXTRA_TAB, currentTabIndex);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!redirectedToSplash) {
            unregisterReceiver(loginReceiver);
        }
    }

    /**
     * Back leaves the app in the background rather than closing the main page.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The extras built by the splash screen and the notifications (order.AppUtils): a tab, a chat
     * to open, a message list (5 to 8), today's messages, or the contact guide.
     */
    private void handleExtras(Intent intent) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras == null) {
            return;
        }
        if (extras.containsKey(EXTRA_TAB)) {
            showTab(extras.getInt(EXTRA_TAB, TAB_CHAT));
        }
        String chatFriend = extras.getString("pendingIntentPutChatFriendName");
        if (!TextUtils.isEmpty(chatFriend)) {
            ChatActivity.start(this, chatFriend, true);
        }
        int messagePosition = extras.getInt("pendingIntentMessagePosition", -1);
        if (messagePosition >= 0) {
            showTab(TAB_CHAT);
            MessageListActivity.start(this, messagePosition, 0, 0);
        }
        if (extras.getString("gotoTodayMessageActivity") != null) {
            TodayMessageActivity.start(this);
        }
        if (extras.getBoolean(EXTRA_CONTACT_GUIDE, false)) {
            ActivityLauncher.start(this, ContactGuideActivity.class);
        }
        // Each extra is acted on once; a recreated screen must not open them again.
        intent.replaceExtras((Bundle) null);
    }

    /************************
     * tabs                 *
     ************************/

    @Override
    public void onTabClick(int position) {
        showTab(position);
    }

    public int getCurrentTabIndex() {
        return currentTabIndex;
    }

    private static String tagOf(int tab) {
        return "main_tab_" + tab;
    }

    private Fragment newTabFragment(int tab) {
        switch (tab) {
            case TAB_COMMUNITY:
                return new CommunityFragment();
            case TAB_FOUND:
                return new FoundFragment();
            case TAB_ME:
                return new MeFragment();
            default:
                return new ChatAndFriendFragment();
        }
    }

    /**
     * Shows the fragment of tab (made on first use) and hides the others; unknown indexes show
     * the chat tab.
     */
    private void showTab(int tab) {
        if (tab != TAB_CHAT && tab != TAB_COMMUNITY && tab != TAB_FOUND && tab != TAB_ME) {
            tab = TAB_CHAT;
        }
        if (tab == currentTabIndex) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        for (int other : new int[]{TAB_CHAT, TAB_COMMUNITY, TAB_FOUND, TAB_ME}) {
            Fragment fragment = fm.findFragmentByTag(tagOf(other));
            if (fragment != null && other != tab) {
                transaction.hide(fragment);
            }
        }
        Fragment target = fm.findFragmentByTag(tagOf(tab));
        if (target == null) {
            transaction.add(R.id.fragment_container, newTabFragment(tab), tagOf(tab));
        } else {
            transaction.show(target);
        }
        // Run now, so that a second showTab in the same pass (onCreate, then the extras) finds
        // the fragment this one added and hides it.
        transaction.commitNowAllowingStateLoss();
        currentTabIndex = tab;
        tabHost.selectTab(tab);
    }

    /************************
     * refresh              *
     ************************/

    /**
     * Redraws the chat list; reload also reads every chat's last message again.
     */
    public void refreshChatList(boolean reload) {
        if (reload) {
            LPApplicationLike.getInstance().synchronizeAllMessage(true);
        } else {
            LPApplicationLike.getInstance().notifyChatDataChange();
        }
    }

    public void refreshChatUsers() {
        LPApplicationLike.getInstance().synchronizeAllMessage();
    }

    /**
     * Reloads the chat and friend pages of the chat tab.
     */
    public void refreshRelationFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tagOf(TAB_CHAT));
        if (fragment instanceof ChatAndFriendFragment) {
            ((ChatAndFriendFragment) fragment).refreshChildFragments();
        }
    }

    /**
     * Tells the tab fragments the state of the login that the splash screen started
     * (LoginManager marks the profile 2 while logging in, LoginResponseHandler 1 or 2).
     */
    private void checkUserState() {
        UserProfile2 user = LPApplicationLike.getInstance().getUserInfo();
        notifyUserState(user == null ? 2 : user.getAge());
    }

    private void notifyUserState(int state) {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments == null) {
            return;
        }
        for (Fragment fragment : fragments) {
            if (fragment instanceof UserStateListener) {
                ((UserStateListener) fragment).onUserState(state);
            }
        }
    }
}
