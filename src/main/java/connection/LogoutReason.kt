package connection

/**
 * Why the chat connection was logged out. SESSION_TOKEN_REVOKED stops reconnect attempts and
 * lets the session refresher finish without an interrupt; EXTERNAL_DISCONNECT ends a pending
 * connect without retrying.
 */
enum class LogoutReason {
    NORMAL,
    EXTERNAL_DISCONNECT,
    WEB_SOCKET_NOT_CONNECTED,
    LOGI_EXCEPTION,
    SESSION_TOKEN_REVOKED,
}
