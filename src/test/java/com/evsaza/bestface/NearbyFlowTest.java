package com.evsaza.bestface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.evsaza.bestface.im.ChatActivity;
import com.evsaza.bestface.location.City;
import com.evsaza.bestface.location.SelectCityActivity;
import com.evsaza.bestface.model.UserCard;
import com.evsaza.bestface.order.PrefsStore;
import com.evsaza.bestface.view.FunctionTileView;
import com.evsaza.bestface.view.LocationMsgView;
import com.google.gson.JsonObject;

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
import org.robolectric.shadows.ShadowDialog;


import backend.BackendServer;

/**
 * The found tab, the radar and places, from the app's start, with the device's location from the
 * location stand-in's setting and a second user's app played through the backend's paths.
 */
@RunWith(RobolectricTestRunner.class)
public class NearbyFlowTest {

    static final String ME = "13800000001";
    static final String OTHER = "13800000002";
    /** The two friends of the chat, apart from other tests' users (the app keeps chats per user). */
    static final String TALKER = "13900000001";
    static final String LISTENER = "13900000002";

    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = Backend.start(Backend.account(ME, 10001, "Tester"), Backend.account(OTHER, 10002, "Neighbour"));
        // The device stands in Hangzhou.
        System.setProperty("location", "30.2741,120.1551");
        System.setProperty("location.province", "浙江省");
        System.setProperty("location.city", "杭州市");
        System.setProperty("location.district", "西湖区");
        System.setProperty("location.address", "西湖区文三路1号");
        Host.start();
    }

    @After
    public void stopBackend() throws Exception {
        // The requests the login started are answered here, not in the next test.
        LoginFlowTest.settle();
        ChatFlowTest.closeAppIm();
        server.stop();
        System.clearProperty("location");
        System.clearProperty("location.address");
    }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        Host.idle();
        return activity;
    }

    @Test
    public void twoAccountsOnTheRadarFindEachOther() throws Exception {
        // The neighbour's radar is on, a few hundred metres away.
        String neighbour = Backend.login(OTHER);
        JsonObject seen = Backend.post("/ass/user/gis/findUserByLeida.json", neighbour,
                "{\"latitude\":30.2760,\"longitude\":120.1570}");
        assertEquals(0, seen.getAsJsonObject("data").getAsJsonArray("person").size());

        // Chat tab, "+", add friend, radar.
        AddFriendActivity addFriend = addFriendScreen();
        User.tap(addFriend.findViewById(R.id.radarLayout));
        ActivityController<RadarScanActivity> radarScreen = Robolectric.buildActivity(RadarScanActivity.class,
                shadowOf(addFriend).getNextStartedActivity()).setup().windowFocusChanged(true);
        RadarScanActivity radar = radarScreen.get();
        ListView found = (ListView) radar.findViewById(R.id.nearCardListView);
        assertTrue(Host.await(() -> found.getAdapter().getCount() > 1, 15000));
        assertEquals("Neighbour", ((UserCard) found.getAdapter().getItem(0)).getNickname());

        // The neighbour's radar now finds this user, until this radar closes.
        seen = Backend.post("/ass/user/gis/findUserByLeida.json", neighbour, "{\"latitude\":30.2760,\"longitude\":120.1570}");
        assertEquals(ME, seen.getAsJsonObject("data").getAsJsonArray("person").get(0).getAsJsonObject()
                .get("loginAccount").getAsString());
        radar.onBackPressed();
        radarScreen.pause().stop().destroy();
        assertTrue(Host.await(() -> Backend.post("/ass/user/gis/findUserByLeida.json", neighbour,
                "{\"latitude\":30.2760,\"longitude\":120.1570}").getAsJsonObject("data").getAsJsonArray("person")
                .size() == 0, 15000));
    }
    /** Logs in at the chat tab and opens the add-friend screen from its "+" menu. */
    private static AddFriendActivity addFriendScreen() throws Exception {
        MainPageActivity main = MainPageFlowTest.startLoggedIn(ME, Backend.PASSWORD, MainPageActivity.TAB_CHAT).get();
        assertTrue(Host.await(LPApplicationLike::isLogin, 15000));
        User.tap(main.findViewById(R.id.right_title_btn));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = (ListView) menu.getContentView().findViewById(R.id.listView);
        User.tapRow(items, 0);
        return next(main, AddFriendActivity.class);
    }

    @Test
    public void eachRowOfTheAddFriendScreenOpensItsScreen() throws Exception {
        // The user has let the app use the camera and the address book.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_CONTACTS);
        AddFriendActivity addFriend = addFriendScreen();
        int[] rows = {R.id.searchLayout, R.id.scanLayout, R.id.addressListLayout, R.id.radarLayout};
        Class<?>[] screens = {SearchActivity.class, QRCodeScanActivity.class, AddContactsFriendActivity.class,
                RadarScanActivity.class};
        for (int i = 0; i < rows.length; i++) {
            User.tap(addFriend.findViewById(rows[i]));
            assertEquals(screens[i].getName(), shadowOf(addFriend).getNextStartedActivity().getComponent().getClassName());
        }
        // Nearby people: a first visit asks before the user's place is shared.
        User.tap(addFriend.findViewById(R.id.nearbyPersonLayout));
        User.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnRight));
        assertEquals(NearbyBossActivity.class.getName(), shadowOf(addFriend).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pickedCityLoadsItsShopsOnTheFoundTab() throws Exception {
        // The neighbour names a shop, lives in Ningbo and places the shop on the map there.
        String neighbour = Backend.login(OTHER);
        String shopNo = Backend.post("/ass/subbranch/updateShopName.json", neighbour, "{\"shopName\":\"月湖茶馆\"}")
                .getAsJsonObject("data").get("shopNo").getAsString();
        Backend.post("/ass/user/update.json", neighbour, "{\"card\":{\"vAreaCode\":\"330200\",\"vAreaName\":\"宁波市\"}}");
        Backend.post("/ass/shop/editShopLocation.json", neighbour, "{\"shopNo\":\"" + shopNo
                + "\",\"lat\":29.8683,\"lng\":121.5440,\"address\":\"海曙区月湖1号\",\"city\":\"宁波市\"}");

        // The found tab shows the located city, Hangzhou; tapped, it opens the city picker.
        MainPageActivity main = MainPageFlowTest.startLoggedIn(ME, Backend.PASSWORD, MainPageActivity.TAB_CHAT).get();
        // The app has located the device since its start.
        assertTrue(Host.await(() -> LPApplicationLike.isLogin() && PrefsStore.getLocation(main) != null, 15000));
        User.tap(main.findViewById(R.id.found));
        TextView city = (TextView) main.findViewById(R.id.left_title_text_btn);
        assertTrue(Host.await(() -> city.getText().toString().startsWith("杭州市"), 15000));
        User.tap(city);
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(SelectCityActivity.class.getName(), pick.getComponent().getClassName());
        SelectCityActivity picker = Robolectric.buildActivity(SelectCityActivity.class, pick).setup().get();
        ListView cities = (ListView) picker.findViewById(R.id.list_city);
        // The list shows once the hot cities have come.
        assertTrue(Host.await(() -> cities.isShown(), 15000));
        int ningbo = -1;
        for (int i = 0; i < cities.getAdapter().getCount(); i++) {
            City item = (City) cities.getAdapter().getItem(i);
            if (item.getViewType() == 0 && "宁波市".equals(item.getName2())) {
                ningbo = i;
            }
        }
        assertTrue(ningbo >= 0);
        PhotosFlowTest.row(cities, ningbo);
        User.tapRow(cities, ningbo);
        assertTrue(picker.isFinishing());
        shadowOf(main).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        // The found tab loads the city's shops.
        RecyclerView shops = (RecyclerView) main.findViewById(R.id.list_found);
        assertTrue(Host.await(() -> shopShown(shops, "月湖茶馆"), 15000));
        assertTrue(city.getText().toString().startsWith("宁波市"));
    }

    /** Whether a row the list shows holds that shop name; if none does, the list is dragged up a step while it can scroll. */
    private static boolean shopShown(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView shopName = (TextView) row.findViewById(R.id.textShopName);
            if (shopName != null && shopName.isShown() && name.contentEquals(shopName.getText())
                    && row.getTop() < list.getHeight() && row.getBottom() > 0) {
                return true;
            }
        }
        if (list.canScrollVertically(1)) {
            User.drag(list, -list.getHeight() / 3);
        }
        return false;
    }
    @Test
    public void locationSentInChatReachesTheFriendAndOpens() throws Exception {
        server.stop();
        server = Backend.startWith(Backend.friends(TALKER, LISTENER), Backend.account(TALKER, 10001, "Tester"),
                Backend.account(LISTENER, 10002, "Neighbour"));
        UserXMPPConnection.removeAllUserConnectionCreationListener();
        XMPPConnection friend = Backend.imClient(server, LISTENER);
        try {
            MainPageActivity main = MainPageFlowTest.startLoggedIn(TALKER, Backend.PASSWORD, MainPageActivity.TAB_CHAT).get();
            assertTrue(Host.imOnline(server, TALKER));
            Message hello = new Message(TALKER + "@" + server.im.domain, Message.Type.chat);
            hello.setBody("你在哪");
            hello.setProperty("fromNickName", "Neighbour");
            friend.sendPacket(hello);
            ListView chats = (ListView) main.findViewById(R.id.chatListView);
            assertTrue(Host.await(() -> ChatFlowTest.rowOf(chats, LISTENER, "你在哪") >= 0, 15000));
            ChatFlowTest.layOut(chats);
            User.tap(chats.getChildAt(ChatFlowTest.rowOf(chats, LISTENER, "你在哪") - chats.getFirstVisiblePosition())
                    .findViewById(R.id.contentContainer));
            ChatActivity chat = next(main, ChatActivity.class);

            // The location tile opens the map at this device's place; "send" shares it.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION);
            User.tap(chat.findViewById(R.id.imgAddImg));
            View screen = chat.getWindow().getDecorView();
            ChatFlowTest.layOut(screen);
            User.tap(ChatFlowTest.tile(screen, FunctionTileView.FunctionTile.SendType.TYPE_SEND_LOCATION));
            Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
            assertEquals(SendAddressActivity.class.getName(), pick.getComponent().getClassName());
            SendAddressActivity map = Robolectric.buildActivity(SendAddressActivity.class, pick).setup().get();
            ListView places = (ListView) map.findViewById(R.id.listView);
            assertTrue(Host.await(() -> places.getAdapter().getCount() > 0, 15000));
            PacketCollector received = friend.createPacketCollector(new PacketTypeFilter(Message.class));
            User.tap(map.findViewById(R.id.right_title_text_btn));
            assertTrue(Host.await(map::isFinishing, 15000));
            shadowOf(chat).receiveResult(pick, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
            Host.idle();
            Message shared = (Message) received.nextResult(15000);
            LocationMsgView.LocationInfo place = LocationMsgView.LocationInfo.parse(shared.getBody());
            assertEquals("西湖区文三路1号", place.address);
            assertEquals(30.2741, place.lat, 1e-4);

            // A place the friend shares opens on the map.
            Message back = new Message(TALKER + "@" + server.im.domain, Message.Type.chat);
            back.setBody(shared.getBody());
            back.setProperty("fromNickName", "Neighbour");
            friend.sendPacket(back);
            ListView messages = (ListView) chat.findViewById(R.id.list_view);
            assertTrue(Host.await(() -> messages.getAdapter().getCount() == 3, 15000));
            ChatFlowTest.layOut(messages);
            User.tap(messages.getChildAt(2 - messages.getFirstVisiblePosition()).findViewById(R.id.locationMsgView));
            ShowLocationMsgActivity shown = next(chat, ShowLocationMsgActivity.class);
            assertEquals("西湖区文三路1号", ((TextView) shown.findViewById(R.id.textName)).getText().toString());
        } finally {
            Backend.disconnect(friend);
        }
    }
}
