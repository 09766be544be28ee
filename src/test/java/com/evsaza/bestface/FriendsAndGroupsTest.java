package com.evsaza.bestface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.fragment.ChatAndFriendFragment;
import com.evsaza.bestface.fetcher.FriendInfoFetcher;
import com.evsaza.bestface.im.ApplyFriendItem;
import com.evsaza.bestface.im.ChatActivity;
import com.evsaza.bestface.im.ConnectionManager;
import com.evsaza.bestface.im.ReplyChatUserDao;
import com.evsaza.bestface.im.XmppChatHelper;
import com.evsaza.bestface.model.BaseUserInfo;
import com.evsaza.bestface.model.FriendGroup;
import com.evsaza.bestface.model.NewChatMessageCount;
import com.evsaza.bestface.model.UserCard;
import com.evsaza.bestface.order.FriendManager;
import com.evsaza.bestface.order.PrefsStore;
import com.evsaza.bestface.push.model.ApplyForGroupMessage;
import com.evsaza.bestface.usercard.UserCardActivity;
import com.evsaza.bestface.view.FunctionTileView;
import com.evsaza.bestface.view.NewCustomCountView;
import com.evsaza.bestface.view.RefreshListLayout;
import com.evsaza.utils.qrcode.encoder.QrCodeUtils;
import com.litesuits.orm.db.assit.QueryBuilder;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.UserXMPPConnection;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Friend;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.provider.ProviderManager;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.BackendServer;

/**
 * Friends and group chats, each from the app's start against the stand-ins; the other users are
 * scripted: a Smack 3.2.1 client of the IM stand-in and the backend's HTTP paths, as their apps use them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = QrCodeScanTest.NotedCamera.class)
public class FriendsAndGroupsTest {

    private static final String ME = LoginFlowTest.PHONE;
    private static final String OTHER = "13800000002";
    private static final String THIRD = "13800000003";
    private static final String PLUGIN = "/plugins/groupManagement/groupmanagement";
    /** Friends of the card tests, each its own (the app's caches of remarks and friends are static). */
    private static final String REMARKED = "13930000101";
    private static final String DELETED = "13930000102";
    private static final String CLASSMATE = "13930000103";
    private static final String IN_CONTACTS = "13930000104";
    private static final String ASKING = "13930000105";
    private static final String APPLICANT = "13930000106";
    private static final String MOVED = "13930000107";
    private static final String REGROUPED = "13930000108";

    private BackendServer server;
    /** The main page the last login opened. */
    private ActivityController<MainPageActivity> mainPage;

    @Before
    public void startBackendWithThreeUsers() throws Exception {
        // The operator lets the user make a group broadcast.
        server = Backend.start(Backend.account(ME, 10001, "Tester").replaceFirst("}$", ",\"user\":{\"MulBoardCast\":1}}"), Backend.account(OTHER, 10002, "Other"),
                Backend.account(THIRD, 10003, "Third"),
                Backend.account(REMARKED, 10101, "Remarked"), Backend.account(DELETED, 10102, "Deleted"),
                Backend.account(CLASSMATE, 10103, "Classmate"), Backend.account(IN_CONTACTS, 10104, "Contact"),
                Backend.account(ASKING, 10105, "Asking"), Backend.account(APPLICANT, 10106, "Applicant"),
                Backend.account(MOVED, 10107, "Moved"), Backend.account(REGROUPED, 10108, "Regrouped"));
        Host.start();
        // A new phone: no profile cached by an earlier test (the app's database outlives a test).
        LPApplicationLike.getDBConnection().delete(LPApplicationLike.getDBConnection().query(BaseUserInfo.class));
    }

    @After
    public void stopBackend() throws Exception {
        LoginFlowTest.settle();
        ChatFlowTest.closeAppIm();
        server.stop();
    }

    /** Starts the app from its launcher (its guide seen before), taps through to the login screen and logs ME in. */
    private MainPageActivity logIn() throws Exception {
        PrefsStore.saveNeedShowGuidePage(LPApplicationLike.getContext(), false);
        SplashActivity splash = LoginFlowTest.shown(Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER))).get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        LoginOrRegistActivty entry = LoginFlowTest.open(shadowOf(splash).getNextStartedActivity());
        User.tap(entry.findViewById(R.id.btnLogin));
        LoginNewActivity login = LoginFlowTest.open(shadowOf(entry).getNextStartedActivity());
        LoginFlowTest.type(login, R.id.edt_account, ME);
        LoginFlowTest.type(login, R.id.edt_password, Backend.PASSWORD);
        User.tap(login.findViewById(R.id.btn_login));
        return online(LoginFlowTest.awaitStarted(login));
    }

    /** The main page, once the app's IM is online and its friend groups have come. */
    private MainPageActivity online(Intent toMain) throws Exception {
        mainPage = LoginFlowTest.shown(Robolectric.buildActivity(MainPageActivity.class, toMain));
        MainPageActivity main = mainPage.get();
        assertTrue(Host.imOnline(server, ME));
        assertTrue(await(() -> LPApplicationLike.getInstance().getUserInfo().getFriendGroups().size() > 0));
        return main;
    }

    /** Leaves the screen with the back key; the main page under it comes to the front again. */
    private void backToMain(android.app.Activity screen) {
        screen.onBackPressed();
        mainPage.pause().stop().restart().start().resume();
        Host.idle();
    }

    /** The me tab's settings: log out, confirm, and log in again on the login screen that opens. */
    private MainPageActivity logInAgain(MainPageActivity main) throws Exception {
        User.tap(main.findViewById(R.id.me));
        User.tap(main.findViewById(R.id.right_title_text_btn));
        SettingActivity settings = LoginFlowTest.open(shadowOf(main).getNextStartedActivity());
        User.tap(settings.findViewById(R.id.logout));
        User.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnRight));
        LoginActivity login = LoginFlowTest.open(LoginFlowTest.awaitStarted(settings));
        // The app's IM has closed (a user types the password after that; the next login's connection would race its close).
        assertTrue(await(() -> server.im.isOnline(ME) == false && ConnectionManager.connection == null));
        LoginFlowTest.type(login, R.id.password_input, Backend.PASSWORD);
        User.tap(login.findViewById(R.id.login_btn));
        return online(LoginFlowTest.awaitStarted(login));
    }

    /** The view that shows the text under the view, once laid out as the window lays it out, or null. */
    private static View shown(View view, String text) {
        View found = WebAndServicesTest.findText(view, text);
        return found != null && found.isShown() ? found : null;
    }

    /** The view that shows the text, once the screen has settled; else the first list under the view scrolls on, as a user looks for it. */
    private static View seen(View view, String text) {
        Host.idle();
        View found = shown(view, text);
        AbsListView list = found == null ? listUnder(view) : null;
        if (list != null && list.canScrollList(1)) {
            list.scrollListBy(list.getHeight() / 2);
        } else if (list != null) {
            list.setSelection(0);
        }
        return found;
    }

    private static AbsListView listUnder(View view) {
        if (view instanceof AbsListView && view.isShown()) {
            return (AbsListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            AbsListView list = listUnder(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    /**
     * Taps the text where it shows, as a user does: the nearest view from it up that takes taps, or
     * the list row that holds it; false until it shows.
     */
    private static boolean tapText(View view, String text) {
        View tapped = seen(view, text);
        while (tapped != null && !tapped.hasOnClickListeners() && !(tapped.getParent() instanceof AdapterView)) {
            tapped = (View) tapped.getParent();
        }
        if (tapped == null || User.tap(tapped)) {
            return tapped != null;
        }
        AdapterView<?> list = (AdapterView<?>) tapped.getParent();
        return User.tapRow(list, list.getPositionForView(tapped));
    }

    /** Taps the control of that id in the list row that shows the text, as a user does; false until that row shows. */
    private static boolean tapInRow(View list, String text, int id) {
        View row = seen(list, text);
        while (row != null && !(row.getParent() instanceof AdapterView || row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row != null && User.tap(row.findViewById(id));
    }

    /** Taps the item with that word in the drop menu that shows last. */
    static void pickMenu(String word) {
        assertTrue(word, tapText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), word));
        Host.idle();
    }

    /** Idles (see Host) until the condition holds or 30 seconds pass (the machine may be busy). */
    private static boolean await(Callable<Boolean> condition) throws Exception {
        return Host.await(condition, 30000);
    }

    /** The other user's app: its HTTP calls to the backend and its IM connection (Smack 3.2.1), under its own login. */
    private class Remote {
        final String phone;
        final String session;
        final List<Packet> received = new CopyOnWriteArrayList<Packet>();
        XMPPConnection im;

        Remote(String phone) throws Exception {
            this.phone = phone;
            session = Backend.login(phone);
        }

        /** A call to an API path (under /assistant) or to the group plugin, as that user's app makes it. */
        JSONObject call(String path, JSONObject body) throws Exception {
            String root = path.startsWith("/plugins/") ? "" : "/assistant";
            HttpURLConnection http = (HttpURLConnection) new URL(ServerConfig.localServer + root + path
                    + ";jsessionid=" + session).openConnection();
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = http.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = http.getInputStream(); Scanner text = new Scanner(in, "UTF-8")) {
                return new JSONObject(text.useDelimiter("\\A").next());
            }
        }

        /** Logs in to the IM server as the app would, keeping every packet it is sent (before the app's own login). */
        Remote online() throws Exception {
            ProviderManager.getInstance().addIQProvider("friend", Friend.NAMESPACE, new Friend.Provider());
            // The app's connection listener (left by an earlier test) belongs to the app's own connection.
            UserXMPPConnection.removeAllUserConnectionCreationListener();
            ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1", server.im.port(), server.im.domain);
            config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
            config.setSASLAuthenticationEnabled(false);
            // It ends when the server stops (Smack 3.2.1's disconnect can deadlock with its reader).
            config.setReconnectionAllowed(false);
            im = new XMPPConnection(config);
            Backend.connect(im);
            im.addPacketListener(packet -> received.add(packet), packet -> true);
            im.login(phone, server.im.password(), "test");
            return this;
        }

        /** The friend IQ of that type it was sent, from that user, once it came. */
        Friend friendIq(String type, String from) throws Exception {
            final Friend[] found = new Friend[1];
            await(() -> {
                for (Packet packet : received) {
                    if (packet instanceof Friend && type.equals(((Friend) packet).getFriendType())
                            && from.equals(packet.getFrom())) {
                        found[0] = (Friend) packet;
                    }
                }
                return found[0] != null;
            });
            return found[0];
        }

        /** The first message it was sent whose body contains the text, once it came. */
        Message message(String text) throws Exception {
            final Message[] found = new Message[1];
            await(() -> {
                for (Packet packet : received) {
                    if (found[0] == null && packet instanceof Message && ((Message) packet).getBody() != null
                            && ((Message) packet).getBody().contains(text)) {
                        found[0] = (Message) packet;
                    }
                }
                return found[0] != null;
            });
            return found[0];
        }
    }

    /** Two users become friends through the backend's paths, as their apps would ask. */
    private void befriend(String asker, String accepter) throws Exception {
        new Remote(asker).call("/ass/relation/applyFriend.json", new JSONObject().put("userName", accepter));
        new Remote(accepter).call("/ass/relation/acceptFriend.json", new JSONObject().put("userName", asker));
    }

    /** The data of a plugin or backend answer, after checking it succeeded. */
    private static JSONObject data(JSONObject answer) throws Exception {
        assertTrue(answer.toString(), answer.getBoolean("success"));
        return answer.getJSONObject("result");
    }

    /** The members the group plugin lists, the owner first. */
    private static String members(Remote asker, String group) throws Exception {
        JSONObject detail = data(asker.call(PLUGIN, new JSONObject().put("actionType", "findGroupDetail")
                .put("groupName", group))).getJSONObject("data");
        StringBuilder names = new StringBuilder(detail.getJSONArray("admins").getJSONObject(0).getString("node"));
        JSONArray members = detail.getJSONArray("members");
        for (int i = 0; i < members.length(); i++) {
            names.append(",").append(members.getJSONObject(i).getString("node"));
        }
        return names.toString();
    }

    /** A group that the owner makes with the members, as the owner's app does; returns its name (id). */
    private String groupMadeBy(String owner, String name, String... members) throws Exception {
        Remote maker = new Remote(owner);
        String group = "group_" + owner + "_" + System.currentTimeMillis();
        JSONArray list = new JSONArray();
        for (String member : members) {
            list.put(new JSONObject().put("memberName", member));
        }
        data(maker.call(PLUGIN, new JSONObject().put("actionType", "createGroupV2").put("groupName", group)
                .put("userName", owner).put("groupMembers", list)));
        data(maker.call("/ass/mulchat/updateGroupInfo.json", new JSONObject().put("groupId", group).put("name", name)));
        return group;
    }

    /** A group that OTHER makes with THIRD, named, and the text of its QR code. */
    private String[] otherMakesAGroupWithItsQrCode() throws Exception {
        String group = groupMadeBy(OTHER, "茶友群", THIRD);
        String code = data(new Remote(OTHER).call("/ass/mulchat/addMulChatQRCode.json",
                new JSONObject().put("createUser", OTHER).put("groupId", group))).getJSONObject("data").getString("qRCode");
        return new String[] {group, code};
    }

    /**
     * The app's scanner, opened from the chat tab's menu, reads the group's QR code as the owner's screen shows it (LoadQrCodeCallback's
     * text); returns the screen it opens, once the scanner has closed.
     */
    private static Intent scan(MainPageActivity main, String code) throws Exception {
        Bitmap image = QrCodeUtils.createQrCode(ServerConfig.getWapRoot() + "/lpprotocol/gf/" + code, 300, 300);
        // On silent the scanner only vibrates; the user lets the app use the camera.
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE))
                .setRingerMode(AudioManager.RINGER_MODE_SILENT);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        // The chat tab's menu: scan.
        User.tap(main.findViewById(R.id.right_title_btn));
        pickMenu("扫一扫");
        ActivityController<QRCodeScanActivity> controller = Robolectric.buildActivity(QRCodeScanActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        try {
            return ChatFlowTest.scan(controller.get(), image);
        } finally {
            // Closed, it gives the camera and the scanner back (the scanner is one for the app).
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void findAUserByPhoneAndAskThemIntoANewGroupAndTheyAccept() throws Exception {
        Remote other = new Remote(OTHER).online();
        MainPageActivity main = logIn();

        // The chat tab's menu: add friends; search by phone, add the one found with a greeting.
        User.tap(main.findViewById(R.id.right_title_btn));
        pickMenu("添加朋友");
        AddFriendActivity add = LoginFlowTest.open(shadowOf(main).getNextStartedActivity());
        User.tap(add.findViewById(R.id.searchLayout));
        SearchActivity search = LoginFlowTest.open(shadowOf(add).getNextStartedActivity());
        LoginFlowTest.type(search, R.id.edtSearchView, OTHER);
        User.tap(search.findViewById(R.id.tvSearch));
        View found = search.findViewById(R.id.searchFriendList);
        assertTrue(await(() -> tapInRow(found, "Other", R.id.textAdd)));
        ReqAddFriendActiviy request = LoginFlowTest.open(shadowOf(search).getNextStartedActivity());
        // The friend will go into a new group, made from the group picker.
        assertTrue(await(() -> request.groupIdValue != -1));
        User.tap(request.findViewById(R.id.belongGroupLayout));
        Intent pick = shadowOf(request).getNextStartedActivity();
        MoveToGroupActivity picker = LoginFlowTest.open(pick);
        User.tap(picker.findViewById(R.id.add2NewGroup));
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.inputText)).setText("同事");
        User.tap(input.findViewById(R.id.btnRight));
        assertTrue(await(() -> picker.isFinishing()));
        shadowOf(request).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("同事", LoginFlowTest.textOf(request, R.id.textGroupName));
        LoginFlowTest.type(request, R.id.editTextInfo, "我是Tester，想加你为好友");
        User.tap(request.findViewById(R.id.right_title_text_btn));
        assertTrue(await(() -> request.isFinishing()));

        // The other side is told, with the greeting, and accepts.
        assertNotNull(other.friendIq("0", ME));
        assertNotNull(other.message("我是Tester，想加你为好友<添加好友请求>"));
        data(other.call("/ass/relation/acceptFriend.json", new JSONObject().put("userName", ME)));
        assertTrue(await(() -> friendNames().contains(OTHER)));
        assertTrue(await(() -> groupOf(OTHER).equals("同事")));
    }

    @Test
    public void aRequestShowsAmongNewFriendsAndIsAccepted() throws Exception {
        Remote asking = new Remote(ASKING).online();
        MainPageActivity main = logIn();
        // The request comes once the login's friend loads are done: one that comes during them races
        // the new friends list's rebuild from the database (ChatListHelper.syncApplyFriendList on its worker).
        assertTrue(await(() -> FriendManager.friendListLoading == 4));
        LoginFlowTest.settle();
        data(asking.call("/ass/relation/applyFriend.json", new JSONObject().put("userName", ME)));
        // The app is told (and notifies its user), who then opens the new friends from the friends tab.
        assertTrue(await(() -> {
            for (ApplyFriendItem item : LPApplicationLike.getInstance().getApplyFriendList()) {
                if (ASKING.equals(item.getUserName()) && item.getType() == 0) {
                    return true;
                }
            }
            return false;
        }));

        assertTrue(tapText(friendsTab(main).getView(), "新的朋友"));
        NewFriendActivity newFriends = LoginFlowTest.open(shadowOf(main).getNextStartedActivity());
        View list = newFriends.findViewById(R.id.newFriendListView);
        assertTrue(await(() -> tapInRow(list, "Asking", R.id.textAdd)));
        assertNotNull(asking.friendIq("1", ME));
        assertTrue(await(() -> friendNames().contains(ASKING)));
        JSONObject theirs = data(asking.call("/ass/relation/friendList.json", new JSONObject()));
        assertTrue(theirs.toString(), theirs.getJSONObject("info").getString("data").length() > 0);
    }

    @Test
    public void aRequestIsCountedOnTheNewFriendsRowWhenThePhoneIsTurned() throws Exception {
        Remote asking = new Remote(ASKING).online();
        logIn();
        assertTrue(await(() -> FriendManager.friendListLoading == 4));
        LoginFlowTest.settle();
        data(asking.call("/ass/relation/applyFriend.json", new JSONObject().put("userName", ME)));
        assertTrue(await(() -> ReplyChatUserDao.getReplyChatUser(ASKING) != null && ReplyChatUserDao.getReplyChatUser(ASKING).getType() == 0));
        // Turned, the phone makes the main page anew; its friends tab counts the unread request.
        View badge = friendsTab(mainPage.recreate().get()).getView().findViewById(R.id.newFriendCountView);
        assertTrue(((NewCustomCountView) badge).getMessageCount() > 0);
    }

    @Test
    public void aRequestAcceptedOnTheAskersCardLeavesItsShareButtonSharing() throws Exception {
        Remote asking = new Remote(ASKING).online();
        MainPageActivity main = logIn();
        assertTrue(await(() -> FriendManager.friendListLoading == 4));
        LoginFlowTest.settle();
        data(asking.call("/ass/relation/applyFriend.json", new JSONObject().put("userName", ME)));
        // The user is told of the request once the app has stored it (the card reads the stored one).
        android.app.NotificationManager notices = (android.app.NotificationManager) RuntimeEnvironment
                .getApplication().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        assertTrue(await(() -> shadowOf(notices).getNotification(40001) != null));
        assertTrue(tapText(friendsTab(main).getView(), "新的朋友"));
        NewFriendActivity newFriends = LoginFlowTest.open(shadowOf(main).getNextStartedActivity());
        assertTrue(await(() -> tapInRow(newFriends.findViewById(R.id.newFriendListView), "Asking", R.id.mainContentLayout)));
        UserCardActivity card = LoginFlowTest.open(shadowOf(newFriends).getNextStartedActivity());
        CardProfileTest.awaitShown(card, R.id.mainCardInfoLayout);
        View accept = card.findViewById(R.id.imgAddOrChatLayout);
        // Its buttons come in with the card's entrance animation, which the user waits for.
        assertTrue(await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return accept.getAnimation() != null && "接受".equals(LoginFlowTest.textOf(card, R.id.textAddOrChat));
        }));
        User.tap(accept);
        assertTrue(await(() -> "聊天".equals(LoginFlowTest.textOf(card, R.id.textAddOrChat))));
        // Accepted, the card's share button shares again rather than replying to the request.
        User.tap(card.findViewById(R.id.imgShareLayout));
        assertNotNull(WebAndServicesTest.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "分享到"));
    }

    /** The friend's entry in the app's friend groups, or null. */
    private static ApplyFriendItem inGroups(String friend) {
        for (FriendGroup group : new ArrayList<FriendGroup>(LPApplicationLike.getInstance().getUserInfo().getFriendGroups())) {
            for (ApplyFriendItem item : new ArrayList<ApplyFriendItem>(group.getFriends())) {
                if (item.getUserName().equals(friend)) {
                    return item;
                }
            }
        }
        return null;
    }

    /** The app's friend group that holds the friend, or null. */
    private static FriendGroup groupHolding(String friend) {
        for (FriendGroup group : new ArrayList<FriendGroup>(LPApplicationLike.getInstance().getUserInfo().getFriendGroups())) {
            if (group.getFriends().contains(inGroups(friend))) {
                return group;
            }
        }
        return null;
    }

    /** The name of the app's friend group that holds the friend, "" for none. */
    private static String groupOf(String friend) {
        ApplyFriendItem item = new ApplyFriendItem();
        item.setUserName(friend);
        for (FriendGroup group : new ArrayList<FriendGroup>(LPApplicationLike.getInstance().getUserInfo().getFriendGroups())) {
            if (group.getFriends().contains(item)) {
                return group.getName();
            }
        }
        return "";
    }

    /** The user names in the app's friend list. */
    private static List<String> friendNames() {
        List<String> names = new ArrayList<String>();
        for (ApplyFriendItem friend : new ArrayList<ApplyFriendItem>(LPApplicationLike.getInstance().getUserInfo().getFriendList())) {
            names.add(friend.getUserName());
        }
        return names;
    }

    /** The chat tab's menu: start a group chat, pick the friends OTHER and THIRD, confirm; returns the chat screen it opens. */
    private static Intent makeAGroupOfOtherAndThird(MainPageActivity main) throws Exception {
        assertTrue(await(() -> friendNames().containsAll(java.util.Arrays.asList(OTHER, THIRD))));
        User.tap(main.findViewById(R.id.right_title_btn));
        pickMenu("发起群聊");
        CreateMultiChatActivity create = LoginFlowTest.open(shadowOf(main).getNextStartedActivity());
        View friends = create.findViewById(R.id.friendListView);
        assertTrue(await(() -> tapText(friends, "Other")));
        assertTrue(await(() -> tapText(friends, "Third")));
        User.tap(create.findViewById(R.id.right_title_text_btn));
        final Intent[] chat = new Intent[1];
        assertTrue(await(() -> (chat[0] = shadowOf(create).getNextStartedActivity()) != null));
        return chat[0];
    }

    /** A group of OTHER and THIRD made in the app, then upgraded from its details; returns the upgraded group's details. */
    private static UpgradeMultiChatDetailActivity upgradedGroupOfOtherAndThird(MainPageActivity main) throws Exception {
        ChatActivity chat = LoginFlowTest.open(makeAGroupOfOtherAndThird(main));
        Host.idle();
        User.tap(chat.findViewById(R.id.right_title_btn));
        Intent toDetail = shadowOf(chat).getNextStartedActivity();
        MultiChatDetailActivity detail = LoginFlowTest.open(toDetail);
        assertTrue(await(() -> detail.memberInfos.size() > 0));
        User.tap(detail.findViewById(R.id.right_title_text_btn));
        // The server asks first; the owner confirms.
        assertTrue(await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        User.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnRight));
        assertTrue(await(() -> detail.isFinishing()));
        shadowOf(chat).receiveResult(toDetail, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        UpgradeMultiChatDetailActivity upgraded = LoginFlowTest.open(shadowOf(chat).getNextStartedActivity());
        assertTrue(await(() -> upgraded.isOwner && upgraded.memberInfos.size() > 1));
        return upgraded;
    }

    @Test
    public void theFriendsShowByTheirNicknamesAndThePickersOfferThem() throws Exception {
        befriend(OTHER, ME);
        Remote other = new Remote(OTHER).online();
        friendsShownAndOffered(logIn(), other, null);
    }

    /**
     * The friend (OTHER) writes: the chat list titles the conversation with the friend's nickname, the chat
     * search finds the friend, and the group chat's and the card's pickers offer the friend, and not the one gone.
     */
    private void friendsShownAndOffered(MainPageActivity main, Remote other, String gone) throws Exception {
        Message hello = new Message(ME + "@" + server.im.domain, Message.Type.chat);
        hello.setBody("又见面了");
        other.im.sendPacket(hello);
        View chats = main.findViewById(R.id.chatListView);
        assertTrue(await(() -> shown(chats, "又见面了") != null));
        assertNotNull(shown(chats, "Other"));
        // The search finds the friend.
        User.tap(main.findViewById(R.id.searchLayout));
        SearchChatActivity search = LoginFlowTest.open(shadowOf(main).getNextStartedActivity());
        // Typed before the search has loaded, it asks to wait: the user types again.
        assertTrue(await(() -> {
            LoginFlowTest.type(search, R.id.edtSearchView, "");
            LoginFlowTest.type(search, R.id.edtSearchView, "Oth");
            Host.idle();
            return shown(search.findViewById(R.id.searchExpandListView), "Other") != null;
        }));
        search.onBackPressed();
        // The group chat's picker offers the friend.
        User.tap(main.findViewById(R.id.right_title_btn));
        pickMenu("发起群聊");
        CreateMultiChatActivity create = LoginFlowTest.open(shadowOf(main).getNextStartedActivity());
        assertTrue(await(() -> shown(create.findViewById(R.id.friendListView), "Other") != null));
        assertNull(gone == null ? null : shown(create.findViewById(R.id.friendListView), gone));
        create.onBackPressed();
        // So does the card's picker in their chat.
        assertTrue(tapText(chats, "又见面了"));
        ChatActivity chat = LoginFlowTest.open(shadowOf(main).getNextStartedActivity());
        User.tap(chat.findViewById(R.id.imgAddImg));
        Host.idle();
        User.tap(ChatFlowTest.tile(chat.findViewById(R.id.functionTilesGridViews), FunctionTileView.FunctionTile.SendType.TYPE_SEND_CARD));
        SelectFriendActivity cards = LoginFlowTest.open(shadowOf(chat).peekNextStartedActivityForResult().intent);
        assertTrue(await(() -> shown(cards.findViewById(R.id.friendListView), "Other") != null));
        assertNull(gone == null ? null : shown(cards.findViewById(R.id.friendListView), gone));
    }

    @Test
    public void theGroupListShowsTheUsersTwoGroups() throws Exception {
        groupMadeBy(OTHER, "茶友群", ME);
        groupMadeBy(THIRD, "徒步群", ME);
        MainPageActivity main = logIn();
        assertTrue(tapText(friendsTab(main).getView(), "群聊"));
        MultiChatListActivity list = LoginFlowTest.open(shadowOf(main).getNextStartedActivity());
        View screen = list.getWindow().getDecorView();
        assertTrue(await(() -> shown(screen, "茶友群") != null && shown(screen, "徒步群") != null));
        // The chat search finds a group by its name alone; held down, a group offers no friend's remark or delete.
        list.onBackPressed();
        User.tap(main.findViewById(R.id.searchLayout));
        SearchChatActivity search = LoginFlowTest.open(shadowOf(main).getNextStartedActivity());
        assertTrue(await(() -> {
            LoginFlowTest.type(search, R.id.edtSearchView, "");
            LoginFlowTest.type(search, R.id.edtSearchView, "茶友");
            Host.idle();
            return shown(search.findViewById(R.id.searchExpandListView), "茶友群") != null;
        }));
        View row = shown(search.findViewById(R.id.searchExpandListView), "茶友群");
        while (!row.isLongClickable()) {
            row = (View) row.getParent();
        }
        Object before = ShadowDialog.getLatestDialog();
        User.press(row);
        Host.idle();
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void createAGroupFromTwoFriends() throws Exception {
        befriend(OTHER, ME);
        befriend(THIRD, ME);
        Remote other = new Remote(OTHER).online();
        MainPageActivity main = logIn();

        Intent chat = makeAGroupOfOtherAndThird(main);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        String group = XmppChatHelper.stripDomain(chat.getStringExtra("friendId"));
        assertTrue(group.startsWith("group_" + ME + "_"));
        assertEquals(ME + "," + OTHER + "," + THIRD, members(other, group));

        // A message in the group's chat reaches each member, marked with the group.
        ChatActivity chatScreen = LoginFlowTest.open(chat);
        Host.idle();
        LoginFlowTest.type(chatScreen, R.id.formclient_text, "大家好");
        User.tap(chatScreen.findViewById(R.id.formclient_btsend));
        Message received = other.message("大家好");
        assertNotNull(received);
        assertEquals(group, XmppChatHelper.stripDomain(XmppChatHelper.getFromGroupNamespace(received)));
        assertEquals(ME, XmppChatHelper.stripDomain(received.getFrom()));
    }

    @Test
    public void aMemberCannotDismissTheGroupAndTheCodeOfADismissedGroupSaysSo() throws Exception {
        String[] group = otherMakesAGroupWithItsQrCode();
        JSONObject refused = new Remote(THIRD).call(PLUGIN, new JSONObject().put("actionType", "deleteGroup")
                .put("userName", THIRD).put("groupName", group[0]));
        assertFalse(refused.getBoolean("success"));
        assertEquals(OTHER + "," + THIRD, members(new Remote(OTHER), group[0]));
        data(new Remote(OTHER).call(PLUGIN, new JSONObject().put("actionType", "deleteGroup")
                .put("userName", OTHER).put("groupName", group[0])));

        AcceptMuiltchatInviteErrorActivity error = LoginFlowTest.open(scan(logIn(), group[1]));
        assertEquals("群聊已不存在", LoginFlowTest.textOf(error, R.id.tipError));
    }

    /** Taps the chat tab's friends in the title bar; returns the tab. */
    private static ChatAndFriendFragment friendsTab(MainPageActivity main) throws Exception {
        ChatAndFriendFragment tab = null;
        for (android.support.v4.app.Fragment shown : main.getSupportFragmentManager().getFragments()) {
            tab = shown instanceof ChatAndFriendFragment ? (ChatAndFriendFragment) shown : tab;
        }
        assertTrue(tapText(main.getWindow().getDecorView(), "好 友"));
        Host.idle();
        return tab;
    }

    /** Taps the friend's row (by the name it shows) in the friends tab of the main page; returns the card it opens. */
    private static UserCardActivity openCardFromFriendsTab(MainPageActivity main, String name) throws Exception {
        ExpandableListView list = (ExpandableListView) friendsTab(main).getView().findViewById(R.id.friendListView);
        // The tab's list is refilled after the roster has come in; the user opens the friends' group if it is closed.
        assertTrue(name + " is not in the friends tab", await(() -> {
            if (list.getExpandableListAdapter().getGroupCount() > 0 && !list.isGroupExpanded(0)) {
                tapText(list, "我的好友");
            }
            return tapText(list, name);
        }));
        UserCardActivity card = LoginFlowTest.open(shadowOf(main).getNextStartedActivity());
        CardProfileTest.awaitShown(card, R.id.mainCardInfoLayout);
        return card;
    }

    @Test
    public void aFriendsRemarkIsSetFromTheirCardAndShowsOnTheFriendsPage() throws Exception {
        befriend(REMARKED, ME);
        MainPageActivity main = logIn();
        UserCardActivity card = openCardFromFriendsTab(main, "Remarked");

        User.tap(card.findViewById(R.id.right_title_btn));
        pickMenu("设置备注");
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.inputText)).setText("老王");
        User.tap(input.findViewById(R.id.btnRight));
        // Kept once the IM server has answered the roster set; back on the friends page, the row shows it.
        assertTrue(await(() -> "老王".equals(FriendInfoFetcher.getCachedName(REMARKED))));
        backToMain(card);
        View list = friendsTab(main).getView().findViewById(R.id.friendListView);
        assertTrue(await(() -> shown(list, "老王") != null));
    }

    @Test
    public void aFriendDeletedFromTheirCardIsToldAndNoLongerOffered() throws Exception {
        befriend(DELETED, ME);
        befriend(OTHER, ME);
        Remote deleted = new Remote(DELETED).online();
        Remote other = new Remote(OTHER).online();
        MainPageActivity main = logIn();
        UserCardActivity card = openCardFromFriendsTab(main, "Deleted");

        User.tap(card.findViewById(R.id.right_title_btn));
        pickMenu("删除");
        assertTrue(await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        User.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnRight));
        assertTrue(await(() -> card.isFinishing()));
        backToMain(card);
        assertNotNull(deleted.friendIq("2", ME));
        JSONObject again = new Remote(DELETED).call("/ass/relation/deleteFriend.json", new JSONObject().put("userName", ME));
        assertEquals("对方不是你的好友", again.getJSONObject("result").getString("msg"));
        // The chat tab's menu: the group chat's picker offers the other friend only.
        assertTrue(tapText(main.getWindow().getDecorView(), "聊 天"));
        User.tap(main.findViewById(R.id.right_title_btn));
        pickMenu("发起群聊");
        CreateMultiChatActivity create = LoginFlowTest.open(shadowOf(main).getNextStartedActivity());
        View friends = create.findViewById(R.id.friendListView);
        assertTrue(await(() -> shown(friends, "Other") != null));
        assertNull(shown(friends, "Deleted"));
        create.onBackPressed();

        // The saved profile has let the friend go; after logging out and in, the friend is still gone.
        assertTrue(await(() -> LPApplicationLike.getDBConnection().query(new QueryBuilder<BaseUserInfo>(BaseUserInfo.class)
                .where("_username=?", ME)).get(0).getFriendList().stream().noneMatch(f -> DELETED.equals(f.getUserName()))));
        friendsShownAndOffered(logInAgain(main), other, "Deleted");
    }

    @Test
    public void findAnUpgradedGroupAndApplyToJoinIt() throws Exception {
        String[] group = otherMakesAGroupWithItsQrCode();
        Remote owner = new Remote(OTHER);
        data(owner.call("/ass/mulchat/upgradeGroup.json", new JSONObject().put("groupId", group[0]).put("upgradeFlag", true)));
        owner.online();
        MainPageActivity main = logIn();

        // The chat tab's menu: search groups.
        User.tap(main.findViewById(R.id.right_title_btn));
        pickMenu("查找群");
        SearchUpgradeGroupActivity search = LoginFlowTest.open(shadowOf(main).getNextStartedActivity());
        LoginFlowTest.type(search, R.id.edtSearchView, "茶友");
        User.tap(search.findViewById(R.id.tvSearch));
        View found = search.findViewById(R.id.upGradeGroupListView);
        assertTrue(await(() -> tapInRow(found, "茶友群(2人)", R.id.btnAdd)));
        final Intent[] next = new Intent[1];
        assertTrue(await(() -> (next[0] = shadowOf(search).getNextStartedActivity()) != null));
        ApplyOrRejectForGroupActivity apply = LoginFlowTest.open(next[0]);
        LoginFlowTest.type(apply, R.id.edit_reson, "我也爱喝茶");
        User.tap(apply.findViewById(R.id.right_title_text_btn));
        assertTrue(apply.isFinishing());

        // The owner's app gets the application, and lets the applicant in.
        ApplyForGroupMessage application = ApplyForGroupMessage.parseMessage(owner.message("我也爱喝茶").getBody());
        assertEquals(group[0], application.getGroupId());
        assertEquals("茶友群", application.getGroupName());
        assertEquals(ME, application.getPersonUserName());
        data(owner.call(PLUGIN, new JSONObject().put("actionType", "addMember").put("groupName", group[0])
                .put("addByInvitee", 1).put("userName", OTHER).put("addUserNameList", ME)));
        assertEquals(OTHER + "," + THIRD + "," + ME, members(owner, group[0]));
    }

    @Test
    public void theOwnerGagsAMemberWhoseMessagesNoLongerReachTheGroup() throws Exception {
        befriend(OTHER, ME);
        befriend(THIRD, ME);
        Remote other = new Remote(OTHER).online();
        Remote third = new Remote(THIRD).online();
        MainPageActivity main = logIn();
        ChatActivity chat = LoginFlowTest.open(makeAGroupOfOtherAndThird(main));
        String group = XmppChatHelper.stripDomain(chat.getIntent().getStringExtra("friendId"));

        // The group's details, then its members' gagging.
        Host.idle();
        User.tap(chat.findViewById(R.id.right_title_btn));
        MultiChatDetailActivity detail = LoginFlowTest.open(shadowOf(chat).getNextStartedActivity());
        assertTrue(await(() -> detail.memberInfos.size() == 2));
        User.tap(detail.findViewById(R.id.setDisableSendMsgMember));
        DisableSendMsgManagerActivity gag = LoginFlowTest.open(shadowOf(detail).getNextStartedActivity());
        View members = gag.getWindow().getDecorView();
        assertTrue(await(() -> tapInRow(members, "Other", R.id.textOptions)));
        // The members are told; the server keeps it.
        assertNotNull(third.message("\"disableSendMsg\":1"));
        JSONObject detailOfPlugin = data(third.call(PLUGIN, new JSONObject().put("actionType", "findGroupDetail")
                .put("groupName", group))).getJSONObject("data");
        assertEquals(1, detailOfPlugin.getInt("gagNum"));

        // What the gagged member sends to the group reaches no one; their next line, to one member, does.
        Message line = new Message(group + "@broadcast." + server.im.domain, Message.Type.chat);
        line.setBody("我还能说话吗");
        other.im.sendPacket(line);
        Message direct = new Message(THIRD + "@" + server.im.domain, Message.Type.chat);
        direct.setBody("私聊一句");
        other.im.sendPacket(direct);
        assertNotNull(third.message("私聊一句"));
        for (Packet packet : third.received) {
            assertFalse(packet.toXML().contains("我还能说话吗"));
        }
    }

    @Test
    public void theOwnerIntroducesTheUpgradedGroupAndTakesItOutOfSearch() throws Exception {
        befriend(OTHER, ME);
        befriend(THIRD, ME);
        MainPageActivity main = logIn();
        UpgradeMultiChatDetailActivity details = upgradedGroupOfOtherAndThird(main);

        User.tap(details.findViewById(R.id.setGroupIntroduceLayout));
        Intent toIntroduce = shadowOf(details).getNextStartedActivity();
        GroupIntroduceActivity introduce = LoginFlowTest.open(toIntroduce);
        LoginFlowTest.type(introduce, R.id.editGroupIntroduce, "每周六一起品茶");
        User.tap(introduce.findViewById(R.id.right_title_text_btn));
        assertTrue(await(() -> introduce.isFinishing()));
        shadowOf(details).receiveResult(toIntroduce, shadowOf(introduce).getResultCode(), shadowOf(introduce).getResultIntent());
        assertEquals("每周六一起品茶", LoginFlowTest.textOf(details, R.id.textGroupIntroduce));

        User.tap(details.findViewById(R.id.setGroupFunctionLayout));
        GroupFounctionSettingActivity settings = LoginFlowTest.open(shadowOf(details).getNextStartedActivity());
        assertTrue(((CompoundButton) settings.findViewById(R.id.switchBtnSetAllowBeSearch)).isChecked());
        User.tap(settings.findViewById(R.id.switchBtnSetAllowBeSearch));
        // Others no longer find it, and its information says so.
        JSONObject info = new JSONObject();
        assertTrue(await(() -> {
            JSONObject answer = new Remote(THIRD).call("/ass/mulchat/findGroupInfo.json",
                    new JSONObject().put("groupId", details.groupId));
            info.put("data", data(answer).getJSONObject("data"));
            return !info.getJSONObject("data").getBoolean("allowSearch");
        }));
        assertEquals("每周六一起品茶", info.getJSONObject("data").getString("introduce"));
    }

    @Test
    public void theOwnerHandsTheUpgradedGroupToAMember() throws Exception {
        befriend(OTHER, ME);
        befriend(THIRD, ME);
        MainPageActivity main = logIn();
        UpgradeMultiChatDetailActivity details = upgradedGroupOfOtherAndThird(main);

        User.tap(details.findViewById(R.id.setGroupFunctionLayout));
        GroupFounctionSettingActivity settings = LoginFlowTest.open(shadowOf(details).getNextStartedActivity());
        User.tap(settings.findViewById(R.id.giveGroupToOtherLayout));
        GroupMemberListActivity candidates = LoginFlowTest.open(shadowOf(settings).getNextStartedActivity());
        View list = candidates.findViewById(R.id.friendListView);
        assertTrue(await(() -> tapText(list, "Other")));
        User.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnRight));
        assertTrue(await(() -> candidates.isFinishing()));
        assertEquals(OTHER + "," + ME + "," + THIRD, members(new Remote(THIRD), details.groupId));
    }

    @Test
    public void theUpgradedGroupsMembersStillShowWhenThePhoneIsTurned() throws Exception {
        befriend(OTHER, ME);
        befriend(THIRD, ME);
        MainPageActivity main = logIn();
        UpgradeMultiChatDetailActivity details = upgradedGroupOfOtherAndThird(main);

        User.tap(details.findViewById(R.id.textAllmember));
        ActivityController<GroupMemberListActivity> members = LoginFlowTest.shown(Robolectric.buildActivity(
                GroupMemberListActivity.class, shadowOf(details).getNextStartedActivity()));
        assertTrue(await(() -> shown(members.get().findViewById(R.id.friendListView), "Other") != null));
        // Turned, the phone makes the screen anew; it lists the same members.
        View list = members.recreate().get().findViewById(R.id.friendListView);
        assertTrue(await(() -> shown(list, "Other") != null && shown(list, "Third") != null));
    }

    @Test
    public void aBroadcastToTwoGroupsReachesEachOfThem() throws Exception {
        String teaGroup = groupMadeBy(OTHER, "茶友群", ME, THIRD);
        String walkGroup = groupMadeBy(THIRD, "徒步群", ME);
        Remote third = new Remote(THIRD).online();
        MainPageActivity main = logIn();
        assertTrue(await(() -> LPApplicationLike.getInstance().getUserInfo().isMuted()));

        // The chat tab's menu: group broadcast; no broadcast yet, so both groups are picked for a new one.
        User.tap(main.findViewById(R.id.right_title_btn));
        pickMenu("群广播");
        final Intent[] next = new Intent[1];
        assertTrue(await(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null));
        GroupBroadcastOperateActivity pick = LoginFlowTest.open(next[0]);
        View groups = pick.findViewById(R.id.friendListView);
        assertTrue(await(() -> tapText(groups, "茶友群")));
        assertTrue(await(() -> tapText(groups, "徒步群")));
        User.tap(pick.findViewById(R.id.right_title_text_btn));
        assertTrue(await(() -> (next[0] = shadowOf(pick).getNextStartedActivity()) != null));

        // The broadcast's chat: its details count its two groups; a line sent in it reaches each group.
        ChatActivity chat = LoginFlowTest.open(next[0]);
        assertTrue(await(() -> {
            User.tap(chat.findViewById(R.id.right_title_btn));
            GroupBroadcastDetailActivity detail = LoginFlowTest.open(shadowOf(chat).getNextStartedActivity());
            boolean both = "全体群广播成员(2)".equals(LoginFlowTest.textOf(detail, R.id.textGroupBroadcastMember));
            detail.onBackPressed();
            return both;
        }));
        LoginFlowTest.type(chat, R.id.formclient_text, "周末活动通知");
        User.tap(chat.findViewById(R.id.formclient_btsend));
        List<String> reached = new ArrayList<String>();
        assertTrue(await(() -> {
            reached.clear();
            for (Packet packet : third.received) {
                if (packet instanceof Message && "周末活动通知".equals(((Message) packet).getBody())) {
                    reached.add(XmppChatHelper.stripDomain(XmppChatHelper.getFromGroupNamespace((Message) packet)));
                }
            }
            return reached.size() == 2;
        }));
        assertTrue(reached.toString(), reached.contains(teaGroup) && reached.contains(walkGroup));
    }

    @Test
    public void aFriendGroupIsMadeForAFriendFromTheGroupManager() throws Exception {
        befriend(CLASSMATE, ME);
        MainPageActivity main = logIn();
        assertTrue(await(() -> friendNames().contains(CLASSMATE)));

        // Friends tab, manage groups, a new group: pick the friend, name it, save.
        assertTrue(tapText(friendsTab(main).getView(), "分组管理"));
        FriendGroupsManageActivity manage = LoginFlowTest.open(shadowOf(main).getNextStartedActivity());
        User.tap(manage.findViewById(R.id.right_title_text_btn));
        CreateMultiChatActivity pick = LoginFlowTest.open(shadowOf(manage).getNextStartedActivity());
        View friends = pick.findViewById(R.id.friendListView);
        assertTrue(await(() -> tapText(friends, "Classmate")));
        User.tap(pick.findViewById(R.id.right_title_text_btn));
        EditFriendGroupsActivity edit = LoginFlowTest.open(shadowOf(pick).getNextStartedActivity());
        LoginFlowTest.type(edit, R.id.input_groupname, "同学");
        User.tap(edit.findViewById(R.id.btnSave));
        assertTrue(await(() -> "同学".equals(groupOf(CLASSMATE))));
        JSONObject groups = data(new Remote(ME).call("/ass/relation/friendGroups.json", new JSONObject()));
        assertTrue(groups.toString(), groups.toString().contains("同学"));
        manage.finish();
    }

    @Test
    public void theFriendsTwoUsersShareOpenFromTheCard() throws Exception {
        befriend(OTHER, ME);
        befriend(THIRD, ME);
        befriend(THIRD, OTHER);
        MainPageActivity main = logIn();
        assertTrue(await(() -> friendNames().contains(OTHER)));
        UserCardActivity card = openCardFromFriendsTab(main, "Other");
        assertTrue(await(() -> card.findViewById(R.id.commonFriendLayout) != null && card.findViewById(R.id.commonFriendLayout).isShown()));
        User.tap(card.findViewById(R.id.commonFriendLayout));
        CommonFriendActivity common = LoginFlowTest.open(shadowOf(card).getNextStartedActivity());
        ListView list = ((RefreshListLayout) common.findViewById(R.id.commonFriendListView)).getListView();
        List<String> shared = new ArrayList<String>();
        assertTrue(await(() -> {
            shared.clear();
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                if (list.getAdapter().getItem(i) instanceof UserCard) {
                    shared.add(((UserCard) list.getAdapter().getItem(i)).getLoginAccount());
                }
            }
            return !shared.isEmpty();
        }));
        assertEquals(java.util.Arrays.asList(THIRD), shared);
    }

    @Test
    public void aUserInThePhonesAddressBookIsAskedToBeAFriend() throws Exception {
        // The phone's address book: a user of the app and a number that isn't one.
        Host.contacts("王同学", "+86 139-3000-0104", "李阿姨", "13930009999");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        Remote contact = new Remote(IN_CONTACTS).online();
        MainPageActivity main = logIn();

        // The chat list's friend recommendations open the address book's friends.
        View chats = main.findViewById(R.id.chatListView);
        assertTrue(await(() -> tapText(chats, "好友推荐")));
        AddContactsFriendActivity book = LoginFlowTest.open(shadowOf(main).getNextStartedActivity());
        View list = book.findViewById(R.id.contactsListView);
        // Only the user may be asked; the other number may be invited.
        assertTrue(await(() -> shown(list, "李阿姨") != null && shown(list, "邀请") != null
                && tapInRow(list, "Contact", R.id.btnAdd)));
        Intent ask = shadowOf(book).getNextStartedActivity();
        ReqAddFriendActiviy request = LoginFlowTest.open(ask);
        assertTrue(await(() -> request.groupIdValue != -1));
        User.tap(request.findViewById(R.id.right_title_text_btn));
        assertTrue(await(() -> request.isFinishing()));
        assertNotNull(contact.friendIq("0", ME));
        // Back in the address book, the user asked stays listed.
        shadowOf(book).receiveResult(ask, shadowOf(request).getResultCode(), shadowOf(request).getResultIntent());
        Host.idle();
        assertNotNull(shown(list, "Contact"));
    }

    @Test
    public void theOwnerLetsAnApplicantIntoTheGroup() throws Exception {
        befriend(OTHER, ME);
        befriend(THIRD, ME);
        Remote applicant = new Remote(APPLICANT).online();
        MainPageActivity main = logIn();
        String group = XmppChatHelper.stripDomain(makeAGroupOfOtherAndThird(main).getStringExtra("friendId"));

        // The applicant's app sends the application to the owner, as its apply screen does.
        ApplyForGroupMessage application = new ApplyForGroupMessage();
        application.setGroupId(group);
        application.setGroupName("同事群");
        application.setPersonUserName(APPLICANT);
        application.setPersonNickName("Applicant");
        application.setReason("我是新同事");
        application.setRevertType(1);
        Message line = new Message(ME + "@" + server.im.domain, Message.Type.chat);
        line.setBody(application.toString());
        applicant.im.sendPacket(line);
        assertTrue(await(() -> NewChatMessageCount.getCount(ME, "public_account_group_message") == 1));

        // The chat list's messages, the group notices: the owner accepts.
        View chats = main.findViewById(R.id.chatListView);
        assertTrue(await(() -> tapText(chats, "消息")));
        AllMessageListActivity centre = LoginFlowTest.open(shadowOf(main).getNextStartedActivity());
        assertTrue(await(() -> tapText(centre.findViewById(R.id.chatListView), "群消息")));
        MessageListActivity list = LoginFlowTest.open(shadowOf(centre).getNextStartedActivity());
        View rows = list.getWindow().getDecorView();
        assertTrue(await(() -> tapInRow(rows, "我是新同事", R.id.text_accept)));
        assertTrue(await(() -> members(new Remote(OTHER), group).contains(APPLICANT)));
    }

    @Test
    public void aFriendIsMovedToAnotherGroupFromTheirCard() throws Exception {
        befriend(MOVED, ME);
        // The user's friend group made earlier (on another device).
        data(new Remote(ME).call("/ass/customer/groupManagement.json", new JSONObject().put("type", 1)
                .put("groupName", "客户").put("customerList", "")));
        MainPageActivity main = logIn();
        assertTrue(await(() -> "我的好友".equals(groupOf(MOVED))));
        UserCardActivity card = openCardFromFriendsTab(main, "Moved");

        User.tap(card.findViewById(R.id.right_title_btn));
        pickMenu("移至分组");
        MoveToGroupActivity move = LoginFlowTest.open(shadowOf(card).getNextStartedActivity());
        assertTrue(tapText(move.findViewById(R.id.groupList), "客户"));
        assertTrue(await(() -> move.isFinishing()));
        assertTrue(await(() -> "客户".equals(groupOf(MOVED))));

        // The user backs out of the card and deletes that group: the friend goes back to the default group.
        card.finish();
        assertTrue(tapText(friendsTab(main).getView(), "分组管理"));
        FriendGroupsManageActivity manage = LoginFlowTest.open(shadowOf(main).getNextStartedActivity());
        assertTrue(await(() -> tapText(manage.findViewById(R.id.listView), "客户(1)")));
        EditFriendGroupsActivity edit = LoginFlowTest.open(shadowOf(manage).getNextStartedActivity());
        User.tap(edit.findViewById(R.id.right_title_text_btn));
        User.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnRight));
        assertTrue(await(() -> edit.isFinishing()));
        assertTrue(await(() -> "我的好友".equals(groupOf(MOVED))));
    }

    @Test
    public void theUsersBroadcastIsEnteredFromTheMenuAndDeleted() throws Exception {
        String teaGroup = groupMadeBy(OTHER, "茶友群", ME);
        // The user's broadcast, made earlier (on another device).
        Remote mine = new Remote(ME);
        int id = data(mine.call("/ass/mulchat/addMulBoradcast.json", new JSONObject().put("groupIds",
                new JSONArray().put(new JSONObject().put("groupId", teaGroup))))).getInt("data");
        MainPageActivity main = logIn();
        assertTrue(await(() -> LPApplicationLike.getInstance().getUserInfo().isMuted()));

        // The chat tab's menu: group broadcast; only one may be made, so the user enters it.
        User.tap(main.findViewById(R.id.right_title_btn));
        pickMenu("群广播");
        assertTrue(await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btnRight) != null));
        User.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnRight));
        Intent toChat = shadowOf(main).getNextStartedActivity();
        assertEquals("flock_broadcast_" + id, XmppChatHelper.stripDomain(toChat.getStringExtra("friendId")));
        ChatActivity chat = LoginFlowTest.open(toChat);
        Host.idle();

        // Its details: delete it.
        User.tap(chat.findViewById(R.id.right_title_btn));
        GroupBroadcastDetailActivity detail = LoginFlowTest.open(shadowOf(chat).getNextStartedActivity());
        User.tap(detail.findViewById(R.id.btnDeleteAndQuit));
        User.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnRight));
        assertTrue(await(() -> detail.isFinishing()));
        JSONArray left = data(mine.call("/ass/mulchat/findMulBoradcastList.json", new JSONObject()))
                .getJSONObject("data").getJSONArray("data");
        assertEquals(0, left.length());
    }

    @Test
    public void aFriendGroupIsDeletedAndItsFriendGoesBackToTheDefaultGroup() throws Exception {
        befriend(REGROUPED, ME);
        // The user's friend group holding the friend, made earlier (on another device).
        long old = data(new Remote(ME).call("/ass/customer/groupManagement.json", new JSONObject().put("type", 1)
                .put("groupName", "旧同事").put("customerList", "10108"))).getJSONObject("data").getLong("groupId");
        MainPageActivity main = logIn();
        // The app keeps its friend list between tests in this class, so only the group is awaited here.
        assertTrue(await(() -> {
            for (FriendGroup group : new ArrayList<FriendGroup>(LPApplicationLike.getInstance().getUserInfo().getFriendGroups())) {
                if (group.getId() == old) {
                    return true;
                }
            }
            return false;
        }));

        // Friends tab, manage groups, the group, delete it.
        assertTrue(tapText(friendsTab(main).getView(), "分组管理"));
        FriendGroupsManageActivity manage = LoginFlowTest.open(shadowOf(main).getNextStartedActivity());
        assertTrue(await(() -> tapText(manage.findViewById(R.id.listView), "旧同事(1)")));
        EditFriendGroupsActivity edit = LoginFlowTest.open(shadowOf(manage).getNextStartedActivity());
        User.tap(edit.findViewById(R.id.right_title_text_btn));
        User.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnRight));
        assertTrue(await(() -> edit.isFinishing()));
        assertTrue(await(() -> groupHolding(REGROUPED) != null && groupHolding(REGROUPED).getUngrouped() == 1));
        JSONObject left = data(new Remote(ME).call("/ass/relation/friendGroups.json", new JSONObject()));
        assertFalse(left.toString(), left.toString().contains("旧同事"));
    }

    @Test
    public void theBroadcastsGroupPickerSaysSoWhenTheGroupsFailToLoad() throws Exception {
        MainPageActivity main = logIn();
        assertTrue(await(() -> LPApplicationLike.getInstance().getUserInfo().isMuted()));

        // The chat tab's menu: group broadcast; no broadcast yet, so the picker of groups opens, as the network is lost.
        User.tap(main.findViewById(R.id.right_title_btn));
        pickMenu("群广播");
        final Intent[] next = new Intent[1];
        assertTrue(await(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null));
        server.stop();
        GroupBroadcastOperateActivity pick = LoginFlowTest.open(next[0]);
        String failed = pick.getString(R.string.load_failed);
        assertTrue(await(() -> shown(pick.findViewById(R.id.loadingView), failed) != null));
    }
}
