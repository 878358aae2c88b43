package app.usecase

import userdata.UserDataRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ProgramLaunchUseCase(
    private val repository: UserDataRepository
) {
    /**
     * Launches a coroutine on the IO dispatcher that hands the program and id
     * to the UserDataRepository.
     */
    fun launch(
        scope: CoroutineScope,
        program: String,
        id: String
    ): Job {
        // Returns the Job so the caller can cancel or join it. The repository call runs on IO and
        // stops with the scope.
        return scope.launch(Dispatchers.IO) {
            repository.launchProgram(program, id)
        }
    }
}
