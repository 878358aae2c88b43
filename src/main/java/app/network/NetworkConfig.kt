package app.network

import java.util.concurrent.TimeUnit

/**
 * Network timings in milliseconds: how long a request may take, and how long cached data is kept.
 */
data class NetworkConfig(
    val requestTimeoutMs: Long,
    val cacheTimeoutMs: Long
) {
    /**
     * Hours an order stays active when remote config gives no expiry: as long as cached data is
     * kept, so 43200000 ms gives 12.
     */
    val orderExpiryTime: Int
        get() = TimeUnit.MILLISECONDS.toHours(cacheTimeoutMs).toInt()
}
