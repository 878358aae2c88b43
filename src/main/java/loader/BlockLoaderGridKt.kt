/*
 * Shows a non-scrolling grid of empty placeholder items while visible is true, with a notice that
 * fades in after a delay. An effect keyed on visible waits timeoutMillis and then sets showLoader,
 * which drives an animated alpha on the notice. The number of placeholders and columns follows the
 * window size class.
 */
package loader

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.unit.dp
import app.ui.list.VerticalGridListView
import kotlinx.coroutines.delay
import ui.compose.util.ComposeUtils

@Composable
fun BlockLoaderItemSearchGrid(
    modifier: Modifier = Modifier,
    visible: Boolean = false,
    animated: Boolean = true,
    shimmer: Boolean = true,
    timeoutMillis: Long = 8000,
    hideAfterTimeout: Boolean = true
) {
    // Keying remember on visible resets showLoader to false whenever visible changes, so each new
    // showing starts with the notice hidden.
    var showLoader by remember(visible) { mutableStateOf(false) }

    // Once the loader has been visible for the timeout, update the notice state
    LaunchedEffect(visible) {
        if (visible) {
            // If visible changes before the delay ends, the effect is cancelled and showLoader is
            // not set; after the delay it takes the value of hideAfterTimeout, so with false the
            // notice stays hidden.
            delay(timeoutMillis)
            showLoader = hideAfterTimeout
        }
    }

    // Fades toward 1 or 0 over 3000 ms.
    val alpha by animateFloatAsState(
        if (showLoader) 1f else 0f,
        animationSpec = tween(3000, easing = FastOutSlowInEasing),
        label = ""
    )

    if (visible) {
        val windowInfo = ComposeUtils.deviceWindowInfo()
        Box(
            Modifier
                .fillMaxSize()
                .then(modifier),
            contentAlignment = Alignment.TopStart
        ) {

            // While showLoader is false, alpha is forced to 0 at once instead of following the
            // fade.
            LoaderLongLoadDialog(
                Modifier
                    .align(Alignment.TopCenter)
                    .offset(y = 16.dp)
                    .alpha(if (showLoader) alpha else 0f)
            )

            // Number of placeholder items depends on the window size
            val solutionSize = when {
                // For example, a compact or small window gets 21 items, a medium one 28, and any
                // other 35.
                windowInfo.sizeClass.isCompact || windowInfo.sizeClass.isSmall -> 21
                windowInfo.sizeClass.isMedium -> 28
                else -> 35
            }
            // Each placeholder is an empty full-width Box, laid out in as many columns as the size
            // class gives.
            BlockLoaderAnimation(
                isVisible = animated,
                bounce = shimmer,
                content = { modifier, _, _ ->
                    VerticalGridListView(
                        modifier = modifier,
                        items = (1..solutionSize).toList(),
                        count = windowInfo.sizeClass.columns(),
                        userScrollEnabled = false,
                        itemSearch = { _ -> Box(Modifier.fillMaxWidth()) }
                    )
                }
            )
        }
    }
}
