/*
 * Sealed base for the refresh outcomes that onUpdateSessionTaskFinished matches by type.
 */
package sessionmanager

sealed class SessionRefreshResult
