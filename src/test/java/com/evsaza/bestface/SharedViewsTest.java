package com.evsaza.bestface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.im.ApplyFriendItem;
import com.evsaza.bestface.order.PrefsStore;
import com.evsaza.bestface.usercard.UserCardActivity;
import com.evsaza.bestface.view.RefreshListLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import backend.BackendServer;

/**
 * The views every screen shares, through screens that use them: the loading view of a
 * BaseActivity screen, a pull-to-refresh list loading its next page, and an action sheet whose
 * choice reaches its listener.
 */
@RunWith(RobolectricTestRunner.class)
public class SharedViewsTest {

    static final String ME = "13800000001";
    static final String FRIEND = "13800000002";
    /** Friends that ME and FRIEND share: one full page of 20 and 5 more. */
    static final int COMMON = 25;

    private File state;
    private BackendServer server;

    @Before
    public void seedBackend() throws Exception {
        StringBuilder accounts = new StringBuilder();
        StringBuilder common = new StringBuilder();
        for (int i = 0; i < COMMON + 2; i++) {
            String phone = i == 0 ? ME : i == 1 ? FRIEND : String.valueOf(13900000000L + i);
            accounts.append(i == 0 ? "" : ",").append(Backend.account(phone, 10001 + i, "User" + i));
            if (i > 1) {
                common.append(",{\"friend\":\"").append(phone).append("\",\"groupId\":1}");
            }
        }
        String json = "{\"accounts\":{" + accounts + "},"
                + "\"friends\":{\"" + ME + "\":[{\"friend\":\"" + FRIEND + "\",\"groupId\":1}" + common + "],\""
                + FRIEND + "\":[{\"friend\":\"" + ME + "\",\"groupId\":1}" + common + "]},"
                + "\"friendGroups\":{\"" + ME + "\":[{\"groupId\":1,\"groupName\":\"我的好友\",\"ungrouped\":1}]},\"nextGroupId\":2}";
        state = File.createTempFile("backend", ".json");
        try (FileOutputStream out = new FileOutputStream(state)) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        server = new BackendServer(state);
        ServerConfig.localServer = "http://127.0.0.1:" + server.start(0);
        Host.start();
    }

    @After
    public void stopBackend() throws Exception {
        // The requests the login started are answered here, not in the next test.
        LoginFlowTest.settle();
        server.stop();
    }

    /** What a test waits for (see Host.await: the backend and the started services answer meanwhile). */
    interface Condition {
        boolean holds();
    }

    static void await(Condition condition) throws Exception {
        assertTrue("timed out", Host.await(condition::holds, 30000));
    }

    /** A shown view in the tree whose text is the given one, or null. */
    static TextView shownText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = shownText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * ME starts the app, logged in, and opens FRIEND's card from the chat tab's friends page: the
     * card shows the friends they share, once loaded.
     */
    static UserCardActivity openFriendsCard() throws Exception {
        MainPageActivity main = MainPageFlowTest.startLoggedIn(ME, Backend.PASSWORD, MainPageActivity.TAB_CHAT).get();
        UserCardActivity card = openCard(main, FRIEND, "User1");
        // The card's fragment, holding the layout, is added once the card's details have come in.
        await(() -> card.findViewById(R.id.commonFriendLayout) != null && card.findViewById(R.id.commonFriendLayout).isShown());
        return card;
    }

    /**
     * The chat tab's 好友 page: the friend's group opened and the friend's row, showing the name,
     * tapped once the login has the friend; the card it opens.
     */
    static UserCardActivity openCard(MainPageActivity main, String friend, String name) throws Exception {
        await(() -> {
            for (ApplyFriendItem item : new java.util.ArrayList<ApplyFriendItem>(LPApplicationLike.getInstance().getUserInfo().getFriendList())) {
                if (LPApplicationLike.isLogin() && friend.equals(item.getUserName())) {
                    return true;
                }
            }
            return false;
        });
        User.tap(shownText(main.getWindow().getDecorView(), "好 友"));
        ExpandableListView list = (ExpandableListView) main.findViewById(R.id.friendListView);
        View[] row = new View[1];
        // The page's list is filled once the friends' details have come in; the user opens the
        // friend's group and scrolls to the friend.
        await(() -> {
            ExpandableListAdapter friends = list.getExpandableListAdapter();
            for (int group = 0; friends != null && group < friends.getGroupCount(); group++) {
                for (int child = 0; child < friends.getChildrenCount(group); child++) {
                    if (friends.getChild(group, child) instanceof ApplyFriendItem
                            && friend.equals(((ApplyFriendItem) friends.getChild(group, child)).getUserName())) {
                        long packed = list.isGroupExpanded(group) ? ExpandableListView.getPackedPositionForChild(group, child)
                                : ExpandableListView.getPackedPositionForGroup(group);
                        int position = list.getFlatListPosition(packed);
                        list.setSelection(position);
                        Host.idle();
                        if (!list.isGroupExpanded(group)) {
                            User.tapRow(list, position);
                            return false;
                        }
                        row[0] = list.getChildAt(position - list.getFirstVisiblePosition());
                        return row[0] != null && shownText(row[0], name) != null;
                    }
                }
            }
            return false;
        });
        User.tap(row[0].findViewById(R.id.mainContentLayout));
        return LoginFlowTest.open(shadowOf(main).getNextStartedActivity());
    }

    /** The card's common friends, tapped: the screen listing them. */
    static CommonFriendActivity openCommonFriends(UserCardActivity card) throws Exception {
        User.tap(card.findViewById(R.id.commonFriendLayout));
        return LoginFlowTest.open(shadowOf(card).getNextStartedActivity());
    }

    /** Rows of the list, without its footer. */
    static int rows(CommonFriendActivity screen) {
        ListView list = ((RefreshListLayout) screen.findViewById(R.id.commonFriendListView)).getListView();
        return list.getCount() - list.getFooterViewsCount();
    }

    @Test
    public void loadingViewShowsTheErrorAndReloadsToTheContent() throws Exception {
        // The server is down when the screen opens.
        UserCardActivity card = openFriendsCard();
        server.stop();
        final CommonFriendActivity screen = openCommonFriends(card);
        final View loadingView = screen.findViewById(R.id.loadingView);
        final String failed = screen.getString(R.string.load_failed);
        await(new Condition() {
            public boolean holds() {
                return shownText(loadingView, failed) != null;
            }
        });
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.mainContainer).getVisibility());

        // Up again on the same port; a tap on the error loads again.
        int port = Integer.parseInt(ServerConfig.localServer.substring(ServerConfig.localServer.lastIndexOf(':') + 1));
        server = new BackendServer(state);
        server.start(port);
        User.tap(loadingView);
        assertNotNull(shownText(loadingView, "加载中..."));
        await(new Condition() {
            public boolean holds() {
                return rows(screen) == 20;
            }
        });
        assertEquals(View.INVISIBLE, loadingView.getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.mainContainer).getVisibility());
        assertNotNull(shownText(screen.findViewById(R.id.commonFriendListView), "User2"));
    }

    @Test
    public void pullingUpAtTheEndOfTheListLoadsTheNextPage() throws Exception {
        final CommonFriendActivity screen = openCommonFriends(openFriendsCard());
        await(new Condition() {
            public boolean holds() {
                return rows(screen) == 20;
            }
        });
        RefreshListLayout layout = (RefreshListLayout) screen.findViewById(R.id.commonFriendListView);
        ListView list = layout.getListView();
        // Scrolled down to the last row, the user drags the list up once more and lets go.
        list.setSelection(list.getCount() - 2);
        shadowOf(Looper.getMainLooper()).idle();
        int x = list.getWidth() / 2;
        int y = list.getHeight() - 10;
        long down = SystemClock.uptimeMillis();
        long time = down;
        layout.dispatchTouchEvent(MotionEvent.obtain(down, time, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            time += 20;
            layout.dispatchTouchEvent(MotionEvent.obtain(down, time, MotionEvent.ACTION_MOVE, x, y - step * 15, 0));
        }
        // Held still before letting go, so the list does not fling.
        time += 300;
        layout.dispatchTouchEvent(MotionEvent.obtain(down, time, MotionEvent.ACTION_MOVE, x, y - 150, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(down, time + 10, MotionEvent.ACTION_UP, x, y - 150, 0));
        await(new Condition() {
            public boolean holds() {
                return rows(screen) == COMMON;
            }
        });
        // The second page was the last: the list offers no more.
        assertTrue(layout.findViewById(R.id.text_more).getVisibility() != View.VISIBLE);
    }

    @Test
    public void moreOptionsSheetChoiceOpensRegistration() throws Exception {
        // An account saved by an earlier login and logged out: the app starts at the login screen,
        // which offers "more".
        PrefsStore.saveLoginCredentials(LPApplicationLike.getContext(), ME, "secret12");
        PrefsStore.saveAutoLogin(LPApplicationLike.getContext(), false);
        PrefsStore.saveNeedShowGuidePage(LPApplicationLike.getContext(), false);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        LoginActivity login = LoginFlowTest.open(shadowOf(splash).getNextStartedActivity());
        User.tap(login.findViewById(R.id.textMore));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());

        User.tap(shownText(sheet.getWindow().getDecorView(), "注册"));
        assertTrue(!sheet.isShowing());
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(RegistActivity.class.getName(), next.getComponent().getClassName());
    }
}
