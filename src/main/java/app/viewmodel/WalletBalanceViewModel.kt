/*
 * Exposes a wallet balance as a StateFlow that starts at 0. On creation it checks sign-in on the
 * IO dispatcher, and only a signed-in result starts copying each value from the SyncFlowProvider's
 * user flow into that state. A signed-out user keeps the initial 0.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.domain.session.IsSignedInUseCase
import user.sync.SyncFlowProvider

class WalletBalanceViewModel(
    private val isSignedInUseCase: IsSignedInUseCase,
    private val walletBalanceUseCase: SyncFlowProvider
) : ViewModel() {

    /**
     * Holds 0 until the balance flow first emits.
     */
    private val walletBalanceState = MutableStateFlow(0)
    val walletBalance: StateFlow<Int> = walletBalanceState.asStateFlow()

    init {
        // This runs once per instance, after the constructor parameters are assigned, so the
        // sign-in check starts as soon as the ViewModel exists.
        observeSignedIn()
    }

    // Checks the sign-in state in the background and hands the result to the block on the main thread
    private fun collectSignedIn(block: (Boolean) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            val signedIn = isSignedInUseCase()
            withContext(Dispatchers.Main) {
                block(signedIn)
            }
        }
    }

    fun observeSignedIn() {
        collectSignedIn { signedIn ->
            onSignedInChanged(signedIn)
        }
    }

    private fun onSignedInChanged(signedIn: Boolean) {
        if (signedIn) {
            refreshWalletBalance()
        }
    }

    fun refreshWalletBalance() {
        // Each call starts another collection, which lasts until viewModelScope is cancelled or
        // the flow completes, and whichever collector emits last sets the value.
        viewModelScope.launch(Dispatchers.IO) {
            walletBalanceUseCase.getUserFlow().collect { balance ->
                walletBalanceState.value = balance
            }
        }
    }
}
