/*
 * Click action that builds an ActionButtonClickEvent from the UI state and passes it to onClick,
 * if one is set.
 */
package app.ui.layout

import app.cart.nudge.CalmeZoUiState

class SelectionCallback(
    private val uiState: CalmeZoUiState,
    private val onClick: ((ActionButtonClickEvent) -> Unit)?
) : Function0<Unit> {

    override fun invoke() {
        dispatchSelection()
    }

    private fun dispatchSelection() {
        // Stops without sending an event when buttonUrl or the scenario label is null, including
        // when body or scenario itself is null.
        val buttonUrl = uiState.body?.buttonUrl ?: return
        val scenarioUrl = uiState.scenario?.label ?: return
        if (onClick != null) {
            val event = ActionButtonClickEvent(
                buttonUrl = buttonUrl,
                scenarioUrl = scenarioUrl
            )
            onClick.invoke(event)
        }
    }

}
