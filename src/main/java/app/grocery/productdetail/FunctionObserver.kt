/*
 * Adapts a Kotlin function into a LiveData Observer. Equality and hash code come from the wrapped
 * function, so two wrappers around the same function compare equal. That lets a removeObserver
 * call match the wrapper that was added.
 */
package app.grocery.productdetail

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

internal class FunctionObserver(private val function: Function1<Any?, Unit>) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(value: Any?) {
        function(value)
    }

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    override fun equals(other: Any?): Boolean {
        return if (other !is Observer<*> || other !is FunctionAdapter) { false } else { this.getFunctionDelegate() == (other as FunctionAdapter).getFunctionDelegate() }
    }

    override fun hashCode(): Int {
        return this.getFunctionDelegate().hashCode()
    }
}
