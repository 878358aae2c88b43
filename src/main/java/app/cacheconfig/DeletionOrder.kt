package app.cacheconfig

/**
 * The order in which cached channels are deleted when the local cache is over its maximum size.
 */
enum class DeletionOrder {
    /** Channels whose message collections were accessed longest ago go first. */
    MESSAGE_COLLECTION_ACCESSED_AT,

    /** LocalCacheConfig.customClearOrderComparator decides the order. */
    CUSTOM
}
