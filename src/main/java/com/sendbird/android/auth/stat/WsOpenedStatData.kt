package com.sendbird.android.auth.stat

import app.connection.ConnectionCloseInfo

/**
 * What is known once the web socket has opened and the login reply is still awaited.
 */
internal data class WsOpenedStatData(
    val hostUrl: String,
    val connectionId: String,
    val connectionStartedAt: Long,
    val accumulatedTrial: Int,
    val webSocketOpenedLatency: Long,
    val dnsLookUpResult: ConnectionCloseInfo?,
)
