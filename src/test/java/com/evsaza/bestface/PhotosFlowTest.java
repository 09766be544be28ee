package com.evsaza.bestface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.im.ChatActivity;
import com.evsaza.bestface.im.ChatFileReviewActivity;
import com.evsaza.bestface.im.VideoPlayerActivity;
import com.evsaza.bestface.service.client.FriendClient;
import com.evsaza.bestface.view.HackyViewPager;
import com.evsaza.bestface.view.videoplayer.TextureVideoView;
import com.evsaza.utils.download.DownloadManager;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.UserXMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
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

    /** Tests in a class share the app's statics and its stored chats: each test has its own two users. */
    private static int tests;
    private String me;
    private String other;

    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        tests++;
        me = String.format("1392001%04d", 2 * tests);
        other = String.format("1392001%04d", 2 * tests + 1);
        server = Backend.startWith(Backend.friends(me, other), Backend.account(me, 10001, "Tester"),
                Backend.account(other, 10002, "Friend"));
        Host.start();
        FriendClient.setCurrentChatUser(RuntimeEnvironment.getApplication(), null);
        Host.idle();
        UserXMPPConnection.removeAllUserConnectionCreationListener();
    }

    @After
    public void stopBackend() throws Exception {
        LoginFlowTest.settle();
        ChatFlowTest.closeAppIm();
        server.stop();
    }

    /**
     * A friend's two images and an animated picture, uploaded to the file host, show in their rows;
     * an image opens large from the chat and pages to the next.
     */
    @Test
    public void receivedImageOpensLargeAndPagesToTheNext() throws Exception {
        // Pictures twice as wide as high, which no placeholder is.
        Backend.files.mkdirs();
        for (String key : new String[] {"first.jpg", "second.jpg", "smile.gif"}) {
            BufferedImage picture = new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics paint = picture.getGraphics();
            paint.setColor(key.startsWith("first") ? java.awt.Color.ORANGE : java.awt.Color.BLUE);
            paint.fillRect(0, 0, 64, 32);
            ImageIO.write(picture, key.substring(key.length() - 3), new File(Backend.files, key));
        }
        MainPageActivity main = MainPageFlowTest.startLoggedIn(me, Backend.PASSWORD, MainPageActivity.TAB_CHAT).get();
        assertTrue(Host.imOnline(server, me));
        XMPPConnection friend = Backend.imClient(server, other);
        for (String body : new String[] {"lpprotocol://image/" + ServerConfig.localServer + "/first.jpg",
                "lpprotocol://image/" + ServerConfig.localServer + "/second.jpg",
                "lpprotocol://dynamicExpression/{\"url\":\"" + ServerConfig.localServer + "/smile.gif\"}", "看照片"}) {
            Message message = new Message(me + "@" + server.im.domain, Message.Type.chat);
            message.setBody(body);
            message.setProperty("fromNickName", "Friend");
            friend.sendPacket(message);
            // Each message a moment after the last, so the chat orders them by time.
            Thread.sleep(50);
        }
        ListView chats = (ListView) main.findViewById(R.id.chatListView);
        assertTrue(Host.await(() -> ChatFlowTest.rowOf(chats, other, "看照片") >= 0, 20000));
        ChatFlowTest.layOut(chats);
        User.tap(chats.getChildAt(ChatFlowTest.rowOf(chats, other, "看照片") - chats.getFirstVisiblePosition())
                .findViewById(R.id.contentContainer));
        ChatActivity chat = LoginFlowTest.open(shadowOf(main).getNextStartedActivity());
        ListView messages = (ListView) chat.findViewById(R.id.list_view);
        assertTrue(Host.await(() -> messages.getAdapter().getCount() >= 4, 5000));
        ChatFlowTest.layOut(chat.getWindow().getDecorView());
        // Each picture is fetched from the file host into its row, in place of the placeholder.
        ImageView gif = (ImageView) row(messages, 2).findViewById(R.id.imgMsg);
        assertTrue(Host.await(() -> twiceAsWide(gif.getDrawable()), 15000));
        ImageView image = (ImageView) row(messages, 0).findViewById(R.id.imgMsg);
        assertTrue(Host.await(() -> twiceAsWide(image.getDrawable()), 15000));
        User.tap(row(messages, 0).findViewById(R.id.imgMsgView));
        Intent toViewer = shadowOf(chat).getNextStartedActivity();
        assertEquals(ViewImageActivity.class.getName(), toViewer.getComponent().getClassName());
        ViewImageActivity viewer = LoginFlowTest.open(toViewer);
        HackyViewPager pager = (HackyViewPager) viewer.findViewById(R.id.pager);
        Host.idle();
        int tapped = pager.getCurrentItem();
        // The chat's two images, each once: the older history holds none.
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(pager.findViewById(tapped).getTag().toString().endsWith("/first.jpg"));
        pager.setCurrentItem(tapped + 1);
        Host.idle();
        // The next picture is fetched from the file host and fills the page.
        View next = pager.findViewById(tapped + 1);
        assertTrue(next.getTag().toString().endsWith("/second.jpg"));
        PhotoView photo = (PhotoView) next.findViewById(R.id.image);
        assertTrue(Host.await(() -> photo.getDrawable() instanceof BitmapDrawable, 15000));
        Host.idle();
        assertTrue(photo.isShown());
        assertEquals(pager.getWidth(), photo.getWidth());
        assertEquals(pager.getHeight(), photo.getHeight());
        Backend.disconnect(friend);
    }

    /** The row at that position, scrolled into view as a user scrolls the list. */
    static View row(ListView list, int position) {
        list.setSelection(position);
        ChatFlowTest.layOut(list.getRootView());
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static boolean twiceAsWide(Drawable picture) {
        return picture != null && picture.getIntrinsicHeight() > 1 && picture.getIntrinsicWidth() == 2 * picture.getIntrinsicHeight();
    }

    /** A friend's video, on the file host, plays in its row when tapped and then large in the player. */
    @Test
    public void receivedVideoPlaysInItsRowAndThenLarge() throws Exception {
        Backend.files.mkdirs();
        java.nio.file.Files.write(new File(Backend.files, "clip.mp4").toPath(), "clip".getBytes("UTF-8"));
        ImageIO.write(new BufferedImage(48, 64, BufferedImage.TYPE_INT_RGB), "jpg", new File(Backend.files, "clip.jpg"));
        // The video's host is reached through this machine's proxy setting, which leads to the stand-in.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(java.net.URI.create(ServerConfig.localServer).getPort()));
        try {
            MainPageActivity main = MainPageFlowTest.startLoggedIn(me, Backend.PASSWORD, MainPageActivity.TAB_CHAT).get();
            assertTrue(Host.imOnline(server, me));
            XMPPConnection friend = Backend.imClient(server, other);
            Message message = new Message(me + "@" + server.im.domain, Message.Type.chat);
            String body = "lpprotocol://video/{\"videoUrl\":\"http://vedio.shop.example/clip.mp4\",\"videoImageUrl\":\""
                    + ServerConfig.localServer + "/clip.jpg\",\"videoWidth\":480,\"videoHeight\":640}";
            message.setBody(body);
            message.setProperty("fromNickName", "Friend");
            friend.sendPacket(message);
            ListView chats = (ListView) main.findViewById(R.id.chatListView);
            assertTrue(Host.await(() -> ChatFlowTest.rowOf(chats, other, body) >= 0, 20000));
            ChatFlowTest.layOut(chats);
            User.tap(chats.getChildAt(ChatFlowTest.rowOf(chats, other, body) - chats.getFirstVisiblePosition())
                    .findViewById(R.id.contentContainer));
            ChatActivity chat = LoginFlowTest.open(shadowOf(main).getNextStartedActivity());
            ListView messages = (ListView) chat.findViewById(R.id.list_view);
            assertTrue(Host.await(() -> messages.getAdapter().getCount() >= 1, 5000));
            ChatFlowTest.layOut(chat.getWindow().getDecorView());
            View row = messages.getChildAt(messages.getAdapter().getCount() - 1 - messages.getFirstVisiblePosition());
            // Tapped, the video comes from its host and plays in its row; tapped again, it opens large.
            User.tap(row.findViewById(R.id.view_play_video));
            String address = "http://vedio.shop.example/clip.mp4";
            assertTrue(Host.await(() -> DownloadManager.getInstance(chat).getCachedFile(address) != null, 10000));
            Host.playable(DownloadManager.getInstance(chat).getCachedFile(address).getPath(), 3000);
            User.tap(row.findViewById(R.id.view_player_chat_list));
            Intent toPlayer = shadowOf(chat).getNextStartedActivity();
            assertEquals(VideoPlayerActivity.class.getName(), toPlayer.getComponent().getClassName());
            VideoPlayerActivity player = LoginFlowTest.open(toPlayer);
            Host.showPreview(player);
            assertTrue(((TextureVideoView) player.findViewById(R.id.video_player)).isPlaying());
            Backend.disconnect(friend);
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }

    /** A friend's file, on the file host, is fetched on its page and handed to an app that opens it. */
    @Test
    public void receivedFileIsFetchedAndOpenedWithAnotherApp() throws Exception {
        Backend.files.mkdirs();
        java.nio.file.Files.write(new File(Backend.files, "quote.pdf").toPath(), "%PDF quote".getBytes("UTF-8"));
        MainPageActivity main = MainPageFlowTest.startLoggedIn(me, Backend.PASSWORD, MainPageActivity.TAB_CHAT).get();
        assertTrue(Host.imOnline(server, me));
        XMPPConnection friend = Backend.imClient(server, other);
        Message message = new Message(me + "@" + server.im.domain, Message.Type.chat);
        String body = "lpprotocol://file/{\"name\":\"报价单.pdf\",\"link\":\"" + ServerConfig.localServer
                + "/quote.pdf\",\"type\":3}";
        message.setBody(body);
        message.setProperty("fromNickName", "Friend");
        friend.sendPacket(message);
        ListView chats = (ListView) main.findViewById(R.id.chatListView);
        assertTrue(Host.await(() -> ChatFlowTest.rowOf(chats, other, body) >= 0, 20000));
        ChatFlowTest.layOut(chats);
        User.tap(chats.getChildAt(ChatFlowTest.rowOf(chats, other, body) - chats.getFirstVisiblePosition())
                .findViewById(R.id.contentContainer));
        ChatActivity chat = LoginFlowTest.open(shadowOf(main).getNextStartedActivity());
        ListView messages = (ListView) chat.findViewById(R.id.list_view);
        assertTrue(Host.await(() -> messages.getAdapter().getCount() >= 1, 5000));
        ChatFlowTest.layOut(chat.getWindow().getDecorView());
        User.tap(messages.getChildAt(messages.getAdapter().getCount() - 1 - messages.getFirstVisiblePosition())
                .findViewById(R.id.fileMsgView));
        ChatFileReviewActivity page = LoginFlowTest.open(shadowOf(chat).getNextStartedActivityForResult().intent);
        assertEquals("报价单.pdf", LoginFlowTest.textOf(page, R.id.file_name));
        User.tap(page.findViewById(R.id.file_start_download));
        assertTrue(Host.await(() -> "用其他应用打开".equals(LoginFlowTest.textOf(page, R.id.file_start_download)), 10000));
        User.tap(page.findViewById(R.id.file_start_download));
        // The kept file goes to an app that shows PDFs.
        Intent view = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals("%PDF quote", new String(java.nio.file.Files.readAllBytes(new File(view.getData().getPath()).toPath()), "UTF-8"));
        Backend.disconnect(friend);
    }
}
