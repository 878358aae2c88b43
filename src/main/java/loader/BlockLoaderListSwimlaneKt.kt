/*
 * Draws a placeholder row of swimlane items while enabled is true, and nothing at all otherwise.
 * The outer box fills its space, and BlockLoaderAnimation provides a shimmer modifier that is
 * applied to an inner, top-centred box. Inside that box, repeatLoaderItems lays out a count of
 * five items horizontally with the given spacing, and each item is a loaderSpacer built from
 * itemSize.
 */
package loader

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun BlockLoaderListSwimlane(
    modifier: Modifier = Modifier,
    enabled: Boolean = false,
    itemSize: Dp = 0.dp,
    spacing: Dp = 2.dp
) {
    // When disabled the function returns before composing anything, so no loader or animation is
    // created.
    if (!enabled) return

    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {

        BlockLoaderAnimation(bounce = false) { shimmerModifier, startSweep, stopSweep ->

            Box(
                modifier = shimmerModifier
                    .align(Alignment.TopCenter)
                    .padding(start = 16.dp),
                contentAlignment = Alignment.TopStart
            ) {

                repeatLoaderItems(
                    count = 5,
                    spacing = spacing,
                    orientation = Orientation.Horizontal
                ) {
                    loaderSpacer(itemSize)
                }
            }
        }
    }
}

@Composable
private fun loaderSpacer(itemSize: Dp) {
    // A zero size lets the item size itself
    BlockLoaderSwimlaneItem(
        modifier = if (itemSize == 0.dp) {
            Modifier.wrapContentSize()
        } else {
            Modifier.size(itemSize)
        }
    )
}
