package com.galvevo.food.common.analytics

import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Records non-fatal problems in Crashlytics. Java callers reach the log through [holder] or the
 * static members of [LoggerHolder].
 */
object ErrorLogger {

    @JvmField
    val holder = LoggerHolder

    @JvmField
    val logger = LoggerHolder

    /**
     * Records the throwable as a non-fatal exception.
     */
    @JvmStatic
    fun logError(throwable: Throwable) {
        FirebaseCrashlytics.getInstance().recordException(throwable)
    }

    /**
     * Logs the message, then records the throwable as a non-fatal exception.
     */
    @JvmStatic
    fun logError(message: String, throwable: Throwable) {
        LoggerHolder.error(message, throwable)
    }

    @JvmStatic
    fun logException(throwable: Throwable) {
        logError(throwable)
    }

    @JvmStatic
    fun reportError(throwable: Throwable) {
        logError(throwable)
    }

    /**
     * Adds the message to the log sent with the next crash or non-fatal report.
     */
    @JvmStatic
    fun log(message: String) {
        LoggerHolder.info(message)
    }

    @JvmStatic
    fun log(throwable: Throwable) {
        logError(throwable)
    }

    @JvmStatic
    fun log(message: String, throwable: Throwable) {
        LoggerHolder.error(message, throwable)
    }

    object LoggerHolder {

        /**
         * Adds the message to the log sent with the next crash or non-fatal report.
         */
        @JvmStatic
        fun info(message: String) {
            FirebaseCrashlytics.getInstance().log(message)
        }

        /**
         * Logs the message, then records the throwable as a non-fatal exception.
         */
        @JvmStatic
        fun error(message: String, throwable: Throwable) {
            val crashlytics = FirebaseCrashlytics.getInstance()
            crashlytics.log(message)
            crashlytics.recordException(throwable)
        }

        @JvmStatic
        fun logMessage(message: String) = info(message)

        @JvmStatic
        fun logMessage(message: String, throwable: Throwable) = error(message, throwable)

        @JvmStatic
        fun logException(throwable: Throwable) {
            FirebaseCrashlytics.getInstance().recordException(throwable)
        }

        @JvmStatic
        fun logError(throwable: Throwable) = logException(throwable)

        @JvmStatic
        fun logError(message: String, throwable: Throwable) = error(message, throwable)
    }
}
