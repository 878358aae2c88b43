package sessionmanager

import channel2.ChannelType
import log.AppLog

/**
 * Holds one user's key in memory and persists each accepted key through sessionKeyPrefs.
 */
internal data class Session(
    private val userId: String,
    private var sessionKeyInfo: SessionKeyInfo?,
    private val sessionKeyPrefs: SessionKeyStore
) {
    companion object {
        fun create(userId: String, sessionKeyPrefs: SessionKeyStore): Session {
            val keyInfo = sessionKeyPrefs.loadSessionKeyInfo(userId)
            return Session(userId, keyInfo?.let { SessionKeyInfo(keyInfo.sessionKey, keyInfo.services) }, sessionKeyPrefs)
        }
    }

    val services: List<ChannelType>
        get() = sessionKeyInfo?.services ?: listOf()

    val sessionKey: String?
        get() = sessionKeyInfo?.sessionKey


    @Synchronized
    internal fun setSessionKey(sessionKeyInfo: SessionKeyInfo): Boolean {
        AppLog.debugDefault(">> Session::setSessionKey(), current service=${this.sessionKeyInfo?.services}, new service=${sessionKeyInfo.services}")

        val currentKeyInfo = this.sessionKeyInfo
        if (currentKeyInfo != null) {
            // A new key replaces the current one only if its strongest service weighs at least as
            // much as the current strongest. Ties replace.
            val maxWeight = currentKeyInfo.services.maxOfOrNull { it.weight } ?: Int.MIN_VALUE
            // An empty service list counts as Int.MIN_VALUE, so an empty new list never replaces
            // a stored key that has services.
            val newWeight = sessionKeyInfo.services.maxOfOrNull { it.weight } ?: Int.MIN_VALUE

            if (maxWeight > newWeight) {
                // We shouldn't set session key of a weaker service as we received another key from a stronger service.
                AppLog.debugDefault("Current service priority is higher than new one. Skip setting session key.")
                return false
            }
        }

        this.sessionKeyInfo = sessionKeyInfo
        // The key is persisted only after it has been accepted in memory, so the stored key
        // matches the one in use.
        sessionKeyPrefs.saveSessionKey(userId, sessionKeyInfo)

        return true
    }
}
