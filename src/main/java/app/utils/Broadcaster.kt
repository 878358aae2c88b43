/*
 * Broadcaster runs a block on every registered listener, either directly or through
 * runWithStackTrace when async is set.
 */
package app.utils

import app.listeners.ListenerRegistry

internal class Broadcaster<T>(private val async: Boolean) : ListenerRegistry<T>() {
    override fun forEachListener(block: T.() -> Unit) {
        // Copying the values under the monitor lets the blocks run without holding that lock.
        synchronized(listeners) { listeners.values.toList() }.forEach {
            if (async) {
                it.listener.runWithStackTrace { block(this) }
            } else {
                block(it.listener)
            }
        }
    }
}
