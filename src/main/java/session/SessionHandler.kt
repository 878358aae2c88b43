package session

/**
 * Supplies a new session token when the session must be renewed.
 */
interface SessionHandler
