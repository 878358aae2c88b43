/*
 * Turns a LOGI payload into a success or an error result through the factory parseCommand, since
 * the constructors are private or internal. The payload is parsed once in the factory to choose
 * the case, and again by ReceiveCommand for the chosen subclass. An error flag, a missing user_id,
 * or any exception while building the success result all give a LoginErrorCommand. A
 * LoginSuccessCommand exposes the user and notification settings read by LoginInfo from the parsed
 * JSON.
 */
package chat.command

import app.SessionConfig
import app.LoginInfo
import user.JsonRequest
import app.util4.getBooleanOrDefault
import app.util4.getIntOrDefault
import app.util4.getStringOrDefault
import command.CommandType
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sendbird.android.exception.SendbirdException
import connection.Clock
import log.AppLog
import log.LogCategory

sealed class LoginCommand private constructor(payload: String) :
        ReceiveCommand(CommandType.LOGI, payload) {

    companion object {
        internal fun parseCommand(context: SessionConfig, payload: String): LoginCommand {
            // Malformed JSON becomes an empty object, which has no error flag and no user_id, so
            // it ends as the "No user_id" error rather than throwing.
            val result = try {
                JsonParser.parseString(payload).asJsonObject
            } catch (e: Exception) {
                JsonObject()
            }

            AppLog.devFormat(LogCategory.CONNECTION, "LOGI RECEIVED: ")

            return if (result.getBooleanOrDefault("error", false)) {
                LoginErrorCommand(
                        SendbirdException(
                                result.getStringOrDefault("message", ""),
                                result.getIntOrDefault("code", 0)
                        ),
                        payload
                )
            } else {
                if (!result.has("user_id")) {
                    AppLog.devFormat(LogCategory.CONNECTION, "No user_id in the LOGI response")
                    return LoginErrorCommand(
                            SendbirdException("No user_id in the LOGI response"),
                            payload
                    )
                }

                // Any failure inside LoginInfo while reading the response is caught here and
                // returned as an error command carrying the cause.
                try {
                    LoginSuccessCommand(context, payload)
                } catch (e: Exception) {
                    LoginErrorCommand(SendbirdException(e), payload)
                }
            }
        }
    }

    class LoginErrorCommand(val exception: SendbirdException, payload: String) :
            LoginCommand(payload)

    class LoginSuccessCommand internal constructor(context: SessionConfig, payload: String) : LoginCommand(payload) {
        /**
         * Built eagerly, so a bad field makes the constructor throw, which parseCommand catches.
         */
        internal val handler = LoginInfo(context, json)

        fun getUserId(): String {
            return handler.sdkConfig.userId
        }

        fun getNotificationSettings(): Clock? {
            return handler.notificationSettings
        }

        fun getUser(): JsonRequest {
            return handler.sdkConfig
        }
    }
}
