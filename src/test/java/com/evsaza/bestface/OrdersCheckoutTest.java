package com.evsaza.bestface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.fragment.CouponListFragment;
import com.evsaza.bestface.fragment.MeFragment;
import com.evsaza.bestface.im.ChatUser;
import com.evsaza.bestface.model.BusinessMenu;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import backend.BackendServer;

/**
 * A seller's orders, counter and coupons from the seller hub, against the backend stand-in; the
 * buyer acts on the shop's web paths as a plain form of its pages posts, and pays only where the
 * test says so.
 */
@RunWith(RobolectricTestRunner.class)
public class OrdersCheckoutTest {

    private static final String SELLER = "13900000001";
    private static final String BUYER = "13900000002";
    private static final String BRANCH = "13900000003";
    private static final String PASSWORD = "secret12";
    private static final String SHOP = "80001";

    private BackendServer server;

    @Before
    public void startBackendWithShop() throws Exception {
        File state = File.createTempFile("backend", ".json");
        try (FileOutputStream out = new FileOutputStream(state)) {
            out.write(("{\"nextUserId\":10004,\"nextShopNo\":80002,\"accounts\":{"
                    + "\"" + SELLER + "\":{\"userId\":10001,\"phone\":\"" + SELLER + "\",\"password\":\"" + PASSWORD
                    + "\",\"lpNo\":\"10001\",\"nickName\":\"Seller\",\"shopNo\":\"" + SHOP + "\",\"user\":{\"certify\":1}},"
                    + "\"" + BUYER + "\":{\"userId\":10002,\"phone\":\"" + BUYER + "\",\"password\":\"" + PASSWORD
                    + "\",\"lpNo\":\"10002\",\"nickName\":\"Buyer\"},"
                    + Backend.account(BRANCH, 10003, "Branch") + "},"
                    + "\"shops\":{\"" + SHOP + "\":{\"no\":\"" + SHOP + "\",\"name\":\"小店\",\"owner\":\"" + SELLER + "\"}},"
                    + "\"goods\":[{\"id\":1,\"shopNo\":\"" + SHOP + "\",\"name\":\"茶杯\",\"salesPrice\":25.0,"
                    + "\"inventory\":10,\"status\":1}],\"nextGoodId\":2}")
                    .getBytes(StandardCharsets.UTF_8));
        }
        server = new BackendServer(state);
        ServerConfig.localServer = "http://127.0.0.1:" + server.start(0);
        Host.start();
    }

    @After
    public void stopBackend() throws Exception {
        // The requests the screens started come back in this test, not in the next.
        LoginFlowTest.settle();
        server.stop();
    }

    @Test
    public void paidOrderShippedBySellerShowsAsShipped() throws Exception {
        String orderNo = buy(true);
        BusinessActivity hub = openSellerHub();
        OrderManageActivity manage = open(tapMenu(hub, R.id.recyclerview_business, BusinessMenu.ORDER_MANAGER));
        ListView all = orderList(manage, 0);
        assertTrue(Host.await(() -> rows(all) == 1, 15000));
        assertTrue(textsOf(row(all, 0)).contains("待发货"));

        // 发货 -> the express company and its waybill number.
        User.tap(row(all, 0).findViewById(R.id.btnDeliveryGoods));
        Intent toDeliver = shadowOf(manage).getNextStartedActivityForResult().intent;
        DeliverGoodsActivity deliver = open(toDeliver);
        User.tap(deliver.findViewById(R.id.selectLayout));
        Intent toCompanies = shadowOf(deliver).getNextStartedActivityForResult().intent;
        SelectExpressCompanyActivity companies = open(toCompanies);
        ListView companyList = (ListView) companies.findViewById(R.id.expressCompanyListView);
        assertTrue(Host.await(() -> rows(companyList) == 11, 15000));
        User.tap(row(companyList, 7).findViewById(R.id.mainLayout));
        returnResult(deliver, toCompanies, companies);
        LoginFlowTest.type(deliver, R.id.editDeliverNameOrExpressNum, "SF1234567890");
        User.tap(deliver.findViewById(R.id.right_title_text_btn));
        assertTrue(Host.await(deliver::isFinishing, 15000));
        returnResult(manage, toDeliver, deliver);

        ListView shipped = orderList(manage, 4);
        assertTrue(Host.await(() -> rows(shipped) == 1, 15000));
        View row = row(shipped, 0);
        assertTrue(textsOf(row).contains("已发货"));
        User.tap(row.findViewById(R.id.btnCheckLogistics));
        LogisticsDetailActivity logistics = open(started(manage, LogisticsDetailActivity.class));
        assertTrue(Host.await(() -> LoginFlowTest.textOf(logistics, R.id.textDeliveryNum).contains("SF1234567890"), 15000));
        assertTrue(LoginFlowTest.textOf(logistics, R.id.textDeliveryName).contains("顺丰"));
        assertEquals(orderNo, logistics.getIntent().getStringExtra("orderNo"));
    }

    @Test
    public void unpaidOrderIsNotShipped() throws Exception {
        buy(false);
        BusinessActivity hub = openSellerHub();
        OrderManageActivity manage = open(tapMenu(hub, R.id.recyclerview_business, BusinessMenu.ORDER_MANAGER));
        ListView all = orderList(manage, 0);
        assertTrue(Host.await(() -> rows(all) == 1, 15000));
        assertTrue(textsOf(row(all, 0)).contains("待付款"));
        // The user can't ship it: the list offers no 发货, and the order waits among the unpaid.
        assertEquals(View.GONE, row(all, 0).findViewById(R.id.btnDeliveryGoods).getVisibility());
        ListView unpaid = orderList(manage, 1);
        assertTrue(Host.await(() -> rows(unpaid) == 1, 15000));
    }

    @Test
    public void unpaidOrderClosedBySellerShowsClosedInItsDetail() throws Exception {
        String orderNo = buy(false);
        BusinessActivity hub = openSellerHub();
        OrderManageActivity manage = open(tapMenu(hub, R.id.recyclerview_business, BusinessMenu.ORDER_MANAGER));
        ListView all = orderList(manage, 0);
        assertTrue(Host.await(() -> rows(all) == 1, 15000));
        User.tap(row(all, 0).findViewById(R.id.btnCloseOrder));
        Dialog reason = ShadowDialog.getLatestDialog();
        ((android.widget.EditText) reason.findViewById(R.id.inputText)).setText("买家不要了");
        User.tap(reason.findViewById(R.id.btnRight));

        ListView closed = orderList(manage, 7);
        assertTrue(Host.await(() -> rows(closed) == 1, 15000));
        User.tap(row(closed, 0).findViewById(R.id.collapseOrderView));
        Activity detail = open(started(manage, com.evsaza.bestface.order.normal.OrderDetailPagerActivity.class));
        boolean shown = Host.await(() -> detail.findViewById(R.id.textCloseReason) != null
                && LoginFlowTest.textOf(detail, R.id.textCloseReason).contains("买家不要了"), 15000);
        assertTrue(textsOf(detail.getWindow().getDecorView()), shown);
        assertTrue(LoginFlowTest.textOf(detail, R.id.textStatus).contains("交易关闭"));
        assertTrue(LoginFlowTest.textOf(detail, R.id.textOrderNum).contains(orderNo));
    }

    @Test
    public void unpaidOrderRepricedBySellerShowsTheNewPrice() throws Exception {
        buy(false);
        Activity detail = openOrderDetail(openSellerHub(), 1);
        View edit = detail.findViewById(R.id.btnEditPrice);
        assertTrue(Host.await(edit::isShown, 15000));
        assertTrue(Host.await(() -> LoginFlowTest.textOf(detail, R.id.textResultPrice).contains("50.00"), 15000));

        // 改价: the buyer now pays 45.50.
        User.tap(edit);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((android.widget.EditText) dialog.findViewById(R.id.resultPriceEdit)).setText("45.5");
        User.tap(dialog.findViewById(R.id.btnRight));
        assertTrue(Host.await(() -> "价格修改成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 15000));
        assertTrue(Host.await(() -> LoginFlowTest.textOf(detail, R.id.textResultPrice).contains("45.50"), 15000));
    }

    @Test
    public void shippedOrderReceiptExtendedBySeller() throws Exception {
        String orderNo = buy(true);
        // Shipped from the seller's app (the shipping screens have their own test).
        Backend.post("/ass/order/deliver.json", Backend.login(SELLER), new JSONObject().put("orderId", orderNo)
                .put("deliveryCompany", "8").put("deliverySn", "SF1234567890").toString());
        Activity detail = openOrderDetail(openSellerHub(), 4);
        View extend = detail.findViewById(R.id.btnDelayReceive);
        assertTrue(Host.await(extend::isShown, 15000));
        assertTrue(Host.await(() -> LoginFlowTest.textOf(detail, R.id.textComfirmTime).contains("9天"), 15000));

        // 延长收货 by 3 days.
        User.tap(extend);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView days = (ListView) dialog.findViewById(R.id.listDelayReceive);
        User.tap(row(days, 0));
        User.tap(dialog.findViewById(R.id.btnRight));
        assertTrue(Host.await(() -> "延长收货成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 15000));
        assertTrue(Host.await(() -> LoginFlowTest.textOf(detail, R.id.textComfirmTime).contains("12天"), 15000));
    }

    @Test
    public void orderFoundBySearchingItsGoods() throws Exception {
        String orderNo = buy(false);
        BusinessActivity hub = openSellerHub();
        OrderManageActivity manage = open(tapMenu(hub, R.id.recyclerview_business, BusinessMenu.ORDER_MANAGER));
        orderList(manage, 0);
        User.tap(manage.findViewById(R.id.searchLayout));
        OrderSearchActivity search = open(started(manage, OrderSearchActivity.class));
        LoginFlowTest.type(search, R.id.edtSearchView, "没有的商品");
        User.tap(search.findViewById(R.id.tvSearch));
        Host.idle();
        ListView found = ((com.evsaza.bestface.view.RefreshListLayout) search.findViewById(R.id.orderListView)).getListView();
        assertTrue(Host.await(() -> textsOf(search.findViewById(R.id.loadingView)).contains("没有"), 15000));
        assertEquals(0, rows(found));

        LoginFlowTest.type(search, R.id.edtSearchView, "茶杯");
        User.tap(search.findViewById(R.id.tvSearch));
        assertTrue(Host.await(() -> rows(found) == 1, 15000));
        assertTrue(textsOf(row(found, 0)).contains("茶杯"));
        User.tap(row(found, 0).findViewById(R.id.collapseOrderView));
        assertNotNull(started(search, com.evsaza.bestface.order.normal.OrderDetailPagerActivity.class));
    }

    @Test
    public void orderMadeThroughABranchShowsInTheBranchsOrders() throws Exception {
        // The branch user's app applies to the shop and reads its branch's id.
        String session = Backend.login(BRANCH);
        Backend.post("/ass/subbranch/applyAsSubById.json", session, new JSONObject().put("shopNo", SHOP)
                .put("submitNickName", "分店甲").put("submitPhoneNo", BRANCH).toString());
        long branchId = Backend.post("/ass/subbranch/searchMyShops.json", session, "{}").getAsJsonArray("data")
                .get(1).getAsJsonObject().get("subbrachId").getAsLong();
        String orderNo = buy(false, "&subbranchId=" + branchId);

        // The branch's hub: 切换 to the branch, 订单管理.
        BusinessActivity hub = openSellerHub(BRANCH);
        User.tap(hub.findViewById(R.id.right_title_text_btn));
        Intent toSwitch = shadowOf(hub).getNextStartedActivityForResult().intent;
        SwichCompanyActivity switcher = open(toSwitch);
        User.tap(switcher.findViewById(R.id.viewCompanyInfoBF));
        returnResult(hub, toSwitch, switcher);
        OrderManageActivity manage = open(tapMenu(hub, R.id.recyclerview_business, BusinessMenu.ORDER_MANAGER));
        assertEquals(2, manage.role);
        ListView all = orderList(manage, 0);
        assertTrue(Host.await(() -> rows(all) == 1, 15000));
        assertTrue(textsOf(row(all, 0)).contains("待付款"));
        User.tap(row(all, 0).findViewById(R.id.collapseOrderView));
        Activity detail = open(started(manage, com.evsaza.bestface.order.normal.OrderDetailPagerActivity.class));
        assertTrue(Host.await(() -> detail.findViewById(R.id.textOrderNum) != null
                && LoginFlowTest.textOf(detail, R.id.textOrderNum).contains(orderNo), 15000));
        assertTrue(Host.await(() -> LoginFlowTest.textOf(detail, R.id.textResultPrice).contains("50.00"), 15000));

        // The shop's own seller sees it among the shop's orders; a buyer's order elsewhere isn't the branch's.
        buy(false);
        assertEquals(1, Backend.post("/ass/subOrder/list.json", session, "{\"orderStatus\":0}")
                .getAsJsonObject("data").get("totalRow").getAsInt());
        assertEquals(2, Backend.post("/ass/order/list.json", Backend.login(SELLER), "{\"orderStatus\":0}")
                .getAsJsonObject("data").get("totalRow").getAsInt());
    }

    @Test
    public void appointmentConfirmedFromItsPushedMessage() throws Exception {
        // The buyer books a cup on the shop's page; the push server hands the seller's phone the news.
        String orderNo = post("/wap/" + SHOP + "/appointment/make.htm", logIn(BUYER), "goodId=1&quantity=1&receiverName="
                + URLEncoder.encode("买家", "UTF-8") + "&receiverPhone=" + BUYER + "&appointmentTime="
                + URLEncoder.encode("2026-12-20 10:00", "UTF-8")).getJSONObject("data").getString("orderNo");
        MainPageActivity main = MainPageFlowTest.startLoggedIn(SELLER, PASSWORD, MainPageActivity.TAB_CHAT).get();
        Host.runningTask(main);
        PushMessagesTest.push(new JSONObject().put("type", 3).put("orderNo", orderNo).put("name", "茶杯")
                .put("contactName", "买家").put("contactPhone", BUYER).put("dateStr", "2026-12-20 10:00").put("status", 40)
                .put("itemList", new org.json.JSONArray()).toString());

        // 消息 -> 预约 -> the appointment's detail, 确认.
        ListView chats = (ListView) main.findViewById(R.id.chatListView);
        AllMessageListActivity centre = open(tapChat(main, chats, "all_not_chat_message"));
        MessageListActivity reservations = open(tapChat(centre, (ListView) centre.findViewById(R.id.chatListView),
                "public_account_yuyueyuding_message"));
        ListView rows = reservations.listLayout.getListView();
        assertTrue(Host.await(() -> rows(rows) == 1, 15000));
        row(rows, 0);
        User.tapRow(rows, rows.getHeaderViewsCount());
        AppointOrderDetailActivity detail = open(shadowOf(reservations).getNextStartedActivityForResult().intent);
        assertTrue(Host.await(() -> detail.findViewById(R.id.btnConfirmOrder).isShown(), 15000));
        assertTrue(LoginFlowTest.textOf(detail, R.id.textAppointTime).contains("2026-12-20 10:00"));
        User.tap(detail.findViewById(R.id.btnConfirmOrder));
        User.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnRight));
        assertTrue(Host.await(() -> LoginFlowTest.textOf(detail, R.id.textStatus).contains("已确认"), 15000));
        assertEquals(View.GONE, detail.findViewById(R.id.btnLayout).getVisibility());
    }

    /** Taps the row of a chat list that stands for that user name; returns the screen it starts. */
    private static Intent tapChat(Activity activity, ListView chats, String userName) throws Exception {
        assertTrue(Host.await(() -> {
            for (int i = 0; i < chats.getAdapter().getCount(); i++) {
                Object item = chats.getAdapter().getItem(i);
                if (item instanceof ChatUser && userName.equals(((ChatUser) item).getUserName())) {
                    User.tap(row(chats, i - chats.getHeaderViewsCount()).findViewById(R.id.contentContainer));
                    return true;
                }
            }
            return false;
        }, 15000));
        return LoginFlowTest.awaitStarted(activity);
    }

    @Test
    public void counterPaymentShowsInTheRecordsWithTheDiscountTakenOff() throws Exception {
        BusinessActivity hub = openSellerHub();

        // 营销推广 -> 收银台优惠: every full 100.00 takes 10.00 off, at most 30.00.
        MarketingPromotionActivity marketing = open(tapMenu(hub, R.id.recyclerview_business, BusinessMenu.MARKETING_PROMOTION));
        CreateCheckoutDiscountActivity create = open(tapPromotion(marketing, 2));
        User.tap(create.findViewById(R.id.btn_create));
        ActivityController<EditCheckoutDiscountActivity> editScreen = LoginFlowTest.shown(
                Robolectric.buildActivity(EditCheckoutDiscountActivity.class, shadowOf(create).getNextStartedActivity()));
        EditCheckoutDiscountActivity edit = editScreen.get();
        LoginFlowTest.type(edit, R.id.editConsume, "100");
        LoginFlowTest.type(edit, R.id.editDecrease, "10");
        LoginFlowTest.type(edit, R.id.editMax, "30");
        User.tap(edit.findViewById(R.id.btnSave));
        // The rule shown, 编辑 goes back to its form: an amount typed there stays while the user
        // leaves the app and comes back (left unsaved).
        ActivityController<ShowCheckoutDeiscountActivity> shown = LoginFlowTest.shown(
                Robolectric.buildActivity(ShowCheckoutDeiscountActivity.class, LoginFlowTest.awaitStarted(edit)));
        User.tap(shown.get().findViewById(R.id.editDiscountLayout));
        Host.back(shown, editScreen);
        LoginFlowTest.type(edit, R.id.editConsume, "200");
        editScreen.pause().stop().restart().start().resume();
        assertEquals("200", LoginFlowTest.textOf(edit, R.id.editConsume));

        // The buyer scans the shop's code at the counter and pays 250.00 on its page: 2 x 10.00 off.
        CheckoutCounterActivity counter = open(tapMenu(hub, R.id.recyclerview_business, BusinessMenu.CHECKOUT_COUNTER));
        User.tap(counter.findViewById(R.id.text_save_qrcode));
        CheckoutQrcodeActivity shopCode = open(shadowOf(counter).getNextStartedActivity());
        String session = logIn(BUYER);
        JSONObject pay = post(scan(shopCode, R.id.img_qrcode_checkout).getPath(), session, "payPrice=250");
        assertEquals(23000, pay.getJSONObject("data").getLong("payPrice"));
        post("/wap/" + SHOP + "/payTransfer/pay.htm", session,
                "payTransferNo=" + pay.getJSONObject("data").getString("payTransferNo"));

        // 指定金额: a code for 88.00, under the discount's 100.00, paid in full.
        ((android.support.v4.view.ViewPager) counter.findViewById(R.id.vp_group)).setCurrentItem(1);
        Host.idle();
        LoginFlowTest.type(counter, R.id.editMoney, "88");
        User.tap(counter.findViewById(R.id.btnLaunch));
        CheckoutQrcodeForSpecMoneyActivity moneyCode = open(started(counter, CheckoutQrcodeForSpecMoneyActivity.class));
        URL link = scan(moneyCode, R.id.imgQrcode);
        JSONObject fixed = post(link.getPath(), session, link.getQuery());
        assertEquals(8800, fixed.getJSONObject("data").getLong("payPrice"));
        post("/wap/" + SHOP + "/payTransfer/pay.htm", session,
                "payTransferNo=" + fixed.getJSONObject("data").getString("payTransferNo"));

        User.tap(counter.findViewById(R.id.right_title_text_btn));
        CheckoutRecordListActivity records = open(shadowOf(counter).getNextStartedActivity());
        ListView list = ((com.evsaza.bestface.view.RefreshListLayout) records.findViewById(R.id.list_checkout_record)).getListView();
        assertTrue(Host.await(() -> rows(list) == 2, 15000));
        assertTrue(textsOf(row(list, 0)).contains("88.00"));
        assertTrue(textsOf(row(list, 1)).contains("230.00"));

        // 订单管理, 扫码支付订单: the two payments; the first opens its detail.
        OrderManageActivity manage = open(tapMenu(hub, R.id.recyclerview_business, BusinessMenu.ORDER_MANAGER));
        User.tap(manage.findViewById(R.id.titleAndImgLayout));
        ListView kinds = (ListView) shadowOf(manage.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.listView);
        User.tapRow(kinds, 1);
        Host.idle();
        com.evsaza.bestface.fragment.OrderTabsFragment tabs = null;
        for (Fragment fragment : manage.getSupportFragmentManager().getFragments()) {
            tabs = fragment instanceof com.evsaza.bestface.fragment.OrderTabsFragment
                    ? (com.evsaza.bestface.fragment.OrderTabsFragment) fragment : tabs;
        }
        ListView scans = ((com.evsaza.bestface.view.RefreshListLayout) tabs.getView().findViewById(R.id.orderListView)).getListView();
        assertTrue(Host.await(() -> rows(scans) == 2, 15000));
        User.tap(row(scans, 0).findViewById(R.id.collapseOrderView));
        ScanOrderDetailActivity scanned = open(started(manage, ScanOrderDetailActivity.class));
        assertTrue(Host.await(() -> textsOf(scanned.getWindow().getDecorView()).contains("88.00"), 15000));

        // 对账: the day's takings hold both payments as paid.
        AccountCheckingActivity accounts = open(tapMenu(hub, R.id.recyclerview_business, BusinessMenu.ACCOUNT_CHECKING));
        assertTrue(Host.await(() -> LoginFlowTest.textOf(accounts, R.id.textTotalIncome).contains("318"), 15000));
    }

    @Test
    public void couponSetThenEnded() throws Exception {
        BusinessActivity hub = openSellerHub();
        MarketingPromotionActivity marketing = open(tapMenu(hub, R.id.recyclerview_business, BusinessMenu.MARKETING_PROMOTION));
        CouponIntroductionActivity intro = open(tapPromotion(marketing, 1));
        User.tap(intro.findViewById(R.id.btn_add_coupon));
        Intent toEdit = shadowOf(intro).getNextStartedActivityForResult().intent;
        EditCouponActivity edit = open(toEdit);
        LoginFlowTest.type(edit, R.id.coupon_value, "5");
        LoginFlowTest.type(edit, R.id.circulation, "100");
        LoginFlowTest.type(edit, R.id.use_condition, "3000000000");
        LoginFlowTest.type(edit, R.id.pulldown_count, "1");
        for (int dateView : new int[] { R.id.begin_date, R.id.end_date }) {
            User.tap(edit.findViewById(dateView));
            User.tap(((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
            Host.idle();
        }
        // A threshold past what the form takes is refused with a message.
        User.tap(edit.findViewById(R.id.btn_save));
        assertEquals("请输入有效的数字", ShadowToast.getTextOfLatestToast());
        LoginFlowTest.type(edit, R.id.use_condition, "50");
        User.tap(edit.findViewById(R.id.btn_save));
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), confirm());
        assertTrue(Host.await(edit::isFinishing, 15000));
        assertEquals(String.valueOf(ShadowToast.getTextOfLatestToast()), Activity.RESULT_OK, shadowOf(edit).getResultCode());
        returnResult(intro, toEdit, edit);

        CouponManagerActivity manager = open(started(intro, CouponManagerActivity.class));
        CouponListFragment going = couponTab(manager, 1);
        ListView goingList = ((com.evsaza.bestface.view.RefreshListLayout) going.getView().findViewById(R.id.couponListView)).getListView();
        assertTrue(Host.await(() -> rows(goingList) == 1, 15000));

        // Ended at once: it leaves the running tab for the ended one.
        User.tap(row(goingList, 0).findViewById(R.id.textEnd));
        assertTrue(confirm());
        assertTrue(Host.await(() -> rows(goingList) == 0, 15000));
        CouponListFragment ended = couponTab(manager, 2);
        ListView endedList = ((com.evsaza.bestface.view.RefreshListLayout) ended.getView().findViewById(R.id.couponListView)).getListView();
        ended.refreshListIfVisible();
        assertTrue(Host.await(() -> rows(endedList) == 1, 15000));
    }

    /************************
     * the seller's screens *
     ************************/

    /** The seller's me tab in seller mode, then 更多: the seller hub with the shop loaded. */
    private BusinessActivity openSellerHub() throws Exception {
        return openSellerHub(SELLER);
    }

    private BusinessActivity openSellerHub(String phone) throws Exception {
        MainPageActivity main = MainPageFlowTest.startLoggedIn(phone, PASSWORD, MainPageActivity.TAB_ME).get();
        assertTrue(Host.await(() -> main.findViewById(R.id.scrollView).isShown(), 15000));
        MeFragment me = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            me = fragment instanceof MeFragment ? (MeFragment) fragment : me;
        }
        // The me tab opens as a buyer; the role bar switches it to the shop once the shop is loaded.
        RecyclerView menu = (RecyclerView) me.getView().findViewById(R.id.recyclerview_me);
        View changeRole = me.getView().findViewById(R.id.layout_change_role);
        assertTrue(Host.await(() -> {
            if (menuItems(menu).contains(BusinessMenu.MY_ORDER)) {
                User.tap(changeRole);
            }
            return !menuItems(menu).contains(BusinessMenu.MY_ORDER);
        }, 15000));
        BusinessActivity hub = open(tapMenu(main, R.id.recyclerview_me, BusinessMenu.MORE));
        RecyclerView grid = (RecyclerView) hub.findViewById(R.id.recyclerview_business);
        assertTrue(grid.getChildCount() + " " + grid.getAdapter().getItemCount() + " " + grid.getLayoutManager() + grid.getHeight() + menuItems(grid), Host.await(() -> menuItems(grid)
                .contains(BusinessMenu.ORDER_MANAGER), 15000));
        return hub;
    }

    /** The items of a menu grid, as drawn: each cell is scrolled to so that the grid draws it. */
    private static java.util.List<Object> menuItems(RecyclerView grid) {
        java.util.List<Object> items = new java.util.ArrayList<Object>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            View cell = cell(grid, i);
            Object position = cell == null ? null : cell.getTag(R.id.rv_item_position);
            if (position instanceof Integer) {
                items.add(((com.evsaza.bestface.support.recycler.BaseRecyclerAdapter<?>) grid.getAdapter())
                        .getItem((Integer) position));
            }
        }
        return items;
    }

    private static View cell(RecyclerView grid, int position) {
        grid.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** Taps the menu cell of a grid and returns the screen it starts. */
    private static Intent tapMenu(Activity activity, int recyclerId, BusinessMenu menu) throws Exception {
        RecyclerView grid = (RecyclerView) activity.findViewById(recyclerId);
        Host.idle();
        int index = menuItems(grid).indexOf(menu);
        for (int i = 0; index >= 0 && i < grid.getAdapter().getItemCount(); i++) {
            View cell = cell(grid, i);
            if (cell != null && Integer.valueOf(index).equals(cell.getTag(R.id.rv_item_position))) {
                User.tap(cell);
                return LoginFlowTest.awaitStarted(activity);
            }
        }
        throw new AssertionError(menu + " not in the grid " + menuItems(grid));
    }

    /** Taps an entry of the marketing grid by its type (1 coupons, 2 counter discount). */
    private static Intent tapPromotion(MarketingPromotionActivity marketing, int type) throws Exception {
        RecyclerView grid = (RecyclerView) marketing.findViewById(R.id.recyclerview_promotion);
        Host.idle();
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            Object item = ((com.evsaza.bestface.support.recycler.BaseRecyclerAdapter<?>) grid.getAdapter())
                    .getItem(grid.getChildAdapterPosition(cell));
            if (((MarketingPromotionActivity.PromotionItem) item).getType() == type) {
                User.tap(cell);
                return LoginFlowTest.awaitStarted(marketing);
            }
        }
        throw new AssertionError("promotion " + type + " not shown");
    }

    private static CouponListFragment couponTab(CouponManagerActivity manager, int index) {
        ((android.support.v4.view.ViewPager) manager.findViewById(R.id.couponViewPager)).setCurrentItem(index);
        Host.idle();
        int seen = 0;
        for (Fragment fragment : manager.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CouponListFragment && seen++ == index) {
                return (CouponListFragment) fragment;
            }
        }
        throw new AssertionError("no coupon tab " + index);
    }

    /** The list of an order tab (OrderConstants.orderStatusNames), shown. */
    private static ListView orderList(OrderManageActivity manage, int tab) {
        Host.idle();
        com.evsaza.bestface.fragment.OrderNormalFragment normal = null;
        for (Fragment fragment : manage.getSupportFragmentManager().getFragments()) {
            normal = fragment instanceof com.evsaza.bestface.fragment.OrderNormalFragment
                    ? (com.evsaza.bestface.fragment.OrderNormalFragment) fragment : normal;
        }
        ((android.support.v4.view.ViewPager) normal.getView().findViewById(R.id.normalOrderStatusPager)).setCurrentItem(tab, false);
        Host.idle();
        for (Fragment page : normal.getChildFragmentManager().getFragments()) {
            if (page.getArguments().getInt("orderStatus")
                    == com.evsaza.bestface.constants.OrderConstants.orderStatusCodes[tab]) {
                return ((com.evsaza.bestface.view.RefreshListLayout) page.getView().findViewById(R.id.orderListView)).getListView();
            }
        }
        throw new AssertionError("no order tab " + tab);
    }

    /** Taps the first order of an order tab (OrderConstants.orderStatusNames) and returns its detail, loaded. */
    private Activity openOrderDetail(BusinessActivity hub, int tab) throws Exception {
        OrderManageActivity manage = open(tapMenu(hub, R.id.recyclerview_business, BusinessMenu.ORDER_MANAGER));
        ListView list = orderList(manage, tab);
        assertTrue(Host.await(() -> rows(list) == 1, 15000));
        User.tap(row(list, 0).findViewById(R.id.collapseOrderView));
        Activity detail = open(started(manage, com.evsaza.bestface.order.normal.OrderDetailPagerActivity.class));
        assertTrue(Host.await(() -> detail.findViewById(R.id.textOrderNum) != null
                && detail.findViewById(R.id.textOrderNum).isShown(), 15000));
        return detail;
    }

    /** Taps the right button of the confirmation dialog that is showing. */
    private static boolean confirm() throws Exception {
        if (!Host.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.textContent) != null, 5000)) {
            return false;
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        User.tap(dialog.findViewById(R.id.btnRight));
        Host.idle();
        return true;
    }

    private static <T extends Activity> T open(Intent intent) throws Exception {
        assertNotNull(intent);
        return LoginFlowTest.open(intent);
    }

    /** The last screen of that type the activity started. */
    private static Intent started(Activity activity, Class<?> type) {
        Intent found = null;
        for (Intent next = shadowOf(activity).getNextStartedActivity(); next != null;
                next = shadowOf(activity).getNextStartedActivity()) {
            found = next.getComponent().getClassName().equals(type.getName()) ? next : found;
        }
        return found;
    }

    /** Hands the result a finished screen set back to the screen that started it. */
    private static void returnResult(Activity parent, Intent request, Activity child) {
        shadowOf(parent).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        Host.idle();
    }

    private static int rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter == null ? 0 : adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The row of a list as the screen shows it, scrolled to. */
    private static View row(ListView list, int index) {
        int position = index + list.getHeaderViewsCount();
        list.setSelection(position);
        Host.idle();
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static String textsOf(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder texts = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts.append(textsOf(group.getChildAt(i))).append('\n');
            }
        }
        return texts.toString();
    }

    /************************
     * the buyer's web page *
     ************************/

    /** The buyer orders two of the shop's cups sent by express on its page, and pays if told to; returns the order number. */
    private static String buy(boolean pay) throws Exception {
        return buy(pay, "");
    }

    /** The same, with more fields of the form (e.g. the branch the buyer came through). */
    private static String buy(boolean pay, String more) throws Exception {
        String session = logIn(BUYER);
        JSONObject order = post("/wap/" + SHOP + "/trade/buy.htm", session, "goodId=1&quantity=2&deliveryWay=1&receiverName="
                + URLEncoder.encode("买家", "UTF-8") + "&receiverPhone=" + BUYER + "&receiverAddress="
                + URLEncoder.encode("长安街1号", "UTF-8") + more);
        String orderNo = order.getJSONObject("data").getString("orderNo");
        if (pay) {
            post("/wap/" + SHOP + "/trade/pay.htm", session, "orderNo=" + orderNo);
        }
        return orderNo;
    }

    /** The link the buyer's phone reads from a code on the seller's screen. */
    static URL scan(Activity screen, int imageId) throws Exception {
        android.graphics.Bitmap code = ((android.graphics.drawable.BitmapDrawable)
                ((android.widget.ImageView) screen.findViewById(imageId)).getDrawable()).getBitmap();
        // The code as the camera sees it on the screen: with the screen's white around it.
        int margin = 40;
        int width = code.getWidth() + 2 * margin;
        int[] pixels = new int[width * (code.getHeight() + 2 * margin)];
        java.util.Arrays.fill(pixels, 0xffffffff);
        code.getPixels(pixels, margin * width + margin, width, 0, 0, code.getWidth(), code.getHeight());
        // Read as the code it is (no finder search): ZXing's search misses some texts' codes (the
        // text holds the server's port, so which run it hits is chance) or reads them wrongly.
        return new URL(new com.google.zxing.qrcode.QRCodeReader().decode(new com.google.zxing.BinaryBitmap(
                new com.google.zxing.common.HybridBinarizer(new com.google.zxing.RGBLuminanceSource(
                        width, code.getHeight() + 2 * margin, pixels))),
                java.util.Collections.singletonMap(com.google.zxing.DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText());
    }

    /** Logs in as the web pages do and returns the session. */
    private static String logIn(String phone) throws Exception {
        JSONObject answer = request("/assistant/j_spring_ass_check", null, "application/json",
                new JSONObject().put("username", phone).put("password", PASSWORD).toString());
        return answer.getJSONObject("result").getString("jsessionid");
    }

    /** Posts a plain form of the shop's pages; a refused post fails the test. */
    static JSONObject post(String path, String session, String form) throws Exception {
        JSONObject answer = request(path, session, "application/x-www-form-urlencoded", form);
        assertTrue(answer.toString(), answer.getBoolean("success"));
        return answer.getJSONObject("result");
    }

    private static JSONObject request(String path, String session, String type, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(ServerConfig.localServer + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", type);
        if (session != null) {
            connection.setRequestProperty("Cookie", "SESSION=" + session);
        }
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream(); Scanner all = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return new JSONObject(all.next());
        }
    }
}
