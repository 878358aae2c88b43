/*
 * Draws a block-style loading placeholder while isLoading is true, and emits nothing otherwise.
 */
package app.ui.loader

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.unit.dp
import loader.BlockLoaderAnimation
import loader.LoaderDefaults
import loader.repeatLoaderItems

@Composable
fun BlockLoader(modifier: Modifier = Modifier, isLoading: Boolean = false) {
    if (isLoading) {
        Box(modifier = modifier) {
            // The content lambda receives a modifier and start and stop callbacks; this content
            // applies the modifier and does not call either callback.
            BlockLoaderAnimation(
                isVisible = false,
                content = { modifier, startAnimation, stopAnimation ->
                    Box(
                        modifier = modifier
                            .align(Alignment.TopCenter)
                            .clipToBounds(),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // A single placeholder item is drawn, anchored at the top and clipped so
                        // it cannot paint outside the box.
                        repeatLoaderItems(
                            count = 1,
                            spacing = 32.dp,
                            content = LoaderDefaults.itemContent()
                        )
                    }
                }
            )
        }
    }
}
