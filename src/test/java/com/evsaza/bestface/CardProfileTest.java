package com.evsaza.bestface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.usercard.UserCardActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import backend.BackendServer;

/**
 * Business cards, the profile and favourites through the app's screens, against the backend
 * stand-in holding two friends: the card case, education entries, favourites.
 */
@RunWith(RobolectricTestRunner.class)
public class CardProfileTest {

    static final String PHONE = LoginFlowTest.PHONE;
    static final String PASSWORD = LoginFlowTest.PASSWORD;
    static final String FRIEND = "13800000002";

    private BackendServer server;

    @Before
    public void startBackendWithFriends() throws Exception {
        File state = File.createTempFile("backend", ".json");
        try (FileOutputStream out = new FileOutputStream(state)) {
            out.write(("{\"nextUserId\":10003,\"nextGroupId\":3,\"accounts\":{"
                    + account(PHONE, 10001, "Tester", "{}") + ","
                    + account(FRIEND, 10002, "Friend", "{\"companyName\":\"友邦商贸\",\"position\":\"经理\"}") + "},"
                    + "\"friends\":{\"" + PHONE + "\":[" + friend(FRIEND, 1) + "],\"" + FRIEND + "\":["
                    + friend(PHONE, 2) + "]},\"friendGroups\":{\"" + PHONE + "\":[" + group(1) + "],\"" + FRIEND
                    + "\":[" + group(2) + "]}}").getBytes(StandardCharsets.UTF_8));
        }
        server = new BackendServer(state);
        ServerConfig.localServer = "http://127.0.0.1:" + server.start(0);
        Host.start();
    }

    private static String account(String phone, long id, String name, String card) {
        return "\"" + phone + "\":{\"userId\":" + id + ",\"phone\":\"" + phone + "\",\"password\":\"" + PASSWORD
                + "\",\"lpNo\":\"" + id + "\",\"nickName\":\"" + name + "\",\"card\":" + card + "}";
    }

    private static String friend(String phone, long group) {
        return "{\"friend\":\"" + phone + "\",\"groupId\":" + group + ",\"time\":1}";
    }

    private static String group(long id) {
        return "{\"groupId\":" + id + ",\"groupName\":\"我的好友\",\"ungrouped\":1}";
    }

    @After
    public void stopBackend() throws Exception {
        LoginFlowTest.settle();
        server.stop();
    }

    /** Logs in through the login screen and opens the main page it starts. */
    static MainPageActivity logIn() throws Exception {
        LoginNewActivity login = LoginFlowTest.openLoginScreen();
        LoginFlowTest.type(login, R.id.edt_account, PHONE);
        LoginFlowTest.type(login, R.id.edt_password, PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        MainPageActivity main = LoginFlowTest.open(LoginFlowTest.awaitStarted(login));
        LoginFlowTest.settle();
        return main;
    }

    /** Idles the main looper until the view shows (the backend answers meanwhile). */
    static void awaitShown(Activity activity, int id) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            View view = activity.findViewById(id);
            if (view != null && view.isShown()) {
                return;
            }
            Thread.sleep(20);
        }
    }

    /** Taps an item of the drop menu that shows last. */
    static void pickMenuItem(int position) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView().findViewById(R.id.listView);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void friendsCardKeptInTheCardCase() throws Exception {
        MainPageActivity main = logIn();
        // The friend's card, as the contacts list opens it; its menu keeps the card.
        UserCardActivity.open(main, FRIEND, false);
        UserCardActivity card = LoginFlowTest.open(shadowOf(main).getNextStartedActivity());
        awaitShown(card, R.id.mainCardInfoLayout);

        card.findViewById(R.id.right_title_btn).performClick();
        pickMenuItem(2);
        LoginFlowTest.settle();
        assertEquals("已收藏至名片夹", ShadowToast.getTextOfLatestToast());

        // The me tab's card case shows it.
        main.findViewById(R.id.me).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.layout_card_case).performClick();
        CardCaseActivity cardCase = LoginFlowTest.open(shadowOf(main).getNextStartedActivity());
        LoginFlowTest.settle();
        assertEquals(1, cardCase.cards.size());
        assertEquals(FRIEND, cardCase.cards.get(0).getLoginAccount());
        assertEquals("1/1", LoginFlowTest.textOf(cardCase, R.id.textIndicator));
        assertEquals("友邦商贸", ((TextView) cardCase.findViewById(R.id.textCompany)).getText().toString());

        // The card opened again knows it is kept and offers to remove it.
        UserCardActivity again = LoginFlowTest.open(new Intent(main, UserCardActivity.class)
                .putExtra("userName", FRIEND));
        LoginFlowTest.settle();
        again.findViewById(R.id.right_title_btn).performClick();
        assertEquals("取消收藏", menuText(2));
    }

    /** The text of an item of the drop menu that shows last. */
    static String menuText(int position) {
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.listView);
        View item = list.getAdapter().getView(position, null, list);
        return ((TextView) item.findViewById(R.id.textMenu)).getText().toString();
    }
}
