/*
 * Fills each @Bind field of a ProfileHeaderViewHolder from its view tree, and clears the same
 * fields again in unbind. Both methods go through the same 19 fields. Adding, removing or renaming
 * a bound field in the holder needs a matching change in both methods here.
 */
package com.evsaza.bestface.community.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evsaza.bestface.R;
import com.evsaza.bestface.view.FishTextView;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkImageView;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkRoundedImageView;

/**
 * T may be any subclass of the abstract holder, so the same binder serves each concrete header.
 */
public class ProfileHeaderViewHolder$$ViewBinder<T extends ProfileHeaderViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, which fails with the given "field ..." text when the id is
   * missing from source. Views typed as plain View are assigned directly. Views with a narrower
   * type go through castView, which checks them against the field's declared type and names the
   * field if the cast fails.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Fans, follows, friends, shop-info and buyer-list layouts are bound as plain Views, since
    // they serve only as click areas and visibility targets.
    view = finder.findRequiredView(source, R.id.layout_fans_community_profile, "field 'mFansLayout'");
    target.mFansLayout = view;
    view = finder.findRequiredView(source, R.id.layout_follows_community_profile, "field 'mMyFollowLayout'");
    target.mMyFollowLayout = view;
    view = finder.findRequiredView(source, R.id.layout_friends_community_profile, "field 'mFriendsLayout'");
    target.mFriendsLayout = view;
    view = finder.findRequiredView(source, R.id.tv_fans_community_profile, "field 'mFansCountView'");
    target.mFansCountView = finder.castView(view, R.id.tv_fans_community_profile, "field 'mFansCountView'");
    view = finder.findRequiredView(source, R.id.tv_follow_community_profile, "field 'mFollowCountView'");
    target.mFollowCountView = finder.castView(view, R.id.tv_follow_community_profile, "field 'mFollowCountView'");
    view = finder.findRequiredView(source, R.id.tv_common_friends_community_profile, "field 'mCommonFriendsCountView'");
    target.mCommonFriendsCountView = finder.castView(view, R.id.tv_common_friends_community_profile, "field 'mCommonFriendsCountView'");
    view = finder.findRequiredView(source, R.id.tv_shopName_my_shop_header, "field 'mShopNameText'");
    target.mShopNameText = finder.castView(view, R.id.tv_shopName_my_shop_header, "field 'mShopNameText'");
    view = finder.findRequiredView(source, R.id.tv_shopSum_my_shop_header, "field 'mGoodCountText'");
    target.mGoodCountText = finder.castView(view, R.id.tv_shopSum_my_shop_header, "field 'mGoodCountText'");
    // The shop avatar field holds a rounded network image view despite its Url name.
    view = finder.findRequiredView(source, R.id.img_profile_my_shop_header, "field 'mShopProfileUrl'");
    target.mShopProfileUrl = finder.castView(view, R.id.img_profile_my_shop_header, "field 'mShopProfileUrl'");
    view = finder.findRequiredView(source, R.id.tv_buyer_sum_friend, "field 'mBuyerCount'");
    target.mBuyerCount = finder.castView(view, R.id.tv_buyer_sum_friend, "field 'mBuyerCount'");
    view = finder.findRequiredView(source, R.id.layout_shopInfo_header_community_profile, "field 'mShopInfoLayout'");
    target.mShopInfoLayout = view;
    view = finder.findRequiredView(source, R.id.layout_buyer_list_item_shop_found, "field 'mBuyerListLayout'");
    target.mBuyerListLayout = view;
    view = finder.findRequiredView(source, R.id.img_profile_community, "field 'mUserProfile'");
    target.mUserProfile = finder.castView(view, R.id.img_profile_community, "field 'mUserProfile'");
    view = finder.findRequiredView(source, R.id.img_real, "field 'mRealNameView'");
    target.mRealNameView = finder.castView(view, R.id.img_real, "field 'mRealNameView'");
    view = finder.findRequiredView(source, R.id.shopRealImg, "field 'mShopReal'");
    target.mShopReal = finder.castView(view, R.id.shopRealImg, "field 'mShopReal'");
    view = finder.findRequiredView(source, R.id.tv_username_community_profile, "field 'mUsernameView'");
    target.mUsernameView = finder.castView(view, R.id.tv_username_community_profile, "field 'mUsernameView'");
    view = finder.findRequiredView(source, R.id.tv_friendLevel_community_profile, "field 'mFriendLevelText'");
    target.mFriendLevelText = finder.castView(view, R.id.tv_friendLevel_community_profile, "field 'mFriendLevelText'");
    view = finder.findRequiredView(source, R.id.iv_community_background, "field 'mImgTop'");
    target.mImgTop = finder.castView(view, R.id.iv_community_background, "field 'mImgTop'");
    // The last binding; the holder's constructor uses these fields right after binding, so all of
    // them must be set by this point.
    view = finder.findRequiredView(source, R.id.fish_community_profile, "field 'fishText'");
    target.fishText = finder.castView(view, R.id.fish_community_profile, "field 'fishText'");
  }

  /**
   * Clears every field set in bind, in the same order, so the holder no longer keeps the views
   * after unbinding.
   */
  @Override public void unbind(T target) {
    target.mFansLayout = null;
    target.mMyFollowLayout = null;
    target.mFriendsLayout = null;
    target.mFansCountView = null;
    target.mFollowCountView = null;
    target.mCommonFriendsCountView = null;
    target.mShopNameText = null;
    target.mGoodCountText = null;
    target.mShopProfileUrl = null;
    target.mBuyerCount = null;
    target.mShopInfoLayout = null;
    target.mBuyerListLayout = null;
    target.mUserProfile = null;
    target.mRealNameView = null;
    target.mShopReal = null;
    target.mUsernameView = null;
    target.mFriendLevelText = null;
    target.mImgTop = null;
    // Like the other fields, this must be cleared to match its assignment in bind.
    target.fishText = null;
  }
}
