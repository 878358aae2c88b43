/*
 * Snapshot made when an attempt starts; later states copy these values forward.
 */
package com.sendbird.android.auth.stat

internal data class ConnectionStartedStatData(
    val hostUrl: String,
    val connectionId: String,
    val connectionStartedAt: Long,
    val accumulatedTrial: Int
)
