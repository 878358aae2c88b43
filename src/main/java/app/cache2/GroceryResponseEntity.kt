/*
 * Cached grocery response stored as JSON text, with a ten-minute default ttl.
 */
package app.cache2

data class GroceryResponseEntity(
        val id: String,
        val json: String,
        val timestamp: Long,
        val ttl: Long = 10 * 60 * 1000L
)
