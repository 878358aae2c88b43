/*
 * Renders the add-card form as a scrollable column: cardholder name, card number, an expiry/CVC
 * row, nickname, an optional toggle, the add button and two footer texts, or only a loading view
 * while the state says loading. Data flows one way: every field reads its value and validity from
 * AddCardUiState and forwards each edit as a PaymentFormEvents through onFieldChanged, so the
 * caller owns all form data. The caller also owns the shared MutableStates, which the UI mutates.
 * Field heights are written by layout callbacks and read by the scroll coroutines. focusedField
 * and the number flags are set from clicks, keyboard actions and focus changes. Scrolls and focus
 * moves run as delayed coroutines in paymentActions rather than inline, so they happen after the
 * pending focus or layout change.
 */
package ui.savedcards.form

import com.galvevo.food.R

import cardstate.AddCardUiState
import kotlinx.coroutines.CoroutineScope
import app.ui.actionButton
import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.layoutId
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import payment.savedcards.ui.CardType
import theme2.AppTextStyles
import theme2.LocalAppColors
import ui.saved_cards.compose.ToggleWithText

private class PaymentFormContent2(
    private val isLaunched: MutableState<Unit>,
    private val paymentFormState: AddCardUiState,
    private val scrollState: ScrollState,
    private val contentModifier: Modifier,
    private val numberFocusRequester: FocusRequester,
    private val paymentActions: CoroutineScope,
    private val density: Density,
    private val onFieldChanged: (PaymentFormEvents) -> Unit,
    private val nameFocusRequester: FocusRequester,
    private val expiryFocusRequester: FocusRequester,
    private val keyboardController: SoftwareKeyboardController?,
    private val showBillingSection: Boolean,
    private val billingFocusRequester: FocusRequester,
    private val focusedField: MutableState<String?>,
    private val numberValidity: MutableState<Boolean>,
    private val numberFieldHeight: MutableIntState,
    private val cvcFocusRequester: FocusRequester,
    private val numberError: MutableState<Boolean>,
    private val postalFocusRequester: FocusRequester,
    private val expiryFieldHeight: MutableIntState,
    private val cvcFieldHeight: MutableIntState,
    private val billingAddressValue: MutableState<Boolean>,
) : @Composable () -> Unit {
    @Composable
    override operator fun invoke() {
        // Written on every composition, not just the first, since nothing here guards the
        // assignment.
        isLaunched.value = Unit
        val localAppColors = LocalAppColors
        // Resolved once per composition and shared by every field below, so all colors follow the
        // nearest provided theme value.
        val colors = localAppColors.current
        // Becomes the toggle's primaryText further down, so the toggle reads as already default or
        // as an offer to make the card default.
        val defaultCardLabel = if (paymentFormState.isDefault) stringResource(R.string.default_card) else stringResource(
            R.string.make_default
        )
        // These strings are resolved here because stringResource is composable and cannot be
        // called inside the button's click lambda, which needs them.
        val insecureConnectionTitle = stringResource(R.string.insecure_connection_title)
        val insecureConnectionMessage = stringResource(R.string.insecure_connection_message)
        val cardHolderNameError = stringResource(R.string.error_card_holder_name)
        // While loading, none of the form below is composed. The LaunchedEffect at the end still
        // runs, because it sits outside this branch.
        if (paymentFormState.isLoading) {
            Loading()
        } else {
            // The layoutId lets an enclosing ConstraintLayout constrain this column by that id.
            // The scroll targets computed in the coroutines below are positions in this
            // scrollState.
            Column(
                modifier = Modifier
                    .verticalScroll(scrollState)
                    .padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 16.dp)
                    .layoutId("scrollable_content"),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Spacer(modifier = Modifier.height(36.dp))
                // contentModifier is appended after this title's own padding, so whatever the
                // caller supplies applies inside that padding.
                Text(
                    text = stringResource(R.string.card_number),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, top = 0.dp, end = 0.dp, bottom = 16.dp)
                        .then(contentModifier),
                    color = colors.onBackground,
                    textAlign = TextAlign.Start,
                    style = AppTextStyles.size15BoldNumeric
                )
                // The three brand logos are fixed images and do not change with
                // paymentFormState.cardType.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, end = 16.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.c_ic_visa),
                        contentDescription = "Visa",
                        modifier = Modifier.size(width = 54.dp, height = 36.dp)
                    )
                    Spacer(modifier = Modifier.width(12.dp))
                    Image(
                        painter = painterResource(id = R.drawable.c_ic_mastercard),
                        contentDescription = "Mastercard",
                        modifier = Modifier.size(width = 54.dp, height = 36.dp)
                    )
                    Spacer(modifier = Modifier.width(12.dp))
                    Image(
                        painter = painterResource(id = R.drawable.c_ic_amex),
                        contentDescription = "American Express",
                        modifier = Modifier.size(width = 54.dp, height = 36.dp)
                    )
                }
                // Remembered so the same source survives recomposition. With indication = null, a
                // tap here shows no ripple and only moves focus and sets focusedField.
                val cardHolderInteractionSource = remember { MutableInteractionSource() }
                val cardHolderNameFieldModifier = Modifier
                    .fillMaxWidth()
                    .focusRequester(numberFocusRequester)
                    .focusProperties { next = nameFocusRequester }
                    .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 0.dp)
                    .clickable(
                        interactionSource = cardHolderInteractionSource,
                        indication = null,
                        onClick = {
                            numberFocusRequester.requestFocus()
                            focusedField.value = "NAME"
                        }
                    )
                // The error shows only once the field is invalid and has been interacted with, so
                // an untouched empty field shows no error. The message is always passed, and
                // isError decides whether it appears.
                CardHolderNameField(
                    modifier = cardHolderNameFieldModifier,
                    label = stringResource(R.string.cardholder_name),
                    value = paymentFormState.cardHolderName,
                    textColor = colors.textColor,
                    secondaryTextColor = colors.onBackground,
                    isEnabled = true,
                    isError = !paymentFormState.isCardHolderNameValid && paymentFormState.cardHolderNameHasInteracted,
                    errorMessage = cardHolderNameError,
                    onKeyboardAction = {
                        paymentActions.launch {
                            // The 100 ms pause lets the keyboard action finish before focus moves.
                            // The focus move then triggers the card number field's own
                            // onFocusChanged coroutine, which later writes numberValidity = false
                            // and numberError = false, so the true written here can be
                            // overwritten.
                            delay(100)
                            nameFocusRequester.requestFocus()
                            with(density) {
                                // The scroll target is the measured card number height in pixels
                                // plus 16dp converted with density. For example, a 150 px field at
                                // density 2.0 gives 150 + 32 = 182 px.
                                scrollState.animateScrollTo((numberFieldHeight.intValue + 16.dp.toPx()).toInt())
                            }
                            numberValidity.value = true
                            focusedField.value = "NUMBER"
                        }
                    },
                    onValueChange = { event -> onFieldChanged(event) },
                )
                // numberFieldHeight is refreshed on every layout pass through
                // onGloballyPositioned, so the scroll math below uses the latest measured pixel
                // height, not a fixed value.
                val cardNumberInteractionSource = remember { MutableInteractionSource() }
                val cardNumberFieldModifier = Modifier
                    .fillMaxWidth()
                    .focusRequester(nameFocusRequester)
                    .focusProperties { next = cvcFocusRequester }
                    .padding(top = 8.dp)
                    .clickable(
                        interactionSource = cardNumberInteractionSource,
                        indication = null,
                        onClick = {
                            nameFocusRequester.requestFocus()
                            focusedField.value = "NUMBER"
                        }
                    )
                    .onGloballyPositioned { coordinates: LayoutCoordinates ->
                        numberFieldHeight.intValue = coordinates.size.height
                    }
                    .onFocusChanged { focusState: FocusState ->
                        val isFocused = focusState.isFocused
                        // Only gaining focus reacts. Losing focus does nothing here; blur handling
                        // reaches the caller through onBlur.
                        if (isFocused) {
                            paymentActions.launch {
                                // The 300 ms delay gives the keyboard time to appear before
                                // scrolling. Every focus gain launches a new coroutine, and
                                // earlier ones are not cancelled, so quick refocusing can queue
                                // several scrolls.
                                delay(300)
                                with(density) {
                                    // Uses the same formula as the keyboard action above, so both
                                    // paths land on the same offset.
                                    val verticalPosition = (numberFieldHeight.intValue + 16.dp.toPx()).toInt()
                                    scrollState.animateScrollTo(verticalPosition)
                                }
                                // On focus the number flags are cleared and the tag is set to
                                // "NUMBER", the same tag a click on this field sets.
                                numberValidity.value = false
                                numberError.value = false
                                focusedField.value = "NUMBER"
                            }
                        }
                    }
                // errorMessage is null whenever the number is valid. Blur events go to
                // onFieldChanged just like text changes, so the caller can mark the field as
                // interacted.
                textField(
                    modifier = cardNumberFieldModifier,
                    label = stringResource(R.string.card_number_input_label),
                    textColor = colors.textColor,
                    value = paymentFormState.cardNumber,
                    borderColor = colors.onBackground,
                    labelColor = colors.textColor,
                    isError = !paymentFormState.isCardNumberValid && paymentFormState.cardNumberHasInteracted,
                    errorMessage = if (paymentFormState.isCardNumberValid) null else stringResource(R.string.card_number_error_message),
                    contentDescription = null,
                    onDone = {
                        cvcFocusRequester.requestFocus()
                        focusedField.value = "CVV"
                    },
                    onTextChange = { event -> onFieldChanged(event) },
                    visualTransformation = null,
                    onBlur = { event -> onFieldChanged(event) }
                )
                // Both children use weight(1f), so the expiry and CVC fields split the row width
                // equally, minus the 8dp inner padding on each side.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 8.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // This field is bound to cvcFocusRequester, and clicks or focus on it tag
                    // focusedField as "CVV". Its next target is the CVC field's requester.
                    val expiryInteractionSource = remember { MutableInteractionSource() }
                    val expiryDateFieldModifier = Modifier
                        .weight(1f)
                        .focusRequester(cvcFocusRequester)
                        .focusProperties { next = postalFocusRequester }
                        .clickable(
                            interactionSource = expiryInteractionSource,
                            indication = null,
                            onClick = {
                                cvcFocusRequester.requestFocus()
                                focusedField.value = "CVV"
                            }
                        )
                        .onGloballyPositioned { coordinates: LayoutCoordinates ->
                            expiryFieldHeight.intValue = coordinates.size.height
                        }
                        .onFocusChanged { focusState: FocusState ->
                            val isFocused = focusState.isFocused
                            // Mirrors the card number handler, but waits 350 ms and scrolls to
                            // expiryFieldHeight + 16dp. For example, 140 px at density 3.0 gives
                            // 140 + 48 = 188 px.
                            if (isFocused) {
                                paymentActions.launch {
                                    delay(350)
                                    with(density) {
                                        val verticalPosition = (expiryFieldHeight.intValue + 16.dp.toPx()).toInt()
                                        scrollState.animateScrollTo(verticalPosition)
                                    }
                                    numberValidity.value = false
                                    numberError.value = false
                                    focusedField.value = "CVV"
                                }
                            }
                        }
                        .padding(start = 0.dp, top = 0.dp, end = 8.dp, bottom = 0.dp)
                    // The requester passed as onInlineEditorPaste is this field's own requester.
                    // onDone moves focus to the CVC field and tags "POSTAL".
                    expiryDateInputField(
                        modifier = expiryDateFieldModifier,
                        label = stringResource(R.string.expiry_date),
                        textColor = colors.textColor,
                        value = paymentFormState.expiryDate,
                        borderColor = colors.onBackground,
                        labelColor = colors.textColor,
                        isError = !paymentFormState.isExpiryDateValid && paymentFormState.expiryDateHasInteracted,
                        errorMessage = if (paymentFormState.isExpiryDateValid) null else stringResource(R.string.expiry_date_error_message),
                        onInlineEditorPaste = cvcFocusRequester,
                        onDone = {
                            postalFocusRequester.requestFocus()
                            focusedField.value = "POSTAL"
                        },
                        onTextChange = { event -> onFieldChanged(event) }
                    )
                    // The CVC field tracks no height and has no focus-change handler, so focusing
                    // it by keyboard triggers no scroll. Only a click or onDone elsewhere sets its
                    // tag.
                    val cvcInteractionSource = remember { MutableInteractionSource() }
                    val cvvFieldModifier = Modifier
                        .weight(1f)
                        .focusRequester(postalFocusRequester)
                        .focusProperties { next = expiryFocusRequester }
                        .clickable(
                            interactionSource = cvcInteractionSource,
                            indication = null,
                            onClick = {
                                postalFocusRequester.requestFocus()
                                focusedField.value = "POSTAL"
                            }
                        )
                        .padding(start = 8.dp, top = 0.dp, end = 0.dp, bottom = 0.dp)
                    // A null cardType falls back to CardType.UNKNOWN. The value and validity flags
                    // come from the cvv fields of the state.
                    cvcField(
                        modifier = cvvFieldModifier,
                        label = stringResource(R.string.cvv),
                        textColor = colors.textColor,
                        value = paymentFormState.cvv,
                        borderColor = colors.onBackground,
                        labelColor = colors.textColor,
                        placeholderInCVC = R.drawable.cvv_ic,
                        isError = !paymentFormState.isCvvValid && paymentFormState.cvvHasInteracted,
                        errorMessage = if (paymentFormState.isCvvValid) null else stringResource(R.string.cvv_error_message),
                        cardType = paymentFormState.cardType ?: CardType.UNKNOWN,
                        postalCodeFocusRequester = postalFocusRequester,
                        onPaste = { onFieldChanged(PasteEvent()) },
                        onDone = {
                            expiryFocusRequester.requestFocus()
                            focusedField.value = "EXPIRY"
                        },
                        onTextChanged = { event -> onFieldChanged(event) }
                    )
                }
                // The nickname field sets no focusProperties, so its next focus target is left to
                // the default. A click requests focus without tagging focusedField; the tag
                // "EXPIRY" comes only from the focus handler below.
                val nicknameInteractionSource = remember { MutableInteractionSource() }
                val nicknameFieldModifier = Modifier
                    .fillMaxWidth()
                    .focusRequester(expiryFocusRequester)
                    .clickable(
                        interactionSource = nicknameInteractionSource,
                        indication = null,
                        onClick = {
                            expiryFocusRequester.requestFocus()
                        }
                    )
                    .padding(start = 16.dp, top = 24.dp, end = 16.dp, bottom = 0.dp)
                    .onGloballyPositioned { coordinates: LayoutCoordinates ->
                        cvcFieldHeight.intValue = coordinates.size.height
                    }
                    .onFocusChanged { focusState: FocusState ->
                        val isFocused = focusState.isFocused
                        // The nickname's measured height is stored in cvcFieldHeight, and the
                        // scroll below reads that same value plus 16dp.
                        if (isFocused) {
                            paymentActions.launch {
                                delay(350)
                                with(density) {
                                    val marginBottomPx = cvcFieldHeight.intValue + 16.dp.toPx()
                                    scrollState.animateScrollTo(marginBottomPx.toInt())
                                }
                                numberValidity.value = false
                                numberError.value = false
                                focusedField.value = "EXPIRY"
                            }
                        }
                    }
                // Like the other fields, the error needs both an invalid value and a prior
                // interaction.
                val isNicknameError = !paymentFormState.isNicknameValid && paymentFormState.nicknameHasInteracted
                NicknameInputField(
                    modifier = nicknameFieldModifier,
                    label = stringResource(R.string.payment_nickname),
                    value = paymentFormState.nickname,
                    textColor = colors.textColor,
                    secondaryTextColor = colors.onBackground,
                    isEnabled = true,
                    isError = isNicknameError,
                    errorMessage = stringResource(R.string.nick_name_error),
                    onKeyboardAction = {
                        keyboardController?.hide()
                        paymentActions.launch {
                            // The keyboard is hidden at once. After 350 ms the focus tag is
                            // cleared and the form scrolls back to the top, at offset 0.
                            delay(350)
                            focusedField.value = null
                            scrollState.animateScrollTo(0)
                        }
                    },
                    onNicknameChange = { event -> onFieldChanged(event) }
                )
                // The toggle appears only when showBillingSection is true. Inside this branch
                // defaultCard is therefore always false, and isChecked comes from
                // billingAddressValue through isFlagSet.
                if (showBillingSection) {
                    ToggleWithText(
                        focusRequester = billingFocusRequester,
                        defaultCard = !showBillingSection,
                        isChecked = isFlagSet(billingAddressValue),
                        primaryText = defaultCardLabel
                    ) { event -> onFieldChanged(event) }
                } else {
                    // Keeps some vertical spacing before the button when the toggle is absent.
                    Spacer(modifier = Modifier.height(16.dp))
                }
                actionButton(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, end = 16.dp),
                    primaryBtnText = stringResource(R.string.add_card),
                    secondaryButtonIcon1 = R.drawable.c_ic_verified,
                    onButtonClick = {
                        if (showBillingSection) {
                            // With the billing section shown, the click sends a new instance of an
                            // unnamed PaymentFormEvents subclass carrying no data, so a receiver
                            // can only see it as a plain PaymentFormEvents.
                            onFieldChanged(object : PaymentFormEvents() {})
                        } else {
                            // Otherwise the click asks the caller to show a dialog, using the
                            // title and message resolved at the top of invoke.
                            onFieldChanged(ShowEncryptConnectionMessageDialog(insecureConnectionTitle, insecureConnectionMessage))
                        }
                    }
                )
                // Both footer texts are static string resources, centered, and not tied to any
                // form state.
                Text(
                    text = stringResource(R.string.sslText),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 0.dp)
                        .align(Alignment.CenterHorizontally),
                    color = colors.textColor,
                    textAlign = TextAlign.Center,
                    style = AppTextStyles.size13Medium
                )
                Text(
                    text = stringResource(R.string.bandAidText),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 0.dp)
                        .align(Alignment.CenterHorizontally),
                    color = colors.textColor,
                    textAlign = TextAlign.Center,
                    style = AppTextStyles.size12Normal
                )
            }
        }
        // A constant key means the effect starts once when this call site enters composition and
        // is not restarted by recomposition, even when paymentFormState changes.
        val keyboardAvoidingKey = Unit
        LaunchedEffect(keyboardAvoidingKey) {
            // After 700 ms the cardholder name field, which holds numberFocusRequester, takes
            // initial focus. The isLoading check reads the state this instance held when the
            // effect started. If loading is still true at that moment, focus is never requested,
            // because the effect does not run again.
            delay(700)
            if (!paymentFormState.isLoading) {
                numberFocusRequester.requestFocus()
            }
        }
    }
}
