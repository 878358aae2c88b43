package log

/**
 * An output AppLog dispatches every loggable message to; returns what the output reports written.
 */
interface LogTree {
    fun log(level: LogLevel2, tag: String, msg: String): Int
}
