/*
 * Shows a skeleton list loader while visible is true and, after a delay, fades in a long-load
 * dialog above it. A remembered flag starts false for each value of visible, and a coroutine keyed
 * on visible waits delayMillis and then sets it. The flag sets the target of a 3000 ms alpha
 * animation, which the dialog reads. The list beneath is drawn through BlockLoaderAnimation with
 * twenty placeholder rows.
 */
package loader

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay

@Composable
fun BlockLoaderListMedium(
    modifier: Modifier = Modifier,
    visible: Boolean = false,
    delayMillis: Long = 8000L
) {
    // Keyed on visible, so hiding and re-showing the loader resets the flag to false and the delay
    // starts over.
    val startAnimationRequestState = remember(visible) { mutableStateOf(false) }

    // After the delay the long-load dialog fades in
    LaunchedEffect(visible) {
        if (visible) {
            // If visible changes before the delay ends, the effect is cancelled and the flag is
            // never set for that run.
            delay(delayMillis)
            startAnimationRequestState.value = true
        }
    }

    // With the default 8000 ms delay, the dialog starts fading in 8 s after showing and is fully
    // opaque at about 11 s.
    val dialogAlphaState = animateFloatAsState(
        targetValue = if (startAnimationRequestState.value) 1f else 0f,
        animationSpec = tween(durationMillis = 3000, easing = FastOutSlowInEasing)
    )

    if (visible) {
        Box(
            modifier = modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            // Alpha is forced to 0 while the flag is false, so a reset hides the dialog at once
            // instead of animating it back down.
            LoaderLongLoadDialog(
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .offset(y = 16.dp)
                    .alpha(if (startAnimationRequestState.value) dialogAlphaState.value else 0f)
            )
            BlockLoaderAnimation(
                content = { contentModifier, _, stopAnimationRequest ->
                    Box(
                        modifier = contentModifier
                            .align(Alignment.TopCenter)
                            .clipToBounds()
                            .padding(horizontal = 16.dp),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // Asks for 20 rows at 32.dp with the default item content, and
                        // clipToBounds keeps any overflow inside the box.
                        repeatLoaderItems(
                            20,
                            32.dp,
                            content = LoaderDefaults.itemContent()
                        )
                    }
                }
            )
        }
    }
}
