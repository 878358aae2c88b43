/*
 * Renders a tappable search bar whose label cycles through the hint strings of
 * GlobalSearchButtonUIState while the host lifecycle is at least STARTED. SearchBarButtonView
 * holds two pieces of remembered state, the current hint index and the displayed text, and passes
 * both to SearchBarButtonContent. SearchBarButtonContent animates text changes and adds a shimmer
 * once rotation has moved past index 0. The rotation loop advances the index with getNextIndex. It
 * reports failures, the no-hints case and taps through the single onEvent callback.
 */
package ui.search.bar

import com.galvevo.food.R

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.SizeTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.produceState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import app.search.event2.SearchSuggestionEvent
import app.search.state.GlobalSearchButtonUIState
import kotlinx.coroutines.delay
import shimmer.shimmerEffect
import theme2.LocalAppColors

@Composable
fun SearchBarButtonView(
    modifier: Modifier = Modifier,
    height: Dp = 40.dp,
    state: GlobalSearchButtonUIState = GlobalSearchButtonUIState(),
    onEvent: (SearchSuggestionEvent) -> Unit = {}
) {
    val shape = RoundedCornerShape(12.dp)

    // Fallback label taken from the vertical's hint resource; it is used when there are no hints
    // or the hint list is empty.
    val defaultSearchLabel: String = stringResource(state.vertical.getHintRes())

    // Remembered without keys, so the index survives recompositions and new state values; the
    // rotation loop below is its only writer.
    val promoIndex: MutableIntState = remember { mutableIntStateOf(0) }

    // Seeded once from the first hint or the fallback label; later changes to state reach the
    // shown text only through the producer below.
    val promoText: MutableState<String> = remember {
        mutableStateOf(
            when (state.hasHints) {
                true -> state.hints.firstOrNull() ?: defaultSearchLabel
                else -> defaultSearchLabel
            }
        )
    }

    val lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current

    if (state.startAnimation) {
        // The producer is keyed on lifecycleOwner and state, so a change to state restarts it. Its
        // value is copied into promoText on each recomposition, which is what AnimatedContent
        // reads.
        promoText.value = produceState(initialValue = promoText.value, lifecycleOwner, state) {
            // repeatOnLifecycle cancels this block when the lifecycle drops below STARTED and
            // reruns it from the top on each return, so rotation pauses in the background and
            // NoHints can be sent again.
            lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                when {
                    state.hasMultipleHints -> {
                        while (lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                            // The wait is looked up for the index currently shown, before that
                            // index is advanced.
                            delay(state.getAnimationDuration(promoIndex.getPromoIndex()))

                            try {
                                // The text is written before the index, so if reading the hint
                                // throws, the index stays where it was and the next pass retries
                                // the same step.
                                val nextIndex = getNextIndex(promoIndex, state)
                                value = state.hints[nextIndex]
                                promoIndex.setPromoIndex(value = nextIndex)
                            } catch (e: Exception) {
                                onEvent(SearchSuggestionEvent.Failure(exception = e))
                            }
                        }
                    }

                    // Reached when hints are loaded but hasMultipleHints is false; the block then
                    // ends without looping.
                    state.hintsLoaded ->
                        onEvent(SearchSuggestionEvent.NoHints)
                }
            }
        }.value
    }

    // The caller's modifier is appended after the fixed height, width and clip, so its modifiers
    // come later in the chain.
    Card(
        onClick = { dispatchClick(onEvent) },
        modifier = Modifier
            .height(height = height)
            .fillMaxWidth()
            .clip(shape = shape)
            .then(other = modifier),
        shape = shape,
        colors = CardDefaults.cardColors(
            containerColor = LocalAppColors.current.background
        ),
        content = {
            SearchBarButtonContent(
                state = state,
                shape = shape,
                promoIndex = promoIndex,
                height = height,
                promoText = promoText
            )
        }
    )
}

@Composable
private fun ColumnScope.SearchBarButtonContent(
    state: GlobalSearchButtonUIState,
    shape: RoundedCornerShape,
    promoIndex: MutableIntState,
    height: Dp,
    promoText: MutableState<String>
) {
    Box(
        modifier = when (state.startAnimation && promoIndex.getPromoIndex() != 0) {
            false -> Modifier.fillMaxSize()
            true -> Modifier.shimmerEffect(shape = shape).fillMaxSize()
        },
        contentAlignment = Alignment.CenterStart
    ) {
        Row(
            modifier = Modifier
                .height(height = height)
                .fillMaxWidth()
                .padding(start = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            Image(
                modifier = Modifier.size(size = 22.dp),
                colorFilter = ColorFilter.tint(LocalAppColors.current.iconColor),
                painter = painterResource(id = R.drawable.search),
                contentDescription = "Search icon",
            )

            // targetState is the plain string, so two identical hints in a row change nothing and
            // trigger no transition.
            AnimatedContent(
                modifier = Modifier
                    .height(height = height)
                    .clip(shape = shape)
                    .fillMaxSize()
                    .padding(start = 10.dp),
                targetState = promoText.getPromoText(),
                transitionSpec = { promoTextTransition() },
                label = "Search promotion text",
                content = { text -> Text(text = text) }
            )
        }
    }
}

/**
 * Wraps around the hint list: with 3 hints and index 2, (2 + 1) % 3 gives 0. An empty list makes
 * the modulo throw ArithmeticException, which the loop's catch reports as a Failure event.
 */
@Suppress("KotlinConstantConditions")
private fun getNextIndex(promoIndex: MutableIntState, state: GlobalSearchButtonUIState) =
    (promoIndex.getPromoIndex() + 1) % state.hints.size

/**
 * Incoming text slides up from one full height below while outgoing text slides off upward, and
 * both fade. SizeTransform with clip false lets them draw outside the bounds while the size
 * changes.
 */
private fun AnimatedContentTransitionScope<String>.promoTextTransition() =
    (slideInVertically { passed -> passed }.plus(fadeIn())).togetherWith(
        slideOutVertically { passed -> -passed }.plus(fadeOut())
    ).using(
        sizeTransform = SizeTransform(clip = false)
    )

private fun dispatchClick(onEvent: (SearchSuggestionEvent) -> Unit) {
    onEvent(SearchSuggestionEvent.Click)
}

/**
 * Thin accessors that keep every read and write of the remembered index and text in one place.
 */
private fun MutableIntState.getPromoIndex() = this.value
private fun MutableIntState.setPromoIndex(value: Int) {
    this.value = value
}

private fun MutableState<String>.getPromoText() = this.value
