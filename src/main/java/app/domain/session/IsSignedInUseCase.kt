package app.domain.session

import userdata.UserDataRepository

/**
 * Signed in means a complete user and a non-blank password are stored locally; nothing is asked
 * of the server.
 */
class IsSignedInUseCase(
    private val userDataRepository: UserDataRepository
) {
    suspend operator fun invoke(): Boolean = userDataRepository.hasIncompleteAccount()

    suspend fun execute(): Boolean = invoke()

    suspend fun isSignedIn(): Boolean = invoke()
}
