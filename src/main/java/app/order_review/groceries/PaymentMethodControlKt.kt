/*
 * Renders a checkout section where the user picks a payment method from a row of pills and then
 * sees the details for the chosen method. PaymentMethodControl keeps the chosen method index and
 * the chosen saved-card index in local state, resets both when the caller passes new states or
 * indices, and reports each choice through onEvent as a PaymentCardAction. For card methods it
 * hands off to classicCardLayout, which shows one card row that opens a dropdown, or to
 * defaultCardLayout, which lists every saved card and ends with an add-card button. A change of
 * selectionKey briefly flashes the background colour, and the pills and card layouts receive the
 * same animated colour.
 */
package app.order_review.groceries

import com.galvevo.food.R

import payu2.CardListStyle
import payu2.PayUCardItem
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.cards.form.CardItemAction
import app.cards.form.CardOptionAction
import app.checkout.state.PaymentMethodItem
import app.extensions.cardSchemeIconRes
import app.extensions.toTitleCase
import app.paygate.CardItemStyle
import app.paygate.PayGateCardItem
import app.payment.tipping.PaymentCardAction
import app.ui.loader.BlockLoader
import app.ui.pills.basicPill
import app.ui2.pxToDp
import com.galvevo.domain.model.cards.SavedCardDTO
import com.galvevo.domain.model.cards.isValid
import kotlinx.coroutines.delay
import theme2.AppTextStyles
import theme2.LocalAppColors

/**
 * Shows nothing at all when states is empty. selectedOption and selectedCard are only starting
 * indices, and the user's taps can move away from them. The Classic style switches card methods to
 * the single-row dropdown layout, and any other style uses the full saved-card list.
 */
@Composable
fun PaymentMethodControl(
    states: List<PaymentMethodItem>,
    selectedOption: Int = 0,
    selectedCard: Int = 0,
    style: PaymentMethodStyle? = PaymentMethodStyle.Default,
    selectionKey: String = "",
    onEvent: (PaymentCardAction) -> Unit = {}
) {
    // The default and highlight colours are read once per composition, so the flash effect below
    // captures the theme colours that were current when the effect started.
    val colors = LocalAppColors.current
    val defaultBackground = colors.controlBackground
    val highlightBackground = colors.highlight
    // This is the target colour and not the colour on screen. animateColorAsState below turns each
    // change into a 500 ms transition.
    var backgroundColor by remember { mutableStateOf(defaultBackground) }
    // The value always equals selectionKey, but remember(selectionKey) gives a new state object on
    // every key change, so the LaunchedEffect keyed on it restarts and flashes once for each new
    // key.
    val lastSelectionKey by remember(selectionKey) { mutableStateOf(selectionKey) }
    // This colour is used as the Box background, as the selection colour of every pill and as the
    // colour passed to both card layouts, so a flash shows in all three places at once.
    val animatedColors = animateColorAsState(
        backgroundColor,
        tween(500),
        label = "payment_method_control_background_anim"
    )
    // Because the remember is keyed on states and selectedOption, the local selection falls back
    // to selectedOption whenever the caller sends a new list or option. Between those changes it
    // follows the user's pill taps.
    var selectedIndex by remember(states, selectedOption) { mutableIntStateOf(selectedOption) }
    // selectedCard is also a key here, so the card choice resets when the method list, the chosen
    // method or the caller's card index changes. A card tap in defaultCardLayout updates it in
    // between.
    var selectedCardIndex by remember(states, selectedOption, selectedCard) { mutableIntStateOf(selectedCard) }

    // On first composition, and each time selectedOption or states change, this reports the method
    // at the freshly reset index, so the caller hears about the starting choice without a tap.
    LaunchedEffect(key1 = selectedOption, key2 = states) {
        // The size check skips the report when the index is past the end. For example, with 2
        // states and selectedOption 3 nothing is sent.
        if (states.size > selectedIndex) {
            onEvent(PaymentCardAction.PaymentMethodSelected(states[selectedIndex]))
        }
    }

    // briefly flash the highlight colour whenever the selection key changes
    LaunchedEffect(key1 = lastSelectionKey) {
        // A blank key skips the flash, so the default empty selectionKey never flashes on first
        // composition.
        if (lastSelectionKey.isNotBlank()) {
            // With a 250 ms hold against a 500 ms tween, the animation is retargeted back to the
            // default colour about halfway through. The flash therefore reaches only part of the
            // highlight colour before it fades back.
            backgroundColor = highlightBackground
            delay(250)
            backgroundColor = defaultBackground
        }
    }

    // With an empty list the whole control, including its label, is left out of the layout.
    if (states.isNotEmpty()) {
        // The animated background sits behind the whole row, including the icon, the label, the
        // pills and the detail area.
        Box(modifier = Modifier.background(animatedColors.value)) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 24.dp),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start,
                content = {
                    androidx.compose.foundation.Image(
                        painter = painterResource(R.drawable.lambo_deliver),
                        contentDescription = "",
                        colorFilter = ColorFilter.tint(colors.subtle().copy(alpha = .65f))
                    )
                    // show details
                    Column(
                        modifier = Modifier
                            .weight(4.90f)
                            .padding(start = 24.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                        content = {
                            Text(
                                text = stringResource(id = R.string.cart_payment_method_label),
                                color = colors.onBackground,
                                style = AppTextStyles.size15BoldNumeric,
                            )
                            if (selectedOption < states.size) {
                                // Holds the largest pill height seen for the current options, in
                                // px, despite its name. Every pill reads it back as a minimum
                                // height, so pills of different text sizes line up at the height
                                // of the tallest one.
                                var maxFlowRowItemWidth by remember(states) { mutableIntStateOf(0) }
                                // One pill is drawn for each visible option. Hidden options keep
                                // their index in states, so index still matches states[index] and
                                // selectedIndex for the options that are drawn.
                                FlowRow(
                                    modifier = Modifier
                                        .padding(top = 16.dp)
                                        .fillMaxWidth(),
                                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                                    verticalArrangement = Arrangement.spacedBy(4.dp),
                                    content = {
                                        states.forEachIndexed { index, option ->
                                            val selected = index == selectedIndex
                                            // estimate size to keep padding consistent when changing size
                                            if(option.isHidden) return@forEachIndexed
                                            // A selected pill gets 12 dp of horizontal padding on
                                            // each side and an unselected one gets 12.5 dp, so the
                                            // two states differ by 1 dp of total width.
                                            val padding =  if (selected) 12.dp else 12.5f.dp
                                            // A tap first moves the local selection, so the pill
                                            // highlight and the detail area switch at once, and
                                            // then reports the tapped method to the caller.
                                            basicPill(
                                                modifier = Modifier
                                                    .padding(horizontal = padding, vertical = 8.dp)
                                                    .onGloballyPositioned {
                                                        // The measured height only ever grows within one
                                                        // states list. For example, pills measuring 40 px
                                                        // and 44 px leave the value at 44, and that size
                                                        // converted by pxToDp then becomes the minimum
                                                        // height of both pills. A new states list resets it
                                                        // to 0.
                                                        with(it.size) {
                                                            if (height > maxFlowRowItemWidth)
                                                                maxFlowRowItemWidth = height
                                                        }
                                                    }
                                                    .defaultMinSize(
                                                        minHeight = maxFlowRowItemWidth.pxToDp().dp
                                                    ),
                                                text = option.label,
                                                textColor = colors.onBackground,
                                                backgroundColor = colors.background,
                                                textStyle = AppTextStyles.size14Normal,
                                                pressedTextStyle = AppTextStyles.size13Medium,
                                                selectionBackgroundColor = animatedColors.value,
                                                pressedTextColor = colors.onBackground,
                                                shape = RoundedCornerShape(50),
                                                selected = selected,
                                                isSelectable = true,
                                                onAction = {
                                                    selectedIndex = index
                                                    onEvent(
                                                        PaymentCardAction.PaymentMethodSelected(
                                                            states[index]
                                                        )
                                                    )
                                                }
                                            )
                                        }
                                    }
                                )
                                // The detail area reads states[selectedIndex]. That index comes
                                // either from selectedOption, which the surrounding check keeps
                                // below states.size, or from the index of a tapped pill.
                                Box(
                                    modifier = Modifier
                                        .padding(top = 16.dp)
                                        .fillMaxWidth(),
                                    contentAlignment = Alignment.TopStart,
                                    content = {
                                        when (val option = states[selectedIndex]) {
                                            is PaymentMethodItem.GooglePay -> {
                                                // A Google Pay choice only shows its message here,
                                                // and no further action is offered in this area.
                                                Text(
                                                    text = option.message,
                                                    color = colors.onBackground,
                                                    style = AppTextStyles.size12NormalTrackingAlt
                                                )
                                            }

                                            is PaymentMethodItem.Card -> {
                                                // A loading card method shows the block loader and
                                                // never reaches either card layout, whatever the
                                                // style.
                                                if (option.isLoading) {
                                                    BlockLoader(isLoading = true)
                                                } else if(style == PaymentMethodStyle.Classic){
                                                    // Classic events are passed on unchanged. The local
                                                    // card index is not touched here because
                                                    // classicCardLayout only ever emits the dropdown
                                                    // request.
                                                    classicCardLayout(
                                                        option,
                                                        selectedCardIndex,
                                                        animatedColors.value
                                                    ) { onEvent(it) }
                                                }else if(option.isHidden){

                                                }else{
                                                // In the default layout the caller sees every card
                                                // action. A CardSelected action also moves the local
                                                // card index first, so the check mark follows the
                                                // tap without waiting for the caller to send a new
                                                // selectedCard.
                                                defaultCardLayout(
                                                    option,
                                                    selectedCardIndex,
                                                    animatedColors.value
                                                ) { selectedCardEvent ->
                                                    if(selectedCardEvent is PaymentCardAction.CardSelected) {
                                                        // The index carried by the event is the position
                                                        // within savedCards, which is the same numbering
                                                        // that defaultCardLayout compares against to mark a
                                                        // card as selected.
                                                        selectedCardIndex = selectedCardEvent.index
                                                    }
                                                    onEvent(selectedCardEvent) }
                                                }
                                            }

                                            is PaymentMethodItem.Eft -> {

                                                // EFT shows only its message and offers no action in
                                                // this area.
                                                Text(
                                                    text = option.message,
                                                    color = colors.onBackground,
                                                    style = AppTextStyles.size12NormalTrackingAlt
                                                )
                                            }
                                            is PaymentMethodItem.Cash -> {
                                                // Cash is handled like EFT, with only its message
                                                // shown.
                                                Text(
                                                    text = option.message,
                                                    color = colors.onBackground,
                                                    style = AppTextStyles.size12NormalTrackingAlt
                                                )

                                            }
                                            is PaymentMethodItem.Ebucks -> {
                                                // eBucks shows its logo and an instruction, and the
                                                // button under them emits EnterEbucksID, so entering
                                                // the ID is left to the caller.
                                                androidx.compose.foundation.layout.Column(
                                                    verticalArrangement = Arrangement.Top,
                                                    horizontalAlignment = Alignment.Start,
                                                    content = {
                                                        androidx.compose.foundation.layout.Row(
                                                            horizontalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(16.dp),
                                                            verticalAlignment = Alignment.CenterVertically,
                                                            content = {
                                                                Image(
                                                                    painter = painterResource(R.drawable.ebucks_logo),
                                                                    contentDescription = "eBucks",
                                                                    modifier = Modifier.size(32.dp)
                                                                )
                                                                Text(
                                                                    text = stringResource(R.string.pay_gate_card_error_enter_ebucks_id),
                                                                    color = colors.onBackground,
                                                                    style = AppTextStyles.size12NormalTrackingAlt
                                                                )
                                                            }
                                                        )
                                                        app.ui.mrDOutlinedButton(
                                                            modifier = Modifier
                                                                .heightIn(max = 64.dp, min=64.dp)
                                                                .fillMaxWidth()
                                                                .padding(top = 12.dp),
                                                            contentDescription = stringResource(R.string.edit_details),
                                                            text = stringResource(R.string.edit_details),
                                                            textStyle = AppTextStyles.size15Bold,
                                                        ) { onEvent(PaymentCardAction.EnterEbucksID) }
                                                    }
                                                )
                                            }


                                        }
                                    }
                                )
                            }
                        }
                    )
                }
            )
        }
    }
}


/**
 * Shows a single card row whose click always emits PayGateCardSelectionDropdown, so choosing a
 * different card is done by the caller. A negative selectedCard or an empty card list both show
 * the same generic placeholder row. Otherwise the row shows the saved card at selectedCard.
 */
@Composable
private fun classicCardLayout(
    method: PaymentMethodItem.Card,
    selectedCard : Int,
    textColor: Color,
    onEvent: (PaymentCardAction) -> Unit = { }
){
    // A negative index means no card is chosen. The check comes before the empty-list check, so
    // the placeholder is shown even when saved cards exist.
    if(selectedCard < 0) {
        PayGateCardItem(
            modifier = Modifier.fillMaxWidth(),
            nickname = stringResource(R.string.payment_and_credit_card_prepended),
            cardNumber = stringResource(R.string.payment_and_credit_card_title),
            iconImg = R.drawable.lambo_deliver,
            iconColor = LocalAppColors.current.subtle(),
            style = CardItemStyle.CHEVRON,
            onAction =  {
                if (it is CardItemAction.OnClick) onEvent(PaymentCardAction.PayGateCardSelectionDropdown)
            }
        )
    }else if(method.savedCards.isEmpty()){
        // This is the same placeholder as above, used when there are no saved cards to show.
        PayGateCardItem(
            modifier = Modifier.fillMaxWidth(),
            nickname = stringResource(R.string.payment_and_credit_card_prepended),
            cardNumber = stringResource(R.string.payment_and_credit_card_title),
            iconImg = R.drawable.lambo_deliver,
            iconColor = LocalAppColors.current.subtle(),
            style = CardItemStyle.CHEVRON,
            onAction =  {
                if (it is CardItemAction.OnClick) onEvent(PaymentCardAction.PayGateCardSelectionDropdown)
            }
        )
    }else{
        // This relies on selectedCard being below savedCards.size. The two branches above only
        // rule out a negative index and an empty list.
        val item = method.savedCards[selectedCard]
        // Only the last four characters are shown. For example, "1234567890123456" becomes "3456",
        // and a null number becomes an empty string.
        val cardNumberLast4 = item.cardNumber?.takeLast(4).orEmpty()
        // A null scheme becomes an empty string, so the formatted label still builds with an empty
        // scheme slot.
        val schemeDisplay = item.cardScheme?.toTitleCase().orEmpty()
        val cardNumber = stringResource(
            R.string.pay_gate_card_label_card_number,
            cardNumberLast4,
            schemeDisplay
        )
        // expired is checked first, so a card flagged both expired and expiring soon gets the
        // expired text. A card with neither flag gets an empty description.
        val expirationText = when {
            item.expired -> stringResource(R.string.pay_gate_card_label_card_expired)
            item.expiringSoon -> stringResource(R.string.pay_gate_card_label_card_expiring_soon)
            else -> ""
        }
        // The row is always marked selected because it shows the current choice. The expired,
        // expiringSoon and isDefault flags drive the check mode, the trailing element and the
        // enabled state.
        PayGateCardItem(
            modifier = Modifier.fillMaxWidth(),
            nickname = item.label.orEmpty(),
            cardNumber = cardNumber,
            contentDescription = expirationText,
            iconImg = item.cardSchemeIconRes(),
            checkMode = item.expired,
            trailingEnabled = item.expiringSoon,
            enabled = item.isDefault,
            selected = true,
            expandEnabled = true,
            style = CardItemStyle.CHEVRON,
            onAction =  {
                if (it is CardItemAction.OnClick) onEvent(PaymentCardAction.PayGateCardSelectionDropdown)

            }
        )
    }

}

/**
 * Lists every saved card in order, followed by an add-payment-method button that emits AddNewCard.
 * The button shows even when the list is empty, and the method's message then replaces the list.
 * Cards whose provider matches the PAYGATE value get a PayGateCardItem, and every other provider
 * gets a PayUCardItem.
 */
@Composable
private fun defaultCardLayout(
    method: PaymentMethodItem.Card,
    selectedCard : Int,
    textColor: Color,
    onEvent: (PaymentCardAction) -> Unit = { }
){
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        content = {
            if(method.savedCards.isEmpty()){
                // With no saved cards, the method's message takes the place of the card list above
                // the add button.
                androidx.compose.material3.Text(
                    text = method.message,
                    color = LocalAppColors.current.onBackground,
                    style = AppTextStyles.size12NormalTrackingAlt
                )

            } else {
                // Only the card whose position equals selectedCard is marked selected. A negative
                // index matches no card, so every card shows as unselected.
                method.savedCards.forEachIndexed { index, item ->
                    val isSelected = index == selectedCard
                    // The last-four and scheme formatting here is the same as in
                    // classicCardLayout, so both layouts label a card the same way.
                    val cardNumberLast4 = item.cardNumber?.takeLast(4).orEmpty()
                    val schemeDisplay = item.cardScheme?.toTitleCase().orEmpty()
                    val cardNumber = stringResource(
                        R.string.pay_gate_card_label_card_number,
                        cardNumberLast4,
                        schemeDisplay
                    )
                    // The same precedence applies as in the classic layout: expired wins over
                    // expiring soon, and any other card gets an empty label.
                    val expirationText = when {
                        item.expired -> stringResource(R.string.pay_gate_card_label_card_expired)
                        item.expiringSoon -> stringResource(R.string.pay_gate_card_label_card_expiring_soon)
                        else -> ""
                    }
                    // A spacer goes only between cards, so the first card sits directly under the
                    // pills and each later card gets 12 dp of top padding.
                    if (index > 0) {
                        Spacer(modifier = androidx.compose.ui.Modifier
                            .padding(top = 12.dp))
                    }
                    // The provider string is compared with the value of the PAYGATE enum entry.
                    // Any other string, including null, falls through to the PayU row.
                    if(item.provider == SavedCardDTO.Provider.PAYGATE.value) {
                        // Besides selection and delete, the PayGate row maps its add-card texts
                        // from the method and supports re-adding a card, which is sent as
                        // ReTokenizeCard for that card. The row is expanded only when isValid()
                        // holds for the card.
                        PayGateCardItem(
                            modifier = Modifier.fillMaxWidth(),
                            nickname = item.label.orEmpty(),
                            cardNumber = cardNumber,
                            contentDescription = expirationText,
                            iconImg = item.cardSchemeIconRes(),
                            checkMode = item.expired,
                            trailingEnabled = item.expiringSoon,
                            textApartment = method.addCardTitle.orEmpty(),
                            textMachines = method.addCardSubtitle.orEmpty(),
                            textOtpValidation = method.addCardButtonText.orEmpty(),
                            enabled = item.isDefault,
                            selected = isSelected,
                            expanded = item.isValid(),
                            expandEnabled = true,
                            style = CardItemStyle.CHECK,
                            onAction =  { action ->
                                when (action) {
                                    is CardItemAction.OnSelectedStateChanged -> {
                                        // The comparison with true ignores both false and null, so
                                        // deselecting a row never sends an event. A click also
                                        // sends CardSelected, so one tap may produce two selection
                                        // events.
                                        if (action.isSelected == true) {
                                            onEvent(PaymentCardAction.CardSelected(item, index))
                                        }
                                    }
                                    is CardItemAction.OnReAdd -> onEvent(PaymentCardAction.ReTokenizeCard(item))
                                    is CardItemAction.OnDelete -> onEvent(PaymentCardAction.DeleteCard(item))
                                    is CardItemAction.OnClick -> onEvent(PaymentCardAction.CardSelected(item, index))
                                }
                            }
                        )
                    }else {
                        // The PayU row receives the same card data under different parameter
                        // names. Its actions cover selection, delete and click, with no re-add
                        // mapping.
                        PayUCardItem(
                            modifier = Modifier.fillMaxWidth(),
                            nickname = item.label.orEmpty(),
                            icon = item.cardSchemeIconRes(),
                            cardNumber = cardNumber,
                            expiryLabel = expirationText,
                            isEditable = item.expired,
                            isRemovable = item.expiringSoon,
                            isEnabled = item.isDefault,
                            isChecked = isSelected,
                            isSelected = item.isValid(),
                            isMultiSelect = true,
                            style = CardListStyle.EXPANDED,
                            onAction = { action ->
                                when (action) {
                                    is CardOptionAction.OnSelectedStateChanged -> {
                                        // As in the PayGate branch, only an explicit true
                                        // selection state is forwarded, and the click action sends
                                        // the same CardSelected with this card's position.
                                        if (action.isSelected == true) {
                                            onEvent(PaymentCardAction.CardSelected(item, index))
                                        }
                                    }

                                    is CardOptionAction.OnDelete -> onEvent(
                                        PaymentCardAction.DeleteCard(
                                            item
                                        )
                                    )

                                    is CardOptionAction.OnClick -> onEvent(
                                        PaymentCardAction.CardSelected(
                                            item,
                                            index
                                        )
                                    )

                                }
                            }
                        )
                    }
                }
            }
            app.ui.mrDOutlinedButton(
                modifier = Modifier
                    .heightIn(max = 64.dp, min=64.dp)
                    .fillMaxWidth()
                    .padding(top = 12.dp),
                contentDescription = stringResource(R.string.cart_card_add_payment_method),
                text = stringResource(R.string.cart_card_add_payment_method),
                textStyle = AppTextStyles.size15Bold,
            ) { onEvent(PaymentCardAction.AddNewCard) }

        }
    )
}
