package com.evsaza.bestface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.evsaza.bestface.model.UserCard;
import com.evsaza.bestface.order.PrefsStore;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import backend.BackendServer;

/**
 * The found tab, the radar and places, from the app's start, with the device's location from the
 * location stand-in's setting and a second user's app played through the backend's paths.
 */
@RunWith(RobolectricTestRunner.class)
public class NearbyFlowTest {

    static final String ME = "13800000001";
    static final String OTHER = "13800000002";

    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = Backend.start(Backend.account(ME, 10001, "Tester"), Backend.account(OTHER, 10002, "Neighbour"));
        // The device stands in Hangzhou.
        System.setProperty("location", "30.2741,120.1551");
        System.setProperty("location.province", "浙江省");
        System.setProperty("location.city", "杭州市");
        System.setProperty("location.district", "西湖区");
        Host.start();
    }

    @After
    public void stopBackend() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
        System.clearProperty("location");
    }

    /** Starts the app with a stored account: the splash screen logs in and opens the main page. */
    static MainPageActivity openMainPage(String phone) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PrefsStore.saveLoginCredentials(app, phone, Backend.PASSWORD);
        PrefsStore.saveAutoLogin(app, true);
        PrefsStore.saveNeedShowGuidePage(app, false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        MainPageActivity main = next(splash, MainPageActivity.class);
        assertTrue(Host.await(LPApplicationLike::isLogin, 15000));
        return main;
    }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        Host.idle();
        return activity;
    }

    @Test
    public void twoAccountsOnTheRadarFindEachOther() throws Exception {
        // The neighbour's radar is on, a few hundred metres away.
        String neighbour = Backend.login(OTHER);
        JsonObject seen = Backend.post("/ass/user/gis/findUserByLeida.json", neighbour,
                "{\"latitude\":30.2760,\"longitude\":120.1570}");
        assertEquals(0, seen.getAsJsonObject("data").getAsJsonArray("person").size());

        // Chat tab, "+", add friend, radar.
        MainPageActivity main = openMainPage(ME);
        main.findViewById(R.id.right_title_btn).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = (ListView) menu.getContentView().findViewById(R.id.listView);
        items.performItemClick(items.getChildAt(0), 0, 0);
        AddFriendActivity addFriend = next(main, AddFriendActivity.class);
        addFriend.findViewById(R.id.radarLayout).performClick();
        ActivityController<RadarScanActivity> radarScreen = Robolectric.buildActivity(RadarScanActivity.class,
                shadowOf(addFriend).getNextStartedActivity()).setup().windowFocusChanged(true);
        RadarScanActivity radar = radarScreen.get();
        ListView found = (ListView) radar.findViewById(R.id.nearCardListView);
        assertTrue(Host.await(() -> found.getAdapter().getCount() > 1, 15000));
        assertEquals("Neighbour", ((UserCard) found.getAdapter().getItem(0)).getNickname());

        // The neighbour's radar now finds this user, until this radar closes.
        seen = Backend.post("/ass/user/gis/findUserByLeida.json", neighbour, "{\"latitude\":30.2760,\"longitude\":120.1570}");
        assertEquals(ME, seen.getAsJsonObject("data").getAsJsonArray("person").get(0).getAsJsonObject()
                .get("loginAccount").getAsString());
        radar.onBackPressed();
        radarScreen.pause().stop().destroy();
        assertTrue(Host.await(() -> Backend.post("/ass/user/gis/findUserByLeida.json", neighbour,
                "{\"latitude\":30.2760,\"longitude\":120.1570}").getAsJsonObject("data").getAsJsonArray("person")
                .size() == 0, 15000));
    }
}
