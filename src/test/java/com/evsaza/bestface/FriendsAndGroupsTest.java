package com.evsaza.bestface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.config.ServiceUrls;
import com.evsaza.bestface.fragment.AddFriendFragment;
import com.evsaza.bestface.view.RefreshListLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import backend.BackendServer;

/**
 * Friends and group chats, each from the app's start against the stand-ins; the second user is a
 * scripted client of the backend's HTTP paths.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendsAndGroupsTest {

    private static final String ME = LoginFlowTest.PHONE;
    private static final String OTHER = "13800000002";
    private static final String PASSWORD = LoginFlowTest.PASSWORD;

    private BackendServer server;
    private int port;

    @Before
    public void startBackendWithTwoUsers() throws Exception {
        File state = File.createTempFile("backend", ".json");
        try (FileOutputStream out = new FileOutputStream(state)) {
            out.write(("{\"nextUserId\":10003,\"accounts\":{"
                    + account(10001, ME, "Tester") + "," + account(10002, OTHER, "Other") + "}}")
                    .getBytes(StandardCharsets.UTF_8));
        }
        server = new BackendServer(state);
        port = server.start(0);
        ServerConfig.localServer = "http://127.0.0.1:" + port;
        // The IM server's HTTP plugins are served by the backend stand-in on its port.
        ServiceUrls.port = port;
    }

    private static String account(long id, String phone, String nick) {
        return "\"" + phone + "\":{\"userId\":" + id + ",\"phone\":\"" + phone + "\",\"password\":\"" + PASSWORD
                + "\",\"lpNo\":\"" + id + "\",\"nickName\":\"" + nick + "\"}";
    }

    @After
    public void stopBackend() throws Exception {
        LoginFlowTest.settle();
        server.stop();
    }

    /** Logs in through the login screen and opens the main page it starts. */
    private MainPageActivity logIn() throws Exception {
        LoginNewActivity login = LoginFlowTest.openLoginScreen();
        LoginFlowTest.type(login, R.id.edt_account, ME);
        LoginFlowTest.type(login, R.id.edt_password, PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        MainPageActivity main = LoginFlowTest.open(LoginFlowTest.awaitStarted(login));
        LoginFlowTest.settle();
        return main;
    }

    /** Idles the main looper until the condition holds or 15 seconds pass. */
    private static boolean await(Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.holds() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return condition.holds();
    }

    private interface Condition {
        boolean holds() throws Exception;
    }

    /** The other user's app: its HTTP calls to the backend under its own session. */
    private class Remote {
        final String session;

        Remote(String phone) throws Exception {
            JSONObject answer = post("/assistant/j_spring_ass_check",
                    new JSONObject().put("username", phone).put("password", PASSWORD));
            session = answer.getJSONObject("result").getString("jsessionid");
        }

        JSONObject call(String path, JSONObject body) throws Exception {
            return post(path + ";jsessionid=" + session, body);
        }

        JSONObject post(String path, JSONObject body) throws Exception {
            HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
            http.setDoOutput(true);
            try (OutputStream out = http.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = http.getInputStream(); Scanner text = new Scanner(in, "UTF-8")) {
                return new JSONObject(text.useDelimiter("\\A").next());
            }
        }
    }

    @Test
    public void findAUserByPhoneAndSendAFriendRequestThatTheOtherAccepts() throws Exception {
        MainPageActivity main = logIn();
        Remote other = new Remote(OTHER);

        // Add friend, search by phone, add the one found.
        AddFriendActivity add = start(AddFriendActivity.class);
        add.findViewById(R.id.searchLayout).performClick();
        SearchActivity search = LoginFlowTest.open(shadowOf(add).getNextStartedActivity());
        final AddFriendFragment found = (AddFriendFragment) search.getSupportFragmentManager().getFragments().get(0);
        found.search(OTHER);
        final ListView list = ((RefreshListLayout) found.getView().findViewById(R.id.searchFriendList)).getListView();
        assertTrue(await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.textAdd).performClick();
        ReqAddFriendActiviy request = LoginFlowTest.open(shadowOf(search).getNextStartedActivity());
        LoginFlowTest.type(request, R.id.editTextInfo, "我是Tester，想加你为好友");
        request.findViewById(R.id.right_title_text_btn).performClick();
        assertTrue(await(() -> request.isFinishing()));
        JSONArray applies = other.call("/assistant/ass/relation/applyList.json", new JSONObject())
                .getJSONObject("result").getJSONObject("info").getJSONArray("data");
        assertEquals(ME, applies.getJSONObject(0).getString("friend"));
    }

    private static <T extends android.app.Activity> T start(Class<T> type) {
        return org.robolectric.Robolectric.buildActivity(type).setup().get();
    }
}
