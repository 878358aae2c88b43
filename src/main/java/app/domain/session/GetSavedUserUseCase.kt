package app.domain.session

import com.galvevo.domain.model.user.UserDTO
import userdata.UserDataRepository

/**
 * Reads the locally stored user; null when nobody is stored. Runs in the caller's context.
 */
class GetSavedUserUseCase(
    private val userDataRepository: UserDataRepository
) {
    suspend operator fun invoke(): UserDTO? = userDataRepository.getUser()

    suspend fun execute(): UserDTO? = invoke()

    suspend fun getSavedUser(): UserDTO? = invoke()

    suspend fun load(): UserDTO? = invoke()
}
