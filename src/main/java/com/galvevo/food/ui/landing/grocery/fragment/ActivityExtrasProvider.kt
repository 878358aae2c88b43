/*
 * Supplies CreationExtras for an activity-scoped ViewModel, taking the optional producer's extras
 * first and the host activity's defaults otherwise.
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
public class ActivityExtrasProvider(
  private val extrasProducer: Function0<CreationExtras?>?,
  private val `$fragment`: Fragment,
) : Function0<CreationExtras> {
  /**
   * A missing producer or a null result falls back to requireActivity(), which throws if the
   * fragment is not attached.
   */
  public override operator fun invoke(): CreationExtras = extrasProducer?.invoke() ?:
      `$fragment`.requireActivity().defaultViewModelCreationExtras
}
