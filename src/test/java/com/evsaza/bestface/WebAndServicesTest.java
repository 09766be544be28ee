package com.evsaza.bestface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.webkit.CookieManager;
import android.widget.TextView;

import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.im.IMBackgroundService;
import com.evsaza.bestface.model.ItemCategories;
import com.evsaza.bestface.persistence.KeepAliveJobService;
import com.evsaza.bestface.service.MainProcessService;
import com.evsaza.bestface.usercard.UserCardActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import backend.BackendServer;

/**
 * Web pages, background services and start-up checks (issue 12), from the app's start against the
 * backend stand-in with one stored account.
 */
@RunWith(RobolectricTestRunner.class)
public class WebAndServicesTest {

    private BackendServer server;
    private final File state = newStateFile();

    private static File newStateFile() {
        try {
            return File.createTempFile("backend", ".json");
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @After
    public void stopBackend() throws Exception {
        LoginFlowTest.settle();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
    }

    /** Idles through Host until the condition holds, or fails after 30 seconds. */
    static void await(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        assertTrue(Host.await(condition, 30000));
    }

    private static MainPageActivity loggedInMainPage(int tab) throws Exception {
        MainPageActivity main = MainPageFlowTest.startLoggedIn(MainPageFlowTest.PHONE, MainPageFlowTest.PASSWORD, tab).get();
        await(() -> LPApplicationLike.isLogin());
        return main;
    }

    /** The view showing the text, or null. */
    static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the text: the nearest view that takes clicks, from the text up. */
    static void tap(View text) {
        View view = text;
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    @Test
    public void aBridgeLinkOfTheWalletPageOpensTheUserCard() throws Exception {
        server = MainPageFlowTest.startBackend(state, "");
        MainPageActivity main = loggedInMainPage(MainPageActivity.TAB_ME);
        await(() -> findText(main.findViewById(R.id.fragment_container), "我的资产") != null);
        tap(findText(main.findViewById(R.id.fragment_container), "我的资产"));
        WebViewActivity web = LoginFlowTest.open(shadowOf(main).getNextStartedActivity());

        // The page opens with the session that login wrote.
        String page = ServerConfig.getAccountUrl();
        android.webkit.WebView browser = (android.webkit.WebView) ((ViewGroup) web.findViewById(R.id.webview)).getChildAt(0);
        assertTrue(shadowOf(browser).getLastLoadedUrl().startsWith(page));
        // The cookies may be written after the login is reported: a login's session and its ticket.
        await(() -> {
            String cookies = CookieManager.getInstance().getCookie(page);
            java.util.regex.Matcher session = java.util.regex.Pattern.compile("SESSION=([^;]+)").matcher(String.valueOf(cookies));
            return session.find() && cookies.contains("CASTGC=TGT-" + session.group(1));
        });

        // A link of the page asks the app for a user's card.
        String command = "{\"t\":\"usercard\",\"account\":\"13800000002\"}";
        String link = ServerConfig.getWapRoot() + "/shualian_native/bridge?d="
                + Base64.encodeToString(command.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        assertTrue(shadowOf(browser).getWebViewClient().shouldOverrideUrlLoading(browser, link));
        Intent card = shadowOf(web).getNextStartedActivity();
        assertEquals(UserCardActivity.class.getName(), card.getComponent().getClassName());
        assertTrue(card.getExtras().toString().contains("13800000002"));
    }

    @Test
    public void theMainProcessServiceLoadsThePostTagsFromTheBackend() throws Exception {
        server = MainPageFlowTest.startBackend(state, ",\"circleTags\":[{\"id\":7,\"name\":\"生意\",\"type\":\"2\"},"
                + "{\"id\":8,\"name\":\"其他\",\"type\":\"5\"}]");
        ItemCategories.setCurrent(null);
        loggedInMainPage(MainPageActivity.TAB_ME);
        // The post screen asks the main process service for the tags.
        MainProcessService.startLabelRequest(RuntimeEnvironment.getApplication());
        await(() -> ItemCategories.getCurrent() != null && !ItemCategories.getCurrent().getItems().isEmpty());
        assertEquals("生意", ItemCategories.getCurrent().getItems().get(0).name);
        assertEquals(8, ItemCategories.getCurrent().getOtherItems().get(0).itemId);
    }

    @Test
    public void aForcedUpgradeShowsTheUpdateDialogWithoutTheLaterButton() throws Exception {
        server = MainPageFlowTest.startBackend(state, ",\"releases\":[{\"versionCode\":99999,\"versionName\":\"9.9\","
                + "\"force\":1,\"size\":10752,\"info\":\"新版本\",\"downloadUrl\":\"/files/app.apk\"}]");
        loggedInMainPage(MainPageActivity.TAB_ME);
        Dialog[] shown = new Dialog[1];
        await(() -> (shown[0] = updateDialog()) != null);
        Dialog dialog = shown[0];
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.update_force_layout).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.update_choose_layout).getVisibility());
        assertTrue(((TextView) dialog.findViewById(R.id.update_version_info)).getText().toString().contains("9.9"));
    }

    /** The update dialog among the dialogs shown, or null. */
    private static Dialog updateDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.update_force_layout) != null) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void theSplashScreensEventReachesTheCollector() throws Exception {
        server = MainPageFlowTest.startBackend(state, "");
        // The collector's host stays as the code names it; this machine's proxy setting leads it here.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", ServerConfig.localServer.replaceAll(".*:", ""));
        loggedInMainPage(MainPageActivity.TAB_ME);
        JSONArray[] events = new JSONArray[1];
        await(() -> (events[0] = collected()) != null && events[0].length() > 0);
        JSONObject event = events[0].getJSONObject(0);
        assertEquals("1_21", event.getString("conv_id"));
        assertEquals("android", event.getString("platform"));
    }

    /** What the host's connectivity service reports, and its broadcast of the change. */
    private static void network(boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(connected
                ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, connected));
        Host.broadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Test
    public void aLoginThatFailedOfflineIsMadeAgainWhenTheNetworkReturns() throws Exception {
        server = MainPageFlowTest.startBackend(state, "");
        int port = java.net.URI.create(ServerConfig.localServer).getPort();
        // Offline: nothing answers the app's login.
        server.stop();
        MainPageActivity main = MainPageFlowTest.startLoggedIn(MainPageFlowTest.PHONE, MainPageFlowTest.PASSWORD,
                MainPageActivity.TAB_ME).get();
        Host.runningTask(main);
        network(false);
        assertEquals("您的手机网络不太顺畅喔~", ShadowToast.getTextOfLatestToast());
        await(() -> LPApplicationLike.getInstance().getUserInfo().getStatus() == 1001);
        assertFalse(LPApplicationLike.isLogin());

        server = new BackendServer(state);
        server.start(port);
        network(true);
        await(() -> LPApplicationLike.isLogin());
        // The me tab loads the user's card.
        await(() -> findText(main.findViewById(R.id.fragment_container), "刷脸号: A1B2C3") != null);
    }

    @Test
    public void theDebugCodeOnTheLoginScreenOpensTheServerPickerThatSwitchesTheServers() throws Exception {
        server = MainPageFlowTest.startBackend(state, "");
        String imRoot = ServerConfig.imRoot;
        // A user who logged out: from the chat tab, where the app starts, to the me tab's settings.
        MainPageActivity main = loggedInMainPage(MainPageActivity.TAB_CHAT);
        main.findViewById(R.id.me).performClick();
        await(() -> main.findViewById(R.id.scrollView).isShown());
        main.findViewById(R.id.right_title_text_btn).performClick();
        LoginActivity login = SettingsFlowTest.logOut(LoginFlowTest.open(shadowOf(main).getNextStartedActivity()));
        try {
            LoginFlowTest.type(login, R.id.password_input, "opendebugenv");
            login.findViewById(R.id.switchBtnShowPassword).performClick();
            Dialog picker = ShadowDialog.getLatestDialog();
            assertEquals("线上环境", ((TextView) picker.findViewById(R.id.textServerSelector)).getText().toString());
            picker.findViewById(R.id.layout_server_selector).performClick();
            ListView environments = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView);
            environments.performItemClick(null, 2, 2);
            assertEquals("beta测试环境", ((TextView) picker.findViewById(R.id.textServerSelector)).getText().toString());
            picker.findViewById(R.id.btnRight).performClick();
            Host.idle();
            assertEquals(0, ServerConfig.serverMode);
            assertEquals("http://www.beta.example/assistant", ServerConfig.devApiRoot);

            // The app now asks the picked servers (this machine's setting still leads them here): a login goes through.
            LoginFlowTest.type(login, R.id.password_input, MainPageFlowTest.PASSWORD);
            login.findViewById(R.id.login_btn).performClick();
            await(() -> LPApplicationLike.isLogin());
        } finally {
            ServerConfig.serverMode = 1;
            ServerConfig.imRoot = imRoot;
        }
    }

    @Test
    public void theImServiceSchedulesTheKeepAliveJobWhichPingsIt() throws Exception {
        server = MainPageFlowTest.startBackend(state, "");
        loggedInMainPage(MainPageActivity.TAB_ME);
        JobInfo job = ((JobScheduler) RuntimeEnvironment.getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE))
                .getPendingJob(1);
        assertEquals(KeepAliveJobService.class.getName(), job.getService().getClassName());
        assertTrue(job.isPeriodic() && job.isPersisted());
        // When it is due the job asks the IM service to check its keep-alive ping.
        assertFalse(Host.runJob(1));
        Intent ping = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService();
        assertEquals(IMBackgroundService.class.getName(), ping.getComponent().getClassName());
        assertEquals("action.ping", ping.getAction());
    }

    /** The events the collector kept, as its state file holds them; null before or while it is written. */
    private JSONArray collected() throws Exception {
        try {
            return new JSONObject(new String(Files.readAllBytes(state.toPath()), StandardCharsets.UTF_8))
                    .optJSONArray("collectedEvents");
        } catch (org.json.JSONException writing) {
            return null;
        }
    }
}
