package app.ui.layout

import androidx.compose.runtime.MutableState

/**
 * Reads and writes of the Boolean states that the layout lambdas in this package share with
 * their composables.
 */
internal fun isDetailsVisible(detailsVisible: MutableState<Boolean>): Boolean = detailsVisible.value

internal fun setDetailsVisible(detailsVisible: MutableState<Boolean>, value: Boolean) {
    detailsVisible.value = value
}

internal fun setExpanded(expanded: MutableState<Boolean>, value: Boolean) {
    expanded.value = value
}
