/*
 * Supplies the host activity's ViewModelStore, so ViewModels obtained through it outlive the
 * fragment and are shared with the activity.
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
public class ActivityStoreProvider(
  private val `$fragment`: Fragment,
) : Function0<ViewModelStore> {
  public override operator fun invoke(): ViewModelStore = `$fragment`.requireActivity().viewModelStore
}
