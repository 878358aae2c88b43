/*
 * Holds the current address from the address session for an address sheet; the saved-user use case
 * is only stored.
 */
package com.galvevo.food.presentation.viewModels

import androidx.lifecycle.ViewModel
import app.domain.session.GetSavedUserUseCase
import addresssession.GetAddressSessionUseCase

class ExposureAddressToggleSheetViewModel(
    private val getAddressSessionUseCase: GetAddressSessionUseCase,
    private val getSavedUserUseCase: GetSavedUserUseCase
) : ViewModel() {

    private val currentAddress = getAddressSessionUseCase.session.currentAddress

}
