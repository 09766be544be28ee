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
import android.provider.OpenableColumns;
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
import com.evsaza.utils.digest.FileDigest;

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
 * Web pages, background services and start-up checks, from the app's start against the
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
        User.tap(view);
    }

    /** The web view of a page the app shows. */
    static android.webkit.WebView browser(WebViewActivity page) {
        return (android.webkit.WebView) ((ViewGroup) page.findViewById(R.id.webview)).getChildAt(0);
    }

    /**
     * Taps the link of the page that shows the text: the page is fetched as the web view loads it
     * (its address, with the cookies the app gave it; Robolectric's web view shows no page), and
     * the link's address is handed to the app's WebViewClient as Android hands a tapped link, a
     * request of the user's gesture in the main frame; then the screens it opens are started.
     */
    static void tapLink(WebViewActivity page, String text) throws Exception {
        android.webkit.WebView browser = browser(page);
        java.net.URL url = new java.net.URL(shadowOf(browser).getLastLoadedUrl());
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) url.openConnection();
        connection.setRequestProperty("Cookie", String.valueOf(CookieManager.getInstance().getCookie(url.toString())));
        String html;
        try (java.util.Scanner in = new java.util.Scanner(connection.getInputStream(), "UTF-8")) {
            html = in.useDelimiter("\\A").next();
        }
        java.util.regex.Matcher link = java.util.regex.Pattern.compile("<a href=\"([^\"]*)\">([^<]*)</a>").matcher(html);
        String address = null;
        while (address == null && link.find()) {
            address = link.group(2).equals(text) ? new java.net.URL(url, link.group(1).replace("&amp;", "&")).toString() : null;
        }
        assertNotNull("no link " + text + " on " + html, address);
        android.net.Uri tapped = android.net.Uri.parse(address);
        assertTrue(shadowOf(browser).getWebViewClient().shouldOverrideUrlLoading(browser, new android.webkit.WebResourceRequest() {
            public android.net.Uri getUrl() { return tapped; }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public java.util.Map<String, String> getRequestHeaders() { return new java.util.HashMap<String, String>(); }
        }));
        Host.idle();
    }

    /**
     * The me tab's entry showing the text, tapped once the app has the start-up information and the
     * tab has settled (the entry shown for half a second: the tab's loads redraw its list): the
     * screen it opens.
     */
    static <T extends android.app.Activity> T meEntry(MainPageActivity main, String text) throws Exception {
        long[] shownSince = {0};
        await(() -> {
            ChatFlowTest.layOut(main.getWindow().getDecorView());
            View entry = findText(main.findViewById(R.id.fragment_container), text);
            boolean shown = entry != null && entry.isShown()
                    && !android.text.TextUtils.isEmpty(LPApplicationLike.getInstance().getConfiguration().getRegisterDate());
            shownSince[0] = !shown ? 0 : shownSince[0] == 0 ? System.currentTimeMillis() : shownSince[0];
            return shown && System.currentTimeMillis() - shownSince[0] >= 500;
        });
        ChatFlowTest.layOut(main.getWindow().getDecorView());
        tap(findText(main.findViewById(R.id.fragment_container), text));
        return LoginFlowTest.open(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void theWalletPagesLinkOpensThePhoneRechargeUpToItsUnpaidPayPage() throws Exception {
        server = MainPageFlowTest.startBackend(state, "");
        WebViewActivity web = meEntry(loggedInMainPage(MainPageActivity.TAB_ME), "我的资产");
        tapLink(web, "手机充值");
        PhoneRechargeActivity recharge = LoginFlowTest.open(shadowOf(web).getNextStartedActivity());
        await(() -> "138 0000 0001".equals(LoginFlowTest.textOf(recharge, R.id.edit_phonenumber)));
        // Another number typed: its carrier, then its face values; 50 yuan tapped.
        User.tap(recharge.findViewById(R.id.edit_phonenumber));
        LoginFlowTest.type(recharge, R.id.edit_phonenumber, "138 0013 8000");
        android.widget.GridView prices = (android.widget.GridView) recharge.findViewById(R.id.gridView_price);
        await(() -> "中国移动".equals(LoginFlowTest.textOf(recharge, R.id.tv_phonenumber_info)));
        ChatFlowTest.layOut(recharge.getWindow().getDecorView());
        assertEquals("50元", ((TextView) prices.getChildAt(3).findViewById(R.id.tv_price)).getText().toString());
        User.tapRow(prices, 3);
        WebViewActivity pay = LoginFlowTest.open(LoginFlowTest.awaitStarted(recharge));
        assertTrue(shadowOf(browser(pay)).getLastLoadedUrl().startsWith(ServerConfig.getWapRoot() + "/mobileRecharge/pay.htm?orderNo="));
        JSONObject order = new JSONObject(new String(Files.readAllBytes(state.toPath()), StandardCharsets.UTF_8))
                .getJSONObject("walletBook").getJSONArray("recharges").getJSONObject(0);
        assertEquals("13800138000", order.getString("phone"));
        assertFalse(order.getBoolean("paid"));

        // The next time, the recharged number comes first.
        tapLink(web, "手机充值");
        PhoneRechargeActivity again = LoginFlowTest.open(shadowOf(web).getNextStartedActivity());
        await(() -> "138 0013 8000".equals(LoginFlowTest.textOf(again, R.id.edit_phonenumber)));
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
    public void aForcedUpgradeShowsTheUpdateDialogWithoutTheLaterButtonAndInstallsTheDownload() throws Exception {
        File apk = new File(state.getPath() + ".files", "app.apk");
        apk.getParentFile().mkdirs();
        Files.write(apk.toPath(), "release 9.9".getBytes(StandardCharsets.UTF_8));
        server = MainPageFlowTest.startBackend(state, ",\"releases\":[{\"versionCode\":99999,\"versionName\":\"9.9\","
                + "\"force\":1,\"size\":10752,\"info\":\"新版本\",\"digist\":\"" + FileDigest.compute(apk)
                + "\",\"downloadUrl\":\"http://downloads.example/files/app.apk\"}]");
        // The release's host stays as the operator names it; this machine's proxy setting leads it here.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", ServerConfig.localServer.replaceAll(".*:", ""));
        loggedInMainPage(MainPageActivity.TAB_ME);
        Dialog[] shown = new Dialog[1];
        await(() -> (shown[0] = updateDialog()) != null);
        Dialog dialog = shown[0];
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.update_force_layout).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.update_choose_layout).getVisibility());
        assertTrue(((TextView) dialog.findViewById(R.id.update_version_info)).getText().toString().contains("9.9"));

        // The downloaded package is handed to the system's installer, which reads it through its address.
        User.tap(dialog.findViewById(R.id.update_btnDown));
        Intent[] install = new Intent[1];
        await(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && "application/vnd.android.package-archive".equals(install[0].getType()));
        assertEquals("content", install[0].getData().getScheme());
        try (android.database.Cursor found = RuntimeEnvironment.getApplication().getContentResolver().query(
                install[0].getData(), new String[] {OpenableColumns.SIZE}, null, null, null)) {
            assertTrue(found.moveToFirst());
            assertEquals(apk.length(), found.getLong(0));
        }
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
        User.tap(main.findViewById(R.id.me));
        await(() -> main.findViewById(R.id.scrollView).isShown());
        User.tap(main.findViewById(R.id.right_title_text_btn));
        LoginActivity login = SettingsFlowTest.logOut(LoginFlowTest.open(shadowOf(main).getNextStartedActivity()));
        try {
            LoginFlowTest.type(login, R.id.password_input, "opendebugenv");
            User.tap(login.findViewById(R.id.switchBtnShowPassword));
            Dialog picker = ShadowDialog.getLatestDialog();
            assertEquals("线上环境", ((TextView) picker.findViewById(R.id.textServerSelector)).getText().toString());
            User.tap(picker.findViewById(R.id.layout_server_selector));
            ListView environments = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView);
            User.tapRow(environments, 2);
            assertEquals("beta测试环境", ((TextView) picker.findViewById(R.id.textServerSelector)).getText().toString());
            User.tap(picker.findViewById(R.id.btnRight));
            Host.idle();
            assertEquals(0, ServerConfig.serverMode);
            assertEquals("http://www.beta.example/assistant", ServerConfig.devApiRoot);

            // The app now asks the picked servers (this machine's setting still leads them here): a login goes through.
            LoginFlowTest.type(login, R.id.password_input, MainPageFlowTest.PASSWORD);
            User.tap(login.findViewById(R.id.login_btn));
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
