/*
 * Fills one reused row of the item_new_shop layout with a ShopInfo2 shop and sends taps on parts
 * of the row to the matching screens. initViews has to run before bindData, because bindViews
 * looks up every child view and registers this holder as the click listener for five of them.
 * bindData sets each view's content and visibility and finishes by storing the shop as the tag on
 * infoLayout. onClick reads that tag back to know which shop was tapped. In non-consumer lists the
 * DiscoverAdapter callback decides whether the row carries a section heading, and
 * consumedHeaderShown ties one of those headings to the visit-count badge and to onInfoClick,
 * which subclasses supply.
 */
package com.evsaza.bestface.foundcache;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsaza.bestface.R;
import com.evsaza.bestface.UserPrestigeActivity;
import com.evsaza.bestface.WebViewActivity;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.model.ShopInfo2;
import com.evsaza.bestface.recommendgoods.RecommendGoodsFriendBuyActivity;
import com.evsaza.bestface.support.recycler.BaseViewHolder;
import com.evsaza.bestface.usercard.UserCardActivity;
import com.evsaza.bestface.view.FishTextView;
import com.evsaza.bestface.view.PrestigeLevelView;
import com.evsaza.businessadapter.stats.EventTracker;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkImageView;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkRoundedImageView;

import java.util.List;

/**
 * 发现商家列表item。
 */
public abstract class FoundShopViewHolder extends BaseViewHolder<ShopInfo2> implements View.OnClickListener {

    private View infoLayout;
    private TextView infoText;
    private ImageView infoImage;
    private View dividerInfo;
    private View userInfoLayout;
    private LPNetworkRoundedImageView ownerImage;
    private ImageView realImage;
    private ImageView shopRealImage;
    private FishTextView fishText;
    private TextView nameText;
    private PrestigeLevelView prestigeView;
    private ImageView nearOrFarImage;
    private View shopInfoLayout;
    private LPNetworkImageView shopImage;
    private TextView buyCountText;
    private TextView shopNameText;
    private TextView businessCircleText;
    private TextView categoryNameText;
    private View dividerCenter;
    private TextView secondCategoryText;
    private TextView distanceText;
    private ImageView deliverSelfImage;
    private ImageView discountImage;
    private View dividerBottom;
    private View buyerListLayout;
    /**
     * Five avatar slots, filled in bindViews from buyer1 to buyer5; the loop in bindData also
     * stops at five.
     */
    private LPNetworkRoundedImageView buyerAvatars[];
    private TextView buyerCountText;
    /**
     * When true, no section heading is ever shown, and the visit count shows whenever it is
     * positive.
     */
    private boolean isForConsumer = false;
    /**
     * May be null, in which case a non-consumer row shows no heading.
     */
    private DiscoverAdapter filterCallback;
    /**
     * Cleared at the start of every bindData and set only when this row shows the consumed-shops
     * heading. It controls both the visit-count badge and whether a tap on infoLayout calls
     * onInfoClick.
     */
    private boolean consumedHeaderShown;

    public FoundShopViewHolder(final Context context, final boolean isForConsumer, final DiscoverAdapter callback) {
        // The layout is inflated with no parent; none of its child views are looked up until
        // initViews runs.
        super(View.inflate(context, R.layout.item_new_shop, null));
        this.isForConsumer = isForConsumer;
        this.filterCallback = callback;
    }

    private void bindViews() {//绑定布局
        // info
        infoLayout = itemView.findViewById(R.id.infoLayout);
        infoText = (TextView) itemView.findViewById(R.id.text_info);
        infoImage = (ImageView) itemView.findViewById(R.id.img_info);
        dividerInfo = itemView.findViewById(R.id.divider_between_info_main);
        // userInfo
        userInfoLayout = itemView.findViewById(R.id.userInfoLayout);
        ownerImage = (LPNetworkRoundedImageView) itemView.findViewById(R.id.imgOwner);
        realImage = (ImageView) itemView.findViewById(R.id.imgReal);
        shopRealImage = (ImageView) itemView.findViewById(R.id.shopRealImg);
        fishText = (FishTextView) itemView.findViewById(R.id.fishText);
        nameText = (TextView) itemView.findViewById(R.id.text_name);
        prestigeView = (PrestigeLevelView) itemView.findViewById(R.id.viewPL);
        nearOrFarImage = (ImageView) itemView.findViewById(R.id.imgNearOrFarFriend);
        // shopInfo
        shopInfoLayout = itemView.findViewById(R.id.shopInfoLayout);
        shopImage = (LPNetworkImageView) itemView.findViewById(R.id.shopImg);
        buyCountText = (TextView) itemView.findViewById(R.id.textBuyCount);
        shopNameText = (TextView) itemView.findViewById(R.id.textShopName);
        businessCircleText = (TextView) itemView.findViewById(R.id.textBusinessCircle);
        categoryNameText = (TextView) itemView.findViewById(R.id.textCategoryName);
        dividerCenter = itemView.findViewById(R.id.dividerCenter);
        secondCategoryText = (TextView) itemView.findViewById(R.id.textSecondCategoryName);
        distanceText = (TextView) itemView.findViewById(R.id.textDistance);
        deliverSelfImage = (ImageView) itemView.findViewById(R.id.imgDeliverSelf);
        discountImage = (ImageView) itemView.findViewById(R.id.imgDiscount);
        dividerBottom = itemView.findViewById(R.id.divider_bottom);
        // buyerList
        buyerListLayout = itemView.findViewById(R.id.layout_buyer_list_item_shop_found);
        buyerAvatars = new LPNetworkRoundedImageView[5];
        buyerAvatars[0] = findBuyerAvatar(R.id.img_buyer1_item_shop_found);
        buyerAvatars[1] = findBuyerAvatar(R.id.img_buyer2_item_shop_found);
        buyerAvatars[2] = findBuyerAvatar(R.id.img_buyer3_item_shop_found);
        buyerAvatars[3] = findBuyerAvatar(R.id.img_buyer4_item_shop_found);
        buyerAvatars[4] = findBuyerAvatar(R.id.img_buyer5_item_shop_found);
        buyerCountText = (TextView) itemView.findViewById(R.id.tv_buyer_count_good_search_list);
        // 注册回调
        userInfoLayout.setOnClickListener(this);
        shopInfoLayout.setOnClickListener(this);
        buyerListLayout.setOnClickListener(this);
        prestigeView.setOnClickListener(this);
        infoLayout.setOnClickListener(this);
    }

    /**
     * Each avatar slot gets its default drawable and the same-URL setting once, at lookup, so
     * bindData only has to pass it URLs.
     */
    private LPNetworkRoundedImageView findBuyerAvatar(final int id) {
        LPNetworkRoundedImageView imageView = (LPNetworkRoundedImageView) itemView.findViewById(id);
        imageView.setDefaultDrawableRes(R.drawable.default_profile);
        imageView.setDontLoadSameUrl(true);
        return imageView;
    }

    @Override
    public void initViews(int pos) {
        bindViews();
    }

    @Override
    public void bindData(int pos, ShopInfo2 data, int viewTypeId) {
        // The holder is reused for different shops, so the heading icon and the flag are reset
        // first; otherwise the state from the previous shop would carry over.
        infoImage.setVisibility(View.GONE);
        consumedHeaderShown = false;

        if (!isForConsumer) {
            boolean gone = true;
            if (filterCallback != null) {
                // The consumed-shops heading goes on the first shop row, which is position 1 on
                // the main page and position 0 elsewhere. It also needs headers enabled and
                // getPosition() above zero. For example, on the main page with getPosition() 3,
                // position 1 shows the heading with the count 3, coloured with the first title
                // colour and with the icon shown.
                if ((filterCallback.getInMainPage() && pos == 1
                        || (!filterCallback.getInMainPage() && pos == 0))
                        && filterCallback.getHeaderEnabled() && filterCallback.getPosition() > 0) {
                    this.infoText.setText("消费过的商家(" + filterCallback.getPosition() + "家)");
                    this.infoText.setTextColor(getResources().getColor(R.color.unit_text_tv_title_1));
                    infoLayout.setVisibility(View.VISIBLE);
                    infoImage.setVisibility(View.VISIBLE);
                    gone = false;
                    consumedHeaderShown = true;
                }

                // The nearby-shops heading goes on the first shop row when the consumed heading
                // did not claim it, or, with headers enabled, on the row after it. It can never
                // land on the same row as the consumed heading. For example, on the main page with
                // getPosition() 3, position 1 is consumed and position 2 is nearby.
                if (filterCallback.getFooterEnabled()
                        && ((!consumedHeaderShown && (filterCallback.getInMainPage() && pos == 1 || (!filterCallback.getInMainPage() && pos == 0)))
                        || (filterCallback.getHeaderEnabled() && (filterCallback.getInMainPage() && pos == 2 || (!filterCallback.getInMainPage() && pos == 1))))) {
                    this.infoText.setText("附近的商家");
                    this.infoText.setTextColor(getResources().getColor(R.color.unit_text_tv_title_3));
                    infoLayout.setVisibility(View.VISIBLE);
                    gone = false;
                }
            }
            // If neither heading matched, the heading area is hidden again, since a recycled row
            // may have left it visible.
            if (gone) {
                infoLayout.setVisibility(View.GONE);
            }
        } else {
            infoLayout.setVisibility(View.GONE);
        }

        // The owner avatar URL is built from the shop slogan field through
        // ServerConfig.toResourceUrl.
        ownerImage.setDefaultDrawableRes(R.drawable.default_profile);
        ownerImage.setImageUrl(ServerConfig.toResourceUrl(data.getShopSlogan()));

        realImage.setVisibility(data.isCertified() ? View.VISIBLE : View.GONE);
        // Unlike realImage, this icon becomes INVISIBLE rather than GONE, so its space in the
        // layout is kept when status is not 2.
        shopRealImage.setVisibility(data.getShopCertificationStatus() == 2 ? View.VISIBLE : View.INVISIBLE);

        // Only fish-pond levels 1 and 2 have a label; any other value hides fishText.
        int fishPondLevel = data.getFishPond();
        if (fishPondLevel == 1) {
            fishText.setText("12系");
            fishText.setVisibility(View.VISIBLE);
        } else if (fishPondLevel == 2) {
            fishText.setText("24系");
            fishText.setVisibility(View.VISIBLE);
        } else {
            fishText.setVisibility(View.GONE);
        }

        nameText.setText(data.getUserName());
        prestigeView.setPrestigeStore(data.getPrestige());
        // A fewFriends value of 1 picks the near-friend icon and 2 picks the far-friend icon; any
        // other value hides the icon.
        if (data.getFewFriends() == 1 || data.getFewFriends() == 2) {
            nearOrFarImage.setVisibility(View.VISIBLE);
            if (data.getFewFriends() == 1) {
                nearOrFarImage.setImageResource(R.drawable.icon_found_near_friend);
            } else {
                nearOrFarImage.setImageResource(R.drawable.icon_found_far_friend);
            }
        } else {
            nearOrFarImage.setVisibility(View.GONE);
        }

        shopImage.setDefaultDrawableRes(R.drawable.default_shop_profile);
        shopImage.setImageUrl(ServerConfig.toResourceUrl(data.getShopPictureUrl()));
        // The visit count is hidden by default. It shows only on a consumed-heading row or in a
        // consumer list, and only when purchase times are above zero; for example, 3 visits shows
        // a count of 3.
        buyCountText.setVisibility(View.GONE);
        if (consumedHeaderShown || isForConsumer) {
            if (data.getPurchaseTimes() <= 0) {
                buyCountText.setVisibility(View.GONE);
            } else {
                buyCountText.setText("光顾" + data.getPurchaseTimes() + "次");
                buyCountText.setVisibility(View.VISIBLE);
            }
        }
        shopNameText.setText(data.getShopName());
        if (TextUtils.isEmpty(data.getBusinessCircle())) {
            businessCircleText.setVisibility(View.GONE);
        } else {
            businessCircleText.setText(data.getBusinessCircle());
            businessCircleText.setVisibility(View.VISIBLE);
        }

        // All three views are made visible first, then trimmed by whether each name is empty. With
        // both names, both show with the divider between them. With only the child name, only the
        // second view shows, and with only the sell name, only the first view shows. With neither
        // name, all three are hidden.
        categoryNameText.setVisibility(View.VISIBLE);
        dividerCenter.setVisibility(View.VISIBLE);
        secondCategoryText.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(data.getSellName()) == false && TextUtils.isEmpty(data.getChildSellName()) == false) {
            categoryNameText.setText(data.getSellName());
            secondCategoryText.setText(data.getChildSellName());
        } else if (TextUtils.isEmpty(data.getSellName()) && TextUtils.isEmpty(data.getChildSellName()) == false) {
            secondCategoryText.setText(data.getChildSellName());
            dividerCenter.setVisibility(View.GONE);
            categoryNameText.setVisibility(View.GONE);
        } else if ((TextUtils.isEmpty(data.getSellName()) == false && TextUtils.isEmpty(data.getChildSellName()))) {
            categoryNameText.setText(data.getSellName());
            dividerCenter.setVisibility(View.GONE);
            secondCategoryText.setVisibility(View.GONE);
        } else {
            categoryNameText.setVisibility(View.GONE);
            dividerCenter.setVisibility(View.GONE);
            secondCategoryText.setVisibility(View.GONE);
        }

        if (data.isHasLocation()) {
            // setCompoundDrawables draws a drawable at its current bounds, so the location icon's
            // size is set from two dimension resources before it is attached. The text shown
            // beside it is the shop intro.
            Drawable drawable = getResources().getDrawable(R.drawable.icon_location_big);
            drawable.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.dp_750_17), getResources().getDimensionPixelSize(R.dimen.dp_750_22));
            distanceText.setText(data.getShopIntro());
            distanceText.setCompoundDrawables(drawable, null, null, null);
            distanceText.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.dp_750_8));
            distanceText.setVisibility(View.VISIBLE);
        } else {
            distanceText.setVisibility(View.GONE);
        }

        // Only logistics type values 2, 3, 6 and 7 show deliverSelfImage.
        deliverSelfImage.setVisibility(data.getLogisticsTypes() == 2 || data.getLogisticsTypes() == 3 || data.getLogisticsTypes() == 6 || data.getLogisticsTypes() == 7 ? View.VISIBLE : View.GONE);
        discountImage.setVisibility(data.isPurchased() ? View.VISIBLE : View.GONE);

        // When the list has URLs, slot i shows only if i is below the list size. For example, 2
        // URLs fill slots 0 and 1 and leave slots 2 to 4 INVISIBLE, and more than five URLs fill
        // only the first five. The count text comes from getBuyCount, not from the list size.
        if (data.getBuyerUrls().isEmpty()) {
            buyerListLayout.setVisibility(View.GONE);
        } else {
            buyerListLayout.setVisibility(View.VISIBLE);
            buyerCountText.setText(data.getBuyCount() + "个好友光顾过");
            List<String> list = data.getBuyerUrls();
            for (int i = 0; i < 5; ++i) {
                if (i > list.size() - 1) {
                    buyerAvatars[i].setVisibility(View.INVISIBLE);
                } else {
                    buyerAvatars[i].setVisibility(View.VISIBLE);
                    buyerAvatars[i].setImageUrl(ServerConfig.toResourceUrl(list.get(i)));
                }
            }
        }

        // onClick reads the shop back from this tag, so it has to be set on every bind.
        infoLayout.setTag(data);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        ShopInfo2 tag = (ShopInfo2) infoLayout.getTag();
        if (id == R.id.userInfoLayout) {
            // With an empty login account, tapping the user area opens nothing and logs no event;
            // likewise, an empty shop URL makes the shop area do nothing.
            if (!TextUtils.isEmpty(tag.getLoginAccount())) {
                UserCardActivity.open(getContext(), tag.getLoginAccount(), false);
                EventTracker.logEvent(getContext(), "FoundNearByShopVisitCard");
            }
        } else if (id == R.id.shopInfoLayout) {
            if (!TextUtils.isEmpty(tag.getShopUrl())) {
                WebViewActivity.open(getContext(), null, tag.getShopUrl(), true);
                EventTracker.logEvent(getContext(), "FoundNearbyShop");
            }
        } else if (id == R.id.layout_buyer_list_item_shop_found) {
            RecommendGoodsFriendBuyActivity.start(getContext(), tag.getShopNo(), tag.getBuyCount(), true);
        } else if (id == R.id.viewPL) {
            UserPrestigeActivity.start(getContext(), tag.getLoginAccount());
        } else if (id == R.id.infoLayout) {
            // A tap on the nearby-shops heading reaches this branch too, but only the
            // consumed-shops heading calls onInfoClick.
            if (consumedHeaderShown) {
                onInfoClick();
            }
        }
    }

    /**
     * 点击了【消费过的商家】跳转
     */
    public abstract void onInfoClick();

}
