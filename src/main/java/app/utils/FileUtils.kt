/*
 * Extension helpers: a MIME type lookup by file extension, a runner that hands a block to the chat
 * dispatcher or to Futures and appends the caller's stack trace to anything it throws, and a file
 * size read on a one-off executor.
 */
package app.utils

import android.webkit.MimeTypeMap
import app.chat.SendbirdChat
import app.log.Logger
import app.util4.ExecutorFactory
import app.util4.Futures
import java.io.File
import java.util.concurrent.Callable

/**
 * Get MimeType from file extension
 */
val File.mimeType: String
    get() {
        val fileExtension = MimeTypeMap.getFileExtensionFromUrl(absolutePath)
        val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension)
        // An unknown or missing extension gives an empty string instead of null.
        return mimeType ?: ""
    }


/**
 * Runs [block] on this value if it isn't null; a throwable from [block]
 * gets the caller's stack trace appended to its own.
 */
fun <T> T?.runWithStackTrace(block: T.() -> Unit) {
    // The trace is captured before the block is handed off, so a failure also shows where this was
    // called from.
    val elements = Thread.currentThread().stackTrace
    this?.run {
        if (SendbirdChat.isInitialized) {
            SendbirdChat.getChatMain().context.dispatcher.dispatch {
                try {
                    block()
                } catch (e: Throwable) {
                    e.stackTrace = e.stackTrace + elements
                    throw e
                }
            }
        } else {
            // Without an initialized chat instance, the block goes to Futures.applyTo instead of
            // the dispatcher.
            Futures.applyTo(block) {
                try {
                    it(this)
                } catch (e: Throwable) {
                    e.stackTrace = e.stackTrace + elements
                    throw e
                }
            }
        }
    }
}

fun File.fileSize() : Int {
    val executorService = ExecutorFactory.newSingleThreadExecutor2("fi-sz")
    return try {
        // get() blocks the caller until the size is read; any exception is logged and the result
        // is 0.
        executorService.submit(Callable<Int> { sizeOf() }).get()
    } catch (e: Exception) {
        Logger.logError("Failed to calculate the file size", e)
        0
    } finally {
        executorService.shutdown()
    }
}

private fun File.sizeOf() : Int = length().toInt()
