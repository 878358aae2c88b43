package session

/**
 * The caller asking for a new session token.
 */
interface SessionTokenRequester
