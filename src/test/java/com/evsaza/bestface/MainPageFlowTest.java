package com.evsaza.bestface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.evsaza.bestface.community.CommunityFragment;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.foundcache.FoundFragment;
import com.evsaza.bestface.fragment.ChatAndFriendFragment;
import com.evsaza.bestface.fragment.MeFragment;
import com.evsaza.bestface.order.PrefsStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import backend.BackendServer;

/**
 * The main page of a stored account: the splash screen logs in on its own and opens the main page,
 * whose tabs open through the bottom bar.
 */
@RunWith(RobolectricTestRunner.class)
public class MainPageFlowTest {

    static final String PHONE = "13800000001";
    static final String PASSWORD = "secret12";

    private BackendServer server;

    @Before
    public void startBackendWithAccount() throws Exception {
        server = startBackend(File.createTempFile("backend", ".json"), "");
    }

    /**
     * Starts the backend stand-in with its state in the file: one account, and the operator's data
     * (fields of the state file, as JSON text after a comma); points the app at it and starts the
     * host's part (Host).
     */
    static BackendServer startBackend(File state, String operatorData) throws Exception {
        try (FileOutputStream out = new FileOutputStream(state)) {
            out.write(("{\"nextUserId\":10002,\"accounts\":{\"" + PHONE + "\":{\"userId\":10001,\"phone\":\""
                    + PHONE + "\",\"password\":\"" + PASSWORD + "\",\"lpNo\":\"10001\",\"nickName\":\"Tester\","
                    + "\"invitationCode\":\"A1B2C3\"}}" + operatorData + "}").getBytes(StandardCharsets.UTF_8));
        }
        BackendServer server = new BackendServer(state);
        ServerConfig.localServer = "http://127.0.0.1:" + server.start(0);
        // The IM service that the login binds to, and the services the app starts, as Android runs them.
        Host.start();
        return server;
    }

    @After
    public void stopBackend() throws Exception {
        // ButterKnife's click debounce is posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    /**
     * Starts the app with a stored account at a tab, as a notification's tab does: the splash screen
     * logs in on its own and opens the main page (the login finishes after it has opened).
     */
    static ActivityController<MainPageActivity> startLoggedIn(String phone, String password, int tab) {
        Application app = RuntimeEnvironment.getApplication();
        PrefsStore.saveLoginCredentials(app, phone, password);
        PrefsStore.saveAutoLogin(app, true);
        PrefsStore.saveNeedShowGuidePage(app, false);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent().putExtra("pendingIntentTabPosition", tab)).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent toMain = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainPageActivity.class.getName(), toMain.getComponent().getClassName());
        ActivityController<MainPageActivity> main = Robolectric.buildActivity(MainPageActivity.class, toMain).setup();
        // The splash screen has finished: Android destroys it.
        assertTrue(splash.get().isFinishing());
        splash.pause().stop().destroy();
        return main;
    }

    @Test
    public void storedAccountOpensMainPageAndEachTabThroughTheBottomBar() throws Exception {
        ActivityController<MainPageActivity> controller = startLoggedIn(PHONE, PASSWORD, MainPageActivity.TAB_ME);
        MainPageActivity main = controller.get();
        assertEquals(MainPageActivity.TAB_ME, main.getCurrentTabIndex());

        // The me tab loads the card once the login has finished.
        Host.await(() -> LPApplicationLike.isLogin() && main.findViewById(R.id.scrollView).isShown(), 15000);
        assertTrue(LPApplicationLike.isLogin());
        assertTrue(shownTab(main) instanceof MeFragment);
        assertTrue(main.findViewById(R.id.scrollView).isShown());

        assertTabOpens(main, R.id.chat, ChatAndFriendFragment.class, R.id.friendViewPager);
        assertTabOpens(main, R.id.community, CommunityFragment.class, R.id.pager_community);
        assertTabOpens(main, R.id.found, FoundFragment.class, R.id.vp_new_found);
        assertTabOpens(main, R.id.me, MeFragment.class, R.id.text_name);

        // launchAtTab brings the running main page to front at that tab.
        shadowOf(main).clearNextStartedActivities();
        MainPageActivity.launchAtTab(main, MainPageActivity.TAB_COMMUNITY);
        controller.newIntent(shadowOf(main).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainPageActivity.TAB_COMMUNITY, main.getCurrentTabIndex());
        assertTrue(shownTab(main) instanceof CommunityFragment);
    }

    private static void assertTabOpens(MainPageActivity main, int tabId, Class<? extends Fragment> type,
            int boundViewId) {
        User.tap(main.findViewById(tabId));
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = shownTab(main);
        assertTrue(type.isInstance(shown));
        assertTrue(shown.getView().findViewById(boundViewId).isShown());
    }

    /** The one tab fragment that is not hidden. */
    private static Fragment shownTab(MainPageActivity main) {
        Fragment shown = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == R.id.fragment_container && !fragment.isHidden()) {
                assertEquals(null, shown);
                shown = fragment;
            }
        }
        assertNotNull(shown);
        return shown;
    }
}
