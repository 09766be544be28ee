package com.evsaza.bestface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.im.IMBackgroundService;
import com.evsaza.bestface.order.PrefsStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.BackendServer;

/**
 * Registration through the screens, against the backend stand-in: the register screen, the
 * SMS-code screen, the automatic login, then the main page with the contact guide.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterFlowTest {

    static final String REGISTERED = "13800000001";
    static final String PASSWORD = "secret12";

    private BackendServer server;
    private PrintStream stdout;
    /** The server's log, where it writes each SMS code it sends. */
    private final ByteArrayOutputStream log = new ByteArrayOutputStream();

    @Before
    public void startBackend() throws Exception {
        stdout = System.out;
        System.setOut(new PrintStream(new Tee(stdout, log), true));
        File state = File.createTempFile("backend", ".json");
        try (FileOutputStream out = new FileOutputStream(state)) {
            out.write(("{\"accounts\":{\"" + REGISTERED + "\":{\"userId\":10001,\"phone\":\"" + REGISTERED
                    + "\",\"password\":\"" + PASSWORD + "\",\"lpNo\":\"10001\",\"nickName\":\"Tester\"}},"
                    + "\"nextUserId\":10002}").getBytes(StandardCharsets.UTF_8));
        }
        // The IM service the app binds to at login, as Android would create it for the binding.
        Application app = RuntimeEnvironment.getApplication();
        IMBackgroundService im = Robolectric.buildService(IMBackgroundService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, IMBackgroundService.class),
                im.onBind(new Intent(app, IMBackgroundService.class)));
        server = new BackendServer(state);
        ServerConfig.localServer = "http://127.0.0.1:" + server.start(0);
        // The splash screen has run in this process (otherwise the first screen goes back to it).
        LPApplicationLike.getInstance().isRecycled = false;
    }

    @After
    public void stopBackend() throws Exception {
        // ButterKnife's click debounce is posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
        System.setOut(stdout);
    }

    @Test
    public void newPhoneRegistersLogsInAndReachesMainPage() throws Exception {
        IdentifyCodeActivity identify = (IdentifyCodeActivity) awaitStarted(register("13800001111"));
        type(identify, R.id.editVerifyCode, smsCode("13800001111"));
        User.tap(identify.findViewById(R.id.ok_btn));

        Activity main = awaitStarted(identify);
        assertEquals(MainPageActivity.class, main.getClass());
        assertTrue(identify.isFinishing());
        // The main page opens the contact guide; without the contacts it goes on to the people to
        // follow.
        Activity guide = follow(main);
        assertEquals(ContactGuideActivity.class, guide.getClass());
        User.tap(guide.findViewById(R.id.start_explore_btn));
        User.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnLeft));
        Activity attention = awaitStarted(guide);
        assertEquals(AttentionFriendActivity.class, attention.getClass());
        // Back on the guide and started again: the loading dialog closes with the answer.
        attention.onBackPressed();
        User.tap(guide.findViewById(R.id.start_explore_btn));
        assertEquals(AttentionFriendActivity.class, awaitStarted(guide).getClass());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void wrongSmsCodeShowsTheServerMessageAndStays() throws Exception {
        IdentifyCodeActivity identify = (IdentifyCodeActivity) awaitStarted(register("13800002222"));
        String code = smsCode("13800002222");
        type(identify, R.id.editVerifyCode, code.equals("000000") ? "111111" : "000000");
        User.tap(identify.findViewById(R.id.ok_btn));
        awaitToast();

        assertEquals("验证码错误或已过期", ShadowToast.getTextOfLatestToast());
        assertFalse(identify.isFinishing());
        assertEquals(null, shadowOf(identify).getNextStartedActivity());
    }

    @Test
    public void registeredPhoneOffersTheLogin() throws Exception {
        Activity regist = register(REGISTERED);
        long end = System.currentTimeMillis() + 30000;
        // The loading dialog shows first; the question comes with the answer.
        while ((ShadowDialog.getLatestDialog() == null
                || ShadowDialog.getLatestDialog().findViewById(R.id.btnRight) == null)
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        User.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnRight));

        Intent toLogin = shadowOf(regist).getNextStartedActivity();
        assertEquals(LoginNewActivity.class.getName(), toLogin.getComponent().getClassName());
        assertEquals(REGISTERED, toLogin.getStringExtra(LoginNewActivity.accountExtra));
    }

    /** From the app's start (guide seen, no account stored), the login-or-register screen: fills the register screen and sends it. */
    private Activity register(String phone) throws Exception {
        PrefsStore.saveNeedShowGuidePage(RuntimeEnvironment.getApplication(), false);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Activity choice = follow(splash);
        assertEquals(LoginOrRegistActivty.class, choice.getClass());
        User.tap(choice.findViewById(R.id.btnRegiste));
        Activity regist = follow(choice);
        assertEquals(RegistActivity.class, regist.getClass());
        type(regist, R.id.phone_num_input, phone);
        type(regist, R.id.password_input, PASSWORD);
        User.tap(regist.findViewById(R.id.ok_btn));
        return regist;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Idles the main looper until the activity starts another one (the backend answers meanwhile). */
    private static Activity awaitStarted(Activity from) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (shadowOf(from).peekNextStartedActivity() != null) {
                return follow(from);
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no screen started from " + from.getClass().getSimpleName());
    }

    private static void awaitToast() throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (ShadowToast.getLatestToast() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static Activity follow(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        Class<? extends Activity> type =
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The last registration code the server's log shows for the phone. */
    private String smsCode(String phone) {
        Matcher m = Pattern.compile("SMS to " + phone + " \\(reg\\): code (\\d{6})").matcher(log.toString());
        String code = null;
        while (m.find()) {
            code = m.group(1);
        }
        assertNotNull(code);
        return code;
    }

    /** Writes to both streams. */
    private static class Tee extends OutputStream {
        private final OutputStream first;
        private final OutputStream second;

        Tee(OutputStream first, OutputStream second) {
            this.first = first;
            this.second = second;
        }

        @Override
        public synchronized void write(int b) throws IOException {
            first.write(b);
            second.write(b);
        }
    }
}
