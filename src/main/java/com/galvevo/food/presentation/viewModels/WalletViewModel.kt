/*
 * Exposes the repository's wallet LiveData and refreshes it only when the user is signed in and
 * the wallet is stale. refreshWallet checks sign-in on the IO dispatcher and gets the answer on
 * Main. It then asks the repository to refresh, recording the refresh time on success and clearing
 * it on failure so the next call tries again.
 */
package com.galvevo.food.presentation.viewModels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.domain.session.IsSignedInUseCase
import com.galvevo.food.core.repositories.WalletRepository
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WalletViewModel(private val isSignedInUseCase: IsSignedInUseCase) : ViewModel() {

    private val walletLiveData = WalletRepository.getInstance().getWalletLiveData()
    private var lastRefreshTime: Date? = null

    fun isRequestingPayout(): Boolean {
        return WalletRepository.getInstance().isRequestingPayout()
    }

    fun isFetchingWallet(): Boolean {
        return WalletRepository.getInstance().isFetchingWallet()
    }

    fun getWalletLiveData() = walletLiveData

    private fun isWalletStale(lastRefreshTime: Date?, staleDifferenceTime: Int = 5): Boolean {
        // The wallet counts as stale if it was never refreshed, if no wallet value is held, or if
        // more than five whole minutes have passed since the last refresh. Because toMinutes
        // truncates, 5 min 59 s becomes 5, which is not stale.
        return lastRefreshTime == null || ((TimeUnit.MILLISECONDS.toMinutes(Date().time - lastRefreshTime.time) > staleDifferenceTime) || (walletLiveData.value == null))
    }

    private fun checkSignedIn(callBack: (bool: Boolean) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            val saveToken = isSignedInUseCase.execute()
            // The callback runs on the main thread
            withContext(Dispatchers.Main) {
                callBack.invoke(saveToken)
            }
        }
    }

    fun refreshWallet() {
        checkSignedIn { success ->
            if (success) {
                if (isWalletStale(lastRefreshTime)) {
                    WalletRepository.getInstance().refreshWallet { success ->
                        lastRefreshTime = if (success) Date() else null
                    }
                }
            }
        }
    }
}
