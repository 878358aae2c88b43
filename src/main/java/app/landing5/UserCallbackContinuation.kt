/*
 * When invoked, hands the captured user to the callback, so delivery can happen as a later suspend
 * step.
 */
package app.landing5

import com.galvevo.domain.model.user.UserDTO

internal class UserCallbackContinuation(
    private val callback: (UserDTO) -> Unit,
    private val user: UserDTO
) {
    suspend operator fun invoke() {
        callback(user)
    }
}
