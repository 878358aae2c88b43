/*
 * Event data holding the url and scenario of an action-button click.
 */
package app.ui.layout

data class OnActionButtonClickUiEvent(
    val url: String,
    val scenario: String,
)
