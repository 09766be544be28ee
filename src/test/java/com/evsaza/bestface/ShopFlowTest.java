package com.evsaza.bestface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.AudioManager;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evsaza.bestface.fragment.RankingFragment;
import com.evsaza.bestface.model.BaseEntity;
import com.evsaza.bestface.model.BaseProfile;
import com.evsaza.bestface.model.BusinessMenu;
import com.evsaza.bestface.model.ShopBase;
import com.evsaza.bestface.support.recycler.BaseRecyclerAdapter;
import com.evsaza.bestface.view.LPItemArrowRightView;
import com.evsaza.bestface.view.RefreshListLayout;
import com.evsaza.bestface.view.switchbutton.SwitchButton;
import com.evsaza.utils.qrcode.encoder.QrCodeUtils;
import com.google.gson.JsonObject;
import com.zbar.lib.camera.CameraManager;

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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.Callable;

import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.LineChartView;

import backend.BackendServer;

/** The seller's side: the account's shop in the seller hub, its branches and customers. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = QrCodeScanTest.NotedCamera.class)
public class ShopFlowTest {

    /** Accounts of their own, so that what the app caches for another test's account isn't shown. */
    static final String PHONE = "13800000011";
    static final String PASSWORD = Backend.PASSWORD;
    /** A second account, run as a scripted client of the backend. */
    static final String OTHER_PHONE = "13800000012";

    private BackendServer server;

    @Before
    public void startBackendWithAccounts() throws Exception {
        server = startBackend();
    }

    /** The goods categories, as the operator enters them. */
    private static final String DEPARTMENTS = "\"departments\":{\"children\":[{\"id\":1,\"name\":\"食品\",\"children\":"
            + "[{\"id\":11,\"name\":\"零食\",\"children\":[{\"id\":111,\"name\":\"坚果\"}]}]}]}";

    /** A backend with two accounts that have logged in before, the app pointed at it. */
    static BackendServer startBackend() throws Exception {
        // The user's real name certified by the operator, as a shop's certification needs.
        String certified = Backend.account(PHONE, 10001, "Tester").replaceFirst("}$", ",\"user\":{\"certify\":1}}");
        BackendServer server = Backend.startWith("," + DEPARTMENTS, certified,
                Backend.account(OTHER_PHONE, 10002, "Other"));
        Host.start();
        return server;
    }

    @After
    public void stopBackend() throws Exception {
        // The requests the login started are answered here, not in the next test.
        LoginFlowTest.settle();
        server.stop();
    }

    @Test
    public void renamedShopShowsInTheSellerHub() throws Exception {
        MainPageActivity main = openMeTab();
        ActivityController<BusinessActivity> hubController = openSellerHub(main);
        BusinessActivity hub = hubController.get();
        TextView company = (TextView) hub.findViewById(R.id.textCompanyName);
        assertEquals("Tester", company.getText().toString());

        User.tap(hub.findViewById(R.id.editShopLayout));
        EditShopInfoActivity2 edit = next(hub, EditShopInfoActivity2.class);
        LPItemArrowRightView name = (LPItemArrowRightView) edit.findViewById(R.id.shopNameLayout);
        await(() -> "Tester".equals(String.valueOf(name.getSecTitleText())));
        User.tap(name);
        ModifyTextInfoActivity rename = next(edit, ModifyTextInfoActivity.class);
        ((EditText) rename.findViewById(R.id.inputTextInfo)).setText("新店名");
        User.tap(rename.findViewById(R.id.right_title_text_btn));
        await(() -> rename.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        assertTrue(rename.isFinishing());

        // The hub shows the new name when the user comes back to it.
        hubController.pause().resume();
        assertEquals("新店名", company.getText().toString());
    }

    @Test
    public void branchsDetailShowsItsCustomersOrdersAndIncome() throws Exception {
        MainPageActivity main = openMeTab();
        otherAppliesAsBranch();
        otherUserBuysTwoAndPays("&subbranchId=" + Backend.post("/ass/subbranch/subbranchList.json", Backend.login(PHONE),
                "{}").getAsJsonObject("data").getAsJsonArray("datas").get(0).getAsJsonObject().get("id").getAsLong());

        BusinessActivity hub = openSellerHub(main).get();
        tapMenu((RecyclerView) hub.findViewById(R.id.recyclerview_business), BusinessMenu.MANAGE_BRANCH_MALL);
        ChildShopListActivity list = next(hub, ChildShopListActivity.class);
        ListView branches = branchList(list);
        ListAdapter rows = ((HeaderViewListAdapter) branches.getAdapter()).getWrappedAdapter();
        await(() -> rows.getCount() == 1);
        ShopBase branch = (ShopBase) rows.getItem(0);
        assertEquals("分店甲", branch.getShopName());
        assertEquals(OTHER_PHONE, branch.getNotice());

        // The branch's detail shows its owner, and the buyer who paid through it with the order and its amount.
        User.tap(listRow(branches, 0).findViewById(R.id.layout_main));
        ChildShopNewDetailActivity detail = next(list, ChildShopNewDetailActivity.class);
        TextView owner = (TextView) detail.findViewById(R.id.text_OwnerName);
        await(() -> "Other".equals(owner.getText().toString()));
        assertEquals("服务客户（1）", ((TextView) detail.findViewById(R.id.text_customersCount)).getText().toString());
        assertEquals("1个", ((TextView) detail.findViewById(R.id.text_newCostomers)).getText().toString());
        assertEquals("1笔", ((TextView) detail.findViewById(R.id.text_orderNum)).getText().toString());
        assertEquals("51.00元", ((TextView) detail.findViewById(R.id.text_income)).getText().toString());
        BaseEntity customer = detail.customers.get(0);
        assertEquals("Other", customer.getName());
        assertEquals("51.00", customer.getContent());
    }

    @Test
    public void unboundBranchSeesItsFormerBranchAtTheNextLogin() throws Exception {
        Backend.post("/ass/subbranch/applyAsSubById.json", Backend.login(OTHER_PHONE), "{\"shopNo\":\""
                + GoodsFlowTest.shopNo(PHONE) + "\",\"submitNickName\":\"分店甲\",\"submitPhoneNo\":\"" + OTHER_PHONE + "\"}");
        long branchId = Backend.post("/ass/subbranch/subbranchList.json", Backend.login(PHONE), "{}")
                .getAsJsonObject("data").getAsJsonArray("datas").get(0).getAsJsonObject().get("id").getAsLong();
        otherUserBuysTwoAndPays("&subbranchId=" + branchId);
        Backend.post("/ass/subbranch/new/unbind.json", Backend.login(PHONE), "{\"subbranchId\":" + branchId + "}");

        // The former branch logs in; its hub's switch offers its history, which lists the branch.
        MainPageActivity main = MainPageFlowTest.startLoggedIn(OTHER_PHONE, PASSWORD, MainPageActivity.TAB_ME).get();
        await(() -> main.findViewById(R.id.scrollView).isShown() && LPApplicationLike.isLogin());
        BusinessActivity hub = openSellerHub(main).get();
        User.tap(hub.findViewById(R.id.right_title_text_btn));
        SwichCompanyActivity switcher = Robolectric.buildActivity(SwichCompanyActivity.class,
                shadowOf(hub).getNextStartedActivityForResult().intent).setup().get();
        User.tap(switcher.findViewById(R.id.viewShowHistoryCompany));
        HistoryChildShopsActivity history = next(switcher, HistoryChildShopsActivity.class);
        ListView former = ((RefreshListLayout) history.findViewById(R.id.listView)).getListView();
        await(() -> former.getAdapter() != null && ((HeaderViewListAdapter) former.getAdapter()).getWrappedAdapter().getCount() == 1);
        View row = listRow(former, 0);
        assertEquals("分店甲", ((TextView) row.findViewById(R.id.textShopName)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.textHistoryCustomerNum)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.textHistoryOrderNum)).getText().toString());
    }

    /** A list's row as the user sees it, once the list is laid out on the screen. */
    static View listRow(ListView list, int position) {
        Host.idle();
        return list.getChildAt(list.getHeaderViewsCount() + position - list.getFirstVisiblePosition());
    }

    @Test
    public void supplierSetsABranchsBaseCommission() throws Exception {
        MainPageActivity main = openMeTab();
        otherAppliesAsBranch();
        ActivityController<ChildShopListActivity> managing = openBranchManagement(main);
        ChildShopListActivity manage = managing.get();
        ListView branches = branchList(manage);
        User.tap(listRow(branches, 0).findViewById(R.id.shopEditLayout));
        ActivityController<ChildShopDetailActivity> detailing = opened(manage, ChildShopDetailActivity.class);
        ChildShopDetailActivity detail = detailing.get();
        TextView rate = (TextView) detail.findViewById(R.id.textCommission);
        await(() -> "实付款×0.0 %".equals(rate.getText().toString()));

        User.tap(detail.findViewById(R.id.setCommissionLayout));
        Intent asked = shadowOf(detail).peekNextStartedActivity();
        SetCommissionActivity set = next(detail, SetCommissionActivity.class);
        ((EditText) set.findViewById(R.id.commissionEdit)).setText("8.5");
        User.tap(set.findViewById(R.id.right_title_text_btn));
        await(set::isFinishing);
        shadowOf(detail).receiveResult(asked, shadowOf(set).getResultCode(), shadowOf(set).getResultIntent());
        assertEquals("实付款×8.5 %", rate.getText().toString());

        // The branch list shows the new rate when the supplier comes back to it, in the branch's row once the
        // list has loaded again (this host hands extras over unparcelled: the detail changed the list's own item).
        User.tap(detail.findViewById(R.id.back));
        Host.back(detailing, managing);
        ListAdapter rows = ((HeaderViewListAdapter) branches.getAdapter()).getWrappedAdapter();
        await(() -> ((ShopBase) rows.getItem(0)).getRating() == 8.5 && "基础佣金比例: 实付款×8.5%".equals(
                ((TextView) listRow(branches, 0).findViewById(R.id.commission)).getText().toString()));
    }

    @Test
    public void supplierUnbindsABranch() throws Exception {
        MainPageActivity main = openMeTab();
        otherAppliesAsBranch();
        ChildShopListActivity manage = openBranchManagement(main).get();
        ListView branches = branchList(manage);
        User.tap(listRow(branches, 0).findViewById(R.id.unbindLayout));
        User.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnRight));
        await(manage::isFinishing);
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
        // The supplier has no branch left; the other user can't apply again to the same shop.
        assertEquals(0, Backend.post("/ass/subbranch/subbranchList.json", Backend.login(PHONE), "{}")
                .getAsJsonObject("data").get("totalSize").getAsInt());
        assertEquals(-1921, otherAppliesAsBranch());
    }

    @Test
    public void supplierReplacesABranchWithAnotherThatTakesItsBuyers() throws Exception {
        MainPageActivity main = openMeTab();
        otherAppliesAsBranch();
        // A third user registers and applies too; the first branch's buyer paid through its page.
        String third = "{\"phone\":\"13800000013\",\"pwd\":\"" + PASSWORD + "\",";
        Backend.post("/any/reg_4P993_step_1.json", null, third + "\"mediaType\":\"1\"}");
        Backend.post("/any/reg_4P993_step_2.json", null, third + "\"nickname\":\"Third\",\"vCode\":\"" + LoginFlowTest.sentCode(
                new File(Backend.files.getParent(), Backend.files.getName().replace(".files", "")), "13800000013", "reg") + "\"}");
        Backend.post("/ass/subbranch/applyAsSubById.json", Backend.login("13800000013"), "{\"shopNo\":\""
                + GoodsFlowTest.shopNo(PHONE) + "\",\"submitNickName\":\"分店乙\",\"submitPhoneNo\":\"13800000013\"}");
        otherUserBuysTwoAndPays("&subbranchId=" + Backend.post("/ass/subbranch/subbranchList.json", Backend.login(PHONE),
                "{}").getAsJsonObject("data").getAsJsonArray("datas").get(0).getAsJsonObject().get("id").getAsLong());

        // The first branch's detail, whose change button lists the others to replace it.
        BusinessActivity hub = openSellerHub(main).get();
        tapMenu((RecyclerView) hub.findViewById(R.id.recyclerview_business), BusinessMenu.MANAGE_BRANCH_MALL);
        ActivityController<ChildShopListActivity> listing = opened(hub, ChildShopListActivity.class);
        ChildShopListActivity list = listing.get();
        ListView branches = branchList(list);
        ListAdapter rows = ((HeaderViewListAdapter) branches.getAdapter()).getWrappedAdapter();
        await(() -> rows.getCount() == 2);
        User.tap(listRow(branches, 0).findViewById(R.id.layout_main));
        ActivityController<ChildShopNewDetailActivity> detailing = opened(list, ChildShopNewDetailActivity.class);
        ChildShopNewDetailActivity detail = detailing.get();
        await(() -> "Other".equals(((TextView) detail.findViewById(R.id.text_OwnerName)).getText().toString()));
        User.tap(detail.findViewById(R.id.btn_changeServiceProvider));
        Intent asked = shadowOf(detail).peekNextStartedActivity();
        ChildShopListActivity replace = next(detail, ChildShopListActivity.class);
        ListView others = branchList(replace);
        await(() -> ((HeaderViewListAdapter) others.getAdapter()).getWrappedAdapter().getCount() == 1);
        User.tap(listRow(others, 0).findViewById(R.id.layout_main));
        User.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnRight));
        await(replace::isFinishing);
        assertEquals("更换成功", ShadowToast.getTextOfLatestToast());
        shadowOf(detail).receiveResult(asked, shadowOf(replace).getResultCode(), shadowOf(replace).getResultIntent());
        assertTrue(detail.isFinishing());

        // Back on the list, pulled, it holds the new branch alone, serving the first one's buyer.
        Host.back(detailing, listing);
        CommunityFlowTest.pull(list.findViewById(R.id.foundShopListView));
        await(() -> rows.getCount() == 1 && "分店乙".equals(((ShopBase) rows.getItem(0)).getShopName()));
        assertEquals(1, ((ShopBase) rows.getItem(0)).getSellerType());
    }

    @Test
    public void shopCertifiedWithItsLicencePhotoThenPaidWaitsForReview() throws Exception {
        MainPageActivity main = openMeTab();
        BusinessActivity hub = openSellerHub(main).get();
        String shopNo = LPApplicationLike.getInstance().getUserInfo().getAlbums().get(0).getShopNo();
        // The entry opens a screen once the hub has the user's and the shop's certification (loaded meanwhile): tapped until it does.
        await(() -> {
            tapMenu((RecyclerView) hub.findViewById(R.id.recyclerview_business), BusinessMenu.SHOP_AUTH);
            idle();
            return shadowOf(hub).peekNextStartedActivity() != null;
        });
        // The certification's page, whose link opens the certification as a store.
        WebViewActivity page = next(hub, WebViewActivity.class);
        WebAndServicesTest.tapLink(page, "实体店认证");
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(EditShopAuthActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<EditShopAuthActivity> certifying = Robolectric.buildActivity(EditShopAuthActivity.class, opened).setup();
        EditShopAuthActivity certify = certifying.get();
        await(() -> certify.findViewById(R.id.edtBusinessScope) != null);
        assertEquals("实体店认证", LoginFlowTest.textOf(certify, R.id.title));
        assertEquals(shopNo, certify.getIntent().getExtras().getString(EditShopAuthActivity.KEY_AUTH_SHOP_NO));

        typeValue(certify, R.id.layoutShopName, "新店");
        ((EditText) certify.findViewById(R.id.edtShopName)).setText("新店食品商行");
        ((EditText) certify.findViewById(R.id.edtBusinessScope)).setText("食品零售");
        typeValue(certify, R.id.layoutLicenseNo, "330100000012345");
        // The licence's photo from the album.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "licence.png");
        Files.write(photo.toPath(), Base64.getDecoder().decode(GoodsFlowTest.PHOTO));
        User.tap(certify.findViewById(R.id.imvLicensePic));
        User.tap(ShadowDialog.getLatestDialog().findViewById(R.id.pickPhoto));
        Host.handBack(certify, new Intent().setData(Uri.fromFile(photo)));
        // The picker (and any permission prompt before it) is answered: off the started list.
        shadowOf(certify).clearNextStartedActivities();
        User.tap(certify.findViewById(R.id.btnNextStep));

        // The second step: the user owns the licence; the fee's page follows.
        await(() -> certify.findViewById(R.id.layoutChooseIdentity) != null);
        User.tap(certify.findViewById(R.id.layoutChooseIdentity));
        ListView roles = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        User.tapRow(roles, 1);
        assertEquals("前去支付", ((TextView) certify.findViewById(R.id.btnNextStep)).getText().toString());
        User.tap(certify.findViewById(R.id.btnNextStep));
        User.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnRight));
        await(() -> shadowOf(certify).peekNextStartedActivity() != null);
        WebViewActivity pay = next(certify, WebViewActivity.class);
        String payUrl = pay.getIntent().getExtras().toString();
        assertTrue(payUrl, payUrl.contains("/wap/" + shopNo + "/shopcertify/pay.htm?id=" + shopNo));

        // The fee paid on its page (only a test's own call pays), whose link then closes it.
        OrdersCheckoutTest.post("/wap/" + shopNo + "/shopcertify/pay.htm", LPApplicationLike.getSessionId(), "id=" + shopNo);
        WebAndServicesTest.tapLink(pay, "完成");
        assertTrue(pay.isFinishing());
        certifying.pause().resume();
        await(() -> certify.findViewById(R.id.tvAuthState) != null
                && "认证中".equals(((TextView) certify.findViewById(R.id.tvAuthState)).getText().toString()));
        assertEquals(1, LPApplicationLike.getInstance().getUserInfo().getAlbums().get(0).getSelectedIndex());
    }

    @Test
    public void branchSalesOfTheWeekRankWhatTheirBuyersPaid() throws Exception {
        MainPageActivity main = openMeTab();
        otherAppliesAsBranch();
        long branchId = Backend.post("/ass/subbranch/subbranchList.json", Backend.login(PHONE), "{}")
                .getAsJsonObject("data").getAsJsonArray("datas").get(0).getAsJsonObject().get("id").getAsLong();
        otherUserBuysTwoAndPays("&subbranchId=" + branchId);

        BusinessActivity hub = openSellerHub(main).get();
        tapMenu((RecyclerView) hub.findViewById(R.id.recyclerview_business), BusinessMenu.MANAGE_BRANCH_MALL);
        ChildShopListActivity list = next(hub, ChildShopListActivity.class);
        User.tap(list.findViewById(R.id.imgSales));
        ChildShopSaleListActivity sales = next(list, ChildShopSaleListActivity.class);
        // The last 7 days' tab, the one shown first.
        RankingFragment week = null;
        for (android.support.v4.app.Fragment tab : sales.getSupportFragmentManager().getFragments()) {
            if (tab instanceof RankingFragment && ((RankingFragment) tab).timeChoose == 2) {
                week = (RankingFragment) tab;
            }
        }
        List<BaseProfile> ranked = week.rankingList;
        await(() -> ranked.size() == 1);
        assertEquals("分店甲", ranked.get(0).getName());
        assertEquals("51.00", ranked.get(0).getAccount());
        assertEquals(1, ranked.get(0).getLevel());
    }

    @Test
    public void secondAccountScansTheRecruitingCodeAndAppliesAsBranch() throws Exception {
        String shopNo = GoodsFlowTest.shopNo(PHONE);
        MainPageActivity main = MainPageFlowTest.startLoggedIn(OTHER_PHONE, PASSWORD, MainPageActivity.TAB_ME).get();
        await(() -> main.findViewById(R.id.scrollView).isShown() && LPApplicationLike.isLogin());
        ApplyToBeChildShopActivity apply = scanRecruitingCode(main, shopNo);
        assertEquals("Tester", ((TextView) apply.findViewById(R.id.shopName)).getText().toString());
        assertEquals(OTHER_PHONE, ((EditText) apply.findViewById(R.id.editPhone)).getText().toString());
        User.tap(apply.findViewById(R.id.btn_apply));
        TextView done = (TextView) apply.findViewById(R.id.error_tip);
        await(() -> done.isShown());
        assertEquals("恭喜你成为Tester的分公司，前去管理吧", done.getText().toString());
        // The supplier lists the new branch.
        assertEquals(OTHER_PHONE, Backend.post("/ass/subbranch/subbranchList.json", Backend.login(PHONE), "{}")
                .getAsJsonObject("data").getAsJsonArray("datas").get(0).getAsJsonObject().get("userName").getAsString());
    }

    @Test
    public void ownRecruitingCodeScannedIsRefused() throws Exception {
        MainPageActivity main = openMeTab();
        ApplyToBeChildShopActivity apply = scanRecruitingCode(main, GoodsFlowTest.shopNo(PHONE));
        User.tap(apply.findViewById(R.id.btn_apply));
        await(() -> "不能申请成为自己的分公司".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(LPApplicationLike.getInstance().getUserInfo().isStarred());
    }

    /**
     * The user taps 扫一扫 on the me tab and holds the camera to the recruiting code of a shop, as
     * its owner's code screen shows it; the application form the scanner opens.
     */
    private static ApplyToBeChildShopActivity scanRecruitingCode(MainPageActivity main, String shopNo) throws Exception {
        Bitmap code = QrCodeUtils.createQrCode(main.getString(R.string.download_url) + "?hbr:" + shopNo, 300, 300);
        return next(scan(main, code), ApplyToBeChildShopActivity.class);
    }

    /** The user taps 扫一扫 on the me tab and holds the camera to the code; the scanner, once it has closed. */
    static QRCodeScanActivity scan(MainPageActivity main, Bitmap code) throws Exception {
        Host.camera();
        // On silent the scanner only vibrates.
        ((AudioManager) main.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        User.tap(main.findViewById(R.id.layout_scan_qrcode));
        ActivityController<QRCodeScanActivity> controller = Robolectric.buildActivity(QRCodeScanActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        QRCodeScanActivity scanner = controller.get();
        SurfaceView preview = (SurfaceView) scanner.findViewById(R.id.capture_preview);
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        Point size = CameraManager.get().getCameraResolution();
        int[] asked = {0};
        try {
            // A frame the reader misses makes the scanner ask for the next one: the code at another size.
            await(() -> {
                if (asked[0] < QrCodeScanTest.NotedCamera.frameRequests) {
                    asked[0] = QrCodeScanTest.NotedCamera.frameRequests;
                    shadowOf(QrCodeScanTest.NotedCamera.opened).invokePreviewCallback(
                            QrCodeScanTest.frameOf(code, size.x, size.y, asked[0] - 1));
                }
                return scanner.isFinishing();
            });
        } finally {
            controller.pause().stop().destroy();
        }
        return scanner;
    }

    @Test
    public void buyerWhoPaidIsAmongTheShopsCustomersWithTheDetail() throws Exception {
        MainPageActivity main = openMeTab();
        otherUserBuysTwoAndPays();

        BusinessActivity hub = openSellerHub(main).get();
        tapMenu((RecyclerView) hub.findViewById(R.id.recyclerview_business), BusinessMenu.MANAGE_CLIENTS);
        MyCustomerActivity customers = next(hub, MyCustomerActivity.class);
        ListView list = ((RefreshListLayout) customers.findViewById(R.id.customerListView)).getListView();
        await(() -> list.getAdapter() != null && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 1);
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        BaseEntity customer = (BaseEntity) rows.getItem(0);
        assertEquals("Other", customer.getName());
        assertEquals(1, customer.getStatus());
        assertEquals("51.00", customer.getContent());

        User.tap(listRow(list, 0));
        NewCustomerDetailActivity detail = next(customers, NewCustomerDetailActivity.class);
        TextView orders = (TextView) detail.findViewById(R.id.textOrderCount);
        await(() -> "1".equals(orders.getText().toString()));
        assertEquals("Other", ((TextView) detail.findViewById(R.id.textName)).getText().toString());
        assertEquals(OTHER_PHONE, ((TextView) detail.findViewById(R.id.tv_phone_customer_detail)).getText().toString());

        // Its orders' tab lists the order it paid for.
        User.tap((View) textView(detail, "订单详情").getParent());
        RecyclerView orderList = (RecyclerView) detail.findViewById(R.id.lv_order);
        await(() -> ((android.support.v4.view.ViewPager) detail.findViewById(R.id.viewpager_customer)).getCurrentItem() == 1
                && orderList.getAdapter() != null && orderList.getAdapter().getItemCount() == 1);
    }

    /** The first view of the screen that shows the text. */
    static View textView(Activity screen, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<View>();
        screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    @Test
    public void figuresOfTheWeekShowTodaysPayment() throws Exception {
        MainPageActivity main = openMeTab();
        otherUserBuysTwoAndPays();
        BusinessActivity hub = openSellerHub(main).get();
        tapMenu((RecyclerView) hub.findViewById(R.id.recyclerview_business), BusinessMenu.SHOP_DATA);
        ShopDataStatActivity figures = next(hub, ShopDataStatActivity.class);
        assertEquals("近一周销售情况", ((TextView) figures.findViewById(R.id.textWeekStatTip)).getText().toString());
        LineChartView chart = (LineChartView) figures.findViewById(R.id.lineChartView);
        await(() -> chart.getLineChartData().getLines().size() == 2);
        List<PointValue> received = chart.getLineChartData().getLines().get(0).getValues();
        assertEquals(7, received.size());
        assertEquals(51f, received.get(6).getY(), 0.001);
        assertEquals(0f, received.get(5).getY(), 0.001);
    }

    @Test
    public void recruitCodeNamesTheShopAndItsSwitchIsKept() throws Exception {
        MainPageActivity main = openMeTab();
        BusinessActivity hub = openSellerHub(main).get();
        String shopNo = LPApplicationLike.getInstance().getUserInfo().getAlbums().get(0).getShopNo();
        tapMenu((RecyclerView) hub.findViewById(R.id.recyclerview_business), BusinessMenu.MANAGE_BRANCH_MALL);
        ChildShopListActivity list = next(hub, ChildShopListActivity.class);
        User.tap(list.findViewById(R.id.imgRecruit));
        MyShopQRCodeActivity code = next(list, MyShopQRCodeActivity.class);
        // The code is the one the scanner takes for a shop recruiting branches.
        assertEquals(code.getString(R.string.download_url) + "?hbr:" + shopNo,
                OrdersCheckoutTest.scan(code, R.id.qrcode).toString());

        SwitchButton recruit = (SwitchButton) code.findViewById(R.id.agentSwitchBtn);
        // The screen has loaded the switch's state from the server (a later answer would set it back).
        LoginFlowTest.settle();
        assertFalse(recruit.isChecked());
        User.tap(recruit);
        String session = Backend.login(PHONE);
        // The switch shows on once the app has the server's answer.
        await(() -> recruit.isChecked() && Backend.post("/ass/shop/recruitButton.json", session, "{}").get("data").getAsInt() == 1);
    }

    /** Types a settings row's value. */
    private static void typeValue(Activity screen, int row, String text) {
        ((EditText) screen.findViewById(row).findViewById(R.id.textSecTitle)).setText(text);
    }

    @Test
    public void branchSeesItsCommissionRankAmongItsSuppliersBranches() throws Exception {
        Backend.post("/ass/subbranch/applyAsSubById.json", Backend.login(OTHER_PHONE), "{\"shopNo\":\""
                + GoodsFlowTest.shopNo(PHONE) + "\",\"submitNickName\":\"分店甲\",\"submitPhoneNo\":\"" + OTHER_PHONE + "\"}");
        String supplier = Backend.login(PHONE);
        long branchId = Backend.post("/ass/subbranch/subbranchList.json", supplier, "{}")
                .getAsJsonObject("data").getAsJsonArray("datas").get(0).getAsJsonObject().get("id").getAsLong();
        Backend.post("/ass/subbranch/updateSubbranch.json", supplier, "{\"subbranchId\":" + branchId + ",\"profitNew\":\"20\"}");
        otherUserBuysTwoAndPays("&subbranchId=" + branchId);

        // The branch's hub, switched to the branch, opens its commission ranking of the last 7 days.
        MainPageActivity main = MainPageFlowTest.startLoggedIn(OTHER_PHONE, PASSWORD, MainPageActivity.TAB_ME).get();
        await(() -> main.findViewById(R.id.scrollView).isShown() && LPApplicationLike.isLogin());
        BusinessActivity hub = switchToBranch(openSellerHub(main).get());
        tapMenu((RecyclerView) hub.findViewById(R.id.recyclerview_business), BusinessMenu.COMMISSION_RANKINGS);
        CommissionRankingsActivity ranking = next(hub, CommissionRankingsActivity.class);
        TextView place = (TextView) ranking.findViewById(R.id.textMyPosition);
        await(() -> "当前你的排名第1名".equals(place.getText().toString()));
        assertEquals("10.20", ((TextView) ranking.findViewById(R.id.textEarnCommission)).getText().toString());
        assertEquals("分店甲", ranking.rankings.get(0).getCode());
    }

    /** The other user applies to be a branch of the user's shop, by the number its QR code gives; the answer's code. */
    private static int otherAppliesAsBranch() throws Exception {
        await(() -> LPApplicationLike.getInstance().getUserInfo().getAlbums().size() > 0);
        String shopNo = LPApplicationLike.getInstance().getUserInfo().getAlbums().get(0).getShopNo();
        JsonObject applied = Backend.post("/ass/subbranch/applyAsSubById.json", Backend.login(OTHER_PHONE),
                "{\"shopNo\":\"" + shopNo + "\",\"submitNickName\":\"分店甲\",\"submitPhoneNo\":\"" + OTHER_PHONE + "\"}");
        return applied.getAsJsonObject("data").get("errorCode").getAsInt();
    }

    /** The branch list's management entry: the branches with their unbind and edit actions, once listed. */
    private static ActivityController<ChildShopListActivity> openBranchManagement(MainPageActivity main) throws Exception {
        BusinessActivity hub = openSellerHub(main).get();
        tapMenu((RecyclerView) hub.findViewById(R.id.recyclerview_business), BusinessMenu.MANAGE_BRANCH_MALL);
        ChildShopListActivity list = next(hub, ChildShopListActivity.class);
        User.tap(list.findViewById(R.id.imgManager));
        ActivityController<ChildShopListActivity> manage = opened(list, ChildShopListActivity.class);
        ListView branches = branchList(manage.get());
        await(() -> ((HeaderViewListAdapter) branches.getAdapter()).getWrappedAdapter().getCount() == 1);
        return manage;
    }

    private static ListView branchList(ChildShopListActivity list) {
        return ((RefreshListLayout) list.findViewById(R.id.foundShopListView)).getListView();
    }

    /** The seller's good on sale, bought twice over by the other user on the shop's page and paid for. */
    private static void otherUserBuysTwoAndPays() throws Exception {
        otherUserBuysTwoAndPays("");
    }

    /** The same, the order made through the page of a branch ("&subbranchId=..."), or "". */
    private static void otherUserBuysTwoAndPays(String through) throws Exception {
        String shopNo = GoodsFlowTest.shopNo(PHONE);
        long goodId = GoodsFlowTest.publishWithTheBackend("坚果礼盒");
        String buyer = Backend.login(OTHER_PHONE);
        String orderNo = OrdersCheckoutTest.post("/wap/" + shopNo + "/trade/buy.htm", buyer, "goodId=" + goodId
                + "&quantity=2&deliveryWay=1&receiverName=" + URLEncoder.encode("买家", "UTF-8") + "&receiverPhone="
                + OTHER_PHONE + "&receiverAddress=" + URLEncoder.encode("长安街1号", "UTF-8") + through)
                .getJSONObject("data").getString("orderNo");
        OrdersCheckoutTest.post("/wap/" + shopNo + "/trade/pay.htm", buyer, "orderNo=" + orderNo);
    }

    /** A stored account logs in from the splash screen, which opens the main page at the me tab. */
    static MainPageActivity openMeTab() throws Exception {
        MainPageActivity main = MainPageFlowTest.startLoggedIn(PHONE, PASSWORD, MainPageActivity.TAB_ME).get();
        await(() -> main.findViewById(R.id.scrollView).isShown() && LPApplicationLike.isLogin());
        return main;
    }

    /** The me tab switched to the seller's side, whose "more" entry opens the seller hub. */
    static ActivityController<BusinessActivity> openSellerHub(MainPageActivity main) throws Exception {
        RecyclerView menu = (RecyclerView) main.findViewById(R.id.recyclerview_me);
        await(() -> LPApplicationLike.getInstance().getUserInfo().getAlbums().size() > 0);
        // The switch takes once the me tab has loaded the shop (before, it only says so): tapped until it took.
        View role = main.findViewById(R.id.layout_checked_role);
        await(() -> {
            if (!"我是商家".equals(((TextView) role.findViewById(R.id.textTitle)).getText().toString())) {
                User.tap(main.findViewById(R.id.layout_change_role));
                idle();
            }
            return "我是商家".equals(((TextView) role.findViewById(R.id.textTitle)).getText().toString());
        });
        tapMenu(menu, BusinessMenu.MORE);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(BusinessActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<BusinessActivity> hub = Robolectric.buildActivity(BusinessActivity.class, intent).setup();
        await(() -> hub.get().findViewById(R.id.ptrScrollView).isShown());
        return hub;
    }

    /** The hub's switch button: the account's branch picked in the list, the hub then shows it. */
    static BusinessActivity switchToBranch(BusinessActivity hub) {
        User.tap(hub.findViewById(R.id.right_title_text_btn));
        Intent toSwitch = shadowOf(hub).getNextStartedActivityForResult().intent;
        SwichCompanyActivity switcher = Robolectric.buildActivity(SwichCompanyActivity.class, toSwitch).setup().get();
        User.tap(switcher.findViewById(R.id.viewCompanyInfoBF));
        shadowOf(hub).receiveResult(toSwitch, shadowOf(switcher).getResultCode(), shadowOf(switcher).getResultIntent());
        idle();
        return hub;
    }

    /** Taps a menu entry of a grid that shows a header above its entries. */
    @SuppressWarnings("unchecked")
    static void tapMenu(RecyclerView menu, BusinessMenu entry) {
        BaseRecyclerAdapter<BusinessMenu> adapter = (BaseRecyclerAdapter<BusinessMenu>) menu.getAdapter();
        int position = adapter.getItemCount() - adapter.getItems().size() + adapter.getItems().indexOf(entry);
        // The user scrolls the entry into view.
        menu.scrollToPosition(position);
        Host.idle();
        User.tap(menu.findViewHolderForAdapterPosition(position).itemView);
    }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        return opened(from, type).get();
    }

    /** The screen the activity started, shown; its controller runs its lifecycle as Android does. */
    static <T extends Activity> ActivityController<T> opened(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> activity = Robolectric.buildActivity(type, intent).setup();
        idle();
        return activity;
    }

    private static void idle() {
        Host.idle();
    }

    static void await(Callable<Boolean> condition) throws Exception {
        assertTrue(Host.await(condition, 30000));
    }
}
