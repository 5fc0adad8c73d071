package com.easy.wed;

public final class R {
	public static final class styleable {
		public static final int[] CirclePageIndicator = { 16842948, 16842964, 2130771999,2130772005, 2130772007, 2130772008, 2130772009, 2130772010, 2130772011 };  
        
        public static final int CirclePageIndicator_android_orientation	=0;  
  
        public static final int CirclePageIndicator_android_background	=1;  
  
        public static final int CirclePageIndicator_centered	=2;  
  
        public static final int CirclePageIndicator_strokeWidth	=3;  
  
        public static final int CirclePageIndicator_fillColor	=4;  
  
        public static final int CirclePageIndicator_pageColor	=5;  
  
        public static final int CirclePageIndicator_radius	=6;  
  
        public static final int CirclePageIndicator_snap	=7;  
  
        public static final int CirclePageIndicator_strokeColor	=8;  
		
		public static final int[] CircleViewFlowIndicator = { 2130772012, 2130772013, 2130772014, 2130772015, 2130772016,  
                2130772017, 2130772018, 2130772019, 2130772020 };  
        public static final int CircleViewFlowIndicator_activeColor			=0;  
        public static final int CircleViewFlowIndicator_inactiveColor		=1;  
        public static final int CircleViewFlowIndicator_radiuss				=2;  
        public static final int CircleViewFlowIndicator_centereds			=3;  
        public static final int CircleViewFlowIndicator_fadeOut				=4;  
        public static final int CircleViewFlowIndicator_inactiveType		=5;  
        public static final int CircleViewFlowIndicator_activeType			=6;  
        public static final int CircleViewFlowIndicator_circleSeparation	=7;  
        public static final int CircleViewFlowIndicator_activeRadius		=8;  
		
		public static final int[] CircularProgress = { 2130772021 };  
        public static final int CircularProgress_borderWidth = 0;  
		
        public static final int[] CustomTheme = { 2130772022 }; 
        public static final int CustomTheme_showcaseViewStyle = 0;  
		public static final int[] ExpandableTextView={2130772023,2130772024,2130772025,2130772026,2130772027};  
        public static final int ExpandableTextView_maxCollapsedLines = 0;  
        public static final int ExpandableTextView_animDuration = 1;  
        public static final int ExpandableTextView_animAlphaStart = 2;  
        public static final int ExpandableTextView_expandDrawable = 3;  
        public static final int ExpandableTextView_collapseDrawable = 4;  
		public static final int[] HorizontalListView = { 16842976, 16843049,16843685, 2130772028 };  
        public static final int HorizontalListView_android_fadingEdgeLength = 0;  
        public static final int HorizontalListView_android_divider = 1;  
        public static final int HorizontalListView_android_requiresFadingEdge = 2;  
        public static final int HorizontalListView_dividerWidth = 3;  
		public static final int[] JazzyViewPager={2130772029,2130772030,2130772031,2130772032};  
        public static final int JazzyViewPager_style = 0;  
        public static final int JazzyViewPager_fadeEnabled = 1;  
        public static final int JazzyViewPager_outlineEnabled = 2;  
        public static final int JazzyViewPager_outlineColor = 3;  
		public static final int[] LinePageIndicator = { 16842964, 2130771999, 2130772000,2130772005, 2130772006, 2130772033, 2130772034 };  
        public static final int LinePageIndicator_android_background = 0;  
  
        public static final int LinePageIndicator_centered = 1;  
  
        public static final int LinePageIndicator_selectedColor = 2;  
  
        public static final int LinePageIndicator_strokeWidth = 3;  
  
        public static final int LinePageIndicator_unselectedColor = 4;  
  
        public static final int LinePageIndicator_lineWidth = 5;  
  
        public static final int LinePageIndicator_gapWidth = 6;  
		
		public static final int[] LoadingImageView = { 2130772035, 2130772036,2130772037 };  
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;  
        public static final int LoadingImageView_imageAspectRatio = 1;  
        public static final int LoadingImageView_circleCrop = 2;  
		public static final int[] MultiStateListView = { 2130772038, 2130772039,2130772040 };  
        public static final int MultiStateListView_loadingView = 0;  
        public static final int MultiStateListView_emptyView = 1;  
        public static final int MultiStateListView_errorView = 2;  
		public static final int[] PagerIndicator = { 2130772041, 2130772042,2130772043, 2130772044,  
        2130772045, 2130772046,  
        2130772047, 2130772048,  
        2130772049, 2130772050,  
        2130772051, 2130772052,  
        2130772053, 2130772054,  
        2130772055, 2130772056,  
        2130772057, 2130772058,  
        2130772059, 2130772060,  
        2130772061, 2130772062 };  
        public static final int PagerIndicator_visibility				=0;  
        public static final int PagerIndicator_shape					=1;		
        public static final int PagerIndicator_selected_color			=2;  
        public static final int PagerIndicator_unselected_color			=3;  
        public static final int PagerIndicator_selected_drawable		=4;  
        public static final int PagerIndicator_unselected_drawable		=5;  
        public static final int PagerIndicator_selected_width			=6;  
        public static final int PagerIndicator_selected_height			=7;  
        public static final int PagerIndicator_unselected_width			=8;  
        public static final int PagerIndicator_unselected_height		=9;  
        public static final int PagerIndicator_padding_left				=10;  
        public static final int PagerIndicator_padding_right			=11;  
        public static final int PagerIndicator_padding_top				=12;  
        public static final int PagerIndicator_padding_bottom			=13;  
        public static final int PagerIndicator_selected_padding_left	=14;  
        public static final int PagerIndicator_selected_padding_right	=15;  
        public static final int PagerIndicator_selected_padding_top		=16;  
        public static final int PagerIndicator_selected_padding_bottom	=17;  
        public static final int PagerIndicator_unselected_padding_left	=18;  
        public static final int PagerIndicator_unselected_padding_right	=19;  
        public static final int PagerIndicator_unselected_padding_top	=20;  
        public static final int PagerIndicator_unselected_padding_bottom=21;  
		
		public static final int[] ProgressWheel={ 2130772063 , 2130772064 , 2130772065 , 
        2130772066 , 2130772067 , 2130772068 , 2130772069 , 
        2130772070 , 2130772071 , 2130772072};  
        public static final int ProgressWheel_matProg_progressIndeterminate	=0;  
        public static final int ProgressWheel_matProg_barColor				=1;  
        public static final int ProgressWheel_matProg_rimColor				=2;  
        public static final int ProgressWheel_matProg_rimWidth				=3;  
        public static final int ProgressWheel_matProg_spinSpeed				=4;  
        public static final int ProgressWheel_matProg_barSpinCycleTime		=5;  
        public static final int ProgressWheel_matProg_circleRadius			=6;  
        public static final int ProgressWheel_matProg_fillRadius			=7;  
        public static final int ProgressWheel_matProg_barWidth				=8;  
        public static final int ProgressWheel_matProg_linearProgress		=9;  
        
        public static final int[] ProgressWheels = {2130772073,2130772074,2130772075,2130772076,2130772077,  
                                                    2130772078,2130772079,2130772080,2130772081,  
                                                    2130772082,2130772083,2130772084,2130772085,2130772086,  
                                                    2130772087,2130772088};  
        public static final int ProgressWheels_texts					=0;  
        public static final int ProgressWheels_textColors				=1;  
        public static final int ProgressWheels_textSizes				=2;  
        public static final int ProgressWheels_barColor					=3;  
        public static final int ProgressWheels_rimColor					=4;  
        public static final int ProgressWheels_rimWidth					=5;  
        public static final int ProgressWheels_spinSpeed				=6;  
        public static final int ProgressWheels_delayMillis				=7;  
        public static final int ProgressWheels_circleColor				=8;  
        public static final int ProgressWheels_radiu					=9;  
        public static final int ProgressWheels_barWidth					=10;  
        public static final int ProgressWheels_barLengths				=11;  
        public static final int ProgressWheels_contourColor				=12;  
        public static final int ProgressWheels_contourSize				=13;  
        public static final int ProgressWheels_centerPic				=14;  
        public static final int ProgressWheels_circlePadding			=15;  
		
		public static final int[] PullToRefresh = { 2130772089, 2130772090,2130772091, 2130772092,  
                2130772093, 2130772094,2130772095, 2130772096, 2130772097,  
                2130772098, 2130772099, 2130772100,  
                2130772101, 2130772102, 2130772103,  
                2130772104, 2130772105, 2130772106,  
                2130772107 };  
			public static final int PullToRefresh_ptrRefreshableViewBackground		=0;  
        	public static final int PullToRefresh_ptrHeaderBackground				=1;  
        	public static final int PullToRefresh_ptrHeaderTextColor				=2;  
        	public static final int PullToRefresh_ptrHeaderSubTextColor				=3;  
        	public static final int PullToRefresh_ptrMode							=4;  
        	public static final int PullToRefresh_ptrShowIndicator					=5;  
        	public static final int PullToRefresh_ptrDrawable						=6;  
        	public static final int PullToRefresh_ptrDrawableStart					=7;  
        	public static final int PullToRefresh_ptrDrawableEnd					=8;  
        	public static final int PullToRefresh_ptrOverScroll						=9;  
        	public static final int PullToRefresh_ptrHeaderTextAppearance			=10;  
        	public static final int PullToRefresh_ptrSubHeaderTextAppearance		=11;  
        	public static final int PullToRefresh_ptrAnimationStyle					=12;  
        	public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled=13;  
        	public static final int PullToRefresh_ptrListViewExtrasEnabled			=14;  
        	public static final int PullToRefresh_ptrRotateDrawableWhilePulling		=15;  
        	public static final int PullToRefresh_ptrAdapterViewBackground			=16;  
        	public static final int PullToRefresh_ptrDrawableTop					=17;  
        	public static final int PullToRefresh_ptrDrawableBottom					=18;  
        
		public static final int[] RecyclerView={16842948,2130772108,2130772109,2130772110,2130772111};  
        public static final int RecyclerView_android_orientation	=0;  
        public static final int RecyclerView_layoutManager			=1;  
        public static final int RecyclerView_spanCount				=2;  
        public static final int RecyclerView_reverseLayout			=3;  
        public static final int RecyclerView_stackFromEnd			=4;  
		public static final int[] RoundedImageView = { 16843037, 2130772112,2130772113, 2130772114,  
                2130772115, 2130772116,2130772117, 2130772118, 2130772119,  
                2130772120, 2130772121, 2130772122, 2130772123 };  
        public static final int RoundedImageView_android_scaleType		=0;  
        public static final int RoundedImageView_riv_corner_radius		=1;  
        public static final int RoundedImageView_riv_corner_radius_top_left	=2;  
        public static final int RoundedImageView_riv_corner_radius_top_right=3;  
        public static final int RoundedImageView_riv_corner_radius_bottom_left=4;  
        public static final int RoundedImageView_riv_corner_radius_bottom_right=5;  
        public static final int RoundedImageView_riv_border_width			=6;  
        public static final int RoundedImageView_riv_border_color			=7;  
        public static final int RoundedImageView_riv_mutate_background		=8;  
        public static final int RoundedImageView_riv_oval					=9;  
        public static final int RoundedImageView_riv_tile_mode				=10;  
        public static final int RoundedImageView_riv_tile_mode_x			=11;  
        public static final int RoundedImageView_riv_tile_mode_y			=12;  
		public static final int[] ShaderImageView={2130772001,2130772002,2130772003,2130772004,2130772124,  
            2130772125,2130772126,2130772127,2130772128,2130772129,  
            2130772130,2130772131,2130772132};  
        public static final int ShaderImageView_siArrowPosition		=0;  
        public static final int ShaderImageView_siBorderType			=1;  
        public static final int ShaderImageView_siStrokeCap			=2;  
        public static final int ShaderImageView_siStrokeJoin			=3;  
        public static final int ShaderImageView_siSquare				=4;  
        public static final int ShaderImageView_siBorderColor			=5;  
        public static final int ShaderImageView_siBorderWidth			=6;  
        public static final int ShaderImageView_siBorderAlpha			=7;  
        public static final int ShaderImageView_siForeground			=8;  
        public static final int ShaderImageView_siRadius				=9;  
        public static final int ShaderImageView_siTriangleHeight		=10;  
        public static final int ShaderImageView_siShape					=11;  
        public static final int ShaderImageView_siStrokeMiter			=12;  
		public static final int[] ShowcaseView = {2130772133, 2130772134,2130772135, 2130772136,  
                2130772137, 2130772138,2130772139, 2130772140, 2130772141,  
                2130772142 };  
        public static final int ShowcaseView_sv_backgroundColor				=0;  
        public static final int ShowcaseView_sv_detailTextColor				=1;  
        public static final int ShowcaseView_sv_titleTextColor				=2;  
        public static final int ShowcaseView_sv_buttonBackgroundColor		=3;  
        public static final int ShowcaseView_sv_buttonForegroundColor		=4;  
        public static final int ShowcaseView_sv_buttonText					=5;  
        public static final int ShowcaseView_sv_detailTextAppearance		=6;  
        public static final int ShowcaseView_sv_titleTextAppearance			=7;  
        public static final int ShowcaseView_sv_showcaseColor				=8;  
        public static final int ShowcaseView_sv_tintButtonColor				=9;  
		public static final int[] SliderLayout={2130772143, 2130772144, 2130772145, 2130772146};  
        public static final int SliderLayout_indicator_visibility		=0;  
        public static final int SliderLayout_auto_cycle					=1;  
        public static final int SliderLayout_pager_animation			=2;  
        public static final int SliderLayout_pager_animation_span		=3;  
		public static final int[] SpanVariableGridView={2130772147,2130772148};  
        public static final int SpanVariableGridView_numColumns			=0;  
        public static final int SpanVariableGridView_itemMargin			=1;  
		public static final int[] SwipeBackLayout = {2130772149, 2130772150, 2130772151, 2130772152,  
            2130772153 };  
        public static final int SwipeBackLayout_edge_size				=0;  
        public static final int SwipeBackLayout_edge_flag				=1;  
        public static final int SwipeBackLayout_shadow_left				=2;  
        public static final int SwipeBackLayout_shadow_right			=3;  
        public static final int SwipeBackLayout_shadow_bottom			=4;  
		public static final int[] SwitchButton = { 2130772154, 2130772155,2130772156, 2130772157, 2130772158 };  
        public static final int SwitchButton_frameDrawable				=0;  
        public static final int SwitchButton_stateDrawable				=1;  
        public static final int SwitchButton_stateMaskDrawable			=2;  
        public static final int SwitchButton_sliderDrawable				=3;  
        public static final int SwitchButton_withTextInterval			=4;  
		public static final int[] Themes={2130772159,2130772160};  
        public static final int Themes_SliderStyle						=0;  
        public static final int Themes_PagerIndicatorStyle				=1;  
		public static final int[] TitlePageIndicator={16842901,16842904,16842964,2130772000,2130772161,  
            2130772162,2130772163,2130772164,2130772165,  
            2130772166,2130772167,2130772168,2130772169,  
            2130772170,2130772171};  
        public static final int TitlePageIndicator_android_textSize					=0;  
        public static final int TitlePageIndicator_android_textColor				=1;  
        public static final int TitlePageIndicator_android_background				=2;  
        public static final int TitlePageIndicator_selectedColor					=3;  
        public static final int TitlePageIndicator_clipPadding						=4;  
        public static final int TitlePageIndicator_footerColor						=5;  
        public static final int TitlePageIndicator_footerLineHeight					=6;  
        public static final int TitlePageIndicator_footerIndicatorStyle				=7;  
        public static final int TitlePageIndicator_footerIndicatorHeight			=8;  
        public static final int TitlePageIndicator_footerIndicatorUnderlinePadding	=9;  
        public static final int TitlePageIndicator_footerPadding					=10;  
        public static final int TitlePageIndicator_linePosition						=11;  
        public static final int TitlePageIndicator_selectedBold						=12;  
        public static final int TitlePageIndicator_titlePadding						=13;  
        public static final int TitlePageIndicator_topPadding						=14;  
		public static final int[] UnderlinePageIndicator = {16842964, 2130772000,2130772172,2130772173, 2130772174 };  
        public static final int UnderlinePageIndicator_android_background	=0;  
        public static final int UnderlinePageIndicator_selectedColor		=1;  
        public static final int UnderlinePageIndicator_fades				=2;  
        public static final int UnderlinePageIndicator_fadeDelay			=3;  
        public static final int UnderlinePageIndicator_fadeLength			=4;  
		public static final int[] VerticalMarqueeTextView={2130772175, 2130772176, 2130772177, 2130772178,  
            2130772179, 2130772180,2130772181, 2130772182};  
        public static final int VerticalMarqueeTextView_autoStartMarquee	=0;  
        public static final int VerticalMarqueeTextView_marqueeSpeed		=1;  
        public static final int VerticalMarqueeTextView_text				=2;  
        public static final int VerticalMarqueeTextView_textSize			=3;  
        public static final int VerticalMarqueeTextView_textColor			=4;  
        public static final int VerticalMarqueeTextView_textAppearance		=5;  
        public static final int VerticalMarqueeTextView_textStyle			=6;  
        public static final int VerticalMarqueeTextView_typeface			=7;  
		public static final int[] ViewFlow={2130772183,2130772184};  
        public static final int ViewFlow_sidebuffer						=0;  
        public static final int ViewFlow_scrollmode						=1;  
		public static final int[] ViewPagerIndicator={2130772185,2130772186,2130772187,  
            2130772188,2130772189,2130772190};  
        public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle			=0;  
        public static final int ViewPagerIndicator_vpiIconPageIndicatorStyle			=1;  
        public static final int ViewPagerIndicator_vpiLinePageIndicatorStyle			=2;  
        public static final int ViewPagerIndicator_vpiTitlePageIndicatorStyle			=3;  
        public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle				=4;  
        public static final int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle		=5;  
		public static final int[] myStyleSeekBar={2130772191,2130772192,2130772193,2130772194,2130772195,  
            2130772196,2130772197,2130772198,2130772199,2130772200,2130772201,  
            2130772202,2130772203};  
        public static final int myStyleSeekBar_bar_texts				=0;  
        public static final int myStyleSeekBar_text_sizes				=1;  
        public static final int myStyleSeekBar_text_focus_color			=2;  
        public static final int myStyleSeekBar_text_unfocus_color		=3;  
        public static final int myStyleSeekBar_line_focus_color			=4;  
        public static final int myStyleSeekBar_line_unfocus_color		=5;  
        public static final int myStyleSeekBar_line_height				=6;  
        public static final int myStyleSeekBar_circle_focus_color		=7;  
        public static final int myStyleSeekBar_circle_unfocus_color		=8;  
        public static final int myStyleSeekBar_circle_radius			=9;  
        public static final int myStyleSeekBar_circle_padding			=10;  
        public static final int myStyleSeekBar_text_top_padding			=11;  
        public static final int myStyleSeekBar_focus_bg					=12;  
		public static final int[] progressCircle={2130772204,2130772205,2130772206,2130772207,2130772208};  
        public static final int progressCircle_circleRadius				=0;  
        public static final int progressCircle_circleStrokeWidth		=1;  
        public static final int progressCircle_circleBaseColor			=2;  
        public static final int progressCircle_circleProgressColor		=3;  
        public static final int progressCircle_hasTxt					=4;
	}
}
