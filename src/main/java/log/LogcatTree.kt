/*
 * Writes log messages to Android logcat. It splits each message into slices of at most 2000
 * characters and picks the logcat call by level; warnings and errors go through
 * SentryLogcatAdapter instead of Log.
 */
package log

import android.util.Log
import io.sentry.android.core.SentryLogcatAdapter
import java.util.Locale

class LogcatTree : LogTree {
    companion object {
        // Prints one slice of the message; slices after the first are prefixed with their index.
        private fun logChunk(level: LogLevel2, tag: String?, msg: String, start: Int, length: Int, chunk: Int): Int {
            val out = StringBuilder()
            if (chunk > 0) {
                // Continuation slices start with a label such as "Cont(1) "; Locale.US keeps the
                // digits ASCII.
                val label = String.format(Locale.US, "Cont(%d) ", chunk)
                out.append(label)
            }

            val segment = msg.substring(start, start + length)
            out.append(segment)

            return when (level) {
                LogLevel2.INFO -> Log.i(tag, out.toString())
                LogLevel2.WARN -> SentryLogcatAdapter.w(tag, out.toString())
                LogLevel2.ERROR -> SentryLogcatAdapter.e(tag, out.toString())
                LogLevel2.DEBUG, LogLevel2.DEV, LogLevel2.INTERNAL -> Log.d(tag, out.toString())
                LogLevel2.VERBOSE -> Log.v(tag, out.toString())
                else -> throw IllegalArgumentException(String.format("unexpected level %s in print.", level))
            }
        }
    }

    // Splits long messages into chunks of at most 2000 characters.
    override fun log(level: LogLevel2, tag: String, msg: String): Int {
        val maxChunkSize = 2000
        val totalLength = msg.length
        var totalWritten = 0
        var offset = 0
        var chunk = 0

        // Example: a 4500-character message is sent as slices of 2000, 2000 and 500, the last two
        // labelled Cont(1) and Cont(2). An empty message skips the loop, logs nothing and returns
        // 0.
        while (offset < totalLength) {
            val chunkSize = minOf(totalLength - offset, maxChunkSize)
            totalWritten += logChunk(level, tag, msg, offset, chunkSize, chunk++)
            offset += chunkSize
        }

        // Sum of the values returned by each logcat call.
        return totalWritten
    }
}
