package otpmodal

/**
 * What the OTP modal reports back to its host once an action has been processed. Verified
 * carries the resource data as received, normally the signed-in UserDTO.
 */
sealed class OtpEffect {
    data class Verified(val userDTO: Any?) : OtpEffect()
    data class Failed(val title: String?, val friendlyMessage: String?) : OtpEffect()
}
