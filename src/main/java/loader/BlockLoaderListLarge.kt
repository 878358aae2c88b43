/*
 * Shows a large block loader only while itemBool is true, and fades a long-load dialog in above it
 * over 3000 ms once delayNumber milliseconds have passed. Both the flag and the waiting effect are
 * keyed on itemBool, so any change of itemBool resets the flag to false and restarts the wait.
 */
package loader

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay

@Composable
fun BlockLoaderListLarge(
    modifier: Modifier = Modifier,
    itemBool: Boolean = false,
    delayNumber: Long = 8000,
) {

    // Keyed on itemBool so each change creates a fresh false flag; without the key, a flag set in
    // an earlier loading period would show the dialog at once.
    val animationContent = remember(itemBool) { mutableStateOf(false) }
    // After the delay the top loader starts fading in
    LaunchedEffect(itemBool) {
        // When itemBool turns false the running effect is cancelled, so a pending delay never sets
        // the flag; with the default 8000 ms, loading that ends after 5 s shows no dialog.
        if (itemBool) {
            delay(delayNumber)
            animationContent.value = true
        }
    }

    val alpha by animateFloatAsState(
        targetValue = if (animationContent.value) 1f else 0f,
        animationSpec = tween(durationMillis = 3000, easing = FastOutSlowInEasing)
    )

    if (itemBool)
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        LoaderLongLoadDialog(
            modifier = Modifier.align(Alignment.TopCenter).offset(y = 16.dp).alpha(if (animationContent.value) alpha else 0f),
        )

        BlockLoaderAnimation { modifier, startAnim, stopAnim ->
            Box(
                modifier
                    .align(Alignment.TopCenter)
                    .clipToBounds()
                    .padding(horizontal = 16.dp),
                contentAlignment = Alignment.TopStart
            ) {
                repeatLoaderItems(4, 32.dp, content = BlockLoaderItemLargeSingletons.largeLoaderPreview)
            }
        }
    }

}
