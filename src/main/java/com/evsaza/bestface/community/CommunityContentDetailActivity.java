/*
 * Shows one community post in full with its comment list, and lets the user like it, comment or
 * reply, delete the post or their own comments, follow its author and grab a red envelope attached
 * to it. onCreate reads either a whole serialized feed or just an id with an official flag, builds
 * a list header, binds the feed at once when one was passed, then requests the detail and, for
 * non-official posts, the first page of comments. Every network call goes through one
 * RequestManager keyed by endpoint URL or a fixed tag, so a new call of the same kind cancels the
 * pending one, and onDestroy cancels them all. Each callback object is built with a reference to
 * this activity, and the package-private fields and methods, such as bindContent, bindPraise,
 * requestIdle and the comment lists, are open to code in this package.
 */
package com.evsaza.bestface.community;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.network.request.RequestTask;
import com.litesuits.orm.db.DataBase;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.evsaza.net.HttpClient;
import com.evsaza.bestface.BaseActivity;
import com.evsaza.bestface.CommunityHongBaoDetailActivity;
import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.R;
import com.evsaza.bestface.ShowLocationMsgActivity;
import com.evsaza.bestface.ViewImageActivity;
import com.evsaza.bestface.WebViewActivity;
import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.community.adapter.CommentAdapter;
import com.evsaza.bestface.community.adapter.NineImageAdapter;
import com.evsaza.bestface.community.model.VideoInfo;
import com.evsaza.bestface.community.offial.ShualianCommunityProfileActivity;
import com.evsaza.bestface.community.profile.CommunityProfileActivity;
import com.evsaza.bestface.community.profile.MyCommunityListActivity;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.constants.OrderConstants;
import com.evsaza.bestface.fetcher.FriendInfoFetcher;
import com.evsaza.bestface.im.VideoPlayerActivity;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.model.CircleComment;
import com.evsaza.bestface.model.CircleFeed;
import com.evsaza.bestface.model.HongBaoDetail;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.order.RequestManager;
import com.evsaza.bestface.order.StyledClickableSpan;
import com.evsaza.bestface.push.model.BusinessCircleMessage;
import com.evsaza.bestface.view.CustomSoftInputView;
import com.evsaza.bestface.view.EllipsizeMiddleView;
import com.evsaza.bestface.view.FishTextView;
import com.evsaza.bestface.view.LocationMsgView;
import com.evsaza.bestface.view.NineImageLayout;
import com.evsaza.bestface.view.RefreshListLayout;
import com.evsaza.bestface.view.TouchAwareTextView;
import com.evsaza.bestface.view.dialog.ActionSheet;
import com.evsaza.bestface.view.emoji.EmojiTextView;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkImageView;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkRoundedImageView;
import com.evsaza.utils.device.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the list's item click and long-click listener, the comment box's send listener and the
 * image grid's click listener, and routes taps on header views through onClick.
 */
public class CommunityContentDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, CustomSoftInputView.SoftInputEventListener,
        NineImageLayout.OnImageClickListener {

    /**
     * Fixed keys for RequestManager, used where the request is built by CommunityApi rather than
     * from a URL held here; the other requests use their endpoint URL as the key.
     */
    private static final String REQ_DELETE_CONTENT_TIMELINE = "reqDeleteTimeLine";

    private static final String REQ_PRAISE = "PraiseRequest";
    private static final String REQ_FOCUS = "CommunityFocusRequest";

    /**
     * The post on screen. It stays null when the screen was started by id only, and bindContent
     * and most click branches dereference it, so they rely on it having been set first.
     */
    CircleFeed content;

    /**
     * Set to -1 when the extras carry no id, and left at 0 when there are no extras at all.
     */
    long contentId;

    /**
     * Decides whether comments exist for this post: official posts hide the position row, turn off
     * pull-to-load and skip the first comment request.
     */
    private boolean isOfficial;

    private View linkInfoView;
    private LPNetworkImageView linkThumb;
    private TextView linkTitle;

    private LPNetworkImageView hongbaoImage;
    /**
     * A ViewStub can be inflated only once, because it leaves its parent when it inflates;
     * contentStubView caches the result so later binds reuse it instead of inflating again, which
     * would throw.
     */
    private ViewStub contentStub;
    private View contentStubView;

    CustomSoftInputView commentInput;

    private View commentLayout;
    private View deleteView;
    TextView commentCountText;
    private TextView likeCountText;
    private ImageView likeIcon;
    private LPNetworkRoundedImageView profileImage;
    private TextView nameText;
    private TextView companyText;
    private FishTextView fishPondText;
    private ImageView realNameIcon;
    private EmojiTextView contentText;
    private TextView timeText;
    private View positionTagView;
    private View contentHeightView;
    /**
     * Adapter over commentItems, so anything that changes that list changes what the list view
     * shows after the adapter is notified.
     */
    CommentAdapter commentAdapter;
    RefreshListLayout refreshLayout;

    ArrayList<CircleComment> itemList;

    /**
     * Comment being replied to. It is set together with isReplying when another user's comment is
     * tapped and cleared together with it by the back button, back key and the comment button.
     */
    CircleComment replyTarget;
    boolean isReplying;

    private View praiseCommentView;
    private EllipsizeMiddleView praiseText;
    /**
     * Spacer below the praise and comment section; updatePraiseLayout decides whether it shows.
     */
    View praiseHeightView;

    private View timeTagView;
    private TextView timeTagText;
    private View positionView;
    private View positionAndTagView;
    private TextView positionText;

    List<CircleComment> commentItems;

    boolean pendingRefresh;

    /**
     * Comments requested per page; onCreate and onReload both ask for the first page of this size.
     */
    private final int pageSize = 20;

    /**
     * Gate for the like button and comment sending. This class only clears it, just before a
     * request is sent; while it is false, likes show a toast and comment sends are dropped without
     * a message.
     */
    boolean requestIdle = true;

    ImageView videoPlayIcon;

    LPNetworkImageView videoThumb;

    /**
     * The red-envelope dialog built by showHongbaoDialog; onDestroy dismisses it if it is still
     * showing. openAnimation is stopped whenever the dialog's state is updated or it is closed for
     * the detail page.
     */
    Dialog hongbaoDialog;
    AnimationDrawable openAnimation;

    RequestManager httpTaskManager = RequestManager.create();

    /**
     * When true, the spacer under the praise section is hidden as soon as the post has comments.
     */
    boolean compactPraise;

    /**
     * Starts the screen with only an id; the first detail request then shows the loading state and
     * fills in the post.
     */
    public static void start(Context context, final long contentId, final boolean isOfficial) {
        Bundle data = new Bundle();
        data.putLong("data_content_id", contentId);
        data.putBoolean("is_official", isOfficial);
        ActivityLauncher.start(context, CommunityContentDetailActivity.class, data);
    }

    /**
     * Starts the screen with a whole feed, so it can be drawn before the network replies; onCreate
     * then turns off the loading state for the first detail request.
     */
    public static void startWithContent(Context context, CircleFeed feed) {
        Bundle data = new Bundle();
        data.putSerializable("community_content", feed);
        ActivityLauncher.start(context, CommunityContentDetailActivity.class, data);
    }

    /**
     * Controls whether loadDetail shows the loading state. onCreate clears it when a feed was
     * passed in, and onReload sets it again.
     */
    boolean shouldRefresh = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_community_content_detail);
        Bundle data = getIntent().getExtras();
        if (data != null) {
            content = (CircleFeed) data.getSerializable("community_content");
            if (content != null) {
                contentId = content.getId();
                isOfficial = content.isOfficial();
                shouldRefresh = false;
            } else {
                contentId = data.getLong("data_content_id", -1);
                isOfficial = data.getBoolean("is_official", false);
            }
        }
        initViews();
        if (content != null) {
            bindContent();
        }
        loadDetail();
        if (!isOfficial) {
            loadComments(0, pageSize, false);
        }
    }

    /**
     * Builds the screen in code: a header inflated from a layout is put on top of a
     * RefreshListLayout, and that list is then placed inside the comment input view so the
     * keyboard and panels can push it.
     */
    private void initViews() {
        setTitleText("动态详情");
        commentInput = (CustomSoftInputView) findViewById(R.id.view_comment);
        commentInput.setOnSoftInputEventListener(this);
        // Inflated with a null root, so the header's root layout parameters from XML are not
        // applied.
        View headerView = LayoutInflater.from(context).inflate(R.layout.header_community_detail, null);
        contentStub = (ViewStub) headerView.findViewById(R.id.vs_content_community_item);
        profileImage = (LPNetworkRoundedImageView) headerView.findViewById(R.id.img_profile);
        profileImage.setDefaultDrawableRes(R.drawable.default_profile);
        nameText = (TextView) headerView.findViewById(R.id.text_name);
        fishPondText = (FishTextView) headerView.findViewById(R.id.fish_pond);
        realNameIcon = (ImageView) headerView.findViewById(R.id.img_real);
        companyText = (TextView) headerView.findViewById(R.id.text_company);
        contentText = (EmojiTextView) headerView.findViewById(R.id.text_content);
        refreshLayout = new RefreshListLayout(this);
        timeText = (TextView) headerView.findViewById(R.id.tv_time_item_community_timeline);
        likeCountText = (TextView) headerView.findViewById(R.id.tv_like_item_community_timeline);
        commentCountText = (TextView) headerView.findViewById(R.id.tv_comment_item_community_timeline);
        likeIcon = (ImageView) headerView.findViewById(R.id.icon_like_item_community_timeline);
        commentLayout = headerView.findViewById(R.id.layout_comment_item_community_timeline);
        positionAndTagView = headerView.findViewById(R.id.view_timeline_position_and_tag);
        positionView = headerView.findViewById(R.id.view_time_line_positon);
        positionText = (TextView) headerView.findViewById(R.id.tv_position);
        timeTagText = (TextView) headerView.findViewById(R.id.tv_time_line_tag);
        deleteView = headerView.findViewById(R.id.tv_delete_timeline);
        praiseCommentView = headerView.findViewById(R.id.view_praise_and_comment);
        praiseText = (EllipsizeMiddleView) headerView.findViewById(R.id.text_praise);
        // The liker names may wrap to two lines before EllipsizeMiddleView shortens them; the size
        // is read from a dimension in pixels and cast to int.
        praiseText.setMaxLine(2);
        praiseText.setTextSize((int) getResources().getDimension(R.dimen.sp_750_28));
        timeTagView = headerView.findViewById(R.id.view_time_line_tag);
        praiseHeightView = headerView.findViewById(R.id.view_praise_and_comment_height);
        positionView.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        headerView.findViewById(R.id.layout_like_item_community_timeline).setOnClickListener(this);
        headerView.findViewById(R.id.layout_cummunity_info).setOnClickListener(this);
        // Same view id as positionAndTagView, so both fields hold the same view: initViews sets
        // its first visibility and bindContent later overrides it.
        positionTagView = headerView.findViewById(R.id.view_timeline_position_and_tag);
        contentHeightView = headerView.findViewById(R.id.view_content_viewstub_height);
        // Passing false for isSelectable keeps taps on the header out of onItemClick. It is added
        // before setAdapter below, which older ListView releases require.
        refreshLayout.getListView().addHeaderView(headerView, null, false);
        refreshLayout.setOnItemClickListener(this);
        refreshLayout.setOnItemLongClickListener(this);
        refreshLayout.getListView().setDividerHeight(0);
        refreshLayout.getListView().setDivider(null);
        itemList = new ArrayList<CircleComment>();
        commentItems = new ArrayList<CircleComment>();
        // The adapter keeps this list, so the comment callbacks and saveCircleComments work on the
        // same object the list shows.
        commentAdapter = new CommentAdapter(this, commentItems);
        // Official posts get no pull-to-load listener and the refresh layout is switched off;
        // other posts show the position row until bindContent decides.
        if (!isOfficial) {
            positionTagView.setVisibility(View.VISIBLE);
            refreshLayout.setOnLoadListener(new CommentListRefreshListener(this));
        } else {
            positionTagView.setVisibility(View.GONE);
            refreshLayout.setEnabled(false);
        }
        refreshLayout.setAdapter(commentAdapter);
        // Installed on the list itself so touches on the comments reach CommentInputTouchListener.
        refreshLayout.getListView().setOnTouchListener(new CommentInputTouchListener(this));
        commentInput.addContentView(refreshLayout);
    }

    /**
     * Copies the fields of content into the header; content must be non-null. Views are only shown
     * or hidden here, never rebuilt, so the delete button, once made visible, stays visible on
     * later binds.
     */
    final void bindContent() {
        if (content.isOwnPost()) {
            deleteView.setVisibility(View.VISIBLE);
        }
        profileImage.setImageUrl(ServerConfig.toResourceUrl(content.getHeadImgUrl()));

        // A shop certification value of 2 takes priority over personal certification, so a
        // certified user who is also a certified shop gets only the shop badge.
        if (content.getShopCertify() == 2) {
            realNameIcon.setImageResource(R.drawable.icon_default_certify_shop);
            realNameIcon.setVisibility(View.VISIBLE);
        } else if (content.isCertified()) {
            realNameIcon.setImageResource(R.drawable.icon_default_certify_user);
            realNameIcon.setVisibility(View.VISIBLE);
        } else {
            realNameIcon.setVisibility(View.GONE);
        }

        // Only the values 1 and 2 get a label; any other value hides the view.
        if (content.getFishPond() == 1) {
            fishPondText.setText("12系");
            fishPondText.setVisibility(View.VISIBLE);
        } else if (content.getFishPond() == 2) {
            fishPondText.setText("24系");
            fishPondText.setVisibility(View.VISIBLE);
        } else {
            fishPondText.setVisibility(View.GONE);
        }

        String companyName = content.getCompanyName();
        String position = content.getPosition();
        // The view is hidden only when both parts are empty; otherwise they are joined with no
        // separator, so an empty part simply adds nothing.
        if (TextUtils.isEmpty(companyName) && TextUtils.isEmpty(position)) {
            companyText.setVisibility(View.GONE);
        } else {
            companyText.setText(companyName + position);
            companyText.setVisibility(View.VISIBLE);
        }
        final String senderId = content.getUserAccount();
        // A locally cached name for the sender wins over the name in the feed, and the feed name
        // is the fallback when the cache has none.
        String nickNameOfCircleMsg = FriendInfoFetcher.getCachedName(senderId);
        String nickName = android.text.TextUtils.isEmpty(nickNameOfCircleMsg) ? content.getUserName()
                : nickNameOfCircleMsg;
        nameText.setText(nickName);
        timeText.setText(content.getAbsoluteTime());
        // Shows the count when it is above zero and the plain label text when it is zero.
        commentCountText.setText(content.getCommentCount() > 0 ? content.getCommentCount() + "" : "评论");
        bindPraise(content);
        // The spacer between text and attachment is made visible only when there is text and the
        // type has an attachment; with no text both the spacer and the text view are hidden.
        if (TextUtils.isEmpty(content.getContent())) {
            contentHeightView.setVisibility(View.GONE);
            contentText.setVisibility(View.GONE);
        } else {
            // content types: 1 images, 2 link, 4 red envelope, 5 video
            if (content.getContentType() == 1 || content.getContentType() == 2
                    || content.getContentType() == 4 || content.getContentType() == 5) {
                contentHeightView.setVisibility(View.VISIBLE);
            }
            contentText.setVisibility(View.VISIBLE);
            contentText.setText(content.getContent());
        }
        // The listener is set even when the text view is hidden.
        contentText.setOnLongClickListener(new ContentLongClickListener(this));
        // Official posts get neither a comment box nor a comment button, and their address and tag
        // row is always hidden.
        if (content.isOfficial()) {
            positionAndTagView.setVisibility(View.GONE);
            commentInput.setInputTextVisible(View.GONE);
            commentLayout.setVisibility(View.GONE);
        } else {
            commentInput.setInputTextVisible(View.VISIBLE);
            commentLayout.setVisibility(View.VISIBLE);

            // The row is shown when either the address or the user tag is present; each half is
            // then shown or hidden on its own.
            if (TextUtils.isEmpty(content.getAddress()) && TextUtils.isEmpty(content.getUserTagValue())) {
                positionAndTagView.setVisibility(View.GONE);
            } else {
                positionAndTagView.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(content.getAddress())) {
                    positionView.setVisibility(View.GONE);
                } else {
                    positionView.setVisibility(View.VISIBLE);
                    positionText.setText(content.getAddress());
                }
                if (TextUtils.isEmpty(content.getUserTagValue())) {
                    timeTagView.setVisibility(View.GONE);
                } else {
                    timeTagView.setVisibility(View.VISIBLE);
                    timeTagText.setText(content.getUserTagValue());
                }
            }
        }
        // Each attachment type sets its layout on the stub before inflating it; because the stub
        // is inflated at most once, the setLayoutResource call only counts on the first bind.
        // Types outside 1, 2, 4 and 5 leave the stub alone.
        switch (content.getContentType()) {
            case 1:
                // An image post with no images inflates nothing, so the stub stays empty.
                if (content.hasImages()) {
                    contentStub.setLayoutResource(R.layout.layout_image_columns);
                    if (contentStubView == null) {
                        contentStubView = contentStub.inflate();
                    }
                    NineImageLayout imagesView = (NineImageLayout) contentStubView
                            .findViewById(R.id.images_item_community);
                    // The grid is bounded by a minimum and a maximum cell size taken from
                    // dimensions, and taps on its images come back through onImageClick.
                    imagesView.setMinViewSize(getResources().getDimensionPixelSize(R.dimen.dp_750_230));
                    imagesView.setMaxViewSize(getResources().getDimensionPixelSize(R.dimen.dp_750_460));
                    imagesView.setOnImageClickListener(this);
                    imagesView.setNineViewAdapter(new NineImageAdapter(content.getImageItems()));
                }
                break;
            case 2:
                contentStub.setLayoutResource(R.layout.layout_link_community);
                if (contentStubView == null) {
                    contentStubView = contentStub.inflate();
                }
                linkThumb = (LPNetworkImageView) contentStubView.findViewById(R.id.thumb_link_item_community);
                linkThumb.setDefaultDrawableRes(R.color.unit_color_loadimv_main);
                linkInfoView = contentStubView.findViewById(R.id.view_link_info);
                linkTitle = (TextView) contentStubView.findViewById(R.id.tv_title_link_item_community);
                linkInfoView.setOnClickListener(this);
                linkTitle.setText(content.getTitle());
                // A link uses its first image, if any, as the thumbnail; otherwise the default
                // color drawable set above shows.
                if (content.hasImages()) {
                    linkThumb.setImageUrl(ServerConfig.toResourceUrl(content.getImageUrls().get(0)));
                }
                break;
            case 5:
                contentStub.setLayoutResource(R.layout.layout_video_community);
                if (contentStubView == null) {
                    contentStubView = contentStub.inflate();
                }
                videoPlayIcon = (ImageView) contentStubView.findViewById(R.id.view_play_video_community_list);
                videoThumb = (LPNetworkImageView) contentStubView.findViewById(R.id.video_thumb_item_community_list);
                VideoInfo videoInfo = content.getVideoInfo();
                // Without video info no thumbnail is loaded, but the play icon still gets the
                // click listener; onClick then checks for the info again.
                if (videoInfo != null) {
                    final String url = videoInfo.getVideoImageUrl();
                    videoThumb.setDontLoadSameUrl(true);
                    videoThumb.setDefaultDrawableRes(R.color.unit_color_loadimv_main);
                    videoThumb.setImageUrl(url);
                }
                videoPlayIcon.setOnClickListener(this);
                break;
            case 4:
                contentStub.setLayoutResource(R.layout.layout_hongbao_community);
                if (contentStubView == null) {
                    contentStubView = contentStub.inflate();
                }
                hongbaoImage = (LPNetworkImageView) contentStubView.findViewById(R.id.view_open_community_hongbao);
                hongbaoImage.setOnClickListener(this);
                // With an image the first URL is passed to setImageUrl as it is; without one only
                // the default color drawable is set.
                if (content.hasImages()) {
                    hongbaoImage.setImageUrl(content.getImageUrls().get(0));
                } else {
                    hongbaoImage.setDefaultDrawableRes(R.color.unit_color_loadimv_main);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Fills the like button and the liker line. The line is built as a list of pieces: the first
     * two characters of the prefix are replaced by the praise icon through an ImageSpan, followed
     * by two spaces; then each liker's name, preceded by a separator from the second name on, each
     * with its own clickable span; and a clickable tail with the total that opens the full list.
     * For example, likers A and B with a total of 5 give the pieces icon, "A", "、B" and the tail
     * "等5人觉得很赞", which EllipsizeMiddleView keeps when it has to shorten the names to two lines.
     */
    void bindPraise(CircleFeed feed) {
        updatePraiseLayout(feed);
        if (feed.getPraiseCount() > 0) {
            likeCountText.setText(formatCount(feed.getPraiseCount()));
            praiseText.setVisibility(View.VISIBLE);
            List<CircleFeed.Praise> praiseList = feed.getPraiseList();
            // The names are rebuilt only when the feed carries praise entries; with a positive
            // count but no entries the view is made visible with the text it already had.
            if (praiseList != null && praiseList.size() > 0) {
                ArrayList<CharSequence> list = new ArrayList<CharSequence>();
                SpannableString prefix = new SpannableString("点赞  ");
                Drawable praiseDrawable = getResources().getDrawable(R.drawable.icon_praise_list);
                praiseDrawable.setBounds(0, 0, (int) getResources().getDimension(R.dimen.dp_750_24),
                        (int) getResources().getDimension(R.dimen.dp_750_24));
                prefix.setSpan(new ImageSpan(praiseDrawable, ImageSpan.ALIGN_BASELINE), 0, 2, 0);
                list.add(prefix);
                for (int i = 0; i < praiseList.size(); i++) {
                    CircleFeed.Praise praiser = praiseList.get(i);
                    StyledClickableSpan span = new AuthorClickListener(this, praiser);
                    span.addStyle(new ForegroundColorSpan(getResources().getColor(R.color.unit_text_community_option)));
                    SpannableString text = new SpannableString((i == 0 ? "" : "、") + praiser.praiserName);
                    text.setSpan(span, 0, text.length(), 0);
                    list.add(text);
                }
                SpannableString more = new SpannableString("等" + feed.getPraiseCount() + "人觉得很赞");
                StyledClickableSpan listSpan = new PraiseListClickListener(this, feed);
                listSpan.addStyle(new ForegroundColorSpan(getResources().getColor(R.color.unit_text_community_option)));
                more.setSpan(listSpan, 0, more.length(), 0);
                praiseText.setEllipsizeText(more);
                praiseText.setTextList(list);
            }
        } else {
            praiseText.setVisibility(View.GONE);
            likeCountText.setText(R.string.praise);
        }
        // The icon and the count color follow isPraised whatever the count is.
        if (feed.isPraised()) {
            likeIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_like));
            likeCountText.setTextColor(getResources().getColor(R.color.unit_color_main));
        } else {
            likeIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_no_like));
            likeCountText.setTextColor(getResources().getColor(R.color.unit_text_tv_title_2));
        }

    }

    /**
     * The praise and comment section shows when the post has any comments or any likes; the spacer
     * under it is always shown unless compactPraise is set and comments follow.
     */
    void updatePraiseLayout(CircleFeed feed) {
        if (feed.getCommentCount() > 0 || feed.getPraiseCount() > 0) {
            praiseCommentView.setVisibility(View.VISIBLE);
            if (compactPraise) {
                praiseHeightView.setVisibility(feed.getCommentCount() > 0 ? View.GONE : View.VISIBLE);
            } else {
                praiseHeightView.setVisibility(View.VISIBLE);
            }
        } else {
            praiseCommentView.setVisibility(View.GONE);
        }
    }

    /**
     * Counts from 10000 up are divided by 10000 as a float and passed to AppUtils.formatDecimal
     * with 1 as its first argument, followed by the unit character; for 12345 the value passed is
     * 1.2345. Below 10000 the number is printed as it is, so 9999 gives "9999".
     */
    private String formatCount(int count) {
        if (count >= 10000) {
            return AppUtils.formatDecimal(1, count / 10000f) + "万";
        }
        return String.valueOf(count);
    }

    /**
     * Requests the post detail; the endpoint URL is the manager key, so a second call cancels an
     * unanswered first one. Putting a long under a fixed, non-null key does not throw here, so the
     * catch is only there because the method declares the exception.
     */
    private void loadDetail() {
        final String API = ServerConfig.toApiUrl("/ass/community/new/circleMsg/detail.json");
        httpTaskManager.cancel(API);
        JSONObject requestObj = new JSONObject();
        try {
            requestObj.put("circleMsgId", contentId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (shouldRefresh) {
            this.showLoading();
        }
        // ContentDetailCallback receives this activity twice, once as the host of the callback and
        // once as the screen whose views it updates.
        RequestTask request = HttpClient.request(API, requestObj, new ContentDetailCallback(this, this), true, false, true);
        httpTaskManager.add(API, request);
    }

    /**
     * Sends both start and curPage. curPage comes from AppUtils.getNextPage(startIndex, count).
     * A new call cancels a pending list request, so a refresh replaces an unfinished load-more.
     */
    void loadComments(int startIndex, int count, final boolean isRefresh) {
        JSONObject requestObj = new JSONObject();
        try {
            requestObj.put("circleMsgId", contentId);
            requestObj.put("pageSize", count);
            requestObj.put("curPage", AppUtils.getNextPage(startIndex, count));
            requestObj.put("start", startIndex);
            final String API = ServerConfig.toApiUrl("/ass/community/new/comment/list.json");
            this.httpTaskManager.cancel(API);
            RequestTask request = HttpClient.request(API, requestObj, new CommunityListCallback(this, this, isRefresh),
                    true, false, true);
            this.httpTaskManager.add(API, request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // While the keyboard or an input panel is open, the back button closes it and drops any
        // reply target instead of leaving the screen.
        if (v.getId() == R.id.back) {
            if (commentInput.isPanelShown() || commentInput.isSoftInputShown()) {
                commentInput.hidePanels();
                replyTarget = null;
                isReplying = false;
                commentInput.getEditText().setHint("评论...");
            } else {
                super.onClick(v);
            }
        } else if (id == R.id.layout_comment_item_community_timeline) {
            // The comment button always starts a top-level comment, so it clears any reply target
            // and restores the default hint before opening the keyboard.
            replyTarget = null;
            isReplying = false;
            commentInput.getEditText().setHint("评论...");
            if (!commentInput.isSoftInputShown()) {
                commentInput.showSoftInput();
            }
        } else if (id == R.id.layout_like_item_community_timeline) {
            // Sends the opposite of the current like state. requestIdle keeps a second tap from
            // sending while the first request is still open.
            if (requestIdle) {
                requestIdle = false;
                praise(!content.isPraised());
            } else {
                Toast.makeText(context, "操作太快，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.tv_delete_timeline) {
            showDeleteDialog();
        } else if (id == R.id.layout_cummunity_info) {
            // Official authors open the official profile, the user's own post opens their own post
            // list, and anyone else opens the general profile page, each by the author's user id.
            if (content.isOfficial()) {
                ShualianCommunityProfileActivity.start(context, String.valueOf(content.getUserId()));
            } else if (content.isOwnPost()) {
                ActivityLauncher.start(context, MyCommunityListActivity.class);
            } else {
                CommunityProfileActivity.launch(context, String.valueOf(content.getUserId()));
            }
        } else if (id == R.id.view_link_info) {
            WebViewActivity.open(this, null, ServerConfig.toWapUrl(content.getUrl()), true);
        } else if (id == R.id.view_open_community_hongbao) {
            grabHongbao(content);
        } else if (id == R.id.view_time_line_positon) {
            // Hands the post's address name, detailed location and coordinates to the map screen
            // as one serializable object.
            Bundle data = new Bundle();
            LocationMsgView.LocationInfo locationInfo = new LocationMsgView.LocationInfo();
            locationInfo.name = content.getAddress();
            locationInfo.address = content.getLocation();
            locationInfo.lat = content.getLatitude();
            locationInfo.lng = content.getLongitude();
            data.putSerializable("location_msg", locationInfo);
            ActivityLauncher.start(context, ShowLocationMsgActivity.class, data);
        } else if (id == R.id.view_play_video_community_list) {
            // Plays the video full screen and on a loop at the size stored with it; without video
            // info the tap does nothing.
            VideoInfo video = content.getVideoInfo();
            if (video != null) {
                VideoPlayerActivity.VideoConfig config = VideoPlayerActivity.createUrlConfig(video.getVideoUrl());
                config.setShowDuration(false).setLooping(true).setShowToolbar(true).setHeight(video.getVideoHeight())
                        .setWidth(video.getVideoWidth()).setFullscreen(true);
                VideoPlayerActivity.startVideoWithConfig(this, config);
            }
        }
    }

    /**
     * Marks every stored notification for this user and post as handled by setting its content
     * state to 1, and raises the global change flag so other screens know to refresh. An empty
     * result changes nothing, not even the flag; otherwise all matching rows are saved in one
     * call.
     */
    void markCircleMessageRead(long circleMsgId, String userName) {
        DataBase dbConnection = LPApplicationLike.getDBConnection();
        List<BusinessCircleMessage> businessCircleMessages = dbConnection.query(
                new QueryBuilder(BusinessCircleMessage.class).where("_username=? and _circleMsgId=?", userName,
                        circleMsgId));
        if (businessCircleMessages != null && !businessCircleMessages.isEmpty()) {
            for (BusinessCircleMessage message : businessCircleMessages) {
                message.setContentState(1);
                AppState.getInstance().circleMessageChanged = true;
            }
            dbConnection.save(businessCircleMessages);
        }
    }

    /**
     * Keeps the feed's own comment list in step with the comments this screen shows, after a
     * comment was added or deleted.
     */
    void saveCircleComments(CircleFeed feed) {
        // Replacing the contents in place keeps the feed's list object the same; it assumes
        // feed.getComments returns a list, not null.
        if (feed == null || commentItems == null) {
            return;
        }
        List<CircleComment> comments = feed.getComments();
        comments.clear();
        comments.addAll(commentItems);
    }

    /**
     * A one-item action sheet; ContentMenuListener2 receives the user's choice and can then call
     * deleteTimeline.
     */
    private void showDeleteDialog() {
        ActionSheet.ActionSheetBuilder builder = new ActionSheet.ActionSheetBuilder(context, 1);
        builder.setItems(new String[] { "删除" }).setCancelText(R.string.btn_cancel)
                .setListener(new ContentMenuListener2(this));
        builder.build().show();
    }

    /**
     * Same sheet as for the post, but CommentMenuListener is given the comment so it knows which
     * one to delete.
     */
    private void showCommentDeleteDialog(CircleComment comment) {
        ActionSheet.ActionSheetBuilder builder = new ActionSheet.ActionSheetBuilder(this, 1);
        builder.setItems(new String[] { "删除" }).setCancelText(R.string.btn_cancel)
                .setListener(new CommentMenuListener(this, comment));
        builder.build().show();
    }

    @Override
    public void onReload() {
        super.onReload();
        this.shouldRefresh = true;
        loadDetail();
        loadComments(0, pageSize, true);
    }

    /**
     * Uses a fixed tag, so a second delete cancels an unanswered first one; the callback is given
     * the id of the post being deleted.
     */
    void deleteTimeline(final long contentId) {
        httpTaskManager.cancel(REQ_DELETE_CONTENT_TIMELINE);
        RequestTask request = CommunityApi.deleteTimeLine(context, contentId, new TimelineDeleteCallback(this, contentId));
        httpTaskManager.add(REQ_DELETE_CONTENT_TIMELINE, request);
    }

    /**
     * isPraising is the new state wanted, not the current one; the request is built from the whole
     * feed by CommunityApi.likeMessage and the callback receives the wanted state.
     */
    private void praise(boolean isPraising) {
        this.httpTaskManager.cancel(REQ_PRAISE);
        RequestTask task = null;
        try {
            task = CommunityApi.likeMessage(context, content, new PraiseCallback(this, isPraising));
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.httpTaskManager.add(REQ_PRAISE, task);
    }

    /**
     * Unlike the other request builders, a JSONException is passed to the caller here instead of
     * being logged.
     */
    void deleteComment(final CircleComment comment) throws JSONException {
        final String API = ServerConfig.toApiUrl("/ass/community/new/comment/delete.json");
        httpTaskManager.cancel(API);
        JSONObject requestObj = new JSONObject();
        requestObj.put("id", comment.getId());
        RequestTask request = HttpClient.request(API, requestObj, new CommentDeleteCallback2(this, context, comment), true,
                true, true);
        httpTaskManager.add(API, request);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CircleComment item = (CircleComment) parent.getItemAtPosition(position);
        if (item != null) {
            if (item.isSentByMe()) {
                showCommentDeleteDialog(item);
            } else {
                isReplying = true;
                commentInput.getEditText().setHint("回复" + item.getSenderName() + ": ");
                if (!commentInput.isSoftInputShown()) {
                    commentInput.showSoftInput();
                }
                replyTarget = item;
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        CircleComment item = (CircleComment) parent.getItemAtPosition(position);
        if (item == null) {
            return false;
        }
        // When TouchAwareTextView reports that it is pressed, the press is left to that view, for
        // example to a span inside the text, and no menu appears.
        if (view instanceof TouchAwareTextView) {
            if (((TouchAwareTextView) view).pressed) {
                return false;
            }
        }
        List<String> menuItems = new ArrayList<String>();
        menuItems.add("复制");
        if (item.isSentByMe()) {
            menuItems.add("删除");
        }
        ContentMenuListener listener = new ContentMenuListener(this, item);
        // Sends a synthetic ACTION_UP to the text view so it drops its pressed state before the
        // menu dialog takes focus.
        if (view instanceof TouchAwareTextView) {
            ((TouchAwareTextView) view).dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                    SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, refreshLayout.getLeft() + 5,
                    refreshLayout.getTop() - 5, 0));
        }
        AppUtils.showMenuDialog(context, menuItems.toArray(new String[menuItems.size()]), listener);
        return true;
    }

    @Override
    protected void onDestroy() {
        if (hongbaoDialog != null && hongbaoDialog.isShowing()) {
            hongbaoDialog.dismiss();
        }
        super.onDestroy();
        httpTaskManager.cancelAll();
    }

    /**
     * First step of a red envelope: asks the server about this envelope by the post's target id,
     * and RedEnvelopeInfoCallback decides what the dialog shows. Opening it is a separate request
     * made by openHongbao.
     */
    void grabHongbao(CircleFeed content) {
        JSONObject param = new JSONObject();
        final String API = ServerConfig.toApiUrl("/ass/redenvelope/grap.json");
        httpTaskManager.cancel(API);
        try {
            param.put("redenvelopeId", content.getTargetId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RedEnvelopeInfoCallback callback = new RedEnvelopeInfoCallback(this, this, API, content);
        RequestTask request = HttpClient.request(API, param, callback, true, true, true);
        httpTaskManager.add(API, request);
    }

    /**
     * Before the detail page opens, stops the opening animation, hides the open button, dismisses
     * the dialog and clears its background drawable.
     */
    void openHongbaoDetail(final HongBaoDetail detail) {
        if (hongbaoDialog != null) {
            if (openAnimation != null) {
                openAnimation.stop();
            }
            hongbaoDialog.findViewById(R.id.btnOpen).setVisibility(View.GONE);
            hongbaoDialog.dismiss();
            (hongbaoDialog.findViewById(R.id.dialogLayout)).setBackgroundDrawable(null);
        }
        CommunityHongBaoDetailActivity.startFromDetail(this, detail);
    }

    /**
     * Builds the red-envelope dialog at 80% of the screen width, so a 1080 pixel wide screen gives
     * 864. When the envelope has expired, run out or been taken by someone else, the open button,
     * the small tip and the greeting are hidden and a large tip is shown instead; otherwise it is
     * the other way round.
     */
    final void showHongbaoDialog(CircleFeed feed, boolean needLogin, boolean isTimeOver, boolean allDistributed, boolean isSender, boolean gotByOther) {
        final String senderId = feed.getUserAccount();
        final String nickName = feed.getUserName();
        String remarkName = AppUtils.getRemarkOrNickName(senderId, nickName);
        hongbaoDialog = new Dialog(this, R.style.CustomDialog);
        hongbaoDialog.setContentView(R.layout.dialog_hongbao);
        WindowManager.LayoutParams params = hongbaoDialog.getWindow().getAttributes();
        int width = DeviceInfo.getScreenWidth(this);
        params.width = (int) (width * 0.8);
        hongbaoDialog.getWindow().setAttributes(params);
        final ImageView openButton = (ImageView) hongbaoDialog.findViewById(R.id.btnOpen);

        final View seeLuckView = hongbaoDialog.findViewById(R.id.textSeeLuck); // 显示 查看红包详情
        LPNetworkRoundedImageView imgProfile = (LPNetworkRoundedImageView) hongbaoDialog.findViewById(R.id.imgProfile); // 发红包人的头像
        TextView textName = (TextView) hongbaoDialog.findViewById(R.id.textName);//发送人的名字
        TextView textTipSmall = (TextView) hongbaoDialog.findViewById(R.id.textTipSmall);//红包小的提示语
        TextView textComment = (TextView) hongbaoDialog.findViewById(R.id.textComment);//恭喜发财，大吉大利
        TextView textTipBig = (TextView) hongbaoDialog.findViewById(R.id.textTipBig);//显示手慢了，红包派完了。等等

        textName.setText(TextUtils.isEmpty(remarkName) ? "" : remarkName);
        textComment.setText("恭喜发财，大吉大利！");

        imgProfile.setDefaultDrawableRes(R.drawable.default_profile);
        imgProfile.setDontLoadSameUrl(true);
        imgProfile.setImageUrl(feed.getHeadImgUrl());

        // The link to the claim details is shown only when needLogin is true.
        seeLuckView.setVisibility(needLogin ? View.VISIBLE : View.GONE);
        textTipSmall.setText(isSender ? "发了一个红包，金额随机" : "给你发了一个红包");
        if (isTimeOver || allDistributed || gotByOther) {
            textTipSmall.setVisibility(View.GONE);
            openButton.setVisibility(View.GONE);
            textComment.setVisibility(View.GONE);
            // The large tip is set up to three times, and the last write wins: first the time-over
            // text or the default all-taken text, then the taken-by-other text if gotByOther is
            // set, then the time-over text with its last 18 characters shrunk to 0.67 size when
            // the envelope expired and was not taken. An envelope that is only all distributed
            // keeps the default text.
            textTipBig.setText(isTimeOver ? getString(R.string.hongbao_is_timeover) : "手慢了，红包派完了。");
            textTipBig.setText(gotByOther ? getString(R.string.hongbao_has_get_by_other) : textTipBig.getText()
                    .toString());
            if (isTimeOver && !gotByOther) {
                SpannableString span = new SpannableString(getString(R.string.hongbao_is_timeover));
                span.setSpan(new RelativeSizeSpan(0.67f), span.length() - 18, span.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                textTipBig.setText(span);
            }
            textTipBig.setVisibility(View.VISIBLE);
        } else {
            textTipBig.setVisibility(View.GONE);
            openButton.setVisibility(View.VISIBLE);
            textComment.setVisibility(View.VISIBLE);
            textTipSmall.setVisibility(View.VISIBLE);
        }

        // The listeners capture the open button and the feed, so the dialog needs no other state
        // from this activity to react to taps.
        openButton.setOnClickListener(new HongBaoOpenClickListener(this, openButton, feed));

        (hongbaoDialog.findViewById(R.id.btnClose)).setOnClickListener(new DialogDismissListener(this));
        seeLuckView.setOnClickListener(new HongBaoDetailClickListener(this, feed));
        // A tap outside the dialog also closes it, just like the close button.
        hongbaoDialog.setCanceledOnTouchOutside(true);
        hongbaoDialog.show();
    }

    /**
     * Second step of a red envelope: asks the server to open it, under its own endpoint key, and
     * hands the result to SingleRedEnvelopeInfoCallback.
     */
    private void openHongbao(CircleFeed content) {
        JSONObject param = new JSONObject();
        final String API = ServerConfig.toApiUrl("/ass/redenvelope/open.json");
        httpTaskManager.cancel(API);
        try {
            param.put("redenvelopeId", content.getTargetId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SingleRedEnvelopeInfoCallback callback = new SingleRedEnvelopeInfoCallback(this, this, API, content);
        RequestTask request = HttpClient.request(API, param, callback, true, true, true);
        httpTaskManager.add(API, request);
    }

    /**
     * Puts an open dialog into its after-opening state; with no dialog it does nothing. With
     * needLogin true and a status equal to OrderConstants.listTypeCodes[3], the too-late tip and
     * the details link both show. With needLogin false and that same status, the tip stays
     * too-late but the link is hidden. With any other status the tip changes to the taken-by-other
     * text and the link is hidden.
     */
    void updateHongbaoDialogState(boolean needLogin, int activityStatus) {
        if (hongbaoDialog != null) {
            if (openAnimation != null) {
                openAnimation.stop();
            }
            hongbaoDialog.findViewById(R.id.btnOpen).setVisibility(View.GONE);
            ((TextView) hongbaoDialog.findViewById(R.id.textSeeLuck)).setText("查看红包领取详情");
            hongbaoDialog.findViewById(R.id.textTipSmall).setVisibility(View.GONE);
            hongbaoDialog.findViewById(R.id.textComment).setVisibility(View.GONE);
            ((TextView) hongbaoDialog.findViewById(R.id.textTipBig)).setText(getString(R.string.hongbao_is_too_late));
            hongbaoDialog.findViewById(R.id.textSeeLuck).setVisibility(View.VISIBLE);
            hongbaoDialog.findViewById(R.id.textTipBig).setVisibility(View.VISIBLE);
            if (!needLogin || activityStatus != OrderConstants.listTypeCodes[3]) {
                if (activityStatus != OrderConstants.listTypeCodes[3]) {
                    ((TextView) hongbaoDialog.findViewById(R.id.textTipBig)).setText(getResources().getString(
                            R.string.hongbao_has_get_by_other));
                }
                hongbaoDialog.findViewById(R.id.textSeeLuck).setVisibility(View.GONE);
            }
        }
    }

    /**
     * The message uses the name currently shown in the header. ConfirmDialogListener handles the
     * two buttons.
     */
    final void followAuthorDialog() {
        new DialogUtils.DialogBuilder(this).setContent("关注" + nameText.getText().toString() + "后才能领取红包")
                .setLeftText("取消").setRightText("关注TA")
                .setListener(new ConfirmDialogListener(this)).build().show();
    }

    /**
     * A pending follow request refuses a second one with a toast instead of replacing it; the
     * author's user id goes through CommunityApi.followUser, and any exception while building the
     * request is only logged.
     */
    final void followAuthor() {
        if (httpTaskManager.contains(REQ_FOCUS)) {
            showToastText("您操作太快，请稍后再试");
        } else {
            httpTaskManager.cancel(REQ_FOCUS);
            try {
                String idText = Long.toString(content.getUserId());
                RequestTask request = CommunityApi.followUser(this, Long.valueOf(idText == null ? String
                        .valueOf(LPApplicationLike.getInstance().getUserInfo().getUserId()) : idText).longValue(), true,
                        new FocusRequestCallback(this));
                httpTaskManager.add(REQ_FOCUS, request);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the server's message, or the built-in text about the follow limit when that message is
     * empty.
     */
    void showDialogMessage(final String message) {
        new DialogUtils.DialogBuilder(this).setContent(TextUtils.isEmpty(message) ? "你只能关注2000个社群" : message)
                .setRightText("知道了").build().show();
    }

    /**
     * A toast with a custom view, centered on the screen, reusing a layout whose tip text is
     * replaced.
     */
    final void showFollowToast() {
        Toast toast = new Toast(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_real_name_submit_success, null);
        TextView tipTextView = (TextView) view.findViewById(R.id.tip_text);
        tipTextView.setText("已关注");
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(view);
        toast.show();
    }

    @Override
    public void onImageClick(NineImageLayout parent, int positon, View view, NineImageLayout.ImageInfo info) {
        ArrayList<NineImageLayout.ImageInfo> infos = parent.getCurrentImageList();

        ArrayList<String> string_infos = new ArrayList<String>();
        for (int i = 0; infos != null && i < infos.size(); i++) {
            string_infos.add(infos.get(i).url);
        }

        ViewImageActivity.openFromCommunity(this, string_infos, positon, true);
    }

    @Override
    public void onInputChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void onSendClicked() {
        submitComment();
    }

    /**
     * Ignores text that is empty after trimming. The receiver is the post's author unless a reply
     * target is set, in which case it is that comment's sender; while requestIdle is false the
     * send is dropped.
     */
    public void submitComment() {
        String text = commentInput.getEditText().getText().toString().trim();
        if (!TextUtils.isEmpty(text)) {
            long receiveId = content.getUserId();
            String receiveNickName = content.getUserName();
            if (replyTarget != null) {
                receiveId = replyTarget.getSenderId();
                receiveNickName = replyTarget.getSenderName();
            }
            if (requestIdle) {
                requestIdle = false;
                sendComment(text, content, receiveId, receiveNickName);
            }
        }
    }

    /**
     * The parameter content is the comment text and hides the field of the same name. A receiveId
     * is sent only when replying, and ensureSenderId records isReplying at send time so the
     * callback sees the state as it was, even if the user has changed the reply target by then.
     */
    private void sendComment(final String content, final CircleFeed feed, final long senderId, final String senderName) {
        final boolean ensureSenderId = isReplying;
        final String API = ServerConfig.toApiUrl("/ass/community/new/comment/add.json");
        httpTaskManager.cancel(API);
        JSONObject requestObj = new JSONObject();
        try {
            requestObj.put("circleMsgId", feed.getId());
            if (isReplying) {
                requestObj.put("receiveId", senderId);
            }
            requestObj.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CommentSubmitCallback callback = new CommentSubmitCallback(this, this, API, content, feed, senderId,
                senderName, ensureSenderId);
        RequestTask request = HttpClient.request(API, requestObj, callback, true, false, true);
        httpTaskManager.add(API, request);
    }

    /**
     * Highlights every match of each keyword the server returned, ignoring case by upper-casing
     * both the text and the keywords, and puts the cursor at the end of the earliest match. For
     * example, with the text "abc bad xbad" and the keyword "bad", matches at 4 and 9 are colored
     * over 4 to 7 and 9 to 12, and the cursor goes to 7. Empty keywords are skipped, and with no
     * keywords the text is left as it is and no toast shows.
     */
    void checkSensitiveWords(JSONObject json, String content) {
        JSONArray sensiveWords = json.optJSONArray("keywords");
        SpannableStringBuilder textBuilder = new SpannableStringBuilder(content);
        int end = content.length();
        if (sensiveWords != null && sensiveWords.length() > 0) {
            showToastText("你发布的内容包含敏感词");
            content = content.toUpperCase();
            for (int i = 0; i < sensiveWords.length(); i++) {
                String sensiveWord = sensiveWords.optString(i).toUpperCase();
                int start = 0;
                // start moves past each match, so matches never overlap, and a failed search jumps
                // start to the end to leave the loop.
                while (sensiveWord.length() > 0 && start < content.length()) {
                    int index = content.indexOf(sensiveWord, start);
                    if (index < 0) {
                        start = content.length();
                    } else {
                        start = index + sensiveWord.length();
                        if (end > start) {
                            end = start;
                        }
                        textBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.unit_color_main)),
                                index, sensiveWord.length() + index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
            commentInput.getEditText().setText(textBuilder);
            commentInput.getEditText().setSelection(end);
        }

    }

    @Override
    public void onBackPressed() {
        if (commentInput.isPanelShown()) {
            commentInput.hidePanels();
            replyTarget = null;
            isReplying = false;
            commentInput.getEditText().setHint("评论...");
        } else {
            super.onBackPressed();
        }
    }
}
