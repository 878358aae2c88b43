/*
 * Supplies CreationExtras for a ViewModel shared with the host activity, preferring the optional
 * producer over the activity's default extras.
 */
package com.galvevo.food.ui.landing.grocery.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Expression
 * 
 *     { extrasProducer?.invoke() ?: requireActivity().defaultViewModelCreationExtras }
 * 
 */
public class ActivityExtrasProviderAlt(
  private val extrasProducer: Function0<CreationExtras?>?,
  private val `$fragment`: Fragment,
) : Function0<CreationExtras> {
  /**
   * Both a null producer and a producer returning null fall through to the activity defaults; a
   * detached fragment makes requireActivity() throw.
   */
  public override operator fun invoke(): CreationExtras = extrasProducer?.invoke() ?:
      `$fragment`.requireActivity().defaultViewModelCreationExtras
}
