/*
 * Shows a small popup bubble made of a card with a title and optional body text, plus an arrow
 * icon attached to the card's top edge. TooltipBubble wraps TooltipCard in a Popup that takes
 * focus and reports outside taps through onDismissRequest. TooltipCard picks its colors from the
 * theme, error flag and dark mode, then lays out the card and arrow with the ConstraintSet from
 * tooltipConstraints. The constraint helpers pin the card to its parent on every edge and place
 * the arrow's bottom on the card's top, at the start, centre or end.
 */
package app.ui.tooltip2

import app.R
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.ConstraintSetScope
import androidx.constraintlayout.compose.layoutId
import theme2.AppTextStyles
import theme2.LocalAppColors

/**
 * Alignment and offset position the popup relative to its parent; onDismissRequest only reports
 * the request, so the caller must stop composing this bubble to hide it.
 */
@Composable
fun TooltipBubble(
    side: TooltipSide = TooltipSide.LEFT,
    isError: Boolean = false,
    title: String? = null,
    text: String? = null,
    alignment: Alignment = Alignment.TopStart,
    offset: IntOffset = IntOffset.Zero,
    onDismissRequest: () -> Unit
) {
    Popup(
        alignment = alignment,
        offset = offset,
        onDismissRequest = onDismissRequest,
        properties = PopupProperties(
            focusable = true,
            dismissOnClickOutside = true
        )
    ) {
        TooltipCard(
            side = side,
            isError = isError,
            title = title,
            text = text
        )
    }
}

@Composable
private fun TooltipCard(
    side: TooltipSide,
    isError: Boolean,
    title: String? = null,
    text: String? = null
) {
    val colors = LocalAppColors.current
    val isDark = isSystemInDarkTheme()
    // The error flag wins over the theme, giving onError text in both modes; otherwise light mode
    // puts onSurfaceVariant text on an onSurface container, and dark mode swaps the two roles.
    val contentColor = if (isError) {
        colors.onError
    } else if (isDark) {
        colors.onSurface
    } else {
        colors.onSurfaceVariant
    }
    val containerColor = if (isDark) {
        colors.onSurfaceVariant
    } else {
        colors.onSurface
    }

    val tooltipMod = Modifier
        .layoutId("tooltip")
        .background(Color.Transparent)
        .padding(horizontal = 8.dp)
    // Children are matched to this set by layoutId, so "tooltip_card" and the side tags must be
    // the same strings used in tooltipConstraints.
    val content = tooltipConstraints()
    ConstraintLayout(
        constraintSet = content,
        modifier = tooltipMod
    ) {
        // Arrow pointing at the anchor; its layout id selects the side it is placed on
        Icon(
            painter = painterResource(R.drawable.ic_tooltip_arrow),
            contentDescription = null,
            modifier = Modifier.layoutId(side.tag()),
            tint = containerColor
        )
        Card(
            modifier = Modifier.layoutId("tooltip_card"),
            colors = CardDefaults.cardColors(
                containerColor = containerColor,
                contentColor = contentColor
            ),
            border = BorderStroke(0.dp, Color.Transparent),
            content = {
                Column(
                    modifier = Modifier.padding(PaddingValues(8.dp)),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // A null or blank title is skipped, so with no title and no text the card
                    // renders as an empty padded box.
                    if (!title.isNullOrBlank()) Text(
                        text = title,
                        style = AppTextStyles.size14BoldLine20
                    )
                    // Body text is hidden whenever isError is true, so an error bubble shows only
                    // its title.
                    if (!text.isNullOrBlank() && !isError) Text(
                        text = text,
                        style = AppTextStyles.size14MediumLine20
                    )
                }
            }
        )
    }
}

/**
 * A reference is created for each of the three side tags, although only one arrow is composed; the
 * tag the arrow carries selects which block applies, and the others have no matching child.
 */
private fun tooltipConstraints(): ConstraintSet = ConstraintSet {
    val cardRef = createRefFor("tooltip_card")
    val leftRef = createRefFor(TooltipSide.LEFT.tag())
    val centerRef = createRefFor(TooltipSide.CENTER.tag())
    val rightRef = createRefFor(TooltipSide.RIGHT.tag())

    constrain(cardRef) {
        this@ConstraintSet.constrainTooltipCard(this)
    }
    constrain(leftRef) {
        this@ConstraintSet.constrainLeftAnchor(cardRef, this)
    }
    constrain(centerRef) {
        this@ConstraintSet.constrainCenterAnchor(cardRef, this)
    }
    constrain(rightRef) {
        this@ConstraintSet.constrainRightAnchor(cardRef, this)
    }
}

/**
 * The card is pinned to all four parent edges with zero margin.
 */
private fun ConstraintSetScope.constrainTooltipCard(constrainScope: ConstrainScope) {
    constrainScope.top.linkTo(constrainScope.parent.top, margin = 0.dp)
    constrainScope.start.linkTo(constrainScope.parent.start, margin = 0.dp)
    constrainScope.end.linkTo(constrainScope.parent.end, margin = 0.0.dp)
    constrainScope.bottom.linkTo(constrainScope.parent.bottom, margin = 0.dp)
}

/**
 * The arrow's bottom meets the card's top, 16 dp in from the card's start.
 */
private fun ConstraintSetScope.constrainLeftAnchor(
    cardRef: ConstrainedLayoutReference,
    constrainScope: ConstrainScope
) {
    constrainScope.bottom.linkTo(cardRef.top, margin = 0.dp)
    constrainScope.start.linkTo(cardRef.start, margin = 16.dp)
}

/**
 * Linking both start and end to the card centres the arrow horizontally over it.
 */
private fun ConstraintSetScope.constrainCenterAnchor(
    cardRef: ConstrainedLayoutReference,
    constrainScope: ConstrainScope
) {
    constrainScope.bottom.linkTo(cardRef.top, margin = 0.dp)
    constrainScope.start.linkTo(cardRef.start, margin = 0.dp)
    constrainScope.end.linkTo(cardRef.end, margin = 0.dp)
}

/**
 * This mirrors the left anchor, placing the arrow 16 dp in from the card's end.
 */
private fun ConstraintSetScope.constrainRightAnchor(
    cardRef: ConstrainedLayoutReference,
    constrainScope: ConstrainScope
) {
    constrainScope.bottom.linkTo(cardRef.top, margin = 0.dp)
    constrainScope.end.linkTo(cardRef.end, margin = 16.dp)
}
