/*
 * Holds the ID of one animator resource, which AnimatorInflater.loadAnimator can load.
 */
package com.galvevo.food;

public final class R$animator {
  public static final int anim_card_press = 0x7f020000;
}
