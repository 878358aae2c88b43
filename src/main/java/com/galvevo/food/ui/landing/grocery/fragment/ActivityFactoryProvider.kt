/*
 * Supplies the host activity's default ViewModelProvider.Factory for ViewModels the fragment
 * shares with its activity.
 */
package com.galvevo.food.ui.landing.grocery.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

/**
 * Expression
 * 
 *     { requireActivity().defaultViewModelProviderFactory }
 * 
 */
public class ActivityFactoryProvider(
  private val `$fragment`: Fragment,
) : Function0<ViewModelProvider.Factory> {
  /**
   * The factory is looked up on each call, and requireActivity() throws when the fragment is
   * detached.
   */
  public override operator fun invoke(): ViewModelProvider.Factory = `$fragment`.requireActivity().defaultViewModelProviderFactory
}
