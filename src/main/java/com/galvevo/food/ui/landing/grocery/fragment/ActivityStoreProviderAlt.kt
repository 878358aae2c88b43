/*
 * Returns the activity's ViewModelStore rather than the fragment's, tying the ViewModel's lifetime
 * to the activity; requireActivity() throws before attachment.
 */
package com.galvevo.food.ui.landing.grocery.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

/**
 * Expression
 * 
 *     { requireActivity().viewModelStore }
 * 
 */
public class ActivityStoreProviderAlt(
  private val `$fragment`: Fragment,
) : Function0<ViewModelStore> {
  public override operator fun invoke(): ViewModelStore = `$fragment`.requireActivity().viewModelStore
}
