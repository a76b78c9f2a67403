package com.cydero.ads.networks.tapjoy;

public final class R {

    private R() {}

    public static final class anim {
        public static int fragment_fast_out_extra_slow_in = 2130772000;

        private anim() {}
    }

    public static final class animator {
        public static int fragment_close_enter = 2130837509;
        public static int fragment_close_exit = 2130837510;
        public static int fragment_fade_enter = 2130837511;
        public static int fragment_fade_exit = 2130837512;
        public static int fragment_open_enter = 2130837513;
        public static int fragment_open_exit = 2130837514;

        private animator() {}
    }

    public static final class attr {
        public static int alpha = 2130968636;
        public static int font = 2130969150;
        public static int fontProviderAuthority = 2130969152;
        public static int fontProviderCerts = 2130969153;
        public static int fontProviderFetchStrategy = 2130969154;
        public static int fontProviderFetchTimeout = 2130969155;
        public static int fontProviderPackage = 2130969156;
        public static int fontProviderQuery = 2130969157;
        public static int fontStyle = 2130969159;
        public static int fontVariationSettings = 2130969160;
        public static int fontWeight = 2130969161;
        public static int ttcIndex = 2130969966;

        private attr() {}
    }

    public static final class color {
        public static int notification_action_color_filter = 2131100506;
        public static int notification_icon_bg_color = 2131100507;
        public static int ripple_material_light = 2131100519;
        public static int secondary_text_default_material_light = 2131100521;

        private color() {}
    }

    public static final class dimen {
        public static int android_dialog_margin_bottom = 2131165265;
        public static int android_dialog_margin_left = 2131165266;
        public static int android_dialog_margin_right = 2131165267;
        public static int android_dialog_margin_top = 2131165268;
        public static int compat_button_inset_horizontal_material = 2131165303;
        public static int compat_button_inset_vertical_material = 2131165304;
        public static int compat_button_padding_horizontal_material = 2131165305;
        public static int compat_button_padding_vertical_material = 2131165306;
        public static int compat_control_corner_material = 2131165307;
        public static int compat_notification_large_icon_max_height = 2131165308;
        public static int compat_notification_large_icon_max_width = 2131165309;
        public static int notification_action_icon_size = 2131166090;
        public static int notification_action_text_size = 2131166091;
        public static int notification_big_circle_margin = 2131166092;
        public static int notification_content_margin_start = 2131166093;
        public static int notification_large_icon_height = 2131166094;
        public static int notification_large_icon_width = 2131166095;
        public static int notification_main_column_padding_top = 2131166096;
        public static int notification_media_narrow_margin = 2131166097;
        public static int notification_right_icon_size = 2131166098;
        public static int notification_right_side_padding_top = 2131166099;
        public static int notification_small_icon_background_padding = 2131166100;
        public static int notification_small_icon_size_as_large = 2131166101;
        public static int notification_subtext_size = 2131166102;
        public static int notification_top_pad = 2131166103;
        public static int notification_top_pad_large_text = 2131166104;

        private dimen() {}
    }

    public static final class drawable {
        public static int ic_launcher = 2131231123;
        public static int notification_action_background = 2131231229;
        public static int notification_bg = 2131231230;
        public static int notification_bg_low = 2131231231;
        public static int notification_bg_low_normal = 2131231232;
        public static int notification_bg_low_pressed = 2131231233;
        public static int notification_bg_normal = 2131231234;
        public static int notification_bg_normal_pressed = 2131231235;
        public static int notification_icon_background = 2131231236;
        public static int notification_template_icon_bg = 2131231238;
        public static int notification_template_icon_low_bg = 2131231239;
        public static int notification_tile_bg = 2131231240;
        public static int notify_panel_notification_icon_bg = 2131231242;

        private drawable() {}
    }

    public static final class id {
        public static int accessibility_action_clickable_span = 2131361816;
        public static int accessibility_custom_action_0 = 2131361817;
        public static int accessibility_custom_action_1 = 2131361818;
        public static int accessibility_custom_action_10 = 2131361819;
        public static int accessibility_custom_action_11 = 2131361820;
        public static int accessibility_custom_action_12 = 2131361821;
        public static int accessibility_custom_action_13 = 2131361822;
        public static int accessibility_custom_action_14 = 2131361823;
        public static int accessibility_custom_action_15 = 2131361824;
        public static int accessibility_custom_action_16 = 2131361825;
        public static int accessibility_custom_action_17 = 2131361826;
        public static int accessibility_custom_action_18 = 2131361827;
        public static int accessibility_custom_action_19 = 2131361828;
        public static int accessibility_custom_action_2 = 2131361829;
        public static int accessibility_custom_action_20 = 2131361830;
        public static int accessibility_custom_action_21 = 2131361831;
        public static int accessibility_custom_action_22 = 2131361832;
        public static int accessibility_custom_action_23 = 2131361833;
        public static int accessibility_custom_action_24 = 2131361834;
        public static int accessibility_custom_action_25 = 2131361835;
        public static int accessibility_custom_action_26 = 2131361836;
        public static int accessibility_custom_action_27 = 2131361837;
        public static int accessibility_custom_action_28 = 2131361838;
        public static int accessibility_custom_action_29 = 2131361839;
        public static int accessibility_custom_action_3 = 2131361840;
        public static int accessibility_custom_action_30 = 2131361841;
        public static int accessibility_custom_action_31 = 2131361842;
        public static int accessibility_custom_action_4 = 2131361843;
        public static int accessibility_custom_action_5 = 2131361844;
        public static int accessibility_custom_action_6 = 2131361845;
        public static int accessibility_custom_action_7 = 2131361846;
        public static int accessibility_custom_action_8 = 2131361847;
        public static int accessibility_custom_action_9 = 2131361848;
        public static int action_container = 2131361860;
        public static int action_divider = 2131361862;
        public static int action_image = 2131361863;
        public static int action_text = 2131361870;
        public static int actions = 2131361871;
        public static int async = 2131361912;
        public static int blocking = 2131361927;
        public static int chronometer = 2131361960;
        public static int controller = 2131361994;
        public static int dialog_button = 2131362018;
        public static int forever = 2131362129;
        public static int fragment_container_view_tag = 2131362130;
        public static int icon = 2131362256;
        public static int icon_group = 2131362258;
        public static int info = 2131362269;
        public static int italic = 2131362286;
        public static int line1 = 2131362297;
        public static int line3 = 2131362298;
        public static int normal = 2131362405;
        public static int notification_background = 2131362407;
        public static int notification_main_column = 2131362408;
        public static int notification_main_column_container = 2131362409;
        public static int right_icon = 2131362484;
        public static int right_side = 2131362485;
        public static int special_effects_controller_view_tag = 2131362541;
        public static int tabtitle = 2131362570;
        public static int tag_accessibility_actions = 2131362571;
        public static int tag_accessibility_clickable_spans = 2131362572;
        public static int tag_accessibility_heading = 2131362573;
        public static int tag_accessibility_pane_title = 2131362574;
        public static int tag_screen_reader_focusable = 2131362578;
        public static int tag_transition_group = 2131362580;
        public static int tag_unhandled_key_event_manager = 2131362581;
        public static int tag_unhandled_key_listeners = 2131362582;
        public static int text = 2131362584;
        public static int text2 = 2131362585;
        public static int time = 2131362602;
        public static int title = 2131362603;
        public static int view_tree_lifecycle_owner = 2131362709;
        public static int view_tree_saved_state_registry_owner = 2131362711;
        public static int view_tree_view_model_store_owner = 2131362712;
        public static int visible_removing_fragment_view_tag = 2131362714;

        private id() {}
    }

    public static final class integer {
        public static int birth_year_min = 2131427331;
        public static int chat_text_length_max = 2131427335;
        public static int chat_text_length_min = 2131427336;
        public static int comment_text_length_max = 2131427337;
        public static int comment_text_length_min = 2131427338;
        public static int direct_message_text_length_max = 2131427342;
        public static int direct_message_text_length_min = 2131427343;
        public static int google_play_services_version = 2131427346;
        public static int message_text_length_max = 2131427386;
        public static int message_text_length_min = 2131427387;
        public static int status_bar_notification_info_maxnum = 2131427412;
        public static int user_description_length_max = 2131427413;
        public static int user_description_length_min = 2131427414;
        public static int user_name_length_max = 2131427415;
        public static int user_name_length_min = 2131427416;
        public static int user_password_length_max = 2131427417;
        public static int user_password_length_min = 2131427418;

        private integer() {}
    }

    public static final class layout {
        public static int custom_dialog = 2131558452;
        public static int notification_action = 2131558594;
        public static int notification_action_tombstone = 2131558595;
        public static int notification_template_custom_big = 2131558602;
        public static int notification_template_icon_group = 2131558603;
        public static int notification_template_part_chronometer = 2131558607;
        public static int notification_template_part_time = 2131558608;

        private layout() {}
    }

    public static final class string {
        public static int app_name = 2131951651;
        public static int cancel = 2131951679;
        public static int common_google_play_services_unknown_issue = 2131951720;
        public static int date_format_month_day = 2131951732;
        public static int date_format_year_month_day = 2131951733;
        public static int empty = 2131951738;
        public static int failed_to_get_more = 2131951801;
        public static int failed_to_load = 2131951802;
        public static int failed_to_refresh = 2131951803;
        public static int getting_more = 2131951812;
        public static int just_before = 2131951854;
        public static int loading = 2131951855;
        public static int no = 2131951965;
        public static int ok = 2131951981;
        public static int please_wait = 2131951993;
        public static int pull_down_to_load = 2131951996;
        public static int pull_down_to_refresh = 2131951997;
        public static int pull_up_to_get_more = 2131951998;
        public static int refresh = 2131952001;
        public static int release_to_get_more = 2131952002;
        public static int release_to_load = 2131952003;
        public static int release_to_refresh = 2131952004;
        public static int search_hint = 2131952014;
        public static int settings = 2131952020;
        public static int sign_in = 2131952023;
        public static int sign_out = 2131952024;
        public static int sign_up = 2131952025;
        public static int status_bar_notification_info_overflow = 2131952030;
        public static int today = 2131952036;
        public static int updating = 2131952039;
        public static int yes = 2131952045;
        public static int yesterday = 2131952046;

        private string() {}
    }

    public static final class style {
        public static int AppBaseTheme = 2132017163;
        public static int AppTheme = 2132017164;
        public static int TextAppearance_Compat_Notification = 2132017693;
        public static int TextAppearance_Compat_Notification_Info = 2132017694;
        public static int TextAppearance_Compat_Notification_Line2 = 2132017696;
        public static int TextAppearance_Compat_Notification_Time = 2132017699;
        public static int TextAppearance_Compat_Notification_Title = 2132017701;
        public static int TranslucentTheme = 2132017995;
        public static int Widget_Compat_NotificationActionContainer = 2132018073;
        public static int Widget_Compat_NotificationActionText = 2132018074;

        private style() {}
    }

    public static final class styleable {
        public static int ColorStateListItem_alpha = 3;
        public static int ColorStateListItem_android_alpha = 1;
        public static int ColorStateListItem_android_color = 0;
        public static int ColorStateListItem_android_lStar = 2;
        public static int ColorStateListItem_lStar = 4;
        public static int FontFamilyFont_android_font = 0;
        public static int FontFamilyFont_android_fontStyle = 2;
        public static int FontFamilyFont_android_fontVariationSettings = 4;
        public static int FontFamilyFont_android_fontWeight = 1;
        public static int FontFamilyFont_android_ttcIndex = 3;
        public static int FontFamilyFont_font = 5;
        public static int FontFamilyFont_fontStyle = 6;
        public static int FontFamilyFont_fontVariationSettings = 7;
        public static int FontFamilyFont_fontWeight = 8;
        public static int FontFamilyFont_ttcIndex = 9;
        public static int FontFamily_fontProviderAuthority = 0;
        public static int FontFamily_fontProviderCerts = 1;
        public static int FontFamily_fontProviderFetchStrategy = 2;
        public static int FontFamily_fontProviderFetchTimeout = 3;
        public static int FontFamily_fontProviderPackage = 4;
        public static int FontFamily_fontProviderQuery = 5;
        public static int FontFamily_fontProviderSystemFontFamily = 6;
        public static int FragmentContainerView_android_name = 0;
        public static int FragmentContainerView_android_tag = 1;
        public static int Fragment_android_id = 1;
        public static int Fragment_android_name = 0;
        public static int Fragment_android_tag = 2;
        public static int GradientColorItem_android_color = 0;
        public static int GradientColorItem_android_offset = 1;
        public static int GradientColor_android_centerColor = 7;
        public static int GradientColor_android_centerX = 3;
        public static int GradientColor_android_centerY = 4;
        public static int GradientColor_android_endColor = 1;
        public static int GradientColor_android_endX = 10;
        public static int GradientColor_android_endY = 11;
        public static int GradientColor_android_gradientRadius = 5;
        public static int GradientColor_android_startColor = 0;
        public static int GradientColor_android_startX = 8;
        public static int GradientColor_android_startY = 9;
        public static int GradientColor_android_tileMode = 6;
        public static int GradientColor_android_type = 2;
        public static int[] ColorStateListItem = {16843173, 16843551, 16844359, 2130968636, 2130969272};
        public static int[] FontFamily = {2130969152, 2130969153, 2130969154, 2130969155, 2130969156, 2130969157, 2130969158};
        public static int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969150, 2130969159, 2130969160, 2130969161, 2130969966};
        public static int[] Fragment = {16842755, 16842960, 16842961};
        public static int[] FragmentContainerView = {16842755, 16842961};
        public static int[] GradientColor = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        public static int[] GradientColorItem = {16843173, 16844052};

        private styleable() {}
    }
}
