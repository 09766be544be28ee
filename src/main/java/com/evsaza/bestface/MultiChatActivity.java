/*
 * Lists the user's group chats fetched from the server and decides what a tap on a group does
 * based on how the screen was opened: return the group's user name to the caller, open a chat,
 * check that the group exists for the identification_send_hongbao flow, or show a confirm dialog
 * previewing the pending share message. Launch extras are read before the layout is built, because
 * showRightBtn decides whether the title's add button gets a listener. Each of the two request
 * kinds is held in one field, and the field's request is cancelled when it is replaced and on
 * destroy. onResume reloads the list when the shared AppState flag groupListChanged is set.
 */
package com.evsaza.bestface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evsaza.net.HttpClient;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.config.ServiceUrls;
import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.fetcher.FriendInfoFetcher;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.im.ApplyFriendItem;
import com.evsaza.bestface.im.ChatActivity;
import com.evsaza.bestface.im.FriendListAdapter;
import com.evsaza.bestface.im.XmppChatHelper;
import com.evsaza.bestface.model.CommunityLink;
import com.evsaza.bestface.model.Coupon;
import com.evsaza.bestface.model.Prestige;
import com.evsaza.bestface.model.UserCard;
import com.evsaza.bestface.model.WebPageShareLink;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.view.RefreshListLayout;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkRoundedImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群聊Activity.
 */
public class MultiChatActivity extends BaseActivity implements FriendListAdapter.ItemActionListener {
    
    /**
     * Wraps the group list view; its load listener is a ListRefreshListener on this activity, and
     * onResume calls startRefreshing on it.
     */
    RefreshListLayout listLayout;

    /**
     * Sits in the list footer and shows the group count, hidden while groupItems is empty.
     */
    private TextView overviewText;

    /**
     * The latest group-list request, kept so it can be cancelled by a newer load or by onDestroy.
     */
    private com.android.volley.Request<?> groupRequest;

    /**
     * Null means a tap opens a chat; "identification_send_hongbao" means a tap checks that the
     * group exists; any other value is a link whose prefix picks the share preview.
     */
    String performSendMsg;
    /**
     * Set only through launchForResult; when true, a tap returns the group's user name and
     * finishes, whatever performSendMsg holds.
     */
    private boolean forResult;
    /**
     * The latest group-existence check, cancelled when a new check starts or on destroy.
     */
    private com.android.volley.Request<?> groupCheckRequest;
    /**
     * Read from the "showRightBtn" extra, defaulting to false; neither launch method in this class
     * sets it.
     */
    private boolean showRightBtn = false;

    FriendListAdapter adapter;
    int listPosition;
    /** Member count of the group checked last, passed on to SendHongBaoActivity. */
    int memberTotal;
    /**
     * The same list instance is handed to FriendListAdapter, so changes made to it show after the
     * adapter is notified.
     */
    List<ApplyFriendItem> groupItems = new ArrayList<>();

    public static void launchWithMessage(Context context, String performSendMsg) {
        Bundle b = new Bundle();
        b.putString("performSendMsg", performSendMsg);
        ActivityLauncher.start(context, MultiChatActivity.class, b);
    }

    /**
     * The caller receives RESULT_OK with a "userName" extra once a group is tapped.
     */
    public static void launchForResult(Activity context, int requestCode) {
        Bundle b = new Bundle();
        b.putBoolean("forResult", true);
        ActivityLauncher.startForResult(context, MultiChatActivity.class, b, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the showRightBtn check below, or the add button would never be shown.
        readIntentExtras();

        setTitleText("群聊");
        setContentView(R.layout.page_multi_chat);
        if (showRightBtn) {
          setRightButtonImage(R.drawable.icon_nav_add);
          setRightButtonListener(this);
        }

        initViews();
    }

    /**
     * With no extras, the fields keep their defaults: null message, forResult false and no right
     * button.
     */
    private void readIntentExtras() {
        Bundle b = getIntent().getExtras();
        if (b != null) {
            performSendMsg = b.getString("performSendMsg");
            forResult = b.getBoolean("forResult");
            showRightBtn = b.getBoolean("showRightBtn", false);
        }
    }

    private void initViews() {
        listLayout = (RefreshListLayout) findViewById(R.id.multiChatListView);
        adapter = new FriendListAdapter(this, groupItems, this, false, false);

        //Add views to the footer
        View footerView = LayoutInflater.from(this).inflate(R.layout.view_multi_chat_footer, null);
        overviewText = (TextView) footerView.findViewById(R.id.textMultiChatOverview);
        // Added before setAdapter, since ListView on older Android versions accepts footers only
        // before an adapter is set; passing false keeps the footer unselectable.
        listLayout.getListView().addFooterView(footerView, null, false);

        listLayout.setAdapter(adapter);
        listLayout.setOnLoadListener(new ListRefreshListener(this));
        loadGroups(true);
    }

    /**
     * Only one group-list request is kept in groupRequest: an earlier one is passed to cancel() when
     * isCanceled() is false, then replaced by the new one. The params object is sent empty.
     */
    void loadGroups(boolean firstPage) {
        if (groupRequest != null && !groupRequest.isCanceled()) {
            groupRequest.cancel();
        }
        String url = ServerConfig.toApiUrl("/ass/mulchat/findGroupInfoListByUserId.json");
        JSONObject paramsJson = new JSONObject();
        // Only a first-page load covers the screen with the loading view.
        if(firstPage){
            showLoading();
        }
        // The callback gets this activity twice, as context and as owner, plus firstPage.
        groupRequest = HttpClient.request(url, paramsJson, new MultiChatLoadCallback(this, this, firstPage),
                true, false, true);
    }

    /**
     * Shows the "暂无群聊信息" text through the loading view when there are no groups; otherwise the
     * loading view is hidden.
     */
    final void updateEmptyState() {
        if (groupItems.isEmpty()) {
            showLoadingWithTextFlag("暂无群聊信息", false);
        } else {
            hideLoading();
        }
    }

    /**
     * For example, three groups give the footer text "共3个群聊".
     */
    final void updateOverviewText() {
        if (groupItems.isEmpty()) {
            overviewText.setVisibility(View.GONE);
        } else {
            overviewText.setVisibility(View.VISIBLE);
            overviewText.setText("共" + groupItems.size() + "个群聊");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Volley does not deliver responses for cancelled requests, so no callback holding this
        // activity runs after it is destroyed.
        if (groupRequest != null && !groupRequest.isCanceled()) {
            groupRequest.cancel();
        }
        if (groupCheckRequest != null && !groupCheckRequest.isCanceled()) {
            groupCheckRequest.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The flag is cleared before the refresh starts, so one change triggers only one reload.
        if (AppState.getInstance().groupListChanged) {
            AppState.getInstance().groupListChanged = false; // 清除标志位
            listLayout.startRefreshing();
        } else {
            // Without a flagged change, the existing rows are only redrawn from groupItems.
            adapter.notifyDataSetChanged();
        }

        // Closes the screen in the identification_send_hongbao flow once AppState.hongBaoSendState
        // equals 2.
        if (AppState.getInstance().hongBaoSendState == 2 && "identification_send_hongbao".equals(performSendMsg)) {
            finish();
        }
    }

    //-------------------- 点击事件 --------------------//

    @Override
    public void onClick(View view) {
        super.onClick(view);

        // The right button has a listener only when showRightBtn was true in onCreate.
        if (view.getId() == R.id.right_title_btn) {
          CreateMultiChatActivity.launch(this, null);
        }
    }

    @Override
    public void onItemLongClick(ApplyFriendItem item) {
    }

    @Override
    public void onItemClick(final ApplyFriendItem item) {
        final String userName = item.getUserName();
        // forResult is checked first, so it takes priority over any performSendMsg value.
        if (forResult) {
            Intent data = new Intent();
            data.putExtra("userName", userName);
            setResult(RESULT_OK, data);
            finish();
        } else if (this.performSendMsg == null) {
            // performSendMsg is null in this branch, so ChatActivity receives null as the message.
            ChatActivity.start(this, XmppChatHelper.toJid(userName), performSendMsg);
        } else if ("identification_send_hongbao".equals(performSendMsg)) {
            checkGroupExist(userName);
        } else {
            // Any other non-null value is treated as a share link.
            showShareDialog(userName);
        }
    }

    private void checkGroupExist(final String userName) {
        // The same rule as groupRequest applies: a pending check is passed to cancel() before a new one
        // is started.
        if (groupCheckRequest != null && !groupCheckRequest.isCanceled()) {
            groupCheckRequest.cancel();
        }
        String url = ServiceUrls.getGroupManagementUrl();
        JSONObject o = new JSONObject();
        try {
            // The body names the current user and passes the tapped group's user name as
            // groupName.
            o.put("actionType", "isGroupExist");
            o.put("userName", LPApplicationLike.getUserName());
            o.put("groupName", userName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // GroupCheckHandler receives userName so it knows which group the answer refers to.
        groupCheckRequest = HttpClient.request(url, o, new GroupCheckHandler(this, this, userName), true, false, false);
    }

    /**
     * The first matching prefix of performSendMsg picks the preview view; the community prefix
     * builds its own dialog and returns early, and any unmatched value shows the group's avatar
     * and name. Pressing send is handled by ChatOpenDialogListener with the group's Jid.
     */
    private void showShareDialog(String userName) {
        View v = null;
        String title = "分享到";
        String Jid = XmppChatHelper.toJid(userName);
        if (performSendMsg.startsWith("lpprotocol://webpage/")) {
            WebPageShareLink webPageShareLink = WebPageShareLink.fromLink(performSendMsg);
            int recommentType = webPageShareLink.getRecommentType();
            v = View.inflate(context, R.layout.dialog_select_goods_company, null);
            LPNetworkRoundedImageView iv_headImage = (LPNetworkRoundedImageView) v.findViewById(R.id.iv_headImage);
            // Types 1, 3 and 4 pick their own default image and every other type gets the
            // unknown-link icon; the default is set before setImageUrl is called.
            if (recommentType == 1) {
                iv_headImage.setDefaultDrawableRes(R.drawable.default_shop_profile);
            } else if (recommentType == 3) {
                iv_headImage.setDefaultDrawableRes(R.drawable.default_group_profile);
            } else if (recommentType == 4) {
                iv_headImage.setDefaultDrawableRes(R.drawable.icon_prestige);
            } else {
                iv_headImage.setDefaultDrawableRes(R.drawable.icon_unknown_link);
            }
            iv_headImage.setImageUrl(webPageShareLink.getPictureUrl());
            // The text depends on the link title: for example, title "推荐你看看这个" with desc "X" gives
            // "[链接]X", and any other unlisted title "T" gives "[链接]T".
            if ("今日刷脸".equals(webPageShareLink.getTitle())) {
                ((TextView) v.findViewById(R.id.tv_info)).setText("[" + webPageShareLink.getTitle() + "]" + webPageShareLink.getDesc());
            } else if ("推荐你看看这个".equals(webPageShareLink.getTitle())) {
                ((TextView) v.findViewById(R.id.tv_info)).setText("[链接]" + webPageShareLink.getDesc());
            } else {
                ((TextView) v.findViewById(R.id.tv_info)).setText("[链接]" + webPageShareLink.getTitle());
            }
            title = "分享到：" + AppUtils.getDisplayName(context, userName, true);

        } else if (performSendMsg.startsWith("lpprotocol://cardInfo/")) {
            UserCard userCard = UserCard.fromCardUrl(performSendMsg);
            v = View.inflate(context, R.layout.dialog_new_card_info, null);
            final LPNetworkRoundedImageView iv_headImage = (LPNetworkRoundedImageView) v.findViewById(R.id.iv_headImage);
            final TextView tv_name = (TextView) v.findViewById(R.id.tv_name);
            final TextView tv_cardInfo = (TextView) v.findViewById(R.id.tv_cardInfo);
            iv_headImage.setDefaultDrawableRes(R.drawable.default_group_profile);
            iv_headImage.setImageUrl(FriendInfoFetcher.getProfileUrl(userName));
            tv_name.setText(AppUtils.getDisplayName(context, userName, true));
            // For example, nickname "A" with company "B" gives "[个人名片]A-B", and an empty company
            // gives "[个人名片]A".
            tv_cardInfo.setText("[个人名片]" + (TextUtils.isEmpty(userCard.getCompanyName()) ? userCard.getNickname() : userCard.getNickname()+"-"+userCard.getCompanyName()));
            // Unlike the other link branches, the card branch's title does not include the group's
            // display name.
            title = "分享到";

        } else if (performSendMsg.startsWith("lpprotocol://coupon/")) {
            Coupon coupon = Coupon.parse(performSendMsg);
            v = View.inflate(context, R.layout.dialog_select_goods_company, null);

            final LPNetworkRoundedImageView iv_headImage = (LPNetworkRoundedImageView) v.findViewById(R.id.iv_headImage);
            // An empty or null shop picture URL falls back to the default shop image.
            if (!TextUtils.isEmpty(coupon.getShopPicUrl())) {
                iv_headImage.setImageUrl(coupon.getShopPicUrl());
            } else {
                iv_headImage.setImageResource(R.drawable.default_shop_profile);
            }
            // For example, shop "S", suitToUse 100 and value 10 give "[优惠券]S优惠券 满100立减10元".
            String lpShName = coupon.getShopName(); // 店铺名字
            int suitToUse = coupon.getSuitToUse(); // 满多少元
            int value = coupon.getValue(); // 立减多少元
            ((TextView) v.findViewById(R.id.tv_info)).setText("[优惠券]" + lpShName + "优惠券 满" + suitToUse
                    + "立减" + value + "元");
            title = "分享到：" + AppUtils.getDisplayName(context, userName, true);

        } else if (performSendMsg.startsWith("lpprotocol://prestige/")) {
            Prestige prestige = Prestige.parse(performSendMsg);
            v = View.inflate(context, R.layout.dialog_select_goods_company, null);
            LPNetworkRoundedImageView iv_headImage = (LPNetworkRoundedImageView) v.findViewById(R.id.iv_headImage);
            iv_headImage.setImageResource(R.drawable.icon_prestige);
            TextView tv_info = (TextView) v.findViewById(R.id.tv_info);
            // The score is placed inside a fixed invitation sentence.
            tv_info.setText("[威望]我的刷脸威望值有" + prestige.getPrestigeScore() + "分，快来与我合作吧");
            title = "分享到：" + AppUtils.getDisplayName(context, userName, true);

        } else if (performSendMsg.startsWith("lpprotocol://community/")) {
            // Returns so the shared dialog below is not built as well.
            showCommunityShareDialog(Jid, userName);
            return;

        } else {
            // Any other prefix gets a plain preview of the group's profile image and display name.
            v = LayoutInflater.from(context).inflate(R.layout.item_simple_friend, null);
            LPNetworkRoundedImageView imgProfile = (LPNetworkRoundedImageView) v.findViewById(R.id.imgProfile);
            TextView textName = (TextView) v.findViewById(R.id.textName);
            imgProfile.setDefaultDrawableRes(R.drawable.default_group_profile);
            imgProfile.setImageUrl(FriendInfoFetcher.getProfileUrl(userName));
            textName.setText(AppUtils.getDisplayName(context, userName, true));
        }

        // Style 1 with cancel on the left and send on the right.
        new DialogUtils.DialogBuilder(context).setStyle(1)
                .setTitle(title)
                .setContentView(v)
                .setLeftText("取消")
                .setRightText("发送")
                .setListener(new ChatOpenDialogListener(this, Jid))
                .build().show();
    }

    @Override
    public void onReload() {
        super.onReload();
        // A reload always starts again from the first page, with the loading view shown.
        loadGroups(true);
    }

    /**
     * Unlike the other previews, the picture URL first goes through ServerConfig.toResourceUrl,
     * the dialog width is set to 0.85, and sending is handled by ChatEnterDialogListener rather
     * than ChatOpenDialogListener.
     */
    private void showCommunityShareDialog(final String Jid, final String userName) {
        CommunityLink communityLink = CommunityLink.parse(performSendMsg);
        View shareView = View.inflate(context, R.layout.dialog_select_goods_company, null);
        LPNetworkRoundedImageView iv_headImage = (LPNetworkRoundedImageView) shareView.findViewById(R.id.iv_headImage);

        iv_headImage.setDefaultDrawableRes(R.drawable.default_profile);
        iv_headImage.setImageUrl(ServerConfig.toResourceUrl(communityLink.getPictureUrl()));
        TextView tv_info = (TextView) shareView.findViewById(R.id.tv_info);
        tv_info.setText("[社群主页]" + communityLink.getTitle());
        new DialogUtils.DialogBuilder(context)
                .setStyle(1)
                .setTitle("分享到：" + AppUtils.getDisplayName(context, userName, true))
                .setLeftText("取消")
                .setRightText("发送")
                .setLeftText("取消")
                .setRightText("发送")
                .setContentView(shareView)
                .setWidthRatio(0.85)
                .setListener(new ChatEnterDialogListener(this, Jid))
                .build()
                .show();
    }
}
