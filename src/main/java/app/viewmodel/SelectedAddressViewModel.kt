/*
 * Turns the session flow from GetSessionFlow into LiveData, which collects the flow only while
 * that LiveData has active observers.
 */
package app.viewmodel

import address.domain.GetSessionFlow
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import app.domain.session.GetSavedUserUseCase

class SelectedAddressViewModel(
    private val streamSelectedAddressUseCase: GetSessionFlow,
    private val getSavedUserUseCase: GetSavedUserUseCase,
) : ViewModel() {

    private val selectedAddress = streamSelectedAddressUseCase.sessionFlow().asLiveData()
}
