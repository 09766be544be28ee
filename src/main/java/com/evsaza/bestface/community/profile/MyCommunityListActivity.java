/*
 * Shows the signed-in user's own timeline in a recycler list, with a presenter built for that
 * user's id that loads and supplies the feed items. A broadcast receiver registered on startup and
 * unregistered in onDestroy listens for praise, comment, delete and new-post actions. The activity
 * also drives a red-envelope dialog: showGrabResult builds and shows it, setPraiseInfo reworks the
 * same dialog after an open attempt, and showRedEnvelopeDetail closes it and opens the detail
 * screen. The inner row holder sends delete, like and open-envelope actions from each row to the
 * presenter.
 */
package com.evsaza.bestface.community.profile;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsaza.bestface.CommunityHongBaoDetailActivity;
import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.R;
import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.community.CommunityContentDetailActivity;
import com.evsaza.bestface.community.CommunityViewHolder;
import com.evsaza.bestface.constants.OrderConstants;
import com.evsaza.bestface.model.CircleComment;
import com.evsaza.bestface.model.CircleFeed;
import com.evsaza.bestface.model.HongBaoDetail;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.support.mvc.LPBaseMVCRecyclerViewActivity;
import com.evsaza.bestface.support.recycler.BaseRecyclerAdapter;
import com.evsaza.bestface.support.recycler.ItemEventListener;
import com.evsaza.bestface.support.recycler.SpaceItemDecoration;
import com.evsaza.bestface.view.LoadingView;
import com.evsaza.bestface.view.dialog.ActionSheet;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkRoundedImageView;
import com.evsaza.utils.device.DeviceInfo;

import java.util.ArrayList;

public class MyCommunityListActivity extends LPBaseMVCRecyclerViewActivity<CircleFeed, CommunityListPresenter.CommunityListView, CommunityListPresenter> implements CommunityListPresenter.CommunityListView, ItemEventListener, LoadingView.LoadEmptyListener {

    /**
     * The red-envelope dialog last built by showGrabResult; setPraiseInfo and
     * showRedEnvelopeDetail change it in place and do nothing to it while it is null.
     */
    Dialog dialog;
    /**
     * Stopped by setPraiseInfo and showRedEnvelopeDetail, which both check for null first.
     */
    AnimationDrawable animation;
    /**
     * Created together with the activity and registered in isAppInForeground for the four timeline
     * actions; onDestroy unregisters it.
     */
    BroadcastReceiver receiver = new TimelineBroadcastReceiver(this);

    @Override
    public void isAppInForeground() {
        super.isAppInForeground();
        setTitleText((CharSequence) "我的动态");
        // The decoration is given 0 and the dp_750_24 dimension; the presenter is not involved.
        getRecyclerView().addItemDecoration(SpaceItemDecoration.create(0, getResources().getDimensionPixelOffset(R.dimen.dp_750_24)));

        IntentFilter filter = new IntentFilter();
        filter.addAction("action_praise_num_changed");
        filter.addAction("action_comment_num_changed");
        filter.addAction("action_delete_timeline");
        filter.addAction("action.newTimeLine");
        registerReceiver(receiver, filter);
    }

    @Override
    protected CommunityListPresenter createPresenter() {
        // The presenter is keyed by the current user's id, turned into a string, so the list holds
        // that user's own feed.
        return new CommunityListPresenter(this, String.valueOf(LPApplicationLike.getInstance().getUserInfo().getUserId()));
    }

    @Override
    protected BaseRecyclerAdapter<CircleFeed> createAdapter(ArrayList<CircleFeed> items) {
        BaseRecyclerAdapter<CircleFeed> adapter = new CommunityTimelineAdapter(this, this, items, getRecyclerView());
        // Item clicks come back to onItemClick below.
        adapter.setItemEventListener(this);
        return adapter;
    }

    @Override
    public void onItemClick(View view, int position) {
        CircleFeed item = getAdapter().getItem(position);
        // Items whose fish pond value is 99 do not open the content detail screen; every other
        // value does.
        if (item.getFishPond() != 99)
            CommunityContentDetailActivity.startWithContent(this, item);
    }

    @Override
    public void onEmptyClick(LoadingView view) {
        view.setEmptyListener(this);
        view.setEmptyImage(R.drawable.default_empty_content);
        view.showEmptyWithButton(this, "发布动态让粉丝更了解您", true, "立即发布");
        // The main container is hidden while the empty view, with its publish button, is shown in
        // its place.
        findViewById(R.id.mainContainer).setVisibility(View.INVISIBLE);
        view.setVisibility(View.VISIBLE);
    }

    public void reloadItems() {
        getPresenter().dispatchItems();
    }

    @Override
    public void showLoading3() {
        // Shows a notice that only five posts can be published per day.
        new DialogUtils.DialogBuilder(this).setTitle("提示").setContent("每天只能发布五条动态，明天再来哟！").setRightText("知道了").build().show();
    }

    /** The empty state's "立即发布" button opens the publish menu. */
    @Override
    public void onEmpty() {
        hideLoading3();
    }

    @Override
    public void hideLoading3() {
        // The sheet offers post, short video and red envelope; CommunityActionListener handles the
        // choice.
        ActionSheet.ActionSheetBuilder builder = new ActionSheet.ActionSheetBuilder(context, 1);
        builder.setItems(new String[]{"动态", "小视频", "红包"}).setCancelText(R.string.btn_cancel).setListener(new CommunityActionListener(this));
        builder.build().show();
    }

    @Override
    public void showGrabResult(long shopid, long sendid, String sendName, String headerUrl, boolean isSelf, boolean isTimeOver, boolean isNormal, boolean isAnd, boolean isGrabbedByOther) {
        String name = AppUtils.getDisplayName(this, sendName, true);

        dialog = new Dialog(this, R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_hongbao);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // The dialog is 80% of the screen width, so a 1080-pixel-wide screen gives an 864-pixel
        // dialog.
        lp.width = (int) (DeviceInfo.getScreenWidth(this) * 0.8);
        dialog.getWindow().setAttributes(lp);

        ImageView openBtn = (ImageView) dialog.findViewById(R.id.btnOpen);
        View see = dialog.findViewById(R.id.textSeeLuck);
        LPNetworkRoundedImageView profile = (LPNetworkRoundedImageView) dialog.findViewById(R.id.imgProfile);
        TextView textName = (TextView) dialog.findViewById(R.id.textName);
        TextView textTipSmall = (TextView) dialog.findViewById(R.id.textTipSmall);
        TextView textComment = (TextView) dialog.findViewById(R.id.textComment);
        TextView textTipBig = (TextView) dialog.findViewById(R.id.textTipBig);

        textName.setText(TextUtils.isEmpty(name) ? "" : name);
        textComment.setText("恭喜发财，大吉大利！");

        profile.setDefaultDrawableRes(R.drawable.default_profile);
        profile.setDontLoadSameUrl(true);
        profile.setImageUrl(headerUrl);

        // The "see luck" link is shown only when isSelf is true.
        see.setVisibility(isSelf ? View.VISIBLE : View.GONE);
        textTipSmall.setText(isAnd ? "发了一个红包，金额随机" : "给你发了一个红包");

        if (isNormal || isTimeOver || isGrabbedByOther) {
            textTipSmall.setVisibility(View.GONE);
            openBtn.setVisibility(View.GONE);
            textComment.setVisibility(View.GONE);
            // The texts are applied in order, and the later ones win. For example, with isNormal
            // true and the other two flags false, the dialog shows "手慢了，红包派完了。".
            textTipBig.setText(isTimeOver ? getString(R.string.hongbao_is_timeover) : "手慢了，红包派完了。");
            // isGrabbedByOther overrides any earlier text with the grabbed-by-other string.
            textTipBig.setText(isGrabbedByOther ? getString(R.string.hongbao_has_get_by_other) : textTipBig.getText().toString());
            if (isTimeOver && !isGrabbedByOther) {
                SpannableString spans = new SpannableString(getString(R.string.hongbao_is_timeover));
                // Only in the timed-out, not-grabbed case, the last 18 characters of the timeover
                // string are drawn at 0.67 of the normal size.
                spans.setSpan(new RelativeSizeSpan(0.67f), spans.length() - 18, spans.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                textTipBig.setText(spans);
            }

            textTipBig.setVisibility(View.VISIBLE);
        } else {
            textTipBig.setVisibility(View.GONE);
            openBtn.setVisibility(View.VISIBLE);
            textComment.setVisibility(View.VISIBLE);
            textTipSmall.setVisibility(View.VISIBLE);
        }

        // Button actions are wired the same way in both branches; the open button is hidden when a
        // status text shows.
        openBtn.setOnClickListener(new HongBaoClickListener(this, openBtn, shopid, sendid, sendName));
        ImageView close = (ImageView) dialog.findViewById(R.id.btnClose);
        close.setOnClickListener(new DialogDismissListener(this));
        see.setOnClickListener(new HongBaoDetailClickListener(this, sendid, shopid));

        // A tap outside the dialog also closes it.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    public void setPraiseInfo(boolean praise, int praiseNum) {
        if (dialog != null) {
            if (animation != null)
                animation.stop();
            dialog.findViewById(R.id.btnOpen).setVisibility(View.GONE);
            TextView tv = (TextView) dialog.findViewById(R.id.textSeeLuck);
            tv.setText("查看红包领取详情");
            dialog.findViewById(R.id.textTipSmall).setVisibility(View.GONE);
            dialog.findViewById(R.id.textComment).setVisibility(View.GONE);
            TextView tv1 = (TextView) dialog.findViewById(R.id.textTipBig);
            tv1.setText(getString(R.string.hongbao_is_too_late));
            dialog.findViewById(R.id.textSeeLuck).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.textTipBig).setVisibility(View.VISIBLE);
            // The detail link stays visible only when praise is true and praiseNum equals
            // listTypeCodes[3]. Any other combination hides it, and a mismatched praiseNum also
            // switches the text to grabbed-by-other.
            if (!praise || praiseNum != OrderConstants.listTypeCodes[3]) {
                if (praiseNum != OrderConstants.listTypeCodes[3])
                    tv1.setText(getResources().getString(R.string.hongbao_has_get_by_other));
                dialog.findViewById(R.id.textSeeLuck).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showRedEnvelopeDetail(HongBaoDetail shopInfo) {
        if (dialog != null) {
            if (animation != null)
                animation.stop();
            dialog.findViewById(R.id.btnOpen).setVisibility(View.GONE);
            // The dialog is dismissed first, and then its layout background is cleared.
            dialog.dismiss();
            dialog.findViewById(R.id.dialogLayout).setBackgroundDrawable(null);
        }
        // The detail screen opens even when no dialog was shown.
        CommunityHongBaoDetailActivity.startFromDetail(this, shopInfo);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in isAppInForeground.
        unregisterReceiver(receiver);
    }

    class MyCommunityViewHolder extends CommunityViewHolder {

        public MyCommunityViewHolder(View itemView) {
            // Passes 2 to the base row holder.
            super(itemView, 2);
        }

        @Override
        public void deleteTimeline(long timelineId) {
            // Asks for confirmation through a one-item "删除" sheet; TimelineDeleteListener receives
            // the timeline id.
            ActionSheet.ActionSheetBuilder builder = new ActionSheet.ActionSheetBuilder(getContext(), 1);
            builder.setItems(new String[]{"删除"}).setCancelText(R.string.btn_cancel).setListener(
                    new TimelineDeleteListener(this, timelineId));
            builder.build().show();
        }

        @Override
        public void onComment(CircleFeed item, CircleComment comment) {

        }

        @Override
        public void onLike(CircleFeed item) {
            MyCommunityListActivity.this.getPresenter().likeTimeline(item);
        }

        @Override
        public void onOpenHongbao(CircleFeed item) {
            // Grabs as the current user, using the item's author id and its target id.
            MyCommunityListActivity.this.getPresenter().grabRedEnvelope(item.getUserId(), LPApplicationLike.getUserName(), item.getTargetId());
        }

    }
}
