/*
 * Record of one logged request; its id defaults to a fresh random UUID.
 */
package api.log

import java.util.UUID

data class BririTiaItem(
    val id: UUID = UUID.randomUUID(),
    val url: String,
    val timeStamp: Long,
    val responseTime: Long,
    val code: Int,
    val body: String? = null,
    val curl: String? = null
)
