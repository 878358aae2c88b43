/*
 * Adapts a one-argument function to a lifecycle Observer, passing each changed value to that
 * function.
 */
package com.galvevo.food.presentation.orders.review

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class ObserverFunctionAdapter(
    private val function: Function1<Any?, Any?>,
) :
    Observer<Any?>,
    FunctionAdapter {
    /**
     * Two adapters are equal when they wrap an equal function, so a fresh adapter around the same
     * function matches one that is already registered, for example when it is removed.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is Observer<*> && other is FunctionAdapter) getFunctionDelegate() == other.getFunctionDelegate()
        else false
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun hashCode(): Int = getFunctionDelegate().hashCode()

    override fun onChanged(p0: Any?) {
        function.invoke(p0)
    }
}
