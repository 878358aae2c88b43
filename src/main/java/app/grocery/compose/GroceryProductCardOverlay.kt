/*
 * Renders the overlay for a product card: a centered sold-out marker when flagged, and a top row
 * with a promo pill or a spacer at the start and an over-18 badge after it. The two share one
 * float state: each value promoPill passes to onValueChange is stored and then read as the scale
 * of Over18Pill, so the badge recomposes when that pill reports a new value.
 */
package app.grocery.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Overlay drawn over a grocery product card: a centered sold-out marker, and a top row with
 * the optional promo pill and the over-18 badge. The badge is drawn with the alpha that the
 * promo pill reports.
 */
@Composable
fun GroceryProductCardOverlay(
    title: String = "GroceryProductCardOverlay",
    subtitle: String? = null,
    backgroundColor: Color? = null,
    contentColor: Color? = null,
    isOver18: Boolean = false,
    isSoldOut: Boolean = false
) {
    // The state is keyed on title, so a new title drops the last reported value and starts again
    // at 1f; with no subtitle nothing writes it, so the badge keeps scale 1f.
    val alpha = remember(title) { mutableFloatStateOf(1f) }

    // This Box fills the whole area only to center the sold-out marker.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        if (isSoldOut) {
            SoldOutPill()
        }
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 8.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        // weight with fill = false lets the pill shrink to leave room for the badge without
        // stretching past its content.
        if (subtitle != null) {
            // selected is false exactly when the item is sold out.
            promoPill(
                modifier = Modifier.weight(1f, fill = false),
                tag = title,
                text = subtitle,
                backgroundColor = backgroundColor,
                textColor = contentColor,
                selected = !isSoldOut,
                onValueChange = { alpha.floatValue = it }
            )
        } else {
            // The empty placeholder keeps a first child in the row, so SpaceBetween still places
            // the badge at the end rather than the start.
            Box(modifier = Modifier.padding(horizontal = 1.dp))
        }
        if (isOver18) {
            Box(modifier = Modifier.padding(start = 2.dp), contentAlignment = Alignment.TopStart) {
                Over18Pill(scale = alpha.floatValue)
            }
        }
    }
}
