/*
 * Wraps a one-argument function as a LiveData Observer whose equality and hash come from that
 * function, so two adapters around the same function compare equal.
 */
package com.galvevo.food.presentation.cart

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

internal class FunctionObserverAdapter(
  private val function: Function1<Any?, Unit>
) : Observer<Any?>, FunctionAdapter {
  
  override fun onChanged(value: Any?) {
    function(value)
  }
  
  override fun getFunctionDelegate(): Function<*> = function
  
  override fun equals(other: Any?): Boolean {
    if (other is Observer<*> && other is FunctionAdapter) {
      return functionDelegate == other.functionDelegate
    }
    return false
  }
  
  override fun hashCode(): Int {
    return functionDelegate.hashCode()
  }
}
