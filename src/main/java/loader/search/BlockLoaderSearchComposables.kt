/*
 * Shows a full-screen skeleton loading animation that, if loading lasts long enough, fades in a
 * notice at the top. Each of the two composables keeps an overlay flag that is reset whenever
 * visible changes. After the delay, a keyed effect sets that flag, and a 3-second alpha animation
 * reacts to it. The two differ only in which layout lambda they hand to the animation.
 */
package loader.search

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
import kotlinx.coroutines.delay
import loader.BlockLoaderAnimation
import loader.LoaderLongLoadDialog

@Composable
fun BlockLoaderSearch(modifier: Modifier=Modifier, visible:Boolean=false,animated:Boolean=true,loop:Boolean=true,delayMillis:Long=8_000, targetVisible:Boolean=true) {
    // Keying remember on visible clears the flag each time the loader is hidden or shown again, so
    // every showing waits the full delay.
    var overlay by remember(visible) { mutableStateOf(false) }
    // While visible, the overlay switches to targetVisible after delayMillis
    LaunchedEffect(visible) { if (visible) { delay(delayMillis); overlay = targetVisible } }
    // This eases from 0 to 1 over 3000 ms once overlay turns true, reaching the full 1f about 11
    // seconds after showing with the default 8000 ms delay.
    val alpha by animateFloatAsState(if (overlay)1f else 0f,tween(3_000,easing=FastOutSlowInEasing),label="")
    if (visible) Box(modifier.fillMaxSize(),contentAlignment=Alignment.TopStart){
        // Top padding and offset add up to place the notice 32 dp below the top. When overlay is
        // false it is forced to 0 rather than fading out.
        LoaderLongLoadDialog(Modifier.align(Alignment.TopCenter).padding(top=16.dp).offset(y=16.dp).alpha(if (overlay) alpha else 0f))
        BlockLoaderAnimation(animated,loop,content=BlockLoaderSearchSingletons.searchLayoutLambda)
    }
}
/**
 * Same timing and notice as BlockLoaderSearch, but it animates the rows layout instead of the
 * search layout.
 */
@Composable
fun BlockLoaderSearchLarge(modifier: Modifier=Modifier, visible:Boolean=false,animated:Boolean=true,loop:Boolean=true,delayMillis:Long=8_000, targetVisible:Boolean=true) {
    var overlay by remember(visible) { mutableStateOf(false) }
    // While visible, the overlay switches to targetVisible after delayMillis
    LaunchedEffect(visible) { if (visible) { delay(delayMillis); overlay = targetVisible } }
    val alpha by animateFloatAsState(if (overlay)1f else 0f,tween(3_000,easing=FastOutSlowInEasing),label="")
    if (visible) Box(modifier.fillMaxSize(),contentAlignment=Alignment.TopStart){
        LoaderLongLoadDialog(Modifier.align(Alignment.TopCenter).padding(top=16.dp).offset(y=16.dp).alpha(if (overlay) alpha else 0f))
        BlockLoaderAnimation(animated,loop,content=BlockLoaderSearchSingletons.rowsLayoutLambda)
    }
}
