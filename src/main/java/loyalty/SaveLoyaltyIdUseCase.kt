package loyalty

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import userdata.UserDataRepository

/**
 * Stores the member number of a loyalty program ("ebucks", "spur_group") for the user, so the
 * order review can prefill it next time. Runs on IO in the caller's scope and returns the Job.
 */
class SaveLoyaltyIdUseCase(private val userDataRepository: UserDataRepository) {

    fun execute(scope: CoroutineScope, programName: String, loyaltyId: String): Job =
        scope.launch(Dispatchers.IO) {
            userDataRepository.saveLoyaltyId(programName, loyaltyId)
        }

    fun saveLoyaltyId(scope: CoroutineScope, programName: String, loyaltyId: String): Job =
        execute(scope, programName, loyaltyId)
}
