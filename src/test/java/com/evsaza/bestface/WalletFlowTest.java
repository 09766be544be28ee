package com.evsaza.bestface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evsaza.bestface.im.ChatActivity;
import com.evsaza.bestface.im.ChatMessage;
import com.evsaza.bestface.model.PaymentRecord;
import com.evsaza.bestface.model.RedPacket;
import com.evsaza.bestface.pay.PaymentMethodDialog;
import com.evsaza.bestface.pay.RemainPaymentDialog;
import com.evsaza.bestface.safetysetting.AuthVerifyActivity;
import com.evsaza.bestface.safetysetting.SafetySettingActivity;
import com.evsaza.bestface.safetysetting.SetPayPasswordAllNewActivity;
import com.evsaza.bestface.service.client.FriendClient;
import com.evsaza.bestface.view.FunctionTileView;
import com.evsaza.bestface.view.HongBaoView;
import com.evsaza.session.SessionManager;
import com.google.gson.JsonObject;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.UserXMPPConnection;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Locale;

import backend.BackendServer;

/**
 * The wallet against the backend stand-in: the pay password set after an SMS code, a red packet
 * paid from the wallet in a chat and opened by the friend (a scripted Smack client and its HTTP
 * calls), a wrong pay password refused, an amount typed where the decimal mark is a comma, a bank
 * card bound on its page after the pay password.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletFlowTest {

    private static final String PHONE = "13910000001";
    private static final String FRIEND = "13910000002";
    private static final String THIRD = "13910000003";
    static final String SHOP = "70001";
    private static final String FRIENDS_SHOP = "70002";
    static final String PAY_PASSWORD = "135790";
    private static final String ID_NUMBER = "110105199003071239";

    private BackendServer server;
    private XMPPConnection friend;
    private ActivityController<ChatActivity> chatScreen;

    @After
    public void stop() throws Exception {
        if (chatScreen != null) {
            chatScreen.pause().stop().destroy();
            Host.idle();
        }
        if (friend != null) {
            Backend.disconnect(friend);
        }
        LoginFlowTest.settle();
        ChatFlowTest.closeAppIm();
        server.stop();
    }

    /** The user (with a shop, and a pay password unless none is given) and a friend. */
    private void startBackend(String payPassword) throws Exception {
        startBackend(payPassword, "");
    }

    /** Also with the wallet records given (JSON fields of the backend's wallet book). */
    private void startBackend(String payPassword, String walletRecords) throws Exception {
        String user = Backend.account(PHONE, 10001, "Tester");
        user = user.substring(0, user.length() - 1) + ",\"shopNo\":\"" + SHOP + "\""
                + (payPassword == null ? "" : ",\"payPassword\":\"" + payPassword + "\"") + "}";
        // The name and ID number given with the pay password.
        String wallet = payPassword == null ? "" : ",\"walletBook\":{\"wallets\":{\"" + PHONE
                + "\":{\"name\":\"张三\",\"identity\":\"" + ID_NUMBER + "\"}}" + walletRecords + "}";
        server = Backend.startWith(Backend.friends(PHONE, FRIEND) + ",\"shops\":{\"" + SHOP + "\":{\"no\":\"" + SHOP
                + "\",\"name\":\"小店\",\"owner\":\"" + PHONE + "\"},\"" + FRIENDS_SHOP + "\":{\"no\":\"" + FRIENDS_SHOP
                + "\",\"name\":\"茶铺\",\"owner\":\"" + FRIEND + "\"}}" + wallet, user, withPayPassword(Backend.account(FRIEND, 10002, "Friend"), payPassword), Backend.account(THIRD, 10003, "Third"));
        Host.start();
    }

    private static String withPayPassword(String account, String payPassword) {
        return payPassword == null ? account
                : account.substring(0, account.length() - 1) + ",\"payPassword\":\"" + payPassword + "\"}";
    }

    private static File stateFile() {
        String files = Backend.files.getPath();
        return new File(files.substring(0, files.length() - ".files".length()));
    }

    @Test
    public void payPasswordIsSetAfterTheSmsCode() throws Exception {
        startBackend(null);
        SafetySettingActivity safety = SettingsFlowTest.openSafety(SettingsFlowTest.openSettings(PHONE));
        assertTrue(safety.findViewById(R.id.setPayPasswordLayout).isShown());
        User.tap(safety.findViewById(R.id.setPayPasswordLayout));
        SetPayPasswordAllNewActivity set = LoginFlowTest.open(shadowOf(safety).getNextStartedActivity());

        // Step 1: the code sent to the bound phone.
        User.tap(set.findViewById(R.id.textGetVerifyCode));
        assertTrue(Host.await(() -> !set.findViewById(R.id.textGetVerifyCode).isEnabled(), 15000));
        LoginFlowTest.type(set, R.id.inputVerifyCode, LoginFlowTest.sentCode(stateFile(), PHONE, "3"));
        User.tap(set.findViewById(R.id.btnNext));
        assertTrue(Host.await(() -> set.findViewById(R.id.step2Layout).isShown(), 15000));

        // Step 2: name and ID number, confirmed.
        LoginFlowTest.type(set, R.id.et_name, "张三");
        LoginFlowTest.type(set, R.id.et_id, ID_NUMBER);
        User.tap(set.findViewById(R.id.btnNext));
        User.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnRight));
        assertTrue(set.findViewById(R.id.step3Layout).isShown());

        // Step 3: the pay password twice.
        LoginFlowTest.type(set, R.id.et_passwd, PAY_PASSWORD);
        LoginFlowTest.type(set, R.id.et_confirm, PAY_PASSWORD);
        ShadowToast.reset();
        User.tap(set.findViewById(R.id.btnNext));
        assertTrue(Host.await(set::isFinishing, 15000));
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        JSONObject account = new JSONObject(new String(Files.readAllBytes(stateFile().toPath()),
                StandardCharsets.UTF_8)).getJSONObject("accounts").getJSONObject(PHONE);
        assertEquals(PAY_PASSWORD, account.getString("payPassword"));
    }

    @Test
    public void payPasswordIsResetWithTheIdNumberAndTheSmsCode() throws Exception {
        startBackend(PAY_PASSWORD);
        SafetySettingActivity safety = SettingsFlowTest.openSafety(SettingsFlowTest.openSettings(PHONE));
        assertTrue(safety.findViewById(R.id.resetPayPasswordLayout).isShown());
        User.tap(safety.findViewById(R.id.resetPayPasswordLayout));
        AuthVerifyActivity verify = LoginFlowTest.open(shadowOf(safety).getNextStartedActivity());

        // Step 1: the ID number given with the pay password and the code sent to the bound phone.
        LoginFlowTest.type(verify, R.id.inputIDCard, ID_NUMBER);
        User.tap(verify.findViewById(R.id.textGetVerifyCode));
        assertTrue(Host.await(() -> !verify.findViewById(R.id.textGetVerifyCode).isEnabled(), 15000));
        LoginFlowTest.type(verify, R.id.inputVerifyCode, LoginFlowTest.sentCode(stateFile(), PHONE, "3"));
        User.tap(verify.findViewById(R.id.btnNext));
        assertTrue(Host.await(() -> verify.findViewById(R.id.inputNew).isShown(), 15000));

        // Step 2: the new pay password twice.
        LoginFlowTest.type(verify, R.id.inputNew, "246802");
        LoginFlowTest.type(verify, R.id.inputVerifyCode, "246802");
        ShadowToast.reset();
        User.tap(verify.findViewById(R.id.btnNext));
        assertTrue(Host.await(verify::isFinishing, 15000));
        assertEquals("重置支付密码成功", ShadowToast.getTextOfLatestToast());
        JSONObject account = new JSONObject(new String(Files.readAllBytes(stateFile().toPath()),
                StandardCharsets.UTF_8)).getJSONObject("accounts").getJSONObject(PHONE);
        assertEquals("246802", account.getString("payPassword"));
    }

    @Test
    public void redPacketPaidFromTheWalletIsOpenedByTheFriend() throws Exception {
        startBackend(PAY_PASSWORD);
        String friendSession = Backend.login(FRIEND);
        // The friend pays 100.00 at the user's shop counter: the user's wallet has it.
        counterPay(friendSession, "100");
        ChatActivity chat = openChat();
        PacketCollector received = friend.createPacketCollector(new PacketTypeFilter(Message.class));
        ShadowActivity.IntentForResult request = sendScreenRequest(chat);
        SendHongBaoActivity send = open(request.intent);
        PaymentMethodDialog pay = payDialog(send, "8.88", "恭喜发财");
        assertEquals("剩余100.00元", ((TextView) pay.findViewById(R.id.payment_remain_subTitle)).getText().toString());
        RemainPaymentDialog password = passwordDialog(pay);
        ((EditText) password.findViewById(R.id.remain_payment_password)).setText(PAY_PASSWORD);
        User.tap(password.findViewById(R.id.remain_payment_submit));
        assertTrue(Host.await(send::isFinishing, 15000));

        // The chat sends the paid packet to the friend.
        shadowOf(chat).receiveResult(request.intent, shadowOf(send).getResultCode(), shadowOf(send).getResultIntent());
        RedPacket packet = packetMessage(received);
        assertEquals("恭喜发财", packet.getComment());

        // The friend's app grabs and opens it, once.
        String id = "{\"redenvelopeId\":" + packet.getId() + "}";
        assertEquals(-1, data(Backend.post("/ass/redenvelope/grap.json", friendSession, id)).get("grapResult").getAsInt());
        JsonObject opened = data(Backend.post("/ass/redenvelope/open.json", friendSession, id));
        assertTrue(opened.get("isOpened").getAsBoolean());
        assertEquals(888, opened.getAsJsonObject("redenvelopeInfo").get("reciveAmount").getAsLong());
        assertFalse(data(Backend.post("/ass/redenvelope/open.json", friendSession, id)).get("isOpened").getAsBoolean());
        // What each wallet holds now, as a new packet's pay dialog shows it.
        assertEquals(888, balance(friendSession, PHONE));
        assertEquals(10000 - 888, balance(SessionManager.getSession(), FRIEND));

        // The sender taps the packet in the chat: its detail lists the friend's share.
        HongBaoView row = hongBaoRow(chat.findViewById(R.id.list_view));
        assertNotNull(row);
        User.tap(row);
        Intent toDetail = LoginFlowTest.awaitStarted(chat);
        assertEquals(HongBaoDetailActivity.class.getName(), toDetail.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        ArrayList<PaymentRecord> users = (ArrayList<PaymentRecord>) toDetail.getSerializableExtra("getUsersList");
        assertEquals(1, users.size());
        assertEquals(8.88, users.get(0).getAmount(), 0.001);
        HongBaoDetailActivity detail = LoginFlowTest.open(toDetail);
    }

    @Test
    public void aFriendsPacketOpensFromTheChatByItsOpenButtonIntoTheWallet() throws Exception {
        startBackend(PAY_PASSWORD);
        // A buyer pays 20.00 at the friend's counter; the friend's app pays the user a packet of 8.88 from it.
        counterPay(FRIENDS_SHOP, Backend.login(THIRD), "20");
        long id = paidPacket(Backend.login(FRIEND), PHONE, 888, 1, 1);
        ChatActivity chat = openChat();
        long before = balance(SessionManager.getSession(), FRIEND);
        RedPacket packet = new RedPacket();
        packet.setId(id);
        packet.setComment("恭喜发财");
        Message message = new Message(PHONE + "@" + server.im.domain, Message.Type.chat);
        message.setBody(packet.toString());
        message.setProperty("fromNickName", "Friend");
        friend.sendPacket(message);

        // The packet tapped in the chat, then its open button.
        User.tap(packetRow(chat, message.getBody()));
        assertTrue(Host.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btnOpen) != null, 15000));
        User.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnOpen));
        Intent toDetail = LoginFlowTest.awaitStarted(chat);
        assertEquals(HongBaoDetailActivity.class.getName(), toDetail.getComponent().getClassName());
        assertEquals(888, toDetail.getLongExtra("receiveAmount", 0));
        HongBaoDetailActivity detail = open(toDetail);

        // The share is in the user's wallet.
        assertEquals(before + 888, balance(SessionManager.getSession(), FRIEND));
    }

    @Test
    public void packetsPaidByWeChatAndByCardStayUnpaidWithTheAppsMessages() throws Exception {
        startBackend(PAY_PASSWORD);
        ChatActivity chat = openChat();
        SendHongBaoActivity send = open(sendScreenRequest(chat).intent);
        // No balance and no card: WeChat is the pay dialog's choice, and WeChat isn't installed.
        PaymentMethodDialog pay = payDialog(send, "1", "");
        ShadowToast.reset();
        User.tap(pay.findViewById(R.id.payment_submit));
        assertTrue(Host.await(() -> "你尚未安装微信，请选择其它付款方式".equals(ShadowToast.getTextOfLatestToast()), 15000));
        assertFalse(paid(send.redEnvelopeId));

        // With a debit card bound on the add-card page, the next packet is paid by card, chosen in the card list.
        assertEquals(0, page("/wap/wallet/bankcard/add.htm", SessionManager.getSession(), "{\"cardNumber\":\"6222020200000000006\","
                + "\"bankName\":\"工商银行\",\"bankType\":2,\"cell\":\"" + PHONE + "\"}").get("errorCode").getAsInt());
        User.tap(send.findViewById(R.id.btnSend));
        User.tap(awaitDialog(PaymentMethodDialog.class).findViewById(R.id.payment_submit));
        ListView cards = (ListView) awaitDialog(com.evsaza.bestface.pay.SelectBankCardDialog.class).findViewById(R.id.select_bank_card_list);
        ChatFlowTest.layOut(cards);
        View card = cards.getChildAt(0);
        assertEquals("工商银行储蓄卡(0006)", ((TextView) card.findViewById(R.id.bank_card_name)).getText().toString());
        ShadowToast.reset();
        User.tapRow(cards, 0);
        // The code dialog asks for the bank's code, which isn't sent: card payments aren't rebuilt.
        assertTrue(Host.await(() -> "操作失败".equals(ShadowToast.getTextOfLatestToast()), 15000));
        assertTrue(send.payWaitDialog.isShowing());
        assertFalse(paid(send.redEnvelopeId));
        // Closed, the code dialog gives the pay dialog back.
        User.tap(send.payWaitDialog.findViewById(R.id.verification_code_close));
        assertTrue(send.payDialog.isShowing());
    }

    /** Whether the packet is paid, as the pay screens ask it. */
    private static boolean paid(long id) throws Exception {
        return Backend.post("/ass/redenvelope/pay/status.json", SessionManager.getSession(), "{\"id\":" + id + "}")
                .get("data").getAsBoolean();
    }

    @Test
    public void wrongPayPasswordIsRefusedAndNothingIsPaid() throws Exception {
        startBackend(PAY_PASSWORD);
        counterPay(Backend.login(FRIEND), "20");
        ChatActivity chat = openChat();
        SendHongBaoActivity send = open(sendScreenRequest(chat).intent);
        RemainPaymentDialog password = passwordDialog(payDialog(send, "5", ""));
        ((EditText) password.findViewById(R.id.remain_payment_password)).setText("000000");
        User.tap(password.findViewById(R.id.remain_payment_submit));
        Dialog refused = LoginFlowTest.awaitMessageDialog();
        assertEquals("支付密码错误，还可以输入4次", ((TextView) refused.findViewById(R.id.textContent)).getText().toString());
        assertFalse(send.isFinishing());
        assertEquals(2000, balance(SessionManager.getSession(), FRIEND));
    }

    @Test
    public void anAmountTypedOnADeviceWhoseDecimalMarkIsACommaIsShownAndSendable() throws Exception {
        startBackend(PAY_PASSWORD);
        SendHongBaoActivity send = open(sendScreenRequest(openChat()).intent);
        LoginFlowTest.settle();
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            LoginFlowTest.type(send, R.id.editMoneySingle, "5");
        } finally {
            Locale.setDefault(before);
        }
        assertEquals("¥5.00", LoginFlowTest.textOf(send, R.id.textMoney));
        assertTrue(send.findViewById(R.id.btnSend).isEnabled());
    }

    @Test
    public void bankCardIsBoundOnItsPageAfterThePayPassword() throws Exception {
        startBackend(PAY_PASSWORD);
        ChatActivity chat = openChat();
        SendHongBaoActivity send = open(sendScreenRequest(chat).intent);
        PaymentMethodDialog pay = payDialog(send, "1", "");
        assertEquals("添加银行卡", ((TextView) pay.findViewById(R.id.payment_bank_card_available_card)).getText().toString());
        User.tap(pay.findViewById(R.id.payment_bank_card_layout));
        Dialog check = ShadowDialog.getLatestDialog();
        ((EditText) check.findViewById(R.id.inputText)).setText(PAY_PASSWORD);
        User.tap(check.findViewById(R.id.btnRight));
        Intent page = LoginFlowTest.awaitStarted(send);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());

        // The add-card page posts its form with the app's session.
        String url = String.valueOf(page.getExtras().get("url"));
        assertTrue(url, url.endsWith("/wap/wallet/bankcard/add.htm"));
        JsonObject added = page(url.substring(url.indexOf("/wap/")), SessionManager.getSession(), "{\"cardNumber\":\"6222020200000000006\",\"bankName\":\"工商银行\","
                        + "\"bankType\":2,\"cell\":\"" + PHONE + "\"}");
        assertEquals(0, added.get("errorCode").getAsInt());

        // The next packet's pay dialog offers the card.
        User.tap(send.findViewById(R.id.btnSend));
        PaymentMethodDialog again = awaitDialog(PaymentMethodDialog.class);
        assertEquals("工商银行(0006)", ((TextView) again.findViewById(R.id.payment_binding_bank_card)).getText().toString());
    }

    @Test
    public void redPacketHistoryOpensFromTheWalletPage() throws Exception {
        startBackend(PAY_PASSWORD);
        String friendSession = Backend.login(FRIEND);
        counterPay(friendSession, "50");
        WebViewActivity wallet = walletPage();
        // The page opens with the session that login wrote: its cookies (written maybe after the login is reported) hold it and its ticket.
        String page = com.evsaza.bestface.config.ServerConfig.getAccountUrl();
        assertTrue(shadowOf(WebAndServicesTest.browser(wallet)).getLastLoadedUrl().startsWith(page));
        assertTrue(Host.await(() -> {
            String cookies = CookieManager.getInstance().getCookie(page);
            java.util.regex.Matcher found = java.util.regex.Pattern.compile("SESSION=([^;]+)").matcher(String.valueOf(cookies));
            return found.find() && cookies.contains("CASTGC=TGT-" + found.group(1));
        }, 15000));
        String session = SessionManager.getSession();
        // The user sends the friend 8.88, who opens it and sends 1.00 back; the user opens that.
        open(friendSession, paidPacket(session, FRIEND, 888, 1, 1));
        open(session, paidPacket(friendSession, PHONE, 100, 1, 1));

        // The wallet page's link to the user's red packets.
        WebAndServicesTest.tapLink(wallet, "红包记录");
        HongbaoHistoryActivity history = open(shadowOf(wallet).getNextStartedActivity());
        Host.idle();
        ChatFlowTest.layOut(history.getWindow().getDecorView());
        View received = history.findViewById(R.id.viewpager_hongbao_history);
        assertTrue(Host.await(() -> "1.0".equals(((TextView) received.findViewById(R.id.textTotleMoney)).getText().toString()), 15000));
        assertEquals("1", ((TextView) received.findViewById(R.id.textReceiveHBNum)).getText().toString());
        assertEquals("Friend", ((TextView) received.findViewById(R.id.textSenderNickNameOrType)).getText().toString());

        // The sent page: one packet of 8.88.
        User.tap(history.findViewById(R.id.radioRight));
        Host.idle();
        ChatFlowTest.layOut(history.getWindow().getDecorView());
        assertTrue(Host.await(() -> "8.88".equals(sentSummary(history)), 15000));
        assertEquals(1, ((android.support.v4.view.ViewPager) history.findViewById(R.id.viewpager_hongbao_history)).getCurrentItem());
    }

    @Test
    public void anExpiredRedPacketTappedInTheChatShowsItIsExpired() throws Exception {
        // The friend paid a packet for the user two days ago, which nobody opened.
        long paid = System.currentTimeMillis() - 2 * 24 * 3600 * 1000L;
        startBackend(PAY_PASSWORD, ",\"packets\":[{\"id\":7,\"sender\":\"" + FRIEND + "\",\"targetId\":\"" + PHONE
                + "\",\"type\":1,\"number\":1,\"amount\":500,\"paidChannel\":1,\"createTime\":" + paid
                + ",\"payTime\":" + paid + ",\"left\":[500]}],\"nextPacketId\":8");
        ChatActivity chat = openChat();
        RedPacket packet = new RedPacket();
        packet.setId(7);
        packet.setComment("前天的红包");
        Message message = new Message(PHONE + "@" + server.im.domain, Message.Type.chat);
        message.setBody(packet.toString());
        friend.sendPacket(message);
        User.tap(packetRow(chat, message.getBody()));
        assertTrue(Host.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.textTipBig) != null, 15000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.findViewById(R.id.textTipBig).isShown());
        assertFalse(dialog.findViewById(R.id.btnOpen).isShown());
        assertEquals(chat.getString(R.string.hongbao_is_timeover),
                ((TextView) dialog.findViewById(R.id.textTipBig)).getText().toString());
        // What was left went back to the friend's wallet.
        assertEquals(0, balance(Backend.login(FRIEND), PHONE));
    }

    @Test
    public void weChatsAnswersEndTheirEntryScreens() throws Exception {
        startBackend(PAY_PASSWORD);
        MainPageFlowTest.startLoggedIn(PHONE, Backend.PASSWORD, MainPageActivity.TAB_ME);
        android.app.Application app = RuntimeEnvironment.getApplication();
        // A share the user cancelled in WeChat: the entry screen says so and closes.
        ShadowToast.reset();
        com.evsaza.bestface.wxapi.WXEntryActivity share = open(com.tencent.mm.sdk.openapi.WXAPIFactory.answer(app,
                com.evsaza.bestface.wxapi.WXEntryActivity.class, com.tencent.mm.sdk.modelbase.BaseResp.ErrCode.ERR_USER_CANCEL, null));
        assertEquals("分享已取消", ShadowToast.getTextOfLatestToast());
        assertTrue(share.isFinishing());

        // A payment WeChat can't make (not installed): the pay entry screen hands the code on and closes.
        com.evsaza.bestface.wxapi.WXPayEntryActivity pay = open(com.tencent.mm.sdk.openapi.WXAPIFactory.answer(app,
                com.evsaza.bestface.wxapi.WXPayEntryActivity.class, com.tencent.mm.sdk.modelbase.BaseResp.ErrCode.ERR_UNSUPPORT, "未安装微信"));
        Intent result = null;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            result = "com.evsaza.bestface.pay.wx.result".equals(sent.getAction()) ? sent : result;
        }
        assertNotNull(result);
        assertEquals(com.tencent.mm.sdk.modelbase.BaseResp.ErrCode.ERR_UNSUPPORT, result.getIntExtra("resp_error_code", 0));
        assertEquals("未安装微信", result.getStringExtra("resp_error_text"));
        assertTrue(pay.isFinishing());
    }

    @Test
    public void aLuckyPacketInAGroupIsSharedOutToItsMembers() throws Exception {
        startBackend(PAY_PASSWORD);
        counterPay(Backend.login(FRIEND), "20");
        // The friend makes a group with the user and a third member.
        String group = "group_" + FRIEND + "_" + System.currentTimeMillis();
        java.net.HttpURLConnection create = (java.net.HttpURLConnection) new java.net.URL(com.evsaza.bestface.config.ServerConfig.localServer
                + "/plugins/groupManagement/groupmanagement;jsessionid=" + Backend.login(FRIEND)).openConnection();
        create.setDoOutput(true);
        create.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        create.getOutputStream().write(("{\"actionType\":\"createGroupV2\",\"groupName\":\"" + group + "\",\"userName\":\""
                + FRIEND + "\",\"groupMembers\":[{\"memberName\":\"" + PHONE + "\"},{\"memberName\":\"" + THIRD + "\"}]}")
                .getBytes(StandardCharsets.UTF_8));
        assertEquals(200, create.getResponseCode());
        ChatActivity chat = openChat(group, group + "@broadcast." + server.im.domain);
        PacketCollector received = friend.createPacketCollector(new PacketTypeFilter(Message.class));

        // Two lucky shares of 3.00 in all, paid from the wallet.
        ShadowActivity.IntentForResult request = sendScreenRequest(chat);
        SendHongBaoActivity send = open(request.intent);
        LoginFlowTest.settle();
        // A count of 0 with an amount, switched to fixed shares and back, keeps a number in the field.
        LoginFlowTest.type(send, R.id.editNumber, "0");
        LoginFlowTest.type(send, R.id.editMoneyMulti, "3");
        User.tap(send.findViewById(R.id.textChangeMultiType));
        assertEquals("3.00", LoginFlowTest.textOf(send, R.id.editMoneyMulti));
        User.tap(send.findViewById(R.id.textChangeMultiType));
        LoginFlowTest.type(send, R.id.editNumber, "2");
        LoginFlowTest.type(send, R.id.editMoneyMulti, "3");
        LoginFlowTest.type(send, R.id.editComment, "拼手气");
        User.tap(send.findViewById(R.id.btnSend));
        RemainPaymentDialog password = passwordDialog(awaitDialog(PaymentMethodDialog.class));
        ((EditText) password.findViewById(R.id.remain_payment_password)).setText(PAY_PASSWORD);
        User.tap(password.findViewById(R.id.remain_payment_submit));
        assertTrue(Host.await(send::isFinishing, 15000));
        shadowOf(chat).receiveResult(request.intent, shadowOf(send).getResultCode(), shadowOf(send).getResultIntent());
        long id = packetMessage(received).getId();

        // The friend and the third member each open a share, once; the user, who sent it, none.
        String body = "{\"redenvelopeId\":" + id + "}";
        assertFalse(data(Backend.post("/ass/redenvelope/open.json", SessionManager.getSession(), body)).get("isOpened").getAsBoolean());
        open(Backend.login(FRIEND), id);
        open(Backend.login(THIRD), id);
        assertFalse(data(Backend.post("/ass/redenvelope/open.json", Backend.login(THIRD), body)).get("isOpened").getAsBoolean());

        // The user taps it in the group chat and sees everyone's luck: both shares, adding up to the
        // packet, the larger one the best luck.
        User.tap(hongBaoRow(chat.findViewById(R.id.list_view)));
        assertTrue(Host.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.textSeeLuck) != null, 15000));
        User.tap(ShadowDialog.getLatestDialog().findViewById(R.id.textSeeLuck));
        Intent toDetail = LoginFlowTest.awaitStarted(chat);
        assertEquals(HongBaoDetailActivity.class.getName(), toDetail.getComponent().getClassName());
        HongBaoDetailActivity detail = LoginFlowTest.open(toDetail);
        assertTrue(Host.await(() -> detail.users.size() == 2, 15000));
        assertEquals(3.00, detail.users.get(0).getAmount() + detail.users.get(1).getAmount(), 0.001);
        PaymentRecord best = detail.users.get(0).getAmount() >= detail.users.get(1).getAmount() ? detail.users.get(0) : detail.users.get(1);
        assertTrue(best.isPaid());
    }

    @Test
    public void theBanksLimitsOpenFromTheCardChoiceOfThePayDialog() throws Exception {
        startBackend(PAY_PASSWORD);
        ChatActivity chat = openChat();
        // A card bound on the add-card page, as its form posts it.
        assertEquals(0, page("/wap/wallet/bankcard/add.htm", SessionManager.getSession(), "{\"cardNumber\":\"6222020200000000006\","
                + "\"bankName\":\"工商银行\",\"bankType\":2,\"cell\":\"" + PHONE + "\"}").get("errorCode").getAsInt());
        SendHongBaoActivity send = open(sendScreenRequest(chat).intent);
        PaymentMethodDialog pay = payDialog(send, "2", "");
        // Paid by the card: the cards to choose from, and the banks' limits.
        User.tap(pay.findViewById(R.id.payment_bank_card_layout));
        User.tap(pay.findViewById(R.id.payment_submit));
        com.evsaza.bestface.pay.SelectBankCardDialog cards = awaitDialog(com.evsaza.bestface.pay.SelectBankCardDialog.class);
        // The bound card and the row that adds another.
        assertEquals(2, ((ListView) cards.findViewById(R.id.select_bank_card_list)).getAdapter().getCount());
        User.tap(cards.findViewById(R.id.select_bank_card_quota));
        com.evsaza.bestface.pay.QuotaDescriptionActivity quota = open(shadowOf(send).getNextStartedActivity());
        ListView banks = (ListView) quota.findViewById(R.id.quota_description_list);
        assertTrue(Host.await(() -> banks.getAdapter() != null && banks.getAdapter().getCount() == 3, 15000));
        ChatFlowTest.layOut(banks);
        View icbc = banks.getChildAt(0);
        assertEquals("工商银行", ((TextView) icbc.findViewById(R.id.quota_bank_name)).getText().toString());
        assertEquals("5/5/20", ((TextView) icbc.findViewById(R.id.quota_debit_card_limit)).getText().toString());
        assertEquals("0.5/0.5/2", ((TextView) icbc.findViewById(R.id.quota_credit_limit)).getText().toString());
        assertEquals("暂不支持", ((TextView) banks.getChildAt(2).findViewById(R.id.quota_credit_limit)).getText().toString());
    }

    @Test
    public void aNewYearPacketOfTheOperatorsAmountIsSentToTheChat() throws Exception {
        // The operator offers new-year packets of 6.66.
        startBackend(PAY_PASSWORD, ",\"newYearAmounts\":[{\"sendMoney\":\"6.66\",\"wishWord\":\"新年快乐\"}]");
        String friendSession = Backend.login(FRIEND);
        counterPay(friendSession, "20");
        ChatActivity chat = openChat();
        assertTrue(Host.await(() -> com.evsaza.bestface.order.PrefsStore.isOpenBNHongBao(chat), 15000));

        // The red packet tile offers both kinds; the new-year one shows the operator's amount.
        User.tap(chat.findViewById(R.id.imgAddImg));
        ChatFlowTest.layOut(chat.getWindow().getDecorView());
        User.tap(ChatFlowTest.tile(chat.findViewById(R.id.functionTilesGridViews), FunctionTileView.FunctionTile.SendType.TYPE_SEND_HONGBAO));
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(WebAndServicesTest.findText(sheet, "红包"));
        WebAndServicesTest.tap(WebAndServicesTest.findText(sheet, "拜年红包"));
        PacketCollector received = friend.createPacketCollector(new PacketTypeFilter(Message.class));
        ShadowActivity.IntentForResult request = shadowOf(chat).getNextStartedActivityForResult();
        SendBNHongBaoActivity send = open(request.intent);
        assertTrue(Host.await(() -> "6.66".equals(LoginFlowTest.textOf(send, R.id.tvMoneyAccount)), 15000));
        assertEquals("新年快乐", LoginFlowTest.textOf(send, R.id.tvContent));

        // Paid from the wallet: the chat sends it to the friend.
        User.tap(send.findViewById(R.id.sendBNHongBao));
        RemainPaymentDialog password = passwordDialog(awaitDialog(PaymentMethodDialog.class));
        ((EditText) password.findViewById(R.id.remain_payment_password)).setText(PAY_PASSWORD);
        User.tap(password.findViewById(R.id.remain_payment_submit));
        assertTrue(Host.await(send::isFinishing, 15000));
        shadowOf(chat).receiveResult(request.intent, shadowOf(send).getResultCode(), shadowOf(send).getResultIntent());
        RedPacket packet = packetMessage(received);
        assertEquals("新年快乐", packet.getComment());

        // The friend opens it: the operator's amount, taken from the user's wallet.
        open(friendSession, packet.getId());
        assertEquals(666, balance(friendSession, PHONE));
        assertEquals(2000 - 666, balance(SessionManager.getSession(), FRIEND));
    }

    /** The sent page's sum, once its page is made. */
    private static String sentSummary(HongbaoHistoryActivity history) {
        android.support.v4.app.Fragment sent = history.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager_hongbao_history + ":1");
        return sent == null || sent.getView() == null ? null
                : ((TextView) sent.getView().findViewById(R.id.textTotleMoney)).getText().toString();
    }

    /** Logs the user in at the me tab and opens the wallet page ("我的资产"). */
    private WebViewActivity walletPage() throws Exception {
        MainPageActivity main = MainPageFlowTest.startLoggedIn(PHONE, Backend.PASSWORD, MainPageActivity.TAB_ME).get();
        assertTrue(Host.await(LPApplicationLike::isLogin, 20000));
        return WebAndServicesTest.meEntry(main, "我的资产");
    }

    /** A red packet made and paid from the wallet as the sender's app does it; returns its id. */
    private static long paidPacket(String session, String target, long cents, int type, int number) throws Exception {
        long id = data(Backend.post("/ass/redenvelope/insert.json", session, "{\"sendRecord\":{\"amount\":" + cents
                + ",\"type\":" + type + ",\"number\":" + number + ",\"targetId\":\"" + target + "\"}}")).get("id").getAsLong();
        JsonObject paid = Backend.post("/ass/redenvelope/pay/wallet.json", session, "{\"id\":" + id
                + ",\"paymentCode\":\"" + PAY_PASSWORD + "\"}");
        assertTrue(paid.toString(), paid.get("errorCode") == null || paid.get("errorCode").getAsInt() == 0);
        return id;
    }

    /** A packet grabbed and opened as the receiver's app does it. */
    private static void open(String session, long id) throws Exception {
        String body = "{\"redenvelopeId\":" + id + "}";
        Backend.post("/ass/redenvelope/grap.json", session, body);
        assertTrue(data(Backend.post("/ass/redenvelope/open.json", session, body)).get("isOpened").getAsBoolean());
    }

    /** Logs the user in at the chat tab; the friend writes first and the chat opens from the list. */
    private ChatActivity openChat() throws Exception {
        return openChat(FRIEND, PHONE + "@" + server.im.domain);
    }

    /** The chat with a user or group (its name), where the friend writes first to that address. */
    private ChatActivity openChat(String chatName, String address) throws Exception {
        // A chat screen of an earlier test in this JVM may have told the IM service that a chat is open.
        FriendClient.setCurrentChatUser(RuntimeEnvironment.getApplication(), null);
        Host.idle();
        UserXMPPConnection.removeAllUserConnectionCreationListener();
        friend = Backend.imClient(server, FRIEND);
        MainPageActivity main = MainPageFlowTest.startLoggedIn(PHONE, Backend.PASSWORD, MainPageActivity.TAB_CHAT).get();
        assertTrue(Host.imOnline(server, PHONE));
        Message hello = new Message(address, Message.Type.chat);
        hello.setBody("发个红包吧");
        hello.setProperty("fromNickName", "Friend");
        friend.sendPacket(hello);
        ListView chats = (ListView) main.findViewById(R.id.chatListView);
        // The row, once the list has settled (it loads again as the group's name comes).
        View[] row = new View[1];
        assertTrue(Host.await(() -> {
            int at = ChatFlowTest.rowOf(chats, chatName, "发个红包吧");
            chats.setSelection(at);
            ChatFlowTest.layOut(chats);
            View child = at < 0 ? null : chats.getChildAt(at - chats.getFirstVisiblePosition());
            row[0] = child == null ? null : child.findViewById(R.id.contentContainer);
            return row[0] != null && row[0].isShown();
        }, 15000));
        User.tap(row[0]);
        chatScreen = Robolectric.buildActivity(ChatActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        ChatActivity chat = chatScreen.get();
        ListView messages = (ListView) chat.findViewById(R.id.list_view);
        assertTrue(Host.await(() -> messages.getAdapter().getCount() > 0, 5000));
        return chat;
    }

    /** The next red packet message that reaches the friend's IM client. */
    private static RedPacket packetMessage(PacketCollector received) throws Exception {
        Message message = null;
        long end = System.currentTimeMillis() + 30000;
        while ((message == null || !message.getBody().startsWith(RedPacket.PROTOCOL)) && System.currentTimeMillis() < end) {
            Host.idle();
            message = (Message) received.nextResult(50);
        }
        assertNotNull(message);
        return RedPacket.parse(message.getBody());
    }

    /** The red packet tile of the chat's panel: the send screen it asks for. */
    private static ShadowActivity.IntentForResult sendScreenRequest(ChatActivity chat) {
        User.tap(chat.findViewById(R.id.imgAddImg));
        ChatFlowTest.layOut(chat.getWindow().getDecorView());
        User.tap(ChatFlowTest.tile(chat.findViewById(R.id.functionTilesGridViews), FunctionTileView.FunctionTile.SendType.TYPE_SEND_HONGBAO));
        ShadowActivity.IntentForResult request = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(SendHongBaoActivity.class.getName(), request.intent.getComponent().getClassName());
        shadowOf(chat).clearNextStartedActivities();
        return request;
    }

    /** Fills the send screen and taps send; the pay dialog that the server's answer opens. */
    private static PaymentMethodDialog payDialog(SendHongBaoActivity send, String amount, String comment)
            throws Exception {
        LoginFlowTest.settle();
        LoginFlowTest.type(send, R.id.editMoneySingle, amount);
        LoginFlowTest.type(send, R.id.editComment, comment);
        assertTrue(send.findViewById(R.id.btnSend).isEnabled());
        User.tap(send.findViewById(R.id.btnSend));
        return awaitDialog(PaymentMethodDialog.class);
    }

    /** Pays from the balance (the dialog's choice when it is enough): the password dialog. */
    private static RemainPaymentDialog passwordDialog(PaymentMethodDialog pay) throws Exception {
        User.tap(pay.findViewById(R.id.payment_submit));
        return awaitDialog(RemainPaymentDialog.class);
    }

    static <T extends Dialog> T awaitDialog(Class<T> type) throws Exception {
        assertTrue(Host.await(() -> type.isInstance(ShadowDialog.getLatestDialog())
                && ShadowDialog.getLatestDialog().isShowing(), 15000));
        return type.cast(ShadowDialog.getLatestDialog());
    }

    private static <T extends android.app.Activity> T open(Intent intent) throws Exception {
        return LoginFlowTest.open(intent);
    }

    /** A buyer's payment at the user's shop counter, posted as the counter page posts it. */
    static void counterPay(String session, String price) throws Exception {
        counterPay(SHOP, session, price);
    }

    private static void counterPay(String shop, String session, String price) throws Exception {
        JsonObject prepared = page("/wap/" + shop + "/payTransfer/toPrepare.htm", session,
                "{\"payPrice\":\"" + price + "\"}");
        page("/wap/" + shop + "/payTransfer/pay.htm", session, "{\"payTransferNo\":\""
                + data(prepared).get("payTransferNo").getAsString() + "\"}");
    }

    /** A form of the server's web pages posted with the session; returns the answer's result. */
    private static JsonObject page(String path, String session, String body) throws Exception {
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(
                com.evsaza.bestface.config.ServerConfig.localServer + path + ";jsessionid=" + session).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        connection.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        try (java.io.Reader in = new java.io.InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            return com.google.gson.JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("result");
        }
    }

    /** The balance (in cents) that a new packet's pay dialog would show to the session's user. */
    private static long balance(String session, String target) throws Exception {
        return data(Backend.post("/ass/redenvelope/insert.json", session, "{\"sendRecord\":{\"amount\":100,\"type\":1,"
                + "\"number\":1,\"targetId\":\"" + target + "\"}}")).get("amount").getAsLong();
    }

    private static JsonObject data(JsonObject result) {
        return result.getAsJsonObject("data");
    }

    /**
     * The red packet of that message once the chat has it as its newest row, scrolled to (the
     * packets of earlier tests with the same friend stand above it).
     */
    private static HongBaoView packetRow(ChatActivity chat, String body) throws Exception {
        ListView messages = (ListView) chat.findViewById(R.id.list_view);
        HongBaoView[] row = new HongBaoView[1];
        assertTrue(Host.await(() -> {
            int newest = messages.getAdapter().getCount() - 1;
            return newest >= 0 && body.equals(((ChatMessage) messages.getAdapter().getItem(newest)).getContent())
                    && (row[0] = last(PhotosFlowTest.row(messages, newest), HongBaoView.class)) != null;
        }, 15000));
        return row[0];
    }

    /** The last red packet shown in the chat's message list. */
    private static HongBaoView hongBaoRow(View list) {
        ChatFlowTest.layOut(list);
        return last(list, HongBaoView.class);
    }

    private static <T extends View> T last(View view, Class<T> type) {
        T found = type.isInstance(view) && view.isShown() ? type.cast(view) : null;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T inner = last(((ViewGroup) view).getChildAt(i), type);
                found = inner != null ? inner : found;
            }
        }
        return found;
    }
}
