/*
 * Holds IDs of boolean resources, which are read at runtime with Resources.getBoolean.
 */
package com.galvevo.food;

public final class R$bool {
  public static final int com_appboy_enable_location_collection = 0x7f050002;

  public static final int com_appboy_handle_push_deep_links_automatically = 0x7f050003;

  public static final int com_appboy_push_enabled = 0x7f050004;
}
