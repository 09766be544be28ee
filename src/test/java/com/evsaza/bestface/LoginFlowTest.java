package com.evsaza.bestface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.order.PrefsStore;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import backend.BackendServer;

/**
 * Login, logout and password recovery through the login screens, against the backend stand-in
 * that holds one registered account.
 */
@RunWith(RobolectricTestRunner.class)
// The JDK's TLS on both ends: the stand-in serves https on its http port, which Conscrypt can't do.
@ConscryptMode(ConscryptMode.Mode.OFF)
public class LoginFlowTest {

    static final String PHONE = "13800000001";
    static final String PASSWORD = "secret12";

    private BackendServer server;
    private File state;

    @Before
    public void startBackend() throws Exception {
        state = File.createTempFile("backend", ".json");
        try (FileOutputStream out = new FileOutputStream(state)) {
            out.write(("{\"accounts\":{\"" + PHONE + "\":{\"userId\":10001,\"phone\":\"" + PHONE
                    + "\",\"password\":\"" + PASSWORD + "\",\"lpNo\":\"10001\",\"nickName\":\"Tester\"}},"
                    + "\"nextUserId\":10002}").getBytes(StandardCharsets.UTF_8));
        }
        server = new BackendServer(state);
        ServerConfig.localServer = "http://127.0.0.1:" + server.start(0);
        trustBackend();
        // The IM service that the main page binds to, and the services the app starts, as Android runs them.
        Host.start();
    }

    /** The recovery and password paths go over https: this device trusts the stand-in's certificate. */
    static void trustBackend() throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(BackendServer.keyStoreFile())) {
            keys.load(in, BackendServer.KEY_PASSWORD.toCharArray());
        }
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(keys);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(null, trust.getTrustManagers(), null);
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
    }

    @After
    public void stopBackend() throws Exception {
        // Lets the requests a login starts in the background come back in this test, not in the
        // next; this also runs ButterKnife's click debounce.
        settle();
        server.stop();
    }

    /** Idles the main looper for a second: the requests a login starts in the background (friends, init info) are answered. */
    static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Starts the app as the launcher does (guide already seen) and opens its login screen. */
    static LoginNewActivity openLoginScreen() throws Exception {
        PrefsStore.saveNeedShowGuidePage(LPApplicationLike.getContext(), false);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActivity splash = shown(Robolectric.buildActivity(SplashActivity.class, launch)).get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        LoginOrRegistActivty entry = open(shadowOf(splash).getNextStartedActivity());
        User.tap(entry.findViewById(R.id.btnLogin));
        return open(shadowOf(entry).getNextStartedActivity());
    }

    /** Idles the main looper until the activity starts another one (the backend answers meanwhile). */
    static Intent awaitStarted(Activity from) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        return null;
    }

    /** Idles the main looper until a dialog with a message shows (the loading dialog has none). */
    static Dialog awaitMessageDialog() throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing() && dialog.findViewById(R.id.textContent) != null) {
                return dialog;
            }
            Thread.sleep(20);
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return shown(Robolectric.buildActivity(type, intent)).get();
    }

    /** The screens opened in this test, kept until the app finishes them. */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /** As Android does, destroys the screens that the app has finished, and opens the screen. */
    static <T extends Activity> ActivityController<T> shown(ActivityController<T> screen) {
        for (Iterator<ActivityController<?>> it = opened.iterator(); it.hasNext(); ) {
            ActivityController<?> earlier = it.next();
            // A screen of an earlier test is gone with its app.
            if (earlier.get().getApplication() != RuntimeEnvironment.getApplication()) {
                it.remove();
            } else if (earlier.get().isFinishing()) {
                earlier.close();
                it.remove();
            }
        }
        opened.add(screen.setup());
        return screen;
    }

    static void type(Activity activity, int id, String text) {
        User.type((EditText) activity.findViewById(id), text);
    }

    static String textOf(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The code the backend sent to the phone for that purpose (codeType), as its saved state holds it. */
    static String sentCode(File state, String phone, String purpose) throws Exception {
        String json = new String(Files.readAllBytes(state.toPath()), StandardCharsets.UTF_8);
        return new JSONObject(json).getJSONObject("codes").getJSONObject(phone + "/" + purpose).getString("code");
    }

    @Test
    public void logInLogOutAndLogInAgain() throws Exception {
        LoginNewActivity login = openLoginScreen();
        type(login, R.id.edt_account, PHONE);
        type(login, R.id.edt_password, PASSWORD);
        User.tap(login.findViewById(R.id.btn_login));
        Intent toMain = awaitStarted(login);
        assertEquals(MainPageActivity.class.getName(), toMain.getComponent().getClassName());
        assertTrue(login.isFinishing());
        settle();
        SharedPreferences userinfo = login.getSharedPreferences("userinfo", Activity.MODE_PRIVATE);
        String stored = userinfo.getString("password", null);

        // The me tab's settings: log out, confirm, and the login screen opens again.
        MainPageActivity main = open(toMain);
        User.tap(main.findViewById(R.id.me));
        assertTrue(Host.await(() -> main.findViewById(R.id.right_title_text_btn).isShown(), 15000));
        User.tap(main.findViewById(R.id.right_title_text_btn));
        SettingActivity settings = open(shadowOf(main).getNextStartedActivity());
        User.tap(settings.findViewById(R.id.logout));
        User.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnRight));
        Intent back = awaitStarted(settings);
        assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(settings.isFinishing());

        // It shows the saved account; its password logs in again.
        LoginActivity again = open(back);
        assertEquals(PHONE, textOf(again, R.id.textAccount));
        type(again, R.id.password_input, PASSWORD);
        User.tap(again.findViewById(R.id.login_btn));
        Intent toMainAgain = awaitStarted(again);
        assertEquals(MainPageActivity.class.getName(), toMainAgain.getComponent().getClassName());
        // The same password is kept again, encrypted under other text, and reads back as the password.
        settle();
        assertNotEquals(stored, userinfo.getString("password", null));
        assertEquals(PASSWORD, PrefsStore.getPassword(again));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndOffersRecovery() throws Exception {
        LoginNewActivity login = openLoginScreen();
        type(login, R.id.edt_account, PHONE);
        type(login, R.id.edt_password, "wrong123");
        User.tap(login.findViewById(R.id.btn_login));
        Dialog dialog = awaitMessageDialog();
        assertEquals("密码错误，还可以尝试4次", ((TextView) dialog.findViewById(R.id.textContent)).getText().toString());
        User.tap(dialog.findViewById(R.id.btnRight));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(ForgotPasswordActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void emptyPhoneIsRefusedBeforeAnyRequest() throws Exception {
        LoginNewActivity login = openLoginScreen();
        type(login, R.id.edt_password, PASSWORD);
        User.tap(login.findViewById(R.id.btn_login));
        assertFalse(login.findViewById(R.id.btn_login).isEnabled());
        // A request would have shown the loading dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void recoveredPasswordLogsIn() throws Exception {
        LoginNewActivity login = openLoginScreen();
        User.tap(login.findViewById(R.id.tv_forgot_password));
        ForgotPasswordActivity forgot = open(shadowOf(login).getNextStartedActivity());
        type(forgot, R.id.phone_num_input, PHONE);
        User.tap(forgot.findViewById(R.id.next_btn));
        long end = System.currentTimeMillis() + 30000;
        while (!forgot.findViewById(R.id.view_input_code).isShown() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("138****0001", textOf(forgot, R.id.text_phoneNum));
        type(forgot, R.id.verify_code_input, sentCode(state, PHONE, "2"));
        User.tap(forgot.findViewById(R.id.next_btn));
        ResetPasswordActivity reset = open(awaitStarted(forgot));
        type(reset, R.id.password_input, "newpass99");
        type(reset, R.id.password_again_input, "newpass99");
        User.tap(reset.findViewById(R.id.reset_password_btn));

        // Back on the login screen with the phone filled in: the new password logs in.
        LoginNewActivity again = open(awaitStarted(reset));
        assertEquals(PHONE, textOf(again, R.id.edt_account));
        type(again, R.id.edt_password, "newpass99");
        User.tap(again.findViewById(R.id.btn_login));
        Intent toMain = awaitStarted(again);
        assertEquals(MainPageActivity.class.getName(), toMain.getComponent().getClassName());
    }
}
