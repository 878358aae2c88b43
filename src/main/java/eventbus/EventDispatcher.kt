package eventbus

import events.UiEvent
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * Carries a screen's UI events to whoever collects [events]. Events dispatched while nobody
 * collects wait in a small buffer; when the buffer is full the oldest is dropped.
 */
class EventDispatcher {

    private val eventChannel =
        Channel<UiEvent>(capacity = 16, onBufferOverflow = kotlinx.coroutines.channels.BufferOverflow.DROP_OLDEST)

    val events: Flow<UiEvent> = eventChannel.receiveAsFlow()

    fun dispatch(event: UiEvent) {
        eventChannel.trySend(event)
    }
}
