package otpstate

import otpmodel.OtpFieldState

/**
 * The channel the OTP modal verifies through, with the modal's state for it. sending and sent
 * enable the two action texts, requesting shows the spinner; lastSubmittedAt is the wall-clock
 * time in milliseconds of the last resend.
 */
sealed class VerificationType {
    abstract val fieldState: OtpFieldState
    abstract val otp: String?
    abstract val message: String?
    abstract val sending: Boolean
    abstract val sent: Boolean
    abstract val requesting: Boolean
    abstract val lastSubmittedAt: Long

    data class Sms(
        override val fieldState: OtpFieldState = OtpFieldState.Idle,
        override val otp: String? = null,
        override val message: String? = null,
        override val sending: Boolean = true,
        override val sent: Boolean = true,
        override val requesting: Boolean = false,
        override val lastSubmittedAt: Long = 0L,
    ) : VerificationType()

    data class Email(
        override val fieldState: OtpFieldState = OtpFieldState.Idle,
        override val otp: String? = null,
        override val message: String? = null,
        override val sending: Boolean = true,
        override val sent: Boolean = true,
        override val requesting: Boolean = false,
        override val lastSubmittedAt: Long = 0L,
    ) : VerificationType()
}
