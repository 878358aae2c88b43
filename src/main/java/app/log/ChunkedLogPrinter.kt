/*
 * Splits a log message into slices of at most 2000 characters and writes each slice to logcat at
 * the level mapped from LogLevel2, with WARN and ERROR going through SentryLogcatAdapter. print
 * walks the message and calls writeChunk once per slice with a running index, so every slice after
 * the first is prefixed "Cont(n) ". The return value is the sum of what each write call reports.
 */
package app.log

import android.util.Log
import io.sentry.android.core.SentryLogcatAdapter
import java.util.Locale
import kotlin.math.min

class ChunkedLogPrinter : Logger {
    override fun print(
        level: LogLevel2,
        tag: String,
        msg: String
    ): Int {
        var written = 0
        var chunkIndex = 0
        var start = 0
        // An empty message skips the loop, logs nothing and returns 0; a 4500-character message
        // gives slices 0–2000, 2000–4000 and 4000–4500 with indexes 0, 1 and 2.
        while (start < msg.length) {
            val end = min(a = start + 2000, b = msg.length)
            val chunkBytes = writeChunk(level, tag, msg, start, end - start, chunkIndex)
            chunkIndex++
            start = end
            written += chunkBytes
        }
        return written
    }

    companion object {
        private fun writeChunk(
            level: LogLevel2,
            tag: String,
            msg: String,
            start: Int,
            length: Int,
            chunkIndex: Int
        ): Int {
            val b = StringBuilder()
            if (chunkIndex > 0)
                b.append(String.format(Locale.US, "Cont(%d) ", chunkIndex))
            b.append(msg, start, start + length)
            // DEV and INTERNAL share DEBUG's logcat call; NONE is the only level left for the else
            // branch, which throws.
            return when (level) {
                LogLevel2.VERBOSE -> Log.v(tag, b.toString())
                LogLevel2.DEV,
                LogLevel2.DEBUG,
                LogLevel2.INTERNAL -> Log.d(tag, b.toString())
                LogLevel2.INFO -> Log.i(tag, b.toString())
                LogLevel2.WARN -> SentryLogcatAdapter.w(tag, b.toString())
                LogLevel2.ERROR -> SentryLogcatAdapter.e(tag, b.toString())
                else -> throw IllegalArgumentException(String.format("unexpected level %s in print.", level))
            }
        }
    }
}
