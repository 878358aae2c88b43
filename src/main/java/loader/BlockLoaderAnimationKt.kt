package loader

import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.BounceInterpolator
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Runs a looping fade-and-shrink pulse. Content gets a modifier carrying the pulse plus callbacks
 * that start or stop the loop, and must apply the modifier for the pulse to show.
 */
@Composable
fun BlockLoaderAnimation(
    isVisible: Boolean = true,
    bounce: Boolean = true,
    fadeDurationMillis: Int = 1000,
    pauseMillis: Int = 300,
    scaleDurationMillis: Int = 600,
    content: @Composable (modifier: Modifier, onShowLoader: () -> Unit, onHideLoader: () -> Unit) -> Unit
) {
    val fadeAlpha = remember { Animatable(1f) } // Alpha of the content
    val scale = remember { Animatable(1f) } // Horizontal scale of the content
    // Remembered without keys, so only the first isVisible value is used.
    val showLoader = remember { mutableStateOf(isVisible) } // State for showing/hiding the loader

    // Trigger show/hide events
    fun showLoader() {
        showLoader.value = true // Keep looping the animation
    }

    fun hideLoader() {
        showLoader.value = false // Stop looping the animation
    }

    // The keys are remembered instances, so this starts once per entry into composition. The flag
    // is read only at the top of each cycle, so hiding lets the current cycle finish.
    LaunchedEffect(fadeAlpha, scale, showLoader) {
        // Loop the animation while the loader is shown, and wait for it to be shown again after a stop
        while (true) {
        snapshotFlow { showLoader.value }.first { it }
        while (showLoader.value) {
            // Each delay outlasts the animations launched before it, so a later animateTo on the
            // same Animatable never cuts one short.
            launch {
                // Fade out partially
                fadeAlpha.animateTo(
                    targetValue = 0.75f,
                    animationSpec = tween(durationMillis = fadeDurationMillis, easing = FastOutSlowInEasing)
                )
            }

            if (bounce) {
                launch {
                    // Shrink horizontally
                    scale.animateTo(
                        targetValue = 0.94f,
                        animationSpec = tween(durationMillis = fadeDurationMillis, easing = {
                            AccelerateDecelerateInterpolator().getInterpolation(it)
                        })
                    )
                }

                // Wait for the fade and the shrink to finish, plus a pause
                delay((fadeDurationMillis + pauseMillis).toLong())

                launch {
                    // Bounce the scale back to full size
                    scale.animateTo(
                        targetValue = 1f, animationSpec = tween(durationMillis = scaleDurationMillis, easing = {
                            BounceInterpolator().getInterpolation(it)
                        })
                    )
                }
            } else {
                delay((fadeDurationMillis + pauseMillis).toLong())
            }

            // With the defaults, one bounced cycle takes 1000 + 300 + 600 + 300 = 2200 ms.
            launch {
                fadeAlpha.animateTo(
                    targetValue = 1f, // Restore full alpha for the next cycle
                    animationSpec = if (bounce) tween(
                        durationMillis = scaleDurationMillis, easing = {
                            BounceInterpolator().getInterpolation(it)
                        }) else tween(
                        durationMillis = scaleDurationMillis, easing = FastOutSlowInEasing
                    )
                )
            }

            // Wait before restarting the loop
            delay((scaleDurationMillis + pauseMillis).toLong())
        }
        }
    }

    // The top-left origin keeps the left edge fixed, so at 0.94 a 200 px wide item narrows to 188
    // px.
    val rootModifier = Modifier
        .graphicsLayer(
            scaleX = scale.value,
            alpha = fadeAlpha.value,
            transformOrigin = TransformOrigin(0f, 0f)
        )

    content(rootModifier, { showLoader() }, { hideLoader() })
}
