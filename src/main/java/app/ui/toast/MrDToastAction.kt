/*
 * Pairs a toast action's label with its click handler, a no-op by default.
 */
package app.ui.toast

data class MrDToastAction(
    val text: String,
    val onClick: () -> Unit = {}
)
