package com.evsaza.bestface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.evsaza.bestface.order.ActivityLauncher;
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
 * Face value points and finance products through the app's screens, against the backend stand-in
 * holding two friends: the daily sign-in, a gift to the friend, a product bought with points.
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

    /** The face value page, as the face value web page's link opens it; its sign-in is answered. */
    private static BestFaceValueManageActivity openFaceValues(Activity from) throws Exception {
        ActivityLauncher.start(from, BestFaceValueManageActivity.class);
        BestFaceValueManageActivity page = LoginFlowTest.open(shadowOf(from).getNextStartedActivity());
        Host.await(() -> !LoginFlowTest.textOf(page, R.id.usefulvalue).equals("0"), 15000);
        return page;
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
    public void pointsGivenToAFriend() throws Exception {
        MainPageActivity main = CardProfileTest.logIn();
        BestFaceValueManageActivity page = openFaceValues(main);
        page.findViewById(R.id.type_give_face_value).performClick();
        // The friend picker answers with the friend.
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("userName", CardProfileTest.FRIEND));
        GiveFaceValueActivity give = LoginFlowTest.open(shadowOf(page).getNextStartedActivity());
        Host.await(() -> LoginFlowTest.textOf(give, R.id.friendName).equals("Friend"), 15000);
        LoginFlowTest.type(give, R.id.faceValue_input, "4");
        give.findViewById(R.id.give_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnRight).performClick();
        GiveFaceValueSucceedActivity done = LoginFlowTest.open(LoginFlowTest.awaitStarted(give));
        assertEquals("4", LoginFlowTest.textOf(done, R.id.givedFaceValue_text));
        assertEquals("6", LoginFlowTest.textOf(done, R.id.enableFaceValue_text));

        // The friend's app shows the gift on top of the friend's own sign-in.
        JsonObject friends = Backend.post("/ass/slcoin/signInIndex.json", Backend.login(CardProfileTest.FRIEND), "{}")
                .getAsJsonObject("data");
        assertEquals(14, friends.get("slcoinAmount").getAsInt());
        assertEquals(4, friends.get("giveSlcoin").getAsInt());
    }

    @Test
    public void productBoughtWithPointsIsInMyAssets() throws Exception {
        MainPageActivity main = CardProfileTest.logIn();
        openFaceValues(main);
        // The product list, as its tile opens it; the product bought with points.
        ActivityLauncher.start(main, FaceValueFinanceActivity.class);
        FaceValueFinanceActivity list = LoginFlowTest.open(shadowOf(main).getNextStartedActivity());
        ListView products = ((com.evsaza.bestface.view.RefreshListLayout) list.findViewById(R.id.productListView))
                .getListView();
        Host.await(() -> list.products.size() == 2, 15000);
        products.getAdapter().getView(1, null, products).findViewById(R.id.mainLayout).performClick();
        FinanceProductDetailActivity detail = LoginFlowTest.open(shadowOf(list).getNextStartedActivity());
        Host.await(() -> detail.productType == 1, 15000);
        detail.findViewById(R.id.btnAppluBuy).performClick();
        FinancePurchaseDetailActivity purchase = LoginFlowTest.open(shadowOf(detail).getNextStartedActivity());
        Host.await(() -> purchase.availableFaceValues == 10, 15000);
        LoginFlowTest.type(purchase, R.id.editPurchaseMoney, "10");
        purchase.findViewById(R.id.btnNext).performClick();
        Intent success = LoginFlowTest.awaitStarted(purchase);
        assertEquals(WebViewActivity.class.getName(), success.getComponent().getClassName());

        ActivityLauncher.start(main, MyAssetsListActivity.class);
        MyAssetsListActivity assets = LoginFlowTest.open(shadowOf(main).getNextStartedActivity());
        Host.await(() -> assets.dataList.size() == 1, 15000);
        assertEquals("10", LoginFlowTest.textOf(assets, R.id.textHoldFaceValues));
        assertEquals("颜值宝30天", assets.dataList.get(0).getRemark());
    }

    @Test
    public void purchaseOverThePointsIsRefused() throws Exception {
        MainPageActivity main = CardProfileTest.logIn();
        openFaceValues(main);
        Intent toPurchase = new Intent(main, FinancePurchaseDetailActivity.class).putExtra("productId", 1L)
                .putExtra("productType", 1).putExtra("startMoney", "10");
        FinancePurchaseDetailActivity purchase = LoginFlowTest.open(toPurchase);
        Host.await(() -> purchase.availableFaceValues == 10, 15000);
        LoginFlowTest.type(purchase, R.id.editPurchaseMoney, "20");
        purchase.findViewById(R.id.btnNext).performClick();
        assertEquals("可使用颜值不足", ShadowToast.getTextOfLatestToast());
        LoginFlowTest.settle();
        assertTrue(shadowOf(purchase).getNextStartedActivity() == null);
    }
}
