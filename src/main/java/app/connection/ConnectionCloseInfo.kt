package app.connection

/**
 * How the host name of a socket connection was resolved. It travels with open and failure events
 * so that a connection made, or lost, through the fallback DNS can be told apart.
 */
enum class ConnectionCloseInfo {
    // The system DNS answered.
    SUCCEEDED,

    // The system DNS failed and cached addresses were used instead.
    SUCCEEDED_WITH_FALLBACK_DNS,

    // The system DNS failed and there was nothing to fall back to.
    FAILED,

    // Neither the system DNS nor the fallback gave a reachable address.
    FAILED_AFTER_FALLBACK_DNS
}
