/*
 * Logs a TapResendOtp event to Firebase Analytics: the screen name becomes the logged event name,
 * and the event name is the only parameter, OTP_type.
 */
package app.otp.analytics

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import otp2.TapResendOtp

class OtpStatusLogger(private val analytics: FirebaseAnalytics) {
    fun logOtpEvent(event: TapResendOtp) {
        val params = Bundle().apply {
            putString("OTP_type", event.getEventName())
        }
        analytics.logEvent(event.getScreenName(), params)
    }
}
