/*
 * Draws a saved payment card row with no click handling: a text column on the left and a 34dp
 * card-type icon on the right, on a full-width rounded background in the theme's background color.
 * Placement comes from a ConstraintSet built apart from the composable, and children are matched
 * to it only through the layout ids "text_container" and "card_type_icon", so those strings must
 * match in both places.
 */
package ui.saved_cards.compose

import com.galvevo.food.R

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.ConstraintSetScope
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.layoutId
import app.paygate.PayCardMidColumn
import theme2.LocalAppColors

@Composable
public fun ReadOnlySavedCardItem(
    modifier: Modifier = Modifier,
    label: String,
    iconRes: Int,
    cardNumber: String,
    expiryLabel: String,
    isSelected: Boolean = false,
    isExpired: Boolean = false,
    isHighlighted: Boolean = false
) {
    val appColors = LocalAppColors
    val bgColor = appColors.current.background

    // Fall back to the default card icon when no icon is given
    val resolvedIconRes = if (iconRes != 0) iconRes else R.drawable.ic_default_card_type

    val resolvedModifier = modifier
        .fillMaxWidth()
        .background(color = bgColor, shape = RoundedCornerShape(14.dp))

    val constraintSet = createCardConstraintSet()

    ConstraintLayout(
        constraintSet = constraintSet,
        modifier = resolvedModifier
    ) {
        // The selection and expiry flags become the two message switches, and expiryLabel is the
        // single message text, so the column decides which, if any, is shown.
        PayCardMidColumn(
            modifier = Modifier.layoutId("text_container"),
            nickname = label,
            cardNumber = cardNumber,
            displayFirstMessage = isSelected,
            displaySecondMessage = isExpired,
            message = expiryLabel,
            isDepot = isHighlighted
        )

        Image(
            painter = painterResource(id = resolvedIconRes),
            contentDescription = "Card Icon",
            modifier = Modifier
                .layoutId("card_type_icon")
                .size(34.dp)
        )
    }
}

private fun createCardConstraintSet(): ConstraintSet = ConstraintSet {
    applyCardConstraints(this)
}

/**
 * Both references are created by id here; a child whose layoutId differs from these strings is
 * left unconstrained.
 */
private fun applyCardConstraints(scope: ConstraintSetScope) = with(scope) {
    val textContainer = createRefFor("text_container")
    val cardTypeIcon = createRefFor("card_type_icon")

    constrain(textContainer) {
        constrainTextContainer(cardTypeIcon, this)
    }

    constrain(cardTypeIcon) {
        constrainCardIcon(this)
    }
}

private fun constrainTextContainer(
    cardTypeIcon: ConstrainedLayoutReference,
    scope: ConstrainScope
) = with(scope) {
    // The 16dp top and bottom margins make the row height the text column's height plus 32dp.
    start.linkTo(parent.start, margin = 16.dp)
    top.linkTo(parent.top, margin = 16.dp)
    bottom.linkTo(parent.bottom, margin = 16.dp)
    // Width fills the gap from 16dp past the start to 16dp before the icon, so on a 360dp row the
    // text gets 360 - 16 - 16 - 34 - 16 = 278dp and never overlaps the icon.
    end.linkTo(cardTypeIcon.start, margin = 16.dp)
    width = Dimension.fillToConstraints
}

private fun constrainCardIcon(scope: ConstrainScope) = with(scope) {
    end.linkTo(parent.end, margin = 16.dp)
    // Linking top and bottom with no margin centers the icon vertically in the row.
    top.linkTo(parent.top)
    bottom.linkTo(parent.bottom)
}
