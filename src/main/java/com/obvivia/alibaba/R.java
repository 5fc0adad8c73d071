package com.obvivia.alibaba;

public final class R {
    public static final class anim {
        public static final int base_slide_bottom_in=0x7f05000a;
        public static final int base_slide_bottom_out=0x7f05000b;
        public static final int base_slide_left_in=0x7f05000c;
        public static final int base_slide_left_out=0x7f05000d;
        public static final int base_slide_right_in=0x7f05000e;
        public static final int base_slide_right_out=0x7f05000f;
        public static final int base_slide_up_in=0x7f050010;
        public static final int base_slide_up_out=0x7f050011;
        public static final int base_stay_orig=0x7f050012;
        public static final int custom_dialog_enter=0x7f050014;
        public static final int custom_dialog_exit=0x7f050015;
        public static final int fade=0x7f050017;
        public static final int hold=0x7f050018;
        public static final int popup_bottom_in=0x7f05001a;
        public static final int popup_bottom_out=0x7f05001b;
        public static final int pull_spinner_hud=0x7f05001c;
        public static final int slide_in_from_bottom=0x7f050024;
        public static final int slide_in_from_top=0x7f050025;
        public static final int slide_out_to_bottom=0x7f050026;
        public static final int slide_out_to_top=0x7f050027;
        public static final int spinner_hud=0x7f050028;
        public static final int spinner_hud_new=0x7f050029;
        public static final int tv_off=0x7f05002a;
    }

    public static final class array {
        public static final int date=0x7f0b0001;
        public static final int jazzy_effects=0x7f0b0002;
    }

    public static final class attr {
        public static final int PagerIndicatorStyle=0x7f0100c0;
        public static final int SliderStyle=0x7f0100bf;
        public static final int SwipeBackLayoutStyle=0x7f010000;
        public static final int activeColor=0x7f01002c;
        public static final int activeRadius=0x7f010034;
        public static final int activeType=0x7f010032;
        public static final int animAlphaStart=0x7f010039;
        public static final int animDuration=0x7f010038;
        public static final int autoStartMarquee=0x7f0100cf;
        public static final int auto_cycle=0x7f0100b0;
        public static final int barColor=0x7f01006c;
        public static final int barLengths=0x7f010074;
        public static final int barWidth=0x7f010073;
        public static final int bar_texts=0x7f0100df;
        public static final int borderWidth=0x7f010035;
        public static final int centerPic=0x7f010077;
        public static final int centered=0x7f01001f;
        public static final int centereds=0x7f01002f;
        public static final int circleBaseColor=0x7f0100ee;
        public static final int circleColor=0x7f010071;
        public static final int circlePadding=0x7f010078;
        public static final int circleProgressColor=0x7f0100ef;
        public static final int circleRadius=0x7f0100ec;
        public static final int circleSeparation=0x7f010033;
        public static final int circleStrokeWidth=0x7f0100ed;
        public static final int circle_focus_color=0x7f0100e6;
        public static final int circle_padding=0x7f0100e9;
        public static final int circle_radius=0x7f0100e8;
        public static final int circle_unfocus_color=0x7f0100e7;
        public static final int clipPadding=0x7f0100c1;
        public static final int collapseDrawable=0x7f01003b;
        public static final int contourColor=0x7f010075;
        public static final int contourSize=0x7f010076;
        public static final int delayMillis=0x7f010070;
        public static final int dividerWidth=0x7f01003c;
        public static final int edge_flag=0x7f0100b6;
        public static final int edge_size=0x7f0100b5;
        public static final int emptyView=0x7f010047;
        public static final int errorView=0x7f010048;
        public static final int expandDrawable=0x7f01003a;
        public static final int fadeDelay=0x7f0100cd;
        public static final int fadeEnabled=0x7f01003e;
        public static final int fadeLength=0x7f0100ce;
        public static final int fadeOut=0x7f010030;
        public static final int fades=0x7f0100cc;
        public static final int fillColor=0x7f010027;
        public static final int focus_bg=0x7f0100eb;
        public static final int footerColor=0x7f0100c2;
        public static final int footerIndicatorHeight=0x7f0100c5;
        public static final int footerIndicatorStyle=0x7f0100c4;
        public static final int footerIndicatorUnderlinePadding=0x7f0100c6;
        public static final int footerLineHeight=0x7f0100c3;
        public static final int footerPadding=0x7f0100c7;
        public static final int frameDrawable=0x7f0100ba;
        public static final int gapWidth=0x7f010042;
        public static final int hasTxt=0x7f0100f0;
        public static final int inactiveColor=0x7f01002d;
        public static final int inactiveType=0x7f010031;
        public static final int indicator_visibility=0x7f0100af;
        public static final int itemMargin=0x7f0100b4;
        public static final int layoutManager=0x7f01008c;
        public static final int linePosition=0x7f0100c8;
        public static final int lineWidth=0x7f010041;
        public static final int line_focus_color=0x7f0100e3;
        public static final int line_height=0x7f0100e5;
        public static final int line_unfocus_color=0x7f0100e4;
        public static final int loadingView=0x7f010046;
        public static final int marqueeSpeed=0x7f0100d0;
        public static final int matProg_barColor=0x7f010060;
        public static final int matProg_barSpinCycleTime=0x7f010064;
        public static final int matProg_barWidth=0x7f010067;
        public static final int matProg_circleRadius=0x7f010065;
        public static final int matProg_fillRadius=0x7f010066;
        public static final int matProg_linearProgress=0x7f010068;
        public static final int matProg_progressIndeterminate=0x7f01005f;
        public static final int matProg_rimColor=0x7f010061;
        public static final int matProg_rimWidth=0x7f010062;
        public static final int matProg_spinSpeed=0x7f010063;
        public static final int maxCollapsedLines=0x7f010037;
        public static final int numColumns=0x7f0100b3;
        public static final int outlineColor=0x7f010040;
        public static final int outlineEnabled=0x7f01003f;
        public static final int padding_bottom=0x7f010056;
        public static final int padding_left=0x7f010053;
        public static final int padding_right=0x7f010054;
        public static final int padding_top=0x7f010055;
        public static final int pageColor=0x7f010028;
        public static final int pager_animation=0x7f0100b1;
        public static final int pager_animation_span=0x7f0100b2;
        public static final int ptrAdapterViewBackground=0x7f010089;
        public static final int ptrAnimationStyle=0x7f010085;
        public static final int ptrDrawable=0x7f01007f;
        public static final int ptrDrawableBottom=0x7f01008b;
        public static final int ptrDrawableEnd=0x7f010081;
        public static final int ptrDrawableStart=0x7f010080;
        public static final int ptrDrawableTop=0x7f01008a;
        public static final int ptrHeaderBackground=0x7f01007a;
        public static final int ptrHeaderSubTextColor=0x7f01007c;
        public static final int ptrHeaderTextAppearance=0x7f010083;
        public static final int ptrHeaderTextColor=0x7f01007b;
        public static final int ptrListViewExtrasEnabled=0x7f010087;
        public static final int ptrMode=0x7f01007d;
        public static final int ptrOverScroll=0x7f010082;
        public static final int ptrRefreshableViewBackground=0x7f010079;
        public static final int ptrRotateDrawableWhilePulling=0x7f010088;
        public static final int ptrScrollingWhileRefreshingEnabled=0x7f010086;
        public static final int ptrShowIndicator=0x7f01007e;
        public static final int ptrSubHeaderTextAppearance=0x7f010084;
        public static final int radiu=0x7f010072;
        public static final int radius=0x7f010029;
        public static final int radiuss=0x7f01002e;
        public static final int reverseLayout=0x7f01008e;
        public static final int rimColor=0x7f01006d;
        public static final int rimWidth=0x7f01006e;
        public static final int riv_border_color=0x7f010096;
        public static final int riv_border_width=0x7f010095;
        public static final int riv_corner_radius=0x7f010090;
        public static final int riv_corner_radius_bottom_left=0x7f010093;
        public static final int riv_corner_radius_bottom_right=0x7f010094;
        public static final int riv_corner_radius_top_left=0x7f010091;
        public static final int riv_corner_radius_top_right=0x7f010092;
        public static final int riv_mutate_background=0x7f010097;
        public static final int riv_oval=0x7f010098;
        public static final int riv_tile_mode=0x7f010099;
        public static final int riv_tile_mode_x=0x7f01009a;
        public static final int riv_tile_mode_y=0x7f01009b;
        public static final int scrollmode=0x7f0100d8;
        public static final int selectedBold=0x7f0100c9;
        public static final int selectedColor=0x7f010020;
        public static final int selected_color=0x7f01004b;
        public static final int selected_drawable=0x7f01004d;
        public static final int selected_height=0x7f010050;
        public static final int selected_padding_bottom=0x7f01005a;
        public static final int selected_padding_left=0x7f010057;
        public static final int selected_padding_right=0x7f010058;
        public static final int selected_padding_top=0x7f010059;
        public static final int selected_width=0x7f01004f;
        public static final int shadow_bottom=0x7f0100b9;
        public static final int shadow_left=0x7f0100b7;
        public static final int shadow_right=0x7f0100b8;
        public static final int shape=0x7f01004a;
        public static final int showcaseViewStyle=0x7f010036;
        public static final int siArrowPosition=0x7f010021;
        public static final int siBorderAlpha=0x7f01009f;
        public static final int siBorderColor=0x7f01009d;
        public static final int siBorderType=0x7f010022;
        public static final int siBorderWidth=0x7f01009e;
        public static final int siForeground=0x7f0100a0;
        public static final int siRadius=0x7f0100a1;
        public static final int siShape=0x7f0100a3;
        public static final int siSquare=0x7f01009c;
        public static final int siStrokeCap=0x7f010023;
        public static final int siStrokeJoin=0x7f010024;
        public static final int siStrokeMiter=0x7f0100a4;
        public static final int siTriangleHeight=0x7f0100a2;
        public static final int sidebuffer=0x7f0100d7;
        public static final int sliderDrawable=0x7f0100bd;
        public static final int snap=0x7f01002a;
        public static final int spanCount=0x7f01008d;
        public static final int spinSpeed=0x7f01006f;
        public static final int stackFromEnd=0x7f01008f;
        public static final int stateDrawable=0x7f0100bb;
        public static final int stateMaskDrawable=0x7f0100bc;
        public static final int strokeColor=0x7f01002b;
        public static final int strokeWidth=0x7f010025;
        public static final int style=0x7f01003d;
        public static final int sv_backgroundColor=0x7f0100a5;
        public static final int sv_buttonBackgroundColor=0x7f0100a8;
        public static final int sv_buttonForegroundColor=0x7f0100a9;
        public static final int sv_buttonText=0x7f0100aa;
        public static final int sv_detailTextAppearance=0x7f0100ab;
        public static final int sv_detailTextColor=0x7f0100a6;
        public static final int sv_showcaseColor=0x7f0100ad;
        public static final int sv_tintButtonColor=0x7f0100ae;
        public static final int sv_titleTextAppearance=0x7f0100ac;
        public static final int sv_titleTextColor=0x7f0100a7;
        public static final int text=0x7f0100d1;
        public static final int textAppearance=0x7f0100d4;
        public static final int textColor=0x7f0100d3;
        public static final int textColors=0x7f01006a;
        public static final int textSize=0x7f0100d2;
        public static final int textSizes=0x7f01006b;
        public static final int textStyle=0x7f0100d5;
        public static final int text_focus_color=0x7f0100e1;
        public static final int text_sizes=0x7f0100e0;
        public static final int text_top_padding=0x7f0100ea;
        public static final int text_unfocus_color=0x7f0100e2;
        public static final int texts=0x7f010069;
        public static final int titlePadding=0x7f0100ca;
        public static final int topPadding=0x7f0100cb;
        public static final int typeface=0x7f0100d6;
        public static final int unselectedColor=0x7f010026;
        public static final int unselected_color=0x7f01004c;
        public static final int unselected_drawable=0x7f01004e;
        public static final int unselected_height=0x7f010052;
        public static final int unselected_padding_bottom=0x7f01005e;
        public static final int unselected_padding_left=0x7f01005b;
        public static final int unselected_padding_right=0x7f01005c;
        public static final int unselected_padding_top=0x7f01005d;
        public static final int unselected_width=0x7f010051;
        public static final int visibility=0x7f010049;
        public static final int vpiCirclePageIndicatorStyle=0x7f0100d9;
        public static final int vpiIconPageIndicatorStyle=0x7f0100da;
        public static final int vpiLinePageIndicatorStyle=0x7f0100db;
        public static final int vpiTabPageIndicatorStyle=0x7f0100dd;
        public static final int vpiTitlePageIndicatorStyle=0x7f0100dc;
        public static final int vpiUnderlinePageIndicatorStyle=0x7f0100de;
        public static final int withTextInterval=0x7f0100be;
    }

    public static final class bool {
        public static final int default_circle_indicator_centered=0x7f0c0000;
        public static final int default_circle_indicator_snap=0x7f0c0001;
        public static final int default_line_indicator_centered=0x7f0c0002;
        public static final int default_title_indicator_selected_bold=0x7f0c0003;
        public static final int default_underline_indicator_fades=0x7f0c0004;
    }

    public static final class color {
        public static final int backgroud_black_bg=0x7f0d0058;
        public static final int backgroud_transparent_bg=0x7f0d005b;
        public static final int bg_bar_clarity=0x7f0d005d;
        public static final int bg_bar_opacity=0x7f0d005e;
        public static final int clarity=0x7f0d006e;
        public static final int correct_toast_bg=0x7f0d0092;
        public static final int default_circle_indicator_fill_color=0x7f0d0093;
        public static final int default_circle_indicator_page_color=0x7f0d0094;
        public static final int default_circle_indicator_stroke_color=0x7f0d0095;
        public static final int default_line_indicator_selected_color=0x7f0d0096;
        public static final int default_line_indicator_unselected_color=0x7f0d0097;
        public static final int default_title_indicator_footer_color=0x7f0d0098;
        public static final int default_title_indicator_selected_color=0x7f0d0099;
        public static final int default_title_indicator_text_color=0x7f0d009a;
        public static final int default_underline_indicator_selected_color=0x7f0d009b;
        public static final int edithnit=0x7f0d00a1;
        public static final int error_toast_bg=0x7f0d00a2;
        public static final int holo_blue=0x7f0d00b4;
        public static final int image_picker_tarb_color=0x7f0d00b5;
        public static final int picker_btn_text_color=0x7f0d013e;
        public static final int progressbar_blue=0x7f0d00d7;
        public static final int progressbar_green=0x7f0d00d8;
        public static final int progressbar_red=0x7f0d00d9;
        public static final int progressbar_yellow=0x7f0d00da;
        public static final int pull_refresh_sub_text_color=0x7f0d00db;
        public static final int pull_refresh_text_color=0x7f0d00dc;
        public static final int text_back=0x7f0d00eb;
        public static final int text_down=0x7f0d010c;
        public static final int vpi__background_holo_dark=0x7f0d0121;
        public static final int vpi__background_holo_light=0x7f0d0122;
        public static final int vpi__bright_foreground_disabled_holo_dark=0x7f0d0123;
        public static final int vpi__bright_foreground_disabled_holo_light=0x7f0d0124;
        public static final int vpi__bright_foreground_holo_dark=0x7f0d0125;
        public static final int vpi__bright_foreground_holo_light=0x7f0d0126;
        public static final int vpi__bright_foreground_inverse_holo_dark=0x7f0d0127;
        public static final int vpi__bright_foreground_inverse_holo_light=0x7f0d0128;
        public static final int vpi__dark_r_theme=0x7f0d0142;
        public static final int vpi__dark_theme=0x7f0d0143;
        public static final int vpi__green_dark_color=0x7f0d0129;
        public static final int vpi__green_light_color=0x7f0d012a;
        public static final int vpi__light_theme=0x7f0d0144;
        public static final int vpi__while_theme=0x7f0d0145;
        public static final int wheel_text_color=0x7f0d0132;
        public static final int while_text_color=0x7f0d0134;
        public static final int white=0x7f0d0136;
    }

    public static final class dimen {
        public static final int add_tag_lin_height=0x7f090014;
        public static final int checkbox_height=0x7f090015;
        public static final int checkbox_width=0x7f090016;
        public static final int default_circle_indicator_radius=0x7f090188;
        public static final int default_circle_indicator_stroke_width=0x7f090189;
        public static final int default_line_indicator_gap_width=0x7f09018a;
        public static final int default_line_indicator_line_width=0x7f09018b;
        public static final int default_line_indicator_stroke_width=0x7f09018c;
        public static final int default_title_indicator_clip_padding=0x7f09018d;
        public static final int default_title_indicator_footer_indicator_height=0x7f09018e;
        public static final int default_title_indicator_footer_indicator_underline_padding=0x7f09018f;
        public static final int default_title_indicator_footer_line_height=0x7f090190;
        public static final int default_title_indicator_footer_padding=0x7f090191;
        public static final int default_title_indicator_text_size=0x7f090192;
        public static final int default_title_indicator_title_padding=0x7f090193;
        public static final int default_title_indicator_top_padding=0x7f090194;
        public static final int global_hint_text_size=0x7f09002e;
        public static final int global_layout_padding_10=0x7f0901b4;
        public static final int global_textview_level_1_content=0x7f090074;
        public static final int global_textview_level_1_title=0x7f090075;
        public static final int global_textview_level_2_content=0x7f090076;
        public static final int global_textview_level_2_title=0x7f090077;
        public static final int global_textview_level_3_content=0x7f090078;
        public static final int global_textview_level_3_title=0x7f090079;
        public static final int global_textview_level_4_content=0x7f09007a;
        public static final int global_textview_level_4_title=0x7f09007b;
        public static final int global_textview_level_5_content=0x7f09007c;
        public static final int gridview_padding=0x7f09007d;
        public static final int header_footer_left_right_padding=0x7f09007e;
        public static final int header_footer_top_bottom_padding=0x7f09007f;
        public static final int http_task_dialog__height=0x7f090080;
        public static final int http_task_dialog__text_size=0x7f090081;
        public static final int http_task_dialog__width=0x7f090082;
        public static final int http_task_dialog_layout_height=0x7f090083;
        public static final int http_task_dialog_layout_width=0x7f090084;
        public static final int indicator_corner_radius=0x7f090085;
        public static final int indicator_internal_padding=0x7f090086;
        public static final int indicator_right_padding=0x7f090087;
        public static final int item_touch_helper_max_drag_scroll_per_frame=0x7f0901c1;
        public static final int photo_height=0x7f09008f;
        public static final int photo_width=0x7f090090;
        public static final int showcase_action_bar_offset=0x7f090094;
        public static final int showcase_button_margin=0x7f090095;
        public static final int showcase_radius=0x7f090096;
        public static final int showcase_radius_inner=0x7f090097;
        public static final int showcase_radius_outer=0x7f090098;
        public static final int showcase_text_padding=0x7f090099;
        public static final int time_lin_height=0x7f09009f;
        public static final int toast_height=0x7f0900a0;
        public static final int toast_margin=0x7f0900a1;
        public static final int toast_text_size=0x7f0900a2;
    }

    public static final class drawable {
        public static final int btn_back_while_bg=0x7f020191;
        public static final int checkbox_selected=0x7f0201c3;
        public static final int checkbox_up=0x7f0201c4;
        public static final int checkmark=0x7f0201c5;
        public static final int com_ttshrk_view_scroll_picker_background=0x7f0201d6;
        public static final int com_ttshrk_view_scroll_picker_bar=0x7f0201d7;
        public static final int custom_toast_bg=0x7f0201f0;
        public static final int default_ptr_flip=0x7f020208;
        public static final int default_ptr_rotate=0x7f020209;
        public static final int edittext_focused_selected=0x7f020230;
        public static final int edittext_normal_selected=0x7f020231;
        public static final int edittext_selector=0x7f020232;
        public static final int errormark=0x7f020236;
        public static final int failed=0x7f02023b;
        public static final int http_task_dialog=0x7f02025f;
        public static final int ic_collapse_holo_light=0x7f020260;
        public static final int ic_collapse_large_holo_light=0x7f020261;
        public static final int ic_collapse_small_holo_light=0x7f020262;
        public static final int ic_expand_holo_light=0x7f020263;
        public static final int ic_expand_large_holo_light=0x7f020264;
        public static final int ic_expand_small_holo_light=0x7f020265;
        public static final int ic_launcher=0x7f020266;
        public static final int icon_back_normal=0x7f020270;
        public static final int icon_back_selected=0x7f020271;
        public static final int icon_delete=0x7f020272;
        public static final int image_view_loading_default=0x7f020279;
        public static final int indicator_arrow=0x7f020281;
        public static final int indicator_bg_bottom=0x7f020282;
        public static final int indicator_bg_top=0x7f020283;
        public static final int indicator_corner_bg=0x7f020284;
        public static final int ios_off=0x7f020295;
        public static final int ios_thumb=0x7f020296;
        public static final int loading_00000=0x7f0202ad;
        public static final int loading_00001=0x7f0202ae;
        public static final int loading_00002=0x7f0202af;
        public static final int loading_00003=0x7f0202b0;
        public static final int loading_00004=0x7f0202b1;
        public static final int loading_00005=0x7f0202b2;
        public static final int loading_00006=0x7f0202b3;
        public static final int loading_00007=0x7f0202b4;
        public static final int loading_00008=0x7f0202b5;
        public static final int loading_00009=0x7f0202b6;
        public static final int loading_00010=0x7f0202b7;
        public static final int loading_00011=0x7f0202b8;
        public static final int loading_00012=0x7f0202b9;
        public static final int loading_00013=0x7f0202ba;
        public static final int loading_00014=0x7f0202bb;
        public static final int loading_00015=0x7f0202bc;
        public static final int loading_00016=0x7f0202bd;
        public static final int loading_00017=0x7f0202be;
        public static final int loading_00018=0x7f0202bf;
        public static final int loading_00019=0x7f0202c0;
        public static final int loading_00020=0x7f0202c1;
        public static final int loading_00021=0x7f0202c2;
        public static final int loading_00022=0x7f0202c3;
        public static final int loading_00023=0x7f0202c4;
        public static final int loading_00024=0x7f0202c5;
        public static final int loading_00025=0x7f0202c6;
        public static final int loading_00026=0x7f0202c7;
        public static final int loading_00027=0x7f0202c8;
        public static final int loading_00028=0x7f0202c9;
        public static final int loading_00029=0x7f0202ca;
        public static final int loading_00030=0x7f0202cb;
        public static final int loading_00031=0x7f0202cc;
        public static final int loading_00032=0x7f0202cd;
        public static final int loading_00033=0x7f0202ce;
        public static final int loading_00034=0x7f0202cf;
        public static final int loading_00035=0x7f0202d0;
        public static final int loading_00036=0x7f0202d1;
        public static final int loading_00037=0x7f0202d2;
        public static final int loading_00038=0x7f0202d3;
        public static final int loading_00039=0x7f0202d4;
        public static final int loading_00040=0x7f0202d5;
        public static final int loading_00041=0x7f0202d6;
        public static final int loading_00042=0x7f0202d7;
        public static final int loading_00043=0x7f0202d8;
        public static final int loading_00044=0x7f0202d9;
        public static final int loading_00045=0x7f0202da;
        public static final int loading_00046=0x7f0202db;
        public static final int loading_00047=0x7f0202dc;
        public static final int loading_00048=0x7f0202dd;
        public static final int loading_00049=0x7f0202de;
        public static final int loading_00050=0x7f0202df;
        public static final int loading_00051=0x7f0202e0;
        public static final int loading_00052=0x7f0202e1;
        public static final int loading_00053=0x7f0202e2;
        public static final int loading_00054=0x7f0202e3;
        public static final int loading_00055=0x7f0202e4;
        public static final int loading_00056=0x7f0202e5;
        public static final int loading_big_bg=0x7f0202e6;
        public static final int md_back_off=0x7f0202f8;
        public static final int md_back_on=0x7f0202f9;
        public static final int md_switch_thumb_disable=0x7f0202fa;
        public static final int md_switch_thumb_off_normal=0x7f0202fb;
        public static final int md_switch_thumb_off_pressed=0x7f0202fc;
        public static final int md_switch_thumb_on_normal=0x7f0202fd;
        public static final int md_switch_thumb_on_pressed=0x7f0202fe;
        public static final int md_thumb=0x7f0202ff;
        public static final int mm_title_act_btn=0x7f02030d;
        public static final int mm_title_act_btn_disable=0x7f02030e;
        public static final int mm_title_act_btn_focused=0x7f02030f;
        public static final int mm_title_act_btn_normal=0x7f020310;
        public static final int mm_title_act_btn_pressed=0x7f020311;
        public static final int mm_title_btn_focused=0x7f020312;
        public static final int mm_title_btn_normal=0x7f020313;
        public static final int mm_title_btn_pressed=0x7f020314;
        public static final int mm_title_btn_right=0x7f020315;
        public static final int no_media=0x7f020336;
        public static final int pick_view_pager_has_text_bg=0x7f020352;
        public static final int picker_icon_back=0x7f020353;
        public static final int picker_on_focus_checkbox=0x7f020354;
        public static final int pull_spinner_0=0x7f02035a;
        public static final int pull_spinner_1=0x7f02035b;
        public static final int pull_spinner_10=0x7f02035c;
        public static final int pull_spinner_11=0x7f02035d;
        public static final int pull_spinner_2=0x7f02035e;
        public static final int pull_spinner_3=0x7f02035f;
        public static final int pull_spinner_4=0x7f020360;
        public static final int pull_spinner_5=0x7f020361;
        public static final int pull_spinner_6=0x7f020362;
        public static final int pull_spinner_7=0x7f020363;
        public static final int pull_spinner_8=0x7f020364;
        public static final int pull_spinner_9=0x7f020365;
        public static final int shadow_bottom=0x7f020388;
        public static final int shadow_left=0x7f020389;
        public static final int shadow_right=0x7f02038a;
        public static final int shape_loading_bg=0x7f0203ab;
        public static final int shape_rounded_rectangle=0x7f0203ac;
        public static final int spinner_0=0x7f0203be;
        public static final int spinner_1=0x7f0203bf;
        public static final int spinner_10=0x7f0203c0;
        public static final int spinner_11=0x7f0203c1;
        public static final int spinner_2=0x7f0203c2;
        public static final int spinner_3=0x7f0203c3;
        public static final int spinner_4=0x7f0203c4;
        public static final int spinner_5=0x7f0203c5;
        public static final int spinner_6=0x7f0203c6;
        public static final int spinner_7=0x7f0203c7;
        public static final int spinner_8=0x7f0203c8;
        public static final int spinner_9=0x7f0203c9;
        public static final int take_photo=0x7f02040a;
        public static final int toast_backgroudl=0x7f020415;
        public static final int toast_correct_top_background_selected=0x7f020416;
        public static final int toast_error_top_background_selected=0x7f020417;
        public static final int vpi__tab_focused_selected=0x7f020477;
        public static final int vpi__tab_green_indicator=0x7f020478;
        public static final int vpi__tab_green_selected_focused_holo=0x7f020479;
        public static final int vpi__tab_green_selected_holo=0x7f02047a;
        public static final int vpi__tab_green_selected_pressed_holo=0x7f02047b;
        public static final int vpi__tab_green_unselected_focused_holo=0x7f02047c;
        public static final int vpi__tab_green_unselected_holo=0x7f02047d;
        public static final int vpi__tab_green_unselected_pressed_holo=0x7f02047e;
        public static final int vpi__tab_indicator=0x7f02047f;
        public static final int vpi__tab_indicator_green=0x7f020480;
        public static final int vpi__tab_normal_selected=0x7f020481;
        public static final int vpi__tab_r_indicator=0x7f020482;
        public static final int vpi__tab_r_selected_focused_holo=0x7f020483;
        public static final int vpi__tab_r_selected_holo=0x7f020484;
        public static final int vpi__tab_r_selected_pressed_holo=0x7f020485;
        public static final int vpi__tab_r_unselected_focused_holo=0x7f020486;
        public static final int vpi__tab_r_unselected_holo=0x7f020487;
        public static final int vpi__tab_r_unselected_pressed_holo=0x7f020488;
        public static final int vpi__tab_selected_focused_holo=0x7f020489;
        public static final int vpi__tab_selected_holo=0x7f02048a;
        public static final int vpi__tab_selected_pressed_holo=0x7f02048b;
        public static final int vpi__tab_unselected_focused_holo=0x7f02048c;
        public static final int vpi__tab_unselected_holo=0x7f02048d;
        public static final int vpi__tab_unselected_pressed_holo=0x7f02048e;
        public static final int wheel_bg=0x7f02049e;
        public static final int wheel_bg_back=0x7f02049f;
    }

    public static final class id {
        public static final int Accordion=0x7f0e0039;
        public static final int Background2Foreground=0x7f0e003a;
        public static final int CubeIn=0x7f0e003b;
        public static final int Default=0x7f0e003c;
        public static final int DepthPage=0x7f0e003d;
        public static final int Fade=0x7f0e003e;
        public static final int FlipHorizontal=0x7f0e003f;
        public static final int FlipPage=0x7f0e0040;
        public static final int Foreground2Background=0x7f0e0041;
        public static final int RotateDown=0x7f0e0042;
        public static final int RotateUp=0x7f0e0043;
        public static final int Stack=0x7f0e0044;
        public static final int Tablet=0x7f0e0045;
        public static final int ZoomIn=0x7f0e0046;
        public static final int ZoomOut=0x7f0e0047;
        public static final int ZoomOutSlide=0x7f0e0048;
        public static final int accordion=0x7f0e001a;
        public static final int all=0x7f0e0049;
        public static final int bevel=0x7f0e0018;
        public static final int bold=0x7f0e004e;
        public static final int both=0x7f0e002d;
        public static final int bottom=0x7f0e004a;
        public static final int bottom_icon=0x7f0e0535;
        public static final int butt=0x7f0e0015;
        public static final int clamp=0x7f0e0036;
        public static final int cubein=0x7f0e001b;
        public static final int cubeout=0x7f0e001c;
        public static final int custom_toast_text_des=0x7f0e03e2;
        public static final int daimajia_indicator_wrapper=0x7f0e04cc;
        public static final int daimajia_slider_image=0x7f0e0550;
        public static final int daimajia_slider_viewpager=0x7f0e058e;
        public static final int default_bottom_left_indicator=0x7f0e0591;
        public static final int default_bottom_right_indicator=0x7f0e0590;
        public static final int default_center_bottom_indicator=0x7f0e058f;
        public static final int default_center_top_indicator=0x7f0e0592;
        public static final int default_center_top_left_indicator=0x7f0e0594;
        public static final int default_center_top_right_indicator=0x7f0e0593;
        public static final int description=0x7f0e0553;
        public static final int description_layout=0x7f0e0552;
        public static final int disabled=0x7f0e002e;
        public static final int expand_collapse=0x7f0e0003;
        public static final int expandable_text=0x7f0e0004;
        public static final int fill=0x7f0e0013;
        public static final int fl_inner=0x7f0e054e;
        public static final int flip=0x7f0e0034;
        public static final int fliphorizontal=0x7f0e001d;
        public static final int flipvertical=0x7f0e001e;
        public static final int gridGallery=0x7f0e033a;
        public static final int gridview=0x7f0e0007;
        public static final int horizontal=0x7f0e0054;
        public static final int imgNoMedia=0x7f0e033b;
        public static final int imgQueue=0x7f0e0536;
        public static final int imgQueueMultiSelected=0x7f0e0537;
        public static final int invisible=0x7f0e0029;
        public static final int italic=0x7f0e004f;
        public static final int item_touch_helper_previous_elevation=0x7f0e0008;
        public static final int jazzy_pager=0x7f0e053b;
        public static final int left=0x7f0e0011;
        public static final int loading_bar=0x7f0e0551;
        public static final int manualOnly=0x7f0e002f;
        public static final int message=0x7f0e023b;
        public static final int mirror=0x7f0e0037;
        public static final int miter=0x7f0e0019;
        public static final int monospace=0x7f0e0051;
        public static final int none=0x7f0e0028;
        public static final int normal=0x7f0e0050;
        public static final int oval=0x7f0e002b;
        public static final int pager_bottom_bar=0x7f0e053d;
        public static final int pager_title_bar=0x7f0e053c;
        public static final int pick_view_pager_has_text_count=0x7f0e0540;
        public static final int pick_view_pager_has_text_gaodu=0x7f0e0544;
        public static final int pick_view_pager_has_text_mianji=0x7f0e0543;
        public static final int pick_view_pager_has_text_title=0x7f0e053f;
        public static final int pick_view_pager_has_text_xiaofei=0x7f0e0546;
        public static final int pick_view_pager_has_text_xingzhuang=0x7f0e0542;
        public static final int pick_view_pager_has_text_zhuoshu=0x7f0e0541;
        public static final int pick_view_pager_has_text_zhuzi=0x7f0e0545;
        public static final int picker_back=0x7f0e0538;
        public static final int picker_done=0x7f0e053a;
        public static final int picker_title=0x7f0e0539;
        public static final int pullDownFromTop=0x7f0e0030;
        public static final int pullFromEnd=0x7f0e0031;
        public static final int pullFromStart=0x7f0e0032;
        public static final int pullUpFromBottom=0x7f0e0033;
        public static final int pull_to_refresh_image=0x7f0e0340;
        public static final int pull_to_refresh_progress=0x7f0e054f;
        public static final int pull_to_refresh_sub_text=0x7f0e0343;
        public static final int pull_to_refresh_text=0x7f0e0342;
        public static final int rect=0x7f0e002c;
        public static final int repeat=0x7f0e0038;
        public static final int right=0x7f0e0012;
        public static final int rotate=0x7f0e0035;
        public static final int rotatedown=0x7f0e001f;
        public static final int rotateup=0x7f0e0020;
        public static final int round=0x7f0e0016;
        public static final int sans=0x7f0e0052;
        public static final int scrollview=0x7f0e000c;
        public static final int select_wheel_cancel=0x7f0e0566;
        public static final int select_wheel_day=0x7f0e056b;
        public static final int select_wheel_hour=0x7f0e056c;
        public static final int select_wheel_layout=0x7f0e0568;
        public static final int select_wheel_minute=0x7f0e056d;
        public static final int select_wheel_month=0x7f0e056a;
        public static final int select_wheel_submit=0x7f0e0567;
        public static final int select_wheel_year=0x7f0e0569;
        public static final int serif=0x7f0e0053;
        public static final int spinnerImageView=0x7f0e054d;
        public static final int square=0x7f0e0017;
        public static final int stack=0x7f0e0021;
        public static final int standard=0x7f0e0022;
        public static final int stroke=0x7f0e0014;
        public static final int swipe=0x7f0e059a;
        public static final int tablet=0x7f0e0023;
        public static final int top=0x7f0e004d;
        public static final int triangle=0x7f0e004b;
        public static final int txt_lin=0x7f0e053e;
        public static final int underline=0x7f0e004c;
        public static final int vertical=0x7f0e0055;
        public static final int visible=0x7f0e002a;
        public static final int webview=0x7f0e0010;
        public static final int zoomin=0x7f0e0024;
        public static final int zoomout=0x7f0e0025;
    }

    public static final class integer {
        public static final int col_count=0x7f0f0006;
        public static final int default_circle_indicator_orientation=0x7f0f0007;
        public static final int default_title_indicator_footer_indicator_style=0x7f0f0008;
        public static final int default_title_indicator_line_position=0x7f0f0009;
        public static final int default_underline_indicator_fade_delay=0x7f0f000a;
        public static final int default_underline_indicator_fade_length=0x7f0f000b;
        public static final int look_contrast_animation_duration=0x7f0f000d;
        public static final int slide_animation_duration=0x7f0f000e;
    }

    public static final class interpolator {
        public static final int accelerate_quint=0x7f060000;
    }

    public static final class layout {
        public static final int activity_main=0x7f040036;
        public static final int custom_toast_error_layout=0x7f0400f5;
        public static final int custom_toast_layout=0x7f0400f6;
        public static final int footview_layout=0x7f040115;
        public static final int image_picker=0x7f040152;
        public static final int indicator_layout=0x7f040153;
        public static final int picker_bottom_bar=0x7f040170;
        public static final int picker_gallery_item=0x7f040171;
        public static final int picker_title_bar=0x7f040172;
        public static final int picker_view_pager=0x7f040173;
        public static final int picker_view_pager_has_text=0x7f040174;
        public static final int progress_hud=0x7f040177;
        public static final int pull_to_refresh_header_horizontal=0x7f040178;
        public static final int pull_to_refresh_header_vertical=0x7f040179;
        public static final int pull_to_refresh_header_vertical_custom=0x7f04017a;
        public static final int render_type_default=0x7f04017b;
        public static final int render_type_text=0x7f04017c;
        public static final int select_wheel_date=0x7f040186;
        public static final int select_wheel_date_time=0x7f040187;
        public static final int show_bottom_dialog=0x7f040196;
        public static final int slider_layout=0x7f040199;
        public static final int swipeback_layout=0x7f04019f;
        public static final int toast_correct_layout=0x7f0401a7;
        public static final int toast_error_layout=0x7f0401a8;
        public static final int toast_layout=0x7f0401a9;
    }

    public static final class mipmap {
        public static final int ic_launcher=0x7f030001;
    }

    public static final class raw {
        public static final int imgview_diamond=0x7f070005;
        public static final int imgview_heart=0x7f070006;
        public static final int imgview_hexagon=0x7f070007;
        public static final int imgview_octogon=0x7f070008;
        public static final int imgview_pentagon=0x7f070009;
        public static final int imgview_star=0x7f07000a;
    }

    public static final class string {
        public static final int action_settings=0x7f080022;
        public static final int app_name=0x7f0800d0;
        public static final int done=0x7f0800e1;
        public static final int download_progress=0x7f0800e2;
        public static final int download_success=0x7f0800e3;
        public static final int image_picker=0x7f0800e4;
        public static final int net_error=0x7f0800ed;
        public static final int newUpdateAvailable=0x7f0800ee;
        public static final int pull_to_refresh_from_bottom_pull_label=0x7f0800f0;
        public static final int pull_to_refresh_from_bottom_refreshing_label=0x7f0800f1;
        public static final int pull_to_refresh_from_bottom_release_label=0x7f0800f2;
        public static final int pull_to_refresh_pull_label=0x7f0800f3;
        public static final int pull_to_refresh_refreshing_label=0x7f0800f4;
        public static final int pull_to_refresh_release_label=0x7f0800f5;
        public static final int reached_max_size=0x7f0800f7;
        public static final int string_wheel_date_txt=0x7f0800fd;
        public static final int string_wheel_pop_cancel=0x7f0800fe;
        public static final int string_wheel_pop_confim=0x7f0800ff;
    }

    public static final class style {
        public static final int AndroidImageSlider_Attractive_Rect_Blue=0x7f0a000b;
        public static final int AndroidImageSlider_Corner_Oval_Orange=0x7f0a000c;
        public static final int AndroidImageSlider_Magnifier_Oval_Black=0x7f0a000d;
        public static final int Animation_Activity_Translucent_Style=0x7f0a000e;
        public static final int AppBaseTheme=0x7f0a0000;
        public static final int AppTheme=0x7f0a000f;
        public static final int Dialog=0x7f0a0010;
        public static final int EasywedTheme=0x7f0a0011;
        public static final int MenuDialogAnimation=0x7f0a0014;
        public static final int MenuDialogStyle=0x7f0a0015;
        public static final int MyTheme=0x7f0a0016;
        public static final int ProgressHUD=0x7f0a0017;
        public static final int SwipeBackLayout=0x7f0a001a;
        public static final int SwipeBackTheme=0x7f0a001b;
        public static final int SwitchButtonStyle=0x7f0a001c;
        public static final int TextAppearance_TabPageIndicator=0x7f0a001d;
        public static final int TextAppearance_TabPageIndicators=0x7f0a001e;
        public static final int Theme_PageIndicatorDefaults=0x7f0a001f;
        public static final int Widget=0x7f0a0022;
        public static final int Widget_IconPageIndicator=0x7f0a0023;
        public static final int Widget_TabPageIndicator=0x7f0a0024;
        public static final int Widget_TabPageIndicatorNormal=0x7f0a0025;
        public static final int base_activity_animation=0x7f0a0051;
        public static final int costom_dialog=0x7f0a0052;
        public static final int custom_edittext_style=0x7f0a0053;
        public static final int fullTheme=0x7f0a005d;
        public static final int notitleTheme=0x7f0a0065;
        public static final int notitle_dialog=0x7f0a0066;
        public static final int progress_dialog=0x7f0a006f;
        public static final int resultdialogs=0x7f0a0074;
        public static final int wheel_pop_title_style=0x7f0a008d;
    }

    public static final class styleable {
        public static final int[] CirclePageIndicator={
        	0x010100c4, 0x010100d4, 0x7f01001f, 0x7f010025, 
        	0x7f010027, 0x7f010028, 0x7f010029, 0x7f01002a, 
        	0x7f01002b
        };
        public static final int CirclePageIndicator_android_background=1;
        public static final int CirclePageIndicator_android_orientation=0;
        public static final int CirclePageIndicator_centered=2;
        public static final int CirclePageIndicator_fillColor=4;
        public static final int CirclePageIndicator_pageColor=5;
        public static final int CirclePageIndicator_radius=6;
        public static final int CirclePageIndicator_snap=7;
        public static final int CirclePageIndicator_strokeColor=8;
        public static final int CirclePageIndicator_strokeWidth=3;
        public static final int[] CircleViewFlowIndicator={
        	0x7f01002c, 0x7f01002d, 0x7f01002e, 0x7f01002f, 
        	0x7f010030, 0x7f010031, 0x7f010032, 0x7f010033, 
        	0x7f010034
        };
        public static final int CircleViewFlowIndicator_activeColor=0;
        public static final int CircleViewFlowIndicator_activeRadius=8;
        public static final int CircleViewFlowIndicator_activeType=6;
        public static final int CircleViewFlowIndicator_centereds=3;
        public static final int CircleViewFlowIndicator_circleSeparation=7;
        public static final int CircleViewFlowIndicator_fadeOut=4;
        public static final int CircleViewFlowIndicator_inactiveColor=1;
        public static final int CircleViewFlowIndicator_inactiveType=5;
        public static final int CircleViewFlowIndicator_radiuss=2;
        public static final int[] CircularProgress={
        	0x7f010035
        };
        public static final int CircularProgress_borderWidth=0;
        public static final int[] CustomTheme={
        	0x7f010036
        };
        public static final int CustomTheme_showcaseViewStyle=0;
        public static final int[] ExpandableTextView={
        	0x7f010037, 0x7f010038, 0x7f010039, 0x7f01003a, 
        	0x7f01003b
        };
        public static final int ExpandableTextView_animAlphaStart=2;
        public static final int ExpandableTextView_animDuration=1;
        public static final int ExpandableTextView_collapseDrawable=4;
        public static final int ExpandableTextView_expandDrawable=3;
        public static final int ExpandableTextView_maxCollapsedLines=0;
        public static final int[] HorizontalListView={
        	0x010100e0, 0x01010129, 0x010103a5, 0x7f01003c
        };
        public static final int HorizontalListView_android_divider=1;
        public static final int HorizontalListView_android_fadingEdgeLength=0;
        public static final int HorizontalListView_android_requiresFadingEdge=2;
        public static final int HorizontalListView_dividerWidth=3;
        public static final int[] JazzyViewPager={
        	0x7f01003d, 0x7f01003e, 0x7f01003f, 0x7f010040
        };
        public static final int JazzyViewPager_fadeEnabled=1;
        public static final int JazzyViewPager_outlineColor=3;
        public static final int JazzyViewPager_outlineEnabled=2;
        public static final int JazzyViewPager_style=0;
        public static final int[] LinePageIndicator={
        	0x010100d4, 0x7f01001f, 0x7f010020, 0x7f010025, 
        	0x7f010026, 0x7f010041, 0x7f010042
        };
        public static final int LinePageIndicator_android_background=0;
        public static final int LinePageIndicator_centered=1;
        public static final int LinePageIndicator_gapWidth=6;
        public static final int LinePageIndicator_lineWidth=5;
        public static final int LinePageIndicator_selectedColor=2;
        public static final int LinePageIndicator_strokeWidth=3;
        public static final int LinePageIndicator_unselectedColor=4;
        public static final int[] MultiStateListView={
        	0x7f010046, 0x7f010047, 0x7f010048
        };
        public static final int MultiStateListView_emptyView=1;
        public static final int MultiStateListView_errorView=2;
        public static final int MultiStateListView_loadingView=0;
        public static final int[] PagerIndicator={
        	0x7f010049, 0x7f01004a, 0x7f01004b, 0x7f01004c, 
        	0x7f01004d, 0x7f01004e, 0x7f01004f, 0x7f010050, 
        	0x7f010051, 0x7f010052, 0x7f010053, 0x7f010054, 
        	0x7f010055, 0x7f010056, 0x7f010057, 0x7f010058, 
        	0x7f010059, 0x7f01005a, 0x7f01005b, 0x7f01005c, 
        	0x7f01005d, 0x7f01005e
        };
        public static final int PagerIndicator_padding_bottom=13;
        public static final int PagerIndicator_padding_left=10;
        public static final int PagerIndicator_padding_right=11;
        public static final int PagerIndicator_padding_top=12;
        public static final int PagerIndicator_selected_color=2;
        public static final int PagerIndicator_selected_drawable=4;
        public static final int PagerIndicator_selected_height=7;
        public static final int PagerIndicator_selected_padding_bottom=17;
        public static final int PagerIndicator_selected_padding_left=14;
        public static final int PagerIndicator_selected_padding_right=15;
        public static final int PagerIndicator_selected_padding_top=16;
        public static final int PagerIndicator_selected_width=6;
        public static final int PagerIndicator_shape=1;
        public static final int PagerIndicator_unselected_color=3;
        public static final int PagerIndicator_unselected_drawable=5;
        public static final int PagerIndicator_unselected_height=9;
        public static final int PagerIndicator_unselected_padding_bottom=21;
        public static final int PagerIndicator_unselected_padding_left=18;
        public static final int PagerIndicator_unselected_padding_right=19;
        public static final int PagerIndicator_unselected_padding_top=20;
        public static final int PagerIndicator_unselected_width=8;
        public static final int PagerIndicator_visibility=0;
        public static final int[] ProgressWheel={
        	0x7f01005f, 0x7f010060, 0x7f010061, 0x7f010062, 
        	0x7f010063, 0x7f010064, 0x7f010065, 0x7f010066, 
        	0x7f010067, 0x7f010068
        };
        public static final int ProgressWheel_matProg_barColor=1;
        public static final int ProgressWheel_matProg_barSpinCycleTime=5;
        public static final int ProgressWheel_matProg_barWidth=8;
        public static final int ProgressWheel_matProg_circleRadius=6;
        public static final int ProgressWheel_matProg_fillRadius=7;
        public static final int ProgressWheel_matProg_linearProgress=9;
        public static final int ProgressWheel_matProg_progressIndeterminate=0;
        public static final int ProgressWheel_matProg_rimColor=2;
        public static final int ProgressWheel_matProg_rimWidth=3;
        public static final int ProgressWheel_matProg_spinSpeed=4;
        public static final int[] ProgressWheels={
        	0x7f010069, 0x7f01006a, 0x7f01006b, 0x7f01006c, 
        	0x7f01006d, 0x7f01006e, 0x7f01006f, 0x7f010070, 
        	0x7f010071, 0x7f010072, 0x7f010073, 0x7f010074, 
        	0x7f010075, 0x7f010076, 0x7f010077, 0x7f010078
        };
        public static final int ProgressWheels_barColor=3;
        public static final int ProgressWheels_barLengths=11;
        public static final int ProgressWheels_barWidth=10;
        public static final int ProgressWheels_centerPic=14;
        public static final int ProgressWheels_circleColor=8;
        public static final int ProgressWheels_circlePadding=15;
        public static final int ProgressWheels_contourColor=12;
        public static final int ProgressWheels_contourSize=13;
        public static final int ProgressWheels_delayMillis=7;
        public static final int ProgressWheels_radiu=9;
        public static final int ProgressWheels_rimColor=4;
        public static final int ProgressWheels_rimWidth=5;
        public static final int ProgressWheels_spinSpeed=6;
        public static final int ProgressWheels_textColors=1;
        public static final int ProgressWheels_textSizes=2;
        public static final int ProgressWheels_texts=0;
        public static final int[] PullToRefresh={
        	0x7f010079, 0x7f01007a, 0x7f01007b, 0x7f01007c, 
        	0x7f01007d, 0x7f01007e, 0x7f01007f, 0x7f010080, 
        	0x7f010081, 0x7f010082, 0x7f010083, 0x7f010084, 
        	0x7f010085, 0x7f010086, 0x7f010087, 0x7f010088, 
        	0x7f010089, 0x7f01008a, 0x7f01008b
        };
        public static final int PullToRefresh_ptrAdapterViewBackground=16;
        public static final int PullToRefresh_ptrAnimationStyle=12;
        public static final int PullToRefresh_ptrDrawable=6;
        public static final int PullToRefresh_ptrDrawableBottom=18;
        public static final int PullToRefresh_ptrDrawableEnd=8;
        public static final int PullToRefresh_ptrDrawableStart=7;
        public static final int PullToRefresh_ptrDrawableTop=17;
        public static final int PullToRefresh_ptrHeaderBackground=1;
        public static final int PullToRefresh_ptrHeaderSubTextColor=3;
        public static final int PullToRefresh_ptrHeaderTextAppearance=10;
        public static final int PullToRefresh_ptrHeaderTextColor=2;
        public static final int PullToRefresh_ptrListViewExtrasEnabled=14;
        public static final int PullToRefresh_ptrMode=4;
        public static final int PullToRefresh_ptrOverScroll=9;
        public static final int PullToRefresh_ptrRefreshableViewBackground=0;
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling=15;
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled=13;
        public static final int PullToRefresh_ptrShowIndicator=5;
        public static final int PullToRefresh_ptrSubHeaderTextAppearance=11;
        public static final int[] RecyclerView={
        	0x010100c4, 0x7f01008c, 0x7f01008d, 0x7f01008e, 
        	0x7f01008f
        };
        public static final int RecyclerView_android_orientation=0;
        public static final int RecyclerView_layoutManager=1;
        public static final int RecyclerView_reverseLayout=3;
        public static final int RecyclerView_spanCount=2;
        public static final int RecyclerView_stackFromEnd=4;
        public static final int[] RoundedImageView={
        	0x0101011d, 0x7f010090, 0x7f010091, 0x7f010092, 
        	0x7f010093, 0x7f010094, 0x7f010095, 0x7f010096, 
        	0x7f010097, 0x7f010098, 0x7f010099, 0x7f01009a, 
        	0x7f01009b
        };
        public static final int RoundedImageView_android_scaleType=0;
        public static final int RoundedImageView_riv_border_color=7;
        public static final int RoundedImageView_riv_border_width=6;
        public static final int RoundedImageView_riv_corner_radius=1;
        public static final int RoundedImageView_riv_corner_radius_bottom_left=4;
        public static final int RoundedImageView_riv_corner_radius_bottom_right=5;
        public static final int RoundedImageView_riv_corner_radius_top_left=2;
        public static final int RoundedImageView_riv_corner_radius_top_right=3;
        public static final int RoundedImageView_riv_mutate_background=8;
        public static final int RoundedImageView_riv_oval=9;
        public static final int RoundedImageView_riv_tile_mode=10;
        public static final int RoundedImageView_riv_tile_mode_x=11;
        public static final int RoundedImageView_riv_tile_mode_y=12;
        public static final int[] ShaderImageView={
        	0x7f010021, 0x7f010022, 0x7f010023, 0x7f010024, 
        	0x7f01009c, 0x7f01009d, 0x7f01009e, 0x7f01009f, 
        	0x7f0100a0, 0x7f0100a1, 0x7f0100a2, 0x7f0100a3, 
        	0x7f0100a4
        };
        public static final int ShaderImageView_siArrowPosition=0;
        public static final int ShaderImageView_siBorderAlpha=7;
        public static final int ShaderImageView_siBorderColor=5;
        public static final int ShaderImageView_siBorderType=1;
        public static final int ShaderImageView_siBorderWidth=6;
        public static final int ShaderImageView_siForeground=8;
        public static final int ShaderImageView_siRadius=9;
        public static final int ShaderImageView_siShape=11;
        public static final int ShaderImageView_siSquare=4;
        public static final int ShaderImageView_siStrokeCap=2;
        public static final int ShaderImageView_siStrokeJoin=3;
        public static final int ShaderImageView_siStrokeMiter=12;
        public static final int ShaderImageView_siTriangleHeight=10;
        public static final int[] ShowcaseView={
        	0x7f0100a5, 0x7f0100a6, 0x7f0100a7, 0x7f0100a8, 
        	0x7f0100a9, 0x7f0100aa, 0x7f0100ab, 0x7f0100ac, 
        	0x7f0100ad, 0x7f0100ae
        };
        public static final int ShowcaseView_sv_backgroundColor=0;
        public static final int ShowcaseView_sv_buttonBackgroundColor=3;
        public static final int ShowcaseView_sv_buttonForegroundColor=4;
        public static final int ShowcaseView_sv_buttonText=5;
        public static final int ShowcaseView_sv_detailTextAppearance=6;
        public static final int ShowcaseView_sv_detailTextColor=1;
        public static final int ShowcaseView_sv_showcaseColor=8;
        public static final int ShowcaseView_sv_tintButtonColor=9;
        public static final int ShowcaseView_sv_titleTextAppearance=7;
        public static final int ShowcaseView_sv_titleTextColor=2;
        public static final int[] SliderLayout={
        	0x7f0100af, 0x7f0100b0, 0x7f0100b1, 0x7f0100b2
        };
        public static final int SliderLayout_auto_cycle=1;
        public static final int SliderLayout_indicator_visibility=0;
        public static final int SliderLayout_pager_animation=2;
        public static final int SliderLayout_pager_animation_span=3;
        public static final int[] SpanVariableGridView={
        	0x7f0100b3, 0x7f0100b4
        };
        public static final int SpanVariableGridView_itemMargin=1;
        public static final int SpanVariableGridView_numColumns=0;
        public static final int[] SwipeBackLayout={
        	0x7f0100b5, 0x7f0100b6, 0x7f0100b7, 0x7f0100b8, 
        	0x7f0100b9
        };
        public static final int SwipeBackLayout_edge_flag=1;
        public static final int SwipeBackLayout_edge_size=0;
        public static final int SwipeBackLayout_shadow_bottom=4;
        public static final int SwipeBackLayout_shadow_left=2;
        public static final int SwipeBackLayout_shadow_right=3;
        public static final int[] SwitchButton={
        	0x7f0100ba, 0x7f0100bb, 0x7f0100bc, 0x7f0100bd, 
        	0x7f0100be
        };
        public static final int SwitchButton_frameDrawable=0;
        public static final int SwitchButton_sliderDrawable=3;
        public static final int SwitchButton_stateDrawable=1;
        public static final int SwitchButton_stateMaskDrawable=2;
        public static final int SwitchButton_withTextInterval=4;
        public static final int[] Themes={
        	0x7f0100bf, 0x7f0100c0
        };
        public static final int Themes_PagerIndicatorStyle=1;
        public static final int Themes_SliderStyle=0;
        public static final int[] TitlePageIndicator={
        	0x01010095, 0x01010098, 0x010100d4, 0x7f010020, 
        	0x7f0100c1, 0x7f0100c2, 0x7f0100c3, 0x7f0100c4, 
        	0x7f0100c5, 0x7f0100c6, 0x7f0100c7, 0x7f0100c8, 
        	0x7f0100c9, 0x7f0100ca, 0x7f0100cb
        };
        public static final int TitlePageIndicator_android_background=2;
        public static final int TitlePageIndicator_android_textColor=1;
        public static final int TitlePageIndicator_android_textSize=0;
        public static final int TitlePageIndicator_clipPadding=4;
        public static final int TitlePageIndicator_footerColor=5;
        public static final int TitlePageIndicator_footerIndicatorHeight=8;
        public static final int TitlePageIndicator_footerIndicatorStyle=7;
        public static final int TitlePageIndicator_footerIndicatorUnderlinePadding=9;
        public static final int TitlePageIndicator_footerLineHeight=6;
        public static final int TitlePageIndicator_footerPadding=10;
        public static final int TitlePageIndicator_linePosition=11;
        public static final int TitlePageIndicator_selectedBold=12;
        public static final int TitlePageIndicator_selectedColor=3;
        public static final int TitlePageIndicator_titlePadding=13;
        public static final int TitlePageIndicator_topPadding=14;
        public static final int[] UnderlinePageIndicator={
        	0x010100d4, 0x7f010020, 0x7f0100cc, 0x7f0100cd, 
        	0x7f0100ce
        };
        public static final int UnderlinePageIndicator_android_background=0;
        public static final int UnderlinePageIndicator_fadeDelay=3;
        public static final int UnderlinePageIndicator_fadeLength=4;
        public static final int UnderlinePageIndicator_fades=2;
        public static final int UnderlinePageIndicator_selectedColor=1;
        public static final int[] VerticalMarqueeTextView={
        	0x7f0100cf, 0x7f0100d0, 0x7f0100d1, 0x7f0100d2, 
        	0x7f0100d3, 0x7f0100d4, 0x7f0100d5, 0x7f0100d6
        };
        public static final int VerticalMarqueeTextView_autoStartMarquee=0;
        public static final int VerticalMarqueeTextView_marqueeSpeed=1;
        public static final int VerticalMarqueeTextView_text=2;
        public static final int VerticalMarqueeTextView_textAppearance=5;
        public static final int VerticalMarqueeTextView_textColor=4;
        public static final int VerticalMarqueeTextView_textSize=3;
        public static final int VerticalMarqueeTextView_textStyle=6;
        public static final int VerticalMarqueeTextView_typeface=7;
        public static final int[] ViewFlow={
        	0x7f0100d7, 0x7f0100d8
        };
        public static final int ViewFlow_scrollmode=1;
        public static final int ViewFlow_sidebuffer=0;
        public static final int[] ViewPagerIndicator={
        	0x7f0100d9, 0x7f0100da, 0x7f0100db, 0x7f0100dc, 
        	0x7f0100dd, 0x7f0100de
        };
        public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle=0;
        public static final int ViewPagerIndicator_vpiIconPageIndicatorStyle=1;
        public static final int ViewPagerIndicator_vpiLinePageIndicatorStyle=2;
        public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle=4;
        public static final int ViewPagerIndicator_vpiTitlePageIndicatorStyle=3;
        public static final int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle=5;
        public static final int[] myStyleSeekBar={
        	0x7f0100df, 0x7f0100e0, 0x7f0100e1, 0x7f0100e2, 
        	0x7f0100e3, 0x7f0100e4, 0x7f0100e5, 0x7f0100e6, 
        	0x7f0100e7, 0x7f0100e8, 0x7f0100e9, 0x7f0100ea, 
        	0x7f0100eb
        };
        public static final int myStyleSeekBar_bar_texts=0;
        public static final int myStyleSeekBar_circle_focus_color=7;
        public static final int myStyleSeekBar_circle_padding=10;
        public static final int myStyleSeekBar_circle_radius=9;
        public static final int myStyleSeekBar_circle_unfocus_color=8;
        public static final int myStyleSeekBar_focus_bg=12;
        public static final int myStyleSeekBar_line_focus_color=4;
        public static final int myStyleSeekBar_line_height=6;
        public static final int myStyleSeekBar_line_unfocus_color=5;
        public static final int myStyleSeekBar_text_focus_color=2;
        public static final int myStyleSeekBar_text_sizes=1;
        public static final int myStyleSeekBar_text_top_padding=11;
        public static final int myStyleSeekBar_text_unfocus_color=3;
        public static final int[] progressCircle={
        	0x7f0100ec, 0x7f0100ed, 0x7f0100ee, 0x7f0100ef, 
        	0x7f0100f0
        };
        public static final int progressCircle_circleBaseColor=2;
        public static final int progressCircle_circleProgressColor=3;
        public static final int progressCircle_circleRadius=0;
        public static final int progressCircle_circleStrokeWidth=1;
        public static final int progressCircle_hasTxt=4;
    }
}
