/*
 * Snapshot for Disconnected, holding the close code and reason reported for that connection.
 */
package com.sendbird.android.auth.stat

internal data class DisconnectedStatData(
    val hostUrl: String,
    val connectionId: String,
    val errorCode: Int,
    val reason: String,
)
