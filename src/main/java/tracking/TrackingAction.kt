package tracking

/**
 * What the user did on an order tracking card: the customer message card (info, close, update,
 * update time) and the ETA control (ETA tapped, primary and secondary buttons).
 */
sealed class TrackingAction {
    data object Info : TrackingAction()
    data object Close : TrackingAction()
    data object Update : TrackingAction()
    data object UpdateTime : TrackingAction()
    data object EtaTapped : TrackingAction()
    data object EtaPrimary : TrackingAction()
    data object EtaSecondary : TrackingAction()
}
