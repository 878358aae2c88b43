package app.channels.update

/**
 * What a channel list should do with one changed channel (see calculateUpdateAction).
 */
enum class ChangeType {
    ADD,
    UPDATE,
    DELETE,
    NONE
}
