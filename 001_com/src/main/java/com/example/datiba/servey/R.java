package com.example.datiba.servey;

public final class R {
    public static final class anim {
        public static final int alpha_in=0x7f040000;
        public static final int alpha_out=0x7f040001;
        public static final int bottomitem_in=0x7f040002;
        public static final int dialog_enter=0x7f040003;
        public static final int dialog_exit=0x7f040004;
        public static final int loadmore=0x7f040005;
        public static final int push_left_in=0x7f040006;
        public static final int push_left_out=0x7f040007;
        public static final int push_right_in=0x7f040008;
        public static final int push_right_out=0x7f040009;
        public static final int rotate=0x7f04000a;
        public static final int slide_in=0x7f04000b;
        public static final int slide_in_from_bottom=0x7f04000c;
        public static final int slide_in_from_top=0x7f04000d;
        public static final int slide_out=0x7f04000e;
        public static final int slide_out_to_bottom=0x7f04000f;
        public static final int slide_out_to_top=0x7f040010;
        public static final int topitem_in=0x7f040011;
        public static final int zoomin=0x7f040012;
        public static final int zoomout=0x7f040013;
    }
    public static final class attr {
        public static final int civ_border_color=0x7f010001;
        public static final int civ_border_overlay=0x7f010002;
        public static final int civ_border_width=0x7f010000;
        /** Fill color for the circle
         */
        public static final int civ_fill_color=0x7f010003;
        public static final int color1=0x7f010004;
        public static final int color2=0x7f010005;
        public static final int color3=0x7f010006;
        public static final int ptrAdapterViewBackground=0x7f010017;
        public static final int ptrAnimationStyle=0x7f010013;
        public static final int ptrDrawable=0x7f01000d;
        public static final int ptrDrawableBottom=0x7f010019;
        public static final int ptrDrawableEnd=0x7f01000f;
        public static final int ptrDrawableStart=0x7f01000e;
        public static final int ptrDrawableTop=0x7f010018;
        public static final int ptrHeaderBackground=0x7f010008;
        public static final int ptrHeaderSubTextColor=0x7f01000a;
        public static final int ptrHeaderTextAppearance=0x7f010011;
        public static final int ptrHeaderTextColor=0x7f010009;
        public static final int ptrListViewExtrasEnabled=0x7f010015;
        public static final int ptrMode=0x7f01000b;
        public static final int ptrOverScroll=0x7f010010;
        public static final int ptrRefreshableViewBackground=0x7f010007;
        public static final int ptrRotateDrawableWhilePulling=0x7f010016;
        public static final int ptrScrollingWhileRefreshingEnabled=0x7f010014;
        public static final int ptrShowIndicator=0x7f01000c;
        public static final int ptrSubHeaderTextAppearance=0x7f010012;
    }
    public static final class color {
        public static final int Cambridgeblue = 0x7f060000;
        public static final int Cambridgeblue2 = 0x7f060001;
        public static final int activity_invite_friend_ways_text = 0x7f060002;
        public static final int activity_launch_copyright = 0x7f060003;
        public static final int activity_launch_text = 0x7f060004;
        public static final int activity_login_forget_password = 0x7f060005;
        public static final int activity_main_nick_name_text = 0x7f060006;
        public static final int activity_main_reward_balance_text = 0x7f060007;
        public static final int activity_qr_code_description_text = 0x7f060008;
        public static final int activity_question_content_text = 0x7f060009;
        public static final int activity_question_title = 0x7f06000a;
        public static final int activity_reward_divider = 0x7f06000b;
        public static final int activity_reward_exchange_balance_bg = 0x7f06000c;
        public static final int activity_reward_exchange_label = 0x7f06000d;
        public static final int activity_reward_exchange_phone_label = 0x7f06000e;
        public static final int activity_reward_text = 0x7f06000f;
        public static final int anonymous_answer_button_pressed = 0x7f060010;
        public static final int bg_red = 0x7f060011;
        public static final int bg_yellow = 0x7f060012;
        public static final int bgblue2 = 0x7f060013;
        public static final int bggreen = 0x7f060014;
        public static final int black = 0x7f060015;
        public static final int black2 = 0x7f060016;
        public static final int black_1 = 0x7f060017;
        public static final int black_2 = 0x7f060018;
        public static final int black_3 = 0x7f060019;
        public static final int black_overlay = 0x7f06001a;
        public static final int blue = 0x7f06001b;
        public static final int blue2 = 0x7f06001c;
        public static final int blueGreen = 0x7f06001d;
        public static final int blue_1 = 0x7f06001e;
        public static final int blue_2 = 0x7f06001f;
        public static final int blue_3 = 0x7f060020;
        public static final int blue_4 = 0x7f060021;
        public static final int blue_5 = 0x7f060022;
        public static final int blue_6 = 0x7f060023;
        public static final int blue_button_bg_normal = 0x7f060024;
        public static final int blue_button_bg_pressed = 0x7f060025;
        public static final int bottom_bar_text_normal = 0x7f060026;
        public static final int bottom_bar_text_pressed = 0x7f060027;
        public static final int brown = 0x7f060028;
        public static final int bule_overlay = 0x7f060029;
        public static final int com_sina_weibo_sdk_blue = 0x7f06002a;
        public static final int com_sina_weibo_sdk_loginview_text_color = 0x7f06002b;
        public static final int common_blue = 0x7f06002c;
        public static final int common_dark = 0x7f06002d;
        public static final int common_dark_disabled = 0x7f06002e;
        public static final int common_dark_shadow = 0x7f06002f;
        public static final int common_green = 0x7f060030;
        public static final int common_grey = 0x7f060031;
        public static final int common_grey_disabled = 0x7f060032;
        public static final int common_red = 0x7f060033;
        public static final int common_white_disabled = 0x7f060034;
        public static final int common_white_shadow = 0x7f060035;
        public static final int common_yellow = 0x7f060036;
        public static final int crop_background = 0x7f060037;
        public static final int customcolor1 = 0x7f060038;
        public static final int customcolor2 = 0x7f060039;
        public static final int darkGray = 0x7f06003a;
        public static final int deepBlueGreen = 0x7f06003b;
        public static final int deepGreen = 0x7f06003c;
        public static final int deepOrange = 0x7f06003d;
        public static final int deepPurple = 0x7f06003e;
        public static final int deepYellow = 0x7f06003f;
        public static final int divider_light_gray = 0x7f060040;
        public static final int font_color1 = 0x7f060041;
        public static final int font_color2 = 0x7f060042;
        public static final int font_color3 = 0x7f060043;
        public static final int forget_password_text = 0x7f060044;
        public static final int fragment_mine_logout_text = 0x7f060045;
        public static final int fragment_participant_radio_button_checked = 0x7f060046;
        public static final int fragment_participant_radio_button_normal = 0x7f060047;
        public static final int fragment_participant_radio_button_stroke = 0x7f060048;
        public static final int fragment_reward_balance_divider = 0x7f060049;
        public static final int fragment_reward_balance_stroke = 0x7f06004a;
        public static final int fragment_reward_balance_text = 0x7f06004b;
        public static final int fragment_reward_balance_unit = 0x7f06004c;
        public static final int fragment_reward_title_bg = 0x7f06004d;
        public static final int fragment_view_pager_title = 0x7f06004e;
        public static final int get_verify_code_normal = 0x7f06004f;
        public static final int get_verify_code_pressed = 0x7f060050;
        public static final int gray = 0x7f060051;
        public static final int gray3 = 0x7f060052;
        public static final int gray_10 = 0x7f060053;
        public static final int gray_11 = 0x7f060054;
        public static final int gray_12 = 0x7f060055;
        public static final int gray_13 = 0x7f060056;
        public static final int gray_14 = 0x7f060057;
        public static final int gray_15 = 0x7f060058;
        public static final int gray_16 = 0x7f060059;
        public static final int gray_17 = 0x7f06005a;
        public static final int gray_18 = 0x7f06005b;
        public static final int gray_19 = 0x7f06005c;
        public static final int gray_20 = 0x7f06005d;
        public static final int gray_21 = 0x7f06005e;
        public static final int gray_22 = 0x7f06005f;
        public static final int gray_5 = 0x7f060060;
        public static final int gray_6 = 0x7f060061;
        public static final int gray_7 = 0x7f060062;
        public static final int gray_8 = 0x7f060063;
        public static final int gray_9 = 0x7f060064;
        public static final int gray_white = 0x7f060065;
        public static final int grayslate = 0x7f060066;
        public static final int green = 0x7f060067;
        public static final int green2 = 0x7f060068;
        public static final int green_1 = 0x7f060069;
        public static final int green_2 = 0x7f06006a;
        public static final int green_3 = 0x7f06006b;
        public static final int green_4 = 0x7f06006c;
        public static final int green_5 = 0x7f06006d;
        public static final int grey_1 = 0x7f06006e;
        public static final int grey_2 = 0x7f06006f;
        public static final int grey_3 = 0x7f060070;
        public static final int grey_4 = 0x7f060071;
        public static final int lightBlueGreen = 0x7f060072;
        public static final int lightGray = 0x7f060073;
        public static final int lightGreen = 0x7f060074;
        public static final int lightOrange = 0x7f060075;
        public static final int lightPurple = 0x7f060076;
        public static final int lightRed = 0x7f060077;
        public static final int lightYellow = 0x7f060078;
        public static final int line_color = 0x7f060079;
        public static final int list_item_project_description = 0x7f06007a;
        public static final int list_item_project_end_time = 0x7f06007b;
        public static final int list_item_project_reward = 0x7f06007c;
        public static final int list_view_bg_color_pressed = 0x7f06007d;
        public static final int list_view_bg_color_project_category_all_normal = 0x7f06007e;
        public static final int list_view_bg_gray_stroke = 0x7f06007f;
        public static final int list_view_divider = 0x7f060080;
        public static final int list_view_item_inbox_message_time = 0x7f060081;
        public static final int list_view_item_inbox_message_type_system = 0x7f060082;
        public static final int list_view_item_participant_count_text = 0x7f060083;
        public static final int list_view_item_participant_description_text = 0x7f060084;
        public static final int list_view_item_reward_exchange_description = 0x7f060085;
        public static final int list_view_item_reward_exchange_value = 0x7f060086;
        public static final int list_view_item_reward_expenditure_value = 0x7f060087;
        public static final int list_view_item_reward_income_value_high = 0x7f060088;
        public static final int list_view_item_reward_income_value_low = 0x7f060089;
        public static final int list_view_item_reward_income_value_middle = 0x7f06008a;
        public static final int login_button_pressed = 0x7f06008b;
        public static final int main_color = 0x7f06008c;
        public static final int new_gray = 0x7f06008d;
        public static final int nocolor = 0x7f06008e;
        public static final int none_color = 0x7f06008f;
        public static final int orange = 0x7f060090;
        public static final int orange_1 = 0x7f060091;
        public static final int orange_2 = 0x7f060092;
        public static final int orange_3 = 0x7f060093;
        public static final int orange_4 = 0x7f060094;
        public static final int orange_5 = 0x7f060095;
        public static final int orange_6 = 0x7f060096;
        public static final int orange_7 = 0x7f060097;
        public static final int orange_8 = 0x7f060098;
        public static final int ots_videotest_black = 0x7f060099;
        public static final int ots_videotest_blue_window_title = 0x7f06009a;
        public static final int ots_videotest_gray_bg = 0x7f06009b;
        public static final int ots_videotest_white = 0x7f06009c;
        public static final int ots_videotest_white4bg = 0x7f06009d;
        public static final int page_viewer_margin_color = 0x7f06009e;
        public static final int participation_text_color_auditing = 0x7f06009f;
        public static final int participation_text_color_complete = 0x7f0600a0;
        public static final int participation_text_color_failed = 0x7f0600a1;
        public static final int pink = 0x7f0600a2;
        public static final int pink2 = 0x7f0600a3;
        public static final int public_background_color = 0x7f0600a4;
        public static final int public_background_press = 0x7f0600a5;
        public static final int public_btn_bg_blue_normal = 0x7f0600a6;
        public static final int public_btn_bg_blue_pressed = 0x7f0600a7;
        public static final int public_btn_bg_with_blue_stroke_normal = 0x7f0600a8;
        public static final int public_btn_bg_with_blue_stroke_pressed = 0x7f0600a9;
        public static final int public_btn_bg_with_green_stroke_normal = 0x7f0600aa;
        public static final int public_btn_bg_with_green_stroke_pressed = 0x7f0600ab;
        public static final int public_btn_bg_with_orange_stroke_normal = 0x7f0600ac;
        public static final int public_btn_bg_with_orange_stroke_pressed = 0x7f0600ad;
        public static final int public_edit_text_color = 0x7f0600ae;
        public static final int public_edit_text_solid = 0x7f0600af;
        public static final int public_edit_text_stroke = 0x7f0600b0;
        public static final int public_hint_color = 0x7f0600b1;
        public static final int public_question_input_type = 0x7f0600b2;
        public static final int public_title_bar_text = 0x7f0600b3;
        public static final int pull_to_refresh_header_text = 0x7f0600b4;
        public static final int pull_to_refresh_text = 0x7f0600b5;
        public static final int purple = 0x7f0600b6;
        public static final int purple2 = 0x7f0600b7;
        public static final int question_commit_text_normal = 0x7f0600b8;
        public static final int question_commit_text_pressed = 0x7f0600b9;
        public static final int questionnaire_end_time_text = 0x7f0600ba;
        public static final int questionnaire_title_text = 0x7f0600bb;
        public static final int radio_btn_participant_text_normal = 0x7f0600bc;
        public static final int red = 0x7f0600bd;
        public static final int red2 = 0x7f0600be;
        public static final int register_button_pressed = 0x7f0600bf;
        public static final int retry_view_text = 0x7f0600c0;
        public static final int reward_adapter_detail_text = 0x7f0600c1;
        public static final int reward_change_button_background_normal = 0x7f0600c2;
        public static final int reward_change_button_gray_background = 0x7f0600c3;
        public static final int reward_change_radio_button_background_checked = 0x7f0600c4;
        public static final int seaBlue = 0x7f0600c5;
        public static final int secContent = 0x7f0600c6;
        public static final int settingbg = 0x7f0600c7;
        public static final int share_option_background = 0x7f0600c8;
        public static final int share_option_title = 0x7f0600c9;
        public static final int silver = 0x7f0600ca;
        public static final int tab_bar_background = 0x7f0600cb;
        public static final int tab_indicator_text_selected = 0x7f0600cc;
        public static final int tab_indicator_text_unselected = 0x7f0600cd;
        public static final int textview_2_color = 0x7f0600ce;
        public static final int textview_black_color = 0x7f0600cf;
        public static final int title_bar_background = 0x7f0600d0;
        public static final int view_background = 0x7f0600d1;
        public static final int view_choose_picture_get_way_text = 0x7f0600d2;
        public static final int web_view_progress_bar = 0x7f0600d3;
        public static final int white = 0x7f0600d4;
        public static final int whites = 0x7f0600d5;
        public static final int window_bg = 0x7f0600d6;
        public static final int yellow = 0x7f0600d7;
        public static final int yellow2 = 0x7f0600d8;
        public static final int yellow_1 = 0x7f0600d9;
        public static final int yellow_ots = 0x7f0600da;
    }
    public static final class dimen {
        public static final int TextSize_1 = 0x7f070000;
        public static final int TextSize_2 = 0x7f070001;
        public static final int TextSize_3 = 0x7f070002;
        public static final int TextSize_4 = 0x7f070003;
        public static final int TextSize_5 = 0x7f070004;
        public static final int TextSize_6 = 0x7f070005;
        public static final int TextSize_tab = 0x7f070006;
        public static final int activity_help_content = 0x7f070007;
        public static final int activity_horizontal_margin = 0x7f070008;
        public static final int activity_main_page_avatar_height = 0x7f070009;
        public static final int activity_main_page_avatar_width = 0x7f07000a;
        public static final int activity_vertical_margin = 0x7f07000b;
        public static final int btnTextSize = 0x7f07000c;
        public static final int chkTextSize = 0x7f07000d;
        public static final int com_sina_weibo_sdk_loginview_compound_drawable_padding = 0x7f07000e;
        public static final int com_sina_weibo_sdk_loginview_padding = 0x7f07000f;
        public static final int com_sina_weibo_sdk_loginview_padding_bottom = 0x7f070010;
        public static final int com_sina_weibo_sdk_loginview_padding_left = 0x7f070011;
        public static final int com_sina_weibo_sdk_loginview_padding_right = 0x7f070012;
        public static final int com_sina_weibo_sdk_loginview_padding_top = 0x7f070013;
        public static final int com_sina_weibo_sdk_loginview_text_size = 0x7f070014;
        public static final int copy_right = 0x7f070015;
        public static final int default_circle_view_size = 0x7f070016;
        public static final int editTextSize = 0x7f070017;
        public static final int grid_view_image_view_height_all = 0x7f070018;
        public static final int grid_view_image_view_height_main_page = 0x7f070019;
        public static final int grid_view_image_view_height_project_category_all = 0x7f07001a;
        public static final int grid_view_image_view_width_all = 0x7f07001b;
        public static final int grid_view_image_view_width_main_page = 0x7f07001c;
        public static final int grid_view_image_view_width_project_category_all = 0x7f07001d;
        public static final int header_footer_internal_padding = 0x7f07001e;
        public static final int header_footer_left_right_padding = 0x7f07001f;
        public static final int header_footer_top_bottom_padding = 0x7f070020;
        public static final int indicator_corner_radius = 0x7f070021;
        public static final int indicator_internal_padding = 0x7f070022;
        public static final int indicator_right_padding = 0x7f070023;
        public static final int list_view_divider_height = 0x7f070024;
        public static final int list_view_divider_line_height = 0x7f070025;
        public static final int ots_videotest_activity_horizontal_margin = 0x7f070026;
        public static final int ots_videotest_activity_vertical_margin = 0x7f070027;
        public static final int ots_videotest_layout_margin_bottom = 0x7f070028;
        public static final int ots_videotest_layout_margin_left = 0x7f070029;
        public static final int ots_videotest_layout_margin_right = 0x7f07002a;
        public static final int ots_videotest_layout_margin_top = 0x7f07002b;
        public static final int public_btn_bg_radius = 0x7f07002c;
        public static final int public_divider_height = 0x7f07002d;
        public static final int question_edit_text_size = 0x7f07002e;
        public static final int text_size_question_content = 0x7f07002f;
        public static final int text_size_question_title = 0x7f070030;
        public static final int viewTextSize = 0x7f070031;
    }
    public static final class drawable {
        public static final int app_logo = 0x7f020000;
        public static final int app_logo_with_flashing = 0x7f020001;
        public static final int app_text_word_art = 0x7f020002;
        public static final int back_arrow_normal = 0x7f020003;
        public static final int back_arrow_pressed = 0x7f020004;
        public static final int banner_image_load_failed = 0x7f020005;
        public static final int banner_image_loading = 0x7f020006;
        public static final int banner_indicator_normal = 0x7f020007;
        public static final int banner_indicator_selected = 0x7f020008;
        public static final int bg_color = 0x7f0200a6;
        public static final int black = 0x7f0200a7;
        public static final int blue = 0x7f0200a8;
        public static final int bottom_bar_icon_main_page_checked = 0x7f020009;
        public static final int bottom_bar_icon_main_page_normal = 0x7f02000a;
        public static final int bottom_bar_icon_mine_checked = 0x7f02000b;
        public static final int bottom_bar_icon_mine_normal = 0x7f02000c;
        public static final int bottom_bar_icon_participant_checked = 0x7f02000d;
        public static final int bottom_bar_icon_participant_normal = 0x7f02000e;
        public static final int bottom_bar_icon_reward_checked = 0x7f02000f;
        public static final int bottom_bar_icon_reward_normal = 0x7f020010;
        public static final int bottom_bar_main_page_selector = 0x7f020011;
        public static final int bottom_bar_mine_selector = 0x7f020012;
        public static final int bottom_bar_participant_selector = 0x7f020013;
        public static final int bottom_bar_reward_selector = 0x7f020014;
        public static final int bottom_bar_text_selector = 0x7f020015;
        public static final int btn_back_selector = 0x7f020016;
        public static final int btn_background_blue_normal = 0x7f020017;
        public static final int btn_background_blue_pressed = 0x7f020018;
        public static final int btn_background_white_with_blue_frame_normal = 0x7f020019;
        public static final int btn_background_white_with_blue_frame_pressed = 0x7f02001a;
        public static final int btn_background_white_with_gray_frame_normal = 0x7f02001b;
        public static final int btn_background_white_with_gray_frame_pressed = 0x7f02001c;
        public static final int btn_background_white_with_green_frame_normal = 0x7f02001d;
        public static final int btn_background_white_with_green_frame_pressed = 0x7f02001e;
        public static final int btn_background_white_with_orange_frame_normal = 0x7f02001f;
        public static final int btn_background_white_with_orange_frame_pressed = 0x7f020020;
        public static final int btn_choose_picture_background_normal = 0x7f020021;
        public static final int btn_choose_picture_background_pressed = 0x7f020022;
        public static final int btn_choose_picture_background_selector = 0x7f020023;
        public static final int btn_get_verify_code_bg_normal = 0x7f020024;
        public static final int btn_get_verify_code_bg_pressed = 0x7f020025;
        public static final int btn_get_verify_code_bg_selector = 0x7f020026;
        public static final int btn_invite_friend_selector = 0x7f020027;
        public static final int btn_login_bg_selector = 0x7f020028;
        public static final int btn_login_text_selector = 0x7f020029;
        public static final int btn_logout_bg_selector = 0x7f02002a;
        public static final int btn_logout_text_selector = 0x7f02002b;
        public static final int btn_question_change_page_background_selector = 0x7f02002c;
        public static final int btn_question_change_page_text_selector = 0x7f02002d;
        public static final int btn_question_commit_background_selector = 0x7f02002e;
        public static final int btn_question_commit_text_color = 0x7f02002f;
        public static final int btn_question_commit_text_selector = 0x7f020030;
        public static final int btn_register_bg_normal = 0x7f020031;
        public static final int btn_register_bg_pressed = 0x7f020032;
        public static final int btn_register_bg_selector = 0x7f020033;
        public static final int btn_register_text_selector = 0x7f020034;
        public static final int btn_save_background_normal = 0x7f020035;
        public static final int btn_save_background_pressed = 0x7f020036;
        public static final int btn_save_background_selector = 0x7f020037;
        public static final int btn_sign_in_selector = 0x7f020038;
        public static final int clear = 0x7f020039;
        public static final int com_sina_weibo_sdk_button_blue = 0x7f02003a;
        public static final int com_sina_weibo_sdk_button_grey = 0x7f02003b;
        public static final int com_sina_weibo_sdk_login_button_with_account_text = 0x7f02003c;
        public static final int com_sina_weibo_sdk_login_button_with_frame_logo = 0x7f02003d;
        public static final int com_sina_weibo_sdk_login_button_with_original_logo = 0x7f02003e;
        public static final int cross_btn = 0x7f02003f;
        public static final int default_ptr_flip = 0x7f020040;
        public static final int default_ptr_rotate = 0x7f020041;
        public static final int default_user_avatar = 0x7f020042;
        public static final int dir_choose = 0x7f020043;
        public static final int fragment_reward_balance_circle = 0x7f020044;
        public static final int gray = 0x7f0200a9;
        public static final int green = 0x7f0200aa;
        public static final int huise2 = 0x7f0200ab;
        public static final int ic_com_sina_weibo_sdk_button_blue_focused = 0x7f020045;
        public static final int ic_com_sina_weibo_sdk_button_blue_normal = 0x7f020046;
        public static final int ic_com_sina_weibo_sdk_button_blue_pressed = 0x7f020047;
        public static final int ic_com_sina_weibo_sdk_button_grey_focused = 0x7f020048;
        public static final int ic_com_sina_weibo_sdk_button_grey_normal = 0x7f020049;
        public static final int ic_com_sina_weibo_sdk_button_grey_pressed = 0x7f02004a;
        public static final int ic_com_sina_weibo_sdk_login_button_with_frame_logo_focused = 0x7f02004b;
        public static final int ic_com_sina_weibo_sdk_login_button_with_frame_logo_normal = 0x7f02004c;
        public static final int ic_com_sina_weibo_sdk_login_button_with_frame_logo_pressed = 0x7f02004d;
        public static final int ic_com_sina_weibo_sdk_login_with_account_text_focused = 0x7f02004e;
        public static final int ic_com_sina_weibo_sdk_login_with_account_text_normal = 0x7f02004f;
        public static final int ic_com_sina_weibo_sdk_login_with_account_text_pressed = 0x7f020050;
        public static final int ic_com_sina_weibo_sdk_login_with_text = 0x7f020051;
        public static final int ic_com_sina_weibo_sdk_logo = 0x7f020052;
        public static final int icon_all_activity = 0x7f020053;
        public static final int icon_chapter_sign = 0x7f020054;
        public static final int icon_gift = 0x7f020055;
        public static final int icon_invate_friend_normal = 0x7f020056;
        public static final int icon_invate_friend_pressed = 0x7f020057;
        public static final int icon_login_password = 0x7f020058;
        public static final int icon_login_username = 0x7f020059;
        public static final int icon_message = 0x7f02005a;
        public static final int icon_no_data = 0x7f02005b;
        public static final int icon_questionnaire_label_all_pic = 0x7f02005c;
        public static final int icon_questionnaire_label_default_pic = 0x7f02005d;
        public static final int icon_reward_earn = 0x7f02005e;
        public static final int icon_reward_exchange = 0x7f02005f;
        public static final int icon_reward_exchange_record = 0x7f020060;
        public static final int icon_reward_orange = 0x7f020061;
        public static final int icon_sample = 0x7f020062;
        public static final int icon_setting = 0x7f020063;
        public static final int icon_share_face_to_face = 0x7f020064;
        public static final int icon_share_mobile_qq = 0x7f020065;
        public static final int icon_share_qq_zone = 0x7f020066;
        public static final int icon_share_we_chat_friend = 0x7f020067;
        public static final int icon_share_we_chat_moment = 0x7f020068;
        public static final int icon_share_wei_bo = 0x7f020069;
        public static final int icon_sign_in_normal = 0x7f02006a;
        public static final int icon_sign_in_pressed = 0x7f02006b;
        public static final int image_invite_friend = 0x7f02006c;
        public static final int indicator_arrow = 0x7f02006d;
        public static final int indicator_bg_bottom = 0x7f02006e;
        public static final int indicator_bg_top = 0x7f02006f;
        public static final int list_view_item_background_project_category_all_selector = 0x7f020070;
        public static final int list_view_item_background_public_selector = 0x7f020071;
        public static final int list_view_item_background_with_corner_selector = 0x7f020072;
        public static final int list_view_item_bg_project_category_all_normal = 0x7f020073;
        public static final int list_view_item_bg_public_normal = 0x7f020074;
        public static final int list_view_item_bg_public_pressed = 0x7f020075;
        public static final int logo_15cloud = 0x7f020076;
        public static final int logo_launch = 0x7f020077;
        public static final int ots_videotest_cross_btn = 0x7f020078;
        public static final int ots_videotest_dropdown_btn_normal = 0x7f020079;
        public static final int ots_videotest_editbox_dropdown_background = 0x7f02007a;
        public static final int ots_videotest_go_button_item_bg = 0x7f02007b;
        public static final int ots_videotest_go_normal = 0x7f02007c;
        public static final int ots_videotest_go_select = 0x7f02007d;
        public static final int ots_videotest_go_word = 0x7f02007e;
        public static final int ots_videotest_item_pressed_holo_light = 0x7f02007f;
        public static final int ots_videotest_list_divider_line = 0x7f020080;
        public static final int ots_videotest_window_title_bg = 0x7f020081;
        public static final int pic_dir = 0x7f020082;
        public static final int picture_unselected = 0x7f020083;
        public static final int pictures_no = 0x7f020084;
        public static final int pictures_selected = 0x7f020085;
        public static final int progress_bar_web_view = 0x7f020086;
        public static final int public_check_box_checked = 0x7f020087;
        public static final int public_check_box_normal = 0x7f020088;
        public static final int public_check_box_selector = 0x7f020089;
        public static final int public_edit_text_bg = 0x7f02008a;
        public static final int public_white_background_click_selector = 0x7f02008b;
        public static final int pull_to_refresh_header_background = 0x7f02008c;
        public static final int radio_btn_participant_left_bg_normal = 0x7f02008d;
        public static final int radio_btn_participant_left_bg_pressed = 0x7f02008e;
        public static final int radio_btn_participant_left_bg_selector = 0x7f02008f;
        public static final int radio_btn_participant_middle_bg_normal = 0x7f020090;
        public static final int radio_btn_participant_middle_bg_pressed = 0x7f020091;
        public static final int radio_btn_participant_middle_bg_selector = 0x7f020092;
        public static final int radio_btn_participant_right_bg_normal = 0x7f020093;
        public static final int radio_btn_participant_right_bg_pressed = 0x7f020094;
        public static final int radio_btn_participant_right_bg_selector = 0x7f020095;
        public static final int radio_btn_participant_text_selector = 0x7f020096;
        public static final int radio_button_background_normal = 0x7f020097;
        public static final int radio_button_background_selected = 0x7f020098;
        public static final int radio_button_background_selector = 0x7f020099;
        public static final int red = 0x7f0200ac;
        public static final int reward_bg_high = 0x7f02009a;
        public static final int reward_bg_low = 0x7f02009b;
        public static final int reward_bg_low_zero = 0x7f02009c;
        public static final int reward_bg_middle = 0x7f02009d;
        public static final int reward_change_btn_background_selector = 0x7f02009e;
        public static final int reward_change_button_background_normal = 0x7f02009f;
        public static final int reward_change_button_background_pressed = 0x7f0200a0;
        public static final int reward_change_radion_btn_background_selector = 0x7f0200a1;
        public static final int right_arrow = 0x7f0200a2;
        public static final int spinner_bg_normal = 0x7f0200a3;
        public static final int spinner_bg_pressed = 0x7f0200a4;
        public static final int spinner_bg_selector = 0x7f0200a5;
    }
    public static final class id {
        public static final int ItemText = 0x7f0800ce;
        public static final int ItemText_8 = 0x7f0800d0;
        public static final int Lin = 0x7f0800b4;
        public static final int RelativeLayout01 = 0x7f0800cd;
        public static final int RelativeLayout08 = 0x7f0800cf;
        public static final int about_version = 0x7f08000d;
        public static final int access_samples_icon = 0x7f0800a5;
        public static final int access_samples_name = 0x7f0800a6;
        public static final int access_samples_num = 0x7f0800a7;
        public static final int access_samples_time = 0x7f0800a8;
        public static final int account_container = 0x7f08000e;
        public static final int account_em = 0x7f080017;
        public static final int account_emails = 0x7f080016;
        public static final int account_name = 0x7f080012;
        public static final int account_sheng = 0x7f080014;
        public static final int account_shengshi = 0x7f080013;
        public static final int account_shi = 0x7f080015;
        public static final int account_username = 0x7f080011;
        public static final int aggain_pass_clear = 0x7f080060;
        public static final int beginWords = 0x7f080019;
        public static final int both = 0x7f080004;
        public static final int bottom_bar = 0x7f080018;
        public static final int btn_back = 0x7f080113;
        public static final int btn_commit = 0x7f080056;
        public static final int btn_feedback = 0x7f080028;
        public static final int btn_forget_password = 0x7f080030;
        public static final int btn_get_verify_code = 0x7f08001d;
        public static final int btn_invite_friend = 0x7f08010a;
        public static final int btn_logout = 0x7f08007e;
        public static final int btn_register = 0x7f08002a;
        public static final int btn_sign_in = 0x7f080109;
        public static final int btn_submit = 0x7f08001e;
        public static final int button_choose_dir = 0x7f08003f;
        public static final int button_commit = 0x7f08005a;
        public static final int button_complete = 0x7f08003e;
        public static final int button_ip = 0x7f080034;
        public static final int button_start_test = 0x7f0800db;
        public static final int checkedTextView_dropdown_item = 0x7f0800fc;
        public static final int circleImageView_head_portrait = 0x7f080010;
        public static final int circleImageView_portrait = 0x7f080076;
        public static final int circleProgress = 0x7f0800ed;
        public static final int container = 0x7f080035;
        public static final int continueSyrvey = 0x7f080023;
        public static final int countryList = 0x7f0800fb;
        public static final int currentTime = 0x7f0800b6;
        public static final int currentspeed = 0x7f0800b7;
        public static final int currentstatus = 0x7f0800b5;
        public static final int datePicker1 = 0x7f080105;
        public static final int debug_ip = 0x7f080032;
        public static final int detail_info_listView = 0x7f0800c9;
        public static final int detail_message = 0x7f0800c7;
        public static final int dialogBackIv = 0x7f0800fa;
        public static final int disabled = 0x7f080005;
        public static final int down_tv = 0x7f0800ae;
        public static final int editText_content = 0x7f0800de;
        public static final int editText_description = 0x7f080115;
        public static final int editText_email = 0x7f080053;
        public static final int editText_invitation_code = 0x7f08004e;
        public static final int editText_ip = 0x7f080033;
        public static final int editText_mobile_phone = 0x7f08004d;
        public static final int editText_nickName = 0x7f080057;
        public static final int editText_password = 0x7f080029;
        public static final int editText_phone_number = 0x7f08001b;
        public static final int editText_sub_question_value = 0x7f0800e1;
        public static final int editText_test_result = 0x7f0800dc;
        public static final int editText_verify_code = 0x7f08001c;
        public static final int endWords = 0x7f08001f;
        public static final int englishNameTv = 0x7f0800ff;
        public static final int example = 0x7f0800e8;
        public static final int example_name = 0x7f0800ec;
        public static final int examplevalue = 0x7f0800e9;
        public static final int feedbackInfo = 0x7f080026;
        public static final int feedback_error = 0x7f080027;
        public static final int fl_inner = 0x7f0800d6;
        public static final int flip = 0x7f08000b;
        public static final int fragment_container = 0x7f0800c4;
        public static final int frameLayout_container = 0x7f080064;
        public static final int gridView_picture = 0x7f0800df;
        public static final int gridView_project_category_all = 0x7f080040;
        public static final int grid_view_questionnaire_label = 0x7f080111;
        public static final int gridview = 0x7f080000;
        public static final int id_bottom_ly = 0x7f08003d;
        public static final int id_dir_item_count = 0x7f080092;
        public static final int id_dir_item_image = 0x7f080090;
        public static final int id_dir_item_name = 0x7f080091;
        public static final int id_gridView = 0x7f08003c;
        public static final int id_item_image = 0x7f08008b;
        public static final int id_item_select = 0x7f08008c;
        public static final int id_list_dir = 0x7f08008f;
        public static final int imageView_avatar = 0x7f080107;
        public static final int imageView_clear = 0x7f080058;
        public static final int imageView_save = 0x7f08004b;
        public static final int image_clear = 0x7f080054;
        public static final int image_qr_code = 0x7f080024;
        public static final int image_view_questionnaire_label_image = 0x7f08008d;
        public static final int img1 = 0x7f0800b2;
        public static final int img2 = 0x7f0800b3;
        public static final int img_icon_message = 0x7f080078;
        public static final int img_icon_setting = 0x7f08007d;
        public static final int img_retry = 0x7f080070;
        public static final int inbox_text = 0x7f080094;
        public static final int inbox_time = 0x7f080095;
        public static final int indicator_container = 0x7f080101;
        public static final int layoutProgress = 0x7f0800f8;
        public static final int layout_about = 0x7f08006b;
        public static final int layout_banner = 0x7f080073;
        public static final int layout_bind_phone = 0x7f080069;
        public static final int layout_change_password = 0x7f080068;
        public static final int layout_commit = 0x7f080048;
        public static final int layout_feedback = 0x7f08006c;
        public static final int layout_help = 0x7f08006a;
        public static final int layout_list_container = 0x7f08008a;
        public static final int layout_message = 0x7f080077;
        public static final int layout_my_account = 0x7f08000f;
        public static final int layout_next = 0x7f080047;
        public static final int layout_no_data = 0x7f08006f;
        public static final int layout_no_data_sample = 0x7f080065;
        public static final int layout_previous = 0x7f080046;
        public static final int layout_reward = 0x7f080086;
        public static final int layout_reward_earn = 0x7f080088;
        public static final int layout_reward_exchange = 0x7f080087;
        public static final int layout_reward_expenditure_record = 0x7f080089;
        public static final int layout_setting = 0x7f08007c;
        public static final int layout_waiting = 0x7f080049;
        public static final int left_one = 0x7f0800ee;
        public static final int left_one_value = 0x7f0800ef;
        public static final int left_two = 0x7f0800f2;
        public static final int left_two_value = 0x7f0800f3;
        public static final int linearLayout_content = 0x7f080114;
        public static final int linearLayout_question_list = 0x7f080045;
        public static final int linearLayout_reward_level = 0x7f08009a;
        public static final int linearLayout_whole_item = 0x7f0800a9;
        public static final int listView_questionnaire = 0x7f080074;
        public static final int list_view = 0x7f08004c;
        public static final int ll_layout = 0x7f080041;
        public static final int load_info = 0x7f0800c0;
        public static final int load_progress = 0x7f0800bf;
        public static final int load_title = 0x7f0800bb;
        public static final int loadprogressbar = 0x7f0800b0;
        public static final int login_btn_login = 0x7f080031;
        public static final int login_name_clear = 0x7f08002d;
        public static final int login_pass_clear = 0x7f08002f;
        public static final int login_text_pwd = 0x7f08002e;
        public static final int login_text_username = 0x7f08002c;
        public static final int logo_remove = 0x7f0800e6;
        public static final int manualOnly = 0x7f080006;
        public static final int message_indicator_arrow = 0x7f08007a;
        public static final int name = 0x7f080093;
        public static final int networkImageView_reward_pic = 0x7f0800a0;
        public static final int network_text = 0x7f0800f6;
        public static final int new_message_tag = 0x7f08007b;
        public static final int new_pass_clear = 0x7f08005e;
        public static final int old_pass_clear = 0x7f08005c;
        public static final int open_web = 0x7f0800e7;
        public static final int pb = 0x7f0800af;
        public static final int ping_dropdown_list_layout = 0x7f0800cb;
        public static final int ping_ip_dropdown_list = 0x7f0800cc;
        public static final int pop_dismiss = 0x7f0800fe;
        public static final int progressBar_answer_progress = 0x7f080042;
        public static final int progressBar_sample_count_left = 0x7f080099;
        public static final int progressBar_web_progress = 0x7f08006d;
        public static final int progressbar_text = 0x7f0800f9;
        public static final int progressbar_updown = 0x7f0800f7;
        public static final int pullDownFromTop = 0x7f080007;
        public static final int pullFromEnd = 0x7f080008;
        public static final int pullFromStart = 0x7f080009;
        public static final int pullToRefresh_listView = 0x7f080067;
        public static final int pullUpFromBottom = 0x7f08000a;
        public static final int pull_refresh_expandable_list = 0x7f080084;
        public static final int pull_to_refresh_image = 0x7f0800d7;
        public static final int pull_to_refresh_progress = 0x7f0800d8;
        public static final int pull_to_refresh_sub_text = 0x7f0800da;
        public static final int pull_to_refresh_text = 0x7f0800d9;
        public static final int radioButton_hold = 0x7f080080;
        public static final int radioButton_record = 0x7f080082;
        public static final int radioButton_return = 0x7f080081;
        public static final int radioGroup_bottom_bar = 0x7f080036;
        public static final int radioGroup_participant_title = 0x7f08007f;
        public static final int radio_main_page = 0x7f080037;
        public static final int radio_my = 0x7f08003a;
        public static final int radio_participant = 0x7f080038;
        public static final int radio_reward = 0x7f080039;
        public static final int reset_aggain_pass = 0x7f08005f;
        public static final int reset_commit = 0x7f080062;
        public static final int reset_new_pass = 0x7f08005d;
        public static final int reset_old_pass = 0x7f08005b;
        public static final int resetpass_error = 0x7f080061;
        public static final int result_info_listView = 0x7f0800ca;
        public static final int returnProList = 0x7f080021;
        public static final int returnProjectList = 0x7f080022;
        public static final int returnSampleList = 0x7f080020;
        public static final int right_one = 0x7f0800f0;
        public static final int right_one_value = 0x7f0800f1;
        public static final int right_two = 0x7f0800f4;
        public static final int right_two_value = 0x7f0800f5;
        public static final int rotate = 0x7f08000c;
        public static final int scrollView_question = 0x7f080043;
        public static final int scrollView_root = 0x7f080072;
        public static final int scrollview = 0x7f080001;
        public static final int spcity = 0x7f080052;
        public static final int spprovice = 0x7f080050;
        public static final int startSurvey = 0x7f08001a;
        public static final int start_btn = 0x7f0800d5;
        public static final int summary_message = 0x7f0800c6;
        public static final int testInfo_layout = 0x7f0800ba;
        public static final int test_detail_button = 0x7f0800bd;
        public static final int test_detail_button_layout = 0x7f0800bc;
        public static final int textView_cancel = 0x7f080104;
        public static final int textView_description = 0x7f08009e;
        public static final int textView_errorMsg = 0x7f080059;
        public static final int textView_error_msg = 0x7f080055;
        public static final int textView_exchange = 0x7f0800a4;
        public static final int textView_face_to_face = 0x7f08010d;
        public static final int textView_item = 0x7f0800fd;
        public static final int textView_label_can_earn_score = 0x7f08009b;
        public static final int textView_local_photo = 0x7f080103;
        public static final int textView_mobile_qq = 0x7f08010e;
        public static final int textView_more_way_to_share = 0x7f08002b;
        public static final int textView_nick_name = 0x7f080108;
        public static final int textView_project_name = 0x7f08009d;
        public static final int textView_project_title = 0x7f080044;
        public static final int textView_protocol = 0x7f080085;
        public static final int textView_qq_zone = 0x7f08010f;
        public static final int textView_qr_code_description = 0x7f080025;
        public static final int textView_retry = 0x7f080071;
        public static final int textView_retry_sample = 0x7f080066;
        public static final int textView_reward_balance = 0x7f080063;
        public static final int textView_reward_change_value = 0x7f080117;
        public static final int textView_reward_detail = 0x7f080116;
        public static final int textView_reward_exchange_description = 0x7f0800a2;
        public static final int textView_reward_exchange_title = 0x7f0800a1;
        public static final int textView_reward_time = 0x7f080118;
        public static final int textView_sample_count = 0x7f08009f;
        public static final int textView_sample_num = 0x7f0800ac;
        public static final int textView_sample_time = 0x7f0800ad;
        public static final int textView_still_need = 0x7f0800e5;
        public static final int textView_still_need_label = 0x7f0800e4;
        public static final int textView_sub_question = 0x7f0800e0;
        public static final int textView_sum_up = 0x7f0800e3;
        public static final int textView_sum_up_label = 0x7f0800e2;
        public static final int textView_take_photo = 0x7f080102;
        public static final int textView_test_complete = 0x7f0800dd;
        public static final int textView_value = 0x7f0800a3;
        public static final int textView_wait_content = 0x7f08004a;
        public static final int textView_we_chat_friend = 0x7f08010b;
        public static final int textView_we_chat_moment = 0x7f08010c;
        public static final int textView_wei_bo = 0x7f080110;
        public static final int text_view_message = 0x7f080079;
        public static final int text_view_phone_num = 0x7f080075;
        public static final int text_view_project_count = 0x7f0800aa;
        public static final int text_view_project_end_time = 0x7f080097;
        public static final int text_view_project_name = 0x7f080096;
        public static final int text_view_project_reward = 0x7f08009c;
        public static final int text_view_project_state = 0x7f0800ab;
        public static final int text_view_questionnaire_name = 0x7f08008e;
        public static final int text_view_sample_count_left = 0x7f080098;
        public static final int text_view_title_bar = 0x7f080112;
        public static final int timePicker1 = 0x7f080106;
        public static final int title_bar = 0x7f08003b;
        public static final int titlebar = 0x7f0800b9;
        public static final int traffic = 0x7f0800ea;
        public static final int traffic_value = 0x7f0800eb;
        public static final int tvcity = 0x7f080051;
        public static final int tvprovice = 0x7f08004f;
        public static final int video_buffer_info = 0x7f0800c3;
        public static final int video_speed = 0x7f0800c2;
        public static final int video_test_tv = 0x7f0800d2;
        public static final int video_time = 0x7f0800c1;
        public static final int video_webview = 0x7f0800b1;
        public static final int viewPager = 0x7f080083;
        public static final int viewPager_banner = 0x7f080100;
        public static final int viewpager = 0x7f080002;
        public static final int webView_protocol = 0x7f08006e;
        public static final int web_add_edt = 0x7f0800d3;
        public static final int web_dropdown_btn = 0x7f0800d4;
        public static final int webtest_contentfragment = 0x7f0800c8;
        public static final int webtest_tabcontent = 0x7f0800c5;
        public static final int webview = 0x7f080003;
        public static final int webview_layout = 0x7f0800b8;
        public static final int webview_load_detail = 0x7f0800be;
        public static final int windowTitle = 0x7f0800d1;
    }
    public static final class layout {
        public static final int activity_about = 0x7f030000;
        public static final int activity_account = 0x7f030001;
        public static final int activity_beginwords = 0x7f030002;
        public static final int activity_bind_phone = 0x7f030003;
        public static final int activity_endwords = 0x7f030004;
        public static final int activity_face_2_face = 0x7f030005;
        public static final int activity_feedback = 0x7f030006;
        public static final int activity_forget_password = 0x7f030007;
        public static final int activity_invite_friend = 0x7f030008;
        public static final int activity_launch = 0x7f030009;
        public static final int activity_login = 0x7f03000a;
        public static final int activity_main = 0x7f03000b;
        public static final int activity_multi_picture_select = 0x7f03000c;
        public static final int activity_project_category_all = 0x7f03000d;
        public static final int activity_question = 0x7f03000e;
        public static final int activity_questionnair = 0x7f03000f;
        public static final int activity_register = 0x7f030010;
        public static final int activity_reset_email = 0x7f030011;
        public static final int activity_reset_nickname = 0x7f030012;
        public static final int activity_reset_password = 0x7f030013;
        public static final int activity_reward_exchange = 0x7f030014;
        public static final int activity_reward_expenditure_detail = 0x7f030015;
        public static final int activity_samples = 0x7f030016;
        public static final int activity_setting = 0x7f030017;
        public static final int activity_web = 0x7f030018;
        public static final int fragment_base_list = 0x7f030019;
        public static final int fragment_main_page = 0x7f03001a;
        public static final int fragment_my = 0x7f03001b;
        public static final int fragment_participant = 0x7f03001c;
        public static final int fragment_record = 0x7f03001d;
        public static final int fragment_reward = 0x7f03001e;
        public static final int grid_item = 0x7f03001f;
        public static final int grid_view_item_project_category_all = 0x7f030020;
        public static final int grid_view_item_questionnaire_label_main_page = 0x7f030021;
        public static final int list_dir = 0x7f030022;
        public static final int list_dir_item = 0x7f030023;
        public static final int list_group_item = 0x7f030024;
        public static final int list_view_item_message = 0x7f030025;
        public static final int list_view_item_questionnaire = 0x7f030026;
        public static final int list_view_item_questionnaire_participant = 0x7f030027;
        public static final int list_view_item_reward_exchange = 0x7f030028;
        public static final int list_view_item_sample_clickble = 0x7f030029;
        public static final int list_view_item_sample_unclickble = 0x7f03002a;
        public static final int list_view_record_item = 0x7f03002b;
        public static final int list_view_record_item_expand = 0x7f03002c;
        public static final int notification = 0x7f03002d;
        public static final int ots_videotest_activity_video_test = 0x7f03002e;
        public static final int ots_videotest_auto_engine_video_floatservice_layout = 0x7f03002f;
        public static final int ots_videotest_auto_engine_video_test_fragment_layout = 0x7f030030;
        public static final int ots_videotest_auto_engine_web_test_fragment_layout = 0x7f030031;
        public static final int ots_videotest_auto_engine_website_container_layout = 0x7f030032;
        public static final int ots_videotest_auto_engine_website_detail_layout = 0x7f030033;
        public static final int ots_videotest_auto_engine_webview_result_detail = 0x7f030034;
        public static final int ots_videotest_auto_engine_webview_result_summary = 0x7f030035;
        public static final int ots_videotest_custom_dropdown_list_layout = 0x7f030036;
        public static final int ots_videotest_listview_item_style7 = 0x7f030037;
        public static final int ots_videotest_listview_item_style8 = 0x7f030038;
        public static final int ots_videotest_ping_ip_dropdown_list = 0x7f030039;
        public static final int ots_videotest_window_title = 0x7f03003a;
        public static final int public_divider_left_to_right_light_gray = 0x7f03003b;
        public static final int pull_to_refresh_header_horizontal = 0x7f03003c;
        public static final int pull_to_refresh_header_vertical = 0x7f03003d;
        public static final int question_item_check_box = 0x7f03003e;
        public static final int question_item_edit_text = 0x7f03003f;
        public static final int question_item_open_question = 0x7f030040;
        public static final int question_item_page_description = 0x7f030041;
        public static final int question_item_picture_question = 0x7f030042;
        public static final int question_item_radio_button = 0x7f030043;
        public static final int question_item_spinner = 0x7f030044;
        public static final int question_item_sum_sub_item = 0x7f030045;
        public static final int question_item_sum_sum_up = 0x7f030046;
        public static final int question_item_title = 0x7f030047;
        public static final int show_result = 0x7f030048;
        public static final int spaner_item = 0x7f030049;
        public static final int spinner_dialog_layout = 0x7f03004a;
        public static final int spinner_dropdown_item = 0x7f03004b;
        public static final int spinner_item = 0x7f03004c;
        public static final int spinner_layout = 0x7f03004d;
        public static final int view_banner = 0x7f03004e;
        public static final int view_banner_recommend = 0x7f03004f;
        public static final int view_choose_get_picture_way = 0x7f030050;
        public static final int view_date_picker = 0x7f030051;
        public static final int view_date_time = 0x7f030052;
        public static final int view_divider = 0x7f030053;
        public static final int view_fragment_main_user_info = 0x7f030054;
        public static final int view_invite_friend_way_general = 0x7f030055;
        public static final int view_invite_friend_way_plus = 0x7f030056;
        public static final int view_project_category = 0x7f030057;
        public static final int view_public_title = 0x7f030058;
        public static final int view_question_upload_picture = 0x7f030059;
        public static final int view_reward_detail_income_expenditure = 0x7f03005a;
        public static final int view_share_option = 0x7f03005b;
        public static final int view_time_picker = 0x7f03005c;
    }
    public static final class string {
        public static final int about = 0x7f050009;
        public static final int account_info = 0x7f05000a;
        public static final int activity_account_info_nickname = 0x7f05000b;
        public static final int activity_label_input_exchange_values_please = 0x7f05000c;
        public static final int activity_main_bottom_bar_main_page = 0x7f05000d;
        public static final int activity_main_bottom_bar_participant = 0x7f05000e;
        public static final int activity_main_bottom_bar_reward = 0x7f05000f;
        public static final int activity_main_me = 0x7f050010;
        public static final int activity_make_reward_text = 0x7f050011;
        public static final int activity_multi_picture_select_all_picture = 0x7f050012;
        public static final int activity_multi_picture_select_complete = 0x7f050013;
        public static final int activity_reset_email = 0x7f050014;
        public static final int activity_reset_name = 0x7f050015;
        public static final int activity_reward_change_failed = 0x7f050016;
        public static final int activity_reward_change_phone_number_error = 0x7f050017;
        public static final int activity_reward_change_success = 0x7f050018;
        public static final int activity_reward_change_value = 0x7f050019;
        public static final int activity_reward_detail_answer_reward = 0x7f05001a;
        public static final int activity_reward_detail_login_gift = 0x7f05001b;
        public static final int activity_reward_detail_lottery_draw = 0x7f05001c;
        public static final int activity_reward_detail_redeem_prize = 0x7f05001d;
        public static final int activity_reward_detail_sign = 0x7f05001e;
        public static final int all_project_paper_has_been_updated = 0x7f05001f;
        public static final int all_project_quota_has_been_updated = 0x7f050020;
        public static final int already_latest_version = 0x7f050021;
        public static final int anonymous_answer = 0x7f050022;
        public static final int app_full_name = 0x7f050023;
        public static final int app_name = 0x7f050024;
        public static final int avatar = 0x7f050025;
        public static final int average_speed = 0x7f050026;
        public static final int average_time = 0x7f050027;
        public static final int begin_test_speed = 0x7f050028;
        public static final int bind_phone = 0x7f050029;
        public static final int bind_phone_number_failed = 0x7f05002a;
        public static final int bind_phone_number_success = 0x7f05002b;
        public static final int btnContinue = 0x7f05002c;
        public static final int btnGiveUp = 0x7f05002d;
        public static final int btnJump = 0x7f05002e;
        public static final int btnMenu = 0x7f05002f;
        public static final int btnOffline = 0x7f050030;
        public static final int btnQuota = 0x7f050031;
        public static final int btnRefresh = 0x7f050032;
        public static final int btnReturn = 0x7f050033;
        public static final int btnSave = 0x7f050034;
        public static final int btnStartRecord = 0x7f050035;
        public static final int btnUpdate = 0x7f050036;
        public static final int btnUpdateFile = 0x7f050037;
        public static final int btnUploadData = 0x7f050038;
        public static final int btndel = 0x7f050039;
        public static final int btnlocalpicture = 0x7f05003a;
        public static final int btnphotograph = 0x7f05003b;
        public static final int button_cancel = 0x7f05003c;
        public static final int button_commit = 0x7f05003d;
        public static final int button_download = 0x7f05003e;
        public static final int button_exchange_right_now = 0x7f05003f;
        public static final int button_local_photo = 0x7f050040;
        public static final int button_menu = 0x7f050041;
        public static final int button_more_ways_invite_friend = 0x7f050042;
        public static final int button_move_down = 0x7f050043;
        public static final int button_move_head = 0x7f050044;
        public static final int button_move_up = 0x7f050045;
        public static final int button_next_page = 0x7f050046;
        public static final int button_previous_page = 0x7f050047;
        public static final int button_register_right_now = 0x7f050048;
        public static final int button_take_photo = 0x7f050049;
        public static final int button_text_login = 0x7f05004a;
        public static final int button_text_register = 0x7f05004b;
        public static final int can_not_be_empty = 0x7f05004c;
        public static final int cancel = 0x7f05004d;
        public static final int cannot_download_paper_while_offline = 0x7f05004e;
        public static final int cannot_find_page_num_retry = 0x7f05004f;
        public static final int change_password = 0x7f050050;
        public static final int check_is_gps_working = 0x7f050051;
        public static final int check_network_please = 0x7f050052;
        public static final int checking_new_version = 0x7f050053;
        public static final int checking_sample = 0x7f050054;
        public static final int clear_data = 0x7f050055;
        public static final int close = 0x7f050056;
        public static final int com_sina_weibo_sdk_login = 0x7f050003;
        public static final int com_sina_weibo_sdk_login_with_weibo_account = 0x7f050004;
        public static final int com_sina_weibo_sdk_logout = 0x7f050005;
        public static final int commit = 0x7f050057;
        public static final int complete_sample = 0x7f050058;
        public static final int continueSyrvey = 0x7f050059;
        public static final int continue_survey = 0x7f05005a;
        public static final int copyright = 0x7f05005b;
        public static final int corporation = 0x7f05005c;
        public static final int could_not_connect_to_server_try_later = 0x7f05005d;
        public static final int could_not_find_paper_download_now = 0x7f05005e;
        public static final int database_update_failed = 0x7f05005f;
        public static final int database_updated = 0x7f050060;
        public static final int debug_modify = 0x7f050061;
        public static final int delete_failed = 0x7f050062;
        public static final int delete_succeed = 0x7f050063;
        public static final int designate = 0x7f050064;
        public static final int dialog_button_back = 0x7f050065;
        public static final int dialog_button_cancel = 0x7f050066;
        public static final int dialog_button_choose_complete = 0x7f050067;
        public static final int dialog_button_clear = 0x7f050068;
        public static final int dialog_button_commit = 0x7f050069;
        public static final int dialog_button_delete = 0x7f05006a;
        public static final int dialog_button_download = 0x7f05006b;
        public static final int dialog_button_go_login = 0x7f05006c;
        public static final int dialog_button_go_to_register = 0x7f05006d;
        public static final int dialog_button_help = 0x7f05006e;
        public static final int dialog_button_later = 0x7f05006f;
        public static final int dialog_button_modify_answer = 0x7f050070;
        public static final int dialog_button_ok = 0x7f050071;
        public static final int dialog_button_play = 0x7f050072;
        public static final int dialog_button_quit = 0x7f050073;
        public static final int dialog_button_temp_save = 0x7f050074;
        public static final int dialog_confirm_commit = 0x7f050075;
        public static final int dialog_confirm_delete = 0x7f050076;
        public static final int dialog_confirm_delete_image = 0x7f050077;
        public static final int dialog_confirm_exchange = 0x7f050078;
        public static final int dialog_confirm_jump = 0x7f050079;
        public static final int dialog_confirm_last_page = 0x7f05007a;
        public static final int dialog_confirm_logout = 0x7f05007b;
        public static final int dialog_confirm_quit = 0x7f05007c;
        public static final int dialog_confirm_quit_survey = 0x7f05007d;
        public static final int dialog_confirm_save_temp = 0x7f05007e;
        public static final int dialog_confirm_sd_card_available = 0x7f05007f;
        public static final int dialog_downloading_tips = 0x7f050080;
        public static final int dialog_is_need_login = 0x7f050081;
        public static final int dialog_login_text = 0x7f050082;
        public static final int dialog_need_restart = 0x7f050083;
        public static final int dialog_progress_download_paper_wait_please = 0x7f050084;
        public static final int dialog_progress_downloading = 0x7f050085;
        public static final int dialog_progress_get_invite_friend_url = 0x7f050086;
        public static final int dialog_progress_getting_project_info = 0x7f050087;
        public static final int dialog_progress_loading_picture = 0x7f050088;
        public static final int dialog_progress_loading_wait_please = 0x7f050089;
        public static final int dialog_progress_locating = 0x7f05008a;
        public static final int dialog_progress_loging_in = 0x7f05008b;
        public static final int dialog_progress_processing_wait_please = 0x7f05008c;
        public static final int dialog_progress_requesting_verify_code_wait_please = 0x7f05008d;
        public static final int dialog_progress_updating_database = 0x7f05008e;
        public static final int dialog_progress_uploading_wait_please = 0x7f05008f;
        public static final int dialog_progress_verification_code_wait_please = 0x7f050090;
        public static final int dialog_question_tips = 0x7f050091;
        public static final int dialog_select_action_tips = 0x7f050092;
        public static final int dialog_tips = 0x7f050093;
        public static final int dialog_tips_guest = 0x7f050094;
        public static final int dialog_title_confirm_exchange = 0x7f050095;
        public static final int dialog_update_tips = 0x7f050096;
        public static final int download_failed = 0x7f050097;
        public static final int edit_discriminate_sample_not_allowed = 0x7f050098;
        public static final int edit_quota_full_sample_not_allowed = 0x7f050099;
        public static final int edit_unsunmit_sample_not_allowed_this_project = 0x7f05009a;
        public static final int end_time = 0x7f05009b;
        public static final int equipment_not_authorization = 0x7f05009c;
        public static final int example = 0x7f05009d;
        public static final int expenditure = 0x7f05009e;
        public static final int failed_sample = 0x7f05009f;
        public static final int feedback = 0x7f0500a0;
        public static final int forget_password = 0x7f0500a1;
        public static final int get_data = 0x7f0500a2;
        public static final int get_data_error_try_later = 0x7f0500a3;
        public static final int get_equipment_num = 0x7f0500a4;
        public static final int get_review_sample_info_error = 0x7f0500a5;
        public static final int get_reward = 0x7f0500a6;
        public static final int get_verify_code = 0x7f0500a7;
        public static final int get_verify_code_resend = 0x7f0500a8;
        public static final int getting_all_message_wait_please = 0x7f0500a9;
        public static final int help = 0x7f0500aa;
        public static final int hint_confirm_new_password_please = 0x7f0500ab;
        public static final int hint_input_new_password_please = 0x7f0500ac;
        public static final int hint_input_old_password_please = 0x7f0500ad;
        public static final int hint_input_reward_change_phone_num = 0x7f0500ae;
        public static final int hint_input_suggestion_please = 0x7f0500af;
        public static final int imagemanger = 0x7f0500b0;
        public static final int inbox_name = 0x7f0500b1;
        public static final int income = 0x7f0500b2;
        public static final int init = 0x7f0500b3;
        public static final int initSample = 0x7f0500b4;
        public static final int inputIndex = 0x7f0500b5;
        public static final int input_correct_phone_number = 0x7f0500b6;
        public static final int input_incorrect = 0x7f0500b7;
        public static final int input_picmax = 0x7f0500b8;
        public static final int input_picmin = 0x7f0500b9;
        public static final int isPushable = 0x7f0500ba;
        public static final int isShowRealName = 0x7f0500bb;
        public static final int isUoloadRP = 0x7f0500bc;
        public static final int label_activity = 0x7f0500bd;
        public static final int label_copyright = 0x7f0500be;
        public static final int label_current_balance = 0x7f0500bf;
        public static final int label_current_location = 0x7f0500c0;
        public static final int label_end_time = 0x7f0500c1;
        public static final int label_exchange_phone = 0x7f0500c2;
        public static final int label_exchange_record = 0x7f0500c3;
        public static final int label_inbox_message_type_system = 0x7f0500c4;
        public static final int label_invite_friend_face_to_face = 0x7f0500c5;
        public static final int label_invite_friend_mobile_qq = 0x7f0500c6;
        public static final int label_invite_friend_qq_zone = 0x7f0500c7;
        public static final int label_invite_friend_we_chat_friend = 0x7f0500c8;
        public static final int label_invite_friend_we_chat_moment = 0x7f0500c9;
        public static final int label_invite_friend_wei_bo = 0x7f0500ca;
        public static final int label_main_page_all_activity = 0x7f0500cb;
        public static final int label_my_reward = 0x7f0500cc;
        public static final int label_no_end_time = 0x7f0500cd;
        public static final int label_paper_info_complete = 0x7f0500ce;
        public static final int label_paper_info_not_update = 0x7f0500cf;
        public static final int label_project_num = 0x7f0500d0;
        public static final int label_qr_code_description = 0x7f0500d1;
        public static final int label_question_sum_still_need = 0x7f0500d2;
        public static final int label_question_sum_summary = 0x7f0500d3;
        public static final int label_quota_info_complete = 0x7f0500d4;
        public static final int label_quota_info_not_update = 0x7f0500d5;
        public static final int label_quota_num = 0x7f0500d6;
        public static final int label_recommend_activity = 0x7f0500d7;
        public static final int label_reward = 0x7f0500d8;
        public static final int label_reward_detail = 0x7f0500d9;
        public static final int label_reward_earn = 0x7f0500da;
        public static final int label_reward_enable = 0x7f0500db;
        public static final int label_reward_exchange = 0x7f0500dc;
        public static final int label_reward_unit = 0x7f0500dd;
        public static final int label_sample = 0x7f0500de;
        public static final int label_sample_count = 0x7f0500df;
        public static final int label_sample_list = 0x7f0500e0;
        public static final int label_test_complete = 0x7f0500e1;
        public static final int label_update_project_num = 0x7f0500e2;
        public static final int label_update_quota_num = 0x7f0500e3;
        public static final int language = 0x7f0500e4;
        public static final int load_invalid_list_failed = 0x7f0500e5;
        public static final int load_paper_failed = 0x7f0500e6;
        public static final int load_quota_state_failed = 0x7f0500e7;
        public static final int loadpictrue = 0x7f0500e8;
        public static final int local_photo = 0x7f0500e9;
        public static final int login = 0x7f0500ea;
        public static final int login_admin_is_forbidden = 0x7f0500eb;
        public static final int login_autologin = 0x7f0500ec;
        public static final int login_failed = 0x7f0500ed;
        public static final int login_name = 0x7f0500ee;
        public static final int login_no_jihuo = 0x7f0500ef;
        public static final int login_offline = 0x7f0500f0;
        public static final int login_password_is_empty = 0x7f0500f1;
        public static final int login_permission = 0x7f0500f2;
        public static final int login_pwd = 0x7f0500f3;
        public static final int login_register = 0x7f0500f4;
        public static final int login_savepwd = 0x7f0500f5;
        public static final int login_text_offline = 0x7f0500f6;
        public static final int login_timeout_need_relogin = 0x7f0500f7;
        public static final int login_user_name_is_empty = 0x7f0500f8;
        public static final int logout = 0x7f0500f9;
        public static final int lookthrough = 0x7f0500fa;
        public static final int make_reward = 0x7f0500fb;
        public static final int max_select = 0x7f0500fc;
        public static final int message = 0x7f0500fd;
        public static final int min_select = 0x7f0500fe;
        public static final int must_between = 0x7f0500ff;
        public static final int must_in = 0x7f050100;
        public static final int network_connect_failed = 0x7f050101;
        public static final int network_connect_success = 0x7f050102;
        public static final int network_connect_timeout = 0x7f050103;
        public static final int new_version_available = 0x7f050104;
        public static final int next_page = 0x7f050105;
        public static final int nickname = 0x7f050106;
        public static final int no_answer = 0x7f050107;
        public static final int no_answer_check_please = 0x7f050108;
        public static final int no_category_questionnaire = 0x7f050109;
        public static final int no_data_press_to_retry = 0x7f05010a;
        public static final int no_more_data = 0x7f05010b;
        public static final int no_need_to_upload_project_while_offline_survey = 0x7f05010c;
        public static final int no_paper_available_found = 0x7f05010d;
        public static final int no_picture = 0x7f05010e;
        public static final int no_record = 0x7f05010f;
        public static final int no_select = 0x7f050110;
        public static final int not_login = 0x7f050111;
        public static final int ots_test_duration = 0x7f050112;
        public static final int ots_test_failed = 0x7f050113;
        public static final int ots_test_success_dialog_will_auto_dismiss_soon = 0x7f050114;
        public static final int ots_test_waiting_for_test_finish = 0x7f050115;
        public static final int page_num_error = 0x7f050116;
        public static final int paper_information_not_update = 0x7f050117;
        public static final int participation_fragment_count = 0x7f050118;
        public static final int participation_text_auditing = 0x7f050119;
        public static final int participation_text_complete = 0x7f05011a;
        public static final int participation_text_failed = 0x7f05011b;
        public static final int password_error = 0x7f05011c;
        public static final int password_is_empty = 0x7f05011d;
        public static final int phone_bind = 0x7f05011e;
        public static final int phone_number_is_empty = 0x7f05011f;
        public static final int phone_number_is_incorrect = 0x7f050120;
        public static final int photo_select = 0x7f050121;
        public static final int picture_not_upload = 0x7f050122;
        public static final int picture_question_most_choose_eight_times = 0x7f050123;
        public static final int picture_question_tips = 0x7f050124;
        public static final int picture_uploaded = 0x7f050125;
        public static final int please_input_invitation_code = 0x7f050126;
        public static final int please_input_password = 0x7f050127;
        public static final int please_input_phone_number = 0x7f050128;
        public static final int please_input_register_phone_number = 0x7f050129;
        public static final int please_input_verify_code = 0x7f05012a;
        public static final int please_set_password = 0x7f05012b;
        public static final int previous_page = 0x7f05012c;
        public static final int professional_survey_tools_for_user_experience = 0x7f05012d;
        public static final int progressStr = 0x7f05012e;
        public static final int progresszero = 0x7f05012f;
        public static final int project_category_other = 0x7f050130;
        public static final int project_information_not_update = 0x7f050131;
        public static final int project_information_update_start = 0x7f050132;
        public static final int project_information_updated = 0x7f050133;
        public static final int project_quata = 0x7f050134;
        public static final int project_sample = 0x7f050135;
        public static final int pull_to_refresh_from_bottom_pull_label = 0x7f050006;
        public static final int pull_to_refresh_from_bottom_refreshing_label = 0x7f050007;
        public static final int pull_to_refresh_from_bottom_release_label = 0x7f050008;
        public static final int pull_to_refresh_pull_label = 0x7f050000;
        public static final int pull_to_refresh_refreshing_label = 0x7f050001;
        public static final int pull_to_refresh_release_label = 0x7f050002;
        public static final int quata_state = 0x7f050136;
        public static final int question_picture = 0x7f050137;
        public static final int quick_jump = 0x7f050138;
        public static final int quota_info_start_update = 0x7f050139;
        public static final int reStartSampleList = 0x7f05013a;
        public static final int reStartSurvey = 0x7f05013b;
        public static final int read_sample_failed = 0x7f05013c;
        public static final int receiving = 0x7f05013d;
        public static final int record_not_upload = 0x7f05013e;
        public static final int record_over_save_success = 0x7f05013f;
        public static final int record_uploaded = 0x7f050140;
        public static final int register = 0x7f050141;
        public static final int reject_sample_info = 0x7f050142;
        public static final int relative_info_not_updated = 0x7f050143;
        public static final int relative_info_start_update = 0x7f050144;
        public static final int relative_info_updated = 0x7f050145;
        public static final int requNum = 0x7f050146;
        public static final int reset_password_failed = 0x7f050147;
        public static final int reset_password_success = 0x7f050148;
        public static final int resultStr = 0x7f050149;
        public static final int returnProjectList = 0x7f05014a;
        public static final int reviewing_sample_list = 0x7f05014b;
        public static final int reward = 0x7f05014c;
        public static final int reward_balance = 0x7f05014d;
        public static final int reward_change = 0x7f05014e;
        public static final int reward_change_record = 0x7f05014f;
        public static final int reward_detail = 0x7f050150;
        public static final int reward_value = 0x7f050151;
        public static final int sample_can_not_delete = 0x7f050152;
        public static final int sample_complete = 0x7f050153;
        public static final int sample_detail = 0x7f050154;
        public static final int sample_group = 0x7f050155;
        public static final int sample_list = 0x7f050156;
        public static final int sample_quota_is_full = 0x7f050157;
        public static final int sample_state_default = 0x7f050158;
        public static final int sample_state_discriminate = 0x7f050159;
        public static final int sample_state_finish = 0x7f05015a;
        public static final int sample_state_intermit = 0x7f05015b;
        public static final int sample_state_intermit_notsubmit = 0x7f05015c;
        public static final int sample_state_not_submit = 0x7f05015d;
        public static final int sample_state_quota_full = 0x7f05015e;
        public static final int sample_state_review = 0x7f05015f;
        public static final int sample_state_review_failed = 0x7f050160;
        public static final int sample_state_review_num = 0x7f050161;
        public static final int sample_state_surveying = 0x7f050162;
        public static final int scodeStr = 0x7f050163;
        public static final int scoreStr = 0x7f050164;
        public static final int see_detail_in = 0x7f050165;
        public static final int selectIndex = 0x7f050166;
        public static final int selectQuestion = 0x7f050167;
        public static final int select_date = 0x7f050168;
        public static final int select_date_and_time = 0x7f050169;
        public static final int select_item_please = 0x7f05016a;
        public static final int select_open_text = 0x7f05016b;
        public static final int select_time = 0x7f05016c;
        public static final int selection = 0x7f05016d;
        public static final int send_back_sample = 0x7f05016e;
        public static final int server_busy = 0x7f05016f;
        public static final int server_setting = 0x7f050170;
        public static final int setAndDownload = 0x7f050171;
        public static final int set_error_please_check_network_and_confirm_url = 0x7f050172;
        public static final int set_text_size = 0x7f050173;
        public static final int setting = 0x7f050174;
        public static final int setting_feedback = 0x7f050175;
        public static final int show_result = 0x7f050176;
        public static final int show_user_name = 0x7f050177;
        public static final int showquestionresult = 0x7f050178;
        public static final int startSurvey = 0x7f050179;
        public static final int start_pushment = 0x7f05017a;
        public static final int start_survey = 0x7f05017b;
        public static final int startable = 0x7f05017c;
        public static final int stoptest = 0x7f05017d;
        public static final int sub_question_of_someone = 0x7f05017e;
        public static final int sum_must_equals = 0x7f05017f;
        public static final int sumnum = 0x7f050180;
        public static final int survey_interupted_sample_will_be_save = 0x7f050181;
        public static final int survey_not_comfort_to = 0x7f050182;
        public static final int survey_not_find_project = 0x7f050183;
        public static final int survey_project_list = 0x7f050184;
        public static final int survey_project_not_found = 0x7f050185;
        public static final int survey_success = 0x7f050186;
        public static final int survey_success_but_not_online = 0x7f050187;
        public static final int sync = 0x7f050188;
        public static final int synchronous_data = 0x7f050189;
        public static final int take_photo = 0x7f05018a;
        public static final int tel_or_username = 0x7f05018b;
        public static final int temp_sample = 0x7f05018c;
        public static final int temp_sample_info = 0x7f05018d;
        public static final int test_error_try_again = 0x7f05018e;
        public static final int this_sample_cannot_be_delete = 0x7f05018f;
        public static final int three_times = 0x7f050190;
        public static final int timeStr = 0x7f050191;
        public static final int tips_commit_failed = 0x7f050192;
        public static final int tips_open_gps = 0x7f050193;
        public static final int tips_result_save_error = 0x7f050194;
        public static final int title_activity_earn_reward = 0x7f050195;
        public static final int title_activity_forget_password = 0x7f050196;
        public static final int title_activity_help = 0x7f050197;
        public static final int title_activity_invite_friend = 0x7f050198;
        public static final int title_activity_invite_friend_share_to_friend = 0x7f050199;
        public static final int title_activity_main_mission_record = 0x7f05019a;
        public static final int title_activity_main_mission_todo = 0x7f05019b;
        public static final int title_activity_project_category_all = 0x7f05019c;
        public static final int title_activity_promotion = 0x7f05019d;
        public static final int title_activity_qr_code = 0x7f05019e;
        public static final int title_activity_question = 0x7f05019f;
        public static final int title_activity_reward_expenditure_detail = 0x7f0501a0;
        public static final int title_fragment_mine = 0x7f0501a1;
        public static final int title_fragment_participant = 0x7f0501a2;
        public static final int title_fragment_participant_hold = 0x7f0501a3;
        public static final int title_fragment_participant_record = 0x7f0501a4;
        public static final int title_fragment_participant_return = 0x7f0501a5;
        public static final int toast_cannot_find_qq_zone = 0x7f0501a6;
        public static final int toast_cannot_find_we_chat = 0x7f0501a7;
        public static final int toast_cannot_find_weibo = 0x7f0501a8;
        public static final int toast_change_email_failed = 0x7f0501a9;
        public static final int toast_change_email_success = 0x7f0501aa;
        public static final int toast_get_data_incorrect_try_later = 0x7f0501ab;
        public static final int toast_get_user_info_failed = 0x7f0501ac;
        public static final int toast_get_verify_code_failed = 0x7f0501ad;
        public static final int toast_password_error_letter_or_number = 0x7f0501ae;
        public static final int toast_phone_number_error = 0x7f0501af;
        public static final int toast_register_failed = 0x7f0501b0;
        public static final int toast_register_name_exist = 0x7f0501b1;
        public static final int toast_register_success = 0x7f0501b2;
        public static final int toast_set_user_info_failed = 0x7f0501b3;
        public static final int toast_set_user_info_success = 0x7f0501b4;
        public static final int toast_sign_in_success = 0x7f0501b5;
        public static final int toast_sms_verify_code_sent_success = 0x7f0501b6;
        public static final int toast_submit_result_success = 0x7f0501b7;
        public static final int toast_temp_save_result_failed = 0x7f0501b8;
        public static final int toast_temp_save_result_success = 0x7f0501b9;
        public static final int toast_upload_image_failed = 0x7f0501ba;
        public static final int toast_verify_code_error = 0x7f0501bb;
        public static final int toast_you_have_no_data_press_start_test = 0x7f0501bc;
        public static final int traffic = 0x7f0501bd;
        public static final int trafficzero = 0x7f0501be;
        public static final int tvareacode = 0x7f0501bf;
        public static final int tvcity = 0x7f0501c0;
        public static final int tvcompanyname = 0x7f0501c1;
        public static final int tvdpwd = 0x7f0501c2;
        public static final int tvemail = 0x7f0501c3;
        public static final int tvloginPasswrod = 0x7f0501c4;
        public static final int tvprovice = 0x7f0501c5;
        public static final int tvtel = 0x7f0501c6;
        public static final int tvuserName = 0x7f0501c7;
        public static final int tvuserRegist = 0x7f0501c8;
        public static final int updatedata = 0x7f0501c9;
        public static final int updateresult = 0x7f0501ca;
        public static final int upload_data_while_record_and_img = 0x7f0501cb;
        public static final int upload_project_failed = 0x7f0501cc;
        public static final int upload_sample_data_error_retry = 0x7f0501cd;
        public static final int upload_survey_project_failed = 0x7f0501ce;
        public static final int use_case_synchronized_failed = 0x7f0501cf;
        public static final int user_info_not_update = 0x7f0501d0;
        public static final int user_info_start_update = 0x7f0501d1;
        public static final int user_info_update_complete = 0x7f0501d2;
        public static final int user_name_not_exist = 0x7f0501d3;
        public static final int user_register = 0x7f0501d4;
        public static final int userlogin = 0x7f0501d5;
        public static final int validate_big_and_small = 0x7f0501d6;
        public static final int validate_check_input_correct_chinese_please = 0x7f0501d7;
        public static final int validate_check_input_correct_date_please = 0x7f0501d8;
        public static final int validate_check_input_correct_email_please = 0x7f0501d9;
        public static final int validate_check_input_correct_id_num_please = 0x7f0501da;
        public static final int validate_check_input_correct_phone_num_please = 0x7f0501db;
        public static final int validate_check_input_correct_post_code_please = 0x7f0501dc;
        public static final int validate_check_input_correct_time_please = 0x7f0501dd;
        public static final int validate_check_input_correct_url_please = 0x7f0501de;
        public static final int validate_check_input_float_please = 0x7f0501df;
        public static final int validate_check_input_int_please = 0x7f0501e0;
        public static final int validate_check_input_number_please = 0x7f0501e1;
        public static final int validate_date = 0x7f0501e2;
        public static final int validate_date_and_time = 0x7f0501e3;
        public static final int validate_email = 0x7f0501e4;
        public static final int validate_id_card = 0x7f0501e5;
        public static final int validate_length = 0x7f0501e6;
        public static final int validate_number = 0x7f0501e7;
        public static final int validate_phone = 0x7f0501e8;
        public static final int validate_post_code = 0x7f0501e9;
        public static final int validate_string = 0x7f0501ea;
        public static final int validate_string_cn = 0x7f0501eb;
        public static final int validate_time = 0x7f0501ec;
        public static final int validate_url = 0x7f0501ed;
        public static final int value = 0x7f0501ee;
        public static final int valueindex = 0x7f0501ef;
        public static final int vedio_test_title = 0x7f0501f0;
        public static final int verify_code_is_empty = 0x7f0501f1;
        public static final int videotest = 0x7f0501f2;
        public static final int waitSaving = 0x7f0501f3;
        public static final int web_url = 0x7f0501f4;
        public static final int you_can_not_answer_this_question = 0x7f0501f5;
        public static final int you_can_survey_this_project = 0x7f0501f6;
        public static final int you_have_answered_this_question = 0x7f0501f7;
        public static final int zero = 0x7f0501f8;
        public static final int zfyblist = 0x7f0501f9;
    }
    public static final class style {
        public static final int AppBaseTheme = 0x7f090000;
        public static final int AppTheme = 0x7f090001;
        public static final int NoTitle = 0x7f090002;
        public static final int activity_invite_friend_ways_text = 0x7f090003;
        public static final int activity_main_bottom_bar_item = 0x7f090004;
        public static final int activity_main_chapter_title = 0x7f090005;
        public static final int anim_popup_dir = 0x7f090006;
        public static final int choose_get_picture_way_dialog = 0x7f090007;
        public static final int choose_get_picture_way_dialog_animation = 0x7f090008;
        public static final int choose_get_picture_way_text = 0x7f090009;
        public static final int com_sina_weibo_sdk_loginview_default_style = 0x7f09000a;
        public static final int com_sina_weibo_sdk_loginview_silver_style = 0x7f09000b;
        public static final int fragment_participant_radio_button = 0x7f09000c;
        public static final int fragment_reward_query_button = 0x7f09000d;
        public static final int fragment_reward_query_layout = 0x7f09000e;
        public static final int get_verify_code_text_view = 0x7f09000f;
        public static final int public_edit_text_style = 0x7f090010;
        public static final int public_question_description = 0x7f090011;
        public static final int public_question_edit_text = 0x7f090012;
        public static final int public_question_half_open = 0x7f090013;
        public static final int public_question_input_type = 0x7f090014;
        public static final int public_question_verify_type = 0x7f090015;
        public static final int reward_change_radio_button = 0x7f090016;
        public static final int share_change_avatar_animation = 0x7f090017;
        public static final int share_option_dialog = 0x7f090018;
        public static final int share_option_dialog_animation = 0x7f090019;
        public static final int ui_title_text = 0x7f09001a;
    }
    public static final class styleable {
        /** Attributes that can be used with a CircleImageView.
             <p>Includes the following attributes:</p>
             <table>
             <colgroup align="left" />
             <colgroup align="left" />
             <tr><th>Attribute</th><th>Description</th></tr>
             <tr><td><code>{@link #CircleImageView_civ_border_color com.example.datiba.servey:civ_border_color}</code></td><td></td></tr>
             <tr><td><code>{@link #CircleImageView_civ_border_overlay com.example.datiba.servey:civ_border_overlay}</code></td><td></td></tr>
             <tr><td><code>{@link #CircleImageView_civ_border_width com.example.datiba.servey:civ_border_width}</code></td><td></td></tr>
             <tr><td><code>{@link #CircleImageView_civ_fill_color com.example.datiba.servey:civ_fill_color}</code></td><td> Fill color for the circle</td></tr>
             </table>
             @see #CircleImageView_civ_border_color
             @see #CircleImageView_civ_border_overlay
             @see #CircleImageView_civ_border_width
             @see #CircleImageView_civ_fill_color
         */
        public static final int[] CircleImageView = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003
        };
        /**
          <p>This symbol is the offset where the {@link com.example.datiba.servey.R.attr#civ_border_width}
          attribute's value can be found in the {@link #CircleImageView} array.

          @attr name com.example.datiba.servey:civ_border_width
        */
        public static final int CircleImageView_civ_border_width = 0;
        /**
          <p>This symbol is the offset where the {@link com.example.datiba.servey.R.attr#civ_border_color}
          attribute's value can be found in the {@link #CircleImageView} array.

          @attr name com.example.datiba.servey:civ_border_color
        */
        public static final int CircleImageView_civ_border_color = 1;
        /**
          <p>This symbol is the offset where the {@link com.example.datiba.servey.R.attr#civ_border_overlay}
          attribute's value can be found in the {@link #CircleImageView} array.

          @attr name com.example.datiba.servey:civ_border_overlay
        */
        public static final int CircleImageView_civ_border_overlay = 2;
        /**
          <p>This symbol is the offset where the {@link com.example.datiba.servey.R.attr#civ_fill_color}
          attribute's value can be found in the {@link #CircleImageView} array.
          <p> Fill color for the circle
          @attr name com.example.datiba.servey:civ_fill_color
        */
        public static final int CircleImageView_civ_fill_color = 3;
        /** Attributes that can be used with a CircleProgress.
             <p>Includes the following attributes:</p>
             <table>
             <colgroup align="left" />
             <colgroup align="left" />
             <tr><th>Attribute</th><th>Description</th></tr>
             <tr><td><code>{@link #CircleProgress_color1 com.example.datiba.servey:color1}</code></td><td></td></tr>
             <tr><td><code>{@link #CircleProgress_color2 com.example.datiba.servey:color2}</code></td><td></td></tr>
             <tr><td><code>{@link #CircleProgress_color3 com.example.datiba.servey:color3}</code></td><td></td></tr>
             </table>
             @see #CircleProgress_color1
             @see #CircleProgress_color2
             @see #CircleProgress_color3
         */
        public static final int[] CircleProgress = {
            0x7f010004, 0x7f010005, 0x7f010006
        };
        /**
          <p>This symbol is the offset where the {@link com.example.datiba.servey.R.attr#color1}
          attribute's value can be found in the {@link #CircleProgress} array.

          @attr name com.example.datiba.servey:color1
        */
        public static final int CircleProgress_color1 = 0;
        /**
          <p>This symbol is the offset where the {@link com.example.datiba.servey.R.attr#color2}
          attribute's value can be found in the {@link #CircleProgress} array.

          @attr name com.example.datiba.servey:color2
        */
        public static final int CircleProgress_color2 = 1;
        /**
          <p>This symbol is the offset where the {@link com.example.datiba.servey.R.attr#color3}
          attribute's value can be found in the {@link #CircleProgress} array.

          @attr name com.example.datiba.servey:color3
        */
        public static final int CircleProgress_color3 = 2;
        /** Attributes that can be used with a PullToRefresh.
             <p>Includes the following attributes:</p>
             <table>
             <colgroup align="left" />
             <colgroup align="left" />
             <tr><th>Attribute</th><th>Description</th></tr>
             <tr><td><code>{@link #PullToRefresh_ptrAdapterViewBackground com.example.datiba.servey:ptrAdapterViewBackground}</code></td><td></td></tr>
             <tr><td><code>{@link #PullToRefresh_ptrAnimationStyle com.example.datiba.servey:ptrAnimationStyle}</code></td><td></td></tr>
             <tr><td><code>{@link #PullToRefresh_ptrDrawable com.example.datiba.servey:ptrDrawable}</code></td><td></td></tr>
             <tr><td><code>{@link #PullToRefresh_ptrDrawableBottom com.example.datiba.servey:ptrDrawableBottom}</code></td><td></td></tr>
             <tr><td><code>{@link #PullToRefresh_ptrDrawableEnd com.example.datiba.servey:ptrDrawableEnd}</code></td><td></td></tr>
             <tr><td><code>{@link #PullToRefresh_ptrDrawableStart com.example.datiba.servey:ptrDrawableStart}</code></td><td></td></tr>
             <tr><td><code>{@link #PullToRefresh_ptrDrawableTop com.example.datiba.servey:ptrDrawableTop}</code></td><td></td></tr>
             <tr><td><code>{@link #PullToRefresh_ptrHeaderBackground com.example.datiba.servey:ptrHeaderBackground}</code></td><td></td></tr>
             <tr><td><code>{@link #PullToRefresh_ptrHeaderSubTextColor com.example.datiba.servey:ptrHeaderSubTextColor}</code></td><td></td></tr>
             <tr><td><code>{@link #PullToRefresh_ptrHeaderTextAppearance com.example.datiba.servey:ptrHeaderTextAppearance}</code></td><td></td></tr>
             <tr><td><code>{@link #PullToRefresh_ptrHeaderTextColor com.example.datiba.servey:ptrHeaderTextColor}</code></td><td></td></tr>
             <tr><td><code>{@link #PullToRefresh_ptrListViewExtrasEnabled com.example.datiba.servey:ptrListViewExtrasEnabled}</code></td><td></td></tr>
             <tr><td><code>{@link #PullToRefresh_ptrMode com.example.datiba.servey:ptrMode}</code></td><td></td></tr>
             <tr><td><code>{@link #PullToRefresh_ptrOverScroll com.example.datiba.servey:ptrOverScroll}</code></td><td></td></tr>
             <tr><td><code>{@link #PullToRefresh_ptrRefreshableViewBackground com.example.datiba.servey:ptrRefreshableViewBackground}</code></td><td></td></tr>
             <tr><td><code>{@link #PullToRefresh_ptrRotateDrawableWhilePulling com.example.datiba.servey:ptrRotateDrawableWhilePulling}</code></td><td></td></tr>
             <tr><td><code>{@link #PullToRefresh_ptrScrollingWhileRefreshingEnabled com.example.datiba.servey:ptrScrollingWhileRefreshingEnabled}</code></td><td></td></tr>
             <tr><td><code>{@link #PullToRefresh_ptrShowIndicator com.example.datiba.servey:ptrShowIndicator}</code></td><td></td></tr>
             <tr><td><code>{@link #PullToRefresh_ptrSubHeaderTextAppearance com.example.datiba.servey:ptrSubHeaderTextAppearance}</code></td><td></td></tr>
             </table>
             @see #PullToRefresh_ptrAdapterViewBackground
             @see #PullToRefresh_ptrAnimationStyle
             @see #PullToRefresh_ptrDrawable
             @see #PullToRefresh_ptrDrawableBottom
             @see #PullToRefresh_ptrDrawableEnd
             @see #PullToRefresh_ptrDrawableStart
             @see #PullToRefresh_ptrDrawableTop
             @see #PullToRefresh_ptrHeaderBackground
             @see #PullToRefresh_ptrHeaderSubTextColor
             @see #PullToRefresh_ptrHeaderTextAppearance
             @see #PullToRefresh_ptrHeaderTextColor
             @see #PullToRefresh_ptrListViewExtrasEnabled
             @see #PullToRefresh_ptrMode
             @see #PullToRefresh_ptrOverScroll
             @see #PullToRefresh_ptrRefreshableViewBackground
             @see #PullToRefresh_ptrRotateDrawableWhilePulling
             @see #PullToRefresh_ptrScrollingWhileRefreshingEnabled
             @see #PullToRefresh_ptrShowIndicator
             @see #PullToRefresh_ptrSubHeaderTextAppearance
         */
        public static final int[] PullToRefresh = {
            0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a,
            0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e,
            0x7f01000f, 0x7f010010, 0x7f010011, 0x7f010012,
            0x7f010013, 0x7f010014, 0x7f010015, 0x7f010016,
            0x7f010017, 0x7f010018, 0x7f010019
        };
        /**
          <p>This symbol is the offset where the {@link com.example.datiba.servey.R.attr#ptrRefreshableViewBackground}
          attribute's value can be found in the {@link #PullToRefresh} array.

          @attr name com.example.datiba.servey:ptrRefreshableViewBackground
        */
        public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
        /**
          <p>This symbol is the offset where the {@link com.example.datiba.servey.R.attr#ptrHeaderBackground}
          attribute's value can be found in the {@link #PullToRefresh} array.

          @attr name com.example.datiba.servey:ptrHeaderBackground
        */
        public static final int PullToRefresh_ptrHeaderBackground = 1;
        /**
          <p>This symbol is the offset where the {@link com.example.datiba.servey.R.attr#ptrHeaderTextColor}
          attribute's value can be found in the {@link #PullToRefresh} array.

          @attr name com.example.datiba.servey:ptrHeaderTextColor
        */
        public static final int PullToRefresh_ptrHeaderTextColor = 2;
        /**
          <p>This symbol is the offset where the {@link com.example.datiba.servey.R.attr#ptrHeaderSubTextColor}
          attribute's value can be found in the {@link #PullToRefresh} array.

          @attr name com.example.datiba.servey:ptrHeaderSubTextColor
        */
        public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
        /**
          <p>This symbol is the offset where the {@link com.example.datiba.servey.R.attr#ptrMode}
          attribute's value can be found in the {@link #PullToRefresh} array.

          @attr name com.example.datiba.servey:ptrMode
        */
        public static final int PullToRefresh_ptrMode = 4;
        /**
          <p>This symbol is the offset where the {@link com.example.datiba.servey.R.attr#ptrShowIndicator}
          attribute's value can be found in the {@link #PullToRefresh} array.

          @attr name com.example.datiba.servey:ptrShowIndicator
        */
        public static final int PullToRefresh_ptrShowIndicator = 5;
        /**
          <p>This symbol is the offset where the {@link com.example.datiba.servey.R.attr#ptrDrawable}
          attribute's value can be found in the {@link #PullToRefresh} array.

          @attr name com.example.datiba.servey:ptrDrawable
        */
        public static final int PullToRefresh_ptrDrawable = 6;
        /**
          <p>This symbol is the offset where the {@link com.example.datiba.servey.R.attr#ptrDrawableStart}
          attribute's value can be found in the {@link #PullToRefresh} array.

          @attr name com.example.datiba.servey:ptrDrawableStart
        */
        public static final int PullToRefresh_ptrDrawableStart = 7;
        /**
          <p>This symbol is the offset where the {@link com.example.datiba.servey.R.attr#ptrDrawableEnd}
          attribute's value can be found in the {@link #PullToRefresh} array.

          @attr name com.example.datiba.servey:ptrDrawableEnd
        */
        public static final int PullToRefresh_ptrDrawableEnd = 8;
        /**
          <p>This symbol is the offset where the {@link com.example.datiba.servey.R.attr#ptrOverScroll}
          attribute's value can be found in the {@link #PullToRefresh} array.

          @attr name com.example.datiba.servey:ptrOverScroll
        */
        public static final int PullToRefresh_ptrOverScroll = 9;
        /**
          <p>This symbol is the offset where the {@link com.example.datiba.servey.R.attr#ptrHeaderTextAppearance}
          attribute's value can be found in the {@link #PullToRefresh} array.

          @attr name com.example.datiba.servey:ptrHeaderTextAppearance
        */
        public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
        /**
          <p>This symbol is the offset where the {@link com.example.datiba.servey.R.attr#ptrSubHeaderTextAppearance}
          attribute's value can be found in the {@link #PullToRefresh} array.

          @attr name com.example.datiba.servey:ptrSubHeaderTextAppearance
        */
        public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
        /**
          <p>This symbol is the offset where the {@link com.example.datiba.servey.R.attr#ptrAnimationStyle}
          attribute's value can be found in the {@link #PullToRefresh} array.

          @attr name com.example.datiba.servey:ptrAnimationStyle
        */
        public static final int PullToRefresh_ptrAnimationStyle = 12;
        /**
          <p>This symbol is the offset where the {@link com.example.datiba.servey.R.attr#ptrScrollingWhileRefreshingEnabled}
          attribute's value can be found in the {@link #PullToRefresh} array.

          @attr name com.example.datiba.servey:ptrScrollingWhileRefreshingEnabled
        */
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
        /**
          <p>This symbol is the offset where the {@link com.example.datiba.servey.R.attr#ptrListViewExtrasEnabled}
          attribute's value can be found in the {@link #PullToRefresh} array.

          @attr name com.example.datiba.servey:ptrListViewExtrasEnabled
        */
        public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
        /**
          <p>This symbol is the offset where the {@link com.example.datiba.servey.R.attr#ptrRotateDrawableWhilePulling}
          attribute's value can be found in the {@link #PullToRefresh} array.

          @attr name com.example.datiba.servey:ptrRotateDrawableWhilePulling
        */
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
        /**
          <p>This symbol is the offset where the {@link com.example.datiba.servey.R.attr#ptrAdapterViewBackground}
          attribute's value can be found in the {@link #PullToRefresh} array.

          @attr name com.example.datiba.servey:ptrAdapterViewBackground
        */
        public static final int PullToRefresh_ptrAdapterViewBackground = 16;
        /**
          <p>This symbol is the offset where the {@link com.example.datiba.servey.R.attr#ptrDrawableTop}
          attribute's value can be found in the {@link #PullToRefresh} array.

          @attr name com.example.datiba.servey:ptrDrawableTop
        */
        public static final int PullToRefresh_ptrDrawableTop = 17;
        /**
          <p>This symbol is the offset where the {@link com.example.datiba.servey.R.attr#ptrDrawableBottom}
          attribute's value can be found in the {@link #PullToRefresh} array.

          @attr name com.example.datiba.servey:ptrDrawableBottom
        */
        public static final int PullToRefresh_ptrDrawableBottom = 18;
    };
}
