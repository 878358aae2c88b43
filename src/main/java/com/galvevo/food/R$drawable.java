/*
 * Maps each drawable resource name to the int ID that Android's resource APIs take, such as
 * setImageResource or ContextCompat.getDrawable, so code can refer to images and shapes by name.
 * The class has no methods and no instance state, and no call order is needed. Every field is a
 * static final int compile-time constant, so Java copies the value into each class that reads it.
 * If a value here changes, any class built against the old value keeps its stale copy until that
 * class is compiled again.
 */
package com.galvevo.food;

/**
 * Declared final and holding only static constants, the class is never extended or instantiated
 * for state. Read each constant directly as R$drawable.name.
 */
public final class R$drawable {
    /**
     * The values follow Android's packed resource ID layout: the top byte 0x7f is the app package,
     * the next byte 0x08 is the drawable type, and the low 16 bits are the entry index. Logs often
     * print IDs as decimals, so it helps to convert them. For this first entry, 0x7f*16777216 =
     * 2130706432, plus 0x08*65536 = 524288, plus 0x2b = 43, gives 2131230763. A crash message
     * quoting that number points to this name.
     */
    public static final int _background_color = 0x7f08002b;
    /**
     * From here through the last field, each value is strictly greater than the one above it, so
     * no two names in this class share an ID. Lookup by value is therefore unambiguous within this
     * list.
     */
    public static final int _background_grey_border = 0x7f08002c;
    public static final int _background_indicator = 0x7f08002d;
    public static final int _circle_blur = 0x7f08002e;
    public static final int _circle_close_background = 0x7f08002f;
    public static final int _circle_dark_with_border = 0x7f080030;
    public static final int _circle_error = 0x7f080031;
    public static final int _circle_medium_importance = 0x7f080032;
    public static final int _circle_object_elevation_3dp = 0x7f080033;
    public static final int _circle_primary = 0x7f080034;
    public static final int _circle_restaurant_time_dark = 0x7f080035;
    public static final int _circle_restaurant_time_light = 0x7f080036;
    public static final int _circle_restaurant_time_promo_dark = 0x7f080037;
    public static final int _circle_restaurant_time_promo_light = 0x7f080038;
    public static final int _circle_restaurant_time_tab_dark_grey = 0x7f080039;
    public static final int _circle_restaurant_time_tab_light_grey = 0x7f08003a;
    public static final int _circle_restaurant_time_tab_promo_dark = 0x7f08003b;
    public static final int _circle_restaurant_time_tab_promo_light = 0x7f08003c;
    public static final int _circle_restaurant_time_tab_white = 0x7f08003d;
    public static final int _circle_white_with_border = 0x7f08003e;
    /**
     * The names describe sizes and colours, but nothing in this class enforces them. The int is
     * only a key, and the real dimensions come from the resource that the key resolves to at run
     * time.
     */
    public static final int _divider_8dp = 0x7f08003f;
    public static final int _ic_meal_quantity_decrement_dark = 0x7f080040;
    public static final int _ic_meal_quantity_increment_dark = 0x7f080041;
    public static final int _pill_brand_red = 0x7f080042;
    public static final int _pill_dark = 0x7f080043;
    public static final int _pill_dark_outline = 0x7f080044;
    public static final int _pill_light_object_a1 = 0x7f080045;
    public static final int _pill_light_object_a1_outline = 0x7f080046;
    public static final int _pill_low_importance = 0x7f080047;
    public static final int _rectangle_blur_overlay = 0x7f080048;
    public static final int _rectangle_rounded_object_e6 = 0x7f080049;
    /**
     * The values jump from 0x7f080049 to 0x7f08009a here, and smaller gaps recur throughout the
     * file. Indices are not contiguous, so code must never reach a neighbouring drawable by adding
     * an offset to an ID. Always use the named constant.
     */
    public static final int address_underline = 0x7f08009a;
    public static final int arrow_toggle_circle = 0x7f08009b;
    /**
     * Every field is a compile-time constant, so any of them can serve as a case label in a Java
     * switch over an int resource ID. Two labels with equal values would not compile, but the
     * strictly rising values above rule that out.
     */
    public static final int asl_password_visibility = 0x7f08009c;
    public static final int back_icon_circle_overlay = 0x7f0800a1;
    public static final int background_error = 0x7f0800a2;
    /**
     * The index skips from 0xa2 to 0xa3 with no gap, but just above it skips from 0x9c to 0xa1.
     * Position in the file gives no reliable guide to the numeric distance between two names.
     */
    public static final int background_filter_1 = 0x7f0800a3;
    public static final int background_otp_input = 0x7f0800a4;
    public static final int background_otp_input_focused = 0x7f0800a5;
    public static final int background_otp_input_selected = 0x7f0800a6;
    public static final int background_otp_selector = 0x7f0800a7;
    public static final int background_rect_orange = 0x7f0800a8;
    /**
     * These three names share a prefix but hold separate IDs, 0xaa, 0xab and 0xac. Swapping one
     * for another at a call site changes which resource loads, with no compile error to warn of
     * it.
     */
    public static final int blockloader = 0x7f0800aa;
    public static final int blockloader_added_item = 0x7f0800ab;
    public static final int blockloader_button = 0x7f0800ac;
    public static final int blue_cursor = 0x7f0800ad;
    public static final int bottom_nav_shops_icon_selector = 0x7f0800ae;
    public static final int breaskfast_image = 0x7f0800af;
    public static final int button_choose_location = 0x7f0800b9;
    public static final int button_yellow = 0x7f0800bb;
    public static final int button_yellow_disabled = 0x7f0800bc;
    public static final int button_yellow_enabled = 0x7f0800bd;
    public static final int card_border_blue = 0x7f0800bf;
    public static final int card_dark = 0x7f0800c0;
    public static final int character_chicken = 0x7f0800c1;
    public static final int character_pizza = 0x7f0800c2;
    public static final int chat_bubble_admin = 0x7f0800c3;
    public static final int chat_bubble_client = 0x7f0800c4;
    public static final int chat_bubble_driver = 0x7f0800c5;
    public static final int chat_count_circle_primary_variant = 0x7f0800c6;
    public static final int chevron_right_20 = 0x7f0800c7;
    /**
     * Some names here come from the same resource table as the app's own drawables and carry the
     * same 0x7f08 prefix. Callers treat them no differently from any other entry.
     */
    public static final int com_appboy_push_large_notification_icon = 0x7f0800c9;
    public static final int com_appboy_push_small_notification_icon = 0x7f0800ca;
    public static final int cursor_color = 0x7f0800f5;
    public static final int custom_ul_tab_focused = 0x7f0800f6;
    public static final int custom_ul_tab_normal = 0x7f0800f7;
    public static final int custom_ul_tab_pressed = 0x7f0800f8;
    public static final int custom_ul_tab_rounded = 0x7f0800f9;
    /**
     * Dark and light variants, such as this one and light_mode_background further down, are
     * separate constants. Nothing in this class picks between them, so that choice rests entirely
     * with the calling code.
     */
    public static final int dark_mode_background = 0x7f0800fa;
    public static final int dark_primary_border = 0x7f0800fb;
    public static final int dashed_border = 0x7f0800fc;
    public static final int default_restaurant_banner = 0x7f0800fd;
    public static final int default_restaurant_logo = 0x7f0800fe;
    public static final int divider_toggle_group = 0x7f080104;
    public static final int dotted_underline = 0x7f080105;
    public static final int edittext_cursor_line = 0x7f080106;
    public static final int feedback_error_bg = 0x7f080107;
    public static final int feedback_success_bg = 0x7f080108;
    public static final int feedback_warning_bg = 0x7f080109;
    public static final int filters_dialog_background = 0x7f08010a;
    public static final int glyph_down_maintenance = 0x7f08010b;
    public static final int groceries_block_picker = 0x7f080112;
    public static final int grocery_icon_selector = 0x7f080113;
    public static final int heart_20 = 0x7f080125;
    /**
     * From this entry on, most names begin with ic_ and run in rough alphabetical order. Use that
     * order only to find a name, never to infer its value.
     */
    public static final int ic_about = 0x7f080126;
    public static final int ic_accepted = 0x7f080127;
    public static final int ic_action_camera = 0x7f080128;
    public static final int ic_active_profile = 0x7f080129;
    public static final int ic_add_20 = 0x7f08012a;
    public static final int ic_add_circle = 0x7f08012b;
    public static final int ic_add_friend = 0x7f08012c;
    public static final int ic_add_friends = 0x7f08012d;
    public static final int ic_add_user = 0x7f08012e;
    public static final int ic_admin_chat_icon = 0x7f08012f;
    public static final int ic_alert = 0x7f080130;
    public static final int ic_alert_clean = 0x7f080131;
    public static final int ic_alert_error = 0x7f080132;
    public static final int ic_alert_filled = 0x7f080133;
    public static final int ic_alert_success = 0x7f080134;
    public static final int ic_alternative = 0x7f080135;
    public static final int ic_area_not_covered = 0x7f080136;
    public static final int ic_area_not_serviced_groc = 0x7f080137;
    /**
     * The index skips from 0x137 to 0x13a, so nothing here has the values between them. Passing
     * one of those missing values to a resource lookup would not match any name in this class.
     */
    public static final int ic_arrow_right_16 = 0x7f08013a;
    public static final int ic_asked_question = 0x7f08013b;
    public static final int ic_attach_file_dark = 0x7f08013c;
    public static final int ic_back_arrow = 0x7f08013d;
    public static final int ic_back_arrow_dark = 0x7f08013e;
    public static final int ic_back_arrow_light = 0x7f08013f;
    public static final int ic_back_arrow_overlay_dark = 0x7f080140;
    public static final int ic_back_arrow_overlay_light = 0x7f080141;
    public static final int ic_backup_15 = 0x7f080142;
    public static final int ic_backup_28 = 0x7f080143;
    public static final int ic_backup_disabled = 0x7f080144;
    public static final int ic_bag_28 = 0x7f080145;
    public static final int ic_bank = 0x7f080146;
    public static final int ic_bg_stroke = 0x7f080147;
    public static final int ic_bill_check = 0x7f080148;
    public static final int ic_bottomnav_food = 0x7f080149;
    public static final int ic_bottomnav_food_active = 0x7f08014a;
    public static final int ic_briefcase_28 = 0x7f08014b;
    public static final int ic_broken_card = 0x7f08014c;
    public static final int ic_btn_next = 0x7f08014d;
    public static final int ic_call_center = 0x7f080152;
    public static final int ic_camera = 0x7f080155;
    public static final int ic_cancel = 0x7f080156;
    public static final int ic_card_amex = 0x7f080157;
    public static final int ic_card_details_bg_dark = 0x7f080158;
    public static final int ic_card_details_bg_light = 0x7f080159;
    public static final int ic_card_mastercard = 0x7f08015a;
    public static final int ic_card_restonit = 0x7f08015b;
    public static final int ic_card_visa = 0x7f08015c;
    public static final int ic_card_werehere = 0x7f08015d;
    public static final int ic_cash_payment = 0x7f08015e;
    public static final int ic_check = 0x7f08015f;
    /**
     * Near-duplicate names such as ic_check_16_16, ic_check_20 and ic_check_20_20 each have their
     * own ID. Pick by exact name, because each resolves independently.
     */
    public static final int ic_check_16_16 = 0x7f080160;
    public static final int ic_check_20 = 0x7f080161;
    public static final int ic_check_20_20 = 0x7f080162;
    public static final int ic_check_28 = 0x7f080163;
    public static final int ic_check_blue_20 = 0x7f080164;
    public static final int ic_check_bold = 0x7f080165;
    public static final int ic_check_green = 0x7f080166;
    public static final int ic_check_medium_importance = 0x7f080167;
    public static final int ic_check_white = 0x7f080168;
    public static final int ic_chevron_down = 0x7f080169;
    public static final int ic_chevron_down_28 = 0x7f08016a;
    public static final int ic_chevron_down_new = 0x7f08016b;
    public static final int ic_chevron_right = 0x7f08016c;
    public static final int ic_chevron_right_20 = 0x7f08016d;
    public static final int ic_chevron_right_28 = 0x7f08016e;
    public static final int ic_chevron_right_new = 0x7f08016f;
    public static final int ic_chevron_up = 0x7f080170;
    public static final int ic_chevron_up_28 = 0x7f080171;
    public static final int ic_choose_location = 0x7f080172;
    public static final int ic_clear_circle_20 = 0x7f080174;
    public static final int ic_clock_20 = 0x7f080175;
    public static final int ic_clock_28 = 0x7f080176;
    /**
     * The index skips 0x177 between ic_clock_28 and ic_clock_filled. This is another case where
     * neighbouring names are not neighbouring values.
     */
    public static final int ic_clock_filled = 0x7f080178;
    public static final int ic_clock_small = 0x7f080179;
    public static final int ic_close = 0x7f08017a;
    public static final int ic_close_20 = 0x7f08017b;
    public static final int ic_close_28 = 0x7f08017c;
    public static final int ic_close_black = 0x7f08017d;
    public static final int ic_close_bubble = 0x7f08017e;
    public static final int ic_close_bubble_night = 0x7f08017f;
    public static final int ic_close_dark = 0x7f080180;
    public static final int ic_close_light = 0x7f080181;
    public static final int ic_close_straight = 0x7f080182;
    public static final int ic_close_white = 0x7f080183;
    public static final int ic_collect_left = 0x7f080184;
    public static final int ic_collect_your_order = 0x7f080185;
    public static final int ic_contacts = 0x7f080186;
    public static final int ic_copy = 0x7f080187;
    public static final int ic_credit_card = 0x7f080188;
    public static final int ic_credit_wallet = 0x7f080189;
    public static final int ic_current_active_order = 0x7f08018a;
    public static final int ic_current_location_28 = 0x7f08018b;
    public static final int ic_current_location_new = 0x7f08018c;
    public static final int ic_current_location_thin = 0x7f08018d;
    public static final int ic_cvv_amex = 0x7f08018e;
    public static final int ic_dark_mode = 0x7f08018f;
    public static final int ic_default_card_type = 0x7f080190;
    public static final int ic_delete_icon = 0x7f080191;
    public static final int ic_delivered = 0x7f080192;
    public static final int ic_delivery_28 = 0x7f080193;
    public static final int ic_dont_save = 0x7f080194;
    public static final int ic_double_check = 0x7f080195;
    public static final int ic_double_check_primary = 0x7f080196;
    public static final int ic_driver = 0x7f080197;
    public static final int ic_driver_arrived = 0x7f080198;
    public static final int ic_driver_chat_orange = 0x7f080199;
    public static final int ic_driver_en_route = 0x7f08019a;
    public static final int ic_driver_pin_bubble_disabled = 0x7f08019b;
    /**
     * Numbered suffixes like _2 and _new are plain parts of the name. The values 0x19d and 0x1a0
     * show they are distinct entries, not versions of one another.
     */
    public static final int ic_ebucks = 0x7f08019c;
    public static final int ic_ebucks_2 = 0x7f08019d;
    public static final int ic_ebucks_logo = 0x7f08019e;
    public static final int ic_ebucks_logo_groc = 0x7f08019f;
    public static final int ic_ebucks_new = 0x7f0801a0;
    public static final int ic_edit = 0x7f0801a1;
    public static final int ic_edit_28 = 0x7f0801a2;
    public static final int ic_empty_cards_icon = 0x7f0801a3;
    public static final int ic_empty_wallet = 0x7f0801a4;
    public static final int ic_empty_woman = 0x7f0801a5;
    public static final int ic_error_alert = 0x7f0801a6;
    public static final int ic_error_banana_svg = 0x7f0801a7;
    public static final int ic_field_error = 0x7f0801aa;
    public static final int ic_field_success = 0x7f0801ab;
    public static final int ic_foreground_service_logo = 0x7f0801ac;
    public static final int ic_friend_invite = 0x7f0801ad;
    public static final int ic_friends_icon = 0x7f0801ae;
    public static final int ic_gallery = 0x7f0801af;
    public static final int ic_general_error_milk_medium = 0x7f0801b0;
    public static final int ic_gift = 0x7f0801b1;
    public static final int ic_gift_filled = 0x7f0801b2;
    public static final int ic_gift_outlined = 0x7f0801b3;
    public static final int ic_gift_outlined_new = 0x7f0801b4;
    public static final int ic_gifts_accepted = 0x7f0801b5;
    public static final int ic_gifts_icon = 0x7f0801b6;
    public static final int ic_gps_location = 0x7f0801b7;
    public static final int ic_groceries_bottom_nav_active_icon = 0x7f0801b8;
    public static final int ic_groceries_bottom_nav_icon = 0x7f0801b9;
    public static final int ic_heart = 0x7f0801ba;
    public static final int ic_heart_filled = 0x7f0801bb;
    public static final int ic_helmet_blue = 0x7f0801bc;
    public static final int ic_help = 0x7f0801bd;
    public static final int ic_history_28 = 0x7f0801be;
    public static final int ic_history_chevron_right = 0x7f0801bf;
    public static final int ic_home = 0x7f0801c0;
    public static final int ic_home_28 = 0x7f0801c1;
    public static final int ic_hot_deals = 0x7f0801c2;
    public static final int ic_hot_deals_onboarding = 0x7f0801c3;
    public static final int ic_hungry = 0x7f0801c4;
    public static final int ic_info = 0x7f0801c5;
    public static final int ic_info_20 = 0x7f0801c6;
    public static final int ic_info_28 = 0x7f0801c7;
    public static final int ic_info_outlined_16 = 0x7f0801c8;
    public static final int ic_items_rating = 0x7f0801c9;
    /**
     * The index 0x1ca is absent between ic_items_rating and ic_light_mode. A decimal ID of
     * 2131231178 (0x7f080000 plus 458) therefore names nothing in this class.
     */
    public static final int ic_light_mode = 0x7f0801cb;
    public static final int ic_lightening_bolt = 0x7f0801cc;
    public static final int ic_link_20 = 0x7f0801cd;
    public static final int ic_list_check_20 = 0x7f0801ce;
    public static final int ic_live_well_club = 0x7f0801cf;
    public static final int ic_location = 0x7f0801d0;
    public static final int ic_location_pin_thick = 0x7f0801d1;
    public static final int ic_location_pin_thin = 0x7f0801d2;
    public static final int ic_location_push_logo = 0x7f0801d3;
    public static final int ic_lockpad = 0x7f0801d4;
    public static final int ic_log_in_icon = 0x7f0801d5;
    public static final int ic_logo_pnp = 0x7f0801d6;
    /**
     * The skip from 0x1d6 to 0x1da leaves three indices without a name in this class.
     */
    public static final int ic_magic_packet = 0x7f0801da;
    public static final int ic_map_pin = 0x7f0801db;
    public static final int ic_map_pin_house = 0x7f0801dc;
    public static final int ic_map_pin_mouth = 0x7f0801dd;
    public static final int ic_map_pin_pnp = 0x7f0801de;
    public static final int ic_map_pin_restaurant = 0x7f0801df;
    public static final int ic_map_pin_store = 0x7f0801e0;
    public static final int ic_menu_deal_outlined = 0x7f0801e1;
    public static final int ic_message = 0x7f0801e2;
    public static final int ic_minus = 0x7f0801e3;
    public static final int ic_minus_20 = 0x7f0801e4;
    public static final int ic_minus_24 = 0x7f0801e5;
    public static final int ic_minus_28 = 0x7f0801e6;
    public static final int ic_more_prod_arrow = 0x7f0801e7;
    public static final int ic_more_products = 0x7f0801e8;
    public static final int ic_mrd_logo_cart = 0x7f0801e9;
    public static final int ic_mrd_logo_dalrolix = 0x7f0801ea;
    public static final int ic_mrd_notification_logo = 0x7f0801eb;
    public static final int ic_my_2nd_home = 0x7f0801f1;
    public static final int ic_my_2nd_home_padding = 0x7f0801f2;
    public static final int ic_my_couch_28 = 0x7f0801f3;
    public static final int ic_my_couch_padding = 0x7f0801f4;
    public static final int ic_my_desk = 0x7f0801f5;
    public static final int ic_my_desk_padding = 0x7f0801f6;
    public static final int ic_my_location_pin = 0x7f0801f7;
    public static final int ic_new_location_padding = 0x7f0801f8;
    public static final int ic_no_backup_28 = 0x7f0801f9;
    public static final int ic_no_friends = 0x7f0801fa;
    public static final int ic_no_search_results = 0x7f0801fb;
    public static final int ic_nocoupons = 0x7f0801fc;
    public static final int ic_nogifts_sentyet = 0x7f0801fd;
    public static final int ic_none_28 = 0x7f0801fe;
    public static final int ic_onboarding_1 = 0x7f0801ff;
    public static final int ic_onboarding_2 = 0x7f080200;
    public static final int ic_onboarding_3 = 0x7f080201;
    public static final int ic_onboarding_4 = 0x7f080202;
    public static final int ic_onboarding_groceries = 0x7f080203;
    public static final int ic_order_history = 0x7f080204;
    public static final int ic_order_history_active = 0x7f080205;
    public static final int ic_over_18_20 = 0x7f080207;
    public static final int ic_padlock = 0x7f080208;
    public static final int ic_padlock_16 = 0x7f080209;
    /**
     * The values jump from 0x209 to 0x20c. As elsewhere, an ID taken from a log may fall in such a
     * gap and match no field here.
     */
    public static final int ic_password_masked = 0x7f08020c;
    public static final int ic_password_visible = 0x7f08020d;
    public static final int ic_pdp_18_plus = 0x7f08020e;
    public static final int ic_pick_n_pay_logo = 0x7f08020f;
    public static final int ic_pick_n_pay_logo_light = 0x7f080210;
    public static final int ic_pin_28 = 0x7f080211;
    public static final int ic_pin_filled_16 = 0x7f080212;
    public static final int ic_pin_image = 0x7f080213;
    public static final int ic_pin_it_down = 0x7f080214;
    public static final int ic_pin_outline_20 = 0x7f080215;
    public static final int ic_pipe = 0x7f080216;
    public static final int ic_pizza_heart = 0x7f080217;
    public static final int ic_placeholder_overlaping_logos = 0x7f080218;
    public static final int ic_plus = 0x7f080219;
    public static final int ic_plus_18 = 0x7f08021a;
    public static final int ic_plus_24 = 0x7f08021b;
    public static final int ic_plus_28 = 0x7f08021c;
    public static final int ic_pnp_logo = 0x7f08021d;
    public static final int ic_pnp_logo_light = 0x7f08021e;
    public static final int ic_profile = 0x7f08021f;
    public static final int ic_profile_card = 0x7f080220;
    public static final int ic_profile_delivery = 0x7f080221;
    public static final int ic_profile_settings = 0x7f080222;
    public static final int ic_profile_signout = 0x7f080223;
    public static final int ic_profile_wallet = 0x7f080224;
    public static final int ic_promo = 0x7f080225;
    public static final int ic_promo_filled_20 = 0x7f080226;
    public static final int ic_quantity_decrement = 0x7f080227;
    public static final int ic_quantity_increment = 0x7f080228;
    public static final int ic_question_16 = 0x7f080229;
    public static final int ic_question_28 = 0x7f08022a;
    public static final int ic_question_mark = 0x7f08022b;
    public static final int ic_question_mark_20 = 0x7f08022c;
    public static final int ic_rating_driver = 0x7f08022d;
    public static final int ic_refresh = 0x7f08022e;
    public static final int ic_refresh_20 = 0x7f08022f;
    public static final int ic_remove_28 = 0x7f080230;
    public static final int ic_restaurant_preloader = 0x7f080231;
    public static final int ic_round_button = 0x7f080232;
    public static final int ic_search_20 = 0x7f080233;
    public static final int ic_search_28 = 0x7f080234;
    /**
     * The index skips 0x235 between ic_search_28 and ic_search_icon.
     */
    public static final int ic_search_icon = 0x7f080236;
    public static final int ic_send = 0x7f080237;
    public static final int ic_send_20 = 0x7f080238;
    public static final int ic_send_arrow = 0x7f080239;
    public static final int ic_share = 0x7f08023a;
    public static final int ic_share_svg = 0x7f08023b;
    public static final int ic_shops_bottom_nav_icon_20 = 0x7f08023c;
    public static final int ic_shops_bottom_nav_icon_active_20 = 0x7f08023d;
    public static final int ic_shortcut_button_2nd_home = 0x7f08023e;
    public static final int ic_shortcut_button_my_couch = 0x7f08023f;
    public static final int ic_shortcut_button_my_desk = 0x7f080240;
    public static final int ic_shortcut_button_new_location = 0x7f080241;
    public static final int ic_snackme = 0x7f080242;
    public static final int ic_snackme_request = 0x7f080243;
    public static final int ic_star = 0x7f080244;
    public static final int ic_status_food_collected = 0x7f080245;
    public static final int ic_substitute_20 = 0x7f080246;
    public static final int ic_switch_20 = 0x7f080247;
    /**
     * These entries sit between ic_switch_20 and ic_tal_more rather than in alphabetical order,
     * yet their values 0x248 and 0x249 still continue the rising sequence. Go by the value, not by
     * where a name would sort.
     */
    public static final int ic_dorrirex_logo_black = 0x7f080248;
    public static final int ic_dorrirex_more = 0x7f080249;
    public static final int ic_tal_more = 0x7f08024a;
    public static final int ic_terms_icon = 0x7f08024b;
    public static final int ic_thanks_for_voting = 0x7f08024c;
    public static final int ic_thumb_down = 0x7f08024d;
    public static final int ic_thumb_up = 0x7f08024e;
    public static final int ic_toast_check_20 = 0x7f08024f;
    public static final int ic_toggle_button_multi_dark = 0x7f080250;
    public static final int ic_toggle_button_multi_light = 0x7f080251;
    public static final int ic_toggle_button_single_dark = 0x7f080252;
    public static final int ic_toggle_button_single_light = 0x7f080253;
    public static final int ic_toggle_empty = 0x7f080254;
    public static final int ic_toggle_empty_dark = 0x7f080255;
    public static final int ic_toggle_empty_light = 0x7f080256;
    public static final int ic_toggle_multi_dark = 0x7f080257;
    public static final int ic_toggle_multi_light = 0x7f080258;
    public static final int ic_toggle_single_dark = 0x7f080259;
    public static final int ic_toggle_single_light = 0x7f08025a;
    public static final int ic_track_order = 0x7f08025b;
    public static final int ic_tracking_pnp_collected = 0x7f08025c;
    public static final int ic_tracking_pnp_delivered = 0x7f08025d;
    public static final int ic_tracking_pnp_order_accepted = 0x7f08025e;
    public static final int ic_trash = 0x7f08025f;
    public static final int ic_trash_24 = 0x7f080260;
    public static final int ic_trash_28 = 0x7f080261;
    public static final int ic_trash_btn = 0x7f080262;
    public static final int ic_visa_and_master = 0x7f080263;
    public static final int ic_vitality_badge = 0x7f080264;
    public static final int ic_vitality_filled = 0x7f080265;
    public static final int ic_vitality_sold_out = 0x7f080266;
    public static final int ic_wallet_bg = 0x7f080267;
    public static final int ic_wallet_chevron_right = 0x7f080268;
    public static final int ic_wallet_icon = 0x7f080269;
    public static final int ic_wallet_out = 0x7f08026a;
    public static final int icon_arrow_right = 0x7f08026b;
    public static final int image_error_loading_background = 0x7f08026d;
    public static final int indicator_background = 0x7f08026f;
    public static final int item_promo_background = 0x7f080270;
    public static final int item_promo_border_dark = 0x7f080271;
    public static final int item_promo_border_light = 0x7f080272;
    public static final int light_mode_background = 0x7f080273;
    public static final int light_primary_border = 0x7f080274;
    public static final int logo_error_loading_background = 0x7f080277;
    /**
     * Large gaps appear in this stretch, for example 0x277 to 0x284 and 0x290 to 0x2c4. Keep that
     * in mind when matching a raw ID against this list.
     */
    public static final int map_button_gradient = 0x7f080284;
    public static final int mrd_logo_outlined = 0x7f08028f;
    public static final int mrd_logo_splash = 0x7f080290;
    public static final int nu_btn_oval_blue_white_border = 0x7f0802c4;
    public static final int nu_btn_rect_green = 0x7f0802c5;
    public static final int nu_btn_rect_pink = 0x7f0802c6;
    public static final int nu_btn_rect_red = 0x7f0802c7;
    public static final int nu_button_blue = 0x7f0802c8;
    public static final int nu_button_transparent = 0x7f0802c9;
    public static final int nu_circle_yellow = 0x7f0802ca;
    public static final int nu_oval_grey = 0x7f0802cb;
    public static final int nu_roundrect_grey_border = 0x7f0802cc;
    public static final int onboarding_bg_1 = 0x7f0802cd;
    public static final int order_history_icon_selector = 0x7f0802cf;
    public static final int order_icon_selector = 0x7f0802d0;
    public static final int otp_background_success = 0x7f0802d1;
    public static final int pnp_icon = 0x7f0802e5;
    public static final int pnp_popup_bg = 0x7f0802e6;
    public static final int pnp_popup_image = 0x7f0802e7;
    public static final int profile_icon_selector = 0x7f0802e9;
    public static final int promo_outlined_20 = 0x7f0802ea;
    /**
     * The slider names form a set of four, at 0x2f0 through 0x2f3. How they combine, for example
     * in a state list, is decided by the resources and callers, not by anything in this class.
     */
    public static final int radiobutton_slider = 0x7f0802f0;
    public static final int radiobutton_slider_disabled = 0x7f0802f1;
    public static final int radiobutton_slider_selected = 0x7f0802f2;
    public static final int radiobutton_slider_unselected = 0x7f0802f3;
    public static final int radiogroup_background = 0x7f0802f4;
    public static final int rating_dark_drawable_selector = 0x7f0802f5;
    public static final int rating_dark_progress = 0x7f0802f6;
    public static final int rating_light_drawable_selector = 0x7f0802f7;
    public static final int rating_light_progress = 0x7f0802f8;
    public static final int rating_stars = 0x7f0802f9;
    public static final int ratingbar = 0x7f0802fa;
    public static final int recycler_divider_8dp = 0x7f0802fe;
    public static final int restaurants_block_picker = 0x7f0802ff;
    public static final int rounded_background_dark = 0x7f080301;
    public static final int rounded_background_light = 0x7f080302;
    public static final int rounded_promo_filled = 0x7f080304;
    public static final int rounded_restaurant_logo_background = 0x7f080305;
    public static final int rounded_sheet_bg = 0x7f080306;
    public static final int rounded_sheet_bg_dark = 0x7f080307;
    public static final int rounded_top_corners = 0x7f080308;
    public static final int rounded_top_corners_bg = 0x7f080309;
    public static final int rounded_top_corners_error = 0x7f08030a;
    public static final int rounded_top_corners_success = 0x7f08030b;
    public static final int rounded_top_corners_white = 0x7f08030c;
    public static final int send_gift_svg = 0x7f08030e;
    public static final int shadow_gradient = 0x7f080314;
    public static final int shape_rounded_blue = 0x7f080315;
    public static final int shape_rounded_dark_blue = 0x7f080316;
    public static final int shops_block_picker = 0x7f080317;
    public static final int star_active = 0x7f080318;
    public static final int star_dark_active = 0x7f080319;
    public static final int star_dark_inactive = 0x7f08031a;
    public static final int star_inactive = 0x7f08031b;
    public static final int strike_through = 0x7f08031c;
    public static final int subtract_dark = 0x7f08031d;
    public static final int subtract_light = 0x7f08031e;
    public static final int superbalist_logo = 0x7f08031f;
    public static final int tab_color_dark = 0x7f080320;
    /**
     * This entry also sits out of alphabetical order, yet its value 0x321 still continues the
     * rising sequence.
     */
    public static final int dorrirex_group_logo = 0x7f080321;
    public static final int talmore_logo = 0x7f080322;
    /**
     * The index 0x323 is skipped just before this entry, so toggle_selector follows talmore_logo
     * with a gap of two.
     */
    public static final int toggle_selector = 0x7f080324;
    public static final int toggle_state_off = 0x7f080325;
    public static final int toggle_state_on = 0x7f080326;
    public static final int underline_high_importance = 0x7f080329;
    public static final int underline_low_importance = 0x7f08032a;
    /**
     * This is the highest value in the class, 0x7f08032c, which is 2131231532 in decimal. Any
     * drawable ID above that number is not named here.
     */
    public static final int white_circle = 0x7f08032c;
}
