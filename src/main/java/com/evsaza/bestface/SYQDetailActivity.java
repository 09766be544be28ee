/*
 * Shows one post in full: start() packs the post id and the community flag into the Intent, and
 * onCreate calls loadDetail, which posts the id to the details endpoint and hands the reply to
 * SYQDetailRequestListener. bindDetailViews fills the author header, the text and one attachment
 * view chosen by the post's kind, then builds commentPop. bindComments, which uses that panel,
 * fills the praise grid and comment list. The detailInfo field is the shared state every bind
 * method and callback reads. The praise, comment and delete callbacks broadcast each change with
 * the post id under "syqid".
 */
package com.evsaza.bestface;

import com.evsaza.bestface.config.ServerConfig;
import com.bumptech.glide.Glide;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsaza.bestface.im.FriendSettingsCache;
import com.evsaza.bestface.helper.FeedDeleteHelper;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.model.CardInfo;
import com.evsaza.bestface.model.Comment;
import com.evsaza.bestface.model.Coupon;
import com.evsaza.bestface.model.Feed;
import com.evsaza.bestface.model.Prestige;
import com.evsaza.bestface.view.CardView;
import com.evsaza.bestface.view.ChatSendPrestigeView;
import com.evsaza.bestface.view.CommentInputPanel;
import com.evsaza.bestface.view.CommentListView;
import com.evsaza.bestface.view.CouponView;
import com.evsaza.bestface.view.PraiseGridView;
import com.evsaza.bestface.view.SYQImgGridView;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkImageView;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkRoundedImageView;
import com.evsaza.net.HttpClient;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 生意圈详情页
 */
public class SYQDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		CommentListView.OnDelListener, CommentInputPanel.CommentActionListener {
	private static final String TAG = SYQDetailActivity.class.getSimpleName();

	private View commentEditLayout;
	private CommentInputPanel commentPop;

	/**
	 * The extra holds a long post id; loadDetail reads it with a default of -1.
	 */
	public static final String KEY_DATA = "data_sii_id";
	public static final String KEY_IS_FROM_COMMUNITY = "isFromCommunity";

	/**
	 * When true, the comment input and the comment icon are hidden, and the request carries
	 * circleType 1.
	 */
	private boolean isFromCommunity; // 是否来此于在新生活圈

	/**
	 * Package-visible and read without null checks by the bind methods and every callback, so it
	 * must hold the loaded post before any of them runs.
	 */
	Feed detailInfo;

	public static void start(Context context, long riId, boolean isFromCommunity) {
		Intent intent = new Intent(context, SYQDetailActivity.class);
		intent.putExtra(KEY_DATA, riId);
		intent.putExtra(KEY_IS_FROM_COMMUNITY, isFromCommunity);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_syq_detail);
		setTitleTextById(R.string.detail);

		loadDetail();
	}

	private void loadDetail() {
		// A missing extra yields -1, and that value is still sent as the id.
		long riId = getIntent().getLongExtra(KEY_DATA, -1);
		isFromCommunity = getIntent().getBooleanExtra(KEY_IS_FROM_COMMUNITY, false);
		String url = ServerConfig.toApiUrl("/ass/circle/details.json");
		JSONObject params = new JSONObject();
		try {
			params.put("id", riId);
			// For other posts the circleType key is left out of the request entirely.
			if (isFromCommunity) {
				params.put("circleType", 1); // 生活圈
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		showLoading();

		// This also runs from onReload, so every reload makes a full new request.
		HttpClient.request(url, params, new SYQDetailRequestListener(this, this), true, false, true);

	}

	/**
	 * Reads detailInfo for every field and ends by creating commentPop, so it must run before
	 * bindComments and before the comment icon can be clicked.
	 */
	final void bindDetailViews() {
		final Feed feed = detailInfo;

		LPNetworkRoundedImageView headView = (LPNetworkRoundedImageView) findViewById(R.id.headIv);
		TextView nameView = (TextView) findViewById(R.id.nameTv);
		nameView.setOnClickListener(this);

		TextView comView = (TextView) findViewById(R.id.comTv);
		TextView posView = (TextView) findViewById(R.id.posTv);

		commentEditLayout = findViewById(R.id.commentEditLayout);
		commentEditLayout.setVisibility(isFromCommunity ? View.GONE : View.VISIBLE);

		String compName = feed.getCompanyName();
		String position = feed.getPosition();
		// TextUtils.isEmpty treats null and "" alike, so a missing company or position hides its
		// view rather than showing a blank line.
		if (!TextUtils.isEmpty(compName)) {
			comView.setText(compName);
			comView.setVisibility(View.VISIBLE);
		} else {
			comView.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(position)) {
			posView.setText(position);
			posView.setVisibility(View.VISIBLE);
		} else {
			posView.setVisibility(View.GONE);
		}
		final TextView contentView = (TextView) findViewById(R.id.contentTv);
		contentView.setOnLongClickListener(new SYQContentLongClickListener(this, feed));

		Glide.with(this).load(ServerConfig.toResourceUrl(feed.getHeadImgUrl()))
				.asBitmap().placeholder(R.color.unit_color_loadimv_main)
				.into(headView);

		// A cached display name for the author's user name wins; on null or "" the post's nickname
		// is shown.
		String shopName = FriendSettingsCache.getDisplayName(feed.getUserName());
		nameView.setText(TextUtils.isEmpty(shopName) ? feed.getNickName() : shopName);

		if (TextUtils.isEmpty(feed.getContent())) {
			contentView.setVisibility(View.GONE);
		} else {
			contentView.setVisibility(View.VISIBLE);
			contentView.setText(feed.getContent());
			// Links are added after setText, because they are applied to the text already set.
			AppUtils.addLinks(contentView);
		}

		SYQImgGridView imgGv = (SYQImgGridView) findViewById(R.id.imgsGv);
		// getDimension returns pixels as a float, and the cast truncates, so 140.8 becomes 140.
		imgGv.setHeight((int) getResources().getDimension(R.dimen.common_sw320dp_of_70));
		CardView cardView = (CardView) findViewById(R.id.cardView);
		CouponView couponView = (CouponView) findViewById(R.id.couponView);
		ChatSendPrestigeView prestigeView = (ChatSendPrestigeView) findViewById(R.id.prestigeView);
		// The checks are exclusive and run in this order: a post that is both a share link and an
		// image shows only the share layout. The attachment views of the branches not taken are
		// not touched here.
		if (feed.isShareLink()) {
			LinearLayout shareLinkLayout = (LinearLayout) findViewById(R.id.shareLinkLayout);
			shareLinkLayout.setVisibility(View.VISIBLE);
			shareLinkLayout.setOnClickListener(new SYQShareLinkClickListener(this, feed));
			LPNetworkImageView shareLinkIv = (LPNetworkImageView) findViewById(R.id.shareLinkIv);
			// Type 1 gets the shop default, type 3 the group default and type 4 the prestige icon;
			// any other value, such as 2, falls back to the placeholder colour.
			int type = feed.getShareType();
			if (type == 1) { // 商铺
				shareLinkIv.setDefaultDrawableRes(
						R.drawable.default_shop_profile);
			} else if (type == 3) {
				shareLinkIv.setDefaultDrawableRes(
						R.drawable.default_group_profile);
			} else if (type == 4) {
				shareLinkIv.setDefaultDrawableRes(
						R.drawable.icon_prestige);
			} else {
				shareLinkIv.setDefaultDrawableRes(
						R.color.unit_color_loadimv_main);
			}

			TextView shareLinkTv = (TextView) findViewById(R.id.shareLinkTv);
			TextView shareFromTv = (TextView) findViewById(R.id.shareFromTv);
			// The source line is hidden for every shared link.
			shareFromTv.setVisibility(View.GONE);
			shareLinkIv.setImageUrl(feed.getShareImgUrl());
			shareLinkTv.setText(feed.getShareTitle());
		} else if (feed.isImage()) {
			imgGv.setOnItemClickListener(this);
			imgGv.setImgsUrls(feed.getImageUrls());
			imgGv.setVisibility(View.VISIBLE);
		} else if (feed.isCard()) {
			CardInfo cardInfo = feed.getCardInfo();
			cardView.setVisibility(View.VISIBLE);
			// The card title is always blank here; only the company, post, name, phone, real flag
			// and picture are filled.
			cardView.setTitle("");
			cardView.setCompany(cardInfo.getCompany());
			cardView.setPost(cardInfo.getPost());
			cardView.setName(cardInfo.getName());
			cardView.setPhoneInfo(cardInfo.getPhone(), cardInfo.getPhoneState());
			cardView.setReal(cardInfo.isReal());
			cardView.setImgProfile(ServerConfig.toResourceUrl(cardInfo.getProfileImg()));
			cardView.setOnClickListener(new SYQCardClickListener(this, cardInfo));
		} else if (feed.isCoupon()) { // 优惠券
			final Coupon coupon = feed.getCoupon();
			couponView.setVisibility(View.VISIBLE);
			couponView.setImgProfile(coupon.getShopPicUrl());
			couponView.setShopName(coupon.getShopName());
			couponView.setCouponValue(coupon.getValue());
			// %d needs an integral value from getSuitToUse; 50 gives "满50元可用".
			couponView.setUseCondition(String.format("满%d元可用", coupon.getSuitToUse()));
			couponView.setOnClickListener(new SYQCouponClickListener(this, coupon));
		} else if (feed.isPrestige()) {
			final Prestige prestigeInfo = feed.getPrestigeInfo();
			prestigeView.setVisibility(View.VISIBLE);
			prestigeView.setPrestigeInfo(false, prestigeInfo.getPrestigeScore());
			prestigeView.setOnClickListener(new SYQPrestigeClickListener(this, prestigeInfo));
		}
		TextView timeTv = (TextView) findViewById(R.id.timeTv);
		// createTime is taken as epoch milliseconds. The pattern has no year and uses the device's
		// default time zone, so 9 March 14:05 shows as "03月09日  14:05".
		timeTv.setText(
				new SimpleDateFormat("MM月dd日  HH:mm").format(new Date(feed.getCreateTime())));

		TextView deleteTv = (TextView) findViewById(R.id.deleteTv);

		// The delete control appears only when canDelete allows it; clicks go to onClick.
		if (detailInfo.canDelete()) { // 可删
			deleteTv.setVisibility(View.VISIBLE);
			deleteTv.setText(R.string.btn_delete_goods);
			deleteTv.setOnClickListener(this);
		} else {
			deleteTv.setVisibility(View.GONE);
		}

		ImageView commentIv = (ImageView) findViewById(R.id.commentIv);
		commentIv.setOnClickListener(this);
		commentIv.setImageResource(R.drawable.syq_comment);
		commentIv.setVisibility(isFromCommunity ? View.GONE : View.VISIBLE);

		View sendCommentLayout = findViewById(R.id.sendCommentLayout);
		// A new panel is built on every bind, so after a reload, commentPop and the comment list
		// refer to the new feed.
		commentPop = new CommentInputPanel(this, this, sendCommentLayout, false, detailInfo);
	}

	/**
	 * The whole section is hidden when there is neither praise nor comment. Otherwise the praise
	 * row and the comment list are each shown or hidden by their own emptiness.
	 */
	final void bindComments() {
		LinearLayout commentLayout = (LinearLayout) findViewById(R.id.commentLayout);

		CommentListView commentLv = (CommentListView) findViewById(R.id.commentLv);
		commentLv.setCommentPop(commentPop);
		// The list gets the post itself as its tag, alongside the shared input panel.
		commentLv.setTag(detailInfo);
		commentLv.setOnDelListener(this);
		View praiseLayout = findViewById(R.id.praiseLayout);
		PraiseGridView praiseGv = (PraiseGridView) findViewById(R.id.praiseGv);

		if (detailInfo.hasPraiseOrComment()) {
			commentLayout.setVisibility(View.VISIBLE);
			bindPraises(praiseGv, praiseLayout);
			bindCommentList(commentLv, detailInfo);
		} else {
			commentLayout.setVisibility(View.GONE);
		}

	}

	private void bindPraises(PraiseGridView praiseGv, View praiseLayout) {
		List<Feed.PhotoItem> praises = detailInfo.getPraises();
		// A null or empty praise list hides the praise row.
		if (praises != null && praises.size() != 0) {
			praiseGv.setImgsUrls(praises);
			praiseLayout.setVisibility(View.VISIBLE);
		} else {
			praiseLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * It takes the post as a parameter, though every caller passes detailInfo.
	 */
	private void bindCommentList(CommentListView commentLv, Feed detailInfo2) {
		List<Comment> commentList = detailInfo2.getComments();
		if (commentList != null && commentList.size() != 0) {
			commentLv.setVisibility(View.VISIBLE);
			commentLv.setDetailCommentList(commentList);
		} else {
			commentLv.setVisibility(View.GONE);
		}

	}

	@Override
	public void onClick(View v) {
		// The base class handles its clicks first; then the delete control starts FeedDeleteHelper
		// with the community flag, and the comment icon opens the panel anchored to itself.
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.deleteTv) {
			(new FeedDeleteHelper(this, new SYQDeleteListener(this))).delete(detailInfo, isFromCommunity);
		} else if (id == R.id.commentIv) {
			commentPop.show(v, detailInfo);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The grid position is used directly as the index into the post's image URL list, so the
		// viewer opens on the tapped image.
		ViewImageActivity.open(this, detailInfo.getImageUrls(), position, true);
	}

	@Override
	public void onPraiseChanged(Feed.PhotoItem photoItem, boolean isSuccess) {
		// The comment section is rebound in both cases. On success the whole item goes out as a
		// Parcelable extra; otherwise only its id is sent with the cancel action. The cast throws
		// ClassCastException if the item is not Parcelable.
		bindComments();
		if (isSuccess) {
			Intent intent = new Intent("action_add_Praise");
			intent.putExtra("data", (Parcelable) photoItem);
			intent.putExtra("syqid", detailInfo.getId());
			sendBroadcast(intent);
		} else {
			Intent intent = new Intent("action_cancel_Praise");
			intent.putExtra("data", photoItem.id);
			intent.putExtra("syqid", detailInfo.getId());
			sendBroadcast(intent);
		}
	}

	@Override
	public void onCommentAdded(Comment comment, boolean isSuccess) {
		// The section is rebound even on failure, but the broadcast is sent only on success.
		bindComments();
		if (isSuccess) {
			Intent intent = new Intent("action_add_comment");
			intent.putExtra("data", (Parcelable) comment);
			intent.putExtra("syqid", detailInfo.getId());
			sendBroadcast(intent);
		}
	}

	@Override
	public void onDel(Comment comment) {
		// This only broadcasts the deleted comment's id; it does not rebind the list.
		Intent intent = new Intent("action_del_comment");
		intent.putExtra("data", comment.getId());
		intent.putExtra("syqid", detailInfo.getId());
		sendBroadcast(intent);
	}

	@Override
	public void onReload() {
		super.onReload();
		// loadDetail reads the Intent extras again, so a reload uses the same id and community
		// flag.
		loadDetail();
	}

}
