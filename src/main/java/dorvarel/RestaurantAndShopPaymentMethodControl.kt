/*
 * Renders a checkout payment-method picker: a wrapping row of pills, one for each visible entry of
 * states, above a panel showing details for the chosen entry.
 * RestaurantAndShopPaymentMethodControl keeps the chosen method and card indexes in local state
 * seeded from its parameters, and reports each choice upward as a PaymentCardAction through a
 * single onAction callback. Card entries are drawn by DefaultCardLayout, which lists every saved
 * card, or by ClassicCardLayout, which shows one card as a dropdown trigger; both send their card
 * events back through that same callback. The surface background briefly pulses towards the
 * highlight colour whenever a new non-blank label arrives.
 */
package dorvarel

import app.extensions.cardSchemeIconRes
import app.extensions.toTitleCase
import app.paygate.CardItemStyle
import app.paygate.PayGateCardItem
import app.payment.tipping.PaymentCardAction
import app.cards.form.CardItemAction
import app.cards.form.CardOptionAction
import app.ui.AppOutlinedButton
import app.ui.loader.BlockLoader
import app.ui.pills.basicPill
import app.ui2.pxToDp
import app.checkout.state.PaymentMethodItem
import app.checkout.state.PaymentMethodItem.Card as CardPaymentMethod
import app.checkout.state.PaymentMethodItem.Ebucks as EBucksPaymentMethod
import app.checkout.state.PaymentMethodItem.Cash as MessagePaymentMethod
import app.checkout.state.PaymentMethodItem.Eft as NoticePaymentMethod
import app.checkout.state.PaymentMethodItem.GooglePay as TextPaymentMethod
import com.galvevo.domain.model.cards.SavedCardDTO
import com.galvevo.domain.model.cards.isValid
import com.galvevo.food.R
import payu2.CardListStyle
import payu2.PayUCardItem
import theme2.AppTextStyles
import theme2.LocalAppColors
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay

/**
 * Entry point of the picker: selectedIndex indexes states, cardIndex indexes the saved cards of a
 * card method, style chooses the card layout, and a change of label triggers the background pulse.
 */
@Composable
fun RestaurantAndShopPaymentMethodControl(
    states: List<PaymentMethodItem>,
    selectedIndex: Int = 0,
    cardIndex: Int = 0,
    style: PaymentControlStyle = PaymentControlStyle.Default,
    label: String = "",
    onAction: (PaymentCardAction) -> Unit = {},
) {
    val defaultBg = LocalAppColors.current.cardBackground
    val highlight = LocalAppColors.current.highlightBackground()
    // Rebuilt with the new value whenever label changes, so the flash effect below restarts once
    // for each distinct label.
    var controlLabel by remember(label) { mutableStateOf(label) }

    // Target colour only; the drawn colour is bgAnimationColor, which the surface, every pill and
    // the card items all share so they fade together.
    var backgroundColor by remember { mutableStateOf(defaultBg) }
    // Animates towards backgroundColor over 500 ms; a change of target partway through starts a
    // new animation from the current colour rather than snapping.
    val bgAnimationColor by animateColorAsState(

        targetValue = backgroundColor,
        animationSpec = tween(durationMillis = 500),
        label = "payment_method_control_background_anim"
    )
    // Local selection, reset to selectedIndex whenever the caller passes a new list or a new
    // index, and otherwise changed only by tapping a pill.
    var selectedMethodIndex by remember(states, selectedIndex) { mutableIntStateOf(selectedIndex) }
    // Also resets when the method list or method index changes, so a card choice does not carry
    // over to a different set of methods.
    var selectedCardIndex by remember(states, selectedIndex, cardIndex) { mutableIntStateOf(cardIndex) }

    // Reports the starting selection to the caller on first composition and whenever selectedIndex
    // or states change; the size check skips the report when the index is past the end, e.g. index
    // 3 in a list of 3.
    LaunchedEffect(key1 = selectedIndex, key2 = states) {
        if (states.size > selectedMethodIndex) {
            onAction(
                PaymentCardAction.PaymentMethodSelected(
                    state = states[selectedMethodIndex]
                )
            )
        }
    }

    // Keyed on controlLabel so a new label cancels any pulse still running and starts another.
    LaunchedEffect(controlLabel) {
        val label = controlLabel
        if (label.isNotBlank()) {
            // Highlight is held for 250 ms, half the 500 ms tween, so the animated colour turns
            // back before it reaches the full highlight and the effect reads as a short pulse.
            backgroundColor = highlight
            // Suspends only this effect's coroutine; composition keeps running while the highlight
            // is shown.
            delay(250L)
            backgroundColor = defaultBg
        }
    }



    Box(
        modifier = Modifier.padding(horizontal = 16.dp),
        contentAlignment = Alignment.TopStart
    ) {

        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Surface(
                modifier = Modifier
                    .wrapContentHeight()
                    .fillMaxWidth(),
                shape = RoundedCornerShape(14.dp),
                color = bgAnimationColor,
                border = BorderStroke(
                    width = 0.3.dp,
                    color = LocalAppColors.current.borderColor
                ),
                shadowElevation = 6.dp,
            ) {
                Column(
                    modifier = Modifier
                        .wrapContentHeight()
                        .padding(
                            top = 16.dp,
                            bottom = 16.dp,
                        ),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.spacedBy(16.dp)
                ) {

                    // Tallest pill measured so far, in pixels; every pill uses it as its minimum height.
                    var maxWidth by remember(states) { mutableIntStateOf(0) }

                    FlowRow(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 15.dp, end = 12.dp),
                        horizontalArrangement = Arrangement.spacedBy(4.dp),
                        verticalArrangement = Arrangement.spacedBy(4.dp)
                    ) {
                        // Indexes come from the full list, hidden entries included, so index
                        // always matches a position in states and can be passed straight to the
                        // selection state and the callback.
                        states.forEachIndexed { index, state ->
                            val active = index == selectedMethodIndex
                            if (!state.isHidden) {
                                // The active pill gets 12dp horizontal padding and the others
                                // 12.5dp; vertical padding is 8dp for all.
                                val columnModifier =
                                    Modifier
                                        .padding(
                                            horizontal = if (active) 12.dp else 12.5.dp,
                                            vertical = 8.dp
                                        )
                                        .onGloballyPositioned {
                                            // The recorded height only grows and is reset when
                                            // states changes; e.g. pills measuring 40, 52 and 46
                                            // px leave 52, and each update recomposes every pill
                                            // with the new minimum.
                                            val height = it.size.height
                                            if (height > maxWidth) {
                                                maxWidth = height
                                            }
                                        }
                                // Each pill's minimum height is the largest measured so far,
                                // converted from pixels to dp, so pills that wrap onto several
                                // rows share one height.
                                basicPill(
                                    modifier = columnModifier
                                        .defaultMinSize(minHeight = maxWidth.pxToDp().dp),
                                    text = state.label,
                                    textColor = LocalAppColors.current.onBackground,
                                    pressedTextColor = LocalAppColors.current.primary,
                                    textStyle = AppTextStyles.pillLabel,
                                    pressedTextStyle = AppTextStyles.pillLabelSelected,
                                    backgroundColor = bgAnimationColor,
                                    shadowColor = LocalAppColors.current.onBackground,
                                    shape = RoundedCornerShape(50),
                                    selected = active,
                                    enabled = true,
                                    onAction = {
                                        selectedMethodIndex = index
                                        onAction(
                                            PaymentCardAction.PaymentMethodSelected(
                                                state = states[index]
                                            )
                                        )
                                    }
                                )
                            }
                        }
                    }



                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        // Detail panel for the chosen method, picked from the unfiltered list by
                        // selectedMethodIndex.
                        val selected = states[selectedMethodIndex]

                        // Branches on the concrete PaymentMethodItem subtype, imported here under
                        // local aliases; the text, notice and message branches follow the same
                        // rule of showing the message normally when active and non-empty, or in
                        // the error style when inactive, and drawing nothing otherwise.
                        when (selected) {
                            is TextPaymentMethod -> {
                                if (selected.isActive && selected.message.isNotEmpty()) {
                                    Text(
                                        text = selected.message,
                                        color = LocalAppColors.current.onBackground,
                                        style = AppTextStyles.size14MediumLine20
                                    )
                                } else if (selected.isInactive) {
                                    Text(
                                        text = selected.message,
                                        color = LocalAppColors.current.onError,
                                        style = AppTextStyles.size12NormalTrackingAlt
                                    )
                                }
                            }

                            is CardPaymentMethod -> {

                                // Order decides precedence: loading beats inactive, which beats
                                // the classic layout, which beats hidden, and anything left falls
                                // to the default layout; e.g. a Classic-style method that is
                                // neither active nor inactive still gets DefaultCardLayout unless
                                // hidden.
                                if (selected.isLoading) {
                                    BlockLoader(isLoading = true)
                                } else if (selected.isInactive) {
                                    Text(
                                        text = selected.message,
                                        color = LocalAppColors.current.onError,
                                        style = AppTextStyles.size12NormalTrackingAlt
                                    )
                                } else if (style == PaymentControlStyle.Classic && selected.isActive) {
                                    // The classic layout gets the current card index but does not
                                    // update it; its events are only forwarded.
                                    ClassicCardLayout(
                                        paymentMethod = selected,
                                        index = selectedCardIndex,
                                        backgroundColor = bgAnimationColor,
                                    ) {
                                        onAction(
                                            it
                                        )
                                    }
                                } else if (selected.isHidden) {
                                    // A hidden card method shows no card layout.
                                } else {
                                    // The default layout can change the card selection, so its
                                    // events pass through a local handler before reaching the
                                    // caller.
                                    DefaultCardLayout(
                                        paymentMethod = selected,
                                        selectedIndex = selectedCardIndex,
                                        backgroundColor = bgAnimationColor
                                    ) { action ->
                                        when (action) {
                                            is PaymentCardAction.CardSelected -> {
                                                // Updating the local index first moves the check
                                                // mark at once, without waiting for the caller to
                                                // pass a new cardIndex.
                                                selectedCardIndex = action.index
                                            }

                                            else -> {}
                                        }
                                        // Every action, CardSelected included, is still forwarded
                                        // to the caller unchanged.
                                        onAction(action)
                                    }
                                }
                            }

                            is NoticePaymentMethod -> {
                                // Same active and inactive message rule as the text method branch
                                // above.
                                if (selected.isActive && selected.message.isNotEmpty()) {
                                    Text(
                                        text = selected.message,
                                        color = LocalAppColors.current.onBackground,
                                        style = AppTextStyles.size14MediumLine20
                                    )
                                } else if (selected.isInactive) {
                                    Text(
                                        text = selected.message,
                                        color = LocalAppColors.current.onError,
                                        style = AppTextStyles.size12NormalTrackingAlt
                                    )
                                }
                            }

                            is MessagePaymentMethod -> {
                                // Same active and inactive message rule as the text method branch
                                // above.
                                if (selected.isActive && selected.message.isNotEmpty()) {
                                    Text(
                                        text = selected.message,
                                        color = LocalAppColors.current.onBackground,
                                        style = AppTextStyles.size14MediumLine20
                                    )
                                } else if (selected.isInactive) {
                                    Text(
                                        text = selected.message,
                                        color = LocalAppColors.current.onError,
                                        style = AppTextStyles.size12NormalTrackingAlt
                                    )
                                }
                            }

                            is EBucksPaymentMethod -> {
                                // Active eBucks with a message shows the icon beside the message,
                                // plus a button that asks the caller to collect an eBucks ID.
                                if (selected.isActive && selected.message.isNotEmpty()) {
                                    Column {
                                        Row(
                                            horizontalArrangement = Arrangement.spacedBy(16.dp),
                                            verticalAlignment = Alignment.CenterVertically
                                        ) {
                                            Image(
                                                painter = painterResource(R.drawable.ic_ebucks),
                                                contentDescription = "eBucks",
                                                modifier = Modifier.size(32.dp)
                                            )
                                            Text(
                                                text = selected.message,
                                                color = LocalAppColors.current.onBackground,
                                                style = AppTextStyles.size14MediumLine20
                                            )
                                        }

                                        // Min and max height are both 64dp, fixing the height; in
                                        // this modifier order the 12dp top padding is applied
                                        // inside that bound.
                                        AppOutlinedButton(
                                            modifier = Modifier
                                                .heightIn(min = 64.dp, max = 64.dp)
                                                .fillMaxWidth()
                                                .padding(top = 12.dp),
                                            title = stringResource(id = R.string.ebucks_action),
                                            contentDescription = stringResource(id = R.string.ebucks_action),
                                            textStyle = AppTextStyles.size15Bold
                                        ) {
                                            // Carries no data; the caller decides what entering
                                            // the ID involves.
                                            onAction(PaymentCardAction.EnterEbucksID)
                                        }
                                    }
                                } else if (selected.isInactive) {
                                    Text(
                                        text = selected.message,
                                        color = LocalAppColors.current.onError,
                                        style = AppTextStyles.size12NormalTrackingAlt
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }

}


/**
 * Lists the saved cards of a card method, with the card at selectedIndex checked, and ends with a
 * saved-cards button; selection, delete and re-add events go back through onAction.
 */
@Composable
private fun DefaultCardLayout(
    paymentMethod: CardPaymentMethod,
    selectedIndex: Int,
    backgroundColor: Color,
    onAction: (PaymentCardAction) -> Unit = {}
) {
    val cardMessage = paymentMethod.message


    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {


        // With no saved cards the method's message stands in for the list; the button below is
        // shown in both cases.
        if (paymentMethod.savedCards.isEmpty()) {


            Text(
                text = cardMessage,
                color = LocalAppColors.current.onBackground,
                style = AppTextStyles.size14MediumLine20
            )

        } else {



            // Index here is the card's position in savedCards, which is the value sent back in
            // CardSelected and compared with selectedIndex.
            paymentMethod.savedCards.forEachIndexed { index, card ->
                val cardNumber = card.cardNumber?.takeLast(4).orEmpty()
                // Null number or scheme becomes an empty string rather than failing; e.g. a number
                // ending in 1234 gives "1234", and a null number gives "".
                val cardType = card.cardScheme?.toTitleCase().orEmpty()
                // Shadows the method-level cardMessage inside the loop, so each row shows its own
                // card text.
                val cardMessage = stringResource(R.string.status_ends_in_with, cardNumber, cardType)

                // Expired takes precedence over expiring soon; a card with neither gets an empty
                // status.
                val statusMessage = when {
                    card.expired -> stringResource(R.string.expired)
                    card.expiringSoon -> stringResource(R.string.expiring_soon)
                    else -> ""
                }

                // Spacing goes only between cards, never before the first.
                if (index > 0) Spacer(modifier = Modifier.padding(top = 12.dp))

                // Provider decides which item component draws the card; any provider value other
                // than the PayGate one goes to the PayU item.
                if (card.provider == SavedCardDTO.Provider.PAYGATE.value) {
                    // Only the card whose position equals selectedIndex is shown selected, so a
                    // negative or out-of-range index leaves none checked.
                    PayGateCardItem(
                        modifier = Modifier.fillMaxWidth(),
                        nickname = card.label.orEmpty(),
                        cardNumber = cardMessage,
                        contentDescription = statusMessage,
                        iconImg = card.cardSchemeIconRes(),
                        checkMode = card.expired,
                        trailingEnabled = card.expiringSoon,
                        textApartment = paymentMethod.addCardTitle.orEmpty(),
                        textMachines = paymentMethod.addCardSubtitle.orEmpty(),
                        textOtpValidation = paymentMethod.addCardButtonText.orEmpty(),
                        enabled = card.isDefault,
                        selected = index == selectedIndex,
                        expanded = card.isValid(),
                        expandEnabled = true,
                        backgroundColor = backgroundColor,
                        style = CardItemStyle.CHECK,
                        onAction = { action ->
                            when (action) {
                                is CardItemAction.OnClick -> {
                                    // A plain click selects the card just as checking it does.
                                    onAction(PaymentCardAction.CardSelected(card, index))
                                }

                                is CardItemAction.OnDelete -> {
                                    onAction(PaymentCardAction.DeleteCard(card))
                                }

                                is CardItemAction.OnReAdd -> {
                                    onAction(PaymentCardAction.ReTokenizeCard(card))
                                }

                                is CardItemAction.OnSelectedStateChanged -> {
                                    // Only a change to selected is reported; unchecking sends
                                    // nothing, so the selection stays where it was.
                                    if (action.isSelected) {
                                        onAction(PaymentCardAction.CardSelected(card, index))
                                    }
                                }
                            }
                        }
                    )
                } else {
                    // The PayU item sends no click or re-add events to this handler; only delete
                    // and selection changes are mapped, and every other action is dropped.
                    PayUCardItem(
                        modifier = Modifier.fillMaxWidth(),
                        nickname = card.label.orEmpty(),
                        icon = card.cardSchemeIconRes(),
                        cardNumber = cardMessage,
                        expiryLabel = statusMessage,
                        isEditable = card.expired,
                        isRemovable = card.expiringSoon,
                        isEnabled = card.isDefault,
                        isChecked = index == selectedIndex,
                        isSelected = card.isValid(),
                        isMultiSelect = true,
                        background = backgroundColor,
                        style = CardListStyle.EXPANDED,
                        onAction = {
                            when (it) {
                                is CardOptionAction.OnDelete -> {
                                    onAction(PaymentCardAction.DeleteCard(card))
                                }

                                is CardOptionAction.OnSelectedStateChanged -> {
                                    // Like the PayGate branch, deselection is ignored.
                                    if (it.isSelected) {
                                        onAction(PaymentCardAction.CardSelected(card, index))
                                    }
                                }

                                else -> {}
                            }
                        }
                    )
                }


            }
        }




        // Emits AddNewCard whether or not any cards are saved.
        AppOutlinedButton(
            modifier = Modifier
                .heightIn(min = 64.dp, max = 64.dp)
                .fillMaxWidth()
                .padding(top = 12.dp),
            title = stringResource(id = R.string.mange_saved_cards),
            contentDescription = stringResource(id = R.string.mange_saved_cards),
            textStyle = AppTextStyles.size15Bold
        ) {
            onAction(PaymentCardAction.AddNewCard)
        }
    }
}

/**
 * Shows a single row that, whatever it displays, sends PayGateCardSelectionDropdown on click,
 * leaving card choice to the caller.
 */
@Composable
private fun ClassicCardLayout(
    paymentMethod: CardPaymentMethod,
    index: Int,
    backgroundColor: Color,
    onAction: (PaymentCardAction) -> Unit = {}
) {
    // A negative index shows the add-card prompt even when saved cards exist; e.g. index -1 with
    // two cards still shows the prompt.
    if (index < 0) {
        PayGateCardItem(
            modifier = Modifier.fillMaxWidth(),
            nickname = stringResource(id = R.string.add_card),
            cardNumber = stringResource(R.string.add_credit_debit_card),
            iconImg = R.drawable.ic_cash_register,
            iconColor = LocalAppColors.current.addCardTint(),
            hideTrailingLogo = false,
            onAction = {
                when (it) {
                    is CardItemAction.OnClick -> {
                        onAction(PaymentCardAction.PayGateCardSelectionDropdown)
                    }

                    else -> {}
                }
            },
            backgroundColor = backgroundColor,
            style = CardItemStyle.CHEVRON
        )
    } else {
        // With no saved cards there is nothing to show at index, so the same add-card prompt is
        // used.
        if (paymentMethod.savedCards.isEmpty()) {
            // add a new card
            PayGateCardItem(
                modifier = Modifier.fillMaxWidth(),
                nickname = stringResource(id = R.string.add_card),
                cardNumber = stringResource(R.string.add_credit_debit_card),
                iconImg = R.drawable.ic_cash_register,
                iconColor = LocalAppColors.current.addCardTint(),
                hideTrailingLogo = false,
                style = CardItemStyle.CHEVRON,
                backgroundColor = backgroundColor
            ) {
                when (it) {
                    is CardItemAction.OnClick -> {
                        onAction(PaymentCardAction.PayGateCardSelectionDropdown)
                    }

                    else -> {}
                }
            }
        } else {
            // Reads the card at index directly from savedCards.
            val card = paymentMethod.savedCards[index]

            val cardNumber = card.cardNumber?.takeLast(4).orEmpty()
            val cardType = card.cardScheme?.toTitleCase().orEmpty()
            val cardMessage = stringResource(R.string.status_ends_in_with, cardNumber, cardType)

            val statusMessage = when {
                card.expired -> stringResource(R.string.expired)
                card.expiringSoon -> stringResource(R.string.expiring_soon)
                else -> ""
            }


            // Always drawn as selected, since this row stands for the current choice, with a
            // chevron style that marks it as opening the dropdown.
            PayGateCardItem(
                modifier = Modifier.fillMaxWidth(),
                nickname = card.label.orEmpty(),
                cardNumber = cardMessage,
                contentDescription = statusMessage,
                iconImg = card.cardSchemeIconRes(),
                checkMode = card.expired,
                trailingEnabled = card.expiringSoon,
                enabled = card.isDefault,
                selected = true,
                expandEnabled = true,
                onAction = {
                    when (it) {
                        is CardItemAction.OnClick -> {
                            // Clicking the chosen card reopens the dropdown rather than changing
                            // the selection here.
                            onAction(PaymentCardAction.PayGateCardSelectionDropdown)
                        }

                        else -> {}
                    }
                },
                backgroundColor = backgroundColor,
                style = CardItemStyle.CHEVRON
            )
        }
    }
}
