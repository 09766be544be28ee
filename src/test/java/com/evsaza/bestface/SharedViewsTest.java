package com.evsaza.bestface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.order.PrefsStore;
import com.evsaza.bestface.view.RefreshListLayout;
import com.evsaza.session.SessionManager;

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
        // The app was started through its splash screen, which clears this; otherwise the first
        // screen opened goes back to the splash screen.
        LPApplicationLike.getInstance().isRecycled = false;
        StringBuilder accounts = new StringBuilder();
        StringBuilder common = new StringBuilder();
        for (int i = 0; i < COMMON + 2; i++) {
            String phone = i == 0 ? ME : i == 1 ? FRIEND : String.valueOf(13900000000L + i);
            accounts.append(i == 0 ? "" : ",").append("\"").append(phone).append("\":{\"userId\":")
                    .append(10001 + i).append(",\"phone\":\"").append(phone)
                    .append("\",\"password\":\"secret12\",\"nickName\":\"User").append(i).append("\"}");
            if (i > 1) {
                common.append(",{\"friend\":\"").append(phone).append("\"}");
            }
        }
        String json = "{\"accounts\":{" + accounts + "},\"sessions\":{\"session-me\":\"" + ME + "\"},"
                + "\"friends\":{\"" + ME + "\":[{\"friend\":\"" + FRIEND + "\"}" + common + "],\""
                + FRIEND + "\":[{\"friend\":\"" + ME + "\"}" + common + "]}}";
        state = File.createTempFile("backend", ".json");
        try (FileOutputStream out = new FileOutputStream(state)) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        server = new BackendServer(state);
        ServerConfig.localServer = "http://127.0.0.1:" + server.start(0);
        // Logged in as ME: the session that the login answer gives.
        SessionManager.getInstance().setUserName("session-me");
    }

    @After
    public void stopBackend() throws Exception {
        // ButterKnife's click debounce is posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
        SessionManager.getInstance().setUserName(null);
    }

    /** Idles the main looper until the condition holds (the backend answers meanwhile). */
    interface Condition {
        boolean holds();
    }

    static void await(Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.holds() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.holds());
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

    static CommonFriendActivity openCommonFriends() {
        Bundle extras = new Bundle();
        extras.putInt("commonFriendsNum", COMMON);
        extras.putString("friendUserName", FRIEND);
        Intent intent = new Intent().putExtras(extras);
        return Robolectric.buildActivity(CommonFriendActivity.class, intent).setup().get();
    }

    /** Rows of the list, without its footer. */
    static int rows(CommonFriendActivity screen) {
        ListView list = ((RefreshListLayout) screen.findViewById(R.id.commonFriendListView)).getListView();
        return list.getCount() - list.getFooterViewsCount();
    }

    @Test
    public void loadingViewShowsTheErrorAndReloadsToTheContent() throws Exception {
        // The server is down when the screen opens.
        server.stop();
        final CommonFriendActivity screen = openCommonFriends();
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
        final CommonFriendActivity screen = openCommonFriends();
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
