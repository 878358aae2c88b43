package dispatch

import command.Command
import log.AppLog
import java.util.concurrent.CountDownLatch
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Hands each event to every registered listener, in registration order. A listener is given the
 * event only after the previous one has called its completion handler.
 */
class EventRegistry {
    private val listeners = CopyOnWriteArrayList<ChatEventListener>()

    /**
     * A listener already registered keeps its place.
     */
    fun add(listener: ChatEventListener) {
        listeners.addIfAbsent(listener)
    }

    fun remove(listener: ChatEventListener) {
        listeners.remove(listener)
    }

    /**
     * [isLocal] tells events raised inside the SDK from commands the server sent.
     */
    @JvmOverloads
    fun dispatch(command: Command, isLocal: Boolean = true) {
        AppLog.devFormatDefault("dispatch(command: ${command.javaClass.simpleName}, isLocal: $isLocal)")
        for (listener in listeners) {
            val done = CountDownLatch(1)
            listener.onEvent(command) { done.countDown() }
            done.await()
        }
    }
}
