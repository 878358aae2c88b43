/*
 * Shows a block loader only while loading is true and, after a delay, fades in a long-load dialog
 * above it; one flag keyed on loading drives both the timer and the fade target.
 */
package loader

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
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
import kotlinx.coroutines.delay

@Composable
fun BlockLoaderRow(
    modifier: Modifier = Modifier,
    loading: Boolean = false,
    animated: Boolean = true,
    repeatAnimation: Boolean = true,
    durationMillis: Long = 8000L,
    collapseOnAnimationComplete: Boolean = true,
) {
    // Because the state is remembered with loading as its key, the flag resets to false on each
    // change of loading, so a new loading phase starts with the dialog hidden.
    var showLoader by remember(loading) { mutableStateOf(false) }
    LaunchedEffect(loading) {
        if (loading) {
            // With the defaults, the flag changes at 8000 ms and the dialog is fully opaque at
            // 11000 ms; if loading turns false first, the effect is cancelled and the flag never
            // changes.
            delay(durationMillis)
            showLoader = collapseOnAnimationComplete
        }
    }
    
    val loaderAlpha by animateFloatAsState(
        targetValue = if (showLoader) 1f else 0f,
        animationSpec = tween(
            durationMillis = 3000,
            easing = FastOutSlowInEasing,
        ),
        label = ""
    )
    
    if (loading) {
        Box(
            modifier = modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            LoaderLongLoadDialog(
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .offset(y = 16.dp)
                    .alpha(if (showLoader) loaderAlpha else 0f),
            )
            BlockLoaderAnimation(
                isVisible = animated,
                bounce = repeatAnimation,
                content = ComposableSingletonsBlockLoaderRow.rowBoxLambda,
            )
        }
    }
}
