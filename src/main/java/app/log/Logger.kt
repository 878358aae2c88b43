/*
 * Runs all of the chat code's logging through one level threshold and a list of outputs. Every
 * entry point in the companion ends in the private print. It drops lines below the threshold,
 * fills in the arguments and passes the text, with the category's tag, to each output in printers.
 * The threshold is volatile, so once one thread changes it, later calls on other threads see the
 * new value.
 */
package app.log

import android.util.Log

/**
 * A log output. The companion is the logging facade the chat code calls; it formats each line
 * and hands it to every registered output whose level passes.
 */
interface Logger {
    /**
     * The companion's print adds up these return values over all outputs.
     */
    fun print(level: LogLevel2, tag: String, msg: String): Int

    companion object {
        /**
         * Lines below this level are dropped. WARN until the SDK's init params lower it.
         */
        @JvmStatic
        @Volatile
        var level: LogLevel2 = LogLevel2.WARN

        /**
         * Starts with a single ChunkedLogPrinter, which receives every line that passes the
         * threshold.
         */
        private val printers: MutableList<Logger> = mutableListOf(ChunkedLogPrinter())

        /**
         * A level passes when its order is equal to or greater than the threshold's order, so the
         * threshold level itself is logged.
         */
        @JvmStatic
        fun isLoggable(lvl: LogLevel2): Boolean = lvl.order >= level.order

        /**
         * A null message yields no text rather than failing. If the format string does not match
         * the args, runCatching returns the raw message unformatted.
         */
        private fun format(msg: String?, args: Array<out Any?>): String {
            if (msg == null) return ""
            // Formats only when args are given, so a lone '%' is printed as written.
            return if (args.isEmpty()) msg else runCatching { String.format(msg, *args) }.getOrDefault(msg)
        }

        /**
         * Returns 0 before any formatting when the level is filtered out, so dropped lines cost no
         * String.format.
         */
        private fun print(category: LogCategory, lvl: LogLevel2, msg: String?, args: Array<out Any?> = emptyArray()): Int {
            if (!isLoggable(lvl)) return 0
            val text = format(msg, args)
            var written = 0
            for (printer in printers) written += printer.print(lvl, category.tag, text)
            return written
        }

        @JvmStatic
        fun stackTrace(t: Throwable?): String = if (t == null) "" else Log.getStackTraceString(t)

        @JvmStatic
        fun log(category: LogCategory, msg: String?, vararg args: Any?) {
            // log and trace use INTERNAL, while db and dev use DEV; all other entry points map
            // onto the standard levels.
            print(category, LogLevel2.INTERNAL, msg, args)
        }

        // Logs only the lowest level among the pairs that pass the current threshold.
        @JvmStatic
        fun logByLevel(category: LogCategory, vararg logs: Pair<LogLevel2, String>) {
            // If no pair passes, nothing is printed. When two pairs have the same order,
            // minByOrNull keeps the first one.
            logs.filter { isLoggable(it.first) }
                .minByOrNull { it.first.order }
                ?.let { (lvl, msg) -> print(category, lvl, msg) }
        }

        @JvmStatic
        fun db(msg: String?) {
            // db passes no args, so its message is printed as written, even if it contains '%'.
            print(LogCategory.DB, LogLevel2.DEV, msg)
        }

        @JvmStatic
        fun trace(msg: String?, vararg args: Any?) {
            print(LogCategory.DEFAULT, LogLevel2.INTERNAL, msg, args)
        }

        @JvmStatic
        fun dev(msg: String?, vararg args: Any?) {
            print(LogCategory.DEFAULT, LogLevel2.DEV, msg, args)
        }

        @JvmStatic
        fun devFormat(category: LogCategory, msg: String?, vararg args: Any?) {
            print(category, LogLevel2.DEV, msg, args)
        }

        @JvmStatic
        fun verbose(msg: String?, vararg args: Any?) {
            print(LogCategory.DEFAULT, LogLevel2.VERBOSE, msg, args)
        }

        @JvmStatic
        fun verbose(category: LogCategory, msg: String?, vararg args: Any?) {
            print(category, LogLevel2.VERBOSE, msg, args)
        }

        /**
         * d and debug are one call under two names, as are i and info, w, warn and warning, and e
         * and error. The overloads that take a category change only the tag.
         */
        @JvmStatic
        fun d(msg: String?, vararg args: Any?) {
            print(LogCategory.DEFAULT, LogLevel2.DEBUG, msg, args)
        }

        @JvmStatic
        fun debug(msg: String?, vararg args: Any?) {
            print(LogCategory.DEFAULT, LogLevel2.DEBUG, msg, args)
        }

        @JvmStatic
        fun debug(category: LogCategory, msg: String?, vararg args: Any?) {
            print(category, LogLevel2.DEBUG, msg, args)
        }

        @JvmStatic
        fun i(msg: String?, vararg args: Any?) {
            print(LogCategory.DEFAULT, LogLevel2.INFO, msg, args)
        }

        @JvmStatic
        fun info(msg: String?, vararg args: Any?) {
            print(LogCategory.DEFAULT, LogLevel2.INFO, msg, args)
        }

        @JvmStatic
        fun info(category: LogCategory, msg: String?, vararg args: Any?) {
            print(category, LogLevel2.INFO, msg, args)
        }

        @JvmStatic
        fun w(msg: String?, vararg args: Any?) {
            print(LogCategory.DEFAULT, LogLevel2.WARN, msg, args)
        }

        @JvmStatic
        fun warn(msg: String?, vararg args: Any?) {
            print(LogCategory.DEFAULT, LogLevel2.WARN, msg, args)
        }

        @JvmStatic
        fun warn(category: LogCategory, msg: String?, vararg args: Any?) {
            print(category, LogLevel2.WARN, msg, args)
        }

        @JvmStatic
        fun warning(msg: String?, vararg args: Any?) {
            print(LogCategory.DEFAULT, LogLevel2.WARN, msg, args)
        }

        @JvmStatic
        fun e(msg: String?, vararg args: Any?) {
            print(LogCategory.DEFAULT, LogLevel2.ERROR, msg, args)
        }

        @JvmStatic
        fun error(msg: String?, vararg args: Any?) {
            print(LogCategory.DEFAULT, LogLevel2.ERROR, msg, args)
        }

        @JvmStatic
        fun error(msg: String?, t: Throwable?) {
            // The stack trace is added on a new line only when t is given. With t given, a null
            // msg appears as the text "null".
            print(LogCategory.DEFAULT, LogLevel2.ERROR, if (t == null) msg else "$msg\n${stackTrace(t)}")
        }

        @JvmStatic
        fun error(t: Throwable?) {
            // A null t still reaches every output, as a line with no text.
            print(LogCategory.DEFAULT, LogLevel2.ERROR, stackTrace(t))
        }

        @JvmStatic
        fun logError(msg: String?, t: Throwable?) {
            // Only forwards to error. The single-throwable aliases below also all end in error(t).
            error(msg, t)
        }

        @JvmStatic
        fun logError(t: Throwable?) {
            error(t)
        }

        @JvmStatic
        fun exception(t: Throwable?) {
            error(t)
        }

        @JvmStatic
        fun logException(t: Throwable?) {
            error(t)
        }

        @JvmStatic
        fun logThrowable(t: Throwable?) {
            error(t)
        }
    }
}
