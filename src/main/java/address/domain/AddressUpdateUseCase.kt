/*
 * Sends the address currently held in the session to the API for the given email and reports each
 * fetch state through a callback. submitAddress launches a coroutine in the caller's scope, reads
 * one address snapshot, then collects the API flow as a child job, so cancelling the returned Job
 * stops both steps.
 */
package address.domain

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import address.AddressApiRepository
import address.repository.AddressSessionRepository
import app.fetch.FetchState

class AddressUpdateUseCase(
    private val addressApiRepository: AddressApiRepository,
    private val addressSessionRepository: AddressSessionRepository
) {
    fun submitAddress(
        scope: CoroutineScope,
        email: String,
        onResult: (FetchState) -> Unit
    ): Job {
        return scope.launch {
            // first() suspends until the session flow emits, then stops collecting, so later
            // address edits do not change this submission.
            val addressSnapshot = addressSessionRepository.addressFlow.first()

            // Results are delivered on the main thread while the request runs on IO
            addressApiRepository.updateAddress(email, addressSnapshot)
                .onEach { state ->
                    withContext(Dispatchers.Main) {
                        onResult(state)
                    }
                }
                .flowOn(Dispatchers.IO)
                .launchIn(this)
        }
    }
}
