package com.galvevo.food.common.analytics

import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Records non-fatal problems in Crashlytics. Java callers reach the log through [holder].
 */
object ErrorLogger {

    @JvmField
    val holder = Holder()

    /**
     * Records the throwable as a non-fatal exception.
     */
    @JvmStatic
    fun logError(throwable: Throwable) {
        FirebaseCrashlytics.getInstance().recordException(throwable)
    }

    class Holder internal constructor() {

        /**
         * Adds the message to the log sent with the next crash or non-fatal report.
         */
        fun info(message: String) {
            FirebaseCrashlytics.getInstance().log(message)
        }

        /**
         * Logs the message, then records the throwable as a non-fatal exception.
         */
        fun error(message: String, throwable: Throwable) {
            val crashlytics = FirebaseCrashlytics.getInstance()
            crashlytics.log(message)
            crashlytics.recordException(throwable)
        }
    }
}
