package trackingstate

/**
 * What the order tracking ETA row shows: nothing, the ETA with a cancel button while the order
 * can still be cancelled, or the ETA with the driver chat button once a driver is assigned.
 */
sealed class TrackingState {
    object Hidden : TrackingState()
    object Cancelable : TrackingState()
    object DriverChat : TrackingState()
}
