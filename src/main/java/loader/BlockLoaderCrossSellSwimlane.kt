package loader

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Loader Cross sell swimlane
 * Pass a width [Dp] for each loader item; with a width of 0dp each
 * loader item wraps its content size
 * @param modifier [Modifier]
 * @param visible [Boolean] controls if we should show or hide loader, by default it is false
 * @param width [Dp] is a width for each loader item in the swimlane, by default it is 0dp
 * @param spacing [Dp] is the distance between each loader item, by default it is 2dp
 */
@Composable
fun BlockLoaderCrossSellSwimlane(
    modifier: Modifier = Modifier,
    visible: Boolean = false,
    width: Dp = 0.dp,
    spacing: Dp = 2.dp
) {
    // When hidden, nothing is composed, so the loader takes no space.
    if (visible) {
        Box(modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            // This modifier shadows the function parameter, which is already applied to the outer
            // Box.
            BlockLoaderAnimation { modifier, startAnim, stopAnim ->
                Box(modifier = modifier.align(Alignment.TopCenter).padding(start = 16.dp), contentAlignment = Alignment.TopStart) {
                    // Always five placeholder items in a row, separated by spacing.
                    repeatLoaderItems(5, spacing, Orientation.Horizontal) {
                        // A width of exactly 0dp means wrap content; any other value goes to
                        // Modifier.width, which sets only the width, so each item keeps its
                        // own height.
                        BlockLoaderCrossSellItem(if (width == 0.dp) Modifier.wrapContentSize() else Modifier.width(width))
                    }
                }
            }
        }
    }
}
