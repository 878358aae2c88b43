/*
 * Routes connection commands to the current Session and owns the refresher tied to it. A
 * PendingCommand or ConnectStartEvent replaces the session with one loaded from the key store and
 * creates a fresh refresher. An AuthenticatedCommand then stores the key it carries, and a
 * DisableCommand drops session and refresher and wipes the store. Key and service queries read the
 * in-memory session, except hasSessionKey, which reads the store. Refresh outcomes reach
 * tokenRequester through onUpdateSessionTaskFinished.
 */
package sessionmanager

import app.SessionConfig
import channel2.ChannelType
import chat.command.SessionExpiredCommand
import command.Command
import command.CommandHandler
import event.AuthenticatedCommand
import event.ConnectedEvent
import event.DisableCommand
import event.DisconnectEvent
import event.LogoutEvent
import event.PendingCommand
import connection.LogoutReason
import log.AppLog
import session.SessionHandler
import session.SessionListener
import session.SessionProvider
import session.SessionTokenRequester
import java.util.concurrent.Future

internal class SessionManagerImpl internal constructor(private val context: SessionConfig) :
    SessionManager, SessionProvider, CommandHandler {
    override var session: Session? = null
    var tokenRequester: SessionListener? = null
    private var refresher: SessionRefresher? = null;
    private val keyStore: SessionKeyStore by lazy { SessionKeyStore(context.applicationContext) }

    /**
     * Because this reads the store rather than the session, it can be true while session is null,
     * for example with a key saved earlier.
     */
    override val hasSessionKey: Boolean
        get() = keyStore.getStoredKeyWithVersion() != null

    override fun getSessionKey(): String? {
        return session?.sessionKey
    }

    override fun isSessionValid(): Boolean {
        return getSessionKey() != null
    }

    override fun refreshSession(interval: Int): Future<*>?  {
        AppLog.devFormatDefault("refreshSession: " + interval + ", session null: " + (session == null) + ".")
        // Returns null when no refresher exists, which is before createNewSession or after
        // clearSession.
        return refresher?.refresh(interval, System.currentTimeMillis())
    }

    override fun fetchNewToken(sessionTokenRequester: SessionTokenRequester) {
        AppLog.debugDefault("fetchNewToken")
    }


    override val hasChatService: Boolean
        get() {
            return session?.services?.contains(ChannelType.Chat) ?: false
        }

    override fun setSessionKey(sessionKeyInfo: SessionKeyInfo): Boolean {
        // False when there is no session, or when Session rejects a key from a lower-weight
        // service.
        return session?.setSessionKey(sessionKeyInfo) ?: false
    }

    private fun logoutSession(reason: LogoutReason) {
        AppLog.debugDefault(">> SessionManagerImpl::logoutSession($reason)")
        // False is passed as interruptRefresher only for SESSION_TOKEN_REVOKED; every other reason
        // passes true.
        clearSession(reason != LogoutReason.SESSION_TOKEN_REVOKED)
        // Clearing the store afterwards removes seed and cipher, so the next Session.create loads
        // no key.
        keyStore.clear()
    }

    @Synchronized
    private fun clearSession(interruptRefresher: Boolean) {
        AppLog.debugDefault("clearSession(interruptRefresher=$interruptRefresher)")
        session = null
        refresher?.cancel(interruptRefresher)
        refresher = null
    }

    @Synchronized
    private fun createNewSession(command: PendingCommand) {
        AppLog.debugDefault("createNewSession: " + command.userId)
        // Clearing first cancels and drops the previous refresher instead of just overwriting the
        // reference.
        clearSession(true)
        // Loads any stored key for this user; it is null when the seed belongs to another user,
        // which also wipes the store.
        session = Session.create(command.userId, keyStore)
        refresher = SessionRefresherImpl(context, command.focusBackgroundHandler, this.context.ready, this)
    }

    override fun onUpdateSessionTaskFinished(refreshResult: SessionRefreshResult) {
        AppLog.debugDefault("onUpdateSessionTaskFinished: " + refreshResult)
        when(refreshResult) {
            is Updated -> {
                // An Updated result that is not successful notifies nobody.
                if(refreshResult.isSuccessful) {
                    tokenRequester?.onSessionRefreshed()
                }
            }
            is Failed -> {
                tokenRequester?.onSessionError(refreshResult.error)
            }
            is TimedOut -> {
                // The listener receives a provider that always yields null.
                tokenRequester?.onSessionClosed { nullHandler() }
            }
        }
    }


    override fun getServiceList(): List<ChannelType> {
        return session?.services ?: listOf()
    }


    override fun onCommand(command: Command) {
        AppLog.devFormatDefault("onCommand(command: $command)")
        if (command is AuthenticatedCommand) {
            AppLog.devFormatDefault("AuthenticationCommand ${command.javaClass}")
            AppLog.debugDefault("_____ connected session=${session != null}")
            val sessionKey = command.sessionKey
            // A command without a key leaves the session as it is, and with no session nothing is
            // stored.
            sessionKey?.let {
                val keyInfo = SessionKeyInfo(sessionKey, command.services)
                // The Boolean result is ignored, so a rejected lower-weight key fails silently.
                session?.setSessionKey(keyInfo)
            }
        } else if (command is PendingCommand) {

            createNewSession(command)

        } else if (command is event.ConnectStartEvent) {
            // Entering ConnectingState opens the user's session, which the LOGI's key then fills.
            createNewSession(PendingCommand(command.userId, null))

        } else if (command is DisableCommand) {
            logoutSession(command.reason)
        } else if (command is LogoutEvent || command == DisconnectEvent) {
            // No action for these events.
        } else if (command is ConnectedEvent) {

        } else if (command is SessionExpiredCommand) {
            refreshSession(command.reason)
        }
    }

    // No session handler is set; invoked when a refresh times out.
    private fun nullHandler(): SessionHandler? {
        return null
    }

}
