/*
 * Snapshot for the Connected state; both latencies count from connectionStartedAt, and
 * dnsLookUpResult selects the stat's error fields.
 */
package com.sendbird.android.auth.stat

import app.connection.ConnectionCloseInfo

internal data class ConnectedStatData(
    val hostUrl: String,
    val connectionId: String,
    val connectionStartedAt: Long,
    val accumulatedTrial: Int,
    val webSocketOpenedLatency: Long,
    val logiReceivedLatency: Long,
    val dnsLookUpResult: ConnectionCloseInfo?,
)
