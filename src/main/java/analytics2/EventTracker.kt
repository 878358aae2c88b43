/*
 * Routes four OTP screen events, each to one of four loggers. All four loggers share the app's
 * analytics instance. The pairs are EnterOtpScreen to OtpErrorLogger, TapResendOtp to
 * OtpStatusLogger, TapSupportOtp to OtpResultLogger and ViewOtpScreen to OtpFlowLogger.
 */
package analytics2

import app.otp.analytics.OtpErrorLogger
import app.otp.analytics.OtpFlowLogger
import app.otp.analytics.OtpResultLogger
import app.otp.analytics.OtpStatusLogger
import com.galvevo.food.MrDApp
import otp2.EnterOtpScreen
import otp2.TapResendOtp
import otp2.TapSupportOtp
import otp2.ViewOtpScreen

/**
 * Hands each OTP event to the logger that handles its type.
 */
class EventTracker {
    /**
     * The loggers are created eagerly with the tracker, so MrDApp.instance is read at construction
     * and not at the first event.
     */
    private val firstEventHandler =
        OtpFlowLogger(MrDApp.instance.firebaseAnalytics)
    private val secondEventHandler =
        OtpErrorLogger(MrDApp.instance.firebaseAnalytics)
    private val thirdEventHandler =
        OtpStatusLogger(MrDApp.instance.firebaseAnalytics)
    private val fourthEventHandler =
        OtpResultLogger(MrDApp.instance.firebaseAnalytics)

    fun trackFirstEvent(event: EnterOtpScreen) {
        secondEventHandler.logOtpEvent(event)
    }

    fun trackSecondEvent(event: TapResendOtp) {
        thirdEventHandler.logOtpEvent(event)
    }

    fun trackThirdEvent(event: TapSupportOtp) {
        fourthEventHandler.logOtpEvent(event)
    }

    fun trackFourthEvent(event: ViewOtpScreen) {
        firstEventHandler.logOtpEvent(event)
    }
}
