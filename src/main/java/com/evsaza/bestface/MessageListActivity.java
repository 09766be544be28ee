/*
 * Shows the locally stored notification messages of one kind, chosen by an integer type passed
 * through start(), and acts on a tapped message according to that kind. onCreate reads the extras,
 * and initViews maps the type to a title, an unread-count key and an adapter. loadMessages then
 * queries the local database for a growing page and hands the rows to that adapter; the load
 * listener and onResume call loadMessages again. Taps lower the unread counter, mark the message
 * read and open order pages, alerts, web pages or group flows, some of them through HTTP requests
 * with callbacks. onDestroy marks the type read and cancels a pending navigation request.
 */
package com.evsaza.bestface;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.litesuits.orm.db.DataBase;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.evsaza.net.HttpClient;
import com.evsaza.bestface.adapter.CullingMessageAdapter;
import com.evsaza.bestface.adapter.GroupMessageAdapter;
import com.evsaza.bestface.adapter.MessageAdapter;
import com.evsaza.bestface.adapter.OfficialMessageAdapter;
import com.evsaza.bestface.adapter.ReserveMessageAdapter;
import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.config.ServiceUrls;
import com.evsaza.bestface.constants.OrderConstants;
import com.evsaza.bestface.db.chatrecord.ChatRecordQuery;
import com.evsaza.bestface.im.ChatMessageSender;
import com.evsaza.bestface.im.ChatUser;
import com.evsaza.bestface.im.XmppChatHelper;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.model.GlobalSettings;
import com.evsaza.bestface.model.GroupTipMessage;
import com.evsaza.bestface.model.NewChatMessageCount;
import com.evsaza.bestface.model.UserProfile2;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.order.PrefsStore;
import com.evsaza.bestface.order.UnreadMarker;
import com.evsaza.bestface.order.normal.OrderDetailPagerActivity;
import com.evsaza.bestface.push.model.ApplyForGroupMessage;
import com.evsaza.bestface.push.model.CullingMessage;
import com.evsaza.bestface.push.model.Message;
import com.evsaza.bestface.push.model.OfficialAnnouncementMessage;
import com.evsaza.bestface.push.model.ProductMessage;
import com.evsaza.bestface.push.model.ReserveMessage;
import com.evsaza.bestface.push.model.SystemMessage;
import com.evsaza.bestface.push.model.TradeMessage;
import com.evsaza.bestface.usercard.UserCardActivity;
import com.evsaza.bestface.view.RefreshListLayout;
import com.evsaza.bestface.view.ShualianNaviView;
import com.evsaza.businessadapter.stats.EventTracker;
import com.evsaza.utils.url.UrlParamParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 消息列表界面
 *
 */
public class MessageListActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, GroupMessageAdapter.ApplyActionListener {
    /**
     * Selects title, unread key, table, adapter and tap handling; values 0 to 6 are handled, and
     * any other value leaves chatUserName null, uses MessageAdapter and loads no rows.
     */
    int messageType;
    /**
     * Unread count supplied by the caller; each tap on a new message lowers it by one, never below
     * 0, and saves it under chatUserName.
     */
    int newMsgCount;
    /**
     * Key under which the unread count is saved and the chat user registered; type 1 uses an empty
     * string.
     */
    String chatUserName;
    ShualianNaviView naviView;
    RefreshListLayout listLayout;
    BaseAdapter adapter;
    /**
     * Last request issued by loadNavigation, kept so a later call or onDestroy can cancel it.
     */
    private com.android.volley.Request<?> navigationRequest;
    /**
     * List shown by the adapter; loadMessages replaces this reference with each query result,
     * which is why every adapter is handed the new list through setMessages.
     */
    ArrayList<Message> messages = new ArrayList<Message>();
    private TextView emptyTipView;
    /**
     * When 0, onDestroy marks this message type as read; any other value skips that step.
     */
    private int intoFrom = 0;

    /**
     * Packs the three values under the extra keys that onCreate reads back; an extra that is
     * absent reads as 0 there.
     */
    public static void start(Context context, int messageType, int newMsgCount, int intoFrom) {
        Intent intent = new Intent(context, MessageListActivity.class);
        intent.putExtra("message_type", messageType);
        intent.putExtra("new_msg_count", newMsgCount);
        intent.putExtra("intoFrom", intoFrom);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_message_list);
        messageType = getIntent().getIntExtra("message_type", 0);
        newMsgCount = getIntent().getIntExtra("new_msg_count", 0);
        intoFrom = getIntent().getIntExtra("intoFrom", 0);

        // Type 2 resets its stored unread count to 0 as soon as the screen opens, instead of
        // lowering it per tap.
        if (messageType == 2) { //今日刷脸
            NewChatMessageCount.saveCount(LPApplicationLike.getUserName(), "public_account_vip_message", 0);
            LPApplicationLike.getInstance().putChatUser("public_account_vip_message");
        } else if (messageType == 6) {
            setRightTitleText("清空");
            setRightTitleListener(new ClearMessagesClickListener(this));
        }
        // initViews must run first because it looks up naviView, which loadNavigation fills.
        initViews();
        if (messageType == 2) loadNavigation();
    }

    /** 清空该会话的未读数；会话列表中有群消息会话时删除其记录并移除该会话 */
    public static boolean clearUnread(Context context, String channelId) {
        // The stored count for channelId is reset before anything else, so it is cleared whatever
        // the method returns.
        NewChatMessageCount.saveCount(LPApplicationLike.getUserName(), channelId, 0);
        List<ChatUser> users = LPApplicationLike.getInstance().getChatUserList();
        // With no chat list the method returns false without notifying chat data listeners.
        if (null == users) {
            return false;
        } else {
            ChatRecordQuery recordQuery;
            for (int i = 0; i < users.size(); i++) {
                // Only when the list holds the group message entry are the chat records for
                // channelId deleted and that entry removed; this path returns true without calling
                // notifyChatDataChange.
                if ("public_account_group_message".equals(users.get(i).getUserName())) {
                    recordQuery = new ChatRecordQuery(LPApplicationLike.getUserName(), channelId);
                    recordQuery.delete(context.getContentResolver());
                    // The method returns right after removing by index, so the shifted indices are
                    // never read by the loop.
                    users.remove(i);
                    return true;
                }
            }
            // Reached only when no group message entry was found; listeners are notified and false
            // is returned.
            LPApplicationLike.getInstance().notifyChatDataChange();
            return false;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Screens opened with a nonzero intoFrom leave the read state of the type unchanged on
        // exit.
        if (0 == intoFrom) {
            UnreadMarker.markTypeRead(messageType, messages);
        }
        // Cancels a navigation request that is still outstanding so its callback does not run for
        // a destroyed screen.
        if (navigationRequest != null && !navigationRequest.isCanceled()) {
            navigationRequest.cancel();
        }
    }

    private void initViews() {
        // Sets the title and the unread key for the type; loadMessages sets the same title again
        // on every load.
        switch (messageType) {
            case 0:
                setTitleTextById(R.string.trade_notification);
                chatUserName = "public_account_trade_message";
                break;

            case 1:
                setTitleTextById(R.string.product_notification);
                chatUserName = "";
                break;

            case 2:
                setTitleTextById(R.string.system_notification);
                chatUserName = "public_account_vip_message";
                EventTracker.logEvent(this, "TodayShualian");
                break;

            case 3: //预约订单
                setTitleTextById(R.string.yuyueyuding_notification);
                chatUserName = "public_account_yuyueyuding_message";
                break;

            case 4:
                setTitleText("系统消息");
                chatUserName = "public_account_system_message";
                break;

            case 5:
                setTitleTextById(R.string.official_announcement);
                chatUserName = "public_account_official_announcement";
                break;

            case 6: //群消息
                setTitleText("群消息");
                chatUserName = "public_account_group_message";
                break;
        }

        naviView = (ShualianNaviView) findViewById(R.id.shualianNaviView);

        emptyTipView = (TextView) findViewById(R.id.textEmptyTip);
        listLayout = (RefreshListLayout) findViewById(R.id.message_list);
        listLayout.addHeaderSpace(0);
        listLayout.setOnItemClickListener(this);
        // Types 2, 3, 5 and 6 each get their own adapter; 0, 1, 4 and unknown types share
        // MessageAdapter.
        if (2 == messageType) {
            adapter = new CullingMessageAdapter(this, messages);
        } else if (messageType == 3) {
            adapter = new ReserveMessageAdapter(messages, this);
        } else if (messageType == 5) {
            adapter = new OfficialMessageAdapter(this, messages);
        } else if (messageType == 6) {
            adapter = new GroupMessageAdapter(messages, this, this);
        } else {
            adapter = new MessageAdapter(messages, this);
        }

        // Official announcements and group messages are drawn without list dividers.
        if (messageType == 5 || messageType == 6) {
            listLayout.getListView().setDividerHeight(0);
        }
        listLayout.setAdapter(adapter);
        // For type 2 the list layout is disabled.
        if (2 == messageType) {
            listLayout.setEnabled(false);
        }
        listLayout.setOnLoadListener(new MessageListRefreshListener(this));
        // Clearing first makes the first load ask for 20 rows, since the page size is derived from
        // the list size.
        messages.clear();
        // loadMessages returns true only when a full page came back, so more rows may exist and
        // the load-more footer is shown.
        if (loadMessages()) {
            listLayout.showLoadMore();
        } else {
            listLayout.showFinishText();
        }
    }

    private void loadNavigation() {
        // Shows the cached navigation JSON at once; the request below fetches a fresh copy.
        String result = GlobalSettings.getGlobalSettings().getShualianNaviJSON();
        naviView.setData(result);

        // An earlier request still held in the field is passed to cancel() when isCanceled() is false, before
        // the field is overwritten.
        if (navigationRequest != null && !navigationRequest.isCanceled()) {
            navigationRequest.cancel();
        }
        String api = ServerConfig.toApiUrl("/ass/fancy/navigationList.json");
        ShualianNaviCallback callback = new ShualianNaviCallback(this, context);
        // The returned request is stored so that it can be cancelled later.
        navigationRequest = HttpClient.request(api, new JSONObject(), callback, true, false, true);
    }

    /**
     * Re-queries from the newest row with a larger limit instead of using an offset, so each call
     * returns the whole list so far, newest first.
     */
    final boolean loadMessages() {
        String username = LPApplicationLike.getUserName();
        DataBase dataBase = LPApplicationLike.getDBConnection();
        int pageSize = 20;
        // Example: with 20 messages shown the limit becomes 40; 40 rows back returns true, while
        // 35 rows returns false and ends paging.
        int nextPageSize = messages.size() + pageSize;
        QueryBuilder builder = null;
        switch (messageType) {
            case 0:
                setTitleTextById(R.string.trade_notification);
                builder = new QueryBuilder(TradeMessage.class)
                        .where("_username=?", username).orderBy("_receive desc");
                builder.limit("" + nextPageSize);
                messages = dataBase.query(builder);
                break;

            case 1:
                setTitleTextById(R.string.product_notification);
                builder = new QueryBuilder(ProductMessage.class)
                        .where("_username=?", username).orderBy("_receive desc");
                builder.limit("" + nextPageSize);
                messages = dataBase.query(builder);
                break;

            case 2:
                setTitleTextById(R.string.system_notification);
                builder = new QueryBuilder(CullingMessage.class)
                        .where("_username=?", username).orderBy("_time desc");
                builder.limit("" + nextPageSize);
                messages = dataBase.query(builder);
                break;

            case 3: //预约订单
                setTitleTextById(R.string.yuyueyuding_notification);
                builder = new QueryBuilder(ReserveMessage.class)
                        .where("_username=? and (type=? or type=?)", username, "0", "1").orderBy("_receive desc");
                builder.limit("" + nextPageSize);
                messages = dataBase.query(builder);
                break;

            case 4:
                setTitleText("系统消息");
                builder = new QueryBuilder(SystemMessage.class)
                        .where("_username=?", username).orderBy("_receive desc");
                builder.limit("" + nextPageSize);
                messages = dataBase.query(builder);
                break;

            case 5:
                setTitleTextById(R.string.official_announcement);
                builder = new QueryBuilder(OfficialAnnouncementMessage.class)
                        .where("_username=?", username).orderBy("_time desc");
                builder.limit("" + nextPageSize);
                messages = dataBase.query(builder);
                break;

            case 6: //群消息
                setTitleText("群消息");
                builder = new QueryBuilder(ApplyForGroupMessage.class)
                        .where("_username=?", username).orderBy("_receive desc");
                builder.limit("" + nextPageSize);
                messages = dataBase.query(builder);
                break;
        }
        // The adapter is checked against its concrete class to pass on the new list, since the
        // field holds only a BaseAdapter.
        if (adapter instanceof MessageAdapter) {
            ((MessageAdapter) adapter).setMessages(messages);

        } else if (adapter instanceof ReserveMessageAdapter) {
            ((ReserveMessageAdapter) adapter).setMessages(messages);

        } else if (adapter instanceof OfficialMessageAdapter) {
            ((OfficialMessageAdapter) adapter).setMessages(messages);

        } else if (adapter instanceof CullingMessageAdapter) {
            // Each culling message parses its JSON item list before the adapter receives it.
            for (Message message : messages) {
                if (message instanceof CullingMessage) {
                    ((CullingMessage) message).parseShualianCullingItemListJSON();
                }
            }
            ((CullingMessageAdapter) adapter).setMessages(messages);
        } else if (adapter instanceof GroupMessageAdapter) {
            ((GroupMessageAdapter) adapter).setMessages(messages);
        }
        // The adapter is notified on every load, whether or not new rows arrived.
        adapter.notifyDataSetChanged();
        updateEmptyTip();
        // Compares the row count with the requested limit; equality means the page was full.
        return messages.size() == nextPageSize;
    }

    final void updateEmptyTip() {
        // A non-empty list hides the empty tip but keeps its space; a null or empty list shows it.
        emptyTipView.setVisibility(messages != null && messages.size() != 0 ? View.INVISIBLE
                : View.VISIBLE);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The item comes from the view's adapter, which includes the header space, so a tap on
        // anything that is not a Message is ignored.
        Object item = adapterView.getAdapter().getItem(position);
        if (item instanceof Message) {
            Message message = (Message) item;
            if (message.getIsNew()) {
                // Example: a count of 1 becomes 0, and a count of 0 stays 0 instead of going
                // negative.
                newMsgCount = newMsgCount < 1 ? 0 : newMsgCount - 1;
                NewChatMessageCount.saveCount(LPApplicationLike.getUserName(), chatUserName, newMsgCount);
                LPApplicationLike.getInstance().putChatUser(chatUserName);
                // The saved count and chat user are registered before the per-type handling below,
                // so a new message lowers the counter even for types that do nothing more.
                LPApplicationLike.getInstance().synchronizeAllMessage();
            }
            switch (messageType) {
                case 0:
                {
                    if (message instanceof TradeMessage) {
                        TradeMessage m = (TradeMessage) message;
                        if (m.getIsNew()) {
                            m.saveMessageAsRead();
                            adapter.notifyDataSetChanged();
                        }
                        String role = m.getRole();
                        // Role "P" maps to 1, "BF" to 2 and anything else, including null, to 0.
                        int roleType = "P".equals(role) ? 1 : "BF".equals(role) ? 2 : 0;
                        m.isAbleOperate();
                        // Example: role "BF" with sub order type 0 gives order type 1, while role
                        // "P" always gives 0.
                        int orderType = roleType != 1 && m.getSubOrderType() != 1 ? 1 : 0;
                        String shopNo = m.getShopNo();
                        OrderDetailPagerActivity.startForSingleOrder(this, m.getOrderNum(),
                                orderType, roleType, shopNo);
                    }
                    break;
                }

                case 1:
                {
                    if (message instanceof ProductMessage) {
                        ProductMessage m = (ProductMessage) message;
                        if (m.getIsNew()) {
                            m.saveMessageAsRead();
                            adapter.notifyDataSetChanged();
                        }
                        // Product messages open no page; their detail text is shown in an alert.
                        showAlert(m.getMessageContentForDetailDisplay());
                    }
                    break;
                }
                case 2:
                    break;
                case 3: //预约
                {
                    if (message instanceof ReserveMessage) {
                        ReserveMessage reserve = (ReserveMessage) message;
                        if (reserve.getIsNew()) {
                            reserve.saveMessageAsRead();
                            adapter.notifyDataSetChanged();
                        }
                        AppointOrderDetailActivity.start(this, reserve.getOrderNo());
                    }
                    break;
                }

                case 4:
                {
                    if (message instanceof SystemMessage) {
                        // Sets the same key initViews already chose for type 4.
                        chatUserName = "public_account_system_message";
                        SystemMessage systemMessage = (SystemMessage) message;
                        if (systemMessage.getIsNew()) {
                            systemMessage.saveMessageAsRead();
                            adapter.notifyDataSetChanged();
                        }
                        String link = systemMessage.getLink();
                        // Links are matched in this order: empty, fixed page links, any http link,
                        // more fixed links, then prefix forms, type 27 and the pay list path; the
                        // first match wins and anything left shows an alert.
                        if (TextUtils.isEmpty(link)) {
                            showAlert(systemMessage.getMessageContentForDetailDisplay());
                        } else if (link.equals("lpprotocol://page/my_wallet")) {
                            PrefsStore.saveShopIncome(context, false);
                            WebViewActivity.openWithHongBaoMenu(context, "我的资产",
                                    ServerConfig.appendNoNavParam(ServerConfig.getAccountUrl()),
                                    true);
                        } else if (link.equals("lpprotocol://page/my_p_shop")) {
                            MainPageActivity.launchAtTab(context, 0);
                        } else if (link.equals("lpprotocol://page/my_bf_shop")) {
                            MainPageActivity.launchAtTab(context, 1);

                        } else if (link.equals("lpprotocol://page/my_p_child_shops")) {
                            ChildShopListActivity.startFromContext(this, true, 1);

                        } else if (link.equals("lpprotocol://page/my_bf_child_shops")) {
                            ChildShopListActivity.startFromContext(this, false, 2);

                        } else if (link.equals("lpprotocol://page/history_child_shops")) {
                            ActivityLauncher.start(context, HistoryChildShopsActivity.class);

                        }else if (link.equals("lpprotocol://page/my_slcoin")) {
                            UserProfile2 face = LPApplicationLike.getInstance().getUserInfo();
                            if (face != null){
                                String addDefPhotoUrl = ServerConfig.getFaceScoreUrl(face.getDefaultPhotoUrl());
                                // Appends the hide flag with "&" when the URL already has a query
                                // and "?" otherwise; for example "u?a=1" becomes
                                // "u?a=1&hide=true".
                                if (addDefPhotoUrl.contains("?")){
                                    addDefPhotoUrl += "&";
                                } else {
                                    addDefPhotoUrl += "?";
                                }
                                addDefPhotoUrl += "hide=true";
                                WebViewActivity.open(context,"收支明细",addDefPhotoUrl,true);
                            }

                        } else if (link.equals("lpprotocol://page/my_finance")) {
                            ActivityLauncher.start(context, MyFinancialActivity.class);

                        } else if (link.equals("lpprotocol://page/certify_result")) {
                            UserProfile2 user = LPApplicationLike.getInstance().getUserInfo();
                            if (user == null) {
                                showToastText("数据未加载完全");
                                // Leaves the switch, so nothing opens until the user profile is
                                // loaded.
                                break;
                            }
                            int sourceType = user.getSourceType();
                            // Source types 0 and 1 open the privilege screen; any other source
                            // type opens the result screen with no failure reason.
                            if (sourceType == 0 || sourceType == 1) {
                                ActivityLauncher.start(this, RealNamePrivilegeActivity.class);
                            } else {
                                AccountIdentifyResultActivity.startWithFailReason(this, sourceType,
                                        null);
                            }
                        } else if (link.startsWith("http")) {
                            WebViewActivity.open(context, null, link, true);
                        } else if (link.equals("lpprotocol://page/withdraw_failed_result")) {
                            PrefsStore.saveShopIncome(context, false);
                            WebViewActivity.openWithHongBaoMenu(context, "我的资产",
                                    ServerConfig.appendNoNavParam(ServerConfig.getAccountUrl()), true);
                        } else if (link.equals("lpprotocol://page/super_shop_certify")) {
                            MainPageActivity.launchAtTab(context, 1);
                        } else if (link.equals("lpprotocol://page/shop_auth_success") || link
                                .equals("lpprotocol://page/shop_auth_failed")) {
                            if (LPApplicationLike.getInstance().getUserInfo() != null) {
                                int rank = LPApplicationLike.getInstance().getUserInfo().getRank();
                                EditShopAuthActivity.launch(context, rank,
                                        ((SystemMessage) message).getShopNo());
                            } else {
                                showToastText("数据未加载完全");
                            }
                        } else if (link.startsWith("lpprotocol://page/my_order_send")) {
                            // Everything after the prefix is handed to the parameter parser; role
                            // and subOrderType go through Integer.parseInt, so they are expected
                            // to be numeric.
                            String mergeId = link.substring("lpprotocol://page/my_order_send".length());
                            String role = UrlParamParser.getParam(mergeId, "role");
                            int roleFlag = Integer.parseInt(role);
                            String orderNo =  UrlParamParser.getParam(mergeId, "orderNo");
                            int subOrderType = Integer.parseInt(UrlParamParser.getParam(mergeId, "subOrderType"));
                            String shopIdSubId = UrlParamParser.getParam(mergeId, "shopNo");

                            // Same rule as for trade messages: for example, role 2 with sub order
                            // type 0 gives order type 1.
                            int orderType = roleFlag != 1 && subOrderType != 1 ? 1 : 0;
                            OrderDetailPagerActivity.startForSingleOrder(this, orderNo,
                                    orderType, roleFlag, shopIdSubId);
                        } else if (systemMessage.getType() == 27) {
                            try {
                                JSONObject orderJson = new JSONObject(link);
                                String orderNo = orderJson.optString("orderNo");
                                int orderType = orderJson.optInt("orderType");
                                // optString yields an empty string for a missing role, so only
                                // role "P" counts as the seller side; the seller side uses shopNo
                                // and role 1, any other value uses subId and role 2.
                                boolean isBuyerOrder = !orderJson.optString("role").equals("P");
                                String shopIdSubId = orderJson.optString(isBuyerOrder ? "subId" : "shopNo");
                                OrderDetailPagerActivity.startForSingleOrder(this, orderNo,
                                        orderType, isBuyerOrder ? 2 : 1, shopIdSubId);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else if (link.startsWith("lpprotocol://webpage/")){
                            // The prefix is stripped and the rest is turned into a wap URL, opened
                            // with the last flag false, unlike the other web pages here.
                            link = link.substring("lpprotocol://webpage/".length());
                            link = ServerConfig.toWapUrl(link);
                            WebViewActivity.open(context, null, link, false);
                        } else if(link.contains("/scan/payList.json?shopNo=")){
                            // The text after "shopNo=" is taken as the shop number; for example
                            // "x/scan/payList.json?shopNo=123" gives "123", and an empty remainder
                            // opens nothing.
                            String[] params = link.split("shopNo=");
                            if (params.length > 1 && !TextUtils.isEmpty(params[1])){
                                CheckoutRecordListActivity.launch(this, params[1]);
                            }
                        } else {
                            showAlert(systemMessage.getMessageContentForDetailDisplay());
                        }
                    }
                    break;
                }

                case 5:
                {
                    if (message instanceof OfficialAnnouncementMessage) {
                        OfficialAnnouncementMessage official = (OfficialAnnouncementMessage) message;
                        if (official.getIsNew()) {
                            official.saveMessageAsRead();
                            adapter.notifyDataSetChanged();
                        }
                        // Official announcements always open their link in the web view, whatever
                        // its form.
                        WebViewActivity.open(context, null, official.getLink(), true);
                    }
                    break;
                }
                case 6:  //群消息
                    if (message instanceof ApplyForGroupMessage){
                        ApplyForGroupMessage applyMessage = (ApplyForGroupMessage) message;
                        // Revert type 0 is an application to handle: group type 1 first checks
                        // with the server that the group exists, and group type 2 opens the
                        // join-request screen. Any other revert type opens the applicant's user
                        // card.
                        if (applyMessage.getRevertType() == 0){
                            if (applyMessage.getGroupType() == 1) {
                                checkGroupExist(applyMessage,false);
                            } else if (applyMessage.getGroupType() == 2) {
                                ApplyJoinGroupMessageActivity.start(this, applyMessage.getGroupId());
                            }
                        } else {
                            openUserCard(applyMessage);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Asks the server whether the group exists; isFromAccept is false for a list tap and true when
     * it comes from onAccept, and the callback receives this activity both as activity and as
     * listener.
     */
    private void checkGroupExist(ApplyForGroupMessage message,boolean isFromAccept) {
        String api = ServiceUrls.getGroupManagementUrl();
        JSONObject params = new JSONObject();
        try {
            params.put("actionType", "isGroupExist");
            params.put("userName", LPApplicationLike.getUserName());
            params.put("groupName", message.getGroupId());
        } catch (JSONException e) {
            // A failed put is only printed, and the request is still sent with whatever parameters
            // were set.
            e.printStackTrace();
        }

        // Unlike loadNavigation, this request is not stored, so onDestroy does not cancel it.
        HttpClient.request(api, params, new ApplyGroupCallback(this, this, isFromAccept,message), true, false, false);
    }

    void showAlert(String msg) {
        DialogUtils.DialogBuilder builder = new DialogUtils.DialogBuilder(this);
        builder.setContent(msg).setRightText(getText(R.string.btn_ok)).build().show();
    }

    @Override
    public void onAccept(ApplyForGroupMessage message) {
        // Accepting goes through the same existence check as a tap, flagged true so the callback
        // can tell the two apart.
        checkGroupExist(message,true);
    }

    @Override
    public void onReject(ApplyForGroupMessage message) {
        ApplyOrRejectForGroupActivity.startForResult(this,message.getGroupId(),message.getGroupName(),
                message.getImageGroupProfile(),message.getPersonUserName(),1,0);
        // The list is redrawn as soon as the reject screen is started, before any result comes
        // back.
        adapter.notifyDataSetChanged();
    }

    public void openUserCard(ApplyForGroupMessage message) {
        // Opens the applicant's card for the group, passing 1 as the last argument.
        UserCardActivity.openForGroupResult(this, message.getPersonUserName(), false, message.getGroupId(), 1);
    }

    /**
     * Sends an addMember request adding the applicant to the group, with addByInvitee set to 1 and
     * the current user as requester.
     */
    void addGroupMember(ApplyForGroupMessage message) {
        String api = ServiceUrls.getGroupManagementUrl();
        JSONObject params = new JSONObject();
        try {
            params.put("actionType", "addMember");
            params.put("groupName", message.getGroupId());
            params.put("addByInvitee", 1);
            params.put("userName", LPApplicationLike.getUserName());
            params.put("addUserNameList", message.getPersonUserName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The callback receives the message so the outcome can be tied to this application.
        HttpClient.request(api, params, new ApplyGroupAcceptCallback(this, context, message), true, true, false);
    }
    /** 发送有人加入的群提示 */
	void sendJoinNotice(ApplyForGroupMessage message) {
		// Builds a group tip with the current user as operator and the applicant as the only
		// operated entry, marked as an application.
		GroupTipMessage tipMessage = new GroupTipMessage();
		tipMessage.setOperater(LPApplicationLike.getUserName());
		
		tipMessage.setOperaterName(LPApplicationLike.getNickName());
		tipMessage.setType(OrderConstants.typeOneB);
		tipMessage.setGroupId(message.getGroupId());
		tipMessage.setIsApply("1");
		List<GroupTipMessage.Operated> operateds = new ArrayList<GroupTipMessage.Operated>();
		GroupTipMessage.Operated operated = new GroupTipMessage.Operated();
		operated.operatedId = message.getPersonUserName();
		operated.operatedName = message.getPersonNickName();
		operateds.add(operated);
		tipMessage.setOperateds(operateds);
		
		// The tip is sent as text to the group's JID with a freshly generated id.
		ChatMessageSender.sendMessage(context,XmppChatHelper.toJid(message.getGroupId()),tipMessage.toString(),
				AppUtils.generateUniqueId(),null, null,null, true);
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Request code 0 records the outcome locally: the stored application matching the
            // current user, group id and applicant gets group type 2, so a later tap on it opens
            // the join-request screen.
            if (requestCode == 0) { //修改本地信息
                DataBase db = LPApplicationLike.getDBConnection(context);
                String groupId = data.getStringExtra("groupId");
                String personUserName = data.getStringExtra("personAccount");
                List<ApplyForGroupMessage> query = db.query(new QueryBuilder(ApplyForGroupMessage.class
                ).where("_username=? and _group_id = ? and _person_user_name=?", LPApplicationLike.getUserName(),
                        groupId, personUserName));
                // Only the first matching row is updated.
                ApplyForGroupMessage message = query.get(0);
                message.setGroupType(2);
                db.update(message);
                // The in-memory copies are updated as well, so the list reflects the change
                // without a reload; the cast expects the list to hold application messages, as it
                // does for type 6.
                for (Message listMessage : messages) {
                    ApplyForGroupMessage applyMessage = (ApplyForGroupMessage) listMessage;
                    if (groupId.equals(applyMessage.getGroupId()) && personUserName.equals(applyMessage.getPersonUserName()))
                        applyMessage.setGroupType(2);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The shared flag requests a reload; clearing the list first resets the page to 20 rows,
        // and the flag is reset afterwards so the reload happens once.
        if (AppState.getInstance().needRefreshMessages) {
            messages.clear();
            loadMessages();
            AppState.getInstance().needRefreshMessages = false;
        }
    }
}
