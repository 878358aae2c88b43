package app.item

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

// The card paddings are kept in a MutableState<Float> holding the Dp's value.

internal fun readDpState(state: State<Float>): Dp = state.value.dp

@JvmName("readDpStateOf") internal fun State<Float>.readDpState(): Dp = value.dp

internal fun setDpState(state: MutableState<Float>, value: Dp) {
    state.value = value.value
}

/**
 * Stores the value [compute] gives, only when it differs from the one held, so an unchanged size
 * does not trigger a recomposition.
 */
internal inline fun MutableState<Float>.mutateIfDifferent(compute: () -> Float) {
    val newValue = compute()
    if (value != newValue) value = newValue
}
