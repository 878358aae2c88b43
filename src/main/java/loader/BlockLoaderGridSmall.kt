/*
 * Shows a placeholder grid while loading is true and draws nothing otherwise. The grid is a row of
 * equal-width columns of preview items, wrapped in BlockLoaderAnimation. If loading lasts past a
 * delay, a notice fades in at the top. A coroutine keyed on loading flips remembered state after
 * that delay, and that state drives the notice's alpha animation.
 */
package loader

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay

@Composable
fun BlockLoaderGridSmall(
    modifier: Modifier = Modifier,
    loading: Boolean = false,
    animate: Boolean = true,
    loop: Boolean = true,
    delayMillis: Long = 8000L, // ✅ Delay for long-load dialog
    targetVisible: Boolean = true,
    durationMillis: Int = 900,
    startDelayMillis: Int = 100,
    stopDelayMillis: Int = 300,
    rowCount: Int = 2,
    // false hides the long-load notice above the grid.
    showHeader: Boolean = true,
    // Lets the user scroll the placeholder rows; off by default, so the grid stays still inside a
    // scrolling parent.
    scrollEnabled: Boolean = false,
    // false makes the loader only as tall as its rows instead of filling the screen.
    isFullScreen: Boolean = true,
) {

    // Keyed on loading, so each change of loading resets this to false and a new load starts with
    // the notice hidden.
    var isDelayed by remember(loading) { mutableStateOf(false) }
    // If loading turns false before delayMillis ends, the effect is cancelled and isDelayed is
    // never set. With defaults, the notice starts appearing 8000 ms into a load.
    LaunchedEffect(loading) {
        if (loading) {
            delay(delayMillis)
            isDelayed = targetVisible
        }
    }

    // Fades from 0 to 1 over 3000 ms once isDelayed is true. With defaults, the notice is fully
    // visible about 11 s after loading starts.
    val animatedAlpha by animateFloatAsState(
        targetValue = if (isDelayed) 1f else 0f,
        animationSpec = tween(durationMillis = 3000, easing = FastOutSlowInEasing)
    )

    if (loading) {
        Box(
            modifier = (if (isFullScreen) modifier.fillMaxSize() else modifier.fillMaxWidth())
                .verticalScroll(rememberScrollState(), enabled = scrollEnabled),
            contentAlignment = Alignment.TopStart
        ) {
            // The alpha is forced to 0 whenever isDelayed is false, so a reset hides the notice at
            // once instead of fading it out.
            if (showHeader) LoaderLongLoadDialog(
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .offset(y=16.dp)
                    .alpha(if (isDelayed) animatedAlpha else 0f)
            )
            // The modifier this lambda receives is applied both to the Row and to each column Box.
            BlockLoaderAnimation(isVisible = animate, bounce = loop, fadeDurationMillis = durationMillis, pauseMillis = startDelayMillis, scaleDurationMillis = stopDelayMillis) { modifier, startAnim, stopAnim ->
                Row(
                    modifier = modifier.fillMaxSize(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // Each Box has weight 1f, so rowCount boxes split the width evenly, for
                    // example 2 boxes at half width each.
                    repeat(rowCount) {
                        Box(
                            modifier = modifier.weight(weight = 1f).clipToBounds().padding(horizontal = 16.dp, vertical = 0.dp),
                            contentAlignment = Alignment.TopStart
                        ) {
                            // Each column holds a fixed 20 items spaced 32 dp apart, clipped to
                            // its box.
                            repeatLoaderItems(count = 20, spacing = 32.dp, content=BlockLoaderGridSmallSingletons.loaderPreview)
                        }
                    }
                }
            }
        }
    }
}
