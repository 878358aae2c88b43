/*
 * Draws the skeleton for restaurant and shop search results inside BlockLoaderAnimation. The
 * public blockLoader lays out an optional strip of large circles and then a card of rowCount
 * placeholder rows, and the two private helpers paint the shimmer-coloured circles and bars these
 * are made of. The modifier handed to the content lambda is chained after the caller's modifier,
 * and the lambda's two other arguments go unused.
 */
package app.ui.searchsuggestions

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import loader.BlockLoaderAnimation
import theme2.LocalAppColors

/**
 * The loader shown while restaurant and shop results for a typed query load: one rounded card of
 * result rows, each a logo beside two text bars, as the result list draws them. With
 * [singleLogoLoader] each row has a single logo; without it the rows are led by a strip of brand
 * logos. [verticalSpacing] is the gap in dp above the card.
 */
@Composable
fun blockLoader(
    modifier: Modifier = Modifier,
    singleLogoLoader: Boolean,
    verticalSpacing: Int,
    rowCount: Int = 5,
) {
    // The caller's modifier comes first and the animation's containerModifier after it, so padding
    // or size set by the caller applies outside whatever the container modifier adds.
    BlockLoaderAnimation(
        content = { containerModifier, _, _ ->
            Column(
                modifier = modifier
                    .then(containerModifier)
                    .fillMaxSize()
                    .padding(top = verticalSpacing.dp, start = 16.dp, end = 16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // The brand strip appears only when singleLogoLoader is false. Five 56 dp circles
                // with 12 dp gaps need 5 × 56 + 4 × 12 = 328 dp of width, and the Row does not
                // scroll.
                if (!singleLogoLoader) {
                    Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                        repeat(5) { LogoPlaceholder(size = 56) }
                    }
                }
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(LocalAppColors.current.surface, RoundedCornerShape(16.dp))
                ) {
                    // Dividers go only between rows: rowCount 5 draws five rows and four dividers.
                    // A rowCount of 0 or less makes the range empty, leaving the card with no
                    // rows.
                    for (i in 0 until rowCount) {
                        ResultRowPlaceholder()
                        if (i < rowCount - 1) {
                            HorizontalDivider(thickness = 1.dp, color = LocalAppColors.current.divider)
                        }
                    }
                }
            }
        }
    )
}

@Composable
private fun LogoPlaceholder(size: Int) {
    // A circle of the given size in dp, filled with the theme's shimmer colour.
    Box(
        modifier = Modifier
            .size(size.dp)
            .background(LocalAppColors.current.shimmerColor, CircleShape)
    )
}

@Composable
private fun ResultRowPlaceholder() {
    // One placeholder row: a 48 dp circle, then a column of two 9 dp bars, 160 dp and 100 dp wide,
    // spaced 8 dp apart.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        LogoPlaceholder(size = 48)
        Column(
            modifier = Modifier.padding(start = 12.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Box(
                modifier = Modifier
                    .width(160.dp)
                    .height(9.dp)
                    .background(LocalAppColors.current.shimmerColor, RoundedCornerShape(4.dp))
            )
            Box(
                modifier = Modifier
                    .width(100.dp)
                    .height(9.dp)
                    .background(LocalAppColors.current.shimmerColor, RoundedCornerShape(4.dp))
            )
        }
    }
}
