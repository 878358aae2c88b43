package app.menu.card

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.grocery.compose.promoPill

/**
 * The inside of a featured card: the featured label as a pill in the bottom start corner, shown
 * only for a featured item. badgeNumber is the item's position among the featured items and tags
 * the pill.
 */
@Composable
fun FeaturedItemContent(
    label: String,
    showBadge: Boolean,
    badgeNumber: Int,
) {
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(16.dp))
            .fillMaxSize()
    ) {
        if (showBadge) {
            promoPill(
                modifier = Modifier
                    .padding(start = 4.dp, bottom = 4.dp)
                    .align(Alignment.BottomStart),
                tag = "PromoPill$badgeNumber",
                text = label,
            )
        }
    }
}
