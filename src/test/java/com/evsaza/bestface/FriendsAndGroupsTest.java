package com.evsaza.bestface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.AudioManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.fragment.AddFriendFragment;
import com.evsaza.bestface.im.ApplyFriendItem;
import com.evsaza.bestface.im.ChatActivity;
import com.evsaza.bestface.im.ConnectionManager;
import com.evsaza.bestface.im.XmppChatHelper;
import com.evsaza.bestface.model.FriendGroup;
import com.evsaza.bestface.view.RefreshListLayout;
import com.evsaza.utils.qrcode.encoder.QrCodeUtils;
import com.zbar.lib.camera.CameraManager;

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
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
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

    private BackendServer server;

    @Before
    public void startBackendWithThreeUsers() throws Exception {
        server = Backend.start(Backend.account(ME, 10001, "Tester"), Backend.account(OTHER, 10002, "Other"),
                Backend.account(THIRD, 10003, "Third"));
        Host.start();
    }

    @After
    public void stopBackend() throws Exception {
        LoginFlowTest.settle();
        // The app's IM connection is static: it goes with this test's server.
        ConnectionManager.disconnectAsync();
        await(() -> ConnectionManager.connection == null);
        server.stop();
    }

    /** Starts the app with the stored account of ME and waits until its IM is online. */
    private MainPageActivity logIn() throws Exception {
        MainPageActivity main = MainPageFlowTest.startLoggedIn(ME, Backend.PASSWORD, MainPageActivity.TAB_CHAT).get();
        assertTrue(await(() -> server.im.isOnline(ME) && LPApplicationLike.getInstance().getUserInfo().getFriendGroups().size() > 0));
        return main;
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
            im.connect();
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

    /** A group that OTHER makes with THIRD, named, and the text of its QR code. */
    private String[] otherMakesAGroupWithItsQrCode() throws Exception {
        Remote owner = new Remote(OTHER);
        String group = "group_" + OTHER + "_" + System.currentTimeMillis();
        data(owner.call(PLUGIN, new JSONObject().put("actionType", "createGroupV2").put("groupName", group)
                .put("userName", OTHER).put("groupMembers", new JSONArray().put(new JSONObject().put("memberName", THIRD)))));
        data(owner.call("/ass/mulchat/updateGroupInfo.json", new JSONObject().put("groupId", group).put("name", "茶友群")));
        String code = data(owner.call("/ass/mulchat/addMulChatQRCode.json",
                new JSONObject().put("createUser", OTHER).put("groupId", group))).getJSONObject("data").getString("qRCode");
        return new String[] {group, code};
    }

    /**
     * The app's scanner reads the group's QR code as the owner's screen shows it (LoadQrCodeCallback's
     * text); returns the screen it opens, once the scanner has closed.
     */
    private static Intent scan(String code) throws Exception {
        Bitmap image = QrCodeUtils.createQrCode(ServerConfig.getWapRoot() + "/lpprotocol/gf/" + code, 300, 300);
        // On silent the scanner only vibrates.
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE))
                .setRingerMode(AudioManager.RINGER_MODE_SILENT);
        ActivityController<QRCodeScanActivity> controller = Robolectric.buildActivity(QRCodeScanActivity.class).setup();
        QRCodeScanActivity scanner = controller.get();
        SurfaceView preview = (SurfaceView) scanner.findViewById(R.id.capture_preview);
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        Point size = CameraManager.get().getCameraResolution();
        shadowOf(QrCodeScanTest.NotedCamera.opened).invokePreviewCallback(QrCodeScanTest.frameOf(image, size.x, size.y));
        final Intent[] next = new Intent[1];
        try {
            // Decoding on a busy machine may take a while.
            assertTrue(ShadowToast.getTextOfLatestToast(),
                    Host.await(() -> (next[0] = shadowOf(scanner).getNextStartedActivity()) != null, 60000));
        } finally {
            // Closed, it gives the camera and the scanner back (the scanner is one for the app).
            controller.pause().stop().destroy();
        }
        return next[0];
    }

    @Test
    public void findAUserByPhoneAndAskThemIntoANewGroupAndTheyAccept() throws Exception {
        Remote other = new Remote(OTHER).online();
        MainPageActivity main = logIn();

        // Add friend, search by phone, add the one found with a greeting.
        AddFriendActivity add = start(AddFriendActivity.class);
        add.findViewById(R.id.searchLayout).performClick();
        SearchActivity search = LoginFlowTest.open(shadowOf(add).getNextStartedActivity());
        final AddFriendFragment found = (AddFriendFragment) search.getSupportFragmentManager().getFragments().get(0);
        found.search(OTHER);
        final ListView list = ((RefreshListLayout) found.getView().findViewById(R.id.searchFriendList)).getListView();
        assertTrue(await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.textAdd).performClick();
        ReqAddFriendActiviy request = LoginFlowTest.open(shadowOf(search).getNextStartedActivity());
        // The friend will go into a new group, made from the group picker.
        assertTrue(await(() -> request.groupIdValue != -1));
        request.findViewById(R.id.belongGroupLayout).performClick();
        Intent pick = shadowOf(request).getNextStartedActivity();
        MoveToGroupActivity picker = LoginFlowTest.open(pick);
        picker.findViewById(R.id.add2NewGroup).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.inputText)).setText("同事");
        input.findViewById(R.id.btnRight).performClick();
        assertTrue(await(() -> picker.isFinishing()));
        shadowOf(request).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("同事", LoginFlowTest.textOf(request, R.id.textGroupName));
        LoginFlowTest.type(request, R.id.editTextInfo, "我是Tester，想加你为好友");
        request.findViewById(R.id.right_title_text_btn).performClick();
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
        Remote third = new Remote(THIRD).online();
        MainPageActivity main = logIn();
        data(third.call("/ass/relation/applyFriend.json", new JSONObject().put("userName", ME)));
        // The app is told (and notifies its user), who then opens the new friends.
        assertTrue(await(() -> {
            for (ApplyFriendItem item : LPApplicationLike.getInstance().getApplyFriendList()) {
                if (THIRD.equals(item.getUserName()) && item.getType() == 0) {
                    return true;
                }
            }
            return false;
        }));

        final NewFriendActivity newFriends = start(NewFriendActivity.class);
        final ListView list = (ListView) newFriends.findViewById(R.id.newFriendListView);
        final int[] row = {-1};
        assertTrue(await(() -> {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (THIRD.equals(((ApplyFriendItem) list.getAdapter().getItem(i)).getUserName())) {
                    row[0] = i;
                }
            }
            return row[0] >= 0;
        }));
        list.getAdapter().getView(row[0], null, list).findViewById(R.id.textAdd).performClick();
        assertNotNull(third.friendIq("1", ME));
        assertTrue(await(() -> friendNames().contains(THIRD)));
        JSONObject theirs = data(third.call("/ass/relation/friendList.json", new JSONObject()));
        assertTrue(theirs.toString(), theirs.getJSONObject("info").getString("data").length() > 0);
    }

    /** The name of the app's friend group that holds the friend, "" for none. */
    private static String groupOf(String friend) {
        ApplyFriendItem item = new ApplyFriendItem();
        item.setUserName(friend);
        for (FriendGroup group : LPApplicationLike.getInstance().getUserInfo().getFriendGroups()) {
            if (group.getFriends().contains(item)) {
                return group.getName();
            }
        }
        return "";
    }

    /** The user names in the app's friend list. */
    private static List<String> friendNames() {
        List<String> names = new ArrayList<String>();
        for (ApplyFriendItem friend : LPApplicationLike.getInstance().getUserInfo().getFriendList()) {
            names.add(friend.getUserName());
        }
        return names;
    }

    @Test
    public void createAGroupFromTwoFriends() throws Exception {
        befriend(OTHER, ME);
        befriend(THIRD, ME);
        Remote other = new Remote(OTHER).online();
        MainPageActivity main = logIn();
        assertTrue(await(() -> LPApplicationLike.getInstance().getUserInfo().getFriendList().size() == 2));

        // The chat tab's menu: start a group chat, pick both friends, confirm.
        CreateMultiChatActivity.launch(main, null);
        final CreateMultiChatActivity create = LoginFlowTest.open(shadowOf(main).getNextStartedActivity());
        ListView friends = (ListView) create.findViewById(R.id.friendListView);
        int picked = 0;
        for (int i = 0; i < friends.getAdapter().getCount(); i++) {
            Object item = friends.getAdapter().getItem(i);
            if (item instanceof ApplyFriendItem) {
                friends.getAdapter().getView(i, null, friends).findViewById(R.id.mainContentLayout).performClick();
                picked++;
            }
        }
        assertEquals(2, picked);
        create.findViewById(R.id.right_title_text_btn).performClick();
        final Intent[] chat = new Intent[1];
        assertTrue(await(() -> (chat[0] = shadowOf(create).getNextStartedActivity()) != null));
        assertEquals(ChatActivity.class.getName(), chat[0].getComponent().getClassName());
        String group = XmppChatHelper.stripDomain(chat[0].getStringExtra("friendId"));
        assertTrue(group.startsWith("group_" + ME + "_"));
        assertEquals(ME + "," + OTHER + "," + THIRD, members(other, group));

        // A message in the group's chat reaches each member, marked with the group.
        ChatActivity chatScreen = LoginFlowTest.open(chat[0]);
        Host.idle();
        LoginFlowTest.type(chatScreen, R.id.formclient_text, "大家好");
        chatScreen.findViewById(R.id.formclient_btsend).performClick();
        Message received = other.message("大家好");
        assertNotNull(received);
        assertEquals(group, XmppChatHelper.stripDomain(XmppChatHelper.getFromGroupNamespace(received)));
        assertEquals(ME, XmppChatHelper.stripDomain(received.getFrom()));
    }

    @Test
    public void joinAGroupByScanningItsQrCode() throws Exception {
        String[] group = otherMakesAGroupWithItsQrCode();
        logIn();
        final ScanGruop2EnterActivity enter = LoginFlowTest.open(scan(group[1]));
        final Intent[] next = new Intent[1];
        assertTrue(await(() -> "茶友群".equals(LoginFlowTest.textOf(enter, R.id.groupName))));
        enter.findViewById(R.id.join_group).performClick();
        assertTrue(await(() -> (next[0] = shadowOf(enter).getNextStartedActivity()) != null));
        assertEquals(ChatActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(OTHER + "," + THIRD + "," + ME, members(new Remote(OTHER), group[0]));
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

        logIn();
        AcceptMuiltchatInviteErrorActivity error = LoginFlowTest.open(scan(group[1]));
        assertEquals("群聊已不存在", LoginFlowTest.textOf(error, R.id.tipError));
    }

    private static <T extends android.app.Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }
}
