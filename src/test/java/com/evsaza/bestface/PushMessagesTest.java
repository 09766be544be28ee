package com.evsaza.bestface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.db.chatrecord.ChatRecordQuery;
import com.evsaza.bestface.im.ChatUser;
import com.evsaza.bestface.im.ChatUser2;
import com.evsaza.bestface.model.NewChatMessageCount;
import com.evsaza.bestface.push.LPPushMessageReceiver;
import com.evsaza.bestface.push.model.ApplyForGroupMessage;
import com.evsaza.bestface.view.NewCustomCountView;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.evsaza.utils.crypto.CryptoUtil;

import org.jivesoftware.smack.UserXMPPConnection;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import backend.BackendServer;

/**
 * Pushed messages and the message centres, from the app's start against the backend
 * stand-in with one stored account; the push server's part is a message handed to the Mi Push
 * stand-in's receiver, encrypted with the app's own key.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessagesTest {

    static final String ORDER = "{\"type\":0,\"orderNo\":\"T20260001\",\"shopName\":\"小店\","
            + "\"status\":1,\"role\":\"BF\",\"productName\":\"茶叶\",\"quantity\":2}";

    private BackendServer server;
    private File state;
    /** The main page the app started with. */
    private ActivityController<MainPageActivity> mainScreen;

    @After
    public void stopBackend() throws Exception {
        LoginFlowTest.settle();
        ChatFlowTest.closeAppIm();
        server.stop();
    }

    private MainPageActivity loggedIn(String operatorData) throws Exception {
        state = File.createTempFile("backend", ".json");
        server = MainPageFlowTest.startBackend(state, operatorData);
        mainScreen = MainPageFlowTest.startLoggedIn(MainPageFlowTest.PHONE, MainPageFlowTest.PASSWORD,
                MainPageActivity.TAB_ME);
        WebAndServicesTest.await(() -> LPApplicationLike.isLogin());
        Host.runningTask(mainScreen.get());
        return mainScreen.get();
    }

    /** What the push service hands the app: the server's message, encrypted and in Base64. */
    static void push(String json) {
        String content = Base64.encodeToString(CryptoUtil.encrypt(json.getBytes(StandardCharsets.UTF_8)),
                Base64.NO_WRAP);
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(app, LPPushMessageReceiver.class).putExtra("content", content));
        Host.idle();
    }

    /** Taps the notification: its intent starts the screen it names. */
    private static Intent tap(Notification notification) throws Exception {
        notification.contentIntent.send();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void aXiaomiPhonesPushRegistrationSendsItsIdToTheBackend() throws Exception {
        ShadowBuild.setManufacturer("Xiaomi");
        loggedIn("");
        // The push service answers the app's registration with the device's push id.
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(app, LPPushMessageReceiver.class).putExtra("command", "register")
                .putExtra("arguments", new String[] {"push-id-1"}).putExtra("resultCode", 0L));
        WebAndServicesTest.await(() -> {
            try {
                return new JSONObject(new String(Files.readAllBytes(state.toPath()), StandardCharsets.UTF_8))
                        .getJSONObject("pushIds").optString(MainPageFlowTest.PHONE).equals("push-id-1");
            } catch (JSONException writing) {
                return false;
            }
        });
    }

    @Test
    public void aPushedOrdersNotificationReturnsToTheOneMainPageAtTheMessageTabWithItsCounts() throws Exception {
        // An announcement counted on the chat tab; the user goes on to the me tab, where an order comes.
        MainPageActivity running = loggedIn("");
        User.tap(running.findViewById(R.id.chat));
        Host.idle();
        push("{\"type\":5,\"title\":\"升级公告\",\"description\":\"今晚升级\",\"publishTime\":1700000000000}");
        User.tap(running.findViewById(R.id.me));
        Host.idle();
        push(ORDER);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(20001);
        assertNotNull(notification);
        assertEquals("您有新订单T20260001，点击查看订单详情",
                shadowOf(notification).getContentText().toString());

        Intent toSplash = tap(notification);
        assertEquals(SplashActivity.class.getName(), toSplash.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, toSplash).setup().get();
        // The running main page takes the splash screen's intent: no second one stacks over it.
        MainPageActivity main = Host.launch(shadowOf(splash).getNextStartedActivity(), mainScreen);
        assertSame(running, main);
        assertEquals(MainPageActivity.TAB_CHAT, main.getCurrentTabIndex());
        // Its chat tab counts the pushed announcement beside the announcement button.
        NewCustomCountView count = (NewCustomCountView) main.findViewById(R.id.newTitleCountView);
        assertTrue(count.isShown());
        assertEquals(1, count.getMessageCount());
        assertTrue(main.findViewById(R.id.leftTitleImg).isShown());
    }

    @Test
    public void theTradeListShowsThePushedOrderAndLeavingItClearsItsUnreadCount() throws Exception {
        MainPageActivity main = loggedIn("");
        push(ORDER);
        String me = LPApplicationLike.getUserName();
        assertEquals(1, NewChatMessageCount.getCount(me, "public_account_trade_message"));

        // The chat tab's message entry opens the centre of the kinds of messages; the trade entry opens its list.
        User.tap(main.findViewById(R.id.chat));
        Host.idle();
        User.tap(entry((ListView) main.findViewById(R.id.chatListView), "all_not_chat_message").findViewById(R.id.contentContainer));
        ActivityController<AllMessageListActivity> centre = Robolectric.buildActivity(AllMessageListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        ListView kinds = (ListView) centre.get().findViewById(R.id.chatListView);
        User.tap(entry(kinds, "public_account_trade_message").findViewById(R.id.contentContainer));
        MessageListActivity list = LoginFlowTest.open(shadowOf(centre.get()).getNextStartedActivity());
        ListView rows = list.listLayout.getListView();
        View row = PhotosFlowTest.row(rows, rows.getHeaderViewsCount());
        assertNotNull(WebAndServicesTest.findText(row, "T20260001"));
        assertNotNull(WebAndServicesTest.findText(row, "来自: 小店"));

        // Back in the centre, the kind just read has no unread messages left.
        centre.pause();
        list.finish();
        centre.resume();
        assertEquals(0, NewChatMessageCount.getCount(me, "public_account_trade_message"));
    }

    @Test
    public void aPushedAppointmentWithoutGoodsIsCounted() throws Exception {
        loggedIn("");
        // An appointment for a visit to the shop: it names no goods.
        push("{\"type\":4,\"orderNo\":\"Y20260001\",\"name\":\"理发\",\"shopName\":\"小店\","
                + "\"contactName\":\"王先生\",\"contactPhone\":\"13800000000\",\"dateStr\":\"2026-12-20 10:00\"}");
        assertEquals(1, NewChatMessageCount.getCount(LPApplicationLike.getUserName(),
                "public_account_yuyueyuding_message"));
    }

    /** The row of that chat entry in the list, as it shows. */
    private static View entry(ListView list, String userName) {
        Host.idle();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof ChatUser && userName.equals(((ChatUser) item).getUserName())) {
                list.setSelection(i);
                ChatFlowTest.layOut(list.getRootView());
                return list.getChildAt(i - list.getFirstVisiblePosition());
            }
        }
        throw new AssertionError("No entry " + userName);
    }

    @Test
    public void pushesShowInTheOpenChatTabAndMessageCentre() throws Exception {
        MainPageActivity main = loggedIn("");
        User.tap(main.findViewById(R.id.chat));
        Host.idle();
        // Another order than the other tests' (the app counts an unread order once).
        push(ORDER.replace("T20260001", "T20260002"));
        ListView chats = (ListView) main.findViewById(R.id.chatListView);
        assertEquals(View.VISIBLE, entry(chats, "all_not_chat_message").findViewById(R.id.newMsgSilentNotify)
                .getVisibility());

        User.tap(entry(chats, "all_not_chat_message").findViewById(R.id.contentContainer));
        AllMessageListActivity centre = LoginFlowTest.open(shadowOf(main).getNextStartedActivity());
        ListView kinds = (ListView) centre.findViewById(R.id.chatListView);
        boolean[] redrawn = new boolean[1];
        kinds.getAdapter().registerDataSetObserver(new android.database.DataSetObserver() {
            @Override
            public void onChanged() {
                redrawn[0] = true;
            }
        });
        push(ORDER.replace("T20260001", "T20260003"));
        assertTrue(redrawn[0]);
        View trade = entry(kinds, "public_account_trade_message");
        assertEquals(2, ((NewCustomCountView) trade.findViewById(R.id.newCountView)).getMessageCount());
        assertEquals("您有新订单啦", ((TextView) trade.findViewById(R.id.textLastMsg)).getText().toString());
    }

    @Test
    public void theMessageEntrysMenuMarksEveryKindRead() throws Exception {
        MainPageActivity main = loggedIn("");
        User.tap(main.findViewById(R.id.chat));
        Host.idle();
        push(ORDER.replace("T20260001", "T20260004"));
        push("{\"type\":16,\"description\":\"子店申请已通过\"}");
        String me = LPApplicationLike.getUserName();
        assertEquals(1, NewChatMessageCount.getCount(me, "public_account_system_message"));
        ListView chats = (ListView) main.findViewById(R.id.chatListView);
        User.press(entry(chats, "all_not_chat_message").findViewById(R.id.contentContainer));
        ListView menu = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        assertEquals("标为已读", menu.getAdapter().getItem(0));
        User.tapRow(menu, 0);
        Host.idle();
        assertEquals(0, NewChatMessageCount.getCount(me, "public_account_trade_message"));
        assertEquals(0, NewChatMessageCount.getCount(me, "public_account_system_message"));
        assertEquals(View.INVISIBLE, entry(chats, "all_not_chat_message").findViewById(R.id.newMsgSilentNotify)
                .getVisibility());
    }

    @Test
    public void aGroupApplicationInTheGroupMessagesIsClearedWithTheList() throws Exception {
        String me = MainPageFlowTest.PHONE;
        String asker = "13800000002";
        server = Backend.start(Backend.account(me, 10001, "Tester"), Backend.account(asker, 10002, "Asker"));
        Host.start();
        // The asker's phone: the app's connection listener (left by an earlier test) belongs to the app's own connection.
        UserXMPPConnection.removeAllUserConnectionCreationListener();
        XMPPConnection askersPhone = Backend.imClient(server, asker);
        MainPageActivity main = MainPageFlowTest.startLoggedIn(me, Backend.PASSWORD, MainPageActivity.TAB_CHAT).get();
        assertTrue(Host.imOnline(server, me));
        // The asker's app applies to join the user's group: a chat message in the app's group form.
        ApplyForGroupMessage apply = new ApplyForGroupMessage();
        apply.setGroupId("group_" + me + "_1");
        apply.setGroupName("茶友群");
        apply.setPersonUserName(asker);
        apply.setPersonNickName("Asker");
        apply.setReason("我是茶友");
        apply.setRevertType(1);
        Message message = new Message(me + "@" + server.im.domain, Message.Type.chat);
        message.setBody(apply.toString());
        askersPhone.sendPacket(message);
        WebAndServicesTest.await(() -> NewChatMessageCount.getCount(me, "public_account_group_message") == 1);
        Backend.disconnect(askersPhone);
        // Its record in the group messages' chat is kept by the app's content provider.
        assertEquals("Asker申请加入茶友群", new ChatRecordQuery(me, "public_account_group_message")
                .getLatestMsgList(RuntimeEnvironment.getApplication().getContentResolver(), 1).get(0).getContent());

        User.tap(entry((ListView) main.findViewById(R.id.chatListView), "all_not_chat_message")
                .findViewById(R.id.contentContainer));
        AllMessageListActivity centre = LoginFlowTest.open(shadowOf(main).getNextStartedActivity());
        User.tap(entry((ListView) centre.findViewById(R.id.chatListView), "public_account_group_message")
                .findViewById(R.id.contentContainer));
        MessageListActivity groups = LoginFlowTest.open(shadowOf(centre).getNextStartedActivity());
        ListView rows = groups.listLayout.getListView();
        View row = PhotosFlowTest.row(rows, rows.getHeaderViewsCount());
        assertNotNull(WebAndServicesTest.findText(row, "Asker"));
        assertNotNull(WebAndServicesTest.findText(row, "我是茶友"));

        // 清空, confirmed: the list and the stored applications are gone.
        User.tap(groups.findViewById(R.id.right_title_text_btn));
        User.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnRight));
        Host.idle();
        assertEquals(0, rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
        assertEquals(View.VISIBLE, groups.findViewById(R.id.textEmptyTip).getVisibility());
        assertTrue(LPApplicationLike.getDBConnection().query(new QueryBuilder<ApplyForGroupMessage>(
                ApplyForGroupMessage.class).where("_username=?", me)).isEmpty());
    }

    @Test
    public void aPushedFriendRecommendationOpensTheAddressBookWithTheFriendFirst() throws Exception {
        String me = "13800000011";
        String friend = "13800000012";
        server = Backend.start(Backend.account(me, 10011, "Tester"), Backend.account(friend, 10012, "Wang"));
        Host.start();
        Host.contacts("李阿姨", "13930009999", "王同学", friend);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        mainScreen = MainPageFlowTest.startLoggedIn(me, Backend.PASSWORD, MainPageActivity.TAB_ME);
        Host.runningTask(mainScreen.get());
        WebAndServicesTest.await(() -> LPApplicationLike.isLogin());
        push("{\"type\":24,\"description\":\"王同学也在用刷脸\",\"userList\":[\"" + friend + "\"]}");
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(20001);
        assertEquals("好友推荐", shadowOf(notification).getContentTitle().toString());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, tap(notification)).setup().get();
        MainPageActivity main = Host.launch(shadowOf(splash).getNextStartedActivity(), mainScreen);
        View entry = entry((ListView) main.findViewById(R.id.chatListView), "public_account_friends_recommend_message");
        assertEquals(1, ((NewCustomCountView) entry.findViewById(R.id.newCountView)).getMessageCount());
        User.tap(entry.findViewById(R.id.contentContainer));
        AddContactsFriendActivity book = LoginFlowTest.open(shadowOf(main).getNextStartedActivity());
        ListView list = (ListView) book.findViewById(R.id.contactsListView);
        // The recommended friend heads the address book, ready to be asked.
        WebAndServicesTest.await(() -> list.getAdapter().getCount() == 2
                && ((ChatUser2) list.getAdapter().getItem(0)).getType() == 2);
        assertEquals(friend, ((ChatUser2) list.getAdapter().getItem(0)).getUserName());
        assertEquals(0, NewChatMessageCount.getCount(me, "public_account_friends_recommend_message"));
    }

    @Test
    public void aPushedCartCountShowsOnTheOpenMeTabsCart() throws Exception {
        MainPageActivity main = loggedIn("");
        View tab = main.findViewById(R.id.fragment_container);
        // The me tab has loaded the user (and the cart count the server holds).
        WebAndServicesTest.await(() -> WebAndServicesTest.findText(tab, "刷脸号: A1B2C3") != null);
        LoginFlowTest.settle();
        push("{\"type\":34,\"cartNum\":3}");
        ChatFlowTest.layOut(main.getWindow().getDecorView());
        View cart = (View) WebAndServicesTest.findText(tab, "购物车").getParent().getParent();
        NewCustomCountView count = (NewCustomCountView) cart.findViewById(R.id.newCountView);
        assertEquals(View.VISIBLE, count.getVisibility());
        assertEquals(3, count.getMessageCount());
    }

    @Test
    public void aPushedAnnouncementCountsOnTheChatTabAndOpensFromItsList() throws Exception {
        // It comes before the chat tab was first opened (the other tests push with the tab open).
        MainPageActivity main = loggedIn("");
        String link = ServerConfig.getWapRoot() + "/app/notice.htm";
        push("{\"type\":5,\"title\":\"升级公告\",\"description\":\"今晚升级\",\"link\":\"" + link
                + "\",\"publishTime\":1700000000000}");
        User.tap(main.findViewById(R.id.chat));
        Host.idle();
        NewCustomCountView count = (NewCustomCountView) main.findViewById(R.id.newTitleCountView);
        assertTrue(count.isShown());
        assertEquals(1, count.getMessageCount());

        User.tap(main.findViewById(R.id.leftTitleLayout));
        MessageListActivity list = LoginFlowTest.open(shadowOf(main).getNextStartedActivity());
        ListView rows = list.listLayout.getListView();
        int first = rows.getHeaderViewsCount();
        assertNotNull(WebAndServicesTest.findText(PhotosFlowTest.row(rows, first), "升级公告"));
        User.tapRow(rows, first);
        Intent page = shadowOf(list).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getExtras().toString().contains(link));
    }

    @Test
    public void aPushedCommentShowsOnTheCommunityTimelineAndOpensItsMessageList() throws Exception {
        MainPageActivity main = loggedIn("");
        push("{\"type\":8,\"commentId\":5,\"circleMsgId\":9,\"senderName\":\"Friend\","
                + "\"comment\":\"拍得好\",\"createTime\":" + System.currentTimeMillis() + ",\"contentType\":1,"
                + "\"content\":\"今天的茶\",\"sendUserId\":10002,\"receiveUserId\":10001}");
        User.tap(main.findViewById(R.id.community));
        View tab = main.findViewById(R.id.fragment_container);
        WebAndServicesTest.await(() -> {
            ChatFlowTest.layOut(main.getWindow().getDecorView());
            return WebAndServicesTest.findText(tab, "1条新消息") != null;
        });
        WebAndServicesTest.tap(WebAndServicesTest.findText(tab, "1条新消息"));
        ActivityController<BusinessCircleMessageListActivity> list = Robolectric.buildActivity(
                BusinessCircleMessageListActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        View page = list.get().getWindow().getDecorView();
        ChatFlowTest.layOut(page);
        assertNotNull(WebAndServicesTest.findText(page, "拍得好"));

        // A like that comes while the user is on another screen is listed on the way back.
        list.pause();
        push("{\"type\":7,\"circleMsgId\":10,\"senderName\":\"Liker\",\"createTime\":" + System.currentTimeMillis()
                + ",\"contentType\":1,\"content\":\"昨天的茶\",\"sendUserId\":10003,\"receiveUserId\":10001}");
        list.resume();
        ChatFlowTest.layOut(page);
        assertNotNull(WebAndServicesTest.findText(page, "Liker"));
    }

    @Test
    public void aPushedFailedWithdrawalListedInTheSystemMessagesOpensTheWallet() throws Exception {
        MainPageActivity main = loggedIn("");
        User.tap(main.findViewById(R.id.chat));
        Host.idle();
        push("{\"type\":22,\"description\":\"提现失败，请核对银行卡\"}");
        User.tap(entry((ListView) main.findViewById(R.id.chatListView), "all_not_chat_message")
                .findViewById(R.id.contentContainer));
        AllMessageListActivity centre = LoginFlowTest.open(shadowOf(main).getNextStartedActivity());
        User.tap(entry((ListView) centre.findViewById(R.id.chatListView), "public_account_system_message")
                .findViewById(R.id.contentContainer));
        MessageListActivity list = LoginFlowTest.open(shadowOf(centre).getNextStartedActivity());
        ListView rows = list.listLayout.getListView();
        int first = rows.getHeaderViewsCount();
        assertNotNull(WebAndServicesTest.findText(PhotosFlowTest.row(rows, first), "提现失败，请核对银行卡"));
        User.tapRow(rows, first);
        Intent page = shadowOf(list).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getExtras().toString().contains(ServerConfig.getAccountUrl()));
    }

    @Test
    public void theAssistantAnswersAQuestionWithTheMatchingHelpArticle() throws Exception {
        MainPageActivity main = loggedIn(",\"assistantWelcome\":\"您好\",\"helpArticles\":[{\"title\":\"如何开店\",\"url\":\"/app/shop.htm\","
                + "\"keywords\":\"开店,店铺\"},{\"title\":\"如何提现\",\"url\":\"/app/cash.htm\"}]");
        // The chat tab's assistant entry.
        User.tap(main.findViewById(R.id.chat));
        Host.idle();
        User.tap(entry((ListView) main.findViewById(R.id.chatListView), "public_account_assistant_message")
                .findViewById(R.id.contentContainer));
        ShualianAssistantActivity assistant = LoginFlowTest.open(shadowOf(main).getNextStartedActivity());
        WebAndServicesTest.await(() -> assistant.listView.getAdapter().getCount() == 1);
        ((EditText) assistant.findViewById(R.id.formclient_text)).setText("怎么开店");
        User.tap(assistant.findViewById(R.id.formclient_btsend));
        WebAndServicesTest.await(() -> assistant.listView.getAdapter().getCount() == 3);
        View answer = PhotosFlowTest.row(assistant.listView, 2);
        assertNotNull(WebAndServicesTest.findText(answer, "如何开店"));
        assertEquals(null, WebAndServicesTest.findText(answer, "如何提现"));
    }

    @Test
    public void theAnswerToAFeedbackIsPushedAndShownByTheAssistant() throws Exception {
        // The operator has answered the first feedback.
        String me = "13800000021";
        server = Backend.startWith(",\"feedbackAnswers\":{\"1\":\"已为您处理提现问题\"}", Backend.account(me, 10021, "Tester"));
        Host.start();
        MainPageActivity main = MainPageFlowTest.startLoggedIn(me, Backend.PASSWORD, MainPageActivity.TAB_ME).get();
        Host.runningTask(main);
        WebAndServicesTest.await(() -> main.findViewById(R.id.scrollView).isShown());
        User.tap(main.findViewById(R.id.right_title_text_btn));
        SettingActivity settings = LoginFlowTest.open(shadowOf(main).getNextStartedActivity());
        User.tap(settings.findViewById(R.id.feedback));
        FeedBackActivity feedback = LoginFlowTest.open(shadowOf(settings).getNextStartedActivity());
        LoginFlowTest.type(feedback, R.id.contentEdit, "提现一直没有到账");
        User.tap(feedback.findViewById(R.id.btnSubmit));
        // The server's receipt comes as the assistant's message.
        WebAndServicesTest.await(() -> NewChatMessageCount.getCount(me, "public_account_assistant_message") == 1);

        push("{\"type\":26,\"link\":\"1\"}");
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("刷脸助手", shadowOf(shadowOf(manager).getNotification(20001)).getContentTitle().toString());
        User.tap(main.findViewById(R.id.chat));
        Host.idle();
        User.tap(entry((ListView) main.findViewById(R.id.chatListView), "public_account_assistant_message")
                .findViewById(R.id.contentContainer));
        ShualianAssistantActivity assistant = LoginFlowTest.open(shadowOf(main).getNextStartedActivity());
        WebAndServicesTest.await(() -> {
            ChatFlowTest.layOut(assistant.getWindow().getDecorView());
            return WebAndServicesTest.findText(assistant.listView, "已为您处理提现问题") != null;
        });
    }

    @Test
    public void todaysMessagesLoadASecondPage() throws Exception {
        StringBuilder articles = new StringBuilder();
        for (int i = 1; i <= 25; i++) {
            articles.append(i == 1 ? "" : ",").append("{\"title\":\"文章").append(i).append("\",\"publishTime\":")
                    .append(1700000000000L + i * 1000L).append('}');
        }
        loggedIn(",\"naviItems\":[{\"name\":\"栏目\",\"link\":\"/app/column.htm\"}],\"articles\":[" + articles + "]");
        push("{\"type\":2,\"title\":\"今日推荐\",\"cullings\":\"[]\",\"time\":1700000000000}");
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Intent toSplash = tap(shadowOf(manager).getNotification(20001));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, toSplash).setup().get();
        MainPageActivity main = Host.launch(shadowOf(splash).getNextStartedActivity(), mainScreen);
        TodayMessageActivity today = LoginFlowTest.open(shadowOf(main).getNextStartedActivity());

        WebAndServicesTest.await(() -> today.messages.size() == 20);
        assertEquals("文章25", today.messages.get(0).title);
        assertTrue(today.naviView.isShown());
        // The user drags the list up until its end shows; the list loads the next page.
        ListView list = today.refreshLayout.getListView();
        for (int i = 0; i < 20 && list.canScrollList(1); i++) {
            User.drag(today.refreshLayout, -list.getHeight() / 2);
        }
        WebAndServicesTest.await(() -> today.messages.size() == 25);
        assertEquals("文章1", today.messages.get(24).title);
        // The account's chat keeps the newest article as its last message, not the second page's first.
        assertEquals("文章25", today.chatUser.getLastMsgContent());
    }
}
