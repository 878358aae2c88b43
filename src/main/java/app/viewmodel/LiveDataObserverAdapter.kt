/*
 * Wraps a (T) -> Unit function as a LiveData Observer that passes each value to the function, with
 * equality and hash taken from the wrapped function.
 */
package app.viewmodel

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * Adapts an action of type (T) -> Unit to a LiveData observer
 */
internal class LiveDataObserverAdapter<T>(
    private val function: (T) -> Unit
) : Observer<T>, FunctionAdapter {
    override fun onChanged(value: T) {
        function(value)
    }

    override fun getFunctionDelegate(): Function<*> = function

    /**
     * Adapters around the same function compare equal, even across different adapter classes, and
     * hashCode matches.
     */
    override fun equals(other: Any?): Boolean =
        (other is Observer<*> &&
                other is FunctionAdapter &&
                functionDelegate == other.functionDelegate)

    override fun hashCode() = functionDelegate.hashCode()
}
