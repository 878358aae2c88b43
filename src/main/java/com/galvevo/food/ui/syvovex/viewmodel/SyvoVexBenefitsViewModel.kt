/*
 * Holds the screen state for linking or unlinking an account and showing its benefits, and exposes
 * it as a read-only StateFlow. Each action first writes a loading value into the shared state,
 * then calls a use case with viewModelScope and a callback that copies a success or failure result
 * back into it. A successful account load then starts the benefits config load. A successful link
 * or unlink clears both landing caches, reloads the account and clears the OTP code, while a
 * failure raises the linked dialog flag.
 */
package com.galvevo.food.ui.syvovex.viewmodel

import ag.GetSyvoVexAccountUseCase
import ag.GetSyvoVexBenefitsConfigUseCase
import ag.LinkSyvoVexAccountUseCase
import ag.UnlinkSyvoVexAccountUseCase
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.domain.session.GetSavedUserUseCase
import com.galvevo.food.core.repositories.RestaurantLandingRepository
import com.galvevo.food.core.repositories.ShopsLandingListRepository
import ir.BenefitsConfigState
import ir.BenefitsViewStateSection
import ir.LinkingState
import ir.SyvoVexBenefitsViewState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import resource.Resource

class SyvoVexBenefitsViewModel(
    private val getSyvoVexAccountUseCase: GetSyvoVexAccountUseCase,
    private val linkSyvoVexAccountUseCase: LinkSyvoVexAccountUseCase,
    private val unlinkSyvoVexAccountUseCase: UnlinkSyvoVexAccountUseCase,
    private val getSyvoVexBenefitsConfigUseCase: GetSyvoVexBenefitsConfigUseCase,
    private val getSavedUserUseCase: GetSavedUserUseCase
) : ViewModel() {
    /**
     * Every method rebuilds this value with copy, so the sections it does not name keep their
     * current values.
     */
    private val _state = MutableStateFlow(SyvoVexBenefitsViewState())
    private var uiState: StateFlow<SyvoVexBenefitsViewState> = _state.asStateFlow()
    private val restaurantLandingRepo = RestaurantLandingRepository.instance
    private val shopsLandingListRepository = ShopsLandingListRepository.instance
    private var otpCode = ""

    fun loadSyvoVexAccount() {
        _state.value =
            _state.value.copy(accountSection = BenefitsViewStateSection.Loading)
        viewModelScope.launch {
            // If no saved user is found, the account is requested with id 0.
            val user = getSavedUserUseCase.execute()
            getSyvoVexAccountUseCase.execute(viewModelScope, user?.id ?: 0) {
                if (it is Resource.ResourceSuccess) {
                    _state.value = _state.value.copy(
                        accountSection = BenefitsViewStateSection.Loaded(it.data)
                    )
                    // The config is requested only after the account has loaded, so a failed
                    // account load never starts it.
                    loadBenefitsConfig()
                }
                if (it is Resource.Failure) {
                    // A failure records the error and also turns on the linked dialog.
                    _state.value =
                        _state.value.copy(
                            accountSection = BenefitsViewStateSection.Error(it.error),
                            showLinkedDialog = true
                        )
                }
            }
        }
    }

    fun loadBenefitsConfig() {
        _state.value = _state.value.copy(configState = BenefitsConfigState.Loading)
        getSyvoVexBenefitsConfigUseCase.execute(viewModelScope) {
            if (it is Resource.ResourceSuccess) {
                _state.value = _state.value.copy(
                    configState = BenefitsConfigState.Loaded(it.data)
                )
            }
            if (it is Resource.Failure) {
                _state.value =
                    _state.value.copy(
                        configState = BenefitsConfigState.Error(it.error),
                        showLinkedDialog = true
                    )
            }
        }
    }

    fun linkAccount(otp: String) {
        _state.value =
            _state.value.copy(linkingState = LinkingState.Linking, showLoading = true)
        linkSyvoVexAccountUseCase.execute(viewModelScope, otp) {
            if (it is Resource.ResourceSuccess) {
                // Drop cached landing lists so they are fetched again for the changed account
                viewModelScope.launch(Dispatchers.IO) {
                    // Both resets run in their own coroutine that is not awaited, so the account
                    // reload below can start before they finish.
                    restaurantLandingRepo.resetCache()
                    shopsLandingListRepository.resetCache()
                }
                _state.value = _state.value.copy(
                    linkingState = LinkingState.Linked(it.data)
                )
                // Puts accountSection back to Loading and, on success, chains on to the config
                // load.
                loadSyvoVexAccount()
                // The code is cleared only on success, so after a failure the entered code stays
                // in state for the retry.
                setOtpCode("")
            }
            if (it is Resource.Failure) {
                _state.value =
                    _state.value.copy(
                        linkingState = LinkingState.Failed(it.error) { linkAccount(otp) },
                        showLinkedDialog = true
                    )
            }
        }
    }

    /**
     * The result callbacks also set this flag to true when an account, config, link or unlink call
     * fails.
     */
    fun setShowLinkedDialog(show: Boolean) {
        _state.value = _state.value.copy(showLinkedDialog = show)
    }

    fun setShowUnlinkedDialog(show: Boolean) {
        _state.value = _state.value.copy(showUnlinkedDialog = show)
    }

    fun setShowLoading(show: Boolean) {
        _state.value = _state.value.copy(showLoading = show)
    }

    fun unlinkAccount() {
        _state.value =
            _state.value.copy(linkingState = LinkingState.Unlinking, showLoading = true)
        unlinkSyvoVexAccountUseCase.execute(viewModelScope) {
            if (it is Resource.ResourceSuccess) {
                viewModelScope.launch(Dispatchers.IO) {
                    restaurantLandingRepo.resetCache()
                    shopsLandingListRepository.resetCache()
                }
                // showLoading stays true here and is cleared only by resetLinkingState or
                // setShowLoading(false).
                _state.value = _state.value.copy(
                    linkingState = LinkingState.Unlinked(it.data),
                    showLoading = true
                )
                loadSyvoVexAccount()
                setOtpCode("")
            }
            if (it is Resource.Failure) {
                _state.value =
                    _state.value.copy(
                        linkingState = LinkingState.Failed(it.error) { unlinkAccount() },
                        showLinkedDialog = true
                    )
            }
        }
    }

    /**
     * Apart from setShowLoading, this is the only method that turns showLoading off.
     */
    fun resetLinkingState() {
        _state.value =
            _state.value.copy(linkingState = LinkingState.Idle, showLoading = false)
    }

    fun setOtpCode(code: String) {
        _state.value = _state.value.copy(otpCode = code)
    }

    /**
     * Callers get the read-only view and cannot write the state directly.
     */
    fun getUiState() = uiState
}
