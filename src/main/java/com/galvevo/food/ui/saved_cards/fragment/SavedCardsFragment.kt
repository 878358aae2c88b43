/*
 * Shows the user's saved payment cards in a Compose view hosted by a fragment, and turns one-shot
 * actions from SavedCardsViewModel into dialogs, toasts and navigation. The card list state and
 * the pending action come from two view model flows, and each handled action is cleared with
 * clearAction. Deleting a card goes through a confirmation dialog that calls deleteCard with
 * success and failure messages. A toast can come from a view model action or from a "toastData"
 * bundle left in this back stack entry's saved state handle; both write the same three state
 * holders, and an effect hides the toast after three seconds.
 */
package com.galvevo.food.ui.saved_cards.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.fragment.findNavController
import androidx.core.os.bundleOf
import com.galvevo.domain.model.cards.SavedCardDTO
import app.cards.form.SavedCardsAction
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import java.util.Locale
import app.ui.PrimaryButton
import app.ui.SecondaryButton
import app.ui.dialog.AppDialog
import app.ui.toast.Toast
import eventbus.EventDispatcher
import events.UiEvent
import payment.savedcards.ui.SavedCardsViewModel
import ui.saved_cards.compose.ReadOnlySavedCardItem
import ui.saved_cards.compose.savedCardsListScreen
import app.extensions.cardSchemeIconRes
import app.extensions.toTitleCase
import theme2.AppTheme
import theme2.LocalAppColors
import com.galvevo.food.R

/**
 * Saved payment methods screen – Compose-based UI.
 */
class SavedCardsFragment : BaseSavedCardsFragment() {

    /**
     * Scoped to this fragment through viewModels(), so the same instance survives configuration
     * changes while the fragment stays in the back stack.
     */
    private val viewModel: SavedCardsViewModel by viewModels()
    /**
     * Owned by this fragment instance; sendEvent only forwards to it, and requestInitialPage is
     * its one caller in this class.
     */
    private val eventDispatcher = EventDispatcher()

    /**
     * These three holders are shared by the composition and by the saved-state collector in
     * onViewCreated. The composition replaces them with remembered instances, and the collector
     * reads the fields each time it writes, so its writes reach the states the UI observes.
     */
    private var toastMessage = mutableStateOf("")
    private var toastIsError = mutableStateOf(false)
    private var toastVisible = mutableStateOf(false)

    fun sendEvent(event: UiEvent) {
        eventDispatcher.dispatch(event)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the fragment's view lifecycle rather than the
            // fragment's, because the view can be destroyed while the fragment sits in the back
            // stack.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // Collects only while the view lifecycle is at least STARTED, so nothing is
                // collected while the screen is hidden.
                val state = viewModel.cardsStateFlow.collectAsStateWithLifecycle(viewLifecycleOwner)
                val actionState = viewModel.actionStateFlow.collectAsStateWithLifecycle(viewLifecycleOwner)
                // Saveable, so after rotation or process recreation the flag stays true and the
                // first page is not requested again.
                val showSheet = rememberSaveable { mutableStateOf(false) }

                AppTheme {
                    var isDialogVisible by remember { mutableStateOf(false) }
                    var selectedCard by remember { mutableStateOf<SavedCardDTO?>(null) }
                    val isSheetOpen by remember { mutableStateOf(false) }
                    // remember returns the same instance on each recomposition, so reassigning the
                    // field here keeps pointing it at one stable state object.
                    toastMessage = remember { mutableStateOf("") }
                    toastIsError = remember { mutableStateOf(false) }
                    toastVisible = remember { mutableStateOf(false) }

                    // Requests the first page once the initial load has finished
                    LaunchedEffect(state.value) {
                        // Example: an emission with isLoading true does nothing. The first
                        // non-loading emission sends the page request and sets the flag. Any later
                        // emission is skipped because the flag is already true.
                        if (!state.value.isLoading && !showSheet.value) {
                            requestInitialPage()
                            showSheet.value = true
                        }
                    }

                    // For a cardNumber ending in "1234" this gives "1234". With no selected card,
                    // both values are empty strings, so the formatted description is still
                    // computed safely before the dialog opens.
                    val lastDigits = selectedCard?.cardNumber?.takeLast(4) ?: ""
                    val schemeName = selectedCard?.cardScheme?.toTitleCase() ?: ""
                    val cardDescription = stringResource(R.string.string_10b, lastDigits, schemeName)

                    // Keyed on the pending action, so the effect runs again whenever the view
                    // model publishes a different action value.
                    LaunchedEffect(actionState.value) {
                        actionState.value?.let { action ->
                            when (action) {
                                is SavedCardsAction.ShowDeleteConfirmationDialog -> {
                                    selectedCard = action.savedCard
                                    isDialogVisible = true
                                }
                                is SavedCardsAction.ShowToast -> {
                                    toastMessage.value = action.message
                                    toastIsError.value = action.isError
                                    toastVisible.value = true
                                }
                                is SavedCardsAction.OnAddCardClick -> {
                                    // Tells the add-card destination whether any listed card is
                                    // already marked default. The type falls back to "new_card"
                                    // when the action carries none.
                                    val hasDefaultCard = state.value.savedCards.any { it.isDefault }
                                    val bundle = bundleOf(
                                        "hasDefaultCard" to hasDefaultCard,
                                        "source" to "profile",
                                        "type" to (action.type ?: "new_card")
                                    )
                                    findNavController().navigate(R.id.nav_saved_cards_destination_0052, bundle)
                                }
                                is SavedCardsAction.ItemClick -> {
                                    val bundle = Bundle()
                                    bundle.putString("uuid", action.savedCard.uuid)
                                    bundle.putString("cardNumber", action.savedCard.cardNumber)
                                    bundle.putString("cardExpiry", action.savedCard.cardExpiry)
                                    bundle.putString("label", action.savedCard.label)
                                    bundle.putBoolean("isDefault", action.savedCard.isDefault)
                                    bundle.putString("cardScheme", action.savedCard.cardScheme)
                                    bundle.putBoolean("expired", action.savedCard.expired)
                                    bundle.putBoolean("expiringSoon", action.savedCard.expiringSoon)
                                    bundle.putString("status", action.savedCard.status)
                                    bundle.putString("provider", action.savedCard.provider)
                                    // Lowercasing with Locale.ROOT keeps the comparison
                                    // independent of the device locale. Navigation happens only
                                    // for the provider value of Provider.ALL or "payu". Any other
                                    // provider, including null, leads only to the action being
                                    // cleared.
                                    val provider = action.savedCard.provider?.lowercase(Locale.ROOT)
                                    if (provider == SavedCardDTO.Provider.ALL.value || provider == "payu") {
                                        findNavController().navigate(R.id.nav_saved_cards_destination_0061, bundle)
                                    }
                                }
                                is SavedCardsAction.BackPressed -> requireActivity().onBackPressed()
                                else -> {}
                            }
                            // Runs after every branch, including the ones that do nothing, so a
                            // consumed action is no longer held in the flow.
                            viewModel.clearAction()
                        }
                    }

                    Surface(modifier = Modifier.background(LocalAppColors.current.background)) {
                        Box(modifier = Modifier.fillMaxSize()) {
                            savedCardsListScreen(isSheetOpen, state.value, viewModel::onEvent)

                            // Both conditions are required. Every closing path (delete, cancel,
                            // dismiss) resets both values together.
                            if (isDialogVisible && selectedCard != null) {
                                val isExpired = selectedCard?.expired == true
                                val isExpiringSoon = selectedCard?.expiringSoon == true
                                // Expired takes precedence over expiring soon. A card that is
                                // neither gets an empty warning.
                                val warning = if (isExpired) {
                                    stringResource(R.string.string_2ea)
                                } else if (isExpiringSoon) {
                                    stringResource(R.string.string_2eb)
                                } else {
                                    ""
                                }
                                // Resolved here because stringResource works only during
                                // composition, while deleteCard is called later from a click
                                // callback.
                                val successMessage = stringResource(R.string.string_29c)
                                val failureMessage = stringResource(R.string.string_29b)
                                val title = stringResource(R.string.string_379)
                                val message = stringResource(R.string.string_2c5)
                                AppDialog(
                                    title = title,
                                    message = message,
                                    isCancelable = true,
                                    buttons = listOf<@Composable () -> Unit>(
                                        {
                                            PrimaryButton(
                                                modifier = Modifier.fillMaxWidth(),
                                                text = stringResource(R.string.string_40a),
                                                backgroundColor = LocalAppColors.current.danger,
                                                contentColor = LocalAppColors.current.onDanger
                                            ) {
                                                // The let guards against a card cleared in the
                                                // meantime. The dialog closes right after deleteCard
                                                // is called, without waiting for its result.
                                                selectedCard?.let { card ->
                                                    viewModel.deleteCard(card, successMessage, failureMessage)
                                                    isDialogVisible = false
                                                    selectedCard = null
                                                }
                                            }
                                        },
                                        {
                                            SecondaryButton(
                                                Modifier.fillMaxWidth().padding(top = 8.dp),
                                                stringResource(R.string.string_100)
                                            ) {
                                                // Cancelling only clears the dialog state; no view
                                                // model call is made.
                                                isDialogVisible = false
                                                selectedCard = null
                                            }
                                        }
                                    ),
                                    headerContent = {
                                        ReadOnlySavedCardItem(
                                            Modifier.padding(bottom = 24.dp),
                                            selectedCard?.label ?: "",
                                            selectedCard.cardSchemeIconRes(),
                                            cardDescription,
                                            warning,
                                            selectedCard?.expired ?: false,
                                            false,
                                            selectedCard?.isDefault ?: false
                                        )
                                    }
                                ) {
                                    // This trailing lambda resets the same two values as the
                                    // cancel button, so dismissing the dialog leaves no stale
                                    // selected card.
                                    isDialogVisible = false
                                    selectedCard = null
                                }
                            }

                            // Slides in from below and back out by the toast's full height over
                            // 300 ms, anchored to the bottom of the screen.
                            AnimatedVisibility(
                                visible = toastVisible.value,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(16.dp)
                                    .align(Alignment.BottomCenter),
                                enter = slideInVertically(animationSpec = tween(300), initialOffsetY = { it }),
                                exit = slideOutVertically(animationSpec = tween(300), targetOffsetY = { it })
                            ) {
                                Toast(Modifier.fillMaxWidth(), toastMessage.value, toastIsError.value)
                            }

                            // Hides the toast again after three seconds
                            LaunchedEffect(toastVisible.value) {
                                if (toastVisible.value) {
                                    delay(3000L)
                                    toastVisible.value = false
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both calls run on every view creation, including when the user returns to this screen
        // from the back stack.
        viewModel.refresh()
        viewModel.loadPayGateConfig()

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection restarts each time the view reaches STARTED and is cancelled when it
            // falls below, so a bundle set by a screen popped back to this one is picked up on
            // return.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Reads the bundle another destination stores under "toastData" in this entry's
                // saved state handle, with an empty Bundle as the initial value.
                findNavController().currentBackStackEntry?.savedStateHandle
                    ?.getStateFlow("toastData", Bundle())
                    ?.collectLatest { data ->
                        val msg = data.getString("toastMessage")
                        val isError = data.getBoolean("isErrorToast", false)
                        // A missing or empty message is ignored, which also covers the empty
                        // Bundle used as the default and as the reset value.
                        if (!msg.isNullOrEmpty()) {
                            toastMessage.value = msg
                            toastIsError.value = isError
                            toastVisible.value = true
                            // Resets the key to an empty Bundle so the same toast is not shown
                            // again when collection restarts. The reset emission is then skipped
                            // by the empty-message check.
                            findNavController().currentBackStackEntry?.savedStateHandle?.set("toastData", Bundle())
                        }
                    }
            }
        }
    }

    /**
     * Packs the view model's current key and query type into a LoadPage event and sends it through
     * this fragment's dispatcher.
     */
    private fun requestInitialPage() {
        val key = viewModel.key()
        val queryType = viewModel.queryType()
        sendEvent(UiEvent.LoadPage(keyword = key, queryType = queryType))
    }
}
