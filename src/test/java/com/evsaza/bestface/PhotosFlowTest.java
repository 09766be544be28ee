package com.evsaza.bestface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ListView;

import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.im.ChatActivity;
import com.evsaza.bestface.im.ConnectionManager;
import com.evsaza.bestface.service.client.FriendClient;
import com.evsaza.bestface.view.HackyViewPager;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.UserXMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import backend.BackendServer;
import uk.co.senab.photoview.PhotoView;

/** Photos, previews and viewers, each from the app's start against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class PhotosFlowTest {

    private static final String ME = LoginFlowTest.PHONE;
    private static final String FRIEND = "13800000002";

    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = Backend.startWith(Backend.friends(ME, FRIEND), Backend.account(ME, 10001, "Tester"),
                Backend.account(FRIEND, 10002, "Friend"));
        Host.start();
        FriendClient.setCurrentChatUser(RuntimeEnvironment.getApplication(), null);
        Host.idle();
        UserXMPPConnection.removeAllUserConnectionCreationListener();
    }

    @After
    public void stopBackend() throws Exception {
        LoginFlowTest.settle();
        ConnectionManager.disconnectAsync();
        Host.await(() -> ConnectionManager.connection == null, 10000);
        server.stop();
    }

    /** A friend's two images, uploaded to the file host, open large from the chat and page to the next. */
    @Test
    public void receivedImageOpensLargeAndPagesToTheNext() throws Exception {
        for (String key : new String[] {"first.jpg", "second.jpg"}) {
            Backend.files.mkdirs();
            ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", new File(Backend.files, key));
        }
        MainPageActivity main = MainPageFlowTest.startLoggedIn(ME, Backend.PASSWORD, MainPageActivity.TAB_CHAT).get();
        assertTrue(Host.await(() -> server.im.isOnline(ME), 20000));
        XMPPConnection friend = Backend.imClient(server, FRIEND);
        for (String body : new String[] {"lpprotocol://image/" + ServerConfig.localServer + "/first.jpg",
                "lpprotocol://image/" + ServerConfig.localServer + "/second.jpg", "看照片"}) {
            Message message = new Message(ME + "@" + server.im.domain, Message.Type.chat);
            message.setBody(body);
            message.setProperty("fromNickName", "Friend");
            friend.sendPacket(message);
            // Each message a moment after the last, so the chat orders them by time.
            Thread.sleep(50);
        }
        ListView chats = (ListView) main.findViewById(R.id.chatListView);
        assertTrue(Host.await(() -> ChatFlowTest.rowOf(chats, FRIEND, "看照片") >= 0, 20000));
        ChatFlowTest.layOut(chats);
        chats.getChildAt(ChatFlowTest.rowOf(chats, FRIEND, "看照片") - chats.getFirstVisiblePosition())
                .findViewById(R.id.contentContainer).performClick();
        ChatActivity chat = LoginFlowTest.open(shadowOf(main).getNextStartedActivity());
        ListView messages = (ListView) chat.findViewById(R.id.list_view);
        assertTrue(Host.await(() -> messages.getAdapter().getCount() >= 3, 5000));
        ChatFlowTest.layOut(chat.getWindow().getDecorView());
        messages.getChildAt(0 - messages.getFirstVisiblePosition()).findViewById(R.id.imgMsgView).performClick();
        Intent toViewer = shadowOf(chat).getNextStartedActivity();
        assertEquals(ViewImageActivity.class.getName(), toViewer.getComponent().getClassName());
        ViewImageActivity viewer = Robolectric.buildActivity(ViewImageActivity.class, toViewer).setup().get();
        HackyViewPager pager = (HackyViewPager) viewer.findViewById(R.id.pager);
        ChatFlowTest.layOut(viewer.getWindow().getDecorView());
        int tapped = pager.getCurrentItem();
        // The chat's two images, each once: the older history holds none.
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(pager.findViewById(tapped).getTag().toString().endsWith("/first.jpg"));
        pager.setCurrentItem(tapped + 1);
        ChatFlowTest.layOut(viewer.getWindow().getDecorView());
        // The next picture is fetched from the file host and shown.
        View next = pager.findViewById(tapped + 1);
        assertTrue(next.getTag().toString().endsWith("/second.jpg"));
        assertTrue(Host.await(() -> ((PhotoView) next.findViewById(R.id.image)).getDrawable() instanceof BitmapDrawable, 15000));
        assertEquals(View.VISIBLE, next.findViewById(R.id.image).getVisibility());
        friend.disconnect();
    }
}
