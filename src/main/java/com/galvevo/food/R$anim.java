/*
 * Holds integer IDs for animation resources as compile-time constants. Code passes one to
 * AnimationUtils.loadAnimation, or to a similar loader, to get the animation; the ID itself holds
 * no animation data.
 */
package com.galvevo.food;

public final class R$anim {
  /**
   * Every value here begins with 0x7f01, so it stays distinct from the IDs in the other R classes
   * below, which use other prefixes.
   */
  public static final int blockloader = 0x7f01000c;

  public static final int blockloader_added_item = 0x7f01000d;

  public static final int blockloader_button = 0x7f01000e;

  public static final int blockloader_color = 0x7f01000f;

  public static final int fade_in = 0x7f010020;

  public static final int fade_in_scale_up_from_top_left = 0x7f010021;

  public static final int fade_out = 0x7f010022;

  public static final int filter_scale_anim = 0x7f010023;

  public static final int filter_scale_down_anim = 0x7f010024;

  public static final int nav_in = 0x7f010039;

  public static final int nav_out = 0x7f01003a;

  public static final int pop_in = 0x7f01003b;

  public static final int scale_up_zoomin = 0x7f01003c;

  public static final int slide_in_from_right = 0x7f01003d;

  public static final int slide_out_to_left = 0x7f01003e;

  public static final int slide_out_to_right_delayed = 0x7f01003f;

  public static final int slide_up_and_fade_out = 0x7f010040;
}
