package app.landing

/**
 * Receives the clicks and attaches of the landing list as [LandingEvent]s.
 */
interface LandingEventListener {
    fun onEvent(landingEvent: LandingEvent)
}
