package app.network

/**
 * Network timings in milliseconds: how long a request may take, and how long cached data is kept.
 */
data class NetworkConfig(
    val requestTimeoutMs: Long,
    val cacheTimeoutMs: Long
)
