/*
 * Suspends for 200 ms, then requests focus only if isLoading is false when checked after that
 * wait.
 */
package ui.savedcards.form

import cardstate.AddCardUiState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

internal suspend fun DelayedFocusRequest(
    uiState: AddCardUiState,
    requester: FocusRequester
) {
    delay(200)

    if (!uiState.isLoading) {
        requester.requestFocus()
    }
}
