package app.chat

/**
 * Direction in which channels are compared: ascending or descending.
 */
enum class ChannelSortOrder {
    ASC,
    DESC
}
