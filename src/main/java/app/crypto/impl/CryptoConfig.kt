package app.crypto.impl

import callbacks.ErrorCallback
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * The error logger handed to the data store, repositories and geocoding: each failure is recorded
 * as a non-fatal in Crashlytics.
 */
class CryptoConfig : ErrorCallback {

    override fun onError(t: Throwable) {
        FirebaseCrashlytics.getInstance().recordException(t)
    }
}
