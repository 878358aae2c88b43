package sessionmanager

import channel2.ChannelType
import java.util.concurrent.Future

/**
 * What the connection layer asks of the session: whether a key is stored or held, the services the
 * key is valid for, and refreshing it. SessionManagerImpl implements it.
 */
interface SessionManager {
    /** True when a key is stored, even before any session exists. */
    val hasSessionKey: Boolean

    val hasChatService: Boolean

    /** The key of the current session, or null when there is none. */
    fun getSessionKey(): String?

    /** True when the current session holds a key. */
    fun isSessionValid(): Boolean

    /** Returns null when nothing can refresh the session. */
    fun refreshSession(interval: Int): Future<*>?

    fun getServiceList(): List<ChannelType>
}
