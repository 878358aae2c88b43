/*
 * Holds IDs of integer resources. Resources.getInteger reads the value, which can differ by
 * configuration while the ID stays fixed.
 */
package com.galvevo.food;

public final class R$integer {
  public static final int com_appboy_trigger_action_minimum_time_interval_seconds = 0x7f0c0005;

  public static final int fade_through_transition_duration = 0x7f0c000b;

  public static final int parent_to_child_transition_duration = 0x7f0c004b;

  public static final int rate = 0x7f0c004e;
}
