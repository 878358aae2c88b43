/*
 * Works like BlockLoaderBrowseTab but for the categories tab, and without the extra top padding on
 * the outer box. Nothing is drawn while visible is false, but the state and effect above the early
 * return still run.
 */
package blockloader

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
import loader.BlockLoaderAnimation
import loader.LoaderLongLoadDialog
import theme2.LocalAppColors

@Composable
fun BlockLoaderCategoriesTab(
    modifier: Modifier = Modifier,
    visible: Boolean = false,
    animated: Boolean = true,
    repeatable: Boolean = true,
    delayMillis: Long = 8000L,
    showDialog: Boolean = true
) {
    // Resets to false whenever visible changes, because remember is keyed on it.
    var isTabCategoriesReady by remember(visible) { mutableStateOf(false) }

    // After the delay the long-load dialog fades in (or stays hidden when showDialog is false)
    LaunchedEffect(visible) {
        if (visible) {
            // Restarting on each visible change means a quick hide-and-show waits the whole
            // delayMillis again rather than the remainder.
            delay(delayMillis)
            // When showDialog is false the flag stays false, so the alpha target remains 0 and the
            // dialog is never shown.
            isTabCategoriesReady = showDialog
        }
    }

    // Animates toward 1 over 3000 ms once the flag turns true; with delayMillis 8000 the dialog
    // reaches full opacity at 11 s.
    val animatedAlpha by animateFloatAsState(
        targetValue = if (isTabCategoriesReady) 1f else 0f,
        animationSpec = tween(durationMillis = 3000, easing = FastOutSlowInEasing),
        label = ""
    )

    if (!visible) return

    Box(
        modifier = modifier.fillMaxSize(),
    ) {
        LoaderLongLoadDialog(
            modifier = Modifier.align(Alignment.TopCenter).padding(top = 16.dp).offset(y = 16.dp)
                .zIndex(6f).alpha(if(isTabCategoriesReady)animatedAlpha else 0f),

            )

        // The three-argument callback is ignored here.
        BlockLoaderAnimation(animated, repeatable) { _, _, _ -> }
    }
}
