package app.listeners

/**
 * Something that keeps listeners of type [T] under string keys and tells them about its events
 * (network state, app foreground, socket events, channel changes).
 */
interface ChannelCacheStore<T> {
    /**
     * Keeps [listener] under [key], replacing the one stored there before. [isInternal] marks the
     * SDK's own listeners, which stay when the app's listeners are all removed.
     */
    fun addListener(key: String, listener: T, isInternal: Boolean)
}
