/*
 * Collects the FetchState values of a user update flow. A Fetched result is saved through
 * UserDataRepository. Every state is then passed to onResult on Dispatchers.Main.
 */
package app.domain.session

import app.fetch.FetchState
import userdata.UserDataRepository
import com.galvevo.domain.model.user.UserDTO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

class UpdateUserResultCollector(
    private val userDataRepository: UserDataRepository,
    private val onResult: (FetchState) -> Unit,
) : FlowCollector<FetchState> {
    override suspend fun emit(value: FetchState) {
        handleResult(value)
    }

    suspend fun handleResult(state: FetchState) {
        // Persist the updated user before reporting the result
        if (state is FetchState.Fetched) {
            // Error and other non-Fetched states skip saving and go straight to the callback.
            userDataRepository.saveUser(state.result)
        }
        // The save finishes on the collector's dispatcher before this switch, so onResult runs
        // after the stored user is updated.
        withContext(Dispatchers.Main) {
            onResult(state)
        }
    }
}
