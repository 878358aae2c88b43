/*
 * Shows a product details skeleton while isLoading is true, and fades in a long-load notice once
 * loading has lasted longLoadDelayMs. A LaunchedEffect keyed on isLoading waits out the delay and
 * then sets showLongLoadDialog. That flag drives an animated alpha on LoaderLongLoadDialog. The
 * skeleton itself comes from a shared lambda that is drawn inside BlockLoaderAnimation.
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import kotlinx.coroutines.delay
import theme2.LocalAppColors

@Composable
fun BlockLoaderRetailProductDetails(
    modifier: Modifier = Modifier,
    isLoading: Boolean = false,
    shimmer: Boolean = true,
    pulse: Boolean = true,
    longLoadDelayMs: Long = 8000,
    longLoadWatermark: Boolean = true
) {

    // Keying remember on isLoading resets the flag to false whenever loading starts or stops, so
    // each new load begins with the notice hidden.
    var showLongLoadDialog by remember(isLoading) {
        mutableStateOf(false)
    }

    /* ================= LONG LOAD CONTROL ================= */

    LaunchedEffect(isLoading) {
        if (isLoading) {
            // If isLoading turns false before the delay ends, the effect is cancelled and the flag
            // is never set. With the default 8000 ms, the notice needs 8 seconds of unbroken
            // loading.
            delay(longLoadDelayMs)
            // Assigning longLoadWatermark rather than true keeps the notice hidden after the delay
            // when the watermark is turned off.
            showLongLoadDialog = longLoadWatermark
        }
    }

    // Once the flag is set, the alpha eases from 0 to 1 over 3000 ms, so the notice fades in
    // slowly.
    val loaderAlpha by animateFloatAsState(
        targetValue = if (showLongLoadDialog) 1f else 0f,
        animationSpec = tween(
            durationMillis = 3000,
            easing = FastOutSlowInEasing
        ), label = ""
    )

    // The state, effect and animation are declared above this return, so they are composed on
    // every pass even when nothing is drawn.
    if (!isLoading) return

    /* ================= LOADER ================= */

    Box(
        modifier = modifier
            .fillMaxSize()
            .padding(top=16.dp),
        contentAlignment = Alignment.TopStart
    ) {

        LoaderLongLoadDialog(
            modifier = Modifier
                .align(Alignment.TopCenter)
                .padding(top = 16.dp)
                .offset(y = 16.dp)
                .zIndex(6f)
                .alpha(if (showLongLoadDialog) loaderAlpha else 0f),
        )

        BlockLoaderAnimation(
            isVisible = shimmer,
            bounce = pulse
        ) { shimmerModifier, startSweep, stopSweep ->
            BlockLoaderRetailProductDetailsSingletons.loaderContentLambda(shimmerModifier, startSweep, stopSweep)
        }
    }
}
