/*
 * Keeps a process-wide map holding one AuthMain per app ID, plus a single foreground tracker
 * shared by every session. Sessions are created on demand through each init parameter set's
 * connection factory, and they remove themselves from the map when destroyed. The lifecycle
 * helpers attach and detach that shared tracker on the Application.
 */
package app

import android.app.Application
import android.content.Context
import android.os.Build
import app.chat.Chat2LibLogLevel
import log.AppLog
import java.util.concurrent.ConcurrentHashMap

internal object AuthSdk {
    private val sessions: MutableMap<String, AuthMain> = ConcurrentHashMap()

    private const val VERSION = "1.0.9"

    val lifecycleObserver = AppForegroundTracker()

    fun getConnectionState(appId: String): ConnectionStatus {
        synchronized(sessions) {
            // Returns CLOSED when no session exists for the app ID.
            return sessions[appId]?.getConnectionState() ?: ConnectionStatus.CLOSED
        }
    }

    fun getOrCreateSession(initParams: AuthInitParams): AuthMain {
        synchronized(sessions) {
            // If a session for the app ID already exists, it is returned unchanged, and the other
            // init parameters of this call are ignored.
            return sessions.getOrPut(initParams.appId) {
                initParams.provider.createConnection(initParams, lifecycleObserver).also { sdk ->
                    sdk.setOnDestroy { synchronized(sessions) { sessions.remove(initParams.appId) } }
                }
            }
        }
    }

    fun registerLifecycle(context: Context) {
        // Registers only when the application context is an Application; any exception is
        // swallowed.
        try {
            (context.applicationContext as? Application)?.registerActivityLifecycleCallbacks(lifecycleObserver)
        } catch (ignored: Exception) {}
    }

    fun unregisterLifecycle(context: Context, reset: Boolean = true) {
        try {
            (context.applicationContext as? Application)?.unregisterActivityLifecycleCallbacks(lifecycleObserver)
        } catch (ignored: Exception) {}

        // With reset true, the default, the shared tracker is also reset after being unregistered.
        if (reset) {
            lifecycleObserver.reset()
        }
    }

    fun setLogger(value: Chat2LibLogLevel) {
        AppLog.setMinLevelExternal(value)
    }

    fun getOsVersion(): String {
        return Build.VERSION.SDK_INT.toString()
    }

    fun getSdkVersion() = VERSION
}
