/*
 * Header shown at the top of a community profile list: it inflates the header layout, binds its
 * views through ButterKnife and fills them from bindProfile and bindShop. Clicks on the header
 * areas are sent to abstract handlers, so each subclass decides where they lead. The buyer avatar
 * strip is handed to a BuyerAvatarHolder built on the same item view.
 */
package com.evsaza.bestface.community.profile;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evsaza.bestface.R;
import com.evsaza.bestface.community.BuyerAvatarHolder;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.model.CircleFeed;
import com.evsaza.bestface.support.recycler.BaseViewHolder;
import com.evsaza.bestface.view.FishTextView;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkImageView;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkRoundedImageView;

import java.util.ArrayList;

public abstract class ProfileHeaderViewHolder extends BaseViewHolder<CircleFeed>
		implements View.OnClickListener {

	@Bind(R.id.layout_fans_community_profile)
	View mFansLayout;
	@Bind(R.id.layout_follows_community_profile)
	View mMyFollowLayout;
	@Bind(R.id.layout_friends_community_profile)
	View mFriendsLayout;
	@Bind(R.id.tv_fans_community_profile)
	TextView mFansCountView;
	@Bind(R.id.tv_follow_community_profile)
	TextView mFollowCountView;
	@Bind(R.id.tv_common_friends_community_profile)
	TextView mCommonFriendsCountView;
	@Bind(R.id.tv_shopName_my_shop_header)
	TextView mShopNameText;
	@Bind(R.id.tv_shopSum_my_shop_header)
	TextView mGoodCountText;
	@Bind(R.id.img_profile_my_shop_header)
	LPNetworkRoundedImageView mShopProfileUrl;
	@Bind(R.id.tv_buyer_sum_friend)
	TextView mBuyerCount;
	@Bind(R.id.layout_shopInfo_header_community_profile)
	View mShopInfoLayout;
	@Bind(R.id.layout_buyer_list_item_shop_found)
	View mBuyerListLayout;
	@Bind(R.id.img_profile_community)
	LPNetworkRoundedImageView mUserProfile;
	@Bind(R.id.img_real)
	ImageView mRealNameView;
	@Bind(R.id.shopRealImg)
	ImageView mShopReal;
	@Bind(R.id.tv_username_community_profile)
	TextView mUsernameView;
	@Bind(R.id.tv_friendLevel_community_profile)
	TextView mFriendLevelText;
	@Bind(R.id.iv_community_background)
	LPNetworkImageView mImgTop;
	@Bind(R.id.fish_community_profile)
	FishTextView fishText;

	/**
	 * Set by bindProfile from followNum.
	 */
	private int followCount;
	/**
	 * Draws buyer avatars inside this header's own view; bindShop gives it the count and image
	 * list.
	 */
	BuyerAvatarHolder buyerAdapter;

	public ProfileHeaderViewHolder(Context context) {
		// The layout is inflated with no parent, and the holder owns the resulting root view.
		super(View.inflate(context, R.layout.header_community_profile, null));
		// Binding must happen before any @Bind field is used; the listener calls below depend on
		// it.
		ButterKnife.bind(this, itemView);
		buyerAdapter = new BuyerAvatarHolder((ViewGroup) itemView);
		// Only four areas get this holder as listener here. onClick also handles the follows and
		// fans ids, but those cases run only if a listener is set on them elsewhere.
		mBuyerListLayout.setOnClickListener(this);
		mShopInfoLayout.setOnClickListener(this);
		mFriendsLayout.setOnClickListener(this);
		mUserProfile.setOnClickListener(this);
	}

	@Override
	public void bindData(int position, CircleFeed item, int type) {
	}

	@Override
	public void initViews(int pos) {

	}

	@Override
	public void onClick(final View v) {
		// Each registered area maps to exactly one abstract handler; an id with no case is
		// ignored.
		switch (v.getId()) {

		case R.id.layout_shopInfo_header_community_profile:
			onShopInfoClick();
			break;
		case R.id.layout_buyer_list_item_shop_found:
			onBuyerListClick();
			break;
		case R.id.layout_friends_community_profile:
			onFriendsClick();
			break;
		case R.id.layout_follows_community_profile:
			onFollowsClick();
			break;
		case R.id.layout_fans_community_profile:
			onFansClick();
			break;
		case R.id.img_profile_community:
			onUserProfileClick();
			break;
		}
	}

	/**
	 * fansNum arrives as text and is shown as given, while the follow and common-friend counts are
	 * numbers turned into text here.
	 */
	public void bindProfile(int followNum, int commonFriendsNum, String fansNum, String faceImg, boolean certify, String nickname, String friendLevel, String background, int shopVerify, int fishLevel) {
		followCount = followNum;
		mFollowCountView.setText(String.valueOf(followNum));
		mCommonFriendsCountView.setText(String.valueOf(commonFriendsNum));
		mFansCountView.setText(fansNum);

		mUserProfile.setDefaultDrawableRes(R.drawable.default_profile);
		mUserProfile.setDontLoadSameUrl(true);
		mUserProfile.setImageUrl(faceImg);

        mUsernameView.setText(nickname);
        mFriendLevelText.setText(friendLevel);

        mImgTop.setDefaultDrawableRes(R.drawable.default_community_background);
        // The background overlay view is shown only when a background URL is present; the image
        // itself falls back to the default drawable.
        findView(R.id.view_community_background).setVisibility(TextUtils.isEmpty(background) ? View.GONE : View.VISIBLE);
        mImgTop.setImageUrl(ServerConfig.toResourceUrl(background));
        mRealNameView.setVisibility(certify ? View.VISIBLE : View.INVISIBLE);
        // The shop badge shows only for shopVerify == 2, and the real-name badge only when certify
        // is true; both stay INVISIBLE otherwise, so they keep their space.
        mShopReal.setVisibility(shopVerify == 2 ? View.VISIBLE : View.INVISIBLE);
        // Level 0 hides the label, 1 shows "12系" and 2 shows "24系". Any other non-zero level shows
        // the label with whatever text it had before.
        fishText.setVisibility(fishLevel == 0 ? View.GONE : View.VISIBLE);
        if (fishLevel == 1)
            fishText.setText("12系");
        else if (fishLevel == 2)
            fishText.setText("24系");
    }

    public abstract void onFriendsClick();

    public abstract void onShopInfoClick();

    public abstract void onBuyerListClick();

    public abstract void onFollowsClick();

    public abstract void onFansClick();

    public abstract void onUserProfileClick();

    /**
     * Used to refresh only the fan count after a follow change, leaving the rest of the header
     * alone.
     */
    public void setFansCount(int fansNum) {
        mFansCountView.setText(String.valueOf(fansNum));
    }

    public void bindShop(String shopName, int goodsNum, String shopProfile, int buyerSum, ArrayList<String> images) {
        // The buyer strip is hidden when there are no buyers or no images. For example, buyerSum 5
        // with an empty list still hides it.
        if (buyerSum == 0 || images == null || images.isEmpty())
            mBuyerListLayout.setVisibility(View.GONE);
        else
            mBuyerListLayout.setVisibility(View.VISIBLE);

        mShopProfileUrl.setDefaultDrawableRes(R.drawable.default_shop_profile);
        mShopProfileUrl.setImageUrl(shopProfile);
        buyerAdapter.setBuyerSum(buyerSum);
        buyerAdapter.setBuyerImages(images);

        mShopNameText.setText(shopName);

        // A goods count of 0 makes the label INVISIBLE, keeping its space; 3 shows "商品: 3".
        if (goodsNum == 0)
            mGoodCountText.setVisibility(View.INVISIBLE);
        else {
            mGoodCountText.setVisibility(View.VISIBLE);
            mGoodCountText.setText("商品: " + String.valueOf(goodsNum));
        }
    }

}
