package com.galvevo.food.ui.landing.grocery.fragment

import androidx.lifecycle.Observer

import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

/**
 * Observer that forwards each value to [function]; equal to any other adapter wrapping the same function.
 */
internal class ObserverFunctionAdapter<T>(
  private val function: Function1<T, Unit>,
) : Observer<T>, FunctionAdapter {
  /**
   * Equal when both wrap the same function, so removing an observer with a fresh adapter still
   * matches.
   */
  public override fun equals(other: Any?): Boolean {
    if (other is Observer<*> && other is FunctionAdapter) {
      return getFunctionDelegate() == other.getFunctionDelegate()
    }
    return false
  }

  public override fun getFunctionDelegate(): Function<*> = function

  /**
   * Hashes the wrapped function, keeping hashCode consistent with equals.
   */
  public override fun hashCode(): Int = getFunctionDelegate().hashCode()

  public override fun onChanged(t: T) {
    function.invoke(t)
  }
}
