/*
 * Maps between this module's ranked log levels and Chat2LibLogLevel, with order ranking INTERNAL
 * lowest at 0 and NONE highest at Int.MAX_VALUE. Converting out folds DEV and INTERNAL into
 * VERBOSE, so converting back never yields DEV or INTERNAL.
 */
package app.log

import app.chat.Chat2LibLogLevel

enum class LogLevel2(val order: Int) {
    INTERNAL(0),
    DEV(1),
    VERBOSE(2),
    DEBUG(3),
    INFO(4),
    WARN(5),
    ERROR(6),
    NONE(Int.MAX_VALUE);

    fun toExternalLevel(): Chat2LibLogLevel = when (this) {
        VERBOSE, DEV, INTERNAL -> Chat2LibLogLevel.VERBOSE
        DEBUG -> Chat2LibLogLevel.DEBUG
        INFO -> Chat2LibLogLevel.INFO
        WARN -> Chat2LibLogLevel.WARN
        ERROR -> Chat2LibLogLevel.ERROR
        NONE -> Chat2LibLogLevel.NONE
    }

    companion object {
        fun internalLevel(level: Chat2LibLogLevel): LogLevel2 = when (level) {
            Chat2LibLogLevel.VERBOSE -> VERBOSE
            Chat2LibLogLevel.DEBUG -> DEBUG
            Chat2LibLogLevel.INFO -> INFO
            Chat2LibLogLevel.WARN -> WARN
            Chat2LibLogLevel.ERROR -> ERROR
            Chat2LibLogLevel.NONE -> NONE
        }
    }
}
