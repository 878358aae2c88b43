package app.network

/**
 * Network timings from the core config, in milliseconds: how long a request may take, and how
 * long cached responses stay usable.
 */
data class NetworkConfig(
    val requestTimeoutMs: Long,
    val cacheTimeoutMs: Long
)
