package com.evsaza.bestface;

public final class R {
    public static final class styleable {
        public static final int ActionSheets_actionSheetStyle = 0;
        public static final int[] ActionSheets = {
			2130771984
		};
        public static final int ActionSheet_actionSheetBackground = 0;
        public static final int ActionSheet_cancelButtonBackground = 1;
        public static final int ActionSheet_otherButtonTopBackground = 2;
        public static final int ActionSheet_otherButtonMiddleBackground = 3;
        public static final int ActionSheet_otherButtonBottomBackground = 4;
        public static final int ActionSheet_otherButtonSingleBackground = 5;
        public static final int ActionSheet_cancelButtonTextColor = 6;
        public static final int ActionSheet_otherButtonTextColor = 7;
        public static final int ActionSheet_actionSheetPadding = 8;
        public static final int ActionSheet_otherButtonSpacing = 9;
        public static final int ActionSheet_cancelButtonMarginTop = 10;
        public static final int ActionSheet_actionSheetTextSize = 11;
        public static final int[] ActionSheet = {
			2130771972, 2130771973, 2130771974, 2130771975, 2130771976, 2130771977, 2130771978, 2130771979, 2130771980, 2130771981, 2130771982, 2130771983
		};
        public static final int SquareView_spec = 0;
        public static final int SquareView_ratio = 1;
        public static final int AlignTextView_align = 0;
        public static final int[] AlignTextView = {
			2130771985
		};
        public static final int VideoRecordView_rtv_style = 0;
        public static final int UnderlinePageIndicator_android_background = 0;
        public static final int UnderlinePageIndicator_selectedColor = 1;
        public static final int UnderlinePageIndicator_fades = 2;
        public static final int UnderlinePageIndicator_fadeDelay = 3;
        public static final int UnderlinePageIndicator_fadeLength = 4;
        public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;
        public static final int ViewPagerIndicator_vpiIconPageIndicatorStyle = 1;
        public static final int ViewPagerIndicator_vpiLinePageIndicatorStyle = 2;
        public static final int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 3;
        public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle = 4;
        public static final int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 5;
        public static final int TitlePageIndicator_android_textSize = 0;
        public static final int TitlePageIndicator_android_textColor = 1;
        public static final int TitlePageIndicator_android_background = 2;
        public static final int TitlePageIndicator_selectedColor = 3;
        public static final int TitlePageIndicator_footerColor = 5;
        public static final int TitlePageIndicator_footerLineHeight = 6;
        public static final int TitlePageIndicator_footerIndicatorStyle = 7;
        public static final int TitlePageIndicator_footerIndicatorHeight = 8;
        public static final int TitlePageIndicator_footerIndicatorUnderlinePadding = 9;
        public static final int TitlePageIndicator_footerPadding = 10;
        public static final int TitlePageIndicator_linePosition = 11;
        public static final int TitlePageIndicator_selectedBold = 12;
        public static final int TitlePageIndicator_titlePadding = 13;
        public static final int TitlePageIndicator_topPadding = 14;
        public static final int TitlePageIndicator_clipPadding = 4;
        public static final int RoundedImageView_android_scaleType = 0;
        public static final int RoundedImageView_riv_corner_radius = 1;
        public static final int RoundedImageView_riv_border_width = 2;
        public static final int RoundedImageView_riv_border_color = 3;
        public static final int RoundedImageView_riv_mutate_background = 4;
        public static final int RoundedImageView_riv_oval = 5;
        public static final int RoundedImageView_riv_corner_lt = 6;
        public static final int RoundedImageView_riv_corner_rt = 7;
        public static final int RoundedImageView_riv_corner_lb = 8;
        public static final int RoundedImageView_riv_corner_rb = 9;
        public static final int RoundedImageView_riv_tile_mode = 10;
        public static final int RoundedImageView_riv_tile_mode_x = 11;
        public static final int RoundedImageView_riv_tile_mode_y = 12;
        public static final int ProgressWheel_progressIndeterminate = 0;
        public static final int ProgressWheel_barColor = 1;
        public static final int ProgressWheel_rimColor = 2;
        public static final int ProgressWheel_rimWidth = 3;
        public static final int ProgressWheel_spinSpeed = 4;
        public static final int ProgressWheel_barSpinCycleTime = 5;
        public static final int ProgressWheel_circleRadius = 6;
        public static final int ProgressWheel_fillRadius = 7;
        public static final int ProgressWheel_barWidth = 8;
        public static final int ProgressWheel_linearProgress = 9;
        public static final int[] ProgressWheel = {
			2130772113, 2130772114, 2130772115, 2130772116, 2130772117, 2130772118, 2130772119, 2130772120, 2130772121, 2130772122
		};
        public static final int refresh_PullRefreshLayout_refreshType = 0;
        public static final int refresh_PullRefreshLayout_refreshColors = 1;
        public static final int refresh_PullRefreshLayout_refreshColor = 2;
        public static final int NewCountView_stroke = 0;
        public static final int NewCountView_countViewBg = 1;
        public static final int[] NewCountView = {
			2130772091, 2130772092
		};
        public static final int NewCustomCountView_defaultCountStrokeWidth = 0;
        public static final int NewCustomCountView_defaultCountStrokeColor = 1;
        public static final int NewCustomCountView_defaultCountTextSize = 2;
        public static final int NewCustomCountView_defaultCountTextColor = 3;
        public static final int NewCustomCountView_defaultCountBgColor = 4;
        public static final int NewCustomCountView_defaultCountRadius = 5;
        public static final int[] NewCustomCountView = {
			2130772093, 2130772094, 2130772095, 2130772096, 2130772097, 2130772098
		};
        public static final int NineImageLayout_NineViewMinSize = 0;
        public static final int NineImageLayout_NineViewMaxSize = 1;
        public static final int NineImageLayout_NineViewSpace = 2;
        public static final int[] NineImageLayout = {
			2130772099, 2130772100, 2130772101
		};
        public static final int MultiViewPager_android_maxHeight = 1;
        public static final int MultiViewPager_android_maxWidth = 0;
        public static final int MultiViewPager_matchChildWidth = 2;
        public static final int[] MultiViewPager = {
			16843039, 16843040, 2130772090
		};
        public static final int LinePageIndicator_android_background = 0;
        public static final int LinePageIndicator_centered = 1;
        public static final int LinePageIndicator_selectedColor = 2;
        public static final int LinePageIndicator_strokeWidth = 3;
        public static final int LinePageIndicator_unselectedColor = 4;
        public static final int LinePageIndicator_lineWidth = 5;
        public static final int LinePageIndicator_gapWidth = 6;
        public static final int[] LinePageIndicator = {
			16842964, 2130771968, 2130771969, 2130771970, 2130771971, 2130772088, 2130772089
		};
        public static final int LimitWidthRelativeLayout_limitWidth = 0;
        public static final int[] LimitWidthRelativeLayout = {
			2130772087
		};
        public static final int GifView_freezesAnimation = 0;
        public static final int[] GifView = {
			2130772086
		};
        public static final int GifTextureView_gifSource = 0;
        public static final int GifTextureView_isOpaque = 1;
        public static final int[] GifTextureView = {
			2130772084, 2130772085
		};
        public static final int FancyCoverFlow_maxRotation = 3;
        public static final int FancyCoverFlow_scaleDownGravity = 4;
        public static final int FancyCoverFlow_actionDistance = 5;
        public static final int FancyCoverFlow_unselectedAlpha = 0;
        public static final int FancyCoverFlow_unselectedSaturation = 1;
        public static final int FancyCoverFlow_unselectedScale = 2;
        public static final int[] FancyCoverFlow = {
			2130772078, 2130772079, 2130772080, 2130772081, 2130772082, 2130772083
		};
        public static final int ExpandablePanel_handle = 0;
        public static final int ExpandablePanel_content = 1;
        public static final int ExpandablePanel_collapsedHeight = 2;
        public static final int ExpandablePanel_animationDuration = 3;
        public static final int[] ExpandablePanel = {
			2130772074, 2130772075, 2130772076, 2130772077
		};
        public static final int DropDownStyle_gift_count = 0;
        public static final int DropDownStyle_gift_speed = 1;
        public static final int DropDownStyle_gift_max_size = 2;
        public static final int DropDownStyle_gift_min_size = 3;
        public static final int DropDownStyle_gift_background = 4;
        public static final int[] DropDownStyle = {
			2130772069, 2130772070, 2130772071, 2130772072, 2130772073
		};
        public static final int DividerView_dividerViewColor = 0;
        public static final int DividerView_dashLength = 1;
        public static final int DividerView_dashGap = 2;
        public static final int DividerView_dashThickness = 3;
        public static final int DividerView_orientation = 4;
        public static final int[] DividerView = {
			2130772046, 2130772047, 2130772048, 2130772049, 2130772050
		};
        public static final int BounceProgressBar_singleSrcSize = 0;
        public static final int BounceProgressBar_speed = 1;
        public static final int BounceProgressBar_shape = 2;
        public static final int BounceProgressBar_src = 3;
        public static final int[] BounceProgressBar = {
			2130772003, 2130772004, 2130772005, 2130772006
		};
        public static final int CustomFilterView_setClickListener = 0;
        public static final int[] CustomFilterView = {
			2130772045
		};
        public static final int CollapsTextview_contentText = 0;
        public static final int CollapsTextview_contentTextColor = 1;
        public static final int CollapsTextview_contentTextSize = 2;
        public static final int CollapsTextview_contentBackGround = 3;
        public static final int CollapsTextview_dividerHeight = 4;
        public static final int CollapsTextview_btnTextOpen = 5;
        public static final int CollapsTextview_btnTextClose = 6;
        public static final int CollapsTextview_btnTextColor = 7;
        public static final int CollapsTextview_btnTextSize = 8;
        public static final int CollapsTextview_btnBackGround = 9;
        public static final int CollapsTextview_maxLine = 10;
        public static final int CollapsTextview_maxOpenLine = 11;
        public static final int CollapsTextview_LinkLine = 12;
        public static final int CollapsTextview_LinkBackGround = 13;
        public static final int[] CollapsTextview = {
			2130772031, 2130772032, 2130772033, 2130772034, 2130772035, 2130772036, 2130772037, 2130772038, 2130772039, 2130772040, 2130772041, 2130772042, 2130772043, 2130772044
		};
        public static final int ClearEditTextView_inputType = 0;
        public static final int ClearEditTextView_hint = 1;
        public static final int ClearEditTextView_textColorHint = 2;
        public static final int ClearEditTextView_textColor = 3;
        public static final int ClearEditTextView_textSize = 4;
        public static final int ClearEditTextView_maxLengh = 5;
        public static final int[] ClearEditTextView = {
			2130772025, 2130772026, 2130772027, 2130772028, 2130772029, 2130772030
		};
        public static final int CirclePageIndicator_android_orientation = 0;
        public static final int CirclePageIndicator_android_background = 1;
        public static final int CirclePageIndicator_centered = 2;
        public static final int CirclePageIndicator_strokeWidth = 3;
        public static final int CirclePageIndicator_fillColor = 4;
        public static final int CirclePageIndicator_pageColor = 5;
        public static final int CirclePageIndicator_circleSize = 6;
        public static final int CirclePageIndicator_snap = 7;
        public static final int CirclePageIndicator_strokeColor = 8;
        public static final int[] CirclePageIndicator = {
			16842948, 16842964, 2130771968, 2130771970, 2130772020, 2130772021, 2130772022, 2130772023, 2130772024
		};
        public static final int CBAlignTextView_punctuationConvert = 0;
        public static final int[] CBAlignTextView = {
			2130772007
		};
        public static final int BGABanner_banner_pointContainerBackground = 0;
        public static final int BGABanner_banner_pointDrawable = 1;
        public static final int BGABanner_banner_pointContainerLeftRightPadding = 2;
        public static final int BGABanner_banner_pointTopBottomMargin = 3;
        public static final int BGABanner_banner_pointLeftRightMargin = 4;
        public static final int BGABanner_banner_pointGravity = 5;
        public static final int BGABanner_banner_pointAutoPlayAble = 6;
        public static final int BGABanner_banner_pointAutoPlayInterval = 7;
        public static final int BGABanner_banner_pageChangeDuration = 8;
        public static final int BGABanner_banner_transitionEffect = 9;
        public static final int BGABanner_banner_tipTextColor = 10;
        public static final int BGABanner_banner_tipTextSize = 11;
        public static final int[] BGABanner = {
			2130771991, 2130771992, 2130771993, 2130771994, 2130771995, 2130771996, 2130771997, 2130771998, 2130771999, 2130772000, 2130772001, 2130772002
		};
        public static final int AutofitTextView_minTextSize = 0;
        public static final int AutofitTextView_precision = 1;
        public static final int AutofitTextView_sizeToFit = 2;
        public static final int[] AutofitTextView = {
			2130771988, 2130771989, 2130771990
		};
        public static final int ArcView_maskColor = 0;
        public static final int ArcView_maskDegree = 1;
        public static final int[] ArcView = {
			2130771986, 2130771987
		};
        public static final int CardView_android_minWidth = 0;
        public static final int CardView_android_minHeight = 1;
        public static final int CardView_cardBackgroundColor = 2;
        public static final int CardView_cardCornerRadius = 3;
        public static final int CardView_cardElevation = 4;
        public static final int CardView_cardMaxElevation = 5;
        public static final int CardView_cardUseCompatPadding = 6;
        public static final int CardView_cardPreventCornerOverlap = 7;
        public static final int CardView_contentPadding = 8;
        public static final int CardView_contentPaddingLeft = 9;
        public static final int CardView_contentPaddingRight = 10;
        public static final int CardView_contentPaddingTop = 11;
        public static final int CardView_contentPaddingBottom = 12;
        public static final int CardView_cardViewType = 13;
        public static final int[] CardView = {
			16843071, 16843072, 2130772008, 2130772009, 2130772010, 2130772011, 2130772012, 2130772013, 2130772014, 2130772015, 2130772016, 2130772017, 2130772018, 2130772019
		};
        public static final int itemWithRightArrow_itemStyle = 0;
        public static final int itemWithRightArrow_itemEnable = 2;
        public static final int itemWithRightArrow_titleText = 1;
        public static final int itemWithRightArrow_secText = 3;
        public static final int itemWithRightArrow_titleTextPaddingLeft = 4;
        public static final int itemWithRightArrow_inputLenght = 5;
        public static final int itemWithRightArrow_inputHint = 6;
        public static final int itemWithRightArrow_maxLines = 7;
        public static final int itemWithRightArrow_defaultThumImage = 8;
        public static final int itemWithRightArrow_headerImage = 9;
        public static final int DragSortListView_collapsed_height = 0;
        public static final int DragSortListView_drag_scroll_start = 1;
        public static final int DragSortListView_max_drag_scroll_speed = 2;
        public static final int DragSortListView_float_background_color = 3;
        public static final int DragSortListView_remove_mode = 4;
        public static final int DragSortListView_track_drag_sort = 5;
        public static final int DragSortListView_float_alpha = 6;
        public static final int DragSortListView_slide_shuffle_speed = 7;
        public static final int DragSortListView_remove_animation_duration = 8;
        public static final int DragSortListView_drop_animation_duration = 9;
        public static final int DragSortListView_drag_enabled = 10;
        public static final int DragSortListView_sort_enabled = 11;
        public static final int DragSortListView_remove_enabled = 12;
        public static final int DragSortListView_drag_start_mode = 13;
        public static final int DragSortListView_drag_handle_id = 14;
        public static final int DragSortListView_fling_handle_id = 15;
        public static final int DragSortListView_click_remove_id = 16;
        public static final int DragSortListView_use_default_controller = 17;
        public static final int[] DragSortListView = {
			2130772051, 2130772052, 2130772053, 2130772054, 2130772055, 2130772056, 2130772057, 2130772058, 2130772059, 2130772060, 2130772061, 2130772062, 2130772063, 2130772064, 2130772065, 2130772066, 2130772067, 2130772068
		};
        public static final int SwitchButton_onDrawable = 0;
        public static final int SwitchButton_offDrawable = 1;
        public static final int SwitchButton_thumbDrawable = 2;
        public static final int SwitchButton_thumb_margin = 3;
        public static final int SwitchButton_thumb_marginTop = 4;
        public static final int SwitchButton_thumb_marginBottom = 5;
        public static final int SwitchButton_thumb_marginLeft = 6;
        public static final int SwitchButton_thumb_marginRight = 7;
        public static final int SwitchButton_thumb_width = 8;
        public static final int SwitchButton_thumb_height = 9;
        public static final int SwitchButton_onColor = 10;
        public static final int SwitchButton_offColor = 11;
        public static final int SwitchButton_thumbColor = 12;
        public static final int SwitchButton_thumbPressedColor = 13;
        public static final int SwitchButton_animationVelocity = 14;
        public static final int SwitchButton_radius = 15;
        public static final int SwitchButton_measureFactor = 16;
        public static final int SwitchButton_insetLeft = 17;
        public static final int SwitchButton_insetRight = 18;
        public static final int SwitchButton_insetTop = 19;
        public static final int SwitchButton_insetBottom = 20;
        public static final int ListView_android_entries = 0;
        public static final int ListView_android_divider = 1;
        public static final int ListView_android_dividerHeight = 2;
        public static final int ListView_android_headerDividersEnabled = 3;
        public static final int ListView_android_footerDividersEnabled = 4;
        public static final int ListView_android_overScrollHeader = 5;
        public static final int ListView_android_overScrollFooter = 6;
        public static final int[] ListView = {
			16842930, 16843049, 16843050, 16843310, 16843311, 16843458, 16843459
		};
        public static final int ZrcAbsListView_android_listSelector = 0;
        public static final int ZrcAbsListView_android_drawSelectorOnTop = 1;
        public static final int ZrcAbsListView_android_stackFromBottom = 2;
        public static final int ZrcAbsListView_android_scrollingCache = 3;
        public static final int ZrcAbsListView_android_transcriptMode = 4;
        public static final int ZrcAbsListView_android_cacheColorHint = 5;
        public static final int ZrcAbsListView_android_choiceMode = 6;
        public static final int ZrcAbsListView_android_smoothScrollbar = 7;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_layoutManager = 1;
        public static final int RecyclerView_spanCount = 2;
        public static final int RecyclerView_reverseLayout = 3;
        public static final int RecyclerView_stackFromEnd = 4;
        public static final int[] RecyclerView = {
			16842948, 2130772142, 2130772143, 2130772144, 2130772145
		};
        public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
        public static final int PullToRefresh_ptrHeaderBackground = 1;
        public static final int PullToRefresh_ptrHeaderTextColor = 2;
        public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
        public static final int PullToRefresh_ptrMode = 4;
        public static final int PullToRefresh_ptrShowIndicator = 5;
        public static final int PullToRefresh_ptrDrawable = 6;
        public static final int PullToRefresh_ptrDrawableStart = 7;
        public static final int PullToRefresh_ptrDrawableEnd = 8;
        public static final int PullToRefresh_ptrOverScroll = 9;
        public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
        public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
        public static final int PullToRefresh_ptrAnimationStyle = 12;
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
        public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
        public static final int PullToRefresh_ptrAdapterViewBackground = 16;
        public static final int PullToRefresh_ptrDrawableTop = 17;
        public static final int PullToRefresh_ptrDrawableBottom = 18;
        public static final int[] PullToRefresh = {
			2130772123, 2130772124, 2130772125, 2130772126, 2130772127, 2130772128, 2130772129, 2130772130, 2130772131, 2130772132, 2130772133, 2130772134, 2130772135, 2130772136, 2130772137, 2130772138, 2130772139, 2130772140, 2130772141
		};
        public static final int PagerSlidingTabStrip_pstsIndicatorColor = 0;
        public static final int PagerSlidingTabStrip_pstsUnderlineColor = 1;
        public static final int PagerSlidingTabStrip_pstsDividerColor = 2;
        public static final int PagerSlidingTabStrip_pstsIndicatorHeight = 3;
        public static final int PagerSlidingTabStrip_pstsUnderlineHeight = 4;
        public static final int PagerSlidingTabStrip_pstsDividerPadding = 5;
        public static final int PagerSlidingTabStrip_pstsTabPaddingLeftRight = 6;
        public static final int PagerSlidingTabStrip_pstsScrollOffset = 7;
        public static final int PagerSlidingTabStrip_pstsTabBackground = 8;
        public static final int PagerSlidingTabStrip_pstsShouldExpand = 9;
        public static final int PagerSlidingTabStrip_pstsTextAllCaps = 10;
        public static final int[] PagerSlidingTabStrip = {
			2130772102, 2130772103, 2130772104, 2130772105, 2130772106, 2130772107, 2130772108, 2130772109, 2130772110, 2130772111, 2130772112
		};
        public static final int RefreshListLayout_type = 0;
        public static final int[] RefreshListLayout = {
			2130772146
		};
        public static final int SelectEmojiView_singleEmoji = 0;
        public static final int SlidingMenu_mode = 0;
        public static final int SlidingMenu_viewAbove = 1;
        public static final int SlidingMenu_viewBehind = 2;
        public static final int SlidingMenu_behindOffset = 3;
        public static final int SlidingMenu_behindWidth = 4;
        public static final int SlidingMenu_behindScrollScale = 5;
        public static final int SlidingMenu_touchModeAbove = 6;
        public static final int SlidingMenu_touchModeBehind = 7;
        public static final int SlidingMenu_shadowDrawable = 8;
        public static final int SlidingMenu_shadowWidth = 9;
        public static final int SlidingMenu_fadeEnabled = 10;
        public static final int SlidingMenu_fadeDegree = 11;
        public static final int SlidingMenu_selectorEnabled = 12;
        public static final int SlidingMenu_selectorDrawable = 13;
        public static final int WaterWaveView_linecolor = 0;
        public static final int WaterWaveView_linewidth = 1;
        public static final int WaterWaveView_linecount = 2;
        public static final int WaterWaveView_duration = 3;
        public static final int sarchView_optionDrawable = 0;
        public static final int sarchView_hintText = 1;
        public static final int sarchView_isRealTime = 2;
        public static final int sarchView_edtBackground = 3;
        public static final int sarchView_initHasSearchText = 4;
    }
    public static final class string {
        public static final int msg_amount_limit = 0x7f090166;
        public static final int msg_count_item_cache = 0x7f090167;
        public static final int msg_no_camera = 0x7f090168;
        public static final int my_bank_cards = 0x7f090169;
        public static final int my_favorite = 0x7f09016a;
        public static final int my_hongbao = 0x7f09016b;
        public static final int my_wallet = 0x7f09016c;
        public static final int my_wallet_label = 0x7f09016d;
        public static final int my_wallet_money = 0x7f09016e;
        public static final int name = 0x7f09016f;
        public static final int nearby_company = 0x7f090170;
        public static final int nearby_users = 0x7f090171;
        public static final int network_error = 0x7f090172;
        public static final int new_friend_add = 0x7f090173;
        public static final int new_friend_refuse = 0x7f090174;
        public static final int next_step_btn_text = 0x7f090175;
        public static final int no_bank_content = 0x7f090176;
        public static final int no_bank_title = 0x7f090177;
        public static final int no_guanwang_canbe_manage = 0x7f090178;
        public static final int no_lianpu_canbe_manage = 0x7f090179;
        public static final int no_logistics_info_hint = 0x7f09017a;
        public static final int no_logistics_info_suggest = 0x7f09017b;
        public static final int no_mall_canbe_manage = 0x7f09017c;
        public static final int not_support_weixin_share = 0x7f09017d;
        public static final int notify_setting = 0x7f09017e;
        public static final int official_announcement = 0x7f09017f;
        public static final int on_sell = 0x7f090180;
        public static final int only_facevalue_product_over_buycount = 0x7f090181;
        public static final int operationFailed = 0x7f090182;
        public static final int operation_succeed = 0x7f090183;
        public static final int orderInPay = 0x7f090184;
        public static final int order_amount_tip = 0x7f090185;
        public static final int order_auto_confirm_time_tip = 0x7f090186;
        public static final int order_confirm_time_tip = 0x7f090187;
        public static final int order_count = 0x7f090188;
        public static final int order_deliver_time_tip = 0x7f090189;
        public static final int order_detail = 0x7f09018a;
        public static final int order_detail_refund_time_tip = 0x7f09018b;
        public static final int order_info = 0x7f09018c;
        public static final int order_manage = 0x7f09018d;
        public static final int order_not_exist = 0x7f09018e;
        public static final int order_number = 0x7f09018f;
        public static final int order_number_tip = 0x7f090190;
        public static final int order_number_tip2 = 0x7f090191;
        public static final int order_pay_chnanel = 0x7f090192;
        public static final int order_pay_money = 0x7f090193;
        public static final int order_pay_time_tip = 0x7f090194;
        public static final int order_source_tip = 0x7f090195;
        public static final int order_status_tip = 0x7f090196;
        public static final int order_tab_guanwang = 0x7f090197;
        public static final int order_tab_lp = 0x7f090198;
        public static final int order_tab_mall = 0x7f090199;
        public static final int order_time_tip = 0x7f09019a;
        public static final int order_total_amount_tip = 0x7f09019b;
        public static final int over_the_max_size = 0x7f09019c;
        public static final int page_account_info = 0x7f09019d;
        public static final int page_data_statistics = 0x7f09019e;
        public static final int page_free_shop = 0x7f09019f;
        public static final int page_group_qr_code = 0x7f0901a0;
        public static final int page_guanwang = 0x7f0901a1;
        public static final int page_mall = 0x7f0901a2;
        public static final int page_qr_code = 0x7f0901a3;
        public static final int page_scan = 0x7f0901a4;
        public static final int page_shop_qr_code = 0x7f0901a5;
        public static final int paid = 0x7f0901a6;
        public static final int password_and_confirm_not_match = 0x7f0901a7;
        public static final int password_blank_not_allow = 0x7f0901a8;
        public static final int password_input_again_hint = 0x7f0901a9;
        public static final int password_input_hint = 0x7f0901aa;
        public static final int password_length_not_allow = 0x7f0901ab;
        public static final int pay_commission_referee_tip = 0x7f0901ac;
        public static final int pay_on_delivery = 0x7f0901ad;
        public static final int pay_password_invalid = 0x7f0901ae;
        public static final int pay_password_not_equal_confirm = 0x7f0901af;
        public static final int phoneNotExist = 0x7f0901b0;
        public static final int phone_num_input_hint = 0x7f0901b1;
        public static final int phone_num_not_be_bound = 0x7f0901b2;
        public static final int please_add_search_text = 0x7f0901b3;
        public static final int please_input_card_num = 0x7f0901b4;
        public static final int please_input_credit_card_cvv_num = 0x7f0901b5;
        public static final int please_input_credit_card_expired_date = 0x7f0901b6;
        public static final int please_input_deliver_person_name = 0x7f0901b7;
        public static final int please_input_deliver_person_phone = 0x7f0901b8;
        public static final int please_input_draw_amount = 0x7f0901b9;
        public static final int please_input_express_number = 0x7f0901ba;
        public static final int please_input_friend_account_for_add = 0x7f0901bb;
        public static final int please_input_good_friend_name = 0x7f0901bc;
        public static final int please_input_mark = 0x7f0901bd;
        public static final int please_input_new_password = 0x7f0901be;
        public static final int please_input_old_password = 0x7f0901bf;
        public static final int please_input_password = 0x7f0901c0;
        public static final int please_input_password_again = 0x7f0901c1;
        public static final int please_input_pay_password = 0x7f0901c2;
        public static final int please_input_phone = 0x7f0901c3;
        public static final int please_input_phone_num = 0x7f0901c4;
        public static final int please_input_search_text = 0x7f0901c5;
        public static final int please_input_search_text2 = 0x7f0901c6;
        public static final int please_input_username = 0x7f0901c7;
        public static final int please_input_withdrawal_amount = 0x7f0901c8;
        public static final int please_input_your_account = 0x7f0901c9;
        public static final int please_input_your_identify = 0x7f0901ca;
        public static final int please_input_your_name = 0x7f0901cb;
        public static final int please_input_your_pay_password = 0x7f0901cc;
        public static final int please_input_your_pay_password_confirm = 0x7f0901cd;
        public static final int please_input_your_phone_num = 0x7f0901ce;
        public static final int please_input_your_verify_code = 0x7f0901cf;
        public static final int please_reload = 0x7f0901d0;
        public static final int please_relogin = 0x7f0901d1;
        public static final int please_request_again = 0x7f0901d2;
        public static final int please_select_bank = 0x7f0901d3;
        public static final int praise = 0x7f0901d4;
        public static final int preferential_price_tip = 0x7f0901d5;
        public static final int present = 0x7f0901d6;
        public static final int preview = 0x7f0901d7;
        public static final int product_info_prompt = 0x7f0901d8;
        public static final int product_notification = 0x7f0901d9;
        public static final int product_properties_will_be_clear = 0x7f0901da;
        public static final int promopt_friend_null1 = 0x7f0901db;
        public static final int promopt_friend_null2 = 0x7f0901dc;
        public static final int promopt_haohuo_found = 0x7f0901dd;
        public static final int promopt_recommend_good_null = 0x7f0901de;
        public static final int prompt_business_card_radar = 0x7f0901df;
        public static final int prompt_business_people_show = 0x7f0901e0;
        public static final int prompt_category_null = 0x7f0901e1;
        public static final int prompt_friend_business = 0x7f0901e2;
        public static final int prompt_friend_time_line = 0x7f0901e3;
        public static final int prompt_goods_edit_disable = 0x7f0901e4;
        public static final int prompt_nearby_company = 0x7f0901e5;
        public static final int prompt_nearby_users = 0x7f0901e6;
        public static final int prompt_publish_goods_images = 0x7f0901e7;
        public static final int prompt_search_good_help = 0x7f0901e8;
        public static final int property_hint = 0x7f0901e9;
        public static final int property_label = 0x7f0901ea;
        public static final int property_mode = 0x7f0901eb;
        public static final int property_mode_hint = 0x7f0901ec;
        public static final int property_name_label = 0x7f0901ed;
        public static final int property_value_label = 0x7f0901ee;
        public static final int proxy_goods_order = 0x7f0901ef;
        public static final int proxy_source_tip = 0x7f0901f0;
        public static final int publish = 0x7f0901f1;
        public static final int publish_fail = 0x7f0901f2;
        public static final int publish_product_title = 0x7f0901f3;
        public static final int pull_to_refresh_from_bottom_pull_label = 0x7f0901f4;
        public static final int pull_to_refresh_from_bottom_refreshing_label = 0x7f0901f5;
        public static final int pull_to_refresh_from_bottom_release_label = 0x7f0901f6;
        public static final int pull_to_refresh_pull_label = 0x7f0901f7;
        public static final int pull_to_refresh_refreshing_label = 0x7f0901f8;
        public static final int pull_to_refresh_release_label = 0x7f0901f9;
        public static final int qqfriends = 0x7f0901fa;
        public static final int read_all_btn = 0x7f0901fb;
        public static final int receicer_phone_tip = 0x7f0901fc;
        public static final int receicer_phone_tip_format = 0x7f0901fd;
        public static final int receiver_address_tip = 0x7f0901fe;
        public static final int receiver_address_tip_format = 0x7f0901ff;
        public static final int recruit_child_shop = 0x7f090200;
        public static final int reget_verify_code_btn = 0x7f090201;
        public static final int regist_phone_and_password_should_not_same = 0x7f090202;
        public static final int regist_titile_text = 0x7f090203;
        public static final int register = 0x7f090204;
        public static final int release_cancel_send_voice = 0x7f090205;
        public static final int reply = 0x7f090206;
        public static final int request_fail = 0x7f090207;
        public static final int reset_password_btn = 0x7f090208;
        public static final int reset_password_page_title = 0x7f090209;
        public static final int reset_password_success = 0x7f09020a;
        public static final int rmb_symbol = 0x7f09020b;
        public static final int safety_setting = 0x7f09020c;
        public static final int sale_count = 0x7f09020d;
        public static final int save = 0x7f09020e;
        public static final int save_in_wallet = 0x7f09020f;
        public static final int save_modified = 0x7f090210;
        public static final int save_picture = 0x7f090211;
        public static final int savetogallery = 0x7f090212;
        public static final int scan_for_pay = 0x7f090213;
        public static final int scan_order_detail_connect_way = 0x7f090214;
        public static final int scan_order_detail_order_close_time = 0x7f090215;
        public static final int scan_order_detail_order_create_time = 0x7f090216;
        public static final int scan_order_detail_order_no = 0x7f090217;
        public static final int scan_order_detail_order_pay_time = 0x7f090218;
        public static final int scan_order_detail_sl_nickname = 0x7f090219;
        public static final int scan_order_detail_sl_no = 0x7f09021a;
        public static final int scan_tips = 0x7f09021b;
        public static final int search_frind_null = 0x7f09021c;
        public static final int search_good_failed_prompt = 0x7f09021d;
        public static final int search_good_null = 0x7f09021e;
        public static final int select_all = 0x7f09021f;
        public static final int select_bank_card = 0x7f090220;
        public static final int select_city = 0x7f090221;
        public static final int send = 0x7f090222;
        public static final int send_goods = 0x7f090223;
        public static final int send_goods_failed = 0x7f090224;
        public static final int send_goods_for_refuse_refund = 0x7f090225;
        public static final int send_goods_success = 0x7f090226;
        public static final int send_picture = 0x7f090227;
        public static final int server_internal_error = 0x7f090228;
        public static final int set_mark = 0x7f090229;
        public static final int set_pay_password_desc = 0x7f09022a;
        public static final int set_pay_password_title = 0x7f09022b;
        public static final int setting = 0x7f09022c;
        public static final int seven_days_order_data = 0x7f09022d;
        public static final int seven_days_orders_label = 0x7f09022e;
        public static final int share_cancel = 0x7f09022f;
        public static final int share_deny = 0x7f090230;
        public static final int share_one_link = 0x7f090231;
        public static final int share_shop = 0x7f090232;
        public static final int share_success = 0x7f090233;
        public static final int share_to = 0x7f090234;
        public static final int share_to_weixin_failed = 0x7f090235;
        public static final int shengyiquan = 0x7f090236;
        public static final int shop_erweima = 0x7f090237;
        public static final int shop_favorite_sum = 0x7f090238;
        public static final int shop_money = 0x7f090239;
        public static final int shops_share_str = 0x7f09023a;
        public static final int sold = 0x7f09023b;
        public static final int start_experience = 0x7f09023c;
        public static final int suffix_rmb = 0x7f09023d;
        public static final int suffix_x = 0x7f09023e;
        public static final int switch_account = 0x7f09023f;
        public static final int switch_shop = 0x7f090240;
        public static final int sync_p_shoplogo_to_show_shop_logo = 0x7f090241;
        public static final int system_notification = 0x7f090242;
        public static final int tabitem_title__found = 0x7f090243;
        public static final int tabitem_title_mine = 0x7f090244;
        public static final int tabitem_title_relationships = 0x7f090245;
        public static final int tabitem_title_shualian = 0x7f090246;
        public static final int take_photo = 0x7f090247;
        public static final int tb_munion_tip_download_prefix = 0x7f090248;
        public static final int text_found_profit = 0x7f090249;
        public static final int the_moment_ideo = 0x7f09024a;
        public static final int tip = 0x7f09024b;
        public static final int tip_confirm_delete_goods = 0x7f09024c;
        public static final int tip_confirm_down_goods = 0x7f09024d;
        public static final int tip_confirm_up_goods = 0x7f09024e;
        public static final int tip_no_data = 0x7f09024f;
        public static final int tip_upload_image_fail = 0x7f090250;
        public static final int tips_more = 0x7f090251;
        public static final int tips_null_nick_name = 0x7f090252;
        public static final int tips_phone_has_been_registed = 0x7f090253;
        public static final int title_add_conteacts_friend = 0x7f090254;
        public static final int title_add_friend = 0x7f090255;
        public static final int title_find_shop = 0x7f090256;
        public static final int title_logistics_detail = 0x7f090257;
        public static final int title_new_friend = 0x7f090258;
        public static final int title_order_detail = 0x7f090259;
        public static final int title_order_overview = 0x7f09025a;
        public static final int title_search_result = 0x7f09025b;
        public static final int title_share_shop = 0x7f09025c;
        public static final int title_show_image = 0x7f09025d;
        public static final int title_view_big_image = 0x7f09025e;
        public static final int toast_im_conflicted = 0x7f09025f;
        public static final int today_earn_amount = 0x7f090260;
        public static final int today_minibossir_order_label = 0x7f090261;
        public static final int today_order = 0x7f090262;
        public static final int today_order_label = 0x7f090263;
        public static final int today_ranking = 0x7f090264;
        public static final int today_shop_order_label = 0x7f090265;
        public static final int today_total_orders_label = 0x7f090266;
        public static final int today_trade_amount = 0x7f090267;
        public static final int total_commission_referee = 0x7f090268;
        public static final int trade_notification = 0x7f090269;
        public static final int umeng_common_action_cancel = 0x7f09026a;
        public static final int umeng_common_action_continue = 0x7f09026b;
        public static final int umeng_common_action_info_exist = 0x7f09026c;
        public static final int umeng_common_action_pause = 0x7f09026d;
        public static final int umeng_common_download_failed = 0x7f09026e;
        public static final int umeng_common_download_finish = 0x7f09026f;
        public static final int umeng_common_download_notification_prefix = 0x7f090270;
        public static final int umeng_common_icon = 0x7f090271;
        public static final int umeng_common_info_interrupt = 0x7f090272;
        public static final int umeng_common_network_break_alert = 0x7f090273;
        public static final int umeng_common_patch_finish = 0x7f090274;
        public static final int umeng_common_pause_notification_prefix = 0x7f090275;
        public static final int umeng_common_silent_download_finish = 0x7f090276;
        public static final int umeng_common_start_download_notification = 0x7f090277;
        public static final int umeng_common_start_patch_notification = 0x7f090278;
        public static final int umeng_fb_back = 0x7f090000;
        public static final int umeng_fb_change_contact_title = 0x7f090001;
        public static final int umeng_fb_contact_email = 0x7f090002;
        public static final int umeng_fb_contact_info = 0x7f090003;
        public static final int umeng_fb_contact_info_hint = 0x7f090004;
        public static final int umeng_fb_contact_key_email = 0x7f090005;
        public static final int umeng_fb_contact_key_other = 0x7f090006;
        public static final int umeng_fb_contact_key_phone = 0x7f090007;
        public static final int umeng_fb_contact_key_qq = 0x7f090008;
        public static final int umeng_fb_contact_other = 0x7f090009;
        public static final int umeng_fb_contact_phone = 0x7f09000a;
        public static final int umeng_fb_contact_qq = 0x7f09000b;
        public static final int umeng_fb_contact_save = 0x7f09000c;
        public static final int umeng_fb_count_down = 0x7f09000d;
        public static final int umeng_fb_feedback = 0x7f09000e;
        public static final int umeng_fb_no_record_permission = 0x7f09000f;
        public static final int umeng_fb_notification_content_formatter_multiple_msg = 0x7f090010;
        public static final int umeng_fb_notification_content_formatter_single_msg = 0x7f090011;
        public static final int umeng_fb_notification_ticker_text = 0x7f090012;
        public static final int umeng_fb_please_select_picture = 0x7f090013;
        public static final int umeng_fb_press_speech = 0x7f090014;
        public static final int umeng_fb_questions_anwser = 0x7f090279;
        public static final int umeng_fb_questions_question = 0x7f09027a;
        public static final int umeng_fb_record_fail = 0x7f090015;
        public static final int umeng_fb_record_time_short = 0x7f090016;
        public static final int umeng_fb_release_cancel = 0x7f090017;
        public static final int umeng_fb_release_send = 0x7f090018;
        public static final int umeng_fb_reply_content_default = 0x7f090019;
        public static final int umeng_fb_send = 0x7f09001a;
        public static final int umeng_fb_send_fail = 0x7f09001b;
        public static final int umeng_fb_sending = 0x7f09001c;
        public static final int umeng_fb_slide_up_cancel = 0x7f09001d;
        public static final int umeng_fb_time_minutes_ago = 0x7f09001e;
        public static final int umeng_fb_time_pre_year_format = 0x7f09001f;
        public static final int umeng_fb_time_right_now = 0x7f090020;
        public static final int umeng_fb_time_this_year_format = 0x7f090021;
        public static final int umeng_fb_title = 0x7f090022;
        public static final int umeng_fb_write_contact_title = 0x7f090023;
        public static final int unablePraiseRepeate = 0x7f09027b;
        public static final int unselect_regist_refuse = 0x7f09027c;
        public static final int up_cancel_send_voice = 0x7f09027d;
        public static final int up_goods = 0x7f09027e;
        public static final int update_product_title = 0x7f09027f;
        public static final int update_remark_failed = 0x7f090280;
        public static final int usage_instructions = 0x7f090281;
        public static final int use_default_profile = 0x7f090282;
        public static final int verify_code_input_hint = 0x7f090283;
        public static final int verify_code_invalid = 0x7f090284;
        public static final int vibrate_notify = 0x7f090285;
        public static final int view_big_image = 0x7f090286;
        public static final int voice_notify = 0x7f090287;
        public static final int weixin_friends = 0x7f090288;
        public static final int yuyueyuding_notification = 0x7f090289;
    }
    public static final class raw {
        public static final int beep = 0x7f050000;
        public static final int data = 0x7f050001;
        public static final int receiver_facevaluce = 0x7f050002;
        public static final int s_loading = 0x7f050003;
    }
    public static final class layout {
        public static final int ac_image_grid = 0x7f030000;
        public static final int bottom_action_sheet_list = 0x7f030001;
        public static final int bottom_sheet_grid_view = 0x7f030002;
        public static final int bottom_sheet_item = 0x7f030003;
        public static final int bottom_sheet_list_view = 0x7f030004;
        public static final int bottom_sheet_root = 0x7f030005;
        public static final int cell_hot_city = 0x7f030006;
        public static final int chat_viewtype_assistant_answer = 0x7f030007;
        public static final int chat_viewtype_bn_hongbaomsg_in = 0x7f030008;
        public static final int chat_viewtype_bn_hongbaomsg_out = 0x7f030009;
        public static final int chat_viewtype_cardmsg_in = 0x7f03000a;
        public static final int chat_viewtype_cardmsg_out = 0x7f03000b;
        public static final int chat_viewtype_community_msg_in = 0x7f03000c;
        public static final int chat_viewtype_community_msg_out = 0x7f03000d;
        public static final int chat_viewtype_couponmsg_in = 0x7f03000e;
        public static final int chat_viewtype_couponmsg_out = 0x7f03000f;
        public static final int chat_viewtype_file_in = 0x7f030010;
        public static final int chat_viewtype_file_out = 0x7f030011;
        public static final int chat_viewtype_gifmsg_in = 0x7f030012;
        public static final int chat_viewtype_gifmsg_out = 0x7f030013;
        public static final int chat_viewtype_hongbao_tip = 0x7f030014;
        public static final int chat_viewtype_hongbaomsg_in = 0x7f030015;
        public static final int chat_viewtype_hongbaomsg_out = 0x7f030016;
        public static final int chat_viewtype_imgmsg_in = 0x7f030017;
        public static final int chat_viewtype_imgmsg_out = 0x7f030018;
        public static final int chat_viewtype_locationmsg_in = 0x7f030019;
        public static final int chat_viewtype_locationmsg_out = 0x7f03001a;
        public static final int chat_viewtype_msg_tip = 0x7f03001b;
        public static final int chat_viewtype_prestigemsg_in = 0x7f03001c;
        public static final int chat_viewtype_prestigemsg_out = 0x7f03001d;
        public static final int chat_viewtype_send_facevaluce_in = 0x7f03001e;
        public static final int chat_viewtype_send_facevaluce_out = 0x7f03001f;
        public static final int chat_viewtype_sendgoodsview = 0x7f030020;
        public static final int chat_viewtype_textmsg_in = 0x7f030021;
        public static final int chat_viewtype_textmsg_out = 0x7f030022;
        public static final int chat_viewtype_video_in = 0x7f030023;
        public static final int chat_viewtype_video_out = 0x7f030024;
        public static final int chat_viewtype_voicemsg_in = 0x7f030025;
        public static final int chat_viewtype_voicemsg_out = 0x7f030026;
        public static final int chat_viewtype_webmsg_in = 0x7f030027;
        public static final int chat_viewtype_webmsg_out = 0x7f030028;
        public static final int dialog_account_checking = 0x7f030029;
        public static final int dialog_activity_hint = 0x7f03002a;
        public static final int dialog_add_bank_card_toast_info = 0x7f03002b;
        public static final int dialog_bank_card_validity = 0x7f03002c;
        public static final int dialog_bf_sign = 0x7f03002d;
        public static final int dialog_bigger_checkout_qrcode = 0x7f03002e;
        public static final int dialog_business_circle_recommend_tip = 0x7f03002f;
        public static final int dialog_business_circle_tip = 0x7f030030;
        public static final int dialog_card_info = 0x7f030031;
        public static final int dialog_comment_send = 0x7f030032;
        public static final int dialog_community_list = 0x7f030033;
        public static final int dialog_coupon_info = 0x7f030034;
        public static final int dialog_department_introduce = 0x7f030035;
        public static final int dialog_dstinguish_group_page = 0x7f030036;
        public static final int dialog_fee_description = 0x7f030037;
        public static final int dialog_feed_back_picture = 0x7f030038;
        public static final int dialog_friend_move_page = 0x7f030039;
        public static final int dialog_frozen_account = 0x7f03003a;
        public static final int dialog_hongbao = 0x7f03003b;
        public static final int dialog_how_upgrade_group = 0x7f03003c;
        public static final int dialog_how_upgrade_group_tip = 0x7f03003d;
        public static final int dialog_lp = 0x7f03003e;
        public static final int dialog_menu = 0x7f03003f;
        public static final int dialog_multi_image_folder = 0x7f030040;
        public static final int dialog_nearby_boss_tip = 0x7f030041;
        public static final int dialog_new_card_info = 0x7f030042;
        public static final int dialog_new_send_favorite = 0x7f030043;
        public static final int dialog_open_bn_hongbao = 0x7f030044;
        public static final int dialog_pay = 0x7f030045;
        public static final int dialog_point_community_page = 0x7f030046;
        public static final int dialog_prestige_introduce = 0x7f030047;
        public static final int dialog_real_name_submit_success = 0x7f030048;
        public static final int dialog_recommend_goods_page = 0x7f030049;
        public static final int dialog_remain_payment = 0x7f03004a;
        public static final int dialog_replymsg = 0x7f03004b;
        public static final int dialog_reservemsg_content = 0x7f03004c;
        public static final int dialog_search_good = 0x7f03004d;
        public static final int dialog_search_good_helper = 0x7f03004e;
        public static final int dialog_select_bank_card = 0x7f03004f;
        public static final int dialog_select_goods_company = 0x7f030050;
        public static final int dialog_select_payment_method = 0x7f030051;
        public static final int dialog_select_payway = 0x7f030052;
        public static final int dialog_selector_list = 0x7f030053;
        public static final int dialog_send_bainian_hongbao = 0x7f030054;
        public static final int dialog_send_prestige_info = 0x7f030055;
        public static final int dialog_share = 0x7f030056;
        public static final int dialog_share_external = 0x7f030057;
        public static final int dialog_share_external_activity_page = 0x7f030058;
        public static final int dialog_shop_auth_demo = 0x7f030059;
        public static final int dialog_show_activity_page = 0x7f03005a;
        public static final int dialog_tip_order_detail_pager = 0x7f03005b;
		public static final int dialog_update = 0x7f03005c;
		public static final int dialog_verification_code_payment = 0x7f03005d;
		public static final int dialog_view_webmsg = 0x7f03005e;
		public static final int face_values_header = 0x7f03005f;
		public static final int face_values_item = 0x7f030060;
		public static final int foot_view_facevalue_finance = 0x7f030061;
		public static final int footer_business_circle_message_list = 0x7f030062;
		public static final int footer_community_hongbao_detail = 0x7f030063;
		public static final int footer_recommend = 0x7f030064;
		public static final int fragment_add_friend = 0x7f030065;
		public static final int fragment_assetslist = 0x7f030066;
		public static final int fragment_checkout_for_spec_money = 0x7f030067;
		public static final int fragment_checkout_qrcode = 0x7f030068;
		public static final int fragment_child_shop_fragment = 0x7f030069;
		public static final int fragment_classification_contacts = 0x7f03006a;
		public static final int fragment_common_list = 0x7f03006b;
		public static final int fragment_community_timeline = 0x7f03006c;
		public static final int fragment_contacts_recommend = 0x7f03006d;
		public static final int fragment_coupon = 0x7f03006e;
		public static final int fragment_customer_detail_left = 0x7f03006f;
		public static final int fragment_customer_detail_right = 0x7f030070;
		public static final int fragment_disable_sendmsg_manager = 0x7f030071;
		public static final int fragment_edit_edu_experience = 0x7f030072;
		public static final int fragment_edit_shop_info = 0x7f030073;
		public static final int fragment_face_values = 0x7f030074;
		public static final int fragment_follow_community_list = 0x7f030075;
		public static final int fragment_friend_and_client = 0x7f030076;
		public static final int fragment_friendgroups = 0x7f030077;
		public static final int fragment_goods_list = 0x7f030078;
		public static final int fragment_group_list = 0x7f030079;
		public static final int fragment_hongbao = 0x7f03007a;
		public static final int fragment_im = 0x7f03007b;
		public static final int fragment_list_shops = 0x7f03007c;
		public static final int fragment_mall_favorite_list = 0x7f03007d;
		public static final int fragment_me = 0x7f03007e;
		public static final int fragment_message = 0x7f03007f;
		public static final int fragment_modify_shop_name = 0x7f030080;
		public static final int fragment_multi_image = 0x7f030081;
		public static final int fragment_my_customer = 0x7f030082;
		public static final int fragment_nearby_boss = 0x7f030083;
		public static final int fragment_new_found = 0x7f030084;
		public static final int fragment_order_appoint = 0x7f030085;
		public static final int fragment_order_normal = 0x7f030086;
		public static final int fragment_prestige_introduce = 0x7f030087;
		public static final int fragment_recommend = 0x7f030088;
		public static final int fragment_recommend_goods_list = 0x7f030089;
		public static final int fragment_recommend_summary = 0x7f03008a;
		public static final int fragment_search_community = 0x7f03008b;
		public static final int fragment_search_select_chat = 0x7f03008c;
		public static final int fragment_shop_auth_step1 = 0x7f03008d;
		public static final int fragment_shop_auth_step2 = 0x7f03008e;
		public static final int fragment_shualian_community_list = 0x7f03008f;
		public static final int fragment_tab_community = 0x7f030090;
		public static final int fragment_user_card_style1 = 0x7f030091;
		public static final int fragment_user_card_style2 = 0x7f030092;
		public static final int head_child_shop_detail = 0x7f030093;
		public static final int head_customer_detail = 0x7f030094;
		public static final int header_assets_list = 0x7f030095;
		public static final int header_banner_community = 0x7f030096;
		public static final int header_child_shop_list = 0x7f030097;
		public static final int header_community_detail = 0x7f030098;
		public static final int header_community_profile = 0x7f030099;
		public static final int header_community_timeline_list = 0x7f03009a;
		public static final int header_contacts_recommend = 0x7f03009b;
		public static final int header_content_location = 0x7f03009c;
		public static final int header_content_send = 0x7f03009d;
		public static final int header_found_list = 0x7f03009e;
		public static final int header_friend_business = 0x7f03009f;
		public static final int header_friends_static_items = 0x7f0300a0;
		public static final int header_hongbao_history = 0x7f0300a1;
		public static final int header_myfinancial_earn = 0x7f0300a2;
		public static final int header_recommend = 0x7f0300a3;
		public static final int header_search = 0x7f0300a4;
		public static final int header_view_facevalue_finance = 0x7f0300a5;
		public static final int hearder_community_detail = 0x7f0300a6;
		public static final int item__appoint_order = 0x7f0300a7;
		public static final int item_account_checking_child = 0x7f0300a8;
		public static final int item_account_checking_parent = 0x7f0300a9;
		public static final int item_accumulate_points = 0x7f0300aa;
		public static final int item_add = 0x7f0300ab;
		public static final int item_add_friend = 0x7f0300ac;
		public static final int item_address_person = 0x7f0300ad;
		public static final int item_address_poisarch = 0x7f0300ae;
		public static final int item_area = 0x7f0300af;
		public static final int item_assets_list = 0x7f0300b0;
		public static final int item_at_member = 0x7f0300b1;
		public static final int item_attention_contact_friend = 0x7f0300b2;
		public static final int item_attention_recommend_friend_title = 0x7f0300b3;
		public static final int item_bestface_manage = 0x7f0300b4;
		public static final int item_branchlist = 0x7f0300b5;
		public static final int item_bucket = 0x7f0300b6;
		public static final int item_business_circle_message = 0x7f0300b7;
		public static final int item_cardbg_pic = 0x7f0300b8;
		public static final int item_cardcase_preview = 0x7f0300b9;
		public static final int item_chat_list = 0x7f0300ba;
		public static final int item_chat_select_goods = 0x7f0300bb;
		public static final int item_chat_select_shop = 0x7f0300bc;
		public static final int item_child_checkout_list = 0x7f0300bd;
		public static final int item_child_shop = 0x7f0300be;
		public static final int item_child_shop_customer = 0x7f0300bf;
		public static final int item_childshop_salelist = 0x7f0300c0;
		public static final int item_choose_department = 0x7f0300c1;
		public static final int item_choose_recommend_good = 0x7f0300c2;
		public static final int item_classification_choose = 0x7f0300c3;
		public static final int item_classification_contact = 0x7f0300c4;
		public static final int item_comment_list = 0x7f0300c5;
		public static final int item_commission_ranking = 0x7f0300c6;
		public static final int item_common_friend = 0x7f0300c7;
		public static final int item_community = 0x7f0300c8;
		public static final int item_community_fans = 0x7f0300c9;
		public static final int item_community_praise = 0x7f0300ca;
		public static final int item_community_timeline = 0x7f0300cb;
		public static final int item_community_timeline_style2 = 0x7f0300cc;
		public static final int item_contacts_friend = 0x7f0300cd;
		public static final int item_contacts_friend_invite = 0x7f0300ce;
		public static final int item_contacts_recommend = 0x7f0300cf;
		public static final int item_content_label = 0x7f0300d0;
		public static final int item_coupon = 0x7f0300d1;
		public static final int item_customer = 0x7f0300d2;
		public static final int item_customer_manager = 0x7f0300d3;
		public static final int item_customer_order = 0x7f0300d4;
		public static final int item_customer_order_overview = 0x7f0300d5;
		public static final int item_dialog_delay_receive = 0x7f0300d6;
		public static final int item_dialog_goodtype = 0x7f0300d7;
		public static final int item_dialog_menu = 0x7f0300d8;
		public static final int item_dialog_select_bank_card_add = 0x7f0300d9;
		public static final int item_dialog_select_bank_card_available = 0x7f0300da;
		public static final int item_dialog_select_bank_card_unavailable = 0x7f0300db;
		public static final int item_disable_sendmsg_kitkat = 0x7f0300dc;
		public static final int item_drop_menu_ideal = 0x7f0300dd;
		public static final int item_drop_spinner_popup_listview = 0x7f0300de;
		public static final int item_edu_careerpath = 0x7f0300df;
		public static final int item_facevalue_product = 0x7f0300e0;
		public static final int item_finance_friends_buy = 0x7f0300e1;
		public static final int item_first_classification = 0x7f0300e2;
		public static final int item_first_shop_category = 0x7f0300e3;
		public static final int item_follow_community = 0x7f0300e4;
		public static final int item_footer_found = 0x7f0300e5;
		public static final int item_found_shop = 0x7f0300e6;
		public static final int item_friend_and_client = 0x7f0300e7;
		public static final int item_friend_business_list = 0x7f0300e8;
		public static final int item_friend_group_manage = 0x7f0300e9;
		public static final int item_friend_shop = 0x7f0300ea;
		public static final int item_good_category = 0x7f0300eb;
		public static final int item_good_mall_favorite = 0x7f0300ec;
		public static final int item_goods = 0x7f0300ed;
		public static final int item_goods_manage = 0x7f0300ee;
		public static final int item_goods_small = 0x7f0300ef;
		public static final int item_grid_business_item = 0x7f0300f0;
		public static final int item_grid_me_role_item = 0x7f0300f1;
		public static final int item_grid_promotion = 0x7f0300f2;
		public static final int item_group = 0x7f0300f3;
		public static final int item_group_broadcast = 0x7f0300f4;
		public static final int item_group_business_item = 0x7f0300f5;
		public static final int item_group_change_owner_list = 0x7f0300f6;
		public static final int item_group_checkout_list = 0x7f0300f7;
		public static final int item_group_member_list = 0x7f0300f8;
		public static final int item_group_message = 0x7f0300f9;
		public static final int item_group_message_no_reson = 0x7f0300fa;
		public static final int item_groups_list_info = 0x7f0300fb;
		public static final int item_groups_list_title = 0x7f0300fc;
		public static final int item_header_me_role = 0x7f0300fd;
		public static final int item_header_shop_manager = 0x7f0300fe;
		public static final int item_history_child_shop = 0x7f0300ff;
		public static final int item_hongbao_get_list = 0x7f030100;
		public static final int item_hongbao_history = 0x7f030101;
		public static final int item_im_friend = 0x7f030102;
		public static final int item_image_publish_goods = 0x7f030103;
		public static final int item_img_community = 0x7f030104;
		public static final int item_internet_concept = 0x7f030105;
		public static final int item_logistics_detail = 0x7f030106;
		public static final int item_logistics_goods = 0x7f030107;
		public static final int item_logistics_goods_small = 0x7f030108;
		public static final int item_message = 0x7f030109;
		public static final int item_modify_phonevisibility = 0x7f03010a;
		public static final int item_modify_shop = 0x7f03010b;
		public static final int item_move2group = 0x7f03010c;
		public static final int item_msg_cache = 0x7f03010d;
		public static final int item_multi_chat_member_of_grid = 0x7f03010e;
		public static final int item_multi_image_folder = 0x7f03010f;
		public static final int item_my_favorite = 0x7f030110;
		public static final int item_my_financial_earn = 0x7f030111;
		public static final int item_my_financial_earn_detail = 0x7f030112;
		public static final int item_my_invited = 0x7f030113;
		public static final int item_navi_drop_menu = 0x7f030114;
		public static final int item_nearby_boss = 0x7f030115;
		public static final int item_nearby_shop = 0x7f030116;
		public static final int item_new_area = 0x7f030117;
		public static final int item_new_child_shop = 0x7f030118;
		public static final int item_new_drop_spinner_popup_listview = 0x7f030119;
		public static final int item_new_friend = 0x7f03011a;
		public static final int item_new_shop = 0x7f03011b;
		public static final int item_number = 0x7f03011c;
		public static final int item_official_message = 0x7f03011d;
		public static final int item_operate_specific_goods = 0x7f03011e;
		public static final int item_order = 0x7f03011f;
		public static final int item_pager_image = 0x7f030120;
		public static final int item_pager_shop_sign = 0x7f030121;
		public static final int item_phone_number = 0x7f030122;
		public static final int item_popup_select_customer_order_type = 0x7f030123;
		public static final int item_popup_select_order = 0x7f030124;
		public static final int item_popup_select_shop = 0x7f030125;
		public static final int item_prestige_modle = 0x7f030126;
		public static final int item_price_type = 0x7f030127;
		public static final int item_proxy_goods = 0x7f030128;
		public static final int item_quota_description = 0x7f030129;
		public static final int item_radar = 0x7f03012a;
		public static final int item_recommend_friend = 0x7f03012b;
		public static final int item_recommend_good = 0x7f03012c;
		public static final int item_recommendgoods_friend_buy = 0x7f03012d;
		public static final int item_reply_msg_in = 0x7f03012e;
		public static final int item_reply_msg_out = 0x7f03012f;
		public static final int item_reserve_message = 0x7f030130;
		public static final int item_scan_order = 0x7f030131;
		public static final int item_search_card = 0x7f030132;
		public static final int item_search_child = 0x7f030133;
		public static final int item_search_friend = 0x7f030134;
		public static final int item_search_friend_recommend_business = 0x7f030135;
		public static final int item_search_good_recommend_business = 0x7f030136;
		public static final int item_search_group = 0x7f030137;
		public static final int item_search_upgrade_group = 0x7f030138;
		public static final int item_second_shop_category = 0x7f030139;
		public static final int item_select_account = 0x7f03013a;
		public static final int item_select_business_category = 0x7f03013b;
		public static final int item_select_chat = 0x7f03013c;
		public static final int item_select_city = 0x7f03013d;
		public static final int item_select_city_group = 0x7f03013e;
		public static final int item_select_city_history = 0x7f03013f;
		public static final int item_select_city_hot = 0x7f030140;
		public static final int item_select_deliver_person = 0x7f030141;
		public static final int item_select_express_company = 0x7f030142;
		public static final int item_select_name = 0x7f030143;
		public static final int item_select_pic = 0x7f030144;
		public static final int item_select_specific_goods = 0x7f030145;
		public static final int item_send_favorite_image = 0x7f030146;
		public static final int item_send_favorite_url_or_text = 0x7f030147;
		public static final int item_set_commssion = 0x7f030148;
		public static final int item_share_grid = 0x7f030149;
		public static final int item_shop = 0x7f03014a;
		public static final int item_shop_branch = 0x7f03014b;
		public static final int item_shop_found = 0x7f03014c;
		public static final int item_shop_goods_overview = 0x7f03014d;
		public static final int item_shop_mall_favorite = 0x7f03014e;
		public static final int item_shop_order = 0x7f03014f;
		public static final int item_shop_order_overview = 0x7f030150;
		public static final int item_shop_sign = 0x7f030151;
		public static final int item_shualian_culling_in_multi = 0x7f030152;
		public static final int item_simple_friend = 0x7f030153;
		public static final int item_staff = 0x7f030154;
		public static final int item_today_message = 0x7f030155;
		public static final int item_trade_list = 0x7f030156;
		public static final int item_trade_message = 0x7f030157;
		public static final int item_upgrade_multi_chat_member_of_grid = 0x7f030158;
		public static final int item_user_card_cause_educaiton_2 = 0x7f030159;
		public static final int item_user_card_cause_education = 0x7f03015a;
		public static final int item_viewpager_order = 0x7f03015b;
		public static final int keyboard_chat = 0x7f03015c;
		public static final int keyboard_comment = 0x7f03015d;
		public static final int keyboard_without_input = 0x7f03015e;
		public static final int layout_bottom_community_timeline = 0x7f03015f;
		public static final int layout_comment_input = 0x7f030160;
		public static final int layout_community_entrance = 0x7f030161;
		public static final int layout_community_profile_header = 0x7f030162;
		public static final int layout_hongbao_community = 0x7f030163;
		public static final int layout_image_columns = 0x7f030164;
		public static final int layout_link_community = 0x7f030165;
		public static final int layout_priase_and_commen_list_item = 0x7f030166;
		public static final int layout_timeline_position_and_tag = 0x7f030167;
		public static final int layout_video_community = 0x7f030168;
		public static final int new_multiphoto_item = 0x7f030169;
		public static final int new_page_modify_personal_info = 0x7f03016a;
		public static final int page_about = 0x7f03016b;
		public static final int page_account_checking = 0x7f03016c;
		public static final int page_account_identity_result = 0x7f03016d;
		public static final int page_activity_detail_page = 0x7f03016e;
		public static final int page_add_contacts_friend = 0x7f03016f;
		public static final int page_add_friend = 0x7f030170;
		public static final int page_add_or_edit_deliver_person = 0x7f030171;
		public static final int page_apply_for_group = 0x7f030172;
		public static final int page_apply_or_reject_for_group = 0x7f030173;
		public static final int page_apply_to_be_childshop = 0x7f030174;
		public static final int page_appoint_order_detail = 0x7f030175;
		public static final int page_assets_detial = 0x7f030176;
		public static final int page_assetslist = 0x7f030177;
		public static final int page_at_member = 0x7f030178;
		public static final int page_attention_friend = 0x7f030179;
		public static final int page_auth_verify = 0x7f03017a;
		public static final int page_base = 0x7f03017b;
		public static final int page_bestfacevalue = 0x7f03017c;
		public static final int page_business = 0x7f03017d;
		public static final int page_business_circle_message_list = 0x7f03017e;
		public static final int page_buyer_more = 0x7f03017f;
		public static final int page_cardcase = 0x7f030180;
		public static final int page_change_cardbg = 0x7f030181;
		public static final int page_chat = 0x7f030182;
		public static final int page_chat_file_review = 0x7f030183;
		public static final int page_chat_send_facevaluce_detail = 0x7f030184;
		public static final int page_chat_share_select = 0x7f030185;
		public static final int page_check_logistics = 0x7f030186;
		public static final int page_checkout_counter = 0x7f030187;
		public static final int page_checkout_qrcode = 0x7f030188;
		public static final int page_checkout_record_list = 0x7f030189;
		public static final int page_child_shop_detail = 0x7f03018a;
		public static final int page_child_shop_detail_community = 0x7f03018b;
		public static final int page_child_shop_manage = 0x7f03018c;
		public static final int page_child_shop_sale_detail = 0x7f03018d;
		public static final int page_child_shop_salelist = 0x7f03018e;
		public static final int page_choose_goods_department = 0x7f03018f;
		public static final int page_choose_recommend_good = 0x7f030190;
		public static final int page_classification_nearby = 0x7f030191;
		public static final int page_clean_cache = 0x7f030192;
		public static final int page_clean_chat = 0x7f030193;
		public static final int page_commission_rankings = 0x7f030194;
		public static final int page_common_friend = 0x7f030195;
		public static final int page_common_recycler_list = 0x7f030196;
		public static final int page_community_content_detail = 0x7f030197;
		public static final int page_community_followed_list = 0x7f030198;
		public static final int page_community_praise_list = 0x7f030199;
		public static final int page_community_profile = 0x7f03019a;
		public static final int page_community_recorder = 0x7f03019b;
		public static final int page_contact_guide = 0x7f03019c;
		public static final int page_content_detail = 0x7f03019d;
		public static final int page_content_send = 0x7f03019e;
		public static final int page_coupon_introduction = 0x7f03019f;
		public static final int page_coupon_manager = 0x7f0301a0;
		public static final int page_create_checkout_counter_discount = 0x7f0301a1;
		public static final int page_create_multi_chat = 0x7f0301a2;
		public static final int page_customer_detail = 0x7f0301a3;
		public static final int page_customer_detail_new = 0x7f0301a4;
		public static final int page_deliver_goods = 0x7f0301a5;
		public static final int page_detail_checkout_record = 0x7f0301a6;
		public static final int page_disable_sendmsg_manager = 0x7f0301a7;
		public static final int page_edit_checkout_counter_discount = 0x7f0301a8;
		public static final int page_edit_coupons = 0x7f0301a9;
		public static final int page_edit_edu_and_career = 0x7f0301aa;
		public static final int page_edit_friendgroup = 0x7f0301ab;
		public static final int page_edit_friendgroup_footer = 0x7f0301ac;
		public static final int page_edit_friendgroup_header = 0x7f0301ad;
		public static final int page_edit_recommendgood = 0x7f0301ae;
		public static final int page_edit_relate = 0x7f0301af;
		public static final int page_edit_shop_auth = 0x7f0301b0;
		public static final int page_edit_shopannounce = 0x7f0301b1;
		public static final int page_edit_shopifno2 = 0x7f0301b2;
		public static final int page_face_value_ranking = 0x7f0301b3;
		public static final int page_face_values = 0x7f0301b4;
		public static final int page_facevalue_finance = 0x7f0301b5;
		public static final int page_facevalue_finance_product_detail = 0x7f0301b6;
		public static final int page_favorite_detail = 0x7f0301b7;
		public static final int page_feed_back = 0x7f0301b8;
		public static final int page_finance_friends_buy_list = 0x7f0301b9;
		public static final int page_finance_produce_cashed_solded = 0x7f0301ba;
		public static final int page_finance_purchase_detail = 0x7f0301bb;
		public static final int page_finance_trade_details = 0x7f0301bc;
		public static final int page_find_shops = 0x7f0301bd;
		public static final int page_forgot_password = 0x7f0301be;
		public static final int page_fragment_container = 0x7f0301bf;
		public static final int page_friend_businiess = 0x7f0301c0;
		public static final int page_friend_groups_manage = 0x7f0301c1;
		public static final int page_friend_shop_auth_info = 0x7f0301c2;
		public static final int page_friend_shops = 0x7f0301c3;
		public static final int page_give_face_value = 0x7f0301c4;
		public static final int page_give_face_value_succeed = 0x7f0301c5;
		public static final int page_give_group_to_other = 0x7f0301c6;
		public static final int page_give_jifen = 0x7f0301c7;
		public static final int page_goods_detail = 0x7f0301c8;
		public static final int page_goods_manage = 0x7f0301c9;
		public static final int page_goods_qrcode = 0x7f0301ca;
		public static final int page_group_broadcast = 0x7f0301cb;
		public static final int page_group_broadcast_detail = 0x7f0301cc;
		public static final int page_group_function_setting = 0x7f0301cd;
		public static final int page_group_introduce = 0x7f0301ce;
		public static final int page_group_member_list = 0x7f0301cf;
		public static final int page_guarantee_trade = 0x7f0301d0;
		public static final int page_guide = 0x7f0301d1;
		public static final int page_history_child_shops = 0x7f0301d2;
		public static final int page_hongbao = 0x7f0301d3;
		public static final int page_hongbao_detail = 0x7f0301d4;
		public static final int page_hongbao_detail_footer = 0x7f0301d5;
		public static final int page_hongbao_detail_header = 0x7f0301d6;
		public static final int page_hongbao_history = 0x7f0301d7;
		public static final int page_id_authentication_setp1 = 0x7f0301d8;
		public static final int page_identifycode = 0x7f0301d9;
		public static final int page_im_recorder = 0x7f0301da;
		public static final int page_improve_prestige = 0x7f0301db;
		public static final int page_internet_concept = 0x7f0301dc;
		public static final int page_invite_code = 0x7f0301dd;
		public static final int page_invite_multichat_erorr = 0x7f0301de;
		public static final int page_list_activity = 0x7f0301df;
		public static final int page_list_shops = 0x7f0301e0;
		public static final int page_locate_address = 0x7f0301e1;
		public static final int page_locate_person_address = 0x7f0301e2;
		public static final int page_login = 0x7f0301e3;
		public static final int page_login_new = 0x7f0301e4;
		public static final int page_login_or_regist_activty = 0x7f0301e5;
		public static final int page_main = 0x7f0301e6;
		public static final int page_mall_favorite = 0x7f0301e7;
		public static final int page_marketing = 0x7f0301e8;
		public static final int page_message_list = 0x7f0301e9;
		public static final int page_modify_password = 0x7f0301ea;
		public static final int page_modify_personal_info = 0x7f0301eb;
		public static final int page_modify_personal_shop_info = 0x7f0301ec;
		public static final int page_modify_text_info = 0x7f0301ed;
		public static final int page_move_to_group = 0x7f0301ee;
		public static final int page_mulitiimage_selectort = 0x7f0301ef;
		public static final int page_multi_chat = 0x7f0301f0;
		public static final int page_multi_chat_detail = 0x7f0301f1;
		public static final int page_multi_chat_detail_footer = 0x7f0301f2;
		public static final int page_multi_chat_detail_header = 0x7f0301f3;
		public static final int page_multy_chat_list = 0x7f0301f4;
		public static final int page_my_account_info = 0x7f0301f5;
		public static final int page_my_assetslist = 0x7f0301f6;
		public static final int page_my_community_list = 0x7f0301f7;
		public static final int page_my_invited = 0x7f0301f8;
		public static final int page_my_prestige = 0x7f0301f9;
		public static final int page_mycommunity = 0x7f0301fa;
		public static final int page_myfinancial = 0x7f0301fb;
		public static final int page_myshop_qrcode = 0x7f0301fc;
		public static final int page_nearby_boss = 0x7f0301fd;
		public static final int page_nearby_shop = 0x7f0301fe;
		public static final int page_new_friend = 0x7f0301ff;
		public static final int page_new_select_area = 0x7f030200;
		public static final int page_noselect_specific_commission = 0x7f030201;
		public static final int page_notification_setting = 0x7f030202;
		public static final int page_only_list = 0x7f030203;
		public static final int page_order_detail_pager = 0x7f030204;
		public static final int page_order_manage = 0x7f030205;
		public static final int page_payment_detail = 0x7f030206;
		public static final int page_phone_recharge = 0x7f030207;
		public static final int page_poisearch_address_person = 0x7f030208;
		public static final int page_promotion_store_setting = 0x7f030209;
		public static final int page_proxy_goods_list = 0x7f03020a;
		public static final int page_publish_activity = 0x7f03020b;
		public static final int page_purchase_by_facevaluce_detail = 0x7f03020c;
		public static final int page_qr_scan = 0x7f03020d;
		public static final int page_qrcode = 0x7f03020e;
		public static final int page_qrcode_for_spec_money = 0x7f03020f;
		public static final int page_qrcode_join_group = 0x7f030210;
		public static final int page_quota_description = 0x7f030211;
		public static final int page_radar = 0x7f030212;
        public static final int page_realname_privilege=0x7f030213;

        public static final int page_recommend_goods=0x7f030214;

        public static final int page_recommend_goods_introduce=0x7f030215;

        public static final int page_regist=0x7f030216;

        public static final int page_reset_password=0x7f030217;

        public static final int page_safety_setting=0x7f030218;

        public static final int page_scan_order_detail=0x7f030219;

        public static final int page_search_card=0x7f03021a;

        public static final int page_search_community=0x7f03021b;

        public static final int page_search_friend=0x7f03021c;

        public static final int page_search_good_friend=0x7f03021d;

        public static final int page_search_upgrade_group=0x7f03021e;

        public static final int page_second_invite_introduce=0x7f03021f;

        public static final int page_select_area=0x7f030220;

        public static final int page_select_category=0x7f030221;

        public static final int page_select_chat=0x7f030222;

        public static final int page_select_city=0x7f030223;

        public static final int page_select_deliver_person=0x7f030224;

        public static final int page_select_express_company=0x7f030225;

        public static final int page_select_goods_type=0x7f030226;

        public static final int page_select_photo=0x7f030227;

        public static final int page_select_school=0x7f030228;

        public static final int page_select_shopsign=0x7f030229;

        public static final int page_select_specific_commission=0x7f03022a;

        public static final int page_send_community_hongbao=0x7f03022b;

        public static final int page_set_classification=0x7f03022c;

        public static final int page_set_commission=0x7f03022d;

        public static final int page_set_common=0x7f03022e;

        public static final int page_set_pay_password_all_new=0x7f03022f;

        public static final int page_set_phone_visibility=0x7f030230;

        public static final int page_setting=0x7f030231;

        public static final int page_shop_category_list=0x7f030232;

        public static final int page_shop_consumer_list=0x7f030233;

        public static final int page_shop_data_stat=0x7f030234;

        public static final int page_show_checkout_discount=0x7f030235;

        public static final int page_show_location_msg=0x7f030236;

        public static final int page_shualian_assistant=0x7f030237;

        public static final int page_shualian_community=0x7f030238;

        public static final int page_splash=0x7f030239;

        public static final int page_staff_manage=0x7f03023a;

        public static final int page_swich_company=0x7f03023b;

        public static final int page_today_message=0x7f03023c;

        public static final int page_upgrade_multi_chat_detail=0x7f03023d;

        public static final int page_user_card=0x7f03023e;

        public static final int page_user_education_and_enterprise=0x7f03023f;

        public static final int page_user_prestige=0x7f030240;

        public static final int page_video_player=0x7f030241;

        public static final int page_view_image=0x7f030242;

        public static final int page_view_pager_only=0x7f030243;

        public static final int page_view_send_picture=0x7f030244;

        public static final int page_view_shop_sign=0x7f030245;

        public static final int pager_order_detail=0x7f030246;

        public static final int pop_mall_favorite=0x7f030247;

        public static final int progress_black_bg_custom=0x7f030248;

        public static final int progress_custom=0x7f030249;

        public static final int pull_to_refresh_header_horizontal=0x7f03024a;

        public static final int pull_to_refresh_header_vertical=0x7f03024b;

        public static final int row_multiphoto_item=0x7f03024c;

        public static final int title_bar=0x7f03024d;

        public static final int umeng_common_download_notification=0x7f03024e;

        public static final int umeng_fb_activity_conversation=0x7f03024f;

        public static final int umeng_fb_activity_help=0x7f030250;

        public static final int umeng_fb_audio_dialog=0x7f030251;

        public static final int umeng_fb_contact=0x7f030252;

        public static final int umeng_fb_contact_spinner=0x7f030253;

        public static final int umeng_fb_fragment=0x7f030254;

        public static final int umeng_fb_fragment_question=0x7f030255;

        public static final int umeng_fb_image_dialog=0x7f030256;

        public static final int umeng_fb_input_contact=0x7f030257;

        public static final int umeng_fb_input_conversation=0x7f030258;

        public static final int umeng_fb_input_conversation_audio=0x7f030259;

        public static final int umeng_fb_reply_item_audio=0x7f03025a;

        public static final int umeng_fb_reply_item_image=0x7f03025b;

        public static final int umeng_fb_reply_item_text=0x7f03025c;

        public static final int umeng_fb_welcome_item=0x7f03025d;

        public static final int umeng_update_dialog=0x7f03025e;

        public static final int video_recorder=0x7f03025f;

        public static final int video_recorder_style2=0x7f030260;

        public static final int view_action_step=0x7f030261;

        public static final int view_action_step_item=0x7f030262;

        public static final int view_add_product_property=0x7f030263;

        public static final int view_bestfacevalue_clock=0x7f030264;

        public static final int view_bn_hongbao=0x7f030265;

        public static final int view_card_send=0x7f030266;

        public static final int view_card_share=0x7f030267;

        public static final int view_chat_icon_real_in=0x7f030268;

        public static final int view_chat_icon_real_out=0x7f030269;

        public static final int view_chat_prestige=0x7f03026a;

        public static final int view_chat_quick_tiles=0x7f03026b;

        public static final int view_chat_send_facevaluce=0x7f03026c;

        public static final int view_classification_contacts=0x7f03026d;

        public static final int view_clear_cache=0x7f03026e;

        public static final int view_clear_edittext=0x7f03026f;

        public static final int view_collaps_text=0x7f030270;

        public static final int view_commission_rankings_header=0x7f030271;

        public static final int view_community_info_msg=0x7f030272;

        public static final int view_coupon_handle=0x7f030273;

        public static final int view_coupon_send=0x7f030274;

        public static final int view_create_multi_chat_static_items=0x7f030275;

        public static final int view_culling_message=0x7f030276;

        public static final int view_custom_filter=0x7f030277;

        public static final int view_data_empty=0x7f030278;

        public static final int view_dialog_branch_input_tips=0x7f030279;

        public static final int view_dialog_branch_scan_tips=0x7f03027a;

        public static final int view_dialog_debug=0x7f03027b;

        public static final int view_dialog_delay_receive=0x7f03027c;

        public static final int view_dialog_edit_price=0x7f03027d;

        public static final int view_dialog_edit_rate_text=0x7f03027e;

        public static final int view_dialog_goodsmanager_tips=0x7f03027f;

        public static final int view_dialog_input_password_text=0x7f030280;

        public static final int view_dialog_input_text=0x7f030281;

        public static final int view_dialog_modify_shopinfo_style1_tips=0x7f030282;

        public static final int view_dialog_modify_shopinfo_style2_tips=0x7f030283;

        public static final int view_dialog_plusinternet_tips=0x7f030284;

        public static final int view_dialog_qrcode=0x7f030285;

        public static final int view_dialog_send_goods=0x7f030286;

        public static final int view_dialog_usercard_changebg_tips=0x7f030287;

        public static final int view_dialog_usercard_edit_tips=0x7f030288;

        public static final int view_drop_menu_ideal=0x7f030289;

        public static final int view_drop_spinner=0x7f03028a;

        public static final int view_drop_spinner_popup_window=0x7f03028b;

        public static final int view_file_msg=0x7f03028c;

        public static final int view_financial_circle=0x7f03028d;

        public static final int view_friend_buy_list=0x7f03028e;

        public static final int view_friendimg=0x7f03028f;

        public static final int view_function_tile=0x7f030290;

        public static final int view_gif_msg=0x7f030291;

        public static final int view_guide_1=0x7f030292;

        public static final int view_guide_2=0x7f030293;

        public static final int view_guide_3=0x7f030294;

        public static final int view_guide_4=0x7f030295;

        public static final int view_handle_goods_of_down=0x7f030296;

        public static final int view_handle_goods_of_up=0x7f030297;

        public static final int view_hongbao=0x7f030298;

        public static final int view_hongbao_tip=0x7f030299;

        public static final int view_image_and_text=0x7f03029a;

        public static final int view_img_msg=0x7f03029b;

        public static final int view_loading=0x7f03029c;

        public static final int view_location_msg=0x7f03029d;

        public static final int view_lp_item_arrow_right=0x7f03029e;

        public static final int view_lp_search=0x7f03029f;

        public static final int view_multi_chat_footer=0x7f0302a0;

        public static final int view_navi_drop_menu=0x7f0302a1;

        public static final int view_new_count=0x7f0302a2;

        public static final int view_new_drop_spinner=0x7f0302a3;

        public static final int view_new_drop_spinner_popup_window=0x7f0302a4;

        public static final int view_pager_change_cardmodel=0x7f0302a5;

        public static final int view_popup_select_area=0x7f0302a6;

        public static final int view_popup_select_classification=0x7f0302a7;

        public static final int view_popup_select_order=0x7f0302a8;

        public static final int view_popup_select_shop=0x7f0302a9;

        public static final int view_poput_select_shopcategory=0x7f0302aa;

        public static final int view_prestige_level=0x7f0302ab;

        public static final int view_quick_tile=0x7f0302ac;

        public static final int view_radio_button=0x7f0302ad;

        public static final int view_refresh_list_footer=0x7f0302ae;

        public static final int view_relationship_footer=0x7f0302af;

        public static final int view_search=0x7f0302b0;

        public static final int view_search_empty=0x7f0302b1;

        public static final int view_select_account_popup_window=0x7f0302b2;

        public static final int view_select_chat_static_items=0x7f0302b3;

        public static final int view_select_emoji=0x7f0302b4;

        public static final int view_shualian_navi=0x7f0302b5;

        public static final int view_shualian_navi_item=0x7f0302b6;

        public static final int view_single_select_layout=0x7f0302b7;

        public static final int view_slide_toast_community=0x7f0302b8;

        public static final int view_slide_toast_community_lollipop=0x7f0302b9;

        public static final int view_tab_new=0x7f0302ba;

        public static final int view_tab_pager_indicator=0x7f0302bb;

        public static final int view_tab_strip=0x7f0302bc;

        public static final int view_voice_msg=0x7f0302bd;

        public static final int view_waterwave=0x7f0302be;

        public static final int view_web_goods_send=0x7f0302bf;

        public static final int view_web_page_msg=0x7f0302c0;

        public static final int voice_rcd_hint_window=0x7f0302c1;

        public static final int webview=0x7f0302c2;
    }
    public static final class integer {
        public static final int default_circle_indicator_orientation = 0x7f0d0000;
        public static final int default_title_indicator_footer_indicator_style = 0x7f0d0001;
        public static final int default_title_indicator_line_position = 0x7f0d0002;
        public static final int default_underline_indicator_fade_delay = 0x7f0d0003;
        public static final int default_underline_indicator_fade_length = 0x7f0d0004;
        public static final int server_id = 0x7f0d0005;
        public static final int server_type = 0x7f0d0006;
    }
    public static final class id {
        public static final int GoodsStatusViewPager=0x7f0c0790;

        public static final int GroupManagerLayout=0x7f0c02f6;

        public static final int QrCodeImg=0x7f0c05dc;

        public static final int TextTipChatEmpty=0x7f0c01bf;

        public static final int TextTipFriendEmpty=0x7f0c01b3;

        public static final int about=0x7f0c094a;

        public static final int accordion=0x7f0c001e;

        public static final int account_input=0x7f0c07e6;

        public static final int actionLayout=0x7f0c02ef;

        public static final int actionStepView=0x7f0c093b;

        public static final int action_share_community_profile=0x7f0c06d2;

        public static final int activityLayout=0x7f0c040f;

        public static final int activityRuleLayout=0x7f0c0750;

        public static final int add2NewGroup=0x7f0c080b;

        public static final int addLayout=0x7f0c0346;

        public static final int addOrWaitForAddLayout=0x7f0c04ad;

        public static final int addTip=0x7f0c08d7;

        public static final int addTip2=0x7f0c08d9;

        public static final int addTypeLayout=0x7f0c092a;

        public static final int add_layout=0x7f0c07d5;

        public static final int add_properties=0x7f0c08a9;

        public static final int add_properties_container=0x7f0c08a8;

        public static final int addressLayout=0x7f0c01a6;

        public static final int addressListLayout=0x7f0c05e0;

        public static final int adjustPriceLayout=0x7f0c09cc;

        public static final int agentSwitchBtn=0x7f0c06a6;

        public static final int alipayLayout=0x7f0c0113;

        public static final int allAssetsMoney=0x7f0c0857;

        public static final int allMemberLayout=0x7f0c0810;

        public static final int all_message_switchbtn=0x7f0c086c;

        public static final int alpha=0x7f0c001f;

        public static final int alumnus_view=0x7f0c02bb;

        public static final int amountLayout=0x7f0c055c;

        public static final int announceEditLayout=0x7f0c0728;

        public static final int announceSwitchBtn=0x7f0c0727;

        public static final int announceSwitchLayout=0x7f0c0726;

        public static final int answerLayout=0x7f0c0060;

        public static final int apply_notification=0x7f0c05fe;

        public static final int apply_tip=0x7f0c05f9;

        public static final int appointImg=0x7f0c050e;

        public static final int appointInfoLayout=0x7f0c0600;

        public static final int appointOrderStatusPager=0x7f0c01f6;

        public static final int appointPhoneImg=0x7f0c0605;

        public static final int appointPhoneLayout=0x7f0c0604;

        public static final int appointServiceImg=0x7f0c060d;

        public static final int appointTip=0x7f0c0607;

        public static final int area_layout=0x7f0c0198;

        public static final int arrow=0x7f0c0445;

        public static final int arrowImg=0x7f0c0ac9;

        public static final int arrowRight=0x7f0c02d3;

        public static final int arrow_community_found=0x7f0c02e0;

        public static final int arrow_leftdown=0x7f0c0092;

        public static final int arrow_remain=0x7f0c0116;

        public static final int arrow_right=0x7f0c00d5;

        public static final int arrow_right_new_timeline=0x7f0c02b8;

        public static final int arrowimageview=0x7f0c0a87;

        public static final int assetsDetialLayout=0x7f0c085a;

        public static final int assetsListView=0x7f0c0166;

        public static final int assetsViewPager=0x7f0c062b;

        public static final int assuranceTipLayout=0x7f0c0746;

        public static final int attention_complete_btn=0x7f0c0631;

        public static final int attention_friend_certify=0x7f0c034f;

        public static final int attention_friend_lv=0x7f0c062f;

        public static final int attention_friend_name=0x7f0c0350;

        public static final int attention_friend_operation=0x7f0c0352;

        public static final int attention_friend_portrait=0x7f0c034e;

        public static final int attention_friend_shop=0x7f0c0351;

        public static final int attention_scrollView=0x7f0c062d;

        public static final int attention_title=0x7f0c062e;

        public static final int attention_top_title=0x7f0c0630;

        public static final int authStateLayout=0x7f0c071f;

        public static final int authSuccessLayout=0x7f0c071b;

        public static final int authTipLayout=0x7f0c0632;

        public static final int auto=0x7f0c0037;

        public static final int auto_focus=0x7f0c0000;

        public static final int auto_login_switchbutton=0x7f0c07ef;

        public static final int avatar_buyer1_search_list=0x7f0c0539;

        public static final int avatar_buyer2_search_list=0x7f0c053a;

        public static final int avatar_buyer3_search_list=0x7f0c053b;

        public static final int avatar_buyer4_search_list=0x7f0c053c;

        public static final int avatar_buyer5_search_list=0x7f0c053d;

        public static final int avatar_buyer_search_list=0x7f0c0528;

        public static final int avatar_friend_good_list=0x7f0c0423;

        public static final int avatar_friend_search_list=0x7f0c0518;

        public static final int avatar_good_summary=0x7f0c0205;

        public static final int back=0x7f0c073f;

        public static final int backFirstpage_btn=0x7f0c0788;

        public static final int back_community_profile=0x7f0c06d0;

        public static final int back_my_community=0x7f0c05a9;

        public static final int back_shualian_community_profile=0x7f0c0978;

        public static final int backgroundLayout=0x7f0c0af3;

        public static final int backgroundView=0x7f0c0b06;

        public static final int balanceValueLayout=0x7f0c087e;

        public static final int bank_card_divider=0x7f0c03fa;

        public static final int bank_card_explain=0x7f0c03fd;

        public static final int bank_card_icon=0x7f0c03fb;

        public static final int bank_card_name=0x7f0c03f9;

        public static final int bank_card_notice_btn=0x7f0c0081;

        public static final int bank_card_notice_content=0x7f0c0080;

        public static final int bank_card_notice_icon=0x7f0c007f;

        public static final int bank_card_notice_title=0x7f0c007e;

        public static final int bank_card_select=0x7f0c03fc;

        public static final int bank_card_validity_cancel=0x7f0c0083;

        public static final int bank_card_validity_done=0x7f0c0084;

        public static final int bank_card_validity_month=0x7f0c0086;

        public static final int bank_card_validity_year=0x7f0c0085;

        public static final int banner_pointContainerId=0x7f0c0001;

        public static final int banner_recommend_pager=0x7f0c0304;

        public static final int banner_splash_pager=0x7f0c0316;

        public static final int bar_container=0x7f0c0095;

        public static final int baseContainer=0x7f0c0642;

        public static final int baseContainerWithoutStatusBar=0x7f0c0644;

        public static final int baseContainerWithoutTitleBar=0x7f0c0646;

        public static final int baseInfoLayout=0x7f0c0610;

        public static final int baseMessageLayout=0x7f0c0812;

        public static final int baseTextTip=0x7f0c0647;

        public static final int baselayout=0x7f0c0a77;

        public static final int basicTextInfoLayout=0x7f0c0261;

        public static final int begin_date=0x7f0c070f;

        public static final int belongGroupLayout=0x7f0c05ca;

        public static final int bestfaceCircleLayout=0x7f0c0123;

        public static final int bestfaceFriendsLayout=0x7f0c0122;

        public static final int bestfaceValuesPriceLayout=0x7f0c09ca;

        public static final int bg=0x7f0c0a45;

        public static final int bgImg=0x7f0c0aad;

        public static final int bgLayout=0x7f0c073a;

        public static final int bigPicture_iv=0x7f0c00a2;

        public static final int bindPhoneLayout=0x7f0c0900;

        public static final int birthdayLayout=0x7f0c0285;

        public static final int bmapView=0x7f0c07e1;

        public static final int bnHongBaoMsgView=0x7f0c0063;

        public static final int both=0x7f0c0038;

        public static final int bottom=0x7f0c001b;

        public static final int bottomDivider=0x7f0c0430;

        public static final int bottomLayout=0x7f0c092b;

        public static final int bottom_divider=0x7f0c0396;

        public static final int bottom_line=0x7f0c0b09;

        public static final int bottom_mask=0x7f0c08cc;

        public static final int bottom_msg=0x7f0c0061;

        public static final int bottom_sheet_positive=0x7f0c0057;

        public static final int bottom_sheet_stub=0x7f0c0056;

        public static final int bottom_sheet_text_item=0x7f0c0058;

        public static final int bottom_sheet_title=0x7f0c0055;

        public static final int branchshopimg=0x7f0c0355;

        public static final int branchshopname=0x7f0c0356;

        public static final int btn=0x7f0c0a6c;

        public static final int btnAdd=0x7f0c039a;

        public static final int btnAddReason=0x7f0c016c;

        public static final int btnAppluBuy=0x7f0c0753;

        public static final int btnApplyPatch=0x7f0c0a9f;

        public static final int btnAuthentic=0x7f0c08ea;

        public static final int btnCancel=0x7f0c00d9;

        public static final int btnCheckLogistics=0x7f0c04d1;

        public static final int btnClearMoney=0x7f0c0168;

        public static final int btnClearReason=0x7f0c016b;

        public static final int btnClose=0x7f0c00a7;

        public static final int btnCloseOrder=0x7f0c04d0;

        public static final int btnConfirmOrder=0x7f0c032c;

        public static final int btnCreat=0x7f0c01ba;

        public static final int btnDelayReceive=0x7f0c04d2;

        public static final int btnDeleteAndQuit=0x7f0c0799;

        public static final int btnDeliveryGoods=0x7f0c04cf;

        public static final int btnEditPrice=0x7f0c09da;

        public static final int btnHandleResult=0x7f0c05d9;

        public static final int btnInviteFriend=0x7f0c07d9;

        public static final int btnLaunch=0x7f0c016d;

        public static final int btnLayout=0x7f0c00b2;

        public static final int btnLeft=0x7f0c00b3;

        public static final int btnLoadEmpty=0x7f0c0aec;

        public static final int btnLogin=0x7f0c07f8;

        public static final int btnMiddle=0x7f0c009e;

        public static final int btnNext=0x7f0c0640;

        public static final int btnNextStep=0x7f0c021c;

        public static final int btnOpen=0x7f0c00ac;

        public static final int btnOption=0x7f0c0724;

        public static final int btnRecordVoice=0x7f0c0588;

        public static final int btnRefuseOrder=0x7f0c032d;

        public static final int btnRegiste=0x7f0c07f9;

        public static final int btnReload=0x7f0c0ae7;

        public static final int btnRight=0x7f0c00b4;

        public static final int btnSave=0x7f0c070c;

        public static final int btnSend=0x7f0c07b3;

        public static final int btnSendGoods=0x7f0c0b3b;

        public static final int btnSendPic=0x7f0c0662;

        public static final int btnSendpic=0x7f0c092f;

        public static final int btnShow=0x7f0c0713;

        public static final int btnStatus=0x7f0c04f6;

        public static final int btnSubmit=0x7f0c07cb;

        public static final int btnSure=0x7f0c00a1;

        public static final int btn_add_coupon=0x7f0c06e6;

        public static final int btn_apply=0x7f0c05f6;

        public static final int btn_cancel_search_help_dialog=0x7f0c00ef;

        public static final int btn_changeServiceProvider=0x7f0c027d;

        public static final int btn_clean_chat_record=0x7f0c06c0;

        public static final int btn_close_search_good_dialog=0x7f0c00ec;

        public static final int btn_complete_info=0x7f0c0175;

        public static final int btn_create=0x7f0c06e9;

        public static final int btn_delete_clean_chat=0x7f0c06c4;

        public static final int btn_delete_item_publish_good=0x7f0c0480;

        public static final int btn_finish=0x7f0c0787;

        public static final int btn_help_search_good_dialog=0x7f0c00ed;

        public static final int btn_hide=0x7f0c0a36;

        public static final int btn_login=0x7f0c07f6;

        public static final int btn_next=0x7f0c08f2;

        public static final int btn_positive_search_help_dialog=0x7f0c00f0;

        public static final int btn_post_time_line=0x7f0c017d;

        public static final int btn_save=0x7f0c0714;

        public static final int btn_save_big_checkout_qrcode=0x7f0c008c;

        public static final int btn_save_checkout_qrcode=0x7f0c0690;

        public static final int btn_send=0x7f0c0597;

        public static final int btn_set_community_synchronize=0x7f0c084d;

        public static final int btn_start=0x7f0c0a35;

        public static final int bucketName=0x7f0c0359;

        public static final int business=0x7f0c0b2c;

        public static final int businessTitleLayout=0x7f0c0235;

        public static final int buyFinanceTime_text=0x7f0c0414;

        public static final int buyerImgLayout=0x7f0c04a1;

        public static final int buyerInfoLayout=0x7f0c090b;

        public static final int buyerLayout=0x7f0c04a0;

        public static final int byHeight=0x7f0c0044;

        public static final int byWidth=0x7f0c0045;

        public static final int cache_view=0x7f0c06bf;

        public static final int callLayout=0x7f0c0696;

        public static final int cameraLayout=0x7f0c011d;

        public static final int camera_view=0x7f0c0a2f;

        public static final int canGoneLayout=0x7f0c0815;

        public static final int cancelLoadLayout=0x7f0c04d8;

        public static final int capture_containter=0x7f0c08c7;

        public static final int capture_crop_layout=0x7f0c08ca;

        public static final int capture_preview=0x7f0c08c8;

        public static final int capture_scan_line=0x7f0c08cb;

        public static final int cardContainer=0x7f0c0999;

        public static final int cardView=0x7f0c0067;

        public static final int cardView_community=0x7f0c0b1f;

        public static final int card_backgroundView=0x7f0c0a4e;

        public static final int card_company=0x7f0c0a55;

        public static final int card_dividerView=0x7f0c0a50;

        public static final int card_imgCompany=0x7f0c0a54;

        public static final int card_imgPhone=0x7f0c0a56;

        public static final int card_imgProfile=0x7f0c0a51;

        public static final int card_name=0x7f0c0a52;

        public static final int card_phone=0x7f0c0a57;

        public static final int card_post=0x7f0c0a53;

        public static final int card_titleView=0x7f0c0a4f;

        public static final int careerPathLayout=0x7f0c0831;

        public static final int cashedLayout=0x7f0c0149;

        public static final int catalogDialog=0x7f0c06ed;

        public static final int category_btn=0x7f0c00b9;

        public static final int causeAndEducationLayout=0x7f0c024f;

        public static final int causeLayout=0x7f0c0250;

        public static final int causeListview=0x7f0c0251;

        public static final int center=0x7f0c0018;

        public static final int center_horizontal=0x7f0c001c;

        public static final int cfv_title=0x7f0c01f0;

        public static final int changeHasPhotoMoneyLayout=0x7f0c011b;

        public static final int changeMoneyLayout=0x7f0c011e;

        public static final int chat=0x7f0c0b21;

        public static final int chatAndPhoneLayout=0x7f0c06a9;

        public static final int chatImageLayout=0x7f0c081e;

        public static final int chatImg=0x7f0c06ab;

        public static final int chatLayout=0x7f0c0382;

        public static final int chatListView=0x7f0c01be;

        public static final int chatSoftInputLayout=0x7f0c0663;

        public static final int chatVoiceViewLeft=0x7f0c0b37;

        public static final int chatVoiceViewRight=0x7f0c0b39;

        public static final int chat_item_file_divider=0x7f0c0acd;
    }
    public static final class drawable {
		public static final int coupon_eye_nopublish = 0x7f0200a3;
		public static final int coupon_eye_nopublish_out = 0x7f0200a4;
		public static final int coupon_icon = 0x7f0200a5;
		public static final int coupon_item_topbg = 0x7f0200a6;
		public static final int coupon_item_topbg_out = 0x7f0200a7;
		public static final int coupon_preview = 0x7f0200a8;
		public static final int coupon_share = 0x7f0200a9;
		public static final int default_check = 0x7f0200aa;
		public static final int default_community_background = 0x7f0200ab;
		public static final int default_disable_check = 0x7f0200ac;
		public static final int default_empty_content = 0x7f0200ad;
		public static final int default_empty_img1 = 0x7f0200ae;
		public static final int default_goods = 0x7f0200af;
		public static final int default_group_profile = 0x7f0200b0;
		public static final int default_group_profile_non_radian = 0x7f0200b1;
		public static final int default_img_scan_order = 0x7f0200b2;
		public static final int default_loading_link = 0x7f0200b3;
		public static final int default_location_msg = 0x7f0200b4;
		public static final int default_my_community_background = 0x7f0200b5;
		public static final int default_profile = 0x7f0200b6;
		public static final int default_profile_login = 0x7f0200b7;
		public static final int default_ptr_flip = 0x7f0200b8;
		public static final int default_ptr_rotate_without_pending = 0x7f0200b9;
		public static final int default_shop_profile = 0x7f0200ba;
		public static final int default_shop_profile_gray = 0x7f0200bb;
		public static final int default_shop_sign = 0x7f0200bc;
		public static final int default_single_check = 0x7f0200bd;
		public static final int default_single_check_with_wide_margin = 0x7f0200be;
		public static final int default_uncheck = 0x7f0200bf;
		public static final int default_upgrade_group_profile = 0x7f0200c0;
		public static final int default_upgrade_group_profile_non_radian = 0x7f0200c1;
		public static final int default_wx_share_logo = 0x7f0200c2;
		public static final int dialog_activity_detail_page_small = 0x7f0200c3;
		public static final int dialog_activity_page_close = 0x7f0200c4;
		public static final int dialog_activity_page_float = 0x7f0200c5;
		public static final int dialog_send_bainian_hongbao_bg = 0x7f0200c6;
		public static final int dialog_send_bainian_hongbao_camera = 0x7f0200c7;
		public static final int dialog_send_bainian_hongbao_change_money = 0x7f0200c8;
		public static final int dialog_send_bainian_hongbao_close = 0x7f0200c9;
		public static final int dialog_seng_bainian_hongbao_photo_stroke = 0x7f0200ca;
		public static final int drag = 0x7f0200cb;
		public static final int emoji = 0x7f0200cc;
		public static final int emoji_disable = 0x7f0200cd;
		public static final int emoji_showed = 0x7f0200ce;
		public static final int error_tip = 0x7f0200cf;
		public static final int f000 = 0x7f0200d0;
		public static final int f001 = 0x7f0200d1;
		public static final int f002 = 0x7f0200d2;
		public static final int f003 = 0x7f0200d3;
		public static final int f004 = 0x7f0200d4;
		public static final int f005 = 0x7f0200d5;
		public static final int f006 = 0x7f0200d6;
		public static final int f007 = 0x7f0200d7;
		public static final int f008 = 0x7f0200d8;
		public static final int f009 = 0x7f0200d9;
		public static final int f010 = 0x7f0200da;
		public static final int f011 = 0x7f0200db;
		public static final int f012 = 0x7f0200dc;
		public static final int f013 = 0x7f0200dd;
		public static final int f014 = 0x7f0200de;
		public static final int f015 = 0x7f0200df;
		public static final int f016 = 0x7f0200e0;
		public static final int f017 = 0x7f0200e1;
		public static final int f018 = 0x7f0200e2;
		public static final int f019 = 0x7f0200e3;
		public static final int f020 = 0x7f0200e4;
		public static final int f021 = 0x7f0200e5;
		public static final int f022 = 0x7f0200e6;
		public static final int f023 = 0x7f0200e7;
		public static final int f024 = 0x7f0200e8;
		public static final int f025 = 0x7f0200e9;
		public static final int f026 = 0x7f0200ea;
		public static final int f027 = 0x7f0200eb;
		public static final int f028 = 0x7f0200ec;
		public static final int f029 = 0x7f0200ed;
		public static final int f030 = 0x7f0200ee;
		public static final int f031 = 0x7f0200ef;
		public static final int f032 = 0x7f0200f0;
		public static final int f033 = 0x7f0200f1;
		public static final int f034 = 0x7f0200f2;
		public static final int f035 = 0x7f0200f3;
		public static final int f036 = 0x7f0200f4;
		public static final int f037 = 0x7f0200f5;
		public static final int f038 = 0x7f0200f6;
		public static final int f039 = 0x7f0200f7;
		public static final int f040 = 0x7f0200f8;
		public static final int f041 = 0x7f0200f9;
		public static final int f042 = 0x7f0200fa;
		public static final int f043 = 0x7f0200fb;
		public static final int f044 = 0x7f0200fc;
		public static final int f045 = 0x7f0200fd;
		public static final int f046 = 0x7f0200fe;
		public static final int f047 = 0x7f0200ff;
		public static final int f048 = 0x7f020100;
		public static final int f049 = 0x7f020101;
		public static final int f050 = 0x7f020102;
		public static final int f051 = 0x7f020103;
		public static final int f052 = 0x7f020104;
		public static final int f053 = 0x7f020105;
		public static final int f054 = 0x7f020106;
		public static final int f055 = 0x7f020107;
		public static final int f056 = 0x7f020108;
		public static final int f057 = 0x7f020109;
		public static final int f058 = 0x7f02010a;
		public static final int f059 = 0x7f02010b;
		public static final int f060 = 0x7f02010c;
		public static final int f061 = 0x7f02010d;
		public static final int f062 = 0x7f02010e;
		public static final int f063 = 0x7f02010f;
		public static final int f064 = 0x7f020110;
		public static final int f065 = 0x7f020111;
		public static final int f066 = 0x7f020112;
		public static final int f067 = 0x7f020113;
		public static final int f068 = 0x7f020114;
		public static final int f069 = 0x7f020115;
		public static final int f070 = 0x7f020116;
		public static final int f071 = 0x7f020117;
		public static final int f072 = 0x7f020118;
		public static final int f073 = 0x7f020119;
		public static final int f074 = 0x7f02011a;
		public static final int f075 = 0x7f02011b;
		public static final int f076 = 0x7f02011c;
		public static final int f077 = 0x7f02011d;
		public static final int f078 = 0x7f02011e;
		public static final int f079 = 0x7f02011f;
		public static final int f080 = 0x7f020120;
		public static final int f081 = 0x7f020121;
		public static final int f082 = 0x7f020122;
		public static final int f083 = 0x7f020123;
		public static final int face_values_item_king = 0x7f020124;
		public static final int face_values_promote = 0x7f020125;
		public static final int finance_bg_activity = 0x7f020126;
		public static final int finance_bg_activity_gray = 0x7f020127;
		public static final int financial_status_doing = 0x7f020128;
		public static final int financial_status_undo = 0x7f020129;
		public static final int forgot_psw_phoneicon = 0x7f02012a;
		public static final int goldmedal = 0x7f02012b;
		public static final int goods_delete = 0x7f02012c;
		public static final int goods_down = 0x7f02012d;
		public static final int goods_edit = 0x7f02012e;
		public static final int goods_share = 0x7f02012f;
		public static final int goods_up = 0x7f020130;
		public static final int goodsempty_bg = 0x7f020131;
		public static final int guide_1 = 0x7f020132;
		public static final int guide_2 = 0x7f020133;
		public static final int guide_3 = 0x7f020134;
		public static final int guide_4 = 0x7f020135;
		public static final int hongbao_in_view = 0x7f020136;
		public static final int ic_add_red_bg_64px = 0x7f020137;
		public static final int ic_close_gray_64px = 0x7f020138;
		public static final int ic_delete_71px = 0x7f020139;
		public static final int ic_delete_gray = 0x7f02013a;
		public static final int ic_launcher = 0x7f02013b;
		public static final int ic_locate = 0x7f02013c;
		public static final int ic_product_attr_checked = 0x7f02013d;
		public static final int ic_product_attr_unchecked = 0x7f02013e;
		public static final int ic_top_touch_40px = 0x7f02013f;
		public static final int ico_gold_money = 0x7f020140;
		public static final int ico_money = 0x7f020141;
		public static final int icon_agent_branch = 0x7f020142;
		public static final int icon_arrow_community_content_list = 0x7f020143;
		public static final int icon_arrow_down_black = 0x7f020144;
		public static final int icon_arrow_down_default = 0x7f020145;
		public static final int icon_arrow_down_red = 0x7f020146;
		public static final int icon_arrow_found = 0x7f020147;
		public static final int icon_arrow_left_down = 0x7f020148;
		public static final int icon_arrow_right_down = 0x7f020149;
		public static final int icon_arrow_selected = 0x7f02014a;
		public static final int icon_arrow_selected_up = 0x7f02014b;
		public static final int icon_arrow_tip_right_down = 0x7f02014c;
		public static final int icon_arrow_tip_right_top = 0x7f02014d;
		public static final int icon_arrow_unselected = 0x7f02014e;
		public static final int icon_arrow_up_black = 0x7f02014f;
		public static final int icon_ask_friends = 0x7f020150;
		public static final int icon_auth_failed_reason = 0x7f020151;
		public static final int icon_bank_beijing = 0x7f020152;
		public static final int icon_bank_card_safety_code = 0x7f020153;
		public static final int icon_bank_card_validity = 0x7f020154;
		public static final int icon_bank_gongshang = 0x7f020155;
		public static final int icon_bank_guangda = 0x7f020156;
		public static final int icon_bank_guangfa = 0x7f020157;
		public static final int icon_bank_huaxia = 0x7f020158;
		public static final int icon_bank_jianshe = 0x7f020159;
		public static final int icon_bank_jiaotong = 0x7f02015a;
		public static final int icon_bank_mingsheng = 0x7f02015b;
		public static final int icon_bank_nongye = 0x7f02015c;
		public static final int icon_bank_pingan = 0x7f02015d;
		public static final int icon_bank_pufa = 0x7f02015e;
		public static final int icon_bank_shanghai = 0x7f02015f;
		public static final int icon_bank_xingye = 0x7f020160;
		public static final int icon_bank_youzheng = 0x7f020161;
		public static final int icon_bank_zhaoshang = 0x7f020162;
		public static final int icon_bank_zhongguo = 0x7f020163;
		public static final int icon_bank_zhongxin = 0x7f020164;
		public static final int icon_bfmall = 0x7f020165;
		public static final int icon_bg_custom_shop_style1 = 0x7f020166;
		public static final int icon_bg_custom_shop_style2 = 0x7f020167;
		public static final int icon_bg_pop_bottom = 0x7f020168;
		public static final int icon_bg_pop_middle = 0x7f020169;
		public static final int icon_bg_pop_top = 0x7f02016a;
		public static final int icon_buisness_selector = 0x7f02016b;
		public static final int icon_business_open_order = 0x7f02016c;
		public static final int icon_business_select = 0x7f02016d;
		public static final int icon_business_unselect = 0x7f02016e;
		public static final int icon_bussness_super_shop_uncertify = 0x7f02016f;
		public static final int icon_cancel_big = 0x7f020170;
		public static final int icon_card_add_education_and_enterprise = 0x7f020171;
		public static final int icon_card_info_given = 0x7f020172;
		public static final int icon_card_info_need = 0x7f020173;
		public static final int icon_card_location = 0x7f020174;
		public static final int icon_card_location_2 = 0x7f020175;
		public static final int icon_card_phone = 0x7f020176;
		public static final int icon_certifyed = 0x7f020177;
		public static final int icon_chai = 0x7f020178;
		public static final int icon_change = 0x7f020179;
		public static final int icon_chat_select = 0x7f02017a;
		public static final int icon_chat_selector = 0x7f02017b;
		public static final int icon_chat_silent = 0x7f02017c;
		public static final int icon_chat_unselect = 0x7f02017d;
		public static final int icon_check_68x68 = 0x7f02017e;
		public static final int icon_checkstand = 0x7f02017f;
		public static final int icon_circle_popwindow = 0x7f020180;
		public static final int icon_clear_view_search = 0x7f020181;
		public static final int icon_close_dialog_activity = 0x7f020182;
		public static final int icon_close_dialog_search_goods = 0x7f020183;
		public static final int icon_close_hongbao = 0x7f020184;
		public static final int icon_close_tag = 0x7f020185;
		public static final int icon_comment = 0x7f020186;
		public static final int icon_comment_disable = 0x7f020187;
		public static final int icon_community_found = 0x7f020188;
		public static final int icon_community_location = 0x7f020189;
		public static final int icon_community_map = 0x7f02018a;
		public static final int icon_community_selector = 0x7f02018b;
		public static final int icon_community_tag = 0x7f02018c;
		public static final int icon_community_unselect = 0x7f02018d;
		public static final int icon_company = 0x7f02018e;
		public static final int icon_contact_guide_bg = 0x7f02018f;
		public static final int icon_contact_guide_director = 0x7f020190;
		public static final int icon_contact_guide_portrait1 = 0x7f020191;
		public static final int icon_contact_guide_portrait2 = 0x7f020192;
		public static final int icon_contact_guide_portrait3 = 0x7f020193;
		public static final int icon_contact_guide_portrait4 = 0x7f020194;
		public static final int icon_contact_guide_portrait5 = 0x7f020195;
		public static final int icon_contact_guide_shopkeeper = 0x7f020196;
		public static final int icon_default_certify_shop = 0x7f020197;
		public static final int icon_default_certify_user = 0x7f020198;
		public static final int icon_default_qrcode_usercard = 0x7f020199;
		public static final int icon_default_shop_logo = 0x7f02019a;
		public static final int icon_default_shop_logo_usercard = 0x7f02019b;
		public static final int icon_default_shop_usercard_2 = 0x7f02019c;
		public static final int icon_delete = 0x7f02019d;
		public static final int icon_delt_discount = 0x7f02019e;
		public static final int icon_depart_select = 0x7f02019f;
		public static final int icon_depart_unselect = 0x7f0201a0;
		public static final int icon_detail = 0x7f0201a1;
		public static final int icon_discount_set = 0x7f0201a2;
		public static final int icon_discount_unset = 0x7f0201a3;
		public static final int icon_dot_logistics = 0x7f0201a4;
		public static final int icon_edit_discount = 0x7f0201a5;
		public static final int icon_edu_careerpath_edit = 0x7f0201a6;
		public static final int icon_emoji_godowealth = 0x7f0201a7;
		public static final int icon_emoji_normal = 0x7f0201a8;
		public static final int icon_empty_tip = 0x7f0201a9;
		public static final int icon_excla_blue = 0x7f0201aa;
		public static final int icon_eye_close = 0x7f0201ab;
		public static final int icon_eye_open = 0x7f0201ac;
		public static final int icon_facevalue_swithcer_friends = 0x7f0201ad;
		public static final int icon_facevalue_swithcer_profit = 0x7f0201ae;
		public static final int icon_female = 0x7f0201af;
		public static final int icon_finance = 0x7f0201b0;
		public static final int icon_finance_caring_service = 0x7f0201b1;
		public static final int icon_finance_certify_friends_buy = 0x7f0201b2;
		public static final int icon_finance_close_operation = 0x7f0201b3;
		public static final int icon_finance_friend_buy = 0x7f0201b4;
		public static final int icon_finance_help = 0x7f0201b5;
		public static final int icon_finance_interest = 0x7f0201b6;
		public static final int icon_finance_keep = 0x7f0201b7;
		public static final int icon_finance_mine = 0x7f0201b8;
		public static final int icon_finance_newuser_guide = 0x7f0201b9;
		public static final int icon_finance_no_product = 0x7f0201ba;
		public static final int icon_finance_request_friend = 0x7f0201bb;
		public static final int icon_finance_stric_choice = 0x7f0201bc;
		public static final int icon_finance_trade_succeed = 0x7f0201bd;
		public static final int icon_forward_hongbao = 0x7f0201be;
		public static final int icon_found_deliver_self = 0x7f0201bf;
		public static final int icon_found_discount = 0x7f0201c0;
		public static final int icon_found_far_friend = 0x7f0201c1;
		public static final int icon_found_food = 0x7f0201c2;
		public static final int icon_found_fruit = 0x7f0201c3;
		public static final int icon_found_market = 0x7f0201c4;
		public static final int icon_found_near_friend = 0x7f0201c5;
		public static final int icon_found_other = 0x7f0201c6;
		public static final int icon_found_select = 0x7f0201c7;
		public static final int icon_found_selector = 0x7f0201c8;
		public static final int icon_found_unselect = 0x7f0201c9;
		public static final int icon_friend_move_arrow = 0x7f0201ca;
		public static final int icon_friend_shop_info_business = 0x7f0201cb;
		public static final int icon_friends_limit = 0x7f0201cc;
		public static final int icon_give_face_value_isactive = 0x7f0201cd;
		public static final int icon_give_face_value_succeed = 0x7f0201ce;
		public static final int icon_good_category_default = 0x7f0201cf;
		public static final int icon_guanwang_default = 0x7f0201d0;
		public static final int icon_help_search_goods = 0x7f0201d1;
		public static final int icon_hide_camera = 0x7f0201d2;
		public static final int icon_hide_keyboard = 0x7f0201d3;
		public static final int icon_hongbao = 0x7f0201d4;
		public static final int icon_hongbao_chat = 0x7f0201d5;
		public static final int icon_idcard_example = 0x7f0201d6;
		public static final int icon_idcard_example_back = 0x7f0201d7;
		public static final int icon_info_hint_blue = 0x7f0201d8;
		public static final int icon_instructions_branch = 0x7f0201d9;
		public static final int icon_invite = 0x7f0201da;
		public static final int icon_like = 0x7f0201db;
		public static final int icon_like_normal_48px = 0x7f0201dc;
		public static final int icon_list_empty = 0x7f0201dd;
		public static final int icon_list_info = 0x7f0201de;
		public static final int icon_locate = 0x7f0201df;
		public static final int icon_location_big = 0x7f0201e0;
		public static final int icon_location_error = 0x7f0201e1;
		public static final int icon_location_ing = 0x7f0201e2;
		public static final int icon_location_ok = 0x7f0201e3;
		public static final int icon_lucky_most = 0x7f0201e4;
		public static final int icon_male = 0x7f0201e5;
		public static final int icon_mall_default = 0x7f0201e6;
		public static final int icon_marker = 0x7f0201e7;
		public static final int icon_me_assets = 0x7f0201e8;
		public static final int icon_me_change_role = 0x7f0201e9;
		public static final int icon_me_facevalue = 0x7f0201ea;
		public static final int icon_me_more = 0x7f0201eb;
		public static final int icon_me_my_card_voucher = 0x7f0201ec;
		public static final int icon_me_my_favorite = 0x7f0201ed;
		public static final int icon_me_my_order = 0x7f0201ee;
		public static final int icon_me_refound_and_aftermarket = 0x7f0201ef;
		public static final int icon_me_role_buyer = 0x7f0201f0;
		public static final int icon_me_select = 0x7f0201f1;
		public static final int icon_me_selector = 0x7f0201f2;
		public static final int icon_me_unselect = 0x7f0201f3;
		public static final int icon_menu_more = 0x7f0201f4;
		public static final int icon_merge = 0x7f0201f5;
		public static final int icon_merge_orange = 0x7f0201f6;
		public static final int icon_more_buyer_help = 0x7f0201f7;
		public static final int icon_more_deliver_address = 0x7f0201f8;
		public static final int icon_more_pay_by_sweepthecode = 0x7f0201f9;
		public static final int icon_nav_add = 0x7f0201fa;
		public static final int icon_nav_add_friend = 0x7f0201fb;
		public static final int icon_nav_back = 0x7f0201fc;
		public static final int icon_nav_back_white = 0x7f0201fd;
		public static final int icon_nav_call = 0x7f0201fe;
		public static final int icon_nav_chat_info = 0x7f0201ff;
		public static final int icon_nav_close = 0x7f020200;
		public static final int icon_nav_delete_white = 0x7f020201;
		public static final int icon_nav_download = 0x7f020202;
		public static final int icon_nav_group_broadcast = 0x7f020203;
		public static final int icon_nav_group_chat = 0x7f020204;
		public static final int icon_nav_info = 0x7f020205;
		public static final int icon_nav_info_white = 0x7f020206;
		public static final int icon_nav_more = 0x7f020207;
		public static final int icon_nav_more_black = 0x7f020208;
		public static final int icon_nav_more_white = 0x7f020209;
		public static final int icon_nav_multichat_info = 0x7f02020a;
		public static final int icon_nav_notice = 0x7f02020b;
		public static final int icon_nav_radar = 0x7f02020c;
		public static final int icon_nav_scan = 0x7f02020d;
		public static final int icon_nav_search = 0x7f02020e;
		public static final int icon_nav_search_upgrade_group = 0x7f02020f;
		public static final int icon_nav_share = 0x7f020210;
		public static final int icon_nav_switch = 0x7f020211;
		public static final int icon_navigate = 0x7f020212;
		public static final int icon_new_department_tip = 0x7f020213;
		public static final int icon_no_content_bf_syq = 0x7f020214;
		public static final int icon_no_like = 0x7f020215;
		public static final int icon_no_like_disable = 0x7f020216;
		public static final int icon_onlyauthentic = 0x7f020217;
		public static final int icon_pay_alipay = 0x7f020218;
		public static final int icon_pay_remain = 0x7f020219;
		public static final int icon_pay_weixin = 0x7f02021a;
		public static final int icon_payment_alipay = 0x7f02021b;
		public static final int icon_payment_bank_card = 0x7f02021c;
		public static final int icon_payment_remain = 0x7f02021d;
		public static final int icon_payment_weixin = 0x7f02021e;
		public static final int icon_photo_select = 0x7f02021f;
		public static final int icon_photo_unselect = 0x7f020220;
		public static final int icon_playincall = 0x7f020221;
		public static final int icon_playincall_red = 0x7f020222;
		public static final int icon_playinvoice_red = 0x7f020223;
		public static final int icon_post_timeline = 0x7f020224;
		public static final int icon_praise_checked = 0x7f020225;
		public static final int icon_praise_list = 0x7f020226;
		public static final int icon_praise_unchecked = 0x7f020227;
		public static final int icon_prestige = 0x7f020228;
		public static final int icon_prestige_certify_gray = 0x7f020229;
		public static final int icon_prestige_ceryify = 0x7f02022a;
		public static final int icon_prestige_finish_info_gray = 0x7f02022b;
		public static final int icon_prestige_finsh_info = 0x7f02022c;
		public static final int icon_prestige_request_friend = 0x7f02022d;
		public static final int icon_prestige_request_friend_gray = 0x7f02022e;
		public static final int icon_prestige_sale = 0x7f02022f;
		public static final int icon_prestige_sale_gray = 0x7f020230;
		public static final int icon_prestige_send_hongbao = 0x7f020231;
		public static final int icon_prestige_send_hongbao_gray = 0x7f020232;
		public static final int icon_privilege_1 = 0x7f020233;
		public static final int icon_qrcode = 0x7f020234;
		public static final int icon_qrcode_discount = 0x7f020235;
		public static final int icon_range = 0x7f020236;
		public static final int icon_real_name_approve_submit_success = 0x7f020237;
		public static final int icon_realname_withdraw = 0x7f020238;
		public static final int icon_recommend_choose_good = 0x7f020239;
		public static final int icon_recommend_delete = 0x7f02023a;
		public static final int icon_recommend_edit = 0x7f02023b;
		public static final int icon_recommend_edit_word = 0x7f02023c;
		public static final int icon_recommend_finish = 0x7f02023d;
		public static final int icon_recommend_recommend = 0x7f02023e;
		public static final int icon_recommend_recommend_finish = 0x7f02023f;
		public static final int icon_recommend_speaker = 0x7f020240;
		public static final int icon_recommoned_real = 0x7f020241;
		public static final int icon_reddot_logistics = 0x7f020242;
		public static final int icon_redvalue = 0x7f020243;
		public static final int icon_refresh_list = 0x7f020244;
		public static final int icon_regist_clear = 0x7f020245;
		public static final int icon_regist_edit_name = 0x7f020246;
		public static final int icon_regist_invite = 0x7f020247;
		public static final int icon_regist_password = 0x7f020248;
		public static final int icon_regist_phone = 0x7f020249;
		public static final int icon_regist_verify = 0x7f02024a;
		public static final int icon_return = 0x7f02024b;
		public static final int icon_scan_express_number = 0x7f02024c;
		public static final int icon_scan_qrcode = 0x7f02024d;
		public static final int icon_search_found = 0x7f02024e;
		public static final int icon_search_gray_51px = 0x7f02024f;
		public static final int icon_select_server_protocol = 0x7f020250;
		public static final int icon_setpw_confirm = 0x7f020251;
		public static final int icon_setpw_head = 0x7f020252;
		public static final int icon_setpw_id = 0x7f020253;
		public static final int icon_setpw_passwd = 0x7f020254;
		public static final int icon_setpw_safe_tip = 0x7f020255;
		public static final int icon_share_for_community = 0x7f020256;
		public static final int icon_share_qrcode = 0x7f020257;
		public static final int icon_shop_category_selected = 0x7f020258;
		public static final int icon_show_keyboard = 0x7f020259;
		public static final int icon_shualian_checkout = 0x7f02025a;
		public static final int icon_sign_unsupported = 0x7f02025b;
		public static final int icon_splash = 0x7f02025c;
		public static final int icon_step_finish = 0x7f02025d;
		public static final int icon_supply = 0x7f02025e;
		public static final int icon_tab_community_select = 0x7f02025f;
		public static final int icon_tab_community_unselect = 0x7f020260;
		public static final int icon_tab_real = 0x7f020261;
		public static final int icon_title_search = 0x7f020262;
		public static final int icon_title_search_clean = 0x7f020263;
        public static final int icon_title_search_qrcode=0x7f020264;
        public static final int icon_togo_tag=0x7f020265;
        public static final int icon_uncheck_68x68=0x7f020266;
        public static final int icon_unknown_link=0x7f020267;
        public static final int icon_unselect_server_protocol=0x7f020268;
        public static final int icon_video=0x7f020269;
        public static final int icon_video_chat=0x7f02026a;
        public static final int icon_video_chat_pressed=0x7f02026b;
        public static final int icon_video_play=0x7f02026c;
        public static final int icon_view_facevaluce_god=0x7f02026d;
        public static final int icon_waiting_camera=0x7f02026e;
        public static final int icon_wealthy_01=0x7f02026f;
        public static final int icon_wealthy_02=0x7f020270;
        public static final int icon_wealthy_03=0x7f020271;
        public static final int icon_wealthy_04=0x7f020272;
        public static final int icon_wealthy_05=0x7f020273;
        public static final int icon_wealthy_06=0x7f020274;
        public static final int icon_wealthy_07=0x7f020275;
        public static final int icon_wealthy_08=0x7f020276;
        public static final int icon_wealthy_09=0x7f020277;
        public static final int icon_wealthy_10=0x7f020278;
        public static final int icon_wealthy_11=0x7f020279;
        public static final int icon_wealthy_12=0x7f02027a;
        public static final int icon_wealthy_13=0x7f02027b;
        public static final int icon_wealthy_14=0x7f02027c;
        public static final int icon_wealthy_15=0x7f02027d;
        public static final int icon_wealthy_16=0x7f02027e;
        public static final int icon_weixin_checkout=0x7f02027f;
        public static final int ideal_business_account_checking=0x7f020280;
        public static final int ideal_business_checkout_counter=0x7f020281;
        public static final int ideal_business_item_commission_rankings=0x7f020282;
        public static final int ideal_business_item_community_timeline=0x7f020283;
        public static final int ideal_business_item_connect_root_shop=0x7f020284;
        public static final int ideal_business_item_goods_manage=0x7f020285;
        public static final int ideal_business_item_manage_branch=0x7f020286;
        public static final int ideal_business_item_manage_clients=0x7f020287;
        public static final int ideal_business_item_marketing=0x7f020288;
        public static final int ideal_business_item_my_homepage=0x7f020289;
        public static final int ideal_business_item_online_live=0x7f02028a;
        public static final int ideal_business_item_order_manage=0x7f02028b;
        public static final int ideal_business_item_shop_data=0x7f02028c;
        public static final int ideal_business_item_up_goods=0x7f02028d;
        public static final int ideal_business_item_web_shualian=0x7f02028e;
        public static final int ideal_business_shop_auth=0x7f02028f;
        public static final int ideal_business_shop_frozen=0x7f020290;
        public static final int ideal_business_shop_preview=0x7f020291;
        public static final int ideal_business_shop_preview_pressed=0x7f020292;
        public static final int ideal_business_shop_qcode=0x7f020293;
        public static final int ideal_business_shop_qcode_pressed=0x7f020294;
        public static final int ideal_business_shop_selector_preview=0x7f020295;
        public static final int ideal_business_shop_selector_qcode=0x7f020296;
        public static final int ideal_business_shop_selector_share=0x7f020297;
        public static final int ideal_business_shop_share=0x7f020298;
        public static final int ideal_business_shop_share_pressed=0x7f020299;
        public static final int ideal_myfinancial_assetsdetial=0x7f02029a;
        public static final int ideal_myfinancial_face_finan=0x7f02029b;
        public static final int ideal_myfinancial_facevaluce_wallet=0x7f02029c;
        public static final int ideal_myfinancial_icon_ranking=0x7f02029d;
        public static final int ideal_myfinancial_traderecord=0x7f02029e;
        public static final int ideal_shape_radio_titlebar_client_hollow=0x7f02029f;
        public static final int ideal_shape_radio_titlebar_client_solid=0x7f0202a0;
        public static final int ideal_shape_radio_titlebar_friend_hollow=0x7f0202a1;
        public static final int ideal_shape_radio_titlebar_friend_solid=0x7f0202a2;
        public static final int img_about_search_goods=0x7f0202a3;
        public static final int img_auth=0x7f0202a4;
        public static final int img_bbyz_found=0x7f0202a5;
        public static final int img_bg_community_profile=0x7f0202a6;
        public static final int img_bg_red_circle=0x7f0202a7;
        public static final int img_default=0x7f0202a8;
        public static final int img_empty_friend_found=0x7f0202a9;
        public static final int img_empty_good_found=0x7f0202aa;
        public static final int img_empty_mall_favorite=0x7f0202ab;
        public static final int img_jrsl_found=0x7f0202ac;
        public static final int img_pop_new_fans=0x7f0202ad;
        public static final int img_search_help_dialog=0x7f0202ae;
        public static final int img_tip_order_pager=0x7f0202af;
        public static final int incoming=0x7f0202b0;
        public static final int incoming_pressed=0x7f0202b1;
        public static final int indicator_arrow=0x7f0202b2;
        public static final int indicator_bg_bottom=0x7f0202b3;
        public static final int indicator_bg_top=0x7f0202b4;
        public static final int info=0x7f0202b5;
        public static final int invited_arrow_right=0x7f0202b6;
        public static final int invited_face_logo=0x7f0202b7;
        public static final int item_bg=0x7f0202b8;
        public static final int item_bind_phone=0x7f0202b9;
        public static final int item_modify_name_and_id=0x7f0202ba;
        public static final int item_modify_password=0x7f0202bb;
        public static final int item_normal=0x7f0202bc;
        public static final int item_press=0x7f0202bd;
        public static final int item_reset_pay_password=0x7f0202be;
        public static final int item_set_pay_password=0x7f0202bf;
        public static final int line_bottom=0x7f0202c0;
        public static final int line_white_2dp=0x7f0202c1;
        public static final int loading_failure=0x7f0202c2;
        public static final int loading_network_failure=0x7f0202c3;
        public static final int location_point=0x7f0202c4;
        public static final int logo=0x7f0202c5;
        public static final int logo_checkout=0x7f0202c6;
        public static final int md_back_off=0x7f0202c7;
        public static final int menu_changestyle=0x7f0202c8;
        public static final int menu_clear_location=0x7f0202c9;
        public static final int menu_collect_card=0x7f0202ca;
        public static final int menu_delete=0x7f0202cb;
        public static final int menu_mark=0x7f0202cc;
        public static final int menu_mark_black=0x7f0202cd;
        public static final int menu_move_group=0x7f0202ce;
        public static final int menu_move_to_group=0x7f0202cf;
        public static final int menu_send_card=0x7f0202d0;
        public static final int menu_send_card_account=0x7f0202d1;
        public static final int menu_share_to_friend=0x7f0202d2;
        public static final int menu_share_to_weixin_friend=0x7f0202d3;
        public static final int menu_view_card=0x7f0202d4;
        public static final int menu_view_card_black=0x7f0202d5;
        public static final int meteor=0x7f0202d6;
        public static final int multi_chat_remove_member_tip=0x7f0202d7;
        public static final int multi_image_folder_indicator=0x7f0202d8;
        public static final int myfinancial_arrow_right=0x7f0202d9;
        public static final int order_overview_item_bg=0x7f0202da;
        public static final int orderlist_header=0x7f0202db;
        public static final int outgoing=0x7f0202dc;
        public static final int phone_left=0x7f0202dd;
        public static final int phone_red=0x7f0202de;
        public static final int play_more=0x7f0202df;
        public static final int prestige_arrow=0x7f0202e0;
        public static final int prestige_dialog_bg=0x7f0202e1;
        public static final int prestige_introduce_info=0x7f0202e2;
        public static final int prestige_level_icon_1=0x7f0202e3;
        public static final int prestige_level_icon_2=0x7f0202e4;
        public static final int prestige_level_icon_3=0x7f0202e5;
        public static final int prestige_level_icon_4=0x7f0202e6;
        public static final int prestige_share=0x7f0202e7;
        public static final int prestige_title_effect=0x7f0202e8;
        public static final int prestige_title_finance=0x7f0202e9;
        public static final int prestige_title_relationships=0x7f0202ea;
        public static final int prestige_title_status=0x7f0202eb;
        public static final int preview_card_style_hover=0x7f0202ec;
        public static final int profile_assistant=0x7f0202ed;
        public static final int progress_btn=0x7f0202ee;
        public static final int progress_custom_bg=0x7f0202ef;
        public static final int progress_custom_black_bg=0x7f0202f0;
        public static final int progress_step_finish=0x7f0202f1;
        public static final int qq_icon=0x7f0202f2;
        public static final int qrcode=0x7f0202f3;
        public static final int qrcode_gray=0x7f0202f4;
        public static final int radar_bg=0x7f0202f5;
        public static final int radar_close=0x7f0202f6;
        public static final int radar_scan_end=0x7f0202f7;
        public static final int radio_hover=0x7f0202f8;
        public static final int real_name_approved=0x7f0202f9;
        public static final int relation_group_chat_round=0x7f0202fa;
        public static final int relation_group_chat_round_pressed=0x7f0202fb;
        public static final int relation_group_manage_round=0x7f0202fc;
        public static final int relation_group_manage_round_pressed=0x7f0202fd;
        public static final int relation_new_friend_round=0x7f0202fe;
        public static final int relation_new_friend_round_pressed=0x7f0202ff;
        public static final int scan_line=0x7f020300;
        public static final int scan_mask=0x7f020301;
        public static final int search_friend_little=0x7f020302;
        public static final int search_result_empty=0x7f020303;
        public static final int search_upgrade_group=0x7f020304;
        public static final int selecor_dialog_bg_with_corners=0x7f020305;
        public static final int selected_img_gray_bg=0x7f020306;
        public static final int selector_assistant_chat_msg_out_bg=0x7f020307;
        public static final int selector_backspace=0x7f020308;
        public static final int selector_bg_guidebtn=0x7f020309;
        public static final int selector_bg_trans_black_with_5_corners=0x7f02030a;
        public static final int selector_bg_transparent_with_5_corners=0x7f02030b;
        public static final int selector_bgabanner_point=0x7f02030c;
        public static final int selector_bgabanner_transparent_point=0x7f02030d;
        public static final int selector_btn_gray_with_white_content=0x7f02030e;
        public static final int selector_btn_light_gray_with_white_content=0x7f02030f;
        public static final int selector_btn_orange_with_white_content=0x7f020310;
        public static final int selector_btn_red_with_white_content=0x7f020311;
        public static final int selector_btn_transparent_with_light_gray_big_coeners=0x7f020312;
        public static final int selector_chat_add=0x7f020313;
        public static final int selector_chat_emoji=0x7f020314;
        public static final int selector_chat_msg_in_bg=0x7f020315;
        public static final int selector_chat_pick_photo=0x7f020316;
        public static final int selector_chat_send_card=0x7f020317;
        public static final int selector_chat_send_facevaluce=0x7f020318;
        public static final int selector_chat_send_hongbao=0x7f020319;
        public static final int selector_chat_send_location=0x7f02031a;
        public static final int selector_chat_share_favorite=0x7f02031b;
        public static final int selector_chat_share_goods=0x7f02031c;
        public static final int selector_chat_share_shop=0x7f02031d;
        public static final int selector_chat_take_photo=0x7f02031e;
        public static final int selector_chat_text=0x7f02031f;
        public static final int selector_chat_video=0x7f020320;
        public static final int selector_chat_voice=0x7f020321;
        public static final int selector_dialog_big_corner_bottom=0x7f020322;
        public static final int selector_dialog_btn_left=0x7f020323;
        public static final int selector_dialog_btn_main=0x7f020324;
        public static final int selector_dialog_btn_middle=0x7f020325;
        public static final int selector_dialog_btn_right=0x7f020326;
        public static final int selector_dialog_corner_bottom=0x7f020327;
        public static final int selector_dialog_corner_top=0x7f020328;
        public static final int selector_dialog_send_bainian_hongbao=0x7f020329;
        public static final int selector_item_gif=0x7f02032a;
        public static final int selector_item_hover=0x7f02032b;
        public static final int selector_item_hover_bottom=0x7f02032c;
        public static final int selector_item_hover_top=0x7f02032d;
        public static final int selector_item_hover_whole=0x7f02032e;
        public static final int selector_item_industry=0x7f02032f;
        public static final int selector_item_with_small_coeners=0x7f020330;
        public static final int selector_light_item_hover=0x7f020331;
        public static final int selector_light_white_item_hover=0x7f020332;
        public static final int selector_operate_btn_transparent_with_dark_gray_coeners=0x7f020333;
        public static final int selector_phone_munber=0x7f020334;
        public static final int selector_phone_price=0x7f020335;
        public static final int selector_publish_product_attr=0x7f020336;
        public static final int selector_radio_left_bg=0x7f020337;
        public static final int selector_radio_left_rectangle_bg=0x7f020338;
        public static final int selector_radio_middle_bg=0x7f020339;
        public static final int selector_radio_middle_rectangle_bg=0x7f02033a;
        public static final int selector_radio_red_bg_e42c39=0x7f02033b;
        public static final int selector_radio_right_bg=0x7f02033c;
        public static final int selector_radio_right_rectangle_bg=0x7f02033d;
        public static final int selector_radio_titlebar_client_bg=0x7f02033e;
        public static final int selector_radio_titlebar_friend_bg=0x7f02033f;
        public static final int selector_radio_titlebar_left_bg=0x7f020340;
        public static final int selector_radio_titlebar_right_bg=0x7f020341;
        public static final int selector_relation_group_chat_round=0x7f020342;
        public static final int selector_relation_group_manage_round=0x7f020343;
        public static final int selector_relation_new_friend_round=0x7f020344;
        public static final int selector_spinner_item_bg=0x7f020345;
        public static final int selector_tabtext=0x7f020346;
        public static final int selector_text_color_black_white=0x7f020347;
        public static final int selector_text_color_yellow_white=0x7f020348;
        public static final int selector_title_btn_hover=0x7f020349;
        public static final int selector_white_black_stroke_corner=0x7f02034a;
        public static final int selector_white_item_hover=0x7f02034b;
        public static final int selector_yellow_btn_transparent_with_corners=0x7f02034c;
        public static final int set_feed_back_delete=0x7f02034d;
        public static final int shape_account_center_new_tip=0x7f02034e;
        public static final int shape_bg_bn_hongbao_msg=0x7f02034f;
        public static final int shape_bg_edittext=0x7f020350;
        public static final int shape_bg_for_search=0x7f020351;
        public static final int shape_bg_gray_middle_radius=0x7f020352;
        public static final int shape_bg_gray_small_radius=0x7f020353;
        public static final int shape_bg_loadimv_default=0x7f020354;
        public static final int shape_bg_red_oval=0x7f020355;
        public static final int shape_bg_tv_tag=0x7f020356;
        public static final int shape_bg_white_prompt=0x7f020357;
        public static final int shape_black_30_corner=0x7f020358;
        public static final int shape_blue_point=0x7f020359;
        public static final int shape_bottom_corner=0x7f02035a;
        public static final int shape_btn_tip_bg_with_corners=0x7f02035b;
        public static final int shape_chat_input_bg=0x7f02035c;
        public static final int shape_chat_record_bg=0x7f02035d;
        public static final int shape_chat_record_bg_pressed=0x7f02035e;
        public static final int shape_color_rect=0x7f02035f;
        public static final int shape_comment_bg_main_color_input=0x7f020360;
        public static final int shape_community_followed=0x7f020361;
        public static final int shape_community_unfollowed=0x7f020362;
        public static final int shape_content_label=0x7f020363;
        public static final int shape_dark_gray_bg_with_corners=0x7f020364;
        public static final int shape_dark_gray_bg_with_corners2=0x7f020365;
        public static final int shape_dark_red_tip=0x7f020366;
        public static final int shape_dark_transculate_bg_with_corners=0x7f020367;
        public static final int shape_dotted_line=0x7f020368;
        public static final int shape_dotted_line_light=0x7f020369;
        public static final int shape_dotted_very_line_light=0x7f02036a;
        public static final int shape_dotted_very_little_line_light=0x7f02036b;
        public static final int shape_ed5d5c_bg_with_corners=0x7f02036c;
        public static final int shape_error_touch=0x7f02036d;
        public static final int shape_ffffff_bg_with_corners=0x7f02036e;
        public static final int shape_financial_circle_red=0x7f02036f;
        public static final int shape_fish_textview=0x7f020370;
        public static final int shape_for_user_card2_industry=0x7f020371;
        public static final int shape_for_user_card_industry=0x7f020372;
        public static final int shape_for_user_card_only=0x7f020373;
        public static final int shape_gray_bg_with_corners=0x7f020374;
        public static final int shape_gray_bg_with_corners10=0x7f020375;
        public static final int shape_gray_bg_with_corners_15=0x7f020376;
        public static final int shape_gray_bg_with_half_corners=0x7f020377;
        public static final int shape_gray_round_corner=0x7f020378;
        public static final int shape_gray_trans_with_5_bottom_corners=0x7f020379;
        public static final int shape_hollow_circle_with_white_stroke=0x7f02037a;
        public static final int shape_light_input_bg_without_corners=0x7f02037b;
        public static final int shape_light_input_nearlywhite_bg_with_corners=0x7f02037c;
        public static final int shape_light_input_white_bg_with_5corners=0x7f02037d;
        public static final int shape_light_input_white_bg_with_corners=0x7f02037e;
        public static final int shape_light_tip_bg_with_big_corners=0x7f02037f;
        public static final int shape_light_tip_bg_with_corners=0x7f020380;
        public static final int shape_line_dash=0x7f020381;
        public static final int shape_location_msg_bottom_hover=0x7f020382;
        public static final int shape_new_tip=0x7f020383;
        public static final int shape_pressed_corner_black_stroke=0x7f020384;
        public static final int shape_prestige_default_headbg=0x7f020385;
        public static final int shape_prestigeview_background_level_1=0x7f020386;
        public static final int shape_prestigeview_background_level_2=0x7f020387;
        public static final int shape_prestigeview_background_level_3=0x7f020388;
        public static final int shape_prestigeview_background_level_4=0x7f020389;
        public static final int shape_publish_tip_bg_with_corners=0x7f02038a;
        public static final int shape_radio_left_hollow=0x7f02038b;
        public static final int shape_radio_left_rectangle_hollow=0x7f02038c;
        public static final int shape_radio_left_solid=0x7f02038d;
        public static final int shape_radio_middle_hollow=0x7f02038e;
        public static final int shape_radio_middle_rectangle_solid=0x7f02038f;
        public static final int shape_radio_middle_solid=0x7f020390;
        public static final int shape_radio_right_hollow=0x7f020391;
        public static final int shape_radio_right_rectangle_hollow=0x7f020392;
        public static final int shape_radio_right_solid=0x7f020393;
        public static final int shape_radio_titlebar_left_hollow=0x7f020394;
        public static final int shape_radio_titlebar_left_solid=0x7f020395;
        public static final int shape_radio_titlebar_right_hollow=0x7f020396;
        public static final int shape_radio_titlebar_right_solid=0x7f020397;
        public static final int shape_rec_transparent_with_2dp_corners=0x7f020398;
        public static final int shape_red_bg_with_16corners=0x7f020399;
        public static final int shape_red_ring=0x7f02039a;
        public static final int shape_red_tip=0x7f02039b;
        public static final int shape_red_tip_with_stroke=0x7f02039c;
        public static final int shape_select_account_window_bg=0x7f02039d;
        public static final int shape_shaddow_15black_to_trans=0x7f02039e;
        public static final int shape_solid_circle_with_red_solid=0x7f02039f;
        public static final int shape_spinner_popup_bg=0x7f0203a0;
        public static final int shape_stroke_red_tip=0x7f0203a1;
        public static final int shape_trans_bg=0x7f0203a2;
        public static final int shape_transculate_dark_bg_with_corners=0x7f0203a3;
        public static final int shape_transparent_bg_with_corners=0x7f0203a4;
        public static final int shape_type_price=0x7f0203a5;
        public static final int shape_type_price_unused=0x7f0203a6;
        public static final int shape_white_bg_bottom_corner=0x7f0203a7;
        public static final int shape_white_bg_with_blue_stroke_coner1=0x7f0203a8;
        public static final int shape_white_bg_with_corners=0x7f0203a9;
        public static final int shape_white_bg_with_corners_15dp=0x7f0203aa;
        public static final int shape_white_bg_with_corners_25dp=0x7f0203ab;
        public static final int shape_white_bg_with_red_little_stroke_corners=0x7f0203ac;
        public static final int shape_white_bg_with_red_stroke_corners=0x7f0203ad;
        public static final int shape_white_bg_with_small_corners=0x7f0203ae;
        public static final int shape_white_bg_with_small_corners_pressed=0x7f0203af;
        public static final int shape_white_bg_with_stroke_corners=0x7f0203b0;
        public static final int shape_white_bg_with_stroke_little_corners=0x7f0203b1;
        public static final int shape_white_circle_with_stroke=0x7f0203b2;
        public static final int shape_white_corner=0x7f0203b3;
        public static final int shape_white_corner_black_stroke=0x7f0203b4;
        public static final int shape_white_corners_with_stroke_for_goods_qrcode=0x7f0203b5;
        public static final int shape_white_input_bg_with_corners=0x7f0203b6;
        public static final int shape_white_small_corner=0x7f0203b7;
        public static final int shape_white_small_corners_light_stroke=0x7f0203b8;
        public static final int shape_white_stroke_big_corner=0x7f0203b9;
        public static final int shape_white_trans_bg_with_corners=0x7f0203ba;
        public static final int shape_white_transculate_bg_with_little_corners=0x7f0203bb;
        public static final int share_erweima=0x7f0203bc;
        public static final int share_favorite=0x7f0203bd;
        public static final int share_for_copy_link=0x7f0203be;
        public static final int share_for_save_photo=0x7f0203bf;
        public static final int share_to_browser=0x7f0203c0;
        public static final int share_to_business_circle=0x7f0203c1;
        public static final int share_to_message=0x7f0203c2;
        public static final int share_to_shualian_friends=0x7f0203c3;
        public static final int share_to_wechat_friends=0x7f0203c4;
        public static final int share_to_wechat_friends_circle=0x7f0203c5;
        public static final int shop_auth_dialog_close=0x7f0203c6;
        public static final int shop_auth_license_big=0x7f0203c7;
        public static final int shop_auth_license_small=0x7f0203c8;
        public static final int shop_auth_logo=0x7f0203c9;
        public static final int shop_auth_logo_stroke=0x7f0203ca;
        public static final int shop_auth_overdue=0x7f0203cb;
        public static final int shop_auth_owner_identity_back_pic=0x7f0203cc;
        public static final int shop_auth_owner_identity_pic=0x7f0203cd;
        public static final int shop_auth_state_authing=0x7f0203ce;
        public static final int shop_auth_state_failure=0x7f0203cf;
        public static final int shop_auth_up_camera=0x7f0203d0;
        public static final int silvermedal=0x7f0203d1;
        public static final int slt_as_ios7_cancel_bt=0x7f0203d2;
        public static final int slt_as_ios7_other_bt_bottom=0x7f0203d3;
        public static final int slt_as_ios7_other_bt_middle=0x7f0203d4;
        public static final int slt_as_ios7_other_bt_single=0x7f0203d5;
        public static final int slt_as_ios7_other_bt_top=0x7f0203d6;
        public static final int specific_edit=0x7f0203d7;
        public static final int splash=0x7f0203d8;
        public static final int splash_bottom=0x7f0203d9;
        public static final int syq_item_bg_white=0x7f0203da;
        public static final int tab_indicator=0x7f0203db;
        public static final int take_photo_syq=0x7f0203dc;
        public static final int tip_open_bn_honbao_msg=0x7f0203dd;
        public static final int tip_send_failed=0x7f0203de;
        public static final int tip_silent_notify=0x7f0203df;
        public static final int transparent=0x7f0203e0;
        public static final int umeng_common_gradient_green=0x7f0203e1;
        public static final int umeng_common_gradient_orange=0x7f0203e2;
        public static final int umeng_common_gradient_red=0x7f0203e3;
        public static final int umeng_fb_action_replay=0x7f0203e4;
        public static final int umeng_fb_arrow_right=0x7f0203e5;
        public static final int umeng_fb_audio_dialog_cancel=0x7f0203e6;
        public static final int umeng_fb_audio_dialog_content=0x7f0203e7;
        public static final int umeng_fb_audio_play_01=0x7f0203e8;
        public static final int umeng_fb_audio_play_02=0x7f0203e9;
        public static final int umeng_fb_audio_play_03=0x7f0203ea;
    }
    public static final class dimen {
		public static final int dp_750_157=0x7f060041;
		public static final int dp_750_158=0x7f060042;
		public static final int dp_750_159=0x7f060043;
		public static final int dp_750_16=0x7f060044;
		public static final int dp_750_160=0x7f060045;
		public static final int dp_750_161=0x7f060046;
		public static final int dp_750_162=0x7f060047;
		public static final int dp_750_163=0x7f060048;
		public static final int dp_750_164=0x7f060049;
		public static final int dp_750_165=0x7f06004a;
		public static final int dp_750_166=0x7f06004b;
		public static final int dp_750_167=0x7f06004c;
		public static final int dp_750_168=0x7f06004d;
		public static final int dp_750_169=0x7f06004e;
		public static final int dp_750_17=0x7f06004f;
		public static final int dp_750_170=0x7f060050;
		public static final int dp_750_171=0x7f060051;
		public static final int dp_750_172=0x7f060052;
		public static final int dp_750_173=0x7f060053;
		public static final int dp_750_174=0x7f060054;
		public static final int dp_750_175=0x7f060055;
		public static final int dp_750_176=0x7f060056;
		public static final int dp_750_177=0x7f060057;
		public static final int dp_750_178=0x7f060058;
		public static final int dp_750_179=0x7f060059;
		public static final int dp_750_18=0x7f06005a;
		public static final int dp_750_180=0x7f06005b;
		public static final int dp_750_181=0x7f06005c;
		public static final int dp_750_182=0x7f06005d;
		public static final int dp_750_183=0x7f06005e;
		public static final int dp_750_184=0x7f06005f;
		public static final int dp_750_185=0x7f060060;
		public static final int dp_750_186=0x7f060061;
		public static final int dp_750_187=0x7f060062;
		public static final int dp_750_188=0x7f060063;
		public static final int dp_750_189=0x7f060064;
		public static final int dp_750_19=0x7f060065;
		public static final int dp_750_190=0x7f060066;
		public static final int dp_750_191=0x7f060067;
		public static final int dp_750_192=0x7f060068;
		public static final int dp_750_193=0x7f060069;
		public static final int dp_750_194=0x7f06006a;
		public static final int dp_750_195=0x7f06006b;
		public static final int dp_750_196=0x7f06006c;
		public static final int dp_750_197=0x7f06006d;
		public static final int dp_750_198=0x7f06006e;
		public static final int dp_750_199=0x7f06006f;
		public static final int dp_750_1p5=0x7f060070;
		public static final int dp_750_2=0x7f060071;
		public static final int dp_750_20=0x7f060072;
		public static final int dp_750_200=0x7f060073;
		public static final int dp_750_201=0x7f060074;
		public static final int dp_750_202=0x7f060075;
		public static final int dp_750_203=0x7f060076;
		public static final int dp_750_204=0x7f060077;
		public static final int dp_750_205=0x7f060078;
		public static final int dp_750_206=0x7f060079;
		public static final int dp_750_207=0x7f06007a;
		public static final int dp_750_208=0x7f06007b;
		public static final int dp_750_209=0x7f06007c;
		public static final int dp_750_21=0x7f06007d;
		public static final int dp_750_210=0x7f06007e;
		public static final int dp_750_211=0x7f06007f;
		public static final int dp_750_212=0x7f060080;
		public static final int dp_750_213=0x7f060081;
		public static final int dp_750_214=0x7f060082;
		public static final int dp_750_215=0x7f060083;
		public static final int dp_750_216=0x7f060084;
		public static final int dp_750_217=0x7f060085;
		public static final int dp_750_218=0x7f060086;
		public static final int dp_750_219=0x7f060087;
		public static final int dp_750_22=0x7f060088;
		public static final int dp_750_220=0x7f060089;
		public static final int dp_750_221=0x7f06008a;
		public static final int dp_750_222=0x7f06008b;
		public static final int dp_750_223=0x7f06008c;
		public static final int dp_750_224=0x7f06008d;
		public static final int dp_750_225=0x7f06008e;
		public static final int dp_750_226=0x7f06008f;
		public static final int dp_750_227=0x7f060090;
		public static final int dp_750_228=0x7f060091;
		public static final int dp_750_229=0x7f060092;
		public static final int dp_750_23=0x7f060093;
		public static final int dp_750_230=0x7f060094;
		public static final int dp_750_231=0x7f060095;
		public static final int dp_750_232=0x7f060096;
		public static final int dp_750_233=0x7f060097;
		public static final int dp_750_234=0x7f060098;
		public static final int dp_750_235=0x7f060099;
		public static final int dp_750_236=0x7f06009a;
		public static final int dp_750_237=0x7f06009b;
		public static final int dp_750_238=0x7f06009c;
		public static final int dp_750_239=0x7f06009d;
		public static final int dp_750_24=0x7f06009e;
		public static final int dp_750_240=0x7f06009f;
		public static final int dp_750_241=0x7f0600a0;
		public static final int dp_750_242=0x7f0600a1;
		public static final int dp_750_243=0x7f0600a2;
		public static final int dp_750_244=0x7f0600a3;
		public static final int dp_750_245=0x7f0600a4;
		public static final int dp_750_246=0x7f0600a5;
		public static final int dp_750_247=0x7f0600a6;
		public static final int dp_750_248=0x7f0600a7;
		public static final int dp_750_249=0x7f0600a8;
		public static final int dp_750_25=0x7f0600a9;
		public static final int dp_750_250=0x7f0600aa;
		public static final int dp_750_251=0x7f0600ab;
		public static final int dp_750_252=0x7f0600ac;
		public static final int dp_750_253=0x7f0600ad;
		public static final int dp_750_254=0x7f0600ae;
		public static final int dp_750_255=0x7f0600af;
		public static final int dp_750_256=0x7f0600b0;
		public static final int dp_750_257=0x7f0600b1;
		public static final int dp_750_258=0x7f0600b2;
		public static final int dp_750_259=0x7f0600b3;
		public static final int dp_750_26=0x7f0600b4;
		public static final int dp_750_260=0x7f0600b5;
		public static final int dp_750_261=0x7f0600b6;
		public static final int dp_750_262=0x7f0600b7;
		public static final int dp_750_263=0x7f0600b8;
		public static final int dp_750_264=0x7f0600b9;
		public static final int dp_750_265=0x7f0600ba;
		public static final int dp_750_266=0x7f0600bb;
		public static final int dp_750_267=0x7f0600bc;
		public static final int dp_750_268=0x7f0600bd;
		public static final int dp_750_269=0x7f0600be;
		public static final int dp_750_27=0x7f0600bf;
		public static final int dp_750_270=0x7f0600c0;
		public static final int dp_750_271=0x7f0600c1;
		public static final int dp_750_272=0x7f0600c2;
		public static final int dp_750_273=0x7f0600c3;
		public static final int dp_750_274=0x7f0600c4;
		public static final int dp_750_275=0x7f0600c5;
		public static final int dp_750_276=0x7f0600c6;
		public static final int dp_750_277=0x7f0600c7;
		public static final int dp_750_278=0x7f0600c8;
		public static final int dp_750_279=0x7f0600c9;
		public static final int dp_750_28=0x7f0600ca;
		public static final int dp_750_280=0x7f0600cb;
		public static final int dp_750_281=0x7f0600cc;
		public static final int dp_750_282=0x7f0600cd;
		public static final int dp_750_283=0x7f0600ce;
		public static final int dp_750_284=0x7f0600cf;
		public static final int dp_750_285=0x7f0600d0;
		public static final int dp_750_286=0x7f0600d1;
		public static final int dp_750_287=0x7f0600d2;
		public static final int dp_750_288=0x7f0600d3;
		public static final int dp_750_289=0x7f0600d4;
		public static final int dp_750_29=0x7f0600d5;
		public static final int dp_750_290=0x7f0600d6;
		public static final int dp_750_291=0x7f0600d7;
		public static final int dp_750_292=0x7f0600d8;
		public static final int dp_750_293=0x7f0600d9;
		public static final int dp_750_294=0x7f0600da;
		public static final int dp_750_295=0x7f0600db;
		public static final int dp_750_296=0x7f0600dc;
		public static final int dp_750_297=0x7f0600dd;
		public static final int dp_750_298=0x7f0600de;
		public static final int dp_750_299=0x7f0600df;
		public static final int dp_750_3=0x7f0600e0;
		public static final int dp_750_30=0x7f0600e1;
		public static final int dp_750_300=0x7f0600e2;
		public static final int dp_750_301=0x7f0600e3;
		public static final int dp_750_302=0x7f0600e4;
		public static final int dp_750_303=0x7f0600e5;
		public static final int dp_750_304=0x7f0600e6;
		public static final int dp_750_305=0x7f0600e7;
		public static final int dp_750_306=0x7f0600e8;
		public static final int dp_750_307=0x7f0600e9;
		public static final int dp_750_308=0x7f0600ea;
		public static final int dp_750_309=0x7f0600eb;
		public static final int dp_750_31=0x7f0600ec;
		public static final int dp_750_310=0x7f0600ed;
		public static final int dp_750_311=0x7f0600ee;
		public static final int dp_750_312=0x7f0600ef;
		public static final int dp_750_313=0x7f0600f0;
		public static final int dp_750_314=0x7f0600f1;
		public static final int dp_750_315=0x7f0600f2;
		public static final int dp_750_316=0x7f0600f3;
		public static final int dp_750_317=0x7f0600f4;
		public static final int dp_750_318=0x7f0600f5;
		public static final int dp_750_319=0x7f0600f6;
		public static final int dp_750_32=0x7f0600f7;
		public static final int dp_750_320=0x7f0600f8;
		public static final int dp_750_321=0x7f0600f9;
		public static final int dp_750_322=0x7f0600fa;
		public static final int dp_750_323=0x7f0600fb;
		public static final int dp_750_324=0x7f0600fc;
		public static final int dp_750_325=0x7f0600fd;
		public static final int dp_750_326=0x7f0600fe;
		public static final int dp_750_327=0x7f0600ff;
		public static final int dp_750_328=0x7f060100;
		public static final int dp_750_329=0x7f060101;
		public static final int dp_750_33=0x7f060102;
		public static final int dp_750_330=0x7f060103;
		public static final int dp_750_331=0x7f060104;
		public static final int dp_750_332=0x7f060105;
		public static final int dp_750_333=0x7f060106;
		public static final int dp_750_334=0x7f060107;
		public static final int dp_750_335=0x7f060108;
		public static final int dp_750_336=0x7f060109;
		public static final int dp_750_337=0x7f06010a;
		public static final int dp_750_338=0x7f06010b;
		public static final int dp_750_339=0x7f06010c;
		public static final int dp_750_34=0x7f06010d;
		public static final int dp_750_340=0x7f06010e;
		public static final int dp_750_341=0x7f06010f;
		public static final int dp_750_342=0x7f060110;
		public static final int dp_750_343=0x7f060111;
		public static final int dp_750_344=0x7f060112;
		public static final int dp_750_345=0x7f060113;
		public static final int dp_750_346=0x7f060114;
		public static final int dp_750_347=0x7f060115;
		public static final int dp_750_348=0x7f060116;
		public static final int dp_750_349=0x7f060117;
		public static final int dp_750_35=0x7f060118;
		public static final int dp_750_350=0x7f060119;
		public static final int dp_750_351=0x7f06011a;
		public static final int dp_750_352=0x7f06011b;
		public static final int dp_750_353=0x7f06011c;
		public static final int dp_750_354=0x7f06011d;
		public static final int dp_750_355=0x7f06011e;
		public static final int dp_750_356=0x7f06011f;
		public static final int dp_750_357=0x7f060120;
		public static final int dp_750_358=0x7f060121;
		public static final int dp_750_359=0x7f060122;
		public static final int dp_750_36=0x7f060123;
		public static final int dp_750_360=0x7f060124;
		public static final int dp_750_361=0x7f060125;
		public static final int dp_750_362=0x7f060126;
		public static final int dp_750_363=0x7f060127;
		public static final int dp_750_364=0x7f060128;
		public static final int dp_750_365=0x7f060129;
		public static final int dp_750_366=0x7f06012a;
		public static final int dp_750_367=0x7f06012b;
		public static final int dp_750_368=0x7f06012c;
		public static final int dp_750_369=0x7f06012d;
		public static final int dp_750_37=0x7f06012e;
		public static final int dp_750_370=0x7f06012f;
		public static final int dp_750_371=0x7f060130;
		public static final int dp_750_372=0x7f060131;
		public static final int dp_750_373=0x7f060132;
		public static final int dp_750_374=0x7f060133;
		public static final int dp_750_375=0x7f060134;
		public static final int dp_750_376=0x7f060135;
		public static final int dp_750_377=0x7f060136;
		public static final int dp_750_378=0x7f060137;
		public static final int dp_750_379=0x7f060138;
		public static final int dp_750_38=0x7f060139;
		public static final int dp_750_380=0x7f06013a;
		public static final int dp_750_381=0x7f06013b;
		public static final int dp_750_382=0x7f06013c;
		public static final int dp_750_383=0x7f06013d;
		public static final int dp_750_384=0x7f06013e;
		public static final int dp_750_385=0x7f06013f;
		public static final int dp_750_386=0x7f060140;
		public static final int dp_750_387=0x7f060141;
		public static final int dp_750_388=0x7f060142;
		public static final int dp_750_389=0x7f060143;
		public static final int dp_750_39=0x7f060144;
		public static final int dp_750_390=0x7f060145;
		public static final int dp_750_391=0x7f060146;
		public static final int dp_750_392=0x7f060147;
		public static final int dp_750_393=0x7f060148;
		public static final int dp_750_394=0x7f060149;
		public static final int dp_750_395=0x7f06014a;
		public static final int dp_750_396=0x7f06014b;
		public static final int dp_750_397=0x7f06014c;
		public static final int dp_750_398=0x7f06014d;
		public static final int dp_750_399=0x7f06014e;
		public static final int dp_750_4=0x7f06014f;
		public static final int dp_750_40=0x7f060150;
		public static final int dp_750_400=0x7f060151;
		public static final int dp_750_401=0x7f060152;
		public static final int dp_750_402=0x7f060153;
		public static final int dp_750_403=0x7f060154;
		public static final int dp_750_404=0x7f060155;
		public static final int dp_750_405=0x7f060156;
		public static final int dp_750_406=0x7f060157;
		public static final int dp_750_407=0x7f060158;
		public static final int dp_750_408=0x7f060159;
		public static final int dp_750_409=0x7f06015a;
		public static final int dp_750_41=0x7f06015b;
		public static final int dp_750_410=0x7f06015c;
		public static final int dp_750_411=0x7f06015d;
		public static final int dp_750_412=0x7f06015e;
		public static final int dp_750_413=0x7f06015f;
		public static final int dp_750_414=0x7f060160;
		public static final int dp_750_415=0x7f060161;
		public static final int dp_750_416=0x7f060162;
		public static final int dp_750_417=0x7f060163;
		public static final int dp_750_418=0x7f060164;
		public static final int dp_750_419=0x7f060165;
		public static final int dp_750_42=0x7f060166;
		public static final int dp_750_420=0x7f060167;
		public static final int dp_750_421=0x7f060168;
		public static final int dp_750_422=0x7f060169;
		public static final int dp_750_423=0x7f06016a;
		public static final int dp_750_424=0x7f06016b;
		public static final int dp_750_425=0x7f06016c;
		public static final int dp_750_426=0x7f06016d;
		public static final int dp_750_427=0x7f06016e;
		public static final int dp_750_428=0x7f06016f;
		public static final int dp_750_429=0x7f060170;
		public static final int dp_750_43=0x7f060171;
		public static final int dp_750_430=0x7f060172;
		public static final int dp_750_431=0x7f060173;
		public static final int dp_750_432=0x7f060174;
		public static final int dp_750_433=0x7f060175;
		public static final int dp_750_434=0x7f060176;
		public static final int dp_750_435=0x7f060177;
		public static final int dp_750_436=0x7f060178;
		public static final int dp_750_437=0x7f060179;
		public static final int dp_750_438=0x7f06017a;
		public static final int dp_750_439=0x7f06017b;
		public static final int dp_750_44=0x7f06017c;
		public static final int dp_750_440=0x7f06017d;
		public static final int dp_750_441=0x7f06017e;
		public static final int dp_750_442=0x7f06017f;
		public static final int dp_750_443=0x7f060180;
		public static final int dp_750_444=0x7f060181;
		public static final int dp_750_445=0x7f060182;
		public static final int dp_750_446=0x7f060183;
		public static final int dp_750_447=0x7f060184;
		public static final int dp_750_448=0x7f060185;
		public static final int dp_750_449=0x7f060186;
		public static final int dp_750_45=0x7f060187;
		public static final int dp_750_450=0x7f060188;
		public static final int dp_750_451=0x7f060189;
		public static final int dp_750_452=0x7f06018a;
		public static final int dp_750_453=0x7f06018b;
		public static final int dp_750_454=0x7f06018c;
		public static final int dp_750_455=0x7f06018d;
		public static final int dp_750_456=0x7f06018e;
		public static final int dp_750_457=0x7f06018f;
		public static final int dp_750_458=0x7f060190;
		public static final int dp_750_459=0x7f060191;
		public static final int dp_750_46=0x7f060192;
		public static final int dp_750_460=0x7f060193;
		public static final int dp_750_461=0x7f060194;
		public static final int dp_750_462=0x7f060195;
		public static final int dp_750_463=0x7f060196;
		public static final int dp_750_464=0x7f060197;
		public static final int dp_750_465=0x7f060198;
		public static final int dp_750_466=0x7f060199;
		public static final int dp_750_467=0x7f06019a;
		public static final int dp_750_468=0x7f06019b;
		public static final int dp_750_469=0x7f06019c;
		public static final int dp_750_47=0x7f06019d;
		public static final int dp_750_470=0x7f06019e;
		public static final int dp_750_471=0x7f06019f;
		public static final int dp_750_472=0x7f0601a0;
		public static final int dp_750_473=0x7f0601a1;
		public static final int dp_750_474=0x7f0601a2;
		public static final int dp_750_475=0x7f0601a3;
		public static final int dp_750_476=0x7f0601a4;
		public static final int dp_750_477=0x7f0601a5;
		public static final int dp_750_478=0x7f0601a6;
		public static final int dp_750_479=0x7f0601a7;
		public static final int dp_750_48=0x7f0601a8;
		public static final int dp_750_480=0x7f0601a9;
		public static final int dp_750_481=0x7f0601aa;
		public static final int dp_750_482=0x7f0601ab;
		public static final int dp_750_483=0x7f0601ac;
		public static final int dp_750_484=0x7f0601ad;
		public static final int dp_750_485=0x7f0601ae;
		public static final int dp_750_486=0x7f0601af;
		public static final int dp_750_487=0x7f0601b0;
		public static final int dp_750_488=0x7f0601b1;
		public static final int dp_750_489=0x7f0601b2;
		public static final int dp_750_49=0x7f0601b3;
		public static final int dp_750_490=0x7f0601b4;
		public static final int dp_750_491=0x7f0601b5;
		public static final int dp_750_492=0x7f0601b6;
		public static final int dp_750_493=0x7f0601b7;
		public static final int dp_750_494=0x7f0601b8;
		public static final int dp_750_495=0x7f0601b9;
		public static final int dp_750_496=0x7f0601ba;
		public static final int dp_750_497=0x7f0601bb;
		public static final int dp_750_498=0x7f0601bc;
		public static final int dp_750_499=0x7f0601bd;
		public static final int dp_750_5=0x7f0601be;
		public static final int dp_750_50=0x7f0601bf;
		public static final int dp_750_500=0x7f0601c0;
		public static final int dp_750_501=0x7f0601c1;
		public static final int dp_750_502=0x7f0601c2;
		public static final int dp_750_503=0x7f0601c3;
		public static final int dp_750_504=0x7f0601c4;
		public static final int dp_750_505=0x7f0601c5;
		public static final int dp_750_506=0x7f0601c6;
		public static final int dp_750_507=0x7f0601c7;
		public static final int dp_750_508=0x7f0601c8;
		public static final int dp_750_509=0x7f0601c9;
		public static final int dp_750_51=0x7f0601ca;
		public static final int dp_750_510=0x7f0601cb;
		public static final int dp_750_511=0x7f0601cc;
		public static final int dp_750_512=0x7f0601cd;
		public static final int dp_750_513=0x7f0601ce;
		public static final int dp_750_514=0x7f0601cf;
		public static final int dp_750_515=0x7f0601d0;
		public static final int dp_750_516=0x7f0601d1;
		public static final int dp_750_517=0x7f0601d2;
		public static final int dp_750_518=0x7f0601d3;
		public static final int dp_750_519=0x7f0601d4;
		public static final int dp_750_52=0x7f0601d5;
		public static final int dp_750_520=0x7f0601d6;
		public static final int dp_750_521=0x7f0601d7;
		public static final int dp_750_522=0x7f0601d8;
		public static final int dp_750_523=0x7f0601d9;
		public static final int dp_750_524=0x7f0601da;
		public static final int dp_750_525=0x7f0601db;
		public static final int dp_750_526=0x7f0601dc;
		public static final int dp_750_527=0x7f0601dd;
		public static final int dp_750_528=0x7f0601de;
		public static final int dp_750_529=0x7f0601df;
		public static final int dp_750_53=0x7f0601e0;
		public static final int dp_750_530=0x7f0601e1;
		public static final int dp_750_531=0x7f0601e2;
		public static final int dp_750_532=0x7f0601e3;
		public static final int dp_750_533=0x7f0601e4;
		public static final int dp_750_534=0x7f0601e5;
		public static final int dp_750_535=0x7f0601e6;
		public static final int dp_750_536=0x7f0601e7;
		public static final int dp_750_537=0x7f0601e8;
		public static final int dp_750_538=0x7f0601e9;
		public static final int dp_750_539=0x7f0601ea;
		public static final int dp_750_54=0x7f0601eb;
		public static final int dp_750_540=0x7f0601ec;
		public static final int dp_750_541=0x7f0601ed;
		public static final int dp_750_542=0x7f0601ee;
		public static final int dp_750_543=0x7f0601ef;
		public static final int dp_750_544=0x7f0601f0;
		public static final int dp_750_545=0x7f0601f1;
		public static final int dp_750_546=0x7f0601f2;
		public static final int dp_750_547=0x7f0601f3;
		public static final int dp_750_548=0x7f0601f4;
		public static final int dp_750_549=0x7f0601f5;
		public static final int dp_750_55=0x7f0601f6;
		public static final int dp_750_550=0x7f0601f7;
		public static final int dp_750_551=0x7f0601f8;
		public static final int dp_750_552=0x7f0601f9;
		public static final int dp_750_553=0x7f0601fa;
		public static final int dp_750_554=0x7f0601fb;
		public static final int dp_750_555=0x7f0601fc;
		public static final int dp_750_556=0x7f0601fd;
		public static final int dp_750_557=0x7f0601fe;
		public static final int dp_750_558=0x7f0601ff;
		public static final int dp_750_559=0x7f060200;
		public static final int dp_750_56=0x7f060201;
		public static final int dp_750_560=0x7f060202;
		public static final int dp_750_561=0x7f060203;
		public static final int dp_750_562=0x7f060204;
		public static final int dp_750_563=0x7f060205;
		public static final int dp_750_564=0x7f060206;
		public static final int dp_750_565=0x7f060207;
		public static final int dp_750_566=0x7f060208;
		public static final int dp_750_567=0x7f060209;
		public static final int dp_750_568=0x7f06020a;
		public static final int dp_750_569=0x7f06020b;
		public static final int dp_750_57=0x7f06020c;
		public static final int dp_750_570=0x7f06020d;
		public static final int dp_750_571=0x7f06020e;
		public static final int dp_750_572=0x7f06020f;
		public static final int dp_750_573=0x7f060210;
		public static final int dp_750_574=0x7f060211;
		public static final int dp_750_575=0x7f060212;
    }
}
