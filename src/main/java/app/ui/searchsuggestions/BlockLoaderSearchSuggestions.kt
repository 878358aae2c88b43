/*
 * Draws a skeleton placeholder for a search-suggestions screen while it loads, and fades in a
 * long-load notice if loading runs long. blockLoader holds the notice's timer and fade state. Only
 * when displayOnlySkeleton is true does it stack the notice and a BlockLoaderAnimation in one Box.
 * The animation's content lambda passes a container modifier and two actions into content. content
 * draws a rounded card of placeholder rows, then a fixed run of further rows.
 */
package app.ui.searchsuggestions

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.Dimension
import kotlinx.coroutines.delay
import loader.BlockLoaderAnimation
import loader.LoaderLongLoadDialog
import theme2.LocalAppColors

@Composable
fun blockLoader(
    modifier: Modifier = Modifier,
    displayOnlySkeleton: Boolean = false,
    animate: Boolean = true,
    bgHighlight: Boolean = true,
    waitForLongLoad: Boolean = true,
    longLoadWaitDuration: Long = 8000,
    skeletonCount: Int = 3
) {
    // Keyed on displayOnlySkeleton, so toggling the flag recreates the state as false and hides
    // the notice again.
    val showLongLoad = remember(displayOnlySkeleton) { mutableStateOf(false) }

    // Reveal the long-load notice once the wait duration has passed
    LaunchedEffect(displayOnlySkeleton) {
        if (displayOnlySkeleton) {
            // The delay is cancelled if displayOnlySkeleton changes or this leaves composition, so
            // a skeleton dismissed before the default 8000 ms never shows the notice.
            delay(longLoadWaitDuration)
            // Assigns waitForLongLoad rather than true, so with false the notice stays hidden
            // after the wait.
            showLongLoad.value = waitForLongLoad
        }
    }

    // Fades over 3000 ms once showLongLoad flips; with the default wait, the notice is fully
    // opaque about 11 seconds after the skeleton appears.
    val alpha by animateFloatAsState(
        targetValue = if (showLongLoad.value) 1f else 0f,
        animationSpec = tween(3000, easing = FastOutSlowInEasing),
        label = ""
    )

    // When false, nothing is drawn at all.
    if (displayOnlySkeleton) {
        Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            // The notice is the Box's first child, so the animation composed after it draws on top
            // where they overlap.
            LoaderLongLoadDialog(
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .padding(top = 16.dp)
                    .offset(y = 16.dp)
                    .alpha(if (showLongLoad.value) alpha else 0f)
            )
            BlockLoaderAnimation(
                isVisible = animate,
                bounce = bgHighlight,
                content = { containerModifier, firstAction, secondAction ->
                    content(skeletonCount, containerModifier, firstAction, secondAction)
                }
            )
        }
    }
}

@Composable
private fun content(skeletonCount: Int, containerModifier: Modifier, firstAction: () -> Unit, secondAction: () -> Unit) {
    // Describes a vertical chain in which each reference's top links to the previous one's bottom.
    // Fixed 190 dp rows alternate with rows that span the parent.
    val constraintSet = ConstraintSet {
        val search1 = createRefFor("row_1")
        val autoCompleteItems = createRefFor("row_2")
        val search2 = createRefFor("row_3")
        val searchBarItems = createRefFor("row_4")
        val recentSearches = createRefFor("row_5")
        val itemsWrapper = createRefFor("row_6")

        constrain(search1) {
            top.linkTo(parent.top, 8.dp)
            start.linkTo(parent.start, 16.dp)
            width = Dimension.value(190.dp)
        }

        // Linking both start and end to the parent with fillToConstraints makes the width span the
        // parent.
        constrain(autoCompleteItems) {
            top.linkTo(search1.bottom)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            width = Dimension.fillToConstraints
            height = Dimension.wrapContent
        }

        constrain(search2) {
            top.linkTo(autoCompleteItems.bottom, 8.dp)
            start.linkTo(parent.start, 16.dp)
            width = Dimension.value(190.dp)
        }

        constrain(searchBarItems) {
            top.linkTo(search2.bottom)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            width = Dimension.fillToConstraints
            height = Dimension.wrapContent
        }

        constrain(recentSearches) {
            top.linkTo(searchBarItems.bottom, 8.dp)
            start.linkTo(parent.start, 16.dp)
            width = Dimension.value(190.dp)
        }

        // Unlike the other references, this one is inset 8 dp at the start instead of 16 dp.
        constrain(itemsWrapper) {
            top.linkTo(recentSearches.bottom, 8.dp)
            start.linkTo(parent.start, 8.dp)
            end.linkTo(parent.end)
            width = Dimension.fillToConstraints
        }
    }

    ConstraintLayout(
        constraintSet = constraintSet,
        modifier = containerModifier
            .fillMaxSize()
    ) {
        Column(
            modifier = Modifier.padding(top = 8.dp).fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // Padding comes before background, so the rounded surface is inset 16 dp from each
            // side rather than filling the full width.
            Column(
                modifier = Modifier
                    .padding(start = 16.dp, end = 16.dp, bottom = 8.dp)
                    .background(LocalAppColors.current.surface, RoundedCornerShape(16.dp))
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // With skeletonCount 3, this draws three rows, each followed by a divider, then
                // one closing row. With 0 or a negative count, only the closing row is drawn.
                for (i in 0 until skeletonCount) {
                    SearchAutoCompleteLoaderItem1()

                    HorizontalDivider(
                        thickness = 1.dp,
                        color = LocalAppColors.current.divider
                    )
                }

                SearchAutoCompleteLoaderItem2()
            }

            // Always eleven rows, whatever skeletonCount is, each padded 16 dp horizontally to
            // line up with the card.
            repeat(11) {
                SearchAutoCompleteLoaderItem3(
                    modifier = Modifier.padding(horizontal = 16.dp)
                )
            }
        }
    }
}
