/*
 * Renders the add-card billing form as one vertically scrolling column, or a loading view while
 * the card state is loading, and turns user input into CardFormAction events passed to onEvent.
 * Field values, validity and interaction flags all come from uiState, while focus, scrolling and
 * keyboard behaviour run on mutable state that the caller owns and passes in. The shared
 * isAnyFieldFocusedState flag gates both tap-to-focus and the auto-scroll that fires when a field
 * gains focus. Each measured field writes its window top into its own MutableIntState, which the
 * scroll coroutines read later, and only one focus-scroll job is kept in inactivityScrollJobState
 * at a time.
 */
package ui.savedcards.form

import com.galvevo.food.R

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.ScrollState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.layoutId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.math.roundToInt
import app.ui.AppButtons.primaryButton
import theme2.LocalAppColors
import theme2.AppTextStyles.size12Normal
import theme2.AppTextStyles.size13Medium
import theme2.AppTextStyles.size15BoldNumeric
import app.cards.form.CardFormAction
import payment.savedcards.ui.FieldType
import cardstate.AddCardUiState
import payment.savedcards.ui.CardType
import ui.saved_cards.compose.ToggleWithText

/**
 * Main payment form content composable
 * Displays the billing form with card details, nickname, and submit button
 */
@Composable
fun PaymentFormContent(
    uiState: AddCardUiState,
    scrollState: ScrollState,
    titleModifier: Modifier,
    paymentFormFocusRequester: FocusRequester,
    coroutineScope: CoroutineScope,
    density: Density,
    onEvent: (CardFormAction) -> Unit,
    cardHolderNameFocusRequester: FocusRequester,
    nicknameFocusRequester: FocusRequester,
    keyboardController: SoftwareKeyboardController?,
    showSaveToggle: Boolean,
    fetchSaveCardToggleFocusRequester: FocusRequester,
    expmmyyFocussRequester: FocusRequester,
    cvcFocussrequester: FocusRequester,
    isAnyFieldFocusedState: MutableState<Boolean>,
    scrollEnabled: MutableState<Boolean>,
    cardNumberFieldTopState: MutableIntState,
    inactivityScrollJobState: MutableState<Job?>,
    expiryFieldTopState: MutableIntState,
    nicknameFieldTopState: MutableIntState,
    saveCardToggleState: MutableState<Boolean>

) {
    val colors = LocalAppColors.current
    // The toggle label depends on whether the card is already the default. A default card shows
    // the primary-card text; otherwise the label invites the user to make it primary.
    val primaryCardLabel = if (uiState.isDefault) {
        stringResource(R.string.primary_card)
    } else {
        stringResource(R.string.make_it_primary)
    }
    // stringResource can only be called during composition, so the submit messages are resolved
    // here and captured by the button's onClick lambda, which runs outside composition.
    val submitSuccessMessage = stringResource(R.string.submit_success_message)
    val submitFailureMessage = stringResource(R.string.submit_failure_message)

    val cardHolderNameErrorLabel = stringResource(R.string.invalid_card_holder_name)

    // While loading, the whole form is replaced by Loading(), so none of the focus modifiers or
    // position callbacks below are attached and no field positions are recorded.
    if (uiState.isLoading) {
        Loading()
    } else {
        // The layoutId tags this column so a ConstraintLayout parent can place it by id;
        // verticalScroll binds it to the caller's scrollState, which every scroll coroutine below
        // reads and animates.
        Column(
            modifier = Modifier
                .verticalScroll(scrollState)
                .padding(bottom = 16.dp)
                .layoutId("scrollable_content"),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            Spacer(modifier = Modifier.height(36.dp))

            // The caller's titleModifier is appended after this Text's own width and padding, so
            // anything it adds applies to the already padded title.
            Text(
                text = stringResource(R.string.add_card),
                modifier = Modifier.Companion
                    .fillMaxWidth()
                    .padding(start = 16.dp, bottom = 16.dp)
                    .then(titleModifier),
                color = colors.onBackground,
                textAlign = TextAlign.Start,
                style = size15BoldNumeric
            )

            // The three brand logos have fixed 54x36 dp sizes with 12 dp gaps and carry brand
            // names as content descriptions for accessibility.
            Row(
                modifier = Modifier.Companion
                    .fillMaxWidth()
                    .padding(start = 16.dp, end = 16.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Companion.CenterVertically
            ) {

                Image(
                    painter = painterResource(id = R.drawable.add_card_visa_logo),
                    contentDescription = "Visa",
                    modifier = Modifier.Companion
                        .size(54.dp, 36.dp)
                )
                Spacer(modifier = Modifier.width(12.dp))

                Image(
                    painter = painterResource(id = R.drawable.add_card_mastercard_logo),
                    contentDescription = "Mastercard",
                    modifier = Modifier.Companion
                        .size(54.dp, 36.dp)
                )
                Spacer(modifier = Modifier.width(12.dp))

                Image(
                    painter = painterResource(id = R.drawable.add_card_amex_logo),
                    contentDescription = "American Express",
                    modifier = Modifier.Companion
                        .size(54.dp, 36.dp)
                )
            }


            // Card Holder Name Field
            val cardHolderNameHint = stringResource(R.string.card_holder_name)
            // The error shows only when the name is invalid and the user has already interacted
            // with the field, so an untouched empty form shows no error. Its focus order is set so
            // that the next focus move goes to the card number field.
            CardHolderNameField(
                label = cardHolderNameHint,
                value = uiState.cardHolderName,
                labelColor = colors.onSurface,
                textColor = colors.onBackground,
                hasError = !uiState.isCardHolderNameValid && uiState.cardHolderNameHasInteracted,
                errorMessage = cardHolderNameErrorLabel,
                onDone = {
                    coroutineScope.launch {
                        // Scrolling is turned back on before focus moves to the card number field,
                        // so the follow-up focus handling runs with scrolling enabled.
                        scrollEnabled.value = true
                        // The card number's focus request is routed through awaitAndRequestFocus
                        // with the card number's recorded window top, no extra height requirement
                        // and no scroll restore. That differs from the plain requestFocus used by
                        // the other fields' onNext handlers.
                        paymentFormFocusRequester.awaitAndRequestFocus(
                            density = density,
                            scrollState = scrollState,
                            fieldHeightRequired = 0.dp,
                            shouldRestoreScroll = false,
                            canRequestFocus = true,
                            isAnyFieldFocusedState = isAnyFieldFocusedState,
                            fieldTopState = cardNumberFieldTopState
                        )
                    }
                },
                onEvent = {

                    onEvent(it)
                },
                modifier = Modifier.Companion
                    .fillMaxWidth()
                    .focusRequester(cardHolderNameFocusRequester)
                    .focusProperties { next = paymentFormFocusRequester }
                    .padding(
                        start = 16.dp,
                        top = 16.dp,
                        end = 16.dp
                    )
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) {
                        // A tap only requests focus when no field is flagged as focused, so
                        // tapping this field while another field owns focus does not steal it.
                        if (!isAnyFieldFocusedState.value) {
                            cardHolderNameFocusRequester.requestFocus()
                        }
                    }
            )
            // Card Number Field
            val cardHintText = stringResource(R.string.card_number)
            // Focus order continues to the expiry field. The position callback records the window
            // y after the 8 dp top padding, so the stored top is the field's content top. The
            // focus callback acts only on the first focus while the shared flag is false, which
            // keeps repeated focus events from restarting the scroll.
            CardNumberInputField(
                modifier = Modifier.Companion
                    .fillMaxWidth()
                    .focusRequester(paymentFormFocusRequester)
                    .focusProperties { next = expmmyyFocussRequester }
                    .padding(top = 8.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null // disables ripple
                    )

                    {
                        if (!isAnyFieldFocusedState.value) {
                            paymentFormFocusRequester.requestFocus()
                        }
                    }
                    .onGloballyPositioned { coords ->
                        cardNumberFieldTopState.intValue = coords.positionInWindow().y.roundToInt()
                    }
                    .onFocusChanged { state ->
                        if (state.isFocused && !isAnyFieldFocusedState.value) {
                            // Setting the flag first makes later focus changes and taps skip this
                            // branch until an onNext handler or the nickname onDone clears it
                            // again.
                            isAnyFieldFocusedState.value = true
                            // Any earlier focus-scroll animation is cancelled so two
                            // animateScrollTo calls never fight over the same scroll state; the
                            // new job replaces it in the shared holder.
                            inactivityScrollJobState.value?.cancel()
                            inactivityScrollJobState.value = coroutineScope.launch {
                                val topPadding = with(density) { 16.dp.roundToPx() }
                                // The target shifts the content up by the field's window top minus
                                // 16 dp, which leaves the field 16 dp below the window top. For
                                // example, with scroll 200, field top 900 and density 2.0 (padding
                                // 32 px), the target is 200 + 900 - 32 = 1068.
                                scrollState.animateScrollTo(
                                    value = scrollState.value + cardNumberFieldTopState.intValue - topPadding,
                                    animationSpec = tween(durationMillis = 300, easing = FastOutSlowInEasing),
                                )
                            }
                            // Enabling scrolling runs in its own coroutine, not inside the stored
                            // job, so cancelling that job later does not stop scrolling from being
                            // re-enabled.
                            coroutineScope.launch {

                                scrollEnabled.value = true
                            }
                        }
                    },
                label = cardHintText,
                isError = !uiState.isCardNumberValid && uiState.cardNumberHasInteracted,
                errorText = if (!uiState.isCardNumberValid) stringResource(
                    R.string.invalid_card_number_message
                ) else null,
                value = uiState.cardNumber,
                labelColor = colors.onSurface,
                textColor = colors.onBackground,
                placeholderColor = colors.onSurface,
                onNext = {
                    isAnyFieldFocusedState.value = false
                    expmmyyFocussRequester.requestFocus()
                },
                onValueChange = { newValue ->
                    onEvent(CardFormAction.OnCardNumberChanged(newValue))
                },
                onEvent = onEvent

            )

            // Expiry Date and CVV Row
            Row(
                modifier = Modifier.Companion
                    .fillMaxWidth()
                    .padding(
                        horizontal = 16.dp,
                        vertical = 8.dp
                    ),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Companion.CenterVertically
            ) {
                // Expiry Date Field
                val expiryLabelText = stringResource(R.string.expiry_date)

                // The expiry field uses the same focus-scroll logic as the card number, but reads
                // expiryFieldTopState. Its focus order points to the CVV field, and its onNext
                // clears the shared flag before moving focus so that the CVV or later fields can
                // trigger their own handling.
                ExpiryDateInputField(
                    modifier = Modifier.Companion
                        .weight(1f)
                        .focusRequester(expmmyyFocussRequester)
                        .focusProperties { next = cvcFocussrequester }
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null// disables ripple
                        ) {
                            if (!isAnyFieldFocusedState.value) {
                                expmmyyFocussRequester.requestFocus()
                            }
                        }

                        .onGloballyPositioned { coords ->
                            expiryFieldTopState.intValue = coords.positionInWindow().y.roundToInt()
                        }
                        .onFocusChanged { state ->
                            if (state.isFocused && !isAnyFieldFocusedState.value) {
                                isAnyFieldFocusedState.value = true
                                inactivityScrollJobState.value?.cancel()
                                // This replaces any running focus-scroll job exactly as the card
                                // number field does, so only the most recent field's scroll
                                // animation survives.
                                inactivityScrollJobState.value = coroutineScope.launch {
                                    val topPadding = with(density) { 16.dp.roundToPx() }
                                    scrollState.animateScrollTo(
                                        value = scrollState.value + expiryFieldTopState.intValue - topPadding,
                                        animationSpec = tween(durationMillis = 300, easing = FastOutSlowInEasing),
                                    )
                                }
                                coroutineScope.launch {
                                    scrollEnabled.value = true
                                }
                            }
                        }
                        .padding(end = 8.dp),
                    label = expiryLabelText,
                    labelColor = colors.onSurface,
                    value = uiState.expiryDate,
                    textColor = colors.onBackground,
                    placeholderColor = colors.onSurface,
                    isError = !uiState.isExpiryDateValid && uiState.expiryDateHasInteracted,
                    errorText = if (!uiState.isExpiryDateValid) stringResource(R.string.invalid_expiry_date) else null,
                    focusRequester = expmmyyFocussRequester,
                    onNext = {
                        isAnyFieldFocusedState.value = false
                        cvcFocussrequester.requestFocus()
                    },
                    onEvent = onEvent

                )

                // CVV Field
                val cvvHintText = stringResource(R.string.cvv)
                // The CVV field has no position or focus callback, so focusing it neither scrolls
                // nor sets the shared flag. A null card type is passed as UNKNOWN, and its onNext
                // clears the flag so the nickname field's focus handler will scroll.
                CvvInputField(
                    modifier = Modifier
                        .weight(1f)
                        .focusRequester(cvcFocussrequester)
                        .focusProperties { next = nicknameFocusRequester }
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null // disables ripple
                        ) {
                            if (!isAnyFieldFocusedState.value) {
                                cvcFocussrequester.requestFocus()
                            }
                        }
                        .padding(start = 8.dp),
                    label = cvvHintText,
                    placeholderColor = colors.onSurface,
                    value = uiState.cvv,
                    textColor = colors.onBackground,
                    zeroColor = colors.onSurface,
                    isError = !uiState.isCvvValid && uiState.cvvHasInteracted,
                    cardType = uiState.cardType ?: CardType.UNKNOWN,
                    error = if (!uiState.isCvvValid) stringResource(R.string.invalid_cvv) else null,
                    onNext = {
                        isAnyFieldFocusedState.value = false
                        nicknameFocusRequester.requestFocus()
                    },
                    iconRes = R.drawable.ic_information,
                    focusRequester = cvcFocussrequester,
                    onEvent = onEvent
                )
            }

            // Nickname Field
            val nicknameHint = stringResource(R.string.nickname)
            // The nickname field has no focus-order next set, and it records its window top after
            // its 24 dp top padding. Its tap handler requests focus on every tap, whatever the
            // shared flag says.
            NicknameInputField(
                modifier = Modifier
                    .fillMaxWidth()
                    .focusRequester(nicknameFocusRequester)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null // disables ripple
                    ) {
                        nicknameFocusRequester.requestFocus()
                    }
                    .padding(
                        start = 16.dp,
                        top = 24.dp,
                        end = 16.dp
                    )
                    .onGloballyPositioned { coords ->
                        nicknameFieldTopState.intValue = coords.positionInWindow().y.roundToInt()
                    }
                    .onFocusChanged { state ->
                        if (state.isFocused && !isAnyFieldFocusedState.value) {
                            isAnyFieldFocusedState.value = true
                            inactivityScrollJobState.value?.cancel()
                            inactivityScrollJobState.value = coroutineScope.launch {
                                val topPadding = with(density) { 16.dp.roundToPx() }
                                // The nickname uses the same target formula: the current scroll
                                // value plus its recorded content top, minus 16 dp converted to
                                // pixels with the current density.
                                scrollState.animateScrollTo(
                                    value = scrollState.value + nicknameFieldTopState.intValue - topPadding,
                                    animationSpec = tween(durationMillis = 300, easing = FastOutSlowInEasing),
                                )
                            }
                            coroutineScope.launch {

                                scrollEnabled.value = true
                            }
                        }
                    },
                label = nicknameHint,
                value = uiState.nickname,
                placeholderColor = colors.onSurface,
                textColor = colors.onBackground,
                errorMessage = stringResource(R.string.please_enter_a_nickname),
                isError = !uiState.isNicknameValid && uiState.nicknameHasInteracted,
                onDone = {
                    if (!scrollState.isScrollInProgress) {
                        // onDone does nothing while a scroll animation is in progress. Otherwise
                        // it raises the flag for the whole return-to-top animation, so taps on
                        // guarded fields and focus-triggered scrolls are ignored while the form
                        // scrolls back.
                        isAnyFieldFocusedState.value = true

                        coroutineScope.launch {

                            // The form animates back to offset 0 over 300 ms with the same easing
                            // used for the focus scrolls.
                            scrollState.animateScrollTo(
                                value = 0,
                                animationSpec = tween(durationMillis = 300, easing = FastOutSlowInEasing),
                            )
                            // The flag is cleared only after animateScrollTo returns, which is
                            // when the animation finishes or is interrupted, re-enabling taps and
                            // focus scrolls.
                            isAnyFieldFocusedState.value = false
                        }

                        // The keyboard is hidden right away, because launch returns immediately
                        // instead of waiting for the scroll to finish.
                        keyboardController?.hide()
                    }
                },
                onEvent = { onEvent(it) }

            )

            // Save-card toggle
            if (showSaveToggle) {
                // The local toggle state is updated before the default-switch event is sent, so
                // the checked value shown comes from saveCardToggleState rather than waiting for
                // uiState to change.
                ToggleWithText(
                    requester = fetchSaveCardToggleFocusRequester,
                    onCheckedChange = { isChecked ->
                        saveCardToggleState.value = isChecked
                        onEvent(CardFormAction.OnDefaultSwitchChanged(isChecked))
                    },
                    checked = isFlagSet(saveCardToggleState),
                    hideToggle = !showSaveToggle,
                    text = primaryCardLabel
                )
            } else {
                // When the toggle is hidden, a 16 dp spacer keeps the gap above the submit button.
                Spacer(modifier = Modifier.Companion.height(16.dp))
            }
            // Submitting only sends OnAddCardClicked with the success and failure texts resolved
            // earlier; validation and saving are left to whatever handles the event.
            primaryButton(
                modifier = Modifier.Companion
                    .fillMaxWidth()
                    .padding(start = 16.dp, end = 16.dp),
                onClick = {
                    if (showSaveToggle) {
                        onEvent(
                            CardFormAction.OnAddCardClicked(
                                successMessage = submitSuccessMessage,
                                errorMessage = submitFailureMessage
                            )
                        )
                    } else {

                        // Without the save toggle, the same submit is sent; the card form's add
                        // action carries no wallet-link flag.
                        onEvent(
                            CardFormAction.OnAddCardClicked(
                                successMessage = submitSuccessMessage,
                                errorMessage = submitFailureMessage
                            )
                        )
                    }
                },
                text = stringResource(R.string.save_and_continue),
                icon = R.drawable.ic_arrow_forward_2,
            )

            // Both footer lines are centred and use the onSurface colour with 16 dp side padding;
            // the second line sits 8 dp below the first.
            Text(
                text = stringResource(R.string.secure_payment_flow),
                modifier = Modifier
                    .Companion
                    .fillMaxWidth()
                    .padding(
                        start = 16.dp,
                        top = 16.dp,
                        end = 16.dp
                    )
                    .align(Alignment.Companion.CenterHorizontally),
                color = colors.onSurface,
                textAlign = TextAlign.Companion.Center,
                style = size13Medium
            )

            Text(
                text = stringResource(R.string.thumb_image),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = 16.dp,
                        top = 8.dp,
                        end = 16.dp
                    )
                    .align(Alignment.Companion.CenterHorizontally),
                color = colors.onSurface,
                textAlign = TextAlign.Companion.Center,
                style = size12Normal
            )
        }
    }

    // Keyed on Unit, this effect runs once when the composable enters composition. The initial
    // focus goes to the card holder name only if uiState was not loading at that moment.
    LaunchedEffect(Unit) {
        if (!uiState.isLoading) {
            cardHolderNameFocusRequester.requestFocus()
        }
    }

}
