/*
 * Shows one user's business card. onCreateView inflates the layout, binds every view, fills the
 * views from cardInfo, then starts the staged entrance animations. Many cardInfo getters are used
 * for values their names do not suggest: for example, getCity supplies the background image path
 * and getUserType the gender code, so follow the code. The host activity type, step and showBottom
 * choose the bottom button labels in setStep and the action each click takes in onClick. These two
 * methods must agree, because onClick recognises the reply action by its label. onDestroy releases
 * the card's bitmap and image drawables.
 */
package com.evsaza.bestface.usercard;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.evsaza.bestface.CommonFriendActivity;
import com.evsaza.bestface.FriendShopAuthInfoActivity;
import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.MyAccountInfoActivity;
import com.evsaza.bestface.R;
import com.evsaza.bestface.SelectCardBgPicActivity;
import com.evsaza.bestface.ShowLocationMsgActivity;
import com.evsaza.bestface.UserPrestigeActivity;
import com.evsaza.bestface.ViewImageActivity;
import com.evsaza.bestface.WebViewActivity;
import com.evsaza.bestface.community.profile.CommunityProfileActivity;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.view.FishTextView;
import com.evsaza.bestface.view.FixedListView;
import com.evsaza.bestface.view.LocationMsgView;
import com.evsaza.bestface.view.PrestigeLevelView;
import com.evsaza.businessadapter.stats.EventTracker;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkImageView;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkRoundedImageView;

import java.util.ArrayList;

/**
 * Card fragment that is also the single click listener for every interactive view it binds;
 * onClick tells the views apart by id.
 */
public class UserCardFragment extends UserCardFragment2 implements
        View.OnClickListener {


    private LPNetworkImageView backgroundImage;
    private LPNetworkRoundedImageView profileImage;
    private ImageView genderImage;
    private ImageView realNameImage;
    private ImageView realShopImage;
    private TextView nameText;
    private TextView topBusinessTitleText;
    private TextView industryText;
    private TextView companyText;
    private TextView addressDetailText;
    private View businessTitleLayout;
    private View locationImage;

    private TextView lpNoText;
    private TextView phoneText;
    private TextView provideText;
    private TextView requireText;
    View functionLayout;

    private View addOrChatLayout;
    private View businessCircleLayout;
    private View shareLayout;
    private ImageView qrCodeImage;
    private LPNetworkRoundedImageView enterShopImage;
    private View enterShopLayout;
    private View lpNoDivider;
    private View lpNoLayout;
    private View phoneLayout;
    private View phoneImage;
    View textInfoHoverLayout;
    private View lightPoint2;

    private TextView shopNameText;
    private TextView shopCountText;
    private PrestigeLevelView prestigeLevelView;
    private LinearLayout commonFriendLayout;
    private TextView commonFriendNumText;
    private ImageView addOrChatImage;
    private TextView addOrChatText;
    /**
     * Slide-in animation for the text panel; it is loaded in bindViews, so playTextInfoAnim must
     * run after bindViews.
     */
    private Animation bottomInAnim;




    /**
     * Package-private, and this class only ever resets it to null; onDestroy recycles it if it is
     * still live.
     */
    Bitmap backgroundBitmap;
    private ImageView businessOrBgImage;
    private TextView businessOrBgText;
    private ImageView shareOrAccountImage;
    private TextView shareOrAccountText;
    /**
     * Hold the layout's original share icon and label. bindViews captures them before setStep can
     * overwrite them, so step 2 can restore them.
     */
    private Drawable shareImage;
    private CharSequence shareText;
    private FishTextView fishPondText;
    private LinearLayout causeAndEducationLayout;
    private LinearLayout causeLayout;
    private LinearLayout educationLayout;

    private FixedListView causeListView;
    private FixedListView educationListView;
    View verticalLine;

    /**
     * Order matters. Saved card state is restored before anything reads cardInfo. Views must be
     * bound before loadArguments fills them. The animations are loaded in bindViews before
     * playTextInfoAnim starts one.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        restoreSavedCard(savedInstanceState);
        initArguments();
        View contentView = inflater.inflate(R.layout.fragment_user_card_style2, container, false);
        applyCardScale(container, contentView);
        bindViews(contentView, container);
        loadArguments();
        scheduleEntranceAnim();
        playTextInfoAnim();
        syncStepFromActivity();
        // Attached after the initial fill, so each later relayout of the text panel goes to a
        // CardHeightAdjuster that holds this fragment.
        textInfoLayout.addOnLayoutChangeListener(new CardHeightAdjuster(this));
        return contentView;
    }

    private void initArguments() {
    }

    /**
     * Looks up every view, sets the starting visibility for the staged entrance, wires click
     * listeners and loads the animations. It needs an attached activity for AnimationUtils. It
     * also needs a non-null cardInfo, because its last step, loadBackground, reads it.
     */
    private void bindViews(View view, ViewGroup container) {
        backgroundImage = view.findViewById(R.id.imgBackground);
        profileImage = view.findViewById(R.id.imgProfile);
        genderImage = view.findViewById(R.id.imgGender);
        realNameImage = view.findViewById(R.id.imgRealName);
        realShopImage = view.findViewById(R.id.imgRealShop);
        prestigeLevelView = view.findViewById(R.id.viewPL);

        nameText = view.findViewById(R.id.textName);
        topBusinessTitleText = view.findViewById(R.id.textTopBusinessTitle);

        industryText = view.findViewById(R.id.textIndustry);
        companyText = view.findViewById(R.id.textCompany);
        companyText.setOnClickListener(this);
        addressDetailText = view.findViewById(R.id.textAddressDetail);
        businessTitleLayout = view.findViewById(R.id.businessTitleLayout);
        locationImage = view.findViewById(R.id.imgLocation);
        lpNoText = view.findViewById(R.id.textLpNo);
        phoneText = view.findViewById(R.id.textPhone);
        provideText = view.findViewById(R.id.textProvide);
        requireText = view.findViewById(R.id.textRequire);
        functionLayout = view.findViewById(R.id.functionLayout);
        addOrChatLayout = view.findViewById(R.id.imgAddOrChatLayout);
        businessCircleLayout = view.findViewById(R.id.imgBusinessCircleLayout);
        shareLayout = view.findViewById(R.id.imgShareLayout);
        addOrChatImage = view.findViewById(R.id.imgAddOrChat);
        addOrChatText = (TextView) view.findViewById(R.id.textAddOrChat);
        qrCodeImage = view.findViewById(R.id.imgQRCode);
        enterShopImage = view.findViewById(R.id.imgEnterShop);
        enterShopLayout = view.findViewById(R.id.enterShopLayout);
        lpNoDivider = view.findViewById(R.id.lpNoDivider);
        lpNoLayout = view.findViewById(R.id.lpNoLayout);
        phoneLayout = view.findViewById(R.id.phoneLayout);
        phoneImage = view.findViewById(R.id.image_phone_number);
        profileInfoLayout = view.findViewById(R.id.profileInfoLayout);
        textInfoHoverLayout = view.findViewById(R.id.textInfoLayoutWithTopHover);
        lightPoint1 = view.findViewById(R.id.lightPoint1);
        lightPoint2 = view.findViewById(R.id.lightPoint2);
        lightPoint3 = view.findViewById(R.id.lightPoint3);
        lightPoint4 = view.findViewById(R.id.lightPoint4);
        causeAndEducationLayout = (LinearLayout) view.findViewById(R.id.causeAndEducationLayout);

        causeLayout = (LinearLayout) view.findViewById(R.id.causeLayout);
        educationLayout = (LinearLayout) view.findViewById(R.id.educationLayout);

        causeListView = (FixedListView) view.findViewById(R.id.causeListview);
        educationListView = (FixedListView) view.findViewById(R.id.educationListview);
        textInfoLayout = view.findViewById(R.id.textInfoLayout);
        shopNameText = view.findViewById(R.id.textShowShopName);
        shopCountText = (TextView) view.findViewById(R.id.tv_shop_num);
        commonFriendLayout = view.findViewById(R.id.commonFriendLayout);
        commonFriendNumText = view.findViewById(R.id.commonFriendNumText);
        businessOrBgImage = (ImageView) view.findViewById(R.id.imgBusinessOrChangeBgPic);
        businessOrBgText = (TextView) view.findViewById(R.id.textBussinessOrChangeBgPic);
        shareOrAccountImage = (ImageView) view.findViewById(R.id.imgShareOrAccountInfo);
        shareOrAccountText = (TextView) view.findViewById(R.id.textShareOrAccountInfo);
        // Captured now, while the icon and label still hold the layout's defaults.
        shareImage = shareOrAccountImage.getDrawable();
        shareText = shareOrAccountText.getText();
        fishPondText = (FishTextView) view.findViewById(R.id.fishPond);
        verticalLine = view.findViewById(R.id.verticalLine);

        // The common friend row starts hidden; loadArguments shows it only when there is a
        // positive count of common friends.
        commonFriendLayout.setVisibility(View.GONE);

        lightPoint2.setVisibility(View.GONE);
        lightPoint4.setVisibility(View.GONE);
        // These panels start INVISIBLE rather than GONE, so they keep their space in the layout
        // while waiting for the entrance animations.
        profileInfoLayout.setVisibility(View.INVISIBLE);
        textInfoHoverLayout.setVisibility(View.INVISIBLE);
        functionLayout.setVisibility(View.INVISIBLE);
        profileImage.setDefaultDrawableRes(R.drawable.default_profile);
        profileImage.setOnClickListener(this);
        addOrChatLayout.setOnClickListener(this);
        businessCircleLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        qrCodeImage.setOnClickListener(this);
        enterShopLayout.setOnClickListener(this);
        commonFriendLayout.setOnClickListener(this);
        businessTitleLayout.setOnClickListener(this);

        // Each animation is loaded once per view creation from the current activity and reused by
        // the entrance sequence.
        bottomInAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_in_slow);
        scaleFadeInAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.scale_fade_in_slow);
        alphaShowAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_show_fill_after);
        scaleAnim500 = AnimationUtils.loadAnimation(getActivity(), R.anim.scale_big_small_d500);
        scaleAnim1100 = AnimationUtils.loadAnimation(getActivity(), R.anim.scale_big_small_d1100);
        //该判断是针对于修改名片模板
        if (getActivity() instanceof ChangeCardModelActivity) {

            // In the template preview host, the corner overlay is shown and the scroll view's
            // touches go to a TouchConsumer. onClick also returns early there, so the card only
            // displays.
            View hoverView = view.findViewById(R.id.cornerHoverView);
            hoverView.setVisibility(View.VISIBLE);
            View scrollView = view.findViewById(R.id.scrollView);
            scrollView.setOnTouchListener(new TouchConsumer(this));
        }

        loadBackground();
    }

    /**
     * Loads the card's background path, read from getCity, as a bitmap into a CardBackgroundTarget
     * bound to this fragment. An empty or null path skips the request and leaves any current
     * background in place.
     */
    private void loadBackground() {
        String bgUrl = cardInfo.getCity();
        if (!TextUtils.isEmpty(bgUrl)) {
            Glide.with(this).load(ServerConfig.toImageHost(bgUrl)).asBitmap().into(new CardBackgroundTarget(this));
        }
    }


    /**
     * Releases image memory after the superclass teardown. The text panel background is detached
     * before the bitmap is recycled. The recycled check plus nulling means a second call does not
     * recycle twice. Each view reference is null-checked, so teardown skips views that were never
     * bound.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (textInfoLayout !=null ) {
            textInfoLayout.setBackgroundDrawable(null);
        }
        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }
        if (backgroundImage != null) {
            backgroundImage.setImageDrawable(null);
        }
        if (profileImage != null) {
            profileImage.setImageDrawable(null);
        }
        System.gc();
    }


    // 填充控件
    public void loadArguments() {

        // Fills every view from cardInfo. Outside UserCardActivity the background view is shown
        // and loaded through Glide with a placeholder; inside UserCardActivity it is hidden.
        if (!(getActivity() instanceof UserCardActivity)) {
            if (backgroundImage != null) {
                backgroundImage.setVisibility(View.VISIBLE);
                Glide.with(this).load(ServerConfig.toImageHost(cardInfo.getCity())).asBitmap().placeholder(R.drawable.user_card_bg).into(backgroundImage);
            }
        } else {
            if (backgroundImage != null) {
                backgroundImage.setVisibility(View.GONE);
            }
        }

        profileImage.setImageUrl(cardInfo.getHeadImgUrl());

        // getUserType holds the gender code: 1 is male, 2 is female, and any other value hides the
        // icon. The same code picks the pronoun used in the placeholders further down.
        int gender = cardInfo.getUserType();
        if (gender == 1) {
            genderImage.setImageResource(R.drawable.user_card_male);
        } else if (gender == 2) {
            genderImage.setImageResource(R.drawable.user_card_female);
        } else {
            genderImage.setVisibility(View.GONE);
        }
         // The real-name badge is only ever switched on here, and it becomes clickable at the same
         // moment. An uncertified card leaves the badge as the layout or an earlier call set it.
         if (cardInfo.isCertified()) {
            realNameImage.setVisibility(View.VISIBLE);
            realNameImage.setOnClickListener(this);
        }

        // Rank 2 shows the shop badge. onClick applies the same rank 2 test before the company
        // text opens the shop authentication page.
        if (cardInfo.getRank() == 2) {
            realShopImage.setVisibility(View.VISIBLE);
        }

        // getViewCount carries the system type. 0 hides the label, and 1 and 2 set their two
        // texts. Any other non-zero value shows the label with whatever text it already has.
        int systemType=cardInfo.getViewCount();
        fishPondText.setVisibility(systemType==0?View.GONE:View.VISIBLE);
        //0:无系统类型，1:12系统类型，2：24系统类型
        if(systemType==1){
            fishPondText.setText("12系");
        }else if(systemType==2){
            fishPondText.setText("24系");
        }


        // getGender supplies the prestige score passed to the level view.
        int score = cardInfo.getGender();
        prestigeLevelView.setPrestigeStore(score);
        prestigeLevelView.setOnClickListener(this);
        nameText.setText(AppUtils.getDisplayName(getActivity(), cardInfo.getLoginAccount(), true));

        String trait = cardInfo.getPosition();
        if (TextUtils.isEmpty(trait)) {
            topBusinessTitleText.setVisibility(View.GONE);
        } else {
            topBusinessTitleText.setText(trait);
            topBusinessTitleText.setVisibility(View.VISIBLE);
        }

        // getSchool is the industry line; playTextInfoAnim decides its visibility separately.
        industryText.setText(cardInfo.getSchool());
        String company = cardInfo.getCompanyName();
        companyText.setText(TextUtils.isEmpty(company) ? "(未填写)" : company);
        // getRemark is the address. When it is empty, the not-filled placeholder is shown and the
        // location icon is hidden. onClick reuses the same value to open the map page.
        String address = cardInfo.getRemark();
        addressDetailText.setText(TextUtils.isEmpty(address) ? "(未填写)" : address);
        locationImage.setVisibility(TextUtils.isEmpty(address) ? View.GONE : View.VISIBLE);

        bindContactInfo();
        // getQq fills the number row; an empty value hides both the row and its divider.
        String lpNo = cardInfo.getQq();
        if (TextUtils.isEmpty(lpNo)) {
            lpNoDivider.setVisibility(View.GONE);
            lpNoLayout.setVisibility(View.GONE);
        } else {
            lpNoDivider.setVisibility(View.VISIBLE);
            lpNoLayout.setVisibility(View.VISIBLE);
            lpNoText.setText(lpNo);
        }
        // getAddress is the supply text and getEmail is the demand text.
        String supply = cardInfo.getAddress();
        String demand = cardInfo.getEmail();

        // The placeholder pronoun follows the gender code: 2 and 1 pick their own pronouns, and
        // any other value keeps the neutral TA.
        String firstPerson = "TA";
        if (gender == 2) {
            firstPerson = "她";
        } else if (gender == 1) {
            firstPerson = "他";
        }
        // If both the signed-in user name and the card account are non-empty, the placeholder says
        // "you" when they match and uses the pronoun otherwise. If either is empty, a sentence
        // with no subject is used. Only this branch sets the dimmed colour 0x80F1EEF7, whose top
        // byte 0x80 gives about half opacity.
        if (TextUtils.isEmpty(supply)) {
            if (!TextUtils.isEmpty(LPApplicationLike.getUserName()) && !TextUtils.isEmpty(cardInfo.getLoginAccount())) {
                provideText.setText(LPApplicationLike.getUserName().equals(cardInfo.getLoginAccount()) ? "你还没有填写可供信息。" : (firstPerson + "还没有填写可供信息。"));
            } else {
                provideText.setText("还没有填写可供信息。");
            }
            provideText.setTextColor(0x80F1EEF7);
        } else {
            provideText.setText(supply);
        }

        if (TextUtils.isEmpty(demand)) {
            if (!TextUtils.isEmpty(LPApplicationLike.getUserName()) && !TextUtils.isEmpty(cardInfo.getLoginAccount())) {
                requireText.setText(LPApplicationLike.getUserName().equals(cardInfo.getLoginAccount()) ? "你还没有填写需求信息。" : (firstPerson + "还没有填写需求信息。"));
            } else {
                requireText.setText("还没有填写需求信息。");
            }
            requireText.setTextColor(0x80F1EEF7);
        } else {
            requireText.setText(demand);
        }

        cardInfo.getShopType();

        // The shop title defaults to the fixed text and is replaced by getRegion when that is
        // non-empty.
        shopNameText.setText("我的公司");
        if (!TextUtils.isEmpty(cardInfo.getRegion()))
            shopNameText.setText(cardInfo.getRegion());
        // The goods count shows only for an editable card with a positive getWorkYears value; for
        // example, 3 gives 共3件商品. The text is set for any editable card but stays hidden when the
        // count is zero.
        shopCountText.setVisibility(cardInfo.isEditable() && cardInfo.getWorkYears() > 0 ? View.VISIBLE : View.GONE);
        if (cardInfo.isEditable()) {
            shopCountText.setText("共" + cardInfo.getWorkYears() + "件商品");
        }
        // getDistrict is the shop logo path; an empty value falls back to the bundled default
        // logo.
        if (!TextUtils.isEmpty(cardInfo.getDistrict())) {
            enterShopImage.setImageUrl(ServerConfig.toResourceUrl(cardInfo.getDistrict()));
        } else {
            enterShopImage.setImageResource(R.drawable.icon_default_shop_logo_usercard);
        }



        // Common friends appear only on someone else's card that has a non-empty getTags list of
        // avatar URLs. getStatus is the common friend count.
        if (!LPApplicationLike.getUserName().equals(cardInfo.getLoginAccount())) {
            if (!cardInfo.getTags().isEmpty()) {
                int screenWidth = getResources().getDisplayMetrics().widthPixels;
                TextPaint textPaint = new TextPaint();
                textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.sp_750_24));
                float textWidth = textPaint.measureText(cardInfo.getStatus() + "个共同好友");
                // how many avatars fit beside the common friend count text
                int itemCount = (int) (screenWidth -
                        getResources().getDimensionPixelSize(R.dimen.common_sw320dp_of_77) -
                        textWidth) /
                        (getResources().getDimensionPixelSize(R.dimen.common_sw320dp_of_10) +
                                getResources().getDimensionPixelSize(R.dimen.common_sw320dp_of_28));

                // itemCount casts the float leftover width to int, then integer-divides it by one
                // avatar slot (gap plus avatar). Example: 1080 px screen, 200 px reserved, 180 px
                // of text and a 95 px slot give (1080 - 200 - 180) / 95 = 700 / 95 = 7. loadCount
                // is the smaller of that and the URL count, so 10 URLs give 7 avatars, and a zero
                // or negative itemCount adds none.
                int loadCount = cardInfo.getTags().size() > itemCount ? itemCount : cardInfo.getTags().size();
                for (int i = 0; i < loadCount; i++) {
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.dp_750_56), getResources().getDimensionPixelSize(R.dimen.dp_750_56));
                    lp.setMargins(getResources().getDimensionPixelSize(R.dimen.dp_750_24), 0, 0, 0);
                    LPNetworkRoundedImageView imageView = new LPNetworkRoundedImageView(getActivity());
                    imageView.setCornerRadius(R.dimen.dp_750_56);
                    imageView.setDefaultDrawableRes(R.drawable.default_profile);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // Inserted at index 0, so each new avatar goes in front of the previous ones.
                    // The row ends up in reverse URL order, followed by any children the layout
                    // already had.
                    commonFriendLayout.addView(imageView, 0, lp);

                    imageView.setImageUrl(cardInfo.getTags().get(i));
                }
                // The row and its marker become visible only for a positive count. Otherwise they
                // keep the hidden state set in bindViews, even though avatars were added.
                if (cardInfo.getStatus() > 0) {
                    commonFriendNumText.setText(cardInfo.getStatus() + "个共同好友");
                    commonFriendLayout.setVisibility(View.VISIBLE);
                    lightPoint2.setVisibility(View.VISIBLE);
                }
            } else {
                commonFriendLayout.setVisibility(View.GONE);
                lightPoint2.setVisibility(View.GONE);
            }
        } else {
            commonFriendLayout.setVisibility(View.GONE);
            lightPoint2.setVisibility(View.GONE);
        }

        // The cause/education section and the fourth marker are always hidden on this card style.
        causeAndEducationLayout.setVisibility(View.GONE);

        lightPoint4.setVisibility(View.GONE);

    }

    /**
     * Sets the phone text and whether the phone row and icon respond to clicks. Listeners are
     * cleared first because setStep calls this again, so a card that no longer qualifies loses its
     * old listeners. The number shows only for a verified card or the user's own card. Otherwise
     * getPhoneVisibility 2 shows the friends-only notice, and any other value shows the not-public
     * notice.
     */
    private void bindContactInfo() {
        phoneLayout.setOnClickListener(null);
        phoneImage.setOnClickListener(null);
        String phone = cardInfo.getPhone();
        if (cardInfo.isVerified() || LPApplicationLike.getUserName().equals(cardInfo.getLoginAccount())) {
            if (!TextUtils.isEmpty(phone)) {
                phoneText.setText(phone);
                phoneLayout.setOnClickListener(this);
                phoneImage.setOnClickListener(this);
            } else {
                phoneText.setText("(未填写)");
            }
        } else {
            if (cardInfo.getPhoneVisibility() == 2) {
                phoneText.setText("成为好友后可见");
            } else {
                phoneText.setText("未公开");
            }
        }
    }

    /**
     * Runs the delayed part of the entrance 600 ms later on the UI thread through functionLayout,
     * which must already be bound.
     */
    private void scheduleEntranceAnim() {
        functionLayout.postDelayed(new CardAnimationRunner(this), 600);
    }

    /**
     * Slides the text panel in, with an EntranceAnimationListener tied to this fragment. The
     * industry line's visibility is settled here: it is hidden when getSchool is empty.
     */
    private void playTextInfoAnim() {
        bottomInAnim.setAnimationListener(new EntranceAnimationListener(this));
        textInfoHoverLayout.startAnimation(bottomInAnim);
        if (TextUtils.isEmpty(cardInfo.getSchool())) {
            industryText.setVisibility(View.GONE);
        } else {
            industryText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Applies a new step and relabels the bottom buttons. The superclass update always runs first;
     * if the views are not yet bound, the method stops there. On the user's own card with
     * showBottom set, the buttons become template, background and profile editing, matching the
     * branches in onClick. Otherwise, step 2 means chat and restores the original share button.
     * Steps 1 and 5 coming from the new-friend page get accept or add-friend plus a reply button.
     * The remaining cases among steps 1, 4 and 5 show add-friend, and any other step leaves the
     * labels unchanged.
     */
    @Override
    public void setStep(int newStep) {
        super.setStep(newStep);
        if (addOrChatLayout == null)
            return;
        if (LPApplicationLike.getUserName().equals(cardInfo.getLoginAccount()) && showBottom) {
            addOrChatImage.setImageResource(R.drawable.user_card_change_style);
            addOrChatText.setText("更换模板");

            businessOrBgImage.setImageResource(R.drawable.user_card_change_bgpic);
            businessOrBgText.setText("更换背景");

            shareOrAccountImage.setImageResource(R.drawable.user_card_account_info);
            shareOrAccountText.setText("编辑资料");

        } else {
            if (step == 2) {
                addOrChatImage.setImageResource(R.drawable.user_card_chat_new);
                addOrChatText.setText("聊天");
                shareOrAccountImage.setImageDrawable(shareImage);
                shareOrAccountText.setText(shareText);
            } else if (step == 1 || step == 4 || step == 5) {
                // onClick checks this reply label to choose the reply dialog over the share menu,
                // so the two strings must stay identical.
                if (step == 1 && getActivity() instanceof UserCardActivity && ((UserCardActivity) getActivity()).fromNewFriendPage) {
                    addOrChatImage.setImageResource(R.drawable.user_card_accept);
                    addOrChatText.setText("接受");

                    shareOrAccountImage.setImageResource(R.drawable.user_card_reply);
                    shareOrAccountText.setText("回复");
                } else if (step == 5 && getActivity() instanceof UserCardActivity && ((UserCardActivity) getActivity()).fromNewFriendPage) {
                    addOrChatImage.setImageResource(R.drawable.user_card_add_new);
                    addOrChatText.setText("加好友");

                    shareOrAccountImage.setImageResource(R.drawable.user_card_reply);
                    shareOrAccountText.setText("回复");

                } else {
                    addOrChatImage.setImageResource(R.drawable.user_card_add_new);
                    addOrChatText.setText("加好友");
                }
            }
            // Re-evaluates the phone text and its listeners against the current cardInfo; the
            // own-card editing branch above skips this.
            bindContactInfo();
        }

    }

    /**
     * Applies a remark change through the superclass, then reloads the background. It always loads
     * into the bitmap target, and outside UserCardActivity it also loads into the background view.
     */
    @Override
    public void updateRemark(String remark) {
        super.updateRemark(remark);
        loadBackground();

        if (!(getActivity() instanceof UserCardActivity)) {
            if (backgroundImage != null) {
                backgroundImage.setVisibility(View.VISIBLE);
                Glide.with(this).load(ServerConfig.toImageHost(cardInfo.getCity())).asBitmap().placeholder(R.drawable.user_card_bg).into(backgroundImage);
            }
        }
    }

    /**
     * Single handler for all bound views, matched by id in order, so the first matching branch
     * wins. In the template preview host every click is ignored.
     */
    @Override
    public void onClick(View v) {
        if (getActivity() instanceof ChangeCardModelActivity) return;
        int viewId = v.getId();

        if (viewId == profileImage.getId()) {
            ArrayList<String> imageUrls = new ArrayList<>();
            imageUrls.add(cardInfo.getHeadImgUrl());
            ViewImageActivity.openWithDefault(getActivity(), imageUrls, 0, R.drawable.default_profile);
        } else if (viewId == enterShopLayout.getId()) {
            // The link defaults to getJob; shop type 4 with a non-empty getShopUrl overrides it.
            // With no link, a toast is shown instead of the web page.
            String link = cardInfo.getJob();
            if (cardInfo.getShopType() == 4 && !TextUtils.isEmpty(cardInfo.getShopUrl())) {
                link = cardInfo.getShopUrl();
            }
            if (TextUtils.isEmpty(link)) {
                Toast.makeText(getActivity(), "该用户暂未设置公司", Toast.LENGTH_SHORT).show();
            } else {
                WebViewActivity.open(getActivity(), "" ,link, true);
            }
        } else if (viewId == businessCircleLayout.getId()) {
            // On the user's own card in edit mode, this picks a new background with request code
            // 4. Otherwise a user id of -1 means the card has not loaded yet, and a toast asks the
            // user to retry.
            if (LPApplicationLike.getUserName().equals(cardInfo.getLoginAccount()) && showBottom) {
                ActivityLauncher.startForResult(getActivity(), SelectCardBgPicActivity.class, null, 4);
            } else {
                if (cardInfo.getUserId() == -1) {
                    Toast.makeText(getActivity(), "数据未加载完成，请稍后再试", Toast.LENGTH_SHORT).show();
                } else {
                    CommunityProfileActivity.launch(getActivity(), String.valueOf(cardInfo.getUserId()));
                }
            }
        } else if (viewId == shareLayout.getId()) {
            if (LPApplicationLike.getUserName().equals(cardInfo.getLoginAccount()) && showBottom) {
                ActivityLauncher.start(getActivity(), MyAccountInfoActivity.class);
            } else {
                if (cardInfo.getUserId() == -1) {
                    Toast.makeText(getActivity(), "数据未加载完成，请稍后再试", Toast.LENGTH_SHORT).show();
                } else {
                    // Reply or share is chosen by the button label that setStep wrote.
                    if ("回复".equals(shareOrAccountText.getText().toString())) {
                        showReplyDialog();
                    } else {
                        showShareMenu();
                    }
                }
            }
        } else if (viewId == qrCodeImage.getId()) {

            AppUtils.showAccountQrCodeDialog(getActivity(), cardInfo.getLoginAccount());

        } else if (viewId == phoneLayout.getId()) {
            // The row and the icon open the same contact menu. Both have listeners only when
            // bindContactInfo allowed the number to show.
            showContactMenu(cardInfo.getPhone());
        }  else if (viewId == phoneImage.getId()) {
            showContactMenu(cardInfo.getPhone());
        } else if (viewId == addOrChatLayout.getId()) {
            if (LPApplicationLike.getUserName().equals(cardInfo.getLoginAccount()) && showBottom) {
                ActivityLauncher.startForResult(getActivity(), ChangeCardModelActivity.class, null, 4);
            } else {
                // Step 1 reloads the card and does nothing else here. Steps 4 and 5 send a friend
                // request, and step 2 opens the chat.
                if (1 == step ) {
                    loadUserCard();
                }
                if (4 == step || 5 == step) {
                    addFriend();
                } else if (2 == step) {
                    openChat();
                }
            }
        } else if (viewId == realNameImage.getId()) {
            // Reachable only when loadArguments attached the listener for a certified card.
            startRealNameVerify(cardInfo.getLoginAccount(), cardInfo.getCardId(), cardInfo.getHeadImgUrl());
            EventTracker.logEvent(getActivity(), "RealNameVerified");
        } else if (viewId == prestigeLevelView.getId()) {
            UserPrestigeActivity.start(getActivity(), cardInfo.getLoginAccount());
        } else if (viewId == commonFriendLayout.getId()) {
            Bundle bundle = new Bundle();
            bundle.putString("friendUserName", cardInfo.getLoginAccount());
            bundle.putInt("commonFriendsNum", cardInfo.getStatus());
            ActivityLauncher.start(getActivity(), CommonFriendActivity.class, bundle);
        } else if (viewId == businessTitleLayout.getId()) {
            // Opens the map page only when the address is non-empty; latitude comes from
            // getBalance and longitude from getRating.
            if (!TextUtils.isEmpty(cardInfo.getRemark())) {
                LocationMsgView.LocationInfo locationInfo = new LocationMsgView.LocationInfo();
                locationInfo.address = cardInfo.getRemark();
                locationInfo.lat = cardInfo.getBalance();
                locationInfo.lng = cardInfo.getRating();
                Bundle bundle = new Bundle();
                bundle.putSerializable("location_msg", locationInfo);
                ActivityLauncher.start(getActivity(), ShowLocationMsgActivity.class, bundle);
            }
        }else if (viewId == companyText.getId()) {
            // Only rank 2, the same condition that shows the shop badge, opens the shop
            // authentication page.
            if (cardInfo.getRank()==2){
                FriendShopAuthInfoActivity.start(getActivity(),cardInfo.getUserId());
            }
        }
    }

    /**
     * Resets the main button to add-friend; it does nothing before the views are bound.
     */
    @Override
    public void refreshContent() {
        if (addOrChatLayout != null) {
            addOrChatImage.setImageResource(R.drawable.user_card_add_new);
            addOrChatText.setText("加好友");
        }
    }

    /**
     * Overload separate from the private bindViews(View, ViewGroup). It only refreshes the display
     * name, and only once the views are bound.
     */
    @Override
    public void bindViews() {
        if (nameText != null) {
            nameText.setText(AppUtils.getDisplayName(getActivity(), cardInfo.getLoginAccount(), true));
        }
    }





     /**
      * Package-private animations and views assigned in bindViews. textInfoLayout must be bound
      * before onCreateView attaches the height listener to it.
      */
     Animation scaleFadeInAnim;
     Animation alphaShowAnim ;
     View lightPoint1;
     View lightPoint3 ;
     View profileInfoLayout;
     Animation scaleAnim500;
     Animation scaleAnim1100;
     View textInfoLayout;
     private View lightPoint4;
}
