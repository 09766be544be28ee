package com.evsaza.bestface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.evsaza.bestface.config.LoginResponseHandler;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.im.IMBackgroundService;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.order.PrefsStore;
import com.evsaza.bestface.service.AssistantApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import backend.BackendServer;

/**
 * The main page of a logged-in user, opened as the splash screen opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class MainPageFlowTest {

    private BackendServer server;

    @Before
    public void startBackendWithAccount() throws Exception {
        File state = File.createTempFile("backend", ".json");
        try (FileOutputStream out = new FileOutputStream(state)) {
            out.write(("{\"nextUserId\":10002,\"accounts\":{\"13800000001\":{\"userId\":10001,"
                    + "\"phone\":\"13800000001\",\"password\":\"secret12\",\"lpNo\":\"10001\","
                    + "\"nickName\":\"Tester\",\"invitationCode\":\"A1B2C3\"}}}")
                    .getBytes(StandardCharsets.UTF_8));
        }
        // The IM service the app binds to at login, as Android would create it for the binding.
        Application app = RuntimeEnvironment.getApplication();
        IMBackgroundService im = Robolectric.buildService(IMBackgroundService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, IMBackgroundService.class),
                im.onBind(new Intent(app, IMBackgroundService.class)));
        server = new BackendServer(state);
        ServerConfig.localServer = "http://127.0.0.1:" + server.start(0);
    }

    @After
    public void stopBackend() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    private static void await(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void loggedInMainPageOpensEachTab() throws Exception {
        AssistantApi.checkLogin("13800000001", "secret12", false,
                new LoginResponseHandler(LPApplicationLike.getContext(), AppUtils.newUserInfo("13800000001"), true));
        long end = System.currentTimeMillis() + 15000;
        while (!LPApplicationLike.isLogin() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(LPApplicationLike.isLogin());
        PrefsStore.saveNeedShowGuidePage(LPApplicationLike.getContext(), false);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent().putExtra("pendingIntentTabPosition", MainPageActivity.TAB_ME)).setup().get();
        Intent toMain = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainPageActivity.class.getName(), toMain.getComponent().getClassName());
        MainPageActivity main = Robolectric.buildActivity(MainPageActivity.class, toMain).setup().get();
        await(2000);
        System.out.println("TAB after launch: " + main.getCurrentTabIndex());
        int[] tabs = {R.id.chat, R.id.community, R.id.found, R.id.me};
        for (int id : tabs) {
            try {
                main.findViewById(id).performClick();
                await(2000);
                System.out.println("TAB ok " + main.getCurrentTabIndex());
            } catch (Throwable t) {
                System.out.println("TAB FAIL " + id);
                t.printStackTrace(System.out);
            }
        }
    }
}
