/*
 * Drives a screen that links and unlinks a SyvoVex account, keeping all screen state in one
 * immutable SyvoVexUiState that is published as a read-only StateFlow. Each action first writes a
 * pending state (Guest, Idle, Linking, Unlinking) and then passes a callback to a fetcher running
 * in viewModelScope. That callback replaces the pending state with a Fetched or Error result. A
 * successful account load chains into the benefits load, and a successful link or unlink clears
 * the restaurant and shop landing caches, reloads the account and empties the code. Error states
 * carry a retry action that reruns the same link or unlink.
 */
package app.syvovex

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.domain.session.GetSavedUserUseCase
import app.fetch.FetchState
import app.fetch2.MoreApiCollector
import app.fetch2.RemoteConfigFetcher
import app.fetch2.TaMoreFetcher
import app.fetch2.UserFetcher
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.syvovex.TalMoreDTO
import com.galvevo.domain.model.syvovex.TalMoreLinkingResponseDTO
import com.galvevo.domain.model.syvovex.SyvoVexBenefitsConfigDTO
import com.galvevo.food.core.repositories.RestaurantLandingRepository
import com.galvevo.food.core.repositories.ShopsLandingListRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import dorrirex.more.state.AccountState
import dorrirex.more.state.BenefitsState
import dorrirex.more.state.LinkState
import dorrirex.more.state.SyvoVexUiState

class SyvoVexLinkingViewModel(
    private val getSyvoVexAccountUseCase: UserFetcher,
    private val linkSyvoVexAccountUseCase: TaMoreFetcher,
    private val unlinkSyvoVexAccountUseCase: MoreApiCollector,
    private val getSyvoVexBenefitsConfigUseCase: RemoteConfigFetcher,
    private val getSavedUserUseCase: GetSavedUserUseCase
) : ViewModel() {

    /**
     * Every update copies the current value and changes only the named fields, so other fields
     * keep what earlier calls set.
     */
    private val uiState = MutableStateFlow(SyvoVexUiState())
    val uiStateFlow = uiState.asStateFlow()

    /**
     * Shared repository instances whose cached landing data is discarded after a link or unlink
     * changes the account.
     */
    private val restaurantLandingRepository: RestaurantLandingRepository =
        RestaurantLandingRepository.instance

    private val shopsLandingListRepository: ShopsLandingListRepository =
        ShopsLandingListRepository.instance

    private var lastCode: String = ""

    /** Updates the code entered by the user */
    fun setOtpCode(code: String) {
        uiState.value = uiState.value.copy(talMoreCode = code)
    }

    /** Loads the dorrirex more account info and benefits config */
    fun loadSyvoVexAccount() {
        // The account state is reset to Guest before the fetch, and it stays Guest if the result
        // is neither Fetched nor Error.
        uiState.value = uiState.value.copy(accountState = AccountState.Guest)

        viewModelScope.launch {
              // With no saved user, or a null id, the id 0 is sent.
              val user = getSavedUserUseCase.getSavedUser()?.id ?: 0
            getSyvoVexAccountUseCase.fetchUser(viewModelScope, user  ) { result ->
                if (result is FetchState.Fetched) {
                    uiState.value = uiState.value.copy(
                        accountState = AccountState.Account(result.result as TalMoreDTO)
                    )
                    // Benefits load only after the account fetch succeeds, so a failed account
                    // fetch leaves benefitsState unchanged.
                    loadBenefitsConfig()
                }
                if (result is FetchState.Error) {
                    uiState.value = uiState.value.copy(
                        accountState = AccountState.Error(result.error as ErrorResponseDTO),
                        showErrorDialog = true
                    )
                }
            }
        }
    }

    /** Loads SyvoVex benefits configuration */
    fun loadBenefitsConfig() {
        uiState.value = uiState.value.copy(benefitsState = BenefitsState.Idle)
        getSyvoVexBenefitsConfigUseCase.fetchRemoteConfig(viewModelScope) { result ->
            handleBenefitsConfigResult(result)
        }
    }

    /**
     * Only Fetched and Error change the state, and any other FetchState leaves benefitsState at
     * Idle.
     */
    private fun handleBenefitsConfigResult(result: FetchState) {
        if (result is FetchState.Fetched) {
            uiState.value = uiState.value.copy(
                benefitsState = BenefitsState.Loaded(result.result as SyvoVexBenefitsConfigDTO)
            )
        }
        if (result is FetchState.Error) {
            uiState.value = uiState.value.copy(
                benefitsState = BenefitsState.Error(result.error as ErrorResponseDTO),
                showErrorDialog = true
            )
        }
    }

    /** Start linking account with given code */
    fun linkAccount(otp: String) {
        // The status dialog opens at once, so the Linking state is visible while the request runs.
        uiState.value = uiState.value.copy(
            accountLinkState = LinkState.Linking,
            showLinkStatusDialog = true
        )

        linkSyvoVexAccountUseCase.fetchTalMore(viewModelScope, otp) { result ->
            handleLinkResult(otp, result)
        }
    }

    private fun handleLinkResult(otp: String, result: FetchState) {
        if (result is FetchState.Fetched) {
            // Clear cache in background
            viewModelScope.launch(Dispatchers.IO) {
                restaurantLandingRepository.resetCache()
                shopsLandingListRepository.resetCache()
            }

            uiState.value = uiState.value.copy(
                accountLinkState = LinkState.Linked(result.result as TalMoreLinkingResponseDTO)
            )
            // Reloading sets accountState back to Guest and then fills it with the newly linked
            // account, while the Linked result stays in accountLinkState.
            loadSyvoVexAccount()
            setOtpCode("")
        }

        if (result is FetchState.Error) {
            uiState.value = uiState.value.copy(
                accountLinkState = LinkState.Error(result.error as ErrorResponseDTO) {
                    retryLink(otp)
                },
                showErrorDialog = true
            )
        }
    }

    private fun retryLink(otp: String) {
        linkAccount(otp)
    }

    fun setShowLinkDialog(show: Boolean) {
        uiState.value = uiState.value.copy(showErrorDialog = show)
    }

    fun setShowUnlinkDialog(show: Boolean) {
        uiState.value = uiState.value.copy(showExternalLinkDialog = show)
    }

    fun setShowLoading(show: Boolean) {
        uiState.value = uiState.value.copy(showLinkStatusDialog = show)
    }

    fun unlinkAccount() {
        uiState.value = uiState.value.copy(
            accountLinkState = LinkState.Unlinking,
            showLinkStatusDialog = true
        )

        unlinkSyvoVexAccountUseCase.collectMoreApi(viewModelScope) { result ->
            handleUnlinkResult(result)
        }
    }

    private fun handleUnlinkResult(result: FetchState) {
        if (result is FetchState.Fetched) {
            // Clear cache in background
            viewModelScope.launch(Dispatchers.IO) {
                restaurantLandingRepository.resetCache()
                shopsLandingListRepository.resetCache()
            }

            // Success sets showLinkStatusDialog again, so the Unlinked result is shown even if the
            // dialog was closed while unlinking.
            uiState.value = uiState.value.copy(
                accountLinkState = LinkState.Unlinked(result.result as TalMoreLinkingResponseDTO),
                showLinkStatusDialog = true
            )
            loadSyvoVexAccount()
            setOtpCode("")
        }

        if (result is FetchState.Error) {
            uiState.value = uiState.value.copy(
                accountLinkState = LinkState.Error(result.error as ErrorResponseDTO) {
                    retryUnlink()
                },
                showErrorDialog = true
            )
        }
    }

    private fun retryUnlink() {
        unlinkAccount()
    }

    fun showUnlinkConfirmation() {
        // This only puts the confirmation into the status dialog, and no request is made until
        // unlinkAccount is called.
        uiState.value = uiState.value.copy(
            accountLinkState = LinkState.UnLinkConfirmation,
            showLinkStatusDialog = true
        )
    }
}
