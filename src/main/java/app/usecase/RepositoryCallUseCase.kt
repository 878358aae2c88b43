/*
 * Exposes program loading as a suspending call that returns whatever UserDataRepository.getProgram
 * returns.
 */
package app.usecase

import userdata.UserDataRepository

/**
 * RepositoryCallUseCase forwards to the UserDataRepository.
 */
class RepositoryCallUseCase(
    private val repository: UserDataRepository
) {
    suspend fun loadProgram(programId: String) = repository.getProgram(programId)
}
