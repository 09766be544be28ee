/*
 * Lets the user pick a friend or group as the target for a pending message, an image, or a plain
 * choice that is handed back to the caller. onCreate reads the launch extras, builds the chat list
 * with a create-chat header, then starts LoadDataThread, which fills sections with friends and
 * then groups for the hidden search fragment. A tapped chat goes to sendTo: the red-packet marker
 * goes to a group-existence check or SendHongBaoActivity, other pending messages pass a mute check
 * and get a preview dialog from showForwardDialog, an image opens ChatActivity, and otherwise the
 * user name is returned as the result. A newly created chat comes back through onActivityResult
 * with request code 11 and gets the same dialog. requestHandle holds the latest group check so it
 * can be cancelled before the next one and in onDestroy.
 */
package com.evsaza.bestface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evsaza.net.HttpClient;
import com.evsaza.bestface.adapter.ChatListAdapter;
import com.evsaza.bestface.cleantask.DialogUtils.DialogBuilder;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.config.ServiceUrls;
import com.evsaza.bestface.fetcher.FriendInfoFetcher;
import com.evsaza.bestface.fragment.SearchChatFragment;
import com.evsaza.bestface.im.ApplyFriendItem;
import com.evsaza.bestface.im.ChatActivity;
import com.evsaza.bestface.im.ChatUser;
import com.evsaza.bestface.im.XmppChatHelper;
import com.evsaza.bestface.im.video.VideoMessage;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.model.Coupon;
import com.evsaza.bestface.model.CommunityLink;
import com.evsaza.bestface.model.FriendItem;
import com.evsaza.bestface.model.Prestige;
import com.evsaza.bestface.model.RedPacket;
import com.evsaza.bestface.model.SavedAccount;
import com.evsaza.bestface.model.UserCard;
import com.evsaza.bestface.model.WebPageShareLink;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.order.ChatSettings;
import com.evsaza.bestface.view.LPSearchView;
import com.evsaza.bestface.view.LocationMsgView;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkRoundedImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  选择聊天对象，用于转发或分享消息
 */
public class SelectChatActivity extends BaseActivity implements
        ChatListAdapter.ChatListListener {

    int mode;
    /**
     * Receives sections as its source groups in loadData; created in initViews, and loadData only
     * creates it again if it is still null.
     */
    SearchChatFragment searchResultFragment;
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    private TextView emptyTipView;
    private View createChatLayout;
    private ChatListAdapter adapter;
    ListView chatList;
    LPSearchView searchView6;
    /**
     * A copy of the signed-in user's friend list, taken in readIntentExtras, so later changes to
     * that list do not alter what this screen loaded.
     */
    ArrayList<ApplyFriendItem> friends;
    ArrayList<String> groupNames = new ArrayList<String>();
    /**
     * Holds exactly two groups after loadData: index 0 is the friends, index 1 is the saved
     * groups.
     */
    private List<ArrayList<FriendItem>> sections = new ArrayList<ArrayList<FriendItem>>();
    String pendingMessage;
    long redEnvelopeId;
    boolean gotoOriginalPage; // 创建群聊后是否回到转发前的界面

    /**
     * Cleared once loadData has filled sections.
     */
    boolean firstLoad = true;
    /**
     * Used only when no pendingMessage is set; sendTo then opens the chat with this image, and the
     * create-chat header passes it on.
     */
    private String imageName;
    /**
     * User name of the chat tapped last in the list.
     */
    String selectedUserName; 
    /** Member count of the group checked last, passed on to SendHongBaoActivity. */
    int memberTotal;

    /**
     * True only for startForForward. It picks the "发送给" title over "分享到" and the shorter "[链接]"
     * wording in the preview.
     */
    private boolean isFromForward = false;

    /**
     * Share launch that keeps gotoOriginalPage false, so creating a new chat hands the message
     * over and closes this screen.
     */
    public static void start(Context context, String message) {
        startWithMessage(context, message, false);
    }

    /**
     * Packs the extras read back by readIntentExtras; isFromForward is stored false, so dialogs
     * use the share wording.
     */
    public static void startWithMessage(Context context, String message,
            boolean gotoOriginalPageWhenMsgSend) {
        Bundle bundle = new Bundle();
        bundle.putString("performSendMsg", message);
        bundle.putBoolean("gotoOriginalPageWhenMsgSend",
                gotoOriginalPageWhenMsgSend);
        bundle.putBoolean("isFromForward", false);
        ActivityLauncher.start(context, SelectChatActivity.class, bundle);
    }

    /**
     * 转发界面使用的跳转方式
     * @param activity
     * @param message
     * @param gotoOriginalPageWhenMsgSend
     * @param requestCode
     */
    public static void startForForward(Activity activity, String message,
            boolean gotoOriginalPageWhenMsgSend,int requestCode) {
        // Same extras as startWithMessage, but isFromForward is true and the activity is started
        // for a result with the caller's request code.
        Bundle bundle = new Bundle();
        bundle.putString("performSendMsg", message);
        bundle.putBoolean("gotoOriginalPageWhenMsgSend",
                gotoOriginalPageWhenMsgSend);
        bundle.putBoolean("isFromForward", true);
        ActivityLauncher.startForResult(activity, SelectChatActivity.class, bundle,requestCode);
    }
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras must be read before the loader thread starts, because loadData builds its first
        // section from the friends list filled here.
        readIntentExtras();
        setTitleText("选择联系人");
        setContentView(R.layout.page_select_chat);
        initViews();
        // Started last, so fragmentManager and searchResultFragment from initViews already exist
        // when loadData uses them.
        new LoadDataThread(this).start();
    }

    /**
     * With no extras bundle, pendingMessage and imageName stay null and both flags stay false. The
     * friend list is copied in either case.
     */
    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            pendingMessage = bundle.getString("performSendMsg");
            gotoOriginalPage = bundle
                    .getBoolean("gotoOriginalPageWhenMsgSend");
            imageName = bundle.getString("imageName");
            isFromForward = bundle.getBoolean("isFromForward", false);
        }

        friends = new ArrayList<ApplyFriendItem>(LPApplicationLike.getInstance()
                .getUserInfo().getFriendList());

    }

    /**
     * Wires the list, the search box and the create-chat header. The header is added with
     * isSelectable false, so it reacts only through its own click listener.
     */
    private void initViews() {

        chatList = (ListView) findViewById(R.id.chatListView);

        searchView6 = (LPSearchView) findViewById(R.id.inputText);
        fragmentManager = this.getSupportFragmentManager();
        searchView6.setOnSearchEventListener(new ChatSearchListener(this));
        searchResultFragment = SearchChatFragment.newInstance(false, 2);

        emptyTipView = (TextView) findViewById(R.id.TextTipChatEmpty);
        View headerView = LayoutInflater.from(this).inflate(
                R.layout.view_select_chat_static_items, null);
        createChatLayout = headerView.findViewById(R.id.createChatLayout);
        createChatLayout.setOnClickListener(this);
        // A header row counts toward the ListView positions, so adapter positions and list
        // positions differ by one.
        chatList.addHeaderView(headerView, null, false);

        adapter = new ChatListAdapter(this, this);
        chatList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // The adapter starts out empty here, so the empty tip begins visible.
        updateEmptyTip();
    }

    /**
     * Runs on LoadDataThread. It attaches the search fragment and hides it at once, so results
     * stay hidden until showFragment is called. It then appends friends before groups, which fixes
     * the section order.
     */
    void loadData() {

        if (searchResultFragment == null)
            searchResultFragment = SearchChatFragment.newInstance(false, 2);
        addFragmentToContainer(searchResultFragment, R.id.searchResultFrame);
        hideFragment(searchResultFragment);

        sections.add(FriendItem.fromList(context,friends));

        // Replaces the initial empty list with the groups saved for the current user name.
        groupNames = SavedAccount.getUserAllGroup(LPApplicationLike
                .getUserName());
        sections.add(FriendItem.fromList(context,groupNames));

        searchResultFragment.setSourceGroups(sections);

        firstLoad = false;
    }


    /**
     * Each call starts and commits its own transaction with no transition animation. The
     * transaction is kept in the shared fragmentTransaction field.
     */
    void hideFragment(SearchChatFragment fragment) {
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.hide(fragment);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);
        fragmentTransaction.commit();
    }

    @SuppressWarnings("unused")
    void showFragment(SearchChatFragment fragment) {
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.show(fragment);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);
        fragmentTransaction.commit();
    }

    /**
     * The tip shows only when the adapter holds no rows. For example, a count of 0 gives VISIBLE
     * and 3 gives GONE.
     */
    private void updateEmptyTip() {
        emptyTipView.setVisibility(adapter.getCount() > 0 ? View.GONE
                : View.VISIBLE);
    }

    /**
     * Only the create-chat header is handled. With a pending message and gotoOriginalPage set, the
     * screen stays open so onActivityResult (request 11) can preview the message for the new chat.
     * Otherwise the message or image goes to CreateMultiChatActivity and this screen finishes.
     * With neither set, the click does nothing.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == createChatLayout.getId()) {
            if (pendingMessage != null) {
                if (gotoOriginalPage) {
                    CreateMultiChatActivity.startCreateChat(this, 11);
                } else {
                    CreateMultiChatActivity.launchForSend(this, null, "创建聊天",
                            pendingMessage);
                    finish();
                }
            } else if (imageName != null) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("addedUserNameSet", null);
                bundle.putString("title", "创建聊天");
                bundle.putString("imageName", imageName);
                ActivityLauncher.start(context, CreateMultiChatActivity.class,
                        bundle);
                finish();
            }

        }
    }

    /**
     * Only request code 11 with RESULT_OK and data is handled. The new chat's id arrives in the
     * "userName" extra, and nothing happens if there is no pending message.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 11 && data != null) {
            String friendId = data.getStringExtra("userName");
            if (!TextUtils.isEmpty(pendingMessage)) {
                if(ChatSettings.isSendMsgDisabled(context, friendId)){
                    DialogBuilder builder = new DialogBuilder(this);
                    builder.setContent("你已被管理员禁言").setRightText("知道了").build().show();
                }else{
                    showForwardDialog(friendId);
                }
            }
        }
    }

    /**
     * Builds a preview of pendingMessage for friendId and shows a Cancel/Send dialog whose confirm
     * goes to ChatForwardConfirmListener. Branches are tried in order by prefix. The community
     * branch shows its own dialog and returns, and the red-packet branch replaces the whole title.
     * The image, video, location and plain-text branches show the target's name in the content, so
     * their titles carry no name.
     */
    public void showForwardDialog(String friendId) {
        View dialogContent = null;
        String dialogTitle;
        if(isFromForward){
            dialogTitle = "发送给";
        }else{
            dialogTitle = "分享到";
        }
        
        // The recommend type picks only the default picture shown until the URL loads: 1 shop, 3
        // group, 4 prestige, anything else the unknown-link icon.
        if (pendingMessage.startsWith("lpprotocol://webpage/")) {
            WebPageShareLink link = WebPageShareLink
                    .fromLink(pendingMessage);
            int recommenType = link.getRecommentType();
            dialogContent = View.inflate(context,
                    R.layout.dialog_select_goods_company, null);
            LPNetworkRoundedImageView imageView = (LPNetworkRoundedImageView) dialogContent
                    .findViewById(R.id.iv_headImage);
            
            if (recommenType == 1) {
                imageView.setDefaultDrawableRes(R.drawable.default_shop_profile);
            } else if (recommenType == 3) {
                imageView.setDefaultDrawableRes(R.drawable.default_group_profile);
            } else if (recommenType == 4) {
                imageView.setDefaultDrawableRes(R.drawable.icon_prestige);
            } else {
                imageView.setDefaultDrawableRes(R.drawable.icon_unknown_link);
            }
            imageView.setImageUrl(link.getPictureUrl());
            if (isFromForward) {
                ((TextView) dialogContent.findViewById(R.id.tv_info))
                        .setText("[链接]"
                                + link.getTitle());
            }else{
             // In share mode two titles get their own wording. For example, "今日刷脸" with desc "D"
             // shows "[今日刷脸]D", and "推荐你看看这个" shows "[链接]" plus the description instead of the
             // title.
             if ("今日刷脸".equals(link.getTitle())) {
                ((TextView) dialogContent.findViewById(R.id.tv_info))
                        .setText("[" +link.getTitle() + "]" + link.getDesc());
            } else if("推荐你看看这个".equals(link.getTitle())){
                ((TextView) dialogContent.findViewById(R.id.tv_info))
                        .setText("[链接]"+link.getDesc());
            }else {
                ((TextView) dialogContent.findViewById(R.id.tv_info))
                        .setText("[链接]"+link
                                        .getTitle());
            }
            }
            dialogTitle += ("："+AppUtils.getDisplayName(context, friendId,true));
        } else if (pendingMessage.startsWith("lpprotocol://cardInfo/")) {
            UserCard userCard = UserCard
                    .fromCardUrl(pendingMessage);

            dialogContent = View.inflate(context,
                    R.layout.dialog_new_card_info, null);

            LPNetworkRoundedImageView headImage = ((LPNetworkRoundedImageView) dialogContent
                    .findViewById(R.id.iv_headImage));
            TextView tvName = ((TextView) dialogContent
                    .findViewById(R.id.tv_name));
            TextView tvCardInfo = ((TextView) dialogContent
                    .findViewById(R.id.tv_cardInfo));

            // Ids starting with "group_" get a group default avatar; upgraded groups get their own
            // variant, and everything else gets the personal default.
            if (friendId.startsWith("group_")) {
                headImage
                        .setDefaultDrawableRes(FriendInfoFetcher.isUpgradeGroup(friendId) ? R.drawable.default_upgrade_group_profile
                                : R.drawable.default_group_profile);
            } else {
                headImage.setDefaultDrawableRes(R.drawable.default_profile);
            }

            headImage.setImageUrl(FriendInfoFetcher
                    .getProfileUrl(friendId));
            tvName.setText(AppUtils.getDisplayName(context, friendId,true));

            
           
            // The company is appended only when it is non-empty. For example, nickname "A" with
            // company "B" shows "[个人名片]A-B", and with no company it shows "[个人名片]A".
            tvCardInfo.setText("[个人名片]"
                    + (TextUtils.isEmpty(userCard.getCompanyName()) ? (userCard
                            .getNickname())
                            : (userCard.getNickname() + "-" + userCard
                                    .getCompanyName())));
        } else if (pendingMessage.startsWith("lpprotocol://coupon/")) {
            Coupon coupon = Coupon
                    .parse(pendingMessage);
            dialogContent = View.inflate(context,
                    R.layout.dialog_select_goods_company, null);
            LPNetworkRoundedImageView imageView = (LPNetworkRoundedImageView) dialogContent
                    .findViewById(R.id.iv_headImage);
            // Falls back to the shop default picture when the coupon has no shop picture URL.
            if (!TextUtils.isEmpty(coupon.getShopPicUrl())) {
                imageView.setImageUrl(coupon.getShopPicUrl());
            } else {
                imageView.setImageResource(R.drawable.default_shop_profile);
            }
            StringBuilder infoBuilder = new StringBuilder();
            // Forward mode uses a fixed label. Share mode spells out the offer; for example, shop
            // "S", threshold 100 and value 10 give "[优惠券]S优惠券 满100立减10元".
            if (isFromForward) {
                infoBuilder.append("[链接]店铺优惠券明细");
            } else {
                infoBuilder.append("[优惠券]");
                infoBuilder.append(coupon.getShopName());
                infoBuilder.append("优惠券");

                infoBuilder.append(" 满");
                infoBuilder.append(coupon.getSuitToUse());
                infoBuilder.append("立减");
                infoBuilder.append(coupon.getValue());
                infoBuilder.append("元");
            }
            ((TextView) dialogContent.findViewById(R.id.tv_info))
                    .setText(infoBuilder.toString());
            dialogTitle += ("："+AppUtils.getDisplayName(context, friendId,true));
        } else if (pendingMessage.startsWith("lpprotocol://prestige/")) {
            Prestige p = Prestige.parse(pendingMessage);
            dialogContent = View.inflate(context,
                    R.layout.dialog_select_goods_company, null);
            LPNetworkRoundedImageView imageView = (LPNetworkRoundedImageView) dialogContent
                    .findViewById(R.id.iv_headImage);
            imageView.setImageResource(R.drawable.icon_prestige);
            TextView tvInfo = (TextView) dialogContent
                    .findViewById(R.id.tv_info);
            // The prestige score is put into a fixed sentence; a score of 80 reads "…威望值有80分…".
            tvInfo.setText("[威望]" + "我的刷脸威望值有" + p.getPrestigeScore()
                    + "分，快来与我合作吧");
            dialogTitle += ("："+AppUtils.getDisplayName(context, friendId,true));
        } else if (pendingMessage.startsWith("lpprotocol://community/")) {
            // Community links use a dialog with a different width and confirm listener, so this
            // branch returns before the shared dialog is built.
            showCommunityDialog(friendId, dialogTitle);
            return;
        }  else if (pendingMessage.startsWith("lpprotocol://image/")) {
            dialogContent = View.inflate(context,
                    R.layout.dialog_new_send_favorite, null);
            LPNetworkRoundedImageView imageView = (LPNetworkRoundedImageView) dialogContent
                    .findViewById(R.id.iv_headImage);

            if (friendId.startsWith("group_")) {
                imageView
                        .setDefaultDrawableRes(FriendInfoFetcher.isUpgradeGroup(friendId) ? R.drawable.default_upgrade_group_profile
                                : R.drawable.default_group_profile);
            } else {
                imageView.setDefaultDrawableRes(R.drawable.default_profile);
            }

            imageView.setImageUrl(FriendInfoFetcher
                    .getProfileUrl(friendId));
            ((TextView) dialogContent.findViewById(R.id.tv_name))
                    .setText(AppUtils.getDisplayName(context, friendId,true));

            LPNetworkRoundedImageView imageProfile = (LPNetworkRoundedImageView) dialogContent
                    .findViewById(R.id.imgProfile_normal);
            imageProfile.setVisibility(View.VISIBLE);
            String url = pendingMessage.replace("lpprotocol://image/", "");
            loadImage(imageProfile, url);
            
        } else if (pendingMessage.startsWith("lpprotocol://video/")) {
            VideoMessage videoMessage = VideoMessage.parse(pendingMessage);
            dialogContent = View.inflate(context,
                    R.layout.dialog_new_send_favorite, null);

            // The video frame holds the thumbnail, which is shown slightly transparent below.
            dialogContent.findViewById(R.id.frame_video).setVisibility(View.VISIBLE);

            LPNetworkRoundedImageView imageView = (LPNetworkRoundedImageView) dialogContent
                    .findViewById(R.id.iv_headImage);

            if (friendId.startsWith("group_")) {
                imageView
                        .setDefaultDrawableRes(FriendInfoFetcher.isUpgradeGroup(friendId) ? R.drawable.default_upgrade_group_profile
                                : R.drawable.default_group_profile);
            } else {
                imageView.setDefaultDrawableRes(R.drawable.default_profile);
            }

            imageView.setImageUrl(FriendInfoFetcher
                    .getProfileUrl(friendId));
            ((TextView) dialogContent.findViewById(R.id.tv_name))
                    .setText(AppUtils.getDisplayName(context, friendId,true));

            dialogContent.findViewById(R.id.frame_video).setVisibility(View.VISIBLE);
            
            LPNetworkRoundedImageView imageProfile = (LPNetworkRoundedImageView) dialogContent
                    .findViewById(R.id.imgProfile_video);
            loadImage(imageProfile, videoMessage.getImageUrl());
            imageProfile.setAlpha(0.9f);
            
        } else if (pendingMessage.startsWith("lpprotocol://location/")) {
            LPNetworkRoundedImageView imageView;
            TextView tvName;
            TextView tvInfo;
            LocationMsgView.LocationInfo loInfo = LocationMsgView.LocationInfo.parse(pendingMessage);
            dialogContent = View.inflate(context,
                    R.layout.dialog_new_send_favorite, null);
            imageView = (LPNetworkRoundedImageView) dialogContent
                    .findViewById(R.id.iv_headImage);
            if (friendId.startsWith("group_")) {
                imageView
                        .setDefaultDrawableRes(FriendInfoFetcher.isUpgradeGroup(friendId) ? R.drawable.default_upgrade_group_profile
                                : R.drawable.default_group_profile);
            } else {
                imageView.setDefaultDrawableRes(R.drawable.default_profile);
            }
            imageView.setImageUrl(FriendInfoFetcher
                    .getProfileUrl(friendId));
            tvName = (TextView) dialogContent.findViewById(R.id.tv_name);
            tvName.setText(AppUtils.getDisplayName(context, friendId,true));
            tvInfo = (TextView) dialogContent.findViewById(R.id.tv_info);
            tvInfo.setVisibility(View.VISIBLE);
            // Only the parsed address is shown, after a "[位置]" tag.
            tvInfo.setText("[位置]" + loInfo.address);
        }else if (pendingMessage.startsWith("lpprotocol://hongBao/")) {
            RedPacket redPacket = RedPacket.parse(pendingMessage);
            // The red packet's id is kept in a field so it stays available after the dialog is
            // shown.
            redEnvelopeId = redPacket.getId();
            dialogContent = View.inflate(context,
                    R.layout.dialog_select_goods_company, null);
            LPNetworkRoundedImageView imageView = (LPNetworkRoundedImageView) dialogContent
                    .findViewById(R.id.iv_headImage);
            imageView.setImageResource(R.drawable.icon_forward_hongbao);
            ((TextView) dialogContent.findViewById(R.id.tv_info))
                    .setText("[红包]"
                            + redPacket.getComment());
            // Unlike the other branches, this title ignores isFromForward and is always "发送给："
            // plus the display name.
            dialogTitle = ("发送给：" + AppUtils.getDisplayName(context, friendId,true));
        } else if (!pendingMessage.startsWith("lpprotocol://") && !TextUtils.isEmpty("lpprotocol://")) {
            dialogContent = View.inflate(context,
                    R.layout.dialog_new_send_favorite, null);
            LPNetworkRoundedImageView imageView = (LPNetworkRoundedImageView) dialogContent
                    .findViewById(R.id.iv_headImage);

            if (friendId.startsWith("group_")) {
                imageView
                        .setDefaultDrawableRes(FriendInfoFetcher.isUpgradeGroup(friendId) ? R.drawable.default_upgrade_group_profile
                                : R.drawable.default_group_profile);
            } else {
                imageView.setDefaultDrawableRes(R.drawable.default_profile);
            }

            imageView.setImageUrl(FriendInfoFetcher
                    .getProfileUrl(friendId));
            ((TextView) dialogContent.findViewById(R.id.tv_name))
                    .setText(AppUtils.getDisplayName(context, friendId,true));

            TextView tvInfo = ((TextView) dialogContent
                    .findViewById(R.id.tv_info));
            tvInfo.setVisibility(View.VISIBLE);
            tvInfo.setText(pendingMessage);
            
        }else if(pendingMessage.startsWith("lpprotocol://file/")){
            dialogContent = View.inflate(context,
                    R.layout.dialog_select_goods_company, null);
            LPNetworkRoundedImageView roundImage = (LPNetworkRoundedImageView) dialogContent
                    .findViewById(R.id.iv_headImage);
            TextView tvInfo = ((TextView) dialogContent
                    .findViewById(R.id.tv_info));
            // The file branch builds the icon and name from the JSON that follows the prefix.
            loadFileInfo(pendingMessage, roundImage, tvInfo);
            dialogTitle += "："+AppUtils.getDisplayName(context, friendId, true);
        } else {
            View menuView = LayoutInflater.from(context).inflate(
                    R.layout.item_simple_friend, null);
            LPNetworkRoundedImageView imageView = (LPNetworkRoundedImageView) menuView
                    .findViewById(R.id.imgProfile);
            TextView tvName = (TextView) menuView
                    .findViewById(R.id.textName);

            if (friendId.startsWith("group_")) {
                imageView
                        .setDefaultDrawableRes(FriendInfoFetcher.isUpgradeGroup(friendId) ? R.drawable.default_upgrade_group_profile
                                : R.drawable.default_group_profile);
            } else {
                imageView.setDefaultDrawableRes(R.drawable.default_profile);
            }

            imageView.setImageUrl(FriendInfoFetcher
                    .getProfileUrl(friendId));
            tvName.setText(AppUtils.getDisplayName(context, friendId,true));

            dialogContent = menuView;
        }
        DialogBuilder builder = new DialogBuilder(context);

        // The title is limited to one line, so long display names are cut to fit.
        builder.setMaxTitleLines(1).setTitle(dialogTitle).setContentView(dialogContent)
                .setLeftText("取消").setRightText("发送")
                .setListener(new ChatForwardConfirmListener(this,friendId)).build()
                .show();
    }

    /**
     * The picture path is turned into a full address by ServerConfig.toResourceUrl before loading.
     * Confirmation goes to ChatSendConfirmListener rather than the forward listener, and the
     * dialog width is set to 0.85.
     */
    private void showCommunityDialog(final String friendId, String dialogTitle) {
        CommunityLink link = CommunityLink.parse(pendingMessage);
        View menuView = View.inflate(context,
                R.layout.dialog_select_goods_company, null);
        LPNetworkRoundedImageView imageView = (LPNetworkRoundedImageView) menuView
                .findViewById(R.id.iv_headImage);
        imageView.setDefaultDrawableRes(R.drawable.default_profile);
        imageView.setImageUrl(ServerConfig.toResourceUrl(link
                .getPictureUrl()));
        ((TextView) menuView.findViewById(R.id.tv_info)).setText("[社群主页]"
                + link.getTitle());
        DialogBuilder builder = new DialogBuilder(context);
        builder.setMaxTitleLines(1)
                .setTitle(dialogTitle + "："+AppUtils.getDisplayName(context, friendId,true))
                .setContentView(menuView).setLeftText("取消").setRightText("发送")
                .setWidthRatio(0.85)
                .setListener(new ChatSendConfirmListener(this,friendId))
                .build().show();
    }

    @Override
    public void onChatClick(int pos, ChatUser item) {
        // The tapped chat is remembered in selectedUserName before sending.
        selectedUserName = item.getUserName();
        sendTo(selectedUserName);
    }

    @Override
    public void onChatLongClick(int pos, ChatUser item) {
    }

    /**
     * 转发消息
     * @param userName
     */
    public void sendTo(String userName) {
        if (!TextUtils.isEmpty(pendingMessage)) {
            if ("identification_send_hongbao".equals(pendingMessage)) {
                // Group-ness is judged on the JID form of the name. Groups are checked on the
                // server first, and individuals go straight to SendHongBaoActivity with request
                // code 12 and infoType 1.
                boolean isGroup = XmppChatHelper.toJid(userName).startsWith(
                        "group_");
                if (isGroup) {
                    checkGroupExist(userName);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isGroup", isGroup);
                    bundle.putString("targetId", userName);
                    bundle.putInt("infoType", 1);
                    ActivityLauncher.startForResult(this, SendHongBaoActivity.class,
                            bundle,12);
                }
            } else {
                // A muted sender gets a notice in place of the preview dialog.
                if (ChatSettings.isSendMsgDisabled(context, userName)) {
                    DialogBuilder builder = new DialogBuilder(this);
                    builder.setContent("你已被管理员禁言").setRightText("知道了").build()
                            .show();
                } else {
                    showForwardDialog(userName);
                }
            }
        } else if (!TextUtils.isEmpty(imageName)) {
            // The chat screen is opened with the JID form of the name, together with the image to
            // send.
            String toJid = XmppChatHelper.toJid(userName);
            Bundle bundle = new Bundle();
            bundle.putString("imageName", imageName);
            bundle.putString("friendId", toJid);
            ActivityLauncher.start(this, ChatActivity.class, bundle);
            finish();
        } else {
            // With nothing to send, the picked user name is returned to the caller under
            // "userName" with RESULT_OK.
            Intent intent = new Intent();
            intent.putExtra("userName", userName);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Latest group-existence request, kept so a newer check or onDestroy can cancel it.
     */
    private com.android.volley.Request<?> requestHandle;

    /**
     * Cancels any still-pending check first, so only the newest request's callback runs. A
     * JSONException is only printed, and the request is still sent with whatever fields were set.
     */
    private void checkGroupExist(final String userName) {
        if (requestHandle != null && !requestHandle.isCanceled()) {
            requestHandle.cancel();
        }
        String url = ServiceUrls.getGroupManagementUrl();
        JSONObject params = new JSONObject();
        try {
            params.put("actionType", "isGroupExist");
            params.put("userName", LPApplicationLike.getUserName());
            params.put("groupName", userName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestHandle = HttpClient.request(url, params,
                new GroupInfoCallback3(this, this, userName),
                true, false, false);
    }

    /**
     * targetType is 1 for ids starting with "group_" and 2 otherwise; for example, "group_x" gives
     * 1 and "alice" gives 2. The reply is handled by ChatShareCallback.
     */
    void resendRedEnvelope(final String friendId, long redEnvelopeId) {
        JSONObject params = new JSONObject();
        String url = ServerConfig
                .toApiUrl("/ass/redenvelope/resend.json");
        int targetType = friendId.startsWith("group_") ? 1 : 2;
        try {
            params.put("newTargetId", friendId);
            params.put("targetType", targetType);
            params.put("redenvelopeId", redEnvelopeId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient.request(url, params, new ChatShareCallback(this, this,
                friendId), true, true, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes the picker on return once the shared app state reports hongBaoSendState 2, and
        // only when it was opened for the red-packet flow.
        if (AppState.getInstance().hongBaoSendState==2 && "identification_send_hongbao".equals(pendingMessage)) {
            finish();
        }
    }
    
    /**
     * Holds the activity only weakly, so the thread does not keep a closed screen in memory. If
     * the activity is already gone, nothing is loaded.
     */
    private static class LoadDataThread extends Thread {
        WeakReference<SelectChatActivity> activityRef;

        public LoadDataThread(SelectChatActivity activity) {
            activityRef = new WeakReference<SelectChatActivity>(activity);
        }

        @Override
        public void run() {
            super.run();
            if (activityRef != null && activityRef.get() != null) {
                activityRef.get().loadData();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here keeps a group-check callback from reaching a destroyed activity.
        if (requestHandle != null && !requestHandle.isCanceled()) {
            requestHandle.cancel();
        }
    }
    /**
     * 加载图片
     * @param imageView 图片View
     * @param imageUrl 图片地址
     */
    private void loadImage(LPNetworkRoundedImageView imageView, String imageUrl) {
        int imageWidth = context.getResources().getDimensionPixelSize(
                R.dimen.dp_750_320);

        imageView.loadImageWithSize(imageUrl
                + "?imageView2/2/w/" + imageWidth + "/h/" + imageWidth,
                imageWidth, imageWidth);
    }
    
    /**
     * 加载文件信息
     * @param msg 文件消息
     * @param headImage 文件图标view
     * @param infoTextView 文字view
     */
    private void loadFileInfo(String msg, LPNetworkRoundedImageView headImage, TextView infoTextView) {
        // Set before any image resource is applied to the reused header view.
        headImage.setDontLoadSameUrl(true);
        String fileJson = msg.substring("lpprotocol://file/".length());
        String fileName = "文件";
        int fileType = 1;
        // JSON that fails to parse keeps the defaults "文件" and type 1. Parsed JSON that lacks the
        // keys gives an empty name and type 0, and no icon is then set.
        try {
            JSONObject jsonObject = new JSONObject(fileJson);
            fileName = jsonObject.optString("name");
            fileType = jsonObject.optInt("type");
        } catch (Exception e) {}
        // Types 1 to 4 map to the Word, Excel, PDF and PPT icons; any other type leaves the view's
        // current image in place.
        if (fileType == 1) {
            headImage.setImageResource(R.drawable.chat_file_item_word);
        } else if (fileType == 2) {
            headImage.setImageResource(R.drawable.chat_file_item_excel);
        } else if (fileType == 3) {
            headImage.setImageResource(R.drawable.chat_file_item_pdf);
        } else if (fileType == 4) {
            headImage.setImageResource(R.drawable.chat_file_item_ppt);
        }
        infoTextView.setText(fileName);
    }
    
    
}
