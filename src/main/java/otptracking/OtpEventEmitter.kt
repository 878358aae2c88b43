/*
 * Maps each OTP event, per channel, to its analytics event object and passes it to one of four
 * EventTracker methods, one per event kind. Every emitter builds its argument with a when over a
 * sealed class used as an expression, so it must be exhaustive: a channel added to an event class
 * fails to compile until it is mapped here.
 */
package otptracking

import analytics2.EventTracker
import otp2.EnterOtpScreen
import otp2.TapResendOtp
import otp2.TapSupportOtp
import otp2.ViewOtpScreen
import otpevent.OtpModalEvent
import otpevent.OtpResendEvent
import otpevent.OtpSentEvent
import otpevent.OtpVerificationEvent

/**
 * Hands the OTP modal's events to the analytics loggers.
 */
class OtpEventEmitter {
    /**
     * Each emitter creates its own tracker when it is constructed.
     */
    private val tracker = EventTracker()

    fun emitVerificationEvent(event: OtpVerificationEvent) {
        // The error code travels into the analytics event, so a null code records a successful
        // verification.
        tracker.trackFirstEvent(
            when (event) {
                is OtpVerificationEvent.Sms -> EnterOtpScreen.EnterSMSOTP(event.errorCode)
                is OtpVerificationEvent.Email -> EnterOtpScreen.EnterEmailOTP(event.errorCode)
            }
        )
    }

    fun emitOtpSentEvent(event: OtpSentEvent) {
        tracker.trackSecondEvent(
            when (event) {
                OtpSentEvent.Sms -> TapResendOtp.TapResendSMSOTP
                OtpSentEvent.Email -> TapResendOtp.TapResendEmailOTP
            }
        )
    }

    fun emitResendEvent(event: OtpResendEvent) {
        tracker.trackThirdEvent(
            when (event) {
                OtpResendEvent.Sms -> TapSupportOtp.TapSupportSMSOTP
                OtpResendEvent.Email -> TapSupportOtp.TapSupportEmailOTP
            }
        )
    }

    fun emitModalEvent(event: OtpModalEvent) {
        tracker.trackFourthEvent(
            when (event) {
                OtpModalEvent.Sms -> ViewOtpScreen.ViewSMSOTPScreen
                OtpModalEvent.Email -> ViewOtpScreen.ViewEmailOTPScreen
            }
        )
    }
}
