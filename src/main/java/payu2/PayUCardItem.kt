package payu2

import app.cards.form.CardOptionAction
import app.paygate.PayCardMidColumn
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.layoutId
import theme2.LocalAppColors
import com.galvevo.food.R

/**
 * Reports a click on the card, then toggles its checked state when the card is selected
 * and the toggle is allowed.
 */
private fun handleCheckToggle(
    onAction: (CardOptionAction) -> Unit,
    isMultiSelect: Boolean,
    isSelected: MutableState<Boolean>,
    isChecked: MutableState<Boolean>
) {
    // OnClick is reported on every tap, before any check, so it fires even when the card is not
    // selected or cannot toggle.
    onAction(CardOptionAction.OnClick)
    // A card that is not selected never changes its checked state and never reports
    // OnSelectedStateChanged.
    if (!isSelected.value) return

    // In multi-select a checked card stays checked, so a tap only turns unchecked into checked. In
    // single-select each tap flips the state.
    if (isMultiSelect && isChecked.value) return
    isChecked.value = !isChecked.value
    // This reports the value after the flip, not the value before it.
    onAction(CardOptionAction.OnSelectedStateChanged(isChecked.value))
}

/**
 * Single responsibility function to define compact layout constraints.
 * This function constructs the ConstraintSet for the compact card layout.
 */
private fun compactConstraints() = ConstraintSet {
    // These ids must match the layoutId strings used by PayUCardItem, or the child gets no
    // constraints.
    val startContainer = createRefFor("container_start")
    val textContainer = createRefFor("text_container")
    val endContainer = createRefFor("container_end")

    // Start container (icon)
    constrain(startContainer) {
        // Linked to both top and bottom with no margin, the icon is centred vertically in the
        // compact card.
        start.linkTo(parent.start, margin = 16.dp)
        top.linkTo(parent.top)
        bottom.linkTo(parent.bottom)
    }

    // Text container
    constrain(textContainer) {
        // Text fills whatever width remains between the start and end containers.
        start.linkTo(startContainer.end, margin = 16.dp)
        top.linkTo(parent.top, margin = 16.dp)
        bottom.linkTo(parent.bottom)
        end.linkTo(endContainer.start)
        width = Dimension.fillToConstraints
    }

    // End container (chevron)
    constrain(endContainer) {
        start.linkTo(textContainer.end)
        end.linkTo(parent.end, margin = 16.dp)
        top.linkTo(parent.top)
        bottom.linkTo(parent.bottom)
    }
}

/**
 * Single responsibility function to define expanded layout constraints.
 * This function constructs the ConstraintSet for the expanded card layout.
 */
private fun expandedConstraints() = ConstraintSet {
    val startContainer = createRefFor("container_start")
    val textContainer = createRefFor("text_container")
    val endContainer = createRefFor("container_end")

    // Start container (check button / icon)
    constrain(startContainer) {
        start.linkTo(parent.start, margin = 16.dp)
        // The equal top and bottom margins keep the check button at least 16dp from both card
        // edges.
        top.linkTo(parent.top, margin = 16.dp)
        bottom.linkTo(parent.bottom, margin = 16.dp)
    }

    // Text container
    constrain(textContainer) {
        start.linkTo(startContainer.end, margin = 16.dp)
        top.linkTo(parent.top, margin = 16.dp)
        bottom.linkTo(parent.bottom)
        end.linkTo(endContainer.start)
        width = Dimension.fillToConstraints
    }

    // End container (trash button)
    constrain(endContainer) {
        start.linkTo(textContainer.end)
        end.linkTo(parent.end, margin = 16.dp)
        top.linkTo(parent.top)
        bottom.linkTo(parent.bottom)
    }
}

/**
 * The check/uncheck button.
 * This composable displays either an unchecked circle border or a checked icon.
 */
@Composable
private fun CheckButton(
    modifier: Modifier,
    isChecked: Boolean = false,
    isSelected: Boolean = true,
    isMultiSelect: Boolean = false,
    onCheckedChange: (isChecked: Boolean) -> Unit = {}
) {
    // Keying on the parameters rebuilds the local state whenever the card passes a new checked or
    // selected value, which keeps this button in step with the card.
    val isSelectedState = remember(isSelected) { mutableStateOf(isSelected) }
    val isCheckedState = remember(isSelected, isChecked) {
        mutableStateOf(isChecked && isSelected)
    }

    // A tap here sends only OnSelectedStateChanged through onCheckedChange. Unlike a tap through
    // handleCheckToggle, it never reports OnClick.
    Box(
        modifier = modifier
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = {
                    if (!isSelectedState.value) return@clickable

                    if (isMultiSelect && isCheckedState.value) return@clickable
                    isCheckedState.value = !isCheckedState.value
                    onCheckedChange(isCheckedState.value)
                }
            ),
        contentAlignment = Alignment.Center
    ) {
        // Both branches are 20dp, so switching between checked and unchecked does not shift the
        // layout.
        if (!isCheckedState.value) {
            Box(
                modifier = Modifier
                    .size(20.dp)
                    .clip(CircleShape)
                    .border(
                        border = BorderStroke(
                            width = 1.dp,
                            color = LocalAppColors.current.borderColor
                        ),
                        shape = CircleShape
                    )
            )
        } else {
            Image(
                painterResource(R.drawable.ic_check_blue_20),
                contentDescription = "Check",
                modifier = Modifier.size(20.dp)
            )
        }
    }
}

/**
 * A composable card item that supports check/uncheck functionality for multi-select scenarios.
 * Uses ConstraintLayout for flexible layout management.
 *
 * @param modifier Modifier for the card
 * @param nickname Display name for the card
 * @param icon Card brand icon drawable resource
 * @param cardNumber Masked card number
 * @param expiryLabel Expiry date label
 * @param isEditable Whether the card can be edited; in the expanded style this shows the check and delete controls
 * @param isRemovable Whether the card can be removed
 * @param isEnabled Whether the card is enabled
 * @param isChecked Initial checked state for multi-select
 * @param isSelected Whether the card is potentially enabled for checking state
 * @param background Card Compose background Color
 * @param style Layout style (COMPACT or EXPANDED)
 * @param isMultiSelect When true, a checked card stays checked on further clicks
 * @param onAction Callback for user actions
 */
@Composable
fun PayUCardItem(
    modifier: Modifier = Modifier,
    nickname: String,
    icon: Int,
    cardNumber: String,
    expiryLabel: String,
    isEditable: Boolean = false,
    isRemovable: Boolean = false,
    isEnabled: Boolean = false,
    isChecked: Boolean = false,
    isSelected: Boolean = true,
    isMultiSelect: Boolean = false,
    background: Color = LocalAppColors.current.cardBackground,
    style: CardListStyle = CardListStyle.COMPACT,
    onAction: (CardOptionAction) -> Unit = {}
) {
    val isSelectedState = remember(isSelected) { mutableStateOf(isSelected) }
    // Keyed on selection, so a change in selection resets the checked state to isChecked &&
    // selected. A card that is not selected therefore never starts checked.
    val isCheckedState = remember(isSelectedState.value, isChecked) {
        mutableStateOf(isChecked && isSelectedState.value)
    }

    val appColors = LocalAppColors.current
    // Only the expanded style highlights a checked card. The compact border is the same whether
    // checked or not.
    val borderColor = when {
        style == CardListStyle.COMPACT -> appColors.borderColor
        isCheckedState.value -> LocalAppColors.current.onBackground
        else -> appColors.borderColor
    }

    // The 74dp minimum height lets taller text content grow the card.
    val baseModifier = modifier
        .fillMaxWidth()
        .defaultMinSize(minHeight = 74.dp)
        .border(
            width = 2.dp,
            color = borderColor,
            shape = RoundedCornerShape(14.dp)
        )
        .background(
            color = background,
            shape = RoundedCornerShape(14.dp)
        )

    // The whole card is the tap target for handleCheckToggle, which writes to isCheckedState
    // directly.
    val cardModifier = baseModifier.clickable(
        interactionSource = remember { MutableInteractionSource() },
        indication = null,
        onClick = {
            handleCheckToggle(
                onAction = onAction,
                isMultiSelect = isMultiSelect,
                isSelected = isSelectedState,
                isChecked = isCheckedState
            )
        }
    )

    val constraintSet = when (style) {
        CardListStyle.COMPACT -> compactConstraints()
        CardListStyle.EXPANDED -> expandedConstraints()
    }

    // The ConstraintSet is chosen by style. Each child below must carry one of its three
    // layoutIds.
    ConstraintLayout(
        modifier = cardModifier,
        constraintSet = constraintSet
    ) {
        // Start container (icon or check button)
        Box(
            modifier = Modifier.layoutId("container_start"),
            contentAlignment = Alignment.TopStart
        ) {
            when {
                // Expanded cards that are neither editable nor removable show the brand icon
                // instead of a check button.
                style == CardListStyle.COMPACT || (!isEditable && !isRemovable) -> {
                    Image(
                        painter = painterResource(icon),
                        contentDescription = "Card Icon",
                        modifier = Modifier
                            .layoutId("card_type_icon")
                            .size(32.dp)
                    )
                }

                // This is reached only for EXPANDED cards that are editable or removable.
                style == CardListStyle.EXPANDED -> {
                    CheckButton(
                        modifier = Modifier.layoutId("check_button"),
                        isChecked = isCheckedState.value,
                        isSelected = isSelectedState.value,
                        isMultiSelect = isMultiSelect,
                        onCheckedChange = { newValue ->
                            isCheckedState.value = newValue
                            onAction(
                                CardOptionAction.OnSelectedStateChanged(
                                    isSelected = isCheckedState.value
                                )
                            )
                        }
                    )
                }
            }
        }

        // Text container
        PayCardMidColumn(
            modifier = Modifier
                .layoutId("text_container")
                .padding(bottom = 16.dp),
            nickname = nickname,
            cardNumber = cardNumber,
            displayFirstMessage = isEditable,
            displaySecondMessage = isRemovable,
            message = expiryLabel,
            isDepot = isEnabled,
            isFocused = isSelectedState.value
        )

        // End container (trash button or chevron)
        Box(
            modifier = Modifier.layoutId("container_end"),
            contentAlignment = Alignment.TopStart
        ) {
            when {
                style == CardListStyle.COMPACT -> {
                    Icon(
                        painter = painterResource(R.drawable.ic_chevron_right_20),
                        contentDescription = null,
                        modifier = Modifier
                            .layoutId("chevron_icon")
                            .padding(start = 16.dp)
                            .size(20.dp),
                        tint = appColors.onBackground
                    )
                }

                // Delete shows only in the expanded style and only for an editable or removable
                // card. Otherwise the Box stays empty, so "container_end" still exists for the
                // constraints.
                style == CardListStyle.EXPANDED && (isEditable || isRemovable) -> {
                    Icon(
                        painter = painterResource(R.drawable.ic_trash_btn),
                        contentDescription = "Delete",
                        modifier = Modifier
                            .layoutId("trash_button")
                            .padding(start = 16.dp)
                            .size(36.dp)
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                                onClick = { onAction(CardOptionAction.OnDelete) }
                            ),
                        tint = appColors.onBackground
                    )
                }

                else -> {
                    // Empty container when style is EXPANDED but edit buttons are not visible
                }
            }
        }
    }
}
