package com.evsaza.bestface;

public final class R {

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
    public static final class layout {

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


}
