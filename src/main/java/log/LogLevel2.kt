/*
 * Ordered severity scale used by AppLog's threshold, with a mapping in each direction to the
 * external Chat2LibLogLevel scale.
 */
package log

import app.chat.Chat2LibLogLevel

enum class LogLevel2(val order: Int) {
    INTERNAL(0),
    DEV(1),
    VERBOSE(2),
    DEBUG(3),
    INFO(4),
    WARN(5),
    ERROR(6),
    /**
     * Int.MAX_VALUE keeps NONE above every real level, so a NONE threshold rejects them all.
     */
    NONE(Int.MAX_VALUE)
    ;

    fun toExternalLevel(): Chat2LibLogLevel {
        return when(this) {
            // The three finest levels collapse into VERBOSE, so DEV or INTERNAL come back as
            // VERBOSE after a round trip through fromExternalLevel.
            VERBOSE, DEV, INTERNAL -> Chat2LibLogLevel.VERBOSE
            DEBUG -> Chat2LibLogLevel.DEBUG
            INFO -> Chat2LibLogLevel.INFO
            WARN -> Chat2LibLogLevel.WARN
            ERROR -> Chat2LibLogLevel.ERROR
            LogLevel2.NONE -> Chat2LibLogLevel.NONE
        }
    }

    companion object {
        fun fromExternalLevel(external: Chat2LibLogLevel): LogLevel2 = when(external) {
            Chat2LibLogLevel.VERBOSE -> VERBOSE
            Chat2LibLogLevel.DEBUG -> DEBUG
            Chat2LibLogLevel.INFO -> INFO
            Chat2LibLogLevel.WARN -> WARN
            Chat2LibLogLevel.ERROR -> ERROR
            Chat2LibLogLevel.NONE -> NONE
        }
    }
}
