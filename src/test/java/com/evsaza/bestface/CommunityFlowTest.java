package com.evsaza.bestface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evsaza.bestface.community.CommunityContentDetailActivity;
import com.evsaza.bestface.pay.PaymentMethodDialog;
import com.evsaza.bestface.pay.RemainPaymentDialog;
import com.evsaza.bestface.im.ChatActivity;
import com.evsaza.bestface.im.ChatUser;
import com.evsaza.bestface.model.CommunityLink;
import com.evsaza.bestface.community.ContentSendActivity;
import com.evsaza.bestface.community.offial.ShualianCommunityProfileActivity;
import com.evsaza.bestface.community.profile.CommunityProfileActivity;
import com.evsaza.bestface.community.profile.MyCommunityActivity;
import com.evsaza.bestface.community.profile.MyCommunityListActivity;
import com.evsaza.bestface.community.timeline.FollowCommunityListActivity;
import com.evsaza.bestface.community.video.CommunityVideoRecorderActivity;
import com.evsaza.recorder.VideoRecordView;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.model.CircleFeed;
import com.evsaza.bestface.order.IndustryCategoryLoader;
import com.evsaza.bestface.view.CustomSoftInputView;
import com.evsaza.bestface.view.NineImageLayout;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;


import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.UserXMPPConnection;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;

import backend.BackendServer;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * The community tab of a logged-in user (A) against the backend stand-in; the second user (B)
 * acts through the backend's own paths, as B's app would.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityFlowTest {

    private static final String A = MainPageFlowTest.PHONE;
    private static final String B = "13800000002";

    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = Backend.start(Backend.account(A, 10001, "Tester"), Backend.account(B, 10002, "Bob"));
        Host.start();
    }

    @After
    public void stopBackend() throws Exception {
        LoginFlowTest.settle();
        server.stop();
    }

    /** A call of a user's app to the backend; the answer's result. */
    private static JsonObject call(String session, String path, String body) throws Exception {
        return Backend.post("/ass/community/new/" + path, session, body);
    }

    private static long post(String session, String text) throws Exception {
        return call(session, "my/msg/add.json", "{\"content\":\"" + text + "\",\"contentType\":1}")
                .getAsJsonObject("data").get("id").getAsLong();
    }

    /** A follows B, as A's app does from B's community page. */
    private static void follow() throws Exception {
        call(Backend.login(A), "homePage/focus.json", "{\"acceptUserId\":10002}");
    }

    /** The community tab of A's app, its timeline loaded with the post of that text. */
    private MainPageActivity openTimeline(String text) throws Exception {
        MainPageActivity main = MainPageFlowTest.startLoggedIn(A, Backend.PASSWORD,
                MainPageActivity.TAB_COMMUNITY).get();
        await(() -> timeline(main).getAdapter() != null && row(main, text) != null);
        return main;
    }

    /**
     * Waits up to 30 s for the condition while the main looper's clock runs on as the host's does:
     * the timeline defers its refresh by 300 ms when it shows the rows it kept from an earlier
     * load, and Robolectric's clock moves only with animation frames or when advanced.
     */
    static void await(Callable<Boolean> condition) throws Exception {
        assertTrue(Host.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.call();
        }, 30000));
    }

    private static RecyclerView timeline(Activity main) {
        return (RecyclerView) main.findViewById(R.id.list_timeline);
    }

    /** The timeline row (its laid-out view) of the post with the text. */
    static View row(Activity main, String text) {
        return row(timeline(main), text);
    }

    /**
     * The row of a list of posts (the timeline's or a community page's) with the text, among the
     * rows the list shows, dragged until it shows whole; or null. (The list isn't searched by
     * scrolling: the timeline's load at its end cancels a refresh still on its way.)
     */
    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            View user = row.findViewById(R.id.layout_user_item_community_timeline);
            View like = row.findViewById(R.id.layout_like_item_community_timeline);
            Object post = user != null && user.getTag(R.id.list_position) != null ? user.getTag(R.id.list_position)
                    : like != null ? like.getTag(R.id.list_position) : null;
            if (post instanceof CircleFeed && text.equals(((CircleFeed) post).getContent())
                    && row.getTop() < list.getHeight() && row.getBottom() > 0) {
                int by = row.getTop() < 0 ? row.getTop() : Math.min(row.getTop(), row.getBottom() - list.getHeight());
                if (by > 0 || row.getTop() < 0) {
                    list.scrollBy(0, by);
                }
                return row;
            }
        }
        return null;
    }

    /** Taps a row of the timeline and opens the post's detail screen it starts. */
    static CommunityContentDetailActivity openDetail(MainPageActivity main, String text) throws Exception {
        User.tap(row(main, text));
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(CommunityContentDetailActivity.class.getName(), detail.getComponent().getClassName());
        CommunityContentDetailActivity screen = LoginFlowTest.open(detail);
        LoginFlowTest.settle();
        return screen;
    }

    /** The detail screen's list of comments. */
    private static ListView comments(Activity screen) {
        return listIn(screen.getWindow().getDecorView());
    }

    private static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = listIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Whether a list of posts on the screen holds the post with the text. */
    private static boolean posted(Activity screen, String text) {
        return postIn(screen.getWindow().getDecorView(), text);
    }

    private static boolean postIn(View view, String text) {
        if (view instanceof RecyclerView && view.isShown() && row((RecyclerView) view, text) != null) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (postIn(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** Whether the screen, laid out, shows the text. */
    private static boolean shows(Activity screen, String text) {
        ChatFlowTest.layOut(screen.getWindow().getDecorView());
        return SharedViewsTest.shownText(screen.getWindow().getDecorView(), text) != null;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void commentAndLikeAnotherUsersPostAndSeeTheCounts() throws Exception {
        follow();
        String bob = Backend.login(B);
        long postId = post(bob, "新店开张");
        call(bob, "comment/add.json", "{\"circleMsgId\":" + postId + ",\"content\":\"欢迎光临\"}");
        call(bob, "praise/give.json", "{\"circleMsgId\":" + postId + "}");

        MainPageActivity main = openTimeline("新店开张");
        View row = row(main, "新店开张");
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_like_item_community_timeline)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_comment_item_community_timeline)).getText().toString());

        CommunityContentDetailActivity detail = openDetail(main, "新店开张");
        SharedViewsTest.await(() -> SharedViewsTest.shownText(comments(detail), "欢迎光临") != null);
        assertNotNull(SharedViewsTest.shownText(comments(detail), "欢迎光临"));
        assertEquals("1", text(detail, R.id.tv_like_item_community_timeline));
        assertEquals("1", text(detail, R.id.tv_comment_item_community_timeline));

        // A likes it and comments.
        User.tap(detail.findViewById(R.id.layout_like_item_community_timeline));
        SharedViewsTest.await(() -> "2".equals(text(detail, R.id.tv_like_item_community_timeline)));
        CustomSoftInputView input = (CustomSoftInputView) detail.findViewById(R.id.view_comment);
        input.getEditText().setText("恭喜");
        User.tap(detail.findViewById(R.id.formclient_btsend));
        SharedViewsTest.await(() -> "2".equals(text(detail, R.id.tv_comment_item_community_timeline)));
        assertNotNull(SharedViewsTest.shownText(comments(detail), "恭喜"));

        // B's app sees both.
        JsonObject seen = call(bob, "circleMsg/detail.json", "{\"circleMsgId\":" + postId + "}")
                .getAsJsonObject("data");
        assertEquals(2, seen.get("praiseCount").getAsInt());
        assertEquals(2, seen.get("commentCount").getAsInt());

        // A likes it no more.
        User.tap(detail.findViewById(R.id.layout_like_item_community_timeline));
        SharedViewsTest.await(() -> "1".equals(text(detail, R.id.tv_like_item_community_timeline)));
    }

    /** Taps the item of the action sheet that shows. */
    static void choose(String item) {
        Host.idle();
        User.tap(SharedViewsTest.shownText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), item));
    }

    @Test
    public void onlyTheSenderDeletesAComment() throws Exception {
        follow();
        String bob = Backend.login(B);
        long postId = post(bob, "周末促销");
        MainPageActivity main = openTimeline("周末促销");
        CommunityContentDetailActivity detail = openDetail(main, "周末促销");
        CustomSoftInputView input = (CustomSoftInputView) detail.findViewById(R.id.view_comment);
        input.getEditText().setText("恭喜");
        User.tap(detail.findViewById(R.id.formclient_btsend));
        SharedViewsTest.await(() -> "1".equals(text(detail, R.id.tv_comment_item_community_timeline)));

        // B, the post's author, can't delete A's comment.
        String comments = "{\"circleMsgId\":" + postId + ",\"start\":0,\"pageSize\":20}";
        long commentId = call(bob, "comment/list.json", comments).getAsJsonObject("data")
                .getAsJsonArray("datas").get(0).getAsJsonObject().get("id").getAsLong();
        JsonObject refused = call(bob, "comment/delete.json", "{\"id\":" + commentId + "}");
        assertEquals(1006, refused.get("errorCode").getAsInt());
        assertEquals("只能删除自己的评论", refused.get("msg").getAsString());

        // A deletes it from the detail screen.
        ListView list = comments(detail);
        CardProfileTest.tapRow(list, list.getHeaderViewsCount());
        choose("删除");
        SharedViewsTest.await(() -> "评论".equals(text(detail, R.id.tv_comment_item_community_timeline)));
        assertEquals(0, call(bob, "comment/list.json", comments).getAsJsonObject("data").get("totalRow").getAsInt());
    }

    @Test
    public void deleteOwnPostFromItsDetail() throws Exception {
        String alice = Backend.login(A);
        long postId = post(alice, "旧货清仓");
        MainPageActivity main = openTimeline("旧货清仓");
        CommunityContentDetailActivity detail = openDetail(main, "旧货清仓");
        User.tap(detail.findViewById(R.id.tv_delete_timeline));
        choose("删除");
        assertTrue(Host.await(detail::isFinishing, 15000));
        assertNull(row(main, "旧货清仓"));
        assertEquals(3104, call(alice, "circleMsg/detail.json", "{\"circleMsgId\":" + postId + "}")
                .get("errorCode").getAsInt());
    }

    @Test
    public void followACommunityAndSeeItsPosts() throws Exception {
        String bob = Backend.login(B);
        post(bob, "新款到店");
        // A's post, which B comments on.
        long postId = post(Backend.login(A), "今天天气好");
        call(bob, "comment/add.json", "{\"circleMsgId\":" + postId + ",\"content\":\"欢迎常来\"}");

        MainPageActivity main = openTimeline("今天天气好");
        assertNull(row(main, "新款到店"));
        CommunityContentDetailActivity detail = openDetail(main, "今天天气好");
        await(() -> SharedViewsTest.shownText(comments(detail), "欢迎常来") != null);

        // B's community page, from B's name on the comment.
        ListView list = comments(detail);
        User.tap(CardProfileTest.rowShown(list, list.getHeaderViewsCount()).findViewById(R.id.layout_community_info));
        CommunityProfileActivity profile = LoginFlowTest.open(shadowOf(detail).getNextStartedActivity());
        await(() -> "0".equals(text(profile, R.id.tv_fans_community_profile)));
        User.tap(profile.findViewById(R.id.tv_focus_status_community_profile));
        await(() -> "1".equals(text(profile, R.id.tv_fans_community_profile)));
        // A likes B's post there; back at the top, the page still shows B's header.
        RecyclerView posts = (RecyclerView) profile.findViewById(R.id.common_recycler_view);
        await(() -> row(posts, "新款到店") != null);
        User.tap(row(posts, "新款到店").findViewById(R.id.layout_like_item_community_timeline));
        await(() -> "1".equals(((TextView) row(posts, "新款到店").findViewById(R.id.tv_like_item_community_timeline))
                .getText().toString()));
        posts.scrollToPosition(0);
        await(() -> profile.findViewById(R.id.tv_fans_community_profile) != null
                && "1".equals(text(profile, R.id.tv_fans_community_profile)));

        // Back on the timeline, a pull brings B's post.
        profile.onBackPressed();
        detail.onBackPressed();
        pull(main.findViewById(R.id.pullLayout_timeline));
        await(() -> row(main, "新款到店") != null);
    }

    /** Pulls the list down by a finger's drag, to refresh it. */
    static void pull(View pull) {
        long time = SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 10, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_MOVE, 100, 600, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(time, time + 150, MotionEvent.ACTION_UP, 100, 600, 0));
    }

    @Test
    public void postWithAPhotoAndSeeItOnTheTimeline() throws Exception {
        ActivityController<MainPageActivity> controller =
                MainPageFlowTest.startLoggedIn(A, Backend.PASSWORD, MainPageActivity.TAB_COMMUNITY);
        MainPageActivity main = controller.get();
        assertTrue(Host.await(LPApplicationLike::isLogin, 15000));
        User.tap(main.findViewById(R.id.btn_post_time_line));
        assertTrue(Host.await(() -> ShadowDialog.getLatestDialog() != null
                && SharedViewsTest.shownText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "动态") != null, 15000));
        choose("动态");
        controller.pause();
        ContentSendActivity send = LoginFlowTest.open(shadowOf(main).getNextStartedActivity());
        ((TextView) send.findViewById(R.id.contentEdit)).setText("店里到了新货");

        // A photo from the camera (the user allowed it before): the host leaves it where the app asked.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        GridView pictures = (GridView) send.findViewById(R.id.picGv);
        CardProfileTest.tapRow(pictures, 0);
        choose(send.getString(R.string.take_photo));
        Uri output = shadowOf(send).peekNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        BufferedImage photo = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        ImageIO.write(photo, "jpg", new File(output.getPath()));
        Host.handBack(send, null);
        assertEquals(2, pictures.getAdapter().getCount());

        // And one from the gallery, which the picker hands back (the user let the app read it).
        File shelf = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "shelf.jpg");
        shelf.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", shelf);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        CardProfileTest.tapRow(pictures, 1);
        choose(send.getString(R.string.album));
        Intent picker = Host.handBack(send, new Intent().putStringArrayListExtra("performAddPicUrls",
                new ArrayList<String>(Collections.singletonList(shelf.getPath()))));
        assertEquals(MultiImageSelectorActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(3, pictures.getAdapter().getCount());

        User.tap(send.findViewById(R.id.right_title_text_btn));
        assertTrue(Host.await(send::isFinishing, 15000));
        controller.resume();
        assertTrue(Host.await(() -> row(main, "店里到了新货") != null, 15000));
        NineImageLayout shown = (NineImageLayout) row(main, "店里到了新货").findViewById(R.id.images_item_community);
        assertEquals(2, shown.getChildCount());

        // The server keeps the post with the uploaded photo, which it serves.
        JsonObject post = call(Backend.login(A), "find/allCircleMsg.json", "{\"flag\":1,\"pageSize\":10}")
                .getAsJsonObject("data").getAsJsonArray("datas").get(0).getAsJsonObject();
        for (int i = 0; i < 2; i++) {
            String image = post.getAsJsonArray("imgLists").get(i).getAsString();
            assertTrue(image, image.matches(i == 0 ? "/img\\d+_64x48" : "/img\\d+_40x30"));
            try (InputStream in = new URL(ServerConfig.toResourceUrl(image)).openStream()) {
                assertNotNull(ImageIO.read(in));
            }
        }
    }

    @Test
    public void myCommunityShowsMyPostsFansAndFollows() throws Exception {
        post(Backend.login(A), "我的第一条动态");
        call(Backend.login(B), "homePage/focus.json", "{\"acceptUserId\":10001}");
        MainPageActivity main = openTimeline("我的第一条动态");
        User.tap(main.findViewById(R.id.right_title_btn_network));
        MyCommunityActivity mine = LoginFlowTest.open(shadowOf(main).getNextStartedActivity());
        SharedViewsTest.await(() -> "1".equals(text(mine, R.id.tv_fans_community_profile)));
        assertEquals("1", text(mine, R.id.tv_common_friends_community_profile));

        User.tap(mine.findViewById(R.id.layout_friends_community_profile));
        MyCommunityListActivity posts = LoginFlowTest.open(shadowOf(mine).getNextStartedActivity());
        assertTrue(Host.await(() -> row(posts.getRecyclerView(), "我的第一条动态") != null, 10000));

        User.tap(mine.findViewById(R.id.layout_fans_community_profile));
        Activity fans = LoginFlowTest.open(shadowOf(mine).getNextStartedActivity());
        assertTrue(Host.await(() -> shows(fans, "Bob"), 10000));
    }

    @Test
    public void searchTheFollowedCommunities() throws Exception {
        follow();
        post(Backend.login(B), "新品上架");
        MainPageActivity main = openTimeline("新品上架");
        User.tap(main.findViewById(R.id.right_title_btn_network));
        MyCommunityActivity mine = LoginFlowTest.open(shadowOf(main).getNextStartedActivity());
        SharedViewsTest.await(() -> "1".equals(text(mine, R.id.tv_follow_community_profile)));
        User.tap(mine.findViewById(R.id.layout_follows_community_profile));
        FollowCommunityListActivity follows = LoginFlowTest.open(shadowOf(mine).getNextStartedActivity());
        assertTrue(Host.await(() -> shows(follows, "Bob") && shows(follows, "已关注"), 10000));

        User.tap(follows.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView()
                .findViewById(R.id.searchLayout));
        SearchActivity search = LoginFlowTest.open(shadowOf(follows).getNextStartedActivity());
        ((TextView) search.findViewById(R.id.edtSearchView)).setText("Bo");
        User.tap(search.findViewById(R.id.tvSearch));
        assertTrue(Host.await(() -> shows(search, "Bob"), 10000));
        ((TextView) search.findViewById(R.id.edtSearchView)).setText("张三");
        User.tap(search.findViewById(R.id.tvSearch));
        assertTrue(Host.await(() -> shows(search, "未找到相关社群") && !shows(search, "Bob"), 10000));
    }

    @Test
    public void myPrestigeAndTheTasksThatRaiseIt() throws Exception {
        // A has a friend and one post: 300, 20 for the nickname, 10 for the friend, 2 for the post.
        server.stop();
        server = Backend.startWith(Backend.friends(A, B), Backend.account(A, 10001, "Tester"),
                Backend.account(B, 10002, "Bob"));
        post(Backend.login(A), "今日特价");
        MainPageActivity main = MainPageFlowTest.startLoggedIn(A, Backend.PASSWORD, MainPageActivity.TAB_ME).get();
        // The me tab shows once the login has ended and the card has come.
        assertTrue(Host.await(() -> LPApplicationLike.isLogin() && main.findViewById(R.id.scrollView).isShown(), 15000));
        User.tap(main.findViewById(R.id.layout_prestige));
        UserPrestigeActivity prestige = LoginFlowTest.open(shadowOf(main).getNextStartedActivity());
        assertTrue(Host.await(() -> "332".equals(text(prestige, R.id.textPrestige)), 10000));
        assertEquals("威望低", text(prestige, R.id.textPrestigeLevel));
        assertEquals("升级还需68分", text(prestige, R.id.textUpGradeInfo));
        // Its header runs under the title bar, which shows over it.
        ChatFlowTest.layOut(prestige.getWindow().getDecorView());
        int[] header = new int[2];
        int[] bar = new int[2];
        prestige.findViewById(R.id.headerBg).getLocationInWindow(header);
        prestige.findViewById(R.id.titleBar).getLocationInWindow(bar);
        assertEquals(bar[1], header[1]);

        // Of the five tasks only the friend is done.
        User.tap(prestige.findViewById(R.id.toUpPrestigeLayout));
        ImprovePrestigeActivity improve = LoginFlowTest.open(shadowOf(prestige).getNextStartedActivity());
        ViewGroup finished = (ViewGroup) improve.findViewById(R.id.add_layout);
        assertTrue(Host.await(() -> finished.getChildCount() == 1, 10000));
        assertEquals("邀请1位好友", ((TextView) finished.getChildAt(0).findViewById(R.id.text_title)).getText().toString());
        assertEquals(4, ((ViewGroup) improve.findViewById(R.id.delete_layout)).getChildCount());
    }

    @Test
    public void postAVideoRecordedInTheApp() throws Exception {
        ActivityController<MainPageActivity> controller =
                MainPageFlowTest.startLoggedIn(A, Backend.PASSWORD, MainPageActivity.TAB_COMMUNITY);
        MainPageActivity main = controller.get();
        assertTrue(Host.await(LPApplicationLike::isLogin, 15000));
        Host.camera();
        User.tap(main.findViewById(R.id.btn_post_time_line));
        assertTrue(Host.await(() -> ShadowDialog.getLatestDialog() != null
                && SharedViewsTest.shownText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "小视频") != null, 15000));
        choose("小视频");
        controller.pause();
        ContentSendActivity send = LoginFlowTest.open(shadowOf(main).getNextStartedActivity());

        // The recorder: held down on its button for a second while the camera records.
        ShadowActivity.IntentForResult request = shadowOf(send).getNextStartedActivityForResult();
        CommunityVideoRecorderActivity recorder = LoginFlowTest.open(request.intent);
        Host.showPreview(recorder);
        View button = recorder.findViewById(R.id.btn_start);
        VideoRecordView view = (VideoRecordView) recorder.findViewById(R.id.video_recorder_view);
        int[] at = new int[2];
        button.getLocationInWindow(at);
        int[] origin = new int[2];
        view.getLocationInWindow(origin);
        float x = at[0] - origin[0] + button.getWidth() / 2f;
        float y = at[1] - origin[1] + button.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        assertTrue(view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0)));
        // A 16:9 frame, as phone cameras record, is wider than the thumbnail's strip.
        Host.recording(recorder, 64, 36);
        Thread.sleep(1100);
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 1100, MotionEvent.ACTION_UP, x, y, 0));
        assertTrue(recorder.isFinishing());
        shadowOf(send).receiveResult(request.intent, shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());
        Host.idle();
        ((TextView) send.findViewById(R.id.contentEdit)).setText("新品视频");
        User.tap(send.findViewById(R.id.right_title_text_btn));
        assertTrue(Host.await(send::isFinishing, 15000));
        controller.resume();
        assertTrue(Host.await(() -> row(main, "新品视频") != null, 15000));

        // The server keeps a video post whose video the file host serves.
        JsonObject post = call(Backend.login(A), "find/allCircleMsg.json", "{\"flag\":1,\"pageSize\":10}")
                .getAsJsonObject("data").getAsJsonArray("datas").get(0).getAsJsonObject();
        assertEquals(5, post.get("contentType").getAsInt());
        String video = JsonParser.parseString(post.get("content").getAsString()).getAsJsonObject().get("videoUrl").getAsString();
        try (InputStream in = new URL(ServerConfig.localServer + video.substring(video.lastIndexOf('/'))).openStream()) {
            assertEquals("video 64x36", new String(in.readAllBytes(), "UTF-8"));
        }
    }

    @Test
    public void changeTheCoverOfMyCommunity() throws Exception {
        String alice = Backend.login(A);
        post(alice, "换个封面");
        MainPageActivity main = openTimeline("换个封面");
        User.tap(main.findViewById(R.id.right_title_btn_network));
        MyCommunityActivity mine = LoginFlowTest.open(shadowOf(main).getNextStartedActivity());
        SharedViewsTest.await(() -> "1".equals(text(mine, R.id.tv_common_friends_community_profile)));

        // A photo from the camera, then the square the crop screen cuts from it, each left where the app asked.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        User.tap(mine.findViewById(R.id.iv_community_background));
        choose(mine.getString(R.string.take_photo));
        Uri photo = shadowOf(mine).peekNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        ImageIO.write(new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB), "jpg", new File(photo.getPath()));
        Host.handBack(mine, null);
        Uri square = shadowOf(mine).peekNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        ImageIO.write(new BufferedImage(60, 60, BufferedImage.TYPE_INT_RGB), "jpg", new File(square.getPath()));
        assertEquals("com.android.camera.action.CROP", Host.handBack(mine, null).getAction());

        // The cover is uploaded and kept as the community's background, which the file service serves.
        assertTrue(Host.await(() -> !call(alice, "homePage/detail.json", "{}").getAsJsonObject("data")
                .get("backgroundImg").getAsString().isEmpty(), 15000));
        String cover = call(alice, "homePage/detail.json", "{}").getAsJsonObject("data").get("backgroundImg").getAsString();
        try (InputStream in = new URL(ServerConfig.toResourceUrl(cover)).openStream()) {
            assertNotNull(ImageIO.read(in));
        }
    }

    @Test
    public void postWithThePlaceItWasWrittenAt() throws Exception {
        // The device stands in Hangzhou, at a known address.
        System.setProperty("location", "30.2741,120.1551");
        System.setProperty("location.city", "杭州市");
        System.setProperty("location.address", "西湖区文三路1号");
        try {
            ActivityController<MainPageActivity> controller =
                    MainPageFlowTest.startLoggedIn(A, Backend.PASSWORD, MainPageActivity.TAB_COMMUNITY);
            MainPageActivity main = controller.get();
            assertTrue(Host.await(LPApplicationLike::isLogin, 15000));
            User.tap(main.findViewById(R.id.btn_post_time_line));
            assertTrue(Host.await(() -> ShadowDialog.getLatestDialog() != null
                    && SharedViewsTest.shownText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "动态") != null, 15000));
            choose("动态");
            controller.pause();
            ContentSendActivity send = LoginFlowTest.open(shadowOf(main).getNextStartedActivity());
            ((TextView) send.findViewById(R.id.contentEdit)).setText("今天在店里");

            // The place screen lists the places around; the user picks the device's address.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION);
            User.tap(send.findViewById(R.id.content_location));
            Intent pick = shadowOf(send).getNextStartedActivityForResult().intent;
            ContentLocationActivity places = LoginFlowTest.open(pick);
            ListView list = (ListView) places.findViewById(R.id.listView);
            assertTrue(Host.await(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + 1, 15000));
            User.tap(CardProfileTest.rowShown(list, list.getHeaderViewsCount() + 1));
            User.tap(places.findViewById(R.id.right_title_text_btn));
            assertTrue(places.isFinishing());
            shadowOf(send).receiveResult(pick, shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
            assertEquals("西湖区文三路1号", text(send, R.id.tv_content_location));

            User.tap(send.findViewById(R.id.right_title_text_btn));
            assertTrue(Host.await(send::isFinishing, 15000));
            controller.resume();
            assertTrue(Host.await(() -> row(main, "今天在店里") != null, 15000));
            assertNotNull(SharedViewsTest.shownText(row(main, "今天在店里"), "西湖区文三路1号"));
            JsonObject post = call(Backend.login(A), "find/allCircleMsg.json", "{\"flag\":1,\"pageSize\":10}")
                    .getAsJsonObject("data").getAsJsonArray("datas").get(0).getAsJsonObject();
            assertEquals(30.2741, post.get("latitude").getAsDouble(), 1e-4);
        } finally {
            System.clearProperty("location");
            System.clearProperty("location.city");
            System.clearProperty("location.address");
        }
    }

    @Test
    public void aBranchSyncsItsPosts() throws Exception {
        // A is a branch of B's shop.
        String shopNo = Backend.post("/ass/shop/info.json", Backend.login(B), "{}").getAsJsonObject("data")
                .getAsJsonObject("shop").get("no").getAsString();
        String alice = Backend.login(A);
        Backend.post("/ass/subbranch/applyAsSubById.json", alice, "{\"shopNo\":\"" + shopNo
                + "\",\"submitNickName\":\"分店甲\",\"submitPhoneNo\":\"" + A + "\"}");
        post(alice, "分店开业");
        MainPageActivity main = openTimeline("分店开业");
        User.tap(main.findViewById(R.id.right_title_btn_network));
        MyCommunityActivity mine = LoginFlowTest.open(shadowOf(main).getNextStartedActivity());
        SharedViewsTest.await(() -> mine.findViewById(R.id.layout_sync_dynamic).getVisibility() == View.VISIBLE);
        User.tap(mine.findViewById(R.id.btn_set_community_synchronize));
        assertTrue(Host.await(() -> call(alice, "homePage/detail.json", "{}").getAsJsonObject("data")
                .get("isSyncMsg").getAsBoolean(), 15000));
    }

    /** Restarts the stand-in with the owner's shop and pay password, where the buyer paid 100.00 at the counter. */
    private void shopOwnedBy(String owner, String buyer) throws Exception {
        server.stop();
        String[] accounts = {Backend.account(A, 10001, "Tester"), Backend.account(B, 10002, "Bob")};
        int i = owner.equals(A) ? 0 : 1;
        accounts[i] = accounts[i].substring(0, accounts[i].length() - 1) + ",\"shopNo\":\"" + WalletFlowTest.SHOP
                + "\",\"payPassword\":\"" + WalletFlowTest.PAY_PASSWORD + "\"}";
        server = Backend.startWith(",\"shops\":{\"" + WalletFlowTest.SHOP + "\":{\"no\":\"" + WalletFlowTest.SHOP
                + "\",\"name\":\"小店\",\"owner\":\"" + owner + "\"}}", accounts);
        WalletFlowTest.counterPay(Backend.login(buyer), "100");
    }

    @Test
    public void aRedPacketPostPaidFromTheWalletShowsOnTheTimeline() throws Exception {
        shopOwnedBy(A, B);
        ActivityController<MainPageActivity> controller =
                MainPageFlowTest.startLoggedIn(A, Backend.PASSWORD, MainPageActivity.TAB_COMMUNITY);
        MainPageActivity main = controller.get();
        await(LPApplicationLike::isLogin);
        User.tap(main.findViewById(R.id.btn_post_time_line));
        await(() -> ShadowDialog.getLatestDialog() != null
                && SharedViewsTest.shownText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "红包") != null);
        choose("红包");
        controller.pause();
        CommunityHongBaoSendActivity send = LoginFlowTest.open(shadowOf(main).getNextStartedActivity());
        // A packet of no shares, made a normal packet: the amount stays as it was, and it can't be sent.
        LoginFlowTest.type(send, R.id.editNumber, "0");
        LoginFlowTest.type(send, R.id.editMoneyMulti, "10");
        User.tap(send.findViewById(R.id.textChangeMultiType));
        assertEquals("10.00", LoginFlowTest.textOf(send, R.id.editMoneyMulti));
        assertFalse(User.tap(send.findViewById(R.id.right_title_text_btn)));
        User.tap(send.findViewById(R.id.textChangeMultiType));
        LoginFlowTest.type(send, R.id.editNumber, "2");
        LoginFlowTest.type(send, R.id.editMoneyMulti, "10");
        LoginFlowTest.type(send, R.id.edit_content, "抢红包啦");
        User.tap(send.findViewById(R.id.right_title_text_btn));
        PaymentMethodDialog pay = WalletFlowTest.awaitDialog(PaymentMethodDialog.class);
        assertEquals("剩余100.00元", ((TextView) pay.findViewById(R.id.payment_remain_subTitle)).getText().toString());
        User.tap(pay.findViewById(R.id.payment_submit));
        RemainPaymentDialog password = WalletFlowTest.awaitDialog(RemainPaymentDialog.class);
        ((TextView) password.findViewById(R.id.remain_payment_password)).setText(WalletFlowTest.PAY_PASSWORD);
        User.tap(password.findViewById(R.id.remain_payment_submit));
        await(send::isFinishing);
        controller.resume();
        await(() -> row(main, "抢红包啦") != null);
        assertNotNull(row(main, "抢红包啦").findViewById(R.id.view_open_community_hongbao));

        // B opens one of its two shares.
        long id = call(Backend.login(A), "find/allCircleMsg.json", "{\"flag\":1,\"pageSize\":10}").getAsJsonObject("data")
                .getAsJsonArray("datas").get(0).getAsJsonObject().get("targetId").getAsLong();
        JsonObject opened = Backend.post("/ass/redenvelope/open.json", Backend.login(B), "{\"redenvelopeId\":" + id + "}")
                .getAsJsonObject("data");
        assertTrue(opened.get("isOpened").getAsBoolean());
        assertEquals(1000, opened.getAsJsonObject("redenvelopeInfo").get("totalAmount").getAsLong());
    }

    @Test
    public void aRedPacketInAFollowedPostIsOpenedFromTheTimeline() throws Exception {
        shopOwnedBy(B, A);
        follow();
        // B's app sends a packet of three 2.00 shares in a post, paid from B's wallet.
        String bob = Backend.login(B);
        String story = "\"communityStory\":{\"content\":\"粉丝福利\",\"contentType\":4}";
        long id = Backend.post("/ass/redenvelope/insert.json", bob, "{" + story
                + ",\"sendRecord\":{\"amount\":600,\"type\":5,\"number\":3}}").getAsJsonObject("data").get("id").getAsLong();
        Backend.post("/ass/redenvelope/pay/wallet.json", bob, "{\"id\":" + id + ",\"paymentCode\":\""
                + WalletFlowTest.PAY_PASSWORD + "\"}");
        Backend.post("/ass/redenvelope/pay/status.json", bob, "{\"id\":" + id + ",\"payChannel\":1," + story + "}");

        MainPageActivity main = openTimeline("粉丝福利");
        User.tap(row(main, "粉丝福利").findViewById(R.id.view_open_community_hongbao));
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btnOpen) != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btnOpen).getVisibility() == View.VISIBLE);
        User.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnOpen));
        CommunityHongBaoDetailActivity detail = LoginFlowTest.open(LoginFlowTest.awaitStarted(main));
        await(() -> shows(detail, "2.00"));
        assertTrue(Backend.post("/ass/redenvelope/grap.json", Backend.login(A), "{\"redenvelopeId\":" + id + "}")
                .getAsJsonObject("data").get("grapResult").getAsInt() == -2);
    }

    @Test
    public void theOfficialCommunityOpensFromItsPostWithItsTabsAndNavigation() throws Exception {
        // The account the operator data names as the official community posts, one of them under a tab's tag.
        server.stop();
        String operator = "13800000009";
        server = Backend.start(Backend.account(A, 10001, "Tester"), Backend.account(B, 10002, "Bob"),
                Backend.account(operator, 1, "官方社区"));
        String official = Backend.login(operator);
        call(official, "my/msg/add.json", "{\"content\":\"社区上线了\",\"contentType\":1}");
        call(official, "my/msg/add.json", "{\"content\":\"新功能说明\",\"contentType\":1,\"tags\":2}");
        call(Backend.login(A), "homePage/focus.json", "{\"acceptUserId\":1}");

        MainPageActivity main = openTimeline("社区上线了");
        User.tap(row(main, "社区上线了").findViewById(R.id.layout_user_item_community_timeline));
        ShualianCommunityProfileActivity page = LoginFlowTest.open(shadowOf(main).getNextStartedActivity());
        await(() -> shows(page, "意见反馈") && posted(page, "社区上线了") && !posted(page, "新功能说明"));
        User.tap(((View) SharedViewsTest.shownText(page.findViewById(R.id.tab_shualian_community), "功能发布").getParent()));
        await(() -> posted(page, "新功能说明"));
    }

    /** Picks the item of the popup list that shows the text, as a tap on it. */
    private static void pick(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // The industries' first row, "全部行业", has no category.
            if (text.equals(item == null ? "全部行业" : item instanceof IndustryCategoryLoader.IndustryCategory
                    ? ((IndustryCategoryLoader.IndustryCategory) item).name : item)) {
                CardProfileTest.tapRow(list, i);
                return;
            }
        }
        throw new AssertionError("no " + text);
    }

    @Test
    public void theCommunityTabsContactsAreFoundByIndustryAndArea() throws Exception {
        // Bob's card: the first industry, in Hangzhou; Carol's: the second, in Beijing. The list names them by nickname.
        server.stop();
        String carol = "13800000003";
        server = Backend.start(Backend.account(A, 10001, "Tester"), Backend.account(B, 10002, "Bob"),
                Backend.account(carol, 10003, "Carol"));
        IndustryCategoryLoader.IndustryCategory first = IndustryCategoryLoader.getInstance().getCategories().get(0);
        IndustryCategoryLoader.IndustryCategory second = IndustryCategoryLoader.getInstance().getCategories().get(1);
        Backend.post("/ass/user/update.json", Backend.login(B), "{\"card\":{\"industryCode\":\"" + first.code
                + "\",\"vAreaCode\":\"330100\",\"vAreaName\":\"杭州市\"}}");
        Backend.post("/ass/user/update.json", Backend.login(carol), "{\"card\":{\"industryCode\":\"" + second.code
                + "\",\"vAreaCode\":\"110100\",\"vAreaName\":\"北京市\"}}");

        MainPageActivity main = MainPageFlowTest.startLoggedIn(A, Backend.PASSWORD, MainPageActivity.TAB_COMMUNITY).get();
        await(LPApplicationLike::isLogin);
        User.tap(((View) SharedViewsTest.shownText(main.getWindow().getDecorView(), "人 脉").getParent()));
        await(() -> shows(main, "Bob") && shows(main, "Carol"));

        // The industry filter: Bob's.
        User.tap(main.findViewById(R.id.classification_layout));
        pick((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listView), first.name);
        await(() -> shows(main, "Bob") && !shows(main, "Carol"));
        User.tap(main.findViewById(R.id.classification_layout));
        pick((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listView), "全部行业");
        await(() -> shows(main, "Bob") && shows(main, "Carol"));

        // The area filter: Beijing, Carol's.
        User.tap(main.findViewById(R.id.area_layout));
        View areas = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        pick((ListView) areas.findViewById(R.id.province_listView), "北京市");
        pick((ListView) areas.findViewById(R.id.city_listView), "北京市");
        await(() -> shows(main, "Carol") && !shows(main, "Bob"));
    }

    /** The first grid in the view tree, or null. */
    private static GridView gridIn(View view) {
        if (view instanceof GridView) {
            return (GridView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            GridView found = gridIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aFriendsCommunitySharedToTheChatWithHim() throws Exception {
        server.stop();
        server = Backend.startWith(Backend.friends(A, B), Backend.account(A, 10001, "Tester"),
                Backend.account(B, 10002, "Bob"));
        post(Backend.login(B), "欢迎来店");
        // Bob's client is no connection of the app: the app's listener from the earlier login goes.
        UserXMPPConnection.removeAllUserConnectionCreationListener();
        XMPPConnection bob = Backend.imClient(server, B);
        try {
            MainPageActivity main = openTimeline("欢迎来店");
            assertTrue(Host.imOnline(server, A));
            // Bob wrote to A before, so their chat is among A's recent ones.
            Message hello = new Message(A + "@" + server.im.domain, Message.Type.chat);
            hello.setBody("看看我的社群");
            hello.setProperty("fromNickName", "Bob");
            bob.sendPacket(hello);
            // The app takes the message in (its worker adds it to the chats that the chat screens list) before the user goes on.
            List<ChatUser> recent = LPApplicationLike.getInstance().getChatUserList();
            assertTrue(Host.await(() -> {
                synchronized (recent) {
                    return recent.stream().anyMatch(user -> B.equals(user.getUserName()) && "看看我的社群".equals(user.getLastMsgContent()));
                }
            }, 15000));
            PacketCollector received = bob.createPacketCollector(new PacketTypeFilter(Message.class));

            // Bob's community page, from his name on the timeline; its share sheet's "好友".
            User.tap(row(main, "欢迎来店").findViewById(R.id.layout_user_item_community_timeline));
            CommunityProfileActivity profile = LoginFlowTest.open(shadowOf(main).getNextStartedActivity());
            SharedViewsTest.await(() -> "0".equals(text(profile, R.id.tv_fans_community_profile)));
            User.tap(profile.findViewById(R.id.action_share_community_profile));
            Host.idle();
            GridView sheet = gridIn(ShadowDialog.getLatestDialog().getWindow().getDecorView());
            CardProfileTest.tapRow(sheet, 2);
            SelectChatActivity select = LoginFlowTest.open(shadowOf(profile).getNextStartedActivity());
            ListView chats = (ListView) select.findViewById(R.id.chatListView);
            assertTrue(Host.await(() -> ChatFlowTest.rowOf(chats, B, "看看我的社群") >= 0, 15000));
            // The names come and the list is sorted again before the row is tapped.
            LoginFlowTest.settle();
            User.tap(CardProfileTest.rowShown(chats, ChatFlowTest.rowOf(chats, B, "看看我的社群")));
            User.tap(SharedViewsTest.shownText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "发送"));
            ChatActivity chat = LoginFlowTest.open(shadowOf(select).getNextStartedActivity());
            // The chat sends it a moment after it opens.
            Host.idle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            Message sent = null;
            long end = System.currentTimeMillis() + 30000;
            while (sent == null && System.currentTimeMillis() < end) {
                Host.idle();
                sent = (Message) received.nextResult(50);
            }
            assertNotNull(sent);
            CommunityLink link = CommunityLink.parse(sent.getBody());
            assertEquals("10002", link.getUserId());
        } finally {
            Backend.disconnect(bob);
        }
    }
}
