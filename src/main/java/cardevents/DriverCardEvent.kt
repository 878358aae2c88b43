package cardevents

/**
 * The actions offered on the driver card of the tracking screen.
 */
sealed class DriverCardEvent {
    data object ChatClicked : DriverCardEvent()
    data object HelpClicked : DriverCardEvent()
    data object CallClicked : DriverCardEvent()
}
