/*
 * Builds a user business card screen: it inflates the card layout, binds its views, fills them
 * from the inherited cardInfo, and plays a staged entrance animation. onCreateView fixes the
 * order: bind views, fill data, hide the bottom buttons, then start the animations and sync the
 * step from the activity. setStep swaps the three bottom buttons between the owner's edit actions
 * and a visitor's add, chat, accept or reply actions. onClick reads the same step, the showBottom
 * flag and the button labels to choose which activity, dialog or toast to open.
 */
package com.evsaza.bestface.usercard;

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
 * Inherits cardInfo, step, showBottom and the friend, chat and share helpers from
 * UserCardFragment2, and is itself the click listener for every clickable view on the card.
 */
public class UserCardFragment3 extends UserCardFragment2 implements View.OnClickListener {

	private LPNetworkImageView backgroundImg;
	private View mainCardInfoLayout;
	private View provideAndRequireLayout;
	private LPNetworkRoundedImageView profileImg;
	private LPNetworkRoundedImageView shopLogoImg;
	private ImageView genderImg;
	private TextView nameText;
	private TextView businessTitleText;
	private TextView industryText;
	View companyAndPhoneLayout;
	private TextView companyText;
	private TextView lpNoText;
	private TextView phoneText;
	private View phoneImg;
	private View phoneNumLayout;
	private TextView addressText;
	private View locationImg;
	private View locationLayout;
	View enterShopLayout;
	ImageView provideImg;
	ImageView requireImg;
	TextView provideText;
	TextView requireText;
	private View functionLayout;
	View imgAddOrChatLayout;
	View imgBusinessCircleLayout;
	View shareLayout;
	private ImageView imgAddOrChat;
	private TextView textAddOrChat;
	private ImageView qrcodeImg;
	private TextView intoCompanyText;
	private TextView shopNumText;
	private ImageView realNameImg;
	private ImageView realShopImg;
	private PrestigeLevelView prestigeView;
	private LinearLayout commonFriendLayout;
	private TextView commonFriendNumText;
	private ImageView imgBusinessOrChangeBgPic;
	private TextView textBusinessOrChangeBgPic;
	private ImageView imgShareOrAccountInfo;
	private TextView textShareOrAccountInfo;
	/**
	 * Holds the share button's icon and label as inflated from the layout. setStep can overwrite
	 * them with edit or reply content, and step 2 puts these saved values back.
	 */
	private Drawable shareIconDrawable;
	private CharSequence shareLabelText;
	private FishTextView fishPondText;
	/** 事业和教育经历的容器 **/
	private LinearLayout causeAndEducationLayout;
	/** 事业经历容器 **/
	private LinearLayout causeLayout;
	/** 教育经历容器 **/
	private LinearLayout educationLayout;
	/** 事业经历列表 **/
	private FixedListView causeListView;
	/** 教育经历列表 **/
	private FixedListView educationListView;

	// 动画相关
	private Animation scaleFadeInAnim;
	private Animation scaleFadeInD100Anim;
	Animation bottomInAnim;
	Animation bottomInD100Anim;
	Animation bottomInD200Anim;
	Animation littleRightFadeInAnim;
	Animation rightFlyInAnim;
	Animation leftFlyInAnim;
	Animation shakeInAnim;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		restoreSavedCard(savedInstanceState);
		prepareArguments();
		// initViews must run before loadArguments and the animation methods, because they use the
		// view fields it assigns. Inflating with attachToRoot false leaves attaching the view to
		// the fragment framework.
		View view = inflater.inflate(R.layout.fragment_user_card_style1, container, false);
		applyCardScale(container, view);
		initViews(view);
		loadArguments();
		hideForEntrance();
		startEntranceAnimations();
		syncStepFromActivity();
		return view;
	}

	private void prepareArguments() {
	}

	private void initViews(View view) {
		backgroundImg = (LPNetworkImageView) view.findViewById(R.id.imgBackground);
		mainCardInfoLayout = view.findViewById(R.id.mainCardInfoLayout);
		provideAndRequireLayout = view.findViewById(R.id.provideAndRequireLayout);
		profileImg = (LPNetworkRoundedImageView) view.findViewById(R.id.imgProfile);
		shopLogoImg = (LPNetworkRoundedImageView) view.findViewById(R.id.showShopLogoImg);
		genderImg = (ImageView) view.findViewById(R.id.imgGender);
		nameText = (TextView) view.findViewById(R.id.textName);
		businessTitleText = (TextView) view.findViewById(R.id.textBusinessTitle);
		industryText = (TextView) view.findViewById(R.id.textIndustry);
		companyAndPhoneLayout = view.findViewById(R.id.companyAndPhoneLayout);
		companyText = (TextView) view.findViewById(R.id.textCompany);
		lpNoText = (TextView) view.findViewById(R.id.textLPNo);
		phoneText = (TextView) view.findViewById(R.id.textPhone);
		phoneImg = view.findViewById(R.id.img_phone);
		phoneNumLayout = view.findViewById(R.id.phoneNumLayout);
		addressText = (TextView) view.findViewById(R.id.textAddress);
		locationImg = view.findViewById(R.id.img_location);
		locationLayout = view.findViewById(R.id.locationLayout);
		enterShopLayout = view.findViewById(R.id.enterShopLayout);
		provideImg = (ImageView) view.findViewById(R.id.imgProvide);
		requireImg = (ImageView) view.findViewById(R.id.imgRequire);
		provideText = (TextView) view.findViewById(R.id.textProvide);
		requireText = (TextView) view.findViewById(R.id.textRequire);
		functionLayout = view.findViewById(R.id.functionLayout);
		imgAddOrChatLayout = view.findViewById(R.id.imgAddOrChatLayout);
		imgBusinessCircleLayout = view.findViewById(R.id.imgBusinessCircleLayout);
		shareLayout = view.findViewById(R.id.imgShareLayout);
		imgAddOrChat = (ImageView) view.findViewById(R.id.imgAddOrChat);
		textAddOrChat = (TextView) view.findViewById(R.id.textAddOrChat);
		qrcodeImg = (ImageView) view.findViewById(R.id.qrcodeImg);
		intoCompanyText = (TextView) view.findViewById(R.id.textIntoCompany);
		shopNumText = (TextView) view.findViewById(R.id.tv_shop_num);
		realNameImg = (ImageView) view.findViewById(R.id.imgRealName);
		realShopImg = (ImageView) view.findViewById(R.id.imgRealShop);
		// realShopImg gets its listener here, but onClick only acts on it when cardInfo.getRank() is 2,
		// which is also the only case where loadArguments makes it visible.
		realShopImg.setOnClickListener(this);
		prestigeView = (PrestigeLevelView) view.findViewById(R.id.viewPL);
		commonFriendLayout = (LinearLayout) view.findViewById(R.id.commonFriendLayout);
		commonFriendNumText = (TextView) view.findViewById(R.id.commonFriendNumText);
		imgBusinessOrChangeBgPic = (ImageView) view.findViewById(R.id.imgBusinessOrChangeBgPic);
		textBusinessOrChangeBgPic = (TextView) view.findViewById(R.id.textBussinessOrChangeBgPic);
		imgShareOrAccountInfo = (ImageView) view.findViewById(R.id.imgShareOrAccountInfo);
		textShareOrAccountInfo = (TextView) view.findViewById(R.id.textShareOrAccountInfo);
		// Read the layout's default icon and label here, before setStep has changed them, so they
		// can be restored later.
		shareIconDrawable = imgShareOrAccountInfo.getDrawable();
		shareLabelText = textShareOrAccountInfo.getText();
		fishPondText = (FishTextView) view.findViewById(R.id.fishPond);
		commonFriendLayout.setVisibility(View.GONE);

		profileImg.setDefaultDrawableRes(R.drawable.default_profile);
		profileImg.setOnClickListener(this);
		imgAddOrChatLayout.setOnClickListener(this);
		imgBusinessCircleLayout.setOnClickListener(this);
		shareLayout.setOnClickListener(this);
		enterShopLayout.setOnClickListener(this);
		qrcodeImg.setOnClickListener(this);
		commonFriendLayout.setOnClickListener(this);
		locationLayout.setOnClickListener(this);
		// 这些组件一开始都先隐藏起来，等入场动画播放之后显现
		profileImg.setVisibility(View.INVISIBLE);
		genderImg.setVisibility(View.INVISIBLE);
		nameText.setVisibility(View.INVISIBLE);
		businessTitleText.setVisibility(View.GONE);
		industryText.setVisibility(View.GONE);
		companyAndPhoneLayout.setVisibility(View.GONE);
		enterShopLayout.setVisibility(View.GONE);
		provideImg.setVisibility(View.INVISIBLE);
		requireImg.setVisibility(View.INVISIBLE);
		provideText.setVisibility(View.INVISIBLE);
		requireText.setVisibility(View.INVISIBLE);

		// The last setVisibility wins, so commonFriendLayout ends INVISIBLE. INVISIBLE keeps a
		// view's space in the layout, so the card does not reflow when the view appears.
		mainCardInfoLayout.setVisibility(View.INVISIBLE);
		provideAndRequireLayout.setVisibility(View.INVISIBLE);
		commonFriendLayout.setVisibility(View.INVISIBLE);

		// 初始化动画
		bottomInAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_overshoot_in);
		bottomInD100Anim = AnimationUtils
				.loadAnimation(getActivity(), R.anim.bottom_overshoot_in_d100);
		bottomInD200Anim = AnimationUtils
				.loadAnimation(getActivity(), R.anim.bottom_overshoot_in_d200);
		scaleFadeInAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.scale_fade_overshoot_in);
		scaleFadeInD100Anim = AnimationUtils.loadAnimation(getActivity(),
				R.anim.scale_fade_overshoot_in_d100);
		shakeInAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.shake_in);
		littleRightFadeInAnim = AnimationUtils.loadAnimation(getActivity(),
				R.anim.little_right_fade_in_d100);
		rightFlyInAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.right_fly_in);
		leftFlyInAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.left_fly_in);

		causeAndEducationLayout = (LinearLayout) view.findViewById(R.id.causeAndEducationLayout);
		causeLayout = (LinearLayout) view.findViewById(R.id.causeLayout);
		educationLayout = (LinearLayout) view.findViewById(R.id.educationLayout);
		causeListView = (FixedListView) view.findViewById(R.id.causeListview);
		educationListView = (FixedListView) view.findViewById(R.id.educationListview);
		
		// The card acts as a preview here: the corner view is shown, and onClick also returns at
		// once when hosted by ChangeCardModelActivity.
		if (getActivity() instanceof ChangeCardModelActivity) {
			view.findViewById(R.id.cornerHoverView).setVisibility(View.VISIBLE);
			// 被点击时阻止事件往下传递
			view.findViewById(R.id.scrollView).setOnTouchListener(new TouchConsumeListener(this));
		}
	}

	public void loadArguments() {
		// 背景图片
		if (!(getActivity() instanceof UserCardActivity)) {
			backgroundImg.setVisibility(View.VISIBLE);
			Glide.with(this).load(ServerConfig.toImageHost(cardInfo.getCity()))
					.asBitmap().placeholder(R.drawable.user_card_bg)
					.into(backgroundImg);
		} else {
			backgroundImg.setVisibility(View.GONE);
		}
		// 头像
		profileImg.setImageUrl(cardInfo.getHeadImgUrl());
		// 性别
		int genderCode = cardInfo.getUserType();
		// 1 selects the male icon, 2 the female icon; any other value shows a transparent
		// drawable, so the slot keeps its size.
		if (genderCode == 1) {
			genderImg.setImageResource(R.drawable.user_card_male);
		} else if (genderCode == 2) {
			genderImg.setImageResource(R.drawable.user_card_female);
		} else {
			genderImg.setImageResource(R.drawable.transparent);
		}
		// 姓名
		nameText.setText(AppUtils.getDisplayName(getActivity(), cardInfo.getLoginAccount(), true));
		// 职务
		businessTitleText.setText(cardInfo.getPosition());
		// 行业
		industryText.setText(cardInfo.getSchool());
		// 公司
		String companyName = cardInfo.getCompanyName();
		// An empty or null company name shows the "not filled in" text instead of a bare label
		// prefix.
		companyText.setText(TextUtils.isEmpty(companyName) ? "公司名称：未填写" : "公司名称：" + companyName);
		// 地址
		String addressStr = cardInfo.getRemark();
		addressText.setText(TextUtils.isEmpty(addressStr) ? "公司地址：未填写" : "公司地址：" + addressStr);
		// The location icon shows only with an address, and the locationLayout click also does
		// nothing when the address is empty.
		locationImg.setVisibility(TextUtils.isEmpty(addressStr) ? View.GONE : View.VISIBLE);
		// 电话
		bindPhoneText();
		// 刷脸号
		String lpNo = cardInfo.getQq();
		// An empty number hides the whole line rather than showing a bare prefix.
		if (TextUtils.isEmpty(lpNo)) {
			lpNoText.setVisibility(View.GONE);
		} else {
			lpNoText.setVisibility(View.VISIBLE);
			lpNoText.setText("刷脸号: " + lpNo);
		}
		// 是否实名认证
		if (cardInfo.isCertified()) {
			realNameImg.setVisibility(View.VISIBLE);
			realNameImg.setOnClickListener(this);
		}
		// 声望等级
		int prestigeLevel = cardInfo.getGender();
		prestigeView.setPrestigeStore(prestigeLevel);
		prestigeView.setOnClickListener(this);
		// 鱼塘系列
		int fishPondType = cardInfo.getViewCount();
		// 0 hides the label, 1 and 2 set the two fixed texts, and any other nonzero value shows
		// the label with its layout text unchanged.
		fishPondText.setVisibility(fishPondType == 0 ? View.GONE : View.VISIBLE);
		if (fishPondType == 1) {
			fishPondText.setText("12系");
		} else if (fishPondType == 2) {
			fishPondText.setText("24系");
		}

		if (cardInfo.getRank() == 2) {
			realShopImg.setVisibility(View.VISIBLE);
		}
		// 可供和需要信息
		String provideStr = cardInfo.getAddress();
		String requireStr = cardInfo.getEmail();
		String pronoun;
		// Same code mapping as the gender icon: 2 gives 她, 1 gives 他, anything else gives TA.
		if (genderCode == 2) {
			pronoun = "她";
		} else if (genderCode == 1) {
			pronoun = "他";
		} else {
			pronoun = "TA";
		}
		// An empty text gets a placeholder. It reads "你" when the logged-in user name equals
		// cardInfo.getLoginAccount(), the gender pronoun when both names are set but differ, and
		// no subject when either name is empty.
		if (TextUtils.isEmpty(provideStr)) {
			if (!TextUtils.isEmpty(LPApplicationLike.getUserName())
					&& !TextUtils.isEmpty(cardInfo.getLoginAccount())) {
				if (LPApplicationLike.getUserName().equals(cardInfo.getLoginAccount())) {
					provideText.setText("你还没有填写可供信息。");
				} else {
					provideText.setText(pronoun + "还没有填写可供信息。");
				}
			} else {
				provideText.setText("还没有填写可供信息。");
			}
			// setTextColor takes ARGB, so the 0x80 alpha byte makes placeholder text about half
			// transparent; filled-in text keeps the layout's color.
			provideText.setTextColor(0x80F1EEF7);
		} else {
			provideText.setText(provideStr);
		}
		if (TextUtils.isEmpty(requireStr)) {
			if (!TextUtils.isEmpty(LPApplicationLike.getUserName())
					&& !TextUtils.isEmpty(cardInfo.getLoginAccount())) {
				if (LPApplicationLike.getUserName().equals(cardInfo.getLoginAccount())) {
					requireText.setText("你还没有填写需求信息。");
				} else {
					requireText.setText(pronoun + "还没有填写需求信息。");
				}
			} else {
				requireText.setText("还没有填写需求信息。");
			}
			requireText.setTextColor(0x80F1EEF7);
		} else {
			requireText.setText(requireStr);
		}
		// 入驻二维店
		cardInfo.getShopType();
		// The default label is replaced only by a non-empty getRegion() value.
		intoCompanyText.setText("我的公司");
		if (!TextUtils.isEmpty(cardInfo.getRegion())) {
			intoCompanyText.setText(cardInfo.getRegion());
		}
		// 二维店状态
		shopNumText.setVisibility((cardInfo.isEditable() && cardInfo.getWorkYears() > 0) ? View.VISIBLE
				: View.GONE);
		if (cardInfo.isEditable()) {
			shopNumText.setText("共" + cardInfo.getWorkYears() + "件商品");
		}

		// A non-empty value is turned into a full URL by ServerConfig.toResourceUrl; otherwise the
		// bundled default logo is used.
		if (!TextUtils.isEmpty(cardInfo.getDistrict())) {
			shopLogoImg.setImageUrl(ServerConfig.toResourceUrl(cardInfo.getDistrict()));
		} else {
			shopLogoImg.setImageResource(R.drawable.icon_default_shop_logo_usercard);
		}
		if (!LPApplicationLike.getUserName().equals(cardInfo.getLoginAccount())) { // 自己看自己的，不需要展示
			if (!cardInfo.getTags().isEmpty()) {
				// The avatar limit fits icons into the space left after two fixed dimensions and
				// the measured count text. For example, a width of 1080 with 82dp=246, 10dp=30,
				// 28dp=84 and text 150 gives (1080-246-30-150)/(30+84) = 654/114 = 5. The int cast
				// applies before the integer division, and a zero or negative result adds no
				// avatars.
				int widthPixels = getResources().getDisplayMetrics().widthPixels;
				TextPaint textPaint = new TextPaint();
				textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.sp_750_24));
				float friendTextLength = textPaint
						.measureText(cardInfo.getStatus() + "个共同好友");
				int intMaxImgNum = (int) (widthPixels
						- getResources().getDimensionPixelSize(R.dimen.common_sw320dp_of_82)
						- getResources().getDimensionPixelSize(R.dimen.common_sw320dp_of_10)
						- friendTextLength)
						/ (getResources().getDimensionPixelSize(R.dimen.common_sw320dp_of_10)
								+ getResources().getDimensionPixelSize(R.dimen.common_sw320dp_of_28));
				// The number of avatars is the smaller of the tag count and the limit.
				int imgNum = cardInfo.getTags().size() > intMaxImgNum ? intMaxImgNum : cardInfo
						.getTags().size();

				for (int i = 0; i < imgNum; i++) {
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
							getResources().getDimensionPixelSize(R.dimen.dp_750_56),
							getResources().getDimensionPixelSize(R.dimen.dp_750_56));
					layoutParams.setMargins(0, 0,
							getResources().getDimensionPixelSize(R.dimen.dp_750_20), 0);
					LPNetworkRoundedImageView img = new LPNetworkRoundedImageView(getActivity());
					img.setCornerRadius(R.dimen.dp_750_56);
					img.setDefaultDrawableRes(R.drawable.default_profile);
					img.setScaleType(ImageView.ScaleType.CENTER_CROP);
					// Inserting at index 0 puts each new avatar before the ones already added, so
					// the last tag drawn ends up leftmost.
					commonFriendLayout.addView(img, 0, layoutParams);
					img.setImageUrl(cardInfo.getTags().get(i));
				}
				// Only a positive getStatus() makes the row visible; with tags but a zero count,
				// the row stays INVISIBLE from initViews.
				if (cardInfo.getStatus() > 0) {
					commonFriendNumText.setText((cardInfo.getStatus() + "个共同好友"));
					commonFriendLayout.setVisibility(View.VISIBLE);
				}
			} else {
				commonFriendLayout.setVisibility(View.GONE);
			}
		} else {
			commonFriendLayout.setVisibility(View.GONE);
		}
		// The cause and education lists are always hidden here, whatever they contain.
		causeAndEducationLayout.setVisibility(View.GONE);
	}

	/** 电话 **/
	private void bindPhoneText() {
		// The listener is cleared first because this method runs again on every setStep; a
		// listener from an earlier bind must not survive when the number is no longer shown.
		phoneNumLayout.setOnClickListener(null);
		String phone = cardInfo.getPhone();
		// The number is shown only when the logged-in name and cardInfo.getLoginAccount() are both
		// non-empty and either isVerified() is true or the two names match. Otherwise
		// getPhoneVisibility() equal to 2 selects the "visible after friending" text.
		if (!TextUtils.isEmpty(LPApplicationLike.getUserName())
				&& !TextUtils.isEmpty(cardInfo.getLoginAccount())
				&& (cardInfo.isVerified()
						|| LPApplicationLike.getUserName().equals(cardInfo.getLoginAccount()))) {
			// Only a shown number gets the call icon and the click listener, so the contact menu
			// in onClick is reachable only in this branch.
			if (!TextUtils.isEmpty(phone)) {
				phoneText.setText("手机号码：" + phone);
				phoneImg.setVisibility(View.VISIBLE);
				phoneNumLayout.setOnClickListener(this);
			} else {
				phoneText.setText("手机号码：未填写");
			}
		} else if (cardInfo.getPhoneVisibility() == 2) {
			phoneText.setText("手机号码：成为好友后可见");
		} else {
			phoneText.setText("手机号码：未公开");
		}
	}

	private void hideForEntrance() {
		// 隐藏按钮
		imgAddOrChatLayout.setVisibility(View.INVISIBLE);
		imgBusinessCircleLayout.setVisibility(View.INVISIBLE);
		shareLayout.setVisibility(View.INVISIBLE);
		// The bottom buttons stay invisible until AnimationStarter runs on the main thread about
		// 100 ms later.
		functionLayout.postDelayed(new AnimationStarter(this), 100);
	}

	/** 启动入场动画 **/
	private void startEntranceAnimations() {
		// 播放动画
		mainCardInfoLayout.startAnimation(scaleFadeInAnim);
		provideAndRequireLayout.startAnimation(scaleFadeInD100Anim);
		commonFriendLayout.startAnimation(scaleFadeInD100Anim);
		provideAndRequireLayout.postDelayed(new StartCardAnimations(this), 500);
		// 隐藏组件
		companyAndPhoneLayout.setVisibility(View.INVISIBLE);
		enterShopLayout.setVisibility(View.INVISIBLE);
		mainCardInfoLayout.postDelayed(new StartSideAnimations(this), 300);

		profileImg.setVisibility(View.VISIBLE);
		genderImg.setVisibility(View.VISIBLE);
		nameText.setVisibility(View.VISIBLE);
		businessTitleText.setVisibility(View.VISIBLE);
		industryText.setVisibility(View.VISIBLE);

		// The industry line was just made visible; it is hidden again when its source text is
		// empty, so no blank row remains.
		if (TextUtils.isEmpty(cardInfo.getSchool())) {
			industryText.setVisibility(View.GONE);
		} else {
			industryText.setVisibility(View.VISIBLE);
		}

	}

	/** 根据好友关系更新底部按钮 **/
	@Override
	public void setStep(int step) {
		super.setStep(step);
		// setStep can be called before onCreateView; super still records the step, and the buttons
		// are drawn later by syncStepFromActivity.
		if (imgAddOrChatLayout == null) {
			// 视图尚未创建
			return;
		}
		// 更换底部按钮布局
		if (LPApplicationLike.getUserName().equals(cardInfo.getLoginAccount()) && showBottom) {
			imgAddOrChat.setImageResource(R.drawable.user_card_change_style);
			textAddOrChat.setText("更换模板");
			imgBusinessOrChangeBgPic.setImageResource(R.drawable.user_card_change_bgpic);
			textBusinessOrChangeBgPic.setText("更换背景");
			imgShareOrAccountInfo.setImageResource(R.drawable.user_card_account_info);
			textShareOrAccountInfo.setText("编辑资料");
			return;
		}
		// Switches on the step field as left by super.setStep. Values other than 1, 2, 4 and 5
		// leave the buttons unchanged.
		switch (this.step) {
		case 2: // 好友
			imgAddOrChat.setImageResource(R.drawable.user_card_chat_new);
			textAddOrChat.setText("聊天");
			imgShareOrAccountInfo.setImageDrawable(shareIconDrawable);
			textShareOrAccountInfo.setText(shareLabelText);
			break;
		case 4:
		case 5:
		case 1: // 不是好友
			// The accept and reply pair appears only for step 1 opened from UserCardActivity with
			// fromNewFriendPage set. Step 5 on that page keeps add-friend but still offers reply.
			if (this.step == 1 && getActivity() instanceof UserCardActivity
					&& ((UserCardActivity) getActivity()).fromNewFriendPage) {
				imgAddOrChat.setImageResource(R.drawable.user_card_accept);
				textAddOrChat.setText("接受");
				imgShareOrAccountInfo.setImageResource(R.drawable.user_card_reply);
				textShareOrAccountInfo.setText("回复");
			} else if (this.step == 5 && getActivity() instanceof UserCardActivity
					&& ((UserCardActivity) getActivity()).fromNewFriendPage) {
				imgAddOrChat.setImageResource(R.drawable.user_card_add_new);
				textAddOrChat.setText("加好友");
				imgShareOrAccountInfo.setImageResource(R.drawable.user_card_reply);
				textShareOrAccountInfo.setText("回复");
			} else {
				// This branch changes only the first button; the share slot keeps whatever an
				// earlier setStep left in it.
				imgAddOrChat.setImageResource(R.drawable.user_card_add_new);
				textAddOrChat.setText("加好友");
			}
			break;
		}
		// Rebinds the phone row so it matches the current cardInfo after each step change.
		bindPhoneText();
	}

	@Override
	public void onClick(View v) {
		// Inside ChangeCardModelActivity every click is ignored, matching the preview touch
		// blocking set up in initViews.
		if (getActivity() instanceof ChangeCardModelActivity) {
			return;
		}
		if (v.getId() == profileImg.getId()) {
			ArrayList<String> list = new ArrayList<String>();
			list.add(cardInfo.getHeadImgUrl());
			ViewImageActivity.openWithDefault(getActivity(), list, 0, R.drawable.default_profile);
		} else if (v.getId() == enterShopLayout.getId()) {
			String shopUrl = cardInfo.getJob();
			// When getShopType() is 4 and getShopUrl() is non-empty, getShopUrl() replaces getJob()
			// as the URL. An empty result shows a toast instead of opening a page.
			if (cardInfo.getShopType() == 4 && !TextUtils.isEmpty(cardInfo.getShopUrl())) {
				shopUrl = cardInfo.getShopUrl();
			}
			if (TextUtils.isEmpty(shopUrl)) {
				Toast.makeText(getActivity(), "该用户暂未设置公司", Toast.LENGTH_SHORT).show();
			} else {
				WebViewActivity.open(getActivity(), "", shopUrl, true);
			}
		} else if (v.getId() == imgBusinessCircleLayout.getId()) {
			// The owner with showBottom opens background selection with request code 4; others
			// open the community profile.
			if (LPApplicationLike.getUserName().equals(cardInfo.getLoginAccount()) && showBottom) {
				ActivityLauncher
						.startForResult(getActivity(), SelectCardBgPicActivity.class, null, 4);
			} else {
				// A getUserId() of -1 shows the "not loaded yet" toast instead of opening the profile.
				if (cardInfo.getUserId() == -1L) {
					Toast.makeText(getActivity(), "数据未加载完成，请稍后再试", Toast.LENGTH_SHORT).show();
				} else {
					CommunityProfileActivity.launch(getActivity(), String.valueOf(cardInfo.getUserId()));
				}
			}
			return;
		} else if (v.getId() == shareLayout.getId()) {
			if (LPApplicationLike.getUserName().equals(cardInfo.getLoginAccount()) && showBottom) {
				ActivityLauncher.start(getActivity(), MyAccountInfoActivity.class);
			} else {
				if (cardInfo.getUserId() == -1L) {
					Toast.makeText(getActivity(), "数据未加载完成，请稍后再试", Toast.LENGTH_SHORT).show();
				} else {
					// Reply versus share is chosen by comparing the button's current label, so the
					// text set in setStep also controls what this click does.
					if ("回复".equals(textShareOrAccountInfo.getText().toString())) {
						showReplyDialog();
					} else {
						showShareMenu();
					}
				}
			}
		} else if (v.getId() == qrcodeImg.getId()) {
			AppUtils.showAccountQrCodeDialog(getActivity(), cardInfo.getLoginAccount());
		} else if (v.getId() == phoneNumLayout.getId()) {
			showContactMenu(cardInfo.getPhone());
		} else if (v.getId() == imgAddOrChatLayout.getId()) {
			if (LPApplicationLike.getUserName().equals(cardInfo.getLoginAccount()) && showBottom) {
				ActivityLauncher
						.startForResult(getActivity(), ChangeCardModelActivity.class, null, 4);
			} else {
				// Step 1 reloads the card, 4 and 5 send a friend request, and 2 opens chat. The
				// checks are separate ifs, so the early return after addFriend only skips the
				// step-2 test.
				if (1 == step) {
					loadUserCard();
				}
				if (4 == step || 5 == step) {
					addFriend();
					return;
				}
				if (2 == step) {
					openChat();
				}
			}
		} else if (v.getId() == realNameImg.getId()) {
			startRealNameVerify(cardInfo.getLoginAccount(), cardInfo.getCardId(),
					cardInfo.getHeadImgUrl());
			EventTracker.logEvent(getActivity(), "RealNameVerified");
		} else if (v.getId() == prestigeView.getId()) {// 用户荣耀
			UserPrestigeActivity.start(getActivity(), cardInfo.getLoginAccount());
		} else if (v.getId() == commonFriendLayout.getId()) {// 共同好友
			Bundle bundle = new Bundle();
			bundle.putInt("commonFriendsNum", cardInfo.getStatus());
			bundle.putString("friendUserName", cardInfo.getLoginAccount());
			ActivityLauncher.start(getActivity(), CommonFriendActivity.class, bundle);
		} else if (v.getId() == R.id.locationLayout) {
			if (!TextUtils.isEmpty(cardInfo.getRemark())) {
				LocationMsgView.LocationInfo msg = new LocationMsgView.LocationInfo();
				msg.address = cardInfo.getRemark();
				msg.lat = cardInfo.getBalance();
				msg.lng = cardInfo.getRating();

				// 启动地图
				Bundle bundle = new Bundle();
				bundle.putSerializable("location_msg", msg);
				ActivityLauncher.start(getActivity(), ShowLocationMsgActivity.class,
						bundle);
			}
		} else if (v.getId() == R.id.imgRealShop) {// 认证二维店
			// Rechecks the rank, since the click listener is attached to realShopImg regardless of
			// rank.
			if (cardInfo.getRank() == 2) {
				FriendShopAuthInfoActivity.start(getActivity(), cardInfo.getUserId());
			}
		}
	}

	/** 恢复为加好友按钮 **/
	@Override
	public void refreshContent() {
		// Before onCreateView the view fields are null, so the reset is skipped.
		if (imgAddOrChatLayout != null) { // 加载后才调用,否则会空指针
			imgAddOrChat.setImageResource(R.drawable.user_card_add_new);
			textAddOrChat.setText("加好友");
		}
	}

	@Override
	public void updateRemark(String remark) {
		super.updateRemark(remark);
		// Reloads the background after super updates the remark, using the same host rule as
		// loadArguments. Inside UserCardActivity it does nothing, leaving the view GONE.
		if (!(getActivity() instanceof UserCardActivity)) {
			backgroundImg.setVisibility(View.VISIBLE);
			Glide.with(this)
					.load(ServerConfig.toImageHost(cardInfo.getCity()))
					.asBitmap().placeholder(R.drawable.user_card_bg)
					.into(backgroundImg);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing the drawables lets the two image views drop their bitmaps. The null checks
		// cover a fragment whose view was never created, and System.gc only requests a collection.
		if (backgroundImg != null) {
			backgroundImg.setImageDrawable(null);
		}
		if (profileImg != null) {
			profileImg.setImageDrawable(null);
		}
		System.gc();
	}

	@Override
	public void bindViews() {
		// A call before the views exist is ignored; otherwise only the display name is refreshed.
		if (nameText != null) {
			nameText.setText(AppUtils.getDisplayName(getActivity(), cardInfo.getLoginAccount(), true));
		}
	}

}
