/*
 * Plain objects stand for screen or button actions, while the data classes carry what the host
 * needs to act on: the picked reason key, the typed comment, or the server error to show.
 */
package app.ordercancel.event

import com.galvevo.domain.model.ErrorResponseDTO

/**
 * What the cancel-order sheet reports to its host.
 */
sealed interface CancelOrderEvent {
    data object ScreenShown : CancelOrderEvent
    data object DismissSheet : CancelOrderEvent
    data object ErrorDismissed : CancelOrderEvent
    data object CancelRequestedWrapper : CancelOrderEvent
    data object CancelSuccessWrapper : CancelOrderEvent
    data class ReasonSelected(val reasonKey: String) : CancelOrderEvent
    data class FeedbackChanged(val comment: String) : CancelOrderEvent
    data class ShowError(val error: ErrorResponseDTO.ErrorDTO) : CancelOrderEvent
}
