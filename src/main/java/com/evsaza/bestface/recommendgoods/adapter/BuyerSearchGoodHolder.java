/*
 * Binds one goods search result into a list row with the seller's profile, the goods picture, two
 * prices, sale and buy counts and up to five buyer avatars, and turns taps on the row into screen
 * navigation. initView looks up every view once and registers this holder as the click listener
 * for five of them, so it must run before bindItem, which reads those fields. bindItem refills the
 * views for each item and stores the item as the tag of every clickable view. onClick reads that
 * tag back to know which item was tapped. The view type changes the row: type 1 hides the friends
 * area, and only type 0 fills the buyer avatars.
 */
package com.evsaza.bestface.recommendgoods.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.InputFilter;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.evsaza.bestface.R;
import com.evsaza.bestface.UserPrestigeActivity;
import com.evsaza.bestface.WebViewActivity;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.order.LengthLimitFilter;
import com.evsaza.bestface.recommendgoods.RecommendGoods;
import com.evsaza.bestface.recommendgoods.RecommendGoodsFriendBuyActivity;
import com.evsaza.bestface.support.list.ItemHolder;
import com.evsaza.bestface.usercard.UserCardActivity;
import com.evsaza.bestface.view.PrestigeLevelView;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkImageView;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkRoundedImageView;

import java.util.List;

public class BuyerSearchGoodHolder extends ItemHolder<RecommendGoods> implements OnClickListener {
	
	LPNetworkRoundedImageView avatarView;
	/**
	 * Five avatar slots, filled in initView; slot i shows buyer URL i, so a result never shows
	 * more than five buyers.
	 */
	LPNetworkRoundedImageView[] buyerAvatarViews;
	TextView nameView;
	TextView goodNameView;
	LPNetworkImageView goodImageView;
	TextView relView;
	TextView priceView;
	TextView originPriceView;
	TextView buyerCountView;
	TextView commonFriendsView;
	TextView goodBuyerCountView;
	TextView purchasedView;
	View friendsLayout;
	View profileLayout;
	View goodLayout;
	TextView enterView;
	View dividerView;
	PrestigeLevelView prestigeView;
	
	/**
	 * Loaded once in the constructor from a string resource and given one String argument, the
	 * sale count, in bindItem.
	 */
	String saleCountFormat;
	/**
	 * The count goes in as a string at %s, so 3 common friends gives text starting with "3".
	 */
	final String commonFriendFormat = "%s个共同好友";

	public BuyerSearchGoodHolder(Context context) {
		super(context);
		saleCountFormat = context.getString(R.string.sale_count);
	}

	@Override
	public void initView(View root, int viewType) {
		purchasedView = (TextView) findViewById(R.id.tv_purchased_search_list);
		goodNameView = findTextView(R.id.tv_gname_buyer_search_list);
		profileLayout = findViewById(R.id.layout_profile_buyer_list);
		avatarView = (LPNetworkRoundedImageView) findViewById(R.id.avatar_buyer_search_list);
		avatarView.setDefaultDrawableRes(R.drawable.default_profile);
		avatarView.setDontLoadSameUrl(true);
		commonFriendsView = findTextView(R.id.tv_common_friends_buyer_search_list);
		nameView = findTextView(R.id.tv_name_buyer_search_list);
		// TextView runs its input filters on setText too, so every name set in bindItem passes
		// through LengthLimitFilter with limit 12.
		nameView.setFilters(new InputFilter[]{new LengthLimitFilter(12)});
		relView = findTextView(R.id.tv_rel_buyer_search_list);
		
		prestigeView = (PrestigeLevelView) findViewById(R.id.viewPL);
		
		enterView = findTextView(R.id.tv_enter_buyer_search_list);
		goodImageView = (LPNetworkImageView) findViewById(R.id.img_buyer_search_list);
		goodImageView.setDefaultDrawableRes(R.drawable.default_goods);
		goodImageView.setDontLoadSameUrl(true);
		priceView = findTextView(R.id.tv_price_buyer_search_list);
		originPriceView = findTextView(R.id.tv_orgin_price_buyer_search_list);
		buyerCountView = findTextView(R.id.tv_count_buyer_search_list);
		goodBuyerCountView = findTextView(R.id.tv_buyer_count_good_search_list);
		friendsLayout = findViewById(R.id.layout_friends_buyer_search_list);
		goodLayout = findViewById(R.id.layout_good_buyer_search_list);
		dividerView = findViewById(R.id.divider_friend_item_search_good_list);
		
		// Collecting the avatars in an array lets bindItem fill them by index in one loop.
		buyerAvatarViews = new LPNetworkRoundedImageView[5];
		LPNetworkRoundedImageView avatar1 = (LPNetworkRoundedImageView) findViewById(R.id.avatar_buyer1_search_list);
		LPNetworkRoundedImageView avatar2 = (LPNetworkRoundedImageView) findViewById(R.id.avatar_buyer2_search_list);
		LPNetworkRoundedImageView avatar3 = (LPNetworkRoundedImageView) findViewById(R.id.avatar_buyer3_search_list);
		LPNetworkRoundedImageView avatar4 = (LPNetworkRoundedImageView) findViewById(R.id.avatar_buyer4_search_list);
		LPNetworkRoundedImageView avatar5 = (LPNetworkRoundedImageView) findViewById(R.id.avatar_buyer5_search_list);
		setupAvatar(avatar1);
		setupAvatar(avatar2);
		setupAvatar(avatar3);
		setupAvatar(avatar4);
		setupAvatar(avatar5);
		buyerAvatarViews[0] = avatar1;
		buyerAvatarViews[1] = avatar2;
		buyerAvatarViews[2] = avatar3;
		buyerAvatarViews[3] = avatar4;
		buyerAvatarViews[4] = avatar5;
		
		// The view type is fixed when the holder is created, so type 1 rows hide the friends area
		// for their whole life, and bindItem never fills their avatars.
		if (viewType == 1) {
			friendsLayout.setVisibility(View.GONE);
		}
		// setFlags replaces every paint flag, so anti-aliasing is set again along with the
		// strike-through. priceView is the view that shows the market price.
		priceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		
		// Listeners are set once here; the item for each tap arrives later through the tags set in
		// bindItem.
		profileLayout.setOnClickListener(this);
		friendsLayout.setOnClickListener(this);
		enterView.setOnClickListener(this);
		goodLayout.setOnClickListener(this);
		prestigeView.setOnClickListener(this);
	}
	
	private void setupAvatar(LPNetworkRoundedImageView avatarImage) {
		avatarImage.setDefaultDrawableRes(R.drawable.default_profile);
		avatarImage.setDontLoadSameUrl(true);
	}

	@Override
	public void bindItem(int position, RecommendGoods item, int viewType) {
		// INVISIBLE rather than GONE keeps the mark's space, so rows line up whether or not the
		// goods was bought.
		purchasedView.setVisibility(item.getIsBuy() == 1 ? View.VISIBLE : View.INVISIBLE);
		int friendCount = item.getCommonFriendNum();
		commonFriendsView.setText(String.format(commonFriendFormat, String.valueOf(friendCount)));
		// With zero common friends, both the count and its divider are hidden but keep their
		// space.
		boolean noFriend = friendCount == 0;
		dividerView.setVisibility(noFriend ? View.INVISIBLE : View.VISIBLE);
		commonFriendsView.setVisibility(noFriend ? View.INVISIBLE : View.VISIBLE);
		
		avatarView.setImageUrl(ServerConfig.toResourceUrl(item.getHeadUrl()));
		nameView.setText(item.getDisplayName());
		goodNameView.setText(item.getGoodsName());
		buyerCountView.setText(String.format(saleCountFormat, String.valueOf(item.getSalesCount())));
		relView.setText(item.getFriendTypeText());
		goodBuyerCountView.setText(String.valueOf(item.getBuyCount()));
		// Integer division: a prestige of 57 gives level 5, and anything under 10 gives 0.
		prestigeView.setPrestigeStore(item.getPrestige() / 10);
		
		String goodPicUrl = item.getGoodsPicUrl();
		goodImageView.setImageUrl(ServerConfig.toResourceUrl(goodPicUrl));
		priceView.setText(AppUtils.formatRmb(getContext(), item.getMarketPriceText()));
		originPriceView.setText(AppUtils.formatRmb(getContext(), item.getGoodsPriceStr()));
		
		if (viewType == 0) {
			for (int i = 0; i < buyerAvatarViews.length; i++) {
				// With 2 URLs, slots 0 and 1 are shown and slots 2 to 4 are set INVISIBLE, which
				// also hides avatars left over from the item this reused row showed before.
				final List<String> buyerUrls = item.getBuyerUrls();
				LPNetworkRoundedImageView buyer1 = buyerAvatarViews[i];
				if (i >= buyerUrls.size()) {
					buyer1.setVisibility(View.INVISIBLE);
				} else {
					buyer1.setVisibility(View.VISIBLE);
					buyer1.setImageUrl(ServerConfig.toResourceUrl(buyerUrls.get(i)));
				}
			}
		}
		
		// Tags must be reset on every bind, because a reused row would otherwise open the previous
		// item on tap.
		enterView.setTag(item);
		profileLayout.setTag(item);
		friendsLayout.setTag(item);
		goodLayout.setTag(item);
		prestigeView.setTag(item);
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.item_search_good_recommend_business;
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The tag is the item bound last by bindItem, so the switch below acts on the item the
		// tapped row currently shows.
		RecommendGoods item = (RecommendGoods) v.getTag();
		switch (id) {
			case R.id.layout_profile_buyer_list:
				UserCardActivity.open(getContext(), item.getLoginAccount(), false);
				break;
			case R.id.tv_enter_buyer_search_list: {
				// The shop URL goes through toWapUrl first and opens with an empty title, while
				// the goods case below passes a fixed title.
				String url = ServerConfig.toWapUrl(item.getShopUrl());
				WebViewActivity.open(getContext(), "", url, true);
				break;
			}
			case R.id.layout_good_buyer_search_list: {
				String url = ServerConfig.toWapUrl(item.getWapUrl());
				WebViewActivity.open(getContext(), "商品详情", url, true);
				break;
			}
			case R.id.layout_friends_buyer_search_list:
				// User id and goods id are turned into strings for start, while shop id and buy
				// count pass as they are.
				RecommendGoodsFriendBuyActivity.start(getContext(), String.valueOf(item.getUserId()), String.valueOf(item.getGoodsIdValue()), 
						item.getShopId(), item.getBuyCount(), false);
				break;
			case R.id.viewPL:
				UserPrestigeActivity.start(getContext(), item.getLoginAccount());
				break;
		}
	}

}
