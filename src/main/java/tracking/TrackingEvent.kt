package tracking

/**
 * What the ETA control on the order tracking screen reports; the screen turns it into a
 * [TrackingAction].
 */
sealed class TrackingEvent {

    /** The ETA icon or caption was tapped. */
    data object Tap : TrackingEvent()

    companion object {
        /** The same tap, under the name the ETA control sends it by. */
        val ETAClicked: TrackingEvent get() = Tap
    }
}
