package otpmodal

import com.galvevo.domain.model.user.UserDTO

/**
 * What the OTP modal reports back to its host once an action has been processed.
 */
sealed class OtpEffect {
    data class Verified(val userDTO: UserDTO?) : OtpEffect()
    data class Failed(val title: String?, val friendlyMessage: String?) : OtpEffect()
}
