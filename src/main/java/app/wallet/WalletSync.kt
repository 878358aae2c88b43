/*
 * Launches a coroutine that loads the current user's wallet for the given request type. Each
 * emitted FetchState goes to the callback on the main dispatcher. Collection is a child of the
 * returned Job and stops when that Job is cancelled.
 */
package app.wallet

import app.api.WalletApiService
import app.fetch.FetchState
import userdata.UserDataRepository
import app.wallet4.BalanceRequestType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class WalletSync(
    private val walletApiRepository: WalletApiService,
    private val userDataRepository: UserDataRepository
) {
    fun loadWallet(
        scope: CoroutineScope,
        type: BalanceRequestType,
        onResult: (FetchState) -> Unit
    ) = scope.launch {
        val userId = userDataRepository.getCurrentUser()?.id
        // A missing user id is sent as 0 instead of skipping the request.
        walletApiRepository.getWallet(userId ?: 0, type)
            .onEach { state ->
                launch(Dispatchers.Main) { onResult(state) }
            }
            .launchIn(this)
    }
}
