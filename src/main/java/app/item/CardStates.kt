package app.item

import androidx.compose.runtime.State

// Reads of the item card's highlight, expansion and selection flags.

internal fun isHighlightedState(state: State<Boolean>): Boolean = state.value

internal fun isExpandedState(state: State<Boolean>): Boolean = state.value

internal fun isSelectedState(state: State<Boolean>): Boolean = state.value
