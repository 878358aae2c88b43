/*
 * Holds IDs of dimension resources. Resources.getDimension returns a float in pixels for the
 * current display density. getDimensionPixelSize rounds that float to an int, keeping any nonzero
 * size at least one pixel.
 */
package com.galvevo.food;

public final class R$dimen {
  /**
   * The values rise in name order, from 0x7f07008e for default_toolbar_height to 0x7f0704b6 for
   * zero_dp at the end.
   */
  public static final int default_toolbar_height = 0x7f07008e;

  public static final int eight_dp = 0x7f0700c3;

  public static final int fourteen_dp = 0x7f0700c9;

  public static final int general_button_height = 0x7f0700ca;

  public static final int general_button_radius = 0x7f0700cb;

  public static final int general_icon_size = 0x7f0700cc;

  public static final int label_large = 0x7f0700f8;

  public static final int label_small = 0x7f0700f9;

  public static final int label_xlarge = 0x7f0700fa;

  public static final int onboarding_text_size = 0x7f070463;

  public static final int spacing_large = 0x7f07049c;

  public static final int spacing_medium = 0x7f07049d;

  public static final int spacing_xmedium = 0x7f07049e;

  public static final int twelve_dp = 0x7f0704b2;

  public static final int twenty_eight_dp = 0x7f0704b3;

  public static final int twenty_four_dp = 0x7f0704b4;

  public static final int twenty_four_sp = 0x7f0704b5;

  public static final int zero_dp = 0x7f0704b6;
}
