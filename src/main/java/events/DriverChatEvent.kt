package events

/**
 * A driver chat message that arrived while the app was in front: shown by the screen in front
 * (MrDApp.setNextEvent) instead of as a system notification. [time] is "HH:mm".
 */
data class DriverChatEvent(
    val title: String,
    val message: String?,
    val time: String?,
    val channelUrl: String?,
)
