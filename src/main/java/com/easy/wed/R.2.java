package com.easy.wed;

public final class R {

    public static final class style {
        
    	public static final int AppBaseTheme = 0x7f0a0000;
    	public static final int ACPLDialog = 0x7f0a0001;
        /**
         * Default 聊天界面默认风格
         */
        public static final int         Aliwx_ChattingDetailStyle_default = 0x7f0a0002;
        /**
         * green 聊天界面绿色主题风格
         */
        public static final int         Aliwx_ChattingDetailStyle_green   = 0x7f0a0003;
        /**
         * orange 聊天界面橙色主题风格
         */
        public static final int         Aliwx_ChattingDetailStyle_orange  = 0x7f0a0004;
        public static final int         Aliwx_ContentOverlay              = 0x7f0a0005;
        public static final int         Aliwx_ContentOverlay_default      = 0x7f0a0006;
        /**
         * Default 消息列表界面默认风格
         */
        public static final int         Aliwx_ConverationStyle_default    = 0x7f0a0007;
        public static final int         Aliwx_DialogWindowTitle           = 0x7f0a0008;
        public static final int         Aliwx_Theme_Translucent           = 0x7f0a0009;
        public static final int         Aliwx_WXAnimation_Activity        = 0x7f0a000a;
        
        public static final int         AndroidImageSlider_Attractive_Rect_Blue = 0x7f0a000b;
	    public static final int         AndroidImageSlider_Corner_Oval_Orange   = 0x7f0a000c;
	    public static final int         AndroidImageSlider_Magnifier_Oval_Black = 0x7f0a000d;
        public static final int         Animation_Activity_Translucent_Style    = 0x7f0a000e;
        public static final int         AppTheme                                = 0x7f0a000f;
        public static final int         Dialog                                  = 0x7f0a0010;
        public static final int         EasywedTheme                            = 0x7f0a0011;
        public static final int         MediaController_SeekBar                 = 0x7f0a0012;
        public static final int         MediaController_Text                    = 0x7f0a0013;
        public static final int         MenuDialogAnimation                     = 0x7f0a0014;
        public static final int         MenuDialogStyle                         = 0x7f0a0015;
        /** 自定义的主题 */
        public static final int         MyTheme                                 = 0x7f0a0016;
        public static final int         ProgressHUD                             = 0x7f0a0017;
        public static final int         Share_Dialog                             = 0x7f0a0018;
        public static final int         Shared_ProgressHUD                      = 0x7f0a0019;
        public static final int         SwipeBackLayout                         = 0x7f0a001a;
        public static final int         SwipeBackTheme                          = 0x7f0a001b;
        public static final int         SwitchButtonStyle                       = 0x7f0a001c;
        public static final int         TextAppearance_TabPageIndicator         = 0x7f0a001d;
        public static final int         TextAppearance_TabPageIndicators        = 0x7f0a001e;
        public static final int         Theme_PageIndicatorDefaults             = 0x7f0a001f;
        public static final int         Theme_UMDefault                         = 0x7f0a0020;
        public static final int         Theme_UMDialog                          = 0x7f0a0021;
        public static final int         Widget                                  = 0x7f0a0022;
        public static final int         Widget_IconPageIndicator                = 0x7f0a0023;
        public static final int         Widget_TabPageIndicator                 = 0x7f0a0024;
        public static final int         Widget_TabPageIndicatorNormal           = 0x7f0a0025;
        public static final int         account_btn_style                       = 0x7f0a0026;
        public static final int         aliwx_My_Theme_Dialog_Alert             = 0x7f0a0027;
        public static final int         aliwx_chatting_detail_chat_send_style   = 0x7f0a0028;
        public static final int         aliwx_chatting_detail_expand_style      = 0x7f0a0029;
        public static final int         aliwx_chatting_detail_input_text_style  = 0x7f0a002a;
        public static final int         aliwx_chatting_detail_item_style        = 0x7f0a002b;
        public static final int         aliwx_chatting_detail_phrase_style      = 0x7f0a002c;
        public static final int         aliwx_chatting_detail_record_button_style =
                                                                                          0x7f0a002d;
        public static final int         aliwx_chatting_detail_record_style    = 0x7f0a002e;
        public static final int         aliwx_chatting_detail_show_time_style = 0x7f0a002f;
        public static final int         aliwx_chatting_detail_sysmsg_style    = 0x7f0a0030;
        public static final int         aliwx_chatting_detail_text_left_style = 0x7f0a0031;
        public static final int         aliwx_chatting_detail_text_right_style =
                                                                                          0x7f0a0032;
        public static final int         aliwx_check_code_question_style   = 0x7f0a0033;
        public static final int         aliwx_column_first_grade_style    = 0x7f0a0034;
        public static final int         aliwx_column_first_grade_with_click_style =
                                                                                          0x7f0a0035;
        public static final int         aliwx_column_msg_style_1_line     = 0x7f0a0036;
        public static final int         aliwx_column_msg_time_style       = 0x7f0a0037;
        public static final int         aliwx_column_msg_title_style      = 0x7f0a0038;
        public static final int         aliwx_column_second_grade_style   = 0x7f0a0039;
        public static final int         aliwx_column_second_grade_with_click_style =
                                                                                          0x7f0a003a;
        public static final int         aliwx_column_third_grade_style    = 0x7f0a003b;
        public static final int         aliwx_column_third_grade_with_click_style =
                                                                                          0x7f0a003c;
        public static final int         aliwx_common_first_text_style     = 0x7f0a003d;
        public static final int         aliwx_common_head_style           = 0x7f0a003e;
        public static final int         aliwx_common_head_view_style      = 0x7f0a003f;
        public static final int         aliwx_common_head_view_style_external =
                                                                                          0x7f0a0040;
        public static final int         aliwx_common_popup_bg_animation   = 0x7f0a0041;
        public static final int         aliwx_common_text_shadow_white_offset_0_2_75_down =
                                                                                          0x7f0a0042;
        public static final int         aliwx_common_title_left_btn_shadow =
                                                                                          0x7f0a0043;
        public static final int         aliwx_common_title_left_btn_shadow_white =
                                                                                          0x7f0a0044;
        public static final int         aliwx_common_title_right_btn_shadow =
                                                                                          0x7f0a0045;
        public static final int         aliwx_common_title_right_btn_shadow_white =
                                                                                          0x7f0a0046;
        public static final int         aliwx_common_title_style          = 0x7f0a0047;
        public static final int         aliwx_common_title_style_blue     = 0x7f0a0048;
        public static final int         aliwx_common_title_text_shadow    = 0x7f0a0049;
        public static final int         aliwx_common_title_text_shadow_white =
                                                                                          0x7f0a004a;
        public static final int         aliwx_common_white_btn_text_style = 0x7f0a004b;
        public static final int         aliwx_dividedListStyle            = 0x7f0a004c;
        public static final int         aliwx_messageactivity_menu_animation =
                                                                                          0x7f0a004d;
        public static final int         aliwx_pull_to_refresh_text_sytle  = 0x7f0a004e;
        public static final int         aliwx_radio_button_style          = 0x7f0a004f;
        public static final int         aliwx_self_title_text_shadow      = 0x7f0a0050;
        public static final int         base_activity_animation           = 0x7f0a0051;
        public static final int         costom_dialog                     = 0x7f0a0052;
        public static final int         custom_edittext_style             = 0x7f0a0053;
        public static final int         divider_h_line_style              = 0x7f0a0054;
        public static final int         divider_v_line_style              = 0x7f0a0055;
        public static final int         edittext_bottom_style             = 0x7f0a0056;
        public static final int         edittext_top_style                = 0x7f0a0057;
        public static final int         filter_list_layout_style          = 0x7f0a0058;
        public static final int         filter_list_text_left_style       = 0x7f0a0059;
        public static final int         filter_list_text_right_style      = 0x7f0a005a;
        public static final int         filter_text_style                 = 0x7f0a005b;
        public static final int         framelayout_account_style         = 0x7f0a005c;
        public static final int         fullTheme                         = 0x7f0a005d;
        public static final int         goods_focus_price_style           = 0x7f0a005e;
        public static final int         input_edit_null_backgroud_style   = 0x7f0a005f;
        public static final int         linearlayout_account_style        = 0x7f0a0060;
        public static final int         listview_style                    = 0x7f0a0061;
        public static final int         music_pop_anim_style              = 0x7f0a0062;
        public static final int         my_edit_style                     = 0x7f0a0063;
        public static final int         mydialog                          = 0x7f0a0064;
        public static final int         notitleTheme                      = 0x7f0a0065;
        public static final int         notitle_dialog                    = 0x7f0a0066;
        public static final int         order_focus_grey_style            = 0x7f0a0067;
        public static final int         order_focus_id_grey_style         = 0x7f0a0068;
        public static final int         order_focus_id_style              = 0x7f0a0069;
        public static final int         persional_basic_left_style        = 0x7f0a006a;
        public static final int         persional_basic_right_style       = 0x7f0a006b;
        public static final int         persional_integral_des_textview_style =
                                                                                          0x7f0a006c;
        public static final int         persional_integral_textview_style =
                                                                                          0x7f0a006d;
        public static final int         personal_btn_style                = 0x7f0a006e;
        public static final int         progress_dialog                   = 0x7f0a006f;
        public static final int         publish_left_text_style           = 0x7f0a0070;
        public static final int         pull_listview_style               = 0x7f0a0071;
        public static final int         radio_appraise_button_style       = 0x7f0a0072;
        public static final int         regiest_input_phone_style         = 0x7f0a0073;
        public static final int         resultdialogs                     = 0x7f0a0074;
        public static final int         roomRatingBar                     = 0x7f0a0075;
        public static final int         roomRatingBar_samll               = 0x7f0a0076;
        public static final int         silde_line_basic_style            = 0x7f0a0077;
        public static final int         sloid_h_line_e8_style             = 0x7f0a0078;
        public static final int         sloid_h_line_style                = 0x7f0a0079;
        public static final int         tab_main_style                    = 0x7f0a007a;
        public static final int         tab_vendors_style                 = 0x7f0a007b;
        public static final int         trade_focus_title_style           = 0x7f0a007c;
        public static final int         umeng_socialize_action_bar_item_im = 0x7f0a007d;
        public static final int         umeng_socialize_action_bar_item_tv = 0x7f0a007e;
        public static final int         umeng_socialize_action_bar_itemlayout =
                                                                                          0x7f0a007f;
        public static final int         umeng_socialize_dialog_anim_fade  = 0x7f0a0080;
        public static final int         umeng_socialize_dialog_animations = 0x7f0a0081;
        public static final int         umeng_socialize_divider           = 0x7f0a0082;
        public static final int         umeng_socialize_edit_padding      = 0x7f0a0083;
        public static final int         umeng_socialize_list_item         = 0x7f0a0084;
        public static final int         umeng_socialize_popup_dialog      = 0x7f0a0085;
        public static final int         umeng_socialize_popup_dialog_anim = 0x7f0a0086;
        public static final int         umeng_socialize_shareboard_animation =
                                                                                          0x7f0a0087;
        public static final int         wedding_detail_item_cost_layout   = 0x7f0a0088;
        public static final int         wedding_detail_item_cost_textview_left =
                                                                                          0x7f0a0089;
        public static final int         wedding_detail_item_cost_textview_right =
                                                                                          0x7f0a008a;
        public static final int         wedding_detail_item_wedinfo_textview_left =
                                                                                          0x7f0a008b;
        public static final int         wedding_detail_item_wedinfo_textview_right =
                                                                                          0x7f0a008c;
        public static final int         wheel_pop_title_style             = 0x7f0a008d;
    }
    
public static final class string {
        
        public static final int         action_settings                         = 0x7f080022;
        
        public static final int         aliwx_add_friend = 0x7f080024;
        public static final int         aliwx_add_friend_processing = 0x7f080025;
        public static final int         aliwx_aliwangwang = 0x7f080026;
        public static final int         aliwx_app_name = 0x7f080027;
        public static final int         aliwx_at_message_all_read = 0x7f080028;
        public static final int         aliwx_at_message_all_unread = 0x7f080029;
        public static final int         aliwx_at_message_at_again = 0x7f08002a;
        public static final int         aliwx_at_message_detail_title = 0x7f08002b;
        public static final int         aliwx_at_message_mark_all_read = 0x7f08002c;
        public static final int         aliwx_at_message_read = 0x7f08002d;
        public static final int         aliwx_at_message_read_time = 0x7f08002e;
        public static final int         aliwx_at_message_read_unread = 0x7f08002f;
        public static final int         aliwx_at_message_receive = 0x7f080030;
        public static final int         aliwx_at_message_receive_title_read = 0x7f080031;
        public static final int         aliwx_at_message_receive_title_unread = 0x7f080032;
        public static final int         aliwx_at_message_send = 0x7f080033;
        public static final int         aliwx_at_message_title = 0x7f080034;
        public static final int         aliwx_at_message_unread = 0x7f080035;
        public static final int         aliwx_at_msg_notify = 0x7f080036;
        public static final int         aliwx_at_msg_unread_count = 0x7f080037;
        public static final int         aliwx_back                    =0x7f080038;
        public static final int         aliwx_blacklist_send_msg_toast = 0x7f080039;
        public static final int         aliwx_buy = 0x7f08003a;
        public static final int         aliwx_cancel = 0x7f08003b;
        public static final int         aliwx_cannot_launch_album = 0x7f08003c;
        public static final int         aliwx_chatting_msg_cleared = 0x7f08003d;
        public static final int         aliwx_check_code_and = 0x7f08003e;
        public static final int         aliwx_check_code_cancel = 0x7f08003f;
        public static final int         aliwx_check_code_change = 0x7f080040;
        public static final int         aliwx_check_code_click = 0x7f080041;
        public static final int         aliwx_check_code_complete = 0x7f080042;
        public static final int         aliwx_check_code_fail = 0x7f080043;
        public static final int         aliwx_checkcode_fail = 0x7f080044;
        public static final int         aliwx_checkcode_success = 0x7f080045;
        public static final int         aliwx_clear_chatting_msg = 0x7f080046;
        public static final int         aliwx_cloud_chat_pwd_hint = 0x7f080047;
        public static final int         aliwx_cloud_msg_mention = 0x7f080048;
        public static final int         aliwx_cloud_password_hint = 0x7f080049;
        public static final int         aliwx_confirm = 0x7f08004a;
        public static final int         aliwx_conversation_cancel_top = 0x7f08004b;
        public static final int         aliwx_conversation_del = 0x7f08004c;
        public static final int         aliwx_conversation_list_empty = 0x7f08004d;
        public static final int         aliwx_conversation_title = 0x7f08004e;
        public static final int         aliwx_conversation_top = 0x7f08004f;
        public static final int         aliwx_conversation_top_fail_tip = 0x7f080050;
        public static final int         aliwx_copy = 0x7f080051;
        public static final int         aliwx_default_time = 0x7f080052;
        public static final int         aliwx_del_message = 0x7f080053;
        public static final int         aliwx_do_not_prompt_any_more = 0x7f080054;
        public static final int         aliwx_download_image_failed = 0x7f080055;
        public static final int         aliwx_download_original = 0x7f080056;
        public static final int         aliwx_download_original_fail = 0x7f080057;
        public static final int         aliwx_download_original_success = 0x7f080058;
        public static final int         aliwx_download_original_with_size = 0x7f080059;
        public static final int         aliwx_file_read_err = 0x7f08005a;
        public static final int         aliwx_finish = 0x7f08005b;
        public static final int         aliwx_first_new_msg_notify = 0x7f08005c;
        public static final int         aliwx_forget_cloud_password = 0x7f08005d;
        public static final int         aliwx_forward = 0x7f08005e;
        public static final int         aliwx_freight = 0x7f08005f;
        public static final int         aliwx_friend_search = 0x7f080060;
        public static final int         aliwx_goods_offline = 0x7f080061;
        public static final int         aliwx_goto_chat_list_bottom = 0x7f080062;
        public static final int         aliwx_goto_chat_list_bottom_with_unread_msg =
                                                                                            0x7f080063;
        public static final int         aliwx_goto_chat_list_bottom_with_unread_msg_m =
                                                                                            0x7f080064;
        public static final int         aliwx_image_ls_indicator = 0x7f080065;
        public static final int         aliwx_image_save_fail = 0x7f080066;
        public static final int         aliwx_image_saved = 0x7f080067;
        public static final int         aliwx_insert_sdcard = 0x7f080068;
        public static final int         aliwx_last_update_time = 0x7f080069;
        public static final int         aliwx_loading                 =0x7f08006a;
        public static final int         aliwx_mark_all_at_msg_read_failed = 0x7f08006b;
        public static final int         aliwx_mark_all_at_msg_read_success = 0x7f08006c;
        public static final int         aliwx_more = 0x7f08006d;
        public static final int         aliwx_more_function = 0x7f08006e;
        public static final int         aliwx_move_cancel_toast = 0x7f08006f;
        public static final int         aliwx_msg_empty = 0x7f080070;
        public static final int         aliwx_msg_not_support = 0x7f080071;
        public static final int         aliwx_multi_delete_image_title = 0x7f080072;
        public static final int         aliwx_multi_image_brower = 0x7f080073;
        public static final int         aliwx_net_null                = 0x7f080074;
        public static final int         aliwx_net_null_setting        = 0x7f080075;
        public static final int         aliwx_no_enough_sdcard_size   = 0x7f080076;
        public static final int         aliwx_no_microphone_permission_alert_message =
                                                                                            0x7f080077;
        public static final int         aliwx_no_microphone_permission_alert_title =
                                                                                            0x7f080078;
        public static final int         aliwx_no_more_at_msg_context  = 0x7f080079;
        public static final int         aliwx_no_support_photo        = 0x7f08007a;
        public static final int         aliwx_no_ww_friend            = 0x7f08007b;
        public static final int         aliwx_now_price               = 0x7f08007c;
        public static final int         aliwx_null_image = 0x7f08007d;
        public static final int         aliwx_origin_price            = 0x7f08007e;
        public static final int         aliwx_packageTime             = 0x7f08007f;
        public static final int         aliwx_password_invalid        = 0x7f080080;
        public static final int         aliwx_picture_mark            = 0x7f080081;
        public static final int         aliwx_preview = 0x7f080082;
        public static final int aliwx_profile_account = 0x7f080083;
        public static final int aliwx_public_account_update_tip = 0x7f080084;
        public static final int         aliwx_pull_to_refresh_contact_pull_label =
                                                                                            0x7f080085;
        public static final int         aliwx_pull_to_refresh_contact_release_label =
                                                                                            0x7f080086;
        public static final int         aliwx_pull_to_refresh_friend_pull_label =
                                                                                            0x7f080087;
        public static final int         aliwx_pull_to_refresh_from_bottom_pull_label =
                                                                                            0x7f080088;
        public static final int         aliwx_pull_to_refresh_from_bottom_refreshing_label =
                                                                                            0x7f080089;
        public static final int         aliwx_pull_to_refresh_from_bottom_release_label =
                                                                                            0x7f08008a;
        public static final int         aliwx_pull_to_refresh_pull_label =
                                                                                            0x7f08008b;
        public static final int         aliwx_pull_to_refresh_refreshing_label =
                                                                                            0x7f08008c;
        public static final int         aliwx_pull_to_refresh_release_label =
                                                                                            0x7f08008d;
        public static final int         aliwx_pull_to_refresh_tribe_members_pull_label =
                                                                                            0x7f08008e;
        public static final int         aliwx_pull_to_refresh_tribe_members_refreshing_label =
                                                                                            0x7f08008f;
        public static final int         aliwx_pull_to_refresh_tribe_members_release_label =
                                                                                            0x7f080090;
        public static final int         aliwx_pull_up_to_load_more_at_msg_loading =
                                                                                            0x7f080091;
        public static final int         aliwx_pull_up_to_load_more_at_msg_pull =
                                                                                            0x7f080092;
        public static final int         aliwx_pull_up_to_load_more_at_msg_release =
                                                                                            0x7f080093;
        public static final int         aliwx_re_send = 0x7f080094;
        public static final int         aliwx_re_send_msg             = 0x7f080095;
        public static final int         aliwx_re_sync_msg             = 0x7f080096;
        public static final int         aliwx_receiver_again          = 0x7f080097;
        public static final int         aliwx_record_time = 0x7f080098;
        public static final int         aliwx_record_too_short = 0x7f080099;
        public static final int         aliwx_refresh_fail = 0x7f08009a;
        public static final int         aliwx_refresh_success = 0x7f08009b;
        public static final int         aliwx_release_stop_record = 0x7f08009c;
        public static final int         aliwx_releast_send = 0x7f08009d;
        public static final int         aliwx_reload_again            = 0x7f08009e;
        public static final int         aliwx_remark_name = 0x7f08009f;
        public static final int         aliwx_reply_bar_album = 0x7f0800a0;
        public static final int         aliwx_reply_bar_camera = 0x7f0800a1;
        public static final int         aliwx_res_version = 0x7f0800a2;
        public static final int         aliwx_rmb_character = 0x7f0800a3;
        public static final int         aliwx_save = 0x7f0800a4;
        public static final int         aliwx_save_image = 0x7f0800a5;
        public static final int         aliwx_search = 0x7f0800a6;
        public static final int         aliwx_search_friend_hint = 0x7f0800a7;
        public static final int         aliwx_search_friend_not_found = 0x7f0800a8;
        public static final int         aliwx_search_friend_not_found_message =
                                                                                          0x7f0800a9;
        public static final int         aliwx_search_friend_processing = 0x7f0800aa;
        public static final int         aliwx_search_text_hint = 0x7f0800ab;
        public static final int         aliwx_send =0x7f0800ac;
        public static final int         aliwx_send_at_all_message_read = 0x7f0800ad;
        public static final int         aliwx_send_at_all_message_unread =
                                                                                          0x7f0800ae;
        public static final int         aliwx_send_at_message_read = 0x7f0800af;
        public static final int         aliwx_send_at_message_see_detail =
                                                                                          0x7f0800b0;
        public static final int         aliwx_send_at_message_unread  = 0x7f0800b1;
        public static final int         aliwx_send_at_msg_detail_at_again =
                                                                                          0x7f0800b2;
        public static final int         aliwx_send_at_msg_detail_content =
                                                                                          0x7f0800b3;
        public static final int         aliwx_send_at_msg_detail_read = 0x7f0800b4;
        public static final int         aliwx_send_at_msg_detail_unread =
                                                                                          0x7f0800b5;
        public static final int         aliwx_send_msg                =0x7f0800b6;
        public static final int         aliwx_send_original = 0x7f0800b7;
        public static final int         aliwx_send_url = 0x7f0800b8;
        public static final int         aliwx_sender_inputing = 0x7f0800b9;
        public static final int         aliwx_sender_selecting_picture =
                                                                                          0x7f0800ba;
        public static final int         aliwx_sender_speaking         = 0x7f0800bb;
        public static final int         aliwx_server_unconnected      = 0x7f0800bc;
        public static final int         aliwx_setting_hint = 0x7f0800bd;
        public static final int         aliwx_smily_tao               = 0x7f0800be;
        public static final int         aliwx_smily_ww                = 0x7f0800bf;
        public static final int         aliwx_speak_toast = 0x7f0800c0;
        public static final int         aliwx_start                   = 0x7f0800c1;
        public static final int         aliwx_start_camera_error      = 0x7f0800c2;
        public static final int         aliwx_sync_failed = 0x7f0800c3;
        public static final int         aliwx_sync_success            = 0x7f0800c4;
        public static final int         aliwx_title_back              =0x7f0800c5;
        public static final int         aliwx_tribe_at_notification_tip =
                                                                                          0x7f0800c6;
        public static final int         aliwx_tribe_normal_notification_tip =
                                                                                          0x7f0800c7;
        public static final int         aliwx_ttid = 0x7f0800c8;
        public static final int         aliwx_ttid_check_url = 0x7f0800c9;
        public static final int         aliwx_ungroup = 0x7f0800ca;
        public static final int         aliwx_unread_noti = 0x7f0800cb;
        public static final int         aliwx_update_client_info_url = 0x7f0800cc;
        public static final int         aliwx_updating_messsage = 0x7f0800cd;
        public static final int         aliwx_ww_unread_noti2 = 0x7f0800ce;
        public static final int         aliwx_ww_unread_noti3 = 0x7f0800cf;
        public static final int         app_name                      = 0x7f0800d0;
        public static final int         app_state_download            = 0x7f0800d1;
        public static final int         app_state_downloaded          = 0x7f0800d2;
        public static final int         app_state_error               = 0x7f0800d3;
        public static final int         app_state_paused              = 0x7f0800d4;
        public static final int         app_state_waiting             = 0x7f0800d5;
        public static final int         auth_google_play_services_client_facebook_display_name =
                                                                                          0x7f0800d6;
        public static final int         auth_google_play_services_client_google_display_name =
                                                                                          0x7f0800d7;
        public static final int         btn_all                       = 0x7f0800d8;
        public static final int         btn_done                      = 0x7f0800d9;
        public static final int         btn_edit                      = 0x7f0800da;
        public static final int         btn_picture                   = 0x7f0800db;
        public static final int         btn_select_picture            = 0x7f0800dc;
        public static final int         btn_share                     = 0x7f0800dd;
        public static final int         btn_take_photo                = 0x7f0800de;
        public static final int         common_android_wear_notification_needs_update_text =
                                                                                          0x7f080000;
        public static final int         common_android_wear_update_text =
                                                                                          0x7f080001;
        public static final int         common_android_wear_update_title =
                                                                                          0x7f080002;
        public static final int         common_google_play_services_api_unavailable_text =
                                                                                          0x7f080003;
        public static final int         common_google_play_services_enable_button =
                                                                                          0x7f080004;
        public static final int         common_google_play_services_enable_text =
                                                                                          0x7f080005;
        public static final int         common_google_play_services_enable_title =
                                                                                          0x7f080006;
        public static final int         common_google_play_services_error_notification_requested_by_msg =
                                                                                          0x7f080007;
        public static final int         common_google_play_services_install_button =
                                                                                          0x7f080008;
        public static final int         common_google_play_services_install_text_phone =
                                                                                          0x7f080009;
        public static final int         common_google_play_services_install_text_tablet =
                                                                                          0x7f08000a;
        public static final int         common_google_play_services_install_title =
                                                                                          0x7f08000b;
        public static final int         common_google_play_services_invalid_account_text =
                                                                                          0x7f08000c;
        public static final int         common_google_play_services_invalid_account_title =
                                                                                          0x7f08000d;
        public static final int         common_google_play_services_needs_enabling_title =
                                                                                          0x7f08000e;
        public static final int         common_google_play_services_network_error_text =
                                                                                          0x7f08000f;
        public static final int         common_google_play_services_network_error_title =
                                                                                          0x7f080010;
        public static final int         common_google_play_services_notification_needs_update_title =
                                                                                          0x7f080011;
        public static final int         common_google_play_services_notification_ticker =
                                                                                          0x7f080012;
        public static final int         common_google_play_services_sign_in_failed_text =
                                                                                          0x7f080013;

        public static final int add_pic_notice = 0x7f080023;
        public static final int         VideoView_error_button         = 0x7f08001e;
        public static final int         VideoView_error_text_invalid_progressive_playback =
                                                                              0x7f08001f;
        public static final int         VideoView_error_text_unknown   = 0x7f080020;
        public static final int         VideoView_error_title          = 0x7f080021;
    }

}
