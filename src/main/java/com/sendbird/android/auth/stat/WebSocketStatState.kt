/*
 * Defines the states of one websocket connection attempt; each holds an immutable snapshot and
 * returns the next state from its transition methods instead of mutating itself. An attempt runs
 * IdleState, ConnectionStarted, WsOpened, Connected, then Disconnected, and ConnectionStarted or
 * WsOpened can branch to ConnectionFailed; transitions copy earlier fields forward and add timings
 * measured from connectionStartedAt. The owner stores the returned state and then calls onEnter
 * with a WebSocketStatCollector. Connected, ConnectionFailed and Disconnected report a stat in
 * onEnter, and the latter two then call initializeState so the collector moves on to a new
 * IdleState.
 */
package com.sendbird.android.auth.stat

import com.sendbird.android.exception.SendbirdException
import app.connection.ConnectionCloseInfo
import java.util.UUID
import log.AppLog
import util.currentTimeMillis

internal sealed interface WebSocketStatState {
    /**
     * The default entry hook only logs; states that report stats override it and call this first
     * so the log line still appears.
     */
    fun onEnter(webSocketStatCollector: WebSocketStatCollector) {
        AppLog.debugDefault("$name onStateChanged()")
    }

    /**
     * Runtime simple class name of the state, used in the onEnter log.
     */
    val name: String
        get() = this.javaClass.simpleName

    /**
     * idleData is null for a fresh cycle; when set, startConnection reuses its connectionId and
     * accumulatedTrial, otherwise it makes a random UUID and trial 1, so an Idle left by a failed
     * first trial starts trial 2 under the same id.
     */
    class IdleState(
        private val idleData: IdleStatData? = null
    ) : WebSocketStatState {
        // Transit to ConnectionStarted
        fun startConnection(hostUrl: String) =
            ConnectionStarted(
                data = ConnectionStartedStatData(
                    hostUrl = hostUrl,
                    connectionId = idleData?.connectionId ?: UUID.randomUUID().toString(),
                    connectionStartedAt = currentTimeMillis(),
                    accumulatedTrial = idleData?.accumulatedTrial ?: 1,
                )
            )
    }

    /**
     * Both exits compute elapsed time from connectionStartedAt; on failure here the socket never
     * opened, so webSocketOpenedLatency holds the time until the failure and logiReceivedLatency
     * stays null.
     */
    data class ConnectionStarted(
        private val data: ConnectionStartedStatData
    ) : WebSocketStatState {
        // Transit to WsOpened
        fun toOpened(dnsLookUpResult: ConnectionCloseInfo?) =
            WsOpened(
                data = WsOpenedStatData(
                    hostUrl = data.hostUrl,
                    connectionId = data.connectionId,
                    connectionStartedAt = data.connectionStartedAt,
                    accumulatedTrial = data.accumulatedTrial,
                    webSocketOpenedLatency = currentTimeMillis() - data.connectionStartedAt,
                    dnsLookUpResult = dnsLookUpResult
                )
            )

        // Transit to ConnectionFailed
        fun toFailed(exception: SendbirdException) =
            ConnectionFailed(
                data = ConnectionFailedStatData(
                    hostUrl = data.hostUrl,
                    connectionId = data.connectionId,
                    connectionStartedAt = data.connectionStartedAt,
                    accumulatedTrial = data.accumulatedTrial,
                    webSocketOpenedLatency = currentTimeMillis() - data.connectionStartedAt,
                    logiReceivedLatency = null,
                    e = exception
                )
            )
    }

    /**
     * logiReceivedLatency is measured from connectionStartedAt, not from the open: started at
     * 1000, opened at 1250 and answered at 1400 gives latencies of 250 and 400.
     */
    data class WsOpened(
        private val data: WsOpenedStatData
    ) : WebSocketStatState {
        // Transit to Connected
        fun toConnected() =
            Connected(
                data = ConnectedStatData(
                    hostUrl = data.hostUrl,
                    connectionId = data.connectionId,
                    connectionStartedAt = data.connectionStartedAt,
                    accumulatedTrial = data.accumulatedTrial,
                    webSocketOpenedLatency = data.webSocketOpenedLatency,
                    logiReceivedLatency = currentTimeMillis() - data.connectionStartedAt,
                    dnsLookUpResult = data.dnsLookUpResult
                )
            )

        // Transit to ConnectionFailed
        fun toFailed(exception: SendbirdException) =
            ConnectionFailed(
                data = ConnectionFailedStatData(
                    hostUrl = data.hostUrl,
                    connectionId = data.connectionId,
                    connectionStartedAt = data.connectionStartedAt,
                    accumulatedTrial = data.accumulatedTrial,
                    webSocketOpenedLatency = data.webSocketOpenedLatency,
                    logiReceivedLatency = currentTimeMillis() - data.connectionStartedAt,
                    e = exception
                )
            )
    }

    /**
     * Successful attempt; it reports the success stat on entry and its only transition is
     * toDisconnected.
     */
    data class Connected(
        private val data: ConnectedStatData
    ) : WebSocketStatState {
        override fun onEnter(webSocketStatCollector: WebSocketStatCollector) {
            super.onEnter(webSocketStatCollector)
            // When buildStat yields null the early return skips collection.
            webSocketStatCollector.collectStat(buildStat() ?: return)
        }

        // Transit to Disconnected
        fun toDisconnected(code: Int, reason: String) =
            Disconnected(
                data = DisconnectedStatData(
                    hostUrl = data.hostUrl,
                    connectionId = data.connectionId,
                    errorCode = code,
                    reason = reason
                )
            )

        private fun buildStat(): WebSocketStat? {
            val startedAt = data.connectionStartedAt

            // A start time of zero or less yields no stat.
            if (startedAt <= 0) return null

            // An open latency of zero, as when start and open read the same clock value, also
            // yields null.
            val wsOpenLatency = data.webSocketOpenedLatency.takeIf { it > 0 } ?: return null

            // Only a SUCCEEDED_WITH_FALLBACK_DNS result fills errorCode and errorDescription,
            // while success stays true; any other result, including null, leaves both null.
            val errorCode = if (data.dnsLookUpResult == ConnectionCloseInfo.SUCCEEDED_WITH_FALLBACK_DNS) {
                800210
            } else {
                null
            }

            val errorDescription = if (data.dnsLookUpResult == ConnectionCloseInfo.SUCCEEDED_WITH_FALLBACK_DNS) {
                "WebSocket connection succeeded with fallback DNS"
            } else {
                null
            }

            return WebSocketConnectionStat(
                connectionId = data.connectionId,
                hostUrl = data.hostUrl,
                success = true,
                webSocketOpenedLatency = wsOpenLatency,
                accumulatedTrial = data.accumulatedTrial,
                logiReceivedLatency = data.logiReceivedLatency,
                errorCode = errorCode,
                errorDescription = errorDescription
            )
        }
    }

    data class ConnectionFailed(
        private val data: ConnectionFailedStatData
    ) : WebSocketStatState {
        override fun onEnter(webSocketStatCollector: WebSocketStatCollector) {
            super.onEnter(webSocketStatCollector)
            buildStat()?.let {
                webSocketStatCollector.collectStat(it)
            }

            // Runs after the stat is collected and replaces this state with toIdle's result, whose
            // accumulatedTrial is one higher, so a failed trial 1 leaves Idle with trial 2 and the
            // same connectionId.
            webSocketStatCollector.initializeState()
        }

        // Transit to IdleState
        fun toIdle() =
            IdleState(
                idleData = IdleStatData(
                    hostUrl = data.hostUrl,
                    connectionId = data.connectionId,
                    accumulatedTrial = data.accumulatedTrial + 1
                )
            )

        /**
         * Same timing checks as Connected; code and message come from the exception, and
         * logiReceivedLatency is null when the failure came from ConnectionStarted.
         */
        private fun buildStat(): WebSocketStat? {
            val startedAt = data.connectionStartedAt

            if (startedAt <= 0) return null

            val wsOpenLatency = data.webSocketOpenedLatency.takeIf { it > 0 } ?: return null

            return WebSocketConnectionStat(
                connectionId = data.connectionId,
                hostUrl = data.hostUrl,
                success = false,
                webSocketOpenedLatency = wsOpenLatency,
                accumulatedTrial = data.accumulatedTrial,
                logiReceivedLatency = data.logiReceivedLatency,
                errorCode = data.e.errorCode,
                errorDescription = data.e.message
            )
        }
    }

    /**
     * Closed connection; its buildStat cannot return null, so entering it always reports a stat.
     */
    data class Disconnected(
        private val data: DisconnectedStatData
    ) : WebSocketStatState {
        override fun onEnter(webSocketStatCollector: WebSocketStatCollector) {
            super.onEnter(webSocketStatCollector)
            webSocketStatCollector.collectStat(buildStat())
            // Returns the machine to Idle through toIdle right after reporting.
            webSocketStatCollector.initializeState()
        }

        /**
         * Unlike ConnectionFailed.toIdle this begins a new cycle: a fresh random connectionId and
         * trial 1, keeping only hostUrl.
         */
        fun toIdle() =
            IdleState(
                idleData = IdleStatData(
                    hostUrl = data.hostUrl,
                    connectionId = UUID.randomUUID().toString(),
                    accumulatedTrial = 1
                )
            )

        private fun buildStat(): WebSocketStat {
            return WebSocketDisconnectedStat(
                errorCode = data.errorCode,
                errorDescription = data.reason
            )
        }
    }
}
