/*
 * Shows a community profile page: a header and a timeline of feeds in a RecyclerView, with
 * pull-to-refresh, load-more paging, follow, chat, share and red packet actions. ProfilePresenter
 * is created in initData with the user id from the intent and reports back through the
 * CommunityListView callbacks. onListCreated builds the adapter and header, onUserInfoLoaded and
 * onFeedsLoaded fill the header, and onLoadSuccess or onLoadFailed settle the footer and paging.
 * The red packet dialog is created by showRedPacketDialog and then reworked in place by
 * showRedPacketResult or closed by onRedPacketOpened.
 */
package com.evsaza.bestface.community.profile;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baoyz.widget.PullRefreshLayout;
import com.evsaza.bestface.CommunityHongBaoDetailActivity;
import com.evsaza.bestface.FundmentalActivity;
import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.R;
import com.evsaza.bestface.adapter.ShareGridAdapter;
import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.community.CommunityContentDetailActivity;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.constants.OrderConstants;
import com.evsaza.bestface.im.ChatActivity;
import com.evsaza.bestface.im.XmppChatHelper;
import com.evsaza.bestface.model.CircleFeed;
import com.evsaza.bestface.model.HongBaoDetail;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.support.recycler.ItemEventListener;
import com.evsaza.bestface.support.recycler.LoadMoreFooter;
import com.evsaza.bestface.support.recycler.LoadMoreHelper;
import com.evsaza.bestface.support.recycler.SpaceItemDecoration;
import com.evsaza.bestface.view.LoadingView;
import com.evsaza.bestface.view.dialog.ActionSheet;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkRoundedImageView;
import com.evsaza.utils.StatusBarUtil;
import com.evsaza.utils.device.DeviceInfo;

import java.util.ArrayList;

public class CommunityProfileActivity extends FundmentalActivity implements PullRefreshLayout.OnRefreshListener,
        CommunityListView, ItemEventListener, LoadMoreFooter.LoadMoreCallback, LoadingView.ReloadListener {
    /**
     * View fields filled by ButterKnife.bind in initViews; they are null before that and again
     * after the generated unbind.
     */
    @Bind(R.id.common_pull_layout)
    PullRefreshLayout mPullLayout;
    @Bind(R.id.common_recycler_view)
    RecyclerView mListView;
    @Bind(R.id.statusBarContainer)
    View mStatusBarContainer;
    @Bind(R.id.layout_title_community_profile)
    View mTitleBarLayout;
    @Bind(R.id.divider_top_community_profile)
    View mTopDivider;

    @Bind(R.id.back_community_profile)
    ImageView mBackView;
    @Bind(R.id.action_share_community_profile)
    ImageView mShareView;
    @Bind(R.id.title_community_profile)
    TextView mTitleView;
    @Bind(R.id.tv_focus_status_community_profile)
    TextView mFollowStatusView;

    /**
     * Both are created in onListCreated; the list callbacks and showShareDialog use them, so they
     * must be set before any of those run.
     */
    TimelineAdapter mAdapter;
    ProfileHeaderViewHolder mHeaderHolder;
    LoadMoreHelper mScrollHelper;
    ProfilePresenter mPresenter;
    BroadcastReceiver mActionReceiver = new ProfileActionReceiver(this);
    /**
     * Set by showRedPacketDialog and read by showRedPacketResult and onRedPacketOpened, which
     * leave the dialog alone while this is still null.
     */
    Dialog mHongBaoDialog;
    AnimationDrawable mHongBaoAnimation;
    /**
     * Passed to StatusBarUtil.setStatusBarDarkMode by updateStatusBar on each onResume.
     */
    boolean mLightStatusBar;
    /**
     * When true, the next onResume scrolls the list to the top, posts a RefreshRunnable and clears
     * the flag, so this happens once per setting.
     */
    boolean mNeedScrollToTop;
    /**
     * Stays 0 unless the status bar was made translucent, in which case initViews sizes the status
     * bar container to this height.
     */
    int mStatusBarHeight;
    int mTextBlackColor;
    /**
     * Result of StatusBarUtil.setTranslucentStatus, taken in onCreate before the layout is built
     * and taken again in each onResume.
     */
    boolean isStatusBarTinted;

    public static void launch(Context context, String userId) {
        launch(context, userId, 0);
    }

    /**
     * A null id or the logged-in user's own id counts as the own profile, and the extra is then
     * stored as null. Example: with current user id 42, launch(ctx, "42", 5) from an Activity
     * stores a null userId and calls startActivityForResult(i, 5). From a non-Activity context,
     * startActivity is used even for the own profile.
     */
    public static void launch(Context context, String userId, int requestCode) {
        boolean isSelf = false;
        if (userId == null || String.valueOf(LPApplicationLike.getInstance().getUserInfo().getUserId()).equals(userId)) {
            userId = null;
            isSelf = true;
        }

        Intent i = new Intent(context, CommunityProfileActivity.class);
        i.putExtra("userId", userId);
        // the own profile is opened for a result
        if (context instanceof Activity && isSelf) {
            ((Activity) context).startActivityForResult(i, requestCode);
        } else {
            context.startActivity(i);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initViews, because initViews decides from this flag whether to size and
        // show the status bar container.
        isStatusBarTinted = StatusBarUtil.setTranslucentStatus(getWindow(), true);
        setContentView(R.layout.page_community_profile);
        initViews();
        initData();
    }

    private void initViews() {
        ButterKnife.bind(this);
        mTextBlackColor = this.getResources().getColor(R.color.text_black);


        mStatusBarHeight = 0;

        // Fresh ColorDrawable backgrounds are set here so that the getBackground().setAlpha calls
        // below act on these drawables.
        mStatusBarContainer.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.title_bar_color)));
        mTitleBarLayout.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.title_bar_color)));

        // Only when the status bar is translucent does the container take the real status bar
        // height and become visible; otherwise mStatusBarHeight stays 0.
        if (isStatusBarTinted) {
            mStatusBarHeight = StatusBarUtil.getStatusBarHeight(getApplicationContext());
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mStatusBarContainer.getLayoutParams();
            params.height = mStatusBarHeight;
            mStatusBarContainer.setLayoutParams(params);
            mStatusBarContainer.setVisibility(View.VISIBLE);
        }

        mPullLayout.setRefreshDrawable(new com.baoyz.widget.MaterialDrawable(context, mPullLayout));
        mPullLayout.setOnRefreshListener(this);

        mListView.setLayoutManager(new LinearLayoutManager(this));
        mListView.addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelOffset(R.dimen.dp_750_24)));
        mListView.setHasFixedSize(true);

        // the title bar starts transparent
        mTitleBarLayout.getBackground().setAlpha(0);
        mTopDivider.setAlpha(0.0f);

        // The helper is given this activity as its callback; onLoadSuccess turns it on or off
        // depending on whether more items remain.
        mScrollHelper = LoadMoreHelper.create(mListView, this);

        // The status bar background also starts fully transparent, matching the title bar;
        // onDestroy sets both back to 255.
        mStatusBarContainer.getBackground().setAlpha(0);

        // TitleBarLayoutListener removes itself after its first global layout of the title bar.
        ViewTreeObserver vto = mTitleBarLayout.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new TitleBarLayoutListener(this));
    }

    private void initData() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_comment_num_changed");
        filter.addAction("action_praise_num_changed");
        filter.addAction("action.newTimeLine");
        filter.addAction("action_delete_timeline");
        // The registration is balanced by unregisterReceiver in onDestroy, which must receive this
        // same mActionReceiver instance.
        registerReceiver(mActionReceiver, filter);

        String userId = getIntent().getStringExtra("userId");
        // A null userId here means the own profile, as set by launch.
        mPresenter = new ProfilePresenter(CommunityProfileActivity.this, userId);
        // mAdapter is assigned only in onListCreated, so that callback has to have run before this
        // line.
        mAdapter.showFooterLoading();
        // The true argument is used for the first load, pull refresh and reload; false is passed
        // only by onLoadMore.
        mPresenter.loadList(true);
        mPresenter.loadDetail();
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateStatusBar();
        isStatusBarTinted = StatusBarUtil.setTranslucentStatus(getWindow(), true);
        // Runs only if mNeedScrollToTop was set. The RefreshRunnable is posted so it runs after
        // the smooth scroll has been started.
        if (mNeedScrollToTop) {
            mListView.smoothScrollToPosition(0);
            mListView.post(new RefreshRunnable(this));
            mNeedScrollToTop = false;
        }
    }

    final void updateStatusBar() {
        StatusBarUtil.setStatusBarDarkMode(getWindow(), mLightStatusBar);
    }

    @Override
    public void onRefresh() {
        // A pull refresh reloads both the list and the profile details; the spinner is stopped in
        // onLoadSuccess or onLoadFailed.
        mPresenter.loadList(true);
        mPresenter.loadDetail();
    }

    @Override
    public void onUserInfoLoaded(String shopName, boolean isVerified, boolean followed, String tag, String company, int followCount, int friendCount, int fansCount, boolean isFriend, String signature, int clientLevel, int clientPrestige) {
        if (followed) {
            mFollowStatusView.setText("已关注");
            mFollowStatusView.setTextColor(getResources().getColor(R.color.unit_text_tv_title_2));
        } else {
            mFollowStatusView.setText("+关注");
            mFollowStatusView.setTextColor(getResources().getColor(R.color.unit_color_main));
        }
        tag = AppUtils.getDisplayName(this, tag);
        // counts from ten thousand on are shown in units of ten thousand
        String fansText = fansCount >= 10000 ? AppUtils.formatDecimal(1, fansCount / 10000f) + "万" : String.valueOf(fansCount);
        mHeaderHolder.bindProfile(followCount, friendCount, fansText, shopName, isVerified, tag, company, signature, clientLevel, clientPrestige);
    }

    @Override
    public void onFeedsLoaded(String shopName, int shopLevel, String shopLogo, ArrayList<String> list, int totalMemberNum) {
        mHeaderHolder.bindShop(shopName, shopLevel, shopLogo, totalMemberNum, list);
    }

    @Override
    public void showMessage(String msg) {
        showToastText(msg);
    }

    /**
     * Called when a follow action finishes: uses the same label and color choice as
     * onUserInfoLoaded, passes the new fans count to the header, and shows the centered toast only
     * when showToast is true.
     */
    @Override
    public void onFollowStatusChanged(boolean followed, int fansCount, boolean showToast) {
        if (followed) {
            mFollowStatusView.setText("已关注");
            mFollowStatusView.setTextColor(getResources().getColor(R.color.unit_text_tv_title_2));
        } else {
            mFollowStatusView.setText("+关注");
            mFollowStatusView.setTextColor(getResources().getColor(R.color.unit_color_main));
        }
        mHeaderHolder.setFansCount(fansCount);
        if (showToast) {
            showFollowToast();
        }
    }

    @Override
    public void onLoadMore() {
        mPresenter.loadList(false);
    }

    @Override
    public void onReload() {
        // A reload after an error first puts the footer back into its loading state, then restarts
        // the list with true.
        mAdapter.showFooterLoading();
        mPresenter.loadList(true);
    }

    @Override
    public void onListCreated(ArrayList<CircleFeed> list) {
        // Builds the adapter around the presenter's list and sends item clicks and reloads back to
        // this activity. The profile header is added before the adapter is attached to the list.
        mAdapter = new ProfileTimelineAdapter(this, this, list, mListView);
        mAdapter.setItemEventListener(this);
        mAdapter.setReloadListener(this);
        mHeaderHolder = new ProfileHeaderActions(this, this);
        // This tag must match the one passed to removeHeader in onListUpdated.
        mAdapter.addHeader(mHeaderHolder, "CommunityProfileHeader");
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onItemClick(View v, int position) {
        CircleFeed feed = mAdapter.getItem(position);
        // Items with view type 99 do not open the detail page; buildShareText gives the same type
        // the default share text.
        if (feed.getViewType() != 99) {
            CommunityContentDetailActivity.startWithContent(CommunityProfileActivity.this, feed);
        }
    }

    @Override
    public void onLoadSuccess(int result) {
        mPullLayout.setRefreshing(false);
        if (mPresenter.isEmpty()) {
            mAdapter.showFooterEmpty();
        } else {
            mAdapter.hideFooter();
        }
        mAdapter.notifyDataSetChanged();
        // Paging stays on only while fewer items are loaded than result. Example: 20 items with
        // result 45 keeps load-more enabled; 45 items with result 45 turns it off.
        mScrollHelper.setEnabled(mPresenter.getItemCount() < result);
    }

    @Override
    public void onLoadFailed(String msg) {
        mPullLayout.setRefreshing(false);
        // On failure the footer shows the load_failed text; the adapter's reload listener, set in
        // onListCreated, is this activity's onReload.
        mAdapter.showFooterError(getString(R.string.load_failed));
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onListUpdated() {
        // The header is removed and added again only when at least one item is present.
        if (mPresenter.getItemCount() > 0) {
            mAdapter.removeHeader("CommunityProfileHeader");
            mAdapter.addHeader(mHeaderHolder, "CommunityProfileHeader");
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public Context getHostContext() {
        return this;
    }

    @OnClick(R.id.back_community_profile)
    public void back() {
        finish();
    }

    @Override
    public void showFollowLimitDialog(String msg) {
        // TextUtils.isEmpty covers both null and an empty msg, so either one falls back to the
        // built-in limit text.
        new DialogUtils.DialogBuilder(CommunityProfileActivity.this)
                .setContent(TextUtils.isEmpty(msg) ? "你只能关注2000个社群" : msg)
                .setRightText("知道了")
                .build()
                .show();
    }

    @Override
    public void showRedPacketDialog(long envelopeId, long authorId, String authorName, String senderName,
                                    boolean isLuckTi, boolean isTimeOver, boolean isTake, boolean isDynamic, boolean isOtherTake) {
        mHongBaoDialog = new Dialog(this, R.style.CustomDialog);
        mHongBaoDialog.setContentView(R.layout.dialog_hongbao);
        WindowManager.LayoutParams params = mHongBaoDialog.getWindow().getAttributes();
        // The dialog is 80 percent of the screen width; on a 1080 pixel wide screen, params.width
        // = (int) (1080 * 0.8) = 864.
        params.width = (int) (DeviceInfo.getScreenWidth(this) * 0.8d);
        mHongBaoDialog.getWindow().setAttributes(params);

        ImageView btnOpen = (ImageView) mHongBaoDialog.findViewById(R.id.btnOpen);
        View textLuck = mHongBaoDialog.findViewById(R.id.textSeeLuck);
        LPNetworkRoundedImageView profile = (LPNetworkRoundedImageView) mHongBaoDialog.findViewById(R.id.imgProfile);
        TextView textName = (TextView) mHongBaoDialog.findViewById(R.id.textName);
        TextView textTip = (TextView) mHongBaoDialog.findViewById(R.id.textTipSmall);
        TextView textComment = (TextView) mHongBaoDialog.findViewById(R.id.textComment);
        TextView textTipSep = (TextView) mHongBaoDialog.findViewById(R.id.textTipBig);

        textName.setText(mPresenter.getDisplayName());
        textComment.setText("恭喜发财，大吉大利！");
        profile.setDefaultDrawableRes(R.drawable.default_profile);
        profile.setDontLoadSameUrl(true);
        profile.setImageUrl(ServerConfig.toResourceUrl(mPresenter.getAvatarUrl()));

        textLuck.setVisibility(isLuckTi ? View.VISIBLE : View.GONE);
        textTip.setText(isDynamic ? "发了一个红包，金额随机" : "给你发了一个红包");
        // Any one of the three flags switches the dialog to its closed form: the open button,
        // small tip and comment are hidden, and only the big tip is shown.
        if (isOtherTake || isTake || isTimeOver) {
            textTip.setVisibility(View.GONE);
            btnOpen.setVisibility(View.GONE);
            textComment.setVisibility(View.GONE);
            textTipSep.setText(isTimeOver ? getString(R.string.hongbao_is_timeover) : "手慢了，红包派完了。");
            // This second setText runs after the first, so when isOtherTake is true its text wins
            // over the time-over text; otherwise the text set above is kept.
            textTipSep.setText(isOtherTake ? getString(R.string.hongbao_has_get_by_other) : textTipSep.getText().toString());
            // The shrunk time-over text is used only when the packet timed out and was not taken
            // by others. Example: for a 30-character string, characters 12 to 29 are drawn at 0.67
            // of the normal size.
            if (isTimeOver && !isOtherTake) {
                // shrink the last 18 characters of the time-over text
                SpannableString span = new SpannableString(getString(R.string.hongbao_is_timeover));
                span.setSpan(new RelativeSizeSpan(0.67f), span.length() - 18, span.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                textTipSep.setText(span);
            }
            textTipSep.setVisibility(View.VISIBLE);
        } else {
            textTipSep.setVisibility(View.GONE);
            btnOpen.setVisibility(View.VISIBLE);
            textComment.setVisibility(View.VISIBLE);
            textTip.setVisibility(View.VISIBLE);
        }
        btnOpen.setOnClickListener(new HongBaoOpenClickListener(this, btnOpen, envelopeId, authorId, authorName));
        ((ImageView) mHongBaoDialog.findViewById(R.id.btnClose)).setOnClickListener(new DialogDismissListener2(this));
        textLuck.setOnClickListener(new HongBaoDetailClickListener2(this, authorId, envelopeId));

        mHongBaoDialog.setCanceledOnTouchOutside(true);
        mHongBaoDialog.show();
    }

    @Override
    public void showRedPacketResult(boolean isTimeOver, int reason) {
        if (mHongBaoDialog != null) {
            if (null != mHongBaoAnimation) {
                mHongBaoAnimation.stop();
            }
            mHongBaoDialog.findViewById(R.id.btnOpen).setVisibility(View.GONE);
            ((TextView) mHongBaoDialog.findViewById(R.id.textSeeLuck)).setText("查看红包领取详情");
            mHongBaoDialog.findViewById(R.id.textTipSmall).setVisibility(View.GONE);
            mHongBaoDialog.findViewById(R.id.textComment).setVisibility(View.GONE);
            ((TextView) mHongBaoDialog.findViewById(R.id.textTipBig)).setText(getString(R.string.hongbao_is_too_late));
            mHongBaoDialog.findViewById(R.id.textSeeLuck).setVisibility(View.VISIBLE);
            mHongBaoDialog.findViewById(R.id.textTipBig).setVisibility(View.VISIBLE);
            // The too-late text and detail link set above stay only when isTimeOver is true and
            // reason equals OrderConstants.listTypeCodes[3]. In every other case the big tip
            // switches to the taken-by-others text and the link is hidden.
            if (!isTimeOver || reason != OrderConstants.listTypeCodes[3]) {
                ((TextView) mHongBaoDialog.findViewById(R.id.textTipBig)).setText(getResources().getString(R.string.hongbao_has_get_by_other));
                mHongBaoDialog.findViewById(R.id.textSeeLuck).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onRedPacketOpened(HongBaoDetail hongbao) {
        if (mHongBaoDialog != null) {
            if (null != mHongBaoAnimation) {
                mHongBaoAnimation.stop();
            }

            mHongBaoDialog.findViewById(R.id.btnOpen).setVisibility(View.GONE);
            // The dialog is dismissed before its layout background is cleared, and the detail page
            // opens even when no dialog was shown.
            mHongBaoDialog.dismiss();
            mHongBaoDialog.findViewById(R.id.dialogLayout).setBackgroundDrawable(null);
        }
        CommunityHongBaoDetailActivity.startFromDetail(this, hongbao);
    }

    @Override
    public void showFollowRequiredDialog() {
        // The dialog's two buttons report to ProfileDialogCallback, and its content is built
        // around the presenter's show name.
        new DialogUtils.DialogBuilder(CommunityProfileActivity.this)
                    .setContent("关注" + mPresenter.getShowName() + "后才能领取红包")
                    .setLeftText("取消")
                    .setRightText("关注TA")
                    .setListener(new ProfileDialogCallback(this))
                    .build()
                    .show();
    }

    @OnClick(R.id.tv_chat_status_community_profile)
    public void startChat() {
        // Chat opens only when the presenter has a community; the community name is turned into an
        // XMPP JID for ChatActivity.
        if (mPresenter.hasCommunity()) {
            String from = XmppChatHelper.toJid(mPresenter.getCommunityName());
            ChatActivity.start(CommunityProfileActivity.this, from);
        }
    }

    @OnClick(R.id.tv_focus_status_community_profile)
    public void makeFocus() {
        mPresenter.focusCommunity(false);
    }

    @OnClick(R.id.action_share_community_profile)
    public void actionShare() {
        showShareDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter's cache is saved first; then the receiver registered in initData is
        // released.
        mPresenter.saveCache();
        unregisterReceiver(mActionReceiver);
        mTitleBarLayout.getBackground().setAlpha(255);
        mStatusBarContainer.getBackground().setAlpha(255);
    }

    private void showShareDialog() {
        // Sharing needs a community and a non-empty logo URL; if either is missing, no sheet is
        // shown.
        if (mPresenter.hasCommunity()) {
            ArrayList<ShareGridAdapter.ShareItem> items = new ArrayList<>();
            items.add(new ShareGridAdapter.ShareItem(getResources().getString(R.string.weixin_friends), R.drawable.share_to_wechat_friends));
            items.add(new ShareGridAdapter.ShareItem(getResources().getString(R.string.friends_circle), R.drawable.share_to_wechat_friends_circle));
            items.add(new ShareGridAdapter.ShareItem(getResources().getString(R.string.bestface_friends), R.drawable.share_to_shualian_friends));
            items.add(new ShareGridAdapter.ShareItem(getResources().getString(R.string.copy_linkurl), R.drawable.share_for_copy_link));
            ShareGridAdapter adapter = new ShareGridAdapter(items);

            ActionSheet.ActionSheetBuilder builder = new ActionSheet.ActionSheetBuilder(this, 2);

            // The first list item supplies the share text, or null when the presenter has no
            // items.
            CircleFeed feed = mPresenter.isEmpty() ? null : mAdapter.getItem(0);
            String title = mPresenter.getShowName() + "的社群主页";
            String content = buildShareText(feed);
            String content_url = ServerConfig.toResourceUrl(mPresenter.getAvatarUrl());
            String url = mPresenter.getLogoUrl();
            if (!TextUtils.isEmpty(url)) {
                // The listener receives the logo URL, the title, the share text and the avatar
                // resource URL.
                builder.setAdapter(adapter)
                        .setColumnCount(4)
                        .setTitle("分享到")
                        .setCancelText(R.string.btn_cancel)
                        .setListener(new ShareOptionListener(CommunityProfileActivity.this, url, title, content, content_url));
                builder.build().show();
            }
        }
    }

    private String buildShareText(CircleFeed feed) {
        // Falls back to the same default text in three cases: no feed, a feed of view type 99, or
        // a feed with null or empty content. Otherwise the feed's own content is used.
        String content;
        if (feed == null) {
            content = "关注我的社群，我的生意全在这里";
        } else if (feed.getViewType() == 99) {
            content = "关注我的社群，我的生意全在这里";
        } else {
            content = feed.getContent();
            if (TextUtils.isEmpty(content)) {
                content = "关注我的社群，我的生意全在这里";
            }
        }
        return content;
    }

    private void showFollowToast() {
        Toast toast = new Toast(context);
        View dialogLayout = LayoutInflater.from(context).inflate(R.layout.dialog_real_name_submit_success, null);
        ((TextView) dialogLayout.findViewById(R.id.tip_text)).setText("已关注");
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(dialogLayout);
        toast.show();
    }
}
