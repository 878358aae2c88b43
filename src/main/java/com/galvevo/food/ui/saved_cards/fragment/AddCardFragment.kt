/*
 * Hosts the Compose form for adding a payment card and turns the one-shot effects from
 * AddCardViewModel into dialogs, analytics events, a redirect to a web verification screen, and
 * back navigation. In onCreate the fragment takes the activity-scoped PaymentViewModel and
 * registers itself as its payment callback, so both verification outcomes come back here as
 * CardFormAction.VerifyCardConfirmed. FormContent keeps each dialog's visibility in remembered
 * state and passes that state to the button composables so they can close their own dialog. When a
 * card is added, a toast bundle is stored, resultReady and paused are set, and the fragment
 * navigates back. A process lifecycle observer repeats the back navigation when the app returns to
 * the foreground, and onDestroyView hands the bundle to the result callback.
 */
package com.galvevo.food.ui.saved_cards.fragment

import app.cards.form.CardFormAction
import ui.savedcards.form.AddCardDetailsScreen
import analytics7.EventTracker
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.fragment.findNavController
import ui.saved_cards.compose.ReadOnlySavedCardItem
import com.galvevo.domain.model.cards.SavedCardDTO
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.order.grocery.PaymentMethodDTO
import com.galvevo.food.presentation.groceries.webview.WebviewFragment
import com.galvevo.food.presentation.interfaces.OnPaymentCallbackListener
import app.ui.AppButton
import components.AppTextButton
import savedcards.AddCardComposables
import app.ui.dialog.AppDialog
import app.payments.events.AddCardEvent
import app.payments.events.ViewAddCardScreenEvent
import app.ui2.navigateSafely
import kotlinx.coroutines.flow.collectLatest
import app.viewmodel.PaymentViewModel
import cardstate.AddCardUiState
import theme2.AppTheme
import theme2.LocalAppColors
import app.extensions.toTitleCase
import app.extensions.cardSchemeIconRes
import payment.savedcards.ui.AddCardViewModel

/**
 * Implements OnPaymentCallbackListener so the activity-wide PaymentViewModel can report the result
 * of card verification to this screen.
 */
class AddCardFragment : BaseAddCardFragment(), OnPaymentCallbackListener {

    /**
     * Each fragment instance has its own tracker, and every analytics event from this screen goes
     * through its logEvent.
     */
    private val eventDispatcher = EventTracker()

    private val viewModel: AddCardViewModel by viewModels()

    /**
     * Assigned in onCreate from the activity's ViewModelProvider, so it must not be read before
     * onCreate has run.
     */
    private lateinit var paymentViewModel: PaymentViewModel
    /**
     * Invoked from onDestroyView with resultBundle and the tag "AddCardFragment". While it is
     * null, no caller is told how the screen ended.
     */
    private var resultCallback: ((Bundle?, String) -> Unit)? = null
    /**
     * Stays null unless OnCardAddedSuccessfully arrives, so leaving through the Leave button or
     * system back gives the callback a null bundle.
     */
    private var resultBundle: Bundle? = null
    /**
     * The observer navigates back only when all three flags are true. resultReady is set on
     * success and by the Leave button, paused only on success, and stopped whenever the process
     * goes to the background.
     */
    private var resultReady = false
    private var stopped = false
    private var paused = false

    /**
     * Kept in a plain field rather than in arguments, so a fragment re-created by the system
     * starts with no callback until this is called again.
     */
    fun setResultCallback(callback: ((Bundle?, String) -> Unit)?) {
        resultCallback = callback
    }

    fun dispatchPaymentEvent(event: AddCardEvent) {
        eventDispatcher.logEvent(event)
    }

    /**
     * Called only for a successful add, with the HTTP response code carried by the effect.
     */
    private fun postPaymentEvent(
        source: String,
        type: String,
        httpResponseCode: Int
    ) {
        dispatchPaymentEvent(
            AddCardEvent.AddCardFromProfileEvent(source, type, httpResponseCode)
        )
    }

    fun dispatchTypeEvent(event: ViewAddCardScreenEvent) {
        eventDispatcher.logEvent(event)
    }

    /**
     * Called only from the LaunchedEffect in FormContent, and only when type is not empty.
     */
    private fun postTypeEvent(type: String) {
        dispatchTypeEvent(
            ViewAddCardScreenEvent.ViewAddCardScreenFromProfileEvent(
                type = type
            )
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to the activity rather than the fragment, so the same instance is shared with
        // other fragments hosted by that activity.
        paymentViewModel =
            ViewModelProvider(requireActivity())[PaymentViewModel::class.java]
        // Registers this fragment so that onPaymentSuccess and onPaymentFailed are called on it.
        paymentViewModel.onPaymentCallback(this)
        // Observing the process lifecycle means onStart and onStop mark the whole app entering the
        // foreground or background, not this fragment's own lifecycle.
        ProcessLifecycleOwner.get().lifecycle.addObserver(lifecycleObserver)
    }

    /**
     * Success and failure both send the same VerifyCardConfirmed action, so the view model alone
     * decides which outcome follows.
     */
    override fun onPaymentSuccess() {
        viewModel.onEvent(CardFormAction.VerifyCardConfirmed)
    }

    override fun onPaymentFailed() {
        viewModel.onEvent(CardFormAction.VerifyCardConfirmed)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        // Disposes the composition when the view tree's lifecycle owner is destroyed, which for a
        // fragment tracks its view lifecycle.
        setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        )
        ProcessLifecycleOwner.get().lifecycle.addObserver(lifecycleObserver)
        setContent { ScreenContent() }
    }

    @Composable
    private fun ScreenContent() {
        // Collection stops while the lifecycle is below STARTED and resumes when it comes back.
        val uiState = viewModel.uiState.collectAsStateWithLifecycle()
        AppTheme {
            FormContent(uiState)
        }
    }

    @Composable
    private fun FormContent(uiState: State<AddCardUiState>) {
        // Each dialog flag is kept as a remembered MutableState. The delegated vals are read for
        // rendering, while the state objects themselves go to the effect collector and the buttons
        // so they can write the flag.
        val openAddCardDialogState = remember { mutableStateOf(false) }
        val openAddCardDialog by openAddCardDialogState
        val savedCardState = remember { mutableStateOf<SavedCardDTO?>(null) }
        val savedCard by savedCardState
        val openCvvInfoDialogState = remember { mutableStateOf(false) }
        val openCvvInfoDialog by openCvvInfoDialogState
        val openConfirmCloseDialogState = remember { mutableStateOf(false) }
        val openConfirmCloseDialog by openConfirmCloseDialogState
        val openErrorDialogState = remember { mutableStateOf(false) }
        val openErrorDialog by openErrorDialogState
        // Missing arguments fall back to false for hasDefaultCard, null for source, and "" for
        // type. newInstance never puts "type", so a fragment built through it logs no view event.
        val hasDefaultCard =
            arguments?.getBoolean("hasDefaultCard") ?: false
        val source =
            arguments?.getSerializable("source") as? String
        val type =
            arguments?.getString("type") ?: ""
        // String resources are resolved during composition because the effect collector below
        // cannot call composables. The captured values are then used inside it.
        val successToastMessage = stringResource(R.string.string_2a5)
        // Replaced by the failure event's texts before the error dialog is shown
        val defaultErrorTitle = stringResource(R.string.string_299)
        val defaultErrorMessage = stringResource(R.string.string_29a)
        var errorTitle by remember { mutableStateOf(defaultErrorTitle) }
        var errorMessage by remember { mutableStateOf(defaultErrorMessage) }

        // Only NewCardFoodOrderReview removes the padding. For example, source
        // "RetokenizeFoodOrderReview" gives 16.dp, and a null source also gives 16.dp.
        val fromFood = source == Source.NewCardFoodOrderReview.toString()
        val space = (if (fromFood) 0 else 16).dp

        // Keyed on type, so the view event is logged once when the form enters composition and
        // again only if type changes.
        LaunchedEffect(type) {
            if (type.isNotEmpty()) {
                postTypeEvent(type)
            }
        }

        // Runs once for the lifetime of this composition. collectLatest cancels handling of an
        // earlier effect if a newer one arrives before the handling ends.
        LaunchedEffect(Unit) {
            viewModel.effects.collectLatest { event ->
                when (event) {
                    is CardFormAction.ShowAddCardDialog -> {
                        // The card is stored before the flag is raised, so the dialog's check that
                        // savedCard is not null passes on the recomposition the flag triggers.
                        savedCardState.value = event.savedCard
                        openAddCardDialogState.value = true
                    }

                    is CardFormAction.OnCardAddedSuccessfully -> {
                        // The add-card analytics event is logged only when a source argument is
                        // present.
                        source?.let {
                            postPaymentEvent(it, type, event.responseCode)
                        }
                        openAddCardDialogState.value = false
                        // The same bundle is kept for onDestroyView's callback and is also written
                        // as "toastData" into the previous back stack entry's SavedStateHandle.
                        resultBundle = Bundle().apply {
                            putString("toastMessage", successToastMessage)
                            putBoolean("isErrorToast", false)
                        }

                        // findNavController throws when the fragment is not hosted by a NavHost.
                        // The exception is dropped here, so the bundle then reaches the caller
                        // only through resultCallback.
                        try {
                            findNavController()
                                .previousBackStackEntry
                                ?.savedStateHandle
                                ?.set("toastData", resultBundle)
                        } catch (e: Exception) {
                        }
                        // Both flags are set before navigating. If the pop cannot run because the
                        // app is in the background, the process observer's onStart retries
                        // navigateBack2 once stopped is also true.
                        paused = true
                        resultReady = true

                        navigateBack2()
                    }

                    is CardFormAction.OnCardAddFailed -> {
                        // The add dialog is closed and the error dialog opened. Its title and
                        // message are replaced with the effect's text in the same snapshot, so the
                        // defaults do not show for this failure.
                        openAddCardDialogState.value = false
                        openErrorDialogState.value = true
                        errorTitle = event.title
                        errorMessage = event.friendlyMessage
                    }

                    is CardFormAction.ShowCvvInfoDialog -> {
                        openCvvInfoDialogState.value = true
                    }

                    is CardFormAction.ShowConfirmCloseFormDialog -> {
                        openConfirmCloseDialogState.value = true
                    }

                    is CardFormAction.OnVerificationRequired -> {
                        // The redirect URL comes from the effect. The user completes verification
                        // there, and the result returns through PaymentViewModel to
                        // onPaymentSuccess or onPaymentFailed.
                        val redirectionUrl = event.verificationRequired.redirectURL

                        try {
                            val action =
                                SavedCardsDirections.webDirections(
                                    url = redirectionUrl,
                                    paymentType = PaymentMethodDTO.PaymentMethodType.NEW_CARD.type,
                                    paymentProvider = null,
                                    vertical = null,
                                    source = source
                                )
                            findNavController().navigateSafely(action)
                        } catch (e: Exception) {
                            // Used when navigation throws, for example when there is no
                            // NavController. The web view is added over the activity's nav host
                            // container and put on the back stack. commitAllowingStateLoss lets
                            // the commit run even after the state was saved.
                            requireActivity().supportFragmentManager
                                .beginTransaction()
                                .add(
                                    R.id.activityNavHostFragment,
                                    WebviewFragment.newInstance(
                                        url = redirectionUrl,
                                        paymentType = PaymentMethodDTO.PaymentMethodType.NEW_CARD.type,
                                        source = source
                                    )
                                )
                                .addToBackStack(null)
                                .commitAllowingStateLoss()
                        }
                    }

                    else -> {}
                }

                // Runs after every effect, the unhandled else case included, so the view model can
                // clear the event it has just emitted.
                viewModel.consumeEvent()
            }
        }

        Surface(
            modifier = Modifier.background(
                LocalAppColors.current.background
            )
        ) {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.TopStart
            ) {
                // Every form action is forwarded unchanged to the view model. The form's enabled
                // flag comes straight from the hasDefaultCard argument.
                AddCardDetailsScreen(
                    padding = space,
                    uiState = uiState.value,
                    isEnabled = hasDefaultCard,
                    onEvent = { event -> viewModel.onEvent(event) }
                )

                // Picks between two strings from the current isDefault of the UI state. The result
                // is shown as the add-card dialog's message, not on a button.
                val saveCardButtonLabel =
                    if (!uiState.value.isDefault)
                        stringResource(R.string.string_2c4)
                    else
                        stringResource(R.string.string_311)

                // Needs both the flag and a stored card, so a ShowAddCardDialog effect carrying a
                // null card shows nothing.
                if (openAddCardDialog && savedCard != null) {
                    val card = savedCard
                    // Formats the last four digits and the title-cased scheme. For example,
                    // cardNumber "4111111111111111" yields "1111". A missing card or scheme gives
                    // "".
                    val cardText =
                        stringResource(
                            R.string.string_10b,
                            card?.cardNumber?.takeLast(4) ?: "",
                            card
                                ?.cardScheme
                                ?.toTitleCase()
                                ?: ""
                        )

                    // Expired is checked first, so a card flagged both expired and expiringSoon
                    // shows the expired text. A card with neither flag gets an empty line.
                    val expiryText = when {
                        card?.expired == true ->
                            stringResource(R.string.string_2ea)

                        card?.expiringSoon == true ->
                            stringResource(R.string.string_2eb)

                        else ->
                            ""
                    }

                    // The trailing lambda closes the dialog without sending anything. Only the
                    // confirm button sends AddCardConfirmed.
                    AppDialog(
                        title = stringResource(R.string.string_280),
                        message = saveCardButtonLabel,
                        isCloseVisible = true,
                        content = {
                            SavedCardItem(savedCardState, cardText, expiryText)
                        },
                        buttons = listOf(
                            { ConfirmAddCardButton(openAddCardDialogState) },
                            { CancelButtonContent(openAddCardDialogState) }
                        )
                    ) { openAddCardDialogState.value = false }
                }

                // onClose does nothing here, so this dialog's flag is cleared only by its button.
                if (openErrorDialog) {
                    AppDialog(
                        title = errorTitle,
                        message = errorMessage,
                        buttons = listOf({ ErrorButtonContent(openErrorDialogState) }),
                        onClose = {}
                    )
                }

                // Shows CVV help built from AddCardComposables. It is closed only by the Done
                // button.
                if (openCvvInfoDialog) {
                    AppDialog(
                        title = stringResource(R.string.string_2bd),
                        isContent = true,
                        headerContent = { AddCardComposables.content() },
                        buttons = listOf({ DoneButtonContent(openCvvInfoDialogState) }),
                        onClose = {}
                    )
                }

                // Stay only hides this dialog, while Leave hides it and navigates back without any
                // result bundle.
                if (openConfirmCloseDialog) {
                    AppDialog(
                        title = stringResource(R.string.string_280),
                        message = stringResource(R.string.string_2ae),
                        buttons = listOf(
                            { StayButtonContent(openConfirmCloseDialogState) },
                            { LeaveButtonContent(openConfirmCloseDialogState) }
                        ),
                        onClose = {}
                    )
                }
            }
        }
    }

    /**
     * Hides the dialog and then sends AddCardConfirmed. What follows is decided by the next effect
     * the view model emits: success, failure, or verification required.
     */
    @Composable
    private fun ConfirmAddCardButton(openDialogState: MutableState<Boolean>) {
        AppButton(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.string_ca),
            contentColor = LocalAppColors.current.primary,
            containerColor = LocalAppColors.current.onPrimary,
            onClick = {
                openDialogState.value = false
                viewModel.onEvent(CardFormAction.AddCardConfirmed)
            }
        )
    }

    @Composable
    private fun CancelButtonContent(openDialogState: MutableState<Boolean>) {
        AppTextButton(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp),
            title = stringResource(R.string.string_100),
            onClick = { openDialogState.value = false }
        )
    }

    /**
     * Reads the card from the shared state at each recomposition. cardSchemeIconRes is called on
     * the nullable card directly, and a missing label falls back to "".
     */
    @Composable
    private fun SavedCardItem(
        savedCardState: MutableState<SavedCardDTO?>,
        cardText: String,
        expiryText: String
    ) {
        val card = savedCardState.value
        ReadOnlySavedCardItem(
            Modifier.padding(bottom = 24.dp),
            card?.label ?: "",
            card.cardSchemeIconRes(),
            cardText,
            expiryText,
            false,
            false,
            card?.isDefault ?: false
        )
    }

    @Composable
    private fun ErrorButtonContent(openDialogState: MutableState<Boolean>) {
        AppButton(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.string_511),
            onClick = { openDialogState.value = false }
        )
    }

    @Composable
    private fun DoneButtonContent(openDialogState: MutableState<Boolean>) {
        AppButton(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.string_ca),
            onClick = { openDialogState.value = false }
        )
    }

    @Composable
    private fun StayButtonContent(openDialogState: MutableState<Boolean>) {
        AppButton(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.string_b9),
            contentColor = LocalAppColors.current.primary,
            containerColor = LocalAppColors.current.onPrimary,
            onClick = { openDialogState.value = false }
        )
    }

    /**
     * Sets resultReady but not paused, so the process observer never repeats this navigation, and
     * resultBundle remains null for the callback.
     */
    @Composable
    private fun LeaveButtonContent(openDialogState: MutableState<Boolean>) {
        AppTextButton(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp),
            title = stringResource(R.string.string_127),
            onClick = {
                openDialogState.value = false
                resultReady = true
                navigateBack2()
            }
        )
    }

    /**
     * Runs each time the view is destroyed, so the callback receives whatever resultBundle holds
     * at that point. Removing the observer stops onStart from navigating a fragment that has no
     * view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        resultCallback?.invoke(resultBundle, "AddCardFragment")
        ProcessLifecycleOwner.get().lifecycle.removeObserver(lifecycleObserver)
    }

    /**
     * Prefers the NavController, catching any Throwable when none is found. It falls back to the
     * activity's fragment manager only while its state is not saved, because popping after
     * onSaveInstanceState throws. If neither path applies, nothing happens.
     */
    private fun navigateBack2() {
        val navController = try {
            findNavController()
        } catch (e: Throwable) {
            null
        }

        if (navController != null) {
            navController.popBackStack()
            return
        }

        val activity = activity
        if (activity != null && !activity.supportFragmentManager.isStateSaved) {
            activity.supportFragmentManager.popBackStack()
        }
    }

    // Leaves the screen once the app is back in the foreground if a card was added meanwhile
    private val lifecycleObserver = object : DefaultLifecycleObserver {
        // Needs all three flags: the app went to the background, a card was added, and a result is
        // ready. Only then does it retry the back navigation when the app is started again.
        override fun onStart(owner: LifecycleOwner) {
            if (stopped && paused && resultReady) {
                navigateBack2()
            }
        }

        // Set on every process stop and never cleared by the shown code.
        override fun onStop(owner: LifecycleOwner) {
            stopped = true
        }
    }

    companion object {
        /**
         * Source is stored by its toString, its enum name, under the key that FormContent reads
         * and compares with Source.NewCardFoodOrderReview.toString().
         */
        fun newInstance(
            hasDefaultCard: Boolean,
            source: Source,
            onResultCallback: ((Bundle?, String) -> Unit)?
        ) =
            AddCardFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("hasDefaultCard", hasDefaultCard)
                    putString("source", source.toString())
                }
                setResultCallback(onResultCallback)
            }

        /**
         * In this fragment only NewCardFoodOrderReview changes the layout. All values are passed
         * on as strings to analytics and to the web screen's arguments.
         */
        enum class Source {
            NewCardFoodOrderReview,
            RetokenizeFoodOrderReview,
            NewCardGroceriesOrderReview,
            RetokenizeGroceriesOrderReview
        }
    }
}
