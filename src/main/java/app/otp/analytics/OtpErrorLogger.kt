/*
 * Logs an EnterOtpScreen event to Firebase Analytics under its screen name, with the event name
 * sent as OTP_type.
 */
package app.otp.analytics

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import otp2.EnterOtpScreen

class OtpErrorLogger(private val analytics: FirebaseAnalytics) {
    fun logOtpEvent(event: EnterOtpScreen) {
        val params = Bundle().apply {
            putString("OTP_type", event.getEventName())
            // A null or blank errorCode leaves out the error_code key entirely.
            event.errorCode?.takeIf { it.isNotBlank() }?.let {
                putString("error_code", it)
            }
        }
        analytics.logEvent(event.getScreenName(), params)
    }
}
