/*
 * Returns a corrected copy of a LocalCacheConfig and never mutates the original.
 */
package app.cacheconfig

import app.log.Logger
import kotlin.math.max

private const val minimumMaxSize: Long = 64

internal fun LocalCacheConfig.normalize(): LocalCacheConfig {
    // Raises too-small sizes to the floor, so 32 becomes 64 while 256 stays 256.
    val maxSize = max(this.maxSize, minimumMaxSize)

    // A custom order without a comparator falls back to access-time ordering.
    if (clearOrder == DeletionOrder.CUSTOM && customClearOrderComparator == null) {
        Logger.w("LocalCacheConfig.clearOrder is set to 'custom', but the LocalCacheConfig.customClearOrderComparator was not set. SDK will use default clearOrder.")
        return copy(maxSize = maxSize, clearOrder = DeletionOrder.MESSAGE_COLLECTION_ACCESSED_AT, customClearOrderComparator = null)
    }

    return copy(maxSize = maxSize)
}
