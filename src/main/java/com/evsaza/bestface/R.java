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
}
