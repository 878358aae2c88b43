/*
 * Builds the add-card screen: a Scaffold whose top bar asks for a close confirmation, with the
 * card form laid out below it in a ConstraintLayout. AddCardDetailsScreen creates the remembered
 * state (scroll position, one focus requester per field, layout measurements) and passes the
 * holders down. AddCardDetailsContent adds the form's focus and scroll state and hands everything
 * to PaymentFormContent, so the form writes to state owned up here. Loading is a separate
 * full-screen spinner, and buildConstraintSet supplies the constraints, keyed by layout id
 * strings.
 */
package ui.savedcards.form

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import kotlinx.coroutines.Job
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.layoutId
import app.R
import app.cards.form.CardFormAction
import cardstate.AddCardUiState
import app.ui.topbar.AppTopBar
import kotlinx.coroutines.CoroutineScope
import theme2.LocalAppColors

@Composable
fun AddCardDetailsScreen(
    modifier: Modifier = Modifier,
    padding: Dp = 16.dp,
    uiState: AddCardUiState,
    isEnabled: Boolean = false,
    onEvent: (CardFormAction) -> Unit

) {
    // Seeded once from uiState.isDefault. Because remember has no key, a later change to
    // uiState.isDefault does not reset this value, and the form's save toggle keeps its own edits.
    val localDefaultCheckedState = remember { mutableStateOf(uiState.isDefault) }
    // Each holder is remembered so the scroll position and focus targets survive recomposition;
    // the form uses the requesters to move focus from field to field.
    val scrollState = rememberScrollState()
    val focusRequesterCardNumber = remember { FocusRequester() }
    val focusRequesterCardHolder = remember { FocusRequester() }
    val focusRequesterCvv = remember { FocusRequester() }
    val focusRequesterMonthYear = remember { FocusRequester() }
    val focusRequesterCardAlias = remember { FocusRequester() }
    val focusRequesterButton = remember { FocusRequester() }

    // Nullable because no software keyboard controller may be available; consumers must handle
    // null.
    val keyboardController = LocalSoftwareKeyboardController.current
    // Tied to this composition, so coroutines launched through it are cancelled when the screen
    // leaves composition.
    val coroutineScope = rememberCoroutineScope()
    // Null means the offset has not been measured yet, which keeps "unmeasured" apart from a real
    // 0.
    val topBarHeight = remember { mutableStateOf<Int?>(null) }

    val isParentPositioned = remember { mutableStateOf(false) }
    val parentHeight = remember { mutableIntStateOf(0) }
    val topHeight = remember { mutableIntStateOf(0) }
    val isKeyboardVisible = remember { mutableStateOf(false) }
    val imeBottom = remember { mutableIntStateOf(0) }

    val localDensity = LocalDensity.current

    // Records the first positive vertical window offset of the content.
    val modifierOnGloballyPositioned = Modifier.onGloballyPositioned { coordinates: LayoutCoordinates ->
        val appLogo = coordinates.positionInWindow().y.toInt()
        // Once set, the value is never overwritten, so later layout passes such as scrolling
        // cannot change it. A value of 0 or less leaves it null, so a later pass can still record
        // it.
        if (topBarHeight.value == null && appLogo > 0) {
            topBarHeight.value = appLogo
        }
    }

    Scaffold(
        topBar = {
            AppTopBar(
                modifier = modifier
                    .layoutId("top_app_bar")
                    .padding(WindowInsets.statusBars.asPaddingValues()),
                title = stringResource(R.string.title_action_add_card),
                showBackButton = true,
                onNavigationIconClicked = { onEvent(CardFormAction.ShowConfirmCloseFormDialog) },
            )
        }
    ) { innerPadding ->
        AddCardDetailsContent(
            uiState = uiState,
            scrollState = scrollState,
            modifier = modifierOnGloballyPositioned,
            focusRequesterCardAlias = focusRequesterCardAlias,
            coroutineScope = coroutineScope,
            localDensity = localDensity,
            onEvent = onEvent,
            focusRequesterCardNumber = focusRequesterCardNumber,
            focusRequesterCvv = focusRequesterCvv,
            keyboardController = keyboardController,
            isEnabled = isEnabled,
            focusRequesterButton = focusRequesterButton,
            isKeyboardVisible = isKeyboardVisible,
            topBarHeight = topBarHeight,
            parentHeight = parentHeight,
            localDefaultCheckedState = localDefaultCheckedState,
            topHeight = topHeight,
            focusRequesterMonthYear = focusRequesterMonthYear,
            imeBottom = imeBottom,
            isParentPositioned = isParentPositioned,
            focusRequesterCardHolder = focusRequesterCardHolder,
            innerPadding = innerPadding
        )
    }
}

@Composable
private fun AddCardDetailsContent(
    uiState: AddCardUiState,
    scrollState: ScrollState,
    modifier: Modifier,
    focusRequesterCardAlias: FocusRequester,
    coroutineScope: CoroutineScope,
    localDensity: Density,
    onEvent: (CardFormAction) -> Unit,
    focusRequesterCardNumber: FocusRequester,
    focusRequesterCvv: FocusRequester,
    keyboardController: SoftwareKeyboardController?,
    isEnabled: Boolean,
    focusRequesterButton: FocusRequester,
    isKeyboardVisible: MutableState<Boolean>,
    topBarHeight: MutableState<Int?>,
    parentHeight: MutableIntState,
    focusRequesterMonthYear: FocusRequester,
    isParentPositioned: MutableState<Boolean>,
    focusRequesterCardHolder: FocusRequester,
    topHeight: MutableIntState,
    imeBottom: MutableIntState,
    localDefaultCheckedState: MutableState<Boolean>,
    innerPadding: PaddingValues
) {
    // Padding comes after fillMaxSize, so the form fills the screen minus the Scaffold's bars.
    val modifier1 = Modifier
        .fillMaxSize()
        .padding(innerPadding)
    // Built again on every composition of this function.
    val set = buildConstraintSet()
    // The form's focus and scroll bookkeeping: whether a field's focus already scrolled the form,
    // whether scrolling is allowed, the fields' window tops, and the pending focus scroll.
    val isAnyFieldFocused = remember { mutableStateOf(false) }
    // Scrolling starts out allowed.
    val scrollEnabled = remember { mutableStateOf(true) }
    val cardNumberFieldTop = remember { mutableIntStateOf(0) }
    // Null means no focus scroll is pending; otherwise it holds the Job so the form can manage
    // that scroll.
    val inactivityScrollJob = remember { mutableStateOf<Job?>(null) }
    val expiryFieldTop = remember { mutableIntStateOf(0) }
    val nicknameFieldTop = remember { mutableIntStateOf(0) }
    ConstraintLayout(
        constraintSet = set,
        modifier = modifier1
    ) {
        // The state holders themselves are passed, not their values, so writes made by the form
        // persist here across recompositions.
        PaymentFormContent(
            uiState = uiState,
            scrollState = scrollState,
            titleModifier = modifier,
            paymentFormFocusRequester = focusRequesterCardNumber,
            coroutineScope = coroutineScope,
            density = localDensity,
            onEvent = onEvent,
            cardHolderNameFocusRequester = focusRequesterCardHolder,
            nicknameFocusRequester = focusRequesterCardAlias,
            keyboardController = keyboardController,
            showSaveToggle = isEnabled,
            fetchSaveCardToggleFocusRequester = focusRequesterButton,
            expmmyyFocussRequester = focusRequesterMonthYear,
            cvcFocussrequester = focusRequesterCvv,
            isAnyFieldFocusedState = isAnyFieldFocused,
            scrollEnabled = scrollEnabled,
            cardNumberFieldTopState = cardNumberFieldTop,
            inactivityScrollJobState = inactivityScrollJob,
            expiryFieldTopState = expiryFieldTop,
            nicknameFieldTopState = nicknameFieldTop,
            saveCardToggleState = localDefaultCheckedState,
        )
    }
}

@Composable()
fun Loading() {
    // The full-size Box centers the spinner on both axes.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator(
            modifier = Modifier.size(36.dp),
            color = LocalAppColors.current.progressColor,
            strokeWidth = 3.dp
        )
    }
}

/**
 * The ids must match the layoutId strings on the children, or those children get no constraints.
 */
private fun buildConstraintSet(): ConstraintSet = ConstraintSet {
    val topBar = createRefFor("top_app_bar")
    val content = createRefFor("scrollable_content")

    constrain(topBar) {
        // Pins the top bar to the top of the parent.
        top.linkTo(parent.top)
    }

    constrain(content) {
        // Places the content directly below the top bar and spans it across the full parent width.
        top.linkTo(topBar.bottom)
        start.linkTo(parent.start)
        end.linkTo(parent.end)
    }
}
