/*
 * Runs a block inside a catch of Exception, so a failure becomes a fallback result, a Crashlytics
 * record or another attempt. The variants differ in whether they log, whether they suspend and how
 * the fallback is supplied. Errors are not caught.
 */
package app.util

import com.google.firebase.crashlytics.FirebaseCrashlytics

object SafeRunner {

    /**
     * On failure it returns fallbackValue and records nothing; runOrDefault is the same but logs.
     */
    fun <T> runQuietly(fallbackValue: T, block: () -> T): T {
        return try {
            block()
        } catch (e: Exception) {
            fallbackValue
        }
    }

    fun <T> runOrDefault(defaultValue: T, block: () -> T): T {
        return try {
            block()
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            defaultValue
        }
    }

    /**
     * On failure it returns value, which is null unless given, and records nothing.
     */
    suspend fun <T> runSuspendOrNull(value: T? = null, block: suspend () -> T?): T? {
        return try {
            block()
        } catch (e: Exception) {
            value
        }
    }

    /**
     * fallback is evaluated only after block throws, and anything fallback throws propagates.
     */
    fun <T> runOrFallback(fallback: () -> T, block: () -> T): T {
        return try {
            block()
        } catch (e: Exception) {
            fallback()
        }
    }

    fun runLogged(block: () -> Unit) {
        try {
            block()
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    suspend fun runSuspendLogged(block: suspend () -> Unit) {
        try {
            block()
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    /**
     * times counts retries, not calls: times = 2 allows three calls, and the third failure is
     * rethrown. A negative times never calls block.
     */
    fun retry(times: Int, block: () -> Unit) {
        var currentAttempt = 0
        while (currentAttempt <= times) {
            try {
                block()
                break
            } catch (e: Exception) {
                currentAttempt++
                if (currentAttempt > times) {
                    throw e
                }
            }
        }
    }

    /**
     * Allows as many calls as retry, but once every call has failed the loop simply ends and the
     * caller sees a normal return.
     */
    suspend fun retrySuspend(times: Int, logErrors: Boolean, block: suspend () -> Unit) {
        var currentAttempt = 0
        while (currentAttempt <= times) {
            try {
                block()
                break
            } catch (e: Exception) {
                currentAttempt++
                if (logErrors) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            }
        }
    }
}
