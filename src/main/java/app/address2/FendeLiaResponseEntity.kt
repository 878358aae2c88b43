/*
 * Holds one response record: id, data, and optional timestamp and ttl.
 */
package app.address2

data class FendeLiaResponseEntity(
    val id: String,
    val data: String,
    val timestamp: Long?,
    val ttl: Long?
)
