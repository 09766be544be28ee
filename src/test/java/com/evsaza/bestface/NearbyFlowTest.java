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
        Host.start();
    }

    @After
    public void stopBackend() throws Exception {
        // The requests the login started are answered here, not in the next test.
        LoginFlowTest.settle();
        server.stop();
        System.clearProperty("location");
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
        MainPageActivity main = MainPageFlowTest.startLoggedIn(ME, Backend.PASSWORD, MainPageActivity.TAB_CHAT).get();
        assertTrue(Host.await(LPApplicationLike::isLogin, 15000));
        main.findViewById(R.id.right_title_btn).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = (ListView) menu.getContentView().findViewById(R.id.listView);
        items.performItemClick(items.getChildAt(0), 0, 0);
        AddFriendActivity addFriend = next(main, AddFriendActivity.class);
        addFriend.findViewById(R.id.radarLayout).performClick();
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
    @Test
    public void pickedCityLoadsItsShopsOnTheFoundTab() throws Exception {
        // The neighbour names a shop, lives in Hangzhou and places the shop on the map there.
        String neighbour = Backend.login(OTHER);
        String shopNo = Backend.post("/ass/subbranch/updateShopName.json", neighbour, "{\"shopName\":\"西湖茶馆\"}")
                .getAsJsonObject("data").get("shopNo").getAsString();
        Backend.post("/ass/user/update.json", neighbour, "{\"card\":{\"vAreaCode\":\"330100\",\"vAreaName\":\"杭州市\"}}");
        Backend.post("/ass/shop/editShopLocation.json", neighbour, "{\"shopNo\":\"" + shopNo
                + "\",\"lat\":30.2760,\"lng\":120.1570,\"address\":\"西湖区文三路1号\",\"city\":\"杭州市\"}");

        // Without a located city the found tab asks for one.
        System.clearProperty("location");
        MainPageActivity main = MainPageFlowTest.startLoggedIn(ME, Backend.PASSWORD, MainPageActivity.TAB_CHAT).get();
        assertTrue(Host.await(LPApplicationLike::isLogin, 15000));
        main.findViewById(R.id.found).performClick();
        Host.idle();
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(SelectCityActivity.class.getName(), pick.getComponent().getClassName());
        SelectCityActivity picker = Robolectric.buildActivity(SelectCityActivity.class, pick).setup().get();
        Host.idle();
        ListView cities = (ListView) picker.findViewById(R.id.list_city);
        int hangzhou = -1;
        for (int i = 0; i < cities.getAdapter().getCount(); i++) {
            City city = (City) cities.getAdapter().getItem(i);
            if (city.getViewType() == 0 && "杭州市".equals(city.getName2())) {
                hangzhou = i;
            }
        }
        assertTrue(hangzhou >= 0);
        cities.performItemClick(null, hangzhou, hangzhou);
        assertTrue(picker.isFinishing());
        shadowOf(main).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        // The found tab loads the city's shops.
        RecyclerView shops = (RecyclerView) main.findViewById(R.id.list_found);
        assertTrue(Host.await(() -> shopShown(shops, "西湖茶馆"), 15000));
    }

    /** Whether a row of the list shows that shop name. */
    private static boolean shopShown(RecyclerView list, String name) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView shopName = (TextView) list.getChildAt(i).findViewById(R.id.textShopName);
            if (shopName != null && name.contentEquals(shopName.getText())) {
                return true;
            }
        }
        return false;
    }
    @Test
    public void locationSentInChatReachesTheFriendAndOpens() throws Exception {
        server.stop();
        server = Backend.startWith(Backend.friends(TALKER, LISTENER), Backend.account(TALKER, 10001, "Tester"),
                Backend.account(LISTENER, 10002, "Neighbour"));
        // This device knows where it is: a place at the location setting.
        System.setProperty("location.address", "西湖区文三路1号");
        UserXMPPConnection.removeAllUserConnectionCreationListener();
        XMPPConnection friend = Backend.imClient(server, LISTENER);
        try {
            MainPageActivity main = MainPageFlowTest.startLoggedIn(TALKER, Backend.PASSWORD, MainPageActivity.TAB_CHAT).get();
            assertTrue(Host.await(() -> server.im.isOnline(TALKER), 20000));
            Message hello = new Message(TALKER + "@" + server.im.domain, Message.Type.chat);
            hello.setBody("你在哪");
            hello.setProperty("fromNickName", "Neighbour");
            friend.sendPacket(hello);
            ListView chats = (ListView) main.findViewById(R.id.chatListView);
            assertTrue(Host.await(() -> ChatFlowTest.rowOf(chats, LISTENER, "你在哪") >= 0, 15000));
            chats.getAdapter().getView(ChatFlowTest.rowOf(chats, LISTENER, "你在哪"), null, chats).findViewById(R.id.contentContainer).performClick();
            ChatActivity chat = next(main, ChatActivity.class);

            // The location tile opens the map at this device's place; "send" shares it.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION);
            chat.findViewById(R.id.imgAddImg).performClick();
            View screen = chat.getWindow().getDecorView();
            ChatFlowTest.layOut(screen);
            ChatFlowTest.tile(screen, FunctionTileView.FunctionTile.SendType.TYPE_SEND_LOCATION).performClick();
            Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
            assertEquals(SendAddressActivity.class.getName(), pick.getComponent().getClassName());
            SendAddressActivity map = Robolectric.buildActivity(SendAddressActivity.class, pick).setup().get();
            ListView places = (ListView) map.findViewById(R.id.listView);
            assertTrue(Host.await(() -> places.getAdapter().getCount() > 0, 15000));
            PacketCollector received = friend.createPacketCollector(new PacketTypeFilter(Message.class));
            map.findViewById(R.id.right_title_text_btn).performClick();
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
            View row = messages.getAdapter().getView(2, null, messages);
            row.findViewById(R.id.locationMsgView).performClick();
            ShowLocationMsgActivity shown = next(chat, ShowLocationMsgActivity.class);
            assertEquals("西湖区文三路1号", ((TextView) shown.findViewById(R.id.textName)).getText().toString());
        } finally {
            friend.disconnect();
            System.clearProperty("location.address");
        }
    }
}
