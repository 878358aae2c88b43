/*
 * Carries a connection id and trial count that the next IdleState.startConnection reuses.
 */
package com.sendbird.android.auth.stat

internal data class IdleStatData(
    val hostUrl: String,
    val connectionId: String,
    val accumulatedTrial: Int
)
