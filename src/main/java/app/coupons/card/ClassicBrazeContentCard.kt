/*
 * Draws a full-width card whose height follows its content, with 18dp rounded corners in the
 * theme's surface colour, and hosts the card content inside it.
 */
package app.coupons.card

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.contentcard.ContentCardState.ClassicContentCardState
import theme2.LocalAppColors

// Outer card
@Composable
fun ClassicBrazeContentCard(
    modifier: Modifier = Modifier,
    cardState: ClassicContentCardState,
    onClick: (ClassicContentCardState) -> Unit
) {
    val color = LocalAppColors.current.surfaceColor
    val shape = RoundedCornerShape(18.dp)
    // The inner content's click is wrapped so that the caller's onClick always receives the same
    // cardState this card was given.
    Surface(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        shape = shape,
        color = color
    ) {
        // Inner card
        ContentCardInfo(
            cardState = cardState,
            onClickEvent = { onClick(cardState) }
        )
    }
}
