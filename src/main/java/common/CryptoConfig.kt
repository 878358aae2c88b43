package common

import callbacks.ErrorCallback
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Reports the failures that repositories catch to Crashlytics as non-fatal exceptions.
 */
class CryptoConfig : ErrorCallback {
    override fun onError(t: Throwable) {
        FirebaseCrashlytics.getInstance().recordException(t)
    }
}
