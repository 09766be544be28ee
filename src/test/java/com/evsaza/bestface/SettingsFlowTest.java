package com.evsaza.bestface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.safetysetting.AuthVerifyActivity;
import com.evsaza.bestface.safetysetting.SafetySettingActivity;
import com.evsaza.bestface.safetysetting.SetPayPasswordAllNewActivity;
import com.evsaza.bestface.setting.ClearCacheActivity;
import com.evsaza.session.SessionManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import javax.imageio.ImageIO;

import backend.BackendServer;

/**
 * The settings of the me tab against the backend stand-in: logout, the login password changed
 * over https, a new phone bound after an SMS check, each followed by a login that uses it.
 */
@RunWith(RobolectricTestRunner.class)
// The JDK's TLS on both ends: the stand-in serves https on its http port, which Conscrypt can't do.
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SettingsFlowTest {

    private static final String PHONE = LoginFlowTest.PHONE;
    private static final String PASSWORD = LoginFlowTest.PASSWORD;
    private static final String NEW_PHONE = "13900000002";
    private static final String INVITED = "13910000301";
    private static final String OTHER = "13910000302";
    private static final String SECOND = "13910000306";
    /** One with a pay password, bound to this name and ID number; one without. */
    private static final String PAYER = "13910000303";
    private static final String NEW_PAYER = "13910000304";
    private static final String ID_NUMBER = "110105199003071239";
    /** One whose certification the operator refused. */
    private static final String REFUSED = "13910000305";

    private BackendServer server;
    private File state;

    @Before
    public void startBackend() throws Exception {
        state = File.createTempFile("backend", ".json");
        try (FileOutputStream out = new FileOutputStream(state)) {
            out.write(("{\"nextUserId\":10007,\"accounts\":{\"" + PHONE + "\":{\"userId\":10001,\"phone\":\""
                    + PHONE + "\",\"password\":\"" + PASSWORD + "\",\"lpNo\":\"10001\",\"nickName\":\"Tester\","
                    + "\"invitationCode\":\"A1B2C3\"}," + Backend.account(OTHER, 10002, "Other") + ","
                    + Backend.account(PAYER, 10004, "Payer").replace("}", ",\"payPassword\":\"135790\"}") + ","
                    + Backend.account(NEW_PAYER, 10005, "NewPayer") + ","
                    + Backend.account(REFUSED, 10006, "Refused").replace("}", ",\"payPassword\":\"135790\","
                    + "\"user\":{\"certify\":3},\"certification\":{\"contacts\":\"王五\",\"identity\":\"" + ID_NUMBER
                    + "\",\"identityImg\":\"/f/front.jpg\",\"identityImgBack\":\"/f/back.jpg\",\"remark\":\"照片不清晰\"}}")
                    + "},\"walletBook\":{\"wallets\":{\"" + PAYER
                    + "\":{\"name\":\"张三\",\"identity\":\"" + ID_NUMBER + "\"}}}}")
                    .getBytes(StandardCharsets.UTF_8));
        }
        server = new BackendServer(state);
        ServerConfig.localServer = "http://127.0.0.1:" + server.start(0);
        LoginFlowTest.trustBackend();
        Host.start();
    }

    @After
    public void stopBackend() throws Exception {
        LoginFlowTest.settle();
        server.stop();
    }

    /** Starts the app logged in (with PASSWORD) at the me tab and taps its settings. */
    static SettingActivity openSettings(String phone) throws Exception {
        MainPageActivity main = MainPageFlowTest.startLoggedIn(phone, PASSWORD, MainPageActivity.TAB_ME).get();
        // The settings' pages ask the server under the session the login ends with.
        Host.await(() -> LPApplicationLike.isLogin() && main.findViewById(R.id.scrollView).isShown(), 15000);
        User.tap(main.findViewById(R.id.right_title_text_btn));
        return LoginFlowTest.open(shadowOf(main).getNextStartedActivity());
    }

    static SafetySettingActivity openSafety(SettingActivity settings) throws Exception {
        User.tap(settings.findViewById(R.id.safetySettingLayout));
        SafetySettingActivity safety = LoginFlowTest.open(shadowOf(settings).getNextStartedActivity());
        // The state the server reports (the bound phone) arrives.
        assertTrue(Host.await(() -> ReflectionHelpers.<Boolean>getField(safety, "needReload"), 30000));
        return safety;
    }

    /** Logs out from the settings row and confirms; the login screen that opens. */
    static LoginActivity logOut(SettingActivity settings) throws Exception {
        User.tap(settings.findViewById(R.id.logout));
        User.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnRight));
        return LoginFlowTest.open(LoginFlowTest.awaitStarted(settings));
    }

    private static String toastAfter(Runnable action) throws Exception {
        ShadowToast.reset();
        action.run();
        Host.await(() -> ShadowToast.getLatestToast() != null, 15000);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void logoutFromTheSettingsRowEndsTheSession() throws Exception {
        SettingActivity settings = openSettings(PHONE);
        // The logins the start asked for have answered; the session the app holds now.
        LoginFlowTest.settle();
        String session = SessionManager.getSession();
        assertTrue(saved().getJSONObject("sessions").has(session));

        LoginActivity login = logOut(settings);
        assertTrue(settings.isFinishing());
        // The server closed the session the app used.
        assertFalse(saved().getJSONObject("sessions").has(session));
        assertEquals(PHONE, LoginFlowTest.textOf(login, R.id.textAccount));
    }

    @Test
    public void changedPasswordLogsIn() throws Exception {
        SettingActivity settings = openSettings(PHONE);
        SafetySettingActivity safety = openSafety(settings);
        User.tap(safety.findViewById(R.id.setLoginPasswordLayout));
        ModifyPasswordActivity modify = LoginFlowTest.open(shadowOf(safety).getNextStartedActivity());
        LoginFlowTest.type(modify, R.id.old_pass, PASSWORD);
        LoginFlowTest.type(modify, R.id.new_pass, "changed77");
        LoginFlowTest.type(modify, R.id.new_pass_confirm, "changed77");
        assertEquals("密码修改成功", toastAfter(() -> User.tap(modify.findViewById(R.id.ok))));
        assertTrue(modify.isFinishing());

        LoginActivity login = logOut(settings);
        LoginFlowTest.type(login, R.id.password_input, "changed77");
        User.tap(login.findViewById(R.id.login_btn));
        assertEquals(MainPageActivity.class.getName(),
                LoginFlowTest.awaitStarted(login).getComponent().getClassName());
    }

    @Test
    public void wrongOldPasswordIsRefused() throws Exception {
        SafetySettingActivity safety = openSafety(openSettings(PHONE));
        User.tap(safety.findViewById(R.id.setLoginPasswordLayout));
        ModifyPasswordActivity modify = LoginFlowTest.open(shadowOf(safety).getNextStartedActivity());
        LoginFlowTest.type(modify, R.id.old_pass, "notmine1");
        LoginFlowTest.type(modify, R.id.new_pass, "changed77");
        LoginFlowTest.type(modify, R.id.new_pass_confirm, "changed77");
        assertEquals("原密码错误", toastAfter(() -> User.tap(modify.findViewById(R.id.ok))));
        assertFalse(modify.isFinishing());
        assertEquals(PASSWORD, account().getString("password"));
    }

    @Test
    public void boundNewPhoneLogsIn() throws Exception {
        SettingActivity settings = openSettings(PHONE);
        SafetySettingActivity safety = openSafety(settings);
        User.tap(safety.findViewById(R.id.bindPhoneLayout));
        AuthVerifyActivity verify = LoginFlowTest.open(shadowOf(safety).getNextStartedActivity());
        assertEquals("已绑定手机号码: 138****0001", LoginFlowTest.textOf(verify, R.id.textBindPhone));

        // Step 1: the code sent to the bound phone.
        User.tap(verify.findViewById(R.id.textGetVerifyCode));
        Host.await(() -> !verify.findViewById(R.id.textGetVerifyCode).isEnabled(), 15000);
        LoginFlowTest.type(verify, R.id.inputVerifyCode, LoginFlowTest.sentCode(state, PHONE, "5"));
        User.tap(verify.findViewById(R.id.btnNext));
        Host.await(() -> verify.findViewById(R.id.inputNew).isShown(), 15000);

        // Step 2: the new phone and the code sent to it.
        LoginFlowTest.type(verify, R.id.inputNew, NEW_PHONE);
        User.tap(verify.findViewById(R.id.textGetVerifyCode));
        Host.await(() -> !verify.findViewById(R.id.textGetVerifyCode).isEnabled(), 15000);
        LoginFlowTest.type(verify, R.id.inputVerifyCode, LoginFlowTest.sentCode(state, NEW_PHONE, "6"));
        assertEquals("更改手机号码成功", toastAfter(() -> User.tap(verify.findViewById(R.id.btnNext))));
        assertTrue(verify.isFinishing());

        // The login screen's other account: the new phone with the password logs in.
        LoginActivity login = logOut(settings);
        User.tap(login.findViewById(R.id.textMore));
        Dialog sheet = ShadowDialog.getLatestDialog();
        User.tap(SharedViewsTest.shownText(sheet.getWindow().getDecorView(), "切换账号"));
        LoginNewActivity other = LoginFlowTest.open(shadowOf(login).getNextStartedActivity());
        LoginFlowTest.type(other, R.id.edt_account, NEW_PHONE);
        LoginFlowTest.type(other, R.id.edt_password, PASSWORD);
        User.tap(other.findViewById(R.id.btn_login));
        Intent toMain = LoginFlowTest.awaitStarted(other);
        assertEquals(MainPageActivity.class.getName(), toMain.getComponent().getClassName());

        // The account is the new phone's now: the me tab shows its card.
        MainPageActivity main = LoginFlowTest.open(toMain);
        LoginFlowTest.settle();
        User.tap(main.findViewById(R.id.me));
        assertTrue(Host.await(() -> main.findViewById(R.id.scrollView).isShown(), 15000));
        assertEquals("Tester", LoginFlowTest.textOf(main, R.id.text_name));
        assertEquals(NEW_PHONE, LPApplicationLike.getInstance().getCardInfo().getLoginAccount());
        assertFalse(saved().getJSONObject("accounts").has(PHONE));
    }

    @Test
    public void accountRegisteredWithTheCodeIsListedAmongTheInvited() throws Exception {
        // Another user registers with this user's invitation code, as the register screens send it.
        String form = "{\"phone\":\"" + INVITED + "\",\"pwd\":\"" + PASSWORD + "\",\"invitationCode\":\"A1B2C3\",";
        Backend.post("/any/reg_4P993_step_1.json", null, form + "\"mediaType\":\"1\"}");
        Backend.post("/any/reg_4P993_step_2.json", null, form + "\"nickname\":\"Invited\",\"vCode\":\""
                + LoginFlowTest.sentCode(state, INVITED, "reg") + "\"}");
        // And one more with the code of the one invited: a second-level invitation.
        form = "{\"phone\":\"" + SECOND + "\",\"pwd\":\"" + PASSWORD + "\",\"invitationCode\":\""
                + saved().getJSONObject("accounts").getJSONObject(INVITED).getString("invitationCode") + "\",";
        Backend.post("/any/reg_4P993_step_1.json", null, form + "\"mediaType\":\"1\"}");
        Backend.post("/any/reg_4P993_step_2.json", null, form + "\"nickname\":\"Second\",\"vCode\":\""
                + LoginFlowTest.sentCode(state, SECOND, "reg") + "\"}");

        MainPageActivity main = MainPageFlowTest.startLoggedIn(PHONE, PASSWORD, MainPageActivity.TAB_ME).get();
        Host.await(() -> LPApplicationLike.isLogin() && main.findViewById(R.id.scrollView).isShown(), 15000);
        // The logins the start asked for have answered: the session the app holds now.
        LoginFlowTest.settle();
        User.tap(main.findViewById(R.id.layout_invite_friend));
        InviteCodeActivity invite = LoginFlowTest.open(shadowOf(main).getNextStartedActivity());
        assertTrue(Host.await(() -> "1".equals(LoginFlowTest.textOf(invite, R.id.textInviteLevel1)), 15000));
        User.tap(invite.findViewById(R.id.inviteLevel1View));
        MyInvitedActiviy invited = LoginFlowTest.open(shadowOf(invite).getNextStartedActivity());
        assertTrue(Host.await(() -> invited.invitedUsers.size() == 1, 15000));
        assertEquals("Invited", invited.invitedUsers.get(0).getShopName());

        assertEquals("1", LoginFlowTest.textOf(invite, R.id.textInviteLevel2));
        User.tap(invite.findViewById(R.id.inviteLevel2View));
        MyInvitedActiviy second = LoginFlowTest.open(shadowOf(invite).getNextStartedActivity());
        assertTrue(Host.await(() -> second.invitedUsers.size() == 1, 15000));
        assertEquals("Second", second.invitedUsers.get(0).getShopName());
        User.tap(second.findViewById(R.id.right_title_btn));
        assertEquals(SecondInvitedIntroduceActivity.class.getName(),
                shadowOf(second).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cacheIsCleanedFromTheCommonSettings() throws Exception {
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "images/picture.jpg");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[2048]);
        SettingActivity settings = openSettings(PHONE);
        User.tap(settings.findViewById(R.id.commmon));
        SetCommonActivity common = LoginFlowTest.open(shadowOf(settings).getNextStartedActivity());
        User.tap(common.findViewById(R.id.layout_clean_cache));
        ClearCacheActivity storage = LoginFlowTest.open(shadowOf(common).getNextStartedActivity());
        View panel = storage.findViewById(R.id.cache_view);
        // The size is counted up; then the panel may be tapped, and the cleaning is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(panel.isClickable());
        User.tap(panel);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(cached.exists());
        assertTrue(storage.findViewById(R.id.tv_cache_size_result).isShown());
    }

    @Test
    public void phoneShownOnlyToItsOwnerIsHiddenFromOthers() throws Exception {
        MainPageActivity main = MainPageFlowTest.startLoggedIn(PHONE, PASSWORD, MainPageActivity.TAB_ME).get();
        Host.await(() -> LPApplicationLike.isLogin() && main.findViewById(R.id.scrollView).isShown(), 15000);
        LoginFlowTest.settle();
        User.tap(main.findViewById(R.id.personal_info_layout));
        MyAccountInfoActivity info = LoginFlowTest.open(shadowOf(main).getNextStartedActivity());
        User.tap(info.findViewById(R.id.phoneLayout));
        ModifyPersonalInfoActivity modify = LoginFlowTest.open(shadowOf(info).getNextStartedActivity());
        LoginFlowTest.type(modify, R.id.editTextInfo, "13912345678");

        // Who may see it: only oneself (the third level).
        User.tap(modify.findViewById(R.id.openLevel));
        Intent pick = shadowOf(modify).getNextStartedActivity();
        PhoneVisibilityActivity levels = LoginFlowTest.open(pick);
        ListView list = (ListView) levels.findViewById(R.id.shopListView);
        CardProfileTest.tapRow(list, 2);
        shadowOf(modify).receiveResult(pick, shadowOf(levels).getResultCode(), shadowOf(levels).getResultIntent());
        assertEquals("仅限自己可见", LoginFlowTest.textOf(modify, R.id.phoneVisibleLevel));
        User.tap(modify.findViewById(R.id.right_title_text_btn));
        assertTrue(Host.await(modify::isFinishing, 15000));

        // Another user's app gets the card without the phone.
        String other = Backend.login(OTHER);
        com.google.gson.JsonObject card = Backend.post("/ass/user/showCard.json", other,
                "{\"loginAccount\":\"" + PHONE + "\"}").getAsJsonObject("data").getAsJsonObject("card");
        assertFalse(card.has("phone"));
        assertEquals("13912345678", account().getJSONObject("card").getString("phone"));
    }

    @Test
    public void helpCenterRowOpensTheServersHelpPage() throws Exception {
        SettingActivity settings = openSettings(PHONE);
        User.tap(settings.findViewById(R.id.helpCenter));
        Intent help = shadowOf(settings).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), help.getComponent().getClassName());
        String url = String.valueOf(help.getExtras().get("url"));
        assertEquals(ServerConfig.localServer + "/home/AppHtml/helpPage", url);
        java.net.HttpURLConnection page = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        assertEquals(200, page.getResponseCode());
        WebViewActivity web = LoginFlowTest.open(help);
    }

    @Test
    public void smsFromTheInviteSheetOpensTheMessagesAppWithTheInvitationCode() throws Exception {
        SettingActivity settings = openSettings(PHONE);
        LoginFlowTest.settle();
        User.tap(settings.findViewById(R.id.inviteUse));
        Host.idle();
        View sms = (View) SharedViewsTest.shownText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "短信").getParent();
        GridView options = (GridView) sms.getParent();
        User.tapRow(options, options.getPositionForView(sms));
        Intent toSms = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, toSms.getAction());
        assertEquals("smsto", toSms.getData().getScheme());
        assertEquals("我的邀请码：A1B2C3", toSms.getStringExtra("sms_body"));
    }

    @Test
    public void messageNoticesTurnedOffPostNoNotificationUntilTurnedOnAgain() throws Exception {
        SettingActivity settings = openSettings(PHONE);
        LoginFlowTest.settle();
        User.tap(settings.findViewById(R.id.notification_manager));
        NotificationSettingActivity notices = LoginFlowTest.open(shadowOf(settings).getNextStartedActivity());
        User.tap(notices.findViewById(R.id.all_message_switchbtn));
        assertFalse(notices.findViewById(R.id.notice_message_layout).isShown());
        Host.runningTask(notices);
        PushMessagesTest.push(PushMessagesTest.ORDER);
        android.app.NotificationManager manager = (android.app.NotificationManager) RuntimeEnvironment
                .getApplication().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        assertEquals(null, shadowOf(manager).getNotification(20001));

        // Opened again, the screen reads the setting back; turned on, the next order is noticed.
        User.tap(settings.findViewById(R.id.notification_manager));
        NotificationSettingActivity again = LoginFlowTest.open(shadowOf(settings).getNextStartedActivity());
        android.widget.CompoundButton all = again.findViewById(R.id.all_message_switchbtn);
        assertFalse(all.isChecked());
        assertFalse(again.findViewById(R.id.notice_message_layout).isShown());
        User.tap(all);
        PushMessagesTest.push(PushMessagesTest.ORDER);
        assertNotNull(shadowOf(manager).getNotification(20001));
    }

    @Test
    public void voicePlayedInCallModeIsKeptAndRoutesVoiceToTheEarpiece() throws Exception {
        SettingActivity settings = openSettings(PHONE);
        User.tap(settings.findViewById(R.id.commmon));
        SetCommonActivity common = LoginFlowTest.open(shadowOf(settings).getNextStartedActivity());
        User.tap(common.findViewById(R.id.voicePlayInCallSwitchBtn));
        User.tap(settings.findViewById(R.id.commmon));
        SetCommonActivity again = LoginFlowTest.open(shadowOf(settings).getNextStartedActivity());
        assertTrue(((android.widget.CompoundButton) again.findViewById(R.id.voicePlayInCallSwitchBtn)).isChecked());

        // A chat's voice message now plays through the call stream, to the earpiece.
        File voice = Host.recorded(new File(again.getCacheDir(), "voice.amr").getPath(), new byte[64]);
        Host.playable(voice.getPath(), 1000);
        com.evsaza.bestface.im.voice.VoicePlayer.getInstance().play(voice.getPath(), null);
        android.media.AudioManager audio = (android.media.AudioManager) again.getSystemService(android.content.Context.AUDIO_SERVICE);
        assertEquals(android.media.AudioManager.MODE_IN_CALL, audio.getMode());
        com.evsaza.bestface.im.voice.VoicePlayer.getInstance().stop();
    }

    @Test
    public void aboutRowShowsTheAppsNameAndVersion() throws Exception {
        SettingActivity settings = openSettings(PHONE);
        User.tap(settings.findViewById(R.id.about));
        AboutActivity about = LoginFlowTest.open(shadowOf(settings).getNextStartedActivity());
        assertEquals("BestFace 1.0", LoginFlowTest.textOf(about, R.id.name_and_version));
    }

    @Test
    public void realNameCertificationIsSubmittedWithBothSidesOfTheIdCard() throws Exception {
        Host.camera();
        MainPageActivity main = MainPageFlowTest.startLoggedIn(PAYER, PASSWORD, MainPageActivity.TAB_ME).get();
        Host.await(() -> LPApplicationLike.isLogin() && main.findViewById(R.id.scrollView).isShown(), 15000);
        LoginFlowTest.settle();
        User.tap(main.findViewById(R.id.layout_auth));
        RealNamePrivilegeActivity privilege = LoginFlowTest.open(shadowOf(main).getNextStartedActivity());
        // Not certified yet; the pay password is set, so the form opens with the name and ID number bound with it.
        assertTrue(Host.await(() -> "未认证".equals(LoginFlowTest.textOf(privilege, R.id.textIsApprove)), 15000));
        User.tap(privilege.findViewById(R.id.btnAuthentic));
        org.robolectric.android.controller.ActivityController<IdAuthenticationStep1Activity> screen = LoginFlowTest.shown(
                org.robolectric.Robolectric.buildActivity(IdAuthenticationStep1Activity.class, shadowOf(privilege).getNextStartedActivity()));
        IdAuthenticationStep1Activity form = screen.get();
        assertEquals("身份证: " + ID_NUMBER, LoginFlowTest.textOf(form, R.id.textIdNumber));

        // The front from the camera, cropped; the back from the album, as picked. Android recreates the
        // form while the camera app runs, and the photo comes back to the new one.
        User.tap(form.findViewById(R.id.viewUploadFront));
        CommunityFlowTest.choose(form.getString(R.string.take_photo));
        Uri shot = shadowOf(form).peekNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        ImageIO.write(new BufferedImage(160, 100, BufferedImage.TYPE_INT_RGB), "jpg", new File(shot.getPath()));
        form = Host.handBackRecreated(screen, null);
        User.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnRight));
        Uri cropped = shadowOf(form).peekNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        ImageIO.write(new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB), "jpg", new File(cropped.getPath()));
        assertEquals("com.android.camera.action.CROP", Host.handBack(form, null).getAction());
        File back = new File(form.getCacheDir(), "back.jpg");
        ImageIO.write(new BufferedImage(160, 100, BufferedImage.TYPE_INT_RGB), "jpg", back);
        User.tap(form.findViewById(R.id.viewUploadBack));
        CommunityFlowTest.choose(form.getString(R.string.album));
        Host.handBack(form, new Intent().setData(Uri.fromFile(back)));
        User.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnLeft));

        User.tap(form.findViewById(R.id.btnSubmit));
        User.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnRight));
        assertTrue(Host.await(form::isFinishing, 20000));
        AccountIdentifyResultActivity result = LoginFlowTest.open(shadowOf(form).getNextStartedActivity());
        assertTrue(Host.await(() -> "审核中".equals(LoginFlowTest.textOf(result, R.id.textIdentityResult))
                && "张三".equals(LoginFlowTest.textOf(result, R.id.textName)), 15000));
        // The server keeps both sides, uploaded to its file service, for the review.
        JSONObject certification = saved().getJSONObject("accounts").getJSONObject(PAYER).getJSONObject("certification");
        assertEquals(ID_NUMBER, certification.getString("identity"));
        for (String side : new String[] {"identityImg", "identityImgBack"}) {
            try (java.io.InputStream in = new java.net.URL(ServerConfig.toResourceUrl(certification.getString(side))).openStream()) {
                assertNotNull(ImageIO.read(in));
            }
        }
    }

    @Test
    public void refusedCertificationIsSubmittedAgainWithItsPhotos() throws Exception {
        MainPageActivity main = MainPageFlowTest.startLoggedIn(REFUSED, PASSWORD, MainPageActivity.TAB_ME).get();
        Host.await(() -> LPApplicationLike.isLogin() && main.findViewById(R.id.scrollView).isShown(), 15000);
        LoginFlowTest.settle();
        User.tap(main.findViewById(R.id.layout_auth));
        AccountIdentifyResultActivity refused = LoginFlowTest.open(shadowOf(main).getNextStartedActivity());
        assertTrue(Host.await(() -> "失败原因：照片不清晰".equals(LoginFlowTest.textOf(refused, R.id.textFaildReason)), 15000));
        assertEquals("认证失败", LoginFlowTest.textOf(refused, R.id.textIdentityResult));

        User.tap(refused.findViewById(R.id.btnHandleResult));
        IdAuthenticationStep1Activity form = LoginFlowTest.open(shadowOf(refused).getNextStartedActivity());
        assertTrue(Host.await(() -> "姓名: 王五".equals(LoginFlowTest.textOf(form, R.id.textName)), 15000));
        User.tap(form.findViewById(R.id.btnSubmit));
        User.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnRight));
        assertTrue(Host.await(form::isFinishing, 15000));
        JSONObject certification = saved().getJSONObject("accounts").getJSONObject(REFUSED).getJSONObject("certification");
        assertEquals("/f/back.jpg", certification.getString("identityImgBack"));
        assertEquals(2, saved().getJSONObject("accounts").getJSONObject(REFUSED).getJSONObject("user").getInt("certify"));
    }

    @Test
    public void certificationAsksForThePayPasswordAndRefusesAWrongIdNumber() throws Exception {
        MainPageActivity main = MainPageFlowTest.startLoggedIn(NEW_PAYER, PASSWORD, MainPageActivity.TAB_ME).get();
        Host.await(() -> LPApplicationLike.isLogin() && main.findViewById(R.id.scrollView).isShown(), 15000);
        LoginFlowTest.settle();
        User.tap(main.findViewById(R.id.layout_auth));
        RealNamePrivilegeActivity privilege = LoginFlowTest.open(shadowOf(main).getNextStartedActivity());
        assertTrue(Host.await(() -> "未认证".equals(LoginFlowTest.textOf(privilege, R.id.textIsApprove)), 15000));
        User.tap(privilege.findViewById(R.id.btnAuthentic));
        SetPayPasswordAllNewActivity set = LoginFlowTest.open(shadowOf(privilege).getNextStartedActivity());
        assertTrue(set.findViewById(R.id.textTip).isShown());
        User.tap(set.findViewById(R.id.textGetVerifyCode));
        assertTrue(Host.await(() -> !set.findViewById(R.id.textGetVerifyCode).isEnabled(), 15000));
        LoginFlowTest.type(set, R.id.inputVerifyCode, LoginFlowTest.sentCode(state, NEW_PAYER, "3"));
        User.tap(set.findViewById(R.id.btnNext));
        assertTrue(Host.await(() -> set.findViewById(R.id.step2Layout).isShown(), 15000));

        // The app's own check refuses an ID number whose check character is wrong.
        LoginFlowTest.type(set, R.id.et_name, "李四");
        LoginFlowTest.type(set, R.id.et_id, "110105199003071230");
        assertEquals("请输入正确的身份证号码", toastAfter(() -> User.tap(set.findViewById(R.id.btnNext))));
        assertTrue(set.findViewById(R.id.step2Layout).isShown());
        LoginFlowTest.type(set, R.id.et_id, ID_NUMBER);
        User.tap(set.findViewById(R.id.btnNext));
        User.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnRight));
        LoginFlowTest.type(set, R.id.et_passwd, "135790");
        LoginFlowTest.type(set, R.id.et_confirm, "135790");
        User.tap(set.findViewById(R.id.btnNext));
        assertTrue(Host.await(set::isFinishing, 15000));

        // The certification form follows, with the name and ID number just bound.
        IdAuthenticationStep1Activity form = LoginFlowTest.open(shadowOf(set).getNextStartedActivity());
        assertTrue(Host.await(() -> "姓名: 李四".equals(LoginFlowTest.textOf(form, R.id.textName)), 15000));
    }

    private JSONObject saved() throws Exception {
        return new JSONObject(new String(Files.readAllBytes(state.toPath()), StandardCharsets.UTF_8));
    }

    private JSONObject account() throws Exception {
        return saved().getJSONObject("accounts").getJSONObject(PHONE);
    }
}
