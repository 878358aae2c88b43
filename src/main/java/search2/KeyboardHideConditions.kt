package search2

import androidx.compose.runtime.State
import app.ui.list.FocusDirection

/** True when the list moved towards its end. */
internal fun FocusDirection.isDown(): Boolean = this == FocusDirection.DOWN

/** The current value of the keyboard-hiding flag. */
internal fun isStateTrue(state: State<Boolean>): Boolean = state.value
