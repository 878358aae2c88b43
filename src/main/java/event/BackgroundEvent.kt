package event

/**
 * Dispatched when the app goes to the background.
 */
object BackgroundEvent : StateEvent {
    override fun toString(): String = "BackgroundEvent"
}
