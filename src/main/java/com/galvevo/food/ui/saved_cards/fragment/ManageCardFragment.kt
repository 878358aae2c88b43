/*
 * Shows one saved card in a Compose screen and reacts to what happens there. The card comes in as
 * fragment arguments, is rebuilt into a SavedCardDTO and handed to SavedCardViewModel before the
 * view is built. The screen renders the view model's state and sends input back through onEvent.
 * One-shot events are collected while the view lives, turned into navigation plus toast data for
 * the previous screen, and logged through a ChannelEventTracker.
 */
package com.galvevo.food.ui.saved_cards.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import analytics7.ChannelEventTracker
import app.cards.form.CardDetailAction
import app.payments.events.RemoveCardEvent
import app.payments.events.ViewManageCardEvent
import com.galvevo.domain.model.cards.SavedCardDTO
import com.galvevo.food.MrDApp
import payment.savedcards.ui.SavedCardViewModel
import theme2.AppTheme
import ui.saved_cards.compose.ManageCardScreen
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import com.galvevo.food.R

class ManageCardFragment : BaseManageCardFragment() {
    private val viewModel: SavedCardViewModel by viewModels()
    /**
     * Built when the fragment is constructed, so MrDApp.getInstance() must already be available at
     * that point.
     */
    private val eventRouter =
        ChannelEventTracker(MrDApp.getInstance().firebaseAnalytics)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Runs on every onCreateView, so a recreated view loads the card from the arguments again.
        populateCardFromArguments()

        return ComposeView(requireContext()).apply {
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            setContent {
                // Tied to viewLifecycleOwner, so the state stops updating while the view is below
                // STARTED.
                val uiState = viewModel.state
                    .collectAsStateWithLifecycle(viewLifecycleOwner)
                AppTheme {
                    // These strings are resolved but their values are not used
                    stringResource(R.string.string_29c)
                    stringResource(R.string.string_29b)
                    ManageCardScreen(
                        nickName = uiState.value.cardDetails?.label.orEmpty(),
                        uiState = uiState.value,
                        onEvent = viewModel::onEvent
                    )
                }
            }
        }
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            // collectLatest cancels an unfinished handler when a newer event arrives, and a null
            // event means nothing is pending.
            viewModel.events
                .collectLatest { event ->
                    event?.let {
                        handleEvent(it)
                        // Runs only after handleEvent has set any toast data and requested
                        // navigation.
                        viewModel.clearEvent()
                    }
                }
        }

        dispatchLoadEvent()
    }

    private fun handleEvent(event: CardDetailAction) {
        when (event) {
            is CardDetailAction.OnCardDeletedSuccessfully -> {
                dispatchDeleteSuccess()
                // Puts the toast Bundle under "toastData" in the previous back-stack entry's
                // SavedStateHandle before navigating up, so the screen below can read it. If there
                // is no previous entry, nothing is stored.
                findNavController().previousBackStackEntry?.savedStateHandle?.set(
                    "toastData", Bundle().apply {
                        putString("toastMessage", "Card deleted successfully")
                        putBoolean("isErrorToast", false)
                    }
                )
                findNavController().navigateUp()
            }
            is CardDetailAction.OnCardDeleteFailed -> {
                // The payload matches the success case except that isErrorToast is true, and no
                // analytics event is logged.
                findNavController().previousBackStackEntry?.savedStateHandle?.set(
                    "toastData", Bundle().apply {
                        putString("toastMessage", "Failed to delete card")
                        putBoolean("isErrorToast", true)
                    }
                )
                findNavController().navigateUp()
            }
            is CardDetailAction.BackPressed -> {
                findNavController().navigateUp()
            }
            else -> {

            }
        }
    }

    private fun populateCardFromArguments() {
        // Absent string arguments become null. Absent booleans become false, because getBoolean
        // returns false for a missing key and the elvis handles null arguments.
        val card = SavedCardDTO(
            uuid = arguments?.getString("uuid"),
            cardNumber = arguments?.getString("cardNumber"),
            cardExpiry = arguments?.getString("cardExpiry"),
            label = arguments?.getString("label"),
            isDefault = arguments?.getBoolean("isDefault") ?: false,
            cardScheme = arguments?.getString("cardScheme"),
            expired = arguments?.getBoolean("expired") ?: false,
            status = arguments?.getString("status"),
            provider = arguments?.getString("provider"),
            expiringSoon = arguments?.getBoolean("expiringSoon") ?: false
        )
        viewModel.loadSavedCard(card)
    }

    /**
     * Reads provider from the view model when the event is dispatched, after the card has been
     * loaded.
     */
    private fun dispatchDeleteSuccess() =
        dispatchActionEvent(
            RemoveCardEvent.RemoveCardFromProfileEvent(
                provider = viewModel.provider
            )
        )

    private fun dispatchLoadEvent() =
        dispatchNavEvent(
            ViewManageCardEvent.ViewManageCardFromProfileEvent()
        )

    fun dispatchActionEvent(event: RemoveCardEvent) {
        eventRouter.logEvent(event)
    }

    fun dispatchNavEvent(event: ViewManageCardEvent) {
        eventRouter.logEvent(event)
    }
}
