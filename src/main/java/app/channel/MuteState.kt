package app.channel

/**
 * Whether the current user is muted in a channel.
 */
enum class MuteState {
    UNMUTED,
    MUTED
}
