package eventbus

import events.UiEvent
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * Carries a screen's UI events to whoever collects [events]. Events dispatched while nobody
 * collects wait in a small buffer; when the buffer is full the oldest is dropped.
 */
class EventDispatcher {

    private val eventFlow =
        MutableSharedFlow<UiEvent>(extraBufferCapacity = 16, onBufferOverflow = kotlinx.coroutines.channels.BufferOverflow.DROP_OLDEST)

    val events: SharedFlow<UiEvent> = eventFlow.asSharedFlow()

    fun dispatch(event: UiEvent) {
        eventFlow.tryEmit(event)
    }
}
