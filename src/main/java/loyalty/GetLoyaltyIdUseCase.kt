package loyalty

import userdata.UserDataRepository

/**
 * Reads the loyalty id stored locally for a programme (e.g. "ebucks"); empty when none is saved.
 */
class GetLoyaltyIdUseCase(private val userDataRepository: UserDataRepository) {
    suspend fun execute(programName: String): String = userDataRepository.getLoyaltyId(programName)

    suspend fun getLoyaltyId(programName: String): String = execute(programName)
}
