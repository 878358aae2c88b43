/*
 * Extensions that lock on the collection itself while adding, putting or clearing, so they only
 * exclude other code that synchronizes on that same object.
 */
package app.ui2

import androidx.collection.ArrayMap

object ThreadSafeCollections {

    fun <T> MutableList<T>.addAllSynchronized(elements: Collection<T>) {
        synchronized(this) { addAll(elements) }
    }

    fun <T> MutableList<T>.addSynchronized(element: T) {
        synchronized(this) { add(element) }
    }

    fun <K, V> ArrayMap<K, V>.putAllSynchronized(map: Map<out K, V>) {
        synchronized(this) { putAll(map) }
    }

    /**
     * Keys must be non-null here; values may be null.
     */
    fun <K : Any, V> ArrayMap<K, V>.putSynchronized(key: K, value: V) {
        synchronized(this) { put(key, value) }
    }

    fun <K, V> ArrayMap<K, V>.clearArrayMap() {
        val locked = this
        // Clearing removes each entry through the iterator one at a time inside the lock; the
        // HashMap and list versions below work the same way.
        val iterator = this.iterator()
        synchronized(locked) {
            while (iterator.hasNext()) {
                iterator.next()
                iterator.remove()
            }
        }
    }

    fun <K, V> HashMap<K, V>.clearHashMap() {
        val locked = this
        val iterator = this.iterator()
        synchronized(locked) {
            while (iterator.hasNext()) {
                iterator.next()
                iterator.remove()
            }
        }
    }

    fun <T> MutableList<T>.clearList() {
        val locked = this
        val iterator = this.iterator()
        synchronized(locked) {
            while (iterator.hasNext()) {
                iterator.next()
                iterator.remove()
            }
        }
    }
}
