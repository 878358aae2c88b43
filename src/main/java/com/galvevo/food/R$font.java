/*
 * Holds IDs of font resources. Code turns one into a Typeface with Resources.getFont on API 26 and
 * later, or with ResourcesCompat.getFont. The eleven values run consecutively from 0x7f09000c to
 * 0x7f090016.
 */
package com.galvevo.food;

public final class R$font {
  public static final int mallory_compact_bold = 0x7f09000c;

  public static final int mallory_compact_book = 0x7f09000d;

  public static final int mallory_compact_medium = 0x7f09000e;

  public static final int rubik_bold = 0x7f09000f;

  public static final int rubik_light = 0x7f090010;

  public static final int rubik_medium = 0x7f090011;

  public static final int rubik_regular = 0x7f090012;

  public static final int sunset_gothic_bold_pro = 0x7f090013;

  public static final int sunset_gothic_light_pro = 0x7f090014;

  public static final int sunset_gothic_medium_pro = 0x7f090015;

  public static final int sunset_gothic_thin_pro = 0x7f090016;
}
