/*
 * Adapts a plain function to a LiveData Observer, forwarding each changed value to it unchanged.
 */
package app.viewmodel

import androidx.lifecycle.Observer

class FunctionObserver(private val function: (Any?) -> Unit) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        function(value)
    }
}
