package com.evsaza.bestface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.im.ChatActivity;
import com.evsaza.bestface.im.ChatUser;
import com.evsaza.bestface.view.NewCustomCountView;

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
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import backend.BackendServer;

/**
 * Chat between the app's user and a friend, a scripted Smack 3.2.1 client of the IM server
 * stand-in, through the app's chat tab and chat screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatFlowTest {

    private static final String PHONE = "13800000001";
    private static final String PASSWORD = "secret12";
    private static final String FRIEND = "13800000002";

    private BackendServer server;
    private XMPPConnection friend;

    @Before
    public void startServersAndFriend() throws Exception {
        File state = File.createTempFile("backend", ".json");
        try (FileOutputStream out = new FileOutputStream(state)) {
            out.write(("{\"nextUserId\":10003,\"accounts\":{"
                    + "\"" + PHONE + "\":{\"userId\":10001,\"phone\":\"" + PHONE + "\",\"password\":\"" + PASSWORD
                    + "\",\"lpNo\":\"10001\",\"nickName\":\"Tester\"},"
                    + "\"" + FRIEND + "\":{\"userId\":10002,\"phone\":\"" + FRIEND + "\",\"password\":\"friend12\","
                    + "\"lpNo\":\"10002\",\"nickName\":\"Friend\"}},"
                    + "\"friends\":{\"" + PHONE + "\":[{\"friend\":\"" + FRIEND + "\",\"groupId\":1,\"time\":1}],"
                    + "\"" + FRIEND + "\":[{\"friend\":\"" + PHONE + "\",\"groupId\":2,\"time\":1}]},"
                    + "\"friendGroups\":{\"" + PHONE + "\":[{\"groupId\":1,\"groupName\":\"我的好友\",\"ungrouped\":1}],"
                    + "\"" + FRIEND + "\":[{\"groupId\":2,\"groupName\":\"我的好友\",\"ungrouped\":1}]},"
                    + "\"nextGroupId\":3}").getBytes(StandardCharsets.UTF_8));
        }
        server = new BackendServer(state);
        ServerConfig.localServer = "http://127.0.0.1:" + server.start(0);
        Host.start();
        // The friend's phone: the app's connection listener (left by an earlier test) belongs to the app's own connection.
        UserXMPPConnection.removeAllUserConnectionCreationListener();
        ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1", server.im.port(), server.im.domain);
        config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
        config.setSASLAuthenticationEnabled(false);
        friend = new XMPPConnection(config);
        friend.connect();
        friend.login(FRIEND, server.im.password(), "phone");
    }

    @After
    public void stop() throws Exception {
        friend.disconnect();
        LoginFlowTest.settle();
        server.stop();
    }

    /** Logs the user in from the app's start and waits until its IM is online. */
    private MainPageActivity startOnChatTab() throws Exception {
        MainPageActivity main = MainPageFlowTest.startLoggedIn(PHONE, PASSWORD, MainPageActivity.TAB_CHAT).get();
        assertTrue(Host.await(() -> server.im.isOnline(PHONE), 20000));
        return main;
    }

    /** The list position of the conversation with that user, or -1. */
    private static int rowOf(ListView list, String userName) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof ChatUser && userName.equals(((ChatUser) item).getUserName())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void textBothWaysWithTheChatListUpdated() throws Exception {
        MainPageActivity main = startOnChatTab();
        Message hello = new Message(PHONE + "@" + server.im.domain, Message.Type.chat);
        hello.setBody("你好，在吗");
        hello.setProperty("fromNickName", "Friend");
        friend.sendPacket(hello);

        // The chat list shows the conversation with one unread message.
        ListView chats = (ListView) main.findViewById(R.id.chatListView);
        assertTrue(Host.await(() -> rowOf(chats, FRIEND) >= 0, 15000));
        chats.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        chats.layout(0, 0, 480, 800);
        View row = chats.getChildAt(rowOf(chats, FRIEND) - chats.getFirstVisiblePosition());
        assertEquals("你好，在吗", ((TextView) row.findViewById(R.id.textLastMsg)).getText().toString());
        assertEquals(1, ((NewCustomCountView) row.findViewById(R.id.newCountView)).getMessageCount());

        // Opened from the list, the chat shows the message; the answer reaches the friend.
        PacketCollector received = friend.createPacketCollector(new PacketTypeFilter(Message.class));
        row.findViewById(R.id.contentContainer).performClick();
        Intent toChat = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), toChat.getComponent().getClassName());
        ChatActivity chat = LoginFlowTest.open(toChat);
        Host.idle();
        ListView messages = (ListView) chat.findViewById(R.id.list_view);
        assertTrue(Host.await(() -> messages.getAdapter().getCount() == 1, 5000));
        assertEquals("你好，在吗", ((com.evsaza.bestface.im.ChatMessage) messages.getAdapter().getItem(0)).getContent());
        LoginFlowTest.type(chat, R.id.formclient_text, "在的");
        chat.findViewById(R.id.formclient_btsend).performClick();
        Host.idle();
        //DRAW Thread.sleep(1500); Host.idle(); Draw.png(chat, "/tmp/chat-screen.png"); Draw.png(main, "/tmp/chat-list.png");
        Message answer = (Message) received.nextResult(15000);
        assertNotNull(answer);
        assertEquals("在的", answer.getBody());
        assertEquals(PHONE, answer.getFrom().split("@")[0]);
    }
}
