/*
 * Launches a coroutine that fetches the current user's balance for the given request type. Each
 * emitted FetchState is passed to the callback on the main dispatcher. Collection runs as a child
 * of the returned Job, so cancelling that Job stops delivery.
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

class TypedWalletSync(
    private val walletApiRepository: WalletApiService,
    private val userDataRepository: UserDataRepository
) {
    fun loadWallet(
        scope: CoroutineScope,
        type: BalanceRequestType,
        onResult: (FetchState) -> Unit
    ) = scope.launch {
        val userId = userDataRepository.getCurrentUser()?.id
        // With no current user the id falls back to 0, and the request is still sent.
        walletApiRepository.getBalance(userId ?: 0, type)
            .onEach { state ->
                launch(Dispatchers.Main) { onResult(state) }
            }
            .launchIn(this)
    }
}
