package com.evsaza.bestface;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.AudioManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.config.ServiceUrls;
import com.evsaza.bestface.constants.OrderConstants;
import com.evsaza.bestface.im.ApplyFriendItem;
import com.evsaza.bestface.im.ChatActivity;
import com.evsaza.bestface.im.ChatMessage;
import com.evsaza.bestface.im.ChatUser;
import com.evsaza.bestface.im.ConnectionManager;
import com.evsaza.bestface.im.RecorderActivity;
import com.evsaza.bestface.im.voice.VoicePlayer;
import com.evsaza.bestface.model.FriendItem;
import com.evsaza.bestface.model.GroupTipMessage;
import com.evsaza.bestface.service.client.FriendClient;
import com.evsaza.bestface.setting.CleanChatActivity;
import com.evsaza.bestface.setting.ClearCacheActivity;
import com.evsaza.bestface.view.FunctionTileView;
import com.evsaza.bestface.view.NewCustomCountView;

import com.evsaza.recorder.Resources2;
import com.evsaza.utils.qrcode.encoder.QrCodeUtils;
import com.google.gson.JsonArray;
import com.zbar.lib.camera.CameraManager;
import com.evsaza.recorder.VideoRecordView;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.UserXMPPConnection;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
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

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import backend.BackendServer;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * Chat between the app's user and a friend, a scripted Smack 3.2.1 client of the IM server
 * stand-in, through the app's chat tab and chat screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = QrCodeScanTest.NotedCamera.class)
public class ChatFlowTest {

    /** Tests in a class share the app's statics and its stored chats: each test has its own two users. */
    private static int tests;
    private static final String PASSWORD = "secret12";
    private String me;
    private String other;

    private BackendServer server;
    private XMPPConnection friend;
    private ActivityController<ChatActivity> chatScreen;

    @Before
    public void startServersAndFriend() throws Exception {
        tests++;
        me = String.format("1392000%04d", 2 * tests);
        other = String.format("1392000%04d", 2 * tests + 1);
        File state = File.createTempFile("backend", ".json");
        try (FileOutputStream out = new FileOutputStream(state)) {
            out.write(("{\"nextUserId\":10003,\"accounts\":{"
                    + "\"" + me + "\":{\"userId\":10001,\"phone\":\"" + me + "\",\"password\":\"" + PASSWORD
                    + "\",\"lpNo\":\"10001\",\"nickName\":\"Tester\"},"
                    + "\"" + other + "\":{\"userId\":10002,\"phone\":\"" + other + "\",\"password\":\"" + Backend.PASSWORD + "\","
                    + "\"lpNo\":\"10002\",\"nickName\":\"Friend\"}},"
                    + "\"friends\":{\"" + me + "\":[{\"friend\":\"" + other + "\",\"groupId\":1,\"time\":1}],"
                    + "\"" + other + "\":[{\"friend\":\"" + me + "\",\"groupId\":2,\"time\":1}]},"
                    + "\"friendGroups\":{\"" + me + "\":[{\"groupId\":1,\"groupName\":\"我的好友\",\"ungrouped\":1}],"
                    + "\"" + other + "\":[{\"groupId\":2,\"groupName\":\"我的好友\",\"ungrouped\":1}]},"
                    + "\"nextGroupId\":3}").getBytes(StandardCharsets.UTF_8));
        }
        server = new BackendServer(state);
        ServerConfig.localServer = "http://127.0.0.1:" + server.start(0);
        // The IM server's HTTP plugins (group management) are served by the backend stand-in, on its port.
        ServiceUrls.port = URI.create(ServerConfig.localServer).getPort();
        Host.start();
        // A fresh start has no chat open; a chat screen of an earlier test in this JVM may have told the IM service otherwise.
        FriendClient.setCurrentChatUser(RuntimeEnvironment.getApplication(), null);
        Host.idle();
        // The friend's phone: the app's connection listener (left by an earlier test) belongs to the app's own connection.
        UserXMPPConnection.removeAllUserConnectionCreationListener();
        ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1", server.im.port(), server.im.domain);
        config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
        config.setSASLAuthenticationEnabled(false);
        friend = new XMPPConnection(config);
        friend.connect();
        friend.login(other, server.im.password(), "phone");
    }

    @After
    public void stop() throws Exception {
        if (chatScreen != null) {
            // Leaving the chat tells the IM service that no chat is open.
            chatScreen.pause().stop().destroy();
            Host.idle();
        }
        Backend.disconnect(friend);
        LoginFlowTest.settle();
        closeAppIm();
        server.stop();
    }

    /** The app's IM connection is static: it goes with the test's server, or it may drop the next test's login. */
    static void closeAppIm() throws Exception {
        ConnectionManager.disconnectAsync();
        Host.await(() -> ConnectionManager.connection == null, 10000);
    }

    /** Logs the user in from the app's start and waits until its IM is online. */
    private MainPageActivity startOnChatTab() throws Exception {
        MainPageActivity main = MainPageFlowTest.startLoggedIn(me, PASSWORD, MainPageActivity.TAB_CHAT).get();
        assertTrue(Host.imOnline(server, me));
        return main;
    }

    /** The list position of the conversation with that user whose last message is that one, or -1. */
    static int rowOf(ListView list, String userName, String lastMessage) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof ChatUser && userName.equals(((ChatUser) item).getUserName())
                    && lastMessage.equals(((ChatUser) item).getLastMsgContent())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The friend writes first; the conversation shows in the chat list with one unread message
     * and opens from there.
     */
    private ChatActivity openChatFromList(MainPageActivity main, String firstMessage) throws Exception {
        Message hello = new Message(me + "@" + server.im.domain, Message.Type.chat);
        hello.setBody(firstMessage);
        hello.setProperty("fromNickName", "Friend");
        friend.sendPacket(hello);
        ListView chats = (ListView) main.findViewById(R.id.chatListView);
        assertTrue(Host.await(() -> rowOf(chats, other, firstMessage) >= 0, 15000));
        layOut(chats);
        View row = chats.getChildAt(rowOf(chats, other, firstMessage) - chats.getFirstVisiblePosition());
        assertEquals(firstMessage, ((TextView) row.findViewById(R.id.textLastMsg)).getText().toString());
        assertEquals(1, ((NewCustomCountView) row.findViewById(R.id.newCountView)).getMessageCount());
        User.tap(row.findViewById(R.id.contentContainer));
        Intent toChat = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), toChat.getComponent().getClassName());
        chatScreen = Robolectric.buildActivity(ChatActivity.class, toChat).setup();
        ChatActivity chat = chatScreen.get();
        ListView messages = (ListView) chat.findViewById(R.id.list_view);
        assertTrue(Host.await(() -> messages.getAdapter().getCount() > 0 && firstMessage.equals(((ChatMessage)
                messages.getAdapter().getItem(messages.getAdapter().getCount() - 1)).getContent()), 5000));
        return chat;
    }

    @Test
    public void textBothWaysWithTheChatListUpdated() throws Exception {
        MainPageActivity main = startOnChatTab();
        PacketCollector received = friend.createPacketCollector(new PacketTypeFilter(Message.class));
        ChatActivity chat = openChatFromList(main, "你好，在吗");
        LoginFlowTest.type(chat, R.id.formclient_text, "在的");
        User.tap(chat.findViewById(R.id.formclient_btsend));
        Host.idle();
        Message answer = (Message) received.nextResult(15000);
        assertNotNull(answer);
        assertEquals("在的", answer.getBody());
        assertEquals(me, answer.getFrom().split("@")[0]);
    }

    @Test
    public void pickedImageIsUploadedAndReachesTheFriend() throws Exception {
        MainPageActivity main = startOnChatTab();
        PacketCollector received = friend.createPacketCollector(new PacketTypeFilter(Message.class));
        ChatActivity chat = openChatFromList(main, "发张照片看看");
        // A photo in the gallery, handed back by the picker that the image tile opens.
        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "photo.jpg");
        photo.getParentFile().mkdirs();
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        image.getGraphics().fillRect(8, 8, 32, 24);
        ImageIO.write(image, "jpg", photo);
        // The user let the app read the gallery.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        User.tap(chat.findViewById(R.id.imgAddImg));
        layOut(chat.getWindow().getDecorView());
        User.tap(tile(chat.findViewById(R.id.functionTilesGridViews), FunctionTileView.FunctionTile.SendType.TYPE_SEND_IMAGE));
        ArrayList<String> picked = new ArrayList<String>();
        picked.add(photo.getPath());
        Intent request = Host.handBack(chat, new Intent().putStringArrayListExtra("performAddPicUrls", picked));
        assertEquals(MultiImageSelectorActivity.class.getName(), request.getComponent().getClassName());

        // The friend gets the image's address on the file host, and the file is there.
        Message sent = null;
        long end = System.currentTimeMillis() + 30000;
        while (sent == null && System.currentTimeMillis() < end) {
            Host.idle();
            sent = (Message) received.nextResult(50);
        }
        assertNotNull(sent);
        assertTrue(sent.getBody(), sent.getBody().startsWith("lpprotocol://image/" + ServerConfig.localServer + "/"));
        HttpURLConnection download = (HttpURLConnection) new URL(
                sent.getBody().substring("lpprotocol://image/".length())).openConnection();
        assertEquals(200, download.getResponseCode());
        assertNotNull(ImageIO.read(download.getInputStream()));
    }

    @Test
    public void voiceNoteIsRecordedUploadedAndReachesTheFriend() throws Exception {
        MainPageActivity main = startOnChatTab();
        PacketCollector received = friend.createPacketCollector(new PacketTypeFilter(Message.class));
        ChatActivity chat = openChatFromList(main, "说句话吧");
        // The user let the app use the microphone; voice mode; the user holds the talk button for a moment and lets go on it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        User.tap(chat.findViewById(R.id.imgTextOrVoice));
        layOut(chat.getWindow().getDecorView());
        int[] at = new int[2];
        chat.findViewById(R.id.btnRecordVoice).getLocationInWindow(at);
        long down = SystemClock.uptimeMillis();
        chat.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, at[0] + 20, at[1] + 10, 0));
        Thread.sleep(1200);
        chat.dispatchTouchEvent(MotionEvent.obtain(down, down + 1200, MotionEvent.ACTION_UP, at[0] + 20, at[1] + 10, 0));
        ListView messages = (ListView) chat.findViewById(R.id.list_view);
        String body = ((ChatMessage) messages.getAdapter().getItem(messages.getAdapter().getCount() - 1)).getContent();
        assertTrue(body, body.startsWith("lpprotocol://voice/"));
        // What the microphone recorded, where the recorder wrote it.
        byte[] voice = "voice note".getBytes(StandardCharsets.UTF_8);
        Host.recorded(VoicePlayer.getInstance().localPath(chat, body.substring("lpprotocol://voice/".length())), voice);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));

        // The friend gets the note's address with its length, and the file is there.
        Message sent = null;
        long end = System.currentTimeMillis() + 30000;
        while (sent == null && System.currentTimeMillis() < end) {
            Host.idle();
            sent = (Message) received.nextResult(50);
        }
        assertNotNull(sent);
        assertEquals(body, sent.getBody());
        assertTrue(body, body.matches(".*\\.aac\\?time=[1-9][0-9]*"));
        HttpURLConnection download = (HttpURLConnection) new URL(body.substring("lpprotocol://voice/".length()))
                .openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", URI.create(ServerConfig.localServer).getPort())));
        assertEquals(200, download.getResponseCode());
        assertArrayEquals(voice, download.getInputStream().readAllBytes());
    }

    @Test
    public void ownCardPickedAmongFriendsReachesTheFriend() throws Exception {
        MainPageActivity main = startOnChatTab();
        PacketCollector received = friend.createPacketCollector(new PacketTypeFilter(Message.class));
        ChatActivity chat = openChatFromList(main, "把名片发我");
        User.tap(chat.findViewById(R.id.imgAddImg));
        layOut(chat.getWindow().getDecorView());
        User.tap(tile(chat.findViewById(R.id.functionTilesGridViews), FunctionTileView.FunctionTile.SendType.TYPE_SEND_CARD));
        // The friend picker lists the friends and the user; the user picks their own card.
        SelectFriendActivity picker = LoginFlowTest.open(shadowOf(chat).peekNextStartedActivityForResult().intent);
        ListView friends = (ListView) picker.findViewById(R.id.friendListView);
        layOut(picker.getWindow().getDecorView());
        int own = -1;
        for (int i = 0; i < friends.getAdapter().getCount(); i++) {
            if (friends.getAdapter().getItem(i) instanceof ApplyFriendItem
                    && me.equals(((ApplyFriendItem) friends.getAdapter().getItem(i)).getUserName())) {
                own = i;
            }
        }
        User.tap(friends.getChildAt(own - friends.getFirstVisiblePosition()).findViewById(R.id.mainContentLayout));
        assertTrue(picker.isFinishing());
        CardProfileTest.returnResult(chat, picker);
        // The card's preview asks to send it.
        assertTrue(Host.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && WebAndServicesTest.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "发送") != null, 10000));
        User.tap(WebAndServicesTest.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "发送"));

        Message sent = null;
        long end = System.currentTimeMillis() + 30000;
        while (sent == null && System.currentTimeMillis() < end) {
            Host.idle();
            sent = (Message) received.nextResult(50);
        }
        assertNotNull(sent);
        assertTrue(sent.getBody(), sent.getBody().startsWith("lpprotocol://cardInfo/"));
    }

    @Test
    public void receivedTextForwardedToAChatReachesIt() throws Exception {
        MainPageActivity main = startOnChatTab();
        PacketCollector received = friend.createPacketCollector(new PacketTypeFilter(Message.class));
        ChatActivity chat = openChatFromList(main, "转给你看看");
        ListView messages = (ListView) chat.findViewById(R.id.list_view);
        layOut(chat.getWindow().getDecorView());
        User.press(messages.getChildAt(messages.getAdapter().getCount() - 1 - messages.getFirstVisiblePosition())
                .findViewById(R.id.formclient_row_msg));
        ListView menu = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        assertEquals("转发", menu.getAdapter().getItem(1).toString());
        User.tapRow(menu, 1);
        // The recent chats to forward to; the user picks the friend's and confirms.
        SelectChatActivity select = LoginFlowTest.open(shadowOf(chat).peekNextStartedActivityForResult().intent);
        ListView chats = (ListView) select.findViewById(R.id.chatListView);
        assertTrue(Host.await(() -> rowOf(chats, other, "转给你看看") >= 0, 5000));
        layOut(select.getWindow().getDecorView());
        User.tap(chats.getChildAt(rowOf(chats, other, "转给你看看") - chats.getFirstVisiblePosition()));
        User.tap(WebAndServicesTest.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "发送"));
        assertTrue(select.isFinishing());
        CardProfileTest.returnResult(chat, select);
        // The copy goes out a moment later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        Message sent = null;
        long end = System.currentTimeMillis() + 30000;
        while (sent == null && System.currentTimeMillis() < end) {
            Host.idle();
            sent = (Message) received.nextResult(50);
        }
        assertNotNull(sent);
        assertEquals("转给你看看", sent.getBody());
        // The forwarded copy shows in this chat too.
        assertEquals("转给你看看", ((ChatMessage) messages.getAdapter().getItem(messages.getAdapter().getCount() - 1)).getContent());
        assertTrue(((ChatMessage) messages.getAdapter().getItem(messages.getAdapter().getCount() - 1)).isOutgoing());
    }

    @Test
    public void aNewChatMadeForAForwardAfterAMutedGroupWasTappedOffersTheSend() throws Exception {
        MainPageActivity main = startOnChatTab();
        // The friend's group with the user: the friend writes in it, then mutes the user, as the owner's app tells the group.
        String group = friendsGroup(me);
        Message hello = new Message(group + "@broadcast." + server.im.domain, Message.Type.chat);
        hello.setBody("大家好");
        hello.setProperty("fromNickName", "Friend");
        friend.sendPacket(hello);
        ListView chats = (ListView) main.findViewById(R.id.chatListView);
        assertTrue(Host.await(() -> rowOf(chats, group, "大家好") >= 0, 15000));
        GroupTipMessage gag = new GroupTipMessage();
        gag.setType(OrderConstants.typeSeven);
        gag.setGroupId(group);
        gag.setOperater(other);
        gag.setOperaterName("Friend");
        gag.setDisableSendMsg(1);
        GroupTipMessage.Operated muted = new GroupTipMessage.Operated();
        muted.operatedId = me;
        muted.operatedName = "Tester";
        gag.setOperateds(java.util.Collections.singletonList(muted));
        Message tip = new Message(group + "@broadcast." + server.im.domain, Message.Type.chat);
        tip.setBody(gag.toString());
        tip.setProperty("fromNickName", "Friend");
        friend.sendPacket(tip);
        assertTrue(Host.await(() -> rowOf(chats, group, gag.toString()) >= 0, 15000));

        ChatActivity chat = openChatFromList(main, "转给你看看");
        ListView messages = (ListView) chat.findViewById(R.id.list_view);
        layOut(chat.getWindow().getDecorView());
        User.press(messages.getChildAt(messages.getAdapter().getCount() - 1 - messages.getFirstVisiblePosition())
                .findViewById(R.id.formclient_row_msg));
        User.tapRow((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView), 1);
        SelectChatActivity select = LoginFlowTest.open(shadowOf(chat).peekNextStartedActivityForResult().intent);
        ListView targets = (ListView) select.findViewById(R.id.chatListView);
        assertTrue(Host.await(() -> rowOf(targets, group) >= 0, 5000));
        layOut(select.getWindow().getDecorView());
        // The group says the user is muted there; the user makes a new chat with the friend instead.
        User.tap(targets.getChildAt(rowOf(targets, group) - targets.getFirstVisiblePosition()));
        assertNotNull(WebAndServicesTest.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "你已被管理员禁言"));
        User.tap(WebAndServicesTest.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "知道了"));
        User.tap(select.findViewById(R.id.createChatLayout));
        CreateMultiChatActivity create = LoginFlowTest.open(shadowOf(select).getNextStartedActivity());
        ListView friends = (ListView) create.findViewById(R.id.friendListView);
        int[] row = {-1};
        assertTrue(Host.await(() -> {
            for (int i = 0; i < friends.getCount(); i++) {
                row[0] = friends.getItemAtPosition(i) instanceof ApplyFriendItem
                        && other.equals(((ApplyFriendItem) friends.getItemAtPosition(i)).getUserName()) ? i : row[0];
            }
            return row[0] >= 0;
        }, 10000));
        User.tap(CardProfileTest.rowShown(friends, row[0]).findViewById(R.id.mainContentLayout));
        User.tap(create.findViewById(R.id.right_title_text_btn));
        assertTrue(create.isFinishing());
        CardProfileTest.returnResult(select, create);

        // The friend's new chat is offered the forward, and it goes there.
        View send = WebAndServicesTest.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "发送");
        assertNotNull(send);
        User.tap(send);
        assertTrue(select.isFinishing());
        assertEquals(other, shadowOf(select).getResultIntent().getStringExtra("userName"));
    }

    @Test
    public void recordedVideoIsUploadedAndReachesTheFriend() throws Exception {
        MainPageActivity main = startOnChatTab();
        PacketCollector received = friend.createPacketCollector(new PacketTypeFilter(Message.class));
        ChatActivity chat = openChatFromList(main, "拍个视频");
        // The user let the app use the camera and the microphone; the video tile opens the recorder.
        Host.camera();
        User.tap(chat.findViewById(R.id.imgAddImg));
        layOut(chat.getWindow().getDecorView());
        User.tap(tile(chat.findViewById(R.id.functionTilesGridViews), FunctionTileView.FunctionTile.SendType.TYPE_SEND_VIDEO));
        RecorderActivity recorder = LoginFlowTest.open(shadowOf(chat).peekNextStartedActivityForResult().intent);
        // The preview shows; the user holds the record button a moment and lets go without sliding up.
        Host.showPreview(recorder);
        VideoRecordView recordView = (VideoRecordView) recorder.findViewById(R.id.video_recorder_view);
        int[] at = new int[2];
        int[] parent = new int[2];
        recorder.findViewById(Resources2.Id.btn_start).getLocationInWindow(at);
        recordView.getLocationInWindow(parent);
        float x = at[0] - parent[0] + 5;
        float y = at[1] - parent[1] + 5;
        long down = SystemClock.uptimeMillis();
        assertTrue(recordView.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0)));
        Host.recording(recorder, 480, 320);
        Thread.sleep(1200);
        recordView.dispatchTouchEvent(MotionEvent.obtain(down, down + 1200, MotionEvent.ACTION_UP, x,
                recordView.getHeight() - 5, 0));
        assertTrue(recorder.isFinishing());
        CardProfileTest.returnResult(chat, recorder);

        Message sent = null;
        long end = System.currentTimeMillis() + 30000;
        while (sent == null && System.currentTimeMillis() < end) {
            Host.idle();
            sent = (Message) received.nextResult(50);
        }
        assertNotNull(sent);
        assertTrue(sent.getBody(), sent.getBody().startsWith("lpprotocol://video/"));
        // The video is on the file host at its address.
        String address = new org.json.JSONObject(sent.getBody().substring("lpprotocol://video/".length()))
                .getString("videoUrl");
        HttpURLConnection download = (HttpURLConnection) new URL(address)
                .openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", URI.create(ServerConfig.localServer).getPort())));
        assertArrayEquals("video 480x320".getBytes(StandardCharsets.UTF_8), download.getInputStream().readAllBytes());
    }

    @Test
    public void aGroupMemberPickedAfterTheAtSignIsMentioned() throws Exception {
        MainPageActivity main = startOnChatTab();
        // The friend makes a group with the user and writes in it.
        String group = friendsGroup(me);
        PacketCollector received = friend.createPacketCollector(new PacketTypeFilter(Message.class));
        Message hello = new Message(group + "@broadcast." + server.im.domain, Message.Type.chat);
        hello.setBody("大家好");
        hello.setProperty("fromNickName", "Friend");
        friend.sendPacket(hello);
        ListView chats = (ListView) main.findViewById(R.id.chatListView);
        // The list may load again meanwhile: the row is found and tapped in one step.
        assertTrue(Host.await(() -> {
            int row = rowOf(chats, group);
            if (row >= 0) {
                layOut(chats);
                User.tap(chats.getChildAt(row - chats.getFirstVisiblePosition()).findViewById(R.id.contentContainer));
            }
            return row >= 0;
        }, 15000));
        chatScreen = Robolectric.buildActivity(ChatActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        ChatActivity chat = chatScreen.get();
        Host.idle();

        // Typing "@" opens the group's members; the user picks the friend and writes on.
        ((EditText) chat.findViewById(R.id.formclient_text)).getText().append("@");
        AtMultiChatMemberActivity members = LoginFlowTest.open(shadowOf(chat).peekNextStartedActivityForResult().intent);
        ListView list = (ListView) members.findViewById(R.id.listView);
        assertTrue(Host.await(() -> list.getAdapter().getCount() > 0, 10000));
        int friendRow = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            friendRow = other.equals(((AtMultiChatMemberActivity.MemberInfo) list.getAdapter().getItem(i)).userName) ? i : friendRow;
        }
        PhotosFlowTest.row(list, friendRow);
        User.tapRow(list, friendRow);
        assertTrue(members.isFinishing());
        CardProfileTest.returnResult(chat, members);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        ((EditText) chat.findViewById(R.id.formclient_text)).getText().append("看这里");
        User.tap(chat.findViewById(R.id.formclient_btsend));

        Message sent = null;
        long end = System.currentTimeMillis() + 30000;
        while (sent == null && System.currentTimeMillis() < end) {
            Host.idle();
            sent = (Message) received.nextResult(50);
            if (sent != null && "大家好".equals(sent.getBody())) {
                sent = null;
            }
        }
        assertNotNull(sent);
        assertEquals("@[" + other + "] 看这里", sent.getBody());
        assertTrue(sent.toXML().contains(group + "@broadcast."));
    }

    /**
     * The friend's group, named, shows its QR code; the user scans it from the chat tab's menu and
     * joins: the chat and its row in the chat list carry the group's name.
     */
    @Test
    public void aGroupJoinedByItsQrCodeIsShownByItsName() throws Exception {
        String group = friendsGroup();
        String session = Backend.login(other);
        Backend.post("/ass/mulchat/updateGroupInfo.json", session, "{\"groupId\":\"" + group + "\",\"name\":\"茶友群\"}");
        String code = Backend.post("/ass/mulchat/addMulChatQRCode.json", session, "{\"createUser\":\"" + other
                + "\",\"groupId\":\"" + group + "\"}").getAsJsonObject("data").get("qRCode").getAsString();
        MainPageActivity main = startOnChatTab();
        // The user let the app use the camera; the chat tab's "+" menu, 扫一扫.
        Host.camera();
        ((AudioManager) main.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        User.tap(main.findViewById(R.id.right_title_btn));
        FriendsAndGroupsTest.pickMenu("扫一扫");
        ActivityController<QRCodeScanActivity> scanner = Robolectric.buildActivity(QRCodeScanActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        Intent toEnter = scan(scanner.get(), QrCodeUtils.createQrCode(ServerConfig.getWapRoot() + "/lpprotocol/gf/" + code, 300, 300));
        scanner.pause().stop().destroy();
        ScanGruop2EnterActivity enter = LoginFlowTest.open(toEnter);
        assertTrue(Host.await(() -> "茶友群".equals(LoginFlowTest.textOf(enter, R.id.groupName)), 10000));
        User.tap(enter.findViewById(R.id.join_group));
        Intent toChat = LoginFlowTest.awaitStarted(enter);
        assertEquals(ChatActivity.class.getName(), toChat.getComponent().getClassName());
        chatScreen = Robolectric.buildActivity(ChatActivity.class, toChat).setup();
        ChatActivity chat = chatScreen.get();
        assertTrue(Host.await(() -> "茶友群(2)".equals(LoginFlowTest.textOf(chat, R.id.title)), 10000));
        // The owner's app lists the user among the group's members.
        JsonArray members = Backend.post("/ass/mulchat/findGroupDetail.json", session, "{\"groupName\":\"" + group + "\"}")
                .getAsJsonObject("data").getAsJsonArray("members");
        assertEquals(2, members.size());
        assertEquals(me, members.get(1).getAsJsonObject().get("userName").getAsString());
        // The tip of the join shows alone in its row, under its time.
        ListView messages = (ListView) chat.findViewById(R.id.list_view);
        assertTrue(Host.await(() -> messages.getAdapter().getCount() > 0, 10000));
        layOut(chat.getWindow().getDecorView());
        List<String> tip = words(messages.getChildAt(messages.getChildCount() - 1));
        assertEquals("你通过扫描二维码加入群聊", tip.get(tip.size() - 1));
        assertTrue(tip.toString(), tip.size() <= 2);

        // Back in the chat list, the group's row has its name and the tip.
        User.tap(chat.findViewById(R.id.back));
        chatScreen.pause().stop().destroy();
        chatScreen = null;
        ListView chats = (ListView) main.findViewById(R.id.chatListView);
        assertTrue(Host.await(() -> rowOf(chats, group) >= 0, 10000));
        layOut(chats);
        View row = chats.getChildAt(rowOf(chats, group) - chats.getFirstVisiblePosition());
        assertEquals("茶友群", ((TextView) row.findViewById(R.id.textName)).getText().toString());
        assertEquals("[你通过扫描二维码加入群聊]", ((TextView) row.findViewById(R.id.textLastMsg)).getText().toString());
    }

    /** The words a user sees in the view: each shown text, or its hint while empty. */
    static List<String> words(View view) {
        List<String> words = new ArrayList<String>();
        if (view instanceof TextView && view.isShown()) {
            CharSequence text = ((TextView) view).getText().length() > 0 ? ((TextView) view).getText() : ((TextView) view).getHint();
            if (text != null && text.length() > 0) {
                words.add(text.toString());
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            words.addAll(words(((ViewGroup) view).getChildAt(i)));
        }
        return words;
    }

    /** The scanner's camera shows the code until the scanner opens the screen the code leads to. */
    static Intent scan(QRCodeScanActivity scanner, Bitmap code) throws Exception {
        SurfaceView preview = (SurfaceView) scanner.findViewById(R.id.capture_preview);
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        Point size = CameraManager.get().getCameraResolution();
        Intent[] next = new Intent[1];
        int[] asked = {0};
        // A frame the reader misses makes the scanner ask for the next one: the code at another size.
        assertTrue(Host.await(() -> {
            if (asked[0] < QrCodeScanTest.NotedCamera.frameRequests) {
                asked[0] = QrCodeScanTest.NotedCamera.frameRequests;
                shadowOf(QrCodeScanTest.NotedCamera.opened).invokePreviewCallback(
                        QrCodeScanTest.frameOf(code, size.x, size.y, asked[0] - 1));
            }
            return (next[0] = shadowOf(scanner).getNextStartedActivity()) != null;
        }, 60000));
        return next[0];
    }

    /** The list position of the conversation with that user, or -1. */
    static int rowOf(ListView list, String userName) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof ChatUser
                    && userName.equals(((ChatUser) list.getAdapter().getItem(i)).getUserName())) {
                return i;
            }
        }
        return -1;
    }

    /** A group that the friend makes with the given members, as the friend's app does; its name. */
    private String friendsGroup(String... members) throws Exception {
        String group = "group_" + other + "_" + System.currentTimeMillis();
        StringBuilder list = new StringBuilder();
        for (String member : members) {
            list.append(list.length() == 0 ? "" : ",").append("{\"memberName\":\"").append(member).append("\"}");
        }
        HttpURLConnection create = (HttpURLConnection) new URL(ServerConfig.localServer
                + "/plugins/groupManagement/groupmanagement;jsessionid=" + Backend.login(other)).openConnection();
        create.setDoOutput(true);
        create.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        create.getOutputStream().write(("{\"actionType\":\"createGroupV2\",\"groupName\":\"" + group + "\",\"userName\":\""
                + other + "\",\"groupMembers\":[" + list + "]}").getBytes(StandardCharsets.UTF_8));
        assertEquals(200, create.getResponseCode());
        return group;
    }

    @Test
    public void aConversationDeletedFromTheChatListLeavesIt() throws Exception {
        MainPageActivity main = startOnChatTab();
        Message hello = new Message(me + "@" + server.im.domain, Message.Type.chat);
        hello.setBody("收到请回复");
        friend.sendPacket(hello);
        ListView chats = (ListView) main.findViewById(R.id.chatListView);
        assertTrue(Host.await(() -> rowOf(chats, other, "收到请回复") >= 0, 15000));
        layOut(chats);
        View row = chats.getChildAt(rowOf(chats, other, "收到请回复") - chats.getFirstVisiblePosition());
        User.press(row.findViewById(R.id.contentContainer));
        ListView menu = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        assertEquals("删除该聊天", menu.getAdapter().getItem(2).toString());
        User.tapRow(menu, 2);
        assertTrue(Host.await(() -> rowOf(chats, other, "收到请回复") < 0, 5000));
    }

    @Test
    public void aFriendFoundBySearchOpensTheChat() throws Exception {
        MainPageActivity main = startOnChatTab();
        // The search takes the friends, with the names the app knows of them, as it opens.
        assertTrue(Host.await(() -> !LPApplicationLike.getInstance().getUserInfo().getFriendList().isEmpty()
                && "Friend".equals(FriendItem.fromAccount(main, other).displayName), 15000));
        User.tap(main.findViewById(R.id.searchLayout));
        SearchChatActivity search = LoginFlowTest.open(shadowOf(main).getNextStartedActivity());
        assertTrue(Host.await(() -> search.ready, 10000));
        ((EditText) search.findViewById(R.id.edtSearchView)).setText("Frie");
        // The list shows the friend once the search has run.
        View[] found = new View[1];
        assertTrue(Host.await(() -> {
            layOut(search.getWindow().getDecorView());
            return (found[0] = WebAndServicesTest.findText(search.findViewById(R.id.searchExpandListView), "Friend")) != null;
        }, 15000));
        View name = found[0];
        while (!name.hasOnClickListeners()) {
            name = (View) name.getParent();
        }
        User.tap(name);
        // The chat opens once the keyboard has had its time to hide.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent toChat = LoginFlowTest.awaitStarted(search);
        assertEquals(ChatActivity.class.getName(), toChat.getComponent().getClassName());
        assertEquals(other + "@" + server.im.domain, toChat.getStringExtra("friendId"));
    }

    @Test
    public void cleaningChatRecordsEmptiesTheChatAndTheChatList() throws Exception {
        MainPageActivity main = startOnChatTab();
        Message hello = new Message(me + "@" + server.im.domain, Message.Type.chat);
        hello.setBody("明天见");
        friend.sendPacket(hello);
        ListView chats = (ListView) main.findViewById(R.id.chatListView);
        assertTrue(Host.await(() -> rowOf(chats, other, "明天见") >= 0, 15000));

        // The me tab's settings, common, storage, chat records: the friend's chat is listed; all of it goes.
        User.tap(main.findViewById(R.id.me));
        assertTrue(Host.await(() -> main.findViewById(R.id.right_title_text_btn).isShown(), 10000));
        User.tap(main.findViewById(R.id.right_title_text_btn));
        SettingActivity settings = LoginFlowTest.open(shadowOf(main).getNextStartedActivity());
        User.tap(settings.findViewById(R.id.commmon));
        SetCommonActivity common = LoginFlowTest.open(shadowOf(settings).getNextStartedActivity());
        User.tap(common.findViewById(R.id.layout_clean_cache));
        ClearCacheActivity storage = LoginFlowTest.open(shadowOf(common).getNextStartedActivity());
        User.tap(storage.findViewById(R.id.btn_clean_chat_record));
        CleanChatActivity clean = LoginFlowTest.open(shadowOf(storage).getNextStartedActivity());
        ListView records = (ListView) clean.findViewById(R.id.list_view);
        assertTrue(records.getAdapter().getCount() >= 1);
        User.tap(clean.findViewById(R.id.view_check_all));
        Host.idle();
        User.tap(clean.findViewById(R.id.btn_delete_clean_chat));
        assertTrue(Host.await(() -> records.getAdapter().isEmpty(), 10000));
        assertTrue(Host.await(() -> rowOf(chats, other, "明天见") < 0, 5000));
        // Opened again, nothing is left to clean.
        User.tap(storage.findViewById(R.id.btn_clean_chat_record));
        CleanChatActivity again = LoginFlowTest.open(shadowOf(storage).getNextStartedActivity());
        assertTrue(((ListView) again.findViewById(R.id.list_view)).getAdapter().isEmpty());
    }

    /** Lays the view out on a phone-sized screen, as the window would, so lists and pagers make their rows. */
    static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    /** The function tile of that type in the panel. */
    static View tile(View view, FunctionTileView.FunctionTile.SendType type) {
        if (view instanceof FunctionTileView && ((FunctionTileView) view).getType() == type) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = tile(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
