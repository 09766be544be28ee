/*
 * Binds one CircleFeed to a timeline row: the author header, certification and pond badges, a
 * praise line and the comments the item carries. Clickable header views are tagged with the bound
 * item so onClick can read it back. Action-sheet choices, comment taps and long presses, and
 * praise taps go through small listener classes that call back into the holder. Subclasses decide
 * what those actions do by implementing cancelConcern, onCommentLongClick, onUserClick and
 * onShowAllComments.
 */
package com.evsaza.bestface.community.timeline;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsaza.bestface.R;
import com.evsaza.bestface.community.CommunityViewHolder;
import com.evsaza.bestface.model.CircleComment;
import com.evsaza.bestface.model.CircleFeed;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.order.StyledClickableSpan;
import com.evsaza.bestface.view.CenteredImageSpan;
import com.evsaza.bestface.view.CommentTextView;
import com.evsaza.bestface.view.EllipsizeMiddleView;
import com.evsaza.bestface.view.FishTextView;
import com.evsaza.bestface.view.dialog.ActionSheet;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkRoundedImageView;

import java.util.ArrayList;
import java.util.List;

public abstract class TimelineViewHolder extends CommunityViewHolder {

    TextView usernameView;
    TextView shopNameView;
    LPNetworkRoundedImageView profileImage;
    ImageView realNameIcon;
    FishTextView fishpondView;
    View userLayout;
    View cancelConcernView;
    EllipsizeMiddleView praiseView;
    LinearLayout commentsLayout;
    TextView showAllCommentsView;

    public TimelineViewHolder(View v) {
        super(v, 1);
    }

    @Override
    public void initViews(int type) {
        super.initViews(type);
        profileImage = (LPNetworkRoundedImageView) findView(R.id.img_profile_item_timeline);
        usernameView = (TextView) findView(R.id.tv_username_item_community_timeline);
        shopNameView = (TextView) findView(R.id.tv_shopname_item_community_timeline);
        userLayout = findView(R.id.layout_user_item_community_timeline);
        cancelConcernView = findView(R.id.img_cancel_concern);
        realNameIcon = (ImageView) findView(R.id.icon_realName_item_community_timeline);
        fishpondView = (FishTextView) findView(R.id.fishpond_item_community_timeline);
        praiseView = (EllipsizeMiddleView) findView(R.id.text_praise);
        commentsLayout = (LinearLayout) findView(R.id.view_comments);
        showAllCommentsView = (TextView) findView(R.id.tv_show_all_comments);

        // All three clickable views use the holder as their listener, and onClick tells them apart
        // by view id.
        userLayout.setOnClickListener(this);
        profileImage.setDefaultDrawableRes(R.drawable.default_profile);
        profileImage.setDontLoadSameUrl(true);
        cancelConcernView.setOnClickListener(this);
        showAllCommentsView.setOnClickListener(this);
        // Two lines at most; the 1.3 spacing factor matches the 1.3 line spacing set on comment
        // rows below.
        praiseView.setMaxLine(2);
        praiseView.setTextSize((int) getResources().getDimension(R.dimen.sp_750_28));
        praiseView.setSpaceMult(1.3f);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        final int resId = v.getId();
        // The item comes from the tag set in bindData, so a click on a recycled row acts on the
        // item bound to it most recently.
        final CircleFeed item = (CircleFeed) v.getTag(R.id.list_position);
        if (resId == R.id.layout_user_item_community_timeline) {
            onUserClick(item);
        } else if (resId == R.id.img_cancel_concern) {
            // The order of entries matters, because CommunityOptionListener maps index 0 to
            // cancelling the concern and index 1 to the report page.
            ActionSheet
                    .ActionSheetBuilder builder = new ActionSheet.ActionSheetBuilder(getContext(), 1);
            builder.setItems(new String[]{"取消关注", "举报"})
                    .setCancelText(R.string.btn_cancel)
                    .setListener(new CommunityOptionListener(this, item));
            builder.build().show();
        } else if (resId == R.id.tv_show_all_comments) {
            onShowAllComments(item);
        }

    }

    @Override
    public void bindData(int position, CircleFeed item, int type) {
        super.bindData(position, item, type);
        // The tags are reset on every bind so that clicks on a reused view read the current item.
        userLayout.setTag(R.id.list_position, item);
        cancelConcernView.setTag(R.id.list_position, item);
        showAllCommentsView.setTag(R.id.list_position, item);

        profileImage.setImageUrl(item.getHeadImgUrl());
        // Company name and position are joined with no separator.
        shopNameView.setText(item.getCompanyName() + item.getPosition());

        String username = AppUtils.getRemarkOrNickName(item.getUserAccount(), item.getUserName());
        usernameView.setText(username);

        // Shop certification, value 2, takes precedence; a certified user without it gets the user
        // badge, and with neither the icon is hidden.
        if (item.getShopCertify() == 2) {
            realNameIcon.setImageResource(R.drawable.icon_default_certify_shop);
            realNameIcon.setVisibility(View.VISIBLE);
        } else if (item.isCertified()) {
            realNameIcon.setImageResource(R.drawable.icon_default_certify_user);
            realNameIcon.setVisibility(View.VISIBLE);
        } else {
            realNameIcon.setVisibility(View.GONE);
        }

        // Only pond values 1 and 2 show a label; any other value hides the view.
        if (item.getFishPond() == 1) {
            fishpondView.setText("12系");
            fishpondView.setVisibility(View.VISIBLE);
        } else if (item.getFishPond() == 2) {
            fishpondView.setText("24系");
            fishpondView.setVisibility(View.VISIBLE);
        } else {
            fishpondView.setVisibility(View.GONE);
        }

        // Own and official posts hide the options button, so the action sheet cannot open for
        // them; official posts also hide the shop line.
        cancelConcernView.setVisibility(item.isOwnPost() || item.isOfficial()
                ? View.GONE : View.VISIBLE);
        shopNameView.setVisibility(item.isOfficial() ? View.GONE : View.VISIBLE);

        bindPraiseAndComments(item);
    }

    public void bindPraiseAndComments(final CircleFeed item) {
        List<CircleFeed.Praise> praiseList = item.getPraiseList();
        List<CircleComment> comments = item.getComments();
        // The whole block is hidden only when both lists are null or empty; if either has entries
        // it stays visible, and the empty part is hidden on its own below.
        if ((praiseList == null || praiseList.size() <= 0)
                && (comments == null || comments.size() <= 0)) {
            findView(R.id.view_praise_and_comment).setVisibility(View.GONE);
        } else {
            findView(R.id.view_praise_and_comment).setVisibility(View.VISIBLE);
            if (praiseList == null || praiseList.size() <= 0) {
                praiseView.setVisibility(View.GONE);
            } else {
                praiseView.setVisibility(View.VISIBLE);
                ArrayList<CharSequence> texts = new ArrayList<>();
                SpannableString prefix = new SpannableString("点赞  ");
                Drawable drawable = getResources().getDrawable(R.drawable.icon_praise_list);
                drawable.setBounds(0, 0,
                        (int) getResources().getDimension(R.dimen.dp_750_24),
                        (int)   getResources().getDimension(R.dimen.dp_750_24));
                // The image span covers the first two characters, so the icon replaces them and
                // only the two trailing spaces remain as a gap before the names.
                prefix.setSpan(new CenteredImageSpan(drawable), 0, 2, 0);
                texts.add(prefix);
                for (int i = 0; i < praiseList.size(); i++) {
                    CircleFeed.Praise p = praiseList.get(i);
                    StyledClickableSpan span = new UserNameClickListener(this, p);
                    span.addStyle(new ForegroundColorSpan(getResources().getColor(R.color.unit_text_community_option)));
                    // Every name after the first gets a leading separator, so praisers A, B and C
                    // become "A", "、B" and "、C", each with its own clickable span.
                    SpannableString s = new SpannableString((i == 0 ? "" : "、") + p.praiserName);
                    s.setSpan(span, 0, s.length(), 0);
                    texts.add(s);
                }
                // The tail shows getPraiseCount rather than the list size, so it can report more
                // people than there are names in the list.
                SpannableString ellipsize = new SpannableString("等" + item.getPraiseCount() + "人觉得很赞");
                StyledClickableSpan span = new PraiseClickListener(this, item);
                span.addStyle(new ForegroundColorSpan(getResources().getColor(R.color.unit_text_community_option)));
                ellipsize.setSpan(span, 0, ellipsize.length(), 0);
                praiseView.setEllipsizeText(ellipsize);
                praiseView.setTextList(texts);
            }
            // The "show all" link appears only above five comments: a count of 6 shows it and a
            // count of 5 hides it. Its text is set even while it is hidden.
            showAllCommentsView.setVisibility(item.getCommentCount() > 5 ? View.VISIBLE : View.GONE);
            showAllCommentsView.setText("查看全部" + item.getCommentCount() + "条评论");
            if (comments == null || comments.size() <= 0)
                commentsLayout.setVisibility(View.GONE);
            else {
                // Old rows are removed before new ones are added, so a reused view shows only this
                // item's comments.
                commentsLayout.removeAllViews();
                commentsLayout.setVisibility(View.VISIBLE);
                for (int i = 0; i < comments.size(); i++) {
                    CircleComment comment = comments.get(i);
                    CommentTextView commentView = new CommentTextView(getContext());
                    commentView.setOnCommentClickListener(new CommentClickListener(this));
                    // Row styling matches the praise line: the same text size and 1.3 spacing,
                    // with at most two lines.
                    commentView.setMaxLines(2);
                    int padding = (int) getResources().getDimension(R.dimen.dp_750_5);
                    commentView.setPadding(0, padding, 0, padding);
                    commentView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            getResources().getDimension(R.dimen.sp_750_28));
                    commentView.setLineSpacing(0f, 1.3f);
                    commentView.setGravity(Gravity.CENTER_VERTICAL);
                    commentView.bind(item, comment);
                    // Taps go through CommentClickListener to onComment, and long presses go to
                    // onCommentLongClick with the same item and comment.
                    commentView.setOnLongClickListener(new CommentLongClickListener(this, item, comment));
                    commentView.setBackgroundResource(R.drawable.selector_item_hover);
                    commentsLayout.addView(commentView);
                }
            }
        }

    }

    /**
     * Called by CommunityOptionListener with the item's user id when the first action-sheet entry
     * is chosen.
     */
    public abstract void cancelConcern(long userId);

    /**
     * Receives the item and comment captured when that comment row was built.
     */
    public abstract void onCommentLongClick(CircleFeed item, CircleComment comment);

    /**
     * Called when the user header area is tapped, with the item tagged at bind time.
     */
    public abstract void onUserClick(CircleFeed item);

    /**
     * Called from the "show all comments" link, which bindData shows only when the item has more
     * than five comments.
     */
    public abstract void onShowAllComments(CircleFeed item);
}
