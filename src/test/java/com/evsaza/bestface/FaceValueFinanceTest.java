package com.evsaza.bestface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.evsaza.bestface.fragment.AssetsListFragment;
import com.evsaza.bestface.im.ApplyFriendItem;
import com.evsaza.bestface.im.XmppChatHelper;
import com.evsaza.bestface.view.RefreshListLayout;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/**
 * Face value points and finance products through the app's screens, from the me tab's face value
 * page and its links, against the backend stand-in holding two friends: the daily sign-in, a gift
 * to the friend picked, a product bought with points, the earnings of holdings day by day, a
 * holding's detail and trade, the friends who bought.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceValueFinanceTest {

    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = CardProfileTest.startBackendWithFriends();
    }

    @After
    public void stopBackend() throws Exception {
        LoginFlowTest.settle();
        server.stop();
    }

    /** The me tab's "颜值": the face value page (the start-up information's faceScoreMallUrl). */
    private static WebViewActivity faceValuePage(MainPageActivity main) throws Exception {
        User.tap(main.findViewById(R.id.me));
        return WebAndServicesTest.meEntry(main, "颜值");
    }

    /** The face value page's link to the face value screen, whose sign-in is answered. */
    private static BestFaceValueManageActivity openFaceValues(MainPageActivity main) throws Exception {
        WebViewActivity page = faceValuePage(main);
        WebAndServicesTest.tapLink(page, "颜值");
        BestFaceValueManageActivity values = LoginFlowTest.open(shadowOf(page).getNextStartedActivity());
        Host.await(() -> !LoginFlowTest.textOf(values, R.id.usefulvalue).equals("0"), 15000);
        return values;
    }

    /** The face value screen's "百变颜值": the finance page. */
    private static WebViewActivity financePage(BestFaceValueManageActivity values) throws Exception {
        User.tap(values.findViewById(R.id.type_finance));
        return LoginFlowTest.open(shadowOf(values).getNextStartedActivity());
    }

    /** The finance page's link to the points product: its detail, loaded. */
    private static FinanceProductDetailActivity pointsProduct(WebViewActivity finance) throws Exception {
        WebAndServicesTest.tapLink(finance, "颜值宝30天");
        FinanceProductDetailActivity detail = LoginFlowTest.open(shadowOf(finance).getNextStartedActivity());
        Host.await(() -> detail.productType == 1, 15000);
        return detail;
    }

    /** The product's purchase screen, showing the points at hand. */
    private static FinancePurchaseDetailActivity purchase(FinanceProductDetailActivity detail) throws Exception {
        User.tap(detail.findViewById(R.id.btnAppluBuy));
        FinancePurchaseDetailActivity purchase = LoginFlowTest.open(shadowOf(detail).getNextStartedActivity());
        Host.await(() -> purchase.availableFaceValues == 10, 15000);
        return purchase;
    }

    /** The face value screen's "give" entry, the friend picked: the gift screen, showing the friend. */
    private static GiveFaceValueActivity giveToTheFriend() throws Exception {
        BestFaceValueManageActivity values = openFaceValues(CardProfileTest.logIn());
        User.tap(values.findViewById(R.id.type_give_face_value));
        // Taken off the started list too, where a later wait would find it.
        SelectFriendActivity picker = LoginFlowTest.open(shadowOf(values).getNextStartedActivity());
        ListView friends = (ListView) picker.findViewById(R.id.friendListView);
        // The friend's row among those the picker offers.
        int row = -1;
        for (int i = 0; i < friends.getAdapter().getCount(); i++) {
            if (friends.getAdapter().getItem(i) instanceof ApplyFriendItem
                    && CardProfileTest.FRIEND.equals(((ApplyFriendItem) friends.getAdapter().getItem(i)).getUserName())) {
                row = i;
            }
        }
        User.tap(CardProfileTest.rowShown(friends, row).findViewById(R.id.mainContentLayout));
        CardProfileTest.returnResult(values, picker);
        GiveFaceValueActivity give = LoginFlowTest.open(shadowOf(values).getNextStartedActivity());
        Host.await(() -> LoginFlowTest.textOf(give, R.id.friendName).equals("Friend"), 15000);
        return give;
    }

    @Test
    public void dailySignInShowsThePoints() throws Exception {
        MainPageActivity main = CardProfileTest.logIn();
        BestFaceValueManageActivity page = openFaceValues(main);
        assertEquals("10", LoginFlowTest.textOf(page, R.id.usefulvalue));
        assertEquals("累计获得颜值10点", LoginFlowTest.textOf(page, R.id.totalvalue));

        // Signed in once a day: the page opened again shows the same points.
        BestFaceValueManageActivity again = openFaceValues(main);
        LoginFlowTest.settle();
        assertEquals("10", LoginFlowTest.textOf(again, R.id.usefulvalue));
    }

    @Test
    public void pointsGivenToAFriendPickedFromThePicker() throws Exception {
        GiveFaceValueActivity give = giveToTheFriend();
        LoginFlowTest.type(give, R.id.faceValue_input, "4");
        User.tap(give.findViewById(R.id.give_btn));
        User.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnRight));
        GiveFaceValueSucceedActivity done = LoginFlowTest.open(LoginFlowTest.awaitStarted(give));
        assertEquals("4", LoginFlowTest.textOf(done, R.id.givedFaceValue_text));
        assertEquals("6", LoginFlowTest.textOf(done, R.id.enableFaceValue_text));
        // 完成 opens the chat with the friend.
        User.tap(done.findViewById(R.id.btn_finish));
        Intent toChat = shadowOf(done).getNextStartedActivity();
        assertEquals(XmppChatHelper.toJid(CardProfileTest.FRIEND), toChat.getStringExtra("friendId"));
        LoginFlowTest.open(toChat);

        // The friend's app shows the gift on top of the friend's own sign-in.
        JsonObject friends = Backend.post("/ass/slcoin/signInIndex.json", Backend.login(CardProfileTest.FRIEND), "{}")
                .getAsJsonObject("data");
        assertEquals(14, friends.get("slcoinAmount").getAsInt());
        assertEquals(4, friends.get("giveSlcoin").getAsInt());
    }

    @Test
    public void giftOverThePointsIsRefused() throws Exception {
        GiveFaceValueActivity give = giveToTheFriend();
        // More than the 10 points typed: the field keeps to the points at hand.
        LoginFlowTest.type(give, R.id.faceValue_input, "50");
        assertEquals("10", LoginFlowTest.textOf(give, R.id.faceValue_input));
        // Meanwhile the points are spent on a product from another phone: the server refuses the gift.
        Backend.post("/ass/investment/toSlCoinOrderIF.json", Backend.login(CardProfileTest.PHONE),
                "{\"productId\":1,\"scoreAmount\":10}");
        User.tap(give.findViewById(R.id.give_btn));
        User.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnRight));
        assertTrue(Host.await(() -> "可用颜值不足".equals(ShadowToast.getTextOfLatestToast()), 15000));
        assertFalse(give.isFinishing());
    }

    @Test
    public void soldOutListHoldsNoProductOnSale() throws Exception {
        WebViewActivity finance = financePage(openFaceValues(CardProfileTest.logIn()));
        WebAndServicesTest.tapLink(finance, "已售罄");
        FinanceCashedOrSoldOutActivity soldOut = LoginFlowTest.open(shadowOf(finance).getNextStartedActivity());
        assertTrue(Host.await(() -> soldOut.noProductView.getVisibility() == View.VISIBLE, 15000));
        assertEquals(0, soldOut.products.size());
    }

    @Test
    public void productBoughtWithPointsIsInMyAssets() throws Exception {
        // The me tab's face value page, its face value screen (the day's points), the finance page.
        WebViewActivity finance = financePage(openFaceValues(CardProfileTest.logIn()));
        FinancePurchaseDetailActivity purchase = purchase(pointsProduct(finance));
        LoginFlowTest.type(purchase, R.id.editPurchaseMoney, "10");
        User.tap(purchase.findViewById(R.id.btnNext));
        Intent success = LoginFlowTest.awaitStarted(purchase);
        assertEquals(WebViewActivity.class.getName(), success.getComponent().getClassName());

        // Back on the finance page, its link to the user's finance, and there the assets held.
        WebAndServicesTest.tapLink(finance, "我的理财");
        MyFinancialActivity mine = LoginFlowTest.open(shadowOf(finance).getNextStartedActivity());
        Host.await(() -> mine.findViewById(R.id.myAssetsLayout).isShown(), 15000);
        User.tap(mine.findViewById(R.id.myAssetsLayout));
        MyAssetsListActivity assets = LoginFlowTest.open(shadowOf(mine).getNextStartedActivity());
        Host.await(() -> assets.dataList.size() == 1, 15000);
        assertEquals("10", LoginFlowTest.textOf(assets, R.id.textHoldFaceValues));
        assertEquals("颜值宝30天", assets.dataList.get(0).getRemark());
    }

    @Test
    public void purchaseOverThePointsIsRefused() throws Exception {
        FinancePurchaseDetailActivity purchase = purchase(pointsProduct(financePage(openFaceValues(CardProfileTest.logIn()))));
        LoginFlowTest.type(purchase, R.id.editPurchaseMoney, "20");
        User.tap(purchase.findViewById(R.id.btnNext));
        assertEquals("可使用颜值不足", ShadowToast.getTextOfLatestToast());
        LoginFlowTest.settle();
        assertTrue(shadowOf(purchase).getNextStartedActivity() == null);
    }

    private static final long DAY = 24 * 3600 * 1000L;

    /**
     * State fields: 3650 points of the points product (7.3% a year, 30 days) bought three days ago,
     * and 100 points of it whose term ended ten days ago.
     */
    private static String holdings() {
        long now = System.currentTimeMillis();
        return ",\"holdings\":{\"" + CardProfileTest.PHONE + "\":[" + holding("IF1", 3650, now - 3 * DAY - 3600 * 1000)
                + "," + holding("IF2", 100, now - 40 * DAY) + "]}";
    }

    private static String holding(String orderNo, long amount, long payTime) {
        return "{\"orderNo\":\"" + orderNo + "\",\"productId\":1,\"amount\":" + amount + ",\"status\":1,\"payTime\":"
                + payTime + "}";
    }

    /** The face value page's link to the user's finance, its figures loaded. */
    private static MyFinancialActivity openMyFinancial(MainPageActivity main) throws Exception {
        WebViewActivity page = faceValuePage(main);
        WebAndServicesTest.tapLink(page, "我的理财");
        MyFinancialActivity mine = LoginFlowTest.open(shadowOf(page).getNextStartedActivity());
        Host.await(() -> !LoginFlowTest.textOf(mine, R.id.textTotleEarn).isEmpty(), 15000);
        return mine;
    }

    /** How many rows a list shows, its headers and footers aside. */
    private static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Taps the item layout of a list's row (counted after its headers) as the list shows it. */
    private static void tapRow(ListView list, int row) {
        User.tap(CardProfileTest.rowShown(list, row + list.getHeaderViewsCount()).findViewById(R.id.itemLayout));
    }

    @Test
    public void holdingsEarnDayByDay() throws Exception {
        server.stop();
        server = CardProfileTest.startBackendWithFriends(holdings());
        MainPageActivity main = CardProfileTest.logIn();
        MyFinancialActivity mine = openMyFinancial(main);
        // 3650 points earn 0.73 a day; the ended 100 points earned 0.02 a day for 30 days, paid into the wallet.
        assertEquals("2.79", LoginFlowTest.textOf(mine, R.id.textTotleEarn));
        assertEquals("0.73", LoginFlowTest.textOf(mine, R.id.textRanking));
        assertEquals("1", LoginFlowTest.textOf(mine, R.id.textEarningAssetsNum));
        assertEquals("1", LoginFlowTest.textOf(mine, R.id.textCashedAssetsNum));
        assertEquals("0.60", LoginFlowTest.textOf(mine, R.id.textWalletMoney));

        // The earnings by day, latest first, 20 of the 33 days on the first page.
        User.tap(mine.findViewById(R.id.totleEarnedLayout));
        MyFinancialEarnActivity byDay = LoginFlowTest.open(shadowOf(mine).getNextStartedActivity());
        Host.await(() -> byDay.pageData.size() > 0, 15000);
        assertEquals("2.79", byDay.headerEarnText.getText().toString());
        assertEquals(20, byDay.pageData.size());
        assertEquals("+0.73", byDay.pageData.get(0).get(byDay.moneyKey));
        assertEquals("+0.02", byDay.pageData.get(19).get(byDay.moneyKey));

        // Each holding's earning of each day, from the chart.
        User.tap(mine.findViewById(R.id.historyEearnView));
        MyFinancialEarnActivity detail = LoginFlowTest.open(shadowOf(mine).getNextStartedActivity());
        Host.await(() -> detail.pageData.size() > 0, 15000);
        assertEquals("颜值宝30天 +0.73", detail.pageData.get(0).get(detail.productNameKey) + " "
                + detail.pageData.get(0).get(detail.moneyKey));
    }

    @Test
    public void holdingDetailTradeAndPointsGivenBack() throws Exception {
        server.stop();
        server = CardProfileTest.startBackendWithFriends(holdings());
        MainPageActivity main = CardProfileTest.logIn();
        MyFinancialActivity mine = openMyFinancial(main);
        User.tap(mine.findViewById(R.id.assetsDetialLayout));
        AssetsListActivity assets = LoginFlowTest.open(shadowOf(mine).getNextStartedActivity());
        ListView[] tabs = new ListView[2];
        int tab = 0;
        for (Fragment page : assets.getSupportFragmentManager().getFragments()) {
            if (page instanceof AssetsListFragment) {
                tabs[tab++] = ((RefreshListLayout) page.getView().findViewById(R.id.assetsListView)).getListView();
            }
        }
        // The earning tab holds the bought one; the paid back tab the ended one.
        assertTrue(Host.await(() -> rows(tabs[0]) == 1 && rows(tabs[1]) == 1, 15000));
        tapRow(tabs[0], 0);
        AssetsDetailActivity detail = LoginFlowTest.open(shadowOf(assets).getNextStartedActivity());
        Host.await(() -> !LoginFlowTest.textOf(detail, R.id.textFinanceEarnMoney).isEmpty(), 15000);
        assertEquals("3650 2.19 期限: 30天", LoginFlowTest.textOf(detail, R.id.textFinanceHoldFaceValues) + " "
                + LoginFlowTest.textOf(detail, R.id.textFinanceEarnMoney) + " " + LoginFlowTest.textOf(detail, R.id.textLimitDate));
        User.tap(assets.findViewById(R.id.radioCashed));
        View ended = CardProfileTest.rowShown(tabs[1], tabs[1].getHeaderViewsCount());
        assertEquals("已兑付", ((android.widget.TextView) ended.findViewById(R.id.textRemainingDays)).getText().toString());

        // The trades: the purchase paid with points.
        User.tap(mine.findViewById(R.id.tradeRecordLayout));
        TradeListActivity trades = LoginFlowTest.open(shadowOf(mine).getNextStartedActivity());
        Host.await(() -> trades.trades.size() == 2, 15000);
        tapRow(trades.refreshLayout.getListView(), 0);
        FinanceTradeDetailsActivity trade = LoginFlowTest.open(shadowOf(trades).getNextStartedActivity());
        Host.await(() -> !LoginFlowTest.textOf(trade, R.id.textPayWay).isEmpty(), 15000);
        assertEquals("IF1 3650 颜值支付", LoginFlowTest.textOf(trade, R.id.textOrderNo) + " "
                + LoginFlowTest.textOf(trade, R.id.textFaceValue) + " " + LoginFlowTest.textOf(trade, R.id.textPayWay));

        // The ended holding's 100 points came back beside the day's sign-in.
        BestFaceValueManageActivity points = openFaceValues(main);
        assertEquals("110", LoginFlowTest.textOf(points, R.id.usefulvalue));
    }

    @Test
    public void friendsWhoBoughtAreListed() throws Exception {
        // The friend's app signs in for points and buys the points product with them.
        String friend = Backend.login(CardProfileTest.FRIEND);
        Backend.post("/ass/slcoin/signInIndex.json", friend, "{}");
        Backend.post("/ass/investment/toSlCoinOrderIF.json", friend, "{\"productId\":1,\"scoreAmount\":10}");
        // The product's detail shows the friend among its buyers, and its row lists them.
        FinanceProductDetailActivity detail = pointsProduct(financePage(openFaceValues(CardProfileTest.logIn())));
        Host.await(() -> detail.friendsBoughtCount == 1, 15000);
        assertEquals("1个好友已购买", LoginFlowTest.textOf(detail, R.id.textFriendsBuy));
        User.tap(detail.findViewById(R.id.friendsBuyLayout));
        FinanceFriendBuyListActivity buyers = LoginFlowTest.open(shadowOf(detail).getNextStartedActivity());
        Host.await(() -> buyers.friends.size() == 1, 15000);
        assertEquals(CardProfileTest.FRIEND, buyers.friends.get(0).getNickname());
        // The detail's own back button leaves it.
        User.tap(detail.findViewById(R.id.back));
        assertTrue(detail.isFinishing());
    }
}
