/*
 * Requests a wallet payout for the saved user through the shared WalletRepository instance and
 * passes the repository's success flag on to the caller's callback.
 */
package com.galvevo.food.presentation.viewModels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.domain.session.GetSavedUserUseCase
import com.galvevo.food.core.repositories.WalletRepository
import kotlinx.coroutines.launch

class WalletPayoutViewModel(private val getSavedUserUseCase: GetSavedUserUseCase) : ViewModel() {

    fun requestPayout(callback: (success: Boolean) -> Unit) {
        viewModelScope.launch {
            // Without a saved user, the id falls back to 0.
            WalletRepository.getInstance().requestPayout(
                getSavedUserUseCase.execute()?.id ?: 0
            ) { success ->
                callback(success)
            }
        }
    }
}
