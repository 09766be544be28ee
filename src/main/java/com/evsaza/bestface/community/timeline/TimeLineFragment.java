/*
 * Shows the community timeline as a pull-to-refresh list of CircleFeed posts whose data and
 * network work live in a TimelineManager created in loadData. Lifecycle and user events (resume,
 * login, pull, load-more, reload, post button) call into that manager, and it answers through the
 * TimelineView callbacks here. Those callbacks rebuild or refresh the adapter, swap the loading
 * view for the list, slide in a new-posts tip, show a fans popup and drive a red-envelope dialog.
 * onListUpdated creates the adapter and load-more footer, and later callbacks and header updates
 * work on that adapter. A broadcast receiver is registered in initViews and unregistered in
 * onDestroy.
 */
package com.evsaza.bestface.community.timeline;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baoyz.widget.PullRefreshLayout;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.evsaza.bestface.BaseActivity;
import com.evsaza.bestface.CommunityHongBaoDetailActivity;
import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.MainPageActivity;
import com.evsaza.bestface.R;
import com.evsaza.bestface.community.CommunityContentDetailActivity;
import com.evsaza.bestface.community.model.AdInfo;
import com.evsaza.bestface.community.offial.ShualianCommunityProfileActivity;
import com.evsaza.bestface.community.profile.CommunityProfileActivity;
import com.evsaza.bestface.community.profile.MyCommunityListActivity;
import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.cleantask.MenuDialogUtils;
import com.evsaza.bestface.constants.OrderConstants;
import com.evsaza.bestface.im.video.VideoPlayerController;
import com.evsaza.bestface.model.CircleComment;
import com.evsaza.bestface.model.CircleFeed;
import com.evsaza.bestface.model.HongBaoDetail;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.order.AnimationHelper;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.push.model.BusinessCircleMessage;
import com.evsaza.bestface.recommendgoods.ui.BaseViewFragment;
import com.evsaza.bestface.support.FragmentUtils;
import com.evsaza.bestface.support.recycler.BaseRecyclerAdapter;
import com.evsaza.bestface.support.recycler.ItemEventListener;
import com.evsaza.bestface.support.recycler.LoadMoreFooter;
import com.evsaza.bestface.support.recycler.LoadMoreHelper;
import com.evsaza.bestface.support.recycler.RecyclerDecorHelper;
import com.evsaza.bestface.view.CommentDialog;
import com.evsaza.bestface.view.CommentSoftInputView;
import com.evsaza.bestface.view.LoadingView;
import com.evsaza.bestface.view.dialog.ActionSheet;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkRoundedImageView;
import com.evsaza.businessadapter.stats.EventTracker;
import com.evsaza.utils.device.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class TimeLineFragment extends BaseViewFragment implements
        PullRefreshLayout.OnRefreshListener, MainPageActivity.UserStateListener, TimelineManager.TimelineView, ItemEventListener,
        LoadMoreFooter.LoadMoreCallback, RecyclerDecorHelper.DecorListener, CommentSoftInputView.CommentListener,
        LoadingView.ReloadListener {

    public static boolean sAutoLoad = true;
    @Bind(R.id.pullLayout_timeline)
    PullRefreshLayout mPullLayout;
    @Bind(R.id.list_timeline)
    RecyclerView mRecyclerView;
    @Bind(R.id.loading_timeline)
    LoadingView mLoadingView;
    @Bind(R.id.view_slide_toast_community)
    ViewStub mStub;
    @Bind(R.id.btn_post_time_line)
    View mPostButton;
    @Bind(R.id.view_comment)
    CommentSoftInputView mViewComment;
    /**
     * The reply dialog opened by the latest onComment call; each such call replaces it.
     */
    CommentDialog commentMenuDialog;

    /**
     * Records the post button's last animation: 1 means none yet, 2 means showPostButton ran and 3
     * means hidePostButton ran. Each method returns early when the state already matches, so
     * repeated calls do not restart its animation.
     */
    int postButtonState = 1;
    /**
     * On platforms above KITKAT the text view sits inside refreshTipContainer. On older ones both
     * fields refer to the same TextView.
     */
    TextView refreshTipView;
    View refreshTipContainer;

    VideoPlayerController messageCache = new VideoPlayerController();

    LoadMoreHelper loadMoreHelper;
    BaseRecyclerAdapter<CircleFeed> adapter;

    TimelineManager presenter;
    /**
     * waitingForLogin marks a first load that onResume put off because there was no login, for
     * onUserState to finish. pendingRefresh makes the next non-hidden onResume scroll to the top
     * and reload once.
     */
    boolean waitingForLogin, pendingRefresh;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_community_timeline;
    }

    @Override
    public void initViews(@Nullable View view) {
        ButterKnife.bind(this, view);
        // The tip stays hidden until setUnreadCount animates it.
        refreshTipContainer = inflateRefreshTip(mStub);
        refreshTipContainer.setVisibility(View.GONE);
        mPullLayout.setRefreshDrawable(new com.baoyz.widget.MaterialDrawable(getActivity(),
                mPullLayout));
        mPullLayout.setOnRefreshListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mLoadingView.setReloadListener(this);
        mViewComment.setListener(this);
        RecyclerDecorHelper.attachDecor(mRecyclerView, this, 20.0f);
        // The receiver hears about new, deleted and counter-changed posts and cancelled follows.
        // It stays registered until onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.newTimeLine");
        filter.addAction("action_comment_num_changed");
        filter.addAction("action_praise_num_changed");
        filter.addAction("action_delete_timeline");
        filter.addAction("action_cancel_concern");
        getActivity().registerReceiver(updateReceiver, filter);
    }

    /**
     * Inflates the tip and returns the view that gets animated, setting refreshTipView either way.
     * Above KITKAT the text view is found inside the inflated layout. Otherwise the stub inflates
     * a bare TextView, and its rounded main-colour background, fixed height, horizontal centring
     * and top margin are set here in code.
     */
    private View inflateRefreshTip(ViewStub viewStub) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            viewStub.setLayoutResource(R.layout.view_slide_toast_community_lollipop);
            View view = viewStub.inflate();
            refreshTipView = (TextView) view
                    .findViewById(R.id.text_refreshed_tip);
            return view;
        } else {
            viewStub.setLayoutResource(R.layout.view_slide_toast_community);

            refreshTipView = (TextView) viewStub.inflate();

            GradientDrawable bg = new GradientDrawable();
            bg.setColor(getResources().getColor(R.color.unit_color_main));
            bg.setCornerRadius(getResources().getDimensionPixelOffset(
                    R.dimen.dp_750_32));
            refreshTipView.setBackgroundDrawable(bg);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, (int) getResources()
                            .getDimension(R.dimen.dp_750_64));
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            lp.topMargin = getResources().getDimensionPixelOffset(
                    R.dimen.sp_750_16);
            refreshTipView.setLayoutParams(lp);
            return refreshTipView;
        }
    }

    @Override
    public void loadData() {
        // This only creates the presenter. Timeline loading starts later, from onResume or
        // onUserState.
        presenter = new TimelineManager(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment skips all of this. onHiddenChanged does the amount and fans refresh
        // when it becomes visible.
        if (FragmentUtils.isFragmentHidden(this)) {
            return;
        }
        refreshNewMessageTip();
        // inited records whether this resume has already started a load, so the pending refresh
        // and refreshAmountIfDue are skipped after one. Example: the first resume while logged in
        // runs loadInitialData and sets inited, so the pendingRefresh block and refreshAmountIfDue
        // do not run.
        boolean inited = false;
        if (!presenter.isRequested()) {
            // With no login, the first load is deferred to onUserState and the rest of this method
            // is skipped.
            if (!LPApplicationLike.isLogin()) {
                waitingForLogin = true;
                return;
            }
            loadInitialData();
            inited = true;
        }
        if (pendingRefresh && !inited) {
            if (!LPApplicationLike.isLogin()) {
                waitingForLogin = true;
                return;
            }
            // The scroll is posted so it runs after the current layout pass. The flag is cleared
            // so this reload happens only once.
            mRecyclerView.post(new ScrollToTopRunnable(this));
            mPullLayout.setRefreshing(true);
            presenter.loadTimeline(true);
            pendingRefresh = false;
            inited = true;
        }

        if (!inited) {
            presenter.refreshAmountIfDue();
        }
        // Runs on every resume that gets this far, including after a load was started.
        presenter.refreshFansIfStale();
        refreshIfVisible();
    }

    private void loadInitialData() {
        // With no posts yet, the loading view replaces the list and the first page is fetched.
        // With posts already present, ListRefreshRunnable is posted to run 300 ms later.
        if (presenter.isTimelineEmpty()) {
            showLoadingAlt(mLoadingView);
            mPullLayout.setVisibility(View.GONE);
            presenter.loadTimeline(true);
        } else {
            mPullLayout.postDelayed(new ListRefreshRunnable(this), 300);
        }
    }

    public void refreshIfVisible() {
        if (getUserVisibleHint()) {
            refreshNewMessageTip();
        }
    }

    @Override
    public Context getViewContext() {
        return getActivity();
    }

    private void refreshNewMessageTip() {
        // Finds this user's stored messages of the two listed types that are still flagged new,
        // newest first. If there are any, the header under the key "tag" shows the newest sender's
        // avatar and the count. That header is created only once, made non-recyclable and rebound
        // on later calls. With no such messages the header is removed. The whole adapter is
        // notified in both cases.
        List msgs = LPApplicationLike.getDBConnection()
                .query(new QueryBuilder(BusinessCircleMessage.class)
                        .where("_username=? and (_type=? or _type=?) and _isnew=?",
                                LPApplicationLike.getUserName(),
                                "8",
                                "7", "true")
                        .orderBy("_createTime desc"));
        if (msgs != null && msgs.size() > 0) {
            String avatarUrl = ((BusinessCircleMessage) msgs.get(0)).getHeadImgUrl();
            int unread = msgs.size();
            NewTimeLineViewHolder viewHolder = (NewTimeLineViewHolder) adapter.getHeader("tag");
            if (viewHolder == null) {
                viewHolder = new NewTimeLineViewHolder(getActivity());
                viewHolder.setIsRecyclable(false);
                adapter.addHeader(viewHolder, "tag");
            }
            viewHolder.bindNewMessages(avatarUrl, unread);
        } else {
            adapter.removeHeader("tag");

        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onUserState(int state) {
        // Completes only a load that onResume deferred, and only for state 1. Other states leave
        // the flag set for a later call.
        if (waitingForLogin && state == 1) {
            loadInitialData();
            waitingForLogin = false;
        }
    }

    @Override
    public void onListUpdated(ArrayList<CircleFeed> data) {
        // Each call installs a new adapter over the given list, with a fresh load-more footer.
        // Paging starts enabled, and onListLoaded turns it off when a short page comes back.
        adapter = new TimeLineItemAdapter(this, getActivity(), data, mRecyclerView);
        adapter.setItemEventListener(this);
        loadMoreHelper = LoadMoreHelper.create(mRecyclerView, this);
        adapter.addFooter(loadMoreHelper, "tag");
        mRecyclerView.setAdapter(adapter);
        loadMoreHelper.setEnabled(true);
    }

    /**
     * Builds the long-press menu: "copy" is always at index 0, and "delete" follows only for the
     * user's own comment. CommentMenuCallback gets the comment and post to act on the choice.
     */
    private void showItemMenu(CircleFeed content, CircleComment item, boolean self) {
        ArrayList<String> itemNames = new ArrayList<>();
        itemNames.add("复制");
        if (self) {
            itemNames.add("删除");
        }
        MenuDialogUtils.showMenuDialog(getActivity(), null, itemNames.toArray(new String[itemNames.size()]), new CommentMenuCallback(this, item, content)).show();
    }

    private void showDeleteMenu(CircleFeed item, CircleComment comment) {
        // Opens a sheet with a single "delete" entry for the user's own comment;
        // PraiseMenuCallback receives the post and comment.
        ActionSheet.ActionSheetBuilder builder = new ActionSheet.ActionSheetBuilder(getContext(), 1);
        ArrayList<String> titles = new ArrayList<>();
        titles.add("删除");
        builder.setItems(titles).setCancelText(R.string.btn_cancel).setListener(new PraiseMenuCallback(this, item, comment));
        builder.build().show();
    }

    @Override
    public void onItemClick(View view, int position) {
        CircleFeed item = adapter.getItem(position);
        // Items of view type 99 do not open the detail screen. Every other type opens it with the
        // tapped post.
        if (item.getViewType() != 99) {
            CommunityContentDetailActivity.startWithContent(getContext(), item);
        }
    }

    @Override
    public void showToast(String message) {
        showToastText(message);
    }

    @Override
    public void onReload() {
        // Retry from the error view: hide the list, show loading and fetch the first page again.
        showLoadingAlt(mLoadingView);
        mPullLayout.setVisibility(View.GONE);
        presenter.loadTimeline(true);
    }

    @Override
    public void notifyDataChanged() {
        // The list replaces the loading view only once the presenter holds at least one post. The
        // adapter is refreshed either way.
        if (presenter.getCount() > 0) {
            hideLoading(mLoadingView);
            mPullLayout.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefreshStart() {
        // Shows the notice that only five posts can be published per day.
        new DialogUtils.DialogBuilder(getActivity())
                .setTitle("提示")
                .setContent("每天只能发布五条动态，明天再来哟！")
                .setRightText("知道了")
                .build()
                .show();
    }

    @Override
    public void hideLoading() {
        // Logs the publish event, then offers post, short video and red envelope.
        // PublishMenuCallback handles the choice by its index in that order.
        EventTracker.logEvent(getContext(), "CommunityPublish");
        ActionSheet.ActionSheetBuilder builder = new ActionSheet.ActionSheetBuilder(getContext(), 1);
        builder.setItems(new String[]{"动态", "小视频", "红包"}).setCancelText(R.string.btn_cancel).setListener(new PublishMenuCallback(this));
        builder.build().show();
    }

    @Override
    public void setUnreadCount(int unread) {
        // The slide plays unless the count is zero and the presenter's data came from cache.
        // Example: unread 3 sets "更新了3条动态" and plays. Unread 0 with cached data only changes the
        // text and leaves the container as it was.
        boolean play = true;
        if (unread > 0) {
            refreshTipView.setText("更新了" + unread + "条动态");
        } else {
            refreshTipView.setText("没有更多新动态了");
            if (presenter.isFromCache()) {
                play = false;
            }
        }
        if (play) {
            // The slide distance is the sum of two dimensions: in from -listPadding to 0 over 400
            // ms, then, after a 1000 ms delay, back out over 400 ms. AnimationEndHideListener runs
            // when the set ends.
            int listPadding = AppUtils.sumDimensionPixelSize(getActivity(), new int[]{
                    R.dimen.dp_750_16, R.dimen.dp_750_64
            });
            ObjectAnimator in = ObjectAnimator.ofFloat(
                    refreshTipContainer, "translationY", -listPadding, 0)
                    .setDuration(400);
            ObjectAnimator out = ObjectAnimator.ofFloat(
                    refreshTipContainer, "translationY", 0, -listPadding)
                    .setDuration(400);
            out.setStartDelay(1000);
            AnimatorSet set = new AnimatorSet();
            set.play(out).after(in);
            set.addListener(new AnimationEndHideListener(this));
            set.start();
            refreshTipContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void refreshUi() {
        // Ten or fewer posts triggers a fresh first-page load, the same 10 that onListLoaded
        // treats as a full page. The adapter is notified either way.
        if (presenter.getCount() <= 10) {
            presenter.loadTimeline(true);
        }
        adapter.notifyDataSetChanged();
    }

    private void showPostButton() {
        // Runs a 300 ms alpha animation with arguments 1, 0 and SendButtonDisableAnimListener,
        // guarded by state 2. hidePostButton runs the mirror animation with
        // SendButtonEnableAnimListener under state 3.
        if (postButtonState == 2) {
            return;
        }
        postButtonState = 2;
        AnimationHelper.animateAlpha(mPostButton, 1, 0, 300,
                new SendButtonDisableAnimListener(this)).start();
    }

    private void hidePostButton() {
        if (postButtonState == 3) {
            return;
        }
        postButtonState = 3;
        AnimationHelper.animateAlpha(mPostButton, 0, 1, 300,
                new SendButtonEnableAnimListener(this)).start();
    }

    @Override
    public void onPostButtonShow() {
        showPostButton();
    }

    @Override
    public void onPostButtonHide() {
        hidePostButton();
    }

    @Override
    public void onAdLoaded(AdInfo ad) {
        // A null ad removes the banner header. Otherwise the "banner" header is created once, and
        // the adapter is notified only when a header is added or removed; later ads just rebind
        // the existing holder.
        if (ad == null) {
            adapter.removeHeader("banner");
            adapter.notifyDataSetChanged();
        } else {
            HeaderBannerViewHolder headerBannerView = (HeaderBannerViewHolder) adapter.getHeader("banner");
            if (headerBannerView == null) {
                headerBannerView = new HeaderBannerViewHolder(getActivity());
                adapter.addHeader(headerBannerView, "banner");
                adapter.notifyDataSetChanged();
            }
            headerBannerView.bindData(ad.getBadge(), ad.getTag(), ad.getTitle(), ad.getSubtitle(),
                    ad.getImageUrl(), ad.getLinkUrl());
        }
    }

    /**
     * The most recent red-envelope dialog and opening animation. onLikeResult and
     * showRedEnvelopeInfo update this dialog, and onDestroy dismisses it if it is showing.
     */
    Dialog hongbaoDialog;
    AnimationDrawable hongbaoAnimation;

    @Override
    public void onItemUpdated(CircleFeed feed, boolean detailVisible, boolean timeOver, boolean grabbed, boolean luckyMoney, boolean grabbedByOther) {
        // Each call builds a new dialog, 0.8 of the screen width, and replaces hongbaoDialog. The
        // open button and greeting show only when the envelope has not expired and was not taken
        // by the user or by others. Otherwise the big tip shows the expired text or the too-slow
        // text, and the grabbed-by-other text overrides both. Example: timeOver false and grabbed
        // true gives the too-slow text; timeOver true and grabbedByOther false gives the expired
        // text with a smaller tail.
        String name = AppUtils.getRemarkOrNickName(feed.getUserAccount(), feed.getUserName());

        hongbaoDialog = new Dialog(getContext(), R.style.CustomDialog);
        hongbaoDialog.setContentView(R.layout.dialog_hongbao);

        WindowManager.LayoutParams params = hongbaoDialog.getWindow().getAttributes();
        params.width = (int) (DeviceInfo.getScreenWidth(getContext()) * 0.8);
        hongbaoDialog.getWindow().setAttributes(params);

        ImageView btnOpen = (ImageView) hongbaoDialog.findViewById(R.id.btnOpen);
        View seeLuck = hongbaoDialog.findViewById(R.id.textSeeLuck);
        LPNetworkRoundedImageView imgProfile = (LPNetworkRoundedImageView) hongbaoDialog.findViewById(R.id.imgProfile);
        TextView textName = (TextView) hongbaoDialog.findViewById(R.id.textName);
        TextView textTipSmall = (TextView) hongbaoDialog.findViewById(R.id.textTipSmall);
        TextView textComment = (TextView) hongbaoDialog.findViewById(R.id.textComment);
        TextView textTipBig = (TextView) hongbaoDialog.findViewById(R.id.textTipBig);

        textName.setText(TextUtils.isEmpty(name) ? "" : name);
        textComment.setText("恭喜发财，大吉大利！");

        imgProfile.setDefaultDrawableRes(R.drawable.default_profile);
        imgProfile.setDontLoadSameUrl(true);
        imgProfile.setImageUrl(feed.getHeadImgUrl());

        seeLuck.setVisibility(detailVisible ? View.VISIBLE : View.GONE);
        textTipSmall.setText(luckyMoney ? "发了一个红包，金额随机" : "给你发了一个红包");
        if (!timeOver && !grabbed && !grabbedByOther) {
            textTipBig.setVisibility(View.GONE);
            btnOpen.setVisibility(View.VISIBLE);
            textComment.setVisibility(View.VISIBLE);
            textTipSmall.setVisibility(View.VISIBLE);
        } else {
            textTipSmall.setVisibility(View.GONE);
            btnOpen.setVisibility(View.GONE);
            textComment.setVisibility(View.GONE);
            textTipBig.setText(timeOver ? getString(R.string.hongbao_is_timeover) : "手慢了，红包派完了。");
            textTipBig.setText(grabbedByOther ? getString(R.string.hongbao_has_get_by_other) : textTipBig.getText().toString());
            if (timeOver && !grabbedByOther) {
                // shrink the trailing 18 characters of the timeout tip
                SpannableString lack = new SpannableString(getString(R.string.hongbao_is_timeover));
                // lack.length() - 18 must not be negative, so the expired-text resource needs at
                // least 18 characters.
                lack.setSpan(new RelativeSizeSpan(0.67f), lack.length() - 18, lack.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                textTipBig.setText(lack);
            }
            textTipBig.setVisibility(View.VISIBLE);
        }
        // The dialog wires open, close and see-details buttons, and a tap outside also cancels it.
        btnOpen.setOnClickListener(new HongBaoOpenClickListener(this, btnOpen, feed));
        ((ImageView) hongbaoDialog.findViewById(R.id.btnClose)).setOnClickListener(new DialogCloseClickListener(this));
        seeLuck.setOnClickListener(new HongBaoDetailClickListener(this, feed));
        hongbaoDialog.setCanceledOnTouchOutside(true);
        hongbaoDialog.show();
    }

    @Override
    public void onLikeResult(boolean notGrab, int grabResult) {
        // Nothing happens unless a red-envelope dialog exists. It switches that dialog to the
        // after-grab state: the animation stops, the open button and small texts are hidden, and
        // the details link and too-late tip are shown.
        if (hongbaoDialog != null) {
            if (hongbaoAnimation != null) {
                hongbaoAnimation.stop();
            }
            hongbaoDialog.findViewById(R.id.btnOpen).setVisibility(View.GONE);
            ((TextView) hongbaoDialog.findViewById(R.id.textSeeLuck)).setText("查看红包领取详情");
            hongbaoDialog.findViewById(R.id.textTipSmall).setVisibility(View.GONE);
            hongbaoDialog.findViewById(R.id.textComment).setVisibility(View.GONE);
            ((TextView) hongbaoDialog.findViewById(R.id.textTipBig)).setText(getString(R.string.hongbao_is_too_late));
            hongbaoDialog.findViewById(R.id.textSeeLuck).setVisibility(View.VISIBLE);
            hongbaoDialog.findViewById(R.id.textTipBig).setVisibility(View.VISIBLE);
            // The details link stays visible only when notGrab is true and grabResult equals
            // listTypeCodes[3]. If grabResult is a different code, the tip also changes to
            // grabbed-by-other. Example: notGrab false with the matching code keeps the too-late
            // tip but hides the link.
            if (!notGrab || grabResult != OrderConstants.listTypeCodes[3]) {
                if (grabResult != OrderConstants.listTypeCodes[3]) {
                    ((TextView) hongbaoDialog.findViewById(R.id.textTipBig)).setText(getResources().getString(R.string.hongbao_has_get_by_other));
                }
                hongbaoDialog.findViewById(R.id.textSeeLuck).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showRedEnvelopeInfo(HongBaoDetail info) {
        // Stops the animation and closes the dialog if one exists. The detail screen opens with
        // info even when there is no dialog.
        if (hongbaoDialog != null) {
            if (hongbaoAnimation != null) {
                hongbaoAnimation.stop();
            }
            hongbaoDialog.findViewById(R.id.btnOpen).setVisibility(View.GONE);
            hongbaoDialog.dismiss();
            hongbaoDialog.findViewById(R.id.dialogLayout).setBackgroundDrawable(null);
        }
        CommunityHongBaoDetailActivity.startFromDetail(getContext(), info);
    }

    /**
     * The last fans popup; onHiddenChanged dismisses it when the fragment is hidden.
     */
    private NewFansPopup fansToast;

    @Override
    public void setUpdateAmount(int fans) {
        // Caps the shown count at 99, so 150 displays as "+99粉丝". The popup appears only while
        // attached and visible, anchored to the activity's right title image. The activity is cast
        // to BaseActivity.
        if (fans > 99) {
            fans = 99;
        }
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity != null && !FragmentUtils.isFragmentHidden(this)) {
            fansToast = NewFansPopup.show(getActivity(), activity.getRightTitleNetworkImage(), "+" + fans + "粉丝");
        }
    }

    /**
     * Created as a field initializer, so it exists before initViews registers it.
     */
    BroadcastReceiver updateReceiver = new TimeLineBroadcastReceiver(this);

    /**
     * The button does not open the publish menu itself; it asks the presenter for the publish
     * count.
     */
    @OnClick(R.id.btn_post_time_line)
    public void post() {
        presenter.loadPublishNum();
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed before teardown. Then the receiver registered in initViews is
        // unregistered and the presenter's requests are cancelled.
        if (hongbaoDialog != null && hongbaoDialog.isShowing()) {
            hongbaoDialog.dismiss();
        }
        super.onDestroy();
        getActivity().unregisterReceiver(updateReceiver);
        presenter.cancelAllRequests();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // presenter is null-checked because this can run before loadData. Showing refreshes amount
        // and fans; hiding closes the fans popup.
        if (!hidden) {
            if (presenter != null) {
                presenter.refreshAmountIfDue();
                presenter.refreshFansIfStale();
            }
        } else {
            if (fansToast != null) {
                fansToast.dismissPopup();
            }
        }
    }

    @Override
    public void onRefresh() {
        // true fetches the first page again, while onLoadMore passes false to fetch the next one.
        presenter.loadTimeline(true);
    }

    @Override
    public void onLoadMore() {
        presenter.loadTimeline(false);
    }

    @Override
    public void onListLoaded(int addSize, int pageSize) {
        hideLoading(mLoadingView);
        mPullLayout.setVisibility(View.VISIBLE);
        mPullLayout.setRefreshing(false);
        // An empty timeline shows the "暂无动态" (no posts) text in the loading view instead of the
        // list.
        if (presenter.isTimelineEmpty()) {
            showLoadingText(mLoadingView, "暂无动态", false);
        } else {
            hideLoading(mLoadingView);
            mPullLayout.setVisibility(View.VISIBLE);
            mLoadingView.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
        // A page shorter than 10 turns paging off: a pageSize of 7 disables load-more, and 10
        // keeps it enabled.
        if (pageSize < 10) {
            loadMoreHelper.setEnabled(false);
        } else {
            loadMoreHelper.setEnabled(true);
        }
    }

    @Override
    public void showError(String error) {
        // The error is always shown as a toast. With no posts the loading view replaces the list,
        // otherwise the list stays visible. The loading view then gets the failure image and
        // reload text, and its reload goes to onReload.
        mPullLayout.setRefreshing(false);
        showToastText(error);
        if (presenter.getCount() == 0) {
            mPullLayout.setVisibility(View.GONE);
            mLoadingView.setVisibility(View.VISIBLE);
        } else {
            mPullLayout.setVisibility(View.VISIBLE);
            mLoadingView.setVisibility(View.GONE);
        }
        loadMoreHelper.setEnabled(loadMoreHelper.isEnabled());
        showLoadingDetail(mLoadingView, R.drawable.loading_failure,
                getString(R.string.load_failed), getContext().getString(R.string.data_load_reload));
        adapter.notifyDataSetChanged();
    }

    public void scrollToTop() {
        // Only acts while the fragment is the visible page and the list is bound, since unbind
        // sets mRecyclerView to null.
        if (getUserVisibleHint() && mRecyclerView != null) {
            mRecyclerView.smoothScrollToPosition(0);
        }
    }

    /**
     * Holder for the style2 row layout. As an inner class, its callbacks send user, comment, like,
     * red-envelope and delete actions to the fragment and its presenter.
     */
    class Style2ViewHolder extends TimelineViewHolder {

        public Style2ViewHolder(Context context) {
            super(View.inflate(context, R.layout.item_community_timeline_style2, null));
        }

        @Override
        public void onUserClick(CircleFeed feed) {
            // Official accounts open the official profile, the user's own posts open their own
            // list, and anyone else opens a profile with request code 101.
            if (feed.isOfficial()) {
                ShualianCommunityProfileActivity.start(TimeLineFragment.this.getActivity(), String.valueOf(feed.getUserId()));
            } else if (feed.isOwnPost()) {
                ActivityLauncher.start(TimeLineFragment.this.getActivity(), MyCommunityListActivity.class);
            } else {
                CommunityProfileActivity.launch(TimeLineFragment.this.getActivity(),
                        String.valueOf(feed.getUserId()), 101);
            }
        }

        @Override
        public void onShowAllComments(CircleFeed feed) {
            CommunityContentDetailActivity.startWithContent(getContext(), feed);
        }

        @Override
        public void cancelConcern(long feedId) {
            presenter.cancelConcern(feedId);
        }

        @Override
        public void onLike(CircleFeed feed) {
            presenter.toggleLike(feed);
        }

        @Override
        public void onOpenHongbao(CircleFeed feed) {
            presenter.grabRedEnvelope(feed);
        }

        @Override
        public void onCommentLongClick(CircleFeed feedBean, CircleComment replyBean) {
            // A long press with no reply does nothing; with one, the menu adds delete only for the
            // user's own reply.
            if (replyBean != null) {
                showItemMenu(feedBean, replyBean, replyBean.isSentByMe());
            }
        }

        @Override
        public void onComment(CircleFeed feed, CircleComment comment) {
            // Tapping one's own comment offers deletion. Tapping a post or another user's comment
            // opens the reply dialog, whose third argument says whether it replies to a comment.
            if (comment != null && comment.isSentByMe()) {
                showDeleteMenu(feed, comment);
            } else {
                commentMenuDialog = new CommentDialog(TimeLineFragment.this.getActivity(),
                        R.style.Transparent_Dialog,
                        new CommentSubmitCallback(TimeLineFragment.this, feed));
                commentMenuDialog.bindReply(feed, comment, comment != null);
                commentMenuDialog.setOnDismissListener(new PopupDismissListener(TimeLineFragment.this));
                commentMenuDialog.show();
            }
        }

        @Override
        public void deleteTimeline(long feedId) {
            // The deletion is confirmed through a sheet, and CommunityDeleteMenuCallback gets the
            // post id.
            ActionSheet.ActionSheetBuilder builder = new ActionSheet.ActionSheetBuilder(getContext(),
                    1);
            builder.setItems(new String[]{"删除"}).setCancelText(R.string.btn_cancel).setListener(new CommunityDeleteMenuCallback(TimeLineFragment.this, feedId));
            builder.build().show();
        }
    }

    @Override
    public void onCommentSubmit(CircleFeed feed, CircleComment mCurrentObject) {
        // Updates the post in place and bumps its comment count by one instead of reloading, then
        // hides the inline input.
        feed.addComment(mCurrentObject);
        feed.setCommentCount(feed.getCommentCount() + 1);
        adapter.notifyDataSetChanged();
        mViewComment.setVisibility(View.GONE);
    }

    @Override
    public void onKeywordsFound(boolean isBlocked) {
        // The input is hidden whether isBlocked is true or false.
        mViewComment.setVisibility(View.GONE);
    }

}
