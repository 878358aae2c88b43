package app

/**
 * The state of the chat connection as reported to callers.
 */
enum class ConnectionStatus {
    CONNECTING,
    OPEN,
    CLOSED
}
