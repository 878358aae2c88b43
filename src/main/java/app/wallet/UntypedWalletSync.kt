/*
 * Launches a coroutine that requests a payout for the current user, using id 0 when there is none.
 * Each emitted FetchState is forwarded to the callback on the main dispatcher. Collection ends
 * when the returned Job is cancelled.
 */
package app.wallet

import app.api.WalletApiService
import app.fetch.FetchState
import userdata.UserDataRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class UntypedWalletSync(
    private val walletApiRepository: WalletApiService,
    private val userDataRepository: UserDataRepository
) {
    fun loadWalletForCurrentUser(
        scope: CoroutineScope,
        onResult: (FetchState) -> Unit
    ) = scope.launch {
        val userId = userDataRepository.getCurrentUser()?.id ?: 0
        // Each emission launches its own child on Dispatchers.Main, so collection itself stays on
        // the scope's dispatcher.
        walletApiRepository.requestPayout(userId)
            .onEach { state ->
                launch(Dispatchers.Main) { onResult(state) }
            }
            .launchIn(this)
    }
}
