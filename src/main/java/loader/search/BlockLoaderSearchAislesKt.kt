/*
 * Shows a search-aisles loader: while visible, it plays a loader animation and, after delayMillis,
 * fades in a long-load dialog near the top.
 */
package loader.search

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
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
import loader.BlockLoaderAnimation
import loader.LoaderLongLoadDialog

@Composable
fun BlockLoaderSearchAisles(
    modifier: Modifier = Modifier,
    visible: Boolean = false,
    animate: Boolean = false,
    repeat: Boolean = true,
    delayMillis: Long = 8000L,
    loaded: Boolean = true
)
 {
    // Keyed on visible, so the flag resets to false each time visible changes.
    var isVisible by remember(visible) { mutableStateOf(false) }
    // After the delay, show the long-load dialog
    LaunchedEffect(visible)
    {
        // A change of visible restarts this effect and cancels a pending delay, so hiding early
        // never shows the dialog.
        if( visible )
        {
            delay( delayMillis )

            // With loaded false the dialog stays hidden; with the defaults it starts fading in at
            // 8000 ms.
            isVisible = loaded
        }
    }
     // Takes 3000 ms, so with the defaults the dialog is fully opaque about 11 seconds after
     // showing.
     val alpha by animateFloatAsState(
         targetValue = if(isVisible) 1.0f else 0f,
         animationSpec = tween(durationMillis = 3000, easing = FastOutSlowInEasing),
         label = ""
     )
    // Returns only after the remember and animation calls.
    if( !visible ) return

     val fallbackLoaderCallback = BlockLoaderSearchAislesLambdas.loaderSearchAislesPreview

    Box(modifier =  Modifier.fillMaxSize().then(modifier), contentAlignment = Alignment.TopStart)
    {
        // Forcing 0f when isVisible is false hides the dialog at once instead of fading it out.
        LoaderLongLoadDialog(
            modifier = Modifier
                .align(Alignment.TopCenter)
                .offset(
                    y = 16.dp
                )
                .alpha(alpha = if(isVisible) alpha else 0f)
        )

        // Whether the animation plays depends on animate, not on visible.
        BlockLoaderAnimation(
            isVisible = animate,
            bounce = repeat,
            content = fallbackLoaderCallback
        )

    }
}
