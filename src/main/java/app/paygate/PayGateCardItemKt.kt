/*
 * Draws a tappable payment-card row in Jetpack Compose and reports taps, selection changes and
 * deletes through one CardItemAction callback. The row's leading, middle and trailing slots and
 * its bottom panel change with a CardItemStyle. PayGateCardItem keeps remembered copies of its
 * expanded and selected arguments. A tap on the row goes through onCardClick; a tap on the round
 * check control goes through CheckButton and onCheckToggled, whose onToggle lambda writes back
 * into the row's selected state. Small helpers wrap MutableState.value, and three ConstraintSet
 * builders place the slots by layout id.
 */
package app.paygate

import androidx.annotation.DrawableRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.layoutId
import app.cards.form.CardItemAction
import theme2.LocalAppColors

/**
 * Flips the check control's own selection and reports the new value, but only while checkChecked
 * is true. When checkMode is true, a checked control ignores taps, so it can be turned on but not
 * off. Example: with checkChecked true, checkMode true and activeChecked false, a tap sets
 * activeChecked true and calls onToggle(true); a second tap returns at the second guard and sends
 * nothing.
 */
private fun onCheckToggled(checkMode: Boolean, onToggle: (Boolean) -> Unit, checkChecked: MutableState<Boolean>, activeChecked: MutableState<Boolean>) {
    if (!isSelected(checkChecked)) return
    if (checkMode && isActive(activeChecked)) return
    val checked = isActive(activeChecked)
    setActive(activeChecked, !checked)
    // The value is read back after the write, so onToggle always gets what was just stored.
    onToggle(isActive(activeChecked))
}

private fun readExpanded(expandedState: MutableState<Boolean>): Boolean {
    return expandedState.value
}

private fun readChecked(checkedState: MutableState<Boolean>): Boolean {
    return checkedState.value
}

private fun writeChecked(checkedState: MutableState<Boolean>, checked: Boolean) {
    checkedState.value = checked
}

/**
 * Always emits OnClick first, then toggles selection only when the row is expanded; when
 * isTrailingEnabled is true, a selected row stays selected. Example: with expanded true,
 * isTrailingEnabled false and selected false, the row sends OnClick, sets selected to true, then
 * sends OnSelectedStateChanged(true). With expanded false, only OnClick is sent.
 */
private fun onCardClick(onAction: (CardItemAction) -> Unit, isTrailingEnabled: Boolean, isExpandedState: MutableState<Boolean>, isSelectedState: MutableState<Boolean>) {
    onAction(CardItemAction.OnClick)
    if (!readExpanded(isExpandedState)) return
    if (isTrailingEnabled && readChecked(isSelectedState)) return
    // Selection is written before the event is sent, so the event reports the value just stored.
    writeChecked(isSelectedState, !readChecked(isSelectedState))
    onAction(CardItemAction.OnSelectedStateChanged(readChecked(isSelectedState)))
}

/**
 * The caller passes expanded and selected, and the row keeps local copies so taps can change
 * selection without waiting for new arguments. style picks the border colour, the slot contents
 * and the constraint set. checkMode and trailingEnabled hide or swap icons, and expandEnabled is
 * the flag handed to both tap handlers.
 */
@Composable
fun PayGateCardItem(modifier: Modifier = Modifier, nickname: String, cardNumber: String, contentDescription: String = "", @DrawableRes iconImg: Int, iconColor: Color? = null, checkMode: Boolean = false, trailingEnabled: Boolean = false, textApartment: String = "", textMachines: String = "", textOtpValidation: String = "", hideTrailingLogo: Boolean = true, enabled: Boolean = false, selected: Boolean = false, expanded: Boolean = true, expandEnabled: Boolean = false, backgroundColor: Color = LocalAppColors.current.surface, style: CardItemStyle = CardItemStyle.TRASH, onAction: (CardItemAction) -> Unit = {}) {
    // Keyed on expanded, so a new expanded argument resets the local copy; nothing in this file
    // writes it afterwards.
    val isExpandedState = remember(expanded) { mutableStateOf(expanded) }
    // Selection starts as selected && expanded, so a collapsed row never starts selected. The
    // state is rebuilt whenever selected or the expanded copy changes, which drops any local
    // toggle.
    val isSelectedState = remember(selected, readExpanded(isExpandedState)) { mutableStateOf(selected && readExpanded(isExpandedState)) }
    val colors = LocalAppColors.current
    // Border is highlighted only for a selected item in check mode
    val itemColor =
        when {
            // Only the CHECK style can get the onSurface border, and only while selected; TRASH,
            // CHEVRON and an unselected CHECK row use outline.
            style == CardItemStyle.TRASH -> colors.outline
            style == CardItemStyle.CHEVRON -> colors.outline
            readChecked(isSelectedState) -> LocalAppColors.current.onSurface
            else -> colors.outline
        }
    // The border and the background use the same 22dp shape, so the fill and the 2dp outline
    // follow the same corners.
    val baseModifier = modifier
        .fillMaxWidth()
        .defaultMinSize(minHeight = 60.dp)
        .border(2.dp, itemColor, RoundedCornerShape(22.dp))
        .background(backgroundColor, RoundedCornerShape(22.dp))
    val interactionSource = remember { MutableInteractionSource() }
    // Passing a null indication turns off the press ripple. The whole row sends its taps to
    // onCardClick, with expandEnabled as the trailing flag.
    val finalModifier: Modifier = baseModifier
        .clickable(interactionSource, null) { onCardClick(onAction, expandEnabled, isExpandedState, isSelectedState) }
    // The three builders produce the same constraints, so style changes what each slot holds
    // rather than where the slots sit.
    val constraintSet = when (style) {
            CardItemStyle.TRASH -> layoutForTrashMode()
            CardItemStyle.CHECK -> layoutForCheckMode()
            CardItemStyle.CHEVRON -> layoutForChevronMode()
        }

    ConstraintLayout(modifier = finalModifier, constraintSet = constraintSet) {
        // Leading slot: check button or card icon
        Box(modifier = Modifier.layoutId("container_start")) {
            if (style == CardItemStyle.CHECK) {
                // checkMode receives the row's selection and checkState receives its expanded
                // copy. The callback writes the selection first, so on recomposition the row
                // border and CheckButton's remembered keys both follow the new value.
                CheckButton(
                    modifier = Modifier
                        .layoutId("check_button")
                    ,
                    checkMode = readChecked(isSelectedState),
                    checkState = readExpanded(isExpandedState),
                    enabled = expandEnabled,
                    onToggle = {
                            newValue ->
                        writeChecked(isSelectedState, newValue)
                        onAction(CardItemAction.OnSelectedStateChanged(newValue))
                    }
                )
            } else if (style != CardItemStyle.TRASH) {
                // The card icon is hidden while check mode or trailing content is active
                if (!checkMode && !trailingEnabled) Image(painter = painterResource(iconImg), contentDescription = "Card Icon", modifier = Modifier
                    .layoutId("card_type_icon")
                    .size(32.dp), colorFilter = iconColor?.let { ColorFilter.tint(it) })
            } else {
                // Reached only for TRASH, which always shows the card icon at the start; a CHEVRON
                // row shows it only when checkMode and trailingEnabled are both false.
                Image(painter = painterResource(iconImg), contentDescription = "Card Icon", modifier = Modifier
                    .layoutId("card_type_icon")
                    .size(32.dp), colorFilter = iconColor?.let { ColorFilter.tint(it) })
            }
        }
        // Receives the expanded copy rather than the raw argument. Its constraint puts it 16dp
        // below the top, and the padding adds 16dp below it.
        PayCardMidColumn(Modifier
            .layoutId("text_container")
            .padding(bottom = 16.dp), nickname, cardNumber, checkMode, trailingEnabled, contentDescription, hideTrailingLogo, enabled, readExpanded(isExpandedState))
        // Every style fills this slot. TRASH, and CHECK with checkMode or trailingEnabled, show a
        // delete icon; CHECK otherwise moves the card icon here; CHEVRON shows an arrow.
        Box(modifier = Modifier.layoutId("container_end")) {
            // The delete icon has its own clickable, so tapping it sends OnDelete.
            if (style == CardItemStyle.TRASH) {
                Icon(painter = painterResource(com.galvevo.food.R.drawable.ic_delete), contentDescription = "Delete", modifier = Modifier
                    .layoutId("trash_button")
                    .padding(start = 16.dp)
                    .size(36.dp)
                    .clickable(remember { MutableInteractionSource() }, null) { onAction(CardItemAction.OnDelete) }, tint = colors.onSurface)
            } else if (style == CardItemStyle.CHECK && (checkMode || trailingEnabled)) {
                Icon(painter = painterResource(com.galvevo.food.R.drawable.ic_delete), contentDescription = "Delete", modifier = Modifier
                    .layoutId("trash_button")
                    .padding(start = 16.dp)
                    .size(36.dp)
                    .clickable(remember { MutableInteractionSource() }, null) { onAction(CardItemAction.OnDelete) }, tint = colors.onSurface)
            } else if (style == CardItemStyle.CHECK && !checkMode && !trailingEnabled) {
                // Here the card icon takes the trailing place, because the leading slot holds the
                // check control.
                Image(painter = painterResource(iconImg), contentDescription = "Card Icon", modifier = Modifier
                    .layoutId("card_type_icon")
                    .padding(start = 16.dp)
                    .size(32.dp), colorFilter = iconColor?.let { ColorFilter.tint(it) })
            } else if (style == CardItemStyle.CHEVRON) {
                // Chevron arrow on the right
                Icon(painter = painterResource(id = com.galvevo.food.R.drawable.ic_chevron_right), contentDescription = null, modifier = Modifier
                    .layoutId("chevron_icon")
                    .padding(start = 16.dp)
                    .size(20.dp), tint = colors.onSurface)
            }
        }
        // The bottom panel appears only when checkMode is off, there is OTP validation text, and
        // the style is not CHEVRON. Its callback sends OnClick without touching selection.
        if (!checkMode && textOtpValidation.isNotEmpty()) {
            if (style != CardItemStyle.CHEVRON) {
                PayGateAddCardView(Modifier.layoutId("add_card_view"), textApartment, textMachines, textOtpValidation) {
                    onAction(CardItemAction.OnClick)
                }
            }
        }
    }
}

/**
 * Shows an outlined empty circle when its selection is false and a check image when it is true.
 * Its own remembered state lets it flip at once on tap, while the parent learns of the change only
 * through onToggle.
 */
@Composable
private fun CheckButton(modifier: Modifier, checkMode: Boolean = false, checkState: Boolean = true, enabled: Boolean = false, onToggle: (Boolean) -> Unit = {}) {
    // Gates taps. It is taken from checkState and rebuilt when checkState changes; onCheckToggled
    // reads it but never writes it, so a control built with checkState false ignores every tap.
    val toggleState = remember(checkState) { mutableStateOf(checkState) }
    // Keyed on both inputs. When the parent stores a new selection and passes it back as
    // checkMode, this state is recreated holding the same value it already had.
    val selectionState = remember(checkState, checkMode) { mutableStateOf(checkMode && checkState) }
    val clickableModifier = modifier.clickable(
        interactionSource = remember { MutableInteractionSource() },
        indication = null,
        onClick = { onCheckToggled(enabled, onToggle, toggleState, selectionState) }
    )
    Box(modifier = clickableModifier, contentAlignment = Alignment.Center) {
        if (!isActive(selectionState)) {
            Box(modifier = Modifier
                .size(20.dp)
                .clip(CircleShape)
                .border(BorderStroke(1.dp, LocalAppColors.current.outline), CircleShape))
        } else {
            Image(painter = painterResource(com.galvevo.food.R.drawable.ic_check), contentDescription = "Check", modifier = Modifier.size(20.dp))
        }
    }
}

/**
 * These helpers read or write MutableState.value; a read during composition subscribes the caller
 * to later changes of that state.
 */
private fun isSelected(checkState: MutableState<Boolean>): Boolean {
    return checkState.value
}

private fun isActive(selectionState: MutableState<Boolean>): Boolean {
    return selectionState.value
}

private fun setActive(selectionState: MutableState<Boolean>, selected: Boolean) {
    selectionState.value = selected
}

/**
 * Places every slot by layout id. The start and end containers sit 16dp inside the parent edges
 * and are centred vertically between the top and the add_card_view panel. The text column starts
 * 16dp after the start container and 16dp below the top, and stretches to the end container. The
 * panel spans the full width below the text.
 */
private fun layoutForTrashMode(): ConstraintSet {
    return ConstraintSet {
        val containerStartRef = createRefFor("container_start")
        val textContainerRef = createRefFor("text_container")
        val containerEndRef = createRefFor("container_end")
        val addCardViewRef = createRefFor("add_card_view")
        constrain(containerStartRef) {
            this.start.linkTo(parent.start, 16.dp)
            this.top.linkTo(parent.top)
            this.bottom.linkTo(addCardViewRef.top)
        }
        constrain(textContainerRef) {
            this.start.linkTo(containerStartRef.end, 16.dp)
            this.top.linkTo(parent.top, 16.dp)
            this.end.linkTo(containerEndRef.start)
            this.bottom.linkTo(addCardViewRef.top)
            // fillToConstraints makes the text width whatever space is left between the two
            // containers, instead of its own measured width.
            width = Dimension.fillToConstraints
        }
        constrain(containerEndRef) {
            this.start.linkTo(textContainerRef.end)
            this.end.linkTo(parent.end, 16.dp)
            this.top.linkTo(parent.top)
            this.bottom.linkTo(addCardViewRef.top)
        }
        constrain(addCardViewRef) {
            this.start.linkTo(parent.start)
            this.end.linkTo(parent.end)
            this.top.linkTo(textContainerRef.bottom)
            this.bottom.linkTo(parent.bottom)
        }
    }
}

/**
 * Gives the same placement as layoutForTrashMode under its own reference names.
 */
private fun layoutForCheckMode(): ConstraintSet {
    return ConstraintSet {
        val containerStartRef_1 = createRefFor("container_start")
        val textContainerRef_1 = createRefFor("text_container")
        val containerEndRef_1 = createRefFor("container_end")
        val addCardViewRef_1 = createRefFor("add_card_view")
        constrain(containerStartRef_1) {
            this.start.linkTo(parent.start, 16.dp)
            this.top.linkTo(parent.top)
            this.bottom.linkTo(addCardViewRef_1.top)
        }
        constrain(textContainerRef_1) {
            this.start.linkTo(containerStartRef_1.end, 16.dp)
            this.top.linkTo(parent.top, 16.dp)
            this.end.linkTo(containerEndRef_1.start)
            this.bottom.linkTo(addCardViewRef_1.top)
            width = Dimension.fillToConstraints
        }
        constrain(containerEndRef_1) {
            this.start.linkTo(textContainerRef_1.end)
            this.end.linkTo(parent.end, 16.dp)
            this.top.linkTo(parent.top)
            this.bottom.linkTo(addCardViewRef_1.top)
        }
        constrain(addCardViewRef_1) {
            this.start.linkTo(parent.start)
            this.end.linkTo(parent.end)
            this.top.linkTo(textContainerRef_1.bottom)
            this.bottom.linkTo(parent.bottom)
        }
    }
}

/**
 * Gives the same placement as layoutForTrashMode under its own reference names.
 */
private fun layoutForChevronMode(): ConstraintSet {
    return ConstraintSet {
        val containerStartRef_2 = createRefFor("container_start")
        val textContainerRef_2 = createRefFor("text_container")
        val containerEndRef_2 = createRefFor("container_end")
        val addCardViewRef_2 = createRefFor("add_card_view")
        constrain(containerStartRef_2) {
            this.start.linkTo(parent.start, 16.dp)
            this.top.linkTo(parent.top)
            this.bottom.linkTo(addCardViewRef_2.top)
        }
        constrain(textContainerRef_2) {
            this.start.linkTo(containerStartRef_2.end, 16.dp)
            this.top.linkTo(parent.top, 16.dp)
            this.end.linkTo(containerEndRef_2.start)
            this.bottom.linkTo(addCardViewRef_2.top)
            width = Dimension.fillToConstraints
        }
        constrain(containerEndRef_2) {
            this.start.linkTo(textContainerRef_2.end)
            this.end.linkTo(parent.end, 16.dp)
            this.top.linkTo(parent.top)
            this.bottom.linkTo(addCardViewRef_2.top)
        }
        constrain(addCardViewRef_2) {
            this.start.linkTo(parent.start)
            this.end.linkTo(parent.end)
            this.top.linkTo(textContainerRef_2.bottom)
            this.bottom.linkTo(parent.bottom)
        }
    }
}
