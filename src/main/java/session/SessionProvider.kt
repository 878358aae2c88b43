package session

import sessionmanager.Session
import sessionmanager.SessionKeyInfo
import sessionmanager.SessionRefreshResult

/**
 * Holds the current session for the refresher and is told how each refresh ended.
 */
internal interface SessionProvider {
    var session: Session?

    /** Returns false, keeping nothing, when there is no session. */
    fun setSessionKey(sessionKeyInfo: SessionKeyInfo): Boolean

    fun fetchNewToken(sessionTokenRequester: SessionTokenRequester)

    fun onUpdateSessionTaskFinished(refreshResult: SessionRefreshResult)
}
