/*
 * Snapshot for ConnectionFailed; logiReceivedLatency is null when the attempt failed before
 * opening, and e supplies error code and message.
 */
package com.sendbird.android.auth.stat

import com.sendbird.android.exception.SendbirdException

internal data class ConnectionFailedStatData(
    val hostUrl: String,
    val connectionId: String,
    val connectionStartedAt: Long,
    val accumulatedTrial: Int,
    val webSocketOpenedLatency: Long,
    val logiReceivedLatency: Long?,
    val e: SendbirdException
)
