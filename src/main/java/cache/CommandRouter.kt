package cache

import android.content.Context
import app.LoginInfo
import app.SessionConfig
import app.prefs.UserLifecyclePrefs
import com.google.gson.JsonParser
import command.Command
import event.DisableCommand
import log.AppLog
import user.JsonRequest
import user.UserCache

/**
 * Keeps the current user: the one the last login returned, saved so that a later connect can start
 * from it while offline (when the session uses the local cache). Commands routed here that end the
 * session clear it.
 */
internal class CommandRouter(
    applicationContext: Context,
    private val context: SessionConfig,
    private val commandHandler: (Command) -> Unit,
) : UserCache {
    @Volatile
    private var currentUser: JsonRequest? = null

    init {
        UserLifecyclePrefs.init(applicationContext)
    }

    fun route(command: Command) {
        if (command is DisableCommand) {
            AppLog.devFormatDefault("CommandRouter: clearing the cached user (${command.reason})")
            clear()
        }
    }

    /**
     * The saved user, read back from the preferences when no login happened in this process.
     */
    fun getCachedToken(): JsonRequest? {
        currentUser?.let { return it }
        val saved = UserLifecyclePrefs.getString(KEY_CURRENT_USER) ?: return null
        return try {
            JsonRequest(context, JsonParser.parseString(saved).asJsonObject).also { currentUser = it }
        } catch (e: Exception) {
            AppLog.devFormatDefault("CommandRouter: saved user unreadable: $e")
            null
        }
    }

    override fun isValid(): Boolean = context.useLocalCache && getCachedToken() != null

    override fun updateUser(loginInfo: LoginInfo) {
        val user = loginInfo.sdkConfig
        currentUser = user
        context.tokenProvider = user
        context.eKey = loginInfo.ekey
        if (context.useLocalCache) {
            UserLifecyclePrefs.putString(KEY_CURRENT_USER, user.toJson().toString())
        }
    }

    override fun getUserById(userId: String): JsonRequest? = getCachedToken()?.takeIf { it.userId == userId }

    /**
     * Stops routing; [clearCache] also drops the saved user.
     */
    fun stop(clearCache: Boolean) {
        if (clearCache) clear()
    }

    private fun clear() {
        currentUser = null
        UserLifecyclePrefs.remove(KEY_CURRENT_USER)
    }

    private companion object {
        const val KEY_CURRENT_USER = "KEY_CURRENT_USER"
    }
}
