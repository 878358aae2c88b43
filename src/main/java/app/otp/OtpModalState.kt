/*
 * Describes the OTP modal's state for an SMS or an email channel. Each variant is a data class
 * whose properties are also passed to the sealed parent along with a fixed channel, so the channel
 * follows from which class is built. Because the parent is sealed, a when over it can be
 * exhaustive with just Sms and Email.
 */
package app.otp

import app.otp.compose.OTPMethod
import app.otp.compose.OTPState

sealed class OtpModalState(
    val channel: OTPMethod,
    private val otpModal: OTPState,
    private val otpValue: String?,
    private val message: String?,
    private val isActionText1Enabled: Boolean,
    private val isActionText2Enabled: Boolean,
    private val isSpinnerEnabled: Boolean,
    private val lastRequestMillis: Long,
) {
    abstract val otpModalState: OTPState
    abstract val otp: String?
    abstract val friendlyMessage: String?
    abstract val actionText1Enabled: Boolean
    abstract val actionText2Enabled: Boolean
    abstract val spinnerEnabled: Boolean
    /**
     * Time of the last OTP request in milliseconds, which starts at 0L by default.
     */
    abstract val lastOtpRequestMillis: Long

    /**
     * The defaults give a fresh modal: idle, no code or message, both actions enabled, spinner off
     * and no request time.
     */
    data class Sms(
        override val otpModalState: OTPState = OTPState.OTPIdle,
        override val otp: String? = null,
        override val friendlyMessage: String? = null,
        override val actionText1Enabled: Boolean = true,
        override val actionText2Enabled: Boolean = true,
        override val spinnerEnabled: Boolean = false,
        override val lastOtpRequestMillis: Long = 0L,
    ) : OtpModalState(
        channel = OTPMethod.SMS,
        otpModal = otpModalState,
        otpValue = otp,
        message = friendlyMessage,
        isActionText1Enabled = actionText1Enabled,
        isActionText2Enabled = actionText2Enabled,
        isSpinnerEnabled = spinnerEnabled,
        lastRequestMillis = lastOtpRequestMillis,
    )

    /**
     * Mirrors Sms except for the channel, and copy keeps the channel, so changing channel means
     * building the other class.
     */
    data class Email(
        override val otpModalState: OTPState = OTPState.OTPIdle,
        override val otp: String? = null,
        override val friendlyMessage: String? = null,
        override val actionText1Enabled: Boolean = true,
        override val actionText2Enabled: Boolean = true,
        override val spinnerEnabled: Boolean = false,
        override val lastOtpRequestMillis: Long = 0L,
    ) : OtpModalState(
        channel = OTPMethod.EMAIL,
        otpModal = otpModalState,
        otpValue = otp,
        message = friendlyMessage,
        isActionText1Enabled = actionText1Enabled,
        isActionText2Enabled = actionText2Enabled,
        isSpinnerEnabled = spinnerEnabled,
        lastRequestMillis = lastOtpRequestMillis,
    )
}
