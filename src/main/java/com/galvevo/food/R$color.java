/*
 * Maps color names to integer resource IDs, not to color values. Code passes an ID to
 * Resources.getColor, ContextCompat.getColor or getColorStateList to get the actual ARGB int or
 * state list for the current configuration. Every field is a static final int set from a literal,
 * so the compiler copies the value into each class that reads it. The values must match the
 * compiled resource table packaged with the app, or lookups will reach the wrong resource or fail.
 */
package com.galvevo.food;

public final class R$color {
  /**
   * These four values are consecutive, 0x7f060000 to 0x7f060003, but no rule shown here makes
   * arithmetic on IDs valid. Naming each constant directly keeps a lookup correct even if the
   * table's numbering changes.
   */
  public static final int _order_acceptance_progress_1 = 0x7f060000;

  public static final int _order_acceptance_progress_2 = 0x7f060001;

  public static final int _order_acceptance_progress_3 = 0x7f060002;

  public static final int _order_acceptance_progress_4 = 0x7f060003;

  /**
   * Values rise as the names sort in ASCII order, where a leading underscore comes before letters.
   * For example, _order_acceptance_progress_4 at 0x7f060003 precedes add_to_cart_required_text at
   * 0x7f060025.
   */
  public static final int add_to_cart_required_text = 0x7f060025;

  /**
   * Resolving this ID through Resources gives the value for the current configuration. The same
   * constant can therefore yield different colors in light and dark mode when alternative
   * resources exist.
   */
  public static final int background = 0x7f060028;

  public static final int background_elevation_12 = 0x7f060029;

  public static final int background_elevation_16 = 0x7f06002a;

  public static final int background_elevation_3 = 0x7f06002b;

  public static final int background_elevation_6 = 0x7f06002c;

  public static final int background_low_a46 = 0x7f06002f;

  public static final int background_tint = 0x7f060032;

  public static final int badge_background_color = 0x7f060033;

  public static final int badge_text_color = 0x7f060034;

  /**
   * Because this is a constant expression, a switch over color IDs can use it as a case label. Two
   * labels with the same value would not compile, and the distinct values in this class avoid
   * that.
   */
  public static final int black = 0x7f060035;

  public static final int black_60 = 0x7f060036;

  public static final int black_a_55 = 0x7f060037;

  public static final int black_alpha_60 = 0x7f060038;

  public static final int black_bg_sec = 0x7f060039;

  public static final int bottom_nav_colors = 0x7f06003a;

  public static final int brand_blue_2 = 0x7f06003b;

  public static final int brand_blue_3 = 0x7f06003c;

  public static final int brand_dark_green = 0x7f06003d;

  public static final int brand_grey_1 = 0x7f06003e;

  public static final int brand_light_green = 0x7f06003f;

  public static final int brand_mint_a20 = 0x7f060040;

  public static final int brand_pink = 0x7f060041;

  public static final int brand_red = 0x7f060042;

  public static final int button_bg_color = 0x7f06004d;

  public static final int button_failed_states = 0x7f06004e;

  public static final int button_gift_feed_text_dark = 0x7f06004f;

  public static final int button_gift_feed_text_light = 0x7f060050;

  /**
   * Fields whose names end in _states are declared exactly like plain colors. Whether the resource
   * is a single color or a state list is decided by the resource itself. getColorStateList can
   * read either kind, while getColor returns only one color.
   */
  public static final int button_object_elevation6_states = 0x7f060053;

  public static final int button_primary_dark_states = 0x7f060054;

  public static final int button_primary_dark_text_states = 0x7f060055;

  public static final int button_primary_light_states = 0x7f060056;

  public static final int button_primary_light_text_states = 0x7f060057;

  public static final int button_primary_variant_text_states = 0x7f060058;

  public static final int button_success_states = 0x7f060059;

  public static final int button_success_text_states = 0x7f06005a;

  public static final int card_bg_product_blue = 0x7f06005d;

  public static final int chip_bg_color = 0x7f060062;

  public static final int chip_bg_color_states = 0x7f060063;

  public static final int chip_bg_color_states_night = 0x7f060064;

  public static final int chip_outlined_stroke_color = 0x7f060065;

  public static final int chip_outlined_text_color = 0x7f060066;

  public static final int chip_text_color = 0x7f060067;

  /**
   * Fields prefixed dark_ and light_ are independent IDs. Nothing in this class links a dark_
   * entry to a light_ one, so choosing between them is up to the code that picks the constant.
   */
  public static final int dark_admin_chat = 0x7f060098;

  public static final int dark_background = 0x7f060099;

  public static final int dark_blue_a10 = 0x7f06009a;

  public static final int dark_blue_a14 = 0x7f06009b;

  public static final int dark_blue_a15 = 0x7f06009c;

  public static final int dark_blue_a4 = 0x7f06009d;

  public static final int dark_blur_color = 0x7f06009e;

  public static final int dark_elevation_3 = 0x7f06009f;

  public static final int dark_elevation_6 = 0x7f0600a0;

  /**
   * An ID is only an int, so passing this color ID where a dimension is expected still compiles.
   * The mismatch appears only at runtime, when Resources.getDimension throws
   * Resources.NotFoundException for the wrong resource type.
   */
  public static final int dark_error = 0x7f0600a1;

  public static final int dark_error_disabled = 0x7f0600a2;

  public static final int dark_error_text = 0x7f0600a3;

  public static final int dark_grey_a10 = 0x7f0600a4;

  public static final int dark_grey_a24 = 0x7f0600a5;

  public static final int dark_grey_border = 0x7f0600a6;

  public static final int dark_grey_elevation_12 = 0x7f0600a7;

  public static final int dark_grey_elevation_6 = 0x7f0600a8;

  public static final int dark_low_importance = 0x7f0600aa;

  public static final int dark_object = 0x7f0600ac;

  public static final int dark_object_a12 = 0x7f0600ad;

  public static final int dark_object_a22 = 0x7f0600ae;

  public static final int dark_object_elevation12 = 0x7f0600af;

  public static final int dark_object_elevation3 = 0x7f0600b0;

  public static final int dark_object_elevation6 = 0x7f0600b1;

  public static final int dark_on_background = 0x7f0600b2;

  public static final int dark_on_background_a15 = 0x7f0600b3;

  public static final int dark_on_background_e12 = 0x7f0600b4;

  public static final int dark_on_background_elevation = 0x7f0600b5;

  public static final int dark_on_background_elevation_3 = 0x7f0600b6;

  public static final int dark_on_background_elevation_6 = 0x7f0600b7;

  public static final int dark_on_background_medium = 0x7f0600b8;

  public static final int dark_on_background_medium_light = 0x7f0600b9;

  public static final int dark_on_medium_importance = 0x7f0600ba;

  public static final int dark_on_primary = 0x7f0600bb;

  public static final int dark_on_primary_a65 = 0x7f0600bc;

  public static final int dark_on_promo = 0x7f0600bd;

  public static final int dark_pressed_state = 0x7f0600be;

  public static final int dark_primary = 0x7f0600bf;

  public static final int dark_primary_button_disabled = 0x7f0600c0;

  public static final int dark_primary_disabled_a50 = 0x7f0600c1;

  public static final int dark_primary_tinted_blue = 0x7f0600c2;

  public static final int dark_primary_variant = 0x7f0600c3;

  public static final int dark_promo = 0x7f0600c4;

  public static final int dark_separator = 0x7f0600c5;

  public static final int dark_separator_black = 0x7f0600c6;

  public static final int dark_success = 0x7f0600c7;

  public static final int dark_success_disabled = 0x7f0600c8;

  public static final int dark_success_text = 0x7f0600c9;

  public static final int dark_white_65 = 0x7f0600ca;

  /**
   * Every value begins with 0x7f, so its sign bit is clear and each ID is a positive int. A check
   * such as id != 0 or id > 0 therefore treats all of them as set.
   */
  public static final int divider = 0x7f0600f6;

  public static final int error = 0x7f0600fa;

  public static final int error_text = 0x7f0600fd;

  /**
   * The value 0x7f0601f1 is 2131100145 in decimal, which is how it appears when the raw int is
   * printed with Integer.toString.
   */
  public static final int green_success = 0x7f0601f1;

  public static final int grey_24 = 0x7f0601f2;

  public static final int grey_45 = 0x7f0601f3;

  public static final int grey_50 = 0x7f0601f4;

  public static final int grey_70 = 0x7f0601f5;

  public static final int grey_8f = 0x7f0601f6;

  public static final int grey_a12 = 0x7f0601f7;

  public static final int grey_a46 = 0x7f0601f8;

  public static final int grey_a65 = 0x7f0601f9;

  public static final int grey_accent_alpha_80 = 0x7f0601fa;

  public static final int grey_c9 = 0x7f0601fb;

  public static final int grey_ea = 0x7f0601fc;

  public static final int grey_ed = 0x7f0601fd;

  public static final int grey_f0 = 0x7f0601fe;

  public static final int grey_f2 = 0x7f0601ff;

  public static final int high_importance = 0x7f060200;

  public static final int high_importance_reverse = 0x7f060201;

  public static final int ic_launcher_background = 0x7f060204;

  public static final int light_admin_chat = 0x7f060206;

  public static final int light_blur = 0x7f060207;

  public static final int light_blur_color = 0x7f060208;

  public static final int light_button_disabled_transparent = 0x7f060209;

  public static final int light_combo_pill_bg = 0x7f06020a;

  public static final int light_error = 0x7f06020b;

  public static final int light_error_disabled = 0x7f06020c;

  public static final int light_grey = 0x7f06020d;

  public static final int light_grey_a4 = 0x7f06020e;

  public static final int light_grey_a65 = 0x7f06020f;

  public static final int light_input_line = 0x7f060210;

  public static final int light_large_separator = 0x7f060211;

  public static final int light_low_importance = 0x7f060212;

  public static final int light_object = 0x7f060213;

  public static final int light_object_a10 = 0x7f060214;

  public static final int light_object_a4 = 0x7f060215;

  public static final int light_object_a5 = 0x7f060216;

  public static final int light_object_elevation_12 = 0x7f060217;

  public static final int light_object_elevation_3 = 0x7f060218;

  public static final int light_object_elevation_6 = 0x7f060219;

  public static final int light_on_background = 0x7f06021a;

  public static final int light_on_background_a15 = 0x7f06021b;

  public static final int light_on_background_hp = 0x7f06021c;

  public static final int light_on_medium_importance = 0x7f06021d;

  public static final int light_on_primary = 0x7f06021e;

  public static final int light_on_primary_a65 = 0x7f06021f;

  public static final int light_outline_separator = 0x7f060220;

  public static final int light_pressed_state = 0x7f060221;

  public static final int light_primary = 0x7f060222;

  public static final int light_primary_disabled = 0x7f060223;

  public static final int light_primary_tinted_blue = 0x7f060224;

  public static final int light_primary_variant = 0x7f060225;

  public static final int light_promo = 0x7f060226;

  public static final int light_red_error = 0x7f060227;

  public static final int light_secondary = 0x7f060228;

  public static final int light_separator = 0x7f060229;

  public static final int light_separator_2 = 0x7f06022a;

  public static final int light_success = 0x7f06022b;

  public static final int light_success_disabled = 0x7f06022c;

  public static final int light_warning = 0x7f06022d;

  public static final int line_pager_active = 0x7f06022e;

  public static final int line_pager_inactive = 0x7f06022f;

  public static final int low_importance = 0x7f060230;

  /**
   * No two fields in this class share a value. If two names held the same ID, both would resolve
   * to one resource, and code comparing IDs could not tell them apart.
   */
  public static final int material_accent = 0x7f06048f;

  public static final int material_primary = 0x7f060529;

  public static final int material_primary_dark = 0x7f06052a;

  public static final int medium_importance = 0x7f060536;

  public static final int nu_black = 0x7f060572;

  public static final int nu_blue = 0x7f060573;

  public static final int nu_blue_dark = 0x7f060574;

  public static final int nu_blue_light3 = 0x7f060575;

  public static final int nu_green = 0x7f060576;

  public static final int nu_green_light = 0x7f060577;

  public static final int nu_orange = 0x7f060578;

  public static final int nu_orange_light = 0x7f060579;

  public static final int nu_pink = 0x7f06057a;

  public static final int nu_red = 0x7f06057b;

  public static final int nu_red_light = 0x7f06057c;

  public static final int nu_yellow = 0x7f06057d;

  public static final int nu_yellow_disabled = 0x7f06057e;

  public static final int object_a10 = 0x7f06057f;

  public static final int object_elevation_12 = 0x7f060580;

  public static final int object_elevation_3 = 0x7f060581;

  public static final int object_elevation_6 = 0x7f060582;

  /**
   * object_elevation_3 and object_elevation_three are separate fields with separate IDs,
   * 0x7f060581 and 0x7f060583. Nothing here makes them resolve to the same color.
   */
  public static final int object_elevation_three = 0x7f060583;

  public static final int on_background_inverse = 0x7f060584;

  public static final int on_error = 0x7f060585;

  public static final int on_primary = 0x7f060586;

  public static final int on_primary_variant_inverse = 0x7f060587;

  public static final int on_success = 0x7f060588;

  public static final int pnp_blue = 0x7f0605b8;

  public static final int primary = 0x7f0605ba;

  public static final int primary_variant = 0x7f0605c3;

  public static final int promo = 0x7f0605c4;

  public static final int qty_background = 0x7f0605c5;

  public static final int qty_button_stroke = 0x7f0605c6;

  /**
   * Values here never collide with those in R$dimen, R$attr or the other R classes shown, because
   * each class uses its own second byte, 0x06 for colors. A stored ID therefore names one resource
   * across these classes.
   */
  public static final int radio_button_popup_window_icon_tint = 0x7f06071e;

  public static final int radiobutton_text = 0x7f06071f;

  public static final int red_error = 0x7f060720;

  public static final int save_button_states = 0x7f060723;

  public static final int separator_outline_stroke = 0x7f060728;

  public static final int separator_outline_stroke_circle_image = 0x7f060729;

  /**
   * The field is spelled seperator, so its root differs from light_separator and dark_separator as
   * well as its prefix. References must use this exact spelling or compilation fails.
   */
  public static final int seperator = 0x7f06072a;

  public static final int status_tracking_todo_color = 0x7f06072b;

  public static final int tab_indicator_primary_variant = 0x7f060732;

  public static final int text_default = 0x7f060733;

  public static final int text_input_box_stroke_color = 0x7f060734;

  public static final int text_input_box_stroke_hidden_line_inactive_color = 0x7f060735;

  public static final int text_white = 0x7f060736;

  public static final int toggle_btn_bg_color = 0x7f060737;

  public static final int toggle_btn_bg_color_groceries = 0x7f060738;

  public static final int toggle_btn_stroke = 0x7f060739;

  public static final int toggle_btn_text_color = 0x7f06073a;

  public static final int toggle_text_color = 0x7f06073b;

  /**
   * transparent through transparent_white_a80 take the ten consecutive values 0x7f06073e to
   * 0x7f060747, in name order.
   */
  public static final int transparent = 0x7f06073e;

  public static final int transparent_black_a10 = 0x7f06073f;

  public static final int transparent_black_a30 = 0x7f060740;

  public static final int transparent_black_a50 = 0x7f060741;

  public static final int transparent_black_a60 = 0x7f060742;

  public static final int transparent_black_a75 = 0x7f060743;

  public static final int transparent_black_a80 = 0x7f060744;

  public static final int transparent_white_a60 = 0x7f060745;

  public static final int transparent_white_a75 = 0x7f060746;

  public static final int transparent_white_a80 = 0x7f060747;

  /**
   * white and the five white_alpha_ fields take 0x7f060757 to 0x7f06075c, the highest values in
   * this class. A 0x7f06 ID above 0x7f06075c matches no field here.
   */
  public static final int white = 0x7f060757;

  public static final int white_alpha_15 = 0x7f060758;

  public static final int white_alpha_42 = 0x7f060759;

  public static final int white_alpha_65 = 0x7f06075a;

  public static final int white_alpha_b0 = 0x7f06075b;

  public static final int white_alpha_dc = 0x7f06075c;
}
