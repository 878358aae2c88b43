package ui.savedcards.form

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay

/**
 * Moves focus to this requester's field from an IME action: waits a frame so the field is
 * attached, scrolls the form so the field's tracked window top ([fieldTopState]) sits 16dp below
 * the window top with [fieldHeightRequired] of room, then requests focus. The shared focus flag is
 * set first, so the field's own focus handler does not scroll a second time. With
 * [shouldRestoreScroll] the form scrolls back to where it was once focus has moved; with
 * [canRequestFocus] false only the scroll happens.
 */
internal suspend fun FocusRequester.awaitAndRequestFocus(
    density: Density,
    scrollState: ScrollState,
    fieldHeightRequired: Dp = 0.dp,
    shouldRestoreScroll: Boolean = false,
    canRequestFocus: Boolean = true,
    isAnyFieldFocusedState: MutableState<Boolean>,
    fieldTopState: MutableIntState,
) {
    delay(16)
    val start = scrollState.value
    val topPadding = with(density) { 16.dp.roundToPx() }
    val extra = with(density) { fieldHeightRequired.roundToPx() }
    isAnyFieldFocusedState.value = true
    scrollState.animateScrollTo(
        value = start + fieldTopState.intValue - topPadding + extra,
        animationSpec = tween(durationMillis = 300, easing = FastOutSlowInEasing),
    )
    if (canRequestFocus) {
        requestFocus()
    }
    if (shouldRestoreScroll) {
        scrollState.animateScrollTo(start)
    }
}
