package log

import app.chat.Chat2LibLogLevel as ExternalLogLevel

/**
 * Thresholds compare order. NONE sits above every level, so a NONE threshold drops all other
 * output.
 */
enum class LogLevel2(val order: Int) {
    INTERNAL(0),
    DEV(1),
    VERBOSE(2),
    DEBUG(3),
    INFO(4),
    WARN(5),
    ERROR(6),
    NONE(Int.MAX_VALUE)
    ;

    fun toExternalLevel(): ExternalLogLevel {
        return when(this) {
            // Three levels collapse to VERBOSE, so DEV and INTERNAL come back as VERBOSE through
            // fromExternalLevel.
            VERBOSE, DEV, INTERNAL -> ExternalLogLevel.VERBOSE
            DEBUG -> ExternalLogLevel.DEBUG
            INFO -> ExternalLogLevel.INFO
            WARN -> ExternalLogLevel.WARN
            ERROR -> ExternalLogLevel.ERROR
            LogLevel2.NONE -> ExternalLogLevel.NONE
        }
    }

    companion object {
        fun fromExternalLevel(external: ExternalLogLevel): LogLevel2 = when(external) {
            ExternalLogLevel.VERBOSE -> VERBOSE
            ExternalLogLevel.DEBUG -> DEBUG
            ExternalLogLevel.INFO -> INFO
            ExternalLogLevel.WARN -> WARN
            ExternalLogLevel.ERROR -> ERROR
            ExternalLogLevel.NONE -> NONE
        }
    }
}
