package com.evsaza.bestface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evsaza.bestface.im.ChatActivity;
import com.evsaza.bestface.model.BusinessMenu;
import com.evsaza.bestface.model.Category;
import com.evsaza.bestface.model.MemberProfile;
import com.evsaza.bestface.model.WebPageShareLink;
import com.evsaza.bestface.view.FunctionTileView;
import com.evsaza.bestface.view.RefreshListLayout;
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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import backend.BackendServer;

/** The seller's goods, from the seller hub. */
@RunWith(RobolectricTestRunner.class)
public class GoodsFlowTest {

    /** A 1x1 picture, as a file on the device. */
    static final String PHOTO =
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";

    private BackendServer server;

    @Before
    public void startBackendWithAccounts() throws Exception {
        server = ShopFlowTest.startBackend();
    }

    @After
    public void stopBackend() throws Exception {
        // The requests the login started are answered here, not in the next test.
        LoginFlowTest.settle();
        server.stop();
    }

    @Test
    public void publishedGoodWithPhotoIsListedThenTakenOffTheShelf() throws Exception {
        BusinessActivity hub = ShopFlowTest.openSellerHub(ShopFlowTest.openMeTab()).get();
        ShopFlowTest.tapMenu((RecyclerView) hub.findViewById(R.id.recyclerview_business), BusinessMenu.ADD_GOOD);
        ActivityController<PublishProductActivity> publishing = open(hub, PublishProductActivity.class);
        PublishProductActivity publish = publishing.get();

        // A photo from the album: the picker hands back the path of a picture on the device.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "goods.png");
        Files.write(photo.toPath(), Base64.getDecoder().decode(PHOTO));
        tapCell((RecyclerView) publish.findViewById(R.id.dgv_main), 0);
        tapText(ShadowDialog.getLatestDialog(), publish.getString(R.string.album));
        ArrayList<String> picked = new ArrayList<String>();
        picked.add(photo.getPath());
        Host.handBack(publish, new Intent().putStringArrayListExtra("performAddPicUrls", picked));
        // No cropping.
        User.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnLeft));

        type(publish, R.id.title_edit, "坚果礼盒");
        type(publish, R.id.price_edit, "30");
        type(publish, R.id.mall_price, "25.5");
        type(publish, R.id.store_edit, "8");
        ShopFlowTest.await(() -> Category.getCurrent() != null);
        publishing.pause();
        User.tap(publish.findViewById(R.id.selectGoodDepartmentLayout));
        pickCategory(publish, 0, 0, 0);
        publishing.resume();
        assertEquals("食品>零食>坚果", ((TextView) publish.findViewById(R.id.text_department)).getText().toString());

        ShadowToast.reset();
        User.tap(publish.findViewById(R.id.textPublishOnSell));
        ShopFlowTest.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("发布成功", String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertTrue(publish.isFinishing());

        // The published good is listed on sale with its photo, in the goods screen that opens then.
        GoodsManageActivity goods = ShopFlowTest.next(publish, GoodsManageActivity.class);
        ListView list = ((RefreshListLayout) goods.findViewById(R.id.goodsListView)).getListView();
        ShopFlowTest.await(() -> list.getAdapter() != null && rows(list).getCount() == 1);
        MemberProfile listed = (MemberProfile) rows(list).getItem(0);
        assertEquals("坚果礼盒", listed.getSignature());
        assertTrue(listed.getName().contains("/files/"));

        // Taken off the shelf, it leaves the goods on sale for the depot.
        User.tap(ShopFlowTest.listRow(list, 0).findViewById(R.id.goodsDownLayout));
        User.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnRight));
        ShopFlowTest.await(() -> rows(list).getCount() == 0);
        User.tap(goods.findViewById(R.id.radioRight));
        ShopFlowTest.await(() -> rows(list).getCount() == 1);
        assertEquals("坚果礼盒", ((MemberProfile) rows(list).getItem(0)).getSignature());
    }

    @Test
    public void editedGoodShowsItsNewNameAndPriceInTheList() throws Exception {
        MainPageActivity main = ShopFlowTest.openMeTab();
        publishWithTheBackend("坚果礼盒");
        ActivityController<GoodsManageActivity> managing = openGoodsManager(main);
        ListView list = ((RefreshListLayout) managing.get().findViewById(R.id.goodsListView)).getListView();
        ShopFlowTest.await(() -> list.getAdapter() != null && rows(list).getCount() == 1);
        assertEquals("25.50", ((MemberProfile) rows(list).getItem(0)).getAvatarUrl());

        User.tap(ShopFlowTest.listRow(list, 0).findViewById(R.id.goodsModifyLayout));
        managing.pause();
        PublishProductActivity edit = ShopFlowTest.next(managing.get(), PublishProductActivity.class);
        EditText title = (EditText) edit.findViewById(R.id.title_edit);
        ShopFlowTest.await(() -> "坚果礼盒".equals(title.getText().toString()));
        assertEquals("30.00", ((EditText) edit.findViewById(R.id.price_edit)).getText().toString());
        assertEquals("食品>零食>坚果", ((TextView) edit.findViewById(R.id.text_department)).getText().toString());
        type(edit, R.id.title_edit, "坚果大礼盒");
        type(edit, R.id.mall_price, "19.9");
        ShadowToast.reset();
        User.tap(edit.findViewById(R.id.right_title_text_btn));
        ShopFlowTest.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("保存成功", String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertTrue(edit.isFinishing());

        // Back on the goods screen, the list shows the good as edited.
        managing.resume();
        ShopFlowTest.await(() -> rows(list).getCount() == 1
                && "坚果大礼盒".equals(((MemberProfile) rows(list).getItem(0)).getSignature()));
        assertEquals("19.90", ((MemberProfile) rows(list).getItem(0)).getAvatarUrl());
    }

    @Test
    public void searchFindsTheShopsGoodByName() throws Exception {
        MainPageActivity main = ShopFlowTest.openMeTab();
        publishWithTheBackend("坚果礼盒");
        publishWithTheBackend("绿茶");
        GoodsManageActivity goods = openGoodsManager(main).get();
        User.tap(goods.findViewById(R.id.searchLayout));
        GoodsSearchActivity search = ShopFlowTest.next(goods, GoodsSearchActivity.class);
        ((EditText) search.findViewById(R.id.edtSearchView)).setText("茶");
        User.tap(search.findViewById(R.id.tvSearch));
        Host.idle();
        ListView list = ((RefreshListLayout) search.findViewById(R.id.goodsListView)).getListView();
        ShopFlowTest.await(() -> list.getAdapter() != null && rows(list).getCount() == 1);
        assertEquals("绿茶", ((MemberProfile) rows(list).getItem(0)).getSignature());
    }

    @Test
    public void goodsPageOpensFromTheList() throws Exception {
        MainPageActivity main = ShopFlowTest.openMeTab();
        long goodId = publishWithTheBackend("坚果礼盒");
        GoodsManageActivity goods = openGoodsManager(main).get();
        ListView list = ((RefreshListLayout) goods.findViewById(R.id.goodsListView)).getListView();
        ShopFlowTest.await(() -> list.getAdapter() != null && rows(list).getCount() == 1);
        User.tap(ShopFlowTest.listRow(list, 0).findViewById(R.id.goodsInfoLayout));
        GoodsDetailActivity page = ShopFlowTest.next(goods, GoodsDetailActivity.class);
        android.webkit.WebView browser = (android.webkit.WebView) ((android.view.ViewGroup) page.findViewById(R.id.webView)).getChildAt(0);
        String shopNo = LPApplicationLike.getInstance().getUserInfo().getAlbums().get(0).getShopNo();
        assertTrue(shadowOf(browser).getLastLoadedUrl(),
                shadowOf(browser).getLastLoadedUrl().endsWith("/wap/" + shopNo + "/any/good/" + goodId + ".htm?delShoppingCartNav=1"));
        assertTrue(page.findViewById(R.id.handleGoodsView).isShown());
    }

    @Test
    public void branchListsItsSuppliersGoodsOnSale() throws Exception {
        publishWithTheBackend("坚果礼盒");
        String session = Backend.login(ShopFlowTest.OTHER_PHONE);
        Backend.post("/ass/subbranch/applyAsSubById.json", session, "{\"shopNo\":\"" + shopNo(ShopFlowTest.PHONE)
                + "\",\"submitNickName\":\"分店甲\",\"submitPhoneNo\":\"" + ShopFlowTest.OTHER_PHONE + "\"}");

        // The branch's hub, switched to the branch, lists the supplier's goods it sells.
        MainPageActivity main = MainPageFlowTest.startLoggedIn(ShopFlowTest.OTHER_PHONE, ShopFlowTest.PASSWORD,
                MainPageActivity.TAB_ME).get();
        ShopFlowTest.await(() -> main.findViewById(R.id.scrollView).isShown() && LPApplicationLike.isLogin());
        BusinessActivity hub = ShopFlowTest.switchToBranch(ShopFlowTest.openSellerHub(main).get());
        ShopFlowTest.tapMenu((RecyclerView) hub.findViewById(R.id.recyclerview_business), BusinessMenu.PROXY_GOODS);
        ProxyGoodsListActivity proxy = ShopFlowTest.next(hub, ProxyGoodsListActivity.class);
        ListView list = ((RefreshListLayout) proxy.findViewById(R.id.goodsListView)).getListView();
        ShopFlowTest.await(() -> list.getAdapter() != null && rows(list).getCount() == 1);
        View row = ShopFlowTest.listRow(list, 0);
        assertEquals("坚果礼盒", ((TextView) row.findViewById(R.id.textTitle)).getText().toString());
        assertEquals("￥25.50", ((TextView) row.findViewById(R.id.textPrice)).getText().toString());
    }

    @Test
    public void supplierSetsAGoodsCommissionThatItsBranchEarns() throws Exception {
        publishWithTheBackend("坚果礼盒");
        MainPageActivity main = ShopFlowTest.openMeTab();
        String branch = Backend.login(ShopFlowTest.OTHER_PHONE);
        Backend.post("/ass/subbranch/applyAsSubById.json", branch, "{\"shopNo\":\"" + shopNo(ShopFlowTest.PHONE)
                + "\",\"submitNickName\":\"分店甲\",\"submitPhoneNo\":\"" + ShopFlowTest.OTHER_PHONE + "\"}");

        // The branch's detail, from the branch management list, opens the goods to choose from.
        BusinessActivity hub = ShopFlowTest.openSellerHub(main).get();
        ShopFlowTest.tapMenu((RecyclerView) hub.findViewById(R.id.recyclerview_business), BusinessMenu.MANAGE_BRANCH_MALL);
        ChildShopListActivity list = ShopFlowTest.next(hub, ChildShopListActivity.class);
        User.tap(list.findViewById(R.id.imgManager));
        ActivityController<ChildShopListActivity> managing = ShopFlowTest.opened(list, ChildShopListActivity.class);
        ChildShopListActivity manage = managing.get();
        ListView branches = ((RefreshListLayout) manage.findViewById(R.id.foundShopListView)).getListView();
        ShopFlowTest.await(() -> rows(branches).getCount() == 1);
        User.tap(ShopFlowTest.listRow(branches, 0).findViewById(R.id.shopEditLayout));
        ActivityController<ChildShopDetailActivity> detailing = ShopFlowTest.opened(manage, ChildShopDetailActivity.class);
        ChildShopDetailActivity detail = detailing.get();
        TextView rate = (TextView) detail.findViewById(R.id.textCommission);
        ShopFlowTest.await(() -> "实付款×0.0 %".equals(rate.getText().toString()));
        User.tap(detail.findViewById(R.id.setGoodsCommissionLayout));
        ActivityController<NoSelectGoodsCommissionActivity> choosing = ShopFlowTest.opened(detail,
                NoSelectGoodsCommissionActivity.class);
        NoSelectGoodsCommissionActivity choose = choosing.get();
        ListView goods = ((RefreshListLayout) choose.findViewById(R.id.goodsListView)).getListView();
        ShopFlowTest.await(() -> goods.getAdapter() != null && rows(goods).getCount() == 1);
        User.tap(ShopFlowTest.listRow(goods, 0));
        User.tap(choose.findViewById(R.id.right_title_text_btn));
        ActivityController<SetCommissionActivity> setting = ShopFlowTest.opened(choose, SetCommissionActivity.class);
        SetCommissionActivity set = setting.get();
        ((EditText) set.findViewById(R.id.commissionEdit)).setText("12");
        User.tap(set.findViewById(R.id.right_title_text_btn));
        ShopFlowTest.await(set::isFinishing);

        // Back on the goods to choose from, the good has left them; the branch earns 12 % of its price on it.
        Host.back(setting, choosing);
        ShopFlowTest.await(() -> rows(goods).getCount() == 0);
        JsonObject sold = Backend.post("/ass/good/subbranchGoods.json", branch, "{}").getAsJsonObject("data")
                .getAsJsonArray("datas").get(0).getAsJsonObject();
        assertEquals("3.06", sold.get("preProfitStr").getAsString());

        // The branch's detail, left and opened again from the list, counts one good with its own rate and lists it; its
        // rate is changed, then deleted.
        User.tap(choose.findViewById(R.id.back));
        Host.back(choosing, detailing);
        User.tap(detail.findViewById(R.id.back));
        Host.back(detailing, managing);
        User.tap(ShopFlowTest.listRow(branches, 0).findViewById(R.id.shopEditLayout));
        ChildShopDetailActivity again = ShopFlowTest.next(manage, ChildShopDetailActivity.class);
        ShopFlowTest.await(() -> "已设1件".equals(((TextView) again.findViewById(R.id.textHasSetGoodsNumber)).getText().toString()));
        User.tap(again.findViewById(R.id.setGoodsCommissionLayout));
        SpecificSelectGoodsCommissionActivity specific = ShopFlowTest.next(again, SpecificSelectGoodsCommissionActivity.class);
        ListView rated = ((RefreshListLayout) specific.findViewById(R.id.goodsListView)).getListView();
        ShopFlowTest.await(() -> rows(rated).getCount() == 1);
        User.tap(ShopFlowTest.listRow(rated, 0).findViewById(R.id.editLayout));
        // A minus sign typed first is refused as a rate, in the preview and by 保存.
        User.type((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editRate), "-");
        assertEquals("请输入正确的佣金比例", ShadowToast.getTextOfLatestToast());
        User.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnSave));
        assertEquals("请输入正确的佣金比例", ShadowToast.getTextOfLatestToast());
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editRate)).setText("20");
        User.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnSave));
        ShopFlowTest.await(() -> "20.0% ".equals(((TextView) ShopFlowTest.listRow(rated, 0).findViewById(R.id.goodsCommission)).getText().toString()));
        User.tap(ShopFlowTest.listRow(rated, 0).findViewById(R.id.deleteLayout));
        User.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnRight));
        ShopFlowTest.await(() -> rows(rated).getCount() == 0);
    }

    @Test
    public void goodRecommendedInAChatReachesTheFriend() throws Exception {
        server.stop();
        server = Backend.startWith(Backend.friends(ShopFlowTest.PHONE, ShopFlowTest.OTHER_PHONE),
                Backend.account(ShopFlowTest.PHONE, 10001, "Tester"), Backend.account(ShopFlowTest.OTHER_PHONE, 10002, "Other"));
        long goodId = publishWithTheBackend("坚果礼盒");
        UserXMPPConnection.removeAllUserConnectionCreationListener();
        XMPPConnection friend = Backend.imClient(server, ShopFlowTest.OTHER_PHONE);
        PacketCollector received = friend.createPacketCollector(new PacketTypeFilter(Message.class));
        try {
            MainPageActivity main = MainPageFlowTest.startLoggedIn(ShopFlowTest.PHONE, ShopFlowTest.PASSWORD,
                    MainPageActivity.TAB_CHAT).get();
            assertTrue(Host.imOnline(server, ShopFlowTest.PHONE));
            // The friend's card from the friends page, and its 聊天.
            com.evsaza.bestface.usercard.UserCardActivity card = SharedViewsTest.openCard(main, ShopFlowTest.OTHER_PHONE, "Other");
            CardProfileTest.awaitShown(card, R.id.mainCardInfoLayout);
            View chatButton = card.findViewById(R.id.imgAddOrChatLayout);
            // Its buttons come in with the card's entrance animation, which the user waits for.
            ShopFlowTest.await(() -> {
                shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
                return chatButton.getAnimation() != null && "聊天".equals(LoginFlowTest.textOf(card, R.id.textAddOrChat));
            });
            User.tap(chatButton);
            ChatActivity chat = LoginFlowTest.open(shadowOf(card).getNextStartedActivity());
            User.tap(chat.findViewById(R.id.imgAddImg));
            ChatFlowTest.layOut(chat.getWindow().getDecorView());
            User.tap(ChatFlowTest.tile(chat.findViewById(R.id.functionTilesGridViews), FunctionTileView.FunctionTile.SendType.TYPE_SEND_GOODS));

            // The user's goods to recommend; the one tapped is sent once confirmed.
            Intent request = shadowOf(chat).getNextStartedActivityForResult().intent;
            SelectShareShopOrGoodsActivity select = LoginFlowTest.open(request);
            ListView list = select.goodsListLayout.getListView();
            ShopFlowTest.await(() -> list.getAdapter() != null && rows(list).getCount() == 1);
            // The list draws the tapped row again, which takes what is shared from it.
            ChatFlowTest.layOut(select.getWindow().getDecorView());
            User.tap(list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition()));
            ChatFlowTest.layOut(select.getWindow().getDecorView());
            User.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnRight));
            assertTrue(select.isFinishing());
            shadowOf(chat).receiveResult(request, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());

            Message sent = null;
            for (long end = System.currentTimeMillis() + 30000; sent == null && System.currentTimeMillis() < end; ) {
                Host.idle();
                sent = (Message) received.nextResult(50);
            }
            WebPageShareLink link = WebPageShareLink.fromLink(sent.getBody());
            assertEquals("坚果礼盒", link.getTitle());
            assertTrue(link.getLinkUrl(), link.getLinkUrl().endsWith("/any/good/" + goodId + ".htm"));
        } finally {
            Backend.disconnect(friend);
        }
    }

    /** The seller's good, published as the app publishes it (prices in cents, a department of the operator's). */
    static long publishWithTheBackend(String name) throws Exception {
        JsonObject added = Backend.post("/ass/good/add.json", Backend.login(ShopFlowTest.PHONE), "{\"good\":{\"shopNo\":\""
                + shopNo(ShopFlowTest.PHONE) + "\",\"status\":1,\"name\":\"" + name + "\",\"inventory\":8,\"marketPrice\":3000,"
                + "\"salesPrice\":2550,\"departmentId\":111},\"goodImgs\":[{\"url\":\"/files/goods.png\",\"position\":0}]}");
        assertEquals(0, added.get("errorCode").getAsInt());
        return added.getAsJsonObject("data").get("goodId").getAsLong();
    }

    /** The number of the account's own shop, as its hub reads it. */
    static String shopNo(String phone) throws Exception {
        return Backend.post("/ass/subbranch/searchMyShops.json", Backend.login(phone), "{}").getAsJsonArray("data")
                .get(0).getAsJsonObject().get("no").getAsString();
    }

    static ActivityController<GoodsManageActivity> openGoodsManager(MainPageActivity main) throws Exception {
        BusinessActivity hub = ShopFlowTest.openSellerHub(main).get();
        ShopFlowTest.tapMenu((RecyclerView) hub.findViewById(R.id.recyclerview_business), BusinessMenu.GOODS_MANAGER);
        return open(hub, GoodsManageActivity.class);
    }

    /** The list's own rows, without its header and footer. */
    private static ListAdapter rows(ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /** The category screens, one level after another, each picking the entry at its position. */
    private static void pickCategory(Activity from, int... positions) {
        List<ActivityController<ChooseGoodsDepartmentActivity>> levels = new ArrayList<>();
        Activity current = from;
        for (int position : positions) {
            ActivityController<ChooseGoodsDepartmentActivity> level = open(current, ChooseGoodsDepartmentActivity.class);
            ListView list = (ListView) level.get().findViewById(R.id.list_view);
            User.tapRow(list, position);
            levels.add(0, level);
            current = level.get();
        }
        // Each level closes as the user comes back through it.
        for (ActivityController<ChooseGoodsDepartmentActivity> level : levels) {
            if (!level.get().isFinishing()) {
                level.pause().resume();
            }
            assertTrue(level.get().isFinishing());
        }
    }

    private static <T extends Activity> ActivityController<T> open(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        Host.idle();
        return controller;
    }

    private static void tapCell(RecyclerView grid, int position) {
        Host.idle();
        User.tap(grid.findViewHolderForAdapterPosition(position).itemView);
        Host.idle();
    }

    /** Taps the view of a dialog that shows the text. */
    private static void tapText(Dialog dialog, String text) {
        ArrayList<View> found = new ArrayList<View>();
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        User.tap(found.get(0));
        Host.idle();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void foundTabSearchFindsAFriendsShopsGood() throws Exception {
        server.stop();
        server = Backend.startWith(Backend.friends(ShopFlowTest.PHONE, ShopFlowTest.OTHER_PHONE),
                Backend.account(ShopFlowTest.PHONE, 10001, "Tester"), Backend.account(ShopFlowTest.OTHER_PHONE, 10002, "Other"));
        publishWithTheBackend("坚果礼盒");
        publishWithTheBackend("绿茶");
        ActivityController<MainPageActivity> controller = MainPageFlowTest.startLoggedIn(ShopFlowTest.OTHER_PHONE,
                ShopFlowTest.PASSWORD, MainPageActivity.TAB_CHAT);
        MainPageActivity main = controller.get();
        User.tap(main.findViewById(R.id.found));
        Host.idle();
        // Without a located city the tab opens the city picker first; the user comes back from it.
        shadowOf(main).clearNextStartedActivities();
        controller.pause().resume();
        Host.idle();
        User.tap(main.findViewById(R.id.right_title_btn));
        com.evsaza.bestface.recommendgoods.SearchGoodFriendActivity search = ShopFlowTest.next(main,
                com.evsaza.bestface.recommendgoods.SearchGoodFriendActivity.class);
        ((EditText) search.findViewById(R.id.edtSearchView)).setText("茶");
        User.tap(search.findViewById(R.id.tvSearch));
        ListView list = ((RefreshListLayout) search.findViewById(R.id.list_view)).getListView();
        ShopFlowTest.await(() -> list.getAdapter() != null && rows(list).getCount() == 1);
        com.evsaza.bestface.recommendgoods.RecommendGoods row =
                (com.evsaza.bestface.recommendgoods.RecommendGoods) rows(list).getItem(0);
        assertEquals("绿茶", row.getGoodsName());
        assertEquals("Tester", row.getDisplayName());
        assertEquals("/wap/" + shopNo(ShopFlowTest.PHONE) + "/any/index.htm", row.getShopUrl());
    }

    @Test
    public void foundTabShopRowListsTheFriendsWhoBoughtThere() throws Exception {
        String viewer = "13800000013";
        String buyer = "13800000014";
        server.stop();
        server = Backend.startWith(Backend.friends(viewer, buyer), Backend.account(ShopFlowTest.PHONE, 10001, "Tester"),
                Backend.account(viewer, 10002, "Viewer"), Backend.account(buyer, 10003, "Buyer"));
        // The seller's shop is in Hangzhou; the viewer's friend buys a good there on its page and pays.
        long good = publishWithTheBackend("桂花糕");
        Backend.post("/ass/user/update.json", Backend.login(ShopFlowTest.PHONE), "{\"card\":{\"vAreaCode\":\"330100\"}}");
        String shop = "/wap/" + shopNo(ShopFlowTest.PHONE);
        String session = Backend.login(buyer);
        OrdersCheckoutTest.post(shop + "/trade/pay.htm", session, "orderNo=" + OrdersCheckoutTest.post(shop
                + "/trade/buy.htm", session, "goodId=" + good + "&quantity=1&deliveryWay=3").getJSONObject("data").getString("orderNo"));

        // The viewer picks Hangzhou on the found tab and taps the friends under the shop's row.
        System.clearProperty("location");
        MainPageActivity main = MainPageFlowTest.startLoggedIn(viewer, Backend.PASSWORD, MainPageActivity.TAB_CHAT).get();
        ShopFlowTest.await(LPApplicationLike::isLogin);
        openFoundTabInHangzhou(main);
        RecyclerView shops = (RecyclerView) main.findViewById(R.id.list_found);
        ShopFlowTest.await(() -> buyersOfShop(shops) != null);
        User.tap(buyersOfShop(shops));
        com.evsaza.bestface.recommendgoods.RecommendGoodsFriendBuyActivity friends = ShopFlowTest.next(main,
                com.evsaza.bestface.recommendgoods.RecommendGoodsFriendBuyActivity.class);
        ListView list = ((RefreshListLayout) friends.findViewById(R.id.friendsBuyListView)).getListView();
        ShopFlowTest.await(() -> list.getAdapter() != null && rows(list).getCount() == 1);
        View row = ShopFlowTest.listRow(list, 0);
        assertEquals("Buyer", ((TextView) row.findViewById(R.id.text_name)).getText().toString());
        assertEquals("成交时间: " + new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()),
                ((TextView) row.findViewById(R.id.text_time)).getText().toString());
    }

    @Test
    public void foundTabCategoryListsItsShops() throws Exception {
        String viewer = "13800000013";
        server.stop();
        server = Backend.startWith("", Backend.account(ShopFlowTest.PHONE, 10001, "Tester"), Backend.account(viewer, 10002, "Viewer"));
        // The seller's shop is in Hangzhou, of the app's first category (美食), as its owner set them.
        String seller = Backend.login(ShopFlowTest.PHONE);
        Backend.post("/ass/user/update.json", seller, "{\"card\":{\"vAreaCode\":\"330100\"}}");
        Backend.post("/ass/shop/editShopLocation.json", seller, "{\"sellCode\":\"1\"}");

        // The viewer picks Hangzhou on the found tab, whose category row then shows, and taps 美食.
        System.clearProperty("location");
        MainPageActivity main = MainPageFlowTest.startLoggedIn(viewer, Backend.PASSWORD, MainPageActivity.TAB_CHAT).get();
        ShopFlowTest.await(LPApplicationLike::isLogin);
        openFoundTabInHangzhou(main);
        RecyclerView found = (RecyclerView) main.findViewById(R.id.list_found);
        ShopFlowTest.await(() -> {
            Host.idle();
            return found.getLayoutManager().findViewByPosition(0).findViewById(R.id.found_food).isShown();
        });
        User.tap(found.getLayoutManager().findViewByPosition(0).findViewById(R.id.found_food));
        ShopCategoryListActivity category = ShopFlowTest.next(main, ShopCategoryListActivity.class);
        RecyclerView shops = (RecyclerView) category.findViewById(R.id.listview_shop);
        ShopFlowTest.await(() -> shops.getAdapter() != null && shops.getAdapter().getItemCount() > 0);
        assertEquals("Tester", ((TextView) ShopFlowTest.textView(category, "Tester")).getText().toString());

        // From the title's picker the viewer picks 美食's 小吃, which no shop carries: the list empties.
        User.tap(category.findViewById(R.id.select_shop_category_view));
        User.tapRow((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.secondListView), 1);
        ShopFlowTest.await(() -> category.findViewById(R.id.loading_view).isShown());
        assertEquals(0, shops.getAdapter().getItemCount());
    }

    /** The found tab, tapped, opens the city picker (no located city); Hangzhou is picked there. */
    private static void openFoundTabInHangzhou(MainPageActivity main) throws Exception {
        User.tap(main.findViewById(R.id.found));
        Host.idle();
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        com.evsaza.bestface.location.SelectCityActivity picker = Robolectric.buildActivity(
                com.evsaza.bestface.location.SelectCityActivity.class, pick).setup().get();
        ListView cities = (ListView) picker.findViewById(R.id.list_city);
        // The list shows once the hot cities have come.
        ShopFlowTest.await(() -> {
            Host.idle();
            return cities.isShown();
        });
        for (int i = 0; !picker.isFinishing(); i++) {
            com.evsaza.bestface.location.City city = (com.evsaza.bestface.location.City) cities.getAdapter().getItem(i);
            if (city.getViewType() == 0 && "杭州市".equals(city.getName2())) {
                // The user scrolls the city into view.
                cities.setSelection(i);
                Host.idle();
                User.tapRow(cities, i);
            }
        }
        shadowOf(main).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /**
     * The friends who bought at a shop, under its row of the found tab, once a row the list shows holds them
     * whole; or null, the list dragged up a step while it can scroll.
     */
    private static View buyersOfShop(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View buyers = list.getChildAt(i).findViewById(R.id.layout_buyer_list_item_shop_found);
            if (buyers != null && buyers.isShown()) {
                Rect at = new Rect(0, 0, buyers.getWidth(), buyers.getHeight());
                list.offsetDescendantRectToMyCoords(buyers, at);
                if (at.top >= 0 && at.bottom <= list.getHeight()) {
                    return buyers;
                }
            }
        }
        if (list.canScrollVertically(1)) {
            User.drag(list, -list.getHeight() / 3);
        }
        return null;
    }

    @Test
    public void goodWithoutPhotoIsNotPublished() throws Exception {
        BusinessActivity hub = ShopFlowTest.openSellerHub(ShopFlowTest.openMeTab()).get();
        ShopFlowTest.tapMenu((RecyclerView) hub.findViewById(R.id.recyclerview_business), BusinessMenu.ADD_GOOD);
        PublishProductActivity publish = ShopFlowTest.next(hub, PublishProductActivity.class);
        User.tap(publish.findViewById(R.id.textPublishOnSell));
        assertEquals("请至少上传一张商品图片", String.valueOf(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void foundTabCategoryWithoutAPickedCityAsksForACity() throws Exception {
        // The viewer has no located city and comes back from the city picker without picking one.
        System.clearProperty("location");
        ActivityController<MainPageActivity> controller = MainPageFlowTest.startLoggedIn(ShopFlowTest.OTHER_PHONE,
                ShopFlowTest.PASSWORD, MainPageActivity.TAB_CHAT);
        MainPageActivity main = controller.get();
        ShopFlowTest.await(LPApplicationLike::isLogin);
        User.tap(main.findViewById(R.id.found));
        Host.idle();
        shadowOf(main).clearNextStartedActivities();
        controller.pause().resume();
        Host.idle();

        // 美食 opens the category's shops, which ask for a city.
        RecyclerView found = (RecyclerView) main.findViewById(R.id.list_found);
        ShopFlowTest.await(() -> {
            Host.idle();
            return found.getLayoutManager().findViewByPosition(0).findViewById(R.id.found_food).isShown();
        });
        User.tap(found.getLayoutManager().findViewByPosition(0).findViewById(R.id.found_food));
        ShadowToast.reset();
        ShopCategoryListActivity category = ShopFlowTest.next(main, ShopCategoryListActivity.class);
        ShopFlowTest.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请选择城市", ShadowToast.getTextOfLatestToast());
        assertTrue(category.findViewById(R.id.loading_view).isShown());
    }
}
