package com.cytavo.jmessage;

public final class R {
	public static final class string {
        public static final int umeng_fb_contact_update_at=2131230742;
        
        public static final int umeng_fb_notification_content_formatter_multiple_msg=2131230754;
        
        public static final int umeng_fb_notification_content_formatter_single_msg=2131230753;
        
        public static final int umeng_fb_notification_ticker_text=2131230752;
        
        public static final int umeng_fb_powered_by=2131230751;
        
        public static final int umeng_fb_reply_content_default=2131230749;
        
        public static final int umeng_fb_reply_content_hint=2131230747;
        
        public static final int umeng_fb_reply_date_default=2131230750;
        
        public static final int umeng_fb_send=2131230748;
        
        public static final int umeng_fb_title=2131230744;
        
        public static final int umeng_socialize_back=2131230759;
        
        public static final int umeng_socialize_cancel_btn_str=2131230803;
        
        public static final int umeng_socialize_comment=2131230757;
        
        public static final int umeng_socialize_comment_detail=2131230758;
        
        public static final int umeng_socialize_content_hint=2131230802;
        
        public static final int umeng_socialize_friends=2131230761;
        
        public static final int umeng_socialize_img_des=2131230805;
        
        public static final int umeng_socialize_login=2131230772;
        
        public static final int umeng_socialize_login_qq=2131230771;
        
        public static final int umeng_socialize_msg_hor=2131230767;
        
        public static final int umeng_socialize_msg_min=2131230766;
        
        public static final int umeng_socialize_msg_sec=2131230765;
        
        public static final int umeng_socialize_near_At=2131230760;
        
        public static final int umeng_socialize_network_break_alert=2131230756;
        
        public static final int umeng_socialize_send=2131230762;
        
        public static final int umeng_socialize_send_btn_str=2131230804;
        
        public static final int umeng_socialize_share=2131230806;
        
        public static final int umeng_socialize_share_content=2131230770;
        
        public static final int umeng_socialize_text_add_custom_platform=2131230799;
        
        public static final int umeng_socialize_text_authorize=2131230774;
        
        public static final int umeng_socialize_text_choose_account=2131230773;
        
        public static final int umeng_socialize_text_comment_hint=2131230778;
        
        public static final int umeng_socialize_text_douban_key=2131230796;
        
        public static final int umeng_socialize_text_friend_list=2131230779;
        
        public static final int umeng_socialize_text_login_fail=2131230777;
        
        public static final int umeng_socialize_text_qq_key=2131230793;
        
        public static final int umeng_socialize_text_qq_zone_key=2131230794;
        
        public static final int umeng_socialize_text_renren_key=2131230795;
        
        public static final int umeng_socialize_text_sina_key=2131230792;
        
        public static final int umeng_socialize_text_tencent_key=2131230791;
        
        public static final int umeng_socialize_text_tencent_no_connection=2131230781;
        
        public static final int umeng_socialize_text_tencent_no_install=2131230784;
        
        public static final int umeng_socialize_text_tencent_oauth_login_fail=2131230782;
        
        public static final int umeng_socialize_text_tencent_version_no_match=2131230783;
        
        public static final int umeng_socialize_text_ucenter=2131230776;
        
        public static final int umeng_socialize_text_unauthorize=2131230775;
        
        public static final int umeng_socialize_text_visitor=2131230780;
        
        public static final int umeng_socialize_text_waitting=2131230785;
        
        public static final int umeng_socialize_text_waitting_message=2131230790;
        
        public static final int umeng_socialize_text_waitting_qq=2131230788;
        
        public static final int umeng_socialize_text_waitting_redirect=2131230789;
        
        public static final int umeng_socialize_text_waitting_share=2131230801;
        
        public static final int umeng_socialize_text_waitting_weixin=2131230786;
        
        public static final int umeng_socialize_text_waitting_weixin_circle=2131230787;
        
        public static final int umeng_socialize_text_weixin_circle_key=2131230798;
        
        public static final int umeng_socialize_text_weixin_key=2131230797;
        
        public static final int umeng_socialize_tip_blacklist=2131230763;
        
        public static final int umeng_socialize_tip_loginfailed=2131230764;
        
        public static final int umeng_socialize_ucenter_login_title_guide=2131230768;
        
        public static final int umeng_socialize_ucenter_login_title_platform=2131230769;
        
        public static final int umeng_xp_action_browse=2131230823;
        
        public static final int umeng_xp_action_callphone=2131230836;
        
        public static final int umeng_xp_action_download=2131230824;
        
        public static final int umeng_xp_action_open=2131230822;
        
        public static final int umeng_xp_back=2131230828;
        
        public static final int umeng_xp_back_to_top=2131230826;
        
        public static final int umeng_xp_dowloadOrNot=2131230832;
        
        public static final int umeng_xp_dowload_dialog_cinfo=2131230831;
        
        public static final int umeng_xp_dowload_dialog_dinfo=2131230830;
        
        public static final int umeng_xp_failed_loading=2131230833;
        
        public static final int umeng_xp_info_banner_deprecated=2131230835;
        
        public static final int umeng_xp_more=2131230827;
        
        public static final int umeng_xp_network_break_alert=2131230825;
        
        public static final int umeng_xp_no_browser_tips=2131230837;
        
        public static final int umeng_xp_size=2131230821;
        
        public static final int umeng_xp_tip_download_pre=2131230834;
        
        public static final int umeng_xp_title_info=2131230829;
        public static final int unbind_dialog_message=2131230908;
        public static final int unbind_dialog_title=2131230907;
        public static final int unbindfail=2131230905;
        public static final int unbindok=2131230906;
        public static final int unname_chat_warn_msg=2131231227;
        
        public static final int up_speek=2131231223;
        
        public static final int update_SDCard_disable=2131230924;
        
        public static final int update_dialog_msg=2131230913;
        public static final int update_done_dialog_cancel=2131230919;
        public static final int update_done_dialog_ok=2131230918;
        public static final int update_done_dialog_title=2131230914;
        
        public static final int update_done_downloading=2131230917;
        public static final int update_done_later=2131230915;
        public static final int update_done_right_now=2131230916;
        public static final int update_download_failed=2131230922;
        public static final int update_download_success=2131230923;
        public static final int update_downloading=2131230920;
        public static final int update_downloading_hint=2131230921;
        public static final int update_faile=2131231026;
        
        public static final int update_failed=2131230927;
        public static final int update_is_downloading=2131230926;
        public static final int update_none_prompt=2131230912;
       
        public static final int update_success=2131231018;
        
        public static final int update_timeover=2131230928;
        public static final int update_url_error=2131230925;
        public static final int user_companyname=2131231160;
        public static final int user_hangye=2131231161;
        public static final int user_info_avatar_cancel=2131230936;
        public static final int user_info_change_message=2131231177;
        public static final int user_info_dialog_message=2131231176;
        public static final int user_info_edit_avatar=2131230937;
        public static final int user_info_from_camera=2131230935;
        public static final int user_info_from_gallery=2131230934;
       
        public static final int user_info_get_local_pic_error=2131230930;
        
        public static final int user_info_update_info_error_toast=2131230910;
        public static final int verify_EndDate_toast=2131231130;
        public static final int verify_account_tip_toast=2131231030;
        public static final int verify_autocode_toast=2131231031;
        public static final int verify_cropname_toast=2131231126;
        public static final int verify_degree_toast=2131231131;
        public static final int verify_departmentmame_toast=2131231125;
        public static final int verify_email_format_toast=2131231288;
        public static final int verify_email_yahoo_toast=2131231289;
        public static final int verify_gender_toast=2131231132;
        public static final int verify_jobname_toast=2131231128;
        public static final int verify_majorName_toast=2131231121;
        public static final int verify_major_toast=2131231120;
        public static final int verify_name_toast_juese=2131231119;
        public static final int verify_noaccount=2131231027;
        public static final int verify_pass_toast=2131231032;
        public static final int verify_pass_toast_t=2131231033;
        public static final int verify_phone_tip_toast=2131231029;
        public static final int verify_positionindustry_toast=2131231124;
        public static final int verify_proj_toast=2131231127;
        public static final int verify_pwd_nosame_tip_toast=2131231028;
        public static final int verify_school_toast=2131231123;
        public static final int verify_startDate_toast=2131231129;
        public static final int verify_yuanXiName_toast=2131231122;
       
        public static final int vert_fail_know=2131231276;
        public static final int vert_fail_resend=2131231274;
        public static final int vert_fail_update_email=2131231275;
        public static final int want_exchange_card=2131231229;
        public static final int wip_dialog_title=2131230844;
        public static final int wipe_cache=2131230843;
        public static final int wipe_position=2131230842;
        public static final int wipe_speak=2131230841;
        public static final int wipe_sure_title_a=2131230845;
        public static final int wipe_sure_title_b=2131230846;
        public static final int wipe_sure_title_c=2131230847;
        public static final int workexperience_hint_companyname=2131231162;
        public static final int workexperience_hint_hangye=2131231163;
        public static final int workexperience_hint_jibie=2131231165;
        public static final int workexperience_hint_jobname=2131231166;
        public static final int workexperience_hint_leave_job=2131231170;
        public static final int workexperience_hint_takein_job=2131231169;
        public static final int workexperience_hint_type=2131231164;
        public static final int workexperience_tip_leave_job=2131231168;
        public static final int workexperience_tip_takein_job=2131231167;
        public static final int zl_gender=2131230932;
        public static final int zl_name=2131230931;
        public static final int zl_sure=2131230933;
    }

    public static final class styleable {
        public static final int[] CirclePageIndicator = {
            16842948,
            16842964,
            2130771998,
            2130772000,
            2130772002,
            2130772003,
            2130772004,
            2130772005,
            2130772006,
            2130772007
        };
        public static final int CirclePageIndicator_android_background = 1;
        public static final int CirclePageIndicator_android_orientation = 0;
        public static final int CirclePageIndicator_centered = 2;
        public static final int CirclePageIndicator_fillColor = 4;
        public static final int CirclePageIndicator_pageColor = 5;

        public static final int CirclePageIndicator_radius = 6;
        public static final int CirclePageIndicator_snap = 7;
        public static final int CirclePageIndicator_strokeColor = 8;
        public static final int CirclePageIndicator_strokeWidth = 3;
        public static final int CirclePageIndicator_indicatorPadding=9;
        public static final int[] Emojicon = {
            2130771987
        };
        public static final int Emojicon_emojiconSize = 0;
        
        public static final int[] PullToRefresh = {
            2130771968,
            2130771969,
            2130771970,
            2130771971,
            2130771972,
            2130771973,
            2130771974,
            2130771975,
            2130771976,
            2130771977,
            2130771978,
            2130771979,
            2130771980,
            2130771981,
            2130771982,
            2130771983,
            2130771984,
            2130771985,
            2130771986
        };
        public static final int PullToRefresh_ptrAdapterViewBackground = 16;
        public static final int PullToRefresh_ptrAnimationStyle = 12;
        public static final int PullToRefresh_ptrDrawable = 6;
        public static final int PullToRefresh_ptrDrawableBottom = 18;
        public static final int PullToRefresh_ptrDrawableEnd = 8;
        public static final int PullToRefresh_ptrDrawableStart = 7;
        public static final int PullToRefresh_ptrDrawableTop = 17;
        public static final int PullToRefresh_ptrHeaderBackground = 1;
        public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
        public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
        public static final int PullToRefresh_ptrHeaderTextColor = 2;
        public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
        public static final int PullToRefresh_ptrMode = 4;
        public static final int PullToRefresh_ptrOverScroll = 9;
        public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
        public static final int PullToRefresh_ptrShowIndicator = 5;
        public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
        public static final int[] TouchScrollView = {
            2130771988,
            2130771989,
            2130771990,
            2130771991,
            2130771992,
            2130771993,
            2130771994,
            2130771995,
            2130771996,
        };
        public static final int TouchScrollView_allowSingleTap = 3;
        public static final int TouchScrollView_animateOnClick = 4;
        public static final int TouchScrollView_bottomOffset = 1;
        public static final int TouchScrollView_content = 6;
        public static final int TouchScrollView_handle = 5;
        public static final int TouchScrollView_orientation = 0;
        public static final int TouchScrollView_titleLeft = 7;
        public static final int TouchScrollView_titleRight = 8;
        public static final int TouchScrollView_topOffset = 2;
        public static final int[] ViewPagerIndicator = {
            2130771997
        };
        public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;
    };

    public static final class style {
        public static final int AgreementDialog = 2131296294;
        public static final int AnimationPreview = 2131296331;
        public static final int AppBaseTheme = 2131296283;
        public static final int AppTheme = 2131296284;
        public static final int ChanceMoreBackground = 2131296319;
        public static final int CustomAlertDialog2 = 2131296330;
        public static final int CustomProgressBarStyleMiddle = 2131296286;
        public static final int CustomProgressBarStyleSmall = 2131296287;
        public static final int Dialog_Fullscreen = 2131296260;
        public static final int ItemLineTheme = 2131296290;
        public static final int LeftOutRightInActivityAnimation = 2131296285;
        public static final int Notitle_Fullscreen = 2131296261;
        public static final int PickerViewDialogTheme = 2131296316;
        public static final int RegDialogAnimation = 2131296317;
        public static final int ShareMessageDialog = 2131296327;
        public static final int ShareWithFriendsButton = 2131296326;
        public static final int Theme_UMDefault = 2131296271;
        public static final int Theme_UMDialog = 2131296270;
        public static final int Transparent = 2131296325;
        public static final int accountManageInfoItem = 2131296293;
        public static final int chat_content_date_style = 2131296295;
        public static final int chat_message_text = 2131296328;
        public static final int chat_resend = 2131296329;
        public static final int chat_tab_radio = 2131296298;
        public static final int chat_text_date_style = 2131296297;
        public static final int chat_text_name_style = 2131296296;
        public static final int dialog_change_card = 2131296289;
        public static final int dialog_normal = 2131296288;
        public static final int item_text_info = 2131296299;
        public static final int lan_DialogWindowAnim = 2131296257;
        public static final int moreInfoItem = 2131296292;
        public static final int moreInfoItemIcon = 2131296314;
        public static final int moreInfoItemIcon2 = 2131296312;
        public static final int myInfoItemIcon = 2131296310;
        public static final int myInfoItemIcon2 = 2131296311;
        public static final int myInfoItemSpace = 2131296313;
        public static final int myinfo_item = 2131296300;
        public static final int myinfo_item_chance = 2131296301;
        public static final int myinfo_item_change_chance = 2131296302;
        public static final int myinfo_item_count_warn = 2131296315;
        public static final int myinfo_item_lefticon = 2131296303;
        public static final int myinfo_item_lefticon_chance = 2131296304;
        public static final int myinfo_item_text = 2131296306;
        public static final int myinfo_item_text2 = 2131296308;
        public static final int myinfo_item_text_2 = 2131296307;
        public static final int myinfo_item_text_chance = 2131296305;
        public static final int myinfo_item_text_warn = 2131296309;
        public static final int notitleDialog = 2131296259;
        public static final int scrshot_dlg_style = 2131296256;
        public static final int search_edit = 2131296291;
        public static final int setTextStyle = 2131296318;
        public static final int snapshotDialogWindowAnim = 2131296258;
        public static final int talk_item_content = 2131296323;
        public static final int talk_item_count = 2131296324;
        public static final int talk_item_text = 2131296322;
        public static final int talk_item_title = 2131296321;
        public static final int talk_tab_radio = 2131296320;
        public static final int umeng_socialize_action_bar_item_im = 2131296263;
        public static final int umeng_socialize_action_bar_item_tv = 2131296264;
        public static final int umeng_socialize_action_bar_itemlayout = 2131296262;
        public static final int umeng_socialize_dialog_anim_fade = 2131296268;
        public static final int umeng_socialize_dialog_animations = 2131296267;
        public static final int umeng_socialize_divider = 2131296272;
        public static final int umeng_socialize_edit_padding = 2131296274;
        public static final int umeng_socialize_list_item = 2131296273;
        public static final int umeng_socialize_popup_dialog = 2131296266;
        public static final int umeng_socialize_popup_dialog_anim = 2131296265;
        public static final int umeng_socialize_shareboard_animation = 2131296269;
        public static final int umeng_xp_dialog_animations = 2131296282;
        public static final int umeng_xp_dialog_but = 2131296278;
        public static final int umeng_xp_dialog_cancel = 2131296280;
        public static final int umeng_xp_dialog_download = 2131296279;
        public static final int umeng_xp_dialog_download_window = 2131296281;
        public static final int umeng_xp_download_but = 2131296276;
        public static final int umeng_xp_grad_but = 2131296275;
        public static final int umeng_xp_more_but = 2131296277;
    }
    
}
