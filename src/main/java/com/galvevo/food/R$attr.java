/*
 * Holds IDs of theme attributes, which name a slot rather than a value. Code resolves one against
 * the current theme, using Theme.resolveAttribute or obtainStyledAttributes, to reach the color,
 * style or drawable that the theme assigns. The same ID can therefore give different results under
 * different themes.
 */
package com.galvevo.food;

public final class R$attr {
  public static final int color_aisle_nav_button = 0x7f040169;

  public static final int color_saved_address_home = 0x7f04016a;

  public static final int color_saved_address_other = 0x7f04016b;

  public static final int color_saved_address_work = 0x7f04016c;

  public static final int color_scrim = 0x7f04016d;

  public static final int dropShadowColor = 0x7f0401fe;

  public static final int icons = 0x7f0402d4;

  public static final int indicatorStrokeColor = 0x7f0402ec;

  public static final int is_pinned = 0x7f0402f9;

  public static final int label_icon = 0x7f04032a;

  public static final int label_message = 0x7f04032b;

  /**
   * Each value begins with 0x7f04 and differs from every other value in this class.
   */
  public static final int metaButtonBarButtonStyle = 0x7f040416;

  public static final int metaButtonBarStyle = 0x7f040417;

  public static final int min_height = 0x7f040420;

  public static final int min_height_padding = 0x7f040421;

  public static final int options = 0x7f040474;

  public static final int oval_btn_blue = 0x7f040477;

  public static final int oval_btn_error = 0x7f040478;

  public static final int oval_btn_white = 0x7f040479;

  public static final int promo_is_active = 0x7f0404eb;

  public static final int promo_label_text = 0x7f0404ec;

  public static final int promo_text_style = 0x7f0404ed;

  public static final int sheetProductDetailBackground = 0x7f040536;

  public static final int sheetProductDetailBackgroundBottom = 0x7f040537;

  /**
   * This title field is a separate constant from any field of the same name in another R class;
   * the class qualifier decides which one is meant.
   */
  public static final int title = 0x7f04063b;

  public static final int underlined_tab_activated = 0x7f040683;

  public static final int underlined_tab_indicator = 0x7f040684;

  public static final int underlined_tab_text = 0x7f040685;

  public static final int underlined_tab_text_color = 0x7f040686;
}
