/*
 * Holds IDs of array resources. Each one must be read with the Resources method that matches its
 * element type, such as getStringArray.
 */
package com.galvevo.food;

public final class R$array {
  public static final int building_types = 0x7f030000;

  public static final int com_google_firebase_crashlytics_build_ids_arch = 0x7f030001;

  public static final int com_google_firebase_crashlytics_build_ids_build_id = 0x7f030002;

  public static final int com_google_firebase_crashlytics_build_ids_lib = 0x7f030003;

  public static final int wallet_faq = 0x7f030007;
}
