package com.evsaza.bestface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.model.EducationRecord;
import com.evsaza.bestface.usercard.ChangeCardModelActivity;
import com.evsaza.bestface.usercard.UserCardActivity;
import com.evsaza.bestface.usercard.UserCardFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import android.support.v4.view.ViewPager;
import com.evsaza.bestface.favorite.ContentFavoriteListFragment;
import com.evsaza.bestface.favorite.MallFavoriteActivity;
import com.evsaza.bestface.model.BusinessMenu;
import android.support.v7.widget.RecyclerView;
import com.evsaza.bestface.adapter.ShareGridAdapter;
import com.evsaza.bestface.community.CommunityContentDetailActivity;
import com.evsaza.bestface.view.RefreshListLayout;
import com.evsaza.bestface.im.ApplyFriendItem;
import com.evsaza.bestface.im.ChatActivity;
import com.evsaza.bestface.im.ChatMessage;
import com.google.gson.JsonParser;
import org.jivesoftware.smack.UserXMPPConnection;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;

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
    public void startBackend() throws Exception {
        server = startBackendWithFriends();
    }

    /** Starts the backend stand-in holding two friends, PHONE and FRIEND, and points the app at it. */
    static BackendServer startBackendWithFriends() throws Exception {
        return startBackendWithFriends("");
    }

    /** The same, with more fields of the state file (JSON text after a comma). */
    static BackendServer startBackendWithFriends(String fields) throws Exception {
        File state = File.createTempFile("backend", ".json");
        try (FileOutputStream out = new FileOutputStream(state)) {
            out.write(("{\"nextUserId\":10003,\"nextGroupId\":3,\"accounts\":{"
                    + account(PHONE, 10001, "Tester", "{}") + ","
                    + account(FRIEND, 10002, "Friend", "{\"companyName\":\"友邦商贸\",\"position\":\"经理\"}") + "},"
                    + "\"friends\":{\"" + PHONE + "\":[" + friend(FRIEND, 1) + "],\"" + FRIEND + "\":["
                    + friend(PHONE, 2) + "]},\"friendGroups\":{\"" + PHONE + "\":[" + group(1) + "],\"" + FRIEND
                    + "\":[" + group(2) + "]}" + fields + "}").getBytes(StandardCharsets.UTF_8));
        }
        BackendServer server = new BackendServer(state);
        ServerConfig.localServer = "http://127.0.0.1:" + server.start(0);
        Host.start();
        return server;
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
        User.tap(login.findViewById(R.id.btn_login));
        MainPageActivity main = LoginFlowTest.open(LoginFlowTest.awaitStarted(login));
        LoginFlowTest.settle();
        return main;
    }

    /** Idles the main looper until the view shows (the backend answers meanwhile). */
    static void awaitShown(Activity activity, int id) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            View view = activity.findViewById(id);
            // A card's parts are drawn by their entrance animation while still marked invisible.
            if (view != null && (view.isShown() || view.getAnimation() != null)) {
                return;
            }
            Thread.sleep(20);
        }
    }

    /** Taps an item of the drop menu that shows last. */
    static void pickMenuItem(int position) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tapRow((ListView) popup.getContentView().findViewById(R.id.listView), position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row at that position as the list shows it, dragged into view first as a user would. */
    static View rowShown(AbsListView list, int position) {
        Host.idle();
        for (int i = 0; i < 50; i++) {
            View row = list.getChildAt(position - list.getFirstVisiblePosition());
            // A list laid out again meanwhile may show the row in another view: the next frame lays it out.
            if (list.isLayoutRequested() || row != null && row.isLayoutRequested()) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(17));
                continue;
            }
            int step = position < list.getFirstVisiblePosition() || row != null && row.getTop() < 0 ? -1
                    : row == null || row.getBottom() > list.getHeight() - list.getPaddingBottom() ? 1 : 0;
            if (step == 0 || !list.canScrollList(step)) {
                break;
            }
            list.scrollListBy(step * list.getHeight() / 3);
            Host.idle();
        }
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        assertTrue("row " + position + " of " + list.getCount() + " isn't among those shown, " + list.getFirstVisiblePosition()
                + " to " + list.getLastVisiblePosition(), row != null);
        return row;
    }

    /** Taps the row at that position as the list shows it, scrolled into view first. */
    static void tapRow(AbsListView list, int position) {
        rowShown(list, position);
        User.tapRow(list, position);
    }

    /** The chat tab's friends, the friend's row tapped: the friend's card. */
    private static UserCardActivity openFriendsCard(MainPageActivity main) throws Exception {
        User.tap(main.findViewById(R.id.chat));
        Host.idle();
        User.tap((View) SharedViewsTest.shownText(main.getWindow().getDecorView(), "好 友").getParent());
        ListView list = (ListView) main.findViewById(R.id.friendListView);
        int[] row = {-1};
        assertTrue(Host.await(() -> (row[0] = friendRow(list)) >= 0, 15000));
        User.tap(rowShown(list, row[0]).findViewById(R.id.mainContentLayout));
        UserCardActivity card = LoginFlowTest.open(shadowOf(main).getNextStartedActivity());
        awaitShown(card, R.id.mainCardInfoLayout);
        return card;
    }

    /** The position of the friend's row in a list of friends, or -1. */
    static int friendRow(ListView list) {
        for (int i = 0; list.getAdapter() != null && i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof ApplyFriendItem && FRIEND.equals(((ApplyFriendItem) item).getUserName())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void friendsCardKeptInTheCardCase() throws Exception {
        MainPageActivity main = logIn();
        // The friend's card, from the friends tab; its menu keeps the card.
        UserCardActivity card = openFriendsCard(main);

        User.tap(card.findViewById(R.id.right_title_btn));
        pickMenuItem(2);
        LoginFlowTest.settle();
        assertEquals("已收藏至名片夹", ShadowToast.getTextOfLatestToast());

        // The me tab's card case shows it.
        User.tap(main.findViewById(R.id.me));
        shadowOf(Looper.getMainLooper()).idle();
        User.tap(main.findViewById(R.id.layout_card_case));
        CardCaseActivity cardCase = LoginFlowTest.open(shadowOf(main).getNextStartedActivity());
        LoginFlowTest.settle();
        assertEquals(1, cardCase.cards.size());
        assertEquals(FRIEND, cardCase.cards.get(0).getLoginAccount());
        assertEquals("1/1", LoginFlowTest.textOf(cardCase, R.id.textIndicator));
        assertEquals("友邦商贸", ((TextView) cardCase.findViewById(R.id.textCompany)).getText().toString());

        // The card opened from the case knows it is kept and offers to remove it.
        User.tap(cardCase.findViewById(R.id.previewCardId));
        UserCardActivity again = LoginFlowTest.open(shadowOf(cardCase).getNextStartedActivity());
        LoginFlowTest.settle();
        User.tap(again.findViewById(R.id.right_title_btn));
        assertEquals("取消收藏", menuText(2));
    }

    @Test
    public void keptCardFoundBySearchAndRemoved() throws Exception {
        server.stop();
        server = startBackendWithFriends(",\"cardCases\":{\"" + PHONE + "\":[10002]}");
        MainPageActivity main = logIn();
        User.tap(main.findViewById(R.id.me));
        Host.idle();
        User.tap(main.findViewById(R.id.layout_card_case));
        CardCaseActivity cardCase = LoginFlowTest.open(shadowOf(main).getNextStartedActivity());
        assertTrue(Host.await(() -> cardCase.cards.size() == 1, 15000));
        // The case's search finds the card by its company and opens it.
        User.tap(cardCase.findViewById(R.id.searchLayout));
        SearchCardActivity search = LoginFlowTest.open(shadowOf(cardCase).getNextStartedActivity());
        ((android.widget.EditText) search.findViewById(R.id.edtSearchView)).setText("友邦");
        ListView found = (ListView) search.findViewById(R.id.listView);
        assertTrue(Host.await(() -> found.getChildCount() == 1, 15000));
        User.tap(rowShown(found, 0));
        UserCardActivity card = LoginFlowTest.open(shadowOf(search).getNextStartedActivity());
        awaitShown(card, R.id.mainCardInfoLayout);
        LoginFlowTest.settle();

        // Its menu removes it from the case; the case opened again is empty.
        User.tap(card.findViewById(R.id.right_title_btn));
        assertEquals("取消收藏", menuText(2));
        pickMenuItem(2);
        LoginFlowTest.settle();
        User.tap(main.findViewById(R.id.layout_card_case));
        CardCaseActivity again = LoginFlowTest.open(shadowOf(main).getNextStartedActivity());
        LoginFlowTest.settle();
        assertEquals(0, again.cards.size());
        assertTrue(Backend.post("/ass/user/queryList.json", Backend.login(PHONE), "{}").getAsJsonArray("data").size() == 0);
    }

    @Test
    public void educationEntryAddedAndOnTheCard() throws Exception {
        MainPageActivity main = logIn();
        User.tap(main.findViewById(R.id.me));
        Host.idle();
        User.tap(main.findViewById(R.id.personal_info_layout));
        MyAccountInfoActivity account = LoginFlowTest.open(shadowOf(main).getNextStartedActivity());
        LoginFlowTest.settle();
        User.tap(account.findViewById(R.id.educationLayout));
        UserEducationAndEnterpriseActivity list = LoginFlowTest.open(shadowOf(account).getNextStartedActivity());
        User.tap(list.findViewById(R.id.view_add_info));
        EditEduAndCareerPathActivity edit = LoginFlowTest.open(shadowOf(list).getNextStartedActivity());
        Host.idle();

        // The school from the school list the server gives.
        User.tap(edit.findViewById(R.id.view_school));
        SelectSchoolActivity schools = LoginFlowTest.open(shadowOf(edit).peekNextStartedActivityForResult().intent);
        LoginFlowTest.type(schools, R.id.edt_input_school_name, "北京");
        ListView found = (ListView) schools.findViewById(R.id.listview_schools);
        Host.await(() -> found.getAdapter().getCount() == 2, 15000);
        tapRow(found, 1);
        returnResult(edit, schools);
        // The level from its menu; the start this month, the end "up to now".
        User.tap(edit.findViewById(R.id.view_education_info));
        ListView levels = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        tapRow(levels, 4);
        User.tap(edit.findViewById(R.id.startTimeLayout));
        User.tap(ShadowDialog.getLatestDialog().findViewById(R.id.bank_card_validity_done));
        User.tap(edit.findViewById(R.id.end_time_layout));
        Dialog end = ShadowDialog.getLatestDialog();
        drag(end.findViewById(R.id.bank_card_validity_year), -100000);
        User.tap(end.findViewById(R.id.bank_card_validity_done));
        // The city from the area picker.
        User.tap(edit.findViewById(R.id.area_layout));
        SelectAreaActivity area = LoginFlowTest.open(shadowOf(edit).peekNextStartedActivityForResult().intent);
        ListView areas = (ListView) area.findViewById(R.id.listview);
        tapRow(areas, 0);
        tapRow(areas, 0);
        returnResult(edit, area);
        User.tap(edit.findViewById(R.id.right_title_text_btn));
        Host.await(edit::isFinishing, 15000);
        returnResult(list, edit);
        int year = Calendar.getInstance().get(Calendar.YEAR);
        assertEquals("北京师范大学 " + year + "-1-至今，本科",
                LoginFlowTest.textOf(list, R.id.text_name) + " " + LoginFlowTest.textOf(list, R.id.text_time_and_path));

        // The card, loaded from the server on a device that hasn't cached the entry, holds it.
        LPApplicationLike.getInstance().getCardInfo().setEducations(new ArrayList<EducationRecord>());
        User.tap(account.findViewById(R.id.view_card_layout));
        LoginFlowTest.open(shadowOf(account).getNextStartedActivity());
        LoginFlowTest.settle();
        List<EducationRecord> educations = LPApplicationLike.getInstance().getCardInfo().getEducations();
        assertEquals(1, educations.size());
        EducationRecord kept = educations.get(0);
        assertEquals("北京师范大学 本科 至今", kept.getSchoolName() + " " + kept.getEducationName() + " "
                + kept.getEndTimeStr());
    }

    @Test
    public void newEntryEditorsTurnedWithThePhone() throws Exception {
        MainPageActivity main = logIn();
        User.tap(main.findViewById(R.id.me));
        Host.idle();
        User.tap(main.findViewById(R.id.personal_info_layout));
        MyAccountInfoActivity account = LoginFlowTest.open(shadowOf(main).getNextStartedActivity());
        LoginFlowTest.settle();
        for (int row : new int[] {R.id.educationLayout, R.id.careerPathLayout}) {
            User.tap(account.findViewById(row));
            UserEducationAndEnterpriseActivity list = LoginFlowTest.open(shadowOf(account).getNextStartedActivity());
            User.tap(list.findViewById(R.id.view_add_info));
            // Turned, the phone makes the editor anew: still a new entry's, with nothing to delete.
            View form = LoginFlowTest.shown(org.robolectric.Robolectric.buildActivity(EditEduAndCareerPathActivity.class,
                    shadowOf(list).getNextStartedActivity())).recreate().get().getWindow().getDecorView();
            Host.idle();
            assertEquals(null, SharedViewsTest.shownText(form, "删除"));
        }
    }

    /** One's own card, from the me tab's personal information, with its template shown. */
    static UserCardActivity openOwnCard(MainPageActivity main) throws Exception {
        User.tap(main.findViewById(R.id.me));
        Host.idle();
        User.tap(main.findViewById(R.id.personal_info_layout));
        MyAccountInfoActivity account = LoginFlowTest.open(shadowOf(main).getNextStartedActivity());
        LoginFlowTest.settle();
        User.tap(account.findViewById(R.id.view_card_layout));
        UserCardActivity card = LoginFlowTest.open(shadowOf(account).getNextStartedActivity());
        Host.await(() -> card.getSupportFragmentManager().findFragmentById(R.id.cardContainer) != null, 15000);
        LoginFlowTest.settle();
        return card;
    }

    @Test
    public void ownCardTemplateAndBackgroundChanged() throws Exception {
        MainPageActivity main = logIn();
        UserCardActivity card = openOwnCard(main);
        // The template picker from the card; the second template kept.
        User.tap(card.getSupportFragmentManager().findFragmentById(R.id.cardContainer).getView()
                .findViewById(R.id.imgAddOrChatLayout));
        ChangeCardModelActivity model = LoginFlowTest.open(shadowOf(card).peekNextStartedActivityForResult().intent);
        ((ViewPager) model.findViewById(R.id.view_pager)).setCurrentItem(1);
        User.tap(model.findViewById(R.id.btn_save));
        assertTrue(Host.await(model::isFinishing, 15000));
        returnResult(card, model);
        assertTrue(card.getSupportFragmentManager().findFragmentById(R.id.cardContainer) instanceof UserCardFragment);

        // The background picker from the card in its new template, once its entrance animation has
        // shown its buttons (the screen drawn as time passes); the first built-in picture kept.
        android.graphics.Canvas screen = new android.graphics.Canvas(
                android.graphics.Bitmap.createBitmap(320, 470, android.graphics.Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            card.getWindow().getDecorView().draw(screen);
        }
        User.tap(card.getSupportFragmentManager().findFragmentById(R.id.cardContainer).getView()
                .findViewById(R.id.imgBusinessCircleLayout));
        SelectCardBgPicActivity backgrounds = LoginFlowTest.open(shadowOf(card).peekNextStartedActivityForResult().intent);
        android.widget.GridView pictures = (android.widget.GridView) backgrounds.findViewById(R.id.picGv);
        assertTrue(Host.await(() -> pictures.getChildCount() == 3, 15000));
        User.tap(rowShown(pictures, 0));
        assertTrue(Host.await(backgrounds::isFinishing, 15000));
        returnResult(card, backgrounds);
        assertTrue(LPApplicationLike.getInstance().getCardInfo().getCity().endsWith("bg/card_bg_blue_1080.jpg"));
        // The wap root serves the picture the card shows.
        HttpURLConnection picture = (HttpURLConnection) new URL(LPApplicationLike.getInstance().getCardInfo().getCity())
                .openConnection();
        assertEquals("image/jpeg", picture.getContentType());

        // Both are kept by the server: the card opened anew shows them.
        com.google.gson.JsonObject shown = Backend.post("/ass/user/showCard.json", Backend.login(PHONE), "{}")
                .getAsJsonObject("data");
        assertEquals("BC_FREE_V2", shown.getAsJsonObject("card").get("template").getAsString());
        assertTrue(shown.getAsJsonObject("user").get("circlePictureUrl").getAsString().endsWith("bg/card_bg_blue.jpg"));
    }

    @Test
    public void ownCardSharedToAFriendsChat() throws Exception {
        // The friend's phone, free of the listeners an earlier test's app left on the IM library.
        UserXMPPConnection.removeAllUserConnectionCreationListener();
        XMPPConnection friend = Backend.imClient(server, FRIEND);
        try {
            org.jivesoftware.smack.PacketCollector received = friend.createPacketCollector(
                    new org.jivesoftware.smack.filter.PacketTypeFilter(Message.class));
            MainPageActivity main = MainPageFlowTest.startLoggedIn(PHONE, PASSWORD, MainPageActivity.TAB_CHAT).get();
            assertTrue(Host.imOnline(server, PHONE));
            User.tap(main.findViewById(R.id.me));
            Host.idle();
            User.tap(main.findViewById(R.id.personal_info_layout));
            MyAccountInfoActivity account = LoginFlowTest.open(shadowOf(main).getNextStartedActivity());
            LoginFlowTest.settle();
            // "Send my card" to a friend of the app, picked for a new chat.
            User.tap(account.findViewById(R.id.send_card_layout));
            Host.idle();
            android.widget.GridView options = gridIn(ShadowDialog.getLatestDialog().getWindow().getDecorView());
            tapRow(options, 2);
            SelectChatActivity select = LoginFlowTest.open(shadowOf(account).getNextStartedActivity());
            Host.idle();
            User.tap(select.findViewById(R.id.createChatLayout));
            CreateMultiChatActivity create = LoginFlowTest.open(shadowOf(select).getNextStartedActivity());
            ListView friends = (ListView) create.findViewById(R.id.friendListView);
            User.tap(rowShown(friends, friendRow(friends)).findViewById(R.id.mainContentLayout));
            User.tap(create.findViewById(R.id.right_title_text_btn));
            Host.idle();
            User.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnRight));
            ChatActivity chat = LoginFlowTest.open(LoginFlowTest.awaitStarted(create));
            // The chat learns that the IM connection is up, and sends what it was handed half a second after it opened.
            Host.idle();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));

            // The friend gets the card.
            Message[] got = new Message[1];
            assertTrue(Host.await(() -> (got[0] = (Message) received.pollResult()) != null, 20000));
            Message card = got[0];
            assertTrue(card.getBody().startsWith("lpprotocol://cardInfo/"));
            org.json.JSONObject sent = new org.json.JSONObject(card.getBody().substring("lpprotocol://cardInfo/".length()));
            assertEquals(PHONE + " Tester", sent.getString("loginAccount") + " " + sent.getString("nickname"));
        } finally {
            Backend.disconnect(friend);
        }
    }

    @Test
    public void avatarAndIndustryChangedThenTheAccountScreenClosed() throws Exception {
        // The main page and the account screen kept with their controllers, so that they can be left.
        LoginNewActivity login = LoginFlowTest.openLoginScreen();
        LoginFlowTest.type(login, R.id.edt_account, PHONE);
        LoginFlowTest.type(login, R.id.edt_password, PASSWORD);
        User.tap(login.findViewById(R.id.btn_login));
        org.robolectric.android.controller.ActivityController<MainPageActivity> page = org.robolectric.Robolectric
                .buildActivity(MainPageActivity.class, LoginFlowTest.awaitStarted(login)).setup();
        MainPageActivity main = page.get();
        LoginFlowTest.settle();
        User.tap(main.findViewById(R.id.me));
        Host.idle();
        User.tap(main.findViewById(R.id.personal_info_layout));
        String before = LoginFlowTest.textOf(main, R.id.text_percent);
        org.robolectric.android.controller.ActivityController<MyAccountInfoActivity> accountPage = org.robolectric
                .Robolectric.buildActivity(MyAccountInfoActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        MyAccountInfoActivity account = accountPage.get();
        LoginFlowTest.settle();

        // A photo in the gallery, picked from the avatar's sheet; the crop screen writes its square where asked.
        File photo = new File(android.os.Environment.getExternalStoragePublicDirectory(
                android.os.Environment.DIRECTORY_PICTURES), "face.png");
        photo.getParentFile().mkdirs();
        java.nio.file.Files.write(photo.toPath(), png());
        User.tap(account.findViewById(R.id.head_icon_btn));
        Host.idle();
        User.tap(SharedViewsTest.shownText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                account.getString(R.string.album)));
        Host.handBack(account, new Intent().setData(android.net.Uri.fromFile(photo)));
        Intent crop = shadowOf(account).peekNextStartedActivityForResult().intent;
        android.net.Uri square = crop.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        java.nio.file.Files.write(new File(square.getPath()).toPath(), png());
        Host.handBack(account, new Intent());
        // The avatar is on the file host and the profile names it.
        assertTrue(Host.await(() -> !LPApplicationLike.getInstance().getCardInfo().getHeadImgUrl().isEmpty(), 20000));
        String path = Backend.post("/ass/user/showCard.json", Backend.login(PHONE), "{}").getAsJsonObject("data")
                .getAsJsonObject("user").get("headimgurl").getAsString();
        HttpURLConnection file = (HttpURLConnection) new URL(ServerConfig.toResourceUrl(path)).openConnection();
        assertEquals(200, file.getResponseCode());
        assertEquals(ServerConfig.toResourceUrl(path), LPApplicationLike.getInstance().getCardInfo().getHeadImgUrl());

        // The industry: "零售", then "服装" under it.
        User.tap(account.findViewById(R.id.classificationLayout));
        ClassificationSettingActivity industries = LoginFlowTest.open(
                shadowOf(account).peekNextStartedActivityForResult().intent);
        ListView first = (ListView) industries.findViewById(R.id.firstClassificationListView);
        Host.idle();
        User.tap(rowShown(first, 1));
        ListView second = (ListView) industries.findViewById(R.id.seconedClassificationListView);
        tapRow(second, 0);
        assertTrue(Host.await(industries::isFinishing, 15000));
        returnResult(account, industries);
        assertEquals("服装", LPApplicationLike.getInstance().getCardInfo().getSchool());
        com.google.gson.JsonObject card = Backend.post("/ass/user/showCard.json", Backend.login(PHONE), "{}")
                .getAsJsonObject("data").getAsJsonObject("card");
        assertEquals("201 服装", card.get("industryCode").getAsString() + " " + card.get("industryName").getAsString());

        // The account screen closed with the back key reports the new completeness; the assistant
        // answers with it, and the me tab counts both.
        account.onBackPressed();
        assertTrue(account.isFinishing());
        accountPage.pause().stop().destroy();
        page.pause().resume();
        int now = Integer.parseInt(before.replaceAll("\\D", "")) + 15;
        assertTrue(Host.await(() -> com.evsaza.bestface.model.NewChatMessageCount.getCount(PHONE,
                "public_account_assistant_message") == 1, 15000));
        assertEquals("资料完善度" + now + "%", LoginFlowTest.textOf(main, R.id.text_percent));
        assertEquals(now, Backend.post("/ass/user/info.json", Backend.login(PHONE), "{}").getAsJsonObject("data")
                .get("percent").getAsInt());
    }

    @Test
    public void careerEntryAddedEditedAndDeleted() throws Exception {
        MainPageActivity main = logIn();
        User.tap(main.findViewById(R.id.me));
        Host.idle();
        User.tap(main.findViewById(R.id.personal_info_layout));
        MyAccountInfoActivity account = LoginFlowTest.open(shadowOf(main).getNextStartedActivity());
        LoginFlowTest.settle();
        User.tap(account.findViewById(R.id.careerPathLayout));
        UserEducationAndEnterpriseActivity list = LoginFlowTest.open(shadowOf(account).getNextStartedActivity());

        // Added: the company, the position, from this month up to now.
        User.tap(list.findViewById(R.id.view_add_info));
        EditEduAndCareerPathActivity edit = LoginFlowTest.open(shadowOf(list).peekNextStartedActivityForResult().intent);
        Host.idle();
        LoginFlowTest.type(edit, R.id.edt_name_title, "友邦商贸");
        LoginFlowTest.type(edit, R.id.edt_position, "经理");
        User.tap(edit.findViewById(R.id.startTimeLayout));
        User.tap(ShadowDialog.getLatestDialog().findViewById(R.id.bank_card_validity_done));
        User.tap(edit.findViewById(R.id.end_time_layout));
        Dialog end = ShadowDialog.getLatestDialog();
        drag(end.findViewById(R.id.bank_card_validity_year), -100000);
        User.tap(end.findViewById(R.id.bank_card_validity_done));
        User.tap(edit.findViewById(R.id.right_title_text_btn));
        assertTrue(Host.await(edit::isFinishing, 15000));
        returnResult(list, edit);
        int year = Calendar.getInstance().get(Calendar.YEAR);
        assertEquals("友邦商贸 " + year + "-1-至今，经理",
                LoginFlowTest.textOf(list, R.id.text_name) + " " + LoginFlowTest.textOf(list, R.id.text_time_and_path));

        // Edited: the position changed.
        User.tap(((android.view.ViewGroup) list.findViewById(R.id.view_container)).getChildAt(0)
                .findViewById(R.id.view_item));
        EditEduAndCareerPathActivity again = LoginFlowTest.open(shadowOf(list).peekNextStartedActivityForResult().intent);
        Host.idle();
        LoginFlowTest.type(again, R.id.edt_position, "总监");
        User.tap(again.findViewById(R.id.right_title_text_btn));
        assertTrue(Host.await(again::isFinishing, 15000));
        returnResult(list, again);
        assertEquals(year + "-1-至今，总监", LoginFlowTest.textOf(list, R.id.text_time_and_path));
        String session = Backend.login(PHONE);
        assertEquals("总监", Backend.post("/ass/user/showCard.json", session, "{}").getAsJsonObject("data")
                .getAsJsonArray("careerPath").get(0).getAsJsonObject().get("position").getAsString());

        // Deleted from its long press menu; the press, taken, opens no editor as the finger lifts.
        assertTrue(User.press(((android.view.ViewGroup) list.findViewById(R.id.view_container)).getChildAt(0)
                .findViewById(R.id.view_item)));
        tapRow((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView), 0);
        assertTrue(Host.await(() -> ((android.view.ViewGroup) list.findViewById(R.id.view_container)).getChildCount() == 0,
                15000));
        assertEquals(0, Backend.post("/ass/user/showCard.json", session, "{}").getAsJsonObject("data")
                .getAsJsonArray("careerPath").size());
    }

    @Test
    public void friendsPictureKeptAsFavouriteAndDeleted() throws Exception {
        // The friend's phone uploads a picture and sends it in a chat.
        String friendSession = Backend.login(FRIEND);
        String picture = upload(friendSession, "photo.png", png());
        UserXMPPConnection.removeAllUserConnectionCreationListener();
        XMPPConnection friend = Backend.imClient(server, FRIEND);
        try {
            MainPageActivity main = MainPageFlowTest.startLoggedIn(PHONE, PASSWORD, MainPageActivity.TAB_CHAT).get();
            assertTrue(Host.imOnline(server, PHONE));
            Message message = new Message(PHONE + "@" + server.im.domain, Message.Type.chat);
            message.setBody("lpprotocol://image/" + ServerConfig.localServer + picture);
            friend.sendPacket(message);
            ListView chats = (ListView) main.findViewById(R.id.chatListView);
            assertTrue(Host.await(() -> ChatFlowTest.rowOf(chats, FRIEND) >= 0, 15000));
            // The friend's name comes and the list is sorted again before the row is tapped.
            LoginFlowTest.settle();

            // The chat, from its row, shows it; its menu, held on the picture, keeps it as a favourite.
            User.tap(rowShown(chats, ChatFlowTest.rowOf(chats, FRIEND)).findViewById(R.id.contentContainer));
            ChatActivity chat = LoginFlowTest.open(shadowOf(main).getNextStartedActivity());
            ListView messages = (ListView) chat.findViewById(R.id.list_view);
            assertTrue(Host.await(() -> lastMessage(messages).startsWith("lpprotocol://image/"), 15000));
            User.press(rowShown(messages, messages.getCount() - 1).findViewById(R.id.imgMsgView));
            assertTrue(Host.await(() -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().findViewById(R.id.listView) != null, 15000));
            ListView menu = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView);
            int keep = -1;
            for (int i = 0; i < menu.getAdapter().getCount(); i++) {
                keep = "收藏".equals(String.valueOf(menu.getAdapter().getItem(i))) ? i : keep;
            }
            tapRow(menu, keep);
            LoginFlowTest.settle();

            // The favourites' content page lists it; its detail shows it and deletes it.
            MallFavoriteActivity favourites = openFavourites(main, 2);
            ContentFavoriteListFragment page = favouritesPage(favourites, ContentFavoriteListFragment.class);
            ListView shown = favouritesList(page);
            assertTrue(Host.await(() -> items(shown) == 1, 15000));
            tapRow(shown, 0);
            FavoriteDetailActivity detail = LoginFlowTest.open(shadowOf(favourites).getNextStartedActivity());
            assertTrue(((TextView) detail.findViewById(R.id.text_author)).getText().toString().length() > 0);
            User.tap(detail.findViewById(R.id.right_title_btn));
            pickMenuItem(2);
            assertTrue(Host.await(detail::isFinishing, 15000));
            CommunityFlowTest.pull(page.getView().findViewById(R.id.list_mall_favorite));
            assertTrue(Host.await(() -> items(shown) == 0, 15000));
            assertEquals(0, Backend.post("/ass/user/appFavorites/list.json", Backend.login(PHONE), "{}")
                    .getAsJsonObject("data").get("totalRow").getAsInt());
        } finally {
            Backend.disconnect(friend);
        }
    }

    @Test
    public void postsPageKeptAsFavouriteAndDeleted() throws Exception {
        // The friend shares a page to the community, as his app's web view does.
        String link = ServerConfig.toWapUrl("/article/guide.htm");
        Backend.post("/ass/community/new/my/msg/add.json", Backend.login(FRIEND), "{\"content\":\"好文推荐\","
                + "\"contentType\":2,\"title\":\"开店指南\",\"url\":\"" + link + "\"}");
        MainPageActivity main = MainPageFlowTest.startLoggedIn(PHONE, PASSWORD, MainPageActivity.TAB_COMMUNITY).get();
        keepLinkedPage(main, "好文推荐", "开店指南");

        // The content page lists it and opens the page; deleted from its menu, it is gone.
        MallFavoriteActivity favourites = openFavourites(main, 2);
        ListView shown = favouritesList(favouritesPage(favourites, ContentFavoriteListFragment.class));
        assertTrue(Host.await(() -> items(shown) == 1, 15000));
        assertEquals("开店指南", ((com.evsaza.bestface.model.Favorite) shown.getItemAtPosition(shown.getHeaderViewsCount()))
                .getTitle());
        tapRow(shown, 0);
        assertEquals(link, shadowOf(favourites).getNextStartedActivity().getStringExtra("url"));
        assertTrue(User.press(rowShown(shown, 0)));
        tapRow((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView), 0);
        assertTrue(Host.await(() -> items(shown) == 0, 15000));
    }

    @Test
    public void goodsPageKeptAmongTheGoodsAndDeleted() throws Exception {
        // The friend sells a good and shares its page to the community.
        String seller = Backend.login(FRIEND);
        Backend.post("/ass/good/add.json", seller, "{\"good\":{\"status\":1,\"name\":\"坚果礼盒\",\"inventory\":8,"
                + "\"marketPrice\":3000,\"salesPrice\":2550,\"departmentId\":111},"
                + "\"goodImgs\":[{\"url\":\"/files/goods.png\",\"position\":0}]}");
        String link = ServerConfig.toWapUrl(Backend.post("/ass/good/list.json", seller, "{}").getAsJsonObject("data")
                .getAsJsonArray("datas").get(0).getAsJsonObject().get("goodInfopath").getAsString());
        Backend.post("/ass/community/new/my/msg/add.json", seller, "{\"content\":\"新品上市\",\"contentType\":2,"
                + "\"title\":\"坚果礼盒\",\"url\":\"" + link + "\"}");
        MainPageActivity main = MainPageFlowTest.startLoggedIn(PHONE, PASSWORD, MainPageActivity.TAB_COMMUNITY).get();
        keepLinkedPage(main, "新品上市", "坚果礼盒");

        // The goods page of the favourites lists the good with its price; deleted in the edit mode.
        MallFavoriteActivity favourites = openFavourites(main, 0);
        com.evsaza.bestface.favorite.FavoriteListFragment page = favouritesPage(favourites,
                com.evsaza.bestface.favorite.FavoriteListFragment.class);
        ListView shown = favouritesList(page);
        assertTrue(Host.await(() -> items(shown) == 1, 15000));
        com.evsaza.bestface.favorite.FavoriteItem good = (com.evsaza.bestface.favorite.FavoriteItem) shown
                .getItemAtPosition(shown.getHeaderViewsCount());
        assertEquals("坚果礼盒", good.getRemoteName());
        assertEquals("2550", good.getRemotePrice());
        User.tap(page.getView().findViewById(R.id.checkbox_mall_favorite));
        tapRow(shown, 0);
        User.tap(page.getView().findViewById(R.id.tv_delete_fragment_favorite_list));
        User.tap(SharedViewsTest.shownText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除"));
        assertTrue(Host.await(() -> Backend.post("/ass/user/appFavoritesNew/list.json", Backend.login(PHONE),
                "{\"type\":1}").getAsJsonObject("data").get("totalRow").getAsInt() == 0, 15000));
    }

    /**
     * Opens the post's detail from the timeline, then the page its link opens, and keeps the page
     * from the page's menu; the page's script hands the app the page's share info when asked.
     */
    private static void keepLinkedPage(MainPageActivity main, String text, String title) throws Exception {
        CommunityFlowTest.await(() -> CommunityFlowTest.row(main, text) != null);
        CommunityContentDetailActivity post = CommunityFlowTest.openDetail(main, text);
        User.tap(post.findViewById(R.id.view_link_info));
        Intent opened = shadowOf(post).getNextStartedActivity();
        WebViewActivity web = LoginFlowTest.open(opened);
        User.tap(web.findViewById(R.id.right_title_btn));
        Host.idle();
        android.widget.GridView sheet = gridIn(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        int keep = -1;
        for (int i = 0; i < sheet.getAdapter().getCount(); i++) {
            keep = "收藏".equals(((ShareGridAdapter.ShareItem) sheet.getAdapter().getItem(i)).title) ? i : keep;
        }
        tapRow(sheet, keep);
        android.webkit.WebView browser = (android.webkit.WebView) ((android.view.ViewGroup) web.findViewById(R.id.webview))
                .getChildAt(0);
        assertEquals("javascript:window.HTMLOUT.getshareinfo(getshareinfo());", shadowOf(browser).getLastLoadedUrl());
        Object script = shadowOf(browser).getJavascriptInterface("HTMLOUT");
        java.lang.reflect.Method answer = script.getClass().getMethod("getshareinfo", String.class);
        answer.setAccessible(true);
        answer.invoke(script, "{\"title\":\"" + title + "\",\"desc\":\"" + text + "\",\"sharelink\":\""
                + opened.getStringExtra("url") + "\"}");
        assertTrue(Host.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(
                web.getString(R.string.favorite_success)), 15000));
    }

    /** The favourites from the me tab's menu, showing its page of that index. */
    private static MallFavoriteActivity openFavourites(MainPageActivity main, int index) throws Exception {
        User.tap(main.findViewById(R.id.me));
        RecyclerView menu = (RecyclerView) main.findViewById(R.id.recyclerview_me);
        assertTrue(Host.await(() -> menu.isShown() && menu.getAdapter() != null, 15000));
        ShopFlowTest.tapMenu(menu, BusinessMenu.MY_FAVORITE);
        MallFavoriteActivity favourites = LoginFlowTest.open(shadowOf(main).getNextStartedActivity());
        User.tap((View) SharedViewsTest.shownText(favourites.getWindow().getDecorView(),
                new String[] {"商品", "店铺", "内容"}[index]).getParent());
        Host.idle();
        return favourites;
    }

    private static <T> T favouritesPage(MallFavoriteActivity favourites, Class<T> type) {
        for (android.support.v4.app.Fragment page : favourites.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(page) && (!(page instanceof com.evsaza.bestface.favorite.FavoriteListFragment)
                    || ((com.evsaza.bestface.favorite.FavoriteListFragment) page).getArguments().getInt("type") == 1)) {
                return type.cast(page);
            }
        }
        return null;
    }

    private static ListView favouritesList(Object page) {
        return ((RefreshListLayout) ((android.support.v4.app.Fragment) page).getView().findViewById(R.id.list_mall_favorite))
                .getListView();
    }

    /** The grid in a view tree (an action sheet's options). */
    private static android.widget.GridView gridIn(View view) {
        if (view instanceof android.widget.GridView) {
            return (android.widget.GridView) view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            android.widget.GridView grid = gridIn(((android.view.ViewGroup) view).getChildAt(i));
            if (grid != null) {
                return grid;
            }
        }
        return null;
    }

    private static String lastMessage(ListView messages) {
        int count = messages.getAdapter().getCount();
        return count == 0 ? "" : ((ChatMessage) messages.getAdapter().getItem(count - 1)).getContent();
    }

    private static int items(ListView list) {
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** A small picture, as a phone's camera would have made it. */
    private static byte[] png() throws Exception {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(40, 30,
                java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** Uploads a file to the file service as a user's app does; returns its path. */
    private static String upload(String session, String name, byte[] content) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(ServerConfig.localServer
                + "/assistant/ass/any/files/upload.json;jsessionid=" + session).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=part");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("--part\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + name
                    + "\"\r\nContent-Type: image/png\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            out.write(content);
            out.write("\r\n--part--\r\n".getBytes(StandardCharsets.UTF_8));
        }
        try (Reader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject().get("path").getAsString();
        }
    }

    /** Drags a wheel by dy pixels. */
    static void drag(View wheel, float dy) {
        long now = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 0, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 10, dy, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 10, dy, 0));
    }

    /** Hands what the screen set as its result back to the screen that started it for a result. */
    static void returnResult(Activity caller, Activity callee) {
        shadowOf(caller).receiveResult(shadowOf(caller).getNextStartedActivityForResult().intent,
                shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        Host.idle();
    }

    /** The text of an item of the drop menu that shows last. */
    static String menuText(int position) {
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.listView);
        View item = rowShown(list, position);
        return ((TextView) item.findViewById(R.id.textMenu)).getText().toString();
    }

    @Test
    public void keptCardStillFoundBySearchWhenThePhoneIsTurned() throws Exception {
        server.stop();
        server = startBackendWithFriends(",\"cardCases\":{\"" + PHONE + "\":[10002]}");
        MainPageActivity main = logIn();
        User.tap(main.findViewById(R.id.me));
        Host.idle();
        User.tap(main.findViewById(R.id.layout_card_case));
        CardCaseActivity cardCase = LoginFlowTest.open(shadowOf(main).getNextStartedActivity());
        assertTrue(Host.await(() -> cardCase.cards.size() == 1, 15000));
        User.tap(cardCase.findViewById(R.id.searchLayout));
        // Turned, the phone makes the case's search anew; it stays open and finds the card.
        SearchCardActivity search = LoginFlowTest.shown(org.robolectric.Robolectric.buildActivity(SearchCardActivity.class,
                shadowOf(cardCase).getNextStartedActivity())).recreate().get();
        assertTrue(!search.isFinishing());
        ((android.widget.EditText) search.findViewById(R.id.edtSearchView)).setText("友邦");
        ListView found = (ListView) search.findViewById(R.id.listView);
        assertTrue(Host.await(() -> found.getChildCount() == 1, 15000));
    }
}
