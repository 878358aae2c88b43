package app.listeners

open class ListenerRegistry<T> : ChannelCacheStore<T> {
    protected val listeners: MutableMap<String, ListenerHolder<T>> = mutableMapOf()

    /**
     * Keys by the identity hash as a string, the same key removeListener(listener) derives, so it
     * finds the entry without the caller holding a key.
     */
    open fun store(listener: T) {
        put(System.identityHashCode(listener).toString(), listener, false)
    }

    override fun addListener(key: String, listener: T, isInternal: Boolean) {
        put(key, listener, isInternal)
    }

    open fun forEachListener(block: T.() -> Unit) {
        // Snapshot under the lock so the callbacks run without holding it
        val holders = synchronized(listeners) { listeners.values.toList() }
        holders.forEach { holder ->
            block(holder.listener)
        }
    }

    // Removes every listener, or only the non-internal ones, and returns what was removed
    open fun removeListeners(removeInternalListeners: Boolean): List<Triple<String, T, Boolean>> {
        val entries = synchronized(listeners) {
            if (removeInternalListeners) {
                listeners.toList().also { listeners.clear() }
            } else {
                // Filtering builds a separate copy first, so removing from the map while walking
                // that copy does not modify the collection being iterated.
                listeners.filterValues { !it.isInternal }.toList().onEach { listeners.remove(it.first) }
            }
        }
        return entries.map { (key, holder) -> Triple(key, holder.listener, holder.isInternal) }
    }

    open fun put(key: String, value: T, isInternal: Boolean) {
        synchronized(listeners) {
            listeners[key] = ListenerHolder(value, isInternal)
        }
    }

    /**
     * Returns the removed listener, or null when nothing was stored under its identity key.
     */
    open fun removeListener(listener: T): T? = synchronized(listeners) {
        listeners.remove(System.identityHashCode(listener).toString())?.listener
    }

    open fun remove(key: String): T? = synchronized(listeners) { listeners.remove(key)?.listener }

    /**
     * Drops [listener], found by its identity key.
     */
    open fun remove(listener: T) {
        removeListener(listener)
    }

    /**
     * Keeps [listener] under its identity key and returns the listener stored there before, if
     * any.
     */
    open fun attach(listener: T): T? = synchronized(listeners) {
        listeners.put(System.identityHashCode(listener).toString(), ListenerHolder(listener, false))?.listener
    }

    open fun register(key: String, listener: T, isInternal: Boolean) {
        put(key, listener, isInternal)
    }

    open fun subscribe(key: String, listener: T, isInternal: Boolean = false) {
        put(key, listener, isInternal)
    }

    open fun unsubscribe(key: String): T? = remove(key)

    /**
     * Runs [block] on every listener; the same as [forEachListener].
     */
    open fun broadcast(block: T.() -> Unit) {
        forEachListener(block)
    }

    @JvmName("getListenerMap") fun getListeners(): Map<String, ListenerHolder<T>> = listeners
}
