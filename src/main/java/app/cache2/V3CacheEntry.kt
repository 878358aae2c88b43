/*
 * Cached entry of JSON text; unlike GroceryResponseEntity, its ttl has no default.
 */
package app.cache2

data class V3CacheEntry(
        val id: String,
        val json: String,
        val timestamp: Long,
        val ttl: Long
)
